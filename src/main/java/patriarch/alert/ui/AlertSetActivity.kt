/*
 * Shows the current user's notifications as a paged list with pull-to-refresh and load-more, and
 * reports the current child id to a status endpoint once data initialisation runs. Page state
 * (startNum, isRefresh) is set by onRefresh or onLoadMore and read by getAlertData's callback,
 * which replaces or appends adapter data and toggles the empty view. Row clicks are routed by
 * notice type, picture clicks open a viewer, and voice rows play through a single ItemVoicePlay.
 * That player reports back through this activity's listener methods, which forward to the adapter
 * using superItemId.
 */
package patriarch.alert.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.eldevio.common.base.VBaseActivity
import com.eldevio.common.mvp.HttpUtil
import com.eldevio.common.utils.ToastUtils
import com.eldevio.common.utils.ZLog
import com.eldevio.media.ItemVoicePlay
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.RequestParams
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.io.Serializable
import java.io.UnsupportedEncodingException

import org.apache.http.entity.StringEntity
import org.greenrobot.eventbus.EventBus

import patriarch.R
import patriarch.alert.adapter.AlertSetAdapter
import patriarch.alert.entity.AlertSetEntity
import patriarch.alert.entity.StudentIdBean
import patriarch.alert.mvp.AlertEvent
import patriarch.common.BaseApplication
import patriarch.common.GlobalVariable
import patriarch.common.StartVideoUtils
import patriarch.common.browse.PhotoOrVideoShareView
import patriarch.common.method.HomePageMethod
import patriarch.familytasks.FamilyTaskInfoActivity
import patriarch.home.util.JsonUtil
import patriarch.model.MyPhotoModel
import patriarch.notice.NoticeDynamicDetailActivity
import patriarch.questionnaire.ui.QuestionDetailActivity

/**
 *@描述: 我的通知
 */
class AlertSetActivity : VBaseActivity(), OnRefreshListener, OnLoadMoreListener, ItemVoicePlay.onItemVoicePlayListener {

    /**
     * Created in initView before autoRefresh fires, so the network callbacks can dereference it
     * with !!.
     */
    private var aleryAdapter: AlertSetAdapter? = null

    override fun onDestroy() {
        super.onDestroy()
        //关闭音频
        EventBus.getDefault().post(AlertEvent(3, ""))
        // Stops playback and drops the reference, so later voice taps would start from a fresh
        // player.
        if (null != itemVoicePlay) {
            itemVoicePlay!!.stop()
            itemVoicePlay = null
        }
    }

    /**
     * Only reports the status; the list itself is loaded by the autoRefresh call at the end of
     * initView.
     */
    override fun initData() {
        updateNoticeStatus()
    }

    override fun getContentView(): Int {
        setTitleBackground(BG_BLACK)
        return R.layout.activity_my_alert_set
    }

