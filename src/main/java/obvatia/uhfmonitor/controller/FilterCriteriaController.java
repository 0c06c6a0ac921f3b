/*
 * Drives a cascade of dependent choice lists held in the injected FilterCriteriaModel. The plant's
 * product groups and customers are loaded once, choosing a group loads its products, and choosing
 * a product loads its sizes. Each change clears every choice below it and sets the active flags
 * that enable the next list, so a lower choice never refers to a parent that is no longer
 * selected. The bean is Dependent-scoped, so it lives as long as the bean it is injected into.
 */
package obvatia.uhfmonitor.controller;

import obvatia.dto.DTOCode;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.uhfmonitor.model.FilterCriteriaModel;
import obvatia.uhfmonitor.util.Utils;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.context.Dependent;
import jakarta.faces.application.FacesMessage;
import jakarta.faces.event.AjaxBehaviorEvent;
import jakarta.inject.Inject;

import java.io.Serializable;

import org.omnifaces.util.Faces;

/**
 * Fills the option lists of the filter criteria: product groups and customers of the selected
 * plant, products of the selected group and sizes of the selected product.
 */
@Dependent
public class FilterCriteriaController implements Serializable {

	/**
	 * Package-private; the tests assign it directly instead of injecting it.
	 */
	@Inject
	FilterCriteriaModel filterCriteriaModel;

	@PostConstruct
	public void postConstruct() {
		try {
			// Needs a plant in the session. Without one, the null plant throws, the error is shown
			// as fatal, and the lists stay unset.
			long plantID = Utils.getSelectedPlant().getID();
			filterCriteriaModel.setProductGroups(getMgr().getProductGroups(plantID));
			filterCriteriaModel.setCustomers(getMgr().getCustomers(plantID));
		} catch (Exception ex) {
			Utils.handleException("Exception on FilterCriteriaController initialization ", ex,
					Faces.getContext(), FacesMessage.SEVERITY_FATAL);
		}
	}

	/**
	 * Looked up on every call, so it follows whichever proxy the current session holds.
	 */
	private WebClientProxyAppServer getMgr() {
		return Utils.getProxy().getUhfMonitorMgr();
	}

	/**
	 * Loads the products of the selected group; product and size start again.
	 */
	public void productGroupSelectionChanged(AjaxBehaviorEvent event) throws ServerArchipelException {
		DTOCode productGroup = filterCriteriaModel.getProductGroup();
		// The lower choices are cleared before the server call, so they stay cleared even if that
		// call throws.
		filterCriteriaModel.setProduct(null);
		filterCriteriaModel.setSizeDefinition(null);
		filterCriteriaModel.setSizes(null);
		filterCriteriaModel.setSizeActive(false);
		// A deselected group (null) clears and disables the product list without calling the
		// server.
		filterCriteriaModel.setProducts(productGroup == null ? null : getMgr().getProducts(productGroup.getID()));
		filterCriteriaModel.setProductActive(productGroup != null);
	}

	/**
	 * Loads the sizes of the selected product; the size starts again.
	 */
	public void productSelectionChanged(AjaxBehaviorEvent event) throws ServerArchipelException {
		DTOCode product = filterCriteriaModel.getProduct();
		filterCriteriaModel.setSizeDefinition(null);
		// A deselected product (null) clears and disables the size list without calling the
		// server.
		filterCriteriaModel.setSizes(product == null ? null : getMgr().getSizes(product.getID()));
		filterCriteriaModel.setSizeActive(product != null);
	}

	public void sizeSelectionChanged(AjaxBehaviorEvent event) {
		// The size is already in the model and no list hangs on it.
	}

	/**
	 * Resets every choice and every dependent list. Only the product groups and customers loaded
	 * at start remain.
	 */
	public void clearFields() {
		filterCriteriaModel.setProductGroup(null);
		filterCriteriaModel.setProduct(null);
		filterCriteriaModel.setSizeDefinition(null);
		filterCriteriaModel.setCustomer(null);
		filterCriteriaModel.setProducts(null);
		filterCriteriaModel.setSizes(null);
		filterCriteriaModel.setProductActive(false);
		filterCriteriaModel.setSizeActive(false);
	}
}
