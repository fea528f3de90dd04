/*
 * Shows a grid of parent-work items passed in through arguments and reports taps to a listener
 * held in the companion. init stores the items in a Bundle and records the listener both in the
 * shared field and in initListener. onCreateView then reads the Bundle, builds the adapter and
 * routes its clicks to the shared listener. The host pushes selection changes back through the
 * dataChange overloads, which forward to the adapter.
 */
package patriarch.parentswork.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import patriarch.R
import patriarch.common.BaseFragment
import patriarch.parentswork.adapter.ParentsWorkItemAdapter
import patriarch.parentswork.adapter.ParentsWorkItemClickListener
import patriarch.parentswork.model.ParentsWorkItemModel

/**
 * ParentsWork item view fragment
 */
class ParentsWorkItemFragment : BaseFragment() {

    lateinit var recyclerItemView: RecyclerView
    var items: ArrayList<ParentsWorkItemModel>? = null
    var adapter: ParentsWorkItemAdapter? = null
    /**
     * Remembers which listener this instance installed, so onDestroy can tell whether the shared
     * field still belongs to it.
     */
    private var initListener: ParentsWorkItemDataChangeListener? = null

    override fun onDestroy() {
        super.onDestroy()
        // Clears only when the host is finishing and no later init call has replaced the listener:
        // if fragment A set L1 and fragment B then set L2, destroying A leaves L2 in place.
        if (activity?.isFinishing == true && parentsWorkItemDataChangeListener === initListener) {
            parentsWorkItemDataChangeListener = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_parents_work_item, container, false)
        initView(view)
        initData()
        return view
    }

    private fun initView(view: View) {
        recyclerItemView = view.findViewById(R.id.recycler_item_view)
        val bundle = arguments
        // Without arguments no adapter is created and the RecyclerView gets neither layout manager
        // nor adapter.
        if (bundle != null) {
            items = bundle.getParcelableArrayList(ITEM_SET)
            adapter = ParentsWorkItemAdapter(context!!,
                object : ParentsWorkItemClickListener {
                    // Reads the shared field at tap time, so taps go to whichever listener was set
                    // last.
                    override fun parentWorkItemClick(entity: ParentsWorkItemModel?) {
                        if (null != parentsWorkItemDataChangeListener) {
                            parentsWorkItemDataChangeListener?.dataChange(entity)
                        }
                    }
                })
            if (adapter != null) {
                adapter?.initMDatas(items)
            }
            // Five items per row, so twelve items lay out as rows of 5, 5 and 2.
            recyclerItemView.layoutManager = GridLayoutManager(context!!, 5)
            recyclerItemView.adapter = adapter
        }
    }

    private fun initData() {}
    /**
     * Both overloads do nothing until initView has created the adapter.
     */
    fun dataChange() {
        if (null != adapter) {
            adapter?.changeDataSel()
        }
    }

    fun dataChange(selIndex: Int) {
        if (null != adapter) {
            adapter?.changeDataSel(selIndex)
        }
    }

    companion object {
        //Bundle key of the item list
        private const val ITEM_SET = "item_set"
        /**
         * Held in the companion, so every fragment instance shares it and each init call replaces
         * it. It is not stored in the arguments, so a recreated fragment uses whatever listener
         * was set last. It is cleared when the host activity finishes.
         */
        var parentsWorkItemDataChangeListener: ParentsWorkItemDataChangeListener? = null
        fun init(
            items: List<ParentsWorkItemModel>,
            parentsWorkItemDataChangeListener: ParentsWorkItemDataChangeListener?
        ): ParentsWorkItemFragment {
            val fragment = ParentsWorkItemFragment()
            Companion.parentsWorkItemDataChangeListener = parentsWorkItemDataChangeListener
            fragment.initListener = parentsWorkItemDataChangeListener
            val bundle = Bundle()
            //pass data of list
            val itemModels = ArrayList<ParentsWorkItemModel>()
            // Copied into an ArrayList because the Bundle stores parcelable lists only as that
            // type.
            for (entity: ParentsWorkItemModel in items) itemModels.add(entity)
            bundle.putParcelableArrayList(ITEM_SET, itemModels)
            fragment.arguments = bundle
            return fragment
        }
    }
}
