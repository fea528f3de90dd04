/*
 * Hosts a parents' work screen: a ViewPager of ParentsWorkItemFragment pages, each holding a slice
 * of up to five item models, sits above a container that shows one feature fragment at a time. A
 * tap on a page item reaches this fragment through ParentsWorkItemDataChangeListener, which calls
 * setSelect with the item's type and then tells every page to refresh. setSelect creates each
 * feature fragment lazily in the child fragment manager. In one transaction it hides all existing
 * feature fragments before adding or showing the chosen one. An EventSwitchParentTab event of type
 * 2 drives the same switch from elsewhere. EventBus registration starts in initView and ends in
 * onDestroy.
 */
package patriarch.parentswork

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import com.eldevio.common.base.VBaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import patriarch.R
import patriarch.article.ui.EducationFragment
import patriarch.dynamic_album.DynamicAlbumFragment
import patriarch.familytasks.FamilyTaskFragment
import patriarch.growthrecord.adapter.AbFragmentStatePagerAdapter
import patriarch.interflow.ui.fragment.ChatFragment
import patriarch.more.beautifularticle.ClassBlogFragment
import patriarch.more.safecard.EventSwitchParentTab
import patriarch.parentswork.model.ParentsWorkItemModel
import patriarch.parentswork.model.initParentsWorkItemModels
import patriarch.parentswork.widget.ParentsWorkItemDataChangeListener
import patriarch.parentswork.widget.ParentsWorkItemFragment
import patriarch.parentswork.widget.child.corner_share.CornerShareFragment
import patriarch.parentswork.widget.child.environmental_trauma_share.EnvironmentalTraumaShareFragment
import patriarch.parentswork.widget.child.parent_recording.ParentRecordingFragment
import patriarch.parentswork.widget.child.recommend_course.RecommendCourseFragment
import patriarch.parentswork.widget.child.recommend_draw.RecommendDrawFragment
import patriarch.questionnaire.ui.QuestionSetFragment
import patriarch.v_course.ui.v_course_set.VCourseFragment

class ParentsWorkFragment : VBaseFragment() {

    /**
     * Arrow-style hints beside the pager; onPageSelected keeps exactly one of the two visible
     * after any page change.
     */
    private lateinit var leftIndicator:ConstraintLayout
    private lateinit var rightIndicator:ConstraintLayout

    /**
     * Last selected pager position, compared with the new one in onPageSelected to tell forward
     * from backward paging.
     */
    private var pageIndex = 0
    /**
     * Full list of item models that initView slices into pages of five.
     */
    private val parentsWorkItem = initParentsWorkItemModels()
    lateinit var adapter :AbFragmentStatePagerAdapter
    lateinit var viewPage: ViewPager
    /**
     * Pager pages in display order; the same list is given to the adapter and walked by both
     * changeFragmentData helpers.
     */
    val itemFragments = ArrayList<Fragment>()

    // 资讯
    private var educationFragment: EducationFragment? = null

    // 云对讲
    private var chatFragment: ChatFragment? = null

    // 课程
    private var vCourseFragment: VCourseFragment? = null

    // 家庭任务
    private var familyTaskFragment: FamilyTaskFragment? = null

    // 问卷调查
    private var questionSetFragment: QuestionSetFragment? = null

    // 推荐绘本
    private var recommendDrawFragment: RecommendDrawFragment? = null

    // 推荐课程
    private var recommendCourseFragment: RecommendCourseFragment? = null
    // 环创分享
    private var environmentalTraumaShareFragment: EnvironmentalTraumaShareFragment? = null

    // 作业分享
    private var cornerShareFragment: CornerShareFragment? = null

    // 家长记录
    private var parentRecordingFragment: ParentRecordingFragment? = null

    //班级博客
    private var classBlogFragment: ClassBlogFragment? = null
    //动态相册
    private var dynamicAlbumFragment: DynamicAlbumFragment? = null

    /**
     * rootView is set here and read by initView for every findViewById, so this must run before
     * initView.
     */
    override fun getLayoutView(): View {
        setTitleBackground(BG_BLACK)
        // Inflated with a null parent, so the layout's own root layout params are not applied
        // against a container.
        rootView = layoutInflater.inflate(R.layout.fragment_parents_work, null)
        return rootView
    }

