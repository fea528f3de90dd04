/*
 * Lets the user pick one or more members of a group chat and hands them back to the calling screen
 * as an activity result. onCreate binds the views first. It then loads the members for the CHATID
 * extra from the local chat database, pins userType 1 members under the ↑ index and appends the
 * local user. From that list it builds the indexed contact list and an empty search list, which
 * typing in the search box fills by filtering names. The selection lives in mChatUserModels, which
 * the click callbacks update; a tap while nothing is selected returns that contact at once, while
 * the done button returns the whole selection under the key AateContactModel.
 */
package patriarch.interflow.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.KeyBoardUtils;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.interflow.InterFlowMethod;
import patriarch.interflow.ItemClickSelContactListener;
import patriarch.interflow.adapter.InterFlowCreateGroupContactAdapter;
import patriarch.interflow.dal.ChatSqlIoUtils;

/**
 * 成员列表
 */
public class AateMemberListActivity extends ToolBarDefaultActivity implements View.OnClickListener, ItemClickSelContactListener {
    private final static String TAG = AateMemberListActivity.class.getName();
    /**
     * Extras key for the chat id whose members are listed; initData loads nothing when it is
     * missing or empty.
     */
    public static final String CHATID = "CHATID";//消息框id

    private RecyclerView mRv;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private TextView mTxtAddUser;//添加群成员
    private RelativeLayout mReSeach;//搜索框（带输入框）
    private RelativeLayout mReSeachType;//搜索框（无输入框）
    private EditText mEditSearch;//搜索框
    private RecyclerView mRecyclerSeachView;//搜索recyclerView
    private TextView mTxtCancel;//取消
    private LinearLayout mLlSearch;// 输入搜索框出现
    private TextView mTxtTheacherNum;//老师个数
    private RelativeLayout mReTeacherType;//老师隐藏

    private InterFlowCreateGroupContactAdapter mCreateGroupContactAdapter;//联系人
    private InterFlowCreateGroupContactAdapter mSelSeatchAdapter;//模糊查询后的联系人

    private SuspensionDecoration mSuspensionDecoration;//标题及索引

    /**
     * Index tag given to userType 1 members in initData, so the index bar and section headers
     * group them under this symbol.
     */
    private static final String INDEX_STRING_TOP = "↑";
    /**
     * Selected contacts in click order; this is the list returned as the result, and its size
     * drives the done label.
     */
    private ArrayList<ChatUserModel> mChatUserModels = new ArrayList<>();//选择联系人后的列表
    private String chatId = "";//消息框id
    private int chatTypeExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData writes to mReTeacherType and
        // mTxtTheacherNum and fills the RecyclerViews that initView looks up.
        setContentView(R.layout.activity_aate_member_list);

