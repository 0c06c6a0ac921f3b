// Extenders that the chart models name: jqPlot options applied before each chart is drawn.
function chartExtender() {
    this.cfg.seriesDefaults.pointLabels = {show: true};
    this.cfg.axes.xaxis.tickOptions = {angle: -45};
    this.cfg.axes.xaxis.tickRenderer = $.jqplot.CanvasAxisTickRenderer;
}

function bufferChartExtender() {
    this.cfg.grid = {background: 'transparent', shadow: false};
    this.cfg.seriesDefaults.showMarker = false;
}
