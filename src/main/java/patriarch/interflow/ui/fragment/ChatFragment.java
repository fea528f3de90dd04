/*
 * Shows two chat lists: fixed chat rooms and recent conversations. Each item's latest message and
 * unread count are filled in from the local chat database before it is shown. initView binds the
 * views and registers on EventBus, and onDestroy unregisters. initData sets up both lists, hands
 * them MainActivity's chat binder, syncs contacts from the server, requests the fixed rooms and
 * loads the recent list. EventBus events, pull-to-refresh and becoming visible then update the
 * adapters in place or reload them. The shared mChatInfoModels holds the recent list, sorted by
 * newest message time, latest first.
 */
package patriarch.interflow.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.base.VBaseFragment;
import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.recyclerview.EmptyRecyclerView;
import patriarch.home.MainActivity;
import patriarch.home.util.Constant;
import patriarch.interflow.InterFlowMethod;
import patriarch.interflow.adapter.InterFlowConversationRoomAdapter;
import patriarch.interflow.adapter.InterFlowMessageListenAdapter;
import patriarch.interflow.dal.ChatDAL;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MessageModel;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.model.RecentMessageModel;
import patriarch.interflow.ui.activity.InterFlowClassInfoActivity;
import patriarch.interflow.utils.SwipeItemLayout;
import patriarch.model.EventBusModel;

/**
 * 消息页面
 */
public class ChatFragment extends VBaseFragment implements InterFlowMessageListenAdapter.RemoveLatelyItemListener, OnRefreshListener, View.OnClickListener {
    /**
     * List of fixed chat rooms. It is backed by mInterFlowConversationRoomAdapter and filled by
     * initChatRoomListModels.
     */
    private EmptyRecyclerView mCommunicationRecyclerView;
    private InterFlowConversationRoomAdapter mInterFlowConversationRoomAdapter;
    /**
     * Adapter for recent conversations. This fragment is set as its remove listener so it can hide
     * the header when the list empties.
     */
    private InterFlowMessageListenAdapter mMessageListenAdapter;
    private EmptyRecyclerView mRecyclerviewMessageView;

    private SmartRefreshLayout refreshLayout;
    /**
     * Header above the recent list. It is visible only while the recent list has items.
     */
    private RelativeLayout mReRecent;
    /**
     * Recent list last loaded. addLocalRecentMessageModels replaces it from the database, message
     * events replace it with the adapter's list, and an EventBusModel clears it.
     */
    private ArrayList<ChatInfoModel> mChatInfoModels;
    /**
     * Used only by changeMesageNum to read unread counts and latest messages by route key.
     */
    private ChatDAL mChatDAL;

    @Override
    public View getLayoutView() {
        // Inflates with no parent and stores the view in rootView, which initView reads every view
        // from.
        return rootView = getLayoutInflater().inflate(R.layout.fragment_chat, null);
    }

    @Override
    public void initView() {
        super.initView();
        // Registration happens before initData creates the adapters, so every event handler checks
        // the adapters for null.
        EventBus.getDefault().register(this);
        mReRecent = (RelativeLayout) rootView.findViewById(R.id.re_recent);
        mRecyclerviewMessageView = (EmptyRecyclerView) rootView.findViewById(R.id.recyclerview_message_view);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mCommunicationRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.empty_recycler_view);
        rootView.findViewById(R.id.c_contacts).setOnClickListener(this);

