/*
 * Display model for one production-process buffer: its piece count, reader status and a PrimeFaces
 * line chart of the buffer-size trend. The constructor builds the chart once from the trend
 * values. The builder turns times in "dd/MM/yyyy HH:mm" form into chart timestamps. It skips
 * entries whose time is not a valid date and tracks the largest value to scale the Y axis. The
 * X-axis bounds come from the first and twenty-fourth entries. Formatting the piece count needs an
 * active FacesContext.
 */
package obvatia.uhfmonitor.model;

import obvatia.bl.scan.ProductionProcessBuffer;
import obvatia.dto.uhf.BufferSizeTrendGraphValueDTO;
import obvatia.uhfmonitor.util.Utils;

import jakarta.faces.application.FacesMessage;
import jakarta.faces.context.FacesContext;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.omnifaces.util.Faces;
import org.primefaces.model.chart.Axis;
import org.primefaces.model.chart.AxisType;
import org.primefaces.model.chart.DateAxis;
import org.primefaces.model.chart.LineChartModel;
import org.primefaces.model.chart.LineChartSeries;

public class ProductionProcessBufferMonitor implements Serializable {
    private ProductionProcessBuffer productionProcessBuffer;
    private int noOfPieces;
    private LineChartModel lineModel;
    private int readerStatus;

    public ProductionProcessBufferMonitor(ProductionProcessBuffer productionProcessBuffer, int noOfPieces, List<BufferSizeTrendGraphValueDTO> graphValues, int readerStatus) {
        this.productionProcessBuffer = productionProcessBuffer;
        this.noOfPieces  = noOfPieces;
        this.readerStatus = readerStatus;
        // The chart is built only once, here. Later changes to the trend data are not reflected
        // unless setLineModel replaces the model.
        this.lineModel = initLinearModel(graphValues);
    }

    public ProductionProcessBuffer getProductionProcessBuffer() {
        return productionProcessBuffer;
    }

    public void setProductionProcessBuffer(ProductionProcessBuffer productionProcessBuffer) {
        this.productionProcessBuffer = productionProcessBuffer;
    }

    public LineChartModel getLineModel() {
        return lineModel;
    }

    public void setLineModel(LineChartModel lineModel) {
        this.lineModel = lineModel;
    }

    public int getNoOfPieces() {
        return noOfPieces;
    }

    public String getFormattedNoOfPieces() {
        // The locale comes from the current view root, so this call fails outside a JSF request.
        // Grouping turns 12345 into "12,345" in an English locale and "12.345" in a German one.
        NumberFormat nf = NumberFormat.getInstance(FacesContext.getCurrentInstance().getViewRoot().getLocale());
        nf.setGroupingUsed(true);
        nf.setParseIntegerOnly(true);
        return nf.format(noOfPieces);
    }

    public void setNoOfPieces(int noOfPieces) {
        this.noOfPieces = noOfPieces;
    }

    public int getReaderStatus() {
        return readerStatus;
    }

    public void setReaderStatus(int readerStatus) {
        this.readerStatus = readerStatus;
    }

    private LineChartModel initLinearModel(List<BufferSizeTrendGraphValueDTO> graphValues) {

        if(graphValues == null || graphValues.isEmpty()) {
            // With an identity step, Stream.iterate repeats one DTO instance, so all 24 entries
            // are the same object. Twenty-four entries let the later read of index 23 succeed. Any
            // list passed in also needs at least 24 entries for that read.
            graphValues = Stream.iterate(new BufferSizeTrendGraphValueDTO(), i -> i)
                    .limit(24)
                    .collect(Collectors.toCollection(ArrayList::new));
        }

        LineChartModel model = new LineChartModel();

        model.setTitle(" ");
        // A single hex colour, with no leading "#", sets the colour of the chart's only series.
        model.setSeriesColors("33AFDE");
        createLineChartSeries(graphValues, model);

        return model;
    }

    private void setupYAxis(LineChartModel model, int maxValue) {
        Axis yAxis = model.getAxis(AxisType.Y);
        // A peak below 20 fixes the top at 35, so a peak of 10 shows a 35-high axis. A peak of 50
        // gives 51, which leaves one unit of headroom. A minimum of -1 keeps zero values just
        // above the bottom edge.
        yAxis.setMax(maxValue < 20 ? 35 : maxValue+1);
        yAxis.setMin(-1);
    }

    private void setupXAxis(LineChartModel model, String minTime, String maxTime) {
        // "time" is the axis label. The tick format shows only hours and minutes, for example
        // 14:05.
        DateAxis xAxis = new DateAxis("time");
        xAxis.setMin(minTime);
        xAxis.setMax(maxTime);
        xAxis.setTickFormat("%H:%M");
        model.getAxes().put(AxisType.X, xAxis);

    }

    private void createLineChartSeries(List<BufferSizeTrendGraphValueDTO> graphValues, LineChartModel model) {

        LineChartSeries series = new LineChartSeries();
        series.setLabel(" ");
        series.setSmoothLine(true);
        series.setFill(true);

        // parser for the graph value dates
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        // The maximum starts at 0, so an all-zero or all-negative series leaves it at 0 and the Y
        // axis at 35.
        int maxValue = 0;

        try {
            for (int i=0 ; i < graphValues.size() ; i++) {
                // values whose time is not a valid date are left out of the series
                // parser for displaying dates on chart axis
                if(isDateValid(graphValues.get(i).getTime()))
                    series.set(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(sdf.parse(graphValues.get(i).getTime())), graphValues.get(i).getValue());
                // The maximum counts every entry, including entries whose time was invalid and
                // were kept out of the series.
                if( maxValue < graphValues.get(i).getValue())
                    maxValue = graphValues.get(i).getValue();
            }
            // Index 0 and index 23 are read as the time range. They are assumed to be the earliest
            // and latest of 24 points.
            String time = graphValues.get(0).getTime();
            String time23 = graphValues.get(23).getTime();

            // If either end fails strict validation, no DateAxis is installed and the chart keeps
            // its default X axis.
            if(isDateValid(time) && isDateValid(time23)) {
            setupXAxis(model,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(sdf.parse(time)),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(sdf.parse(time23)));
            }
            // The Y axis is set after the loop because it needs the final maximum.
            setupYAxis(model, maxValue);

        } catch (ParseException ex) {
            // A parse failure here also skips the Y-axis setup. The series gathered so far is
            // still added below.
            Utils.handleException("Exception on createLineChartSeries ", ex, Faces.getContext(), FacesMessage.SEVERITY_FATAL);
        }

        model.setResetAxesOnResize(false);
        model.addSeries(series);
        // PrimeFaces calls a client-side JavaScript function with this name to adjust the chart
        // options before rendering.
        model.setExtender("bufferChartExtender");
    }

    /**
     * Strict parsing rejects field values that are out of range, such as day 31 in a 30-day month
     * or hour 25. Lenient parsing would roll those over into the next month or day.
     */
    private boolean isDateValid(String date) {
        boolean valid = true;
        try {
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            df.setLenient(false);
            df.parse(date);
        } catch (ParseException e) {
            valid = false;
        }

        return valid;
    }


}