    private var mStartVideoUtils: StartVideoUtils? = null
    override fun initView() {
        mStartVideoUtils = StartVideoUtils(this)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { v: View? -> finish() }
        findViewById<RecyclerView>(R.id.recycler_view_alert_set).layoutManager = LinearLayoutManager(this)
        aleryAdapter = AlertSetAdapter()
        findViewById<RecyclerView>(R.id.recycler_view_alert_set).adapter = aleryAdapter
        aleryAdapter!!.setClickLister(object : AlertSetAdapter.OnItemClickLister {
            override fun onItem(position: Int, dataBean: AlertSetEntity.DataBean?) {
                // Reads the item from the adapter's own data by position rather than using the
                // dataBean argument.
                val item: AlertSetEntity.DataBean = aleryAdapter!!.data[position]
                onAlertItemClick(item)
            }

            override fun onClickPic(
                listBeanList: MutableList<AlertSetEntity.DataBean.PhotoVideoListBean>?,
                position: Int
            ) {
                gotoShowPhoto(listBeanList, position)
            }

            // Rows with no media model are ignored, and any current playback is stopped before the
            // new source is configured.
            override fun onVoicePlay(position: Int, dynamicId: String?, model: AlertSetEntity.DataBean.PhotoVideoListBean?) {
                if(model == null){
                    return
                }
                // A null dynamicId keeps the previous superItemId, so callbacks are then matched
                // against the earlier row.
                if(dynamicId != null){
                    superItemId = dynamicId
                }
                if(itemVoicePlay != null){
                    itemVoicePlay!!.stop()
                    itemVoicePlay = null
                }
                // Configures the player with the media id, file path and current play flag, and
                // registers this activity for its callbacks before voicePlay starts it.
                if(itemVoicePlay == null){
                    itemVoicePlay = ItemVoicePlay.getInstance()
                    itemVoicePlay!!.setItemVoicePlayListener(this@AlertSetActivity)
                    itemVoicePlay!!.setSourceId(model.id)
                    itemVoicePlay!!.setSourceUrl(model.filePath)
                    itemVoicePlay!!.setVoicePlay(model.isVoicePlay)
                }else{
                    itemVoicePlay!!.setSourceId(model.id)
                    itemVoicePlay!!.setSourceUrl(model.filePath)
                    itemVoicePlay!!.setVoicePlay(model.isVoicePlay)
                }
                itemVoicePlay!!.voicePlay()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setRefreshHeader(
            ClassicsHeader(this))
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setRefreshFooter(
            ClassicsFooter(this))
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnLoadMoreListener(this)
        // Triggers onRefresh, which loads the first page; the initial list load depends on this
        // call.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
    }

    /**
     * Requires a non-null list; each PhotoVideoListBean is copied field by field into a
     * MyPhotoModel with an empty activityName, preserving order so position still points at the
     * tapped item.
     */
    private fun gotoShowPhoto(
        listBeanList: MutableList<AlertSetEntity.DataBean.PhotoVideoListBean>?,
        position: Int
    ) {
        val list: MutableList<MyPhotoModel> = mutableListOf()
        for (i in listBeanList!!.indices) {
            val model: MyPhotoModel = MyPhotoModel()
            model.photoPath = listBeanList[i].filePath
            model.thumbnail = listBeanList[i].thumbnail
            model.isFileType = listBeanList[i].fileType
            model.id = listBeanList[i].id
            model.photoName = listBeanList[i].fileName
            model.activityName = ""
            list.add(model)
        }
        val intent = Intent(this, PhotoOrVideoShareView::class.java)
        val bundle = Bundle()
        // The list built by mutableListOf is an ArrayList, so the cast to Serializable succeeds at
        // runtime.
        bundle.putSerializable("photo_list_model", list as Serializable)
        bundle.putInt("ImagePosition", position)
        bundle.putBoolean("is_show_collection_download", true)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Both calls are made so whichever of refresh or load-more is active gets ended, whichever one
     * started the request.
     */
    private fun finishRefreshLayout(){
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
    }
    // 按通知类型跳转到对应页面
    private fun onAlertItemClick(model: AlertSetEntity.DataBean){
        // Types 0 and 1 open the same detail screen, with 0 also passing FROM_TYPE 0; 17 and 33
        // open their own screens; 12, 31 and 32 only show a toast; any other type does nothing.
        when(model.noticeType){
            0 -> {startActivity(
                Intent(this, NoticeDynamicDetailActivity::class.java).putExtra(
                    "NOTICE_ID",
                    model.noticeId
                ).putExtra("FROM_TYPE", 0)
            )
            }
            1 -> {startActivity(
                Intent(this, NoticeDynamicDetailActivity::class.java).putExtra(
                    "NOTICE_ID",
                    model.noticeId
                )
            ); }
            12 -> {ToastUtils.shortToastMessage(this,"学生签到")}
            17 -> {FamilyTaskInfoActivity.startAct(this,
                model.noticeId
            ) }
            31 -> {ToastUtils.shortToastMessage(this,"纪念册通知")}
            32 -> {ToastUtils.shortToastMessage(this,"V课")}
            33 -> {QuestionDetailActivity.startAct(this,model.noticeId!!,3)}
            else ->{}
        }
    }
    /**
     * Sends the current child id as a JSON body; the response is only logged and nothing on screen
     * changes.
     */
    private fun updateNoticeStatus() {
        val httpUrl: String = HomePageMethod.updateNoticeStatus()
        val mHttpUtil = HttpUtil()
        val gson = Gson()
        val studentIdBean = StudentIdBean()
        studentIdBean.studentId = GlobalVariable.getGlobalVariable().currentChildId
        val json = gson.toJson(studentIdBean)
        val params = RequestParams()
        // If UTF-8 encoding fails, the trace is printed and the request is still sent without a
        // body.
        try {
            params.setBodyEntity(StringEntity(json, "UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        mHttpUtil.sendSignPostAsyncRequest(
            httpUrl,
            params,
            object : RequestCallBack<String?>() {
                override fun onSuccess(responseInfo: ResponseInfo<String?>?) {
                    ZLog.e("通知更新状态:" + responseInfo!!.result)
                }

                override fun onFailure(error: HttpException?, msg: String?) {
                    ZLog.e("通知更新状态:$error")
                }
            })
    }

    /**
     * One-based page number sent with endNum, which stays at 10 for every request.
     */
    private var startNum: Int = 1
    private var endNum: Int = 10
    /**
     * Decides in the success callback whether the page replaces the list or is appended to it.
     */
    private var isRefresh:Boolean = true
    private fun getAlertData() {
        val url: String = HomePageMethod.getAlertListV2(GlobalVariable.getGlobalVariable().currentUserId,startNum,endNum)
        val mHttpUtil = HttpUtil()
        mHttpUtil.sendSignGetAsyncRequest(
            url,
            object : RequestCallBack<String?>() {
                override fun onSuccess(responseInfo: ResponseInfo<String?>?) {
                    val result = responseInfo!!.result
                    // Ends the refresh or load-more animation before the response is parsed.
                    finishRefreshLayout()
                    ZLog.e("我的通知请求成功:" + result)
                    val baseEntity = JsonUtil.fromJson(result, AlertSetEntity(), url)
                    var dataEntity = baseEntity as AlertSetEntity
                    // Only a code of 200 with at least one item changes the adapter; a refresh
                    // that returns an empty page leaves the previous items on screen.
                    if (dataEntity.code == 200 && dataEntity.data != null && dataEntity.data.size > 0) {
                        if(isRefresh){
                            aleryAdapter!!.setNewData(dataEntity.data)
                        }else{
                            aleryAdapter!!.addData(dataEntity.data)
                        }
                    }
                    // With 0 items the no-data layout is shown and the refresh layout hidden; with
                    // 1 or more it is the other way round.
                    val count: Int? = aleryAdapter?.getItemCount()
                    findViewById<LinearLayout>(R.id.layoutNoData).visibility = if((count)!! > 0) View.GONE else View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).visibility = if((count)!! > 0) View.VISIBLE else View.GONE
                }

                override fun onFailure(error: HttpException?, msg: String?) {
                    ZLog.e("我的通知请求异常:" + error!!.message)
                    BaseApplication.showErrorNetworkToast()
                    // A failed load-more returns the page counter so the same page is requested again.
                    if (!isRefresh) {
                        // For example, a load-more that raised startNum from 2 to 3 and failed
                        // brings it back to 2, so the next load-more asks for page 3 again.
                        startNum--
                    }
                    // The same empty-state toggle as on success, based on items already in the
                    // adapter.
                    val count: Int? = aleryAdapter?.getItemCount()
                    findViewById<LinearLayout>(R.id.layoutNoData).visibility = if((count)!! > 0) View.GONE else View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).visibility = if((count)!! > 0) View.VISIBLE else View.GONE
                    finishRefreshLayout()
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        // Restarts paging from the first page; the result replaces the list.
        startNum = 1
        getAlertData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances the page before requesting it, e.g. from 1 to 2 after the first page.
        startNum++
        isRefresh = false
        getAlertData()
    }

    /**
     * Called by the player; clears the playing state of every row in the adapter.
     */
    override fun clearAllVoicePlay() {
        aleryAdapter?.clearAllVoicePlay()
    }

    override fun startVoicePlay(sourceId: String?) {
        if(sourceId != null) {
            // Pairs the remembered parent item id with the playing source id so the adapter can
            // mark that row; null source ids are ignored.
            aleryAdapter?.startVoicePlay(superItemId, sourceId)
        }
    }

    override fun stopVoicePlay(sourceId: String?) {
        // Unlike startVoicePlay, this forwards a null sourceId to the adapter.
        aleryAdapter?.stopVoicePlay(superItemId, sourceId)
    }

    override fun onPlayError(sourceId: String?) {
        ToastUtils.shortToastMessage(this,"播放错误")
    }

    /**
     * The only player held by this activity; replaced on each voice tap and cleared in onDestroy.
     */
    private var itemVoicePlay:ItemVoicePlay? = null
    /**
     * Parent item id of the last voice tap with a non-null dynamicId; empty until then.
     */
    private var superItemId: String = ""

    override fun onPause() {
        super.onPause()
        // Stops sound when the screen leaves the foreground but keeps the instance.
        itemVoicePlay?.stop()
    }
}
