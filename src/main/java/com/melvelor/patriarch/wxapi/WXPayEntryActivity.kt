/*
 * Shows a payment screen that charges through Alipay or WeChat Pay, in one of two modes chosen by
 * the PAY_TYPE extra. When payType is 1 it pays a card order passed in as a parcelable; any other
 * value loads the current child's fee through the presenter. Clicks build an ApplyPayModel and ask
 * PayOrderPresenter for a server-side order. Its callbacks hand the result to lintPayAli, which
 * runs PayTask on a worker thread and posts the outcome to MyHandler, or to lintPayWeChat, which
 * sends a PayReq whose outcome arrives in onResp. Both result paths read payType to pick their
 * branch. On the card path c_alipay and c_wechat are disabled while a payment is in flight, and
 * onError, getPayForApplyCard and the result handlers enable them again.
 */
package com.melvelor.patriarch.wxapi

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.alipay.sdk.app.PayTask
import com.melvelor.patriarch.wxapi.presenter.IPayContract
import com.melvelor.patriarch.wxapi.presenter.PayOrderPresenter
import com.eldevio.common.mvp.MVPBaseActivity
import com.eldevio.common.utils.SPUtils
import com.eldevio.common.widget.alert.GrowingDefaultAlertDialog
import com.tencent.mm.sdk.constants.ConstantsAPI
import com.tencent.mm.sdk.modelbase.BaseReq
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler
import com.tencent.mm.sdk.openapi.WXAPIFactory

import java.lang.ref.WeakReference

import kotlin.concurrent.thread

import org.greenrobot.eventbus.EventBus

import patriarch.R
import patriarch.common.BaseApplication
import patriarch.common.EventData
import patriarch.common.GlobalVariable
import patriarch.common.aplipay.PayResult
import patriarch.model.EventBusModel
import patriarch.model.PayServiceModel
import patriarch.model.PayYearBookModel
import patriarch.more.safecard.CardHandingRecordActivity
import patriarch.more.safecard.PayConfirmDialog
import patriarch.more.safecard.mvp.CardEventData
import patriarch.more.safecard.mvp.model.ApplyAliPayResultModel
import patriarch.more.safecard.mvp.model.ApplyPayModel
import patriarch.more.safecard.mvp.model.ApplyPayResultModel
import patriarch.more.safecard.mvp.model.PayListForApplyCardModel

/**
 * 支付订单页面
 */
class WXPayEntryActivity : MVPBaseActivity<IPayContract.IPayOrderView, PayOrderPresenter>(), IPayContract.IPayOrderView, IWXAPIEventHandler {

	/**
	 * 微信开放平台应用 appId
	 */
	private val appId = "YOUR_WECHAT_APP_ID"
	/**
	 * Created in initData and used both to send PayReq and to route incoming intents back to
	 * onResp; null until initData runs.
	 */
	private var wxApi: IWXAPI? = null
	/**
	 * Set from the "is_from_year_book" extra on the non-card path; after a successful payment it
	 * decides which extra events are posted.
	 */
	private var isFromYearBook = false
	/**
	 * Card path only: 1 makes the success view just close the page, any other value also opens
	 * CardHandingRecordActivity.
	 */
	private var fromType = 0
	/**
	 * Card order being paid; replaced by getPayForApplyCard after a status refresh. When it is
	 * null the card buttons do nothing.
	 */
	private var pay: PayListForApplyCardModel? = null
	private var payAmount: String? = null
	/**
	 * 1 selects the card-order path in initData, onRestart, onResp and MyHandler; 0 is the default
	 * when the extra is missing.
	 */
	private var payType = 0
	private var isWorksList = false
	/**
	 * 支付宝操作回调
	 */
	private val mHandler = MyHandler(this@WXPayEntryActivity)

