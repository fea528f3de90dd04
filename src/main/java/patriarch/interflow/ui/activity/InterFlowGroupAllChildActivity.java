/*
 * Lists every member of a group chat in a four-column grid and opens a one-to-one chat with the
 * member the user taps. initData reads a ChatInfoModel from the extras, sets up the grid adapter
 * in show-all mode and requests the member list for its chat id over HTTP. A successful response
 * fills the adapter and puts the member count in the title. On a tap, the local chat store is
 * checked first: an unknown chat is fetched from the server, inserted and announced on EventBus,
 * while a known one may have its deleted flag updated and is then read back locally. Both paths
 * end in goToChatActivity, which opens the chat screen, finishes this one and posts a finish
 * event.
 */
package patriarch.interflow.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.EventData;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.interflow.InterFlowMethod;
import patriarch.interflow.ItemClickClassContactListener;
import patriarch.interflow.adapter.InterFlowCoutomizeGroupChildAdapter;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;

/**
 * 群成员全部弹出
 * 查看全部群成员
 */

public class InterFlowGroupAllChildActivity extends ToolBarDefaultActivity implements ItemClickClassContactListener{
    public static final String TYPE_GROUP_CHAT_ROOM_MODEL = "TYPE_GROUP_CHAT_ROOM_MODEL";
    private RecyclerView mRecyclerview;
    private InterFlowCoutomizeGroupChildAdapter mGroupChildAdapter;
    private ChatInfoModel mChatInfoModel;
    private static final String TAG = InterFlowGroupAllChildActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Above API 23, the window draws the status bar background itself and sets it to
        // transparent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // 清除透明状态栏的Flag
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 同时设置View，铺满Window的Layout
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //当安卓版本不低于6.0时，铺满Window并设置状态栏字体颜色为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so on API 23 and later the final
            // flags are this pair, not the pair set above.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_inter_flow_group_child_information_ui);
        // initView runs before initData because initData configures mRecyclerview.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mChatInfoModel = bundle.getParcelable(TYPE_GROUP_CHAT_ROOM_MODEL);
            // Without a chat model nothing is set up: the grid gets no adapter and no request is
            // sent.
            if(mChatInfoModel == null)
                return;
            mRecyclerview.setHasFixedSize(true);  //将有可能更改其内容,改变尺寸大小
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            mRecyclerview.setLayoutManager(manager);//利用这个布局去渲染控件
            mGroupChildAdapter = new InterFlowCoutomizeGroupChildAdapter(this);
            // Show-all mode; item taps come back to this activity through classContactItemClick.
            mGroupChildAdapter.setAll(true);
            mGroupChildAdapter.setContactListener(this);
            mRecyclerview.setAdapter(mGroupChildAdapter);

