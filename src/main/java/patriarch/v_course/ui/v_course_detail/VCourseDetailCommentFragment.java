/*
 * Shows a paged comment list for one course id and lets the user like, reply to, copy, view and
 * delete comments. Load requests go out through the presenter, which calls back into
 * getCommentList, postAddComment, postDelComment and postSetCommentGood to update the adapter.
 * After a load or delete, the count is passed on to an optional listener. Tapping or long-pressing
 * a comment stores the reply target in commentModel, parentId, commentPush and commentHint. The
 * input dialog and commentInput read that stored state later, so those fields must be set before
 * the dialog opens.
 */
package patriarch.v_course.ui.v_course_detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.ItemClickListener;
import com.eldevio.common.mvp.MVPBaseFragment;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.widget.MyAlertDialog;
import com.eldevio.common.widget.txt.emoji.EmojiUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.UUID;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.modular.CommentDetailsActivity;
import patriarch.notice.widget.NoticeDynamicCommentPopWindow;
import patriarch.v_course.adapter.OnLineClassChildCommentAdapter;
import patriarch.v_course.adapter.OnLineClassCommentAdapter;
import patriarch.v_course.mvp.model.AddCommentModel;
import patriarch.v_course.mvp.model.CommentModel;
import patriarch.v_course.mvp.presenter.IVCourseContract;
import patriarch.v_course.mvp.presenter.VCourseDetailCommentPresenter;
import patriarch.v_course.ui.CommentInputDialogFragment;

/**
 * 详情的评论
 */
