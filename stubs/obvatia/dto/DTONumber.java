// Stand-in for the maker's client library (not the real one): an entity's ID and text.
package obvatia.dto;

import java.io.Serializable;

public class DTONumber implements Serializable {

    private final long ID;
    private final String text;

    public DTONumber(long ID) {
        this(ID, "");
    }

    public DTONumber(long ID, String text) {
        this.ID = ID;
        this.text = text;
    }

    public long getID() {
        return ID;
    }

    public String getText() {
        return text;
    }

    /**
     * Equal by ID, so a converted selection matches its option.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DTONumber && ((DTONumber) o).ID == ID;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(ID);
    }
}
