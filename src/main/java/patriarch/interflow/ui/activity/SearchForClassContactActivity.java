/*
 * Lets the user filter a contact list passed in by the caller by name and open a chat with the
 * chosen contact. The list arrives as an Intent extra, the text watcher runs a substring match on
 * each edit, and the matches are handed to the adapter. A tapped contact with a local chat record
 * is undeleted if needed and opened directly. Otherwise the chat info is fetched from the server,
 * stored locally and announced on the EventBus, and then opened. Opening a chat always finishes
 * this screen.
 */
package patriarch.interflow.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldevio.common.base.VBaseActivity;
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
import patriarch.interflow.InterFlowMethod;
import patriarch.interflow.ItemClickClassContactListener;
import patriarch.interflow.adapter.InterFlowClassSearchContactAdapter;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;

/**
 * Acts as both the click listener for the back and cancel views and the item listener the adapter
 * calls back on a tapped contact.
 */
public class SearchForClassContactActivity extends VBaseActivity implements View.OnClickListener, ItemClickClassContactListener {

    /**
     * Extra key shared by startActivity and initData, so both must use the same string.
     */
    public static final String LIST_DATA = "LIST_DATA";
    private ImageView imgBack;
    /**
     * Set by onTextChanged and cleared by afterTextChanged, so each edit triggers exactly one
     * search or clear.
     */
    boolean isInput;
    private EditText mEditSearch;
    private TextView mTxtCancel;
    private TextView tvNoData;
    private View view;
    private InterFlowClassSearchContactAdapter mSearchContactAdapter;
    private RecyclerView mRecyclerSeachView;


    /**
     * Full unfiltered contact list from the Intent; searches never modify it, they build a new
     * list of matches each time.
     */
    private ArrayList<ChatUserModel> mChatUserModels;

    /**
     * 打开班级联系人搜索页面
     * @param cxt 上下文
     */
    public static void startActivity(Activity cxt, ArrayList<ChatUserModel> datas) {
        // The list must be Parcelable-capable, since it travels as a parcelable array list extra
        // keyed by LIST_DATA.
        Intent intent = new Intent(cxt, SearchForClassContactActivity.class);
        intent.putParcelableArrayListExtra(LIST_DATA, datas);
        cxt.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_search_for_class_contact;
    }

    @Override
    public void initData() {
        super.initData();
        // Can be null if the caller started the activity without the extra; searchChatUserModel
        // then does nothing.
        mChatUserModels = getIntent().getParcelableArrayListExtra(LIST_DATA);

        // Uses mRecyclerSeachView looked up in initView, so this relies on initView having run
        // first.
        mRecyclerSeachView.setHasFixedSize(true);
        mRecyclerSeachView.setLayoutManager(new LinearLayoutManager(this));
        mSearchContactAdapter = new InterFlowClassSearchContactAdapter(this);
        mSearchContactAdapter.setContactListener(this);
        mRecyclerSeachView.setAdapter(mSearchContactAdapter);
    }

    @Override
    public void initView() {
        super.initView();
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);
        mEditSearch = findViewById(R.id.edit_search);
        // Registered before the adapter exists, which is why the watcher and search code check
        // mSearchContactAdapter for null.
        mEditSearch.addTextChangedListener(mTextWatcher);
        mTxtCancel = findViewById(R.id.txt_cancel);
        tvNoData = findViewById(R.id.tvNoData);
        mRecyclerSeachView = findViewById(R.id.recycler_seach_view);

