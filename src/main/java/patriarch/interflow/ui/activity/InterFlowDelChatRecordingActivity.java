/*
 * Shows one chat's messages in a list with delete selection turned on, and deletes the messages
 * the user checks. onCreate builds the views, the DAL and the refresh listener first. initData
 * then reads the route key and fills the list, either with messages passed in the extras or with
 * up to CHAT_NUM messages from ChatDAL, and scrolls to the end. Pull-to-refresh loads another page
 * through ChatDAL, using the timestamp of the first shown message. The adapter reports the checked
 * count through isCheckedNum, which turns the toolbar edit area on or off; tapping it asks for
 * confirmation, deletes through the adapter and recounts the title from the database.
 */
package patriarch.interflow.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;

import patriarch.R;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.common.myview.MyAlertDialog;
import patriarch.interflow.adapter.InterFlowDelMessageRecrodingAdapter;
import patriarch.interflow.dal.ChatDAL;
import patriarch.interflow.model.MessageModel;

/**
 * 删除聊天记录Activity
 */

public class InterFlowDelChatRecordingActivity extends ToolBarDefaultActivity implements InterFlowDelMessageRecrodingAdapter.CheckedListencer, View.OnClickListener{

    // 接收的值
    public static final String TYPE_CHAT_RECORING_MESSAGE_MODEL = "TYPE_CHAT_RECORING_MESSAGE_MODEL";
    public static final String TYPE_CHAT = "TYPE_CHAT";//接受类型
    /**
     * initData needs this extra to be non-empty; when it is missing or empty, no adapter is
     * created and the list stays blank.
     */
    public static final String TYPE_CHAT_TOUTE_KEY = "TYPE_CHAT_TOUTE_KEY";//接受
    private RecyclerView mRecyclerview;
    private InterFlowDelMessageRecrodingAdapter mMessageRecrodingAdapter;
    private int typeChat = 0;
    /**
     * Identifies the chat in every ChatDAL query and in the adapter's delete call; it is set once
     * in initData.
     */
    private String routeKey;
    private ArrayList<MessageModel> mMessageModels;
    private ChatDAL mChatDAL;
    /**
     * Used both for the first load from the database and for each pull-to-refresh load.
     */
    private static final int CHAT_NUM = 50;// 每次获取多少个条聊天记录
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Delete label placed in the toolbar edit area: empty when nothing is checked, otherwise the
     * count, e.g. 3 checked items show 删除(3).
     */
    private TextView mTxtDetermine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_flow_del_chat_recording_ui);
        // initView must run first, because initData uses mChatDAL and mRecyclerview, which
        // initView creates.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            routeKey= bundle.getString(TYPE_CHAT_TOUTE_KEY);
            if(!TextUtils.isEmpty(routeKey)){
                // The title shows the total number of messages stored for this chat, not how many
                // are loaded into the list.
                int localCount = mChatDAL.getLocalMessageModelsCount(routeKey);
                if(mTxtTitle != null)
                    mTxtTitle.setText("聊天记录" + "(" + localCount + "条）");
                initRecyclerViewAdapter();
                // Messages passed by the caller take priority; the database is queried only when
                // this extra is absent or empty.
                mMessageModels = (ArrayList<MessageModel>) bundle.getSerializable(TYPE_CHAT_RECORING_MESSAGE_MODEL);
                if(mMessageRecrodingAdapter != null){
                    if(mMessageModels != null && mMessageModels.size() > 0){
                        mMessageRecrodingAdapter.addInterFlowChatMessageModels(mMessageModels);
                    }else {
                        // 本地找
                        double time = System.currentTimeMillis();
                        // Loads up to CHAT_NUM messages with the current time in milliseconds as
                        // the time argument; initMessageModels reverses them before they are
                        // added.
                        ArrayList<MessageModel> models = mChatDAL.getLocalChatMessageModel(routeKey,time, CHAT_NUM);
                        initMessageModels(models);
                    }

                    if(mMessageRecrodingAdapter != null
                            && mMessageRecrodingAdapter.getItemCount() > 0){
                        // Opens the list at its last item, e.g. with 50 items it scrolls to
                        // position 49.
                        mRecyclerview.scrollToPosition(mMessageRecrodingAdapter.getItemCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * 加载聊天数据
     * @param models
     */
    private void initMessageModels(ArrayList<MessageModel> models){
        // A null or empty result is ignored, so a refresh that finds nothing leaves the list as it
        // is.
        if(models != null && models.size() > 0){
            // 时间顺序反过来
            Collections.reverse(models);
            if(mMessageRecrodingAdapter != null)
                mMessageRecrodingAdapter.addInterFlowChatMessageModels(models);
        }
    }

    private void initView(){
        mChatDAL = new ChatDAL(this);
        mRecyclerview = (RecyclerView)findViewById(R.id.recyclerview);
        mSmartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smart_Refresh_layout);

        // The base toolbar's edit area is the delete trigger; it starts disabled until
        // isCheckedNum reports at least one checked item.
        if(mLlEdit != null){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mTxtDetermine = new TextView(this);
            mTxtDetermine.setText("");
            mTxtDetermine.setTextColor(Color.parseColor("#333333"));
            mTxtDetermine.setTextSize(14);
            params.gravity = Gravity.CENTER;
            mLlEdit.addView(mTxtDetermine);
            mLlEdit.setOnClickListener(this);
            mLlEdit.setEnabled(false);
        }

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The refresh indicator is closed at once, because the ChatDAL query below returns
                // its list directly on this thread.
                mSmartRefreshLayout.finishRefresh();
                if(mMessageRecrodingAdapter != null){
                    ArrayList<MessageModel> models = mMessageRecrodingAdapter.getMessageModels();
                    if(models != null && models.size() > 0){
                        // The UTC timestamp of the adapter's first item, cast to long, is the time
                        // argument for the next page of CHAT_NUM messages.
                        long utcTime = (long)models.get(0).getUtcTimestamp() ;//取出第一个值
                        ArrayList<MessageModel> chatMessageModel = mChatDAL.getLocalChatMessageModel(routeKey, utcTime, CHAT_NUM);
                        initMessageModels(chatMessageModel);
                    }
                }
            }
        });
    }

    /**
     * 初始化adapter
     */
    private void initRecyclerViewAdapter(){
        mRecyclerview.setHasFixedSize(true);  //将有可能更改其内容,改变尺寸大小
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        mMessageRecrodingAdapter = new InterFlowDelMessageRecrodingAdapter(this);
        // Turns on selection mode; this activity registers to receive each change in the checked
        // count.
        mMessageRecrodingAdapter.setShowDel(true);
        mMessageRecrodingAdapter.setCheckedListencer(this);
        mRecyclerview.setAdapter(mMessageRecrodingAdapter);
    }

    @Override
    public void isCheckedNum(int num) {
        // A negative count matches neither branch and leaves the label and enabled state
        // unchanged.
        if(num == 0){
            mTxtDetermine.setText("");
            mLlEdit.setEnabled(false);
        }else if(num > 0){
            mTxtDetermine.setText("删除" + "(" + num + ")");
            mLlEdit.setEnabled(true);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch(id){
            case R.id.ll_edit:
                if(mMessageRecrodingAdapter != null) {
                    // Clearing the label and disabling the edit area first stops further taps
                    // while the dialog is shown.
                    mTxtDetermine.setText("");
                    mLlEdit.setEnabled(false);
                    MyAlertDialog.showAlertDialog(this, "确认删除？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, new DialogInterface.OnClickListener() {//删除弹出框
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion goes through the adapter with the route key; the title is
                            // then recounted from ChatDAL so it shows what remains stored.
                            mMessageRecrodingAdapter.delMessage(routeKey);
                            int localCount = mChatDAL.getLocalMessageModelsCount(routeKey);
                            if(mTxtTitle != null)
                                mTxtTitle.setText("聊天记录" + "(" + localCount + "条）");
                        }
                    });
                }
                break;
        }
    }


}
