/*
 * Builds two small views in code instead of from XML: a grey caption centred in a full-width
 * strip, and a three-column grid. Both methods are static, need only a Context, and return a view
 * with no parent, which the caller must add to a container.
 */
package patriarch.more;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import patriarch.common.myview.MyGridView;

/***
 *动态设置布局等组件
 */
public class IncludeViewLayoutActivity {
    public IncludeViewLayoutActivity()
    {

    }
    //创建居中的时间标题
    public static View setTitleTime(Context context,String strTime){
        LinearLayout linearLayout = new LinearLayout(context);
        // Height 45 and the 10 top and bottom margins are raw pixels, because LayoutParams takes
        // pixels and not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 45);

        params.setMargins(0,10,0,10);
        params.gravity= Gravity.CENTER;
        linearLayout.setLayoutParams(params);

        TextView txtTime = new TextView(context);
        RelativeLayout.LayoutParams paramsView = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtTime.setLayoutParams(paramsView);
        txtTime.setText(strTime);
        // The alpha byte is 0xff, so the text is fully opaque.
        txtTime.setTextColor(0xffa6a6a6);
        // With no unit given, setTextSize treats 12 as scaled pixels (sp).
        txtTime.setTextSize(12);
        txtTime.setGravity(Gravity.CENTER);

        linearLayout.addView(txtTime);

        return linearLayout;
    }

    //创建九宫格布局（图片）
    public static MyGridView setGridIconList(Context context){
        MyGridView myGridView = new MyGridView(context);
        RelativeLayout.LayoutParams paramsView = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        myGridView.setLayoutParams(paramsView);
        // Padding of 10 on the left and right, and the horizontal spacing of 6 below, are pixels;
        // vertical spacing is left at the grid's default.
        myGridView.setPadding(10,0,10,0);
        myGridView.setNumColumns(3);
        myGridView.setHorizontalSpacing(6);
        return  myGridView;
    }
}
