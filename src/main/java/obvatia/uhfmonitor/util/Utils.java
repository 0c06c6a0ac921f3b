/*
 * Gives controllers and listeners one place to reach per-request state: the HTTP session, the
 * plant stored there, the proxy to call and the translated texts. Proxy lookup prefers the proxy a
 * logged-in user stored in the session. It falls back to a module-wide proxy, which must first be
 * set with setWebClientProxyNoSession. When a plant query fails on the server, the error is logged
 * and shown as a page message, and the query then answers as if nothing was found. Lookups of
 * entries by ID rely on the DTOs' equals.
 */
package obvatia.uhfmonitor.util;

import obvatia.bl.plant.Plant;
import obvatia.bl.scan.ProductionProcessBuffer;
import obvatia.dto.DTOCode;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.WebClientProxyAppServer;

import jakarta.faces.application.FacesMessage;
import jakarta.faces.context.FacesContext;
import jakarta.servlet.http.HttpSession;

import java.util.List;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.omnifaces.util.Faces;

/**
 * Static helpers for the session, the application server proxies, the message bundle and errors.
 * All but the proxy setters need a current FacesContext.
 */
public class Utils {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * The web module's own connection, which MainServlet opens at deployment.
     */
    private static WebClientProxyAppServer webClientProxyNoSession;

    private Utils() {
        // static helpers only
    }

    /**
     * Until this is called, getProxy returns null for a session that holds no user proxy.
     */
    public static void setWebClientProxyNoSession(WebClientProxyAppServer proxy) {
        webClientProxyNoSession = proxy;
    }

    /**
     * The proxy the session's user logged in with, or null.
     */
    public static WebClientProxyAppServer getProxy(HttpSession session) {
        // The cast fails if any other type is stored under this key.
        return (WebClientProxyAppServer) session.getAttribute(Constants.KEY_PROXYAPPSERVER);
    }

    /**
     * The current session's proxy; without a logged-in user, the web module's own.
     */
    public static WebClientProxyAppServer getProxy() {
        WebClientProxyAppServer proxy = getProxy(getHttpSession());
        return proxy != null ? proxy : webClientProxyNoSession;
    }

    public static HttpSession getHttpSession() {
        // Passing true creates a session when there is none, so callers never check for null.
        return (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
    }

    public static Plant getSelectedPlant() {
        // Null until a plant is chosen at login or passed as a request parameter.
        return (Plant) getHttpSession().getAttribute(Constants.KEY_PLANT_AS_OBJECT);
    }

    public static boolean hasUhfBuffer() {
        // Asks the server for the plant's buffers on every call. Returns false when there is no
        // plant or the query fails.
        return getBuffersOfSelectedPlant().stream().anyMatch(ProductionProcessBuffer::isUhf);
    }

    public static boolean hasProductionProcessBuffersPerPlant() {
        // Also queries the server on every call. Returns false without a plant or on failure.
        return !getBuffersOfSelectedPlant().isEmpty();
    }

    public static boolean hasReaderViewWorkstations() {
        Plant plant = getSelectedPlant();
        try {
            // With no plant the server is not asked, and the result is false.
            return plant != null && !getProxy().getUhfMonitorMgr().getReaderViewWorkstations(plant.getID()).isEmpty();
        } catch (ServerArchipelException e) {
            handleException("Reader view workstations cannot be read ", e, FacesContext.getCurrentInstance(), FacesMessage.SEVERITY_ERROR);
            return false;
        }
    }

    /**
     * The buffers of the selected plant; none without a plant or where they cannot be read.
     */
    private static List<ProductionProcessBuffer> getBuffersOfSelectedPlant() {
        Plant plant = getSelectedPlant();
        try {
            // List.of() is immutable, so callers only read the result.
            return plant == null ? List.of() : getProxy().getUhfMonitorMgr().getProductionProcessBuffers(plant.getID());
        } catch (ServerArchipelException e) {
            handleException("Production process buffers cannot be read ", e, FacesContext.getCurrentInstance(), FacesMessage.SEVERITY_ERROR);
            return List.of();
        }
    }

    /**
     * A value handed on through the flash is kept in the session, so that it outlives the next
     * request; without one, the session's value is read back.
     */
    public static Object getAndSetSessionAttribute(String key) {
        // A flash value replaces the one kept in the session. Example: showDetails puts buffer ID
        // 10 in the flash; the first read stores 10 in the session, and later reads without a
        // flash entry still get 10.
        Object value = FacesContext.getCurrentInstance().getExternalContext().getFlash().get(key);
        if (value != null) {
            getHttpSession().setAttribute(key, value);
            return value;
        }
        return getHttpSession().getAttribute(key);
    }

    /**
     * The text of key in the application's message bundle, in the current view's language.
     */
    public static String translate(String key) {
        // getBundle and getString throw MissingResourceException when the bundle or the key is
        // missing.
        return ResourceBundle.getBundle(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), Faces.getLocale()).getString(key);
    }

    public static FacesMessage getMessageFromResourceFile(String key) {
        return new FacesMessage(translate(key));
    }

    /**
     * The unit of a bar of the hours view: the first bar counts minutes, all others hours.
     */
    public static String getHoursOrMinutesBasedOnIndex(int index) {
        // Example: index 0 gives the lblMinutes text, and every other index, negatives included,
        // gives lblHours.
        return translate(index == 0 ? "lblMinutes" : "lblHours");
    }

    /**
     * Logs the exception and shows message, with the exception's own message as detail.
     */
    public static void handleException(String message, Exception ex, FacesContext context, FacesMessage.Severity severity) {
        // Logs with the full stack trace. The page shows only the message.
        LOGGER.error(message, ex);
        // The null client ID makes this a global message rather than one tied to a component; the
        // detail is null when the exception has no message.
        context.addMessage(null, new FacesMessage(severity, message, ex.getMessage()));
    }

    /**
     * The collection's entry with the ID of dto, or null.
     */
    public static DTOCode getDTOCodeWithFromCollection(DTOCode dto, List<DTOCode> collection) {
        return getWithIDFromCollection(dto, collection);
    }

    public static DTONumber getDTONumberWithFromCollection(DTONumber dto, List<DTONumber> collection) {
        return getWithIDFromCollection(dto, collection);
    }

    /**
     * Null input gives null. With duplicates, indexOf finds the first equal entry.
     */
    private static <T> T getWithIDFromCollection(T dto, List<T> collection) {
        if (dto == null || collection == null) {
            return null;
        }
        // The DTOs are equal by ID.
        int index = collection.indexOf(dto);
        // Returns the collection's own instance rather than dto, so the caller gets the object
        // that a select list holds.
        return index < 0 ? null : collection.get(index);
    }
}
