/*
 * Shows one article comment with its replies and lets the current user like it, reply to it or to
 * a reply, copy text and delete comments. onCreate wires the click handlers, reads the ids from
 * the intent and asks the presenter for the comment detail. The presenter answers through
 * getArticleCommentDetail, which fills the header and builds the reply list. Long presses and
 * reply taps store the reply target in replyId and hint, and the send button reads them. The
 * presenter's results for add, delete and like come back through the three post callbacks, which
 * refresh the views and broadcast events on EventBus.
 */
package patriarch.article.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.eldevio.common.mvp.MVPBaseActivity
import com.eldevio.common.utils.DisplayUtils
import com.eldevio.common.utils.KeyBoardUtils
import com.eldevio.common.utils.ToastUtils
import com.eldevio.common.widget.MyAlertDialog
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.txt.emoji.EmojiUtils

import java.util.UUID

import kotlinx.android.synthetic.main.activity_article_comment_detail.*

import org.greenrobot.eventbus.EventBus

import patriarch.R
import patriarch.alert.mvp.AlertEvent
import patriarch.article.adapter.ChildCommentAdapter
import patriarch.article.mvp.ArticleCommentEvent
import patriarch.article.mvp.model.ArticleCommentDetailModel
import patriarch.article.mvp.model.ArticleCommentReplyModel
import patriarch.article.mvp.presenter.ArticleCommentDetailPresenter
import patriarch.article.mvp.presenter.IArticleContract
import patriarch.common.BaseApplication
import patriarch.common.DateUtil
import patriarch.common.GlobalVariable
import patriarch.model.AddNewsCommentModel
import patriarch.notice.widget.NoticeDynamicCommentPopWindow

/**
 * 文章评论详情
 */
