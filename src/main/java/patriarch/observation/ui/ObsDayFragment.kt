/*
 * Shows a child's observation guide as tabbed pages in one of two categories, chosen with the two
 * header labels. The cognitive category loads ability fields directly. The emotion category first
 * loads the class's semesters and months, picks one month, and then loads sentiment fields for
 * that month. Each field list that comes back becomes one ObsFieldFragment page per field in the
 * ViewPager, which the TabLayout then mirrors. The fields type, monthKey and currentItem carry
 * state between clicks, pull-to-refresh and these results, so a reload keeps the active category,
 * the month and, where it still exists, the page.
 */
package patriarch.observation.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.eldevio.common.mvp.MVPBaseFragment
import com.eldevio.common.widget.TabSelectedImpl
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import patriarch.R
import patriarch.adapter.AbFragmentPagerAdapter
import patriarch.common.GlobalVariable
import patriarch.observation.adapter.ObsEmotionsMonthSelAdapter
import patriarch.observation.mvp.model.AbilityFieldModel
import patriarch.observation.mvp.model.AbilityTargetModel
import patriarch.observation.mvp.model.AvailableMonthModel
import patriarch.observation.mvp.model.AvailableSemesterModel
import patriarch.observation.mvp.presenter.IObsContract
import patriarch.observation.mvp.presenter.ObsDayPresenter
import patriarch.observation.ui.pop.ObsSelMonthPopWindow

/**
 * 天 - 观察记录的Fragment
 */
