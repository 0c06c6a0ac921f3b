// Stand-in for the maker's client library (not the real one): the filter of the details chart, -1 = any.
package obvatia.dto.uhf;

import java.io.Serializable;

public class FilterOptionsMonitorSelectionDTO implements Serializable {

    private final long productGroupID;
    private final long productID;
    private final long sizeDefinitionID;
    private final long customerID;

    public FilterOptionsMonitorSelectionDTO(long productGroupID, long productID, long sizeDefinitionID, long customerID) {
        this.productGroupID = productGroupID;
        this.productID = productID;
        this.sizeDefinitionID = sizeDefinitionID;
        this.customerID = customerID;
    }

    public long getProductGroupID() {
        return productGroupID;
    }

    public long getProductID() {
        return productID;
    }

    public long getSizeDefinitionID() {
        return sizeDefinitionID;
    }

    public long getCustomerID() {
        return customerID;
    }
}
