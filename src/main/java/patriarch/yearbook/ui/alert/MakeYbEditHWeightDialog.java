/*
 * Dialog fragment for editing a height and a weight as text. setHeight and setWeight must run
 * before the view is created, because onCreateView copies them into the two fields only once. OK
 * passes the trimmed text of both fields to the listener, and the close icon only dismisses. The
 * strings are neither parsed nor checked, so empty or non-numeric input reaches the listener as
 * typed.
 */
package patriarch.yearbook.ui.alert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import patriarch.R;

/**
 * 编辑纪念册中幼儿的身高、体重
 */
public class MakeYbEditHWeightDialog extends DialogFragment implements View.OnClickListener {

    private String height;
    private String weight;
    private EditText mEtHeight;
    private EditText mEtWeight;
    private OnMakeYbEditHWeightListener onMakeYbEditHWeightListener;

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setOnMakeYbEditHWeightListener(OnMakeYbEditHWeightListener onMakeYbEditHWeightListener) {
        this.onMakeYbEditHWeightListener = onMakeYbEditHWeightListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_make_y_b_edit_h_weight, container, false);
        mEtHeight = view.findViewById(R.id.et_height);
        mEtWeight = view.findViewById(R.id.et_weight);
        // A null height or weight shows as an empty field.
        mEtHeight.setText(height);
        mEtWeight.setText(weight);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.img_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, OK behaves like close.
        if (v.getId() == R.id.tv_ok && null != onMakeYbEditHWeightListener) {
            onMakeYbEditHWeightListener.makeYbEditHWeight(mEtHeight.getText().toString().trim(),
                    mEtWeight.getText().toString().trim());
        }
        // Runs for both buttons, after any callback.
        dismiss();
    }

    public interface OnMakeYbEditHWeightListener {
        void makeYbEditHWeight(String heightStr, String weightStr);
    }
}
