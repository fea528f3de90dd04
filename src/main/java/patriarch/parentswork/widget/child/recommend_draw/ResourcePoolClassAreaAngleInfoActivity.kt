/*
 * Shows the details of one resource, loaded by the resourceId in the intent. A type of 0 labels
 * the page as environment creation, and any other type labels it as a corner area. initView reads
 * the intent, sets the titles, creates the presenter and asks it for the detail, then sets up a
 * three-column grid for the resource items and a vertical list for the related courses. The
 * presenter's callback fills both lists and the description text.
 */
package patriarch.parentswork.widget.child.recommend_draw

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.base.VBaseActivity

import patriarch.R
import patriarch.growthrecord.adapter.ResourcePoolClassInfoInnerAdapter
import patriarch.parentswork.widget.child.recommend_draw.adapter.ResourcePoolClassAngleInfoAdapter
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.ResourceDetailModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.persenter.TeacherResourcesPresenter
import patriarch.parentswork.widget.child.recommend_draw.mvp.view.TeacherResourcesView

/**
 * Acts as its own click listener, which is used only for the return button.
 */
class ResourcePoolClassAreaAngleInfoActivity : VBaseActivity(), View.OnClickListener {
    private var resourceId = ""
    private var type = 0
    private var presenter: TeacherResourcesPresenter? = null
    private var adapter: ResourcePoolClassInfoInnerAdapter? = null
    private var aboutActivityAdapter: ResourcePoolClassAngleInfoAdapter? = null
    override fun initView() {
        // resourceId is required: if the extra is absent, the non-null assertion throws and the
        // screen fails to open.
        resourceId = intent.getStringExtra("resourceId")!!
        // A missing type defaults to 0, so the environment-creation labels are shown.
        type = intent.getIntExtra("type", 0)
        if (type == 0) {
            findViewById<TextView>(R.id.tv_title).text = "环创详情"
            findViewById<TextView>(R.id.textView194).text = "环创说明"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "区角详情"
            findViewById<TextView>(R.id.textView194).text = "区角说明"
        }
        findViewById<RelativeLayout>(R.id.re_return).setOnClickListener(this)
        initApiCallback()
        // The presenter has to exist before this call, which is why initApiCallback runs first;
        // otherwise the safe call would skip the request.
        presenter?.getResourceDetail(resourceId)
        findViewById<RecyclerView>(R.id.recyclerView4).layoutManager = GridLayoutManager(this, 3)
        adapter = ResourcePoolClassInfoInnerAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView4).adapter = adapter
        findViewById<RecyclerView>(R.id.area_angle_info_activity).layoutManager = LinearLayoutManager(this)
        aboutActivityAdapter = ResourcePoolClassAngleInfoAdapter(this)
        findViewById<RecyclerView>(R.id.area_angle_info_activity).adapter = aboutActivityAdapter
    }

    override fun getContentView(): Int {
        setTitleBackground(BG_BLACK)
        return R.layout.activity_resource_pool_class_area_angle_info
    }

    private fun initApiCallback() {
        presenter = TeacherResourcesPresenter(this, object : TeacherResourcesView() {
            // A null result leaves the lists and the description unchanged. Otherwise the resource
            // items go to the grid adapter and the related courses go to the list adapter.
            override fun getResourceDetail(data: ResourceDetailModel?) {
                if (data != null) {
                    adapter?.initMDatas(data.resourceList)
                    findViewById<TextView>(R.id.angle_info_desc).text = data.description
                    aboutActivityAdapter?.initMDatas(data.relationCourseList)
                }
            }
        })
    }

    /**
     * Only the return button is handled; any other id or a null view does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.melvelor.patriarch.R.id.re_return -> finish()
        }
    }
}
