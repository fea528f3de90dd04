/*
 * Declares the view and presenter interfaces for the article comment list and comment detail
 * screens, which the two presenters implement. Each presenter call starts a request, and its
 * outcome arrives later through the view method of the same name.
 */
package patriarch.article.mvp.presenter

import com.eldevio.common.mvp.view.IBaseLoadingView
import patriarch.article.mvp.model.ArticleCommentDetailModel
import patriarch.article.mvp.model.LatestCommentMessageModel
import patriarch.model.AddNewsCommentModel

interface IArticleContract {

    interface IArticleCommentListView : IBaseLoadingView {

        fun getLatestArticleCommentList(latestCommentMessageModelList: ArrayList<LatestCommentMessageModel>,
                                        loadingMore : Boolean)
    }

    interface IArticleCommentListPresenter {

        /**
         * Implementations inherit these defaults, so a call that passes only userId asks for a
         * page of 20 with isLoadingMore false.
         */
        fun getLatestArticleCommentList(userId : String,
                                        startDate : String = "",
                                        onePageNum: Int = 20,
                                        isLoadingMore : Boolean = false)
    }


    /*评论详情*/
    interface IArticleCommentDetailView : IBaseLoadingView {

        fun getArticleCommentDetail(articleCommentDetailModel: ArticleCommentDetailModel)

        /**
         * result is true only when the server answered exactly "true".
         */
        fun postAddNewsComment(result : Boolean)

        /**
         * commentId may be null because the presenter passes its own nullable id through
         * unchanged.
         */
        fun postDelNewsComment(result : Boolean,
                               commentId:String?)

        fun postAddNewsCommentGood(result: Boolean, commentId: String?)
    }

    interface IArticleCommentDetailPresenter {

        fun getArticleCommentDetail(articleId :String,
                                    commentId : String,
                                    userId : String)

        fun postAddNewsComment(model: AddNewsCommentModel)

        fun postDelNewsComment(id : String?)

        fun postAddNewsCommentGood(userId: String?,
                                   commentId: String?)
    }
}
