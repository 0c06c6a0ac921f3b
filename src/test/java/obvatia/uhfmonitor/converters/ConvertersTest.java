/*
 * Checks both select-list converters in both directions. From text, a numeric ID gives a DTO with
 * that ID; blank input, null and All mean no selection; and non-numeric text fails with
 * ConverterException. From a DTO, the result is its ID as text.
 */
package obvatia.uhfmonitor.converters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import obvatia.dto.DTOCode;
import obvatia.dto.DTONumber;
import obvatia.uhfmonitor.TestSupport;

import jakarta.faces.context.FacesContext;
import jakarta.faces.convert.ConverterException;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConvertersTest {

    /**
     * The converters receive this context only as an argument. The map and the parameters are
     * irrelevant to them.
     */
    private final FacesContext faces = TestSupport.facesContext("/pages/bufferdetailsview.xhtml", new HashMap<>(), Map.of());

    @Test
    void dtoCodeConverterReadsIDsAndTakesBlankAndAllAsNoSelection() {
        DTOCodeConverter converter = new DTOCodeConverter();
        // A single space counts as blank, not as an ID.
        assertNull(converter.getAsObject(faces, null, " "));
        assertNull(converter.getAsObject(faces, null, "All"));
        assertNull(converter.getAsObject(faces, null, null));
        // Text that is not a number is refused rather than read as no selection.
        assertThrows(ConverterException.class, () -> converter.getAsObject(faces, null, "W1"));
        assertEquals(12L, ((DTOCode) converter.getAsObject(faces, null, "12")).getID());
        assertEquals("12", converter.getAsString(faces, null, new DTOCode(12, "W2", "Window double")));
        // A value that is not a DTOCode gives null instead of its text.
        assertNull(converter.getAsString(faces, null, "12"));
    }

    @Test
    void dtoNumberConverterReadsIDsAndTakesBlankAndAllAsNoSelection() {
        DTONumberConverter converter = new DTONumberConverter();
        assertNull(converter.getAsObject(faces, null, ""));
        assertNull(converter.getAsObject(faces, null, "All"));
        assertThrows(ConverterException.class, () -> converter.getAsObject(faces, null, "Miller"));
        assertEquals(2L, ((DTONumber) converter.getAsObject(faces, null, "2")).getID());
        assertEquals("2", converter.getAsString(faces, null, new DTONumber(2, "Stone Inc")));
    }
}
