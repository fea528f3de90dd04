/*
 * Shows a child's record activity list in a pull-to-refresh RecyclerView and shows a no-data
 * layout when the adapter is empty. onCreateView wires the list and the refresh listener, then
 * asks the presenter for page 1 of the current child's records. The presenter answers through
 * getRecordActivityList, which replaces or appends adapter data depending on loadingMore.
 */
package patriarch.parentswork.widget.child.parent_recording

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.mvp.MVPBaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.parentswork.widget.child.TeachingActivityAdapter
import patriarch.parentswork.widget.child.model.StudentStudyRecordModel
import patriarch.parentswork.widget.child.parent_recording.mvp.persenter.IParentRecordingContract.IParentRecordingView
import patriarch.parentswork.widget.child.parent_recording.mvp.persenter.ParentRecordingPresenter

/**
 * Acts as its own MVP view: the presenter built in createPresenter holds this fragment as its
 * attached view.
 */
class ParentRecordingFragment : MVPBaseFragment<IParentRecordingView, ParentRecordingPresenter>(), IParentRecordingView {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerViewSet: RecyclerView
    private lateinit var adapter: TeachingActivityAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_parents_recording,container,false)
        initView(view)
        initData()
        return view
    }

    private fun initData() {
        getResource()
    }

    private fun getResource(){
        val currentChildId = GlobalVariable.getGlobalVariable().currentChildId
        // Always asks for page 1 with loadingMore false, so each call here replaces the list, and
        // PAGE_SIZE 20 goes into the URL as pageSize.
        mPresenter.getRecordActivityList(currentChildId,1, PAGE_SIZE,false)
    }
    /**
     * Must run before initData, because the presenter callback writes to adapter, which is
     * lateinit and set here.
     */
    private fun initView(view: View) = with(view){
        smartRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.smart_layout)
        recyclerViewSet = findViewById<RecyclerView>(R.id.recycler_view_set)
        recyclerViewSet.layoutManager = LinearLayoutManager(this@ParentRecordingFragment.context)
        adapter = TeachingActivityAdapter(requireContext())
        recyclerViewSet.adapter = adapter

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The pull indicator is closed at once rather than when the response arrives, and
                // the reload starts again from page 1.
                smartRefreshLayout.finishRefresh()
                getResource()
            }

        })
    }

    companion object {

        /**
         * 每页条目数，用于数据获取
         */
        const val PAGE_SIZE = 20
    }

    /**
     * A null list leaves both the adapter and layoutNoData unchanged. Example: a refresh that
     * returns an empty list goes through deleteMDatas and initMDatas, itemCount reads 0, and
     * layoutNoData becomes visible. If the view is already gone, only the adapter is touched.
     */
    override fun getRecordActivityList(studentStudyRecordModelSet: ArrayList<StudentStudyRecordModel>?, loadingMore: Boolean) {
        studentStudyRecordModelSet?.let {

            if (loadingMore){
                adapter.addDataModel(studentStudyRecordModelSet)
            }else{
                adapter.deleteMDatas()
                adapter.initMDatas(studentStudyRecordModelSet)
            }
            // 如果为空则显示暂无数据
            view?.let { view ->
                if (adapter.itemCount == 0)
                    view.findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.VISIBLE
                else
                    view.findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.GONE
            }

        }
    }

    /**
     * Ignores errorMsg and only matches layoutNoData to the current item count, so rows already
     * shown stay visible.
     */
    override fun onError(errorMsg: String?) {
        view?.let { view ->
            if (adapter.itemCount == 0)
                view.findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.VISIBLE
            else
                view.findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.GONE
        }
    }

    override fun createPresenter(): ParentRecordingPresenter {
        // The presenter's getAttachView returns this fragment only because of this attachView
        // call.
        return ParentRecordingPresenter(requireContext()).also {
            it.attachView(this)
        }
    }

    override fun hideLoadingProgressDialog() {

    }

    override fun showLoadingProgressDialog() {

    }

    override fun showLoadingProgressDialog(progress: String?) {

    }
}
