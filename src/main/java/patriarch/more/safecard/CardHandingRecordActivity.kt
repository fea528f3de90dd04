/*
 * Lists the pick-up card applications that need payment for the current child and user, and lets
 * the user pay for one. onCreate registers with EventBus, builds the views, then asks the
 * presenter for the list. The presenter answers through getPayListForApplyCard, which fills the
 * adapter and toggles the empty-list hint. Pull-to-refresh clears the list and asks again. A
 * "pay_card_success" event, such as one posted after payment, triggers the same reload. Register
 * and unregister are paired in onCreate and onDestroy.
 */
package patriarch.more.safecard

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvelor.patriarch.wxapi.WXPayEntryActivity
import com.eldevio.common.mvp.MVPBaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.more.safecard.adapter.CardHandingRecordAdapter
import patriarch.more.safecard.adapter.OnCardHandingRecordListener
import patriarch.more.safecard.mvp.CardEventData
import patriarch.more.safecard.mvp.model.PayListForApplyCardModel
import patriarch.more.safecard.mvp.presenter.CardHandingRecordPresenter
import patriarch.more.safecard.mvp.presenter.ITransferCardContract

import java.util.ArrayList

/**
 * 接送卡记录
 */
class CardHandingRecordActivity : MVPBaseActivity<ITransferCardContract.ICardHandingRecordView, CardHandingRecordPresenter>(),
    ITransferCardContract.ICardHandingRecordView {
    /**
     * Kept so the data callback and the refresh handler can reach the list adapter without looking
     * it up again.
     */
    private var adapter: CardHandingRecordAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Above API M this block makes the status bar transparent and lets content draw under it.
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        // On API M only this block runs. Above M it runs after the first block, and this
        // assignment replaces the flags set there: fullscreen layout stays, and dark status-bar
        // icons are turned on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Registered before any data request, so a payment-success event arriving from now on
        // reloads the list.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_card_handing_record)
        initView()
        initData()
    }

    /**
     * MAIN thread mode lets initData and the list update run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCardEventData(eventData: CardEventData?){
        if (eventData == null) return

        if (eventData.type == "pay_card_success"){
            // 支付成功,刷新数据
            initData()
        }
    }

    /**
     * Ids come from the app-wide GlobalVariable, so the list follows whichever child is currently
     * selected.
     */
    private fun initData() {
        mPresenter.getPayListForApplyCard(
            GlobalVariable.getGlobalVariable().currentChildId,
            GlobalVariable.getGlobalVariable().currentUserId
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        // The empty hint shows until the first non-empty result arrives.
        findViewById<RelativeLayout>(R.id.re_no_source_hint).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.re_return).setOnClickListener{
            finish()
        }

        findViewById<TextView>(R.id.tv_title).text = "办卡记录"
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@CardHandingRecordActivity)
            adapter = CardHandingRecordAdapter(this@CardHandingRecordActivity,object : OnCardHandingRecordListener{
                // Opens WXPayEntryActivity with the tapped record as the parcelable "pay_model";
                // from_type and pay_type are both 1 for this entry point.
                override fun goPay(d: PayListForApplyCardModel?) {
                    val bundle = Bundle()
                    bundle.putParcelable("pay_model", d)
                    startActivity(Intent(this@CardHandingRecordActivity,WXPayEntryActivity::class.java)
                        .putExtra("from_type",1)
                        .putExtras(bundle)
                        .putExtra("pay_type",1))
                }
            })
        }
        // Reads back the adapter just attached, so the field and the RecyclerView share one
        // instance.
        adapter = findViewById<RecyclerView>(R.id.recycler_view).adapter as CardHandingRecordAdapter?

        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(true) //刷新
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(false) //加载
        // The refresh indicator is closed right away instead of waiting for the reply. The list is
        // then emptied and reloaded.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener { refresh ->
                if (findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).isRefreshing) {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
                }
            adapter?.deleteMDatas()
            initData()
        }
    }

    /**
     * The presenter gets the view attached as soon as it is built.
     */
    override fun createPresenter(): CardHandingRecordPresenter{
        return CardHandingRecordPresenter(this@CardHandingRecordActivity).apply { 
            attachView(this@CardHandingRecordActivity)
        }
    }

    /**
     * Loading and error callbacks do nothing here, so a failed request leaves the current list and
     * hint as they are.
     */
    override fun showLoadingProgressDialog() {
    }

    override fun showLoadingProgressDialog(text: String?) {
    }

    override fun hideLoadingProgressDialog() {
    }

    override fun onError(errorMsg: String?) {
    }

    override fun getPayListForApplyCard(payItems: ArrayList<PayListForApplyCardModel>?) {
        // A null reply is ignored. After a refresh has cleared the list, the list stays empty.
        if (payItems == null) return
        // The hint is decided from the adapter's count after loading, so an empty reply shows it
        // again.
        adapter?.initMDatas(payItems)
        findViewById<RelativeLayout>(R.id.re_no_source_hint).visibility =
            if ( adapter?.itemCount!! > 0) View.GONE else View.VISIBLE
    }


}