public class VCourseDetailCommentFragment extends MVPBaseFragment<IVCourseContract.IVCourseDetailCommentView, VCourseDetailCommentPresenter>
        implements IVCourseContract.IVCourseDetailCommentView, OnLineClassCommentAdapter.OnCommentItemListener,
        OnLineClassChildCommentAdapter.OnChildCommentItemListener, OnLineClassCommentAdapter.OnCommentSeeMoreListener, CommentInputDialogFragment.OnCommentInput {

    private RecyclerView mRecyclerCommentView;
    //暂无资源
    private RelativeLayout mReNoSourceHint;
    private SmartRefreshLayout mSmartLayout;

    /**
     * Page size, kept as a String because getCommentList takes the count in that form.
     */
    private final static String ONE_PAGE_NUM = "20";//每页数据条数
    /**
     * Passed unchanged to every getCommentList request.
     */
    private final static int ORDER_TYPE = 2;//排序方式
    private OnLineClassCommentAdapter onLineClassCommentAdapter;

    /**
     * Read from the fragment arguments; used as the object id for loads and new comments, and as
     * NOTICE_ID when opening comment details.
     */
    private String commentByObjectId;//课程Id

    private CommentInputDialogFragment inputDialogFragment;
    private String commentHint;
    /**
     * Comment being replied to; null means the next input is a new top-level comment. Cleared
     * after a post or a confirmed delete.
     */
    private CommentModel commentModel;
    /**
     * 0 means a new top-level comment, 1 a reply to a comment with no thread (parentId is its own
     * id), 2 a reply inside a thread (parentId is the thread root).
     */
    private int commentPush;
    private String parentId;

    /**
     * Kept as a field so the popup's own item callback can dismiss it.
     */
    private NoticeDynamicCommentPopWindow commentPopWindow;

    /**
     * Receives the item count after each load and delete.
     */
    private ICommentNumListener commentNumListener;

    public void setCommentNumListener(ICommentNumListener commentNumListener) {
        this.commentNumListener = commentNumListener;
    }

    /**
     * The id goes into the argument bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static VCourseDetailCommentFragment getInstance(String commentByObjectId) {

        VCourseDetailCommentFragment fragment = new VCourseDetailCommentFragment();

        Bundle bundle = new Bundle();
        bundle.putString("COMMENT_BY_OBJECT_ID", commentByObjectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key yields "", so later requests never get a null id.
            commentByObjectId = arguments.getString("COMMENT_BY_OBJECT_ID", "");
        }
    }

    @Override
    protected VCourseDetailCommentPresenter createPresenter() {
        // The presenter gets the host activity and is attached to this view before being returned.
        VCourseDetailCommentPresenter detailCommentPresenter = new VCourseDetailCommentPresenter(getActivity());
        detailCommentPresenter.attachView(this);
        return detailCommentPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_v_course_d_comment, container, false);
        initView(view);

        return view;
    }

    @Override
    protected void initLazyData() {
        // Loads the first page: the empty cursor "" means start from the top, and ONE_PAGE_NUM
        // gives 20 items.
        mPresenter.getCommentList(commentByObjectId, GlobalVariable.getGlobalVariable().getCurrentUserId(),
                ORDER_TYPE, "", ONE_PAGE_NUM, false);
    }


    private void initView(View view) {
        mRecyclerCommentView = view.findViewById(R.id.recycler_comment_view);
        mReNoSourceHint = view.findViewById(com.melvelor.patriarch.R.id.re_no_source_hint);
        mSmartLayout = view.findViewById(R.id.smart_layout);

        mRecyclerCommentView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerCommentView.setLayoutManager(layoutManager);

        onLineClassCommentAdapter = new OnLineClassCommentAdapter(getActivity());
        onLineClassCommentAdapter.setCommentSeeMoreListener(this);
        onLineClassCommentAdapter.setOnChildCommentItemListener(this);
        onLineClassCommentAdapter.setOnCommentItemListener(this);
        mRecyclerCommentView.setAdapter(onLineClassCommentAdapter);

        // Pull-to-refresh is off; only load-more at the bottom is active.
        mSmartLayout.setEnableRefresh(false);
        mSmartLayout.setEnableLoadMore(true);
        mSmartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The loading indicator is closed at once, because the new page comes back later
                // through getCommentList, not through this layout.
                if (mSmartLayout != null && mSmartLayout.isLoading()) {
                    mSmartLayout.finishLoadMore();
                }

                // The last loaded comment's id is the cursor for the next page. With 20 items
                // loaded, the 20th id is sent and up to 20 more are asked for. An empty list sends
                // no request.
                if (onLineClassCommentAdapter != null) {
                    ArrayList<CommentModel> mds = onLineClassCommentAdapter.getMds();
                    if (mds != null && mds.size() > 0) {
                        CommentModel commentModel = mds.get(mds.size() - 1);
                        String lastId = commentModel.getCommentId();
                        if (mPresenter != null) {
                            mPresenter.getCommentList(commentByObjectId, GlobalVariable.getGlobalVariable().getCurrentUserId(),
                                    ORDER_TYPE, lastId, ONE_PAGE_NUM, false);
                        }
                    }
                }
            }
        });

    }

    /**
     * 评论列表
     *
     * @params list
     * @params isAdd true 添加
     */
    @Override
    public void getCommentList(ArrayList<CommentModel> list, boolean isAdd) {
        // With isAdd, the items are appended and the adapter's total is reported. Otherwise the
        // list is replaced and its size is reported. A null or empty replacement shows the
        // no-content hint and reports 0.
        int itemCount = 0;
        if (onLineClassCommentAdapter != null) {
            if (isAdd) {
                onLineClassCommentAdapter.addDataModel(list);
                itemCount = onLineClassCommentAdapter.getItemCount();
            } else {
                if (list != null && list.size() > 0) {
                    mReNoSourceHint.setVisibility(View.GONE);
                    if (mSmartLayout != null) {
                        // Load-more is turned back on whenever a non-empty first page arrives.
                        mSmartLayout.setEnableLoadMore(true);
                    }
                    onLineClassCommentAdapter.initMDatas(list);
                    itemCount = list.size();
                } else {
                    mReNoSourceHint.setVisibility(View.VISIBLE);
                }
            }
        }
        if (commentNumListener != null) {
            commentNumListener.commentNum(itemCount);
        }
    }

    /**
     * 评论添加
     *
     * @params success
     */
    @Override
    public void postAddComment(boolean success) {
        // Reloads from the first page with a page size equal to the items already loaded, plus one
        // for a new top-level comment (commentPush 0, set in commentInput). Replies keep the size
        // unchanged. Example: with 35 items and a new top-level comment, "36" is requested with
        // cursor "", so every shown item and the new one come back in one replacing page.
        int itemCount = 0;
        ArrayList<CommentModel> mds = onLineClassCommentAdapter.getMds();
        if (mds != null && mds.size() > 0) {
            itemCount = mds.size();
        } else {
            itemCount = 0;
        }
        if (commentPush == 0) {
            itemCount++;
        }

        //从第一页重新获取当前条数的最新数据
        mPresenter.getCommentList(commentByObjectId, GlobalVariable.getGlobalVariable().getCurrentUserId(),
                ORDER_TYPE, "", itemCount + "", false);

    }

    /**
     * 删除评论
     *
     * @params success
     */
    @Override
    public void postDelComment(boolean success, String commentId, String parentId) {
        // The deleted item is removed from the adapter directly, with no reload. The new count is
        // reported, and the hint shows once the list is empty.
        if (success && onLineClassCommentAdapter != null) {
            onLineClassCommentAdapter.delItemComment(commentId, parentId);
            ArrayList<CommentModel> mds = onLineClassCommentAdapter.getMds();
            if (commentNumListener != null) {
                commentNumListener.commentNum(onLineClassCommentAdapter.getItemCount());
            }
            if (mds == null || mds.size() == 0) {
                mReNoSourceHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 评论点赞
     *
     * @params success
     */
    @Override
    public void postSetCommentGood(boolean success, String commentId) {
        // Only the matching item's like state is changed in the adapter.
        if (success && onLineClassCommentAdapter != null) {
            onLineClassCommentAdapter.lintItemGood(commentId);
        }
    }

    /**
     * Loading and error callbacks from the presenter are empty here, so no dialog or message is
     * shown.
     */
    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void showLoadingProgressDialog(String msg) {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void onError(String e) {

    }

    /**
     * 回复别人(有子集的评论)
     */
    @Override
    public void commentItemClick(View view, final CommentModel commentModel, final String parentId, final int openWay) {
        // A reply inside a thread: parentId is the thread root passed in, and commentModel is the
        // exact comment answered (commentPush 2). openWay 1 opens the action popup; any other
        // value opens the input dialog directly.
        if (commentModel == null) {
            return;
        }
        this.commentModel = commentModel;
        this.parentId = parentId;
        final String commentId = commentModel.getCommentId();

        commentPush = 2;
        commentHint = "回复" + commentModel.getSenderName();
        if (openWay == 1) {
            lintPopComment(view, commentModel, parentId, commentId);
        } else {
            showInput();
        }
    }

    /**
     * Works as a toggle: a new dialog with the current commentHint is shown unless one is already
     * showing, in which case that dialog is closed and dropped.
     */
    public void showInput() {
        if (inputDialogFragment == null || inputDialogFragment.getDialog() == null || !inputDialogFragment.getDialog().isShowing()) {
            inputDialogFragment = new CommentInputDialogFragment(this);
            inputDialogFragment.setCommentInfo(commentHint);
            inputDialogFragment.show(getChildFragmentManager(), "CommentInputDialogFragment");
        } else {
            inputDialogFragment.dismiss();
            inputDialogFragment = null;
        }
    }


    /**
     * 点赞
     *
     * @params commentId 评论id
     */
    @Override
    public void commentItemGood(String commentId) {
        // An empty id or a missing presenter sends nothing.
        if (!TextUtils.isEmpty(commentId) && mPresenter != null) {
            mPresenter.postSetCommentGood(commentId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        }
    }

    /**
     * 回复别人(没有子集的评论)
     *
     * @params model 评论信息
     * @params openWay 打开方式 1:长按 其他：直接回复
     */
    @Override
    public void commentItemClick(View view, CommentModel model, final int openWay) {
        // A reply to a comment with no thread: that comment's own id becomes parentId (commentPush
        // 1). The popup gets "" as parent because the comment is itself top-level.
        if (model == null) {
            return;
        }
        commentModel = model;
        parentId = model.getCommentId();
        commentPush = 1;
        commentHint = "回复" + model.getSenderName();
        if (openWay == 1) {
            lintPopComment(view, model, "", parentId);
        } else {
            showInput();
        }
    }

    /**
     * 查看更多回复
     *
     * @params commentId 评论id
     */
    @Override
    public void commentSeeMore(String commentId) {
        // A top-level thread opens the detail screen with an empty parent id.
        seeCommentInfo(commentId, "");
    }


    //创建操作评论的弹出窗
    private void lintPopComment(View view, final CommentModel model, final String parentId, final String commentId) {
        // A manager (isManage 1) also gets the delete entry and a wider popup, 273dp instead of
        // 200dp. The height is always 50dp.
        int isManage = model.getIsManage();//0：普通人 1：管理者

        String[] dynamicOption;
        // The popup needs the activity for its context and dp sizes, so nothing is built when the
        // fragment is detached.
        if (getActivity() == null) {
            return;
        }
        if (isManage == 1) {
            dynamicOption = new String[]{"回复", "查看", "复制", "删除"};
        } else {
            dynamicOption = new String[]{"回复", "查看", "复制"};
        }
        commentPopWindow = new NoticeDynamicCommentPopWindow(getActivity(), new ItemClickListener<String>() {
            @Override
            public void itemClick(String item) {

                // The popup is closed first, so every action, including the dialogs it opens, runs
                // without it on screen.
                commentPopWindow.dismiss();

                // The tapped label is mapped to an action index; a label not listed keeps -1 and
                // nothing happens.
                int type = -1;
                switch (item) {
                    case "回复":
                        type = 0;
                        break;
                    case "查看":
                        type = 1;
                        break;
                    case "复制":
                        type = 2;
                        break;
                    case "删除":
                        type = 3;
                        break;
                }
                switch (type) {
                    case 0:
                        showInput();
                        break;
                    case 1:
                        seeCommentInfo(model.getCommentId(), parentId);
                        break;
                    case 2:
                        if (getActivity() == null) {
                            return;
                        }
                        // The copied text comes from the commentModel field, which the click
                        // handler set before opening this popup.
                        ClipData clipDara = ClipData.newPlainText("str", commentModel.getContent());
                        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(clipDara);
                        BaseApplication.showStringMsgToast("内容已复制到剪切板");
                        break;
                    case 3:
                        // For a top-level comment, commentId is its own id and parentId is "". For
                        // a thread reply, both come from the click.
                        delComment(commentId, parentId);
                        break;
                }
            }
        }, DisplayUtils.dp2px(getActivity(), isManage == 1 ? 273.0F : 200.0F), DisplayUtils.dp2px(getActivity(), 50.0F), dynamicOption);
        commentPopWindow.showNougatApp(view, view, 0);
    }

    /**
     * 删除评论
     *
     * @params commentId 评论id
     */
    private void delComment(final String commentId, final String parentId) {
        // Deletion is sent only after the user confirms; the result comes back through
        // postDelComment.
        MyAlertDialog.showAlertDialog(getActivity(), "提示:", "是否删除该评论？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mPresenter != null) {
                    mPresenter.postDelComment(commentId, parentId, GlobalVariable.getGlobalVariable().getCurrentUserId());
                    // Clearing the target makes the next typed input a new top-level comment.
                    commentModel = null;
                }
            }
        }).show();
    }

    /**
     * 查看评论
     *
     * @params commentId 评论id
     */
    private void seeCommentInfo(final String commentId, String parentId) {
        // An empty id opens nothing.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        startActivity(new Intent(getActivity(), CommentDetailsActivity.class)
                .putExtra("COMMENT_ID", commentId)
                .putExtra("NOTICE_ID", commentByObjectId)
                .putExtra("PARENT_ID", parentId)
                .putExtra("SENDER_ID", "")
                .putExtra("FROM_TYPE", 1));
    }

    /**
     * 添加评论
     */
    @Override
    public void commentInput(String content) {
        // Empty input shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "请输入评论内容");
            return;
        }
        AddCommentModel addCommentModel = new AddCommentModel();
        // The new comment's id is generated here with a random UUID, not by the server.
        addCommentModel.setCommentId(UUID.randomUUID().toString());
        // Emoji in the text are encoded before sending.
        addCommentModel.setContent(EmojiUtils.getEncodeEmojiStr(content));
        addCommentModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        addCommentModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
        addCommentModel.setObjectId(commentByObjectId);

        addCommentModel.setObjectSenderId("");
        addCommentModel.setDynamicType(18);

        // Types 1 and 2 share the same parentId rule. Only type 2 sets replyId, to the specific
        // comment being answered.
        if (commentModel != null) { //commentPush 1：评论 2：回复
            if (commentPush == 1) {
                addCommentModel.setParentId(parentId);
                addCommentModel.setReplyId("");
            } else if (commentPush == 2) {
                addCommentModel.setParentId(parentId);
                addCommentModel.setReplyId(commentModel.getCommentId());
            }
        } else if (commentModel == null) {
            // Marking this as a top-level post makes postAddComment ask for one more item on
            // reload.
            commentPush = 0;
            addCommentModel.setParentId("");
            addCommentModel.setReplyId("");
        }
        if (mPresenter != null) {
            mPresenter.postAddComment(addCommentModel);
            // After posting, the target is cleared, so the next input defaults to a top-level
            // comment.
            commentModel = null;
        }

    }
}
