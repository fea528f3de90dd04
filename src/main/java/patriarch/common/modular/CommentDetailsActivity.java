/*
 * Shows one comment thread and lets the current user reply to, copy or delete comments in it. The
 * intent extras name the thread. initView wires the list adapter and creates the presenter. The
 * presenter's callbacks refill the adapter after the thread is fetched, after a reply is posted
 * and after a deletion succeeds. The adapter's item-click callbacks and the send button share four
 * fields (commentModel, commentPush, sParentId and commentHint), which decide which comment the
 * next reply attaches to. Every deletion goes through a confirmation dialog, and a successful one
 * is also posted on the default EventBus.
 */
package patriarch.common.modular;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.ItemClickListener;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.KeyBoardUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.MenuPopWindow;
import com.eldevio.common.widget.MyAlertDialog;
import com.eldevio.common.widget.txt.emoji.EmojiUtils;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.modular.adapter.CommentAdapter;
import patriarch.notice.EventNoticeMoel;
import patriarch.notice.adapter.NoticeDynamicChildCommentAdapter;
import patriarch.notice.mvp.model.AddCommentModel;
import patriarch.notice.mvp.model.CommentModel;
import patriarch.notice.mvp.presenter.ICommentPresenter;
import patriarch.notice.mvp.presenter.NoticeDynamicPresenter;
import patriarch.notice.mvp.view.NoticeDynamicView;
import patriarch.notice.widget.NoticeDynamicCommentPopWindow;

/**
 * Acts as its own click listener and as the listener for both top-level and child comment items,
 * so every user action comes back into the same shared reply-target state.
 */
public class CommentDetailsActivity extends VBaseActivity implements View.OnClickListener, CommentAdapter.OnCommentItemListener, NoticeDynamicChildCommentAdapter.OnChildCommentItemListener {
    /**
     * Intent extra keys read in initData; a missing string extra becomes "" and a missing
     * FROM_TYPE becomes 0.
     */
    public static final String COMMENT_ID = "COMMENT_ID";
    public static final String NOTICE_ID = "NOTICE_ID";
    public static final String SENDER_ID = "SENDER_ID";
    public static final String PARENT_ID = "PARENT_ID";
    public static final String FROM_TYPE = "FROM_TYPE";
    private RecyclerView mRecyclerView;
    private RelativeLayout reReturn, reEdit;
    private TextView tvTitle, mImgSend;
    private ImageView imgEdit;
    private TextView tvEdit;
    private ICommentPresenter iCommentPresenter;
    private CommentAdapter commentAdapter;
    private String noticeId;
    private String senderId;
    private String commentId;
    private String sParentId;
    private EditText mEditNoticeContent;
    /**
     * Reply mode: 0 until a target is chosen, 1 replies under commentId with no reply id, 2
     * replies under sParentId to commentModel. Sending does not reset it.
     */
    private int commentPush;
    /**
     * Current reply target. It is set by item clicks or by initCommentInfo and is nulled after a
     * send is handed to the presenter, so a later send without a new selection falls back to
     * replying under commentId.
     */
    private CommentModel commentModel;
    /**
     * Set only when the thread's sender is the current user, which is also the only case that
     * makes reEdit visible. The title menu's copy action therefore always has this model to read.
     */
    private CommentModel detailCommentModel;
    private NoticeDynamicCommentPopWindow commentPopWindow;
    private LinearLayout mLlCommentBar;
    private String commentHint;
    private MenuPopWindow menuPopWindow;
    /**
     * Chooses the dynamic type of new replies: 1 sends 18, any other value sends 1.
     */
    private int fromType;

