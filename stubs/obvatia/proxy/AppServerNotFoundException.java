// Stand-in for the maker's client library (not the real one): no configured application server answers.
package obvatia.proxy;

public class AppServerNotFoundException extends Exception {

    public AppServerNotFoundException(String message) {
        super(message);
    }
}
