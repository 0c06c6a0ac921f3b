/*
 * Checks that Utils finds DTOCode and DTONumber entries in a list by ID, and that it copies a
 * flash value into the session map so later requests still get it.
 */
package obvatia.uhfmonitor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.when;

import obvatia.dto.DTOCode;
import obvatia.dto.DTONumber;
import obvatia.uhfmonitor.TestSupport;

import jakarta.faces.context.FacesContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void lookupByIDReturnsTheCollectionsEntry() {
        DTOCode windows = new DTOCode(1, "WIN", "Windows");
        List<DTOCode> groups = List.of(windows, new DTOCode(2, "DOR", "Doors"));
        // The probe shares only its ID with windows, yet the list's own object must come back, as
        // assertSame checks.
        assertSame(windows, Utils.getDTOCodeWithFromCollection(new DTOCode(1, "", ""), groups));
        // An ID missing from the list, a null probe and a null list must each give null rather
        // than throw.
        assertNull(Utils.getDTOCodeWithFromCollection(new DTOCode(3, "", ""), groups));
        assertNull(Utils.getDTOCodeWithFromCollection(null, groups));
        assertNull(Utils.getDTOCodeWithFromCollection(windows, null));
        DTONumber miller = new DTONumber(1, "Miller Ltd");
        assertSame(miller, Utils.getDTONumberWithFromCollection(new DTONumber(1), List.of(miller)));
    }

    @Test
    void flashValueIsKeptInTheSessionForLaterRequests() {
        Map<String, Object> session = new HashMap<>();
        FacesContext faces = TestSupport.facesContext("/pages/bufferdetailsview.xhtml", session, Map.of());
        // The flash of the returned context is a Mockito mock, as when() can stub it, and holds 10
        // for this key on the first request.
        when(faces.getExternalContext().getFlash().get("productionProcessBufferID")).thenReturn(10L);
        assertEquals(10L, Utils.getAndSetSessionAttribute("productionProcessBufferID"));

        // A new context over the same session map plays the next request. Its flash is unstubbed,
        // so Mockito returns null there, and the 10 can only come from the session map that the
        // first call filled.
        TestSupport.facesContext("/pages/bufferdetailsview.xhtml", session, Map.of());
        assertEquals(10L, Utils.getAndSetSessionAttribute("productionProcessBufferID"));
    }
}
