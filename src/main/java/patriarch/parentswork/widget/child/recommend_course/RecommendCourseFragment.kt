/*
 * Shows a refreshable list of recommended courses for the current class, filtered by a search box
 * and ordered by a sort popup. Every trigger (first view creation, pull-to-refresh, each text
 * edit, the search key and a sort choice) goes through getResource, which asks the presenter for
 * the list. The presenter answers through getRecommendCourseList, which replaces or appends the
 * adapter's items. The orderType field is the shared sort state: orderTypePost updates it, and the
 * refresh and search paths read it.
 */
package patriarch.parentswork.widget.child.recommend_course

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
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
import com.eldevio.common.ItemClickListener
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

class RecommendCourseFragment : MVPBaseFragment<IRecommendCourseContract.IRecommendCourseView, RecommendCoursePresenter>(), IRecommendCourseContract.IRecommendCourseView, View.OnClickListener {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerViewSet: RecyclerView
    private lateinit var adapter: RecommendCourseAdapter
    private lateinit var editTextSearch: EditText
    private var menuPopWindow: MenuPopWindow? = null
    private lateinit var tvSort: TextView
    /**
     * Also the default of getResource's orderType parameter, so the first load in initData matches
     * this initial value.
     */
    private var orderType = 1 //倒序 1------------正序 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_recommend_course, container, false)
        // initView must run first, because the adapter it creates has to exist before any result
        // can reach getRecommendCourseList.
        initView(view)
        initData()
        return view
    }

    private fun initData() {
        getResource("")
    }

    private fun initView(view: View) {
        smartRefreshLayout = view.findViewById(R.id.smart_layout)
        recyclerViewSet = view.findViewById(R.id.recycler_view_set)
        editTextSearch = view.findViewById(R.id.edit_search)
        tvSort = view.findViewById(R.id.tv_sort)
        tvSort.setOnClickListener(this)
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh indicator is closed right away, before the request is made, rather
                // than when results arrive.
                smartRefreshLayout.finishRefresh()
                getResource(editTextSearch.text.toString(), orderType)
            }

            // Load more is switched off above, so no further pages are requested from here.
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }
        })
        adapter = RecommendCourseAdapter(requireContext())
        recyclerViewSet.setLayoutManager(LinearLayoutManager(activity))
        recyclerViewSet.setAdapter(adapter)

        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable ends the callback without a request; otherwise every edit,
                // including clearing the field, reloads the list with the current sort.
                val searchKey = s?.toString() ?: return
                if (!TextUtils.isEmpty(searchKey)) {
                    getResource(searchKey, orderType)
                } else {
                    getResource("", orderType)
                }
            }
        })

        // Searches when the field's configured imeOptions is the search action, without checking
        // actionId; returning false lets the default editor handling go on.
        editTextSearch.setOnEditorActionListener { v, actionId, event ->
            if (v != null) {
                if (v.imeOptions == EditorInfo.IME_ACTION_SEARCH) {
                    getResource(v.text.toString(), orderType)
                }
            }
            false
        }
    }

    /**
     * 获取资源
     * searchKey 搜索关键字
     */
    private fun getResource(searchKey: String, orderType: Int = 1) {
        // Apart from the class id, the key and the sort, every argument is a fixed value, so
        // repeated calls ask for the same slice of results and never move on to later ones.
        mPresenter.getRecommendCourseList(
            GlobalVariable.getGlobalVariable().getCurrentClassId(),
            1,
            searchKey,
            orderType,
            0,
            1,
            20,
            false
        )
    }

    override fun getRecommendCourseList(
        courseListModelSet: ArrayList<CourseListModel>?,
        loadingMore: Boolean
    ) {
        // A null result is dropped, and the list keeps what it already shows.
        if (courseListModelSet == null) return
        if (loadingMore) {
            adapter.addDataModel(courseListModelSet)
        } else {
            // Clearing first makes a new search or sort replace the old items instead of piling
            // onto them.
            adapter.deleteMDatas()
            adapter.initMDatas(courseListModelSet)
        }
    }

    override fun createPresenter(): RecommendCoursePresenter {
        val presenter = RecommendCoursePresenter(requireContext())
        // The view is attached here, before the presenter is handed back, so its callbacks have a
        // target.
        presenter.attachView(this)
        return presenter
    }

    override fun showLoadingProgressDialog() {

    }

    override fun showLoadingProgressDialog(progress: String?) {

    }

    override fun hideLoadingProgressDialog() {

    }

    override fun onError(errorMsg: String?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a popup that may still be open so its window does not outlive the fragment.
        if (menuPopWindow != null) {
            menuPopWindow!!.dismiss()
            menuPopWindow = null
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tv_sort -> {
                    // Tapping the sort label while the popup is open only closes it; otherwise a
                    // fresh popup is built on each tap.
                    if (menuPopWindow != null && menuPopWindow!!.isShowing) {
                        menuPopWindow!!.dismiss()
                        return
                    }
                    menuPopWindow = MenuPopWindow(
                        context,
                        activity,
                        object : ItemClickListener<String> {
                            override fun itemClick(stringId: String?) {
                                // The tapped label string is passed on and matched against the
                                // same two labels in orderTypePost.
                                orderTypePost(stringId)
                                menuPopWindow?.dismiss()
                            }
                        },
                        DisplayUtils.dp2px(activity, 90f),
                        DisplayUtils.dp2px(activity, 190f),
                        *arrayOf("时间正序", "时间倒序")
                    )
                    menuPopWindow?.showNougatApp(v, v, 30)
                }
            }
        }
    }

    private fun orderTypePost(orderType: String?) {
        // Matching is on the exact label text, so null or any other string changes nothing. The
        // request is sent with the new value before the field is updated; the field then serves
        // later refreshes and searches.
        if (orderType.equals("时间正序")) {
            getResource(editTextSearch.text.toString(), 0)
            this.orderType = 0
            tvSort.setText("时间正序")
        } else if (orderType.equals("时间倒序")) {
            getResource(editTextSearch.text.toString(), 1)
            this.orderType = 1
            tvSort.setText("时间倒序")
        }
    }
}
