package patriarch.notice.mvp.presenter;

/**
 * 通知公告 接口
 */

public interface INoticeDynamicPresenter {
    /**
     * 获取家长端的通知列表
     *
     * @param token
     * @param beginPos
     * @param size
     * @param isRefresh 是否是刷新
     */
    void getNoticeList(String token, String beginPos, String size, boolean isRefresh);

    /**
     * 获取单个通知的详情
     *
     * @param token
     * @param id
     */
    void getSingleNotice(String token, String id);

    /**
     * 可能是通知，也可能是成长
     *
     * @param token
     * @param id
     */
    void getGrowingNotice(String token, String id);
}
