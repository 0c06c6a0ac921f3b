// Stand-in for the maker's client library (not the real one): finds the application server over RMI
// and writes the health-check log.
package obvatia.proxy;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.server.AppServer;
import obvatia.util.ServerConfiguration;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.time.LocalDateTime;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractWebClientProxyAppServer implements Serializable {

    private static final Logger LOGGER = LogManager.getLogger();

    protected static AppServer lookup(ServerConfiguration server) throws RemoteException, NotBoundException {
        return (AppServer) LocateRegistry.getRegistry(server.getHost(), server.getPort()).lookup(AppServer.NAME);
    }

    /**
     * Writes each configured server and whether it answers, and the workstation, to fileName.
     */
    public static void logApplicationServers(String fileName, List<ServerConfiguration> servers, boolean rmi,
            String urlProvider, boolean append, Workstation workstation) {
        StringBuilder log = new StringBuilder(LocalDateTime.now() + " application servers (" + (rmi ? "RMI" : urlProvider) + ")\n");
        for (ServerConfiguration server : servers) {
            String answer;
            try {
                answer = "answers, version " + lookup(server).getServerVersion();
            } catch (RemoteException | NotBoundException e) {
                answer = "does not answer";
            }
            log.append(server).append(' ').append(answer).append('\n');
        }
        log.append("workstation: ").append(workstation).append('\n');
        try {
            Files.writeString(Paths.get(fileName), log, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                    append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            LOGGER.error("Health-check log {} cannot be written", fileName, e);
        }
    }
}
