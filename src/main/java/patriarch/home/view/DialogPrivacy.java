/*
 * Shows a modal privacy-consent dialog that is four fifths of the screen wide, lists the app's
 * data practices and links two agreement titles to an in-app web page. The caller builds it with
 * the Activity, attaches an OnConfirmLister through the chained setter, and calls show; onCreate
 * then inflates the layout and wires the buttons. The dialog never closes itself: confirm and
 * cancel only forward to the listener, which receives the dialog and decides whether to dismiss
 * it.
 */
package patriarch.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.common.widget.txt.CSSTextView;

import patriarch.R;
import patriarch.more.LinkWebActivity;

/**
 * 隐私政策弹出
 */
public class DialogPrivacy extends Dialog {

    /**
     * Host used for the screen size, the soft-input mode and launching the agreement pages.
     */
    private Activity activity;

    private CSSTextView tvContent;
    private ImageView imgConfirm;
    private TextView tvCancel;

    /**
     * Read at click time, so it may be set before or after show.
     */
    private OnConfirmLister confirmLister;

    public DialogPrivacy(Activity activity) {
        super(activity, R.style.dialog_loading);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Changes the host activity's window, not this dialog's, so the activity's soft keyboard
        // stays hidden.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_privacy);
        setCanceledOnTouchOutside(false);
        // With both cancel paths off, the back key and outside taps do nothing, so the two buttons
        // are the only way out.
        setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Integer division runs first: a 1080-pixel screen gives 1080 / 5 = 216, times 4 = 864
        // pixels, and a 1083-pixel screen also gives 864.
        layoutParams.width = getScreenWidth(activity) / 5 * 4;
        getWindow().setAttributes(layoutParams);

        tvContent = findViewById(R.id.tvContent);
        imgConfirm = findViewById(R.id.imgConfirm);
        tvCancel = findViewById(com.melvelor.patriarch.R.id.tvCancel);

        StringBuilder sb = new StringBuilder();
        sb.append("1.在浏览使用时，我们会收集、使用设备信息用户体验优化。\n");
        sb.append("2.我们可能会申请未知权限。\n");
        sb.append("3.您可以通过查看《在成长用户隐私协议》、《儿童个人信息协议》来了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。\n\n\n\n");
        sb.append("您可以选择点击“同意并继续”按钮接受我们的服务");

        tvContent.setText(sb.toString());
        // Hands CSSTextView the bracketed title exactly as it is written in the text above, along
        // with a color and a callback that opens LinkWebActivity with the policy page URL and its
        // title as extras.
        tvContent.setTextArrColor("《在成长用户隐私协议》", Color.parseColor("#8BC126"), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String content) {
                activity.startActivity(new Intent(activity, LinkWebActivity.class)
                        .putExtra(LinkWebActivity.LINK_HTML_URL, "https://www.docs-portal.example/child-app-user-protect.html")
                        .putExtra(LinkWebActivity.LINK_TITLE, "在成长用户隐私协议"));
            }
        });
        // Same handling for the second title, with the same color.
        tvContent.setTextArrColor("《儿童个人信息协议》", Color.parseColor("#8BC126"), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String content) {
                activity.startActivity(new Intent(activity, LinkWebActivity.class)
                    .putExtra(LinkWebActivity.LINK_HTML_URL,"https://www.docs-portal.example/child-app-child-protocol.html")
                        .putExtra(LinkWebActivity.LINK_TITLE,"儿童个人信息协议"));
            }
        });

        imgConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the buttons do nothing and the dialog stays up.
                if (confirmLister != null) {
                    confirmLister.onConfirm(DialogPrivacy.this);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmLister != null) {
                    confirmLister.onCancel(DialogPrivacy.this);
                }
            }
        });
    }

    /**
     * Reads the default display's width in pixels through WindowManager.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public DialogPrivacy setConfirmLister(OnConfirmLister confirmLister) {
        this.confirmLister = confirmLister;
        return this;
    }

    public interface OnConfirmLister {
        void onConfirm(DialogPrivacy dialog);

        void onCancel(DialogPrivacy dialog);
    }
}
