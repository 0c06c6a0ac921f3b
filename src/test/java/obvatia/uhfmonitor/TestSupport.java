/*
 * Gives the tests two things. One is a StandInAppServer shared by the whole test JVM. The other is
 * a FacesContext built from Mockito mocks that Utils, OmniFaces and the controllers can read.
 * connectStandIn starts the server on a free port only on its first call and points AppClient at
 * it on every call, so tests may call it freely. facesContext backs the mocked HttpSession with a
 * plain map, so a test can seed and inspect session attributes directly, and each call replaces
 * the thread's current FacesContext.
 */
package obvatia.uhfmonitor;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import obvatia.server.StandInAppServer;
import obvatia.util.ABSSystemUtils;

import jakarta.faces.application.Application;
import jakarta.faces.application.NavigationHandler;
import jakarta.faces.component.UIViewRoot;
import jakarta.faces.context.ExternalContext;
import jakarta.faces.context.FacesContext;
import jakarta.faces.context.Flash;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in application server and a FacesContext of mocks for the tests. It extends
 * FacesContext only to reach setCurrentInstance.
 */
public abstract class TestSupport extends FacesContext {

    /**
     * A relative path, resolved against the working directory the tests run in.
     */
    public static final Path DATA = Path.of("stubs", "appserver.data");
    /**
     * Zero means the server has not yet been started in this JVM.
     */
    private static int port;

    public static int freePort() throws IOException {
        // Port 0 makes the system choose a free port. The socket is closed on return, so
        // StandInAppServer can bind to that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Starts the stand-in with the data in stubs/ once, and points AppClient at it.
     */
    public static synchronized void connectStandIn() throws IOException {
        // Synchronized and checked on port, so the server starts only once even when test classes
        // call this at the same time.
        if (port == 0) {
            port = freePort();
            StandInAppServer.start(port, DATA);
        }
        // Applied on every call, so each test starts with AppClient aimed at localhost and this
        // port.
        AppClient.getInstance().setAvailableServerConfigurations(ABSSystemUtils.parseAvailableServers("localhost:" + port, ""));
    }

    /**
     * Makes a FacesContext current for a request to servletPath, in a session held by session.
     */
    public static FacesContext facesContext(String servletPath, Map<String, Object> session, Map<String, String> parameters) {
        // Calls not stubbed below return Mockito's default values.
        FacesContext faces = mock(FacesContext.class);
        ExternalContext external = mock(ExternalContext.class);
        Application application = mock(Application.class);
        UIViewRoot viewRoot = mock(UIViewRoot.class);
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpSession httpSession = mock(HttpSession.class);
        when(faces.getExternalContext()).thenReturn(external);
        when(faces.getApplication()).thenReturn(application);
        when(faces.getViewRoot()).thenReturn(viewRoot);
        // Faces.getLocale reads the view root's locale, and Utils.translate uses it to pick the
        // bundle language.
        when(viewRoot.getLocale()).thenReturn(Locale.ENGLISH);
        // Utils.translate loads the bundle under this base name.
        when(application.getMessageBundle()).thenReturn("obvatia.uhfmonitor.messages");
        // Tests fetch this handler through getApplication to verify which navigation took place.
        when(application.getNavigationHandler()).thenReturn(mock(NavigationHandler.class));
        when(external.getRequest()).thenReturn(request);
        when(external.getRequestLocale()).thenReturn(Locale.ENGLISH);
        // Any getSession argument returns this same session, so getSession(true) never makes a
        // second one.
        when(external.getSession(anyBoolean())).thenReturn(httpSession);
        when(external.getRequestParameterMap()).thenReturn(parameters);
        // One Flash mock per context. Tests stub or verify it through
        // getExternalContext().getFlash().
        when(external.getFlash()).thenReturn(mock(Flash.class));
        when(request.getSession()).thenReturn(httpSession);
        when(request.getServletPath()).thenReturn(servletPath);
        // Reads, writes and removals of session attributes go through the caller's map, so a test
        // sees the session's state after each call.
        when(httpSession.getAttribute(anyString())).thenAnswer(i -> session.get(i.getArgument(0)));
        doAnswer(i -> session.put(i.getArgument(0), i.getArgument(1))).when(httpSession).setAttribute(anyString(), any());
        doAnswer(i -> session.remove(i.getArgument(0))).when(httpSession).removeAttribute(anyString());
        // Makes FacesContext.getCurrentInstance return this mock on the current thread until the
        // next call.
        setCurrentInstance(faces);
        return faces;
    }
}
