/*
 * Lets a parent pick or type a name for a new related person of the current child and asks the
 * server to bind that name. initDate builds the grid of seven preset names and reads the already
 * bound parents and relations from the intent extras. The grid click listener keeps isSelect and
 * nickName in step with the adapter's selection, or adds a typed name just before the last entry.
 * The shared button listener checks the chosen name against both bound lists and confirms a
 * duplicate in a dialog. It then calls addRelationModel, which posts the request and, on status 1,
 * opens AddRelatedInfoActivity with the result.
 */
package patriarch.home.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.adapter.RelatedAdapter;
import patriarch.common.ActivityCollector;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.StudentMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.model.AddRelationModel;
import patriarch.model.ParentModel;
import patriarch.model.RelatedPersonModel;
import patriarch.model.RelationResultModel;
import patriarch.more.safecard.mvp.CardEventData;
import patriarch.more.safecard.mvp.model.RelationListModel;

public class AddRelatedPersonActivity extends ToolBarActivity {
    /**
     * Extra key under which callers pass the list of already bound relations; initDate reads it
     * with getParcelableArrayList, so the list must hold parcelable items.
     */
    public static final String RELATION_LIST_MODEL="RELATION_LIST_MODEL";//列表传递
    private GridView gridView;
    private RelatedAdapter adapter;
    private Button btnGenerateAccount,btnCancle;

    /**
     * Backing list of the grid: six preset names followed by the 其他 entry, which stays last
     * because typed names are inserted just before it.
     */
    private ArrayList<RelatedPersonModel> relatedModels;
    /**
     * true：已经选择一种身份
     * false：未选择一种身份
     */
    private boolean isSelect;
    /**
     * 点击的关联人称呼
     */
    private String nickName;

    /** 获取到绑定的家长信息 */
    private ArrayList<ParentModel> parentModels;

    private ImageView imgLoading;//加载
    private AnimationDrawable animationDrawable;//加载动画

    private ArrayList<RelationListModel> relationListModels;//获取绑定家长列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this screen with ActivityCollector before the base class setup runs.
        ActivityCollector.addActivity(this);
        super.onCreate(savedInstanceState);

