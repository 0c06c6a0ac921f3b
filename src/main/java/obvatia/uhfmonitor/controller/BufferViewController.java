/*
 * Builds the buffer dashboard once per view. After initPlant resolves the plant, each buffer of
 * that plant is queried for its piece count, size trend and reader status, and the results are
 * wrapped in a ProductionProcessBufferMonitor. showDetails passes one buffer's ID on to the
 * details page through the flash.
 */
package obvatia.uhfmonitor.controller;

import obvatia.bl.scan.ProductionProcessBuffer;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.uhfmonitor.model.ProductionProcessBufferMonitor;
import obvatia.uhfmonitor.util.Constants;
import obvatia.uhfmonitor.util.Utils;

import jakarta.annotation.PostConstruct;
import jakarta.faces.application.FacesMessage;
import jakarta.faces.view.ViewScoped;
import jakarta.inject.Named;

import java.util.ArrayList;
import java.util.List;

import org.omnifaces.util.Faces;

/**
 * The buffer dashboard: one monitor per production process buffer of the plant.
 */
@Named
@ViewScoped
public class BufferViewController extends AbstractDashboardController {

	/**
	 * Filled only in postConstruct, and the view keeps this one list across its requests.
	 */
	private final List<ProductionProcessBufferMonitor> monitors = new ArrayList<>();

	@PostConstruct
	public void postConstruct() {
		try {
			initPlant();
			WebClientProxyAppServer uhfMonitorMgr = Utils.getProxy().getUhfMonitorMgr();
			// If no plant was resolved, currentPlant is null. The resulting exception is reported
			// as fatal and leaves the list empty, or partly filled if a later buffer fails.
			for (ProductionProcessBuffer buffer : uhfMonitorMgr.getProductionProcessBuffers(currentPlant.getID())) {
				long bufferID = buffer.getID();
				// Makes three server calls per buffer, all keyed by the buffer's ID.
				monitors.add(new ProductionProcessBufferMonitor(buffer, uhfMonitorMgr.getNumberOfPieces(bufferID),
						uhfMonitorMgr.getBufferSizeTrend(bufferID), uhfMonitorMgr.getReaderStatus(bufferID)));
			}
		} catch (Exception ex) {
			// Shows errors on the page instead of letting bean creation fail.
			Utils.handleException("Exception on BufferViewController initialization ", ex,
					Faces.getContext(), FacesMessage.SEVERITY_FATAL);
		}
	}

	public List<ProductionProcessBufferMonitor> getMonitors() {
		return monitors;
	}

	/**
	 * Hands the buffer on to the details view through the flash.
	 */
	public String showDetails(ProductionProcessBufferMonitor monitor) {
		// The flash keeps the ID across the redirect that the faces-redirect outcome triggers.
		Faces.getFlash().put(Constants.KEY_PRODUCTION_PROCESS_BUFFER_ID, monitor.getProductionProcessBuffer().getID());
		return UtilsController.navigateRedirect("/pages/bufferdetailsview");
	}
}
