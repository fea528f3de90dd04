/*
 * Builds upload destination folders of the form Oss/Android/ChildMobile/{yyyyMMdd}/{type}/ by
 * joining a fixed root, the current date from DateUtil and a media folder. The constants read the
 * date once, when the class is initialized. The two methods read the date again on every call and
 * pick the folder from a media type code.
 */
package patriarch.upload;

import patriarch.common.DateUtil;

/**
 * 文件上传服务器路径 Oss/Android/ChildMobile/{yyyyMMdd}/{type}/
 */

public class UploadFileServerPath {

    public static final String ossPath = "Oss/Android/ChildMobile/";

    /**
     * Static final, so the date is captured at class initialization and stays the same for the
     * life of the process, even after the day changes.
     */
    public static final String pathAlbumPhoto = ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";

    public static final String pathAlbumVideo = ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Video/";

    /**
     * Oss/Android/ChildMobile/{yyyyMMdd}/Video/
     * 年册视频
     */
    public static final String pathYearBookVideo = ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Video/";

    /**
     * Oss/Android/ChildMobile/{yyyyMMdd}/Photo/
     * 年册图片
     */
    public static final String pathYearBookPhoto = ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";

    /**
     *  Oss/Android/ChildMobile/{yyyyMMdd}/Photo/
     *  个人简介图片
     */
    public static final String pathBlog = ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";

    /**
     *  Oss/Android/ChildMobile/{yyyyMMdd}/Photo/
     */
    public static final String pathStudentPhoto = ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";

    /**
     * 家长头像上传
     */
    public static final String pathParentHeader = ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";

    /**
     * 孩子作业任务
     */
    public static final String pathChildTaskPhotos = ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";

    /**
     * 聊天消息中的图片上传路径
     */
    public static final String PATH_CHAT_MESSAGE = ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";

    /**
     * 疫情通报相片上传路径
     */
    public static final String pathEpidemic = ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";

    /**
     * 简单工作册上传路径
     */
    public static final String getPathWorkBook (int mediaType) {
        // Codes map 0 to Photo, 1 to Video, 3 to Voice and 4 to Accessory; for example, code 4
        // gives Oss/Android/ChildMobile/{yyyyMMdd}/Accessory/.
        if (mediaType == 0)
            return ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";

        else if (mediaType == 1)
            return ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Video/";

        else if (mediaType == 3)
            return ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Voice/";

        else if (mediaType == 4)
            return ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Accessory/";

        // Any other code, including 2 and negative values, falls back to the Photo folder.
        return ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";
    }

    /**
     * 家园任务上传路径
     */
    public static final String getPathTask (int mediaType) {
        // Same code mapping and Photo fallback as getPathWorkBook.
        if (mediaType == 0)
            return ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";

        else if (mediaType == 1)
            return ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Video/";

        else if (mediaType == 3)
            return ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Voice/";

        else if (mediaType == 4)
            return ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Accessory/";

        return ossPath + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";
    }
}
