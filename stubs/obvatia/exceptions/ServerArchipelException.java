// Stand-in for the maker's client library (not the real one): an error reported by the application server.
package obvatia.exceptions;

public class ServerArchipelException extends Exception {

    public ServerArchipelException(String message) {
        super(message);
    }

    public ServerArchipelException(String message, Throwable cause) {
        super(message, cause);
    }
}
