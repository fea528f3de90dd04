/*
 * Presenter that turns the view's requests for picture books, courses, resources, comments, likes
 * and recommendations into HTTP calls through the model inherited from BasePresenter, then hands
 * the parsed results back to the stored view. Each method first builds a URL from
 * CheckInOutDutyMethod or HomePageMethod, plus a Gson JSON body for the JSON posts, and stops
 * silently if that is empty. The fetch methods and the two comment-ID posts show a loading dialog
 * in onStart, hide it on success before using the reply, and report failures through onError. The
 * like and article-recommend posts override only success and reduce the reply to whether it equals
 * "true".
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.persenter

import android.content.Context
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.lidroid.xutils.exception.HttpException
import java.lang.ref.WeakReference
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod
import patriarch.common.method.HomePageMethod
import patriarch.notice.mvp.data.XRequestCallBack
import patriarch.notice.mvp.presenter.BasePresenter
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.AddCommentV4Model
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.AddGoodV4Entity
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.CommentV4Model
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.CourseInfoModelDetail
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.CourseUseMode
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookResourceInfoModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawbookListModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.ResourceDetailModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.view.TeacherResourcesView

/**
 * 推荐图书
 */
class TeacherResourcesPresenter(val context: Context, iTeacherResourcesView: TeacherResourcesView?) : BasePresenter(context), ITeachingResourcesPresenter {

  /**
   * Nullable view that receives every result; every call site uses ?., so with a null view the
   * requests still run but their results and errors are dropped.
   */
  private val iTeacherResourcesView: TeacherResourcesView?

  init {
    this.iTeacherResourcesView = WeakReference <TeacherResourcesView>(iTeacherResourcesView).get()
  }

  /**
   * 获得绘本详情

   * @param userId   操作人ID
   * *
   * @param bookId 绘本ID
   */
  override fun getSingleDrawbook(userId: String, bookId: String) {
    val rul: String? = CheckInOutDutyMethod.getSingleDrawbook(userId, bookId)
    // A null or empty URL means no request is sent and the view gets no callback at all, not even
    // onError, so the loading dialog never appears.
    if (TextUtils.isEmpty(rul)) {
      return
    }

    // The base callback runs onStart, then either onXSuccess or onFailure; in this presenter the
    // dialog shown in onStart is hidden only in onXSuccess.
    mIIOModel?.getNetRequest(rul, object : XRequestCallBack() {
      override fun onStart() {
        super.onStart()
        iTeacherResourcesView?.showLoadingProgressDialog()
      }

      override fun onXSuccess(data: String) {
        // The dialog is hidden before parsing, so it is already gone even if the reply cannot be
        // parsed.
        iTeacherResourcesView?.hideLoadingProgressDialog()

        // No parsing error is caught here, so malformed JSON raises out of onXSuccess and the
        // view's getSingleDrawbook is not called.
        val list = mGson.fromJson<DrawbookListModel>(data, object : TypeToken<DrawbookListModel>() {

        }.type)
        iTeacherResourcesView?.getSingleDrawbook(list)
      }

      override fun onFailure(error: HttpException?, msg: String?) {
        // super.onFailure runs before the view is told; msg may be null and is forwarded as is.
        super.onFailure(error, msg)
        iTeacherResourcesView?.onError(msg)
      }
    }
    )
  }

  /** 获取课程信息

   * @param courseId  课程ID
   * *
   * @param userId 用户ID
   */
  override fun getCourseInfo(courseId: String, userId: String) {
    val rul: String? = CheckInOutDutyMethod.getCourseInfo(courseId, userId)
    if (TextUtils.isEmpty(rul)) {
      return
    }
    // Same show, hide and onError flow as getSingleDrawbook, differing only in the URL builder and
    // the parsed CourseInfoModelDetail.
    mIIOModel?.getNetRequest(rul, object : XRequestCallBack() {
      override fun onStart() {
        super.onStart()
        iTeacherResourcesView?.showLoadingProgressDialog()
      }

      override fun onXSuccess(data: String) {
        iTeacherResourcesView?.hideLoadingProgressDialog()

        val courseInfoModelDetail = mGson.fromJson<CourseInfoModelDetail>(data, object : TypeToken<CourseInfoModelDetail>() {

        }.type)
        iTeacherResourcesView?.getCourseInfo(courseInfoModelDetail)
      }

      override fun onFailure(error: HttpException?, msg: String?) {
        super.onFailure(error, msg)
        iTeacherResourcesView?.onError(msg)
      }
    }
    )
  }

