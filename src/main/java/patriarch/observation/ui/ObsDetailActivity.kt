/*
 * Shows one observation item and its list of targets for the current child, and lets the user mark
 * the targets and submit them. On create, initView wires up the list, both adapters, the submit
 * button and the edit entry, and then initData reads the intent extras and asks ObsDetailPresenter
 * for the content. A fromType of 0 loads ability or sentiment content, chosen by type, and a
 * fromType of 1 loads activity content. The presenter answers through the IObsDetailView
 * callbacks, which fill the adapter and switch the screen between read-only mode and edit mode. An
 * empty submit reply counts as success: after a two-second delay it broadcasts an EventBus event
 * and reloads the list in read-only mode.
 */
package patriarch.observation.ui

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.mvp.MVPBaseActivity
import com.eldevio.common.utils.ClickUtils
import com.eldevio.common.utils.DateUtils
import com.eldevio.common.utils.ToastUtils
import com.eldevio.common.widget.alert.GrowingDefaultAlertDialog

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.observation.adapter.ObsEmotionsFieldTargetAdapter
import patriarch.observation.adapter.ObsFieldTargetAdapter
import patriarch.observation.mvp.model.AddAbilityObserveModel
import patriarch.observation.mvp.model.AddActivityObserveModel
import patriarch.observation.mvp.model.AddSentimentObserveDesModel
import patriarch.observation.mvp.model.AddSentimentObserveModel
import patriarch.observation.mvp.model.ContentObserveModel
import patriarch.observation.mvp.model.EventObsData
import patriarch.observation.mvp.model.SentimentContentDesObserveModel
import patriarch.observation.mvp.model.SentimentContentObserveModel
import patriarch.observation.mvp.presenter.IObsContract
import patriarch.observation.mvp.presenter.ObsDetailPresenter

/**
 * @description :功能描述 : 观察详情 新增观察详情
 */
class ObsDetailActivity : MVPBaseActivity<IObsContract.IObsDetailView, ObsDetailPresenter>(), IObsContract.IObsDetailView {
    /**
     * Keys for the intent extras that initData reads. CAN_OBSERVE is a boolean, FROM_TYPE and TYPE
     * are ints that default to -1 and 0, and MONTH_KEY is a string that lintOldMonth parses with
     * the pattern yyyy-MM-dd HH:mm:ss.
     */
    companion object {
        /**
         * Intent 参数键
         */
        const val CONTENT_ID = "CONTENT_ID"
        const val ACTIVITY_ID = "ACTIVITY_ID"
        const val FROM_TYPE = "FROM_TYPE"
        const val CAN_OBSERVE = "CAN_OBSERVE"
        const val TYPE = "TYPE"
        const val MONTH_KEY = "MONTH_KEY"

        /**
         * Created with the no-argument Handler constructor while the activity is built, so it
         * binds to that thread's looper. The delayed success runnables therefore run on the UI
         * thread and can touch views.
         */
        class MyHandler : Handler()
    }

    /**
     * Used for ability observations (type 0) and for every activity observation (fromType 1),
     * whatever the value of type.
     */
    private var adapter: ObsFieldTargetAdapter? = null//普通观察适配器
    /**
     * Used only when fromType is 0 and type is 1. It reports each status change through changeObs
     * instead of keeping a count that the submit button reads.
     */
    private var emotionsAdapter: ObsEmotionsFieldTargetAdapter? = null//情绪观察适配器
    private var contentId: String? = null
    private var activityId: String? = null
    private var fromType = -1//0,课程，1，活动
    /**
     * Starts from the CAN_OBSERVE extra. Entering edit mode sets it to true, and leaving edit mode
     * or a successful submit sets it back to false. Each change is copied to the active adapter.
     */
    private var canObserve = false//true，可编辑，false不可编辑
    /**
     * The edit entry in the title bar. Its GONE state, together with isClickEdit, is how the back
     * key and the return button tell that edit mode is active.
     */
    private var reEdit: RelativeLayout? = null
    private var tvEdit: TextView? = null
    /**
     * True only between a tap on the edit entry and either leaving with back or return, or a
     * successful submit. While it is true, a submit must add selections beyond obsOldSelNum.
     */
    private var isClickEdit = false//是否正在编辑状态
    private var type = 0  //0 ，普通观察，1情绪观察
    private var monthKey = ""//观察日期
    /**
     * Set to 1 when a loaded model asks for suggestions and never set back to 0 here. Leaving edit
     * mode uses it to decide whether to show the suggestions block again.
     */
    private var isShowSuggest = 0//是否展示建议
    /**
     * The baseline count of observed targets. It is taken after a read-only load when fromType is
     * 0. For activities it stays 0, so an activity edit only needs at least one selection.
     */
    private var obsOldSelNum = 0//原来已观察的个数
    private val handler = MyHandler()


