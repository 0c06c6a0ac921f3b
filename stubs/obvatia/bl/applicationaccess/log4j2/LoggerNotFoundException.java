// Stand-in for the maker's client library (not the real one): the webapp has no log4j2 configuration.
package obvatia.bl.applicationaccess.log4j2;

public class LoggerNotFoundException extends RuntimeException {

    public LoggerNotFoundException() {
        super("No log4j2 configuration found in WEB-INF");
    }
}
