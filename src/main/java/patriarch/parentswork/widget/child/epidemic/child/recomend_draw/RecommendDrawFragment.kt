/*
 * Shows school picture books in a two-column grid. The list reloads when the view is created, on
 * pull to refresh, when the search box is emptied, on a search action, and after a sort order is
 * picked from a popup menu. Every reload goes through getResource, which asks for page 1 with
 * loadingMore false, so the presenter's callback getSchoolDrawBook replaces the adapter contents.
 * The chosen sort is kept in orderType and reused by the refresh, search and clear paths;
 * load-more is switched off.
 */
package patriarch.parentswork.widget.child.epidemic.child.recomend_draw

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.mvp.MVPBaseFragment
import com.eldevio.common.mvp.view.IBaseLoadingView
import com.eldevio.common.utils.DisplayUtils
import com.eldevio.common.widget.MenuPopWindow
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.parentswork.widget.child.epidemic.child.recomend_draw.mvp.persenter.IRecommendDrawContract
import patriarch.parentswork.widget.child.epidemic.child.recomend_draw.mvp.persenter.RecommendDrawPresenter
import patriarch.parentswork.widget.child.recommend_draw.RecommendDrawAdapter
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookModel

/**
 * 推荐绘本
 */
class RecommendDrawFragment : MVPBaseFragment<IRecommendDrawContract.IRecommendDrawView, RecommendDrawPresenter>()
    , IRecommendDrawContract.IRecommendDrawView, View.OnClickListener {


    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerViewSet: RecyclerView
    private lateinit var editTextSearch: EditText
    private lateinit var adapter: RecommendDrawAdapter
    private var menuPopWindow: MenuPopWindow? = null
    private lateinit var tvSort: TextView
    /**
     * The initial load relies on getResource's default of 1, which matches this starting value.
     */
    private var orderType = 1 // 0:时间正序,1:时间倒叙(默认)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_recommend_draw, container, false)

        // initView runs first so the adapter and views are set before any result reaches
        // getSchoolDrawBook.
        initView(view)
        initData()
        return view
    }

    private fun initData() {
        // First load: empty search key and the default order 1, newest first.
        getResource("")
    }

    private fun initView(view: View) {

        smartRefreshLayout = view.findViewById(R.id.smart_layout)
        recyclerViewSet = view.findViewById(R.id.recycler_view_set)
        editTextSearch = view.findViewById(R.id.edit_search)
        tvSort = view.findViewById(R.id.tv_sort)

        tvSort.setOnClickListener(this)

        smartRefreshLayout.setEnableRefresh(true)
        // Only page 1 is ever requested, and onLoadMore below does nothing.
        smartRefreshLayout.setEnableLoadMore(false)


        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh indicator closes at once rather than when the response arrives.
                smartRefreshLayout.finishRefresh()
                getResource(editTextSearch.text.toString(), orderType)
            }
        })

        adapter = RecommendDrawAdapter(requireContext())
        recyclerViewSet.layoutManager = GridLayoutManager(activity, 2)
        recyclerViewSet.adapter = adapter

        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Typing text triggers no request; only emptying the box does, which restores the
            // unfiltered list with the current sort.
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                val content = s.toString()
                if (content.isEmpty()) {
                    getResource(content, orderType)
                }
            }
        })

        editTextSearch.setOnEditorActionListener { v, actionId, event ->
            if (v != null) {
                // The check compares the field's whole imeOptions value rather than actionId, so
                // it matches only when the field is set to IME_ACTION_SEARCH with no extra flags.
                if (v.imeOptions == EditorInfo.IME_ACTION_SEARCH) {
                    getResource(v.text.toString(), orderType)
                }
            }


            // Returning false leaves the event unconsumed, so the default editor action still
            // runs.
            false
        }


    }

    /**
     * Always sends sourceType 2, isEpidemic 1 and page 1 with loadingMore false; e.g.
     * getResource("cat", 0) calls getSchoolDrawBook(currentClassId, 2, "cat", 0, 1, 1, 20, false).
     */
    private fun getResource(searchKey: String, orderType: Int = 1) {
        val classId = GlobalVariable.getGlobalVariable().currentClassId
        mPresenter.getSchoolDrawBook(classId, 2, searchKey, orderType, 1, 1
            , PAGE_SIZE, false)
    }

    /**
     * loadingMore true appends to the grid; false clears it and fills it with the new list.
     */
    override fun getSchoolDrawBook(drawBookModelSet: java.util.ArrayList<DrawBookModel>, loadingMore: Boolean) {

        if (drawBookModelSet == null) {
            return
        }
        if (loadingMore) {
            adapter.addDataModel(drawBookModelSet)
        } else {
            adapter.deleteMDatas()
            adapter.initMDatas(drawBookModelSet)
        }
    }

    override fun createPresenter(): RecommendDrawPresenter? {
        val presenter = RecommendDrawPresenter(requireContext())
        // The view is attached at creation so presenter callbacks can reach this fragment.
        presenter.attachView(this)
        return presenter
    }


    override fun onDestroy() {
        super.onDestroy()
        // The popup is dismissed and the reference dropped so it doesn't outlive the fragment.
        if (menuPopWindow != null) {
            menuPopWindow?.dismiss()
            menuPopWindow = null
        }
    }

    override fun onClick(v: View?) {

        if (v?.id == R.id.tv_sort) {

            // A second tap on the sort label closes the open menu instead of building another.
            if (menuPopWindow != null && menuPopWindow!!.isShowing) {
                menuPopWindow?.dismiss()
                return
            }
            // A new popup is built on each opening, and the tapped label string is passed to
            // orderTypePost.
            menuPopWindow = MenuPopWindow(
                context, activity,
                { s: String? ->
                    orderTypePost(s)
                    menuPopWindow?.dismiss()
                },
                DisplayUtils.dp2px(activity, 90f),
                DisplayUtils.dp2px(activity, 190f),
                *arrayOf("时间正序", "时间倒序")
            )
            menuPopWindow?.showNougatApp(v, v, 30)
        }
    }

    private fun orderTypePost(orderType: String?) {
        // Matches the menu labels exactly; any other string changes nothing. The request gets the
        // new order as an argument, so updating the field afterwards doesn't affect it.
        if (orderType == "时间正序") {
            getResource(editTextSearch.text.toString(), 0)
            this.orderType = 0
            tvSort.text = "时间正序"
        } else if (orderType == "时间倒序") {
            getResource(editTextSearch.text.toString(), 1)
            this.orderType = 1
            tvSort.text = "时间倒序"

        }
    }

    /**
     * These loading and error callbacks do nothing in this fragment.
     */
    override fun hideLoadingProgressDialog() {
    }

    override fun showLoadingProgressDialog() {
    }

    override fun showLoadingProgressDialog(progress: String?) {
    }

    override fun onError(errorMsg: String?) {
    }

    companion object {

        /**
         * Page size sent with every request from getResource.
         */
        const val PAGE_SIZE = 20
    }


}