            getPartGroupUserList(mChatInfoModel.getChatId());
        }
    }

    public void getPartGroupUserList(final String chatId){
        // An empty chat id sends no request and shows no loading dialog.
        if(TextUtils.isEmpty(chatId)) return;
        String url = InterFlowMethod.getChatGroupUserList(chatId);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opened here is closed in both onSuccess and onFailure.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                try {
                    // The dialog is closed before parsing, so a parse exception still leaves it
                    // closed.
                    closeLoadingDialog();
                    String result = objectResponseInfo.result.trim();
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                    // Only status 1 counts as success, and its data is parsed as a JSON array of
                    // ChatUserModel.
                    if(httpResultModel.getResponseStatus() == 1){
                        ArrayList<ChatUserModel> models = new Gson().fromJson(httpResultModel.getData(), new TypeToken<ArrayList<ChatUserModel>>() {
                        }.getType());
                        initGroupMemberModels(models);
                    }else{
                        Log.d(TAG+ "", "onSuccess: 错误回调"+ httpResultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException exception){
                    exception.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                closeLoadingDialog();
                Log.d(TAG + "", "onFailure: Error" +e.toString() + "  " +s.toString());
            }
        });
    }

    /**
     * 初始化群成员model
     * @param models
     */
    private void initGroupMemberModels(ArrayList<ChatUserModel> models){
        // A null or empty list leaves both the adapter and the title unchanged; with 12 members
        // the title reads 群成员(12).
        if(mGroupChildAdapter != null && models != null && models.size() > 0){
            mGroupChildAdapter.initChatUserModels(models);
            if(mTxtTitle != null){
                mTxtTitle.setText("群成员" + "(" + models.size() +")");
            }
        }
    }
    private void initView(){
        mRecyclerview = (RecyclerView)findViewById(R.id.recyclerview);
    }

    /**
     * 点击事件
     * @param view
     * @param model
     */
    @Override
    public void classContactItemClick(View view, ChatUserModel model) {
        if(model == null) return;
        // The local lookup uses the member's chat user id and own user id, and its result decides
        // between a server fetch and opening the chat locally.
        boolean isChatThere = ChatSqlIoUtils.getInstance(this).isChatThereLocal(model.getChatUserId(), model.getSelfUserId());
        if(!isChatThere){
            // 需要请求
            String url = InterFlowMethod.getChatInfo(model.getChatUserId(), model.getChatStudentId(), model.getSelfUserId(), model.getSelfStudentId());

            HttpUtil httpUtil = new HttpUtil();
            httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                    HttpResultModel httpResult = HttpResultInfo.strToHttpResultModel(objectResponseInfo.result);
                    // Any status other than 1, or a null result model, opens nothing, and the user
                    // stays on this screen.
                    if(httpResult != null && httpResult.getResponseStatus() == 1){
                        Gson gson = new Gson();
                        ChatInfoModel chatInfoModel = gson.fromJson(httpResult.getData(), ChatInfoModel.class);
                        insertChatInfo(chatInfoModel);
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }else{
            // 判断 是否有隐藏
            boolean isChatDel = ChatSqlIoUtils.getInstance(this).isChatThereLocalDel(model.getChatUserId(), model.getSelfUserId(), model.getSelfStudentId());
            // When the stored chat is flagged as deleted, updateChatIsDel is called with the same
            // three ids before the chat is opened.
            if(isChatDel)// 更新隐藏
                ChatSqlIoUtils.getInstance(this).updateChatIsDel(model.getChatUserId(), model.getSelfUserId(), model.getSelfStudentId());
            // 直接进去
            ChatInfoModel localChatModel = ChatSqlIoUtils.getInstance(this).getLocalChat(model.getChatUserId());
            // The chat is reloaded by chat user id only; if nothing is found, no screen opens.
            if(localChatModel != null)
                this.goToChatActivity(localChatModel);
        }
    }

    /**
     * 插入本地数据库
     * @param chatInfoModel
     */
    private void insertChatInfo(ChatInfoModel chatInfoModel){
        if(chatInfoModel == null) return;
        // The row is stored before TYPE_CHAT_ADD is posted, so it already exists when any
        // subscriber handles the event.
        ChatSqlIoUtils.getInstance(this).insertChat(chatInfoModel);
        EventBus.getDefault().post(new EventData<>("TYPE_CHAT_ADD"));
        this.goToChatActivity(chatInfoModel);
    }

    /**
     * 跳转到聊天详情
     * @param chatInfoModel
     */
    private void goToChatActivity(ChatInfoModel chatInfoModel){
        Intent intent = new Intent(this, InterFlowToChatActivity.class);
        Bundle bundle = new Bundle();
        // The chat screen receives the model under the TYPE_CHAT_INFO_MODEL key.
        bundle.putParcelable("TYPE_CHAT_INFO_MODEL", chatInfoModel);
        intent.putExtras(bundle);
        startActivity(intent);
        // This screen is finished as the chat opens, and TYPE_CHAT_UI_FINISH is then posted for
        // any subscribed screen.
        this.finish();
        EventBus.getDefault().post(new EventData<>("TYPE_CHAT_UI_FINISH"));
    }
}
