/*
 * Builds a PopupWindow holding a column of tappable text rows, one per string in the given array,
 * all the same height and sharing the container's height. The four-argument constructor uses the
 * full-screen layout with left-aligned text and the device screen height; the five-argument one
 * uses the other layout with centered text and a height the caller supplies. Row taps go to the
 * ClickCallBack, which is read at click time and so can be set after construction. The show
 * methods that take a bgView make that overlay visible on show, and the dismiss listener hides it
 * again.
 */
package patriarch.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import patriarch.R;

/**
 * 说明： 自定义操作popup
 */
public class CustomOperationPopWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View contextView;
    private View backgroundView;
    /**
     * Used by showPopupWindow to decide whether the popup fits below the anchor's top edge or must
     * be raised.
     */
    private int windowHeight;
    /**
     * If null or empty, no rows are created and the inflated layout keeps its own children.
     */
    private String[]  arryStrs;
    private LinearLayout      mLlAddView;
    private TextView          mTxtSelecteOne;
    private TextView          mTxtSelectTwo;
    private TextView          mTxtSelectZoo;
    private String     mStr;
    private ClickCallBack mClickCallBack; //点击回调
    private int           popWith;//设置指定宽度
    /**
     * Besides being the window height, showScreenPopWindow subtracts it from the anchor's y to
     * place the popup above the anchor.
     */
    private int           popHeight;//popupwindow显示高度

    /**
     * The available height comes from the screen height here, while the other constructor takes it
     * as an argument.
     */
    public CustomOperationPopWindow(Context context, String[] arrayStr, int popWith, int popHeight) {
        this.mContext = context;
        this.windowHeight = ScreenUtils.getScreenHeight(mContext);
        this.arryStrs = arrayStr;
        this.popWith = popWith;
        this.popHeight = popHeight;
        inintpopWindow();
    }

    public CustomOperationPopWindow(Context context, String[] arrayStr,int windowHeight, int popWith, int popHeight) {
        this.mContext = context;
        this.windowHeight = windowHeight;
        this.arryStrs = arrayStr;
        this.popWith = popWith;
        this.popHeight = popHeight;
        // Builds the alternate layout with centered rows instead of the full-screen one.
        initView();
    }

    //窗口布局
    private void inintpopWindow() {

        contextView = View.inflate(mContext, R.layout.popwindow_full_screen, null);
        setContentView(contextView);

        // The window size is exactly what the caller passed, not derived from the rows.
        setWidth(popWith);
        setHeight(popHeight);
//        设置PopupWindow可获得焦点
        setFocusable(true);
//        设置可触
        setOutsideTouchable(true);

        // 刷新状态
        update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        setBackgroundDrawable(dw);

        // backgroundView stays null until a show method that takes a bgView runs, so after the
        // plain showPopupWindow(View) there is nothing to hide.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (backgroundView != null) {
                    backgroundView.setVisibility(View.GONE);
                }
            }

        });
        mLlAddView = contextView.findViewById(R.id.ll_add);

        if (arryStrs != null && arryStrs.length > 0) {
            // Clears the layout's own children first so that only the generated rows remain, in
            // array order.
            mLlAddView.removeAllViews();
            for (int i = 0; i < arryStrs.length; i++) {
                // Rows in this layout are left-aligned.
                TextView textView = createTxtView(mContext, Gravity.LEFT);
                textView.setText(arryStrs[i]);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback receives the tapped TextView, so the caller tells rows
                        // apart by the view or its text.
                        if (mClickCallBack != null) {
                            mClickCallBack.click(view);
                        }
                    }
                });
                mLlAddView.addView(textView);
            }
        }
    }

    /**
     * Same setup as inintpopWindow except for the popwindow_style_show layout and centered row
     * text.
     */
    private void initView() {
        contextView = View.inflate(mContext, R.layout.popwindow_style_show, null);
        setContentView(contextView);

        setWidth(popWith);
        setHeight(popHeight);
//        设置PopupWindow可获得焦点
        setFocusable(true);
//        设置可触
        setOutsideTouchable(true);

        // 刷新状态
        update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        setBackgroundDrawable(dw);

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (backgroundView != null) {
                    backgroundView.setVisibility(View.GONE);
                }
            }

        });
        mLlAddView = contextView.findViewById(R.id.ll_add);

        if (arryStrs != null && arryStrs.length > 0) {
            mLlAddView.removeAllViews();
            for (int i = 0; i < arryStrs.length; i++) {
                TextView textView = createTxtView(mContext, Gravity.CENTER);
                textView.setText(arryStrs[i]);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mClickCallBack != null) {
                            mClickCallBack.click(view);
                        }
                    }
                });
                mLlAddView.addView(textView);
            }
        }
        }

        /**
         * Each row has height 0 and weight 1, so all rows split the container's height equally;
         * for example, three rows in a 300 px container get about 100 px each. The 10 px padding
         * and the 14 sp size apply to every row.
         */
        private TextView createTxtView (Context mContext,int mGravity){
            TextView textView = new TextView(mContext);
            //设置规则
            LinearLayout.LayoutParams linearLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
            //设置规则的比例
            linearLayout.weight=1;
            // Centers each row within the container across the layout's cross axis.
            linearLayout.gravity = Gravity.CENTER;

            textView.setPadding(10,10,10,10);
            textView.setGravity(mGravity);

            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#808080"));
            textView.setBackgroundResource(R.drawable.bg_works_cancle);
            textView.setLayoutParams(linearLayout);
            return textView;
        }

    @Override
    public void onClick(View view) {
        if (mClickCallBack != null) {
            mClickCallBack.click(view);
        }
    }

    /**
     * Replaces any earlier callback, and passing null silences row taps.
     */
    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    //点击事件回调接口
    public interface ClickCallBack {
        void  click(View view);
    }

    // 显示PopupWindow的方法
    int[] location = new int[2];
    /**
     * location is shared by all show methods and is overwritten on each call with the anchor's
     * screen coordinates.
     */
    public void showPopupWindow(View parent) {
        parent.getLocationOnScreen(location);
        // Measuring with 0, 0 is UNSPECIFIED in both directions, giving the content's natural
        // height for the fit test below.
        contextView.measure(0, 0);
        // Example: screen height 1920, anchor y 1700, measured height 400; 220 is less than 400,
        // so the popup is shown 300 above the anchor at y 1400, otherwise at the anchor's y.
        if ((windowHeight - location[1]) < contextView.getMeasuredHeight())
            // 显示PopupWindow
            showAtLocation(parent, 0, location[0], location[1] - 300);
        else
            showAtLocation(parent, 0, location[0], location[1]);
    }

    public void showPopupWindow(View parent, View bgView) {
        // Kept so the dismiss listener can hide this overlay later.
        this.backgroundView = bgView;

        parent.getLocationOnScreen(location);
        contextView.measure(0, 0);
        // bgView must be non-null, and it is shown before the popup itself.
        backgroundView.setVisibility(View.VISIBLE);
        if ((windowHeight - location[1]) < contextView.getMeasuredHeight())
            // 显示PopupWindow
            showAtLocation(parent, 0, location[0], location[1] - 300);
        else
            showAtLocation(parent, 0, location[0], location[1]);
    }

    public void setBg() {
    }

    /**
     * 说明： 从作品指定位置展示 (底部悬浮)
     *       这种方式要显示在指定位置
     * @param parent      View的对象
     * @param bgView      覆盖层View对象
     */
    public void showScreenPopWindow(View parent, View bgView) {
        // Replaces any overlay from an earlier call, so only the latest one is hidden on dismiss.
        backgroundView = bgView;
        parent.getLocationOnScreen(location);
        //获取布局
        contextView.measure(0, 0);
        backgroundView.setVisibility(View.VISIBLE);
        // Always at x 0. Example: anchor y 900, measured height 400 and popHeight 500 place the
        // popup at y 400, ending at the anchor. If the anchor's y is not larger than the measured
        // height, it is placed at the anchor's y instead.
        if (location[1] > contextView.getMeasuredHeight())
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] - popHeight);
        else
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1]);

    }
}
