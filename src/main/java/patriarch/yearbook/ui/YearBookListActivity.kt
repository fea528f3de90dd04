/*
 * Shows the current child's yearbook list, fetched over HTTP, with pull-to-refresh and a
 * guide-video widget that is shown once. onCreate registers for EventBus and binds the views, then
 * initData sets up the list and calls data(), which builds the URL and calls getYearbookList. A
 * successful response fills the adapter, switches between the list and the empty view, reveals the
 * help button and passes the video fields to lintShowVideo, which may call initYbVideo. The flags
 * isPlay and isPause are set by the player callbacks, the close buttons and onPause, and are read
 * by onConfigurationChanged and onDestroy.
 */
package patriarch.yearbook.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.eldevio.common.base.BaseActivity
import com.eldevio.common.mvp.HttpUtil
import com.eldevio.common.mvp.data.HttpResultInfo
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import patriarch.R
import patriarch.common.AppUtils
import patriarch.common.BaseApplication
import patriarch.common.GlobalVariable
import patriarch.common.recyclerview.EmptyRecyclerView
import patriarch.yearbook.adapter.YearBookSetAdapter
import patriarch.yearbook.mvp.YbEventModel
import patriarch.yearbook.mvp.YearBookMethod
import patriarch.yearbook.mvp.model.YBIndexModel
import patriarch.yearbook.mvp.model.YearbookListModel

/**
 * 文件描述：成长纪念册列表
 */
class YearBookListActivity : BaseActivity(), View.OnClickListener {
    private var mRecyclerView: EmptyRecyclerView? = null
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var adapter: YearBookSetAdapter? = null
    private var emptyView: TextView? = null
    /**
     * Taken from the response; a non-empty value reveals the help button and is passed to the help
     * web page.
     */
    private var helpUrl: String? = null
    private var reEdit: RelativeLayout? = null
    /**
     * Set to true by pull-to-refresh so that onStart skips the progress dialog for those reloads.
     */
    private var isRefresh = false


    private lateinit var imgClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvGoMake: TextView
    private lateinit var videoPlayer: VideoPlayer
    private lateinit var llYbVideoWidget: ConstraintLayout
    private var videoUrl: String? = null
    private var videoCover: String? = null
    /**
     * Copied from the response; only the value 1 lets the guide video show.
     */
    private var isShowVideo = 0
    private var mOrientationUtils: OrientationUtils? = null
    /**
     * Becomes true in onPrepared; pausing in onPause and the close buttons, rotation handling and
     * release in onDestroy all wait on it.
     */
    private var isPlay = false
    /**
     * True after any pause and false after prepare or resume; rotation goes to the player only
     * while isPlay is true and isPause is false.
     */
    private var isPause = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with the unregister call in onDestroy so the subscriber below can
        // receive events.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_year_book2)

