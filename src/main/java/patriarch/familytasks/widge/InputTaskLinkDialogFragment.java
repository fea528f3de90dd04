/*
 * Shows a full-screen dialog on a transparent window with two text fields, a title and a link, and
 * reports them to a listener supplied by the caller. setStyle in onCreate, the translucent status
 * flag in onCreateDialog and the window attributes in onCreateView shape the window before
 * initView wires up the clicks. Tapping OK passes both strings as typed to the listener and closes
 * the dialog. One delete icon closes the dialog without reporting, and the other only clears the
 * link field.
 */
package patriarch.familytasks.widge;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import patriarch.R;

public class InputTaskLinkDialogFragment extends DialogFragment implements View.OnClickListener {
    private OnInputTaskLinkListener inputTaskLinkListener;
    private View view;

    private EditText mEditInputTitle;

    private EditText mEditInputLink;
    private TextView mTvOK;
    private LinearLayout mLlInputBox;
    private ImageView mImgDel;

    private ImageView mImgDelLink;

    /**
     * Can be called before or after showing the dialog, since the listener is read only when OK is
     * tapped.
     */
    public void setInputTaskLinkListener(OnInputTaskLinkListener inputTaskLinkListener) {
        this.inputTaskLinkListener = inputTaskLinkListener;
    }

    /**
     * Receives the raw field text, so empty strings are passed through unchecked.
     */
    public interface OnInputTaskLinkListener {
        void inputTaskLink(String inputTitle, String inputLink);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because a DialogFragment's style must be fixed before its dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The translucent status flag exists only from KitKat on, so older versions keep the
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This only blocks dismissal by touches outside the content; it does not change how the
        // back key behaves.
        getDialog().setCanceledOnTouchOutside(false);//touch outside, cann't dismiss
        View view = inflater.inflate(R.layout.dialog_fragment_task_input_n_d_link, container, false);
        // setting style of dialog
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);// remove the default padding of dialog
            window.getDecorView().setPadding(0, 0, 0, 0);
            // MATCH_PARENT on both axes makes the dialog cover the screen, and the inflated layout
            // draws its own box over the transparent background.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        initView(view);
        return view;
    }

    /**
     * Must run after inflation. OK and both icons all report to onClick, which tells them apart by
     * view id.
     */
    private void initView(View view) {
        mEditInputTitle = (EditText) view.findViewById(R.id.edit_input_title);
        mEditInputLink = (EditText) view.findViewById(R.id.edit_input_link);
        mTvOK = (TextView) view.findViewById(R.id.tv_ok);
        mTvOK.setOnClickListener(this);
        mLlInputBox = (LinearLayout) view.findViewById(R.id.ll_input_box);
        mImgDel = (ImageView) view.findViewById(R.id.img_del);
        mImgDel.setOnClickListener(this);
        mImgDelLink = (ImageView) view.findViewById(R.id.img_del_link);
        mImgDelLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_del) {
            dismiss();
        } else if (id == R.id.img_del_link) {
            mEditInputLink.setText("");
        } else if (id == R.id.tv_ok) {
            // Without a listener the typed text is discarded, but the dialog still closes.
            if (inputTaskLinkListener != null) {
                String strTitle = mEditInputTitle.getText().toString();
                String strInputLink = mEditInputLink.getText().toString();
                inputTaskLinkListener.inputTaskLink(strTitle, strInputLink);
            }
            dismiss();
        }
    }
}