        mTxtCancel.setOnClickListener(this);
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
    }


    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isInput = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isInput) {
                isInput = false;
                if (!TextUtils.isEmpty(s)) {
                    // An empty or cleared field skips the search and just empties the adapter;
                    // whitespace-only text still reaches the search and is trimmed there.
                    searchChatUserModel(s);
                } else {
                    if (mSearchContactAdapter != null)
                        mSearchContactAdapter.clearModels();
                }
            }
        }
    };

    private void searchChatUserModel(Editable s) {
        // Matching is a case-sensitive substring test on the trimmed text; for example typing " Li
        // " searches "Li", so both "Wang Li" and "Li Na" match but "lina" does not.
        String trim = s.toString().trim();
        // With no source contacts the current results and the no-data view are left as they are.
        if (mChatUserModels != null && mChatUserModels.size() > 0) {
            ArrayList<ChatUserModel> models = new ArrayList<>();
            for (ChatUserModel model : mChatUserModels) {
                if (model.getUserName().contains(trim)) {
                    models.add(model);
                }
            }
            if (models.size() > 0) {
                if (mSearchContactAdapter != null) {
                    mSearchContactAdapter.initChatUserModels(models);
                }
                // After loading a non-empty match list the count is normally above zero, so the
                // no-data view is hidden.
                if (mSearchContactAdapter.getItemCount() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            }else {
                // No match clears the old results and shows the no-data view.
                if (mSearchContactAdapter != null)
                    mSearchContactAdapter.clearModels();
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.melvelor.patriarch.R.id.imgBack) {
            finish();
        } else if (id == R.id.txt_cancel) {
            // Clearing the text fires the watcher, which already empties the adapter; the explicit
            // clear follows before the screen closes.
            mEditSearch.setText("");
            if (mSearchContactAdapter != null)
                mSearchContactAdapter.clearModels();
            finish();
        }
    }

    @Override
    public void classContactItemClick(View view, ChatUserModel model) {
        if (model == null) return;
        // Local lookup is keyed by chat user and self user; the student ids are only used for the
        // server request and the deleted-flag check.
        boolean isHave = ChatSqlIoUtils.getInstance(this).isChatThereLocal(model.getChatUserId(), model.getSelfUserId());
        if (!isHave) {
            String chatInfo = InterFlowMethod.getChatInfo(model.getChatUserId(), model.getChatStudentId(), model.getSelfUserId(), model.getSelfStudentId());
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.sendTokenGetAsyncRequest(chatInfo, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                    // Only a status of 1 counts as success; any other status, an unparsable body
                    // or a failed request leaves the user on this screen with nothing opened.
                    if (resultModel != null && resultModel.getResponseStatus() == 1) {
                        ChatInfoModel chatInfoModel = new Gson().fromJson(resultModel.getData(), ChatInfoModel.class);
                        insertChatInfo(chatInfoModel);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        } else {//本地存在则直接打开
            // A chat that exists locally but is flagged deleted is restored first so it shows up
            // again in the chat list.
            boolean local = ChatSqlIoUtils.getInstance(this).isChatThereLocalDel(model.getChatUserId(), model.getSelfUserId(), model.getSelfStudentId());
            if (local) {
                ChatSqlIoUtils.getInstance(this).updateChatIsDel(model.getChatUserId(), model.getSelfUserId(), model.getSelfStudentId());//更新聊天列表
            }
            // Fetched by chat user id alone; if no row comes back nothing opens.
            ChatInfoModel localChat = ChatSqlIoUtils.getInstance(this).getLocalChat(model.getChatUserId());
            if (localChat != null) {
                goToChatActivity(localChat);
            }
        }

    }


    //插入首次聊天
    private void insertChatInfo(ChatInfoModel model) {
        if (model == null) return;
        // Stores the chat before notifying, so listeners handling TYPE_CHAT_ADD can read it from
        // the local store.
        ChatSqlIoUtils.getInstance(this).insertChat(model);
        EventBus.getDefault().post(new EventData<>("TYPE_CHAT_ADD"));
        goToChatActivity(model);
    }

    //去查看聊天详细
    private void goToChatActivity(ChatInfoModel chatInfoModel) {
        Intent intent = new Intent(this, InterFlowToChatActivity.class);
        // SINGLE_TOP reuses an existing chat screen if it is already on top instead of stacking
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("TYPE_CHAT_INFO_MODEL", chatInfoModel);
        intent.putExtras(bundle);
        startActivity(intent);
        // Closing the search means Back from the chat returns to the screen that opened the
        // search.
        finish();//关闭当前页面
    }

}