        // Above API 23 the status bar is made transparent and content is laid out under it; on API
        // 23 itself only the next block runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // setSystemUiVisibility replaces the whole flag set, so on API 24 and above this call
        // drops LAYOUT_STABLE from the block above and keeps fullscreen layout with dark status
        // bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_add_related_person);
        // Order matters: initViews finds the grid and buttons, initDate needs the grid to attach
        // the adapter, and setEvent only wires views that were found.
        initViews();
        initDate();
        setEvent();
    }

    private void setEvent() {
        if (gridView != null){
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from the adapter, so it covers names added through the dialog
                    // as well as the presets.
                    final RelatedPersonModel model = (RelatedPersonModel) parent.getItemAtPosition(position);
                    if (model.getNickName() != "其他"){
                        // The adapter is told which name was tapped and updates the select flag;
                        // the flag read right after decides the outcome, so a tap that clears the
                        // selection leaves isSelect false and nickName empty.
                        adapter.changeModel(model.getNickName());
                        if (model.getIsSelect()){
                            isSelect = true;
                            nickName = model.getNickName();
                        }else {
                            isSelect = false;
                            nickName = "";
                        }
                    }else { // 其他人,点击出现输入框，用于输入被关联者姓名
                        LayoutInflater inflater = LayoutInflater.from(AddRelatedPersonActivity.this);
                        final View dialogView = inflater.inflate(R.layout.child_list_activity_item_update_named, null);
                        final EditText et = (EditText) dialogView.findViewById(R.id.child_list_activity_item_update_named_et);
                        // The dialog has an empty title and one 确定 button, and closing it by
                        // touching outside is turned off below.
                        AlertDialog dialog = new MyAlertDialog().showAlertNoMessageDialog(AddRelatedPersonActivity.this, "",
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String toModelNickName = et.getText().toString();
                                        if (toModelNickName.length() > 0){ //输入框输入不为空
                                            // A typed name equal to any listed name, presets
                                            // included, is refused; each listed name is trimmed
                                            // before the comparison.
                                            for (int i =0;i< relatedModels.size(); i++) {
                                                if (relatedModels.get(i).getNickName().trim().equals(toModelNickName)){
                                                    BaseApplication.showStringMsgToast("已纪存在该称呼");
                                                    return;
                                                }
                                            }
                                            // The new entry starts unselected, so the user still
                                            // has to tap it in the grid to choose it.
                                            RelatedPersonModel model = new RelatedPersonModel();
                                            model.setSelect(false);
                                            model.setNickName(toModelNickName);
                                            //将获取到的被关联者姓名添加到其他人的布局上面
                                            relatedModels.add(relatedModels.size()-1,model);
                                            // The whole list is handed to the adapter again so the
                                            // grid shows the new entry.
                                            adapter.addModels(relatedModels);
                                        }else {
                                            BaseApplication.showStringMsgToast(getResources().getString(R.string.string_title_named));
                                        }
                                    }
                                });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setView(dialogView);

                        dialog.show();
                    }
                }
            });
        }
        if (btnGenerateAccount != null){
            btnGenerateAccount.setOnClickListener(listener);
        }
        if (btnCancle != null){
            btnCancle.setOnClickListener(listener);
        }
    }

    /**
     * Shared by the generate and cancel buttons; the case is chosen by the clicked view's id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_generate_account_passwords: //生成帐号密码
                    // isSelect is true only after a grid tap that left an entry selected, and
                    // nickName then holds that entry's name.
                    if (!isSelect){
                        BaseApplication.showStringMsgToast("请选择关联人的身份");
                    }else {
                        // When neither list holds any entry (missing or empty), the binding is
                        // requested without any duplicate check. Otherwise the checks below run.
                        if((parentModels == null || parentModels.size()==0) && (relationListModels == null || relationListModels .size()==0)){
                            addRelationModel();
                        }else {
                            // nameTaken records whether nickName already matches a bound relation name. A
                            // match asks the user to confirm before adding.
                            boolean nameTaken=false;
                            //parentModels 和  relationListModels都有可能为空
                            if(parentModels != null && parentModels.size()>0){
                                for (int i = 0; i<parentModels.size();i++) {
                                    // Each bound parent's relation name is compared exactly with
                                    // nickName; the loop stops at the first match.
                                    if(parentModels.get(i).getRelationName().equals(nickName)){
                                        nameTaken=true;
                                        break;
                                    }
                                }

                                if(relationListModels != null && relationListModels.size()>0){
                                    // Decided once below, together with the relation list.
                                }else if(!nameTaken){
                                    // Only the parent list has entries on this path, so the
                                    // decision is made here: no match binds at once, a match binds
                                    // only after 确定 is pressed.
                                    addRelationModel();
                                }else {
                                    new MyAlertDialog().showAlertDialog(AddRelatedPersonActivity.this,
                                            "",
                                            "已存在该称呼关联人，是否继续添加?",
                                            "确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    addRelationModel();
                                                }
                                            }).show();
                                    nameTaken=false;
                                }
                            }

                            // When both lists have entries, nameTaken may already be true from the
                            // parent loop, so a match in either list shows the dialog once.
                            // Example: parents hold 妈妈, relations do not, nickName is 妈妈; this
                            // loop finds nothing, nameTaken stays true, and the dialog appears.
                            if(relationListModels != null && relationListModels.size()>0){
                                for (int i = 0; i<relationListModels.size();i++) {
                                    if(relationListModels.get(i).getRelationName().equals(nickName)){
                                        nameTaken=true;
                                        break;
                                    }
                                }

                                if(nameTaken){
                                    new MyAlertDialog().showAlertDialog(AddRelatedPersonActivity.this,
                                            "",
                                            "已存在该称呼关联人，是否继续添加?",
                                            "确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    addRelationModel();
                                                }
                                            }).show();
                                }else {
                                    addRelationModel();
                                }
                            }

                        }

                    }
                    break;
                case R.id.btn_related_cancle://点击取消
                    // Cancel closes the screen without sending anything.
                    finish();
                    break;
            }
        }
    };

    private void initDate() {
        adapter = new RelatedAdapter(this);
        // The adapter is attached while still empty; addModels below fills it.
        gridView.setAdapter(adapter);

        relatedModels = new ArrayList<>();
        // Indexes 0 to 6 map to the seven preset names in order; index 6 is 其他, the entry whose
        // tap opens the name dialog.
        for (int i =0 ;i<7; i++) {
            RelatedPersonModel model = new RelatedPersonModel();
            if (i == 0){
                model.setNickName("爸爸");
            }else if (i == 1){
                model.setNickName("妈妈");
            }else if (i == 2){
                model.setNickName("爷爷");
            }else if (i == 3){
                model.setNickName("奶奶");
            }else if (i == 4){
                model.setNickName("外公");
            }else if (i == 5){
                model.setNickName("外婆");
            }else if (i == 6){
                model.setNickName("其他");
            }
            model.setSelect(false);
            relatedModels.add(model);
        }
        adapter.addModels(relatedModels);
        Bundle bundle = getIntent().getExtras();
        // Without extras both lists stay null, which the button listener treats like empty lists
        // and binds without any duplicate check.
        if (bundle!= null){
            // A missing key gives null here, which the button listener allows for.
            parentModels = (ArrayList<ParentModel>) bundle.getSerializable("parent_models");
            relationListModels = bundle.getParcelableArrayList(RELATION_LIST_MODEL);//获取已绑定的家长信息
        }
    }

    private void initViews() {
        if (getTitle() != null){
            mTxtTitle.setText(getTitle().toString());
        }
        gridView = (GridView) findViewById(R.id.gv_related_person);
        btnGenerateAccount = (Button) findViewById(R.id.btn_generate_account_passwords); //生成帐号密码
        btnCancle = (Button) findViewById(R.id.btn_related_cancle);

        imgLoading= (ImageView) findViewById(R.id.related_loading);
        // The cast requires the loading image's background to be an animation drawable, or
        // onCreate fails here.
        animationDrawable= (AnimationDrawable) imgLoading.getBackground();
    }

    /**
     * showLoading and closeLoading are paired by the request callbacks in addRelation.
     */
    private void showLoading(){
        //加载动图
        imgLoading.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    private void closeLoading(){
        imgLoading.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    /**
     * 添加名称绑定关系
     */
    private void addRelationModel(){
        // nickName is read when this runs, so a confirmation dialog sends whatever name is
        // selected at the moment 确定 is pressed.
        AddRelationModel addRelationModel = new AddRelationModel();
        addRelationModel.setRelationName(nickName);
        addRelationModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
        addRelation(StudentMethod.addRelation(), addRelationModel);
    }

    /**
     * Serializes the model with Gson and sends it as a UTF-8 body of a signed asynchronous POST
     * through HttpUtil.
     */
    protected void addRelation(String url, AddRelationModel addRelationModel) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String str = gson.toJson(addRelationModel);
        try {
            StringEntity entity = new StringEntity(str, HTTP.UTF_8);
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeLoading();
                // The response text is trimmed and split by HttpResultInfo into a status and a
                // data string.
                String jsonStr = responseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(jsonStr);
                String result = httpResultModel.getData();
                int responseStatus = httpResultModel.getResponseStatus();

                Gson gson = new Gson();
                // Status 1 means success: the data is parsed as RelationResultModel, the
                // ADD_BIND_PARENT_SUCCESS event is posted on EventBus, and the result and name go
                // to AddRelatedInfoActivity before this screen finishes.
                if (responseStatus == 1) {
                    RelationResultModel relationResultModel = gson.fromJson(result, new TypeToken<RelationResultModel>() {
                    }.getType());
                    EventBus.getDefault().post(new CardEventData("ADD_BIND_PARENT_SUCCESS"));

                    Intent intent = new Intent(AddRelatedPersonActivity.this, AddRelatedInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("related_result",relationResultModel);
                    bundle.putString("nick_name",nickName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other status gets the same network error toast as a transport failure.
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Loading is hidden on both outcomes so the animation does not keep running.
                closeLoading();
                BaseApplication.showErrorNetworkToast();
            }

        });
    }
}
