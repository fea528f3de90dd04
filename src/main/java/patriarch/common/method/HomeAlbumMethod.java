/*
 * Builds the address strings for album, photo, video, mood and favorite endpoints; no method here
 * sends a request, each one only returns text. Paths starting with "/api/" are joined to
 * getApiUrl(), and "javaApi/" paths, which have no leading slash, are joined to
 * SoftMethod.getParentUrl(). Methods with arguments fill a format template, passing each value
 * through Uri.encode, so "a&b" arrives as "a%26b" and cannot split into a second query parameter.
 * Methods without arguments return a bare endpoint with no query string.
 */
package patriarch.common.method;

import android.net.Uri;

import com.eldevio.common.SoftMethod;

import patriarch.common.GlobalVariable;

public class HomeAlbumMethod {
    /**
     * Asks GlobalVariable.getGlobalVariable() for the API address on every call instead of keeping
     * a copy, so a changed address is used by the next URL built.
     */
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    /**
     * Both ids are percent-encoded before insertion, so moodId "1 2" becomes moodId=1%202. The
     * no-argument overload below returns the same path with no query.
     */
    public static String delHomeAlbumMood(String moodId, String userId) {
        String ACTION = getApiUrl() + "/api/Album/DelHomeAlbumMood?moodId=%s&userId=%s";
        return String.format(ACTION, Uri.encode(moodId), Uri.encode(userId));
    }

    public static String delHomeAlbumMood() {
        return getApiUrl() + "/api/Album/DelHomeAlbumMood";
    }

    public static String delHomePhoto() {
        return getApiUrl() + "/api/Album/DelPhotoAndVideo";
    }

    public static String setJoinFavorite() {
        return SoftMethod.getParentUrl() + "javaApi/album/joinFavorite";
    }

    public static String getClassPhotoAndVideoList(String albumId, String studentId, String searchType, String firstDate, String onePageNum) {
        // The five values fill the placeholders strictly by position, in the order albumId,
        // studentId, searchType, firstDate, onePageNum. onePageNum is a String here and is encoded
        // like the rest.
        String ACTION = getApiUrl() + "/api/Album/GetClassPhotoAndVideoList?albumId=%s&studentId=%s&searchType=%s&firstDate=%s&onePageNum=%s";
        return String.format(ACTION, Uri.encode(albumId), Uri.encode(studentId), Uri.encode(searchType), Uri.encode(firstDate), Uri.encode(onePageNum));
    }

    @Deprecated
    public static String getHomePhotoAndVideoList(String studentId, String albumId, String searchType, String firstDate, String onePageNum) {
        String ACTION = getApiUrl() + "/api/Album/GetHomePhotoAndVideoList?studentId=%s&albumId=%s&searchType=%s&firstDate=%s&onePageNum=%s";
        return String.format(ACTION, Uri.encode(studentId), Uri.encode(albumId), Uri.encode(searchType), Uri.encode(firstDate), Uri.encode(onePageNum));
    }

    public static String getHomeAlbumList(String studentId) {
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/album/getDailyRecordAlbumList?studentId=%s";
        return String.format(DEFAULT_URL, Uri.encode(studentId));
    }

    /**
     * 获取成长档案数据列表
     *
     * @param classId   班级id
     * @param batchId   批次id
     * @param studentId 孩子id
     * @param self      true为自己，false为别人
     * @return
     */
    public static String getGrowingBookMessageList(String classId, String batchId, String studentId, boolean self) {
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/growthBook/getGrowingBookMessageList?classId=%s&batchId=%s&studentId=%s&self=%b";
        // The boolean is filled through %b without encoding, so self=true yields "&self=true" and
        // false yields "&self=false".
        return String.format(DEFAULT_URL, Uri.encode(classId), Uri.encode(batchId), Uri.encode(studentId), self);
    }

    //获取家庭相册列表提供
    public static String getHomeAlbumListForSelect(String studentId, String userId) {
        String ACTION = getApiUrl() + "/api/Album/GetHomeAlbumListForSelect?&studentId=%s&userId=%s";
        return String.format(ACTION, Uri.encode(studentId), Uri.encode(userId));
    }


    public static String addHomeMood() {
        return getApiUrl() + "/api/Album/AddOrUpdateHomeMood";
    }

    public static String addHomeAlbum() {
        return getApiUrl() + "/api/Album/AddHomeAlbum";
    }

    public static String updateHomeAlbum() {
        return getApiUrl() + "/api/Album/UpdateHomeAlbum";
    }


    //获取所有收藏的包含动态且为公开级别的照片和视频（照片和视频来源不论是老师还是家长）
    public static String getFavoritePhotoAndVideoList(String studentId, String searchType, String firstDate, String onePageNum) {
        String ACTION = getApiUrl() + "/api/Album/GetFavoritePhotoAndVideoList?studentId=%s&searchType=%s&firstDate=%s&onePageNum=%s";
        return String.format(ACTION, Uri.encode(studentId), Uri.encode(searchType), Uri.encode(firstDate), Uri.encode(onePageNum));
    }

    //删除家庭相册
    public static String delHomeAlbum(String albumId, String userId) {
        String ACTION = getApiUrl() + "/api/Album/DelHomeAlbum?albumId=%s&userId=%s";
        return String.format(ACTION, Uri.encode(albumId), Uri.encode(userId));
    }

    //删除照片和视频
    public static String delPhotoAndVideo() {
        return getApiUrl() + "/api/Album/DelPhotoAndVideo";
    }

    //更新相册封面
    public static String updateCoverImg(String thumbnailPath, String albumId) {
        // thumbnailPath is encoded whole, so a value such as "a/b.jpg" is sent as "a%2Fb.jpg".
        String ACTION = getApiUrl() + "/api/Album/UpdateCoverImg?thumbnailPath=%s&albumId=%s";
        return String.format(ACTION, Uri.encode(thumbnailPath), Uri.encode(albumId));
    }

    //取消收藏
    public static String cancelFavorite() {
        return getApiUrl() + "/api/ClassRecord/CancelFavorite";
    }

    //班级相册转移照片和视频到家庭相册
    public static String TransferPhotoAndVideo(String albumId) {
        // Only the target album id goes into the query; no photo or video ids are part of this
        // address.
        String ACTION = getApiUrl() + "/api/Album/TransferPhotoAndVideo?albumId=%s";
        return String.format(ACTION, Uri.encode(albumId));
    }

    //获取家庭相册动态数据
    public static String getHomeMoodDetail(String moodId, String userId) {
        String ACTION = getApiUrl() + "/api/Album/GetHomeMoodDetail?moodId=%s&userId=%s";
        return String.format(ACTION, Uri.encode(moodId), Uri.encode(userId));
    }
}
