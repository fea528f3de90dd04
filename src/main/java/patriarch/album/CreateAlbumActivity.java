/*
 * Shows a form for naming and describing a family album, either to create a new album or to edit
 * an existing one, and posts it to the server as JSON. The two startAct overloads put the edit
 * flag and, for edits, the album id, name and description into the Intent. initView reads them
 * back and pre-fills the fields. Text watchers cap the name at 50 characters and the description
 * at 2000. On save, onClick checks the trimmed name and calls addAlbumModel or editAlbumModel,
 * whose success callbacks post a BabyMyAlbumMsg over EventBus and close the screen.
 */
package patriarch.album;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.Gson;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.album.msg.BabyMyAlbumMsg;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.model.AddAlbumModel;

public class CreateAlbumActivity extends VBaseActivity implements View.OnClickListener {

    /**
     * Opens the screen with only the edit flag and no album extras, which suits creating a new
     * album with blank fields.
     */
    public static void startAct(Activity act, boolean isEdit) {
        Intent intent = new Intent(act, CreateAlbumActivity.class);
        intent.putExtra(IS_EDIT, isEdit);
        act.startActivity(intent);
    }

    /**
     * Opens the screen with the extras initView reads when isEdit is true. editAlbumModel later
     * sends the given id unchanged, so it picks which album the server updates.
     */
    public static void startAct(Activity act, boolean isEdit, String id, String albumName, String des) {
        Intent intent = new Intent(act, CreateAlbumActivity.class);
        intent.putExtra(IS_EDIT, isEdit);
        intent.putExtra(ALBUM_ID, id);
        intent.putExtra(ALBUM_NAME, albumName);
        intent.putExtra(DES, des);
        act.startActivity(intent);
    }

    /**
     * Intent extra keys shared by the startAct overloads and initView, so both sides read and
     * write the same names.
     */
    public final static String ALBUM_ID = "ALBUM_ID";
    public final static String ALBUM_NAME = "ALBUM_NAME";
    public final static String DES = "DES";

    public final static String IS_EDIT = "IS_EDIT";

    /**
     * Defaults used when the screen is opened for a new album; in edit mode initView overwrites
     * them from the Intent.
     */
    private boolean isEdit = false;
    private String albumId = "";
    private String albumName = "";
    private String des = "";

    private ImageView imgBack;
    private TextView tvSave;
    private TextView tvTitle;
    private TextView tvAlbumTitle;
    private AppCompatEditText edAlbumName;
    private AppCompatEditText edAlbumDesc;

