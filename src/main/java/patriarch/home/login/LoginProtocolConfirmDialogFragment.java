/*
 * A full-screen dialog that asks the user to confirm the user agreement and privacy policy before
 * logging in, and reports the choice through a callback. The caller registers an
 * onProtocolConfirmListener; onCreateView then sizes the window, binds the views with initView and
 * fills them with initData. Tapping the highlighted sentence calls openProtocol, OK calls
 * agreeProtocol, and Cancel calls nothing. The dialog is dismissed after any of these taps.
 */
package patriarch.home.login;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.eldevio.common.widget.txt.CSSTextView;

import patriarch.R;

public class LoginProtocolConfirmDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView mTvHintItemName;
    private TextView mTvCancel;
    private TextView mTvOk;
    /**
     * Optional callback. While it is null, each button tap only dismisses the dialog.
     */
    private onProtocolConfirmListener protocolConfirmListener;
    private View view;
    private CSSTextView mCssTvView;

    public void setProtocolConfirmListener(onProtocolConfirmListener protocolConfirmListener) {
        this.protocolConfirmListener = protocolConfirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before onCreateDialog builds
        // the Dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = dialog.getWindow();
            if (window != null) {
                int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.addFlags(flag);
            }
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A tap outside the content does not close the dialog. The back key can still cancel it,
        // because setCancelable is left unchanged.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_fragment_login_protocol_confirm, container,
                false);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The transparent background, zero decor padding and MATCH_PARENT width and height let
            // the inflated layout fill the whole screen and draw its own box.
            window.setBackgroundDrawableResource(R.color.transparent);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        // initView must come first, because initData uses the view fields that initView assigns.
        initView(view);
        initData();

        return view;
    }

    private void initData() {
        mTvHintItemName.setText("提示");
        mCssTvView.setOnClickListener(this);
        mCssTvView.setText("请先阅读《在成长用户协议及隐私政策》，同意授权并登录");
        // The bracketed agreement title inside the sentence is given to the accent colour, so that
        // part stands out from the rest of the text.
        mCssTvView.setTextArrColor("《在成长用户协议及隐私政策》", getResources().getColor(R.color.Color_8BC126));
    }

    private void initView(View view) {
        mTvHintItemName = (TextView) view.findViewById(R.id.tv_hint_item_name);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);
        mTvCancel.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mCssTvView = (CSSTextView) view.findViewById(R.id.css_tv_view);
        mCssTvView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three fall through, and the dialog stays open.
        switch (v.getId()) {
            case R.id.css_tv_view:
                if (null != protocolConfirmListener) {
                    protocolConfirmListener.openProtocol();
                }
                // The callback runs before dismiss, so the listener acts while the fragment is
                // still attached.
                this.dismiss();
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_ok:
                if (null != protocolConfirmListener) {
                    protocolConfirmListener.agreeProtocol();
                }
                this.dismiss();
                break;
        }
    }

    public interface onProtocolConfirmListener {
        void openProtocol();

        void agreeProtocol();
    }
}
