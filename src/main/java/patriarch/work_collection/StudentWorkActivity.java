/*
 * Shows student workbooks as swipeable WorkInformationFragment pages in a ViewPager and starts
 * adding new works to a chosen workbook. initData picks the mode from intent extras: with
 * TYPE_IS_FROM set, a serialized workbook list is paged from a given index; otherwise one workbook
 * is fetched by "worksId" and shown alone. An EventBus "typeIsPayYs" event carrying true reloads
 * whichever mode is active. A fragment's showActionSheet callback stores the target workbook, and
 * the sheet leads to the camera (after camera and audio permissions) or the local file picker,
 * whose result is forwarded to AddWorksActivity with that workbook's book id.
 */
package patriarch.work_collection;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.MyPagerTranformer;
import patriarch.common.method.WorkBookMethod;
import patriarch.common.myview.MyActionSheet;
import patriarch.common.myview.MyAlertDialog;
import patriarch.listen.WorksChildCallBackInterface;
import patriarch.model.MenuModel;
import patriarch.model.StudentWorkbookInfoModel;
import patriarch.work_collection.adapter.StduentWrokFragmentAdapter;
import patriarch.work_collection.workscamera.DisplayUtil;
import patriarch.work_collection.workscamera.WorkInformationFragment;
import patriarch.work_collection.workscamera.WorksCameraActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *  Main Acitivity: studnet works  管理页面
 *  画廊页面+ 点击详情编辑 跳入 WorkInformationFragment  中
 *
 * */

