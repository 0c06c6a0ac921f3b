// Stand-in for the maker's client library (not the real one): where an application server listens.
package obvatia.util;

public class ServerConfiguration {

    private final String host;
    private final int port;

    public ServerConfiguration(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
