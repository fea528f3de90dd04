/*
 * Lists the current class's corner-share resource groups in a two-column grid and asks the
 * presenter for them again on pull-to-refresh, each search edit, the search key and each sort
 * choice. Every request is built in getResource and goes to CornerSharePresenter, which answers
 * through getClassResourceGroupList. The answer replaces the adapter's data because isLoadingMore
 * is passed as false. The orderType field holds the last chosen sort and is passed on each later
 * request. The sort popup is kept in menuPopWindow so one tap on the sort label opens it, a second
 * tap closes it, and onDestroy dismisses it.
 */
package patriarch.parentswork.widget.child.corner_share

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

import java.util.ArrayList

import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.parentswork.widget.child.corner_share.mvp.persenter.CornerSharePresenter
import patriarch.parentswork.widget.child.corner_share.mvp.persenter.ICornerShareContract
import patriarch.parentswork.widget.child.model.ClassResourceGroupModel

/**
 * @description: 区角分享
 */
class CornerShareFragment : MVPBaseFragment<ICornerShareContract.ICornerShareView, CornerSharePresenter>(),
    ICornerShareContract.ICornerShareView, View.OnClickListener {

    /**
     * This is null until the sort label is first tapped.
     */
    private var menuPopWindow: MenuPopWindow? = null

    //刷新组件
    lateinit var smartRefreshLayout: SmartRefreshLayout

    //列表组件
    lateinit var recyclerViewSet: RecyclerView

    //列表适配器
    lateinit var adapter: CornerShareAdapter

    //搜索输入框
    lateinit var editTextSearch: EditText

    //排序选择
    private lateinit var tvSort: TextView

    //排序类型 0-时间正序 1-时间倒序
    private var orderType = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_corner_share, container, false)
        // initView must run first because it creates the adapter that the result callback writes
        // into.
        initView(view)
        initData()
        return view
    }

    private fun initData() {
        // The first load uses an empty search and the default order 1 (newest first), which
        // matches the initial orderType.
        getResource("")
    }

    private fun initView(view: View) {
        smartRefreshLayout = view.findViewById(R.id.smart_layout)
        recyclerViewSet = view.findViewById(R.id.recycler_view_set)
        editTextSearch = view.findViewById(R.id.edit_search)
        tvSort = view.findViewById(R.id.tv_sort)
        tvSort.setOnClickListener(this)

        //下拉刷新
        smartRefreshLayout.setEnableRefresh(true)
        //取消上拉加载
        smartRefreshLayout.setEnableLoadMore(false)
        //设置刷新事件监听
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // This stays empty because load-more is disabled above.
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The spinner is closed at once, before the request is sent, so it never waits for
                // the data.
                smartRefreshLayout.finishRefresh()
                getResource(editTextSearch.text.toString(), orderType)
            }
        })

        adapter = CornerShareAdapter(requireContext())
        //第2个参数为每行显示2个
        recyclerViewSet.layoutManager = GridLayoutManager(activity, 2)
        recyclerViewSet.adapter = adapter

        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // A request is sent on every text change, so typing "ab" sends one request for "a" and
            // then one for "ab". Clearing the field sends "", which restores the unfiltered list
            // in the current order.
            override fun afterTextChanged(s: Editable?) {
                if (null == s) {
                    return
                }
                val editeStr = s.toString()
                if (!TextUtils.isEmpty(editeStr)) {
                    getResource(editeStr, orderType)
                } else {
                    getResource("", orderType)
                }
            }
        })

        /**
         * 对搜索按钮实现监听.
         * 输入框的imeOptions为搜索时进行搜索操作.
         */
        editTextSearch.setOnEditorActionListener { v, _, _ ->
            if (v != null && v.getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
                // The check reads the field's configured imeOptions, not the action id passed in.
                // Returning false lets the editor's default action handling continue.
                getResource(v.text.toString(), orderType)
            }
            false
        }
    }

    /**
     * 获取资源组-班级记录
     * orderType 1-时间倒序 0-时间正序
     */
    private fun getResource(searchText: String, orderType: Int = 1) {
        //当前班级Id
        val classId = GlobalVariable.getGlobalVariable().currentClassId
        // The source type (3) and isEpidemic (0) are fixed here. Only page 1 with 20 items is
        // requested, and with load-more off no later page is ever asked for.
        mPresenter.getClassResourceGroupList(
            classId = classId,
            sourceType = 3,
            searchKey = searchText,
            orderType = orderType,
            isEpidemic = 0,
            page = 1,
            pageSize = 20,
            isLoadingMore = false
        )
    }

    // ----------------------------------- network callback start -----------------------------------
    /**
     * 显示资源组列表
     */
    override fun getClassResourceGroupList(
        classResourceGroupModelSet: ArrayList<ClassResourceGroupModel>?,
        isLoadingMore: Boolean
    ) {
        // A null result leaves the list as it was.
        classResourceGroupModelSet ?: return
        // Every request from getResource passes isLoadingMore as false, so the replace branch is
        // the one taken.
        if (isLoadingMore) { //加载数据方式
            adapter.addDataModel(classResourceGroupModelSet)
        } else { //刷新数据方式
            adapter.deleteMDatas()
            adapter.initMDatas(classResourceGroupModelSet)
        }
    }
    // ----------------------------------- network callback end -----------------------------------

    override fun onDestroy() {
        super.onDestroy()
        // The popup is dismissed and the field cleared so no window outlives the fragment.
        menuPopWindow?.let {
            it.dismiss()
            menuPopWindow = null;
        }
    }

    // ------------------------------------- create presenter start ----------------------------------
    override fun createPresenter(): CornerSharePresenter {
        // The fragment is attached as the presenter's view here so the presenter's result
        // callbacks reach getClassResourceGroupList.
        return CornerSharePresenter(requireContext()).apply {
            attachView(this@CornerShareFragment)
        }
    }
    // ------------------------------------- create presenter end ------------------------------------

    // ----------------------------------- inherit class start -----------------------------------
    override fun onError(errorMsg: String?) {

    }

    /**
     * This and the other loading callbacks are empty, so no progress indicator appears while
     * fetching.
     */
    override fun showLoadingProgressDialog() {

    }

    override fun showLoadingProgressDialog(progress: String?) {

    }

    override fun hideLoadingProgressDialog() {

    }
    // ----------------------------------- inherit class end -----------------------------------


    // ----------------------------------- click event start -----------------------------------
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.tv_sort) {
                // A tap while the popup is showing only closes it, which gives the sort label
                // toggle behaviour.
                if (this.menuPopWindow != null && this.menuPopWindow!!.isShowing
                ) {
                    this.menuPopWindow?.dismiss()
                    return
                }
                // A new popup is built on each open, sized 90 by 190 dp, with the two sort labels.
                // Its callback sends the chosen label to orderTypePost and then dismisses the
                // popup through the field.
                val menuPopWindow = MenuPopWindow(
                    context,
                    activity,
                    { o: String ->
                        orderTypePost(o)
                        this.menuPopWindow?.dismiss()
                    }, DisplayUtils.dp2px(activity, 90f), // 宽
                    DisplayUtils.dp2px(activity, 190f), //高
                    *arrayOf(
                        "时间正序",
                        "时间倒序"
                    )
                )
                this.menuPopWindow = menuPopWindow
                menuPopWindow.showNougatApp(
                    v, v, 30
                )

            }
        }
    }

    /**
     * The match is on the exact label text, so any other string does nothing. The fetch gets the
     * explicit order before the field is updated. For example, picking "时间正序" requests order 0
     * with the current search text, then stores 0 so later refreshes and searches stay ascending.
     */
    private fun orderTypePost( orderStr:String) {
        if (orderStr == "时间正序") {
            getResource(editTextSearch.text.toString(), 0)
            orderType = 0
            tvSort.text = "时间正序"
        } else if (orderStr == "时间倒序") {
            getResource(editTextSearch.text.toString(), 1)
            orderType = 1
            tvSort.text = "时间倒序"
        }
    }
    // ----------------------------------- click event end -----------------------------------

}
