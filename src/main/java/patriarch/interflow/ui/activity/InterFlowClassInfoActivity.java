/*
 * Shows the current user's contacts as a letter-indexed RecyclerView, with a group-chat bar above
 * it, and opens a chat when a contact is tapped. onCreate registers with EventBus and binds views.
 * initData then wires the adapter, SuspensionDecoration and IndexBar before any data arrives.
 * Contacts are drawn first from the local database and then replaced by the server list, which is
 * also written back locally. A separate request fills the group bar, whose list feeds
 * SearchForClassGroupFragment. Chat events from elsewhere either close this screen or reload the
 * groups.
 */
package patriarch.interflow.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.interflow.InterFlowMethod;
import patriarch.interflow.ItemClickClassContactListener;
import patriarch.interflow.adapter.InterFlowClassContactAdapter;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.ui.fragment.SearchForClassGroupFragment;

/**
 * <p>
 *     功能：联系人与群组列表界面
 * <p/>
 */
public class InterFlowClassInfoActivity extends ToolBarDefaultActivity implements View.OnClickListener,
        ItemClickClassContactListener
{
    /**
     * Index tag given to every contact of user type 1 in initContactModels, so teachers share one
     * section marked with this arrow instead of a letter.
     */
    private static final String INDEX_STRING_TOP = "↑";
    private static final String TAG = InterFlowClassInfoActivity.class.getName();
    private RecyclerView mRv; // 列表
    private IndexBar mIndexBar; // 索引条
    private TextView mTvSideBarHint; // 右方首字母头
    // 数据源
    private List<ChatUserModel> mDatas = new ArrayList<>();
    private InterFlowClassContactAdapter mContactAdapter;
    private SuspensionDecoration mSuspensionDecoration;
    private LinearLayoutManager mLayoutManager; // recycleview layoutManager
    private TextView mTxtTheacherNum; // 教师人数
    private RelativeLayout mReTeacherType; // 教师分类栏
    private RelativeLayout mReSeach;
    private TextView mTxtGroupNum; // 群组数量
    private RelativeLayout mReGroupType; // 群组分类栏
    // 群组聊天数据
    private ArrayList<ChatInfoModel> mChatInfoModels;
    private SearchForClassGroupFragment mSearchForClassGroupFragment;

    /**
     * Passes no extras; the screen loads its contacts and groups itself from the database and the
     * server.
     */
    public static void startAct(Activity activity)
    {
        Intent intent = new Intent(activity, InterFlowClassInfoActivity.class);
        // 不创建新的
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Above API level M the status bar is made transparent and the layout is drawn beneath it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // setSystemUiVisibility sets the whole flag value, so this call replaces the flags set
        // above: from M upward the final flags are LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR, the
        // latter giving dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_inter_flow_group_infor);
        // Matched by the unregister in onDestroy; without it the bus would keep delivering to, and
        // holding a reference to, the destroyed activity.
        EventBus.getDefault().register(this);
        // initView must run first, because initData and the network callbacks use the views it
        // looks up.
        initView();
        initData();
    }

    /**
     * EventBus 事件总线
     * @param eventData 数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData<String> eventData)
    {
        // Delivered on the main thread, so the finish and the group reload may touch views
        // directly. The two chat events close this list, and a dissolved group triggers a fresh
        // group request whose result goes through initChatRoomListModels.
        if (eventData == null)
            return;
        // Any other event string falls through the switch with no effect.
        switch (eventData.getStrNet())
        {
            case "TYPE_CHAT_ADD_CHAT_ROOM":
            case "TYPE_CHAT_GO_TO_CHAT_UI":
                finish();
                break;
            case "TYPE_CHAT_DISSOLVE_GROUP_CHAT": // 解散群组
                getCustomChatRoomLists(); // 更新群组列表
                break;

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData()
    {
        try
        {
            // Tells RecyclerView that item changes never change the list's own size, so it can
            // skip some layout passes.
            mRv.setHasFixedSize(true);
            // 使用一个 LinearLayoutManager
            mLayoutManager = new LinearLayoutManager(this);
            mRv.setLayoutManager(mLayoutManager);
            mContactAdapter = new InterFlowClassContactAdapter(this);
            mContactAdapter.setContactListener(this);
            mRv.setAdapter(mContactAdapter);
            // The decoration starts with the still-empty mDatas; initContactModels later passes
            // each new list through setmDatas, so headers match the adapter rows.
            mSuspensionDecoration = new SuspensionDecoration(this, mDatas);
            // Alpha 00 makes the header background fully transparent, so only the header text
            // shows over the list.
            mSuspensionDecoration.setColorTitleBg(Color.parseColor("#00FFFFFF"));
            mRv.addItemDecoration(mSuspensionDecoration);
            // The hint view shows the pressed index letter, and the LayoutManager lets a touch on
            // the bar scroll the list to that section.
            mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                    .setNeedRealIndex(true)
                    .setmLayoutManager(mLayoutManager);//设置RecyclerView的LayoutManager
            // 初始化本地联系人数据
            initContactModels(getLocalChatUserModels());
            // 加载网络联系人数据
            getClassContactList();
            // The local list is drawn at once. The two requests then run asynchronously in no
            // fixed order; the contact request replaces the local list only when it succeeds.
            getCustomChatRoomLists();
        } catch (Exception e)
        {
            // Any exception during setup is only printed, and the screen keeps whatever was wired
            // before it.
            e.printStackTrace();
        }
    }

    /**
     * 获得本地链接人模型集合
     * @return 结果
     */
    private ArrayList<ChatUserModel> getLocalChatUserModels()
    {
        // Reads the contacts cached in the local database, the same store that
        // addLocalChatUserModel fills from server results.
        return ChatSqlIoUtils.getInstance(this).getLocalChatUserModel();
    }

    private void initView()
    {
        // mTxtTitle is a field of ToolBarDefaultActivity; the title is set only when that field is
        // non-null.
        if (mTxtTitle != null)
            mTxtTitle.setText("联系人");
        mRv = (RecyclerView) findViewById(R.id.rv);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        mTxtTheacherNum = (TextView) findViewById(R.id.txt_theacher_num);
        mReTeacherType = ((RelativeLayout) findViewById(R.id.re_teacher_type));
        mReSeach = ((RelativeLayout) findViewById(R.id.re_seach));
        // Only the search bar and the group bar get click handlers; the teacher bar just shows its
        // count.
        mReSeach.setOnClickListener(this);
        mTxtGroupNum = ((TextView) findViewById(R.id.txt_group_num));
        mReGroupType = ((RelativeLayout) findViewById(R.id.re_group_type));
        mReGroupType.setOnClickListener(this);
    }

    /**
     * 获得群组联系人列表
     */
    public void getClassContactList()
    {
        // Builds the contact-list URL from an empty first argument and the current user's id.
        String requestUrl = InterFlowMethod.getContactList("", GlobalVariable.getGlobalVariable().
                getCurrentUserId());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(requestUrl, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                try
                {
                    // trim strips surrounding whitespace before parsing. A null result or a null
                    // parsed model throws NullPointerException, which the catch below absorbs,
                    // leaving the local list on screen.
                    String result = responseInfo.result.trim();
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                    // Status 1 means success. Any other status only logs the data, and the list
                    // drawn from local data stays.
                    if (httpResultModel.getResponseStatus() == 1)
                    {
                        // 成功
                        Gson gson = new Gson();
                        ArrayList<ChatUserModel> chatUserModels = gson.fromJson(httpResultModel.getData(),
                                new TypeToken<ArrayList<ChatUserModel>>()
                                {
                                }.getType());
                        // The contacts are cached before sorting, so the database receives them in
                        // server order, one insert per contact.
                        addLocalChatUserModel(chatUserModels);
                        // 按照用户类型降序排序
                        sortChatUserModel(chatUserModels);
                        // The sorted server list replaces the local one in every consumer.
                        initContactModels(chatUserModels);
                    } else
                    {
                        // 错误回调
                        Log.d(TAG, "onSuccess: 错误回调" + httpResultModel.getData());
                    }
                } catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                } catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s);
            }
        });
    }

    /**
     * 对集合按用户类型降序排序
     * @param list 集合
     */
    private void sortChatUserModel(ArrayList<ChatUserModel> list)
    {
        // A null or empty list is left untouched.
        if (list == null || list.size() <= 0)
            return;
        Collections.sort(list, new Comparator<ChatUserModel>()
        {
            @Override
            public int compare(ChatUserModel o1, ChatUserModel o2)
            {
                // Returns -1 when o1 has the higher type, so higher types come first: types [1, 3,
                // 2] become [3, 2, 1]. Equal types compare as 0, and Collections.sort is stable,
                // so those contacts keep their server order.
                int type = o1.getUserType();
                if (o2.getUserType() < type)
                    return -1;
                else if (o2.getUserType() == type)
                    return 0;
                else
                    return 1;
            }
        });
    }

    /**
     * 增加联系人集合到本地联系人中
     * @param list 集合
     */
    private void addLocalChatUserModel(ArrayList<ChatUserModel> list)
    {
        // A null or empty list writes nothing; otherwise each contact is a separate database call.
        if (list != null && list.size() > 0)
        {
            for (ChatUserModel chatUserModel : list)
            {
                ChatSqlIoUtils.getInstance(this).addLocalChatUserModel(chatUserModel);
            }
        }
    }

    /**
     * 初始化联系人模型
     * @param mDatas 联系人集合
     */
    private void initContactModels(ArrayList<ChatUserModel> mDatas)
    {
        // A null list leaves the current data in place. A missing adapter, meaning initData has
        // not yet created it, also returns before mDatas is replaced.
        if (mDatas != null)
        {
            if (mContactAdapter == null)
                return;
            // The parameter shadows the field; this assignment makes the given list the shared
            // source for the search screen and the index widgets.
            this.mDatas = mDatas;
            int teacherTypeNum = 0;
            // 首字母高亮值
            for (ChatUserModel model: this.mDatas)
            {
                // Type 1 contacts are counted as teachers, flagged as top and tagged with the
                // arrow. For example, a list with two type-1 and five other contacts shows "教师
                // (2人)".
                if (model.getUserType() == 1)
                {
                    teacherTypeNum++;
                    model.setTop(true);
                    model.setBaseIndexTag(INDEX_STRING_TOP); // 老师置顶显示
                }
            }
            // 统计老师的联系人
            if (teacherTypeNum > 0)
            {
                // The teacher bar is visible only when at least one type-1 contact exists;
                // otherwise it is removed from layout.
                mReTeacherType.setVisibility(View.VISIBLE);
                mTxtTheacherNum.setText("教师 (" + teacherTypeNum + "人)");
            } else
            {
                mReTeacherType.setVisibility(View.GONE);
            }
            // All three consumers get the same list object, so index letters, headers and rows
            // line up. The ArrayList cast holds because this class only ever assigns ArrayList
            // instances to mDatas.
            mIndexBar.setmSourceDatas(this.mDatas).invalidate(); /*invalidate 为IndexBar的方法*/
            mSuspensionDecoration.setmDatas(this.mDatas); /*mDatas 为相关数据列表*/
            mContactAdapter.initChatUserModels((ArrayList<ChatUserModel>) this.mDatas);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.re_seach: // 搜索
                // Hands the current list, local or from the server, to the search screen; the cast
                // holds for the same reason as in initContactModels.
                SearchForClassContactActivity.startActivity(this, (ArrayList<ChatUserModel>) mDatas);
                break;
            case R.id.re_group_type: // 群组名
                // A fresh fragment is built on each tap from the latest stored group list.
                if (mChatInfoModels != null)
                {
                    mSearchForClassGroupFragment = new SearchForClassGroupFragment();
                    mSearchForClassGroupFragment.setChatInfoModels(mChatInfoModels);
                    mSearchForClassGroupFragment.show(getFragmentManager(), "serachForClassGroupFragment");
                }
                break;
        }
    }

    // 联系人点击事件
    @Override
    public void classContactItemClick(View view, ChatUserModel chatUserModel)
    {
        // Null models are ignored. If no chat with this contact is stored locally, its chat info
        // is requested from the server, then stored and opened by insertChatInfo. Otherwise the
        // local record is restored if marked deleted and then opened directly.
        if (chatUserModel == null)
            return;
        // 到达聊天界面的动作
        // 首先判断是否是在本地的聊天存在
        if (!ChatSqlIoUtils.getInstance(this).isChatThereLocal(chatUserModel.getChatUserId(),
                chatUserModel.getSelfUserId()))
        {
            // 从网络端进行查找
            String chatUrl = InterFlowMethod.getChatInfo(chatUserModel.getChatUserId(), chatUserModel.
                    getChatStudentId(), chatUserModel.getSelfUserId(), chatUserModel.getSelfStudentId());
            // The result arrives later on the callback; nothing on screen changes until then.
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.sendTokenGetAsyncRequest(chatUrl, new RequestCallBack<String>()
            {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    // A null parsed model stops here. A status other than 1, or a network failure,
                    // also does nothing, so the tap has no visible effect.
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                    if (resultModel == null)
                        return;
                    if (resultModel.getResponseStatus() == 1)
                    {
                        // 成功得到ChatInfoModel
                        Gson gson = new Gson();
                        // The data field is parsed as one ChatInfoModel; a null parse is dropped
                        // inside insertChatInfo.
                        ChatInfoModel chatInfoModel = gson.fromJson(resultModel.getData(), ChatInfoModel.class);
                        // 插入到本地数据库中
                        insertChatInfo(chatInfoModel);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s)
                {

                }
            });
        } else
        {
            // This deleted-flag check also uses the own student id, unlike the existence check
            // above, which uses only the two user ids.
            if (ChatSqlIoUtils.getInstance(this).isChatThereLocalDel(chatUserModel.getChatUserId(),
                    chatUserModel.getSelfUserId(), chatUserModel.getSelfStudentId()))
            {
                // 如果找到的是isDel = 1的需要进行更新
                ChatSqlIoUtils.getInstance(this).updateChatIsDel(chatUserModel.getChatUserId(),
                        chatUserModel.getSelfUserId(), chatUserModel.getSelfStudentId());
            }
            // 从本地数据库进行查找，并转跳到聊天界面UI
            ChatInfoModel chatInfoModel = ChatSqlIoUtils.getInstance(this).getLocalChat(chatUserModel.getChatUserId());
            // getLocalChat looks up by contact id alone; if it returns nothing, no chat screen
            // opens.
            if (chatInfoModel != null)
                goToChatActivity(chatInfoModel);
        }
    }

    /**
     * 插入到本地数据库
     * @param chatInfoModel 聊天模型
     */
    private void insertChatInfo(ChatInfoModel chatInfoModel)
    {
        // Stores the chat, posts TYPE_CHAT_ADD so subscribers can refresh, then opens the chat; a
        // null model does none of these.
        if (chatInfoModel == null)
            return;
        ChatSqlIoUtils.getInstance(this).insertChat(chatInfoModel);
        EventBus.getDefault().post(new EventData<>("TYPE_CHAT_ADD"));
        goToChatActivity(chatInfoModel);
    }

    /**
     * 转跳到聊天界面 --- 联系人页面打开的
     * @param chatInfoModel 聊天模型
     */
    private void goToChatActivity(ChatInfoModel chatInfoModel)
    {
        // The chat screen reads the model from the TYPE_CHAT_INFO_MODEL extra. SINGLE_TOP reuses a
        // chat screen that is already on top instead of stacking another.
        Intent intentToChart = new Intent(this, InterFlowToChatActivity.class);
        intentToChart.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("TYPE_CHAT_INFO_MODEL", chatInfoModel);
        intentToChart.putExtras(bundle);
        startActivity(intentToChart);
    }


    /**
     * 获得群组的列表
     */
    public void getCustomChatRoomLists()
    {
        // Fetches the current user's groups and parses them like the contact list, with status 1
        // meaning success.
        String requestUrl = InterFlowMethod.getUserGroupList(GlobalVariable.getGlobalVariable().getCurrentUserId());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(requestUrl, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                try
                {
                    String result = responseInfo.result.trim();
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                    // On any other status the group bar keeps its previous state.
                    if (httpResultModel.getResponseStatus() == 1)
                    {
                        Gson gson = new Gson();
                        ArrayList<ChatInfoModel> list = gson.fromJson(httpResultModel.getData(), new TypeToken<ArrayList<ChatInfoModel>>()
                        {
                        }.getType());
                        initChatRoomListModels(list);
                    } else
                    {
                        // 错误回调
                        Log.d(TAG, "onSuccess: 错误回调" + httpResultModel.getData());
                    }
                } catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                } catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s);
            }
        });
    }

    /**
     * 初始化群组列表模型
     * @param chatInfoModels 聊天集合
     */
    private void initChatRoomListModels(ArrayList<ChatInfoModel> chatInfoModels)
    {
        // A null parse result leaves the bar and the stored list unchanged.
        if (chatInfoModels == null)
            return;
        // An empty list hides the bar. mChatInfoModels keeps any earlier list, but the bar can no
        // longer be tapped. A list of 3 shows "群组(3)".
        if (chatInfoModels.size() == 0)
        {
            mTxtGroupNum.setText("");
            mReGroupType.setVisibility(View.GONE);
            return;
        }
        // Stored for the group fragment opened from onClick.
        mChatInfoModels = chatInfoModels;
        int groupSize = chatInfoModels.size();
        mReGroupType.setVisibility(View.VISIBLE);
        mTxtGroupNum.setText("群组" + "(" + groupSize + ")");
    }
}
