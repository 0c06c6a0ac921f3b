// Stand-in for the maker's client library (not the real one): a buffer between production steps.
package obvatia.bl.scan;

import java.io.Serializable;

public class ProductionProcessBuffer implements Serializable {

    private final long ID;
    private final String description;
    private final boolean uhf;

    public ProductionProcessBuffer(long ID, String description, boolean uhf) {
        this.ID = ID;
        this.description = description;
        this.uhf = uhf;
    }

    public long getID() {
        return ID;
    }

    public String getDescription() {
        return description;
    }

    /**
     * True when UHF readers count the pieces of this buffer.
     */
    public boolean isUhf() {
        return uhf;
    }
}
