// Stand-in for the maker's client library (not the real one): a workstation of the application server.
package obvatia.bl.applicationaccess;

import java.io.Serializable;

public class Workstation implements Serializable {

    private final String number;
    private final String name;

    public Workstation(String number, String name) {
        this.number = number;
        this.name = name;
    }

    @Override
    public String toString() {
        return number + " " + name;
    }
}