        initView();
        initData();
    }

    @Override
    public void onCreatellRetrun(LinearLayout ll_retrun) {
        ll_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回：搜索中则先关闭搜索
                if (mLlSearch.getVisibility() == View.VISIBLE) {
                    // Back first leaves search mode and stays on the screen; a second back then
                    // finishes.
                    cancelDisPlaySearch();
                } else {
                    KeyBoardUtils.closeKeybord(mEditSearch, BaseApplication.getContext()); //关闭软键盘
                    finish();
                }
            }
        });
    }

    private void initData() {
        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            chatId = mBundle.getString(AateMemberListActivity.CHATID, "");
            if (!TextUtils.isEmpty(chatId)) {
                // Members come from the local database, not the network; with an empty chat id no
                // adapter is created and the list stays empty.
                ArrayList<ChatUserModel> allChatUserModels = ChatSqlIoUtils.getInstance(this).getLatelyGroupMsgChilds(chatId);
                int teacherNum = 0;

                for (ChatUserModel chatUserModel : allChatUserModels) {
                    // Example: three members with userType 1 give teacherNum 3, the header reads
                    // 最近聊天 (3人), and those three are marked top and tagged ↑.
                    if (chatUserModel.getUserType() == 1) {
                        teacherNum++;
                        chatUserModel.setTop(true);
                        chatUserModel.setBaseIndexTag(INDEX_STRING_TOP);
                    }
                }
                if (teacherNum > 0) {
                    mReTeacherType.setVisibility(View.VISIBLE);
                    mTxtTheacherNum.setText("最近聊天 " + "(" + teacherNum + "人)");
                } else {
                    mReTeacherType.setVisibility(View.GONE);
                }
                // The local user's record is appended after counting, so it never raises
                // teacherNum even if its userType is 1.
                allChatUserModels.addAll(ChatSqlIoUtils.getInstance(this).getLocalChatUserModel());//加上自己
                initChatUserModels(allChatUserModels);
            }
        }
    }

    /**
     * 获取群组内个人信息
     */
    public void getPartGroupUserList(String groupId) {
        // Nothing is requested for an empty group id.
        if (!TextUtils.isEmpty(groupId)) {
            String url = InterFlowMethod.getChatGroupUserList(groupId);
            new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // Closing the dialog before parsing means a JSON or null failure caught
                        // below does not leave it showing.
                        closeLoadingDialog();
                        String json = responseInfo.result.trim();
                        HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(json);
                        // Only a response status of 1 is parsed as a member list; any other status
                        // is only logged.
                        if (resultModel.getResponseStatus() == 1) {
                            ArrayList<ChatUserModel> chatUserModels = (ArrayList<ChatUserModel>) new Gson().fromJson(resultModel.getData(), new TypeToken<ArrayList<ChatUserModel>>() {
                            }.getType());
                            // The server list goes through the same path as the local one, so new
                            // adapters replace the ones shown.
                            initChatUserModels(chatUserModels);
                        } else {
                            Log.d(TAG, "onSuccess: 错误回调" + resultModel.getData().toString());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    closeLoadingDialog();
                    Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s.toString());
                }
            });
        }
    }

    private void initChatUserModels(ArrayList<ChatUserModel> chatUserModels) {
        // Null or empty lists are ignored, leaving whatever the screen already shows.
        if (chatUserModels != null && chatUserModels.size() > 0) {
            addCotactModels(chatUserModels);
        }
    }

    /**
     * 添加用户信息
     *
     * @param chatUserModels
     */
    private void addCotactModels(ArrayList<ChatUserModel> chatUserModels) {
        if (chatUserModels != null && chatUserModels.size() > 0) {
            //1.联系人列表
            mRv.setHasFixedSize(true);
            // Each call builds new adapters and adds further decorations to mRv; decorations from
            // an earlier call are not removed.
            LinearLayoutManager mManager = new LinearLayoutManager(this);
            mRv.setLayoutManager(mManager);
            //设置适配器
            mCreateGroupContactAdapter = new InterFlowCreateGroupContactAdapter(this);
            // Both adapters show check boxes and report clicks back to this activity through
            // ItemClickSelContactListener.
            mCreateGroupContactAdapter.setShowCheckBox(true);
            mCreateGroupContactAdapter.setContactListener(this);
            mRv.setAdapter(mCreateGroupContactAdapter);
            //设置分隔线
            mSuspensionDecoration = new SuspensionDecoration(this, chatUserModels);
            mSuspensionDecoration.setColorTitleBg(Color.parseColor("#f5f5f5"));//设置分割线背景
            mRv.addItemDecoration(mSuspensionDecoration);

            //配件分割线
            mRv.addItemDecoration(new MyItemDecoration(0, 1));
            //使用indexBar
            mIndexBar.setmPressedShowTextView(mTvSideBarHint)    //设置HintTextView
                    .setNeedRealIndex(true)             //设置需要真实的索引
                    .setmLayoutManager(mManager);         //设置RecyclerView的LayoutManager
            // The index bar gets the same list as the adapter, plus the layout manager it uses to
            // scroll mRv when an index is pressed.
            mIndexBar.setmSourceDatas(chatUserModels)//设置数据
                    .invalidate();
            mSuspensionDecoration.setmDatas(chatUserModels);
            //刷新数据
            mCreateGroupContactAdapter.initChatUserModels(chatUserModels);

            //2.模糊查询列表
            mRecyclerSeachView.setHasFixedSize(true);
            mRecyclerSeachView.setLayoutManager(new LinearLayoutManager(this));
            //配件分割线
            mRv.addItemDecoration(new MyItemDecoration(0, 1));
            // The search adapter starts empty; searchContactModel fills it from the main adapter's
            // models.
            mSelSeatchAdapter = new InterFlowCreateGroupContactAdapter(this);
            mSelSeatchAdapter.setShowCheckBox(true);
            mSelSeatchAdapter.setContactListener(this);
            mRecyclerSeachView.setAdapter(mSelSeatchAdapter);
        }
    }


    private void initView() {
        // mTxtTitle and mLlEdit come from the toolbar base class and may be null, hence the
        // checks.
        if (mTxtTitle != null) {
            mTxtTitle.setText("选择联系人");
        }
        if (mLlEdit != null) {
            // The done label starts blank and shows 完成（n) only once a contact is selected.
            mTxtAddUser = new TextView(this);
            mTxtAddUser.setTextColor(Color.parseColor("#333333"));
            mTxtAddUser.setTextSize(14);
            mTxtAddUser.setGravity(Gravity.CENTER);
            mLlEdit.addView(mTxtAddUser, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Clicks on the toolbar edit area are handled in onClick.
            mLlEdit.setOnClickListener(this);
        }
        mReSeach = (RelativeLayout) findViewById(R.id.re_seach);
        mReSeachType = (RelativeLayout) findViewById(R.id.re_seach_type);
        mEditSearch = (EditText) findViewById(R.id.edit_search);
        //监听文字变化
        mEditSearch.addTextChangedListener(mTextWatcher);
        mTxtCancel = (TextView) findViewById(R.id.txt_cancel);
        mLlSearch = (LinearLayout) findViewById(R.id.ll_search);
        mTxtTheacherNum = (TextView) findViewById(R.id.txt_theacher_num);
        mReTeacherType = (RelativeLayout) findViewById(R.id.re_teacher_type);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        mRecyclerSeachView = (RecyclerView) findViewById(R.id.recycler_seach_view);
        mReSeach.setOnClickListener(this);
        mTxtCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_seach://搜索框
                // Opens search mode: the plain search bar is hidden and the input row and result
                // list are shown, with the keyboard up.
                showSoftInputFromWindow(mEditSearch);
                mReSeach.setVisibility(View.GONE);
                mLlSearch.setVisibility(View.VISIBLE);
                mRecyclerSeachView.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_edit://添加完成
                // With nothing selected, done does nothing; otherwise the selection is returned
                // with RESULT_OK. The intent only carries the result, since setResult does not
                // start the target activity.
                if (mChatUserModels != null && mChatUserModels.size() > 0) {
                    Intent intent = new Intent(AateMemberListActivity.this, InterFlowToChatActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelableArrayList("AateContactModel", mChatUserModels);
                    intent.putExtras(mBundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.txt_cancel://取消
                cancelDisPlaySearch();
                break;
            default:
                break;
        }
    }

    private void cancelDisPlaySearch() {
        // Clearing the text also runs mTextWatcher; the later clearModels empties the results
        // either way.
        mEditSearch.setText("");
        mReSeach.setVisibility(View.VISIBLE);
        mLlSearch.setVisibility(View.GONE);
        mRecyclerSeachView.setVisibility(View.GONE);
        if (mEditSearch != null) {
            mEditSearch.setText("");
        }
        KeyBoardUtils.closeKeybord(mEditSearch, BaseApplication.getContext()); //关闭软键盘
        if (mSelSeatchAdapter != null) {
            mSelSeatchAdapter.clearModels();
        }
    }

    /**
     * 输入模式 键盘自动调出
     */
    public static void showSoftInputFromWindow(EditText editText) {
        // The field must be focusable and focused before the keyboard is opened for it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyBoardUtils.openKeybord(editText, BaseApplication.getContext());  //打开软键盘
    }

    /**
     * 监听模糊查询
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Marks a real change so afterTextChanged handles it once and then resets the flag.
            isInput = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            //只在 onTextChanged 之后才处理
            if (isInput) {
                isInput = false;
                // Empty text empties the result list instead of searching.
                if (!TextUtils.isEmpty(s)) {
                    searchContactModel(s);
                } else {
                    if (mSelSeatchAdapter != null) {
                        mSelSeatchAdapter.clearModels();
                    }
                }
            }
        }
    };
    /**
     * Flag shared between the watcher callbacks; it starts false.
     */
    boolean isInput;

    private void searchContactModel(Editable value) {
        // Trimming means input of only spaces passes the emptiness check but becomes "", which
        // every name contains, so all loaded members are listed.
        String sValue = value.toString().trim();
        if (mCreateGroupContactAdapter != null) {
            ArrayList<ChatUserModel> chatUserModels = mCreateGroupContactAdapter.getChatUserModels();
            if (chatUserModels != null && chatUserModels.size() > 0) {
                ArrayList<ChatUserModel> models = new ArrayList<>();
                for (ChatUserModel chatUserModel : chatUserModels) {
                    // Matching is a case-sensitive substring test on the user name over the whole
                    // loaded list; typing 李 keeps every member whose name contains 李.
                    if (chatUserModel.getUserName().contains(sValue)) {
                        models.add(chatUserModel);
                    }
                }
                // When nothing matches, the search adapter is not updated, so the previous results
                // stay on screen.
                if (models.size() > 0) {
                    if (mSelSeatchAdapter != null) {
                        mSelSeatchAdapter.initChatUserModels(models);
                    }
                }
            }
        }
    }

    /**
     * 移除用户
     *
     * @param view
     * @param chatUserId
     */
    @Override
    public void itemClickRemoveSelContact(View view, String chatUserId) {
        if (TextUtils.isEmpty(chatUserId)) return;
        // Only the first match is removed; the break also stops the for-each from continuing over
        // a list it just changed, which would throw ConcurrentModificationException.
        for (ChatUserModel chatUserModel : mChatUserModels) {
            if (chatUserModel.getChatUserId().equals(chatUserId)) {
                mChatUserModels.remove(chatUserModel);
                break;
            }
        }
        int selNum = mChatUserModels.size();
        // Example: removing one of three selected leaves 完成（2); removing the last one blanks the
        // label.
        mTxtAddUser.setText(selNum > 0 ? "完成（" + selNum + ")" : "");
        if (mCreateGroupContactAdapter != null) {
            // Unchecks the contact in both lists so they match mChatUserModels.
            mCreateGroupContactAdapter.changSelStatus(chatUserId, false);
        }
        if (mSelSeatchAdapter != null) {
            mSelSeatchAdapter.changSelStatus(chatUserId, false);
        }
    }

    /**
     * 点击选择用户
     *
     * @param view
     * @param chatUserModel
     */
    @Override
    public void itemClickSelChatUserModel(View view, ChatUserModel chatUserModel) {
        if (chatUserModel != null) {
            // The model is added without checking whether it is already selected; after the add
            // selNum is at least 1, so the label always shows the count here.
            mChatUserModels.add(chatUserModel);
            int selNum = mChatUserModels.size();
            mTxtAddUser.setText(selNum > 0 ? "完成（" + selNum + ")" : "");
            if (mCreateGroupContactAdapter != null) {
                mCreateGroupContactAdapter.changSelStatus(chatUserModel.getChatUserId(), true);
            }
            if (mSelSeatchAdapter != null) {
                mSelSeatchAdapter.changSelStatus(chatUserModel.getChatUserId(), true);
            }
        }
    }

    /**
     * 点击联系人：尚未选择时直接返回该联系人，否则加入已选列表
     *
     * @param view
     * @param chatUserModel
     */
    @Override
    public void classContactItemClick(View view, ChatUserModel chatUserModel) {
        if (chatUserModel != null) {
            // A tap with nothing selected acts as a single pick: the one-element list is returned
            // at once and the screen closes.
            if (mChatUserModels.size() == 0) {
                mChatUserModels.add(chatUserModel);
                Intent intent = new Intent(AateMemberListActivity.this, InterFlowToChatActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelableArrayList("AateContactModel", mChatUserModels);
                intent.putExtras(mBundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Once a selection has started, the tap adds to it and checks the contact only in
                // the main adapter, not in the search adapter.
                mChatUserModels.add(chatUserModel);
                int selNum = mChatUserModels.size();
                mTxtAddUser.setText(selNum > 0 ? "完成（" + selNum + ")" : "");
                if (mCreateGroupContactAdapter != null) {
                    mCreateGroupContactAdapter.changSelStatus(chatUserModel.getChatUserId(), true);
                }
            }

        }
    }
}
