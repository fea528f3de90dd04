/*
 * Shows a form for creating or renaming a family album that rejects a name already used by another
 * album of the current child. initData loads that child's albums into albList. When any of the
 * albumId, albumName or description extras is present, it switches to update mode by pre-filling
 * the fields and keeping albumId. On save the name is checked against albList, then an
 * AddAlbumModel is posted as JSON to the add endpoint if albumId is empty, or to the update
 * endpoint otherwise. A successful add broadcasts a list refresh and then either opens the new
 * album or posts an EventBus event; a successful update returns the saved fields through
 * setResult.
 */
package patriarch.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.model.AddAlbumModel;
import patriarch.model.AlbumModel;
import patriarch.more.ShowPhotoOrVideoActivity;
import patriarch.sqlite.DynamicSqliteDAL;

/**
 * @describe：创建相册页面
 */
public class CreateAlbumOldActivity extends ToolBarActivity {

    /**
     * Extra key for a boolean that initData reads. When it is true, a successful add opens the new
     * album's detail screen instead of posting an EventBus event.
     */
    public static String ISHOMEANDCREATE = "isHomeAndCreate";
    private boolean isHomeAndCreate;
    EditText tvName;
    EditText tvDesc;
    Button btnSave;
    /**
     * 相册id,更新使用
     */
    String albumId = "";

