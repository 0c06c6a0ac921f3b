// Stand-in for the maker's client library (not the real one): an entity's ID, code and text.
package obvatia.dto;

import java.io.Serializable;

public class DTOCode implements Serializable {

    private final long ID;
    private final String code;
    private final String text;

    public DTOCode(long ID, String code, String text) {
        this.ID = ID;
        this.code = code;
        this.text = text;
    }

    public long getID() {
        return ID;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    /**
     * Equal by ID, so a converted selection matches its option.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DTOCode && ((DTOCode) o).ID == ID;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(ID);
    }
}
