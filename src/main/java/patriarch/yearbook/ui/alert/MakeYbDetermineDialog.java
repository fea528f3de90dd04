/*
 * Shows a confirmation dialog from the dialog_make_y_b_determine layout. Both buttons close it,
 * and only the OK button hands the stored fromType to the listener. The caller sets fromType and
 * the listener before the user taps. If fromType is never set, it stays 0.
 */
package patriarch.yearbook.ui.alert;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import patriarch.R;

/**
 * 确认弹窗：点“确定”后把 fromType 交回调用方
 */
public class MakeYbDetermineDialog extends Dialog implements View.OnClickListener {

    private int fromType;
    private OnMakeYbDetermineListener onMakeYbDetermineListener;

    public MakeYbDetermineDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setOnMakeYbDetermineListener(OnMakeYbDetermineListener onMakeYbDetermineListener) {
        this.onMakeYbDetermineListener = onMakeYbDetermineListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_make_y_b_determine);
        TextView tvOk = findViewById(R.id.tv_ok);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog is already closing when determine runs, and cancel
        // needs no branch of its own.
        dismiss();
        if (v.getId() == R.id.tv_ok && null != onMakeYbDetermineListener) {
            onMakeYbDetermineListener.determine(fromType);
        }
    }

    public interface OnMakeYbDetermineListener {
        void determine(int from);
    }
}
