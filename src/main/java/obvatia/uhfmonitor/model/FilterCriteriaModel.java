/*
 * Session-scoped CDI bean holding one user's filter state: visibility flags, the chosen product
 * group, product, size definition and customer, and the option lists each choice comes from. The
 * converters create selections that carry only an ID. Each selection getter passes the stored
 * selection and its list to a Utils helper and keeps what comes back. The lists should therefore
 * be set before the selections are read. Serializable lets the container passivate the session.
 */
package obvatia.uhfmonitor.model;

import obvatia.dto.DTOCode;
import obvatia.dto.DTONumber;
import obvatia.uhfmonitor.util.Utils;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.List;

@Named
@SessionScoped
public class FilterCriteriaModel implements Serializable {
    /**
     * These flags are plain state that pages bind to directly; they have no link to the selections
     * below.
     */
    private boolean detailsVisible;
    private boolean productActive;
    private boolean sizeActive;
    /**
     * A submitted selection may be an ID-only object from DTOCodeConverter or DTONumberConverter.
     * It can also be null when "all" or nothing is chosen.
     */
    private DTOCode productGroup;
    private DTOCode product;
    private DTOCode sizeDefinition;
    private DTONumber customer;

    /**
     * These are the option lists the selection getters look values up in. Replacing a list changes
     * what the next getter call resolves to.
     */
    private List<DTOCode> productGroups;
    private List<DTOCode> products;
    private List<DTOCode> sizes;
    private List<DTONumber> customers;

    public boolean isDetailsVisible() {
        return detailsVisible;
    }

    public void setDetailsVisible(boolean detailsVisible) {
        this.detailsVisible = detailsVisible;
    }

    public boolean isProductActive() {
        return productActive;
    }

    public void setProductActive(boolean productActive) {
        this.productActive = productActive;
    }

    public boolean isSizeActive() {
        return sizeActive;
    }

    public void setSizeActive(boolean sizeActive) {
        this.sizeActive = sizeActive;
    }


    public DTOCode getProductGroup() {
        // The helper's result overwrites the field, so reading the property can change the stored
        // selection. The value passed to the setter is not necessarily what the getter returns
        // later.
        this.productGroup = Utils.getDTOCodeWithFromCollection(productGroup, productGroups);
        return productGroup;
    }

    public void setProductGroup(DTOCode productGroup) {
        this.productGroup = productGroup;
    }

    public DTOCode getProduct() {
        // The same lookup as for the product group, but done against the products list.
        this.product = Utils.getDTOCodeWithFromCollection(product, products);
        return product;
    }

    public void setProduct(DTOCode product) {
        this.product = product;
    }

    public DTOCode getSizeDefinition() {
        // The size selection is resolved against the sizes list. Note that the list is named
        // sizes, not sizeDefinitions.
        this.sizeDefinition = Utils.getDTOCodeWithFromCollection(sizeDefinition, sizes);
        return sizeDefinition;
    }

    public void setSizeDefinition(DTOCode sizeDefinition) {
        this.sizeDefinition = sizeDefinition;
    }

    public DTONumber getCustomer() {
        // Customers use the DTONumber variant of the helper and the customers list.
        this.customer = Utils.getDTONumberWithFromCollection(customer, customers);
        return customer;
    }

    public void setCustomer(DTONumber customer) {
        this.customer = customer;
    }

    public List<DTOCode> getProductGroups() {
        return productGroups;
    }

    public void setProductGroups(List<DTOCode> productGroups) {
        this.productGroups = productGroups;
    }

    public List<DTOCode> getProducts() {
        return products;
    }

    public void setProducts(List<DTOCode> products) {
        this.products = products;
    }

    public List<DTOCode> getSizes() {
        return sizes;
    }

    public void setSizes(List<DTOCode> sizes) {
        this.sizes = sizes;
    }

    public List<DTONumber> getCustomers() {
        return customers;
    }

    public void setCustomers(List<DTONumber> customers) {
        this.customers = customers;
    }

}
