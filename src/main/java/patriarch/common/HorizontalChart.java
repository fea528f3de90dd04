/*
 * Draws a horizontal bar chart: one row per label in eventText, each with a faint bar for the
 * matching monthCountRightList value and a coloured bar for the matching monthCountList value,
 * both scaled by max, over an x-axis split into five dashed grid columns. Callers set labels,
 * values and the scale through setEventText, SetDate, setRightMax and setMax. onDraw reads all
 * three lists by the same row index, so both value lists need at least as many entries as there
 * are labels. setMax rounds the scale so that it divides into five whole tick steps, and the
 * isRefresh flag is only stored and returned.
 */
package patriarch.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;

public class HorizontalChart extends View {

    private Resources resources;
    private List<String> eventText = new ArrayList<>();
    private Paint paint, paint_font, mPaint;
    /**
     * max is the divisor that turns a value into bar length; it stays 0 until setMax is called.
     */
    private int color_font = Color.rgb(51, 51, 51), max;
    private ArrayList<Float> monthCountList = new ArrayList<>();
    private ArrayList<Integer> monthCountRightList = new ArrayList<>();
    private int color_line = Color.rgb(230, 230, 230);
    private int totalCount = 550;
    private Path mPath;
    private Paint paintCommon = new Paint();
    private RectF rectCommon = new RectF();
    private boolean isRefresh = false; //是否刷新数据
    private int lineMax = 0; //轴上最大数值(上调为5、10或10的倍数)

    public boolean isRefresh(){
        return isRefresh;
    }

    public void setRefresh(boolean isRefresh){
        this.isRefresh = isRefresh;
    }

    public void setMax(int max) {
        // Rounds the scale up: 0 to 5 become 5, 6 to 10 become 10, and larger values move up to
        // the next multiple of 10, so for non-negative input lineMax / 5 is always a whole step.
        if(max >= 0 && max <= 5){
            max = 5;
        } else if(max > 5 && max <= 10){
            max = 10;
        } else {
            if(max % 10 != 0){
                // max / 10 is integer division, so 23 gives 2 and the scale becomes 10 + 20 = 30;
                // exact multiples such as 40 skip this line.
                max = (int) (10 + (Math.floor(max / 10) * 10));
            }
        }

        this.max = max;
        lineMax = max;
    }

    /**
     * Every constructor ends in init, so the paints and path exist before the first draw.
     */
    public HorizontalChart(Context context) {
        super(context);
        init();
    }

    public HorizontalChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HorizontalChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        resources = getContext().getResources();
        paint = new Paint();
        paint.setColor(color_line);

        paint_font = new Paint();
        paint_font.setColor(Color.BLACK);
        paint_font.setTextSize(2.1311667E9F);
        paint_font.setAntiAlias(true);
        paint_font.setTextAlign(Paint.Align.CENTER);