    /**
     * Sets the title bar background to the BG_BLACK style and returns the layout resource id for
     * this screen.
     */
    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_create_album;
    }

    @Override
    public void initView() {
        super.initView();
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvSave = (TextView) findViewById(R.id.tvSave);
        tvTitle = (TextView) findViewById(com.eldevio.media.R.id.tvTitle);
        tvAlbumTitle = (TextView) findViewById(R.id.tvAlbumTitle);
        edAlbumName = (AppCompatEditText) findViewById(R.id.edAlbumName);
        edAlbumDesc = (AppCompatEditText) findViewById(R.id.edAlbumDesc);
        // Only the edit path reads the album extras; in create mode albumId, albumName and des
        // keep their empty defaults and both fields stay blank.
        isEdit = getIntent().getBooleanExtra(IS_EDIT, false);
        if (isEdit) {
            albumId = getIntent().getStringExtra(ALBUM_ID);
            albumName = getIntent().getStringExtra(ALBUM_NAME);
            des = getIntent().getStringExtra(DES);
            // TextUtils.isEmpty covers both null and empty extras, and both skip pre-filling.
            // Otherwise the cursor is moved to the end of the pre-filled text so typing continues
            // after it.
            if (!TextUtils.isEmpty(albumName)) {
                edAlbumName.setText(albumName);
                edAlbumName.setSelection(albumName.length());
            }
            if (!TextUtils.isEmpty(des)) {
                edAlbumDesc.setText(des);
                edAlbumDesc.setSelection(des.length());
            }
            // The screen title reads Edit album in edit mode and New album otherwise.
            tvTitle.setText("编辑相册");
        } else {
            tvTitle.setText("新建相册");
        }
        // Html.fromHtml renders a red asterisk before the label to mark the album name as
        // required.
        tvAlbumTitle.setText(Html.fromHtml("<font color='#d40000'>*</font>相册名称"));
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        edAlbumName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Cuts the name to its first 50 characters. The setText call fires
                // afterTextChanged again, but the text is then exactly 50 long, so this branch is
                // skipped and the recursion stops. For example, pasting 60 characters leaves the
                // first 50, puts the cursor at the end and shows the limit toast.
                if (text.length() > 50) {
                    edAlbumName.setText(text.substring(0, 50));
                    edAlbumName.setSelection(edAlbumName.getText().length());
                    ToastUtils.shortToastMessage(CreateAlbumActivity.this, "最多可输入50个字");
                }
            }
        });
        edAlbumDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Same cap as the name watcher but at 2000 characters. The cursor is moved back to
                // the end because setText would otherwise leave it at the start.
                if (text.length() > 2000) {
                    edAlbumDesc.setText(text.substring(0, 2000));
                    edAlbumDesc.setSelection(edAlbumDesc.getText().length());
                    ToastUtils.shortToastMessage(CreateAlbumActivity.this, "最多可输入2000个字");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When ClickUtils.isFastDoubleClick returns true for this view id, the click is dropped
        // before any action runs.
        if (ClickUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tvSave) {
            // The check uses the trimmed name, so a name made only of spaces counts as empty and
            // no request is sent.
            if (TextUtils.isEmpty(getEdAlbumName())) {
                ToastUtils.shortToastMessage(CreateAlbumActivity.this, "相册名称不能为空");
                return;
            }
            if (isEdit) {
                editAlbumModel();
            } else {
                addAlbumModel();
            }
        }
    }

    /**
     * Both getters trim leading and trailing whitespace. The trimmed values are what onClick
     * validates and what the requests send.
     */
    public String getEdAlbumDesc() {
        return edAlbumDesc.getText().toString().trim();
    }

    public String getEdAlbumName() {
        return edAlbumName.getText().toString().trim();
    }

    /**
     * Builds a new album with a random UUID as its id, the trimmed form values, and the current
     * child and user ids from GlobalVariable. It then serializes the album with Gson and posts it
     * as a UTF-8 JSON body to the add endpoint.
     */
    private void addAlbumModel() {
        AddAlbumModel addAlbumModel = new AddAlbumModel();
        addAlbumModel.setAlbumId(UUID.randomUUID().toString());
        addAlbumModel.setAlbumName(getEdAlbumName());
        addAlbumModel.setDes(getEdAlbumDesc());
        addAlbumModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
        addAlbumModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        HttpUtil httpUtil = new HttpUtil();
        final RequestParams params = new RequestParams();
        String jsonString = new Gson().toJson(addAlbumModel);
        try {
            StringEntity entity = new StringEntity(jsonString, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
        }
        httpUtil.sendSignPostAsyncRequest(HomeAlbumMethod.addHomeAlbum(), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String strInfo = result.result;
                        // The raw response is trimmed before HttpResultInfo parses it into a
                        // status and a data string.
                        strInfo = strInfo.trim();

                        HttpResultModel model = HttpResultInfo.strToHttpResultModel(strInfo);
                        // Success needs both a status of 1 and a data value of the string true.
                        // Status 1 with any other data shows an add-failed toast, and any other
                        // status shows a network error toast; in both cases the screen stays open.
                        if (model.getResponseStatus() == 1) {
                            if (model.getData().equals("true")) {
                                ToastUtils.shortToastMessage(CreateAlbumActivity.this, "添加成功");
                                // Posts BabyMyAlbumMsg(1) so EventBus subscribers hear of the new
                                // album before the screen closes.
                                EventBus.getDefault().post(new BabyMyAlbumMsg(1));
                                finish();
                            } else {
                                BaseApplication.showStringMsgToast("添加失败");
                            }
                        } else {
                            BaseApplication.showErrorNetworkToast();
                        }
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException error,
                                          String msg) {
                        BaseApplication.showErrorNetworkToast();
                    }
                });
    }

    /**
     * Builds the same request body as addAlbumModel but keeps the albumId from the Intent, so the
     * server receives the existing id, and posts to the update endpoint.
     */
    private void editAlbumModel() {
        AddAlbumModel addAlbumModel = new AddAlbumModel();
        addAlbumModel.setAlbumId(albumId);
        addAlbumModel.setAlbumName(getEdAlbumName());
        addAlbumModel.setDes(getEdAlbumDesc());
        addAlbumModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
        addAlbumModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        HttpUtil httpUtil = new HttpUtil();
        final RequestParams params = new RequestParams();
        String jsonString = new Gson().toJson(addAlbumModel);
        try {
            StringEntity entity = new StringEntity(jsonString, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
        }
        httpUtil.sendSignPostAsyncRequest(HomeAlbumMethod.updateHomeAlbum(), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String strInfo = result.result;
                        strInfo = strInfo.trim();

                        HttpResultModel model = HttpResultInfo.strToHttpResultModel(strInfo);
                        // Unlike the add path, only the status is checked here and the data value
                        // is ignored.
                        if (model.getResponseStatus() == 1) {
                            ToastUtils.shortToastMessage(CreateAlbumActivity.this, "更新成功");
                            // The message carries the trimmed name, read again from the field when
                            // the response arrives.
                            EventBus.getDefault().post(new BabyMyAlbumMsg(1, getEdAlbumName()));
                            finish();
                        } else {
                            BaseApplication.showErrorNetworkToast();
                        }
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException error,
                                          String msg) {
                        BaseApplication.showErrorNetworkToast();
                    }
                });
    }
}
