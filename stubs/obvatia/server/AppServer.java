// Stand-in for the maker's application server protocol (not the real one): what the stand-in
// server (StandInAppServer) answers over RMI.
package obvatia.server;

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

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface AppServer extends Remote {

    String NAME = "AppServer";

    String getServerVersion() throws RemoteException;

    int getServerSelfTestStatus() throws RemoteException;

    Workstation getWorkstationByNumber(String number) throws RemoteException;

    List<Workstation> getReaderViewWorkstations(long plantID) throws RemoteException;

    /**
     * Returns the ID of the new login; a wrong user or password is refused.
     */
    long login(String user, String password) throws RemoteException, ServerArchipelException;

    void logout(long login) throws RemoteException;

    boolean isAdmin(long login) throws RemoteException, ServerArchipelException;

    Language getLanguage(long login) throws RemoteException, ServerArchipelException;

    List<Plant> getPlants(long login) throws RemoteException, ServerArchipelException;

    Plant getPlantByCode(String code) throws RemoteException;

    List<ProductionProcessBuffer> getProductionProcessBuffers(long plantID) throws RemoteException;

    int getReaderStatus(long bufferID) throws RemoteException;

    int getNumberOfPieces(long bufferID) throws RemoteException;

    List<BufferSizeTrendGraphValueDTO> getBufferSizeTrend(long bufferID) throws RemoteException;

    List<TimeInBufferGraphDTO> findTimeInBufferGraphValues(long bufferID, FilterOptionsMonitorSelectionDTO filter,
            boolean days) throws RemoteException;

    List<DTOCode> getProductGroups(long plantID) throws RemoteException;

    List<DTOCode> getProducts(long productGroupID) throws RemoteException;

    List<DTOCode> getSizes(long productID) throws RemoteException;

    List<DTONumber> getCustomers(long plantID) throws RemoteException;

    String getSettingValue(long plantID, String name) throws RemoteException;

    boolean hasModule(String plantCode, ABSModules module) throws RemoteException;
}
