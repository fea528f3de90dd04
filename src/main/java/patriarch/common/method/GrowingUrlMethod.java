/*
 * Builds request addresses for the book store: listings, filters, book details, reading records,
 * shopping cart, orders, payment and refunds. Every method starts from the API base URL in
 * GlobalVariable; those with parameters percent-encode strings with Uri.encode and insert
 * startNum, endNum and bookNum as plain decimals through %s. Methods without parameters return
 * fixed addresses, so any data for those requests is carried outside the address.
 */
package patriarch.common.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

public class GrowingUrlMethod {
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    // 获取书籍限时优惠列表
    public static String getLimitTimeListUrl() {
        return getApiUrl() + "/api/Drawbook/GetLimitTimeList";
    }

    // 获取老师推荐书籍列表
    public static String getTeacherRecommendUrl(String classId, int startNum, int endNum) {
        // The classId argument is sent as the studentId query parameter.
        return String.format(getApiUrl() + "/api/Drawbook/GetTeacherRecommend?studentId=%s&startNum=%s&endNum=%s", Uri.encode(classId), startNum, endNum);
    }

    // 获取书籍列表
    public static String getAllDrawbookListUrl(String bookTypeId, String age, String series, String bookName, String sortId, int startNum, int endNum) {
        // Each filter is encoded and mapped to its query key, with sortId sent as orderField; a
        // name such as "a&b" becomes "a%26b", so it cannot split the query.
        return String.format(getApiUrl() + "/api/Drawbook/GetAllDrawbookList?type=%s&age=%s&series=%s&name=%s&orderField=%s&startNum=%s&endNum=%s", Uri.encode(bookTypeId), Uri.encode(age), Uri.encode(series), Uri.encode(bookName), Uri.encode(sortId), startNum, endNum);
    }

    // 获取适龄选择
    public static String getAgeGroupForSelectUrl() {
        return getApiUrl() + "/api/Drawbook/GetAgeGroupForSelect";
    }

    // 获取书籍分类列表
    public static String getBookTypeForSelectUrl() {
        return getApiUrl() + "/api/Drawbook/GetBookTypeForSelect";
    }

    // 获取排序
    public static String getSortFieldForSelectUrl() {
        return getApiUrl() + "/api/Drawbook/GetSortFieldForSelect";
    }

    // 获取书籍详情
    public static String getDrawbookInfoUrl(String bookId) {
        return String.format(getApiUrl() + "/api/Drawbook/GetDrawbookInfoById?bookId=%s", Uri.encode(bookId));
    }

    // 获取同类书籍列表
    public static String getSimilarBookListUrl(String bookId, int startNum, int endNum) {
        return String.format(getApiUrl() + "/api/Drawbook/GetSimilarBookList?bookId=%s&startNum=%s&endNum=%s", Uri.encode(bookId), startNum, endNum);
    }

    // 获取适读书籍
    public static String getSuitSingleListUrl(String bookId) {
        return String.format(getApiUrl() + "/api/Drawbook/GetSuitSingleList?bookId=%s", Uri.encode(bookId));
    }

    // 获取阅读记录
    public static String getReadRecordListUrl(String userId, int startNum, int endNum) {
        return String.format(getApiUrl() + "/api/Drawbook/GetReadRecordList?userId=%s&startNum=%s&endNum=%s", Uri.encode(userId), startNum, endNum);
    }

    // 获取购物车列表
    public static String getShoppingCartUrl(String userId) {
        return String.format(getApiUrl() + "/api/Drawbook/GetShoppingCart?userId=%s", Uri.encode(userId));
    }

    // 加入购物车
    public static String addShoppingCartUrl() {
        return getApiUrl() + "/api/Drawbook/AddShoppingCart";
    }

    // 获取订单列表
    public static String getBuyOrderListUrl(String userId, int startNum, int endNum) {
        return String.format(getApiUrl() + "/api/Drawbook/GetBuyOrderList?userId=%s&startNum=%s&endNum=%s", Uri.encode(userId), startNum, endNum);
    }

    // 获取阅读翻页列表
    public static String getBookPageListUrl(String bookId) {
        return String.format(getApiUrl() + "/api/Drawbook/GetBookPageList?bookId=%s", Uri.encode(bookId));
    }

    // 增加阅读记录
    public static String addReadRecordUrl() {
        return getApiUrl() + "/api/Drawbook/AddReadRecord";
    }

    // 删除购物车
    public static String delShoppingCartUrl() {
        return getApiUrl() + "/api/Drawbook/DelShoppingCart";
    }

    // 支付
    public static String payDrawbookUrl() {
        // Unlike the other endpoints here, this path sits under /alipay, not /api/Drawbook.
        return getApiUrl() + "/alipay/paydrawbook";
    }

    // 申请退款
    public static String applyRefundUrl() {
        return getApiUrl() + "/api/Drawbook/ApplyRefund";
    }

    // 确认收货
    public static String confirmReceivedUrl() {
        return getApiUrl() + "/api/Drawbook/ConfirmReceived";
    }

    // 创建支付组号
    public static String createPayGroupNo() {
        return getApiUrl() + "/api/Drawbook/CreatePayGroupNo";
    }

    // 更新购物车数量
    public static String updateShoppingNum(String orderId, int bookNum) {
        // bookNum is the new quantity for the cart line named by orderId, inserted as a decimal.
        return String.format(getApiUrl() + "/api/Drawbook/UpdateShoppingNum?orderId=%s&bookNum=%s", Uri.encode(orderId), bookNum);
    }

    // 注册推送
    public static String registPushUrl() {
        // Push registration also lives here, on the /api/Push path.
        return getApiUrl() + "/api/Push/RegistPush";
    }

    /**
     * Direct purchase endpoint; it takes no arguments, so the order details are not part of the
     * address.
     */
    public static String buyDirect() {
        return getApiUrl() + "/api/Drawbook/BuyDirect";
    }
}
