/*
 * Inflates the attendance layout and returns it; initView and initData are empty, so nothing is
 * bound and the screen shows only the layout itself.
 */
package patriarch.growthrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldevio.common.base.BaseFragment;

import patriarch.R;

public class AttendanceFragment extends BaseFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated anew on every call and not cached.
        View view = inflater.inflate(R.layout.attendance_fragment,container,false);
        initView();
        initData();
        return view;
    }

    private void initView() {
    }

    private void initData() {
    }

}
