/*
 * Process-wide singleton that stores servlet initialization settings: a user name and password, a
 * station number, a server and port, a document path with a folder-creation flag, a context
 * factory and URL provider, a content height and a revision flag. Every caller of getInstance
 * shares the one object, so a value set anywhere is seen by all readers. The settings stay null,
 * false or 0 until something calls the setters; this class loads nothing itself.
 */
package obvatia.uhfmonitor.model;

import java.io.Serializable;

public class ServletInitParams implements Serializable {

    /**
     * The instance is created eagerly when the class loads. getInstance never returns null.
     */
    private static ServletInitParams instance = new ServletInitParams();

    /**
     * The strings are stored as given, with no parsing or validation. Unset values read as null.
     */
    private String userName;
    private String password;
    private String stationNumber;
    private String nsServer;
    /**
     * The port is kept as a String, so callers must convert it to a number themselves.
     */
    private String nsPort;
    private String documentFilePath;
    /**
     * Both boolean flags default to false until they are set explicitly.
     */
    private boolean autoCreateCustomInformationFolders;
    private String initialContextFactory;
    private String urlProvider;
    /**
     * The value defaults to 0 when it was never set.
     */
    private long biContentHeight;
    private boolean noRevision;

    /**
     * A private constructor keeps other classes from creating instances, so the eager instance is
     * the only one made in normal code.
     */
    private ServletInitParams() {
        // singleton class
    }

    public static ServletInitParams getInstance() {
        return instance;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStationNumber() {
        return stationNumber;
    }

    public void setStationNumber(String stationNumber) {
        this.stationNumber = stationNumber;
    }

    public String getNsServer() {
        return nsServer;
    }

    public void setNsServer(String nsServer) {
        this.nsServer = nsServer;
    }

    public String getNsPort() {
        return nsPort;
    }

    public void setNsPort(String nsPort) {
        this.nsPort = nsPort;
    }

    public String getDocumentFilePath() {
        return documentFilePath;
    }

    public void setDocumentFilePath(String documentFilePath) {
        this.documentFilePath = documentFilePath;
    }

    public boolean isAutoCreateCustomInformationFolders() {
        return autoCreateCustomInformationFolders;
    }

    public void setAutoCreateCustomInformationFolders(boolean autoCreateCustomInformationFolders) {
        this.autoCreateCustomInformationFolders = autoCreateCustomInformationFolders;
    }

    public String getInitialContextFactory() {
        return initialContextFactory;
    }

    public void setInitialContextFactory(String initialContextFactory) {
        this.initialContextFactory = initialContextFactory;
    }

    public String getUrlProvider() {
        return urlProvider;
    }

    public void setUrlProvider(String urlProvider) {
        this.urlProvider = urlProvider;
    }

    public long getBiContentHeight() {
        return biContentHeight;
    }

    public void setBiContentHeight(long biContentHeight) {
        this.biContentHeight = biContentHeight;
    }

    public boolean isNoRevision() {
        return noRevision;
    }

    public void setNoRevision(boolean noRevision) {
        this.noRevision = noRevision;
    }
}