class ArticleCommentDetailActivity :
    MVPBaseActivity<IArticleContract.IArticleCommentDetailView, ArticleCommentDetailPresenter>(),
    IArticleContract.IArticleCommentDetailView, View.OnClickListener {

    /** 是否显示文章内容 0 不显示 1 显示*/
    private var fromType = 0
    private var articleId = ""
    private var commentId = ""
    /**
     * Local like count, so that a successful like can raise the number on screen without fetching
     * the detail again.
     */
    private var goodNum = 0
    /**
     * Id of the reply being answered. An empty value means the next message answers the top
     * comment directly.
     */
    private var replyId = ""
    /**
     * Kept so that the popup's reply action can put the prompt back into the input box.
     */
    private var hint = ""
    private var adapter: ChildCommentAdapter? = null
    private var commentPopWindow: NoticeDynamicCommentPopWindow? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_comment_detail)
        initView()
        initData()
    }

    private fun initData() {
        // The starter must supply extras. Missing keys fall back to an empty string or 0.
        val bundle = intent.extras as Bundle
        articleId = bundle.getString(ARTICLE_ID, "")
        commentId = bundle.getString(COMMENT_ID, "")
        fromType = bundle.getInt(FROM_TYPE, 0)
        // Only a fromType of 1 shows the article card above the comment.
        c_article_widget.visibility = if (fromType == 1) View.VISIBLE else View.GONE

        mPresenter.getArticleCommentDetail(articleId, commentId, GlobalVariable.getGlobalVariable().currentUserId)
    }

    private fun initView() {
        re_return.setOnClickListener {
            finish()
        }
        tv_title.text = "评论详情"
        img_send.setOnClickListener(this)
        c_article_widget.setOnClickListener {
            // FLAG_ACTIVITY_CLEAR_TOP means that if the article page is already in the task, the
            // activities above it are removed, this one included, and that page comes to the front
            // instead of a new copy being stacked.
            startActivity(
                Intent(
                    this,
                    ArticleHtmlActivity::class.java
                ).putExtra("growingNewsId", articleId).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            )
        }
    }

    override fun createPresenter(): ArticleCommentDetailPresenter {
        return ArticleCommentDetailPresenter(this).apply {
            attachView(this@ArticleCommentDetailActivity)
        }
    }

    override fun onError(errorMsg: String?) {

    }

    override fun showLoadingProgressDialog() {
    }

    override fun showLoadingProgressDialog(progress: String?) {
    }

    override fun hideLoadingProgressDialog() {

    }


    /**
     * Runs each time the presenter delivers the detail, so the reply adapter is built again after
     * every reload.
     */
    override fun getArticleCommentDetail(articleCommentDetailModel: ArticleCommentDetailModel) {
        articleCommentDetailModel?.run {
            tv_article_title.text = articleTitle
            ImageLoaderEngine.getInstance()
                .displayFilletImage(articleCoverImg, img_article_cover, 5)

            ImageLoaderEngine.getInstance().displayCircularImage(creatorHeadPhoto, img_author_head)
            tv_author_name.text = creatorName
            tv_show_time.text = creatorTime

            this@ArticleCommentDetailActivity.goodNum = goodNum
            // Takes the server's like flag. The count comes from goodNum, which was assigned just
            // above.
            lintCommentGoodStatus(isGood)

            // Stored text is emoji-encoded, the same way onClick encodes outgoing text, so it is
            // decoded before display.
            tv_comment_intro.text = EmojiUtils.getDecodeEmojiStr(commentContent)
            tv_comment_intro.setOnLongClickListener {
                // Clears any earlier reply target, so that a reply from this menu goes to the top
                // comment itself.
                replyId = ""
                hint = "回复 $creatorName"
                edit_input.setHint(hint)
                // The top comment's own id is passed, so a delete from this menu removes the whole
                // comment.
                lintPopComment(it, this, this@ArticleCommentDetailActivity.commentId)

                // Returning false reports the long click as not consumed.
                false
            }

            tv_child_comment_num.visibility = View.GONE
            recycler_view_child_comment.layoutManager = LinearLayoutManager(
                this@ArticleCommentDetailActivity
            )
            adapter = ChildCommentAdapter(this@ArticleCommentDetailActivity,
                replyList as ArrayList<ArticleCommentReplyModel>,
                ChildCommentAdapter.OnChildCommentItemListener { v, t, _, position ->
                    t?.let {
                        // Stores this reply's id, both as the reply target for the next send and
                        // as the id that delete will act on.
                        replyId = it.commentId
                        hint = "回复 ${it.creatorName}"
                        edit_input.setHint(hint)

                        // When the listener reports position 0, the keyboard opens straight away.
                        // Any other position shows the reply, copy and delete popup.
                        if (position == 0) {
                            showEditInput()
                        } else {
                            lintPopComment(v, it, replyId)
                        }

                    }
                },
                commentId)

            recycler_view_child_comment.adapter = adapter
        }
    }


    private fun lintCommentGoodStatus(isGood: Int) {
        // Always refreshes the count first, so a like callback can call this with 1 to update the
        // number and the icon together.
        tv_good.text = goodNum.toString()
        if (isGood == 1) {
            val drawable = ContextCompat.getDrawable(
                this,
                R.drawable.icon_notice_good_check
            )
            // setCompoundDrawables draws each drawable at its bounds, so without explicit bounds
            // the icon would have zero size.
            drawable?.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )

            tv_good.setCompoundDrawables(null, null, drawable, null)
            // A liked comment loses its click handler, so the same user cannot send a second like
            // from this screen.
            tv_good.setOnClickListener(null)
        } else {

            val drawable = ContextCompat.getDrawable(
                this,
                R.drawable.icon_notice_good_un_check
            )
            drawable?.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            tv_good.setCompoundDrawables(null, null, drawable, null)

            // The like always targets the top comment (the commentId field) for the current user.
            tv_good.setOnClickListener {
                mPresenter.postAddNewsCommentGood(
                    GlobalVariable.getGlobalVariable().currentUserId,
                    commentId
                )
            }
        }
    }

    /**
     * Builds the action popup for a reply. Here commentId is the reply's own id, which the adapter
     * listener passes in.
     */
    private fun lintPopComment(v: View, model: ArticleCommentReplyModel, commentId: String) {
        val canDelete = model.canDelete

        // The labels double as action keys. The strings in these arrays must match the when
        // branches below exactly, or an action does nothing.
        val strings: Array<String> = if (canDelete == 1) {
            arrayOf("回复", "复制", "删除")
        } else {
            arrayOf("回复", "复制")
        }

        commentPopWindow = NoticeDynamicCommentPopWindow(
            this, { action ->
                commentPopWindow?.dismiss()
                when (action) {

                    "回复" -> {
                        // Restores the prompt that the caller set just before showing the popup.
                        edit_input.hint = hint
                        showEditInput()
                    }

                    "复制" -> {
                        // Copies the raw commentContent of the model.
                        val clipData: ClipData = ClipData.newPlainText("str", model.commentContent)
                        val cm: ClipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cm.setPrimaryClip(clipData)
                        BaseApplication.showStringMsgToast("内容已复制到剪切板")
                    }

                    "删除" -> {
                        delComment(commentId)
                    }
                }
            },
            DisplayUtils.dp2px(this, if (canDelete == 1) 273f else 200f),
            DisplayUtils.dp2px(
                this,
                50f
            ), *strings
        )

        // The popup is anchored to the pressed view.
        commentPopWindow?.showNougatApp(v, v, 0)
    }

    /**
     * The commentId parameter shadows the field; delete acts on the id passed in, which is the
     * top comment's own id.
     */
    private fun lintPopComment(v: View, model: ArticleCommentDetailModel, commentId: String) {
        // Same menu as the reply version above, but it reads canDelete and the text from the top
        // comment's model.
        val canDelete = model.canDelete

        val strings: Array<String> = if (canDelete == 1) {
            arrayOf("回复", "复制", "删除")
        } else {
            arrayOf("回复", "复制")
        }

        commentPopWindow = NoticeDynamicCommentPopWindow(
            this, { action ->
                commentPopWindow?.dismiss()
                when (action) {

                    "回复" -> {
                        edit_input.hint = hint
                        showEditInput()
                    }

                    "复制" -> {
                        val clipData: ClipData = ClipData.newPlainText("str", model.commentContent)
                        val cm: ClipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cm.setPrimaryClip(clipData)
                        BaseApplication.showStringMsgToast("内容已复制到剪切板")
                    }

                    "删除" -> {
                        delComment(commentId)
                    }
                }
            },
            DisplayUtils.dp2px(this, if (canDelete == 1) 273f else 200f),
            DisplayUtils.dp2px(
                this,
                50f
            ), *strings
        )

        commentPopWindow?.showNougatApp(v, v, 0)
    }

    private fun delComment(commentId: String) {
        // Asks for confirmation first. The presenter is called only when the user confirms.
        MyAlertDialog.showAlertDialog(this, "提示:", "是否删除该评论？", "确定") { dialog, _ ->
            dialog.dismiss()
            mPresenter.postDelNewsComment(commentId)
        }
            .show()
    }

    override fun postAddNewsComment(result: Boolean) {
        if (result) {
            // 添加成功
            EventBus.getDefault().post(ArticleCommentEvent("ARTICLE_COMMENT_ADD"))
            // A successful add reloads the whole detail, which rebuilds the reply list so the new
            // reply appears.
            mPresenter.getArticleCommentDetail(articleId, commentId, GlobalVariable.getGlobalVariable().currentUserId)
        }
    }

    override fun postDelNewsComment(result: Boolean, commentId: String?) {
        if (result) {
            // 删除成功
            ToastUtils.shortToastMessage(this, "删除成功")
            // Tells other screens about the deletion, together with the article id.
            EventBus.getDefault().post(AlertEvent(1, articleId))
            // The flag is true only when the deleted id equals the top comment's id. This lets
            // listeners tell a deleted top comment from a deleted reply.
            EventBus.getDefault().post(
                ArticleCommentEvent(
                    "ARTICLE_COMMENT_DEL",
                    this.commentId == commentId
                )
            )
            // Removes the deleted reply from the list on screen without reloading.
            adapter?.delItem(commentId)
        } else {
            ToastUtils.shortToastMessage(this, "删除失败")
        }
    }

    override fun postAddNewsCommentGood(b: Boolean, commentId: String?) {
        if (b) {
            ToastUtils.shortToastMessage(this, "点赞成功")
            // For example, a count of 4 becomes 5, and the call below shows it and switches to the
            // liked icon.
            goodNum++
            lintCommentGoodStatus(1)

            EventBus.getDefault()
                .post(ArticleCommentEvent("ARTICLE_COMMENT_GOOD", commentId))
        } else {
            ToastUtils.shortToastMessage(this, "点赞失败")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.melvelor.patriarch.R.id.img_send -> {
                //1、获取输入框的文本内容
                val content = edit_input.text.toString()

                // Only a completely empty input is ignored. Text made of whitespace is still sent.
                if (content.isEmpty()) return

                val addNewsCommentModel = AddNewsCommentModel()
                // A new random id is generated on the client for each message.
                addNewsCommentModel.id = UUID.randomUUID().toString()
                addNewsCommentModel.newsId = articleId
                addNewsCommentModel.senderId = GlobalVariable.getGlobalVariable().currentUserId
                addNewsCommentModel.studentId = GlobalVariable.getGlobalVariable().currentChildId
                addNewsCommentModel.senderType = 0
                addNewsCommentModel.content = EmojiUtils.getEncodeEmojiStr(content)
                // The parent is always the top comment. replyId names the reply being answered, or
                // is empty for a direct reply.
                addNewsCommentModel.parentId = this.commentId
                addNewsCommentModel.replyId = replyId
                // The send time is taken from the device clock.
                addNewsCommentModel.addDate = DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss")

                mPresenter.postAddNewsComment(addNewsCommentModel)
                // Resets the target, so the next message goes to the top comment unless a reply is
                // picked again.
                replyId = ""
                edit_input.setText("")
                KeyBoardUtils.closeKeybord(edit_input, this)
            }
        }
    }

    private fun showEditInput() {
        // The keyboard is opened first, then the input is made focusable and takes focus so typing
        // goes into it.
        KeyBoardUtils.openKeybord(edit_input, this)

        edit_input.isFocusable = true //设置输入框可聚焦
        edit_input.isFocusableInTouchMode = true //设置触摸聚焦
        edit_input.requestFocus() //请求焦点
    }

    companion object {
        /**
         * Intent extra keys that initData reads. A caller starting this screen must use the same
         * keys.
         */
        const val ARTICLE_ID = "ARTICLE_ID"
        const val COMMENT_ID = "COMMENT_ID"
        const val FROM_TYPE = "FROM_TYPE"
    }
}