	/**
	 * initView runs before initData so the click listeners exist before initData sets the
	 * selection state and asks the presenter for data.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		//设置状态栏为全透明
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			window.statusBarColor = Color.TRANSPARENT
		}

		//状态栏图标设为深色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On versions above M this assignment replaces the flags set just above, so the final
			// flags are LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR, without LAYOUT_STABLE.
			window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
		}
		setContentView(com.melvelor.patriarch.R.layout.activity_pay_order)
		initView()
		initData()
	}

	/**
	 * Runs each time the page becomes visible again after being stopped, for example on return
	 * from the Alipay or WeChat app.
	 */
	override fun onRestart() {
		super.onRestart()
		if (payType == 1) {
			// A disabled card button means a payment was started and no result has enabled it
			// again, so the user is asked whether it went through.
			if (!findViewById<ConstraintLayout>(R.id.c_alipay).isEnabled || !findViewById<ConstraintLayout>(R.id.c_wechat).isEnabled) {
				// Both choices refresh the order through getPayForApplyCard: one passes isComplete
				// false, which only reloads the order, and the other passes true, which then shows
				// success or failure according to pay.status.
				GrowingDefaultAlertDialog(this, com.melvelor.patriarch.R.style.alert_dialog, "未完成", "已完成支付", "提示", "您是否完成当前支付？", { dialog ->
					dialog.dismiss()
					showProgressDialog("更新订单状态")
					mPresenter.getPayForApplyCard(pay?.payId, false)
				}, { dialog ->
					dialog.dismiss()
					showProgressDialog("更新订单状态")
					mPresenter.getPayForApplyCard(pay?.payId, true)
				}).show()
			}
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// setIntent makes later reads of intent return this new intent, not the one that first
		// started the activity.
		setIntent(intent)
		//把新的 Intent 交给微信 SDK 处理回调
		wxApi?.handleIntent(intent, this)
	}

	/**
	 * payType is read before wxApi.handleIntent below, so any onResp dispatched for the launch
	 * intent already branches on the right mode.
	 */
	private fun initData() {
		try {
			// If there are no extras, the !! throws and the catch block below falls back to the
			// fee-payment setup, the same as payType 0.
			intent.extras!!.also {
				payType = it.getInt(PAY_TYPE, 0)
				if (payType == 1) {
					fromType = it.getInt(FROM_TYPE, 0)
					// May be null if the extra is absent; initPay then returns and the card
					// buttons stay inert because pay is null.
					pay = it.getParcelable(PAY_MODEL)
					findViewById<Group>(R.id.group_damp_view).visibility = View.GONE
					findViewById<Group>(R.id.group_pay).visibility = View.VISIBLE
					initPay(pay)
				} else {
					isFromYearBook = it.getBoolean("is_from_year_book", false)
					isWorksList = it.getBoolean("is_from_works_list", false)
					findViewById<ImageView>(R.id.img_alipay).isSelected = true
					findViewById<ImageView>(R.id.img_wechat).isSelected = false
					/**第一次进入界面，获取支付信息*/
					findViewById<Group>(R.id.group_damp_view).visibility = View.VISIBLE
					findViewById<Group>(R.id.group_pay).visibility = View.GONE
					// Fills the fee details asynchronously through getPayInfo; group_damp_view
					// stays shown and group_pay hidden on this path.
					mPresenter.getPayInfo(GlobalVariable.getGlobalVariable().currentChildId)
				}
			}
		} catch (e: Exception) {
			findViewById<ImageView>(R.id.img_alipay).isSelected = true
			findViewById<ImageView>(R.id.img_wechat).isSelected = false
			/**第一次进入界面，获取支付信息*/
			findViewById<Group>(R.id.group_damp_view).visibility = View.VISIBLE
			findViewById<Group>(R.id.group_pay).visibility = View.GONE
			mPresenter.getPayInfo(GlobalVariable.getGlobalVariable().currentChildId)
		}
		wxApi = WXAPIFactory.createWXAPI(this@WXPayEntryActivity, appId)
		// Hands the launch intent to the WeChat SDK, which calls onResp or onReq if the intent
		// carries a WeChat response.
		wxApi?.handleIntent(intent, this@WXPayEntryActivity)
		findViewById<TextView>(R.id.tv_title).text = if (payType == 1) "支付订单" else "在线支付"
	}

	/**
	 * Copies the order amount and id to the screen. For example, productId 88 shows "订单编号88".
	 * payAmount is kept for the confirm dialogs.
	 */
	private fun initPay(pay: PayListForApplyCardModel?) {
		if (pay == null) return
		findViewById<TextView>(R.id.tv_pay_num).text = pay.amount
		payAmount = pay.amount
		val s = "订单编号${pay.productId}"
		findViewById<TextView>(R.id.tv_order).text = s
	}

	/**初始化 View*/
	private fun initView() {
		findViewById<RelativeLayout>(R.id.re_return).setOnClickListener { finish() }
		findViewById<TextView>(R.id.tv_pay_alipay).text = "支付宝支付"
		findViewById<TextView>(R.id.tv_pay_wechat).text = "微信支付"
		findViewById<TextView>(R.id.tv_look_recoding).text = "查看记录"
		findViewById<TextView>(R.id.tv_pay_company).text = "¥"
		findViewById<TextView>(R.id.tv_card).text = "接送卡"

		// Fee-payment button; the selected icon, toggled by the two frame listeners below, decides
		// which channel's order is requested.
		findViewById<Button>(R.id.activity_on_line_pay_btn).setOnClickListener {
			if (findViewById<ImageView>(R.id.img_alipay).isSelected) {
				// The Alipay request carries an empty appId; only the WeChat request below passes
				// appId.
				val model = ApplyPayModel("", GlobalVariable.getGlobalVariable().currentChildId, GlobalVariable.getGlobalVariable().currentUserId, "", "")
				mPresenter.postApplyAliPayOrder(model)
			} else {
				// 支持支付的最低微信 SDK 版本
				if (wxApi?.wxAppSupportAPI!! >= 570425345) {
					// Registers the app with WeChat before the order is requested, so the later
					// sendReq in lintPayWeChat goes out from a registered API object.
					wxApi?.registerApp(appId)
					val model = ApplyPayModel(appId, GlobalVariable.getGlobalVariable().currentChildId, GlobalVariable.getGlobalVariable().currentUserId, "", "")
					mPresenter.postApplyWeChatPayOrder(model)
				} else {
					BaseApplication.showStringMsgToast("当前微信版本不支持支付，请把微信升级到最新版本")
				}
			}
		}

		//支付选择
		//支付宝点击事件
		findViewById<FrameLayout>(R.id.activity_on_line_alipay).setOnClickListener {
			findViewById<ImageView>(R.id.img_alipay).isSelected = true
			findViewById<ImageView>(R.id.img_wechat).isSelected = false
		}
		//微信点击事件
		findViewById<FrameLayout>(R.id.on_line_wechat_pay).setOnClickListener {
			findViewById<ImageView>(R.id.img_alipay).isSelected = false
			findViewById<ImageView>(R.id.img_wechat).isSelected = true
		}
		// Card-order Alipay button: after the confirm dialog it disables itself until a result,
		// error or refresh enables it again.
		findViewById<ConstraintLayout>(R.id.c_alipay).setOnClickListener {
			if (pay == null) return@setOnClickListener
			PayConfirmDialog(this, com.melvelor.patriarch.R.style.alert_dialog, payAmount, object : PayConfirmDialog.OnPayConfirmListener {
				override fun payConfirm() {
					// Disabling here is what onRestart later checks to decide whether to ask about
					// completion.
					findViewById<ConstraintLayout>(R.id.c_alipay).isEnabled = false
					val model = ApplyPayModel("", GlobalVariable.getGlobalVariable().currentChildId, GlobalVariable.getGlobalVariable().currentUserId, "", pay?.payId)
					mPresenter.postApplyAliPayOrderForApplyCard(model)

				}
			}).show()
		}
		findViewById<ConstraintLayout>(R.id.c_wechat).setOnClickListener {
			if (pay == null) return@setOnClickListener
			PayConfirmDialog(this, com.melvelor.patriarch.R.style.alert_dialog, payAmount, object : PayConfirmDialog.OnPayConfirmListener {
				override fun payConfirm() {
					// Disabled before the version check, so on an unsupported WeChat build it
					// stays disabled until onError or a refresh enables it.
					findViewById<ConstraintLayout>(R.id.c_wechat).isEnabled = false
					// 支持支付的最低微信 SDK 版本
					if (wxApi?.wxAppSupportAPI!! >= 570425345) {
						wxApi?.registerApp(appId)
						val model = ApplyPayModel(appId, GlobalVariable.getGlobalVariable().currentChildId, GlobalVariable.getGlobalVariable().currentUserId, "", pay?.payId)
						mPresenter.postApplyWeChatPayOrderForApplyCard(model)
					} else {
						BaseApplication.showStringMsgToast("当前微信版本不支持支付，请把微信升级到最新版本")
					}

				}
			}).show()
		}
		// Success view shown after a card payment completes; fromType 1 just closes, any other
		// value opens the handling records first.
		findViewById<ConstraintLayout>(R.id.c_pay_success).setOnClickListener {
			if (fromType == 1) {
				finish()
			} else {
				startActivity(Intent(this, CardHandingRecordActivity::class.java))
				finish()
			}
		}
	}

	override fun hideLoadingProgressDialog() {
		closeProgressDialog()
	}

	/**
	 * Enables both card buttons so the user can retry after a failed request; the toast is skipped
	 * for a null or empty message.
	 */
	override fun onError(errorMsg: String?) {
		closeProgressDialog()
		if (!errorMsg.isNullOrEmpty()) BaseApplication.showStringMsgToast(errorMsg)
		findViewById<ConstraintLayout>(R.id.c_alipay).isEnabled = true
		findViewById<ConstraintLayout>(R.id.c_wechat).isEnabled = true
	}

	override fun postApplyAliPayOrderForApplyCard(model: ApplyAliPayResultModel?) {
		lintPayAli(model)
	}

	override fun postApplyWeChatPayOrderForApplyCard(model: ApplyPayResultModel?) {
		lintPayWeChat(model)
	}

	/**
	 * A null model from the presenter ends the flow silently, with nothing re-enabled.
	 */
	private fun lintPayWeChat(model: ApplyPayResultModel?) {
		model ?: return
		//将返回数据封装进类
		val req = PayReq()
		//微信开放平台应用APPID
		req.appId = "YOUR_WECHAT_APP_ID"
		//商户号
		req.partnerId = model.partnerId
		//预支付订单号
		req.prepayId = model.prepayId
		//随机字符串
		req.nonceStr = model.nonceStr
		//时间戳
		req.timeStamp = model.timeStamp
		//扩展字段
		req.packageValue = model.packageStr
		//签名
		req.sign = model.sign
		// The payment result does not come back from this call; WeChat delivers it later through
		// handleIntent to onResp.
		wxApi?.sendReq(req)
	}

	override fun postApplyAliPayOrder(model: ApplyAliPayResultModel?) {
		lintPayAli(model)
	}

	/**
	 * A null model returns before any thread starts.
	 */
	private fun lintPayAli(model: ApplyAliPayResultModel?) {
		model ?: return
		val orderParam = model.aliContent
		//启动一个线程 payV2 传入orderParam 获取alipay信息返回
		thread(start = false) {
			val alipay = PayTask(this@WXPayEntryActivity)
			val result: Map<String, String> = alipay.payV2(orderParam, true)
			val msg = Message()
			msg.what = SDK_PAY_FLAG
			msg.obj = result
			mHandler.sendMessage(msg)
		}.start()
	}

	override fun postApplyWeChatPayOrder(model: ApplyPayResultModel?) {
		lintPayWeChat(model)
	}

	/**
	 * Fills the fee details. The amount is shown with "元" appended, e.g. an amount that prints as
	 * 120 becomes "120元".
	 */
	override fun getPayInfo(payServiceModel: PayServiceModel?) {
		payServiceModel ?: return
		findViewById<TextView>(R.id.activity_on_line_pay_shool_tv).text = payServiceModel.schoolName
		findViewById<TextView>(R.id.activity_on_line_pay_class_name_tv).text = payServiceModel.className
		findViewById<TextView>(R.id.activity_on_line_pay_child_name_tv).text = payServiceModel.studentName
		findViewById<TextView>(R.id.activity_on_line_pay_commodity_name_info_tv).text = payServiceModel.productName
		val s = payServiceModel.amount.toString() + "元"
		findViewById<TextView>(R.id.activity_on_line_pay_payment_amount_tv).text = s
		/**
		 * 支付状态：0-当前学期不存在该学生；2-已经缴费
		 */
		when (payServiceModel.payStatus) {
			0 -> {
				BaseApplication.showStringMsgToast("当前学期不存在该学生")
				finish()
			}
			2 -> {
				val model = EventBusModel()
				model.type = 21
				EventBus.getDefault().post(model)
				BaseApplication.showStringMsgToast("已经缴费")
				finish()
			}
		}
	}

	/**
	 * Closes the progress dialog before the null check, so the spinner from onRestart is dismissed
	 * even when no order comes back.
	 */
	override fun getPayForApplyCard(pay: PayListForApplyCardModel?, isComplete: Boolean) {
		closeProgressDialog()
		pay ?: return
		findViewById<ConstraintLayout>(R.id.c_alipay).isEnabled = true
		findViewById<ConstraintLayout>(R.id.c_wechat).isEnabled = true
		this.pay = pay
		initPay(pay)
		// With isComplete false only the order data is refreshed; with true, status 1 switches to
		// the success view and any other status shows a failure alert.
		if (isComplete) {
			if (pay.status != 1) GrowingDefaultAlertDialog(this, com.melvelor.patriarch.R.style.alert_dialog, "确定", "提示", "订单支付失败") { dialog -> dialog.dismiss() }.show()
			else {
				findViewById<Group>(R.id.group_pay).visibility = View.GONE
				findViewById<Group>(R.id.group_pay_success).visibility = View.VISIBLE
				EventBus.getDefault().post(CardEventData("pay_card_success"))
			}
		}
	}

	/**
	 * The view is attached before the presenter is returned, so callbacks can reach this activity
	 * once the presenter is in use.
	 */
	override fun createPresenter(): PayOrderPresenter {
		val presenter = PayOrderPresenter(this)
		presenter.attachView(this)
		return presenter
	}

	override fun onReq(baseReq: BaseReq?) {

	}

	/**
	 * Responses are routed by payType: 1 goes to the card handler, any other value to the fee
	 * handler.
	 */
	override fun onResp(baseResp: BaseResp?) {
		baseResp ?: return
		if (payType == 1) {
			lintWeChatResultForCard(baseResp)
		} else {
			lintResultWeChat(baseResp)
		}
	}

	/**
	 * Ignores responses whose type is not a pay command. On success it stores the paid flag under
	 * key_user_info and finishes; every failure enables the fee pay button again and keeps the
	 * page.
	 */
	private fun lintResultWeChat(baseResp: BaseResp) {
		// 支付回调
		if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
			when (baseResp.errCode) {
				BaseResp.ErrCode.ERR_OK -> {
					//支付成功
					val eventBusModel = EventBusModel()
					eventBusModel.type = 21
					EventBus.getDefault().post(eventBusModel)
					BaseApplication.showStringMsgToast("支付成功")
					// Both the year-book and works-list cases post the same EventData here, while
					// the Alipay handler posts PayYearBookModel for the year-book case.
					if (isFromYearBook || isWorksList) {
						EventBus.getDefault().post(EventData(true, "typeIsPayYs"))
					}
					//存储支付状态变量
					SPUtils.put(this@WXPayEntryActivity, resources.getString(com.melvelor.patriarch.R.string.key_user_info), resources.getString(com.melvelor.patriarch.R.string.key_IsPay), true)
					finish()
				}
				BaseResp.ErrCode.ERR_USER_CANCEL -> {
					//用户取消支付
					BaseApplication.showStringMsgToast("用户取消支付")
					findViewById<Button>(R.id.activity_on_line_pay_btn).isEnabled = true
				}

				BaseResp.ErrCode.ERR_AUTH_DENIED -> {
					//发送被拒绝
					BaseApplication.showStringMsgToast("发送被拒绝")
					findViewById<Button>(R.id.activity_on_line_pay_btn).isEnabled = true
				}
				else -> {
					//其它支付失败
					BaseApplication.showStringMsgToast("支付失败")
					findViewById<Button>(R.id.activity_on_line_pay_btn).isEnabled = true
				}
			}
		}
	}

