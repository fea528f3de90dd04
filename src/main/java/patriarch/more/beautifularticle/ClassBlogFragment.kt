/*
 * Shows a class's blog entries in a paged, pull-to-refresh list, driven by a swipe layout and a
 * recycler view. When the view is created, a request for the first page is sent and a progress
 * dialog is shown. Refresh, load-more, scrolling to the bottom and certain EventBus events all go
 * through getData, which works out the paging range from how many items are already held. The
 * async response callback merges each page into mBlogListModels according to the isFirst,
 * isRefresh and isOver flags. It then hands the whole list to the adapter, closes the spinners and
 * dismisses the dialog.
 */
package patriarch.more.beautifularticle

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.gson.Gson
import com.eldevio.common.mvp.HttpUtil
import com.eldevio.common.mvp.data.HttpResultInfo
import com.eldevio.common.utils.ZLog
import com.eldevio.media.LocalFileBundle
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import patriarch.R
import patriarch.common.BaseApplication
import patriarch.common.BaseFragment
import patriarch.common.GlobalVariable
import patriarch.common.method.MindMethod
import patriarch.model.EventBusModel
import patriarch.more.beautifularticle.adapter.BlogAdapter
import patriarch.swipetoloadlibrary.OnLoadMoreListener
import patriarch.swipetoloadlibrary.OnRefreshListener
import patriarch.swipetoloadlibrary.SwipeToLoadLayout

/**
 * 功能：班级博客
 */
class ClassBlogFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener,
    View.OnClickListener {
    /**
     * 展示数据
     */
    private var mBlogListModels: ArrayList<BlogGroupModel>? = null
    /**
     * Both load directions are turned on and off here, through closeRefreshAndMore.
     */
    private var mSwipeToLoadLayout: SwipeToLoadLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var tvEmpty: TextView? = null
    private var blogAdapter: BlogAdapter? = null

    /**
     * The start and end values are only placeholders; getData recomputes them before every
     * request.
     */
    private var startNum = 1
    private var endNum = ONCE_LOAD

    /**
     * 是否没有更多数据了
     */
    private var isOver = false

    /**
     * 是否是第一次加载数据
     */
    private var isFirst = true

    /**
     * 是否是刷新
     */
    private var isRefresh = false
    private var pDialog: SweetAlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Registration is checked first because the view can be created again while the fragment
        // stays registered; EventBus rejects a second registration of the same subscriber.
        val view = inflater.inflate(
            R.layout.activity_class_blog, container,
            false
        )
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initViews(view)
        initSetListener()
        initData()
        return view
    }

    private fun initViews(view: View) {
        mRecyclerView = view.findViewById<View>(R.id.swipe_target) as RecyclerView
        mSwipeToLoadLayout = view.findViewById<View>(R.id.swipeToLoadLayout) as SwipeToLoadLayout
        tvEmpty = view.findViewById<View>(R.id.tv_swipe_empty) as TextView
    }

    private fun initSetListener() {
        mSwipeToLoadLayout!!.setOnRefreshListener(this)
        mSwipeToLoadLayout!!.setOnLoadMoreListener(this)
        // Loading more starts automatically once scrolling stops and the list can't move further
        // down, so the user doesn't have to drag past the end.
        mRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView, newState: Int
            ) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A direction of 1 asks whether the view can still scroll downward.
                    if (!ViewCompat.canScrollVertically(mRecyclerView, 1)) {
                        mSwipeToLoadLayout!!.setLoadingMore(true)
                    }
                }
            }
        })
    }

    private fun initData() {
        // The list must exist before getData runs, because getData reads its size.
        mBlogListModels = ArrayList<BlogGroupModel>()
        val context: Context = requireActivity()
        blogAdapter = BlogAdapter(context)
        mRecyclerView!!.setLayoutManager(LinearLayoutManager(activity))
        blogAdapter!!.setHasStableIds(true)
        mRecyclerView!!.setAdapter(blogAdapter)
        getData()
        // The request is asynchronous, so the dialog appears after it is sent; both response
        // callbacks dismiss it.
        showDialog()
    }

    private fun getData() {
        GlobalVariable.getGlobalVariable().getCurrentClassId()
        // Refresh, or an empty list, asks for 0..20. Otherwise the next page starts one past the
        // current size; with 20 items held, the range is 21..41.
        if (mBlogListModels!!.size > 0) {
            if (isRefresh) {
                startNum = 0
                endNum = ONCE_LOAD
            } else {
                startNum = mBlogListModels!!.size + 1
                endNum = startNum + ONCE_LOAD
            }
        } else {
            startNum = 0
            endNum = ONCE_LOAD
        }
        val getBlogUrl = MindMethod.getMyBlogList(
            GlobalVariable.getGlobalVariable().getCurrentUserId(),
            GlobalVariable.getGlobalVariable().getCurrentChildId(), startNum, endNum
        )
        getClassBlogList(getBlogUrl)
    }

    /**
     * isRefresh makes getData restart from 0, and it makes the callback replace the list instead
     * of appending to it.
     */
    override fun onRefresh() {
        isRefresh = true
        getData()
    }

    override fun onLoadMore() {
        isRefresh = false
        // isOver is set by the previous response, so load-more stops without a request once a
        // short page has arrived.
        if (isOver) {
            BaseApplication.showStringMsgToast("没有更多数据了")
            closeRefreshAndMore()
        } else {
            getData()
        }
    }

    /**
     * Spinners are stopped when the fragment pauses so they don't keep running while it is hidden.
     */
    override fun onPause() {
        super.onPause()
        closeRefreshAndMore()
    }

    private fun closeRefreshAndMore() {
        if (mSwipeToLoadLayout!!.isRefreshing()) {
            mSwipeToLoadLayout!!.setRefreshing(false)
        }
        if (mSwipeToLoadLayout!!.isLoadingMore()) {
            mSwipeToLoadLayout!!.setLoadingMore(false)
        }
    }

    private fun getClassBlogList(getBlogUrl: String) {
        val httpUtil = HttpUtil()
        httpUtil.sendSignGetAsyncRequest(getBlogUrl, object : RequestCallBack<String>() {
            override fun onSuccess(responseInfo: ResponseInfo<String>) {
                closeDialog()
                val response = responseInfo.result
                // Whitespace and control characters at both ends are stripped before parsing.
                val result = response.trim { it <= ' ' }
                ZLog.e("成长故事:$result")
                val httpResultModel = HttpResultInfo.strToHttpResultModel(result)
                // Only status 1 updates the list; any other status keeps the current items and
                // just shows a toast.
                if (httpResultModel.getResponseStatus() == 1) { //请求成功
                    // A TypeToken subclass is needed because a generic list type can't be passed
                    // to Gson as a plain class.
                    val modelList: ArrayList<BlogGroupModel>? =
                        Gson().fromJson<ArrayList<BlogGroupModel>?>(
                            httpResultModel.getData(), BlogGroupListTypeToken().type
                        )
                    // The first response and a refresh both clear the list and switch between the
                    // list and the empty text. A later load-more only appends, so an empty page
                    // leaves the current items on screen.
                    if (isFirst) {
                        isFirst = false
                        mBlogListModels?.clear()
                        if (modelList == null || modelList.isEmpty()) {
                            mSwipeToLoadLayout?.setVisibility(View.GONE)
                            tvEmpty?.setVisibility(View.VISIBLE)
                            tvEmpty?.setText("暂无数据")
                        } else {
                            mBlogListModels?.addAll(modelList)
                            mSwipeToLoadLayout?.setVisibility(View.VISIBLE)
                            tvEmpty?.setVisibility(View.GONE)
                        }
                    } else {
                        if (isRefresh) {
                            mBlogListModels?.clear()
                            if (modelList == null || modelList.isEmpty()) {
                                mSwipeToLoadLayout?.setVisibility(View.GONE)
                                tvEmpty?.setVisibility(View.VISIBLE)
                                tvEmpty?.setText("暂无数据")
                            } else {
                                mBlogListModels?.addAll(modelList)
                                mSwipeToLoadLayout?.setVisibility(View.VISIBLE)
                                tvEmpty?.setVisibility(View.GONE)
                            }
                        } else {
                            if (modelList != null && !modelList.isEmpty()) {
                                mBlogListModels?.addAll(modelList)
                            }
                        }
                    }
                    // The adapter always receives the whole accumulated list, not just the new
                    // page.
                    blogAdapter!!.initMDatas(mBlogListModels)
                    // A page shorter than ONCE_LOAD marks the end: with 13 items, isOver becomes
                    // true. A full page, or a null list, sets it to false.
                    if (modelList != null && modelList.size < ONCE_LOAD) {
                        isOver = true
                    } else {
                        isOver = false
                    }
                } else { //请求失败
                    BaseApplication.showStringMsgToast("加载数据失败")
                }
                // Spinners are stopped on every success path, including a failure status, so the
                // layout never stays stuck loading.
                closeRefreshAndMore()
            }

            override fun onFailure(error: HttpException, msg: String) {
                BaseApplication.showErrorNetworkToast()
                closeRefreshAndMore()
                closeDialog()
            }
        })
    }

    /**
     * The dialog is built once and then shown again on later calls.
     */
    private fun showDialog() {
        if (pDialog == null) {
            pDialog = SweetAlertDialog(
                requireContext(),
                SweetAlertDialog.PROGRESS_TYPE
            )
            pDialog!!.getProgressHelper().setBarColor(Color.parseColor("#5ac56c"))
            pDialog!!.setContentText("正在加载...")
            pDialog!!.setCanceledOnTouchOutside(false)
        }
        pDialog!!.show()
    }

    private fun closeDialog() {
        if ((pDialog != null)) {
            if (pDialog != null) {
                pDialog!!.dismiss()
            }
        }
    }

    /**
     * Unregistering here matches the registration in onCreateView, so no events arrive after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        closeDialog()
    }

    /**
     * Runs on the main thread because it touches the list state and starts a request. Only event
     * types 17, 18 and 19 trigger a reload from the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusModel(model: EventBusModel) {
        if (19 == model.getType() ||
            18 == model.getType() ||
            17 == model.getType()
        ) {
            isRefresh = true
            getData()
        }
    }

    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.ll_edit -> {
                // Opens a local file picker that is limited to 30 selections and then hands off to
                // the edit activity named by the intent action.
                val builder = LocalFileBundle.LocalFileBundleBuilder()
                builder.setContext(activity)
                builder.setLoaderType(0)
                builder.setIntentAction("patriarch.pictorial_notes.EditMindActivity")
                builder.setSelFileNum(30) //选中的最大数量
                val bundle = builder.build()
                bundle.start()
            }
        }
    }

    companion object {
        /**
         * 设置一次加载的条数
         */
        private const val ONCE_LOAD = 20
    }
}
