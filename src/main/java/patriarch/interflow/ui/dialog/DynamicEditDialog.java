/*
 * Bottom menu for a dynamic, offering delete, change of visible range and cancel, and passing the
 * choice to an OnDialogClickLister. Callers set it up with the chained setters, then show it. The
 * visibility row is decided once in onCreate from dynamicType, so setDynamicType has to be called
 * before the first show to take effect. Every click dismisses the dialog before any callback runs.
 */
package patriarch.interflow.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldevio.common.utils.ZLog;

import patriarch.R;
import patriarch.home.util.DensityUtil;

public class DynamicEditDialog extends Dialog implements View.OnClickListener {

    private TextView tvDelete, tvPrivate, tvCancel;
    private Activity activity;
    private OnDialogClickLister clickLister;
    /**
     * Default -1 matches none of the hidden types, so the visibility option shows unless a type is
     * set.
     */
    private int dynamicType = -1;
    private int isPrivate = 0;

    public DynamicEditDialog(Activity activity) {
        super(activity, R.style.dialog_loading);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on the host activity's window while the menu is up.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_dynamic_edit);
        // Removes the decor padding so the screen-wide width below reaches both edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(activity);
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvPrivate = (TextView) findViewById(R.id.tvPrivate);
        tvCancel = (TextView) findViewById(com.melvelor.patriarch.R.id.tvCancel);
        ZLog.e("隐私权限:" + isPrivate);
        // Types 14, 15 and 5 hide the visibility option; e.g. setDynamicType(5) leaves only delete
        // and cancel.
        if (dynamicType == 14 || dynamicType == 15 || dynamicType == 5 ) {
                tvPrivate.setVisibility(View.GONE);
        } else {
            tvPrivate.setVisibility(View.VISIBLE);
        }
        tvPrivate.setText("修改可见范围");
        tvDelete.setOnClickListener(this);
        tvPrivate.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel has no branch of its own, so tapping it only closes the dialog.
        dismiss();
        if (v.getId() == R.id.tvDelete) {
            if (clickLister != null) {
                clickLister.onDelete();
            }
        } else if (v.getId() == R.id.tvPrivate) {
            if (clickLister != null) {
                clickLister.onPrivate();
            }
        }
    }

    /**
     * Returns this for chaining; the listener is read at click time, so setting it after show
     * still works.
     */
    public DynamicEditDialog setClickLister(OnDialogClickLister clickLister) {
        this.clickLister = clickLister;
        return this;
    }

    public DynamicEditDialog setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
        return this;
    }

    public DynamicEditDialog setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
        return this;
    }


    public interface OnDialogClickLister {
        void onDelete();

        void onPrivate();
    }


}