        initViews()
        initData()
    }

    private fun initViews() {
        findViewById<View>(com.melvelor.patriarch.R.id.re_return).setOnClickListener { finish() }
        mRecyclerView = findViewById<View>(R.id.year_book_recyclerview) as EmptyRecyclerView
        mSmartRefreshLayout = findViewById<View>(com.melvelor.patriarch.R.id.smart_refresh_layout) as SmartRefreshLayout
        emptyView = findViewById(R.id.tv_empty)
        // Only pull-down refresh is enabled, so data() is the only loader.
        mSmartRefreshLayout?.setEnableRefresh(true)
        mSmartRefreshLayout?.setEnableLoadMore(false)
        val title = findViewById<TextView>(com.melvelor.patriarch.R.id.tv_title)
        title.text = "成长纪念册"
        val imgEdit = findViewById<ImageView>(R.id.img_edit)
        imgEdit.setImageResource(R.drawable.year_book_help)
        reEdit = findViewById(com.melvelor.patriarch.R.id.re_edit)
        reEdit?.setOnClickListener(this)
        // The help button stays hidden until a response supplies a non-empty helpUrl.
        reEdit?.setVisibility(View.GONE);
        //视频相关
        llYbVideoWidget = findViewById<View>(R.id.ll_yb_video_widget) as ConstraintLayout
        imgClose = findViewById<View>(R.id.img_close) as ImageView
        // Closing the widget pauses a playing video and marks it paused; isPlay stays set so
        // onDestroy still releases the player.
        imgClose.setOnClickListener(View.OnClickListener {
            llYbVideoWidget!!.setVisibility(View.GONE)
            if (isPlay) {
                videoPlayer!!.getCurrentPlayer().onVideoPause()
                isPause = true
            }
        })

        tvTitle = findViewById<View>(R.id.tv_start_make_y_b) as TextView
        tvTitle.setText("新的成长纪念册生成了")
        tvGoMake = findViewById<View>(R.id.tv_go_make) as TextView
        tvGoMake.setText("前往制作")
        tvGoMake.setOnClickListener(
            View.OnClickListener {
                llYbVideoWidget!!.setVisibility(View.GONE)
                if (isPlay) {
                    videoPlayer!!.getCurrentPlayer().onVideoPause()
                    isPause = true
                }
                // The player is paused before the adapter's goToMake runs, so the video is not
                // left playing behind the next step.
                adapter?.goToMake()
            })
        // This must be set before initYbVideo uses it; that method only runs after a response
        // arrives, which is later than this.
        videoPlayer = findViewById<View>(R.id.video_player) as VideoPlayer
    }

    private fun initYbVideo() {
        // With no URL, the widget stays hidden and no player or OrientationUtils is created.
        if (TextUtils.isEmpty(videoUrl)) return
        llYbVideoWidget.visibility = View.VISIBLE
        val imageView = ImageView(this)
        // The cover fills the thumbnail area in both directions.
        imageView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoaderEngine.getInstance().displayImage(videoCover, imageView)
        // Links device rotation to this player; later calls to backToProtVideo and releaseListener
        // act on this instance.
        mOrientationUtils = OrientationUtils(this, videoPlayer)
        //设置旋转
        mOrientationUtils!!.isEnable = true
        // Builds the player without caching and with automatic rotation off; fullscreen is locked
        // to landscape and uses the same full-screen icon for shrink and enlarge.
        val gsyVideoOption = GSYVideoHelper.GSYVideoHelperBuilder()
        videoPlayer?.setThumbImageView(imageView)
        gsyVideoOption.setUrl(videoUrl)
            .setNeedLockFull(true)
            .setCacheWithPlay(false)
            .setShowFullAnimation(false)
            .setRotateViewAuto(false)
            .setShrinkImageRes(R.drawable.icon_video_full_screen)
            .setEnlargeImageRes(R.drawable.icon_video_full_screen)
            .setLockLand(true)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    mOrientationUtils?.setEnable(true)
                    // From here on, pause, rotation and release handling apply to the player.
                    isPlay = true
                    isPause = false
                }

                override fun onClickResume(url: String?, vararg objects: Any?) {
                    super.onClickResume(url, *objects)
                    isPause = false
                }

                override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
                    super.onClickResumeFullscreen(url, *objects)
                    isPause = false
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    // Leaving fullscreen returns the screen to portrait.
                    mOrientationUtils?.backToProtVideo()
                }
            }).setLockClickListener { view, lock ->
                //配合下方的onConfigurationChanged
                mOrientationUtils?.isEnable = !lock
            }.build(videoPlayer)

        // Replaces the default fullscreen action so the player goes straight to window fullscreen,
        // with the action bar and status bar flags both true.
        videoPlayer.fullscreenButton.setOnClickListener { //直接横屏
            videoPlayer.startWindowFullscreen(this@YearBookListActivity, true, true)
        }
    }

    private fun initData() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView?.setLayoutManager(layoutManager)
        mRecyclerView?.setHasFixedSize(true)
        adapter = YearBookSetAdapter(this)
        mRecyclerView?.setAdapter(adapter)
        mSmartRefreshLayout?.setOnRefreshListener {
            // Marks the reload as a refresh so no progress dialog appears, then reloads through
            // the same path as the first load.
            isRefresh = true
            data()
        }
        data()
    }

    /**
     * 数据请求
     */
    fun data() { //获取成长纪念册（根据宝宝ID）
        // The URL comes from the child id currently held in the global state, so each call
        // reflects whichever child is current at that moment.
        val url = YearBookMethod.getYBIndexData(GlobalVariable.getGlobalVariable().currentChildId)
        getYearbookList(url)
    }

    override fun onBackPressedSupport() {
        mOrientationUtils?.backToProtVideo()
        // When the player was in window fullscreen, this call consumes the back press and the
        // activity stays open; otherwise the normal back handling runs.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressedSupport()
    }

    /**
     * 获取成长纪念册列表
     *
     * @param getBlogUrl
     */
    private fun getYearbookList(getBlogUrl: String) {
        val http = HttpUtil()
        http.sendTokenGetAsyncRequest(getBlogUrl, object : RequestCallBack<String?>() {
            override fun onStart() {
                super.onStart()
                if (!isRefresh) {
                    showProgressDialog()
                }
            }

            override fun onSuccess(responseInfo: ResponseInfo<String?>) {
                closeProgressDialog()
                // Strips leading and trailing characters at or below space, such as newlines
                // around the JSON, before parsing.
                val info = responseInfo.result!!.trim { it <= ' ' }
                val httpResultModel = HttpResultInfo.strToHttpResultModel(info)
                // Status 1 is handled as success; any other status only shows a failure toast.
                if (httpResultModel.responseStatus == 1) {
                    // If the data parses to null, the handler returns before touching the list,
                    // the help button or the video.
                    val model = Gson().fromJson(httpResultModel.data, YBIndexModel::class.java)
                        ?: return
                    val bookList = model.bookList
                    bookList as ArrayList<YearbookListModel>
                    // A non-empty list is passed to addModels and the list is shown; an empty list
                    // hides the refresh layout and shows the empty text.
                    if (bookList.size > 0) {
                        if (adapter != null) {
                            adapter?.addModels(bookList)
                            emptyView?.visibility = View.GONE
                            mSmartRefreshLayout?.visibility = View.VISIBLE
                        }
                    } else {
                        emptyView?.visibility = View.VISIBLE
                        mSmartRefreshLayout?.visibility = View.GONE
                    }
                    helpUrl = model.helpUrl
                    // The help button is only ever made visible here; an empty helpUrl leaves it
                    // as it was.
                    if (!TextUtils.isEmpty(helpUrl)) {
                        reEdit?.visibility = View.VISIBLE
                    }

                    videoUrl = model.videoUrl
                    isShowVideo = model.isShowVideo
                    videoCover = model.videoCover
                    // The video fields are stored first so that lintShowVideo and initYbVideo can
                    // read them.
                    lintShowVideo()
                } else {
                    BaseApplication.showStringMsgToast("加载数据失败")
                }
                // Runs on both status branches so the refresh spinner stops either way.
                closeRefreshAndMore()
            }

            // On network failure, the list and video state stay unchanged; only the toast, the
            // spinner and the dialog are handled.
            override fun onFailure(error: HttpException, msg: String) {
                BaseApplication.showErrorNetworkToast()
                closeRefreshAndMore()
                closeProgressDialog()
            }
        })
    }


    /**
     * 判断是否走制作引导视频
     */
    private fun lintShowVideo(){
        //如果App在后台，则不提示操作
        if (AppUtils.getAppStatus(BaseApplication.getContext(), YearBookListActivity::class.java) != 1)
            // Returning here also leaves the once-only flag unset, so a later load in the
            // foreground can still show the video.
            return

        val isShow = GlobalVariable.getGlobalVariable().isShowYbMakeVideo
        // Example: isShowVideo 1, a non-empty URL and a flag of null show the widget and set the
        // flag to true; a later refresh with the flag true skips it.
        if(isShowVideo==1&&!TextUtils.isEmpty(videoUrl)&&(isShow==null||!isShow)){
            initYbVideo()
            GlobalVariable.getGlobalVariable().isShowYbMakeVideo = true
        }
    }
    /**
     * 下拉刷新 上拉加载的关闭操作
     */
    private fun closeRefreshAndMore() {
        // finishRefresh is called only while a refresh is in progress, so first loads and event
        // reloads don't touch the refresh layout.
        if (mSmartRefreshLayout != null && mSmartRefreshLayout!!.isRefreshing) {
            mSmartRefreshLayout!!.finishRefresh()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.melvelor.patriarch.R.id.re_edit -> gotoHelpActivity()
        }
    }

    private fun gotoHelpActivity() {
        val intent = Intent(this, LoadingYearBookWebViewActivity::class.java)
        // SINGLE_TOP means that if the help page is already on top of the stack, the intent goes
        // to that page instead of opening a second copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("htmlNetPath", helpUrl)
        intent.putExtra("htmlName", "使用说明")
        startActivity(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Rotation is passed to the player only while it is playing and not paused, so
            // rotating a paused or closed widget does not enter fullscreen.
            videoPlayer?.onConfigurationChanged(this, newConfig, mOrientationUtils, true, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        if (isPlay) {
            // The player is released only if it was prepared; OrientationUtils is released
            // separately because it exists whenever initYbVideo ran.
            videoPlayer!!.getCurrentPlayer().release()
        }
        if (mOrientationUtils != null) mOrientationUtils!!.releaseListener()
    }

    override fun onPause() {
        super.onPause()
        if (isPlay) {
            videoPlayer!!.getCurrentPlayer().onVideoPause()
        }
        // Set even when nothing was playing, so a rotation after returning is ignored until
        // prepare or resume clears it.
        isPause = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventYbEventModel(model: YbEventModel) {
        when (model.type) {
            // A yearbook-set change event reloads the list through data().
            YbEventModel.ybEventType.CHANGE_YEAR_BOOK_SET //刷新成长纪念册
            -> data()
        }
    }
}
