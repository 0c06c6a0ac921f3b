// Stand-in for the maker's client library (not the real one): the real one logs the RMI socket
// traffic; this stand-in logs none, so there is nothing to stop.
package obvatia.rmi.log;

public class ClientSocketLogger {

    private static final ClientSocketLogger INSTANCE = new ClientSocketLogger();

    public static ClientSocketLogger getInstance() {
        return INSTANCE;
    }

    public void stopLogging() {
        // no socket logging in the stand-in
    }
}
