/*
 * Shows the details of one picture-book placement, identified by a resource id read from the
 * launching intent. initView sets the fixed texts, builds the presenter with its callback,
 * requests the detail for that id and wires three lists: related books in a three-column grid,
 * book photos in a three-column grid and related activities in a vertical list. When the detail
 * arrives, the callback fills those lists and the description text. Tapping a related book opens
 * RecommendDrawInfoActivity with that book's id.
 */
package patriarch.parentswork.widget.child.recommend_draw

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.base.VBaseActivity

import patriarch.R
import patriarch.growthrecord.adapter.ResourcePoolClassInfoInnerAdapter
import patriarch.parentswork.widget.child.recommend_draw.adapter.DrawBookInfoInnerAdapter
import patriarch.parentswork.widget.child.recommend_draw.adapter.ResourcePoolClassAngleInfoAdapter
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DicModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookResourceInfoModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.persenter.TeacherResourcesPresenter
import patriarch.parentswork.widget.child.recommend_draw.mvp.view.TeacherResourcesView

/**
 * 绘本投放详情
  */
class ResourcePoolClassDrawBookInfoActivity : VBaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Intent extra key for the resource id; callers must put a String under it, since initView
         * reads it with a non-null assertion and throws if it is missing.
         */
        const val RESOURCE_ID = "resourceId"
    }

    private var resourceId = ""

    private var presenter: TeacherResourcesPresenter? = null
    private var adapter: ResourcePoolClassInfoInnerAdapter? = null
    private var aboutActivityAdapter: ResourcePoolClassAngleInfoAdapter? = null
    private var drawBookInner: DrawBookInfoInnerAdapter? = null

    override fun initView() {
        resourceId = intent.getStringExtra(RESOURCE_ID)!!
        findViewById<TextView>(R.id.tv_title).setText("绘本投放详情")
        findViewById<TextView>(R.id.draw_book_info_desc).setText("绘本说明")
        findViewById<RelativeLayout>(R.id.re_return).setOnClickListener(this)
        initApiCallback()
        // The request goes out here and its result comes back through the callback built by
        // initApiCallback on the line above, so that call must come first; otherwise presenter is
        // still null and the request is silently skipped.
        presenter?.getDrawBookDetail(resourceId)

        //相关绘本
        findViewById<RecyclerView>(R.id.draw_book_about_list).layoutManager =
            GridLayoutManager(this, 3)
        drawBookInner = DrawBookInfoInnerAdapter(this)
        findViewById<RecyclerView>(R.id.draw_book_about_list).adapter = drawBookInner
        drawBookInner?.setOnCourseClickListener(object : DrawBookInfoInnerAdapter.CourseClickListeners{
            override fun courseClick(model: DicModel) {
                val intent = Intent(this@ResourcePoolClassDrawBookInfoActivity, RecommendDrawInfoActivity::class.java)
                // Only the id copied from drawBookId is passed on, under the key book_id.
                intent.putExtra("book_id", model.id)
                startActivity(intent)
            }
        })

        //绘本图片
        findViewById<RecyclerView>(R.id.draw_book_info_about_photo_list).layoutManager =
            GridLayoutManager(this, 3)
        adapter = ResourcePoolClassInfoInnerAdapter(this)
        findViewById<RecyclerView>(R.id.draw_book_info_about_photo_list).adapter = adapter

        //相关活动
        findViewById<RecyclerView>(R.id.draw_book_info_activity).layoutManager =
            LinearLayoutManager(this)
        aboutActivityAdapter = ResourcePoolClassAngleInfoAdapter(this)
        findViewById<RecyclerView>(R.id.draw_book_info_activity).adapter = aboutActivityAdapter
    }

    override fun getContentView() : Int?{
        setTitleBackground(BG_BLACK)
        return R.layout.activity_resource_pool_class_area_draw_book_info
    }

    private fun initApiCallback() {
        presenter = TeacherResourcesPresenter(this, object : TeacherResourcesView() {
            // A null result leaves every list and the description as they were.
            override fun getDrawBookDetail(data: DrawBookResourceInfoModel?) {
                if (data != null) {
                    adapter?.initMDatas(data.resourceList)
                    findViewById<TextView>(R.id.draw_book_info_desc_txt).setText(data.description)
                    aboutActivityAdapter?.initMDatas(data.relationCourseList)
                    // Converts each book entry into a DicModel for the grid adapter: drawBookName
                    // becomes displayName, coverImage becomes tag and drawBookId becomes id. If
                    // drawBookList is null, the adapter still receives the empty list.
                    val drawBooks = ArrayList<DicModel>()
                    data.drawBookList?.forEach {
                        val model = DicModel()
                        model.displayName = it.drawBookName
                        model.tag = it.coverImage
                        model.id = it.drawBookId
                        drawBooks.add(model)
                    }
                    drawBookInner?.initMDatas(drawBooks)
                }
            }
        })
    }

    /**
     * Only the return button is handled, and it closes this screen.
     */
    override fun onClick(view: View?) {
        if (view?.id == com.melvelor.patriarch.R.id.re_return) {
            finish()
        }
    }
}
