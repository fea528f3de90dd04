/*
 * Lets the user pick members of a group for removal and send that removal to a server. The member
 * list and group id come from the launching intent, and the first admin is dropped from the list
 * before it is shown. The list appears in an indexed list and in a search list, and both use this
 * activity as their click listener. Each click toggles a member in mDelGroupMemberMap and updates
 * both adapters and the toolbar button. Confirming serializes a RemoveMemberModel and posts it; on
 * success the local chat data is renamed, an EventBus event is posted and the screen closes.
 */
package patriarch.interflow.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.EventData;
import patriarch.common.KeyBoardUtils;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.common.myview.MyAlertDialog;
import patriarch.interflow.ItemClickListencer;
import patriarch.interflow.adapter.InterFlowGroupChildManagementAdapter;
import patriarch.interflow.adapter.InterFlowGroupChildManagementSearchAdapter;
import patriarch.interflow.dal.ChatDAL;
import patriarch.interflow.model.ContactModel;
import patriarch.interflow.model.GroupMemberModel;
import patriarch.interflow.model.RemoveMemberModel;
import patriarch.interflow.model.ReturnGroupModel;
import patriarch.interflow.utils.DividerItemDecoration;

/**
 * 管理群成员
 */
public class InterFlowGroupChildManagmentActivity extends ToolBarDefaultActivity implements View.OnClickListener, ItemClickListencer<GroupMemberModel> {

    /**
     * Log tag used for the server's error and failure outcomes of the removal request.
     */
    private  static final String TAG = InterFlowGroupChildManagmentActivity.class.getName();

    /**
     * Intent extra key whose value is read with getSerializable and cast to
     * ArrayList<GroupMemberModel>.
     */
    public static final String TYPE_GROUP_CHILD_MODELS = "TYPE_GROUP_CHILD_MODELS";     /* 穿过过来的群成员数据 */

    /**
     * Intent extra key for the group id; if it is empty, delGroupChildModels sends no request.
     */
    public static final String TYPE_GROUP_ID = "TYPE_GROUP_ID";     /* 传递过来的群id */

    private RecyclerView mRecyclerview;
    private InterFlowGroupChildManagementAdapter mChildManagementAdapter;

    private RecyclerView mRecyclerSeachView;
    private InterFlowGroupChildManagementSearchAdapter mManagementSearchAdapter;  /* 查询信息的适配器*/

    private EditText mEditSearch;
    private TextView mTvSideBarHint;

    private IndexBar mIndexBar;     //indexbar
    private SuspensionDecoration mSuspensionDecoration;
    private RelativeLayout mReSeach;
    /**
     * Member list from the intent after the admin is removed; the index bar, the sticky-header
     * decoration and the main adapter are all given this list.
     */
    private ArrayList<GroupMemberModel> mGroupMemberModels;
    private TextView mTxtDetermine;
    private TextView mTxtCancel;
    private LinearLayout mLlSearch;

    private String mGroupId;  /*群信息的id*/
    /**
     * Selected members keyed by getId(). Selecting puts an entry and deselecting removes it, so a
     * member is never counted twice, and the map's size drives the button label and the dissolve
     * check. It is created only in initData when a member list arrived.
     */
    private HashMap<String,GroupMemberModel> mDelGroupMemberMap;  /*准备删除群成人哦额数据*/

