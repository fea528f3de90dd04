/*
 * Shows a fixed-width two-button confirmation dialog that cannot be cancelled, on top of an
 * Activity. Callers set the title, message and button labels through the chained setters before
 * the first show(), because onCreate copies those fields into the views only once. A setter called
 * after that leaves the screen unchanged. Either button dismisses the dialog first and then
 * reports the tap to the optional ActionLister, passing the dialog itself. show() closes the
 * dialog again at once when the host Activity is already finishing.
 */
package patriarch.baby_center.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldevio.common.utils.ZLog;

import patriarch.R;

public class DialogDeleteActivityBabyMyAlbumDetails extends Dialog {
    /**
     * Host activity. Its window gets the soft-input mode, its screen width sizes the dialog, and
     * show() checks whether it is finishing.
     */
    private Activity activity;

    private TextView tvTitle, tvMsg, tvCancel, tvEnter;

    private String title;

    private String msg;

    private String left;

    private String right;

    /**
     * Optional listener. While it is null, a tap on either button only dismisses the dialog.
     */
    private ActionLister clickLister;

    public DialogDeleteActivityBabyMyAlbumDetails(Activity activity) {
        super(activity, R.style.dialog_loading);
        this.activity = activity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This changes the host activity's window, not the dialog's own window.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_delete_activity_baby_my_album_details);
        // With the next line, neither an outside touch nor the back key can close the dialog. It
        // ends only through the two buttons or a direct dismiss().
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 宽度取屏幕宽度的 4/5
        lp.width = getScreenWidth(activity) / 5 * 4;
        getWindow().setAttributes(lp);
        tvTitle = findViewById(com.eldevio.media.R.id.tvTitle);
        tvMsg = findViewById(R.id.tvMsg);
        tvCancel = findViewById(com.melvelor.patriarch.R.id.tvCancel);
        tvEnter = findViewById(R.id.tvEnter);

        // TextUtils.isEmpty counts both null and "" as empty, so an unset title removes the title
        // view from the layout instead of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // With no message set, the text from the layout file stays in place.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }
        // Empty or null labels fall back to the built-in texts "取消" and "确定".
        if (TextUtils.isEmpty(left)) {
            tvCancel.setText("取消");
        } else {
            tvCancel.setText(left);
        }
        if (TextUtils.isEmpty(right)) {
            tvEnter.setText("确定");
        } else {
            tvEnter.setText(right);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal runs before the callback, so the listener gets a dialog that is
                // already dismissed and need not close it.
                dismiss();
                if (clickLister != null) {
                    clickLister.onLeftClick(DialogDeleteActivityBabyMyAlbumDetails.this);
                }
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (clickLister != null) {
                    clickLister.onRightClick(DialogDeleteActivityBabyMyAlbumDetails.this);
                }
            }
        });
    }

    /**
     * 标题
     *
     * @param title
     * @return
     */
    public DialogDeleteActivityBabyMyAlbumDetails setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 文本
     *
     * @param msg
     * @return
     */
    public DialogDeleteActivityBabyMyAlbumDetails setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * 左按键
     *
     * @param left
     * @return
     */
    public DialogDeleteActivityBabyMyAlbumDetails setLeft(String left) {
        this.left = left;
        return this;
    }

    /**
     * 右按键
     *
     * @param right
     * @return
     */
    public DialogDeleteActivityBabyMyAlbumDetails setRight(String right) {
        this.right = right;
        return this;
    }


    /**
     * 设置按键点击
     *
     * @param clickLister
     * @return
     */
    public DialogDeleteActivityBabyMyAlbumDetails setActionLister(ActionLister clickLister) {
        this.clickLister = clickLister;
        return this;
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // The window is shown first and then closed again if the activity is finishing. Each case
        // writes its own log line.
        super.show();
        if (activity.isFinishing()) {
            ZLog.e("activity已经关闭了，关闭弹窗");
            dismiss();
        } else {
            ZLog.e("弹窗弹起来了");
        }
    }

    /**
     * Callback for the two buttons. Left matches tvCancel and right matches tvEnter.
     */
    public interface ActionLister {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

}
