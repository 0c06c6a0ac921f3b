// Stand-in for the maker's client library (not the real one): one bar of pieces by time in buffer.
package obvatia.dto.uhf;

import java.io.Serializable;

public class TimeInBufferGraphDTO implements Serializable {

    private final long xAxisDuration;
    private final int quantity;

    public TimeInBufferGraphDTO(long xAxisDuration, int quantity) {
        this.xAxisDuration = xAxisDuration;
        this.quantity = quantity;
    }

    public long getXAxisDuration() {
        return xAxisDuration;
    }

    public int getQuantity() {
        return quantity;
    }
}