    private ChatDAL mChatdal;
    /**
     * Remembers whether the pending request dissolves the group, because onSuccess runs later and
     * uses it to pick which event to post.
     */
    private boolean isDelGroupChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_flow_group_mangement_child_ui);
        // initView must run first because initData hands adapters and data to the views it looks
        // up.
        initView();
        initData();
    }

    @Override
    public void onCreatellRetrun(LinearLayout backview)
    {
        // Closes the soft keyboard opened for search before finishing, so it does not stay on
        // screen after the activity is gone.
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.closeKeybord(mEditSearch, BaseApplication.getContext());
                InterFlowGroupChildManagmentActivity.this.finish();
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, neither the lists nor mDelGroupMemberMap are set up, so the screen stays
        // empty.
        if(bundle!=null)
        {
            mGroupMemberModels = (ArrayList<GroupMemberModel>) bundle.getSerializable(TYPE_GROUP_CHILD_MODELS);
            mGroupId = bundle.getString(TYPE_GROUP_ID);
            if(mGroupMemberModels!=null)
            {
                mDelGroupMemberMap = new HashMap<>();
                /* 从传递过来的群成员中去掉第一个管理员*/
                int mGroupMemberModelsSize = mGroupMemberModels.size();
                // The size is cached, but the loop breaks right after the remove, so the shifted
                // indexes are never read. Example: [A, Admin, B] removes index 1 and leaves [A,
                // B]; any later admin is kept.
                for(int i=0; i < mGroupMemberModelsSize ; i++)
                {
                    GroupMemberModel groupMemberModel = mGroupMemberModels.get(i);
                    if(groupMemberModel.isAdmin())
                    {
                        mGroupMemberModels.remove(i);
                        break;
                    }
                }
                initRecyclerViewUICustomize(mGroupMemberModels);
            }
        }
    }

    private void initRecyclerViewUICustomize(ArrayList<GroupMemberModel> groupMemberModels) {
        //RecyclerView
        mRecyclerview.setHasFixedSize(true);
        LinearLayoutManager mManager;
        // The same LinearLayoutManager is passed to the index bar below, so pressing a letter can
        // scroll this list.
        mRecyclerview.setLayoutManager(mManager = new LinearLayoutManager(this));
        mChildManagementAdapter = new InterFlowGroupChildManagementAdapter(this);
        mChildManagementAdapter.setListencer(this);
        mRecyclerview.setAdapter(mChildManagementAdapter);

        // SuspensionDecoration draws the floating section headers from the same member list that
        // the adapter shows.
        mRecyclerview.addItemDecoration(mSuspensionDecoration = new SuspensionDecoration(this, groupMemberModels));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        //使用indexBar
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        // setNeedRealIndex(true) asks the bar for real indexes built from the given list;
        // invalidate redraws the bar with them.
        mIndexBar.setmSourceDatas(groupMemberModels)//设置数据
                .invalidate();
        mSuspensionDecoration.setmDatas(groupMemberModels);
        mChildManagementAdapter.initDataModels(groupMemberModels);

        //RecyclerView
        mRecyclerSeachView.setHasFixedSize(true);
        mRecyclerSeachView.setLayoutManager(new LinearLayoutManager(this));
        // The search adapter gets this activity as its listener, so a member selected from search
        // results is added to the same map as one selected in the main list.
        mManagementSearchAdapter = new InterFlowGroupChildManagementSearchAdapter(this);
        mManagementSearchAdapter.setListencer(this);
        mRecyclerSeachView.setAdapter(mManagementSearchAdapter);

    }

    private void initView() {

        // mTxtTitle and mLlEdit belong to ToolBarDefaultActivity and are null-checked before use.
        if(mTxtTitle!=null)
            mTxtTitle.setText("管理群成员");
        if(mLlEdit!=null)
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // The delete label goes inside mLlEdit, and the whole mLlEdit is the click target. It
            // starts disabled until at least one member is selected.
            mTxtDetermine = new TextView(this);
            mTxtDetermine.setText("删除");
            mTxtDetermine.setTextColor(Color.parseColor("#333333"));
            mTxtDetermine.setTextSize(14);
            layoutParams.gravity = Gravity.CENTER;
            mLlEdit.addView(mTxtDetermine);
            mLlEdit.setOnClickListener(this);
            mLlEdit.setEnabled(false);
        }
        mReSeach = (RelativeLayout) findViewById(R.id.re_seach);
        mReSeach.setOnClickListener(this);

        mEditSearch = (EditText) findViewById(R.id.edit_search);
        // The watcher is attached once here; every later text change, including setText(""),
        // passes through it.
        mEditSearch.addTextChangedListener(mTextWatcher);

        mTxtCancel = (TextView) findViewById(R.id.txt_cancel);
        mTxtCancel.setOnClickListener(this);

        mLlSearch = (LinearLayout) findViewById(R.id.ll_search);

        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerSeachView = (RecyclerView) findViewById(R.id.recycler_seach_view);

        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mChatdal = new ChatDAL(this);
    }

    /**
     * Set by onTextChanged and reset in afterTextChanged, so afterTextChanged acts only after
     * onTextChanged has reported a change.
     */
    boolean isInput; // 标记文本已被输入改变
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isInput = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isInput) {
                isInput = false;
                // Non-empty text runs a search; empty text clears the search results. This is why
                // clearing the field in the cancel branch also empties the search list.
                if (!TextUtils.isEmpty(s)) {
                    searchContactModel(s);
                } else {
                    if (mManagementSearchAdapter != null)
                        mManagementSearchAdapter.clearDataModels();
                }
            }
        }
    };

    /**
     * 用户点击不同的控件时候的处理
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ll_edit:      //确定批量删除群成员
            {
                try {
                    // Equal counts mean every listed, non-admin member is selected. Example: 5
                    // listed and 5 selected shows the dissolve warning and sends isRemoveGroup
                    // true; 3 of 5 shows the plain removal prompt and sends false.
                    if(mDelGroupMemberMap.size()==mChildManagementAdapter.getItemCount())
                    {
                        // The first listener (cancel) does nothing. Only the confirm listener
                        // sends the request.
                        MyAlertDialog.showAlertDialog(this, "删除全部成员该群将会解散,确认删除？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//取消
                            }
                        }, new DialogInterface.OnClickListener() {//确定
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delGroupChildModels(mDelGroupMemberMap,true);
                            }
                        });
                    }else
                    {
                        MyAlertDialog.showAlertDialog(this, "确定要将选中的用户移除吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//取消
                            }
                        }, new DialogInterface.OnClickListener() {//确定
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delGroupChildModels(mDelGroupMemberMap,false);
                            }
                        });
                    }
                }catch (NullPointerException ex)
                {
                    ex.printStackTrace();
                }
            }
            break;
            case R.id.re_seach:     //显示搜索框
            {
                // Focuses the search field and opens the keyboard, then swaps the search entry row
                // for the input row and shows the results list over the main list.
                showSoftInputFromWindow(mEditSearch);
                mReSeach.setVisibility(View.GONE);
                mLlSearch.setVisibility(View.VISIBLE);
                mRecyclerSeachView.setVisibility(View.VISIBLE);
            }
                break;
            case R.id.txt_cancel:   //关闭搜索框
            {
                // Clearing the text fires the watcher's empty branch, which also clears the search
                // adapter.
                mEditSearch.setText("");
                mReSeach.setVisibility(View.VISIBLE);
                mLlSearch.setVisibility(View.GONE);
                mRecyclerSeachView.setVisibility(View.GONE);
                if(mEditSearch!=null){
                    mEditSearch.setText("");
                }
                KeyBoardUtils.closeKeybord(mEditSearch, BaseApplication.getContext());
                /*关闭的时候 清晰掉搜索列表里面的数据*/
                if(mManagementSearchAdapter!=null)
                {
                    mManagementSearchAdapter.clearDataModels();
                }
            }
                break;
            default:{
                break;
            }
        }
    }


    private void delGroupChildModels(HashMap<String, GroupMemberModel> delGroupMemberMap,boolean isDelGroupChat) {
        this.isDelGroupChat = isDelGroupChat;
        // Flattens the selected map's values into a ContactModel list; each GroupMemberModel is
        // added as a ContactModel.
        Iterator iterator = delGroupMemberMap.entrySet().iterator();

        ArrayList<ContactModel> contactModels = new ArrayList<>();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            contactModels.add((GroupMemberModel) entry.getValue());
        }
        // Nothing is sent without a group id or with no selection, and the user sees no message in
        // that case.
        if(!TextUtils.isEmpty(mGroupId)&&contactModels.size()>0)
        {
            // The request body carries the group id, the dissolve flag and the members to remove.
            RemoveMemberModel removeMemberModel = new RemoveMemberModel();
            removeMemberModel.setGroupId(mGroupId);
            removeMemberModel.setIsRemoveGroup(isDelGroupChat);
            removeMemberModel.setGroupMembers(contactModels);
            postDelGroupChildModels(removeMemberModel); //提交删除群成员相关的数据
        }
    }

    /**
     * 改变本地自己的群聊名称
     * @param groupName
     * @param groupId
     */
    private void changeChatRoomName(String groupName,String groupId)
    {
        // Skips the update when either value is empty, so a response without a group name leaves
        // local data unchanged.
        if(TextUtils.isEmpty(groupId)||TextUtils.isEmpty(groupName))
        {
            return;
        }
        // Both the chat-room table and the recent-message entry are updated, so the conversation
        // list shows the same name as the chat.
        mChatdal.changeChatRoomName(groupName,groupId); //修改表关于群聊的名称
        mChatdal.updateRecentMessageModel(groupId,groupName);   /*修改我的群聊最新一条信息名称*/
    }

    private void postDelGroupChildModels(RemoveMemberModel removeMemberModel) {
        String url = "";
        final Gson gson = new Gson();
        String data = gson.toJson(removeMemberModel);
        RequestParams params = new RequestParams();
        try {
            // UTF-8 is always supported in Java, so the catch is there only to satisfy the checked
            // exception.
            StringEntity entity = new StringEntity(data, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil mHttpUtil = new HttpUtil();
        // Asynchronous signed POST. onStart opens the loading dialog, and both onSuccess and
        // onFailure close it.
        mHttpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLoadingDialog("正在提交请稍后");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    closeLoadingDialog();

                    // The trimmed body is parsed into a result wrapper. Status 1 is success, and
                    // its data is then parsed into ReturnGroupModel.
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (httpResultModel.getResponseStatus() == 1) {
                        ReturnGroupModel returnGroupModel = gson.fromJson(httpResultModel.getData(),ReturnGroupModel.class);
                        if(returnGroupModel!=null)
                        {
                            BaseApplication.showStringMsgToast("删除成功");
                            // The group name returned by the server is written to the local chat
                            // tables before either branch closes the screen.
                            changeChatRoomName(returnGroupModel.getGroupName(),mGroupId);
                            // Partial removal and dissolving the group post different events; both
                            // then finish the activity.
                            if(!isDelGroupChat)
                            {
                                /*改变适配器数据*/
                                if(mChildManagementAdapter!=null)
                                {
                                    // Resets the delete button to its disabled, unlabeled-count
                                    // state and empties the selection before leaving.
                                    mLlEdit.setEnabled(false);
                                    mTxtDetermine.setText("删除");
                                    mDelGroupMemberMap.clear();
                                    mChildManagementAdapter.deleteDataModels(mDelGroupMemberMap);
                                }
                                // Subscribers receive the returned group name under the key
                                // "TYPE_CHAT_CHANGE_GROUP_NAME".
                                EventBus.getDefault().post(new EventData<Object>(returnGroupModel.getGroupName(),"TYPE_CHAT_CHANGE_GROUP_NAME"));
                                //改变聊天室名称
                                InterFlowGroupChildManagmentActivity.this.finish();
                            }else
                            {
                                /* 通知群聊已解散并关闭界面*/
                                EventBus.getDefault().post(new EventData<Object>(mGroupId,"TYPE_CHAT_DISSOLVE_GROUP_CHAT"));
                                // The dissolve event carries the group id under
                                // "TYPE_CHAT_DISSOLVE_GROUP_CHAT" so subscribers can tell which
                                // chat ended.
                                InterFlowGroupChildManagmentActivity.this.finish();
                            }
                        }else
                        {
                            BaseApplication.showStringMsgToast("删除失败");
                        }
                    } else {
                        // A status other than 1 is only logged: the loading dialog is already
                        // closed and the screen stays open with the same selection.
                        Log.d(TAG, "onSuccess: 错误回调"+httpResultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures close the dialog and are logged, with no message shown to the
                // user.
                closeLoadingDialog();
                Log.d(TAG, "onFailure: Error"+error.toString() + "  "+msg.toString());
            }
        });
    }


    /**
     * Static helper that makes the field focusable in touch mode and requests focus before opening
     * the keyboard, since the keyboard attaches to the focused view.
     */
    public static void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyBoardUtils.openKeybord(editText, BaseApplication.getContext());
    }

    @Override
    public void itemClickCallBack(View view, GroupMemberModel model) {
        if(model!=null)
        {
            String modelId = model.getId();
            // The toggle reads the model's own isSel flag, so the same member clicked twice is
            // selected and then deselected.
            if(!model.isSel())
            {
                mDelGroupMemberMap.put(modelId,model);
                model.setSel(true);
                if(mChildManagementAdapter!=null)
                    mChildManagementAdapter.changeDataIsSel(modelId,true);
                // Both adapters are told by id, so a member selected in the search list also shows
                // as selected in the main list, and the other way round.
                if(mManagementSearchAdapter!=null)
                    mManagementSearchAdapter.changeDataIsSel(modelId,true);
            }else
            {
                model.setSel(false);
                mDelGroupMemberMap.remove(modelId);
                if(mChildManagementAdapter!=null)
                    mChildManagementAdapter.changeDataIsSel(modelId,false);
                if(mManagementSearchAdapter!=null)
                    mManagementSearchAdapter.changeDataIsSel(modelId,false);
            }
            try {
                // Button state follows the selection size. Example with 5 listed: 2 selected gives
                // "删除(2)" and enabled; 5 selected gives "删除全部"; 0 gives "删除" and disabled.
                int size = mDelGroupMemberMap.size();
                if(size>0)
                {
                    mLlEdit.setEnabled(true);
                    mTxtDetermine.setText("删除("+size+")");
                    if(size==mChildManagementAdapter.getItemCount())
                    {
                        mTxtDetermine.setText("删除全部");
                    }
                }else
                {
                    mTxtDetermine.setText("删除");
                    mLlEdit.setEnabled(false);
                }
            } catch (NullPointerException ex){
                ex.printStackTrace();
            }

        }
    }

    private void searchContactModel(Editable s) {
        // The text is trimmed and matched as a case-sensitive substring of each contact name,
        // against the main adapter's full list rather than against earlier results.
        String search = s.toString().trim();
        if(mChildManagementAdapter!=null)
        {
            ArrayList<GroupMemberModel> dataModels = mChildManagementAdapter.getDataModels();
            if(dataModels!=null&&dataModels.size()>0)
            {
                ArrayList<GroupMemberModel> searchGroupMemberModels = new ArrayList<>();
                for (GroupMemberModel model:dataModels) {
                    // Members with an empty contact name never match.
                    if(!TextUtils.isEmpty(model.getContactName())&&model.getContactName().contains(search))
                    {
                        searchGroupMemberModels.add(model);
                    }
                }
                // initDataModels is called only when at least one name matches; with no match the
                // search adapter is left as it was.
                if(searchGroupMemberModels.size() > 0)
                {
                    if(mManagementSearchAdapter!=null)
                    {
                        mManagementSearchAdapter.initDataModels(searchGroupMemberModels);
                    }
                }
            }
        }

    }
}
