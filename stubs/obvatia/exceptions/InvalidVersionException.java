// Stand-in for the maker's client library (not the real one): web module and server versions differ.
package obvatia.exceptions;

public class InvalidVersionException extends Exception {

    public InvalidVersionException(String message) {
        super(message);
    }

    /**
     * The message as it was built, one line per version.
     */
    public String getOriginalMessage() {
        return getMessage();
    }
}
