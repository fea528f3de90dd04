/*
 * Shows the stored message history of one chat, described by a ChatInfoModel passed in the
 * launching intent, and lets the user search within it. onCreate sets up the window, initView
 * wires the views and refresh listeners and binds ChatService, and initData then builds both
 * adapters and asks for the first page with an empty anchor id. Pull-to-refresh asks for older
 * pages anchored on the first message shown, and load-more, which is enabled only after a search
 * jump, asks for newer pages anchored on the last. Each edit of the search box sends a search
 * request whose results fill a second list. Picking a result loads the messages around it and,
 * through searchMsgId, scrolls the main list to that message. The service binder reaches the
 * adapters only once onServiceConnected runs, so it may arrive after they are built.
 */
package patriarch.interflow.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.common.recyclerview.EmptyRecyclerView;
import patriarch.interflow.ChatBinderInterface;
import patriarch.interflow.ChatService;
import patriarch.interflow.InterFlowMethod;
import patriarch.interflow.adapter.InterFlowMessageRecrodingAdapter;
import patriarch.interflow.adapter.InterFlowMessageSearchRecrodingAdapter;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.utils.DividerItemDecoration;
import patriarch.interflow.utils.MediaPlayerUtils;

/**
 * 聊天记录
 */
public class InterFlowChatRecordingActivity extends ToolBarDefaultActivity implements View.OnClickListener,
        InterFlowMessageRecrodingAdapter.SlideIndexListencer, InterFlowMessageSearchRecrodingAdapter.sildeToItemListener {

    private static final String TAG = InterFlowChatRecordingActivity.class.getName();

    /**
     * Page size, sent as the last query argument of each history request in this class.
     */
    private static final String ONE_PAGE_NUM = "20";

    /**
     * Order flag used with the first (oldest shown) message as anchor when the user pulls down to
     * refresh.
     */
    private static final String ORDER_TYPE_UP = "0";

    /**
     * Order flag used with the last message as anchor when load-more fires.
     */
    private static final String ORDER_TYPE_DOWN = "1";

    /**
     * Intent extra key; its value must be a Parcelable ChatInfoModel, or initData returns early
     * and no adapter or history is set up.
     */
    public static final String CHAT_INFO_MODEL = "CHAT_INFO_MODEL";

    /**
     * Set on every text change and cleared in afterTextChanged, so each edit leads to at most one
     * search or clear.
     */
    boolean isInput;

    private RecyclerView mRecyclerview;

    private InterFlowMessageRecrodingAdapter mMessageRecrodingAdapter;

    private InterFlowMessageSearchRecrodingAdapter mSearchRecrodingAdapter;

    private LinearLayout mLlSearch;

    private TextView mTxtCancel;

    private ChatInfoModel mChatInfoModel;

    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Id of the message chosen in the search list; it stays set until the context response arrives
     * and initmessageRecordModels scrolls to it and resets it to null.
     */
    private String searchMsgId;

    /**
     * Null until onServiceConnected runs; onDestroy uses that null to decide whether to unbind.
     */
    private ChatBinderInterface mChatBinderInterface;

    private EditText mEditSearch;

    private RelativeLayout mReSeach;

    private EmptyRecyclerView mRecyclerSeachView;

    private RelativeLayout mReNoInformation;

    private RelativeLayout mReTopSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On versions above M the status bar becomes transparent, and the layout extends beneath
        // it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_inter_flow_chat_recording_ui);
        // initView must run first: initData calls initRecyclerViewAdapter, which uses the
        // RecyclerViews that initView looks up.
        initView();
        initData();
    }

    /**
     * Playback is stopped, and the service is unbound only after a binder has arrived, since
     * mChatBinderInterface stays null until onServiceConnected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放语音资料
        MediaPlayerUtils.getInstance().stop();
        //解绑服务
        if (null != mConnection && mChatBinderInterface != null)
            unbindService(mConnection);
    }

    /**
     * Back arrow of the toolbar: while the search panel is open it only closes the panel;
     * otherwise it hides the keyboard and closes the screen.
     */
    @Override
    public void onCreatellRetrun(LinearLayout llReturn) {
        llReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLlSearch.getVisibility() == View.VISIBLE) {
                    closeSearchUi();
                } else {
                    KeyBoardUtils.closeKeybord(mEditSearch, BaseApplication.getContext());
                    finish();
                }
            }
        });
    }

    /**
     * 收起搜索框UI
     */
    private void closeSearchUi() {
        mEditSearch.setText("");
        // Restores the top search entry that onClick hides when searching starts.
        mReTopSearch.setVisibility(View.VISIBLE);
        mLlSearch.setVisibility(View.GONE);
        mRecyclerSeachView.setVisibility(View.GONE);
        mReNoInformation.setVisibility(View.GONE);
        if (this.mEditSearch != null) {
            mEditSearch.setText("");
        }
        // Clearing the text also passes through mTextWatcher, and because the text is then empty
        // it clears the search adapter as well.
        KeyBoardUtils.closeKeybord(this.mEditSearch, BaseApplication.getContext());
        if (mSearchRecrodingAdapter != null)
            mSearchRecrodingAdapter.clearModels();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //先获取数据
        Bundle bundle = getIntent().getExtras();
        // Without extras or a ChatInfoModel nothing is loaded, and the adapters stay null, which
        // the refresh listeners and onServiceConnected check for.
        if (bundle == null) {
            return;
        }
        mChatInfoModel = bundle.getParcelable(CHAT_INFO_MODEL);
        if (mChatInfoModel == null) {
            return;
        }
        initRecyclerViewAdapter();
        // First load: an empty anchor id and appendTop false make initmessageRecordModels fill the
        // list afresh and scroll to its last item.
        getMessageListAgo(mChatInfoModel, ORDER_TYPE_UP, "", ONE_PAGE_NUM, false);
    }

    /**
     * 获取历史消息
     *
     * @param chatInfoModel 对话实体类
     * @param orderType     排序方向
     * @param msgId         基准消息ID
     * @param time          每页条数
     * @param appendTop     这个是在上拉还是下拉的时候用的
     */
    private void getMessageListAgo(ChatInfoModel chatInfoModel, String orderType, final String msgId, String time, final boolean appendTop) {
        // The URL below is built from mChatInfoModel, not from the chatInfoModel parameter; the
        // parameter is only checked here for null.
        if (chatInfoModel == null) {
            return;
        }
        // isGroup is sent as "1" only when it equals 1; any other value, such as 0 or 2, is sent
        // as "0".
        String baseServer = InterFlowMethod.getMsgList(
                //聊天记录 id 好友的ID
                mChatInfoModel.getChatId(),
                // 聊天 子女 的id
                mChatInfoModel.getChatStudentId(),
                //我的自己的ID
                mChatInfoModel.getSelfUserId(),
                //我的用户的子女ID
                mChatInfoModel.getSelfStudentId(),
                mChatInfoModel.getIsGroup() == 1 ? "1" : "0",
                orderType,
                msgId,
                time);
        // An empty URL from InterFlowMethod means no request is sent and the list stays as it is.
        if (TextUtils.isEmpty(baseServer)) {
            return;
        }
        new HttpUtil().sendTokenGetAsyncRequest(baseServer, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(stringResponseInfo.result.trim());
                    // A response status of 1 counts as success, and the data field is parsed as a
                    // JSON array of MsgModel.
                    if (httpResultModel.getResponseStatus() == 1) {
                        ArrayList<MsgModel> messageRecordModels = new Gson().fromJson(httpResultModel.getData(),
                                new TypeToken<ArrayList<MsgModel>>() {
                                }.getType());
                        // appendTop true (refresh or load-more with an anchor) goes to the add
                        // branch; false goes to the initialise branch.
                        initmessageRecordModels(messageRecordModels, appendTop, false);
                    } else {
                        Log.d(TAG, "onSuccess: 错误回调" + httpResultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON, or a null result or data field, is only printed; the list is
                    // left unchanged.
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s.toString());
            }
        });
    }

    /**
     * 设置显示的内容
     *
     * @param messageRecordModels 所有的显示聊天的记录
     * @param isAppend            是表示是下拉的数据增量 上拉操作
     * @param isAddItem           在新添加一条数据
     */
    private void initmessageRecordModels(ArrayList<MsgModel> messageRecordModels, boolean isAppend, boolean isAddItem) {
        // An empty page changes nothing, so a refresh past the oldest message leaves the list as
        // it is.
        if (messageRecordModels == null || messageRecordModels.size() <= 0)
            return;
        if (TextUtils.isEmpty(String.valueOf(GlobalVariable.getGlobalVariable().getCurrentUserId() + GlobalVariable.getGlobalVariable().getCurrentChildId())))
            return;
        if (mMessageRecrodingAdapter != null) {
            // Only the three flag combinations below do anything; with both flags true the page is
            // dropped.
            if (isAppend && !isAddItem) {
                mMessageRecrodingAdapter.addInterFlowChatMsgModels(messageRecordModels);
            } else if (isAddItem && !isAppend) {
                // Adds the new items and then jumps straight to the last item; getItemCount() - 1
                // is read after the add, so it includes them.
                mMessageRecrodingAdapter.addInterFlowChatMsgModels(messageRecordModels);
                mRecyclerview.scrollToPosition(mMessageRecrodingAdapter.getItemCount() - 1);
            } else if (!isAppend && !isAddItem) {
                //这个是用来滑动到当前的位置
                if (!TextUtils.isEmpty(searchMsgId)) {
                    mMessageRecrodingAdapter.initChatMsgModels(messageRecordModels);
                    int position = mMessageRecrodingAdapter.getItemPosition(searchMsgId);
                    mRecyclerview.smoothScrollToPosition(position);
                    searchMsgId = null;
                } else {
                    //添加数据 滑动到最后的位置
                    mMessageRecrodingAdapter.initChatMsgModels(messageRecordModels);
                    // Example: a first page of 20 messages scrolls to position 19.
                    mRecyclerview.smoothScrollToPosition(mMessageRecrodingAdapter.getItemCount() - 1);
                }
            }
        }
    }

    /**
     * 初始化 adapter
     */
    private void initRecyclerViewAdapter() {
        mRecyclerview.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        mMessageRecrodingAdapter = new InterFlowMessageRecrodingAdapter(this);
        mMessageRecrodingAdapter.setSlideIndexListencer(this);
        // mChatBinderInterface is usually still null here because binding is asynchronous;
        // onServiceConnected hands it to both adapters later.
        mMessageRecrodingAdapter.setChatBinderInterface(mChatBinderInterface);
        mRecyclerview.setAdapter(mMessageRecrodingAdapter);

        mRecyclerSeachView.setHasFixedSize(true);
        LinearLayoutManager mSearchLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerSeachView.setLayoutManager(mSearchLinearLayoutManager);
        // Only the search list gets vertical divider lines; the main list has none.
        mRecyclerSeachView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mSearchRecrodingAdapter = new InterFlowMessageSearchRecrodingAdapter(this);
        // The search adapter reports a tapped result back through sildeToItem.
        mSearchRecrodingAdapter.setListener(this);
        mSearchRecrodingAdapter.setChatBinderInterface(mChatBinderInterface);
        mRecyclerSeachView.setAdapter(mSearchRecrodingAdapter);
    }

    /**
     * 初始化View 控件
     */
    private void initView() {
        // mTxtTitle comes from the toolbar base activity and may be null.
        if (mTxtTitle != null) {
            mTxtTitle.setText("聊天记录");
        }
        mReSeach = (RelativeLayout) findViewById(R.id.re_seach);
        mReSeach.setOnClickListener(this);

        mReTopSearch = (RelativeLayout) findViewById(R.id.rl_top_search);

        mEditSearch = (EditText) findViewById(R.id.edit_search);
        //设置改变时候的监听
        mEditSearch.addTextChangedListener(mTextWatcher);

        mTxtCancel = (TextView) findViewById(R.id.txt_cancel);
        mTxtCancel.setOnClickListener(this);

        mLlSearch = (LinearLayout) findViewById(R.id.ll_search);

        //正常信息显示
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        //展示搜索的列表
        mRecyclerSeachView = (EmptyRecyclerView) findViewById(R.id.recycler_seach_view);

        mSmartRefreshLayout = findViewById(R.id.smart_Refresh_layout);
        //设置是否开启加载更多
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is stopped at once, before the request is sent; the request result
                // is not tied to it.
                mSmartRefreshLayout.finishRefresh();
                //下拉
                if (mMessageRecrodingAdapter == null) {
                    return;
                }
                ArrayList<MsgModel> msgModels = mMessageRecrodingAdapter.getMsgModels();
                // With an empty list there is no anchor, so the first page is loaded again as a
                // fresh list.
                if (msgModels == null || msgModels.size() <= 0) {
                    getMessageListAgo(mChatInfoModel, ORDER_TYPE_UP, "", ONE_PAGE_NUM, false);
                    return;
                }
                // Index 0 holds the oldest loaded message, and it is the anchor for fetching older
                // ones.
                MsgModel chatAgoModel = msgModels.get(0);
                if (chatAgoModel != null) {
                    getMessageListAgo(mChatInfoModel, ORDER_TYPE_UP, chatAgoModel.getMsgId(), ONE_PAGE_NUM, true);
                }
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mSmartRefreshLayout.finishLoadMore();
                //上拉
                if (mMessageRecrodingAdapter == null) {
                    return;
                }
                ArrayList<MsgModel> msgModels = mMessageRecrodingAdapter.getMsgModels();
                if (msgModels == null || msgModels.size() <= 0) {
                    // With an empty list this asks for a page in the newer order with no anchor,
                    // and passes appendTop true so it goes to the add branch.
                    getMessageListAgo(mChatInfoModel, ORDER_TYPE_DOWN, "", ONE_PAGE_NUM, true);
                    return;
                }
                // The last loaded message is the anchor for fetching newer ones.
                MsgModel chatAgoModel = msgModels.get(msgModels.size() - 1);

                if (chatAgoModel != null) {
                    getMessageListAgo(mChatInfoModel, ORDER_TYPE_DOWN, chatAgoModel.getMsgId(), ONE_PAGE_NUM, true);
                }
            }
        });
        mReNoInformation = (RelativeLayout) findViewById(R.id.re_no_information);
        // startService followed by bindService keeps the service running beyond this binding; the
        // binder reaches this screen in mConnection.
        Intent intent = new Intent(InterFlowChatRecordingActivity.this, ChatService.class);
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Anonymous watcher attached to mEditSearch in initView; only onTextChanged and
     * afterTextChanged are used.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            isInput = true;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isInput) {
                isInput = false;
                // Non-empty text starts a search; empty text (for example after closeSearchUi)
                // just clears the shown results.
                if (!TextUtils.isEmpty(editable)) {
                    searchContactModel(editable);
                } else {
                    if (mSearchRecrodingAdapter != null) {
                        mSearchRecrodingAdapter.clearModels();
                    }
                }
            }
        }
    };

    /**
     * 搜索 聊天联系人 发送网络请求
     */
    private void searchContactModel(Editable editable) {
        // The no-results view is hidden while the new search runs; initSearchMessageList shows it
        // again if nothing is found.
        mReNoInformation.setVisibility(View.GONE);
        String searchMsg = editable.toString().trim();
        // Whitespace-only input is trimmed to empty and sends no request.
        if (TextUtils.isEmpty(searchMsg))
            return;
        //搜索
        getSearchMessageList(mChatInfoModel, searchMsg);
    }

    /**
     * 在指定的聊天列表里面 搜索历史记录
     */
    private void getSearchMessageList(ChatInfoModel chatInfoModel, String msgText) {
        if (chatInfoModel == null) {
            return;
        }
        // Same id set as the history request, with the search text in place of order, anchor and
        // page size.
        String baseServer = InterFlowMethod.getSearchMsg(
                //聊天记录 id 好友的ID
                chatInfoModel.getChatId(),
                // 聊天 子女 的id
                chatInfoModel.getChatStudentId(),
                //我的自己的ID
                chatInfoModel.getSelfUserId(),
                //我的用户的子女ID
                chatInfoModel.getSelfStudentId(),
                chatInfoModel.getIsGroup() == 1 ? "1" : "0",
                msgText);
        ZLog.e("搜索聊天记录:" + baseServer);
        if (TextUtils.isEmpty(baseServer)) {
            return;
        }
        new HttpUtil().sendTokenGetAsyncRequest(baseServer, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {
                    String str = stringResponseInfo.result.trim();
                    ZLog.e("历史聊天记录:" + str);
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(str);
                    // Only a response status of 1 updates the search list; other statuses are
                    // logged.
                    if (httpResultModel.getResponseStatus() == 1) {
                        ArrayList<MsgModel> messageRecordModels = new Gson().fromJson(httpResultModel.getData(),
                                new TypeToken<ArrayList<MsgModel>>() {
                                }.getType());
                        initSearchMessageList(messageRecordModels);
                    } else {
                        Log.d(TAG, "onSuccess: 错误回调" + httpResultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s.toString());
            }
        });
    }

    /**
     * 设置搜索界面的展示
     *
     * @param messageRecordModels 需要添加的聊天历史记录
     */
    private void initSearchMessageList(ArrayList<MsgModel> messageRecordModels) {
        if (mSearchRecrodingAdapter == null)
            return;
        // Results replace the earlier list; an empty or null result clears it and shows the
        // no-results view.
        if (messageRecordModels != null && messageRecordModels.size() > 0) {
            mReNoInformation.setVisibility(View.GONE);
            mSearchRecrodingAdapter.clearModels();
            mSearchRecrodingAdapter.addInterFlowChatMessageModels(messageRecordModels);
        } else {
            mSearchRecrodingAdapter.clearModels();
            mReNoInformation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opening search hides the top entry and shows the input panel and the results list,
            // with the keyboard raised for input.
            case R.id.re_seach://搜索
                //打开软件盘
                showSoftInputFromWindow(mEditSearch);
                mReTopSearch.setVisibility(View.GONE);
                mLlSearch.setVisibility(View.VISIBLE);
                mRecyclerSeachView.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_cancel://取消
                closeSearchUi();
                break;
        }
    }

    /**
     * Makes the field focusable in both modes before requesting focus, so the keyboard opens on a
     * field that can receive input.
     */
    public static void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyBoardUtils.openKeybord(editText, BaseApplication.getContext());
    }

    /**
     * 根据聊天的记录 滑动到指定的位置
     *
     * @param index 列表中的位置
     */
    @Override
    public void slideIndex(int index) {
        mRecyclerview.smoothScrollToPosition(index);
    }

    /**
     * Called when a search result is tapped: the search panel closes, and the chat loads the
     * messages around the picked message.
     */
    @Override
    public void sildeToItem(MsgModel msgModel) {
        KeyBoardUtils.closeKeybord(mEditSearch, BaseApplication.getContext());
        // Clearing the text also runs mTextWatcher, which clears the search adapter.
        mEditSearch.setText("");
        mReTopSearch.setVisibility(View.VISIBLE);
        mLlSearch.setVisibility(View.GONE);
        mRecyclerSeachView.setVisibility(View.GONE);
        // The search UI closes even when msgModel is null; only the request is skipped.
        if (msgModel == null)
            return;
        // Stored before the request so that initmessageRecordModels can find this message in the
        // returned page and scroll to it.
        searchMsgId = msgModel.getMsgId();
        String baseServer = InterFlowMethod.getSearchMsgContext(
                //聊天记录 id 好友的ID
                mChatInfoModel.getChatId(),
                // 聊天 子女 的id
                mChatInfoModel.getChatStudentId(),
                //我的自己的ID
                mChatInfoModel.getSelfUserId(),
                //我的用户的子女ID
                mChatInfoModel.getSelfStudentId(),
                mChatInfoModel.getIsGroup() == 1 ? "1" : "0",
                msgModel.getMsgId());
        new HttpUtil().sendTokenGetAsyncRequest(baseServer, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(stringResponseInfo.result);
                    if (httpResultModel.getResponseStatus() == 1) {
                        ArrayList<MsgModel> messageRecordModels = new Gson().fromJson(httpResultModel.getData(),
                                new TypeToken<ArrayList<MsgModel>>() {
                                }.getType());

                        // Load-more is turned on only when the context page has messages, so the
                        // user can then page forward from the last one.
                        if (messageRecordModels != null && messageRecordModels.size() > 0) {
                            mSmartRefreshLayout.setEnableLoadMore(true);
                        }
                        // Both flags false take the initialise branch, which uses searchMsgId to
                        // choose the scroll target.
                        initmessageRecordModels(messageRecordModels, false, false);
                    } else {
                        // A non-success status shows the application's network error toast, unlike
                        // the other requests, which only log it.
                        BaseApplication.showErrorNetworkToast();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Delivers the service binder to this screen, and casts it to ChatBinderInterface.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            //获取服务器 绑定的通道
            mChatBinderInterface = (ChatBinderInterface) iBinder;
            // Either adapter can still be null if initData returned early, hence the checks before
            // passing the binder on.
            if (mMessageRecrodingAdapter != null) {
                mMessageRecrodingAdapter.setChatBinderInterface(mChatBinderInterface);
            }
            if (mSearchRecrodingAdapter != null) {
                mSearchRecrodingAdapter.setChatBinderInterface(mChatBinderInterface);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
}
