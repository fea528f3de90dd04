/*
 * Renders a list of dated values as a single green line on a chart, one point per model. init
 * styles the legend, description and axes. It then either builds the data through generateDataLine
 * or clears the data so that the no-data text shows. Point x positions are list indices, which the
 * x-axis formatter maps back to each model's sign date.
 */
package patriarch.familytasks.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.eldevio.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;

import patriarch.familytasks.mvp.model.ChartDataModel;

public class LineChartUtils {
    private LineChartUtils() {
    }

    /**
     * chartDataModels is final because the label formatter keeps reading it after init returns, so
     * later changes to the list alter the labels.
     */
    public static void init(final ArrayList<ChartDataModel> chartDataModels, LineChart chart) {
        if (chartDataModels != null && chartDataModels.size() > 0) {
            ArrayList<Double> vals = new ArrayList<>();
            for (ChartDataModel data : chartDataModels) {
                vals.add(data.getChartValue());
            }

            chart.getLegend().setEnabled(false);
            Description description = new Description();
            description.setEnabled(false);
            chart.setDescription(description);
            chart.setNoDataText("暂无统计数据");
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            // Caps the x labels at seven; with three models, for example, three labels are
            // requested.
            if (chartDataModels.size() >= 7) {
                xAxis.setLabelCount(7, false);
            } else {
                xAxis.setLabelCount(chartDataModels.size(), false);
            }
            xAxis.setAxisLineColor(Color.parseColor("#E3E3E3"));
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // x values are point indices; truncation turns 2.6 into 2, and anything below
                    // 0 or past the last index gets a blank label.
                    int pos = (int) value;
                    if (pos < 0) {
                        return "";
                    }
                    if (pos <= chartDataModels.size() - 1) {
                        return DateUtils.getConversionTime(chartDataModels.get(pos).getSignDate(), "MM/dd");
                    } else {
                        return "";
                    }
                }
            });

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setLabelCount(7, false);
            leftAxis.setAxisMinimum(0);
            leftAxis.setAxisLineColor(Color.TRANSPARENT);
            // Always true here, because vals holds one value per model of a non-empty list.
            if (vals.size() > 0) {
                // Adds headroom above the peak: with a largest value of 9, maxVal is 10, the grid
                // step is 2 and the axis tops out at 12.
                double maxVal = Collections.max(vals) + 1;
                double granularity = maxVal / 5;
                double maxY = maxVal + granularity;
                leftAxis.setAxisMaximum((float) maxY);
                leftAxis.setGranularity((float) granularity);
            }

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setEnabled(false);

            LineData mLineData = generateDataLine(chartDataModels);
            chart.setData(mLineData);
            chart.animateX(750);
        } else {
            chart.getLegend().setEnabled(false);

            Description description = new Description();
            description.setEnabled(false);
            chart.setDescription(description);

            chart.setNoDataText("暂无统计数据");
            chart.setNoDataTextColor(Color.parseColor("#999999"));
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            xAxis.setLabelCount(7, false);
            xAxis.setAxisLineColor(Color.parseColor("#E3E3E3"));

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setLabelCount(7, false);
            leftAxis.setAxisMinimum(0);
            leftAxis.setAxisLineColor(Color.TRANSPARENT);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setEnabled(false);

            // Null data makes the chart draw the grey no-data text set above instead of a plot.
            chart.setData(null);
            chart.animateX(750);
        }
    }


    private static LineData generateDataLine(ArrayList<ChartDataModel> chartDataModels) {

        ArrayList<Entry> values1 = new ArrayList<Entry>();

        for (int i = 0; i < chartDataModels.size(); i++) {
            ChartDataModel chartDataModel = chartDataModels.get(i);
            // Index i becomes the x value so the x-axis formatter can look up the same model's
            // date.
            values1.add(new Entry(i, (float) chartDataModel.getChartValue()));
        }

        LineDataSet d1 = new LineDataSet(values1, "");
        d1.setLineWidth(2.5f);
        d1.setCircleRadius(2.5f);
        d1.setHighLightColor(Color.rgb(244, 117, 117));
        d1.setHighlightEnabled(false);
        d1.setColor(Color.parseColor("#5AC46C"));
        d1.setCircleColor(Color.parseColor("#5AC46C"));
        d1.setDrawValues(false);

        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(d1);

        return new LineData(sets);
    }


}
