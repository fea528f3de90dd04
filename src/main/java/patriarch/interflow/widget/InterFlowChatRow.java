/*
 * Base row view for one chat message that fills in the shared header parts and leaves the message
 * body to subclasses. The constructor inflates through onInflatView, looks up the common avatar,
 * nickname, bubble, progress and status views, then calls onfindViewById. setMessageModel later
 * stores the model, binds avatar and nickname, and calls initChildData.
 */
package patriarch.interflow.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.common.myview.CircleImageView;
import patriarch.interflow.model.MessageModel;

public abstract class InterFlowChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    protected Activity activity;
    protected MessageModel mMessageModel;
    protected Context context;
    protected View bubbleLayout;
    protected CircleImageView userAvatarView;
    protected ImageView statusView;
    protected TextView usernickView;
    protected TextView ackedView;
    protected TextView deliveredView;
    protected ProgressBar progressBar;

    protected boolean isReceive;

    public InterFlowChatRow(Context context, boolean isReceive) {
        super(context, null);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.isReceive = isReceive;
        // initView runs inside this constructor, so the subclass hooks it calls execute before any
        // subclass constructor body or field initializer.
        initView();
    }

    public void setMessageModel(MessageModel messageModel) {
        this.mMessageModel = messageModel;
        initData();
    }

    private void initData() {
        if (mMessageModel != null) {
            // The branch follows the model's own received flag, not isReceive. A sent message gets
            // the current user's photo, and its nickname view is left untouched.
            if (mMessageModel.isReceiveMessage()) {
                ImageLoaderEngine.getInstance().displayImage(mMessageModel.getSenderHeader(), userAvatarView);
                usernickView.setText(mMessageModel.getSenderName());
            } else {
                ImageLoaderEngine.getInstance().displayImage(GlobalVariable.getGlobalVariable().getCurrentUserPhoto(), userAvatarView);
            }
        }
        // Runs even when the model is null, so subclasses must handle a null mMessageModel.
        initChildData();
    }

    /***
     * 初始化inflate layout xml 需要根据消息类型选择不同的xml layout
     */
    protected abstract void onInflatView();


    /**
     * 初始化消息具体view
     */
    protected abstract void onfindViewById();

    /***
     * 初始化不同类型消息的数据
     */

    protected abstract void initChildData();


    private void initView() {
        // onInflatView must inflate the layout into this row first, since the lookups below search
        // this view's children.
        onInflatView();
        userAvatarView = findViewById(R.id.iv_userhead);
        usernickView = findViewById(R.id.tv_userid);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
        ackedView = findViewById(R.id.tv_ack);
        deliveredView = findViewById(R.id.tv_delivered);
        onfindViewById();
    }

}
