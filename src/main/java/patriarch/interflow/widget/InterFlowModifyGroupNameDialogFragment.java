/*
 * Shows a dialog for entering a group name, prefilled with any name given through setGroupName,
 * and hands the confirmed name to an inputEditTextInforListener. onCreateView sets up the window.
 * initView wires the field, its length watcher and both buttons, and initData copies groupName
 * into the field. Confirm reads the field, updates groupName and passes it to the listener; cancel
 * closes the keyboard and dismisses.
 */
package patriarch.interflow.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.KeyBoardUtils;

public class InterFlowModifyGroupNameDialogFragment extends DialogFragment implements View.OnClickListener {
    private Button mBtnDefine;
    private Button mBtnCancel;
    private EditText mEditText;
    private inputEditTextInforListener mListener;
    private String groupName;
    private View view;

    /**
     * Must be called before the dialog's view is created, because initData reads it only once,
     * from onCreateView.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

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
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.inter_flow_modify_group_name_dialog, container);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        if (!TextUtils.isEmpty(groupName)) {
            mEditText.setText(groupName);
        }
    }

    private void initView(View view) {
        mEditText = (EditText) view.findViewById(R.id.child_list_activity_item_update_named_et);
        mEditText.addTextChangedListener(mTextWatcher);
        mBtnDefine = (Button) view.findViewById(R.id.btn_define);
        mBtnDefine.setOnClickListener(this);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int size = s.toString().length();
            // At 15 or more characters the watcher only shows a toast. The text is not cut, so
            // longer names still reach confirm.
            if (size >= 15) {
                BaseApplication.showStringMsgToast("不超过15个字");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Closes the keyboard tied to the field before the dialog goes away.
                KeyBoardUtils.closeKeybord(mEditText, getContext());
                dismiss();
                break;
            case R.id.btn_define:
                // Empty text shows a toast and keeps the dialog open.
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    if (!TextUtils.isEmpty(groupName)) {
                        // When the text equals the current name, a toast is shown but the flow
                        // continues below. The listener still receives the unchanged name, and the
                        // dialog closes.
                        if (mEditText.getText().toString().equals(groupName)) {
                            BaseApplication.showStringMsgToast("请输入群名称");
                        } else {
                            //修改群名称
                            groupName = mEditText.getText().toString();
                        }
                    } else {
                        //修改群名称
                        groupName = mEditText.getText().toString();
                    }
                    KeyBoardUtils.closeKeybord(mEditText, getContext());
                    // The dialog dismisses only when a listener is set; without one, confirm
                    // closes the keyboard and leaves the dialog showing.
                    if (mListener != null) {
                        mListener.editInformation(groupName);
                        dismiss();
                    }
                } else {
                    BaseApplication.showStringMsgToast("请输入群名称");
                }
                break;

        }


    }

    /**
     * Receives the name from confirm; by the time it is called, groupName already holds the
     * field's text.
     */
    public interface inputEditTextInforListener {
        void editInformation(String information);
    }

    public void setListener(inputEditTextInforListener listener) {
        mListener = listener;
    }
}
