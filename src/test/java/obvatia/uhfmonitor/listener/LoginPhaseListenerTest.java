/*
 * Drives LoginPhaseListener through its afterPhase hook for requests to various pages, with a
 * chosen user and plant in the session, and captures the navigation outcome it triggers, if any. A
 * second test reads faces-config.xml as text with all whitespace removed. It checks that the
 * listener is registered and that each outcome leads to a view file that exists. Together the
 * tests tie the listener's outcome strings to real pages.
 */
package obvatia.uhfmonitor.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.atMost;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import obvatia.bl.plant.Plant;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.uhfmonitor.AppClient;
import obvatia.uhfmonitor.TestSupport;
import obvatia.uhfmonitor.util.Constants;
import obvatia.uhfmonitor.util.Utils;

import jakarta.faces.application.NavigationHandler;
import jakarta.faces.context.FacesContext;
import jakarta.faces.event.PhaseEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class LoginPhaseListenerTest {

    /**
     * Built here rather than read from the server. Server lookups for the plant use these IDs.
     */
    private static final Plant NORTH = new Plant(1, "NORTH", "Plant North");
    private static final Plant SOUTH = new Plant(2, "SOUTH", "Plant South");

    @BeforeAll
    static void connect() throws Exception {
        TestSupport.connectStandIn();
        // The sessions built in route hold no user proxy, so every server call goes through this
        // one.
        Utils.setWebClientProxyNoSession(new WebClientProxyAppServer(AppClient.getInstance(), true));
    }

    /**
     * Runs the listener for a request to path and returns where it navigated, or null.
     */
    private static String route(String path, String user, Plant plant) {
        // A HashMap, because Map.of rejects null values and the user or plant may be null.
        Map<String, Object> session = new HashMap<>();
        session.put(Constants.KEY_SYSTEMUSER, user);
        session.put(Constants.KEY_PLANT_AS_OBJECT, plant);
        FacesContext faces = TestSupport.facesContext(path, session, Map.of());
        PhaseEvent event = mock(PhaseEvent.class);
        when(event.getFacesContext()).thenReturn(faces);
        new LoginPhaseListener().afterPhase(event);

        NavigationHandler navigation = faces.getApplication().getNavigationHandler();
        ArgumentCaptor<String> outcome = ArgumentCaptor.forClass(String.class);
        // atMost(1) also passes when handleNavigation was never called; then nothing is captured
        // and the result is null.
        verify(navigation, atMost(1)).handleNavigation(any(), isNull(), outcome.capture());
        return outcome.getAllValues().isEmpty() ? null : outcome.getValue();
    }

    @Test
    void routesToLoginPlantSelectionOrTheDashboard() {
        // Without a user, plant selection and the details page both send the request to login.
        assertEquals("loggedoff", route("/pages/plantselection.xhtml", null, null));
        assertEquals("loggedoff", route("/pages/bufferdetailsview.xhtml", null, null));
        // The dashboard and the login page stay open without a user.
        assertNull(route("/pages/bufferview.xhtml", null, null));
        assertNull(route("/login.xhtml", null, null));
        // A user without a plant is sent to plant selection, and that page itself stays open.
        assertEquals("plantselection", route("/pages/bufferview.xhtml", "maria", null));
        assertNull(route("/pages/plantselection.xhtml", "maria", null));
        // With a plant, login and plant selection lead to the plant's dashboard: NORTH to the
        // buffer view, SOUTH to the reader view.
        assertEquals("bufferview", route("/login.xhtml", "maria", NORTH));
        assertEquals("readerview", route("/pages/plantselection.xhtml", "otto", SOUTH));
        // Other pages stay open once both a user and a plant are set.
        assertNull(route("/pages/bufferdetailsview.xhtml", "maria", NORTH));
    }

    @Test
    void facesConfigRegistersTheListenerAndLeadsEachCaseToItsView() throws Exception {
        // All whitespace is stripped, so the matches below ignore line breaks and indentation.
        String facesConfig = Files.readString(Path.of("src/main/webapp/WEB-INF/faces-config.xml")).replaceAll("\\s+", "");
        assertTrue(facesConfig.contains("<phase-listener>" + LoginPhaseListener.class.getName() + "</phase-listener>"));
        for (String view : List.of("loggedoff:/login", "plantselection:/pages/plantselection", "bufferview:/pages/bufferview", "readerview:/pages/readerview")) {
            // Each entry has the form outcome:view and is split on the colon.
            String[] outcomeAndView = view.split(":");
            assertTrue(facesConfig.contains("<from-outcome>" + outcomeAndView[0] + "</from-outcome><to-view-id>" + outcomeAndView[1] + ".xhtml"), view);
            // A relative path, so the test must run with the project root as its working
            // directory.
            assertTrue(Files.exists(Path.of("src/main/webapp" + outcomeAndView[1] + ".xhtml")), view);
        }
    }
}
