/*
 * Lets the user choose who can see the item identified by moodId: everyone (0), teachers only (1)
 * or selected people (2). initView reads the launch extras, marks the chosen option through
 * updateUI, then reads classData, which fetches the class's students and teachers. That request
 * fills the adapter's dataBeanMap, which maps list positions to checked flags. On Done, onClick
 * turns that map into UserInputModel entries. In edit mode updateDynamicPrivate saves them to the
 * server and posts a DynamicChangeModel; otherwise a SendBlogUpdateUIMsg is posted on EventBus.
 * isEdit and moodId must be set before classData is read, because they choose the request URL.
 */
package patriarch.album

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.eldevio.common.base.VBaseActivity
import com.eldevio.common.mvp.HttpUtil
import com.eldevio.common.utils.ToastUtils
import com.eldevio.common.utils.ZLog
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.RequestParams
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack

import java.io.UnsupportedEncodingException
import java.util.UUID

import org.apache.http.entity.StringEntity
import org.greenrobot.eventbus.EventBus

import patriarch.R
import patriarch.adapter.SelectViewAdapter
import patriarch.album.entity.UpdateDynamicPrivateModel
import patriarch.baby_center.entity.BabyMyAlbumDeleteEntity
import patriarch.baby_center.method.BabyConterMethod
import patriarch.common.BaseApplication
import patriarch.common.GlobalVariable
import patriarch.common.method.HomePageMethod
import patriarch.home.util.Constant
import patriarch.home.util.JsonUtil
import patriarch.interflow.entity.WhoCanSeeEntity
import patriarch.interflow.msg.SendBlogUpdateUIMsg
import patriarch.interflow.ui.adapter.WhoCanSeeAdapter
import patriarch.model.DynamicChangeModel
import patriarch.model.UserInputModel

/**
 * One onClick handler serves the three option rows as well as the Cancel and Done buttons.
 */
class WhoCanSeeActivity : VBaseActivity(), View.OnClickListener {
    var adapter: SelectViewAdapter? = null

