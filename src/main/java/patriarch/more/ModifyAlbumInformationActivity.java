/*
 * Edits the name and description of an album passed in the launch extras under "keyguard", then
 * sends the change to the server as a signed JSON POST. onCreate injects the views, then fills
 * them from the extras, then attaches listeners; fields used later are set by the earlier steps.
 * To change the cover, the screen registers its own handler with ChangeCoverActivity through a
 * static setter and opens it. That handler gets the new cover path with what 0. After a save
 * succeeds, the edited album is sent to whatever handler another screen registered through
 * setHandler.
 */
package patriarch.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.EmojiFilter;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.AddAlbumModel;
import patriarch.model.AlbumModel;

/**
 * 更新相册信息的主界面
 */

@ContentView(R.layout.activity_modify_album_list)
public class ModifyAlbumInformationActivity extends BaseActivity {

    @ViewInject(R.id.re_modify_album_face)
    private RelativeLayout relativeModify;

    @ViewInject(R.id.txt_album_name)
    private EditText txtAlbumName;

    @ViewInject(R.id.txt_album_des)
    private EditText txtAlbumDes;

    @ViewInject(R.id.img_front_cover)
    private ImageView imgFrontCover;

    private LinearLayout liReturn;
    private TextView txtSave;

    /**
     * The album being edited, read from the extras; save writes the new values into this same
     * object.
     */
    private AlbumModel alM;

    /**
     * Stays null until ChangeCoverActivity sends back a new cover path.
     */
    private String filePath;

    public static final String ADDNUMBER = "addNumber";
    /**
     * Read from the extras under ADDNUMBER (0 if absent) and passed on unchanged to
     * ChangeCoverActivity.
     */
    private int onDddNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection fills the @ViewInject fields and binds the @OnClick cover handler; intDatas
        // relies on those fields, so this must come first.
        ViewUtils.inject(this);

        initViews();
        intDatas();

        setOnTouchEvent();
    }



    /**
     * 界面得活动
     */
    private void setOnTouchEvent() {
        liReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyAlbumInformationActivity.this.finish();
            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty name is refused; a name of spaces passes.
                if(!txtAlbumName.getText().toString().equals("")){
                    alM.setAlbumName(txtAlbumName.getText().toString());
                    alM.setDes(txtAlbumDes.getText().toString());
                    // The stored cover is replaced only if a new one was picked on this screen.
                    if (filePath != null) {
                        alM.setCoverImg(filePath);
                    }
                    // The request body carries the album id, name, description and the current
                    // child and user ids; the cover path is not part of it.
                    AddAlbumModel addA = new AddAlbumModel();
                    addA.setAlbumId(alM.getAlbumId());
                    addA.setAlbumName(txtAlbumName.getText().toString());
                    addA.setDes(txtAlbumDes.getText().toString());
                    addA.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                    addA.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                    RequestParams requestParams = new RequestParams();
                    Gson gson = new Gson();
                    String josnM = gson.toJson(addA);
                    try {
                        StringEntity entity = new StringEntity(josnM, "UTF-8");
                        requestParams.setBodyEntity(entity);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String urlModify = HomeAlbumMethod.updateHomeAlbum();
                    HttpUtil httpUtil = new HttpUtil();
                    httpUtil.sendSignPostAsyncRequest(urlModify, requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The response is trimmed and unwrapped, and its data is parsed as an
                            // AlbumModel; a non-null album counts as success.
                            HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                            Gson gson = new Gson();
                            AlbumModel albumModel = gson.fromJson(resultModel.getData(), new TypeToken<AlbumModel>() {
                            }.getType());
                            if(albumModel!=null){
                                BaseApplication.showStringMsgToast("修改成功");
                                finish();
                                // The message, with what 0 and the edited alM, goes to the handler
                                // set through setHandler after finish() has been called.
                                Message m = new Message();
                                m.what = 0;
                                m.obj = alM;
                                mHandler.sendMessage(m);
                            }else {
                                BaseApplication.showStringMsgToast("修改失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On a network failure the screen stays open with its edits, so the
                            // user can save again.
                            BaseApplication.showErrorNetworkToast();
                        }
                    });
                }else {
                    BaseApplication.showStringMsgToast("相册名称不能为空");
                }

            }
        });
    }

    /**
     * 修改相册封面
     */
    @OnClick(R.id.re_modify_album_face)
    private void  OnClickReModfiy(View view){
        // Registers this instance's handler so ChangeCoverActivity can send the chosen cover path
        // back; the album and the ADDNUMBER count go along in the extras.
        ChangeCoverActivity.setHandler(handler);
        Intent intent = new Intent(ModifyAlbumInformationActivity.this, ChangeCoverActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyguard", alM);
        bundle.putInt(ADDNUMBER, onDddNum);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Intent的内容
     */
    private void intDatas(){
        Bundle bundle = getIntent().getExtras();
        // The screen must be started with extras that hold an AlbumModel under "keyguard", because
        // everything below reads from it.
        alM = (AlbumModel) bundle.getSerializable("keyguard");
        txtAlbumName.setText(alM.getAlbumName());
        txtAlbumDes.setText(alM.getDes());
        onDddNum = bundle.getInt(ADDNUMBER);
        ImageLoaderEngine.getInstance().displayImage(alM.getCoverImg(), imgFrontCover);
        // setFilters replaces the fields' filter arrays, so EmojiFilter is the only input filter
        // on both fields.
        txtAlbumDes.setFilters(new InputFilter[]{new EmojiFilter()});
        txtAlbumName.setFilters(new InputFilter[]{new EmojiFilter()});
    }

    /**
     * 界面初始化
     */
    private void initViews(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back control is the LinearLayout found by the class_schedule id.
        liReturn = (LinearLayout)findViewById(R.id.class_schedule);
        txtSave = (TextView)findViewById(R.id.txt_save);
    }

    /**
     * Set from outside this screen; after a successful save it receives a what 0 message whose obj
     * is the edited AlbumModel.
     */
    private static Handler mHandler;
    public static void setHandler(Handler handler){
        mHandler = handler;
    }

    /**
     * Gets messages from ChangeCoverActivity; for what 0 it stores the String path and shows it as
     * the cover, and it ignores other codes.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                filePath = (String)msg.obj;
                ImageLoaderEngine.getInstance().displayImage(filePath, imgFrontCover);
            }
        }
    };
}
