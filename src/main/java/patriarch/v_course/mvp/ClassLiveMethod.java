/*
 * Builds the request URLs for the live-class endpoints as plain strings. Each call reads the API
 * base address from GlobalVariable through getApiUrl, so a change to that address takes effect on
 * the next URL built. String arguments are percent-encoded with Uri.encode, while page numbers are
 * inserted as decimal text.
 */
package patriarch.v_course.mvp;

import android.net.Uri;

import patriarch.common.GlobalVariable;

public final class ClassLiveMethod {

    private ClassLiveMethod(){

    }

    private static String getApiUrl(){
        // The added slash joins the base address to paths that start with "api/".
        return GlobalVariable.getGlobalVariable().getApiUrl()+"/";
    }

    /**
     * 我参加过的直播列表
     * @param schoolId
     * @param userId
     * @param pageIndex
     * @param onePageNum
     * @return
     */
    public static String getMyJoinLivingList(String schoolId, String userId, int pageIndex, int onePageNum){
        // The userId argument fills the studentId query parameter; getHistoryLivingList below does
        // the same.
        return String.format(getApiUrl()
                        +"api/Living/GetMyJoinLivingList?schoolId=%s&studentId=%s&pageIndex=%s&onePageNum=%s",
                Uri.encode(schoolId),Uri.encode(userId),pageIndex,onePageNum);
    }


    /**
     * 历史直播
     * @param schoolId
     * @param userId
     * @param pageIndex
     * @param onePageNum
     * @return
     */
    public static String getHistoryLivingList(String schoolId, String userId, int pageIndex, int onePageNum){
        return String.format(getApiUrl()
                        +"api/Living/GetHistoryLivingList?schoolId=%s&studentId=%s&pageIndex=%s&onePageNum=%s",
                Uri.encode(schoolId),Uri.encode(userId),pageIndex,onePageNum);
    }

    /**
     * 直播详情
     * @param livingId
     * @return
     */
    public static String getLivingDetail(String livingId){
        // The live id is encoded, so characters such as & or = in it cannot split the query.
        return String.format(getApiUrl()
                        +"api/Living/GetLivingDetail?livingId=%s",
                Uri.encode(livingId));
    }

    /**
     * 新增直播查看记录
     * @return
     */
    public static String postAddLivingView(){
        // Returns only the endpoint path, with no query string.
        return getApiUrl() +"api/Living/AddLivingView";
    }



}
