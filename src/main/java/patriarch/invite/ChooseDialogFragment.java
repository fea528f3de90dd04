/*
 * Shows a full-screen dialog listing nation names as tappable rows, followed by a divider and a
 * cancel row. The caller sets the list, preselected id, type and listener before showing, and
 * onCreateView builds the rows through initData. Tapping a nation passes the type, the row text
 * and the row tag as id to the listener, then dismisses. The cancel row and the view_widget area
 * dismiss without a callback, and the retained instance keeps these fields across rotation.
 */
package patriarch.invite;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ScreenUtils;

import java.util.List;

import patriarch.R;
import patriarch.invite.bean.NationBean;

/**
 * 选择控件
 */
public class ChooseDialogFragment extends DialogFragment implements View.OnClickListener {

    //预选id
    private String preselectionId;
    private LinearLayout mLlItemWidget;
    private NestedScrollView mNestedScrollView;
    private View viewWidget;
    //itemclick
    private OnItemClickListener itemClickListener;
    //数据
    private List<NationBean.Data> nationList;
    /**
     * Not used for display; handed back unchanged in every itemClickCallBack so one listener can
     * tell callers apart.
     */
    private int type;

    /**
     * Compared with each row's tag; the matching row is drawn with darker text and a different
     * background.
     */
    public void setPreselectionId(String preselectionId) {
        this.preselectionId = preselectionId;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with the custom theme removes the default dialog title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        //防止屏幕旋转时控件销毁
        this.setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS is only added on KitKat and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        return dialog;
    }

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Touches outside the dialog do not cancel it; dismissing by tapping the backdrop goes
        // through the view_widget click instead.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_fragment_teacher_edit_item, container, false);
        Window window = getDialog().getWindow();
        // 去掉Dialog的默认Padding
        if (window != null) {
            // A transparent background, zero decor padding and MATCH_PARENT in both directions let
            // the layout fill the whole window.
            window.setBackgroundDrawableResource(R.color.transparent);
           window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;// 居中显示
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // With a null or empty list no rows are built, not even the cancel row, so the dialog
        // shows only its bare layout.
        if (nationList != null && nationList.size() > 0 && getContext() != null) {
            mLlItemWidget.removeAllViews();
            // One is added for the cancel row, so the height covers every nation row plus cancel.
            int length = nationList.size() + 1;
            int screenH = ScreenUtils.getScreenHeight(getContext());
            // 控件最大高度计算
            int selectMaxH = DisplayUtils.dp2px(getContext(), 50) * length + DisplayUtils.dp2px(getContext(), 10);
            int dialogMaxH = screenH * 2 / 3;
            if (selectMaxH > dialogMaxH) {
                ViewGroup.LayoutParams layoutParams = mNestedScrollView.getLayoutParams();
                layoutParams.height = dialogMaxH;
                mNestedScrollView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = mNestedScrollView.getLayoutParams();
                // Same formula as selectMaxH, so the scroll view fits the rows exactly when they
                // fit.
                layoutParams.height = DisplayUtils.dp2px(getContext(), 50) * length + DisplayUtils.dp2px(getContext(), 10);
                mNestedScrollView.setLayoutParams(layoutParams);
            }

            int i = 0;
            for (NationBean.Data data : nationList) {
                String name = data.getName();
                // A nation row is known only by its name, so the name is its tag. onClick passes
                // this tag back as the id, and getItem compares it to preselectionId.
                String tag = name;
                TextView itemView = getItem(name, tag, i);
                mLlItemWidget.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getContext(), 50)));
                i++;
            }
            // 分割线
            View view = new View(getContext());
            view.setBackgroundColor(Color.parseColor("#EFF7FF"));
            mLlItemWidget.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getContext(), 10)));
            // 取消
            TextView itemCancel = getItem("取消", "", nationList.size());
            mLlItemWidget.addView(itemCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getContext(), 50)));
        }
    }

    /**
     * Builds one centered single-line row; the first row, index 0, gets a drawable background
     * instead of a plain color.
     */
    private TextView getItem(String str, String tag, int i) {
        TextView tvItem = new TextView(getContext());
        tvItem.setGravity(Gravity.CENTER);
        tvItem.setTextColor(Color.parseColor("#A0CFFF"));
        tvItem.setTextSize(14);
        tvItem.setMaxLines(1);
        tvItem.setText(str);
        tvItem.setTag(tag);
        // With no preselection or an empty tag, the row takes the unselected style.
        if (TextUtils.isEmpty(preselectionId) || TextUtils.isEmpty(tag)) {
            if (i == 0) {
                tvItem.setBackgroundResource(R.drawable.bg_radio_no_bottom_white10);
            } else {
                tvItem.setBackgroundColor(Color.WHITE);
            }
        } else {
            // Only the row whose tag equals preselectionId is highlighted, with darker text and a
            // transparent or first-row drawable background.
            if (preselectionId.equals(tag)) {
                tvItem.setTextColor(Color.parseColor("#7490AD"));
                if (i == 0) {
                    tvItem.setBackgroundResource(R.drawable.shape_teacher_edit_item_dialog_bg);
                } else {
                    tvItem.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                }
            } else {
                if (i == 0) {
                    tvItem.setBackgroundResource(R.drawable.bg_radio_no_bottom_white10);
                } else {
                    tvItem.setBackgroundColor(Color.WHITE);
                }
            }
        }
        tvItem.setOnClickListener(this);
        return tvItem;
    }

    private void initView(View view) {
        mLlItemWidget = view.findViewById(R.id.ll_item_widget);
        mNestedScrollView = view.findViewById(R.id.nested_scroll_view);
        viewWidget = view.findViewById(R.id.view_widget);
        viewWidget.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any TextView click is treated as a row: its text decides cancel versus selection, and
        // its tag, if a String, becomes the id.
        if (view instanceof TextView) {
            TextView tvItem = (TextView) view;
            String str = tvItem.getText().toString();
            Object tag = tvItem.getTag();
            String id = "";
            if (tag instanceof String) {
                id = (String) tag;
            }
            if (!TextUtils.isEmpty(str)) {
                // The cancel row is recognised by its text, so any row showing that text also just
                // dismisses.
                if ("取消".equals(str)) {
                    dismiss();
                } else {
                    // Without a listener, tapping a nation neither calls back nor closes the
                    // dialog.
                    if (itemClickListener != null) {
                        itemClickListener.itemClickCallBack(type, str, id);
                        dismiss();
                    }
                }
            }
        }
        // Checked on its own because view_widget is not a TextView row; tapping it closes the
        // dialog.
        if (view.getId() == R.id.view_widget) {
            dismiss();
        }
    }

    /**
     * Read only when onCreateView runs initData, so it must be set before the dialog is shown.
     */
    public void setNationList(List<NationBean.Data> nationList) {
        this.nationList = nationList;
    }

    public interface OnItemClickListener {
        void itemClickCallBack(int type, String name, String id);
    }

}
