/*
 * Shows recommended courses for the current class, with a search box, a time-sort popup and
 * pull-to-refresh. Every load goes through getResource, which always asks the presenter for page 1
 * with 20 items and loadingMore false. Each response therefore replaces the whole list in
 * getRecommendCourseList instead of appending. orderType keeps the last chosen sort so that
 * refresh and search reuse it, while the search key is read fresh from the edit text on each call.
 * The presenter is attached to this fragment as soon as it is created, so its responses come back
 * here.
 */
package patriarch.parentswork.widget.child.epidemic.child.recommend_course

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.mvp.MVPBaseFragment
import com.eldevio.common.utils.DisplayUtils
import com.eldevio.common.widget.MenuPopWindow
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.parentswork.widget.child.RecommendCourseAdapter
import patriarch.parentswork.widget.child.epidemic.child.recommend_course.mvp.persenter.IRecommendCourseContract
import patriarch.parentswork.widget.child.epidemic.child.recommend_course.mvp.persenter.RecommendCoursePresenter
import patriarch.parentswork.widget.child.model.CourseListModel

class RecommendCourseFragment :
    MVPBaseFragment<IRecommendCourseContract.IRecommendCourseView, RecommendCoursePresenter>(),
    IRecommendCourseContract.IRecommendCourseView, View.OnClickListener {

    private lateinit var recyclerViewSet: RecyclerView

    /**
     * 分页布局
     */
    private lateinit var smartRefreshLayout: SmartRefreshLayout

    private lateinit var editTextSearch: EditText

    private lateinit var tvSort: TextView

    /**
     * Sort order sent with every request: 0 for the "时间正序" menu label, 1 for "时间倒序". It starts at
     * 1, which matches the default that initData uses.
     */
    private var orderType = 1

    /**
     * Rebuilt on each tap of the sort label, and dismissed and cleared in onDestroy.
     */
    private var menuPopWindow: MenuPopWindow? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_recommend_course, container, false)
        initView(view)
        initData()
        return view
    }

    private fun initData() {
        // The first load uses an empty key and the default order 1.
        getResource("")
    }

    private lateinit var adapter: RecommendCourseAdapter

    private fun initView(view: View) {
        smartRefreshLayout = view.findViewById(R.id.smart_layout)
        recyclerViewSet = view.findViewById(R.id.recycler_view_set)
        editTextSearch = view.findViewById(R.id.edit_search)
        tvSort = view.findViewById(R.id.tv_sort)

        tvSort.setOnClickListener(this)

        smartRefreshLayout.setEnableRefresh(true)
        // Only pull-to-refresh is enabled, so the empty onLoadMore has no effect and paging beyond
        // the first 20 items does not happen.
        smartRefreshLayout.setEnableLoadMore(false) //是否启用上拉加载功能
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh indicator is closed before the request is sent, so it does not wait
                // for the data.
                smartRefreshLayout.finishRefresh()
                getResource(editTextSearch.text.toString(), orderType)
            }
        })
        adapter = RecommendCourseAdapter(requireContext())
        recyclerViewSet.layoutManager = LinearLayoutManager(activity)
        recyclerViewSet.adapter = adapter
        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (null == s) {
                    return
                }
                val coursePlatformName = s.toString()
                // Typing alone never searches. Only clearing the box reloads the unfiltered list;
                // non-empty text waits for the keyboard search action.
                if (coursePlatformName.isEmpty()) {
                    getResource(coursePlatformName, orderType)
                }
            }
        })
        // The check reads the EditText's configured imeOptions, not the action id passed in.
        // Returning false leaves the event unconsumed, so default editor handling still runs.
        editTextSearch.setOnEditorActionListener { textView, _, _ ->
            if (textView != null && textView.imeOptions == EditorInfo.IME_ACTION_SEARCH) {
                getResource(textView.text.toString(), orderType)
            }
            false
        }
    }

    override fun getRecommendCourseList(
        courseListModelSet: ArrayList<CourseListModel>?,
        loadingMore: Boolean
    ) {
        // A null result is ignored and the current items stay on screen.
        if (null == courseListModelSet) {
            return
        }
        // getResource always passes false here, so in practice the list is cleared and refilled.
        if (loadingMore) {
            adapter?.addDataModel(courseListModelSet)
        } else {
            adapter?.deleteMDatas()
            adapter?.initMDatas(courseListModelSet)
        }
    }

    /**
     * Apart from the key and order, the arguments are fixed: the current class id, the constants 1
     * and 1, page 1, page size 20, and loadingMore false.
     */
    private fun getResource(searchKey: String, orderType:Int = 1) {
        mPresenter.getRecommendCourseList(
            GlobalVariable.getGlobalVariable().currentClassId,
            1,
            searchKey,
            orderType,
            1,
            1,
            20,
            false
        )
    }

    /**
     * These loading and error callbacks do nothing, so this fragment shows no progress indicator
     * and no failure message.
     */
    override fun showLoadingProgressDialog() {
    }

    override fun showLoadingProgressDialog(progress: String?) {
    }

    override fun hideLoadingProgressDialog() {
    }

    override fun onError(errorMsg: String?) {
    }

    /**
     * The view is attached right away so that the presenter's callbacks can reach this fragment.
     */
    override fun createPresenter(): RecommendCoursePresenter {
        val recommendCoursePresenter = RecommendCoursePresenter(requireContext())
        recommendCoursePresenter.attachView(this)
        return recommendCoursePresenter
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != menuPopWindow) {
            menuPopWindow!!.dismiss()
            menuPopWindow = null
        }
    }

    override fun onClick(v: View?) {
        if (null == v) {
            return
        }
        when (v.id) {
            R.id.tv_sort -> {
                // A second tap while the popup is showing only closes it, instead of stacking a
                // new one.
                if (null != menuPopWindow) {
                    if (menuPopWindow!!.isShowing) {
                        menuPopWindow!!.dismiss()
                        return
                    }
                }
                // The popup size is converted from 90 by 190 dp into pixels for the current
                // screen.
                val popup_width = DisplayUtils.dp2px(activity, 90f)
                val popup_height = DisplayUtils.dp2px(activity, 190f)
                // The callback receives the label of the chosen menu item, applies it, then closes
                // the popup.
                menuPopWindow = MenuPopWindow(context, activity, {
                    orderTypePost(it)
                    menuPopWindow?.dismiss()
                }, popup_width, popup_height, *arrayOf("时间正序", "时间倒序"))
                menuPopWindow!!.showNougatApp(v, v, 30)
            }

            else -> {
            }
        }
    }

    /**
     * Example: choosing "时间正序" reloads with the current search text and order 0, stores 0 for
     * later refreshes, and updates the label. A label that matches neither branch changes nothing.
     */
    private fun orderTypePost(messageType: String) {
        if ("时间正序" == messageType) {
            getResource(editTextSearch.text.toString(), 0)
            orderType = 0
            tvSort.text = "时间正序"
        } else if ("时间倒序" == messageType) {
            getResource(editTextSearch.text.toString(), 1)
            orderType = 1
            tvSort.text = "时间倒序"
        }
    }
}
