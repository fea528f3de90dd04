/*
 * Shows a confirmation dialog that asks the user to retype a random four-digit code before a
 * delete goes ahead. initData draws the digits and shows them after a prompt. A TextWatcher
 * mirrors what is typed into four single-character boxes. The confirm button compares the entry
 * with the digits, and on a match it calls the registered TypeItemClickInterface and closes.
 * setInterface returns the fragment so it can be chained before showing.
 */
package patriarch.common;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Random;

import patriarch.R;

public class DelVerificationDialogFragment extends DialogFragment implements View.OnClickListener {

    private LinearLayout mLayout;
    private TextView mT1;
    private TextView mT2;
    private TextView mT3;
    private TextView mT4;
    private TextView mTvWorksDialogDelTitle;
    private TextView mTvWorksDialogDelVerificationCode;
    private EditText mEtWorksDialogDelName;
    private TextView mTvWorksCancleDel;
    private TextView mTvWorksTrueDel;
    /**
     * Digits of the current code, each 0 to 9. They are refilled by initData, which runs on every
     * onCreateView, so a recreated view gets a new code.
     */
    private int[] array = new int[4];
    private View view;
    /**
     * Latest raw text of the input field, written by the TextWatcher and read by setKey.
     */
    private String key = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window dialogWindow = getDialog().getWindow();
        // Window features must be requested before the window gets its content, so this comes
        // ahead of inflating the layout.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.works_dialog_del, container);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        mT1.setText("");
        mT2.setText("");
        mT3.setText("");
        mT4.setText("");
        mEtWorksDialogDelName.setText("");
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            array[i] = random.nextInt(10);
        }
        // The digits are joined as text, so {0,4,0,9} shows as 0409 with its leading zero kept.
        mTvWorksDialogDelVerificationCode.setText("请输入验证码" + array[0] + array[1] + array[2] + array[3]);
    }

    private void initView(View view) {
        mTvWorksDialogDelTitle = view.findViewById(R.id.tv_works_dialog_del_title);
        mTvWorksDialogDelTitle.setText("如果确认删除本作品");
        mTvWorksDialogDelVerificationCode = view.findViewById(R.id.tv_works_dialog_del_verification_code);
        mEtWorksDialogDelName = view.findViewById(R.id.et_works_dialog_del_name);
        mEtWorksDialogDelName.addTextChangedListener(tw);
        mT1 = view.findViewById(R.id.t1);
        mT2 = view.findViewById(R.id.t2);
        mT3 = view.findViewById(R.id.t3);
        mT4 = view.findViewById(R.id.t4);
        mLayout = view.findViewById(R.id.layout);
        mTvWorksCancleDel = view.findViewById(R.id.tv_works_cancle_del);
        mTvWorksTrueDel = view.findViewById(R.id.tv_works_true_del);
        mTvWorksCancleDel.setOnClickListener(this);
        mTvWorksTrueDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_works_cancle_del) {
            dismiss();
        } else if (id == R.id.tv_works_true_del) {
            String key = mEtWorksDialogDelName.getText().toString().trim();
            // If the entry contains the prompt text, that text is cut out first, so the prompt
            // followed by 0409 still counts as 0409.
            String newKey = key.replace("请输入验证码", "");
            // An entry that is empty after trimming and removing the prompt only shows a toast
            // asking for the code.
            if (newKey.length() > 0) {
                String allKey = "";
                // Rebuilds the expected code as a string, e.g. {3,0,7,1} gives "3071". The
                // comparison is exact, so 3071 with any extra character is rejected.
                for (int i = 0; i < array.length; i++) {
                    allKey += String.valueOf(array[i]);
                }
                if (newKey.equals(allKey)) {
                    // The callback runs before dismiss and only on an exact match. A wrong code
                    // keeps the dialog open and shows an error toast.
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
        }
    }

    public DelVerificationDialogFragment setInterface(TypeItemClickInterface delInterface) {
        mInterface = delInterface;
        return this;
    }


    private TypeItemClickInterface mInterface;

    public interface TypeItemClickInterface {
        void itemClick();
    }


    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // afterTextChanged fires on every edit, so the four boxes follow the current field
            // text.
            key = editable.toString();
            setKey();
        }
    };

    private void setKey() {
        // All boxes are cleared first, then up to the first four characters fill them in order.
        // Characters past the fourth are not shown, and a shorter entry leaves the later boxes
        // blank.
        char[] keyChars = key.toCharArray();
        mT1.setText("");
        mT2.setText("");
        mT3.setText("");
        mT4.setText("");
        for (int i = 0; i < keyChars.length; i++) {
            if (i == 0) {
                mT1.setText(String.valueOf(keyChars[0]));
            } else if (i == 1) {
                mT2.setText(String.valueOf(keyChars[1]));
            } else if (i == 2) {
                mT3.setText(String.valueOf(keyChars[2]));
            } else if (i == 3) {
                mT4.setText(String.valueOf(keyChars[3]));
            }
        }
    }
}
