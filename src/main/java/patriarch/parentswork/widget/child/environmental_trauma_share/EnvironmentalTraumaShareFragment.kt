/*
 * Shows a two-column grid of class resource groups for the current class and reloads it whenever
 * the search text, the sort choice or a pull-to-refresh changes. Every reload goes through
 * getResource, which asks the presenter for page 1 of PAGE_SIZE items with source type 4. The
 * result comes back in getClassResourceGroupList, which either replaces the adapter contents or
 * appends to them. orderType is state shared between the paths: the sort popup sets it, and the
 * search and refresh paths reuse it.
 */
package patriarch.parentswork.widget.child.environmental_trauma_share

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
import patriarch.parentswork.widget.child.environmental_trauma_share.mvp.persenter.EnvironmentalTraumaSharePresenter
import patriarch.parentswork.widget.child.environmental_trauma_share.mvp.persenter.IEnvironmentalTraumaShareContract
import patriarch.parentswork.widget.child.model.ClassResourceGroupModel

class EnvironmentalTraumaShareFragment :
    MVPBaseFragment<IEnvironmentalTraumaShareContract.IEnvironmentalTraumaShareView, EnvironmentalTraumaSharePresenter>(),
    IEnvironmentalTraumaShareContract.IEnvironmentalTraumaShareView, View.OnClickListener {


    private var menuPopWindow: MenuPopWindow? = null

    /**
     * Sort order sent with search and refresh reloads. It starts at 1, matching the default of
     * getResource. It becomes 0 or 1 only when a popup item is picked, which is also when tvSort's
     * label changes.
     */
    private var orderType = 1

    private lateinit var tvSort: TextView

    companion object {
        //每页请求数
        const val PAGE_SIZE = 20
    }

    //刷新布局
    lateinit var smartRefreshLayout: SmartRefreshLayout

    lateinit var recyclerViewSet: RecyclerView

    //适配器
    lateinit var adapter: EnvironmentalTraumaShareAdapter
    lateinit var editTextSearch: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_environmental_trauma_share, container, false)
            .apply {
                // Views and the adapter must be bound before initData sends the first request,
                // because the lateinit adapter receives its result.
                initView(this)
                initData()
            }
    }

    private fun initData() {
        // The first load uses an empty search key and the default order 1.
        getResource("")
    }

    private fun getResource(searchKey: String, orderType: Int = 1) {
        val classId = GlobalVariable.getGlobalVariable().currentClassId
        // Only page 1 is ever requested. With load-more disabled in initView, this screen never
        // fetches further pages.
        mPresenter.getClassResourceGroupList(classId, 4, searchKey, orderType, 0, 1, PAGE_SIZE, false)
    }

    private fun initView(rootView: View) {
        smartRefreshLayout = rootView.findViewById(R.id.smart_layout)
        recyclerViewSet = rootView.findViewById(R.id.recycler_view_set)
        editTextSearch = rootView.findViewById(R.id.edit_search)
        tvSort = rootView.findViewById(R.id.tv_sort)
        tvSort.setOnClickListener(this)
        smartRefreshLayout.setEnableRefresh(true)
        // Load-more is switched off, so the refresh layout never reaches the empty onLoadMore.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            // The spinner is closed right away instead of waiting for the response; pulling down
            // reloads the list with the typed search key and the chosen order.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh()
                getResource(editTextSearch.text.toString(), orderType)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        //recyclerView列表展示方式
        adapter = EnvironmentalTraumaShareAdapter(requireContext())
        recyclerViewSet.layoutManager = GridLayoutManager(activity, 2)
        recyclerViewSet.adapter = adapter


        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // A request is sent on every text change, so typing "abc" sends three requests, for
            // "a", "ab" and "abc". Each response that comes back replaces the list.
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                val string = s.toString()
                if (!TextUtils.isEmpty(string)) {
                    getResource(string, orderType)
                } else {
                    getResource("", orderType)
                }
            }

        })
        // The check reads the view's configured imeOptions, not the incoming actionId. Returning
        // false leaves the action unconsumed.
        editTextSearch.setOnEditorActionListener { v, actionId, event ->
            if (v?.imeOptions == EditorInfo.IME_ACTION_SEARCH) {
                getResource(v.text.toString(), orderType)
            }
            false
        }
    }

    override fun createPresenter(): EnvironmentalTraumaSharePresenter {
        val presenter = EnvironmentalTraumaSharePresenter(requireContext())
        presenter.attachView(this)
        return presenter
    }

    /**
     * 获取集合结果
     */
    override fun getClassResourceGroupList(
        classResourceGroupModelSet: ArrayList<ClassResourceGroupModel?>?,
        isLoadingMore: Boolean
    ) {
        // A null result leaves the items already shown untouched.
        if (classResourceGroupModelSet == null) {
            return
        }
        // Loading more appends to the current items. Otherwise the adapter is cleared and then
        // refilled, so a reload shows only the new result.
        if (isLoadingMore) {
            adapter.addDataModel(classResourceGroupModelSet)
        } else {
            adapter.deleteMDatas()
            adapter.initMDatas(classResourceGroupModelSet)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the popup and drops the reference, so no popup stays open after the fragment
        // is destroyed.
        menuPopWindow?.let {
            it?.dismiss()
            menuPopWindow = null
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_sort) {
            // Tapping the sort label while the popup is showing only closes it. Otherwise a new
            // popup is built on each tap.
            menuPopWindow?.let {
                if (it.isShowing) {
                    menuPopWindow?.dismiss()
                    return
                }
            }
            menuPopWindow =
                MenuPopWindow(
                    context,
                    activity,
                    { orderTypePost(it) },
                    DisplayUtils.dp2px(activity, 90f),
                    DisplayUtils.dp2px(activity, 190f),
                    *arrayOf("时间正序", "时间倒序")
                )
            menuPopWindow?.showNougatApp(v, v, 30)
        }
    }

    /**
     * Matches on the item label, so these strings must equal the ones given to MenuPopWindow. The
     * request goes out with the new order before orderType is stored. Any other string only
     * dismisses the popup.
     */
    private fun orderTypePost(orderString: String) {
        when (orderString) {
            "时间正序" -> {
                getResource(editTextSearch.text.toString(),0)
                orderType = 0
                tvSort.text = "时间正序"
            }

            "时间倒序" -> {
                getResource(editTextSearch.text.toString(),1)
                orderType = 1
                tvSort.text = "时间倒序"
            }

        }
        menuPopWindow?.dismiss()
    }

    /**
     * This view ignores loading and error callbacks, so nothing is shown while a request runs or
     * when it fails.
     */
    override fun showLoadingProgressDialog() {
    }

    override fun showLoadingProgressDialog(progress: String?) {
    }

    override fun onError(errorMsg: String?) {
    }

    override fun hideLoadingProgressDialog() {
    }

}
