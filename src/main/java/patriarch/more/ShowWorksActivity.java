/*
 * Shows one student's works in a grid. The WorkbookStudentModel passed under work_student_model
 * supplies the file list and the title. The is_show_edit extra decides whether an Edit toggle in
 * mLlEdit appears to switch the WorksListAdapter into edit mode. The activity is an EventBus
 * subscriber from onCreate until onDestroy, and ShowImageLoadModel events show or hide the loading
 * animation.
 */
package patriarch.more;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.ScreenUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.model.ShowImageLoadModel;
import patriarch.model.WorkbookFileModel;
import patriarch.model.WorkbookStudentModel;
import patriarch.work_collection.adapter.WorksListAdapter;

public class ShowWorksActivity extends ToolBarActivity {

    private GridView gridView;
    private WorksListAdapter adapter;
    int screenWidth;
    private ImageView imgLoading;
    private AnimationDrawable animationDrawable;
    private boolean isShowEdit;
    ArrayList<WorkbookFileModel> fileModels;
    private String studentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy. The subscriber method uses
        // imgLoading and animationDrawable, which initView sets.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoot_works);
        initView();
        initData();
        setEvent();
    }

    private void initData() {
        Bundle extras = this.getIntent().getExtras();
        // Without extras, fileModels stays null and the title is unchanged, but the menu and
        // adapter are still built. isShowEdit then stays false, which hides the edit control.
        if (null != extras) {
            WorkbookStudentModel model = (WorkbookStudentModel) extras.getSerializable("work_student_model");
            isShowEdit = extras.getBoolean("is_show_edit", false);

            // The model read under work_student_model is used without a null check, so callers
            // that pass extras are expected to include it.
            fileModels = model.getFileList();
            studentName = model.getStudentName();
            if (studentName != null && !studentName.isEmpty())
                mTxtTitle.setText(studentName);
        }
        // the edit button depends on isShowEdit, so it is built after the extras are read
        loadMenu();
        screenWidth = ScreenUtils.getScreenWidth(this);
        // The adapter is given the screen width from ScreenUtils along with the file list.
        adapter = new WorksListAdapter(this, screenWidth, fileModels);
        gridView.setAdapter(adapter);
    }

    private void setEvent() {


    }

    private void initView() {
        gridView = (GridView) this.findViewById(R.id.show_student_work);
        imgLoading = (ImageView) this.findViewById(R.id.show_student_loading);
        animationDrawable = (AnimationDrawable) imgLoading.getBackground();
    }

    //加载编辑按钮
    private void loadMenu() {
        //编辑按钮，默认隐藏
        final TextView tvEdit = new TextView(this);
        tvEdit.setText("编辑");
        tvEdit.setTextSize(18f);
        tvEdit.setTextColor(Color.parseColor("#ffffff"));
        mLlEdit.addView(tvEdit);
        if (isShowEdit) {
            mLlEdit.setVisibility(View.VISIBLE);
            mLlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label's text is the only record of the mode: Edit means normal mode, so
                    // a tap enters edit mode and shows Done, and the next tap reverses it.
                    if (tvEdit.getText().toString().equals("编辑")) {
                        tvEdit.setText("完成");
                        adapter.setEdit(true);
                    } else {
                        tvEdit.setText("编辑");
                        adapter.setEdit(false);
                    }
                }
            });
        } else {
            mLlEdit.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowImageLoadModel(ShowImageLoadModel model) {
        // An isShow of 0 means show: 0 makes the spinner visible and starts it, while 1 or any
        // other value hides and stops it.
        if (model.getIsShow() == 0) {
            imgLoading.setVisibility(View.VISIBLE);
            animationDrawable.start();

        } else {
            imgLoading.setVisibility(View.GONE);
            animationDrawable.stop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
