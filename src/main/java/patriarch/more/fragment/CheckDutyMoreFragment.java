/*
 * Hosts two CheckDutyMoreChildFragment instances in one container: teacher uploads (type 1) and
 * child uploads (type 2). Two text tabs switch between them. Each click swaps the tabs' selected
 * state and white or grey text, then calls showFragment. showFragment hides both children and then
 * shows the chosen one, creating it on first use. The teacher tab starts selected, and its list is
 * shown from initView.
 */
package patriarch.more.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eldevio.common.base.VBaseFragment;

import patriarch.R;

/**
 * 检查评估管理
 */
public class CheckDutyMoreFragment extends VBaseFragment implements View.OnClickListener {

    private TextView tvTeacherUpload;
    private TextView tvChildUpload;

    /**
     * Cached references to the two children; showFragment also finds them by tag, so existing
     * instances are reused instead of added twice.
     */
    private CheckDutyMoreChildFragment teacherFragment;
    private CheckDutyMoreChildFragment childFragment;

    @Override
    public View getLayoutView() {
        rootView = getLayoutInflater().inflate(R.layout.fragment_check_more, null);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        super.initView();

        tvTeacherUpload = rootView.findViewById(R.id.tvTeacherUpload);
        tvChildUpload = rootView.findViewById(R.id.tvChildUpload);

        // Matches the teacher tab's state to the first list shown by showFragment(1) below; the
        // child tab keeps its layout defaults until clicked.
        tvTeacherUpload.setSelected(true);
        tvTeacherUpload.setTextColor(Color.parseColor("#FFFFFF"));

        showFragment(1);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initLister() {
        tvTeacherUpload.setOnClickListener(this);
        tvChildUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch selects the clicked tab and whitens its text, and greys the other, so
        // exactly one tab is marked at a time.
        if (view.getId() == R.id.tvTeacherUpload) {
            tvTeacherUpload.setSelected(true);
            tvTeacherUpload.setTextColor(Color.parseColor("#FFFFFF"));

            tvChildUpload.setSelected(false);
            tvChildUpload.setTextColor(Color.parseColor("#6E6E6E"));
            showFragment(1);
        } else if (view.getId() == R.id.tvChildUpload) {
            tvChildUpload.setSelected(true);
            tvChildUpload.setTextColor(Color.parseColor("#FFFFFF"));

            tvTeacherUpload.setSelected(false);
            tvTeacherUpload.setTextColor(Color.parseColor("#6E6E6E"));
            showFragment(2);
        }
    }

    public void showFragment(int type) {
        // Uses the host activity's fragment manager, so the host must be an AppCompatActivity or
        // this cast throws, and the tags below must be unique in that activity.
        FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Fields are null until this method first adds a child, so the tag lookup recovers
        // fragments the manager already holds, such as after the activity is recreated.
        if (teacherFragment == null) {
            teacherFragment = (CheckDutyMoreChildFragment) fm.findFragmentByTag("checkDutyMoreTeacher");
        }
        if (childFragment == null) {
            childFragment = (CheckDutyMoreChildFragment) fm.findFragmentByTag("checkDutyMoreChild");
        }
        // Both children are hidden first, so only the one shown or added below stays visible; with
        // a type other than 1 or 2 nothing is shown at all.
        hideFragment(transaction);
        // A child fragment is created only on its first selection, and its list loads then; later
        // selections just show it again with its loaded rows.
        switch (type) {
            case 1:
                if (teacherFragment == null) {
                    teacherFragment = CheckDutyMoreChildFragment.createFragment(1);
                    transaction.add(R.id.layoutFragment, teacherFragment, "checkDutyMoreTeacher");
                } else {
                    transaction.show(teacherFragment);
                }
                break;
            case 2:
                if (childFragment == null) {
                    childFragment = CheckDutyMoreChildFragment.createFragment(2);
                    transaction.add(R.id.layoutFragment, childFragment, "checkDutyMoreChild");
                } else {
                    transaction.show(childFragment);
                }
                break;
        }
        // Commits even after the activity's state is saved, instead of throwing; such a commit can
        // be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null checks skip a child that has not been created yet.
     */
    private void hideFragment(final FragmentTransaction transaction) {
        if (teacherFragment != null) transaction.hide(teacherFragment);
        if (childFragment != null) transaction.hide(childFragment);
    }
}
