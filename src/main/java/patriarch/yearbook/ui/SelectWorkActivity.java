/*
 * Lets the user pick works of one yearbook from a list loaded from the server and grouped by
 * month, preview the chosen images, and return the choice to the caller. onCreate builds the views
 * and the adapter first, then reads the book id and two counts from the intent and starts an
 * asynchronous fetch. A successful, non-empty reply is grouped into month sections and handed to
 * the adapter. The adapter is given the activity's handler. Messages with what 1 carry the current
 * selection, which the handler stores in selectImage while updating both buttons. The confirm
 * button returns that list as the activity result.
 */
package patriarch.yearbook.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.DataHolder;
import patriarch.common.DateUtil;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.common.browse.PreviewPhotoView;
import patriarch.common.method.YearbookMethod;
import patriarch.model.MyPhotoModel;
import patriarch.yearbook.adapter.WorkExpandableListAdapter;
import patriarch.yearbook.model.CustomFileModel;
import patriarch.yearbook.mvp.model.YearbookFileModel;

/**
 * 作品集列表
 */

public class SelectWorkActivity extends ToolBarDefaultActivity implements View.OnClickListener {

    //纪念册编号
    public static final String BOOK_ID = "book_id";
    /**
     * Extra keys for two counts that initData reads with a default of 0 and passes unchanged to
     * the adapter's setWorkNum.
     */
    public static final String WORK_NUM = "work_num";
    public static final String WORK_FILE_NUM = "work_file_num";
    //选中作品
    public static final String IS_SELECT_WORK_IMAGE = "is_select_work_image";

    /**
     * Shown from initView onward and hidden only after a load returns at least one item, so it
     * stays up while loading, on failure and on an empty reply.
     */
    private RelativeLayout mReNoSourceHint;//没有数据

    private ExpandableListView mWorkExpandableList;
    private WorkExpandableListAdapter adapter;

    private Button mPhoneImageBtn;
    private Button mBtnPreview;//预览按钮

    /**
     * Created together with the activity and handed to the adapter in initView; its messages are
     * the only place where selectImage is replaced.
     */
    private myHandler mHandler = new myHandler(this);

