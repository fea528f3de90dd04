/*
 * Shows the details of one recommended picture book, loaded by the id in the intent extras.
 * initView binds the views and creates the presenter. initData then sets up a three-column image
 * grid and asks that presenter for the book. The presenter's callbacks fill the screen through
 * setDrawBookData and handle the like toggle. The like state lives in isGood and goodNum: it is
 * seeded from the loaded book, changed only by the addGood and delGood callbacks, and read by the
 * like click to choose which request to send.
 */
package patriarch.parentswork.widget.child.recommend_draw

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.base.VBaseActivity
import com.eldevio.common.utils.ClickUtils
import com.eldevio.common.utils.DisplayUtils
import com.eldevio.common.utils.ToastUtils
import com.eldevio.common.widget.img.ImageLoaderEngine

import patriarch.R
import patriarch.common.DateUtil
import patriarch.common.GlobalVariable
import patriarch.common.ScreenUtils
import patriarch.home.PictureBookWebLoadingActivity
import patriarch.parentswork.widget.child.recommend_draw.adapter.BookDrawAdapter
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.AddGoodV4Entity
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawbookImageModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawbookListModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.persenter.TeacherResourcesPresenter
import patriarch.parentswork.widget.child.recommend_draw.mvp.view.TeacherResourcesView

/**
 * 推荐绘本详情
 */
class RecommendDrawInfoActivity : VBaseActivity() {
    /**
     * Created in initApiCallback; until then the safe calls on it do nothing, so a request made
     * earlier would simply not be sent.
     */
    private var presenter: TeacherResourcesPresenter? = null
    /**
     * Grid adapter for the cover and page images; it receives each image's width when built in
     * initData.
     */
    private var bookAdapter: BookDrawAdapter? = null
    //绘本图片
    private var bookRecyclerView: RecyclerView? = null
    private var imgCover: ImageView? = null
    private var imgIcon: ImageView? = null
    private var schoolName: TextView? = null
    private var tvName: TextView? = null
    private var tvDate: TextView? = null
    private var tvGoodNum: TextView? = null
    private var tvBookName: TextView? = null
    private var tvBookInfo: TextView? = null
    private var tvBookType: TextView? = null
    /**
     * Link opened by the textView3 click; it is reset whenever a book is loaded, so a book without
     * a link opens an empty URL rather than the previous book's.
     */
    private var url: String ="" //跳转到webview的连接
    private var llGuide: TextView? = null   //指导目标
    private var drawBookId: String? = null  //推荐绘本id

    /**
     * 1 means the current user has liked the book; any other value is treated as not liked, both
     * by the click handler and by changeLikedStatusChanged.
     */
    var isGood: Int = 0
    var isCollect: Int = 0
    /**
     * Local like count, shown in tvGoodNum and moved up or down by one only after the server
     * reports success.
     */
    private var goodNum = 0
    private var collectNum = 0

    companion object {
        const val BOOK_ID = "book_id"
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "绘本详情"

        findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
        findViewById<ImageView>(R.id.img_edt).setImageResource(R.drawable.icon_menu)
        findViewById<RelativeLayout>(R.id.re_edit).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.re_return).setOnClickListener {
            finish()
        }

        imgCover = findViewById(R.id.book_info_head_icon)
        schoolName = findViewById(R.id.book_info_teacher_school)
        tvName = findViewById(R.id.tv_teacher_name)
        tvDate = findViewById(R.id.tv_date)
        tvGoodNum = findViewById(R.id.tv_good_num)
        tvBookName = findViewById(R.id.book_name)
        tvBookInfo = findViewById(R.id.book_info)
        llGuide = findViewById(R.id.ll_guide)
        imgIcon = findViewById(R.id.img_head)
        tvBookType = findViewById(R.id.book_type)
        bookRecyclerView = findViewById(R.id.book_record_view)

