/*
 * Loads and shows one observation record for a student in an activity, identified by three Intent
 * extras. initView finds the views and creates the picture adapter, initData reads the extras and
 * fires one GET request, and the callback either shows the no-data view or passes the parsed
 * entity to updateUI, which fills the text fields and attaches the picture grid. initLister wires
 * the back button and a picture click that converts the whole picture list into MyPhotoModel
 * objects and opens the photo viewer at the tapped position. The content and no-data layouts are
 * switched as a pair, so after each response exactly one of them is visible.
 */
package patriarch.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.browse.PhotoView;
import patriarch.common.method.HomePageMethod;
import patriarch.home.adapter.ObserDetailsPicAdapter;
import patriarch.home.entity.ObserDetailsEntity;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.MyPhotoModel;

/**
 * @功能描述 观察记录明细
 */
public class ObserDetailsActivity extends VBaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTitle;
    private RecyclerView recyclerViewPic;            // 图片或视频列表
    private LinearLayout layoutContent;

    private TextView tvObserName;                    // 活动名称
    private TextView tvObserDate;                    // 观察日期
    private TextView tvObserPerson;                  // 添加人
    private TextView tvObserContent;                 // 观察内容

    private LinearLayout layoutNoData;               // 空数据视图

    /**
     * Extra keys shared by both startAct overloads and initData.
     */
    public static String ACTIVITY_ID = "ACTIVITY_ID";
    public static String STUDENT_ID = "STUDENT_ID";
    public static String OBS_RECORD_ID = "OBS_RECORD_ID";

    private String activityId;
    private String studentId;
    private String obsRecordId;

    private ObserDetailsPicAdapter picAdapter;

    public static void startAct(Activity activity, String activityId, String studentId, String obsRecordId) {
        Intent intent = new Intent(activity, ObserDetailsActivity.class);
        intent.putExtra(ACTIVITY_ID, activityId);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(OBS_RECORD_ID, obsRecordId);
        activity.startActivity(intent);
    }

    /**
     * Puts the same three extras as the Activity overload, for callers that hold only a Context.
     */
    public static void startAct(Context context, String activityId, String studentId, String obsRecordId) {
        Intent intent = new Intent(context, ObserDetailsActivity.class);
        intent.putExtra(ACTIVITY_ID, activityId);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(OBS_RECORD_ID, obsRecordId);
        context.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_obser_details;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle = findViewById(com.eldevio.media.R.id.tvTitle);
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);

        tvObserName = findViewById(R.id.tvObserName);
        tvObserDate = findViewById(R.id.tvObserDate);
        tvObserPerson = findViewById(R.id.tvObserPerson);
        tvObserContent = findViewById(R.id.tvObserContent);

        recyclerViewPic = findViewById(R.id.recyclerViewPic);
        layoutContent = findViewById(com.melvelor.patriarch.R.id.layoutContent);
        layoutNoData = findViewById(com.melvelor.patriarch.R.id.layoutNoData);

        // Created here but attached to the RecyclerView only in updateUI; it must exist before
        // initLister runs, since that method registers the click listener on it.
        picAdapter = new ObserDetailsPicAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("观察记录详情");
        // A missing extra becomes null and goes into the URL builder as is.
        activityId = getIntent().getStringExtra(ACTIVITY_ID);
        studentId = getIntent().getStringExtra(STUDENT_ID);
        obsRecordId = getIntent().getStringExtra(OBS_RECORD_ID);

        getObserData();
    }

    // 获取详情数据
    private void getObserData() {
        // The URL is held in a local so the callback can pass it to JsonUtil.fromJson as well.
        String url = HomePageMethod.getObserDetails(activityId, studentId, obsRecordId);

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("观察记录获取成功：" + result);

                ObserDetailsEntity entity = JsonUtil.fromJson(result, new ObserDetailsEntity(), url);
                // Any one of three cases leads to the no-data view: the parser returned null, the
                // status is not 1, or there is no data object.
                if (entity == null || entity.getResponseStatus() != 1 || entity.getData() == null) {
                    // 内容为空
                    layoutNoData.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                } else {
                    updateUI(entity);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("观察记录获取异常：" + e.getMessage());
                BaseApplication.showErrorNetworkToast();

                // A network failure ends in the same view state as an empty response, alongside
                // the toast.
                layoutNoData.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
            }
        });
    }

    // 更新页面数据
    private void updateUI(ObserDetailsEntity entity) {
        // Visibility is switched first, so a successful load after an earlier empty one brings the
        // content back.
        layoutNoData.setVisibility(View.GONE);
        layoutContent.setVisibility(View.VISIBLE);

        // 观察记录
        StringBuilder builder = new StringBuilder();
        builder.append("观察记录:\n");
        // An empty value or the literal text "null" both fall back to the placeholder, so content
        // "null" renders as the heading line followed by 暂无; either branch ends the text with a
        // newline.
        if (!TextUtils.isEmpty(entity.getData().getObservationContent()) && !entity.getData().getObservationContent().equals("null")) {
            builder.append(entity.getData().getObservationContent() + "\n");
        } else {
            builder.append("暂无\n");
        }
        tvObserContent.setText(builder.toString());

        // 其余信息
        tvObserName.setText(entity.getData().getObservationName());
        tvObserDate.setText(entity.getData().getObservationTime());
        tvObserPerson.setText(entity.getData().getTeacherName());

        // 图片列表
        recyclerViewPic.setLayoutManager(Constant.Method.getGridLayoutManager(this, 3, false));
        recyclerViewPic.setAdapter(picAdapter);

        picAdapter.setNewData(entity.getData().getPicAndVideo());
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);

        picAdapter.setClickLister(new ObserDetailsPicAdapter.OnItemClickLister() {
            @Override
            public void onItem(ObserDetailsEntity.DataBean.PicAndVideoBean bean, int position) {
                // Every adapter item is converted, not just the tapped one; position still points
                // at the tapped item because this list is built in the same order from
                // picAdapter.getData().
                List<MyPhotoModel> myPhotoModels = new ArrayList<>();
                for (ObserDetailsEntity.DataBean.PicAndVideoBean videoBean : picAdapter.getData()) {
                    MyPhotoModel myPhotoModel = new MyPhotoModel();
                    myPhotoModel.photoName = videoBean.getFileName();
                    myPhotoModel.photoPath = videoBean.getFilePath();
                    myPhotoModel.thumbnail = videoBean.getThumbnail();
                    myPhotoModel.isFileType = videoBean.getFileType();
                    myPhotoModel.isFavorite = videoBean.getIsFavorite();
                    myPhotoModels.add(myPhotoModel);
                }

                // Opens the viewer with the full list and the tapped index.
                PhotoView.startAct(ObserDetailsActivity.this, position, 1, myPhotoModels);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        if (v.getId() == com.melvelor.patriarch.R.id.imgBack) {
            finish();
        }
    }
}