  /**
   * 获取课程的使用情况

   * @param courseId  课程的ID
   */
  override fun getCourseUsage(courseId: String) {
    val url: String? = CheckInOutDutyMethod.getCourseUsage(courseId)
    if (TextUtils.isEmpty(url)) {
      return
    }
    // Same flow again, with the reply parsed as CourseUseMode and passed to getCourseUsage.
    mIIOModel?.getNetRequest(url, object : XRequestCallBack() {
      override fun onStart() {
        super.onStart()
        iTeacherResourcesView?.showLoadingProgressDialog()
      }

      override fun onXSuccess(data: String) {
        iTeacherResourcesView?.hideLoadingProgressDialog()
        val courseUsageModel = mGson.fromJson<CourseUseMode>(data, object : TypeToken<CourseUseMode>() {}.type)
        iTeacherResourcesView?.getCourseUsage(courseUsageModel)
      }

      override fun onFailure(error: HttpException?, msg: String?) {
        super.onFailure(error, msg)
        iTeacherResourcesView?.onError(msg)
      }
    }
    )
  }

  /**
   * 获取评论列表

   * @param objectId 对象ID
   * *
   * @param userId 用户ID
   * *
   * @param lastId lastId是这一页的最后一条数据的ID
   * *
   * @param orderType 排序类型

   * *
   * @param onePageNum 一页显示 条目个数
   */
  override fun getCommentList(objectId: String, userId: String, orderType: Int, lastId: String, onePageNum: Int) {
    // The sort type, the last-seen ID and the page size all go into the URL; the next page is
    // found from lastId, not from a page number.
    val url: String? = CheckInOutDutyMethod.getCommentList(objectId, userId, orderType, lastId, onePageNum)
    if (TextUtils.isEmpty(url)) {
      return
    }
    mIIOModel?.getNetRequest(url, object : XRequestCallBack() {
      override fun onStart() {
        super.onStart()
        iTeacherResourcesView?.showLoadingProgressDialog()
      }

      override fun onXSuccess(data: String) {
        iTeacherResourcesView?.hideLoadingProgressDialog()

        // The token asks for List<CommentV4Model>, so Gson builds an ArrayList, which fits the
        // MutableList declared here; a reply of [] gives an empty list, not null.
        val list = mGson.fromJson<MutableList<CommentV4Model>>(data, object : TypeToken<List<CommentV4Model>>() {
        }.type)
        iTeacherResourcesView?.getCommentList(list)
      }

      override fun onFailure(error: HttpException?, msg: String?) {
        super.onFailure(error, msg)
        iTeacherResourcesView?.onError(msg)
      }
    })
  }

  /**
   * 点赞

   * @param data 点赞实体类
   */
  override fun addGood(data: AddGoodV4Entity) {
    // The entity is serialized before the URL is built; isTextsIsEmpty checks both, and when it
    // reports empty the like is dropped with no request and no callback.
    val json: String? = mGson.toJson(data)
    val url: String? = HomePageMethod.addGood()
    if (isTextsIsEmpty(json, url)) {
      return
    }
    // Built with context and overriding only onXSuccess, so no loading dialog is shown and
    // failures never reach the view's onError.
    mIIOModel.postNetJsonRequest(url, json, object : XRequestCallBack(context) {

      override fun onXSuccess(data: String) {
        // The reply counts as success only if it is exactly the text true: true gives true, while
        // True, 1 or a quoted "true" give false.
        iTeacherResourcesView?.addGood(data.equals("true"))
      }
    })
  }

  /** 取消点赞

   * @param model 点赞实体类
   */
  override fun delGood(model: AddGoodV4Entity) {

    val data: String? = mGson.toJson(model)
    val url: String? = CheckInOutDutyMethod.delGood()
    if (isTextsIsEmpty(data, url)) {
      return
    }

    // Inside this callback, data is the server reply; it shadows the JSON body of the same name
    // built above.
    mIIOModel.postNetJsonRequest(url, data, object : XRequestCallBack(context) {
      override fun onXSuccess(data: String) {
        iTeacherResourcesView?.delGood(data.equals("true"))
      }
    })
  }

