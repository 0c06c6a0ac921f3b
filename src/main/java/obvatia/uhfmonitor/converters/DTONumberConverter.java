/*
 * Converts a select-list string to a DTONumber and back, using the number's ID. Blank input, or
 * the localized "all" label from the resource file, yields null. A non-numeric string raises a
 * conversion error that names a customer.
 */
package obvatia.uhfmonitor.converters;

import obvatia.dto.DTONumber;
import obvatia.uhfmonitor.util.Utils;

import jakarta.faces.application.FacesMessage;
import jakarta.faces.component.UIComponent;
import jakarta.faces.context.FacesContext;
import jakarta.faces.convert.Converter;
import jakarta.faces.convert.ConverterException;
import jakarta.faces.convert.FacesConverter;

@FacesConverter("DTONumberConverter")
public class DTONumberConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        // Null, the "all" label text and whitespace-only input all give null. A numeric string
        // such as "7" passes on to parseLong.
        if (value != null && !Utils.getMessageFromResourceFile("lblAll").getSummary().equals(value) && value.trim().length() > 0) {
            try {
                // The DTONumber carries only the ID, which is the only field getAsString reads
                // back. A value past the range of a long also throws NumberFormatException and
                // ends in the same error.
                return new DTONumber(Long.parseLong(value));
            } catch (NumberFormatException e) {
                throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Conversion Error", "Not a valid customer."), e);
            }
        }
        else {
            return null;
        }
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        // Non-DTONumber values, and null, produce null. A DTONumber with ID 7 renders as "7".
        if(value instanceof DTONumber) {
            return String.valueOf(((DTONumber) value).getID());
        }
        else {
            return null;
        }
    }
}
