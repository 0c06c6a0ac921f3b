/*
 * Deploys MainServlet against two application servers started in-process by StandInAppServer. It
 * checks the context attributes that init leaves, the health-check log it writes under the
 * webapp's logs folder, and how deployment is refused. One server serves TestSupport.DATA
 * unchanged; the other serves a copy whose version is rewritten to 7.13.01, so only the version
 * check tells them apart. JUnit makes a new test instance for each test method, so the attributes
 * map and the webapp folder start empty in every test. The last test starts
 * UhfMonitorServletContextListener first without and then with the webapp's log4j2.xml.
 */
package obvatia.uhfmonitor.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import obvatia.bl.applicationaccess.log4j2.LoggerNotFoundException;
import obvatia.server.StandInAppServer;
import obvatia.uhfmonitor.TestSupport;
import obvatia.uhfmonitor.util.Constants;

import jakarta.servlet.ServletConfig;
import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.UnavailableException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainServletTest {

    private static int serverPort;
    private static int otherVersionServerPort;

    /**
     * This per-test temporary folder is the webapp's real path, so the logs folder and WEB-INF are
     * created inside it.
     */
    @TempDir
    Path webapp;
    private final Map<String, Object> attributes = new HashMap<>();

    @BeforeAll
    static void startStandIns(@TempDir Path data) throws Exception {
        serverPort = TestSupport.freePort();
        StandInAppServer.start(serverPort, TestSupport.DATA);
        Path otherVersion = data.resolve("other-version.data");
        // replaceFirst takes a regular expression, so the dots are escaped, and only the first
        // match in the data is changed.
        Files.writeString(otherVersion, Files.readString(TestSupport.DATA).replaceFirst("version 7\\.12\\.03", "version 7.13.01"));
        otherVersionServerPort = TestSupport.freePort();
        StandInAppServer.start(otherVersionServerPort, otherVersion);
    }

    /**
     * Builds a mocked container and runs MainServlet.init against it. The context records every
     * setAttribute call in attributes, reports webapp as its real path and serves a manifest with
     * version 7.12.03.2. The config points nsServer at localhost:port and returns noRevision for
     * NOREVISION; null stands for an absent parameter.
     */
    private MainServlet deploy(int port, String noRevision) throws Exception {
        ServletContext context = mock(ServletContext.class);
        // doAnswer is needed because setAttribute returns void. The answer copies the key and
        // value into the map, so the tests can read them back after init.
        doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1))).when(context).setAttribute(anyString(), any());
        when(context.getRealPath("")).thenReturn(webapp.toString());
        when(context.getResourceAsStream("/META-INF/MANIFEST.MF")).thenReturn(new ByteArrayInputStream(
                "Manifest-Version: 1.0\nImplementation-Version: 7.12.03.2\n\n".getBytes(StandardCharsets.UTF_8)));
        ServletConfig config = mock(ServletConfig.class);
        when(config.getServletContext()).thenReturn(context);
        when(config.getInitParameter("nsServer")).thenReturn("localhost:" + port);
        when(config.getInitParameter("NOREVISION")).thenReturn(noRevision);
        MainServlet servlet = new MainServlet();
        servlet.init(config);
        return servlet;
    }

    @Test
    void deploysAgainstTheStandInAndReportsToMonitoring() throws Exception {
        // A null NOREVISION leaves the version check active.
        MainServlet servlet = deploy(serverPort, null);
        servlet.destroy();

        assertEquals(Boolean.TRUE, attributes.get(Constants.KEY_COMMUNICATION_OK));
        assertEquals("7.12.03.2", attributes.get(Constants.KEY_VERSION));
        // Only the start of the full version is checked, because the build text that follows it
        // depends on a manifest entry this one lacks.
        assertTrue(((String) attributes.get(Constants.KEY_VERSION_FULL)).startsWith("7.12.03.2"));
        String healthCheck = Files.readString(webapp.resolve("logs").resolve("ABSHealthCheckUhfServer.log"));
        assertTrue(healthCheck.contains("localhost:" + serverPort + " answers, version 7.12.03.0"), healthCheck);
        assertEquals(0, servlet.getState());
        assertEquals(0, servlet.getSelfTestStatus());
    }

    @Test
    void refusedWhenNoServerAnswers() throws Exception {
        // No server is started on this port, so the registry lookup fails and init must refuse
        // with UnavailableException.
        int deadPort = TestSupport.freePort();
        assertThrows(UnavailableException.class, () -> deploy(deadPort, null));

        // Even a refused deploy must record the failed communication in the context and note the
        // silent server in the health-check log.
        assertEquals(Boolean.FALSE, attributes.get(Constants.KEY_COMMUNICATION_OK));
        assertTrue(Files.readString(webapp.resolve("logs").resolve("ABSHealthCheckUhfServer.log"))
                .contains("localhost:" + deadPort + " does not answer"));
    }

    @Test
    void refusedWhenTheServerVersionDiffers() {
        assertThrows(UnavailableException.class, () -> deploy(otherVersionServerPort, null));

        assertEquals(Boolean.FALSE, attributes.get(Constants.KEY_COMMUNICATION_OK));
        String message = (String) attributes.get(Constants.KEY_INVALIDVERSION);
        // The message is meant for a page. It must carry <br/> where line breaks were, keep no \n
        // and name the server's 7.13.01.0.
        assertTrue(message.contains("<br/>") && message.contains("7.13.01.0") && !message.contains("\n"), message);
    }

    @Test
    void noRevisionSkipsTheVersionCheck() throws Exception {
        // NOREVISION "true" lets the server with the other version through, so communication is
        // marked OK and no invalid-version message is stored.
        deploy(otherVersionServerPort, "true").destroy();

        assertEquals(Boolean.TRUE, attributes.get(Constants.KEY_COMMUNICATION_OK));
        assertNull(attributes.get(Constants.KEY_INVALIDVERSION));
    }

    @Test
    void startAbortsWithoutTheWebappsLoggingFile() throws Exception {
        ServletContext context = mock(ServletContext.class);
        when(context.getRealPath("")).thenReturn(webapp.toString());
        UhfMonitorServletContextListener listener = new UhfMonitorServletContextListener();
        assertThrows(LoggerNotFoundException.class, () -> listener.contextInitialized(new ServletContextEvent(context)));

        Files.createDirectories(webapp.resolve("WEB-INF"));
        // The project's own configuration is read from a path relative to the working directory,
        // so the test must run from the project root. With the file in place, the same listener
        // must start without throwing.
        Files.copy(Path.of("src/main/webapp/WEB-INF/log4j2.xml"), webapp.resolve("WEB-INF/log4j2.xml"));
        listener.contextInitialized(new ServletContextEvent(context));
    }
}
