// Stand-in for the maker's client library (not the real one): a production plant.
package obvatia.bl.plant;

import java.io.Serializable;

public class Plant implements Serializable {

    private final long ID;
    private final String code;
    private final String name;

    public Plant(long ID, String code, String name) {
        this.ID = ID;
        this.code = code;
        this.name = name;
    }

    public long getID() {
        return ID;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