    //当前纪念册编号
    private String bookId;
    //选中的作品集合
    private ArrayList<YearbookFileModel> selectImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_work);
        // initView must run first, because initData calls the adapter and the network callback
        // touches the hint view, both of which are set up there.
        initView();
        initData();
    }

    //初始化控件
    private void initView() {
        mWorkExpandableList = (ExpandableListView) findViewById(R.id.work_expandableList);
        mBtnPreview = (Button) findViewById(R.id.btn_preview);
        mBtnPreview.setOnClickListener(this);
        mPhoneImageBtn = (Button) findViewById(R.id.phone_image_btn);
        mPhoneImageBtn.setOnClickListener(this);
        adapter = new WorkExpandableListAdapter(this, mHandler);
        mWorkExpandableList.setAdapter(adapter);
        mTxtTitle.setText("作品集");
        mReNoSourceHint = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_no_source_hint);
        mReNoSourceHint.setVisibility(View.VISIBLE);
    }

    //初始数据
    private void initData() {
        selectImage = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // A missing key yields an empty id; with no extras at all, bookId stays null and is
            // still passed to the URL builder below.
            bookId = bundle.getString(BOOK_ID, "");
            int workNum = bundle.getInt(WORK_NUM, 0);
            int workFileNum = bundle.getInt(WORK_FILE_NUM, 0);
            adapter.setWorkNum(workNum, workFileNum);
        }
        String getWorkListStr = YearbookMethod.getYearbookWorkbookFile(bookId);
        getYearbookWorkbookFile(getWorkListStr);
    }

    //取得作品集内容
    private void getYearbookWorkbookFile(String utl) {
        HttpUtil http = new HttpUtil();
        // Runs the token-authorised GET asynchronously; the loading dialog opened in onStart is
        // closed by both onSuccess and onFailure.
        http.sendTokenGetAsyncRequest(utl, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeLoadingDialog();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim().toString());
                // Status 1 is the only accepted reply; any other status shows a toast and leaves
                // the hint view as it was.
                if (resultModel.getResponseStatus() == 1) {
                    // The data field is parsed as a JSON array of YearbookFileModel; a null or
                    // empty result keeps the hint visible instead of calling setData, so setData
                    // always receives at least one item.
                    ArrayList<YearbookFileModel> list = (ArrayList<YearbookFileModel>) new Gson().fromJson(resultModel.getData(),
                            new TypeToken<ArrayList<YearbookFileModel>>() {
                            }.getType());
                    if (list != null && list.size() > 0) {
                        setData(list);
                        mReNoSourceHint.setVisibility(View.GONE);
                    } else {
                        mReNoSourceHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    BaseApplication.showStringMsgToast("加载数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                mReNoSourceHint.setVisibility(View.VISIBLE);
                closeLoadingDialog();
            }
        });
    }

    //数据处理，按月份分组
    private void setData(ArrayList<YearbookFileModel> list) {
        // Splits the list into consecutive runs that share the year-month prefix of their first
        // item, and each run becomes one CustomFileModel dated with that first item's date. A
        // month matches only through startsWith on the raw fileDate, so the raw date must begin in
        // yyyy-MM form, and items of one month that are not adjacent end up in separate groups.
        // Example with months A, A, B: indices 0 and 1 fill group A, then index 2 closes A and,
        // being last, adds its own group B, giving two groups.
        ArrayList<CustomFileModel> customFileModels = new ArrayList<>();
        ArrayList<YearbookFileModel> models = null;
        boolean isFirst = false;
        CustomFileModel customFileModel = null;
        String dateMonth = null;
        for (int i = 0; i < list.size(); i++) {
            YearbookFileModel fileModel = list.get(i);
            // The first item opens the first group; isFirst is never reset afterwards.
            if (!isFirst) {
                isFirst = true;
                dateMonth = DateUtil.getConversionTime(fileModel.getFileDate(), "yyyy-MM");
                customFileModel = new CustomFileModel();
                customFileModel.setFileDate(fileModel.getFileDate());
                models = new ArrayList<>();
            }
            //不同月份添加进新的数组
            if (fileModel.getFileDate().startsWith(dateMonth)) {
                models.add(fileModel);
                // When the last item continues the current month, the open group must be closed
                // here, since no later item will trigger the closing branch.
                if (i == list.size() - 1) {
                    customFileModel.setFileModels(models);
                    customFileModels.add(customFileModel);
                }
            } else {
                // A month change closes the current group before a new group is started with this
                // item.
                customFileModel.setFileModels(models);
                customFileModels.add(customFileModel);
                if (i < list.size() - 1) {
                    dateMonth = DateUtil.getConversionTime(fileModel.getFileDate(), "yyyy-MM");
                    customFileModel = new CustomFileModel();
                    models = new ArrayList<>();
                    customFileModel.setFileDate(fileModel.getFileDate());
                    models.add(fileModel);
                } else {
                    // For the last item the new group is closed at once, because the loop ends
                    // before any later month change could add it.
                    customFileModel = new CustomFileModel();
                    models = new ArrayList<>();
                    models.add(fileModel);
                    customFileModel.setFileDate(fileModel.getFileDate());
                    customFileModel.setFileModels(models);
                    customFileModels.add(customFileModel);
                }
            }
        }
        if (adapter != null) {
            adapter.addModels(customFileModels);
        }
        //打开第一项展开的列表项
        mWorkExpandableList.expandGroup(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_preview:
                gotoPreview();
                break;
            case R.id.phone_image_btn:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Returns the current selection under IS_SELECT_WORK_IMAGE, even when it is empty.
                bundle.putSerializable(IS_SELECT_WORK_IMAGE, selectImage);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    //预览选中的图片
    private void gotoPreview() {
        // Does nothing without a selection. Only entries with isVideo 0 are converted, so a
        // selection made up only of videos opens the viewer with an empty list.
        if (selectImage != null && selectImage.size() > 0) {
            Intent intent = new Intent(this, PreviewPhotoView.class);
            ArrayList<MyPhotoModel> list = new ArrayList<>();
            for (YearbookFileModel model : selectImage) {
                //不处理视频
                if (model.getIsVideo() == 0) {
                    MyPhotoModel photoModel = new MyPhotoModel();
                    photoModel.photoName = model.getFileName();
                    photoModel.photoPath = model.getFilePath();
                    photoModel.id = model.getId();
                    photoModel.thumbnail = model.getThumbnail();
                    list.add(photoModel);
                }
            }
            Bundle bundle = new Bundle();
            // The photo list is passed through DataHolder rather than the intent; the intent only
            // tells the viewer to start at position 0.
            DataHolder.setData(list);
            bundle.putInt("ImagePosition", 0);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Holds the context weakly and handles messages with what 1, whose obj is the new selection
     * list; it writes selectImage and the buttons of the enclosing activity directly.
     */
    private class myHandler extends Handler {
        private WeakReference<Context> reference;

        myHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectWorkActivity activity = (SelectWorkActivity) reference.get();
            if (msg.what == 1) {
                //user choice photo
                selectImage = (ArrayList<YearbookFileModel>) msg.obj;
                //设置确认按钮的颜色
                mPhoneImageBtn.setBackgroundColor(Color.parseColor("#5ac46c"));
                // For a non-empty selection both buttons show the count, so three items give 确认(3)
                // and 预览(3). An empty selection resets the labels, hides preview, disables
                // confirm, and replaces the green set just above with grey.
                if (selectImage.size() > 0) {
                    mBtnPreview.setVisibility(View.VISIBLE);
                    mPhoneImageBtn.setText("确认(" + selectImage.size() + ")");
                    mBtnPreview.setText("预览(" + selectImage.size() + ")");
                    mPhoneImageBtn.setClickable(true);
                } else {
                    mPhoneImageBtn.setText("确认");
                    mBtnPreview.setText("预览");
                    mBtnPreview.setVisibility(View.GONE);
                    mPhoneImageBtn.setClickable(false);
                    mPhoneImageBtn.setBackgroundColor(Color.parseColor("#dddddd"));
                }
            }
        }
    }
}
