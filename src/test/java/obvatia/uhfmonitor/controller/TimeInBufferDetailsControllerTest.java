/*
 * Opens the time-in-buffer details for buffer 10 as a user with one plant. A real
 * FilterCriteriaController and FilterCriteriaModel are wired by hand instead of injected. The
 * tests read the first chart series as a map from bar label to piece count. They check the hours
 * view and the days view, how the product group and product filters narrow the counts, and that
 * clearing the filters restores every bar.
 */
package obvatia.uhfmonitor.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import obvatia.dto.DTOCode;
import obvatia.uhfmonitor.TestSupport;
import obvatia.uhfmonitor.model.FilterCriteriaModel;
import obvatia.uhfmonitor.util.Constants;

import jakarta.faces.context.FacesContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TimeInBufferDetailsControllerTest {

    /**
     * Shared by both controllers, so choices set here are the ones the details controller filters
     * on.
     */
    private final FilterCriteriaModel filterCriteriaModel = new FilterCriteriaModel();
    private final TimeInBufferDetailsController controller = new TimeInBufferDetailsController();

    @BeforeEach
    void openDetailsOfTheDryingBufferAsMaria() throws Exception {
        TestSupport.connectStandIn();
        Map<String, Object> session = new HashMap<>();
        FacesContext faces = TestSupport.facesContext("/login.xhtml", session, Map.of());
        LoginController loginController = new LoginController();
        loginController.setUserName("maria");
        loginController.setPassword("maria");
        // Logs in first, so the session holds the proxy and the plant that both postConstruct
        // calls need.
        loginController.login();
        // Makes the flash hold buffer ID 10, as it would after showDetails on the first buffer.
        when(faces.getExternalContext().getFlash().get(Constants.KEY_PRODUCTION_PROCESS_BUFFER_ID)).thenReturn(10L);

        FilterCriteriaController filterCriteriaController = new FilterCriteriaController();
        // Assigned directly because the field is package-private and no container injects it here.
        filterCriteriaController.filterCriteriaModel = filterCriteriaModel;
        // Loads the plant's product groups and customers into the shared model.
        filterCriteriaController.postConstruct();
        controller.setFilterCriteriaController(filterCriteriaController);
        controller.setFilterCriteriaModel(filterCriteriaModel);
        controller.postConstruct();
    }

    private Map<Object, Number> bars() {
        return controller.getTimeInBufferModel().getSeries().get(0).getData();
    }

    @Test
    void hoursViewCountsPiecesByHourInBuffer() {
        // Example: the labels run from 60 Minutes through 1 Hours up to 50 Hours, 51 bars in all,
        // and an empty hour is kept with 0, as 1 Hours shows.
        assertEquals(51, bars().size());
        assertEquals(5, bars().get("60 Minutes"));
        assertEquals(0, bars().get("1 Hours"));
        assertEquals(4, bars().get("2 Hours"));
        assertEquals(2, bars().get("26 Hours"));
        assertEquals(1, bars().get("50 Hours"));
    }

    @Test
    void daysViewRegroupsThePieces() {
        controller.setView(TimeInBufferDetailsController.VIEW_DAYS);
        controller.changeGraphView();

        // The totals match the hours view: 26 Hours holds 2 pieces and 1 Days shows 2, and 50
        // Hours holds 1 piece and 2 Days shows 1.
        assertEquals(Map.of("0 Days", 15, "1 Days", 2, "2 Days", 1), bars());
    }

    @Test
    void filterNarrowsTheBarsAndClearBringsAllBack() {
        controller.setView(TimeInBufferDetailsController.VIEW_DAYS);
        // Only the ID matters here, since the product list is requested by the group's ID.
        filterCriteriaModel.setProductGroup(new DTOCode(1, "", ""));
        controller.productGroupSelectionChanged(null);

        // Group 1 drops one piece from day 0 and the only piece of day 2, so 15 becomes 14 and the
        // 2 Days bar disappears.
        assertEquals(Map.of("0 Days", 14, "1 Days", 2), bars());
        assertTrue(filterCriteriaModel.isProductActive());
        assertEquals(List.of(11L, 12L), filterCriteriaModel.getProducts().stream().map(DTOCode::getID).toList());

        filterCriteriaModel.setProduct(new DTOCode(12, "", ""));
        controller.productSelectionChanged(null);
        // Product 12 leaves 7 pieces, all in day 0.
        assertEquals(Map.of("0 Days", 7), bars());
        assertTrue(filterCriteriaModel.isSizeActive());
        assertEquals(1, filterCriteriaModel.getSizes().size());

        controller.clearFields();
        // Clearing every choice brings back the unfiltered counts of the days view.
        assertEquals(Map.of("0 Days", 15, "1 Days", 2, "2 Days", 1), bars());
        assertFalse(filterCriteriaModel.isProductActive());
        assertEquals(null, filterCriteriaModel.getProductGroup());
    }
}
