/*
 * Starts the UHF monitor web module at deployment, connects it to the application server and
 * exposes its health through the SNMP-enabled servlet interface. init fills the shared
 * ServletInitParams singleton from the init parameters and resolves the server list into
 * AppClient. It then picks a log folder, schedules an SNMP timer that is handed this servlet, and
 * connects. The state field goes from 3 to 0 on success, or to 2 on failure, in which case the
 * servlet tears itself down and throws UnavailableException. Connecting checks the WAR manifest
 * version against the server unless NOREVISION is set, and publishes the version or the mismatch
 * text as servlet context attributes.
 */
package obvatia.uhfmonitor.servlet;

import obvatia.api.ManifestApiDummy;
import obvatia.bl.Version;
import obvatia.bl.VersionEnum;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.exceptions.ExceptionHandlerBase;
import obvatia.exceptions.InvalidVersionException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.AbstractWebClientProxyAppServer;
import obvatia.proxy.AppServerNotFoundException;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.rmi.log.ClientSocketLogger;
import obvatia.uhfmonitor.AppClient;
import obvatia.uhfmonitor.model.ServletInitParams;
import obvatia.uhfmonitor.util.Constants;
import obvatia.uhfmonitor.util.Utils;
import obvatia.util.ABSSnmpUtils;
import obvatia.util.ABSSystemUtils;
import obvatia.util.AbsSnmpAgentType;
import obvatia.util.ExceptionHandler;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.util.ServerConfiguration;

import jakarta.faces.context.ExternalContext;
import jakarta.faces.context.FacesContext;
import jakarta.servlet.ServletConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.UnavailableException;
import jakarta.servlet.annotation.WebInitParam;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.jar.Manifest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Load-on-startup makes init run at deployment rather than on the first request; the nsServer and
 * nsPort values here apply only when the deployment descriptor does not override them.
 */
@WebServlet(name = "MainServlet", loadOnStartup = 1, urlPatterns = {"/uhfmonitor"}, initParams = {
    @WebInitParam(name = "nsServer", value = "localhost:1099"),
    @WebInitParam(name = "nsPort", value = "")
})
public class MainServlet extends HttpServlet implements IAbsSnmpEnabledServlet {

    private static final Logger LOGGER = LogManager.getLogger();

    // Null until startTimers runs and again after stopTimers, which lets stopTimers be called
    // twice, from the connect failure path and from destroy, without stopping the agent twice.
    private transient Timer snmpAgentTimer;
    // Value returned by getState: 3 while init runs, 0 after a successful connect, 2 after a
    // failed one.
    private int state;
    // Servlet name plus the real path, e.g. "MainServlet at /srv/app"; null until init reaches
    // that assignment.
    private String webServerName;

    /**
     * Servlet init method
     *
     * @param config the servlet configuration
     * @throws ServletException if the app server cannot be reached
     */
    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        // Set before startTimers hands this servlet to the SNMP timer, so getState returns 3
        // rather than the int default 0 while the connection is still pending.
        state = 3;

        ServletInitParams servletInitParams = ServletInitParams.getInstance();
        // Must run before parseAvailableServers, which reads nsServer and nsPort from the
        // singleton that readParams fills.
        readParams();

        ArrayList<ServerConfiguration> serverConfigurations = ABSSystemUtils.parseAvailableServers(servletInitParams.getNsServer(), servletInitParams.getNsPort());
        LOGGER.info("Web Server Container: {}", getServletContext().getServerInfo());
        // An empty server list is only logged; init still goes on to the connect attempt.
        if (serverConfigurations.isEmpty()) {
            LOGGER.warn("Invalid server configurations found!");
            LOGGER.warn("\tnsServer : {}", servletInitParams.getNsServer());
            LOGGER.warn("\tnsPort   : {}", servletInitParams.getNsPort());
        }
        AppClient.getInstance().setAvailableServerConfigurations(serverConfigurations);

        String path = getServletContext().getRealPath("");
        File logFolder = new File(path + File.separator + "logs");
        // Uses <path>/logs and creates it when it is absent; if mkdir fails, for example because a
        // plain file named logs exists, the log files go directly into the application root
        // instead.
        if ((!logFolder.exists()) || (!logFolder.isDirectory())) {
            if (!logFolder.mkdir()) {
                logFolder = new File(path);
            }
        }

        ExceptionHandler.setLogFileName(logFolder.getPath() + File.separator, "ABSSoluteUhfServer", false);
        ExceptionHandler.setWorkingMode(1);

        webServerName = getServletName() + " at " + path;

        // The timer starts before connecting, so every failure path below has to cancel it, either
        // in connectToAppServer or through destroy.
        startTimers(path);

