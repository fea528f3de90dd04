package patriarch.familytasks.mvp.model;

/**
 * Pairs a sign date string with one numeric chart value, set and read through plain accessors.
 */
public class ChartDataModel {
    private String SignDate;
    private double ChartValue;

    public void setSignDate(String signDate) {
        SignDate = signDate;
    }

    public String getSignDate() {
        return SignDate;
    }

    public void setChartValue(double chartValue) {
        ChartValue = chartValue;
    }

    public double getChartValue() {
        return ChartValue;
    }
}