    @Override
    public void initData() {
        // The fetch below runs only when initApiCallBack has already created the presenter. The
        // extras are still stored either way, because sending and deleting use them later.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            commentId = bundle.getString(COMMENT_ID, "");
            noticeId = bundle.getString(NOTICE_ID, "");
            senderId = bundle.getString(SENDER_ID, "");
            sParentId = bundle.getString(PARENT_ID, "");
            fromType = bundle.getInt(FROM_TYPE, 0);
            if (!TextUtils.isEmpty(commentId) && iCommentPresenter != null) {
                iCommentPresenter.getCommentInfo(commentId, GlobalVariable.getGlobalVariable().getCurrentUserId());
            }
        }
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_notice_dynamic_comment_details;
    }

    /**
     * 接口回调
     */
    private void initApiCallBack() {
        // Every server result comes back through this view. Each callback refreshes the list from
        // the server instead of editing it locally, except for the immediate removal of a deleted
        // item.
        iCommentPresenter = new NoticeDynamicPresenter(CommentDetailsActivity.this, new NoticeDynamicView() {
            @Override
            public void getCommentInfo(CommentModel commentModel) {
                initCommentInfo(commentModel);
            }

            @Override
            public void postDelComment(boolean isSuccess, String itemCId, String currentParentId) {
                if (isSuccess) {
                    if (commentAdapter != null) {
                        // The item is removed locally first, so the emptiness check below sees the
                        // list as it is after the deletion.
                        commentAdapter.delItemComment(itemCId, currentParentId);
                        //发送本地广播
                        EventBus.getDefault().post(new EventNoticeMoel(TextUtils.isEmpty(currentParentId) ? sParentId : currentParentId,
                                itemCId));
                        ArrayList<CommentModel> mdList = commentAdapter.getMds();
                        ZLog.e("删除成功");
                        // If the deletion leaves no comments (for example, the root comment itself
                        // was deleted), there is nothing left to show and the screen closes.
                        if (mdList == null || mdList.size() == 0) {
                            finish();
                        } else {
                            if (TextUtils.isEmpty(itemCId)) return;
                            if (iCommentPresenter != null) {
                                ZLog.e("重新获取新数据");
                                // The list is cleared before the refetch so that no stale rows
                                // stay visible while the request is in flight.
                                commentAdapter.getMds().clear();
                                commentAdapter.notifyDataSetChanged();
                                iCommentPresenter.getCommentInfo(commentId, GlobalVariable.getGlobalVariable().getCurrentUserId());
                            }
                        }
                    }
                }
            }

            @Override
            public void postAddComment(boolean isSuccess) {
                ZLog.e("添加评论成功:" + isSuccess);
                // The thread is refetched whatever isSuccess is, and only when commentId is set.
                if (!TextUtils.isEmpty(commentId) && iCommentPresenter != null) {
                    iCommentPresenter.getCommentInfo(commentId, GlobalVariable.getGlobalVariable().getCurrentUserId());
                }
            }
        });
    }

    private void initCommentInfo(CommentModel commentModel) {
        // Calling deleteMDatas before initMData means repeated fetches replace the list instead of
        // appending duplicates.
        if (commentAdapter != null) {
            commentAdapter.setHintGood(false);
            commentAdapter.deleteMDatas();
            commentAdapter.initMData(commentModel);
            String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
            String senderId = commentModel.getSenderId();
            // Only the author of the thread gets the copy/delete title menu. They are also preset
            // as the reply target in mode 1, with the reply hint built from their name.
            if (!TextUtils.isEmpty(senderId) && senderId.equals(currentUserId)) {
                reEdit.setVisibility(View.VISIBLE);
                this.commentModel = commentModel;
                detailCommentModel = commentModel;
                // commentId is overwritten with the id the server returned, and later fetches and
                // title-menu deletes use that id.
                commentId = commentModel.getCommentId();
                commentPush = 1;
                commentHint = "回复" + commentModel.getSenderName();
            } else {
                reEdit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        // Most view ids come from com.melvelor.patriarch.R, while the layout and the edit field
        // use patriarch.R; both must contain these ids.
        mRecyclerView = (RecyclerView) findViewById(com.melvelor.patriarch.R.id.recycler_view);
        reReturn = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_return);
        tvEdit = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_edit);
        imgEdit = (ImageView) findViewById(com.melvelor.patriarch.R.id.img_edt);
        imgEdit.setImageResource(R.drawable.icon_menu_black_edit);
        tvEdit.setVisibility(View.GONE);
        reReturn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_title);
        tvTitle.setOnClickListener(this);
        tvTitle.setText("评论详情");
        reEdit = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_edit);
        reEdit.setOnClickListener(this);
        mEditNoticeContent = findViewById(R.id.edit_notice_content);
        mImgSend = (TextView) findViewById(com.melvelor.patriarch.R.id.img_send);
        mImgSend.setOnClickListener(this);
        mLlCommentBar = (LinearLayout) findViewById(R.id.ll_comment_bar);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this);
        mRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnCommentItemListener(this);
        commentAdapter.setOnChildCommentItemListener(this);
        commentAdapter.setHintMoreHint(true);
        // The presenter is created last, after commentAdapter and reEdit exist, because its
        // callbacks use both.
        initApiCallBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.melvelor.patriarch.R.id.re_return:
                finish();
                break;
            case com.melvelor.patriarch.R.id.re_edit:
                // A second tap on the edit button while the menu is open only closes it.
                if (menuPopWindow != null && menuPopWindow.isShowing()) {
                    menuPopWindow.dismiss();
                    return;
                }
                // The menu is 90dp by 120dp. Its chosen label is passed to titleMenuType after the
                // popup is dismissed.
                menuPopWindow = new MenuPopWindow(this, this,
                        new ItemClickListener<String>() {
                            @Override
                            public void itemClick(String s) {
                                menuPopWindow.dismiss();
                                titleMenuType(s);
                            }
                        },
                        DisplayUtils.dp2px(this, 90),
                        DisplayUtils.dp2px(this, 120),
                        "复制", "删除");
                menuPopWindow.showNougatApp(view, view, 30);
                break;
            case com.melvelor.patriarch.R.id.img_send:
                String content = mEditNoticeContent.getText().toString();
                // The keyboard is closed before validation, so it also closes when the content is
                // empty.
                KeyBoardUtils.closeKeybord(mEditNoticeContent, this);
                if (!TextUtils.isEmpty(content)) {
                    AddCommentModel addCommentModel = new AddCommentModel();
                    // The client creates the new comment's id as a random UUID.
                    addCommentModel.setCommentId(UUID.randomUUID().toString());
                    // Emoji are encoded before upload.
                    addCommentModel.setContent(EmojiUtils.getEncodeEmojiStr(content));
                    addCommentModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                    addCommentModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                    addCommentModel.setObjectId(noticeId);
                    addCommentModel.setObjectSenderId(senderId);
                    addCommentModel.setDynamicType(fromType == 1 ? 18 : 1);
                    // Mode 1 (and the no-target fallback) attaches the reply directly under
                    // commentId. Mode 2 attaches it under sParentId and records the clicked child
                    // as the replied-to comment. For example, tapping child C of thread T gives a
                    // parentId of T's id and a replyId of C's id.
                    if (commentModel != null) {
                        if (commentPush == 1) {
                            addCommentModel.setParentId(commentId);
                            addCommentModel.setReplyId("");
                        } else if (commentPush == 2) {
                            addCommentModel.setParentId(sParentId);
                            addCommentModel.setReplyId(commentModel.getCommentId());
                        }
                    } else {
                        addCommentModel.setParentId(commentId);
                        addCommentModel.setReplyId("");
                    }
                    if (iCommentPresenter != null) {
                        iCommentPresenter.postAddComment(addCommentModel);
                        // The target is cleared only when the request was actually sent.
                        commentModel = null;
                    }
                    mEditNoticeContent.setText("");
                    // After a send, the hint goes back to the generic prompt; the last target's
                    // hint is not kept.
                    mEditNoticeContent.setHint("  写评论");
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "请输入评论内容");
                    return;
                }
                break;
        }
    }

    private void titleMenuType(String str) {
        if (TextUtils.isEmpty(str)) return;
        if (str.equals("删除")) {
            // The title menu deletes the whole thread comment. The empty parent makes the success
            // callback broadcast sParentId.
            delComment(commentId, "");
        } else if (str.equals("复制")) {
            // The text is compared against the exact menu labels passed in onClick, so those
            // labels and these strings must match.
            ClipData clipData = ClipData.newPlainText("str", detailCommentModel.getContent());
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(clipData);
            BaseApplication.showStringMsgToast("内容已复制到剪切板");
        }
    }

    @Override
    public void commentItemClick(View view, CommentModel commentModel, String sub2ParentId, int clickType) {
        if (commentModel == null) return;
        this.commentModel = commentModel;
        sParentId = sub2ParentId;
        String itemCId = commentModel.getCommentId();
        String hintName = "回复" + commentModel.getSenderName();
        commentPush = 2;
        commentHint = hintName;
        if (clickType == 1) {
            lintPopComment(view, commentModel, sub2ParentId, itemCId);
        } else {
            mEditNoticeContent.setHint(hintName);
            mEditNoticeContent.requestFocus();
            KeyBoardUtils.openKeybord(mEditNoticeContent, this);
            mLlCommentBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void commentItemClickOperation(View view, CommentModel commentModel, String childCommentBId, String cParentId) {
        // A managed item opens the delete confirmation instead of a reply. Otherwise the item
        // becomes the reply target for the next send.
        if (commentModel.getIsManage() == 1) {
            delComment(commentModel.getCommentId(), cParentId);
        } else {
            this.commentModel = commentModel;
            sParentId = childCommentBId;
            commentPush = 2;
            commentHint = "回复" + commentModel.getSenderName();
            mEditNoticeContent.requestFocus();
            mEditNoticeContent.setHint(commentHint);
            KeyBoardUtils.openKeybord(mEditNoticeContent, this);
            mLlCommentBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void commentItemClick(View view, CommentModel commentModel, int clickType) {
        if (commentModel == null) return;
        this.commentModel = commentModel;
        sParentId = commentModel.getCommentId();
        commentPush = 1;
        commentHint = "回复" + commentModel.getSenderName();
        if (clickType == 1) {
            lintPopComment(view, commentModel, "", sParentId);
        }
    }

    private void lintPopComment(View view, CommentModel commentModel, String sub1ParentId, String itemComId) {
        // Managed items get an extra delete entry, and the popup is widened from 130dp to 200dp to
        // fit it.
        String[] strs = null;
        if (commentModel.getIsManage() == 1) {
            strs = new String[]{"回复", "复制", "删除"};
        } else {
            strs = new String[]{"回复", "复制"};
        }
        commentPopWindow = new NoticeDynamicCommentPopWindow(CommentDetailsActivity.this,
                new ItemClickListener<String>() {
                    @Override
                    public void itemClick(String s) {
                        commentPopWindow.dismiss();
                        switch (s) {
                            case "回复":
                                // Reply and copy read commentHint and commentModel, which the
                                // calling click handler set just before opening this popup.
                                mEditNoticeContent.requestFocus();
                                mEditNoticeContent.setHint(commentHint);
                                KeyBoardUtils.openKeybord(mEditNoticeContent, CommentDetailsActivity.this);
                                mLlCommentBar.setVisibility(View.VISIBLE);
                                break;
                            case "复制":
                                ClipData clipData = ClipData.newPlainText("str", CommentDetailsActivity.this.commentModel.getContent());
                                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(clipData);
                                BaseApplication.showStringMsgToast("内容已复制到剪切板");
                                break;
                            case "删除":
                                // The ids given to delComment depend on the caller. For a child
                                // item, it is the item's id and its parent. For a top-level item,
                                // it is the item's own id and "".
                                delComment(itemComId, sub1ParentId);
                                break;
                        }
                    }
                },
                DisplayUtils.dp2px(CommentDetailsActivity.this, commentModel.getIsManage() == 1 ?
                        200 : 130),
                DisplayUtils.dp2px(CommentDetailsActivity.this, 50), strs);
        commentPopWindow.showNougatApp(view, view, 0);
    }

    private void delComment(final String itemId, final String itemParentId) {
        // Nothing is deleted until the positive button is pressed. The result arrives later in the
        // presenter's postDelComment callback, together with the same two ids.
        MyAlertDialog.showAlertDialog(CommentDetailsActivity.this, "提示:", "是否删除该评论？", "确定"
                , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (iCommentPresenter != null) {
                            iCommentPresenter.postDelComment(itemId, itemParentId,
                                    GlobalVariable.getGlobalVariable().getCurrentUserId());
                        }
                    }
                }).show();
    }
}
