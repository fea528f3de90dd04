/*
 * Shows the courseware pages of one course record in a vertical list. Callers launch it through
 * startAct, which puts the record id on the intent. onCreate then sets up the views and requests
 * the record, in that order, because the callback writes to the list and to the no-data layout. A
 * response with status 1 and a non-empty page list fills the list with a new adapter. A different
 * status, an empty or missing page list, or a network failure shows the no-data layout instead.
 */
package patriarch.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import patriarch.R;
import patriarch.adapter.CourseResourcesInforAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.ClassScheduleMethod;
import patriarch.common.recyclerview.EmptyRecyclerView;
import patriarch.model.CourseRecordDetailModel;

/**
 * 类说明：课件详情
 */
public class CourseResourcesInformationActivity extends ToolBarActivity {
    /**
     * Intent extra key shared by startAct, which writes the record id, and initData, which reads
     * it back.
     */
    public static final String COURSE_RECORD_ID = "COURSE_RECORD_ID";
    private EmptyRecyclerView mRecyclerview;
    private LinearLayout layoutNoData;
    private String courseRecordId;
    private CourseRecordDetailModel coDetailModels;

    /**
     * Launch entry point; the id it puts on the intent is what initData reads, and a null id is
     * read back as null.
     */
    public static void startAct(Activity context, String courseRecordId) {
        Intent intent = new Intent(context, CourseResourcesInformationActivity.class);
        intent.putExtra(COURSE_RECORD_ID, courseRecordId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_resources_infor);

        // initView must run first, since the response callback uses mRecyclerview and
        // layoutNoData, which are only assigned there.
        initView();
        initData();
    }

    /**
     * 加载数据
     */
    private void initData() {
        courseRecordId = getIntent().getStringExtra(COURSE_RECORD_ID);
        getCourseInfor(courseRecordId);
    }

    /**
     * 初始化view
     */
    private void initView() {
        if (mTxtTitle != null) {
            mTxtTitle.setText("课件详情");
        }
        mRecyclerview = findViewById(R.id.recyclerview);
        layoutNoData = findViewById(com.melvelor.patriarch.R.id.layoutNoData);
        // A fixed size lets the RecyclerView skip re-measuring itself when its adapter contents
        // change.
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    private void getCourseInfor(String courseRecordId) {
        String url = ClassScheduleMethod.getGetSingleRecord(courseRecordId);
        HttpUtil httpUtil = new HttpUtil();
        ZLog.e("课件详情api:" + url);
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String responseJson = responseInfo.result.trim();
                    ZLog.e("课件详情:" + responseJson);
                    HttpResultModel netRs = HttpResultInfo.strToHttpResultModel(responseJson);
                    // Status 1 marks a successful result; any other status is handled like a
                    // record with no pages.
                    if (netRs.getResponseStatus() == 1) {
                        Gson gson = new Gson();
                        // The data field is parsed as a single record object, and its page list
                        // holds the items to display.
                        coDetailModels = gson.fromJson(netRs.getData(), new TypeToken<CourseRecordDetailModel>() {
                        }.getType());
                        // All three checks must pass before an adapter is set; a null model, a
                        // null page list and an empty page list each end in the no-data view.
                        if (coDetailModels != null && coDetailModels.getPageList() != null && coDetailModels.getPageList().size() > 0) {
                            CourseResourcesInforAdapter resourcesInforAdapter = new CourseResourcesInforAdapter(coDetailModels.getPageList(), CourseResourcesInformationActivity.this);
                            mRecyclerview.setAdapter(resourcesInforAdapter);
                        } else {
                            layoutNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        layoutNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure shows both the no-data layout and a toast, and the list keeps no
                // adapter.
                layoutNoData.setVisibility(View.VISIBLE);
                BaseApplication.showStringMsgToast("请求网络数据失败");
            }
        });
    }
}