        initApiCallback()
    }

    override fun initData() {
        val gridLayoutManager = GridLayoutManager(this, 3)
        bookRecyclerView?.layoutManager = gridLayoutManager
        //计算每列图片的宽度
        val itemWidth: Int = (ScreenUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 60f)) / 3

        bookAdapter = BookDrawAdapter(this, itemWidth)
        bookRecyclerView?.adapter = bookAdapter

        // The request is sent only when the intent has extras; a missing BOOK_ID is sent as an
        // empty id.
        intent.extras?.let {
            val userId = GlobalVariable.getGlobalVariable().currentUserId
            drawBookId = it.getString(BOOK_ID, "")
            presenter?.getSingleDrawbook(userId, drawBookId ?: "")
        }

        //跳转到绘本网页
        findViewById<TextView>(R.id.textView3).setOnClickListener {
            startActivity(Intent(this, PictureBookWebLoadingActivity::class.java).putExtra("FROM_TYPE",2).putExtra(PictureBookWebLoadingActivity.LINK_HTML_URL,url))
        }
    }

    override fun getContentView(): Int {
        setTitleBackground(BG_BLACK)
        return R.layout.activity_recommend_draw_info
    }

    private fun initApiCallback() {
        presenter = TeacherResourcesPresenter(this, object : TeacherResourcesView() {
            override fun showLoadingProgressDialog() {

            }

            override fun hideLoadingProgressDialog() {
                closeLoadingDialog()
            }

            // Errors only close the loading dialog; no message is shown and the views keep their
            // current content.
            override fun onError(errorMsg: String?) {
                closeLoadingDialog()
            }

            override fun getSingleDrawbook(book: DrawbookListModel?) {
               book?.let {
                   setDrawBookData(it)
               }
            }

            // On success the count goes up by one (for example 4 to 5) and the book is marked
            // liked. On failure isGood is forced to 0, and the icon is redrawn either way.
            override fun addGood(result: Boolean) {
                isGood = if (result) {
                    goodNum += 1
                    tvGoodNum?.text = "点赞数 ($goodNum)"
                    ToastUtils.shortToastMessage(this@RecommendDrawInfoActivity, "点赞成功！")
                    1
                } else {
                    0
                }
                changeLikedStatusChanged(isGood)
            }

            // Mirror of addGood: success lowers the count by one and marks the book unliked, while
            // failure restores isGood to 1 so the icon still shows it as liked.
            override fun delGood(result: Boolean) {
                isGood = if (result) {
                    goodNum -= 1
                    tvGoodNum?.text = "点赞数 ($goodNum)"
                    ToastUtils.shortToastMessage(this@RecommendDrawInfoActivity, "取消点赞成功！")
                    0
                } else {
                    1
                }
                changeLikedStatusChanged(isGood)
            }
        })
    }

    private fun setDrawBookData(data: DrawbookListModel) {
        ImageLoaderEngine.getInstance()
            .displayImage(data.adderHeadPhoto, imgCover)

        ImageLoaderEngine.getInstance()
            .displayFilletImage(data.coverImg, imgIcon, 5)
        schoolName?.text = data.schoolName
        tvName?.text = data.adderName
        val time = DateUtil.getConversionTime(data.addDate, "yyyy-MM-dd")
        tvDate?.text = time

        // The server's values replace the local like state, so later clicks and count changes
        // start from what the server returned.
        isGood = data.isGood
        isCollect = data.isCollect
        goodNum = data.goodNum
        collectNum = data.collectNum
        changeLikedStatusChanged(data.isGood)

        // The listener is set again on each load and captures this book's ids. The book id and
        // adder id fall back to empty strings when null.
        tvGoodNum?.setOnClickListener {
            // Taps that come too quickly after the previous one are dropped, which avoids sending
            // two like requests for a single intent.
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
            val v4Entity = AddGoodV4Entity(
                data.bookId ?: "",
                data.adderId ?: "",
                GlobalVariable.getGlobalVariable().currentUserId,
                GlobalVariable.getGlobalVariable().currentChildId,
                6
            )

            // The current isGood decides the request: 1 unlikes, and anything else likes.
            if (isGood == 1) {
                presenter?.delGood(v4Entity)
            } else {
                presenter?.addGood(v4Entity)
            }
        }

        tvGoodNum?.text = "点赞数(${data.goodNum})"
        tvBookName?.text = data.bookName ?: "无绘本名称"
        tvBookInfo?.text = data.intro ?: "无简介"
        tvBookType?.text = data.typeName ?: "无分类"

        // Each guide target becomes one "field-type" line. For example, two targets give
        // "A-x\nB-y\n". A null or empty list shows the placeholder instead.
        val mGuides = data.getGuideTargetList()
        if (mGuides == null || mGuides.isEmpty()) {
            llGuide?.text = "无相关领域"
        } else {
            val guideText = StringBuffer()
            for (guide in mGuides) {
                guideText.append(guide.fieldName + "-" + guide.typeName + "\n")
            }
            llGuide?.text = guideText
        }
        url=""
        data.url?.let { url = data.url!! }
        Log.d("saopdasdasd","@"+data.url)


        // The grid starts with a model whose thumbnail is the cover image, and the book's image
        // list, when present, is added after it.
        bookAdapter?.run {
            initMData(
                DrawbookImageModel().apply {
                    thumbnail = data.coverImg
                }
            )

            if(data.imageList!=null)addDataModel(data.imageList as ArrayList<DrawbookImageModel>)
        }
    }

    /**
     * Sets the left drawable of the like count: the liked icon for 1 and the plain icon for
     * anything else. Bounds are set to the drawable's minimum size because setCompoundDrawables
     * draws with the bounds it is given.
     */
    fun changeLikedStatusChanged(isLiked: Int){
        if (isLiked == 1) {
            val drawable = ContextCompat.getDrawable(this, R.drawable.icon_drawbook_liked)
            drawable?.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            tvGoodNum?.setCompoundDrawables(drawable, null, null, null)
        } else {
            val drawable = ContextCompat.getDrawable(this, R.drawable.icon_drawbook_good)
            drawable?.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            tvGoodNum?.setCompoundDrawables(drawable, null, null, null)
        }
    }
}