	/**
	 * Card-path counterpart: success swaps group_pay for group_pay_success without finishing, and
	 * every failure enables only c_wechat.
	 */
	private fun lintWeChatResultForCard(baseResp: BaseResp) {
		// 支付回调
		if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
			when (baseResp.errCode) {
				BaseResp.ErrCode.ERR_OK -> {
					//支付成功
					val eventBusModel = EventBusModel()
					eventBusModel.type = 21
					EventBus.getDefault().post(eventBusModel)
					BaseApplication.showStringMsgToast("支付成功")
					findViewById<Group>(R.id.group_pay).visibility = View.GONE
					findViewById<Group>(R.id.group_pay_success).visibility = View.VISIBLE
					EventBus.getDefault().post(CardEventData("pay_card_success"))
				}
				BaseResp.ErrCode.ERR_USER_CANCEL -> {
					//用户取消支付
					BaseApplication.showStringMsgToast("用户取消支付")
					findViewById<ConstraintLayout>(R.id.c_wechat).isEnabled = true
				}
				BaseResp.ErrCode.ERR_AUTH_DENIED -> {
					//发送被拒绝
					BaseApplication.showStringMsgToast("发送被拒绝")
					findViewById<ConstraintLayout>(R.id.c_wechat).isEnabled = true
				}
				else -> {
					//其它支付失败
					BaseApplication.showStringMsgToast("支付失败")
					findViewById<ConstraintLayout>(R.id.c_wechat).isEnabled = true
				}
			}
		}
	}

	override fun showLoadingProgressDialog() {}

	override fun showLoadingProgressDialog(progress: String?) {}

	companion object {
		/**
		 * Tags messages sent from lintPayAli; MyHandler handles only messages with this what
		 * value.
		 */
		private const val SDK_PAY_FLAG = 1
		const val PAY_TYPE = "pay_type"
		const val FROM_TYPE = "from_type"
		const val PAY_MODEL = "pay_model"

		/**
		 * Holds the activity weakly, so a queued Alipay result does not keep a finished activity
		 * in memory.
		 */
		class MyHandler(activityWX: WXPayEntryActivity) : Handler() {
			private val weakReference: WeakReference<WXPayEntryActivity?> = WeakReference(activityWX)
			override fun handleMessage(msg: Message) {
				super.handleMessage(msg)
				val activity = weakReference.get()
				// If the activity has been collected, activity is null, the comparison is false
				// and the fee handler runs with a null activity.
				if (activity?.payType == 1) {
					lintResultAliPayForCard(msg, activity)
				} else {
					lintPayResultAliPay(msg, activity)
				}
			}

			private fun lintPayResultAliPay(msg: Message, activity: WXPayEntryActivity?) {
				when (msg.what) {
					SDK_PAY_FLAG -> {
						val obj = msg.obj
						// msg.obj is the map returned by payV2 and is wrapped in PayResult to read
						// resultStatus.
						val payResult = PayResult(obj as Map<String, String>)
						val resultStatus = payResult.resultStatus
						when {
							//resultStatus 为“9000”代表支付成功
							TextUtils.equals(resultStatus, "9000") -> {
								//支付成功
								if (activity!!.isFromYearBook) {
									val model = PayYearBookModel()
									model.message = 0
									EventBus.getDefault().post(model)
								}
								if (activity.isWorksList) {
									EventBus.getDefault().post(EventData(true, "typeIsPayYs"))
								}
								//存储支付状态变量
								SPUtils.put(activity, activity.resources.getString(com.melvelor.patriarch.R.string.key_user_info), activity.resources.getString(com.melvelor.patriarch.R.string.key_IsPay), true)
								BaseApplication.showStringMsgToast("支付成功")
								val eventBusModel = EventBusModel()
								eventBusModel.type = 21
								EventBus.getDefault().post(eventBusModel)
								activity.finish()
							}
							TextUtils.equals(resultStatus, "4000") -> {
								//支付失败
								BaseApplication.showStringMsgToast("订单支付失败")
								// Every non-success status enables the fee pay button again if the
								// activity and view are still present.
								val child = activity?.findViewById<Button>(R.id.activity_on_line_pay_btn)
								if (child != null) {
									child.isEnabled = true
								}
							}
							TextUtils.equals(resultStatus, "8000") -> {
								//正在处理中
								BaseApplication.showStringMsgToast("正在处理中")
								val child = activity?.findViewById<Button>(R.id.activity_on_line_pay_btn)
								if (child != null) {
									child.isEnabled = true
								}
							}
							TextUtils.equals(resultStatus, "5000") -> {
								//重复请求
								BaseApplication.showStringMsgToast("重复请求")
								val child = activity?.findViewById<Button>(R.id.activity_on_line_pay_btn)
								if (child != null) {
									child.isEnabled = true
								}
							}
							TextUtils.equals(resultStatus, "6001") -> {
								//取消支付
								BaseApplication.showStringMsgToast("用户取消支付")
								val child = activity?.findViewById<Button>(R.id.activity_on_line_pay_btn)
								if (child != null) {
									child.isEnabled = true
								}
							}
							TextUtils.equals(resultStatus, "6002") -> {
								//网络连接出错
								BaseApplication.showStringMsgToast("网络连接出错")
								val child = activity?.findViewById<Button>(R.id.activity_on_line_pay_btn)
								if (child != null) {
									child.isEnabled = true
								}
							}
							else -> {
								//其他支付错误
								BaseApplication.showStringMsgToast("支付失败")
								val child = activity?.findViewById<Button>(R.id.activity_on_line_pay_btn)
								if (child != null) {
									child.isEnabled = true
								}
							}
						}
					}

				}
			}

			private fun lintResultAliPayForCard(msg: Message, activity: WXPayEntryActivity?) {
				when (msg.what) {
					SDK_PAY_FLAG -> {
						val obj = msg.obj
						// Same status handling as the fee path, but it acts on the card views;
						// resultInfo is read and not used afterward.
						val payResult = PayResult(obj as MutableMap<String, String>)
						val resultInfo = payResult.result
						val resultStatus = payResult.resultStatus
						// 判断resultStatus 为9000则代表支付成功
						when {
							// Success keeps the activity open and switches to the success view,
							// which c_pay_success then handles.
							TextUtils.equals(resultStatus, "9000") -> {
								BaseApplication.showStringMsgToast("支付成功")
								activity?.findViewById<Group>(R.id.group_pay)?.visibility = View.GONE
								activity?.findViewById<Group>(R.id.group_pay_success)?.visibility = View.VISIBLE
								val model = EventBusModel()
								model.type = 21
								EventBus.getDefault().post(model)
								EventBus.getDefault().post(CardEventData("pay_card_success"))
							}
							TextUtils.equals(resultStatus, "4000") -> {
								// 该笔订单支付失败
								BaseApplication.showStringMsgToast("订单支付失败")
								val child = activity?.findViewById<ConstraintLayout>(R.id.c_alipay)
								if (child != null) {
									child.isEnabled = true
								}
							}
							// Unlike the other failure branches, 8000 leaves c_alipay disabled, so
							// a later onRestart still asks whether the payment finished.
							TextUtils.equals(resultStatus, "8000") -> {
								// 正在处理中
								BaseApplication.showStringMsgToast("正在处理中")
							}
							TextUtils.equals(resultStatus, "5000") -> {
								// 重复请求
								BaseApplication.showStringMsgToast("重复请求")
								val child = activity?.findViewById<ConstraintLayout>(R.id.c_alipay)
								if (child != null) {
									child.isEnabled = true
								}
							}
							TextUtils.equals(resultStatus, "6001") -> {
								// 用户中途取消
								BaseApplication.showStringMsgToast("用户取消支付")
								val child = activity?.findViewById<ConstraintLayout>(R.id.c_alipay)
								if (child != null) {
									child.isEnabled = true
								}
							}
							TextUtils.equals(resultStatus, "6002") -> {
								// 网络连接出错
								BaseApplication.showStringMsgToast("网络连接出错")
								val child = activity?.findViewById<ConstraintLayout>(R.id.c_alipay)
								if (child != null) {
									child.isEnabled = true
								}
							}
							else -> {
								// 其它支付错误
								BaseApplication.showStringMsgToast("支付失败")
								val child = activity?.findViewById<ConstraintLayout>(R.id.c_alipay)
								if (child != null) {
									child.isEnabled = true
								}
							}
						}
					}
				}
			}

		}
	}
}
