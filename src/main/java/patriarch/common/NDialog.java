/*
 * Builds a two-button confirm AlertDialog from values set through chained setters. Message and
 * button texts are read when create runs, while the listener and text colors are read from the
 * fields later, at click and show time. Both buttons report through one OnConfirmListener: 0 for
 * the negative button and 1 for the positive. create returns the dialog without showing it; the
 * caller shows it.
 */
package patriarch.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * 确认对话框：消息 + 取消/确定按钮，按钮文字和颜色可设置；点击回调 0（取消按钮）或 1（确定按钮）
 */
public class NDialog {

    public interface OnConfirmListener {
        void onClick(int which);
    }

    private final Context mContext;
    private String message;
    private String negativeButtonText = "取消";
    private String positiveButtonText = "确定";
    /**
     * Zero means the platform's button color is kept; any nonzero value is applied when the dialog
     * shows.
     */
    private int negativeTextColor;
    private int positiveTextColor;
    private OnConfirmListener onConfirmListener;

    public NDialog(Context context) {
        mContext = context;
    }

    public NDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public NDialog setNegativeButtonText(String text) {
        negativeButtonText = text;
        return this;
    }

    public NDialog setPositiveButtonText(String text) {
        positiveButtonText = text;
        return this;
    }

    public NDialog setNegativeTextColor(int color) {
        negativeTextColor = color;
        return this;
    }

    public NDialog setPositiveTextColor(int color) {
        positiveTextColor = color;
        return this;
    }

    public NDialog setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
        return this;
    }

    /**
     * 创建确认对话框
     *
     * @param type 对话框类型（确认对话框）
     */
    public AlertDialog create(int type) {
        // The platform's which value is ignored; each button reports its own fixed code, and
        // AlertDialog dismisses itself after either click.
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirmListener != null) {
                            onConfirmListener.onClick(0);
                        }
                    }
                })
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirmListener != null) {
                            onConfirmListener.onClick(1);
                        }
                    }
                })
                .create();
        // The buttons are looked up on show because AlertDialog builds its button views only then;
        // the null checks cover a button that is absent.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (negativeTextColor != 0 && negative != null) {
                    negative.setTextColor(negativeTextColor);
                }
                if (positiveTextColor != 0 && positive != null) {
                    positive.setTextColor(positiveTextColor);
                }
            }
        });
        return dialog;
    }
}
