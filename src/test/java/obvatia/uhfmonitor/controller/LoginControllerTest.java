/*
 * Runs LoginController against the StandInAppServer with the accounts in its data, each test with
 * a fresh session map. The tests cover a refused password, a user with one plant who goes straight
 * to the buffer dashboard, an admin with several plants who picks a plant and changes it again,
 * and a user whose language is German. Later checks read the session through UtilsController, so
 * they depend on the attributes that login wrote.
 */
package obvatia.uhfmonitor.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.verify;

import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.uhfmonitor.TestSupport;
import obvatia.uhfmonitor.util.Constants;

import jakarta.faces.context.FacesContext;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoginControllerTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets an empty map.
     */
    private final Map<String, Object> session = new HashMap<>();
    private FacesContext faces;

    @BeforeEach
    void connect() throws Exception {
        TestSupport.connectStandIn();
        faces = TestSupport.facesContext("/login.xhtml", session, Map.of());
    }

    private String login(String user, String password) {
        LoginController loginController = new LoginController();
        loginController.setUserName(user);
        loginController.setPassword(password);
        return loginController.login();
    }

    @Test
    void wrongPasswordIsRefused() {
        // null is the outcome that keeps the user on the login page.
        assertNull(login("maria", "wrong"));

        // Matches the English text of msgLoginFailed, added as a global message with a null client
        // ID.
        verify(faces).addMessage(isNull(), argThat(message -> "Login failed".equals(message.getSummary())));
        // Nothing is written to the session before authentication succeeds.
        assertTrue(session.isEmpty());
    }

    @Test
    void userWithOnePlantGoesToItsDashboard() {
        assertEquals("/pages/bufferview?faces-redirect=true", login("maria", "maria"));

        assertEquals("maria", session.get(Constants.KEY_SYSTEMUSER));
        assertEquals("NORTH", ((Plant) session.get(Constants.KEY_PLANT_AS_OBJECT)).getCode());
        // login itself does not write this key, so it comes from the redirect built in
        // UtilsController.navigateRedirect.
        assertEquals("/pages/bufferview", session.get(Constants.KEY_DASHBOARD));
        assertNull(session.get(Constants.KEY_MULTIPLEPLANTS));
        // Without the admin flag in the session, no console link is offered.
        assertFalse(new UtilsController().isConsoleLinkAvailableForSystemUser());
    }

    @Test
    void adminWithSeveralPlantsSelectsAndChangesThePlant() {
        LoginController loginController = new LoginController();
        loginController.setUserName("admin");
        loginController.setPassword("admin");
        assertEquals("plantselection", loginController.login());
        assertEquals(Boolean.TRUE, session.get(Constants.KEY_MULTIPLEPLANTS));
        assertTrue(new UtilsController().isConsoleLinkAvailableForSystemUser());

        // Index 1 is the second plant returned for this account. It has no UHF buffer, so
        // selectPlant picks the reader view.
        Plant south = loginController.getPlants().get(1);
        assertEquals("/pages/readerview?faces-redirect=true", loginController.selectPlant(south));
        assertEquals(south, session.get(Constants.KEY_PLANT_AS_OBJECT));
        assertTrue(new UtilsController().hasReaderViewWorkstations());
        assertFalse(new UtilsController().showBIContent());

        assertEquals("plantselection", loginController.changePlant());
        // After changePlant the session holds no plant, so plant selection is shown again.
        assertNull(session.get(Constants.KEY_PLANT_AS_OBJECT));
    }

    @Test
    void germanUserGetsGermanLabels() {
        login("hans", "hans");

        assertEquals("de", ((Language) session.get(Constants.KEY_SYSTEMUSER_LANGUAGE)).getLocaleCountry());
        // The locale follows the stored user language, even though the mocked request locale is
        // English.
        assertEquals("de", new UtilsController().getRequestLocale().getLanguage());
    }
}
