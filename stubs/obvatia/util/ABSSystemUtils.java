// Stand-in for the maker's client library (not the real one).
package obvatia.util;

import java.util.ArrayList;

public class ABSSystemUtils {

    private ABSSystemUtils() {
    }

    /**
     * Reads a list such as "host1:1099, host2". An entry without a port takes nsPort; entries with
     * no usable port are left out.
     */
    public static ArrayList<ServerConfiguration> parseAvailableServers(String nsServer, String nsPort) {
        ArrayList<ServerConfiguration> servers = new ArrayList<>();
        if (nsServer == null) {
            return servers;
        }
        for (String entry : nsServer.trim().split("[,;\\s]+")) {
            String[] hostAndPort = entry.split(":", 2);
            String port = hostAndPort.length > 1 ? hostAndPort[1] : nsPort;
            try {
                if (!hostAndPort[0].isEmpty()) {
                    servers.add(new ServerConfiguration(hostAndPort[0], Integer.parseInt(port)));
                }
            } catch (NumberFormatException e) {
                // no usable port: the entry is left out
            }
        }
        return servers;
    }
}
