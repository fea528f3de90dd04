/*
 * Builds URLs for the feedback, push-deregistration and payment-list endpoints. Each joins the
 * current global API base with a fixed path and, where arguments are given, their encoded values.
 */
package patriarch.common.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

public class SettingMethod
{
	private static String getApiUrl()
	{
		return GlobalVariable.getGlobalVariable().getApiUrl();
	}

	/**
	 * 提交意见反馈
	 * @return
	 */
	public static String addSuggest()
	{
		return getApiUrl() + "/api/Set/AddSuggest";
	}

	/**
	 * 意见反馈列表
	 * @param userId
	 * @param startNum
	 * @param endNum
	 * @return
	 */
	public static String getSuggestList( String userId ,int  startNum,int endNum)
	{
		// The two ints are boxed and formatted with %s, so 1 and 20 become "startNum=1&endNum=20".
		// Only userId goes through Uri.encode.
		return String.format(getApiUrl() +  "/api/Set/GetSuggestList?userId=" + "%s&startNum=" + "%s&endNum="+"%s" , Uri.encode(userId), Integer.valueOf(startNum), Integer.valueOf(endNum));
	}
	/**
	 * 退出登录
	 * @return
	 */
	public static String unRegistPush(String tokenId){
		return String.format(getApiUrl() +  "/api/Push/UnRegistPush?tokenId=" + "%s"   ,Uri.encode(tokenId) );
	}
	/**
	 * 获取支付列表
	 * @param studentId
	 * @return
	 */
	public static String getPayList( String studentId ){
		return String.format(getApiUrl() +
				"/api/PayService/GetPayList?studentId=" + "%s"  , Uri.encode(studentId) );
	}



}