public class StudentWorkActivity
        extends AppCompatActivity implements MyActionSheet.ActionSheetListener,
        WorksChildCallBackInterface, ViewPager.OnPageChangeListener,
        View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = StudentWorkActivity.class.getName();
    private ImageView mImgWorksCover;
    private String mWorksId;
    private String mStudentId;
    private StduentWrokFragmentAdapter mFragmentAdapter;
    private ViewPager mVPager;
    private LinearLayout mLlEdit;//编辑标签
    private ImageView mImgReturn;
    private LinearLayout mLlRetrun;
    private TextView mTxtTitle;
    private ArrayList<StudentWorkbookInfoModel> mWorkbookInfoModels;
    /**
     * Workbook whose fragment opened the action sheet; its book id travels to the camera or to
     * AddWorksActivity, and "" is sent when it is null.
     */
    private StudentWorkbookInfoModel fWorksInfoModel = null;
    public static final String TYPE_IS_FROM = "TYPE_IS_FROM";
    public static final String TYPE_WORKS = "TYPE_WORKS";
    public static final String TYPE_PAGE_NUM = "TYPE_PAGE_NUM";
    public static final String TYPE_SEL_CLASSID = "TYPE_SEL_CLASSID";
    /**
     * Page to reopen after a list reload; captured in onEventData before getWorkbookList rebuilds
     * the adapter.
     */
    private int mPageCurrentItemIndex;
    private String selClassId = "";
    /**
     * -1 means single-workbook mode; any other value read from TYPE_IS_FROM means list mode.
     */
    private int typeFrom = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventData receive events; it is paired with the unregister in
        // onDestroy so the destroyed activity does not stay a subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_student_work);
        // initView must run first because initData can reach addStudentWorkInfor, which uses
        // mVPager.
        initView();
        initData();
    }

    /**
     * Delivered on the main thread, so the reload paths can touch the ViewPager directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData eventData) {
        if (eventData == null )
            return;
        String strNet = eventData.getStrNet();
        switch (strNet) {
            case "typeIsPayYs":
                // Only a Boolean true payload triggers a reload; other payloads and false are
                // ignored.
                if (!(eventData.getT() instanceof Boolean))  return;
                boolean isdeleteOrisOrTag = (boolean) eventData.getT();
                if(!isdeleteOrisOrTag)    return;
                if (typeFrom == -1) {
                    if (!TextUtils.isEmpty(mWorksId)) {
                        getStudentWorksInformation(mWorksId, mStudentId);
                    }
                } else if (mVPager != null) {
                    // Reloads from offset 0 with the current list size as length, so the same
                    // number of pages comes back; e.g. with 5 workbooks this requests
                    // getWorkbookList(0, 5, selClassId) and then reopens the page the user was on.
                    mPageCurrentItemIndex = mVPager.getCurrentItem();
                    if (mWorkbookInfoModels != null && mWorkbookInfoModels.size() > 0) {
                        getWorkbookList(0, mWorkbookInfoModels.size(), selClassId);
                    }
                }
        }
    }

    /**
     * Fetches the current child's workbooks; start and end are sent as strings, and on success the
     * list is replaced and every page rebuilt at mPageCurrentItemIndex.
     */
    private void getWorkbookList(final int start, final int end, String classId) {
        String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        // Without a current child id no request is made and the pager keeps its old pages.
        if (childId == null || TextUtils.isEmpty(childId)) {
            return;
        }
        //start 开始数据   end: 为长度
        String andGetWorkBookList = WorkBookMethod.getWorkbookList(childId, classId, "" + start, "" + end);
        if (andGetWorkBookList == null || TextUtils.isEmpty(andGetWorkBookList))
            return;
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(andGetWorkBookList, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String trim = responseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(trim);
                // Only status 1 counts as success; anything else shows a toast and keeps the old
                // list.
                if (httpResultModel.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    // The TypeToken carries the generic element type, which a plain class literal
                    // cannot, so Gson builds StudentWorkbookInfoModel items.
                    mWorkbookInfoModels = gson.fromJson(httpResultModel.getData(), new TypeToken<ArrayList<StudentWorkbookInfoModel>>() {
                    }.getType());
                    addStudentWorkInfor(mPageCurrentItemIndex);
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An absent extra yields -1, selecting the single-workbook branch below.
            typeFrom = extras.getInt(TYPE_IS_FROM, -1);
            if (typeFrom != -1) {
                // The whole list arrives as a Serializable extra and is later used by onEventData
                // to size reloads.
                mWorkbookInfoModels = (ArrayList<StudentWorkbookInfoModel>) extras.getSerializable(TYPE_WORKS);
                int pageCurrentItemIndex = extras.getInt(TYPE_PAGE_NUM, 0);
                selClassId = extras.getString(TYPE_SEL_CLASSID,"");
                addStudentWorkInfor(pageCurrentItemIndex);
            } else {
                // With an empty "worksId" nothing is requested and the pager stays without an
                // adapter.
                mWorksId = extras.getString("worksId", "");
                if (!TextUtils.isEmpty(mWorksId))
                {
                    mStudentId = extras.getString("pushStudentId", "");
                    getStudentWorksInformation(mWorksId, mStudentId);
                }
            }
        }
    }

    /**
     * Rebuilds every page from mWorkbookInfoModels, one fragment per workbook identified by book
     * id, with this activity as each fragment's callback; a fresh adapter replaces any previous
     * one. A null or empty list leaves the current pages in place.
     */
    private void addStudentWorkInfor( int index) {
        if (mWorkbookInfoModels == null || mWorkbookInfoModels.size() == 0) {
            return;
        }
        ArrayList<WorkInformationFragment> fragmentArrayList = new ArrayList<>();
        for (StudentWorkbookInfoModel worksInfoModel : mWorkbookInfoModels) {
            WorkInformationFragment instanse = WorkInformationFragment.getIntanse(worksInfoModel.getBookId() , 1);
            instanse.setBackInterface(StudentWorkActivity.this);
            fragmentArrayList.add(instanse);
        }
        mFragmentAdapter = new StduentWrokFragmentAdapter(getSupportFragmentManager(), fragmentArrayList);
        mVPager.setAdapter(mFragmentAdapter);
        // Set after setAdapter, since the index only means something once pages exist; ViewPager
        // clamps an out-of-range index to the nearest page.
        mVPager.setCurrentItem(index);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not recreated while swiping.
        mVPager.setOffscreenPageLimit(3);
        mVPager.addOnPageChangeListener(this);
        mVPager.setPageTransformer(true, new MyPagerTranformer());
    }

    /**
     * Loads one workbook; an empty student id falls back to the current child id, and if that is
     * empty too no request is sent.
     */
    private void getStudentWorksInformation(String worksId, String stduentId) {
        if (TextUtils.isEmpty(stduentId)) {
            stduentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
            if( TextUtils.isEmpty(stduentId))
            {
                return;
            }
        }
        String andGetSingleStudentWorkbook = WorkBookMethod.getSingleStudentWorkbook(stduentId, worksId);
        if (TextUtils.isEmpty(andGetSingleStudentWorkbook))
            return;
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(andGetSingleStudentWorkbook, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Parse failures and null pointers, such as a null data string in the error
                // branch, are caught and only printed, so a bad response leaves the screen
                // unchanged.
                try{
                    String result = responseInfo.result.trim();
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                    if (httpResultModel.getResponseStatus() == 1) {
                        Gson gson = new Gson();
                        // Data holds a single object here, not a list as in getWorkbookList.
                        StudentWorkbookInfoModel bookInfoModel = gson.fromJson(httpResultModel.getData(), StudentWorkbookInfoModel.class);
                        if (bookInfoModel != null)
                            initWrokBookInfoModel(bookInfoModel);
                    } else {
                        String data = httpResultModel.getData();
                        Log.d(TAG, "onSuccess: 错误回调" + data.toString());
                    }
                }catch (JsonSyntaxException JSE){
                    JSE.printStackTrace();
                }catch (NullPointerException NPE){
                    NPE.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d(TAG, "onFailure: Error" + error.toString()+"  "+msg.toString());
            }
        });
    }

    /**
     * 只显示单个作品集
     * @param studentBookInfoModel
     */
    private void initWrokBookInfoModel(StudentWorkbookInfoModel studentBookInfoModel) {
        // Builds one page from the model object itself, unlike addStudentWorkInfor which passes
        // only the book id; a null model leaves the pager untouched.
        if (studentBookInfoModel == null) {
            return;
        }
        ArrayList<WorkInformationFragment> fragmentArrayList = new ArrayList<>();
        WorkInformationFragment instanse = WorkInformationFragment.getIntanse( studentBookInfoModel, 1 );
        instanse.setBackInterface(StudentWorkActivity.this);
        fragmentArrayList.add(instanse);
        mFragmentAdapter = new StduentWrokFragmentAdapter(getSupportFragmentManager(), fragmentArrayList);
        mVPager.setAdapter(mFragmentAdapter);
        mVPager.setCurrentItem(0);
        // One offscreen page is enough because this adapter holds a single page.
        mVPager.setOffscreenPageLimit(1);
        mVPager.addOnPageChangeListener(this);
    }
    /**
     * Required by ViewPager.OnPageChangeListener but empty; the current page is read from
     * mVPager.getCurrentItem when a reload needs it.
     */
    @Override public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {

    }

    @Override public void onPageSelected( int position ) {

    }

    @Override public void onPageScrollStateChanged( int state ) {

    }

    /**
     * These WorksChildCallBackInterface callbacks take no action in this activity.
     */
    @Override
    public void goWorksInformation(StudentWorkbookInfoModel model) {
    }

    @Override
    public void playTeacherComment(StudentWorkbookInfoModel model) {
    }

    @Override
    public void pageChangeBack(String blockHeight) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the menu from getWorkBookMore with this activity as listener, so a choice arrives in
     * onOtherButtonClick.
     */
    public void showActionSheet() {
        ArrayList<MenuModel> moviesList = getWorkBookMore();
        MyActionSheet.createBuilder(this, this.getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.string_cancel))
                .setOtherButtonTitles(moviesList )
                .setCancelableOnTouchOutside( true ).setListener( this ).show();
        setTheme( R.style.ActionSheetStyleIOS7 );
    }

    /**
     * Each entry's second argument is its action code, read back as MenuIcon: 0 opens the camera
     * flow and 1 the local photo picker.
     */
    public static ArrayList<MenuModel> getWorkBookMore() {
        ArrayList<MenuModel> list = new ArrayList<>();
        MenuModel model = new MenuModel( "拍摄作品", 0, null);
        list.add( model );
        MenuModel model1 = new MenuModel( "本地照片", 1, null );
        list.add( model1 );
        return list;
    }


    @Override public void onOtherButtonClick( MyActionSheet actionSheet, MenuModel menuModel ) {
        // Dispatches on the action code set in getWorkBookMore; unknown codes do nothing.
        switch (menuModel.MenuIcon) {
            case 0:
                postPermissions();
                return;
            case 1:
                goToLocalSelWorksPhoto();
                return;
            case 2:
                goToLocalSelWorksVideo();
                return;
            default:
                return;
        }
    }

    @Override public void onDismiss( MyActionSheet actionSheet, boolean isCancel ) {

    }

    /**
     * One request code serves both the camera and the audio requests, so either result lands in
     * the same branch of the permission callbacks.
     */
    private final int CAMERA_PERMISSION = 0;
    /**
     * Opens the camera only when both camera and audio permissions are held. Otherwise it asks for
     * just the first missing one with an explanatory tip, and onPermissionsGranted calls back here
     * to ask for the next; e.g. with camera granted and audio not, the loop skips CAMERA and
     * requests RECORD_AUDIO.
     */
    private void postPermissions() {
        try {

            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            boolean granted = EasyPermissions.hasPermissions( StudentWorkActivity.this, perms );
            if (granted) {
                showCamera();
            } else {

                for (String perm : perms) {
                    if (ContextCompat.checkSelfPermission( this, perm ) != PackageManager.PERMISSION_GRANTED) {
                        if (perm.equals( Manifest.permission.CAMERA )) {
                            PermissionTips.getInstance().showTips( StudentWorkActivity.this, "相机权限使用说明", "用于拍照、录制视频等场景" );
                            EasyPermissions.requestPermissions( this, getString( R.string.please_camera ), CAMERA_PERMISSION, Manifest.permission.CAMERA );
                            return;
                        } else if (perm.equals( Manifest.permission.RECORD_AUDIO )) {
                            PermissionTips.getInstance().showTips( StudentWorkActivity.this, "录音权限使用说明", "用于录音、语音转文字、录制视频等场景" );
                            EasyPermissions.requestPermissions( this, getString( R.string.please_recoro_audio ), CAMERA_PERMISSION, Manifest.permission.RECORD_AUDIO );
                            return;
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any exception while checking or requesting ends in this toast instead of
            // propagating.
            BaseApplication.showStringMsgToast( "请检查下您是否禁用了照相权限" );
        }
    }

    private void showCamera() {

        Intent intent = new Intent( this, WorksCameraActivity.class );
        Bundle bundle = new Bundle();
        bundle.putString( "works_book_id", fWorksInfoModel != null ? fWorksInfoModel.getBookId() : "" );
        intent.putExtras( bundle );
        intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        // Cleared before launch, so the next capture needs a fresh workbook selection from a
        // fragment.
        fWorksInfoModel = null;
        startActivity( intent );
    }

    private void goToLocalSelWorksVideo() {
        // Loader type 2 with one selectable file; the result comes back to onActivityResult under
        // LOCAL_VIDEO_RESULT_CODE.
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity( this )
                .setLoaderType( 2 )
                .setSelFileNum( 1 )
                .setRequestCode( LOCAL_VIDEO_RESULT_CODE )
                .build()
                .startActivityForResult();
    }

    private void goToLocalSelWorksPhoto() {
        // Same picker with loader type 1 for a single photo, returned under
        // LOCAL_PHOTO_RESULT_CODE.
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity( this )
                .setLoaderType( 1 )
                .setSelFileNum( 1 )
                .setRequestCode( LOCAL_PHOTO_RESULT_CODE )
                .build()
                .startActivityForResult();
    }

    private void initView() {
        mVPager = (ViewPager) findViewById( R.id.v_pager );
        // ViewPager 宽高取屏幕宽高的 7/10
        ViewGroup.LayoutParams layoutParams = mVPager.getLayoutParams();
        // Integer steps, e.g. a 1080-pixel-wide screen gives 1080 * 7 = 7560, / 2 = 3780, / 5 =
        // 756 pixels; a 1920-pixel height gives 1344.
        layoutParams.width = DisplayUtil.getScreenMetrics( this ).x * 7 / 2 / 5;
        layoutParams.height = DisplayUtil.getScreenMetrics( this ).y * 7 / 2 / 5;
        mVPager.setLayoutParams( layoutParams );
        mImgWorksCover = (ImageView) findViewById( R.id.img_works_cover );
        mLlRetrun=(LinearLayout)findViewById(R.id.ll_retrun);
        mLlRetrun.setOnClickListener( this );
        mTxtTitle = (TextView) findViewById(R.id.ll_text);
        mLlEdit=(LinearLayout)findViewById(R.id.ll_edit);
        // Null-checked, so a layout without this id still loads.
        if( mTxtTitle !=null )
        {
            mTxtTitle.setText("我的作品集");
        }

        mImgReturn = (ImageView)findViewById(R.id.img_return);

    }

    //Click Call the actionSheet in WorkInformationFragment
    @Override
    public void showActionSheet( StudentWorkbookInfoModel worksInfoModel ) {
        // Null models are ignored, so the sheet opens only with a target workbook recorded.
        if( worksInfoModel!=null )
        {
            fWorksInfoModel = worksInfoModel;
            showActionSheet();
        }
    }

    @Override
    public void onClick( View view ) {
        int id = view.getId();
        // Only the return row is handled; other clicks are ignored.
        if( id == R.id.ll_retrun  )
        {
            finish();

        }

    }


    @Override
    public void onPermissionsGranted( int requestCode, List<String> list ) {
        if (requestCode == CAMERA_PERMISSION) {
            // Closes the tip shown by postPermissions once the system dialog has been answered.
            PermissionTips.getInstance().dismiss();
            // Both permissions are checked again because this fires when only one was granted; if
            // one is still missing, postPermissions asks for it.
            boolean granted = EasyPermissions.hasPermissions( StudentWorkActivity.this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO );
            if (granted) {
                showCamera();
            } else {
                postPermissions();
            }
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == CAMERA_PERMISSION) {
            try {
                PermissionTips.getInstance().dismiss();
                // Shows a dialog for the first camera or audio entry in perms and offers the app
                // settings page; the negative button only closes the dialog.
                for (String perm : perms) {
                    if (perm.equals( Manifest.permission.CAMERA )) {
                        MyAlertDialog.showAlertDialog( this, getResources().getString( R.string.please_app_setting_camera ), "取消", "去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialog, int which ) {
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialog, int which ) {
                                // Request code 103 brings the user back to onActivityResult, which
                                // asks for the permissions again.
                                startActivityForResult( new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS )
                                        .setData( Uri.fromParts( "package", BaseApplication.getContext().getPackageName(), null ) ), 103 );
                            }
                        } );
                        // Returning after the first dialog keeps a second one from stacking when
                        // both permissions were denied.
                        return;
                    } else if (perm.equals( Manifest.permission.RECORD_AUDIO )) {
                        MyAlertDialog.showAlertDialog( this, getResources().getString( R.string.please_app_setting_audio ), "取消", "去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialog, int which ) {
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialog, int which ) {
                                startActivityForResult( new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS )
                                        .setData( Uri.fromParts( "package", BaseApplication.getContext().getPackageName(), null ) ), 103 );
                            }
                        } );
                        return;
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Request codes for the local picker; they must differ from each other and from 103, since
     * onActivityResult dispatches on them.
     */
    private final int LOCAL_PHOTO_RESULT_CODE = 104;
    private final int LOCAL_VIDEO_RESULT_CODE = 105;

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        switch (requestCode) {
            // 从应用设置页返回后重新申请权限
            case 103:
                try {
                    postPermissions();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LOCAL_PHOTO_RESULT_CODE:
                try {
                    // Closes any activity still running under this request code before the result
                    // is handled.
                    finishActivity( LOCAL_PHOTO_RESULT_CODE );
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Only the first selected file is used, matching the picker's limit of
                        // one.
                        ArrayList<FileModel> fileModels = bundle.getParcelableArrayList( "SEL_FILE_MODEL" );
                        Intent intent = new Intent( this, AddWorksActivity.class );
                        Bundle b = new Bundle();
                        // Nothing is started when the picker returns no file.
                        if (fileModels == null || fileModels.size() == 0) {
                            return;
                        }
                        // The chosen photo's path is passed under "jpegName" together with the
                        // target book id.
                        b.putString( "jpegName", fileModels.get( 0 ).getFilePath() );

                        b.putString( "works_book_id", fWorksInfoModel != null ? fWorksInfoModel.getBookId() : "" );
                        intent.putExtras( b );
                        intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
                        startActivity( intent );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LOCAL_VIDEO_RESULT_CODE:
                try {
                    finishActivity( LOCAL_VIDEO_RESULT_CODE );
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ArrayList<FileModel> fileModels = bundle.getParcelableArrayList( "SEL_FILE_MODEL" );
                        Intent intent = new Intent( this, AddWorksActivity.class );
                        Bundle b = new Bundle();
                        if (fileModels == null || fileModels.size() == 0) {
                            return;
                        }
                        FileModel fileModel = fileModels.get( 0 );
                        if (fileModel != null) {
                            // For a video the thumbnail goes under "jpegName" and the video file
                            // path under its own key, with is_record_video set to mark the video
                            // case.
                            b.putString( "jpegName", fileModel.getThumbnail() );
                            b.putString( "works_record_video_path", fileModel.getFilePath() );
                            b.putString( "works_book_id", fWorksInfoModel != null ? fWorksInfoModel.getBookId() : "" );
                            b.putBoolean( "is_record_video", true );
                            intent.putExtras( b );
                        }
                        startActivity( intent );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied with
        // the request code.
        EasyPermissions.onRequestPermissionsResult( requestCode, permissions, grantResults, this );
    }

}