    private DynamicSqliteDAL dal;
    /**
     * Albums of the current child filled in by getHomeAlbumList. It starts empty, so until that
     * request succeeds with a non-empty list the duplicate-name check finds nothing to compare.
     */
    private ArrayList<AlbumModel> albList = new ArrayList<>();
    private String childId, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, which writes into tvName, tvDesc and the title.
        // setEvent then attaches the save listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_album_old_activity);
        initViews();
        initData();
        setEvent();
    }

    private void setEvent() {
        btnSave.setOnClickListener(new View.OnClickListener() {

            // This flag lives on the listener. Each click sets it to true, and it is cleared only
            // when albList holds another album with the same name.
            boolean isAlbum;

            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected here; the duplicate comparison below
                // uses the trimmed name.
                if (tvName.getText().toString().isEmpty()) {
                    BaseApplication.showResIdMsgToast(R.string.string_add_album_name_hint);
                    return;
                }
                isAlbum = true;
                if (albList != null && albList.size() > 0) {
                    for (AlbumModel mal : albList) {
                        // A matching name counts as a duplicate only when it belongs to a
                        // different album id, so saving an album under its own current name is
                        // allowed. For example, renaming album a1 to Trip fails if a2 is already
                        // named Trip, but succeeds if only a1 has that name.
                        if (tvName.getText().toString().trim().equals(mal.getAlbumName()) && !albumId.equals(mal.getAlbumId())) {
                            BaseApplication.showStringMsgToast("相册已存在");
                            isAlbum = false;
                            break;
                        } else
                            isAlbum = true;
                    }
                }
                if (isAlbum) {
                    AddAlbumModel albumModel = new AddAlbumModel();
                    // replace removes every space, not only those at the ends, so a name typed as
                    // my trip is sent as mytrip. The description is treated the same way.
                    albumModel.setAlbumName(tvName.getText().toString().trim().replace(" ", ""));
                    albumModel.setDes(tvDesc.getText().toString().trim().replace(" ", ""));
                    albumModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                    albumModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                    // An empty albumId means create mode and gets a fresh random UUID; in update
                    // mode the id taken from the Intent is kept.
                    if (albumId.isEmpty()) {
                        albumModel.setAlbumId(UUID.randomUUID().toString());
                        addHomeAlbum(HomeAlbumMethod.addHomeAlbum(), albumModel);
                    } else {
                        // 更新相册
                        albumModel.setAlbumId(albumId);
                        updateHomeAlbum(HomeAlbumMethod.updateHomeAlbum(), albumModel);
                    }
                }
            }
        });
    }

    private void initData() {
        // The album list is fetched only when the Intent carries extras. Without extras, albList
        // stays empty and isHomeAndCreate stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isHomeAndCreate = bundle.getBoolean(CreateAlbumOldActivity.ISHOMEANDCREATE);
            dal = new DynamicSqliteDAL(this);
            childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
            userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
            getHomeAlbumList(HomeAlbumMethod.getHomeAlbumList(childId));
        }
        Intent intent = getIntent();
        // Any one of the three extras switches the screen into update mode.
        if (intent.getStringExtra("albumId") != null || intent.getStringExtra("albumName") != null || intent.getStringExtra("description") != null) {
            // 获取相册名称和相册描述
            String albumName = intent.getStringExtra("albumName");
            String description = intent.getStringExtra("description");
            albumId = intent.getStringExtra("albumId");
            tvName.setText(albumName);
            tvDesc.setText(description);

            // 设置光标在相册名称和描述的文字后面
            if (albumName.length() > 0) {
                tvName.setSelection(albumName.length());
            }
            if (description != null && description.length() > 0) {
                tvDesc.setSelection(description.length());
            }
            // The title changes to the update string resource only in update mode; otherwise it
            // keeps the text initViews set from the activity title.
            mTxtTitle.setText(getString(R.string.string_update_album));
        }
    }

    private void initViews() {
        if (this.getTitle() != null)
            mTxtTitle.setText(this.getTitle().toString());
        tvName = (EditText) findViewById(R.id.create_album_activity_name_et);
        tvDesc = (EditText) findViewById(R.id.create_album_activity_desc_et);
        btnSave = (Button) findViewById(R.id.create_album_activity_save_btn);
    }

    /**
     * 获取相册列表
     */
    private void getHomeAlbumList(String reqUrl) {
        HttpUtil httpUtil = new HttpUtil();
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(result.result.trim());
                if (model.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    // On status 1 the data string is parsed as a JSON array of AlbumModel.
                    ArrayList<AlbumModel> albumModels = gson.fromJson(model.getData(), new TypeToken<ArrayList<AlbumModel>>() {
                    }.getType());

                    // A non-empty list replaces the contents of albList. An empty or null list
                    // leaves albList unchanged and shows the toast.
                    if (albumModels != null && albumModels.size() > 0) {
                        albList.clear();
                        albList.addAll(albumModels);
                    } else {
                        BaseApplication.showStringMsgToast("网络连接失败");
                    }
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                BaseApplication.showStringMsgToast("网络连接失败");
            }
        };
        // 发送请求
        httpUtil.sendSignGetAsyncRequest(reqUrl, callBack);
    }

    /**
     * 添加家园相册
     *
     * @param reqUrl
     * @param albumModel
     */
    protected void addHomeAlbum(String reqUrl, final AddAlbumModel albumModel) {

        // Serializes the model into a UTF-8 JSON body. albumModel is final because the callback
        // reads its id, name and description after the request returns.
        HttpUtil httpUtil = new HttpUtil();
        final RequestParams params = new RequestParams();
        String jsonString = new Gson().toJson(albumModel);
        try {
            StringEntity entity = new StringEntity(jsonString, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
        }
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(result.result.trim());
                if (model.getResponseStatus() == 1) {
                    // An add counts as done only when the status is 1 and the data is the string
                    // true.
                    if (model.getData().equals("true")) {
                        BaseApplication.showResIdMsgToast(R.string.string_add_successful);

                        if (isHomeAndCreate) {
                            // The response data holds only true, so the album for the detail
                            // screen is rebuilt locally from the request model, with zero photos,
                            // zero videos and an empty cover.
                            AlbumModel albumModel1 = new AlbumModel();
                            albumModel1.setAlbumId(albumModel.getAlbumId());
                            albumModel1.setAlbumName(albumModel.getAlbumName());
                            albumModel1.setDes(albumModel.getDes());
                            albumModel1.setPhotoNum(0);
                            albumModel1.setVideoNum(0);
                            albumModel1.setCoverImg("");//默认设为空
                            // 发送刷新广播
                            sendToReceiver();

                            // 跳转到新创建的相册详情页
                            goToAlbumDetails(albumModel1);
                            finish();
                        } else {
                            // 发送刷新广播
                            sendToReceiver();

                            // 通知创建相册成功
                            AlbumModel albumModel1 = new AlbumModel();
                            // An empty AlbumModel is posted as a signal only; it carries no fields
                            // of the created album.
                            EventBus.getDefault().post(albumModel1);
                            finish();
                        }
                    } else {
                        BaseApplication.showStringMsgToast("添加失败");
                    }
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            /**
             * 发送刷新相册列表的广播
             */
            private void sendToReceiver() {
                // Sends an implicit broadcast with this action and a refresh extra of
                // albumListRefresh to whatever receivers are registered for it.
                Intent intent = new Intent();
                intent.setAction("patriarch.mybroadcastreceiver.AlbumUIRefreshBroadCastReceiver");
                intent.putExtra("refresh", "albumListRefresh");
                sendBroadcast(intent);
            }

            /**
             * 跳转到相册详情页
             * @param albumModel1
             */
            private void goToAlbumDetails(AlbumModel albumModel1) {
                // Opens the detail screen with MY_OR_CLASS set to false and the new album passed
                // through putSerializable, using request code 1. The caller finishes this activity
                // right after this returns.
                Intent intent = new Intent(CreateAlbumOldActivity.this, ShowPhotoOrVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("MY_OR_CLASS", false); // 是我的还是班级的相册详情
                bundle.putSerializable("album", albumModel1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
            }
        };
        // 发送请求
        httpUtil.sendSignPostAsyncRequest(reqUrl, params, callBack);
    }

    /**
     * 更新相册信息
     *
     * @param albumModel
     */
    protected void updateHomeAlbum(String reqUrl, AddAlbumModel albumModel) {
        // Builds the same JSON body as addHomeAlbum; the save listener has already set the
        // existing albumId on the model.
        HttpUtil httpUtil = new HttpUtil();
        final RequestParams params = new RequestParams();
        String jsonString = new Gson().toJson(albumModel);
        try {
            StringEntity entity = new StringEntity(jsonString, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
        }
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(result.result.trim());
                if (model.getResponseStatus() == 1) {
                    AlbumModel albumModel1 = null;
                    Gson gson = new Gson();
                    // On status 1 the data string is parsed as one AlbumModel. Its id, name and
                    // description go back to the caller as result extras, using the same keys
                    // initData reads.
                    albumModel1 = gson.fromJson(model.getData(), new TypeToken<AlbumModel>() {
                    }.getType());

                    // If the data parses to null, no toast or result is given and the screen stays
                    // open.
                    if (albumModel1 != null) {
                        BaseApplication.showResIdMsgToast(R.string.string_update_successful);
                        Intent intent = new Intent();
                        //将需要的数据放入intent中，通过setResult（）返回到启动意图中
                        intent.putExtra("albumId", albumModel1.getAlbumId());
                        intent.putExtra("albumName", albumModel1.getAlbumName());
                        intent.putExtra("description", albumModel1.getDes());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
            }
        };
        // 发送请求
        httpUtil.sendSignPostAsyncRequest(reqUrl, params, callBack);
    }
}
