/*
 * Shows one field's targets as a vertical list and updates an entry when an observation change is
 * posted on EventBus. getInstance packs the targets, a type and a month key into the arguments.
 * onCreate unpacks them and registers for events, onCreateView builds the RecyclerView adapter and
 * hands it those values, and onDestroy unregisters. The defaults are type 0 with an empty month
 * key, while ObsDayFragment passes 1 and a month key for emotion pages.
 */
package patriarch.observation.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.base.BaseFragment

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import patriarch.R
import patriarch.observation.adapter.ObsFieldSetAdapter
import patriarch.observation.mvp.model.AbilityTargetModel
import patriarch.observation.mvp.model.EventObsData

/**
 * 领域 Fragment
 */
class ObsFieldFragment : BaseFragment() {

    companion object {

        // 关键字
        private const val TYPE = "TYPE"
        private const val MONTH_KEY = "MONTH_KEY"

        fun getInstance(
            targetModelSet: ArrayList<AbilityTargetModel>,
            type: Int = 0,
            monthKey: String = ""
        ): ObsFieldFragment {
            val bundle = Bundle()
            // Targets travel in the Bundle as Parcelables, so onCreate reads them back from the
            // arguments rather than from a field.
            bundle.putParcelableArrayList("TARGET_MODEL_SET", targetModelSet)
            bundle.putInt(TYPE, type)
            bundle.putString(MONTH_KEY, monthKey)
            val fragment = ObsFieldFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var adapter: ObsFieldSetAdapter? = null
    private var abilityTargetModelSet: ArrayList<AbilityTargetModel>? = null
    private var recyclerFieldView: RecyclerView? = null
    private var type = 0
    private var monthKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be set, as getInstance does; a fragment created any other way fails here.
        val arguments = arguments!!
        abilityTargetModelSet = arguments.getParcelableArrayList("TARGET_MODEL_SET")
        type = arguments.getInt(TYPE, 0)
        monthKey = arguments.getString(MONTH_KEY, "")
        // The fragment is registered in onCreate and removed in onDestroy, so events reach the
        // page for its whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_obs_field, container, false)
        view?.run {
            initView(view)
            initData()
        }
        return view
    }

    private fun initData() {
        // type and monthKey are set on the adapter before initMDatas receives the targets.
        adapter?.type = type
        adapter?.monthKey = monthKey
        adapter?.initMDatas(abilityTargetModelSet)
    }

    private fun initView(view: View) {
        recyclerFieldView = view.findViewById(R.id.recycler_field_view)
        recyclerFieldView?.layoutManager = LinearLayoutManager(context)
        adapter = ObsFieldSetAdapter(context)
        recyclerFieldView?.adapter = adapter
    }

    // 修改观察记录内容
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventObsData(e: EventObsData) {
        // Only CHANGE_DAY_OBS events apply. The payload is a pipe-separated string: its first part
        // is passed as a string and the next one or two parts as integers. For example, "abc|12|3"
        // calls changeContentDes("abc", 12, 3), and "abc|12" calls the two-argument form.
        if (e.eventType == "CHANGE_DAY_OBS") {
            val event = e.event as CharSequence
            if (!TextUtils.isEmpty(event)) {
                val split = event.split("|")
                if (split.size >= 3) {
                    adapter?.changeContentDes(
                        split[0],
                        Integer.parseInt(split[1]),
                        Integer.parseInt(split[2])
                    )
                } else {
                    adapter?.changeContentDes(
                        split[0],
                        Integer.parseInt(split[1])
                    )
                }
            }
        }
    }
}