    override fun initView() {
        // The check avoids registering the same subscriber twice if initView runs again; EventBus
        // rejects a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        viewPage = rootView.findViewById(R.id.view_pager_work_item)
        leftIndicator = rootView.findViewById(R.id.c_left_indicator)
        rightIndicator = rootView.findViewById(R.id.c_right_indicator)

        // 进行分页
        val workItemPageCount = parentsWorkItem.size / 5 + 1 // 得到页数
        // With 12 models, pages 0 and 1 take items [0,5) and [5,10), and the last page takes the
        // remainder [10,12).
        for (index in  0 until workItemPageCount) {  // 遍历生成页面ParentsWorkItemFragment
            // Only the last page uses the list size as its end, so it takes whatever is left after
            // the full pages of five.
            val fragment:ParentsWorkItemFragment = if (index == workItemPageCount -1) {
                ParentsWorkItemFragment.init(
                    parentsWorkItem.subList(index * 5,
                        parentsWorkItem.size),object : ParentsWorkItemDataChangeListener{
                    override fun dataChange(model: ParentsWorkItemModel?) {
                        // The tapped item's type picks the content fragment; a null model or null
                        // type falls back to index 0.
                        setSelect(model?.type?:0)
                        // Every page is notified, not only the one that was tapped.
                        changeFragmentData(itemFragments)
                    }

                })
            } else {
                ParentsWorkItemFragment.init(
                    parentsWorkItem.subList((index * 5),
                        (index + 1) * 5),object : ParentsWorkItemDataChangeListener{
                    override fun dataChange(model: ParentsWorkItemModel?) {
                        setSelect(model?.type?:0)
                        changeFragmentData(itemFragments)
                    }

                })
            }
            itemFragments.add(fragment)
        }

        // The pager pages are held by this fragment's child manager, as are the content fragments
        // in setSelect.
        adapter = AbFragmentStatePagerAdapter(childFragmentManager, itemFragments)
        viewPage.adapter = adapter

        // Shows index 0 (the education fragment) as the initial content before any item is tapped.
        setSelect(0)
        // 根据翻页方向切换左右指示器
        viewPage.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Example: moving from page 0 to 1 shows the right indicator; returning to 0 shows
                // the left one. Reselecting the same position also counts as backward.
                if (position > pageIndex) {
                    leftIndicator.visibility = View.GONE
                    rightIndicator.visibility = View.VISIBLE
                } else {
                    leftIndicator.visibility = View.VISIBLE
                    rightIndicator.visibility = View.GONE
                }
                pageIndex = position
            }
        })
    }

    /**
     * Calls the no-argument dataChange on each pager page; entries that are not
     * ParentsWorkItemFragment are skipped.
     */
    private fun  changeFragmentData(itemFragments: ArrayList<Fragment>){
        for(model in itemFragments){
            if (model is ParentsWorkItemFragment){
                model.dataChange()
            }
        }
    }
    /**
     * Same walk as changeFragmentData, but passes 8 to each page's dataChange; used only by the
     * event handler.
     */
    private fun  changeFragmentData2(itemFragments: ArrayList<Fragment>){
        for(model in itemFragments){
            if (model is ParentsWorkItemFragment){
                model.dataChange(8)
            }
        }
    }

    /**
     * Delivered on the main thread, so the pager and fragment transaction below are changed on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEveLogMessage(
        model: EventSwitchParentTab?
    ) {
        // Only events of type 2 act here; null events and other types are ignored.
        if (model != null && model.type == 2) {
            // tabIndex serves both as the pager position and as the setSelect index.
            viewPage.currentItem = model.tabIndex
            changeFragmentData2(itemFragments)
            setSelect(model.tabIndex)
        }
    }

    /**
     * Every call builds and commits its own transaction, so hiding the old content and showing the
     * new one take effect together.
     */
    fun setSelect(i: Int) {
        val fm: FragmentManager = childFragmentManager
        val transaction: FragmentTransaction =
            fm.beginTransaction()
        // Hides all existing fragments first, so at most the chosen one is visible in id_content
        // after the commit.
        hideFragment(transaction)
        when (i) {
            // Each branch adds the fragment only on first use and merely shows it after that,
            // keeping one instance per index for this fragment's lifetime.
            0 -> if (educationFragment == null) {
                educationFragment = EducationFragment()
                transaction.add(R.id.id_content, educationFragment!!)
            } else {
                transaction.show(educationFragment!!)
            }
            1 -> if (chatFragment == null) {
                chatFragment = ChatFragment()
                transaction.add(R.id.id_content, chatFragment!!)
            } else {
                transaction.show(chatFragment!!)
            }
            2 -> if (vCourseFragment == null) {
                vCourseFragment =
                    VCourseFragment()
                transaction.add(R.id.id_content, vCourseFragment!!)
            } else {
                transaction.show(vCourseFragment!!)
            }

            3 -> if (familyTaskFragment == null) {
                familyTaskFragment = FamilyTaskFragment()
                transaction.add(R.id.id_content, familyTaskFragment!!)
            } else {
                transaction.show(familyTaskFragment!!)
            }
            4 -> if (questionSetFragment == null) {
                questionSetFragment = QuestionSetFragment()
                transaction.add(R.id.id_content, questionSetFragment!!)
            } else {
                transaction.show(questionSetFragment!!)
            }
            5 -> if (recommendDrawFragment == null) {
                recommendDrawFragment = RecommendDrawFragment()
                transaction.add(R.id.id_content, recommendDrawFragment!!)
            } else {
                transaction.show(recommendDrawFragment!!)
            }
            6 -> if (recommendCourseFragment == null) {
                recommendCourseFragment = RecommendCourseFragment()
                transaction.add(R.id.id_content, recommendCourseFragment!!)
            } else {
                transaction.show(recommendCourseFragment!!)
            }
            7 -> if (environmentalTraumaShareFragment == null) {
                environmentalTraumaShareFragment = EnvironmentalTraumaShareFragment()
                transaction.add(R.id.id_content, environmentalTraumaShareFragment!!)
            } else {
                transaction.show(environmentalTraumaShareFragment!!)
            }

            8 -> if (cornerShareFragment == null) {
                cornerShareFragment = CornerShareFragment()
                transaction.add(R.id.id_content, cornerShareFragment!!)
            } else {
                transaction.show(cornerShareFragment!!)
            }
            9 -> if (parentRecordingFragment == null) {
                parentRecordingFragment = ParentRecordingFragment()
                transaction.add(R.id.id_content, parentRecordingFragment!!)
            } else {
                transaction.show(parentRecordingFragment!!)
            }
            10 -> if (classBlogFragment == null) {
                classBlogFragment = ClassBlogFragment()
                transaction.add(R.id.id_content, classBlogFragment!!)
            } else {
                transaction.show(classBlogFragment!!)
            }
            11 -> if (dynamicAlbumFragment == null) {
                dynamicAlbumFragment = DynamicAlbumFragment()
                transaction.add(R.id.id_content, dynamicAlbumFragment!!)
            } else {
                transaction.show(dynamicAlbumFragment!!)
            }

            else -> if (recommendCourseFragment == null) {
                recommendCourseFragment = RecommendCourseFragment()
                transaction.add(R.id.id_content, recommendCourseFragment!!)
            } else {
                transaction.show(recommendCourseFragment!!)
            }
        }
        // Commits even after the host's state has been saved; in that case the change can be lost
        // if that state is later restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * 隐藏所有的Fragment，避免fragment混乱
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (chatFragment != null) {
            transaction.hide(chatFragment!!)
        }
        if (educationFragment != null) {
            transaction.hide(educationFragment!!)
        }
        if (vCourseFragment != null) {
            transaction.hide(vCourseFragment!!)
        }
        if (familyTaskFragment != null) {
            transaction.hide(familyTaskFragment!!)
        }
        if (questionSetFragment != null) {
            transaction.hide(questionSetFragment!!)
        }
        if (recommendDrawFragment != null) {
            transaction.hide(recommendDrawFragment!!)
        }
        if (recommendCourseFragment != null) {
            transaction.hide(recommendCourseFragment!!)
        }
        if (environmentalTraumaShareFragment != null) {
            transaction.hide(environmentalTraumaShareFragment!!)
        }
        if (cornerShareFragment != null) {
            transaction.hide(cornerShareFragment!!)
        }
        if (parentRecordingFragment != null) {
            transaction.hide(parentRecordingFragment!!)
        }
        if (classBlogFragment != null) {
            transaction.hide(classBlogFragment!!)
        }
        if (dynamicAlbumFragment != null) {
            transaction.hide(dynamicAlbumFragment!!)
        }
    }

    companion object {
        @JvmStatic
        fun createFragment(): Fragment {
            return ParentsWorkFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the bus stops holding and calling this
        // fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


}