        mPaint = new Paint();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#dddddd"));
        mPaint.setStrokeWidth(2);
        // Dashes of 10 px drawn and 10 px skipped, used for the vertical grid lines.
        mPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        mPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions go through measureHeight: EXACTLY and AT_MOST take the spec size, while
        // UNSPECIFIED takes the view's current height.
        int height = measureHeight(heightMeasureSpec);
        int width = measureHeight(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = getHeight();
                break;
        }
        return result;
    }

    public void SetDate(List<Float> monthCount) {
        monthCountList.clear();
        // Copies the values into the view's own list, while setEventText and setRightMax keep the
        // caller's list itself.
        monthCountList.addAll(monthCount);
    }

    public void setEventText(List<String> event) {
        eventText = event;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //总宽高
        int width_all = getWidth();
        // hShade_left, the y-axis position, is 15% of the width, and the plot span is 78%: a 1000
        // px view gives 150 and 780.
        int height_all = getHeight();
        //左边空白宽度
        int hShade_left = (int) (width_all * 0.15);

        //图形部分总宽度
        int width = (int) (width_all * 0.78);

        Paint.FontMetrics metrics = paint_font.getFontMetrics();
        float bottom = metrics.bottom;
        float top = metrics.top;

        // width1 is the label's left x and width2 a 1 dp offset; the row height width3 splits the
        // height, less two dp12 margins, into five rows, e.g. (500 - 2 * 25) / 5 = 90 px when dp12
        // is 25 px.
        float width1 = resources.getDimension(R.dimen.dp15);
        float width2 = resources.getDimension(R.dimen.dp1);

        //X轴高度5等分比例
        float width3 = (getHeight() - resources.getDimension(R.dimen.dp12) * 2) / 5.0f;
        float width13 = resources.getDimension(R.dimen.dp80);
        // width4, width6 and width19 hold the same span, the view width minus dp80 and two dp20:
        // width6 scales bars, width19 places the max label and last grid line, and width4 spaces
        // the ticks.
        float width4 = getWidth() - resources.getDimension(R.dimen.dp80) - resources.getDimension(R.dimen.dp20) - resources.getDimension(R.dimen.dp20);

        float width6 = getWidth() - resources.getDimension(R.dimen.dp80) - resources.getDimension(R.dimen.dp20) - resources.getDimension(R.dimen.dp20);
        float width19 = getWidth() - resources.getDimension(R.dimen.dp80) - resources.getDimension(R.dimen.dp20) - resources.getDimension(R.dimen.dp20);

        for (int i = 0; i < eventText.size(); i++) {
            //每条X轴上标签文字
            paintCommon.reset();
            paintCommon.setAntiAlias(true);
            paintCommon.setColor(Color.parseColor("#FF999999"));
            paintCommon.setTextSize(resources.getDimension(R.dimen.dp14));
            paintCommon.setTextAlign(Paint.Align.LEFT);

            String text = eventText.get(i);
            // Each label sits dp15 from the left, with its baseline half a row plus 2 dp below the
            // top of row i.
            canvas.drawText(text, width1, width2 + width3 / 2.0f + resources.getDimension(R.dimen.dp1) + width3 * i, paintCommon);

            /** 画y轴、x轴及刻度0 */
            if(i == 0) {
                // Axes and the 0 tick are drawn once, while the first row is handled: the y-axis
                // at hShade_left, the x-axis 60 px above the bottom, and tick labels 25 px above
                // the bottom.
                canvas.drawLine(hShade_left + width * 0 / 10, 0, hShade_left + width * 0 / 10, height_all - 10 , paintCommon);
                canvas.drawLine(hShade_left + width * 0 / 10, height_all - 60, width_all - 60, height_all - 60, paintCommon);
                canvas.drawText(String.valueOf(0), hShade_left + width * 0 / 10, height_all - 25, paintCommon);
            }

            if (monthCountList.size() >= 0) {
            /**
             * x轴最大值
             */
                String string10 = lineMax + "";
                // The rounded maximum is labelled 20 px left of the last grid line, which sits
                // width19 to the right of the y-axis; these axis items are redrawn at the same
                // positions for every row.
                canvas.drawText(string10, hShade_left + width * 0 / 10 - 20 + width19,
                         height_all - 25, paintCommon);

                //大浅灰竖线
                canvas.drawLine(hShade_left + width * 0 / 10 + width19, 0, hShade_left + width * 0 / 10 + width19, height_all - 60, mPaint);

                //x轴刻度值
                int wb = (int) (width4 / 5);

                // Four inner ticks sit at fifths of width4 and are labelled yz * kt; with lineMax
                // 30, yz is 6 and the labels read 6, 12, 18, 24.
                int yz = lineMax / 5;

                for (int kt = 1; kt < 5; kt++) {
                    String string1 = yz * kt + "";
                    canvas.drawText(string1, hShade_left + wb * kt - 20, height_all - 25, paintCommon);
                    canvas.drawLine(hShade_left + wb * kt, 0, hShade_left + wb * kt, height_all - 60, mPaint);
                }

                rectCommon.left = hShade_left + width * 0 / 10 + width2;
                rectCommon.top = width2 + width3 / 2.0f + resources.getDimension(R.dimen.dp5) + width3 * i - resources.getDimension(R.dimen.dp17);
                // Background bar: its length is the right-list value over max times width6, e.g.
                // 15 / 30 * 600 = 300 px; the top is the row offset plus dp5 minus dp17, and the
                // bar is dp15 tall.
                rectCommon.right = hShade_left + width * 0 / 10 + monthCountRightList.get(i) / (float) max * width6;
                rectCommon.bottom = width2 + width3 / 2.0f + resources.getDimension(R.dimen.dp5) + width3 * i - resources.getDimension(R.dimen.dp17) + resources.getDimension(R.dimen.dp15);
                //在指定位置绘制矩形
                paintCommon.reset();
                paintCommon.setAntiAlias(true);
                paintCommon.setColor(Color.parseColor("#BFC6E8"));
                // Alpha 30 of 255 makes this bar faint, so the coloured value bar drawn over it
                // next stands out.
                paintCommon.setAlpha(30);
                paintCommon.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(rectCommon,0, 0, paintCommon);

                if (max >= 0) {
                    //start 数据绘制
                    rectCommon.left = hShade_left + width * 0 / 10 + width2;
                    rectCommon.top = width2 + width3 / 2.0f + resources.getDimension(R.dimen.dp5) + width3 * i - resources.getDimension(R.dimen.dp17);
                    // Value bar: same geometry as the background bar, but its length comes from
                    // monthCountList, so it covers part of the faint bar when its value is
                    // smaller.
                    rectCommon.right = hShade_left + width * 0 / 10 + monthCountList.get(i) / (float) max * width6;
                    rectCommon.bottom = width2 + width3 / 2.0f + resources.getDimension(R.dimen.dp5) + width3 * i - resources.getDimension(R.dimen.dp17) + resources.getDimension(R.dimen.dp15);
                    //在指定位置绘制矩形
                    paintCommon.reset();
                    paintCommon.setAntiAlias(true);
                    paintCommon.setStyle(Paint.Style.FILL);
                    // Only rows 0 to 4 get a colour; later rows keep the default black of the
                    // reset paint.
                    if(i == 0){
                        paintCommon.setColor(Color.parseColor("#FFEE8696"));
                    }
                    if(i == 1){
                        paintCommon.setColor(Color.parseColor("#FFF0BF34"));
                    }

                    if(i == 2){
                        paintCommon.setColor(Color.parseColor("#FF98B63E"));
                    }

                    if(i == 3){
                        paintCommon.setColor(Color.parseColor("#FFB98EEB"));
                    }

                    if(i == 4){
                        paintCommon.setColor(Color.parseColor("#FF5DCFDC"));
                    }

                    canvas.drawRoundRect(rectCommon,0, 0, paintCommon);
                    //end 数据绘制

                    if (monthCountList.get(i).intValue() >= 0) {
                        if (i == 0) {
                            paintCommon.setColor(Color.parseColor("#FFEE8696"));
                        }

                        if (i == 1) {
                            paintCommon.setColor(Color.parseColor("#FFF0BF34"));
                        }

                        if (i == 2) {
                            paintCommon.setColor(Color.parseColor("#FF98B63E"));
                        }

                        if (i == 3) {
                            paintCommon.setColor(Color.parseColor("#FFB98EEB"));
                        }

                        if (i == 4) {
                            paintCommon.setColor(Color.parseColor("#FF5DCFDC"));
                        }
                        paintCommon.setTextSize(resources.getDimension(R.dimen.dp14));
                        paintCommon.setTextAlign(Paint.Align.LEFT);

                        paintCommon.setTextSize(resources.getDimension(R.dimen.dp18));
                        // widthH is measured at this dp18 size, so the black right-list number
                        // drawn next starts 2 px after the coloured "n/" text; e.g. value 12 and
                        // right value 20 show as "12/" then "20".
                        float widthH = paintCommon.measureText(monthCountList.get(i).intValue() + "/");
                        // The value text starts 10 px right of the last grid line (width19 - 20 +
                        // 30), on the row's baseline.
                        canvas.drawText(String.valueOf(monthCountList.get(i).intValue() + "/"), hShade_left + width * 0 / 10 - 20 + width19 + 30, width2 + width3 / 2.0f + resources.getDimension(R.dimen.dp5) + width3 * i, paintCommon);

                        paintCommon.reset();
                        paintCommon.setAntiAlias(true);
                        paintCommon.setStyle(Paint.Style.FILL);
                        paintCommon.setColor(Color.parseColor("#000000"));
                        paintCommon.setTextSize(resources.getDimension(R.dimen.dp12));

                        canvas.drawText("" + String.valueOf(monthCountRightList.get(i)), hShade_left + width * 0 / 10 - 20 + width19 + 30 + widthH + 2, width2 + width3 / 2.0f + resources.getDimension(R.dimen.dp5) + width3 * i, paintCommon);

                        paintCommon.reset();
                        paintCommon.setAntiAlias(true);
                        paintCommon.setStyle(Paint.Style.FILL);
                        paintCommon.setColor(Color.parseColor("#FF999999"));
                        paintCommon.setTextSize(resources.getDimension(R.dimen.dp14));
                        // The unit caption goes below the value column at the height of the x-axis
                        // labels and is drawn again for each row with a non-negative value.
                        canvas.drawText("共计/个", hShade_left + width * 0 / 10 + width19 + resources.getDimension(R.dimen.dp17), height_all - 25, paintCommon);
                    }

                }

            }

        }

    }

    public void setRightMax(ArrayList<Integer> list) {
        // Keeps the caller's list; onDraw reads entry i for every label row, so it needs as many
        // entries as eventText.
        monthCountRightList = list;
    }

}