  /**
   * 获得资源详情

   * @param resourceId 资源ID
   */
  override fun getResourceDetail(resourceId: String) {
    val url: String? = CheckInOutDutyMethod.getResourceDetailResource(resourceId)
    if (TextUtils.isEmpty(url)) {
      return
    }

    // Same show, hide and onError flow, with the reply parsed as ResourceDetailModel.
    mIIOModel?.getNetRequest(url, object : XRequestCallBack() {
      override fun onStart() {
        super.onStart()
        iTeacherResourcesView?.showLoadingProgressDialog()
      }

      override fun onXSuccess(data: String) {
        iTeacherResourcesView?.hideLoadingProgressDialog()
        val resourceDetailModel = mGson.fromJson<ResourceDetailModel>(data, object : TypeToken<ResourceDetailModel>() {
        }.type)
        iTeacherResourcesView?.getResourceDetail(resourceDetailModel)
      }

      override fun onFailure(error: HttpException?, msg: String?) {
        super.onFailure(error, msg)
        iTeacherResourcesView?.onError(msg)
      }
    })
  }

  /**
   * 获得绘本详情

   * @param resourceId 资源ID
   */
  override fun getDrawBookDetail(resourceId: String) {
    val url: String? = CheckInOutDutyMethod.getDrawBookResourceInfo(resourceId)
    if (TextUtils.isEmpty(url)) {
      return
    }

    // Same flow, with the reply parsed as DrawBookResourceInfoModel and passed to
    // getDrawBookDetail.
    mIIOModel?.getNetRequest(url, object : XRequestCallBack() {
      override fun onStart() {
        super.onStart()
        iTeacherResourcesView?.showLoadingProgressDialog()
      }

      override fun onXSuccess(data: String) {
        iTeacherResourcesView?.hideLoadingProgressDialog()

        val drawBookResourceInfoModel = mGson.fromJson<DrawBookResourceInfoModel>(data, object : TypeToken<DrawBookResourceInfoModel>() {

        }.type)
        iTeacherResourcesView?.getDrawBookDetail(drawBookResourceInfoModel)
      }

      override fun onFailure(error: HttpException?, msg: String?) {
        super.onFailure(error, msg)
        iTeacherResourcesView?.onError(msg)
      }
    })
  }

  /**
   * 推荐文章

   * @param data 文章实体
   */
  override fun recommendArticle(data: AddCommentV4Model) {
    val json: String? = mGson.toJson(data)
    val url: String? = CheckInOutDutyMethod.recommendResource()
    if (isTextsIsEmpty(json, url)) {
      return
    }
    // Unlike addGood and delGood, this callback is made without context; like them, it overrides
    // only success, so failures are not forwarded to onError.
    mIIOModel.postNetJsonRequest(url, json, object : XRequestCallBack() {

      override fun onXSuccess(data: String) {
        iTeacherResourcesView?.isRecommend(data.equals("true"))
      }
    })
  }

  override fun delRecommend(commentId: String, userId: String, isOneCommentLevel: Boolean) {
    // Both IDs travel in the URL itself, so postNetNoJsonRequest is used and no JSON body is sent.
    val url: String? = CheckInOutDutyMethod.delRecommendResource(commentId, userId)
    if (TextUtils.isEmpty(url)) {
      return
    }
    mIIOModel?.postNetNoJsonRequest(url, object : XRequestCallBack() {
      override fun onStart() {
        super.onStart()
        iTeacherResourcesView?.showLoadingProgressDialog()
      }

      override fun onXSuccess(data: String) {
        iTeacherResourcesView?.hideLoadingProgressDialog()
        // userId and isOneCommentLevel are not read from the reply; they are handed back unchanged
        // with the result, letting the view match it to the comment it acted on.
        iTeacherResourcesView?.delRecommend(data.equals("true"), userId, isOneCommentLevel)
      }

      override fun onFailure(error: HttpException?, msg: String?) {
        super.onFailure(error, msg)
        iTeacherResourcesView?.onError(msg)
      }
    })
  }

  override fun recommendGood(commentId: String, userId: String) {
    val url: String? = CheckInOutDutyMethod.recommendGoodResource(commentId, userId)
    if (TextUtils.isEmpty(url)) {
      return
    }
    mIIOModel?.postNetNoJsonRequest(url, object : XRequestCallBack() {
      override fun onStart() {
        super.onStart()
        iTeacherResourcesView?.showLoadingProgressDialog()
      }

      override fun onXSuccess(data: String) {
        iTeacherResourcesView?.hideLoadingProgressDialog()
        // commentId is echoed with the true or false outcome, so the view receives which comment
        // the result refers to.
        iTeacherResourcesView?.recommendClick(data.equals("true"), commentId)
      }

      override fun onFailure(error: HttpException?, msg: String?) {
        super.onFailure(error, msg)
        iTeacherResourcesView?.onError(msg)
      }
    })

  }
}
