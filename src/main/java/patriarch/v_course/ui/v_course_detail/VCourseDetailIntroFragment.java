/*
 * Shows a course introduction passed in as a fragment argument inside a WebLoadingView. The text
 * is read from the arguments in onCreate and handed to the view when the layout is inflated.
 */
package patriarch.v_course.ui.v_course_detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldevio.common.base.BaseFragment;

import patriarch.R;
import patriarch.common.WebLoadingView;

/**
 * 详情的简介
 */
public class VCourseDetailIntroFragment extends BaseFragment{

    private WebLoadingView mWebLoadingView;

    /**
     * Null only when the fragment has no arguments; a missing key gives "".
     */
    private String intro;//简介内容

    /**
     * The text is stored in the argument bundle, so it is still there when the fragment is
     * recreated.
     */
    public static VCourseDetailIntroFragment getInstance(String intro) {

        VCourseDetailIntroFragment fragment = new VCourseDetailIntroFragment();

        Bundle bundle = new Bundle();
        bundle.putString("LESSON_INTRO", intro);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            intro = arguments.getString("LESSON_INTRO", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_v_course_d_intro, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        mWebLoadingView = view.findViewById(R.id.web_loading_view);
        // The intro string goes to loadUrl unchanged; a null intro is replaced by "".
        mWebLoadingView.loadUrl(TextUtils.isEmpty(intro)?"":intro);
    }
}
