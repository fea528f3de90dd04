/*
 * Builds request addresses for electronic albums and album dynamics. Most methods append a fixed
 * path to the API base URL from GlobalVariable, percent-encode string ids with Uri.encode and
 * insert integers through %s as plain decimals. getMyDynamic instead starts from
 * SoftMethod.getParentUrl().
 */
package patriarch.common.method;

import android.net.Uri;

import com.eldevio.common.SoftMethod;

import patriarch.common.GlobalVariable;

/**
 * 电子相册
 */
public class DynamicAlbumMethod {
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    /**
     * 获取电子相册列表
     */
    public static String getDynamicAlbumList(String visitorId, String studentId, int startNum, int endNum) {
        // visitorId is sent under the userId parameter; startNum and endNum go in unencoded as
        // decimals, so 0 and 9 give startNum=0&endNum=9.
        return String.format(getApiUrl() + "/api/DynamicAlbum/GetDynamicAlbumList?userId=%s&studentId=%s&startNum=%s&endNum=%s", Uri.encode(visitorId), Uri.encode(studentId), startNum, endNum);
    }

    // 获取电子相册模板列表
    public static String getDynamicAlbumTemplateList(int startNum, int endNum) {
        return String.format(getApiUrl() + "/api/DynamicAlbum/GetDynamicAlbumTemplateList?startNum=%s&endNum=%s", startNum, endNum);
    }

    // 获取电子相册详情
    public static String getDynamicAlbumInfo(String visitorId, String albumId) {
        return String.format(getApiUrl() + "/api/DynamicAlbum/GetDynamicAlbumInfo?userId=%s&albumId=%s", Uri.encode(visitorId), Uri.encode(albumId));
    }

    // 删除电子相册
    public static String delDynamicAlbum(String albumId) {
        return String.format(getApiUrl() + "/api/DynamicAlbum/DelDynamicAlbum?albumId=%s", Uri.encode(albumId));
    }

    // 修改动态相册基本信息
    public static String updateDynamicAlbum() {
        return getApiUrl() + "/api/DynamicAlbum/UpdateDynamicAlbum";
    }

    // 修改动态相册模板
    public static String updateDynamicAlbumTemplate(String albumId, String templateId) {
        return String.format(getApiUrl() + "/api/DynamicAlbum/UpdateDynamicAlbumTemplate?albumId=%s&templateId=%s", Uri.encode(albumId), Uri.encode(templateId));
    }

    ;// 获取动态相册信息(编辑用)
    public static String getDynamicAlbumInfoForUpdate(String albumId) {
        return String.format(getApiUrl() + "/api/DynamicAlbum/GetDynamicAlbumInfoForUpdate?albumId=%s", Uri.encode(albumId));
    }

    ;// 添加电子相册
    public static String addDynamicAlbum() {
        return getApiUrl() + "/api/DynamicAlbum/AddDynamicAlbum";
    }

    // 更改相册隐私信息
    public static String updateDynamicAlbumPrivacy(String albumId, int isPublic) {
        // isPublic is sent as the given integer, with no check on its range.
        return String.format(getApiUrl() + "/api/DynamicAlbum/UpdateDynamicAlbumPrivacy?albumId=%s&isPublic=%s", Uri.encode(albumId), isPublic);
    }

    // 增加相册分享记录
    public static String addDynamicAlbumShareRecord(String albumId) {
        return String.format(getApiUrl() + "/api/DynamicAlbum/AddDynamicAlbumShareRecord?albumId=%s", Uri.encode(albumId));
    }


    // 删除电子相册的一条动态
    public static String delDynamicItem() {
        // Points at an Album endpoint rather than a DynamicAlbum one; the item to delete is not
        // part of the address.
        return getApiUrl() + "/api/Album/DelHomeAlbumMood";
    }

    // 根据学生id获取个人相册动态列表java
    public static String getMyDynamic(final String id, final int page, final int pageSize) {
        // The path is appended to SoftMethod.getParentUrl() with no slash added in between; page
        // and pageSize are encoded as decimal strings.
        return String.format(SoftMethod.getParentUrl() + "javaApi/growthDynamic/getSelfAlbumDynamicList?studentId=%s&page=%s&pageSize=%s", Uri.encode(id) , Uri.encode(String.valueOf(page)) , Uri.encode(String.valueOf(pageSize)));
    }

}
