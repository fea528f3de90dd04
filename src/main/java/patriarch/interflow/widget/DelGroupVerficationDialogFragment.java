/*
 * Shows a confirmation dialog that asks the user to retype a random four-digit code before a
 * delete callback runs. onCreateView sets up the window and inflates the layout. initView wires
 * the views, the input watcher and the two buttons. initData then draws a fresh code into the
 * shared array and shows it in the prompt. Each keystroke copies the typed text into key, and
 * setKey mirrors its first four characters into four single-character boxes. The confirm button
 * compares the trimmed input with the array's digits and calls the registered
 * TypeItemClickInterface only on a match, then dismisses.
 */
package patriarch.interflow.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Random;

import patriarch.R;
import patriarch.common.BaseApplication;

public class DelGroupVerficationDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView mTvWorksDialogDelTitle;
    private TextView mTvWorksDialogDelVerificationCode;
    private EditText mEtWorksDialogDelName;
    private TextView mT1, mT2, mT3, mT4;
    private LinearLayout mLayout;
    private TextView mTvWorksCancleDel;
    private TextView mTvWorksTrueDel;
    private View view;
    private TypeItemClickInterface mInterface;
    /**
     * Digits of the current code, each 0 to 9, written by initData and read back by onClick. A
     * wrong guess leaves them unchanged, so a new code appears only when the view is created
     * again.
     */
    private int[] array = new int[4];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);//设置触摸关闭生效
        // A transparent window background lets the inflated layout draw its own shape in place of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.inter_flow_dilaog_de_uil, container);
        // initView must run first because initData writes into the views it looks up.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        mT1.setText("");
        mT2.setText("");
        mT3.setText("");
        mT4.setText("");
        Random ra = new Random();
        // Each digit is drawn on its own, so a code of 0, 4, 0, 7 keeps its leading zero and is
        // shown and compared as the text 0407.
        for (int i = 0; i < 4; i++) {
            int n = ra.nextInt(10);
            array[i] = n;
        }
        mEtWorksDialogDelName.setText("");
        mTvWorksDialogDelVerificationCode.setText("请输入验证码" + "" + array[0] + array[1] + array[2] + array[3]);
    }

    private void initView(View view) {
        mTvWorksDialogDelTitle = (TextView) view.findViewById(R.id.tv_works_dialog_del_title);
        mTvWorksDialogDelTitle.setText("如果确认删除本作品");
        mTvWorksDialogDelVerificationCode = (TextView) view.findViewById(R.id.tv_works_dialog_del_verification_code);
        mEtWorksDialogDelName = (EditText) view.findViewById(R.id.et_works_dialog_del_name);
        mEtWorksDialogDelName.addTextChangedListener(tw);
        mT1 = (TextView) view.findViewById(R.id.t1);
        mT2 = (TextView) view.findViewById(R.id.t2);
        mT3 = (TextView) view.findViewById(R.id.t3);
        mT4 = (TextView) view.findViewById(R.id.t4);
        mLayout = (LinearLayout) view.findViewById(R.id.layout);
        mTvWorksCancleDel = (TextView) view.findViewById(R.id.tv_works_cancle_del);
        mTvWorksTrueDel = (TextView) view.findViewById(R.id.tv_works_true_del);
        mTvWorksCancleDel.setOnClickListener(this);
        mTvWorksTrueDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_works_cancle_del:
                dismiss();
                break;
            case R.id.tv_works_true_del:
                String str = mEtWorksDialogDelName.getText().toString().trim();
                // Removes the prompt wording if it was typed or pasted along with the digits, so
                // only the digits are compared.
                str = str.replace("请输入验证码", "");
                if (str.length() > 0) {
                    // Rebuilds the expected code by joining the four digits as text; for an array
                    // of 4, 0, 7, 2 the code is 4072.
                    String code = "";
                    for (int i = 0; i < array.length; i++) {
                        code += String.valueOf(array[i]);
                    }
                    if (str.equals(code)) {
                        // The callback is optional; without one, a correct code only closes the
                        // dialog.
                        if (mInterface != null) {
                            mInterface.itemClick();
                        }
                        dismiss();
                    } else {
                        BaseApplication.showStringMsgToast("验证码错误");
                    }
                } else {
                    BaseApplication.showStringMsgToast("请输入验证码");
                }
                break;
        }
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the dialog.
     */
    public DelGroupVerficationDialogFragment setInterface(TypeItemClickInterface mInterface) {
        this.mInterface = mInterface;
        return this;
    }

    private String key = "";
    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            key = s.toString();
            setKey();
        }
    };

    /**
     * The boxes are cleared first so that deleted characters leave their boxes blank. Typing 40
     * fills t1 with 4 and t2 with 0 and leaves t3 and t4 empty. Characters past the fourth are not
     * shown.
     */
    private void setKey() {
        char[] ch = key.toCharArray();
        mT1.setText("");
        mT2.setText("");
        mT3.setText("");
        mT4.setText("");
        for (int i = 0; i < ch.length; i++) {
            if (i == 0) {
                mT1.setText(String.valueOf(ch[0]));
            }
            if (i == 1) {
                mT2.setText(String.valueOf(ch[1]));
            }
            if (i == 2) {
                mT3.setText(String.valueOf(ch[2]));
            }
            if (i == 3) {
                mT4.setText(String.valueOf(ch[3]));
            }
        }
    }

    /**
     * 执行删除Group
     */
    public interface TypeItemClickInterface {
        /**
         * Called only after the typed code matches, just before the dialog dismisses.
         */
        void itemClick();
    }
}