    // 0 = everyone, 1 = teachers only, 2 = selected people
    var isPrivate = 0
    var seeAdapter: WhoCanSeeAdapter? = null
    /**
     * Rebuilt from scratch on every Done click, so an earlier click stopped by the at-least-one
     * check leaves no entries behind.
     */
    var userInputModels = ArrayList<UserInputModel>()
    /**
     * User ids passed in for mode 2. classData forces the matching rows to checked. It stays empty
     * unless the launch extras carry isPrivate 2 and a list.
     */
    var selectData = ArrayList<String>()
    /**
     * Full names of the first and last chosen people, sent with SendBlogUpdateUIMsg. They stay
     * empty when nobody is found, and endName stays empty when only one person is found.
     */
    var startName = ""
    var endName = ""
    /**
     * Positions into the adapter data, where -1 means not found. Each Done click resets them
     * before the scan.
     */
    var startIndex = -1
    var endIndex = -1
    /**
     * Reads the launch extras, then shows the chosen option before any list data arrives. Nothing
     * is read when intent is null.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvDone).setText("完成")
        findViewById<TextView>(R.id.tvTitle).setText("谁可以看")
        seeAdapter = WhoCanSeeAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(Constant.Method.getLinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(seeAdapter)
        if (intent != null) {
            // getBooleanExtra defaults to false, so the first startAct, which never sets IS_EDIT,
            // always opens in create mode.
            isEdit = intent.getBooleanExtra(IS_EDIT, false)
            val isPrivate = intent.getIntExtra(IS_PRIVATE, 0)
            // The preselected ids are kept only for mode 2, the only mode that shows the list.
            if (isPrivate == 2 && intent.getStringArrayListExtra(SELECT_DATA) != null) {
                selectData =
                    (intent.getStringArrayListExtra(SELECT_DATA))!!
            }
            this.isPrivate = isPrivate
            // Edit mode keeps the passed moodId. Create mode makes a random UUID, so the moodId
            // given to the first startAct is replaced.
            if (isEdit) {
                moodId = intent.getStringExtra(MOOD_ID).toString()
                updateUI(this.isPrivate)
            } else {
                moodId = UUID.randomUUID().toString()
                updateUI(isPrivate)
            }
        }
        // Reading this property starts the list request. It sits last because it depends on isEdit
        // and moodId, which are set above.
        classData
    }

    override fun getContentView(): Int? {
        // The title background is set while the layout id is being supplied.
        setTitleBackground(BG_BLACK)
        return R.layout.activity_who_can_see
    }

    override fun initLister() {
        super.initLister()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llTeacher).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.llPartOf).setOnClickListener(this)
    }

    /**
     * The option rows only change isPrivate and the icons; the Cancel and Done buttons end the
     * screen.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                com.melvelor.patriarch.R.id.llAll -> {
                    isPrivate = 0
                    updateUI(0)
                }
                com.melvelor.patriarch.R.id.llTeacher -> {
                    isPrivate = 1
                    updateUI(1)
                }
                com.melvelor.patriarch.R.id.llPartOf -> {
                    isPrivate = 2
                    updateUI(2)
                }
                com.melvelor.patriarch.R.id.tvCancel -> finish()
                com.melvelor.patriarch.R.id.tvDone -> {
                    // Clears the results of any earlier Done click before rebuilding them from
                    // dataBeanMap.
                    userInputModels = ArrayList()
                    startIndex = -1
                    endIndex = -1
                    startName = ""
                    endName = ""
                    if (isPrivate != 0) {
                        if (seeAdapter != null) {
                            // Keys are list positions, used to index seeAdapter.data. Entries are
                            // visited in the map's iteration order.
                            for ((key, value) in seeAdapter!!.dataBeanMap) {
                                val inputModel = UserInputModel()
                                inputModel.Type =
                                    seeAdapter!!.data[key!!].type
                                inputModel.UserId =
                                    seeAdapter!!.data[key].userId
                                if (isPrivate == 2) {
                                    // Example: if the checked keys come up as 1, 3, 4, then
                                    // startIndex becomes 1 and endIndex moves to 3, then 4. If
                                    // only key 1 is checked, endIndex stays -1.
                                    if (value!!) {
                                        inputModel.IsVisible = true
                                        if (startIndex == -1) {
                                            startIndex = key
                                        }
                                        if (key > endIndex && key != startIndex) {
                                            endIndex = key
                                        }
                                    }
                                    if (!value) {
                                        inputModel.IsVisible = false
                                    }
                                } else {
                                    // In mode 1 every entry counts, whatever its checked flag.
                                    // IsVisible is true only where Type equals 1.
                                    if (isPrivate == 1) {
                                        if (startIndex == -1) {
                                            startIndex = key
                                        }
                                        if (key > endIndex && key != startIndex) {
                                            endIndex = key
                                        }
                                        inputModel.IsVisible = inputModel.Type == 1
                                    }
                                }
                                inputModel.MoodId =
                                    moodId
                                userInputModels.add(inputModel)
                            }
                        }
                        // The names are taken from the same adapter data, so both indexes must be
                        // positions that still exist in it.
                        if (startIndex != -1) {
                            startName = seeAdapter?.data!![startIndex]!!.fullName
                        }
                        if (endIndex != -1) {
                            endName = seeAdapter?.data!![endIndex]!!.fullName
                        }
                        // Mode 2 with nothing checked shows a toast and returns without finishing.
                        // endIndex is only ever set after startIndex, so testing startIndex alone
                        // would give the same result.
                        if (isPrivate == 2 && startIndex == -1 && endIndex == -1) {
                            ToastUtils.shortToastMessage(this, "请至少选一个")
                            return
                        }
                    } else {
                        // Mode 0 sends every person as visible when editing. When creating, the
                        // list stays empty.
                        if (isEdit) {
                            if (seeAdapter != null) {
                                for ((key, _) in seeAdapter!!.dataBeanMap) {
                                    val inputModel = UserInputModel()
                                    inputModel.Type =
                                        seeAdapter!!.data[key!!].type
                                    inputModel.UserId =
                                        seeAdapter!!.data[key].userId
                                    inputModel.IsVisible = true
                                    inputModel.MoodId =
                                        moodId
                                    userInputModels.add(inputModel)
                                }
                            }
                        }
                    }
                    // Edit mode finishes only after the server accepts the change. Create mode
                    // hands the result back through EventBus and closes at once.
                    if (isEdit) {
                        val updateDynamicPrivateModel = UpdateDynamicPrivateModel()
                        updateDynamicPrivateModel.isPrivate = isPrivate
                        updateDynamicPrivateModel.moodId = moodId
                        updateDynamicPrivateModel.userInput = userInputModels
                        updateDynamicPrivate(updateDynamicPrivateModel)
                    } else {
                        EventBus.getDefault().post(
                            SendBlogUpdateUIMsg(
                                null,
                                isPrivate,
                                userInputModels,
                                startName,
                                endName
                            )
                        )
                        finish()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Shows the selected icon on exactly one of the three rows, and shows the person list only for
     * 2. Any other value leaves the views unchanged.
     */
    private fun updateUI(selectPos: Int) {
        if (selectPos == 0) {
            findViewById<ImageView>(R.id.imgSelectAll).setImageResource(R.drawable.yearbook_album_selected)
            findViewById<ImageView>(R.id.imgSelectTeacher).setImageResource(R.drawable.yearbook_checkbox_all)
            findViewById<ImageView>(R.id.imgPartOf).setImageResource(R.drawable.yearbook_checkbox_all)
            findViewById<RecyclerView>(R.id.recyclerView).setVisibility(View.GONE)
        }
        if (selectPos == 1) {
            findViewById<ImageView>(R.id.imgSelectAll).setImageResource(R.drawable.yearbook_checkbox_all)
            findViewById<ImageView>(R.id.imgSelectTeacher).setImageResource(R.drawable.yearbook_album_selected)
            findViewById<ImageView>(R.id.imgPartOf).setImageResource(R.drawable.yearbook_checkbox_all)
            findViewById<RecyclerView>(R.id.recyclerView).setVisibility(View.GONE)
        }
        if (selectPos == 2) {
            findViewById<ImageView>(R.id.imgSelectAll).setImageResource(R.drawable.yearbook_checkbox_all)
            findViewById<ImageView>(R.id.imgSelectTeacher).setImageResource(R.drawable.yearbook_checkbox_all)
            findViewById<ImageView>(R.id.imgPartOf).setImageResource(R.drawable.yearbook_album_selected)
            findViewById<RecyclerView>(R.id.recyclerView).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Sends the model to the server as a JSON body and, on acceptance, tells other screens that
     * the item's visibility changed.
     */
    private fun updateDynamicPrivate(updateDynamicPrivateModel: UpdateDynamicPrivateModel) {
        val url = HomePageMethod.updateDynamicPrivate()
        val http = HttpUtil()
        val json = Gson().toJson(updateDynamicPrivateModel)

        val requestParams =
            RequestParams()
        // If UTF-8 encoding throws, the exception is only printed, and the request below is still
        // sent without a body.
        try {
            val entity =
                StringEntity(json, "UTF-8")
            requestParams.setBodyEntity(entity)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        http.sendSignPostAsyncRequest(url, requestParams, object : RequestCallBack<String>() {
            override fun onSuccess(responseInfo: ResponseInfo<String>?) {
                // The response body is trimmed before parsing.
                val result = responseInfo!!.result.trim()
                val entity = JsonUtil.fromJson(
                    result,
                    BabyMyAlbumDeleteEntity(), url
                ) as BabyMyAlbumDeleteEntity
                // Success needs both responseStatus 1 and a true isData. Otherwise a toast is
                // shown and the screen stays open, so the user can retry.
                if (entity.responseStatus == 1 && entity.isData) {
                    ToastUtils.shortToastMessage(
                        this@WhoCanSeeActivity,
                        "修改成功"
                    )
                    val dynamicChangeModel = DynamicChangeModel()
                    // The DynamicChangeModel carries type 4, the same moodId and the saved
                    // isPrivate value.
                    dynamicChangeModel.type = 4
                    dynamicChangeModel.objectId = moodId
                    dynamicChangeModel.setIsPrivate(isPrivate)
                    EventBus.getDefault().post(dynamicChangeModel)
                    finish()
                } else {
                    ToastUtils.shortToastMessage(
                        this@WhoCanSeeActivity,
                        "修改失败"
                    )
                }
                // The raw result is logged whether or not the change succeeded.
                ZLog.e("修改结果:$result")
            }

            // On a network failure the screen stays open after the error toast.
            override fun onFailure(error: HttpException?, msg: String?) {
                ZLog.e("修改异常:" + error!!.message)
                BaseApplication.showErrorNetworkToast()
            }
        })
    }

    /**
     * Fetches the class's students and teachers each time it is read. It returns Unit; its only
     * use is the request it starts.
     */
    private val classData: Unit
        private get() {
            val childId = GlobalVariable.getGlobalVariable().currentChildId
            // Edit mode asks for the list tied to moodId, so the stored visibility comes back.
            // Create mode asks only by child.
            val url: String = if (isEdit) {
                BabyConterMethod.getSelectStudentAndTeacherByIdV4(
                    childId,
                    moodId
                )
            } else {
                BabyConterMethod.getClassStudentAndTeacherById(
                    childId
                )
            }
            ZLog.e("url -> $url")
            val http = HttpUtil()
            http.sendSignGetAsyncRequest(url, object : RequestCallBack<String>() {
                override fun onSuccess(responseInfo: ResponseInfo<String>) {
                    val result = responseInfo.result.trim { it <= ' ' }
                    val entity = JsonUtil.fromJson(
                        result, WhoCanSeeEntity(), url
                    ) as WhoCanSeeEntity
                    val dataEntities = entity.data
                    if (entity.responseStatus == 1 && dataEntities != null) {
                        // Each dataBeanMap key is the list index, which is the key onClick uses to
                        // look up type, userId and fullName.
                        for (i in dataEntities.indices) {
                            // In edit mode a row is checked when isVisible is true; in create mode
                            // the flag is inverted. Example: isVisible false gives true in create
                            // mode and false in edit mode.
                            if (isEdit) {
                                seeAdapter!!.dataBeanMap[i] =
                                    dataEntities[i]!!.isVisible
                            } else {
                                seeAdapter!!.dataBeanMap[i] =
                                    !dataEntities[i]!!.isVisible
                            }
                            // Preselected ids override the line above. Example: if selectData
                            // holds a userId whose isVisible is true in create mode, the row ends
                            // up checked anyway.
                            if (isPrivate == 2 && selectData.size > 0) {
                                if (selectData.contains(dataEntities[i]!!.userId)) {
                                    seeAdapter!!.dataBeanMap[i] = true
                                }
                            }
                        }
                        // The map is filled before setNewData, so rows have their checked state
                        // when the adapter refreshes.
                        seeAdapter!!.setNewData(dataEntities)
                        // An empty class hides the Done button and the content, so onClick cannot
                        // run on an empty list.
                        if (seeAdapter!!.itemCount == 0) {
                            findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvDone).visibility = View.GONE
                            findViewById<ConstraintLayout>(R.id.layoutContent).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.GONE
                            findViewById<TextView>(R.id.tvDone).visibility = View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.layoutContent).visibility = View.VISIBLE
                        }
                        ZLog.e("seeAdapter.size " + seeAdapter!!.itemCount)
                        ZLog.e("dataBeanMap.size " + seeAdapter!!.dataBeanMap.size)
                    } else {
                        ToastUtils.shortToastMessage(
                            this@WhoCanSeeActivity,
                            "获取数据失败"
                        )
                    }
                }

                override fun onFailure(error: HttpException, msg: String) {
                    BaseApplication.showErrorNetworkToast()
                    ZLog.e("获取对应学生的班级家长和老师: Error$error  $msg")
                }
            })
        }

    /**
     * isEdit and moodId are kept here, so classData, onClick and both callbacks read the values
     * that initView last set.
     */
    companion object {
        @JvmField
        var isEdit = false
        @JvmField
        var moodId = ""
        private const val IS_PRIVATE = "IS_PRIVATE"
        private const val MOOD_ID = "MOOD_ID"
        private const val IS_EDIT = "IS_EDIT"
        private const val SELECT_DATA = "SELECT_DATA"
        /**
         * Launches for a new item. SELECT_DATA is added only for mode 2 with a non-empty list,
         * which matches the check in initView.
         */
        fun startAct(activity: Activity, isPrivate: Int, inputModels: ArrayList<String>, moodId: String) {
            val intent =
                Intent(activity, WhoCanSeeActivity::class.java)
            intent.putExtra(IS_PRIVATE, isPrivate)
            intent.putExtra(MOOD_ID, moodId)
            if (isPrivate == 2 && inputModels.size > 0) {
                intent.putExtra(SELECT_DATA, inputModels)
            }
            activity.startActivity(intent)
        }

        /**
         * Launches with an explicit edit flag; no preselected ids are passed, so edit mode relies
         * on the server's stored visibility.
         */
        fun startAct(activity: Activity, moodId: String, isEdit: Boolean, isPrivate: Int) {
            val intent =
                Intent(activity, WhoCanSeeActivity::class.java)
            intent.putExtra(MOOD_ID, moodId)
            intent.putExtra(IS_EDIT, isEdit)
            intent.putExtra(IS_PRIVATE, isPrivate)
            activity.startActivity(intent)
        }
    }
}
