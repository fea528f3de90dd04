/*
 * Fetches one article comment's detail and sends add, delete and like requests for comments,
 * reporting each outcome to the attached IArticleCommentDetailView. Every method builds its URL
 * with ArticleUrlMethod and returns without any request when no view is attached. Otherwise it
 * calls mIIOModel with an XRequestCallBack whose onXSuccess passes the result to the view method
 * of the same name.
 */
package patriarch.article.mvp.presenter

import android.content.Context
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import patriarch.article.mvp.ArticleUrlMethod
import patriarch.article.mvp.model.ArticleCommentDetailModel
import patriarch.model.AddNewsCommentModel

class ArticleCommentDetailPresenter(context: Context) :
    BasePresenter<IArticleContract.IArticleCommentDetailView>(context), IArticleContract.IArticleCommentDetailPresenter {
    override fun getArticleCommentDetail(articleId: String, commentId: String, userId: String) {
        val url = ArticleUrlMethod.getArticleCommentDetail(articleId, commentId, userId)
        if (attachView == null) return
        mIIOModel.getNetRequest(url, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                val result = mGson.fromJson(data, ArticleCommentDetailModel::class.java)
                attachView.getArticleCommentDetail(result)
            }
        })
    }

    override fun postAddNewsComment(model: AddNewsCommentModel) {
        val url = ArticleUrlMethod.postAddNewsComment()
        if (attachView == null) return
        // The model is serialized with mGson and sent as the JSON body, while delete and like
        // below carry their data only in the URL.
        mIIOModel.postNetJsonRequest(url, mGson.toJson(model), object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // Only an exact body of "true" counts as success, so "True", "1" or a null body
                // all give false.
                attachView.postAddNewsComment(data == "true")
            }
        })
    }

    override fun postDelNewsComment(id: String?) {
        val url = ArticleUrlMethod.postDelNewsComment(id)
        if (attachView == null) return
        mIIOModel.postNetNoJsonRequest(url, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // The id is echoed back so the view can tell which comment the delete result
                // belongs to.
                attachView.postDelNewsComment(data == "true", id)
            }
        })
    }

    override fun postAddNewsCommentGood(userId: String?, commentId: String?) {
        val url = ArticleUrlMethod.postAddNewsCommentGood(userId, commentId)
        if (attachView == null) return
        mIIOModel.postNetNoJsonRequest(url, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                attachView.postAddNewsCommentGood(data == "true", commentId)
            }
        })
    }
}
