/*
 * Shows one workbook, identified by the "worksId" extra, for the current child. It loads the
 * workbook with a signed GET request and fills two views from the same file list. The pager shows
 * a cover page, one page per file and a closing page; the three-column grid shows one cell per
 * file. The edit button calls switchTitleTheme, which flips isGrid and switches between the two
 * views and their light or dark title styles. Tapping a grid cell moves the pager to that file's
 * page and switches back to the pager.
 */
package patriarch.work_collection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.ConvertDpAndPx;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.MyPagerTranformer;
import patriarch.common.method.WorkBookMethod;
import patriarch.common.myview.MyActionSheet;
import patriarch.common.recyclerview.EmptyRecyclerView;
import patriarch.model.MenuModel;
import patriarch.model.WorkbookFileModel;
import patriarch.model.WorkbookInfoModel;
import patriarch.work_collection.adapter.WorksFileItemAdapter;
import patriarch.work_collection.adapter.WorksInformaitonItemAdapter;
import patriarch.work_collection.workscamera.DisplayUtil;
import patriarch.work_collection.workscamera.WorksInformationFragment;

/**
 * 作品集合详细界面
 */
public class WorksCollectionDetailsActivity extends AppCompatActivity
        implements MyActionSheet.ActionSheetListener, View.OnClickListener, WorksFileItemAdapter.ItemClickInterface {

    /**
     * Log tag for the request callbacks below; it is the fully qualified class name.
     */
    private static final String TAG = WorksCollectionDetailsActivity.class.getName();

    private ViewPager mVPager;//ViewPager
    private LinearLayout mLlReturn;//返回布局
    private LinearLayout mLlEdit;//编辑布局
    private TextView mTxtTitle;//标题
    private EmptyRecyclerView mRecyclerview;
    private ImageView mImgWorksCover;//作品封面
    private ImageView mImgGridOrVp;//切换标识图片
    private RelativeLayout mReNoItem;//无文件布局
    private WorksInformaitonItemAdapter mWorksInformaitonItemAdapter;//ViewPager适配器
    /**
     * False means the pager is showing and true means the grid is showing; switchTitleTheme is the
     * only code that changes it.
     */
    private boolean isGrid = false;//是否是网格状态 默认不是
    private LinearLayout mLlGrid;//作品集背景图标
    private ImageView mImgLine;//标题分割线
    private RelativeLayout mReTitle;//标题布局
    private FrameLayout mFrameUi;
    private ImageView mImgReturn;//返回标识View

    /**
     * 启动作品集详情界面
     * @param activity
     * @param worksId 作品集ID
     */
    public static void startAct(Activity activity,String worksId){
        // The extra key "worksId" must match the key that initData reads.
        Intent intent = new Intent(activity,WorksCollectionDetailsActivity.class);
        intent.putExtra("worksId",worksId);
        // With SINGLE_TOP, an instance already at the top of the stack is reused instead of
        // created, so onCreate and initData do not run again for it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.works_collection_details_default);

        // initView must run first, because the request started by initData fills mTxtTitle,
        // mVPager, mRecyclerview and mReNoItem in its callback.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            //作品集ID
            String worksId = bundle.getString("worksId","");
            // With a missing or empty id no request is sent, so the screen keeps its blank title
            // and shows no pages.
            if(!TextUtils.isEmpty(worksId)){
                getWorksLists(worksId);
            }
        }
    }

    /**
     * 获取作品集集合
     * @param id  作品集ID
     */
    private void getWorksLists(String id) {
        //根据作品ID得到作品信息
        String url = WorkBookMethod.getWorkBookInfo(id, GlobalVariable.getGlobalVariable().getCurrentChildId());
        // An empty URL from WorkBookMethod stops the load silently.
        if(TextUtils.isEmpty(url)){
            return;
        }
        HttpUtil http = new HttpUtil();
        http.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A null result throws a NullPointerException here, which the catch below
                    // swallows.
                    String result = responseInfo.result.trim();
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                    // Status 1 is the only success case; any other status only logs the returned
                    // data.
                    if(httpResultModel.getResponseStatus() == 1){
                        String data = httpResultModel.getData();
                        Gson gson = new Gson();
                        // Gson returns null for null data, which initWorksBookInfoModels turns
                        // into the "no item" layout.
                        WorkbookInfoModel infoModel = gson.fromJson(data,WorkbookInfoModel.class);
                        initWorksBookInfoModels(infoModel);
                    } else {
                        Log.d(TAG,"onSuccess: 错误回调" + httpResultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failures are only logged, so the user sees an empty screen.
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s.toString());
            }
        });
    }

    /**
     * 初始化数据集合
     */
    private void initWorksBookInfoModels(WorkbookInfoModel workbookInfoModel) {
        // A null model shows the "no item" layout. A model with an empty file list hides that
        // layout but builds no pages.
        if(workbookInfoModel == null){
            mReNoItem.setVisibility(View.VISIBLE);
        } else {
            mReNoItem.setVisibility(View.GONE);
            ArrayList<WorkbookFileModel> fileList = workbookInfoModel.getFileList();
            if(fileList != null  && fileList.size() != 0){
            if(workbookInfoModel != null && workbookInfoModel.getFileList() != null && workbookInfoModel.getFileList().size() > 0){
                String bookName = workbookInfoModel.getBookName();
                mTxtTitle.setText(bookName == null ? "" : bookName);

                //复制一份作品集信息（不含文件列表）传给各页面
                WorkbookInfoModel fragmentWorksbookInfoModel = new WorkbookInfoModel();
                fragmentWorksbookInfoModel.setBookId(workbookInfoModel.getBookId());
                fragmentWorksbookInfoModel.setBookName(workbookInfoModel.getBookName());
                fragmentWorksbookInfoModel.setBookIntro(workbookInfoModel.getBookIntro());
                fragmentWorksbookInfoModel.setAttendNum(workbookInfoModel.getAttendNum());
                fragmentWorksbookInfoModel.setBookDate(workbookInfoModel.getBookDate());
                fragmentWorksbookInfoModel.setCoverImg(workbookInfoModel.getCoverImg());
                fragmentWorksbookInfoModel.setTeacherName(workbookInfoModel.getTeacherName());
                fragmentWorksbookInfoModel.setBookType(workbookInfoModel.getBookType());

                ArrayList<WorksInformationFragment> fragments = new ArrayList<>();
                // Page kinds are 0 for the cover, 1 for a file and 2 for the closing page. For
                // example, 3 files give 5 pages: index 0 is the cover, 1 to 3 are the files and 4
                // is the closing page.
                WorksInformationFragment coverFragment = WorksInformationFragment.getIntanse(null, 0,fragmentWorksbookInfoModel);
                fragments.add(coverFragment);

                //作品
                for(WorkbookFileModel fileModel : workbookInfoModel.getFileList()){
                    WorksInformationFragment fragment = WorksInformationFragment.getIntanse(fileModel, 1,fragmentWorksbookInfoModel);
                    fragments.add(fragment);
                }

                WorksInformationFragment annotationsFragment = WorksInformationFragment.getIntanse(null, 2,fragmentWorksbookInfoModel);
                fragments.add(annotationsFragment);

                mWorksInformaitonItemAdapter = new WorksInformaitonItemAdapter(getSupportFragmentManager(),fragments);
                mVPager.setAdapter(mWorksInformaitonItemAdapter);
                mVPager.setCurrentItem(0);
                // Keeps up to three pages on each side of the current page alive, which avoids
                // rebuilding nearby file pages while swiping.
                mVPager.setOffscreenPageLimit(3);
                mVPager.setPageTransformer(true, new MyPagerTranformer());//启动动画库

                mRecyclerview.setHasFixedSize(true);
                mRecyclerview.setLayoutManager(new GridLayoutManager(this,3));
                // The grid gets the same list as the pager, so grid position p matches pager page
                // p + 1 because of the cover page.
                WorksFileItemAdapter adapter = new WorksFileItemAdapter(workbookInfoModel.getFileList());
                adapter.setInterface(this);
                mRecyclerview.setAdapter(adapter);
            }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mImgWorksCover = findViewById(R.id.img_works_cover);
        mVPager = findViewById(R.id.v_pager);
        ViewGroup.LayoutParams vGroup = mVPager.getLayoutParams();
        // Integer math gives about 70% of the screen size. For example, a width of 1080 gives
        // 1080*7=7560, /2=3780, /5=756 px, and a height of 1920 gives 1344 px.
        vGroup.width =  DisplayUtil.getScreenMetrics(WorksCollectionDetailsActivity.this).x * 7 / 2 / 5;
        vGroup.height = DisplayUtil.getScreenMetrics(WorksCollectionDetailsActivity.this).y *  7 / 2 / 5 ;
        mVPager.setLayoutParams(vGroup);
        mLlReturn = findViewById(R.id.ll_return);
        mLlReturn.setOnClickListener(this);
        mTxtTitle = findViewById(R.id.txt_title);
        mLlEdit = findViewById(R.id.ll_Edit);
        mLlEdit.setOnClickListener(this);
        mRecyclerview = findViewById(R.id.recyclerview);
        if (mTxtTitle != null){
            // Starts in the pager style, with white title text.
            mTxtTitle.setTextColor(Color.parseColor("#FFFFFF"));
            mTxtTitle.setText("");
        }
        if (mLlEdit != null) {
            // Builds the switch icon in code and adds it to the edit container. The gravity is set
            // on the same params object after it is attached, so the later layout pass still
            // centres the icon.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mImgGridOrVp = new ImageView(this);
            mImgGridOrVp.setImageResource(R.drawable.switch_icon);
            mImgGridOrVp.setLayoutParams(params);
            params.gravity = Gravity.CENTER;//居中显示
            mLlEdit.addView(mImgGridOrVp);
            mLlEdit.setOnClickListener(this);//设置本界面的监听
        }

        mLlGrid = findViewById(R.id.ll_grid);
        mReTitle = findViewById(R.id.re_title);
        mFrameUi = findViewById(R.id.frame_ui);
        mImgLine = findViewById(R.id.img_line);
        mImgReturn = findViewById(R.id.img_return);
        mReNoItem = findViewById(R.id.re_no_item);
    }

    @Override
    public void onDismiss(MyActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(MyActionSheet actionSheet, MenuModel model) {

    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the return and edit containers register this listener.
        int id = v.getId();
        if (id == R.id.ll_return) {//返回
            finish();
        } else if (id == R.id.ll_Edit) {//切换
            switchTitleTheme();
        }
    }

    /**
     * 切换主题
     */
    private void switchTitleTheme(){
        // Entering grid mode: hide the pager, show the grid, paint a white background, drop the
        // title's top margin and use dark text, a dark switch icon, a visible divider and a dark
        // back arrow.
        if(!isGrid){
            isGrid = true;
            mVPager.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
            mLlGrid.setBackgroundColor(Color.parseColor("#FFFFFF"));//设置背景
            setTheme(R.style.AppActivity);
            mFrameUi.setFitsSystemWindows(true);
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) mReTitle.getLayoutParams();
            lineParams.setMargins(0,0,0,0);
            mReTitle.setLayoutParams(lineParams);
            mTxtTitle.setTextColor(Color.parseColor("#333333"));
            //编辑按钮切换为黑色
            mImgGridOrVp.setImageResource(R.drawable.switch_black);
            //分割线显示
            mImgLine.setVisibility(View.VISIBLE);
            //返回箭头切换
            mImgReturn.setImageResource(R.drawable.nav_return);
        } else {
            // Leaving grid mode restores the pager, the transparent background, the 26 dp title
            // margin and the white icons, undoing each change of the branch above.
            mLlGrid.setBackgroundColor(Color.TRANSPARENT);
            mVPager.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
            mFrameUi.setFitsSystemWindows(false);
            isGrid = false;
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) mReTitle.getLayoutParams();
            // Converts the 26 dp top margin to pixels for the current screen density.
            lineParams.setMargins(0, ConvertDpAndPx.Dp2Px(WorksCollectionDetailsActivity.this,26),0,0);//上边距26dp
            mReTitle.setLayoutParams(lineParams);
            setTheme(R.style.AppAllTheme);
            mTxtTitle.setTextColor(Color.parseColor("#ffffff"));
            //编辑按钮切换为白色
            mImgGridOrVp.setImageResource(R.drawable.switch_icon);
            //分割线隐藏
            mImgLine.setVisibility(View.GONE);
            //返回箭头切换为白色
            mImgReturn.setImageResource(R.drawable.back);
        }
    }

    /**
     * 监听Window变化事件
     *
     * @param hasFocus 是否显示
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The flags are reapplied every time the window regains focus, because the system can
        // clear immersive flags while focus is elsewhere.
        super.onWindowFocusChanged(hasFocus);
        //如果当前版本不低于Android 4.4（KITKAT）
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //全屏沉浸式显示
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void itemClickCallBack(View v, int position) {
        // Maps a grid position to its pager page by adding 1 for the cover. For example, with 3
        // files the count is 5 and position 2 opens page 3. The count - 1 bound keeps the closing
        // page out of reach.
        if(mWorksInformaitonItemAdapter != null && mWorksInformaitonItemAdapter.getCount() > 0){
                if(position < (mWorksInformaitonItemAdapter.getCount() - 1)){
                    // False jumps straight to the page without the swipe animation.
                    mVPager.setCurrentItem(position + 1,false);//第二个参数为false表示去除切换动画  true为支持切换动画
                }
        }
        // The toggle runs even when no page change happened, so a tap always returns to the pager
        // view.
        switchTitleTheme();
    }
}
