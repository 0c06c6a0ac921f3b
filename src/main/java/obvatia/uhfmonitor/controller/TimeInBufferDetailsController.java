/*
 * Backs a view-scoped page that charts how many pieces spent how long in one production buffer, as
 * a bar chart in hours or in days. On construction it reads the buffer ID from the session, loads
 * the bucketed counts from the UHF monitor manager, then builds the chart model from that list.
 * Every filter or view change repeats the same two steps: reload the list, then rebuild the chart.
 * Failures are reported as fatal Faces messages instead of being rethrown.
 */
package obvatia.uhfmonitor.controller;

import obvatia.dto.uhf.FilterOptionsMonitorSelectionDTO;
import obvatia.dto.uhf.TimeInBufferGraphDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.uhfmonitor.model.FilterCriteriaModel;
import obvatia.uhfmonitor.util.Utils;

import jakarta.annotation.PostConstruct;
import jakarta.faces.application.FacesMessage;
import jakarta.faces.event.AjaxBehaviorEvent;
import jakarta.faces.view.ViewScoped;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.util.List;

import org.omnifaces.util.Faces;
import org.primefaces.model.chart.Axis;
import org.primefaces.model.chart.AxisType;
import org.primefaces.model.chart.BarChartModel;
import org.primefaces.model.chart.ChartSeries;

@Named
@ViewScoped
public class TimeInBufferDetailsController extends AbstractDashboardController {

	public final static int VIEW_HOURS = 1;
	public final static int VIEW_DAYS = 2;

	@Inject
	private FilterCriteriaController filterCriteriaController;
	@Inject
	private FilterCriteriaModel filterCriteriaModel;

	/**
	 * Bars from the last successful load. The chart builder reads it, so it must be loaded before
	 * any rebuild.
	 */
	private List<TimeInBufferGraphDTO> timeInBufferGraphValue;

	private long productionProcessBufferID;

	private BarChartModel timeInBufferModel;

	/**
	 * Holds VIEW_HOURS or VIEW_DAYS. isHoursView treats any value other than VIEW_HOURS as the
	 * days view.
	 */
	private int view = VIEW_HOURS;

	@PostConstruct
	public void postConstruct() {
		try {
			initPlant();

			// The session attribute is unboxed to a primitive long. If it is absent, the cast
			// throws and the catch below reports it, leaving the chart model null.
			productionProcessBufferID = (long) Utils.getAndSetSessionAttribute("productionProcessBufferID");

			// Load must run before building, since the builder iterates timeInBufferGraphValue.
			loadTimeInBufferInfo();
			initTimeInBufferChartModel();
		} catch (Exception ex) {
			Utils.handleException("Exception on TimeInBufferDetailsController initialization ", ex,
					Faces.getContext(), FacesMessage.SEVERITY_FATAL);
		}

	}

	/**
	 * Replaces the model on every call rather than updating it, so stale series never pile up.
	 */
	private void initTimeInBufferChartModel() {
		timeInBufferModel = new BarChartModel();

		timeInBufferModel.setTitle(" ");
		// Hex colour without a leading hash, applied to the single series.
		timeInBufferModel.setSeriesColors("33AFDE");

		// Both values of a tip go through %d. The first is wrapped in a hidden span, so only the
		// second number shows.
		timeInBufferModel.setDatatipFormat("<span style='display:none;'>R$ %d</span><span >%d</span>");

		ChartSeries series = new ChartSeries();

		for (int i = 0; i < timeInBufferGraphValue.size(); i++) {
			// The hours view asks Utils for a per-index unit label, so the order of the list
			// matters there. The days view uses one translated label for every bar: a DTO with
			// duration 3 and quantity 12 becomes the category "3 " plus the days label, with value
			// 12.
			String lblDaysHours = isHoursView() ? Utils.getHoursOrMinutesBasedOnIndex(i) : Utils.translate("lblDays");
			series.set(timeInBufferGraphValue.get(i).getXAxisDuration() + " " + lblDaysHours,
					timeInBufferGraphValue.get(i).getQuantity());
		}

		timeInBufferModel.addSeries(series);
		Axis xAxis = timeInBufferModel.getAxis(AxisType.X);
		xAxis.setLabel(Utils.translate("titleDuration"));
		Axis yAxis = timeInBufferModel.getAxis(AxisType.Y);
		yAxis.setLabel(Utils.translate("titlePieces"));

		// Names a client-side chart extender function that the page must define.
		timeInBufferModel.setExtender("chartExtender");

	}

