/*
 * Lets the user pick photos and videos across four tabs and hands the picks back to the caller.
 * onCreate registers with EventBus and then asks for storage access: on Android 11 and later,
 * all-files access through the system settings screen; on older versions, runtime read and write
 * permission through EasyPermissions. initView and initData run only from the paths where access
 * is confirmed. The tab fragments report each pick and removal as a YbEventModel event. The
 * activity keeps the running selection in selectImages, refreshes the preview and confirm buttons,
 * and rebroadcasts the count as an EventBusModel. Confirm returns the list as an activity result,
 * and preview sends it to PreviewPhotoView through DataHolder.
 */
package patriarch.yearbook.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.LocalAlbumActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.DataHolder;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.common.browse.PreviewPhotoView;
import patriarch.model.MyPhotoModel;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;
import patriarch.yearbook.adapter.ActivityFragmentPagerAdapter;
import patriarch.yearbook.model.PageFileModel;
import patriarch.yearbook.mvp.YbEventModel;
import patriarch.yearbook.mvp.model.YearbookFileModel;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 预选图片
 */
public class PreselectionActivity extends ToolBarDefaultActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for LocalAlbumActivity, which is opened from the toolbar "相册" entry;
     * onActivityResult matches on it.
     */
    private static final int RESULT_TYPE = 101;
    /**
     * These are the intent extra keys read in initData. The fragment arguments built in initData
     * repeat the same string values as literals, so a renamed key must be changed in both places.
     */
    public static final String BOOK_ID = "book_id";// 成长相册ID
    public static final String MAX_COUNT = "max_count";// 最大数量
    public static final String ALREADY_ADD = "already_add";// 以及添加数量
    public static final String IS_FORM_ADD_FILE = "is_form_add_file";// 是否是添加页面进来的
    public static final String FILE_PAGER_MODELS = "file_pager_models";// 可能已经有默认图片数据在里面
    public static final String FILE_ADD_MODEL = "file_add_model";//  可能已经有默认图片数据在里面

    /**
     * Tab titles in pager order. Index 0 gets a LocalFileFragment. Indexes 1 to 3 each get a
     * PreSelectionFragment that receives its title as "pager_content".
     */
    private final String[] tabs = {"本地相册", "收藏相册", "班级相册", "成长相册"};
    private ViewPager mViewpager;
    private TabLayout mTabLayout;
    private Button mBtnPreview;
    private Button mPhoneImageBtn;// 确认按钮
    private LinearLayout mTitle;
    private RelativeLayout rtBottom;

    private ActivityFragmentPagerAdapter pagerAdapter;
    private String mBookId;

    /**
     * Created in initData, so it stays null until storage access is granted. It grows and shrinks
     * only through onEventYbEventModel and is what confirm returns.
     */
    private ArrayList<YearbookFileModel> selectImages; //选中的图片
    private int maxCount; // 最大选择数量
    /**
     * Added to the selection size in sendBusmodel, so listeners see the overall total and not just
     * this screen's picks.
     */
    private int alreadyAddNum; // 已经添加了数量
    private boolean isFromAddFile;  // 是否是添加页面进来的
    private boolean isShowTitleNum; // 是否在标题显示已经选择多少张

    private ArrayList<PageFileModel> pagerModels; // 图片数据
    private PageFileModel addModel;  //  图片数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; events are delivered to onEventYbEventModel.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_preselection);
        postPermission();
    }

    /**
     * Request code for the EasyPermissions runtime request; both permission callbacks ignore any
     * other code.
     */
    private final int refreshPosition = 0;
    /**
     * Request code for the all-files settings screen, checked in onActivityResult.
     */
    private final int requestCodeP = 1024;

    /**
     * Either builds the screen right away or starts a request whose callback re-enters here or
     * rebuilds the screen directly. onPermissionsGranted calls back into this method, so the grant
     * is checked again before the views are set up.
     */
    private void postPermission() {
        //android 11所有文件权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // This access can only be granted in the system settings, and the outcome comes back
            // through onActivityResult with requestCodeP.
            if (Environment.isExternalStorageManager()) {
                initView();
                initData();
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // A "package:" URI opens the settings page for this app rather than the general
                // list.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, requestCodeP);
            }
        } else {
            // Below Android 11, both read and write must already be held to skip the request.
            if (EasyPermissions.hasPermissions(PreselectionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                initView();
                initData();
                return;
            }

            if (!EasyPermissions.hasPermissions(PreselectionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // The explanation tip stays up while the system dialog shows. Both permission
                // callbacks dismiss it.
                PermissionTips.getInstance().showTips(this, "存储权限使用说明", "用于在更换用户头像、发布动态、分享、下载图片和视频等场景中读取和写入相册和文件内容");
                EasyPermissions.requestPermissions(PreselectionActivity.this, getString(R.string.storage_location_rationale), refreshPosition,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发给 EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, PreselectionActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == refreshPosition) {
            PermissionTips.getInstance().dismiss();
            postPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == refreshPosition) {
            PermissionTips.getInstance().dismiss();
            // 检查是否有权限被永久拒绝
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                for (String permission : perms) {
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // 至少一个请求的权限被永久拒绝，提示用户
                        ToastUtils.shortToastMessage(PreselectionActivity.this, "权限已拒绝申请");
                        return;
                    }
                }

            } else {
                ToastUtils.shortToastMessage(PreselectionActivity.this, "权限已拒绝申请");
            }
        }
    }

    private void initView() {
        mTabLayout = findViewById(com.melvelor.patriarch.R.id.tab_layout);
        mTitle = (LinearLayout) findViewById(R.id.title);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mBtnPreview = findViewById(R.id.btn_preview);
        mBtnPreview.setOnClickListener(this);
        mPhoneImageBtn = (Button) findViewById(R.id.phone_image_btn);
        rtBottom = findViewById(R.id.rt_bottom);
        mPhoneImageBtn.setOnClickListener(this);
        // mTxtTitle and mLlEdit are toolbar views from the base class. The text view added to
        // mLlEdit becomes the entry that opens LocalAlbumActivity.
        mTxtTitle.setText("预选照片视频");
        TextView txtEdit = new TextView(this);
        txtEdit.setText("相册");
        txtEdit.setTextColor(Color.parseColor("#333333"));
        txtEdit.setTextSize(14);
        mLlEdit.addView(txtEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLlEdit.setOnClickListener(this);
    }


    private void initData() {
        selectImages = new ArrayList<>();
        // If there are no extras, the fields keep their defaults: a null book id, zero counts and
        // null models. These are passed on to the fragments as they are.
        Bundle bundle = getIntent().getExtras(); // 获取上个activity传递过来的数据
        if (bundle != null) {
            mBookId = bundle.getString(BOOK_ID, "");
            this.maxCount = bundle.getInt(MAX_COUNT, 0);
            alreadyAddNum = bundle.getInt(ALREADY_ADD, 0);
            isFromAddFile = bundle.getBoolean(IS_FORM_ADD_FILE, false);

            // Either value may be null when the caller did not supply it. Each
            // PreSelectionFragment receives the same value unchanged.
            pagerModels = bundle.getParcelableArrayList(FILE_PAGER_MODELS);
            addModel = bundle.getParcelable(FILE_ADD_MODEL);

            if (isFromAddFile) {
                isShowTitleNum = false;
            } else {
                isShowTitleNum = false;
            }
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new LocalFileFragment());
        // The loop starts at 1 because tab 0 is the local fragment, which takes no arguments.
        for (int i = 1; i < tabs.length; i++) {
            Fragment fragment = new PreSelectionFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("book_id", mBookId);
            bundle1.putString("pager_content", tabs[i]);
            bundle1.putInt("max_count", maxCount);
            bundle1.putInt("already_add", alreadyAddNum);
            bundle1.putBoolean("is_form_add_file", isFromAddFile);

            bundle1.putParcelableArrayList("file_pager_models", pagerModels);
            bundle1.putParcelable("file_add_model", addModel);

            fragment.setArguments(bundle1);
            fragments.add(fragment);
        }
        ArrayList<String> titles = new ArrayList<>(tabs.length);
        Collections.addAll(titles, tabs);
        // The fragments and titles lists must line up index for index, and both are built from
        // tabs.
        pagerAdapter = new ActivityFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewpager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewpager);
        mViewpager.setCurrentItem(0);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The album entry is only offered on the local tab. INVISIBLE keeps its space in
                // the toolbar so the layout does not shift.
                mLlEdit.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_preview) {
            // An empty object id makes the preview start at the first item. gotoPreview does
            // nothing when the selection is empty.
            gotoPreview(selectImages, "");
        } else if (i == R.id.phone_image_btn) {
            // Confirm is a no-op with nothing selected. Otherwise the list is returned under
            // "SEL_PRELIMINARY_FILE" and the activity closes.
            if (selectImages != null && selectImages.size() > 0) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("SEL_PRELIMINARY_FILE", selectImages);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (i == R.id.ll_edit) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_MEDIA_TYPE", 0);
            // The picked file comes back to onActivityResult under RESULT_TYPE.
            LocalAlbumActivity.openActivity(PreselectionActivity.this, bundle, RESULT_TYPE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择照片和删除时，右下角按钮要动态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventYbEventModel(YbEventModel yearbookEvent) {
        // An ADD event carries a YearbookFileModel. A null payload skips both the add and the
        // broadcast, but the buttons are still refreshed.
        if (yearbookEvent.getType() == YbEventModel.ybEventType.ADD_PRELIMINARY_SELECTION) {
            YearbookFileModel model = (YearbookFileModel) yearbookEvent.getO();
            if (model != null) {
                selectImages.add(model);
                sendBusmodel();
            }
            setBtnText();
        } else if (yearbookEvent.getType() == YbEventModel.ybEventType.REMOVE_PRELIMINARY_SELECTION) {
            // A REMOVE event carries the file id as a String. Only the first entry with that id is
            // removed. If the id is not found, the list is unchanged, but the count is still
            // rebroadcast. For example, with ids [a, b] and a remove for b, the list becomes [a]
            // and the buttons show "确认(1)".
            String filiId = (String) yearbookEvent.getO();
            if (TextUtils.isEmpty(filiId)) {
                return;
            }
            if (selectImages != null && selectImages.size() > 0) {
                for (int i = 0; i < selectImages.size(); i++) {
                    if (filiId.equals(selectImages.get(i).getId())) {
                        selectImages.remove(i);
                        break;
                    }
                }
            }
            sendBusmodel();
            setBtnText();
        }
    }

    /**
     * Switches the bottom buttons between two states. With a selection, preview is visible and
     * confirm is clickable, and both show the count. With no selection, preview is hidden and
     * confirm is disabled.
     */
    private void setBtnText() {
        if (selectImages != null && selectImages.size() > 0) {
            mBtnPreview.setVisibility(View.VISIBLE);
            mPhoneImageBtn.setText("确认(" + selectImages.size() + ")");
            mBtnPreview.setText("预览(" + selectImages.size() + ")");
            mPhoneImageBtn.setClickable(true);
            mPhoneImageBtn.setBackgroundResource(R.drawable.radia_effective_button);
        } else {
            mPhoneImageBtn.setText("确认");
            mBtnPreview.setText("预览");
            mBtnPreview.setVisibility(View.GONE);
            mPhoneImageBtn.setClickable(false);
            mPhoneImageBtn.setBackgroundResource(R.drawable.radia_invalid_button);
        }
    }

    private void sendBusmodel() {
        EventBusModel eventBusModel = new EventBusModel();
        // Count is the selection plus alreadyAddNum, while alreadyCurrentCount is the selection
        // alone. For example, with 3 already added and 2 picked here, count is 5 and
        // alreadyCurrentCount is 2.
        eventBusModel.setType(E_Eventbus_Type.已经选择成长纪录数量图片或视频.ordinal());  // 计算选中的数量
        eventBusModel.setCount(selectImages.size() + alreadyAddNum);
        eventBusModel.setAlreadyCurrentCount(selectImages.size());
        EventBus.getDefault().post(eventBusModel);
    }

    /**
     * 预览
     */
    private void gotoPreview(ArrayList<YearbookFileModel> list, String objectId) {
        if (list != null && list.size() > 0) {

            Intent intent = new Intent(this, PreviewPhotoView.class);
            // Start index for the preview; it stays 0 unless objectId matches an item.
            int i = 0;
            ArrayList<MyPhotoModel> imgModels = new ArrayList<>();
            for (YearbookFileModel yearbook : list) {
                MyPhotoModel imgModel = new MyPhotoModel();
                imgModel.photoName = yearbook.getFileName();
                imgModel.photoPath = yearbook.getFilePath();
                imgModel.id = yearbook.getId();
                imgModel.isFileType = yearbook.getIsVideo();
                imgModel.thumbnail = yearbook.getThumbnail();
                imgModels.add(imgModel);
            }
            //预览要显示的为第一张或选择的那一张
            if (!TextUtils.isEmpty(objectId) && imgModels.size() > 0) {
                for (int j = 0; j < imgModels.size(); j++) {
                    if (objectId.equals(imgModels.get(j).id)) {
                        i = j;
                        break;
                    }
                }
            }
            Bundle bundle = new Bundle();
            // The model list goes through DataHolder rather than the intent. Only the start
            // position and the delete flag travel as extras.
            DataHolder.setData(imgModels);
            bundle.putInt("ImagePosition", i);  // 当前文件在列表中的索引
            // Preview is read-only here; the delete control is turned off.
            bundle.putBoolean("is_show_del", false);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_TYPE && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    FileModel fileModel = bundle.getParcelable("FILE_MODEL");
                    if (fileModel != null) {
                        // The id of the album's chosen file is broadcast so that subscribers can
                        // refresh the local album.
                        EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.UPDATE_LOCAL_FILE_ALBUM, fileModel.getFileId()));
                    }
                }
            }
        } else if (requestCodeP == requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    ZLog.d("权限申请成功了");
                    initView();
                    initData();
                } else {
                    ToastUtils.shortToastMessage(this, "权限申请失败了");
                    return;
                }
            }
        }
    }
}
