/*
 * Shows a full-screen, title-less dialog with a text box and a send button for writing a comment,
 * and opens the keyboard as soon as it appears. The host supplies an OnCommentInput listener
 * through the constructor and may set hint text with setCommentInfo before the view is built. On
 * send, non-empty text goes to the listener and the dialog closes; empty text raises a toast
 * instead.
 */
package patriarch.v_course.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.eldevio.common.utils.KeyBoardUtils;
import com.eldevio.common.utils.ToastUtils;

import patriarch.R;

public class CommentInputDialogFragment extends DialogFragment implements View.OnClickListener {


    private TextView tvSend;
    private OnCommentInput onCommentInput;
    private EditText mEditInput;

    /**
     * Receives the typed text when send is tapped; the text is passed exactly as entered, without
     * trimming.
     */
    public interface OnCommentInput {
        void commentInput(String string);
    }


    private String commentInfo;


    /**
     * Must be called before onCreateView, because the hint is read only once, in initView; a null
     * or empty value falls back to the default hint.
     */
    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    /**
     * With this constructor no listener is set, so tapping send keeps the dialog open and the text
     * goes nowhere.
     */
    public CommentInputDialogFragment() {
    }

    public CommentInputDialogFragment(OnCommentInput onCommentInput) {
        this.onCommentInput = onCommentInput;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.getDialog() != null) {
            // Outside taps do not cancel the dialog; because the window is full screen, closing on
            // a tap is done by the root view's click listener instead.
            this.getDialog().setCanceledOnTouchOutside(false);
        }
        View view = inflater.inflate(R.layout.dialog_fragment_comment_input, container, false);
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent background and zero decor padding let the layout fill the whole
            // window, which is set to MATCH_PARENT in both directions.
            window.setBackgroundDrawableResource(R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        mEditInput = view.findViewById(com.melvelor.patriarch.R.id.edit_input);
        mEditInput.setHint(!TextUtils.isEmpty(commentInfo) ? commentInfo : "写评论");
        mEditInput.setFocusable(true);
        mEditInput.setFocusableInTouchMode(true);
        // Focus is requested before the keyboard is opened so that the keyboard attaches to this
        // field.
        mEditInput.requestFocus();
        if (getContext() != null) {
            KeyBoardUtils.openKeybord(mEditInput, getContext());
        }

        tvSend = view.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        // tapping outside the input area closes the dialog
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            String comment = mEditInput.getText().toString();
            // Only an empty string is rejected; text made only of spaces is not empty and is sent.
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.shortToastMessage(getContext(), "请输入评论内容");

                return;
            }
            if (onCommentInput != null) {
                onCommentInput.commentInput(comment);
                // Dismiss comes after the callback, so the listener runs while the dialog is still
                // showing.
                this.dismiss();
            }

        }
    }

}
