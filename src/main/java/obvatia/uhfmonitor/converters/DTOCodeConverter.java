/*
 * Converts a select-list string to a DTOCode and back. The string is the code's numeric ID. Blank
 * input, or the localized "all" label taken from the resource file, becomes null, so no filter is
 * applied. Text that is not a number raises a conversion error that names a product group.
 */
package obvatia.uhfmonitor.converters;

import obvatia.dto.DTOCode;
import obvatia.uhfmonitor.util.Utils;

import jakarta.faces.application.FacesMessage;
import jakarta.faces.component.UIComponent;
import jakarta.faces.context.FacesContext;
import jakarta.faces.convert.Converter;
import jakarta.faces.convert.ConverterException;
import jakarta.faces.convert.FacesConverter;

@FacesConverter("DTOCodeConverter")
public class DTOCodeConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        // The "all" label check runs before the blank check. So " " and the label text both give
        // null. For example, "42" passes, while null or "   " returns null.
        if (value != null && !Utils.getMessageFromResourceFile("lblAll").getSummary().equals(value) && value.trim().length() > 0) {
            try {
                // Only the ID is filled and both text fields stay empty. That is enough because
                // getAsString writes back just the ID. For "abc", parseLong throws and a
                // ConverterException with an error message is raised.
                return new DTOCode(Long.parseLong(value),"","");
            } catch (NumberFormatException e) {
                throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Conversion Error", "Not a valid product group."), e);
            }
        }
        else {
            return null;
        }
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        // Any other type, including null, yields null. For a DTOCode with ID 42 the result is
        // "42".
        if(value instanceof DTOCode) {
            return String.valueOf(((DTOCode) value).getID());
        }
        else {
            return null;
        }
    }
}