        // Only pull-to-refresh is used; load-more is switched off.
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setEnableLoadMore(false);
        mChatDAL = new ChatDAL(getActivity());
    }

    /**
     * 跳转至 我的班群
     */
    private void goToMyClassGroup() {
        Intent intent = new Intent(getActivity(), InterFlowClassInfoActivity.class);
        // With SINGLE_TOP, an InterFlowClassInfoActivity already on top of the task is reused
        // instead of a second one being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();

        mCommunicationRecyclerView.setHasFixedSize(true);
        mCommunicationRecyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(activity, false));
        mInterFlowConversationRoomAdapter = new InterFlowConversationRoomAdapter(getActivity());
        // The swipe touch listener lets list rows slide open; the recent list below gets the same
        // listener.
        mCommunicationRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        mCommunicationRecyclerView.setAdapter(mInterFlowConversationRoomAdapter);

        mRecyclerviewMessageView.setHasFixedSize(true);
        mRecyclerviewMessageView.setLayoutManager(Constant.Method.getLinearLayoutManager(activity, false));
        mRecyclerviewMessageView.setItemAnimator(new DefaultItemAnimator());
        mMessageListenAdapter = new InterFlowMessageListenAdapter(getActivity());
        // Makes the adapter call removeLatelyCallBack after it removes a recent item.
        mMessageListenAdapter.setListener(this);
        mRecyclerviewMessageView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        mRecyclerviewMessageView.setAdapter(mMessageListenAdapter);

        try {
            // If the host is not a MainActivity, the cast throws, the exception is caught, and
            // neither adapter receives a chat binder.
            MainActivity activity = (MainActivity) getActivity();
            mInterFlowConversationRoomAdapter.setChatBinderInterface(activity.mChatBinderInterface);
            mMessageListenAdapter.setChatBinderInterface(activity.mChatBinderInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Contact sync and the fixed-room request answer through callbacks. The recent list is
        // read from the local database directly, so it can appear before either response arrives.
        getChatUserModels(InterFlowMethod.getContactList("", GlobalVariable.getGlobalVariable().getCurrentUserId()));
        getChatRoomModels();
        addLocalRecentMessageModels();
    }

    @Override
    public void initLister() {
        super.initLister();
        // Pulling down calls onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Runs on the main thread so adapters can be changed directly. The event kind is chosen by the
     * string from getStrNet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData eventData) {
        ZLog.e("操作通知:" + eventData.getStrNet());
        switch (eventData.getStrNet()) {

            // A new message or a changed unread count carries the chat id as its payload. Both
            // lists update that chat, then the recent list is taken back from the adapter and
            // re-sorted by newest message.
            case "TYPE_CHAT_NO_READ_UPDATE":
            case "TYPE_CHAT_MSG_UPDATE":
                try {
                    // A payload that is not a String throws ClassCastException, which the catch
                    // below swallows.
                    String chatId = (String) eventData.getT();

                    if (mInterFlowConversationRoomAdapter != null) {
                        mInterFlowConversationRoomAdapter.changeChatNewMsg(chatId);
                    }

                    if (mMessageListenAdapter != null) {
                        mMessageListenAdapter.changeChatNewMsg(chatId);
                        mChatInfoModels = mMessageListenAdapter.getChatModels();
                        sortChatInfoModels(mChatInfoModels);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A withdrawn message carries a MsgModel. The chat id comes from the group id for
            // group messages (isGroup 1) or from the sender for one-to-one messages (isGroup 0).
            case "TYPE_WITHDRAW_CHAT_MSG":
                try {
                    String chatId = "";
                    MsgModel msgModel = (MsgModel) eventData.getT();
                    if (msgModel != null) {
                        if (msgModel.getIsGroup() == 1) {
                            chatId = msgModel.getToGroupId();
                        }
                        if (msgModel.getIsGroup() == 0) {
                            chatId = msgModel.getFromUserId();
                        }
                    }

                    // An empty chat id can come from a null payload or any other isGroup value.
                    // The return leaves the handler without refreshing anything.
                    if (TextUtils.isEmpty(chatId)) {
                        return;
                    }

                    if (mInterFlowConversationRoomAdapter != null) {
                        mInterFlowConversationRoomAdapter.changeChatNewMsg(chatId);
                    }

                    if (mMessageListenAdapter != null) {
                        mMessageListenAdapter.changeChatNewMsg(chatId);
                        mChatInfoModels = mMessageListenAdapter.getChatModels();
                        sortChatInfoModels(mChatInfoModels);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A dissolved chat, or a user leaving one, removes that chat id from both lists.
            case "TYPE_DISSOLVE_CHAT":
            case "TYPE_R_USER_OUT_CHAT":
                try {
                    String chatId = (String) eventData.getT();
                    if (mInterFlowConversationRoomAdapter != null) {
                        mInterFlowConversationRoomAdapter.delChat(chatId);
                    }
                    if (mMessageListenAdapter != null) {
                        mMessageListenAdapter.delChat(chatId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // These events reload the whole recent list from the local database.
            case "TYPE_CHAT_DISSOLVE_GROUP_CHAT":
            case "TYPE_CHAT_ADD":
                addLocalRecentMessageModels();
                break;
            case "TYPE_CHAT_CUSTOMIZE_DO_NOT_DISTURB":
                try {
                    String chatId = (String) eventData.getT();
                    if (mInterFlowConversationRoomAdapter != null) {
                        // The room adapter receives the do-not-disturb flag read from the database
                        // for this chat; the recent adapter is given only the chat id.
                        mInterFlowConversationRoomAdapter.updateQuiet(chatId, ChatSqlIoUtils.getInstance(getActivity()).getChatIsDisturb(chatId));
                    }

                    if (mMessageListenAdapter != null) {
                        mMessageListenAdapter.updateQuiet(chatId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "TYPE_CHAT_CHANGE_GROUP_NAME":
                // After a group rename, the room list is redrawn from its current data and the
                // recent list is reloaded from the database.
                if (mInterFlowConversationRoomAdapter != null) {
                    mInterFlowConversationRoomAdapter.notifyDataSetChanged();
                }

                addLocalRecentMessageModels();
                break;
            case "TYPE_CHAT_MAIN_REFRESH":
            case "TYPE_CHAT_CLEAR_CHAT_RECORDING_UI":
            case "TYPE_CHAT_DEL_CHAT_RECORDING_REFRESH_UI":
                // These events redraw both lists from the data they already hold, without
                // reloading.
                if (mInterFlowConversationRoomAdapter != null) {
                    mInterFlowConversationRoomAdapter.notifyDataSetChanged();
                }
                if (mMessageListenAdapter != null) {
                    mMessageListenAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * EventBus dispatches by event class, so this overload receives EventBusModel while the other
     * receives EventData. Any non-null model empties the recent adapter and list and then reloads
     * everything through addDatas.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventBusModel eventBusModel) {
        ZLog.e("有新消息进来");

        if (eventBusModel != null) {
            if (mMessageListenAdapter != null) {
                mMessageListenAdapter.cancelLatelyChat();
            }

            if (mChatInfoModels != null) {
                mChatInfoModels.clear();
            }

            addDatas();
        }
    }

    /**
     * 计算会话的最新消息及未读数并刷新固定会话列表
     */
    private void initChatRoomListModels(ArrayList<ChatInfoModel> chatInfoModels) {
        // Network callbacks can arrive after the fragment is detached. Without an activity the
        // database helper cannot be reached, so nothing is done.
        if (getActivity() == null) {
            return;
        }
        // A null or empty list clears the room adapter through delItems.
        if (chatInfoModels != null && chatInfoModels.size() > 0) {
            /*计算最新消息及未读数*/
            for (ChatInfoModel mChatInfoModel : chatInfoModels) {
                // Groups (isGroup 1) are looked up by chat id alone. One-to-one chats (isGroup 0)
                // are looked up by the user's own id plus the chat id. Any other value keeps the
                // model's existing message and count.
                if (mChatInfoModel.getIsGroup() == 1) {
                    mChatInfoModel.setMsgModel(ChatSqlIoUtils.getInstance(getActivity()).getLocalMsg(null, null, mChatInfoModel.getChatId(), true));
                    mChatInfoModel.setMessageNum(ChatSqlIoUtils.getInstance(getActivity()).getNoReadingMsgCount(mChatInfoModel.getChatId(), null, true));
                } else if (mChatInfoModel.getIsGroup() == 0) {
                    mChatInfoModel.setMsgModel(ChatSqlIoUtils.getInstance(getActivity()).getLocalMsg(mChatInfoModel.getSelfUserId(), mChatInfoModel.getChatId(), null, false));
                    mChatInfoModel.setMessageNum(ChatSqlIoUtils.getInstance(getActivity()).getNoReadingMsgCount(mChatInfoModel.getSelfUserId(), mChatInfoModel.getChatId(), false));
                }
            }

            if (mInterFlowConversationRoomAdapter != null) {
                mInterFlowConversationRoomAdapter.initChatRoomModels(chatInfoModels);
            }
        } else {
            if (mInterFlowConversationRoomAdapter != null) {
                mInterFlowConversationRoomAdapter.delItems();
            }
        }
    }

    /**
     * 获取最近会话列表
     */
    private void addLocalRecentMessageModels() {

        // Type 0 selects recent chats for the current user; getLocalFixedChatRoomModels reads type
        // 1.
        mChatInfoModels = ChatSqlIoUtils.getInstance(getActivity()).getLocalChats(0, GlobalVariable.getGlobalVariable().getCurrentUserId());

        // If either the adapter or the list is null, only a log line is written and the header
        // keeps its current visibility.
        if (mMessageListenAdapter != null && mChatInfoModels != null) {

            // An empty recent list hides the header and empties the adapter before returning.
            if (mChatInfoModels.size() == 0) {
                mReRecent.setVisibility(View.GONE);
                mMessageListenAdapter.cancelLatelyChat();
                return;
            } else {
                mReRecent.setVisibility(View.VISIBLE);
            }

            if(mChatInfoModels == null || mChatInfoModels.size() == 0){
                return;
            }

            /*计算最新消息及未读数*/
            for (ChatInfoModel mChatInfoModel : mChatInfoModels) {
                if(mChatInfoModel.getIsGroup() == 1){
                    mChatInfoModel.setMsgModel(ChatSqlIoUtils.getInstance(getActivity()).getLocalMsg(null,null,mChatInfoModel.getChatId(),true));
                    mChatInfoModel.setMessageNum(ChatSqlIoUtils.getInstance(getActivity()).getNoReadingMsgCount(mChatInfoModel.getChatId(),null,true));
                }else if(mChatInfoModel.getIsGroup() == 0){
                    mChatInfoModel.setMsgModel(ChatSqlIoUtils.getInstance(getActivity()).getLocalMsg(mChatInfoModel.getSelfUserId(),mChatInfoModel.getChatId(),null,false));
                    mChatInfoModel.setMessageNum(ChatSqlIoUtils.getInstance(getActivity()).getNoReadingMsgCount(mChatInfoModel.getSelfUserId(),mChatInfoModel.getChatId(),false));
                }
            }

            sortChatInfoModels(mChatInfoModels);

            mMessageListenAdapter.initChatModels(mChatInfoModels);
        } else {
            ZLog.e("mMessageListenAdapter == null && mChatInfoModels == null");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is closed at once, before the reloads run, so it does not wait for
        // the network response.
        refreshLayout.finishRefresh();
        getChatRoomModels();
        addLocalRecentMessageModels();
    }

    /**
     * Shows the locally stored fixed rooms first, then asks the server for them, then reloads the
     * recent list. An exception, such as getActivity returning null in the local read, is caught
     * and skips the later steps.
     */
    private void addDatas() {
        try {
            getLocalFixedChatRoomModels();
            getChatRoomModels();
            addLocalRecentMessageModels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取固定会话列表
     */
    public void getChatRoomModels() {
        try {
            // The URL is built from the current user's id.
            String chatRoomListUrl = InterFlowMethod.getFixedChatRoomList(GlobalVariable.getGlobalVariable().getCurrentUserId());
            new HttpUtil().sendTokenGetAsyncRequest(chatRoomListUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String result = responseInfo.result.trim();
                        ZLog.e("固定会话列表:" + result);
                        HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                        // Status 1 means success, and the data is parsed as a JSON array of
                        // ChatInfoModel. Other statuses only log the data.
                        if (resultModel.getResponseStatus() == 1) {
                            Gson mGson = new Gson();
                            ArrayList<ChatInfoModel> lChatInfoModels = mGson.fromJson(resultModel.getData(), new TypeToken<ArrayList<ChatInfoModel>>() {
                            }.getType());

                            // The server list is stored locally before display, and only while the
                            // fragment is attached. initChatRoomListModels checks the activity
                            // again itself.
                            if (getActivity() != null) {
                                ChatSqlIoUtils.getInstance(getActivity().getApplicationContext()).insertChats(lChatInfoModels);
                            }

                            initChatRoomListModels(lChatInfoModels);
                        } else {
                            ZLog.e("onSuccess: 错误回调" + resultModel.getData());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ZLog.e("onFailure: Error" + e.toString() + "  " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步用户
     */
    private void getChatUserModels(String url) {
        // Stores each contact returned by the server in the local chat database. Failures are
        // ignored, and an empty or null list stores nothing.
        new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);

                    if (resultModel != null && resultModel.getResponseStatus() == 1) {

                        Gson mGson = new Gson();
                        ArrayList<ChatUserModel> lChatUserModels = mGson.fromJson(resultModel.getData(), new TypeToken<ArrayList<ChatUserModel>>() {
                        }.getType());

                        if (lChatUserModels != null && lChatUserModels.size() > 0) {
                            for (ChatUserModel lChatUserModel : lChatUserModels) {
                                // Checked for each contact, so storing stops once the fragment is
                                // detached.
                                if (getActivity() != null) {
                                    ChatSqlIoUtils.getInstance(getActivity()).addLocalChatUserModel(lChatUserModel);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 显示固定聊天室数据
     */
    private void getLocalFixedChatRoomModels() {
        // getActivity is dereferenced without a check, so calling this while detached throws;
        // addDatas catches that.
        ArrayList<ChatInfoModel> chatInfoModels = ChatSqlIoUtils.getInstance(getActivity().getApplicationContext()).getLocalChats(1, GlobalVariable.getGlobalVariable().getCurrentUserId());
        initChatRoomListModels(chatInfoModels);
    }

    /**
     * 排序
     */
    private void sortChatInfoModels(ArrayList<ChatInfoModel> chatInfoModels) {

        // A null or empty list is left untouched.
        if (chatInfoModels == null || chatInfoModels.size() == 0) {
            return;
        }

        //sdk版本不小于24时调用List.sort
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            chatInfoModels.sort(new Comparator<ChatInfoModel>() {
                /**
                 * 按最新消息时间降序排序
                 */
                @Override
                public int compare(ChatInfoModel p1, ChatInfoModel p2) {

                    // A chat with no latest message counts as time 0 and sinks to the end.
                    // Double.compare(time2, time1) reverses the usual argument order to sort
                    // descending: timestamps 300, none, 500 sort to 500, 300, none.
                    double time1 = 0;
                    double time2 = 0;

                    if (p1.getMsgModel() != null) {
                        time1 = p1.getMsgModel().getTimestamp();
                    } else {
                        time1 = 0;
                    }

                    if (p2.getMsgModel() != null) {
                        time2 = p2.getMsgModel().getTimestamp();
                    } else {
                        time2 = 0;
                    }

                    return Double.compare(time2, time1);
                }
            });
        } else {
            // 低版本只能调用Collections.sort
            Collections.sort(chatInfoModels, new Comparator<ChatInfoModel>() {
                /**
                 * 按最新消息时间降序排序
                 */
                @Override
                public int compare(ChatInfoModel p1, ChatInfoModel p2) {

                    // Same comparator as above: a missing message counts as 0, and the reversed
                    // arguments give newest first.
                    double time1 = 0;
                    double time2 = 0;

                    if (p1.getMsgModel() != null) {
                        time1 = p1.getMsgModel().getTimestamp();
                    } else {
                        time1 = 0;
                    }

                    if (p2.getMsgModel() != null) {
                        time2 = p2.getMsgModel().getTimestamp();
                    } else {
                        time2 = 0;
                    }

                    return Double.compare(time2, time1);
                }
            });
        }
    }

    @Override
    public void removeLatelyCallBack() {
        // Called by the recent adapter after an item is removed. The header is hidden when the
        // adapter has no items and shown when it has any.
        if (mMessageListenAdapter != null) {
            if (mMessageListenAdapter.getItemCount() == 0) {
                mReRecent.setVisibility(View.GONE);
            } else if (mMessageListenAdapter.getItemCount() > 0) {
                mReRecent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Updates the first RecentMessageModel whose route key equals targetid, then stops. An empty
     * targetid returns at once; a null datas list throws.
     */
    public void changeMesageNum(String targetid, boolean is_messaged, ArrayList<RecentMessageModel> datas) {
        if (TextUtils.isEmpty(targetid)) {
            return;
        }

        for (RecentMessageModel data : datas) {
            if (targetid.equals(data.getRouteKey())) {
                // When is_messaged is true, the unread count comes from the DAL; when false, it is
                // reset to 0.
                if (is_messaged) {
                    data.setMessageNum(mChatDAL.getNoReadingMessageModelCount(targetid));
                } else {
                    data.setMessageNum(0);
                }

                MessageModel messageModel = mChatDAL.getLocalChatMessageModel(targetid);
                // The timestamp is updated only when a latest local message exists; otherwise the
                // old value stays.
                if (messageModel != null) {
                    data.setUtcTimestamp(messageModel.getUtcTimestamp());
                }

                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The contacts button opens the class group screen.
        if(v.getId() == R.id.c_contacts){
            goToMyClassGroup();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads the recent list each time the fragment becomes visible. The null check skips
        // this before initData has created the adapter.
        if(mMessageListenAdapter != null){
            addLocalRecentMessageModels();
        }
    }
}
