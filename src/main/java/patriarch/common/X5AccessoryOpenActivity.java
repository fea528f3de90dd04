/*
 * Shows a document attachment inside an embedded TbsReaderView. A caller either passes a local
 * file path, which is opened at once, or a download URL. For a URL the user confirms the download
 * first, unless the from-type extra is 1. Storage access is then obtained: all-files access on
 * Android 11 and later, runtime read/write permissions before that. The file is downloaded with
 * AsyncTaskFileDownload and opened through the same path as a local file. The shared field
 * cacheFilePath links the two entry routes to the reader and to the title-bar "open with another
 * app" menu.
 */
package patriarch.common;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvelor.enclosure.AsyncTaskCallBack;
import com.melvelor.enclosure.AsyncTaskFileDownload;
import com.melvelor.enclosure.EnumFileType;
import com.eldevio.common.BaseApp;
import com.eldevio.common.ItemClickListener;
import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.MenuPopWindow;
import com.eldevio.common.widget.MyAlertDialog;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import patriarch.R;

import pub.devrel.easypermissions.EasyPermissions;

public class X5AccessoryOpenActivity extends BaseActivity implements View.OnClickListener, TbsReaderView.ReaderCallback, ValueCallback<String>, EasyPermissions.PermissionCallbacks {


    /**
     * Intent extra keys. Callers put CACHE_FILE_PATH for a local file, or SOURCE_URL with
     * FILE_SIZE and SOURCE_NAME for a download; FROM_TYPE is read as an int.
     */
    public static final String SOURCE_URL = "SOURCE_URL";
    public static final String FILE_SIZE = "FILE_SIZE";
    public static final String SOURCE_NAME = "SOURCE_NAME";
    public static final String CACHE_FILE_PATH = "CACHE_FILE_PATH";
    public static final String FROM_TYPE = "from_type";


    /**
     * These three are filled only in the download branch of initData, never when a cache path is
     * given.
     */
    private String sourceUrl;
    private String fileSize;
    private String sourceName;
    private int fromType = 0; //1 时直接申请权限下载，其他先弹窗确认

    private RelativeLayout mReReturn;
    private TextView mTvTitle;
    private ImageView mImgEdit;
    private RelativeLayout mReEdit;
    private RelativeLayout mReAccessoryBox;

    private MenuPopWindow menuPopWindow;
    /**
     * A new reader view is created on each initTbs call; onDestroy stops whichever one is current.
     */
    private TbsReaderView tbsReaderView;
    /**
     * The local file being shown. It is set from the extras or from the downloaded file, and read
     * by initTbs and by the other-app menu item.
     */
    private String cacheFilePath;

    /**
     * Request code 0x400 (1024) for the all-files settings screen, checked in onActivityResult. It
     * is kept apart from code 0, which EasyPermissions uses.
     */
    private final int requestCodeP = 0X400;

    private AsyncTaskFileDownload fileDownload;

