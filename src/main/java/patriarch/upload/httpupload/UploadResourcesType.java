/*
 * Lists the kinds of resource an upload can belong to, each carrying an integer code that is saved
 * with the upload task. The codes run from 0 to 20 in declaration order, so each constant's code
 * equals its ordinal, and UploadTaskManage relies on that when it turns a saved code back into a
 * constant with values()[code]. fromString maps a type name to its constant through a chain of
 * string comparisons.
 */
package patriarch.upload.httpupload;

public enum UploadResourcesType {
    /**
     * 班级图片
     */
    班级图片(0),
    /**
     * 班级视频
     */
    班级视频(1),
    /**
     * 成长图片
     */
    成长图片(2),
    /**
     * 成长视频
     */
    成长视频(3),
    /**
     * 班级活动
     */
    班级活动(4),
    /**
     * 教师头像
     */
    教师头像(5),
    /**
     * 家长头像
     */
    家长头像(6),
    小朋友头像(7),
    /**
     * 交流图片
     */
    交流图片(8),
    /*成长纪念册*/
    成长纪念册(9),
    /*作品集图片*/
    作品集图片(10),
    /*作品集视频*/
    作品集视频(11),
    /*宝贝计划签到照片*/
    宝贝计划签到照片(12),
    /*亲子任务*/
    亲子任务(13),
    /*美文*/
    美文(14),
    /*亲子日记截图*/
    亲子日记截图(15),
    /*动感影集*/
    动感影集(16),
    /*活动延伸*/
    活动延伸(17),
    /*成长纪念册预选*/
    成长纪念册预选(18),
    /*成长纪念册修改视频封面*/
    成长纪念册修改视频封面(19),
    /*活动参与照片和视频*/
    活动参与照片和视频(20),
    /**
     * A new constant must keep its code equal to its position, because resumed tasks look their
     * type up by indexing values() with the saved code.
     */
    ;

    /**
     * Set once by the constructor and saved by UploadFileTaskManage.insert.
     */
    private int code;

    UploadResourcesType(int code) {
        this.code = code;
    }

    /**
     * 返回枚举类对应的Code
     */
    public int getCode() {
        return code;
    }

    /**
     * 将String值转换为枚举类变量，无匹配时返回null
     */
    public static UploadResourcesType fromString(String type) {

        // type must not be null, since equals is called on it first; the first matching branch
        // wins, and a string that no branch matches falls through to null.
        if (type.equals("班级图片")) {
            return UploadResourcesType.班级图片;
        } else if (type.equals("班级视频")) {
            return UploadResourcesType.班级视频;
        } else if (type.equals("成长图片")) {
            return UploadResourcesType.成长图片;
        } else if (type.equals("成长视频")) {
            return UploadResourcesType.成长视频;
        } else if (type.equals("班级活动")) {
            return UploadResourcesType.班级活动;
        } else if (type.equals("教师头像")) {
            return UploadResourcesType.教师头像;
        } else if (type.equals("家长头像")) {
            return UploadResourcesType.家长头像;
        } else if (type.equals("小朋友头像")) {
            return UploadResourcesType.小朋友头像;
        } else if (type.equals("成长纪念册")) {
            return UploadResourcesType.成长纪念册;
        } else if (type.equals("作品集图片")) {
            return UploadResourcesType.作品集图片;
        } else if (type.equals("作品集视频")) {
            return UploadResourcesType.作品集视频;
        } else if (type.equals("宝贝计划签到照片")) {
            return UploadResourcesType.宝贝计划签到照片;
        } else if (type.equals("亲子任务")) {
            return UploadResourcesType.亲子任务;
        } else if (type.equals("美文")) {
            return UploadResourcesType.美文;
        } else if (type.equals("亲子任务截图")) {
            return UploadResourcesType.亲子日记截图;
        } else if (type.equals("动感影集")) {
            return UploadResourcesType.动感影集;
        } else if (type.equals("活动延伸")) {
            return UploadResourcesType.活动延伸;
        }else if (type.equals("成长纪念册预选")) {
            return UploadResourcesType.成长纪念册预选;
        }else if (type.equals("成长纪念册修改视频封面")) {
            return UploadResourcesType.成长纪念册修改视频封面;
        } else if (type.equals("活动参与照片和视频")) {
            return UploadResourcesType.活动参与照片和视频;
        }
        return null;
    }

}
