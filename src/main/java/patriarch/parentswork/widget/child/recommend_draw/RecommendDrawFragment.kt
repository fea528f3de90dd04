/*
 * Shows a two-column grid of school draw books that the user can search and sort by time. Every
 * load goes through getResource to the presenter, which calls back into getSchoolDrawBook to fill
 * the adapter. Typing, the search key, pull-to-refresh and the sort menu all reload page one with
 * the current text and orderType. Load-more is disabled, so only the first PAGE_SIZE items are
 * ever requested.
 */
package patriarch.parentswork.widget.child.recommend_draw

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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.mvp.MVPBaseFragment
import com.eldevio.common.utils.DisplayUtils
import com.eldevio.common.widget.MenuPopWindow
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.persenter.IRecommendDrawContract
import patriarch.parentswork.widget.child.recommend_draw.mvp.persenter.RecommendDrawPresenter

/**
 * Description:  家长端绘本学习
 */
class RecommendDrawFragment : MVPBaseFragment<IRecommendDrawContract.IRecommendDrawView,
        RecommendDrawPresenter>(), IRecommendDrawContract.IRecommendDrawView, View.OnClickListener {

    lateinit var smartRefreshLayout: SmartRefreshLayout
    lateinit var editTextSearch: EditText
    lateinit var recyclerViewSet: RecyclerView
    lateinit var adapter: RecommendDrawAdapter
    private lateinit var tvSort: TextView
    private var menuPopWindow: MenuPopWindow? = null

    /**  0 正序 1 倒序 **/
    private var orderType: Int = 1

    companion object {
        /**
         * Page size for every request; with load-more off, at most 20 books are listed.
         */
        const val PAGE_SIZE = 20
    }

    /**
     * Attaches this fragment as the view right away, so callbacks have a target before the first
     * request is sent.
     */
    override fun createPresenter(): RecommendDrawPresenter {
        val presenter = RecommendDrawPresenter(requireContext())
        presenter.attachView(this)
        return presenter
    }

    /**
     * The loading and error callbacks are left empty, so no progress or error is shown here.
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
     * Tapping the sort label toggles the menu: a second tap closes an open one instead of stacking
     * another.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_sort -> {
                if (menuPopWindow?.isShowing == true) {
                    menuPopWindow?.dismiss()
                    return
                }
                // A new popup is built on each opening. Its callback receives the chosen label
                // text, not a number.
                menuPopWindow = MenuPopWindow(context, activity, { orderType ->
                    orderTypePost(orderType)
                    menuPopWindow?.dismiss()
                },
                        DisplayUtils.dp2px(activity, 90f), DisplayUtils.dp2px(activity, 190f),
                        "时间正序", "时间倒序")
                menuPopWindow?.showNougatApp(v, v, 30)
            }
        }
    }

    /**
     * Maps the menu label to an order value: 正序 gives 0 and 倒序 gives 1. Any other string is
     * ignored, so the labels here must match the ones given to MenuPopWindow.
     */
    private fun orderTypePost(orderType: String) {
        when (orderType) {
            "时间正序" -> {
                getResource(editTextSearch.text.toString(), 0)
                this.orderType = 0
                tvSort.text = "时间正序"
            }
            "时间倒序" -> {
                getResource(editTextSearch.text.toString(), 1)
                this.orderType = 1
                tvSort.text = "时间倒序"
            }
        }
    }

    /**
     * initView runs first so the adapter exists before the first response arrives.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_recommend_draw, container, false)
        initView(view)
        initData()
        return view
    }

    /**
     * The first load uses an empty key and order 1, which matches the field default.
     */
    private fun initData() {
        getResource("")
    }

    /**
     * Always requests page 1 with loadingMore false, so each response replaces the whole list
     * instead of appending.
     */
    private fun getResource(searchKey: String?, orderType: Int = 1) {
        mPresenter.getSchoolDrawBook(GlobalVariable.getGlobalVariable().currentClassId, 2, searchKey, orderType,
                0, 1, PAGE_SIZE, false)
    }

    private fun initView(view: View) {
        smartRefreshLayout = view.findViewById(R.id.smart_layout)
        recyclerViewSet = view.findViewById(R.id.recycler_view_set)
        editTextSearch = view.findViewById(R.id.edit_search)
        tvSort = view.findViewById(R.id.tv_sort)
        tvSort.setOnClickListener(this)

        //刷新监听
        smartRefreshLayout.setEnableRefresh(true)
        // Load-more stays off, which is why onLoadMore is empty.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The spinner is closed before the request is sent, so it does not wait for the
                // response.
                smartRefreshLayout.finishRefresh()
                // A pull refresh keeps the typed search key and the chosen order.
                getResource(editTextSearch.text.toString(), orderType)
            }
        })

        adapter = RecommendDrawAdapter(requireContext())
        recyclerViewSet.layoutManager = GridLayoutManager(activity, 2)
        recyclerViewSet.adapter = adapter

        //输入框搜索变化
        editTextSearch.addTextChangedListener(object : TextWatcher {
            // Every text change sends a request; a cleared field reloads with an empty key. A null
            // Editable returns without a request.
            override fun afterTextChanged(s: Editable?) {
                val keyWord = s?.toString() ?: return
                if (!TextUtils.isEmpty(keyWord)) {
                    getResource(keyWord, orderType)
                } else {
                    getResource("", orderType)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Reloads on any editor action while the field's imeOptions is the search action; actionId
        // is not checked.
        editTextSearch.setOnEditorActionListener { v, actionId, _ ->
            if (v != null) {
                if (v.imeOptions == EditorInfo.IME_ACTION_SEARCH) {
                    getResource(v.text.toString(), orderType)
                    // Returning false leaves the default editor action handling in place.
                    return@setOnEditorActionListener false
                }
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * A null list is ignored and the old items stay. With loadingMore true the items are appended;
     * otherwise the list is cleared and refilled.
     */
    override fun getSchoolDrawBook(drawBookModelSet: ArrayList<DrawBookModel>?, loadingMore: Boolean) {
        drawBookModelSet ?: return
        if (loadingMore) {
            adapter.addDataModel(drawBookModelSet)
        } else {
            adapter.deleteMDatas();
            adapter.initMDatas(drawBookModelSet)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the popup stops its window from outliving the fragment, and clearing the
        // field lets a later tap build a fresh one.
        menuPopWindow?.dismiss()
        menuPopWindow = null
    }
}