	private void loadTimeInBufferInfo() throws ServerArchipelException {
		// Each filter left unset is sent as -1.
		long productGroupID = filterCriteriaModel.getProductGroup() != null
				? filterCriteriaModel.getProductGroup().getID()
				: -1;
		long productID = filterCriteriaModel.getProduct() != null ? filterCriteriaModel.getProduct().getID() : -1;
		long sizeDefinitionID = filterCriteriaModel.getSizeDefinition() != null
				? filterCriteriaModel.getSizeDefinition().getID()
				: -1;
		long customerID = filterCriteriaModel.getCustomer() != null ? filterCriteriaModel.getCustomer().getID() : -1;

		// The last argument is true only in the days view, so the server buckets by day; switching
		// the view therefore needs a fresh query.
		timeInBufferGraphValue = Utils.getProxy().getUhfMonitorMgr()
				.findTimeInBufferGraphValuesForProductionProcessBuffer(currentPlant.getID(), productionProcessBufferID,
						new FilterOptionsMonitorSelectionDTO(productGroupID, productID, sizeDefinitionID, customerID),
						!isHoursView());
	}
	
	/**
	 * Called after view changes. If loading throws, the rebuild is skipped and the previous chart
	 * stays on screen.
	 */
	public void changeGraphView() {
		try {
			loadTimeInBufferInfo();
			initTimeInBufferChartModel();
		} catch (Exception ex) {
			Utils.handleException("Exception on changeGraphView ",
					ex, Faces.getContext(), FacesMessage.SEVERITY_FATAL);
		}
	}

	public FilterCriteriaController getFilterCriteriaController() {
		return filterCriteriaController;
	}

	public void setFilterCriteriaController(FilterCriteriaController filterCriteriaController) {
		this.filterCriteriaController = filterCriteriaController;
	}

	public FilterCriteriaModel getFilterCriteriaModel() {
		return filterCriteriaModel;
	}

	public void setFilterCriteriaModel(FilterCriteriaModel filterCriteriaModel) {
		this.filterCriteriaModel = filterCriteriaModel;
	}

	public long getProductionProcessBufferID() {
		return productionProcessBufferID;
	}

	public void setProductionProcessBufferID(long productionProcessBufferID) {
		this.productionProcessBufferID = productionProcessBufferID;
	}

	public List<TimeInBufferGraphDTO> getTimeInBufferGraphValue() {
		return timeInBufferGraphValue;
	}

	public void setTimeInBufferGraphValue(List<TimeInBufferGraphDTO> timeInBufferGraphValue) {
		this.timeInBufferGraphValue = timeInBufferGraphValue;
	}

	public BarChartModel getTimeInBufferModel() {
		return timeInBufferModel;
	}

	public void setTimeInBufferModel(BarChartModel timeInBufferModel) {
		this.timeInBufferModel = timeInBufferModel;
	}

	public int getView() {
		return view;
	}

	public void setView(int view) {
		this.view = view;
	}

	public void productGroupSelectionChanged(AjaxBehaviorEvent event) {
		try {
			// Delegates first, so the shared filter controller has finished before the reload
			// reads filterCriteriaModel.
			filterCriteriaController.productGroupSelectionChanged(event);
			loadTimeInBufferInfo();
			initTimeInBufferChartModel();
		} catch (Exception ex) {
			Utils.handleException("Exception on productGroupSelectionChanged ", ex,
					Faces.getContext(), FacesMessage.SEVERITY_FATAL);
		}

	}

	public void productSelectionChanged(AjaxBehaviorEvent event) {
		try {
			filterCriteriaController.productSelectionChanged(event);
			loadTimeInBufferInfo();
			initTimeInBufferChartModel();
		} catch (Exception ex) {
			Utils.handleException("Exception on productSelectionChanged ", ex,
					Faces.getContext(), FacesMessage.SEVERITY_FATAL);
		}
	}

	public void sizeSelectionChanged(AjaxBehaviorEvent event) {
		try {
			filterCriteriaController.sizeSelectionChanged(event);
			loadTimeInBufferInfo();
			initTimeInBufferChartModel();
		} catch (Exception ex) {
			Utils.handleException("Exception on sizeSelectionChanged ", ex,
					Faces.getContext(), FacesMessage.SEVERITY_FATAL);
		}
	}

	/**
	 * Unlike the other selection handlers, nothing is delegated; the reload just reads the
	 * customer already bound into filterCriteriaModel.
	 */
	public void customerSelectionChanged() {
		try {
			loadTimeInBufferInfo();
			initTimeInBufferChartModel();
		} catch (Exception ex) {
			Utils.handleException("Exception on customerSelectionChanged ", ex,
					Faces.getContext(), FacesMessage.SEVERITY_FATAL);
		}
	}

	public void clearFields() {
		try {
			// Filters are reset before reloading so the chart reflects the unfiltered data.
			filterCriteriaController.clearFields();
			loadTimeInBufferInfo();
			initTimeInBufferChartModel();
		} catch (Exception ex) {
			Utils.handleException("Exception on clearFields ", ex,
					Faces.getContext(), FacesMessage.SEVERITY_FATAL);
		}

	}

	@Override
	public boolean isBackButtonVisible() {
		return true;
	}

	private boolean isHoursView() {
		return view == VIEW_HOURS;
	}

}
