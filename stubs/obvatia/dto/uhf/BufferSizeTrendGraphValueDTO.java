// Stand-in for the maker's client library (not the real one): pieces in a buffer at one time.
package obvatia.dto.uhf;

import java.io.Serializable;

public class BufferSizeTrendGraphValueDTO implements Serializable {

    /**
     * Formatted dd/MM/yyyy HH:mm; empty when not known.
     */
    private String time = "";
    private int value;

    public BufferSizeTrendGraphValueDTO() {
    }

    public BufferSizeTrendGraphValueDTO(String time, int value) {
        this.time = time;
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }
}
