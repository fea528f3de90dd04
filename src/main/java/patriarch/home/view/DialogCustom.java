/*
 * Two-button dialog set up through chained setters before it is shown. The texts are kept in
 * fields and copied into the views only in onCreate, which runs when the dialog is first shown.
 * Setters must therefore be called before that; later calls change the fields but not the text on
 * screen. Each click passes the dialog to the listener, and with no listener a click does nothing.
 */
package patriarch.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import patriarch.R;

/**
 * 通用确认对话框：标题、内容、左右两个按钮。按钮不会自动关闭对话框，由回调处理。
 */
public class DialogCustom extends Dialog {

    /**
     * Empty by default, so any part left unset shows as blank text.
     */
    private String title = "";
    private String msg = "";
    private String left = "";
    private String right = "";
    private ActionLister actionLister;

    public DialogCustom(Activity activity) {
        super(activity, R.style.dialog_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvMsg = findViewById(R.id.tvMsg);
        TextView tvCancel = findViewById(R.id.tvCancel);
        TextView tvEnter = findViewById(R.id.tvEnter);
        tvTitle.setText(title);
        tvMsg.setText(msg);
        tvCancel.setText(left);
        tvEnter.setText(right);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionLister != null) {
                    // The left button is tvCancel and the right button is tvEnter.
                    actionLister.onLeftClick(DialogCustom.this);
                }
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionLister != null) {
                    actionLister.onRightClick(DialogCustom.this);
                }
            }
        });
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence). A
     * String argument picks this method, which only stores the text for tvTitle and leaves the
     * window title alone.
     */
    public DialogCustom setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogCustom setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public DialogCustom setLeft(String left) {
        this.left = left;
        return this;
    }

    public DialogCustom setRight(String right) {
        this.right = right;
        return this;
    }

    public DialogCustom setActionLister(ActionLister actionLister) {
        this.actionLister = actionLister;
        return this;
    }

    public interface ActionLister {
        /**
         * Receives the dialog itself so the callback can dismiss it.
         */
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }
}
