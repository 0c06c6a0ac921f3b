/*
 * Opens the buffer dashboard with no user logged in. The plant therefore comes from the plant
 * request parameter, and the server is reached through the module's own proxy. The test checks the
 * plant stored in the session and each buffer's description, piece count, reader status and size
 * trend as the data in stubs/appserver.data provides them. It also checks that showDetails hands
 * the first buffer's ID to the flash and redirects.
 */
package obvatia.uhfmonitor.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.verify;

import obvatia.bl.plant.Plant;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.uhfmonitor.AppClient;
import obvatia.uhfmonitor.TestSupport;
import obvatia.uhfmonitor.model.ProductionProcessBufferMonitor;
import obvatia.uhfmonitor.util.Constants;
import obvatia.uhfmonitor.util.Utils;

import jakarta.faces.context.FacesContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BufferViewControllerTest {

    @Test
    void dashboardOpenedWithoutUserShowsTheBuffersOfThePlantInTheRequest() throws Exception {
        TestSupport.connectStandIn();
        // Without this, Utils.getProxy would return null, because the session holds no user proxy.
        Utils.setWebClientProxyNoSession(new WebClientProxyAppServer(AppClient.getInstance(), true));
        Map<String, Object> session = new HashMap<>();
        // The plant parameter takes effect only because the session has no user.
        FacesContext faces = TestSupport.facesContext("/pages/bufferview.xhtml", session, Map.of("plant", "NORTH"));

        BufferViewController bufferViewController = new BufferViewController();
        // Called directly, as the container would call it after construction.
        bufferViewController.postConstruct();

        assertEquals("NORTH", ((Plant) session.get(Constants.KEY_PLANT_AS_OBJECT)).getCode());
        List<ProductionProcessBufferMonitor> monitors = bufferViewController.getMonitors();
        assertEquals(List.of("Drying buffer", "Paint buffer"), monitors.stream().map(m -> m.getProductionProcessBuffer().getDescription()).toList());
        assertEquals(List.of(18, 9), monitors.stream().map(ProductionProcessBufferMonitor::getNoOfPieces).toList());
        assertEquals(List.of(0, 1), monitors.stream().map(ProductionProcessBufferMonitor::getReaderStatus).toList());
        // 24 hourly counts, oldest first: 23 hours ago the pieces of 1600 and 3000 minutes were in
        List<Number> trend = List.copyOf(monitors.get(0).getLineModel().getSeries().get(0).getData().values());
        assertEquals(24, trend.size());
        assertEquals(3, trend.get(0));
        assertEquals(18, trend.get(23));

        assertEquals("/pages/bufferdetailsview?faces-redirect=true", bufferViewController.showDetails(monitors.get(0)));
        // 10 is the first buffer's ID in the server data, and it is passed boxed as a long.
        verify(faces.getExternalContext().getFlash()).put(Constants.KEY_PRODUCTION_PROCESS_BUFFER_ID, 10L);
    }
}
