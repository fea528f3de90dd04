/*
 * Hosts a tab screen with one page per entry in items. Each page is a
 * MedicalExaminationSortFragment built with its tab index and with the student id and sex read
 * from the launch extras. The TYPE extra picks which tab is shown first, and the back control
 * closes the screen.
 */
package patriarch.child_medical_examination.ui

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.eldevio.common.base.VBaseActivity
import com.eldevio.common.widget.NoScrollViewPager
import kotlinx.android.synthetic.main.activity_child_healthy_activity.*
import patriarch.R
import patriarch.adapter.AbFragmentPagerAdapter

class ChildHealthyActivity:VBaseActivity() {
    /**
     * These are the tab labels, and their order fixes the index each fragment receives, so
     * reordering them changes which page shows which data.
     */
    private val items = arrayOf("身高", "体重","视力","牙齿")
    private var currentItem=0
    private var studentId=""
    private var sex=""

    override fun initData() {
        // Extras are required here: starting the activity without any makes the !! throw.
        val bundle = intent.extras!!
        currentItem=bundle.getInt(TYPE,0)
        studentId = bundle.getString(STUDENT_ID,"")
        sex = bundle.getString(SEX,"")
        val listFragment  = ArrayList<Fragment>()
        for (i in items.indices){
            listFragment.add(MedicalExaminationSortFragment.getInstance(i,studentId,sex))
        }
        val adapter = AbFragmentPagerAdapter(supportFragmentManager, listFragment, items)
        view_pager.adapter = adapter
        view_pager.setNoScroll(true)
        tab_layout.setupWithViewPager(view_pager)
        if (currentItem<=view_pager.adapter?.count!!){
            view_pager.currentItem=currentItem
        }
    }

    override fun getContentView(): Int? {
        setTitleBackground(BG_BLACK)
        return R.layout.activity_child_healthy_activity
    }

    override fun initView() {
        re_return.setOnClickListener {
            finish()
        }
        tv_title.text="幼儿体检"
    }
    companion object{
        /**
         * 初始选中的页签下标
         */
        const val TYPE="TYPE"

        const val STUDENT_ID="STUDENT_ID"

        const val SEX="SEX"
    }

}
