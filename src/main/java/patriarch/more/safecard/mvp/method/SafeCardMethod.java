/*
 * Builds the safe-card and card-payment endpoint URLs by appending a fixed path to the current
 * base API address and filling any query parameters.
 */
package patriarch.more.safecard.mvp.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

/**
 * -------------------------------------------------
 * More 安心卡 接口
 * ------------------------------------------------
 */
public class SafeCardMethod {

    /**
     * The base address is read on every call, so each URL uses whatever GlobalVariable holds at
     * that moment.
     */
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    /**
     * 安心卡：安心卡信息查询
     */
    public static String getCardInfo(String userId, String studentId) {
        String url = getApiUrl() + "/api/SafeCard/GetCardInfo?userId=%s&studentId=%s";
        // Each value is percent-encoded before formatting so that separators inside it cannot
        // break the query; for example, a userId of "a b&c" becomes "a%20b%26c".
        return String.format(url, Uri.encode(userId), Uri.encode(studentId));
    }

    /**
     * v2：安心卡：安心卡状态查询
     *
     * @param cardUrl   安心卡二维码
     */
    public static String getCardStatusV2(String studentId, String cardUrl) {
        String url = getApiUrl() + "/api/SafeCard/GetCardStatus?studentId=%s&cardUrl=%s";
        return String.format(url, Uri.encode(studentId), Uri.encode(cardUrl));
    }

    /**
     * 安心卡：绑定卡
     */
    public static String bindCard() {
        // Unlike the other builders, this returns the bare path with no query string.
        return getApiUrl() + "/api/SafeCard/BindCard";
    }


    /**
     * /api/SafeCard/GetRelationListByStudent  根据学生查询关联关系
     */
    public static String getRelationListByStudent(String studentId) {
        String url = getApiUrl() + "/api/SafeCard/GetRelationListByStudent?studentId=%s";
        return String.format(url, Uri.encode(studentId));
    }

    /**
     * 获取已绑定卡列表
     */
    public static String getBindCardListByStudent(String studentId) {
        String url = getApiUrl() + "/api/SafeCard/GetBindCardListByStudent?studentId=%s";
        return String.format(url, Uri.encode(studentId));
    }

    /***
     * 解绑安心卡
     */
    public static String postUnBindCard(String cardId) {
        String url = getApiUrl() + "/api/SafeCard/UnBindCard?cardId=%s";
        // The card id goes in the query string and is encoded like the other parameters.
        return String.format(url, Uri.encode(cardId));
    }

    /**
     * 获取支付信息
     */
    public static String getPayListForApplyCard(String studentId, String userId) {
        // This builder and the two below take the same studentId and userId pair and differ only
        // in the PayService path.
        String url = getApiUrl() + "/api/PayService/GetPayListForApplyCard?studentId=%s&userId=%s";
        return String.format(url, Uri.encode(studentId), Uri.encode(userId));
    }

    /**
     * 获取支付信息
     */
    public static String getPayInfoForApplyCard(String studentId, String userId) {

        String url = getApiUrl() + "/api/PayService/GetPayInfoForApplyCard?studentId=%s&userId=%s";
        return String.format(url, Uri.encode(studentId), Uri.encode(userId));
    }

    /**
     * 申请安心卡：生成支付订单
     */
    public static String postApplyOrderForApplyCard(String studentId, String userId) {
        String url = getApiUrl() + "/api/PayService/ApplyOrderForApplyCard?studentId=%s&userId=%s";
        return String.format(url, Uri.encode(studentId), Uri.encode(userId));
    }


}
