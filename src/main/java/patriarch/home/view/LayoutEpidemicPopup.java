/*
 * Shows a two-option drop-down under an anchor view; the constructor marks the current option by
 * giving the other entry a special background. Tapping either entry dismisses the popup and then
 * reports 1 or 2 to the click listener.
 */
package patriarch.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import patriarch.R;
import patriarch.home.util.DensityUtil;

/**
 * 疫情页面的下拉选择框
 */
public class LayoutEpidemicPopup extends PopupWindow {

    private View conentView;

    /**
     * Current option, 1 or 2; the constructor argument replaces the default.
     */
    private int pos = 1;

    private OnClickLister clickLister;

    public LayoutEpidemicPopup(Activity activity, int pos) {
        this.pos = pos;
        LayoutInflater inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.layout_epidemic_spinner, null);
        // 设置PopupWindow的View
        this.setContentView(conentView);
        // Fixed width of 65 dp converted to pixels; the height follows the content.
        this.setWidth(DensityUtil.dip2px(activity, 65.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Focusable plus outside-touchable lets an outside tap or the back key close the popup.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();

        TextView tvPos1 = conentView.findViewById(R.id.tvPos1);
        TextView tvPos2 = conentView.findViewById(R.id.tvPos2);
        // For pos 2 only the first entry gets the top background, and for pos 1 only the second
        // entry gets the bottom one; any other value leaves both as inflated.
        if (this.pos == 2) {
            tvPos1.setBackgroundResource(R.drawable.bg_layout_epidemic_spinner_top);
        }

        if (this.pos == 1) {
            tvPos2.setBackgroundResource(R.drawable.bg_layout_epidemic_spinner_bottom);
        }

        tvPos1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
                if (clickLister != null) {
                    clickLister.onSelect(1);
                }

            }
        });
        tvPos2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (clickLister != null) {
                    clickLister.onSelect(2);
                }
            }
        });

    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Works as a toggle: calling it while the popup is showing closes it instead.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }


    public LayoutEpidemicPopup setClickLister(OnClickLister clickLister) {
        this.clickLister = clickLister;
        return this;
    }

    public interface OnClickLister {
        void onSelect(int menu);
    }
}
