/*
 * Fetches a user's latest comment messages one page at a time and passes the parsed list to the
 * attached IArticleCommentListView, skipping the request when no view is attached.
 */
package patriarch.article.mvp.presenter

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import patriarch.article.mvp.ArticleUrlMethod
import patriarch.article.mvp.model.LatestCommentMessageModel
import java.lang.reflect.Type

class ArticleCommentListPresenter(context: Context) :
    BasePresenter<IArticleContract.IArticleCommentListView>(context), IArticleContract.IArticleCommentListPresenter {
    /**
     * isLoadingMore is not part of the URL and is only handed back to the view with the result.
     */
    override fun getLatestArticleCommentList(userId: String, startDate: String, onePageNum: Int, isLoadingMore: Boolean) {
        val url = ArticleUrlMethod.getLatestArticleCommentList(userId, startDate, onePageNum)
        if (attachView == null) return
        mIIOModel.getNetRequest(url, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // A TypeToken keeps the list's element type, which ArrayList::class alone would
                // lose, so mGson builds LatestCommentMessageModel items.
                val listType: Type = object : TypeToken<ArrayList<LatestCommentMessageModel>>() {}.type
                val result: ArrayList<LatestCommentMessageModel> = mGson.fromJson(data, listType)
                attachView.getLatestArticleCommentList(result, isLoadingMore)
            }
        })
    }
}
