/*
 * Shows reference standard values in a list. initView creates the adapter and attaches it to the
 * recycler view, and initData passes the sex, the type and the standards list from the extras to
 * that adapter.
 */
package patriarch.child_medical_examination.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.eldevio.common.base.VBaseActivity
import kotlinx.android.synthetic.main.activity_reference_standard.*
import patriarch.R
import patriarch.child_medical_examination.adapter.ReferenceStandardAdapter
import patriarch.child_medical_examination.mvp.model.HealthCheckStandardModel

class ReferenceStandardActivity:VBaseActivity() {
    private var sex=""
    private var adapter:ReferenceStandardAdapter?=null
    private var type=0
    private var healthCheckStandardModelSet:ArrayList<HealthCheckStandardModel>?=null

    override fun initData() {
        val bundle = intent.extras!!
        sex=bundle.getString(SEX,"")
        type=bundle.getInt(TYPE,0)
        // These null-safe calls do nothing if initView has not yet created the adapter, so the
        // display depends on initView running first.
        adapter?.sex = sex
        adapter?.type = type
        // The list is null when the extra is absent, and that null is passed straight to the
        // adapter.
        healthCheckStandardModelSet=bundle.getParcelableArrayList(HEALTH_CHECK_STANDARD_MODEL_SET)
        adapter?.initMDatas(healthCheckStandardModelSet)
    }

    override fun getContentView(): Int? {
        setTitleBackground(BG_BLACK)
        return R.layout.activity_reference_standard
    }

    override fun initView() {
        re_return.setOnClickListener {
                finish()
        }
        tv_title.text="参考标准"
        adapter= ReferenceStandardAdapter(this)
        recycler_view.layoutManager=LinearLayoutManager(this)
        recycler_view.adapter=adapter
    }

    companion object{
        const val SEX="SEX"

        const val HEALTH_CHECK_STANDARD_MODEL_SET="HEALTH_CHECK_STANDARD_MODEL_SET"

        const val TYPE="TYPE"

    }
}