    /**
     * Built from the external storage root when the instance is created. initTbs creates this
     * directory, but the reader is given the file's own parent directory as its temp path.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initData needs those views
        // (the box and the title), so this order is required.
        setContentView(R.layout.activity_accessory_open);
        initView();
        initData();
    }

    private void initData() {

        // With no extras nothing is loaded and the screen shows only its default title.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cacheFilePath = extras.getString(CACHE_FILE_PATH, "");

            // A non-empty cache path wins; the URL extras are then never read.
            if (!TextUtils.isEmpty(cacheFilePath)) {
                //有缓存使用缓存进行加载
                initTbs();
            } else {
                sourceUrl = extras.getString(SOURCE_URL, "");
                fileSize = extras.getString(FILE_SIZE, "");
                sourceName = extras.getString(SOURCE_NAME, "");
                fromType = extras.getInt(FROM_TYPE, 0);
                // An empty URL leaves the screen blank with no download and no message.
                if (!TextUtils.isEmpty(sourceUrl)) {

                    //申请读取权限
                    if (fromType == 1) {
                        postPermission();
                    } else {
                        // The size string from the extras is embedded as given. Only the confirm
                        // button gets a listener here, and it starts the permission flow.
                        MyAlertDialog.showAlertDialog(this, "", "文件大小" + fileSize + " 下载后查看", "确定下载"
                                , "暂不下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        postPermission();
                                    }
                                }).show();
                    }
                }
            }
        }
    }


    private void initTbs() {
        // The activity itself is the reader callback; the view fills the accessory box.
        tbsReaderView = new TbsReaderView(this, this);
        mReAccessoryBox.addView(tbsReaderView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        File dir = new File(tbsReaderTemp);
        if (!dir.exists()) {//如果/sdcard/TbsReaderTemp目录不存在，则创建该目录
            Log.d("print", "准备创建/TbsReaderTemp！！");
            // mkdir creates only the last path level. A failure is just logged and opening
            // continues.
            boolean mkdir = dir.mkdir();
            if (!mkdir) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }

        File cacheFile = new File(cacheFilePath);
        // A missing file returns silently, leaving an empty reader view in place.
        if (!cacheFile.exists()) return;
        String name = cacheFile.getName();
        mTvTitle.setText(name);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", cacheFilePath);
        // The temp path is the file's parent plus a slash, e.g. /sdcard/Download/a.pdf gives
        // /sdcard/Download/.
        bundle.putString("tempPath", new File(cacheFilePath).getParent() + "/");
        // The type is the extension from getFileType, e.g. "report.docx" gives "docx". If preOpen
        // rejects it, the fallback below is used.
        boolean canPreOpen = tbsReaderView.preOpen(getFileType(name), false);
        ZLog.e("filePath---" + cacheFilePath);
        ZLog.e("tempPath---" + new File(cacheFilePath).getParent());
        ZLog.e("查看文档---" + canPreOpen);
        if (canPreOpen) {
            tbsReaderView.openFile(bundle);
        } else {

            // 清除tbs X5WebView缓存
            QbSdk.clearAllWebViewCache(this, true);

            // Parameters for the standalone file reader: style "1", local "true", and a JSON menu
            // payload carrying the package name. The result reaches onReceiveValue, which ignores
            // it.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            JSONObject localData = new JSONObject();
            try {
                localData.put("pkgName", getApplication().getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hashMap.put("style", "1");
            hashMap.put("local", "true");
            hashMap.put("memuData", localData.toString());
            QbSdk.openFileReader(this, cacheFilePath, hashMap, this);
        }

    }

    private void postPermission() {
        // From Android 11 (API 30) broad file access needs the all-files permission, granted on a
        // system settings page, instead of runtime permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                //权限已经请求通过
                downloadFile();
            } else {//去请求管理所有文件的权限页面
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The user's choice comes back in onActivityResult under requestCodeP.
                startActivityForResult(intent, requestCodeP);
            }
        } else {
            // Both storage permissions must be held before downloading.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Already have permission, do the thing
                downloadFile();
            } else if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // The explanation stays visible while the system dialog is up; both permission
                // callbacks dismiss it. Request code 0 below matches their switch.
                PermissionTips.getInstance().showTips(this, "存储权限使用说明", "用于在更换用户头像、发布动态、分享、下载图片和视频等场景中读取和写入相册和文件内容");
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, getString(R.string.storage_location_rationale), 0,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE);
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Access is checked again because the user can return from settings without granting it;
        // resultCode is not used.
        if (requestCode == requestCodeP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                downloadFile();
            } else {
                ToastUtils.shortToastMessage(this, "权限已拒绝申请");
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 0: {
                PermissionTips.getInstance().dismiss();
                // Some permissions have been granted
                postPermission();
                break;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 0: {
                PermissionTips.getInstance().dismiss();
                // Permanently denied or not, the user sees the same toast. In the permanent case
                // it is shown once, for the first storage permission found.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    // Some permissions have been denied
                    for (String s : perms) {
                        if (s.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                s.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ToastUtils.shortToastMessage(this, "权限已拒绝申请");
                            return;
                        }
                    }
                } else {
                    ToastUtils.shortToastMessage(this, "权限已拒绝申请");
                }
                break;
            }
        }
    }

    private void downloadFile() {

        // The dialog is closed by the null-result path, by openFile or by onDestroy.
        showProgressDialog("正在下载请稍后...");
        fileDownload = new AsyncTaskFileDownload(new AsyncTaskCallBack<File>() {
            @Override
            public void onSuccess(File obj, EnumFileType enumFileType) {
                // A null result closes the dialog with no message to the user.
                if (obj == null) {
                    closeProgressDialog();
                    return;
                }
                BaseApplication.showStringMsgToast("文件已下载到: " + obj.getPath());
                //打开文件
                openFile(obj);
            }
        }, EnumFileType.OTHER);
        // Runs asynchronously with the URL and the file name; onSuccess is called with the saved
        // file.
        fileDownload.execute(sourceUrl, sourceName);

    }


    public Intent getOtherFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = StorageUtils.getUriForFile(BaseApp.getContext(), file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setData(uri);
        return intent;
    }


    private void openFile(File obj) {
        closeProgressDialog();
        if (obj != null) {
            // The absolute path is stored first because initTbs reads cacheFilePath rather than
            // taking a parameter.
            cacheFilePath = obj.getAbsolutePath();
            initTbs();
        }

    }

    /*
     * 获取文件类型
     */
    private String getFileType(String paramString) {
        // Returns the text after the last dot, or "" for an empty name or one with no dot. For
        // example "a.b.pdf" gives "pdf" and "name." gives "".
        String str = "";
        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return str;
        }
        Log.d("print", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return str;
        }
        str = paramString.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + str);
        return str;
    }

    /**
     * Reader actions are not handled.
     */
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {

    }

    @Override
    public void onReceiveValue(String s) {

    }

    private void initView() {
        // The view ids come from two different R classes; the ones from the other package must
        // stay in step with that layout.
        mReReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        // This placeholder title is replaced by the file name once initTbs opens a file.
        mTvTitle.setText("打开附件");
        mImgEdit = findViewById(R.id.img_edit);
        mReEdit = findViewById(com.melvelor.patriarch.R.id.re_edit);
        mReEdit.setOnClickListener(this);
        mReAccessoryBox = findViewById(R.id.re_accessory_box);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.melvelor.patriarch.R.id.re_return) {
            finish();
        } else if (id == com.melvelor.patriarch.R.id.re_edit) {
            // A second tap while the popup is showing only closes it.
            if (menuPopWindow != null && menuPopWindow.isShowing()) {
                menuPopWindow.dismiss();
                return;
            }
            // A new popup is built each time, with one item ("open with another app"), 120dp wide
            // and 70dp high. Choosing it launches the viewer and closes this activity. Errors,
            // such as no app handling the type, are only printed.
            menuPopWindow = new MenuPopWindow(this, this, new ItemClickListener<String>() {
                @Override
                public void itemClick(String s) {
                    menuPopWindow.dismiss();
                    try {
                        startActivity(getOtherFileIntent(new File(cacheFilePath)));
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, DisplayUtils.dp2px(this, 120),
                    DisplayUtils.dp2px(this, 70),
                    "其他应用打开");
            menuPopWindow.showNougatApp(v, v, 30);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from outliving the window.
        closeProgressDialog();
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
        }

        //放在最后
        if (fileDownload != null) {
            // cancel(true) interrupts the running download, and clearing the field drops the task.
            fileDownload.cancel(true);
            fileDownload = null;
        }
    }
}
