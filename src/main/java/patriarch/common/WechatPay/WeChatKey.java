package patriarch.common.WechatPay;

/**
 * 微信支付key
 *
 */
public class WeChatKey {
	
	/**
	 * 微信app id
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
