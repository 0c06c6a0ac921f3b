/*
 * Builds ProductionProcessBufferMonitor charts from one day of hourly buffer sizes and checks the
 * line model it returns. The Y range follows the peak value. The X axis is a date axis running
 * from the first to the last time, with one point per value. The tests also cover times that
 * cannot be parsed and a trend with no values at all.
 */
package obvatia.uhfmonitor.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.scan.ProductionProcessBuffer;
import obvatia.dto.uhf.BufferSizeTrendGraphValueDTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.primefaces.model.chart.AxisType;
import org.primefaces.model.chart.DateAxis;
import org.primefaces.model.chart.LineChartModel;

class ProductionProcessBufferMonitorTest {

    /**
     * Gives 24 values, one per hour, all 1 except hour 5, which gets peak. For example, chart(7,
     * "14/12/2026") runs from "14/12/2026 00:00" to "14/12/2026 23:00".
     */
    private static LineChartModel chart(int peak, String day) {
        List<BufferSizeTrendGraphValueDTO> trend = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            trend.add(new BufferSizeTrendGraphValueDTO(String.format("%s %02d:00", day, hour), hour == 5 ? peak : 1));
        }
        return new ProductionProcessBufferMonitor(new ProductionProcessBuffer(1, "B", true), 1, trend, 0).getLineModel();
    }

    @Test
    void axesFollowThePeakAndTheTimes() {
        LineChartModel chart = chart(7, "14/12/2026");
        // A peak of 7 gives a Y maximum of 35 and a minimum of -1, while a peak of 50 gives 51, as
        // the last assertion checks. The two cases pin both sides of the axis rule.
        assertEquals(35, chart.getAxis(AxisType.Y).getMax());
        assertEquals(-1, chart.getAxis(AxisType.Y).getMin());
        DateAxis xAxis = (DateAxis) chart.getAxis(AxisType.X);
        // Times come in as dd/MM/yyyy HH:mm, but the axis limits are expected as yyyy-MM-dd HH:mm,
        // taken from the first and last entries of the trend.
        assertEquals("2026-12-14 00:00", xAxis.getMin());
        assertEquals("2026-12-14 23:00", xAxis.getMax());
        assertEquals(24, chart.getSeries().get(0).getData().size());

        assertEquals(51, chart(50, "14/12/2026").getAxis(AxisType.Y).getMax());
    }

    @Test
    void unparsableTimesLeaveTheTimeAxisAndThePointsOut() {
        // 31/02/2026 is not a real date, so no time parses. The X axis must then not be a DateAxis
        // and the series stays empty. The Y maximum still follows the peak (51 for 50), so it does
        // not depend on parsing.
        LineChartModel chart = chart(50, "31/02/2026");
        assertFalse(chart.getAxis(AxisType.X) instanceof DateAxis);
        assertTrue(chart.getSeries().get(0).getData().isEmpty());
        assertEquals(51, chart.getAxis(AxisType.Y).getMax());

        // With no trend at all, the Y maximum falls back to 35, the same as for a peak of 7.
        LineChartModel empty = new ProductionProcessBufferMonitor(new ProductionProcessBuffer(1, "B", true), 0, List.of(), 0).getLineModel();
        assertEquals(35, empty.getAxis(AxisType.Y).getMax());
    }
}