class ObsDayFragment : MVPBaseFragment<IObsContract.IObsDayView, ObsDayPresenter>(),
    IObsContract.IObsDayView, View.OnClickListener {

    private var tvCognitive: TextView? = null
    private var tvEmotion: TextView? = null
    /**
     * Active category: 0 for cognitive and ability content, 1 for emotion and sentiment content.
     * It is set in initView and onClick, and pull-to-refresh reads it to decide which list to
     * reload.
     */
    private var type = 0

    private var smartRefreshLayout: SmartRefreshLayout? = null
    /**
     * Pager index saved before a refresh or a month change, so the rebuilt adapter can reopen the
     * same page; it starts at 0.
     */
    private var currentItem = 0
    private var obsSelMonthPopWindow: ObsSelMonthPopWindow? = null
    /**
     * Semester list from the last month lookup; the month picker opens only after this is
     * non-null.
     */
    private var availableMonthModelSet: ArrayList<AvailableSemesterModel>? = null
    private var reEdit: RelativeLayout? = null
    /**
     * Month sent with sentiment requests and passed to each emotion page; it stays empty until a
     * month is chosen.
     */
    private var monthKey = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_obs_day, container, false)
        view?.run {
            initView(view)
            initData()
        }
        return view
    }

    /**
     * The first load asks for ability content, which matches type 0 set in initView.
     */
    private fun initData() {
        mPresenter.getAbilityGuideContentList(GlobalVariable.getGlobalVariable().currentChildId)
    }

    private fun initView(view: View) {
        type = 0
        tvCognitive = view.findViewById(R.id.tv_cognitive)
        tvCognitive?.setOnClickListener(this)
        tvCognitive?.text = "认知、能力与表现"
        tvEmotion = view.findViewById(R.id.tv_emotion)
        tvEmotion?.setOnClickListener(this)
        tvEmotion?.text = "情绪、情感与习惯"
        reEdit = view.findViewById(com.melvelor.patriarch.R.id.re_edit)
        reEdit?.setOnClickListener(this)
        // The cognitive label starts styled as selected (larger, dark, bold) and the emotion label
        // as unselected; onClick swaps these same three styles between them.
        tvCognitive?.textSize = 16F
        tvCognitive?.setTextColor(Color.parseColor("#222222"))
        tvCognitive?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvEmotion?.textSize = 15F
        tvEmotion?.setTextColor(Color.parseColor("#999999"))
        tvEmotion?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        // The month edit button belongs only to the emotion category, so it starts hidden.
        reEdit?.visibility = View.GONE
        view.findViewById<RelativeLayout>(com.melvelor.patriarch.R.id.re_return).setOnClickListener {
            // 页面返回
            activity?.finish()
        }
        val tabLayout = view.findViewById<TabLayout>(com.melvelor.patriarch.R.id.tab_layout)
        tabLayout.addOnTabSelectedListener(TabSelectedImpl())

        smartRefreshLayout = view.findViewById(com.melvelor.patriarch.R.id.smart_refresh_layout)
        smartRefreshLayout?.setEnableRefresh(true)
        smartRefreshLayout?.setEnableLoadMore(false)
        // 下拉刷新
        smartRefreshLayout?.setOnRefreshListener {
            // Refresh is ended at once rather than after the reload. The page index is saved first
            // so the rebuilt pager can reopen it, then the list for the active type is requested
            // again, and sentiment requests reuse the current monthKey.
            smartRefreshLayout?.finishRefresh()
            currentItem = requireView().findViewById<ViewPager>(R.id.view_pager).currentItem
            if (type == 0) {
                mPresenter.getAbilityGuideContentList(GlobalVariable.getGlobalVariable().currentChildId)
            }
            if (type == 1) {
                mPresenter.getSentimentGuideContentList(
                    GlobalVariable.getGlobalVariable().currentChildId,
                    monthKey
                )
            }
        }

    }

    override fun createPresenter(): ObsDayPresenter {
        return ObsDayPresenter(context!!).apply {
            attachView(this@ObsDayFragment)
        }
    }

    override fun showLoadingProgressDialog() {
    }

    override fun showLoadingProgressDialog(progress: String?) {
    }

    override fun hideLoadingProgressDialog() {
    }

    override fun onError(errorMsg: String?) {
    }

    override fun getAbilityGuideContentList(activityFieldModelSet: ArrayList<AbilityFieldModel>) {
        if (activityFieldModelSet == null) {
            return
        }
        // Builds one page and one tab title per field, in list order; for example, three fields
        // give three ObsFieldFragment pages titled with their three fieldName values.
        val titles = arrayOfNulls<String>(activityFieldModelSet.size)
        val fragments = ArrayList<Fragment>()
        for (i in 0 until activityFieldModelSet.size) {
            titles[i] = activityFieldModelSet[i].fieldName
            fragments.add(
                ObsFieldFragment.getInstance(
                    activityFieldModelSet[i].TargetList as ArrayList<AbilityTargetModel>
                )
            )
        }
        val fragmentPagerAdapter = AbFragmentPagerAdapter(childFragmentManager, fragments, titles)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = fragmentPagerAdapter
        // Restores the saved page only if it exists in the new list; for example, currentItem 4
        // with three new fields leaves the pager on its default page.
        if (currentItem < fragmentPagerAdapter.count) {
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = currentItem
        }
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)
        // Tabs are linked after the adapter is set, so they take the new titles.
        tabLayout.setupWithViewPager(requireView().findViewById(R.id.view_pager))
    }

    override fun getAvailableMonthList(availableMonthModelSet: ArrayList<AvailableSemesterModel>) {
        if (availableMonthModelSet == null) {
            return
        }
        this.availableMonthModelSet = availableMonthModelSet
        // The loop stops at the first semester with isCurrent == 1, and that semester is marked
        // selected. If no semester is current, the last one is kept and marked selected. For
        // example, [A, B(current), C] selects B, and [A, B, C] with none current selects C. An
        // empty list selects nothing and sends no request.
        var canFeedMonthModel: AvailableSemesterModel? = null
        // 没有当前学期时保留最后一个
        for (availableMonthModel in availableMonthModelSet) {
            canFeedMonthModel = availableMonthModel
            if (availableMonthModel.isCurrent == 1) {
                // 选中当前的
                canFeedMonthModel.isSel = true
                break
            }
        }
        canFeedMonthModel?.run {
            canFeedMonthModel.isSel = true
            var availableMonthModel: AvailableMonthModel? = null
            // Months inside the chosen semester follow the same rule: the first current month, or
            // else the last one. An empty month list leaves nothing chosen, and no request is
            // sent.
            for (sAvailableMonthModel in canFeedMonthModel.availableMonthList) {
                availableMonthModel = sAvailableMonthModel
                if (sAvailableMonthModel.isCurrent == 1) {
                    // 选中当前的
                    availableMonthModel.isSel = true
                    break
                }
            }
            availableMonthModel?.let {
                availableMonthModel.isSel = true
                // monthKey is stored before the request so the pages built from the reply carry
                // this month.
                monthKey = availableMonthModel.monthKey
                mPresenter.getSentimentGuideContentList(
                    GlobalVariable.getGlobalVariable().currentChildId,
                    availableMonthModel.monthKey
                )
            }
        }
    }

    override fun getSentimentGuideContentList(activityFieldModelSet: ArrayList<AbilityFieldModel>) {
        if (activityFieldModelSet == null) {
            return
        }
        val titles = arrayOfNulls<String>(activityFieldModelSet.size)
        val fragments = ArrayList<Fragment>()
        for (i in 0 until activityFieldModelSet.size) {
            titles[i] = activityFieldModelSet[i].fieldName
            // Page building matches the ability result, except that each page gets type 1 and the
            // current monthKey, and both are handed on to its adapter.
            fragments.add(
                ObsFieldFragment.getInstance(
                    activityFieldModelSet[i].TargetList as ArrayList<AbilityTargetModel>,
                    1,
                    monthKey
                )
            )
        }
        val fragmentPagerAdapter = AbFragmentPagerAdapter(childFragmentManager, fragments, titles)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = fragmentPagerAdapter
        if (currentItem < fragmentPagerAdapter.count) {
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = currentItem
        }
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setupWithViewPager(requireView().findViewById(R.id.view_pager))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cognitive -> {
                tvCognitive?.textSize = 16F
                tvCognitive?.setTextColor(Color.parseColor("#222222"))
                tvCognitive?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvEmotion?.textSize = 15F
                tvEmotion?.setTextColor(Color.parseColor("#999999"))
                tvEmotion?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                // Switching to cognitive hides the month button and reloads ability content.
                // currentItem is not reset, so the pager tries to reopen the same index in the new
                // list.
                type = 0
                reEdit?.visibility = View.GONE
                mPresenter.getAbilityGuideContentList(
                    GlobalVariable.getGlobalVariable().currentChildId
                )
            }
            R.id.tv_emotion -> {
                tvEmotion?.textSize = 16F
                tvEmotion?.setTextColor(Color.parseColor("#222222"))
                tvEmotion?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvCognitive?.textSize = 15F
                tvCognitive?.setTextColor(Color.parseColor("#999999"))
                tvCognitive?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                type = 1
                reEdit?.visibility = View.VISIBLE
                // Emotion content is not requested here; it follows once the month list arrives
                // and getAvailableMonthList picks a month. The lookup uses the class id, while
                // content requests use the child id.
                mPresenter.getAvailableMonthList(GlobalVariable.getGlobalVariable().currentClassId)
            }
            com.melvelor.patriarch.R.id.re_edit -> {
                // The elvis return makes this click do nothing until a month list has been
                // received.
                obsSelMonthPopWindow = ObsSelMonthPopWindow(context!!, availableMonthModelSet ?: return, object :
                    ObsEmotionsMonthSelAdapter.OnObsEmotionsMonthListener {
                    override fun obsSelMonthCallBack(model: AvailableMonthModel?) {
                        obsSelMonthPopWindow?.dismiss()
                        // The page index is saved before the reload so the emotion pager stays on
                        // the same field. A null model only closes the popup.
                        currentItem = requireView().findViewById<ViewPager>(R.id.view_pager).currentItem
                        model?.let {
                            monthKey = model.monthKey
                            mPresenter.getSentimentGuideContentList(
                                GlobalVariable.getGlobalVariable().currentChildId,
                                model.monthKey
                            )
                        }
                    }
                })
                obsSelMonthPopWindow?.showNougatApp(v)
            }
        }
    }
}
