/*
 * Shows the current user's latest article comment messages in a pull-to-refresh list. On creation
 * it sets up the views and adapter, then asks the presenter for the first batch. The presenter
 * answers through getLatestArticleCommentList, which passes the rows to the adapter. Pull-down
 * reloads as many rows as are currently shown. Pull-up requests the next 20 rows after the last
 * row's creatorTime.
 */
package patriarch.article.ui

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.mvp.MVPBaseActivity
import com.eldevio.common.mvp.view.IBaseLoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.ArrayList
import patriarch.R
import patriarch.article.adapter.ArticleCommentSetAdapter
import patriarch.article.mvp.model.LatestCommentMessageModel
import patriarch.article.mvp.presenter.ArticleCommentListPresenter
import patriarch.article.mvp.presenter.IArticleContract
import patriarch.common.GlobalVariable

class ArticleCommentListActivity : MVPBaseActivity<IArticleContract.IArticleCommentListView, ArticleCommentListPresenter>(),
    IArticleContract.IArticleCommentListView {

    private var adapter: ArticleCommentSetAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_comment_list)
        // initView must run before initData so the adapter exists when the presenter delivers
        // rows; the callback uses a safe call and would drop the list otherwise.
        initView()
        initData()
    }

    private fun initData() {
        (mPresenter as IArticleContract.IArticleCommentListPresenter).getLatestArticleCommentList(GlobalVariable.getGlobalVariable().currentUserId)
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.re_return).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "新消息"
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh indicator is dismissed at once, not when the data arrives.
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()

                // Reloading as many rows as are displayed keeps everything loaded so far. For
                // example, 45 shown rows give a page size of 45, and an empty list falls back to
                // 20.
                val pagerSize = if (adapter?.itemCount!! > 0) adapter?.itemCount else 20

                (mPresenter as IArticleContract.IArticleCommentListPresenter).getLatestArticleCommentList(GlobalVariable.getGlobalVariable().currentUserId, "", pagerSize!!)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
                val mDatas = adapter?.mds
                // With no rows there is no cursor to page from, so load-more sends no request.
                if (mDatas != null && mDatas.size > 0) {
                    // The last row's creatorTime is the cursor for the next page of 20, and true
                    // marks the request as a load-more.
                    val lastModel = mDatas[mDatas.size - 1]

                    (mPresenter as ArticleCommentListPresenter).getLatestArticleCommentList(GlobalVariable.getGlobalVariable().currentUserId, lastModel.creatorTime, 20, true)
                }
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view_comment).layoutManager = LinearLayoutManager(this)
        adapter = ArticleCommentSetAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view_comment).adapter = adapter
    }

    override fun showLoadingProgressDialog(progress: String?) {
    }

    override fun createPresenter(): ArticleCommentListPresenter {
        val mPresenter = ArticleCommentListPresenter(this)
        mPresenter.attachView(this)
        return mPresenter
    }

    override fun showLoadingProgressDialog() {

    }

    override fun hideLoadingProgressDialog() {
    }

    override fun onError(errorMsg: String?) {
    }

    override fun getLatestArticleCommentList(latestCommentMessageModelList: ArrayList<LatestCommentMessageModel>, loadingMore: Boolean) {
        // A load-more reply goes to addDataModel and any other reply goes to initMDatas; with no
        // adapter, both are skipped.
        if (loadingMore)
            adapter?.addDataModel(latestCommentMessageModelList)
        else
            adapter?.initMDatas(latestCommentMessageModelList)
    }
}
