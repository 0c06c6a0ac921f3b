// Stand-in for the maker's client library (not the real one): the RMI client of the application
// server. The managers of the real client are all this one object here.
package obvatia.proxy;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.ProductionProcessBuffer;
import obvatia.dto.DTOCode;
import obvatia.dto.DTONumber;
import obvatia.dto.uhf.BufferSizeTrendGraphValueDTO;
import obvatia.dto.uhf.FilterOptionsMonitorSelectionDTO;
import obvatia.dto.uhf.TimeInBufferGraphDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.AppServer;
import obvatia.uhfmonitor.AppClient;
import obvatia.util.ServerConfiguration;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WebClientProxyAppServer extends AbstractWebClientProxyAppServer {

    private static final Logger LOGGER = LogManager.getLogger();

    private AppServer server;
    /**
     * True for a connection without a user, such as the web module's own.
     */
    private final boolean anonymous;
    private long login = -1;

    private interface Call<T> {
        T on(AppServer server) throws RemoteException, ServerArchipelException;
    }

    /**
     * Connects to the first of the client's servers that answers.
     */
    public WebClientProxyAppServer(AppClient appClient, boolean anonymous) throws AppServerNotFoundException {
        this.anonymous = anonymous;
        for (ServerConfiguration configuration : appClient.getAvailableServerConfigurations()) {
            try {
                server = lookup(configuration);
                return;
            } catch (RemoteException | NotBoundException e) {
                LOGGER.debug("No application server at {}", configuration, e);
            }
        }
        throw new AppServerNotFoundException("No application server answers at " + appClient.getAvailableServerConfigurations());
    }

    private <T> T call(Call<T> call) throws ServerArchipelException {
        try {
            return call.on(server);
        } catch (RemoteException e) {
            throw new ServerArchipelException("Application server call failed", e);
        }
    }

    public WebClientProxyAppServer getAuthenticationMgr() {
        return this;
    }

    public WebClientProxyAppServer getAppServerMgr() {
        return this;
    }

    public WebClientProxyAppServer getServerVersionCheckMgr() {
        return this;
    }

    public WebClientProxyAppServer getUhfMonitorMgr() {
        return this;
    }

    public String getServerVersion() throws ServerArchipelException {
        return call(AppServer::getServerVersion);
    }

    public int getServerSelfTestStatus() throws ServerArchipelException {
        return call(AppServer::getServerSelfTestStatus);
    }

    public Workstation getWorkstationByNumber(String number) throws ServerArchipelException {
        return call(s -> s.getWorkstationByNumber(number));
    }

    public List<Workstation> getReaderViewWorkstations(long plantID) throws ServerArchipelException {
        return call(s -> s.getReaderViewWorkstations(plantID));
    }

    /**
     * Logs the user of this connection in; a wrong user or password throws.
     */
    public void login(String user, String password) throws ServerArchipelException {
        if (anonymous) {
            throw new ServerArchipelException("An anonymous connection has no user");
        }
        login = call(s -> s.login(user, password));
    }

    /**
     * Ends this connection's login, if it has one.
     */
    public void logout() {
        try {
            if (login != -1) {
                server.logout(login);
                login = -1;
            }
        } catch (RemoteException e) {
            LOGGER.error("Logout failed", e);
        }
    }

    public boolean isAdmin() throws ServerArchipelException {
        return call(s -> s.isAdmin(login));
    }

    public Language getLanguage() throws ServerArchipelException {
        return call(s -> s.getLanguage(login));
    }

    public List<Plant> getPlantsOfUser() throws ServerArchipelException {
        return call(s -> s.getPlants(login));
    }

    public Plant getPlantByCode(String code) throws ServerArchipelException {
        return call(s -> s.getPlantByCode(code));
    }

    public List<ProductionProcessBuffer> getProductionProcessBuffers(long plantID) throws ServerArchipelException {
        return call(s -> s.getProductionProcessBuffers(plantID));
    }

    public int getReaderStatus(long bufferID) throws ServerArchipelException {
        return call(s -> s.getReaderStatus(bufferID));
    }

    public int getNumberOfPieces(long bufferID) throws ServerArchipelException {
        return call(s -> s.getNumberOfPieces(bufferID));
    }

    public List<BufferSizeTrendGraphValueDTO> getBufferSizeTrend(long bufferID) throws ServerArchipelException {
        return call(s -> s.getBufferSizeTrend(bufferID));
    }

    /**
     * Pieces now in the buffer by time in it: hourly bars (the first under an hour, in minutes), or
     * daily ones.
     */
    public List<TimeInBufferGraphDTO> findTimeInBufferGraphValuesForProductionProcessBuffer(long plantID, long bufferID,
            FilterOptionsMonitorSelectionDTO filter, boolean days) throws ServerArchipelException {
        return call(s -> s.findTimeInBufferGraphValues(bufferID, filter, days));
    }

    public List<DTOCode> getProductGroups(long plantID) throws ServerArchipelException {
        return call(s -> s.getProductGroups(plantID));
    }

    public List<DTOCode> getProducts(long productGroupID) throws ServerArchipelException {
        return call(s -> s.getProducts(productGroupID));
    }

    public List<DTOCode> getSizes(long productID) throws ServerArchipelException {
        return call(s -> s.getSizes(productID));
    }

    public List<DTONumber> getCustomers(long plantID) throws ServerArchipelException {
        return call(s -> s.getCustomers(plantID));
    }

    public boolean hasModule(String plantCode, ABSModules module) throws ServerArchipelException {
        return call(s -> s.hasModule(plantCode, module));
    }

    /**
     * The plant's setting as a boolean; false where it is missing or cannot be read.
     */
    public boolean getBooleanSettingValue(Plant plant, String name) {
        try {
            return Boolean.parseBoolean(call(s -> s.getSettingValue(plant.getID(), name)));
        } catch (ServerArchipelException e) {
            LOGGER.error("Setting {} cannot be read", name, e);
            return false;
        }
    }
}
