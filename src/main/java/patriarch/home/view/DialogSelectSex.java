/*
 * Shows a modal dialog that asks for a child's sex, shows the child's name and offers two choices,
 * then hands the choice to a save listener. Callers chain setStudentName and setOnSaveLister
 * before show, because onCreate reads the name once when the dialog is first created. Tapping a
 * choice updates the selected state of both layouts, the two check images and the studentSex
 * field. Save checks that field, calls the listener and dismisses. show refuses to display the
 * dialog when the host activity is finishing or destroyed.
 */
package patriarch.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;

import patriarch.R;

/**
 * 选择孩子性别弹出
 */
public class DialogSelectSex extends Dialog {

    private Activity activity;

    private String studentName;
    /**
     * Empty until a choice is tapped; the save handler treats empty as no selection and blocks
     * saving.
     */
    private String studentSex = "";

    private TextView tvStudentName;

    private ConstraintLayout layoutBoy;
    private ImageView imgBoy;
    private ConstraintLayout layoutGirl;
    private ImageView imgGirl;

    private TextView tvSave;

    private OnSaveLister clickLister;

    public DialogSelectSex(Activity activity) {
        super(activity, R.style.dialog_loading);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_sex);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Same sizing as the privacy dialog, four fifths of the screen width with integer division
        // first; for example, 720 pixels gives 144 * 4 = 576 pixels.
        layoutParams.width = getScreenWidth(activity) / 5 * 4;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        tvStudentName = findViewById(R.id.tvStudentName);
        layoutBoy = findViewById(R.id.layoutBoy);
        imgBoy = findViewById(R.id.imgBoy);
        layoutGirl = findViewById(R.id.layoutGirl);
        imgGirl = findViewById(R.id.imgGirl);
        tvSave = findViewById(R.id.tvSave);

        // A null or empty name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(studentName)) {
            tvStudentName.setText(studentName);
        }

        layoutBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both layouts and both images are set on every tap, so exactly one choice looks
                // selected, and tapping the same choice again changes nothing.
                layoutBoy.setSelected(true);
                layoutGirl.setSelected(false);
                imgBoy.setVisibility(View.VISIBLE);
                imgGirl.setVisibility(View.GONE);
                // The stored value is the Chinese character for the chosen sex and is passed
                // unchanged to the listener.
                DialogSelectSex.this.studentSex = "男";
            }
        });

        layoutGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBoy.setSelected(false);
                layoutGirl.setSelected(true);
                imgBoy.setVisibility(View.GONE);
                imgGirl.setVisibility(View.VISIBLE);
                DialogSelectSex.this.studentSex = "女";
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a choice, a toast asks for one and the dialog stays open.
                if (TextUtils.isEmpty(studentSex)) {
                    ToastUtils.shortToastMessage(activity,"请选择孩子性别");
                    return;
                }

                if (clickLister!= null){
                    clickLister.onSaveLister(DialogSelectSex.this,studentSex);
                }

                // Dismisses after the listener returns, whether or not a listener is set.
                dismiss();
            }
        });

    }

    public DialogSelectSex setStudentName(String studentName) {
        this.studentName = studentName;
        return this;
    }

    public DialogSelectSex setOnSaveLister(OnSaveLister saveLister) {
        this.clickLister = saveLister;
        return this;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // The activity check comes before super.show. If the activity is finishing or destroyed,
        // the dialog is not shown.
        if (activity.isFinishing() || activity.isDestroyed()) {
            ZLog.e("activity已经关闭了，关闭弹窗");
            dismiss();
            return;
        }

        super.show();
        ZLog.e("弹窗弹起来了");
    }

    public interface OnSaveLister {
        void onSaveLister(Dialog dialog,String studentSex);
    }
}