        String fileName = logFolder.getPath() + File.separator + "ABSHealthCheckUhfServer.log";
        LOGGER.info("HealthCheck log file: {}", fileName);

        try {
            connectToAppServer();

            getServletContext().setAttribute(Constants.KEY_COMMUNICATION_OK, Boolean.TRUE);
            state = 0;
            LOGGER.info("==========>>>>>>>>>> SUCCESSFULLY DEPLOYED WEB APPLICATION UhfMonitor! <<<<<<<<<<==========");
        } catch (Exception e) {
            // On any failure the context flag is set to FALSE and destroy cancels the timer and
            // stops socket logging. UnavailableException then tells the container that this
            // servlet cannot serve.
            state = 2;
            LOGGER.error("Cannot connect to ABSSolute Server", e);
            getServletContext().setAttribute(Constants.KEY_COMMUNICATION_OK, Boolean.FALSE);
            destroy();
            throw new UnavailableException("Cannot connect to ABSSolute Server");
        } finally {
            // Runs on success and on failure alike. getWorkstation opens its own proxy, so when
            // the server is unreachable it logs an error and passes null here.
            AbstractWebClientProxyAppServer.logApplicationServers(fileName, serverConfigurations, servletInitParams.getInitialContextFactory() == null, null, false, getWorkstation());
        }
    }

    private Workstation getWorkstation() {
        // Builds a fresh proxy and looks the workstation up by the stationNumber init parameter;
        // either server exception is logged and turned into a null result.
        try {
            ServletInitParams servletInitParams = ServletInitParams.getInstance();
            WebClientProxyAppServer proxyAppServer = new WebClientProxyAppServer(AppClient.getInstance(), true);
            return proxyAppServer.getAuthenticationMgr().getWorkstationByNumber(servletInitParams.getStationNumber());
        } catch (ServerArchipelException | AppServerNotFoundException e) {
            LOGGER.error("Workstation cannot be retrieved", e);
            return null;
        }
    }

    /**
     * Simply read servlet init params
     */
    private void readParams() {
        String nsServer = getInitParameter("nsServer");
        String nsPort = getInitParameter("nsPort");
        // getInitParameter returns null for a parameter that is not configured, so a missing
        // stationNumber is stored as null.
        String stationNumber = getInitParameter("stationNumber");

        ServletInitParams servletInitParams = ServletInitParams.getInstance();
        servletInitParams.setNsServer(nsServer);
        servletInitParams.setNsPort(nsPort);
        servletInitParams.setStationNumber(stationNumber);

        long biContentHeight;
        try {
            // Integer.parseInt also throws NumberFormatException for null, so an absent
            // BIContentFrameHeight logs an error too and falls back to 10000, the same as a
            // non-numeric value.
            biContentHeight = Integer.parseInt(getInitParameter("BIContentFrameHeight"));
        } catch (NumberFormatException ex) {
            biContentHeight = 10000;
            LOGGER.error("", ex);
        }

        servletInitParams.setBiContentHeight(biContentHeight);
        // parseBoolean is true only for "true" in any letter case, so a missing NOREVISION leaves
        // version checking on.
        servletInitParams.setNoRevision(Boolean.parseBoolean(getInitParameter("NOREVISION")));
    }

    /**
     * Servlet destroy method to clean and do some basic stuff at shutting down
     */
    @Override
    public void destroy() {
        // Also called from init's failure path; stopTimers' null check keeps a later container
        // call from stopping the agent again.
        super.destroy();
        stopTimers();
        ClientSocketLogger.getInstance().stopLogging();
    }

    /**
     * Connect to ABSoluteServer (app server)
     *
     * @throws Exception if the connection or the version check fails
     */
    private void connectToAppServer() throws Exception {

        ServletInitParams servletInitParams = ServletInitParams.getInstance();
        LOGGER.info("Finding available ABSSolute Server");
        LOGGER.info("\tnsServer: " + servletInitParams.getNsServer());
        LOGGER.info("\tnsPort  : " + servletInitParams.getNsPort());

        WebClientProxyAppServer proxy;
        // If the proxy cannot be built, the timer is stopped here before rethrowing; init's catch
        // then calls destroy, whose stopTimers finds the field already null.
        try {
            proxy = new WebClientProxyAppServer(AppClient.getInstance(), true);
        } catch (Exception exp) {
            stopTimers();
            throw exp;
        }

        Utils.setWebClientProxyNoSession(proxy);

        try {
            new ManifestApiDummy();

            boolean noRevision = servletInitParams.isNoRevision();
            if (!noRevision) {
                // Passes the WAR manifest, which is null when it is missing or unreadable, along
                // with the real path and the UHFMONITOR module type.
                Version.getInstance().fillVersionForWebModule(proxy.getServerVersionCheckMgr(), ExceptionHandlerBase.getErrorLog(), getServletContext().getRealPath(""), VersionEnum.UHFMONITOR, getWarManifest());
            }
            // These attributes are set whether or not NOREVISION skipped the fill above.
            getServletContext().setAttribute(Constants.KEY_VERSION, Version.getInstance().getAbsWebVersion());
            getServletContext().setAttribute(Constants.KEY_VERSION_FULL, Version.getInstance().getAbsWebVersionFull());
            if (!noRevision) {
                // Only the first 7 characters of the versions, e.g. 7.12.03, must match.
                Version.getInstance().checkVersion(7, noRevision);
            }
        } catch (InvalidVersionException ex) {
            LOGGER.error(ex.getOriginalMessage(), ex);
            // Newlines become <br/> so that a page can render the message as HTML, e.g. "Server
            // 7.12.03\nClient 7.11.00" becomes "Server 7.12.03<br/>Client 7.11.00"; rethrowing
            // makes init fail. Other exceptions bypass this catch and reach init unchanged.
            String invVersionMsg = ex.getOriginalMessage();
            invVersionMsg = invVersionMsg.replace("\n", "<br/>");
            getServletContext().setAttribute(Constants.KEY_INVALIDVERSION, invVersionMsg);
            throw ex;
        }

        LOGGER.info("ABSSolute Proxy Server Connection Successful established");
    }

    /**
     * Navigate to the specific page and log the navigation in the log.
     *
     * @param page the page to navigate to
     * @return the navigation
     */
    public static String navigate(final String page) {
        // Works only inside a JSF request, since FacesContext.getCurrentInstance() is null outside
        // one; getSession() creates a session if none exists, and the page is returned unchanged
        // as the outcome.
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        LOGGER.info("{} navigate to {}", session.getId(), page);
        return page;
    }

    // Does nothing in this web module
    public void logOutFromAppServer() {

    }

    // Does nothing in this web module
    public void logInToAppServer() throws Exception {

    }

    /**
     * Returns the state of this web server
     *
     * @return the state of the webserver
     */
    @Override
    public int getState() {
        return state;
    }

    public String getWebServerName() {
        return webServerName;
    }

    @Override
    public int getSelfTestStatus() {
        // Failures map to 2: a proxy that cannot be built, an exception from the self-test call,
        // or a server result of -1. The initial -1 is therefore never returned, and any other
        // server value passes through as is.
        int status = -1;
        WebClientProxyAppServer proxyAppServer = null;
        try {
            proxyAppServer = new WebClientProxyAppServer(AppClient.getInstance(), true);
        } catch (Exception e) {
            status = -1;
        }

        if (proxyAppServer != null) {
            try {

                status = proxyAppServer.getAppServerMgr().getServerSelfTestStatus();
                if (status == -1) {
                    status = 2;
                }

            } catch (Exception ex) {
                status = 2;
            }

        } else {
            status = 2;
        }

        return status;
    }

    @Override
    public AbsSnmpAgentType getType() {
        return AbsSnmpAgentType.UHFMONITOR;
    }

    private void startTimers(String path) {
        // The SNMP utilities receive this servlet and the real path as their two init arguments.
        Object initArgs[] = new Object[2];
        initArgs[0] = this; // this servlet as first param
        initArgs[1] = path; // path as 2nd param
        snmpAgentTimer = ABSSnmpUtils.createAndScheduleSNMPTimer(AbsSnmpAgentType.UHFMONITOR, initArgs);
    }

    private void stopTimers() {
        if (snmpAgentTimer != null) {
            // Stops the agent before cancelling the timer, then clears the field so that a
            // repeated call does nothing.
            ABSSnmpUtils.stopSNMPAgent(AbsSnmpAgentType.UHFMONITOR);
            snmpAgentTimer.cancel();
            snmpAgentTimer = null;
        }
    }

    public Manifest getWarManifest() {
        // Returns null when the manifest is absent or cannot be read, logging either case;
        // try-with-resources closes the stream on every path.
        try (InputStream inputStream = getServletContext().getResourceAsStream("/META-INF/MANIFEST.MF")) {
            if (inputStream != null) {
                return new Manifest(inputStream);
            } else {
                LOGGER.error("Manifest file not found in the WAR");
            }
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        return null;
    }

    public static String navigateRedirect(final String page) {
        // Stores the page under the dashboard session attribute and appends the JSF redirect flag,
        // e.g. "readerview" becomes "readerview?faces-redirect=true", so the browser gets a
        // redirect instead of a forward.
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        session.setAttribute(Constants.KEY_DASHBOARD, page);
        String newPage = page + "?faces-redirect=true";
        LOGGER.warn("{} navigate to {}", session.getId(), newPage);
        return newPage;
    }
}