    /**
     * The order matters: initView must create the adapters and reEdit before initData assigns
     * canObserve to them and sets the edit entry's visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_obs_detail)//载入布局
        initView()
        initData()
    }

    /**
     * 点击返回事件拦截
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A back press in edit mode restores read-only mode instead of closing the screen. The
        // adapter is cleared and reloaded from the server, so unsent changes are dropped.
        // Returning true consumes every back press, including the one that calls finish.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Edit mode is recognised by both isClickEdit and a hidden edit entry. The entry is
            // hidden only by the edit click, by a fully observed list or by an old month.
            if (isClickEdit && reEdit != null && reEdit?.getVisibility() == View.GONE) {
                isClickEdit = false
                canObserve = false
                if (fromType == 0) {
                    if (type == 0) {
                        adapter?.deleteMDatas()
                        this.findViewById<RecyclerView>(R.id.recycle_ability_content_view).adapter =
                            adapter
                        adapter?.canObserve = canObserve
                        mPresenter.getAbilityContentDesList(
                            contentId,
                            GlobalVariable.getGlobalVariable().currentChildId
                        )
                    }
                    if (type == 1) {
                        emotionsAdapter?.deleteMDatas()
                        this.findViewById<RecyclerView>(R.id.recycle_ability_content_view).adapter =
                            emotionsAdapter
                        emotionsAdapter?.canObserve = canObserve
                        mPresenter.getSentimentContentDesList(
                            contentId,
                            GlobalVariable.getGlobalVariable().currentChildId,
                            monthKey
                        )
                    }
                }
                if (fromType == 1) {
                    this.findViewById<RecyclerView>(R.id.recycle_ability_content_view).adapter =
                        adapter
                    adapter?.deleteMDatas()
                    adapter?.canObserve = canObserve
                    mPresenter.getActivityContentDesList(
                        activityId,
                        contentId,
                        GlobalVariable.getGlobalVariable().currentChildId
                    )
                }
                // After the reload request, the chrome is put back to read-only: the edit entry
                // and the detail title are shown, the hint and the submit button are hidden, and
                // the suggestions are shown only if a model asked for them.
                reEdit?.setVisibility(View.VISIBLE)
                findViewById<TextView>(com.melvelor.patriarch.R.id.tv_title).setText("观察详情")
                findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
                findViewById<Button>(R.id.btn_submit).visibility = View.GONE
                findViewById<Button>(R.id.btn_submit).isSelected = false
                findViewById<ConstraintLayout>(R.id.c_suggestions).visibility =
                    if (isShowSuggest == 1) View.VISIBLE else View.GONE
            } else {
                finish()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 初始化组件
     */
    private fun initView() {
        // The edit entry starts hidden. initData and the content callbacks later decide whether it
        // appears.
        reEdit = findViewById(com.melvelor.patriarch.R.id.re_edit)
        tvEdit = findViewById<TextView>(com.melvelor.patriarch.R.id.tv_edit)
        tvEdit?.setText("编辑")
        tvEdit?.setTextColor(Color.parseColor("#5AC46C"))
        reEdit?.setVisibility(View.GONE)
        // The on-screen return button runs the same leave-edit-or-finish logic as the back key in
        // onKeyDown. A change to one usually needs the same change in the other.
        findViewById<RelativeLayout>(com.melvelor.patriarch.R.id.re_return).setOnClickListener {
            if (isClickEdit && reEdit != null && reEdit?.getVisibility() == View.GONE) {
                isClickEdit = false
                canObserve = false
                if (fromType == 0) {
                    if (type == 0) {
                        adapter?.deleteMDatas()
                        this.findViewById<RecyclerView>(R.id.recycle_ability_content_view).adapter =
                            adapter
                        adapter?.canObserve = canObserve
                        mPresenter.getAbilityContentDesList(
                            contentId,
                            GlobalVariable.getGlobalVariable().currentChildId
                        )
                    }
                    if (type == 1) {
                        emotionsAdapter?.deleteMDatas()
                        this.findViewById<RecyclerView>(R.id.recycle_ability_content_view).adapter =
                            emotionsAdapter
                        emotionsAdapter?.canObserve = canObserve
                        mPresenter.getSentimentContentDesList(
                            contentId,
                            GlobalVariable.getGlobalVariable().currentChildId,
                            monthKey
                        )
                    }
                }
                if (fromType == 1) {
                    adapter?.deleteMDatas()
                    this.findViewById<RecyclerView>(R.id.recycle_ability_content_view).adapter =
                        adapter
                    adapter?.canObserve = canObserve
                    mPresenter.getActivityContentDesList(
                        activityId,
                        contentId,
                        GlobalVariable.getGlobalVariable().currentChildId
                    )
                }
                reEdit?.setVisibility(View.VISIBLE)
                findViewById<TextView>(com.melvelor.patriarch.R.id.tv_title).setText("观察详情")
                findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
                findViewById<Button>(R.id.btn_submit).visibility = View.GONE
                findViewById<Button>(R.id.btn_submit).isSelected = false
                findViewById<ConstraintLayout>(R.id.c_suggestions).visibility =
                    if (isShowSuggest == 1) View.VISIBLE else View.GONE
            } else {
                finish()
            }
        }

        findViewById<RecyclerView>(R.id.recycle_ability_content_view).layoutManager =
            LinearLayoutManager(this@ObsDetailActivity)
        adapter = ObsFieldTargetAdapter(this@ObsDetailActivity)
        // Selection state of the submit button. In edit mode it is selected only when the observed
        // count exceeds the baseline; for example, with obsOldSelNum at 3, reaching 4 selects it.
        // Outside edit mode it stays selected.
        adapter!!.obsFieldTargetListener = object : ObsFieldTargetAdapter.ObsFieldTargetListener {
            override fun obsFieldTargetItemChange() {
                findViewById<Button>(R.id.btn_submit).isSelected =
                    if (isClickEdit) adapter!!.lintObsNum() > obsOldSelNum else true
            }
        }
        emotionsAdapter = ObsEmotionsFieldTargetAdapter(this@ObsDetailActivity)
        emotionsAdapter!!.onObsSentimentContentSetListener = object :
            ObsEmotionsFieldTargetAdapter.OnObsSentimentContentSetListener {

            // Keeps at most one pending entry per contentDesId. For a known id, status 2 removes
            // the entry and any other status replaces it; an unknown id is appended. Example: A
            // set to 1 gives [A:1]; A set to 2 removes it, leaving [] and the button unselected.
            override fun changeObs(d: SentimentContentDesObserveModel?) {

                val model = AddSentimentObserveDesModel(
                    d!!.contentDesId,
                    d.observeStatus
                )
                val contentDesId = model.contentDesId
                if (addSentimentObserveDesModelSet.size > 0) {
                    var getNew = false
                    for (i in addSentimentObserveDesModelSet.indices) {
                        val model1 = addSentimentObserveDesModelSet[i]
                        if (model1.contentDesId == contentDesId) {
                            if (model.status == 2) {
                                // Removing inside the index loop is only safe because the break
                                // right after it stops the iteration.
                                addSentimentObserveDesModelSet.removeAt(i)
                            } else {
                                addSentimentObserveDesModelSet[i].status = model.status
                            }
                            getNew = true
                            break
                        }
                    }
                    if (!getNew) {
                        addSentimentObserveDesModelSet.add(model)
                    }
                } else {
                    addSentimentObserveDesModelSet.add(model)
                }
                findViewById<Button>(R.id.btn_submit).isSelected =
                    addSentimentObserveDesModelSet.size > 0
            }
        }
        // ClickUtils guards against repeated taps, and the rest of the listener branches on
        // fromType and type. Ability and activity paths post the adapter's mds list, while the
        // sentiment path posts only the pending changes from changeObs.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (!ClickUtils.isFastDoubleClick(com.melvelor.patriarch.R.id.btn_submit)) {
                if (fromType == 0) {
                    if (type == 0) {
                        val num = adapter?.lintObsNum()
                        if (num != null) {
                            if (isClickEdit) {
                                // In edit mode a submit that adds nothing is ignored. For example,
                                // with 3 targets already observed, a count of 3 returns here and a
                                // count of 4 goes on to post.
                                if (num == 0 || num <= obsOldSelNum) {
                                    return@setOnClickListener
                                }
                            }
                            // The confirmation dialog in the else branch can only be reached
                            // outside edit mode, because a count of 0 has already returned above
                            // in edit mode.
                            if (num > 0) {//说明已选中
                                val model = AddAbilityObserveModel(
                                    GlobalVariable.getGlobalVariable().currentChildId,
                                    GlobalVariable.getGlobalVariable().currentUserId,
                                    adapter?.mds
                                )
                                mPresenter.postAddAbilityObserve(model)
                                showProgressDialog()
                            } else {//全部没观察
                                GrowingDefaultAlertDialog(
                                    this@ObsDetailActivity,
                                    R.style.alert_dialog,
                                    "取消",
                                    "确定",
                                    "提示",
                                    "您没有选择任何一项，将全部记录为未观察，确定提交吗?",
                                    GrowingDefaultAlertDialog.OnGrowingDAlertListener {
                                        it.dismiss()
                                    },
                                    GrowingDefaultAlertDialog.OnGrowingDAlertListener {
                                        it.dismiss()
                                        val model = AddAbilityObserveModel(
                                            GlobalVariable.getGlobalVariable().currentChildId,
                                            GlobalVariable.getGlobalVariable().currentUserId,
                                            adapter?.mds
                                        )
                                        mPresenter.postAddAbilityObserve(model)
                                        showProgressDialog()
                                    }
                                ).show()
                            }
                        }
                    }//从普通观察
                    if (type == 1) {//从情绪观察点击
                        // With nothing pending, a tap does nothing. The set is filled only by
                        // changeObs.
                        if (addSentimentObserveDesModelSet.size > 0) {
                            val model = AddSentimentObserveModel(
                                GlobalVariable.getGlobalVariable().currentUserId,
                                GlobalVariable.getGlobalVariable().currentChildId,
                                monthKey,
                                addSentimentObserveDesModelSet
                            )
                            mPresenter.postAddSentimentObserve(model)
                            showProgressDialog()
                        }
                    }//情绪观察
                }//课程
                if (fromType == 1) {//活动
                    // The same rules as the ability path apply, but the request is an activity
                    // observation that also carries activityId.
                    val num = adapter?.lintObsNum()
                    if (num != null) {
                        if (isClickEdit) {
                            if (num == 0 || num <= obsOldSelNum) {
                                return@setOnClickListener
                            }
                        }
                        if (num > 0) {
                            val model = AddActivityObserveModel(
                                GlobalVariable.getGlobalVariable().currentUserId,
                                activityId,
                                GlobalVariable.getGlobalVariable().currentChildId,
                                adapter?.mds
                            )
                            mPresenter.postAddActivityObserve(model)
                            showProgressDialog()
                        } else {
                            GrowingDefaultAlertDialog(
                                this@ObsDetailActivity,
                                R.style.alert_dialog,
                                "取消",
                                "确定",
                                "提示",
                                "您没有选择任何一项，将全部记录为未观察，确定提交吗?",
                                GrowingDefaultAlertDialog.OnGrowingDAlertListener {
                                    it.dismiss()
                                },
                                GrowingDefaultAlertDialog.OnGrowingDAlertListener {
                                    it.dismiss()
                                    val model = AddActivityObserveModel(
                                        GlobalVariable.getGlobalVariable().currentUserId,
                                        activityId,
                                        GlobalVariable.getGlobalVariable().currentChildId,
                                        adapter?.mds
                                    )
                                    mPresenter.postAddActivityObserve(model)
                                    showProgressDialog()
                                }
                            ).show()
                        }
                    }
                }//活动
            }
        }//提交
        // Enters edit mode: it hides the entry itself, sets both flags and asks the adapter to
        // rebind so the rows become editable. It also shows the hint and the submit button,
        // unselected until a change is made, and hides the suggestions while editing.
        reEdit?.setOnClickListener {
            reEdit?.setVisibility(View.GONE)
            isClickEdit = true
            canObserve = true
            if (type == 0) {
                adapter?.canObserve = true
                // Only the ability adapter is given isClickEdit; the emotions adapter gets just
                // canObserve.
                adapter?.isClickEdit = isClickEdit
                adapter?.notifyDataSetChanged()
            }
            if (type == 1) {
                emotionsAdapter?.canObserve = canObserve
                emotionsAdapter?.notifyDataSetChanged()
            }
            findViewById<TextView>(com.melvelor.patriarch.R.id.tv_title).setText("观察")
            findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_submit).isSelected = false
            findViewById<ConstraintLayout>(R.id.c_suggestions).visibility = View.GONE
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        val bundle = intent.extras
        // The extras bundle must be present, because the !! throws otherwise. Without a FROM_TYPE
        // extra the method returns at once, and no adapter is attached and no content is
        // requested.
        canObserve = bundle!!.getBoolean(CAN_OBSERVE, false)
        fromType = bundle!!.getInt(FROM_TYPE, -1)
        if (fromType == -1) {
            return
        }
        contentId = bundle!!.getString(CONTENT_ID, "")
        activityId = bundle!!.getString(ACTIVITY_ID, "")
        type = bundle!!.getInt(TYPE, 0)
        monthKey = bundle!!.getString(MONTH_KEY, "")
        adapter?.canObserve = canObserve
        emotionsAdapter?.canObserve = canObserve
        // An editable start shows the edit title with the submit button already selected.
        // Otherwise the edit entry appears only for the current month, and lintOldMonth hides it
        // for past months.
        if (canObserve == true) {
            findViewById<TextView>(com.melvelor.patriarch.R.id.tv_title).setText("观察")
            findViewById<Button>(R.id.btn_submit).isSelected = true
        } else {
            findViewById<TextView>(com.melvelor.patriarch.R.id.tv_title).setText("观察详情")
            reEdit?.setVisibility(if (lintOldMonth()) View.GONE else View.VISIBLE)
        }
        // The adapter that the list shows is chosen here from fromType and type. Its old rows are
        // cleared before the request so that stale data is not shown while the presenter loads.
        if (fromType == 0) {
            if (type == 0) {
                adapter?.deleteMDatas()
                this.findViewById<RecyclerView>(R.id.recycle_ability_content_view).adapter =
                    adapter
                mPresenter.getAbilityContentDesList(
                    contentId,
                    GlobalVariable.getGlobalVariable().currentChildId
                )
            }
            if (type == 1) {
                emotionsAdapter?.deleteMDatas()
                this.findViewById<RecyclerView>(R.id.recycle_ability_content_view).adapter =
                    emotionsAdapter
                mPresenter.getSentimentContentDesList(
                    contentId,
                    GlobalVariable.getGlobalVariable().currentChildId,
                    monthKey
                )
            }
        }
        if (fromType == 1) {
            adapter?.deleteMDatas()
            this.findViewById<RecyclerView>(R.id.recycle_ability_content_view).adapter = adapter
            mPresenter.getActivityContentDesList(
                activityId,
                contentId,
                GlobalVariable.getGlobalVariable().currentChildId
            )
        }
    }

    override fun createPresenter(): ObsDetailPresenter {
        // The presenter is given this activity both in its constructor and through attachView
        // before the base class stores it in mPresenter.
        val presenter = ObsDetailPresenter(this)
        presenter.attachView(this)
        return presenter //返回presenter
    }

    /**
     * 通过普通观察id得到课程详情
     */
    override fun getAbilityContentDesList(contentObserveModel: ContentObserveModel) {
        lineContentObserveModel(contentObserveModel)
    }

    /**
     * Shared by the ability and activity callbacks. It fills the ability adapter and lets it
     * process the loaded data through lintOldData. In read-only mode it also sets the edit entry,
     * the baseline count and the suggestions.
     */
    private fun lineContentObserveModel(contentObserveModel: ContentObserveModel?) {
        val cText = contentObserveModel?.content
        this.findViewById<TextView>(R.id.tv_content).text = cText
        adapter?.initMDatas(contentObserveModel?.contentDesList as ArrayList?)
        adapter?.lintOldData()
        if (canObserve == true) {
            this.findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
            this.findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
        } else {
            if (!lintOldMonth()) {
                // For the current month, the edit entry is hidden once every row is observed. For
                // example, with 5 rows and 5 observed it is hidden, and with 3 of 5 observed it
                // stays visible.
                reEdit?.setVisibility(if (adapter?.lintObsNum() == adapter?.itemCount) View.GONE else View.VISIBLE)
            }
            this.findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
            this.findViewById<Button>(R.id.btn_submit).visibility = View.GONE
            if (fromType == 0) {
                // The baseline is recorded only for fromType 0 and only in read-only mode, so it
                // reflects what was already on the server before the user edits.
                obsOldSelNum = adapter?.lintObsNum()!!
            }
            if (contentObserveModel != null && contentObserveModel.isShowSuggest == 1) {
                isShowSuggest = 1
                this.findViewById<ConstraintLayout>(R.id.c_suggestions).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.tv_suggest_content).text =
                    contentObserveModel.suggestContent
            }
        }
    }

    /**
     * 观察是否为非当前月
     */
    private fun lintOldMonth(): Boolean {
        // Returns true when monthKey falls in an earlier month than today. The key is cut to a
        // date first, then compared by year difference and, within the same year, by month number:
        // a key in March viewed in May returns true. Any exception while parsing or comparing is
        // printed, and the method falls through to false.
        try {
            val stringDate = DateUtils.stringtoDate(monthKey, "yyyy-MM-dd HH:mm:ss")
            val key = DateUtils.dateToString(stringDate, "yyyy-MM-dd")
            val currDate = DateUtils.getCurrDate("yyyy-MM-dd")
            val diffYear = DateUtils.yearDiff(key, currDate)
            // A positive yearDiff between the key and today counts as an older month. A negative
            // difference drops through to false.
            if (diffYear > 0) {
                return true
            } else if (diffYear == 0) {
                val keyDate = DateUtils.stringtoDate(key, "yyyy-MM-dd")
                val keyMoth = DateUtils.getMonth(keyDate)
                val currDate = DateUtils.stringtoDate(currDate, "yyyy-MM-dd")
                val currMoth = DateUtils.getMonth(currDate)
                return currMoth > keyMoth
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 通过活动观察id得到课程详情
     */
    override fun getActivityContentDesList(contentObserveModel: ContentObserveModel) {
        lineContentObserveModel(contentObserveModel)
    }

    /**
     * 普通观察提交
     */
    override fun postAddAbilityObserve(data: String?) {
        // An empty reply means success. The handler waits 2000 ms, then closes the progress
        // dialog, leaves edit mode, broadcasts CHANGE_DAY_OBS and reloads. Any other text is shown
        // as a toast and the screen stays in its current mode.
        if (TextUtils.isEmpty(data)) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    closeProgressDialog()
                    isClickEdit = false
                    EventBus.getDefault()
                        .post(EventObsData("CHANGE_DAY_OBS", "$contentId|${adapter?.lintObsNum()}|${adapter?.itemCount}"))
                    postSuccessLint()
                }
            }, 2000)
        } else {
            closeProgressDialog()
            ToastUtils.shortToastMessage(this@ObsDetailActivity, data)
        }
    }

    /**
     * 活动观察提交
     */
    override fun postAddActivityObserve(data: String?) {
        if (TextUtils.isEmpty(data)) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    closeProgressDialog()
                    isClickEdit = false
                    EventBus.getDefault()
                        .post(EventObsData("CHANGE_COURSE_OBS", "$contentId|${adapter?.lintObsNum()}"))
                    postSuccessLint()
                }
            }, 2000)
        } else {
            closeProgressDialog()
            ToastUtils.shortToastMessage(this@ObsDetailActivity, data)
        }
    }

    /**
     * 通过情绪观察id得到课程详情
     */
    override fun getSentimentContentDesList(sentimentContentObserveModel: SentimentContentObserveModel) {
        // Mirrors lineContentObserveModel for the emotions adapter. It does not record
        // obsOldSelNum, because sentiment submits are gated by the pending set rather than by a
        // count.
        if (sentimentContentObserveModel == null) {
            return
        }
        val content = sentimentContentObserveModel.content
        this.findViewById<TextView>(R.id.tv_content).text = content
        if (emotionsAdapter != null) {
            emotionsAdapter!!.initMDatas(sentimentContentObserveModel.contentDesList as ArrayList<SentimentContentDesObserveModel>)
        }
        if (canObserve == true) {
            this.findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
            this.findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
        } else {
            if (!lintOldMonth()) {
                // For the current month, the edit entry is hidden when every sentiment row is
                // already observed, and shown otherwise.
                reEdit?.setVisibility(if (emotionsAdapter?.lintObsNum() == emotionsAdapter?.itemCount) View.GONE else View.VISIBLE)
            }
            this.findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
            this.findViewById<Button>(R.id.btn_submit).visibility = View.GONE
            if (sentimentContentObserveModel.isShowSuggest == 1) {
                isShowSuggest = 1
                this.findViewById<ConstraintLayout>(R.id.c_suggestions).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.tv_suggest_content).text =
                    sentimentContentObserveModel.suggestContent
            }
        }
    }

    //情绪观察记录的集合
    private var addSentimentObserveDesModelSet = ArrayList<AddSentimentObserveDesModel>()

    /**
     * 情绪观察提交
     */
    override fun postAddSentimentObserve(data: String?) {
        // Pending changes are cleared only once the server accepts them, so after a returned
        // error message they can be submitted again.
        if (TextUtils.isEmpty(data)) {
            // The pending set is cleared right away on success, before the delayed refresh, so a
            // tap during the two-second wait finds nothing to post.
            addSentimentObserveDesModelSet.clear()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    closeProgressDialog()
                    isClickEdit = false
                    EventBus.getDefault()
                        .post(EventObsData("CHANGE_DAY_OBS", "$contentId|${emotionsAdapter?.lintObsNum()}|${emotionsAdapter?.itemCount}"))
                    postSuccessLint()
                }
            }, 2000)
        } else {
            closeProgressDialog()
            ToastUtils.shortToastMessage(this@ObsDetailActivity, data)
        }
    }

    /**
     * Puts the screen back into read-only mode after a successful submit and reloads the content.
     * The reload passes through lineContentObserveModel or getSentimentContentDesList, which hide
     * the hint and the submit button because canObserve is now false.
     */
    private fun postSuccessLint() {
        canObserve = false
        reEdit?.setVisibility(View.VISIBLE)
        findViewById<TextView>(com.melvelor.patriarch.R.id.tv_title).setText("观察详情")
        if (fromType == 0) {
            if (type == 0) {
                adapter?.deleteMDatas()
                adapter?.canObserve = canObserve
                mPresenter.getAbilityContentDesList(
                    contentId,
                    GlobalVariable.getGlobalVariable().currentChildId
                )
            }
            if (type == 1) {
                emotionsAdapter?.deleteMDatas()
                emotionsAdapter?.canObserve = canObserve
                mPresenter.getSentimentContentDesList(
                    contentId,
                    GlobalVariable.getGlobalVariable().currentChildId,
                    monthKey
                )
            }
        }
        // For activities, only the request is repeated. The adapter is not cleared first, and
        // canObserve is not copied to it here.
        if (fromType == 1) {
            mPresenter.getActivityContentDesList(
                activityId,
                contentId,
                GlobalVariable.getGlobalVariable().currentChildId
            )
        }
    }

    /**
     * Any presenter error closes the progress dialog and drops the pending sentiment changes.
     */
    override fun onError(errorMsg: String?) {
        closeProgressDialog()
        addSentimentObserveDesModelSet.clear()
    }

    /**
     * These loading hooks are left empty. The submit paths use showProgressDialog and
     * closeProgressDialog instead.
     */
    override fun showLoadingProgressDialog() {
    }

    override fun showLoadingProgressDialog(progress: String?) {
    }

    override fun hideLoadingProgressDialog() {
    }

}
