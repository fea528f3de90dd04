/*
 * Mutable state for a post being assembled. Public fields hold its text, album, privacy, location,
 * user, student, class and semester ids. Two concurrent maps keyed by string hold file entries and
 * two counters hold upload progress. addType takes one of the integer constants below, each naming
 * an upload target such as a photo, video, avatar or yearbook item.
 */
package patriarch.model;

import com.melvelor.common.UploadFileModel;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class AddMoodModel {

    /**
     * These values are not declared in numeric order: 18 sits between 14 and 15. Code matching on
     * addType should use the constant names, not their position in the list.
     */
    public static final int HOME_PHOTO = 0;//家校圈--照片
    public static final int HOME_VIDEO = 1;//家校圈--视频
    public static final int HOME_MOOD = 2;//家校圈--心情
    public static final int HEADER_USER = 3;// 用户头像
    public static final int HEADER_STUDENT = 4;// 学生头像
    public static final int HOME_COMMUNICATION = 5;// 邀请书
    public static final int YEAR_BOOK_VIDEO = 6;// 电子纪念册
    public static final int WORK_BOOK_PHOTO = 7;// 作品集-图片
    public static final int WORK_BOOK_VIDEO = 8;// 作品集-视频
    public static final int SIGN_PHOTO = 9;// 签名上传
    public static final int CLASS_BLOG = 10; //班级博客
    public static final int LETTER_SHOOT = 11;//信件
    public static final int CHILD_TASK_SHARE = 12;//孩子任务
    public static final int DYNAMIC_ALUBM_PHOTO = 13;//动态相册
    public static final int FAMILY_TASK_RECORD = 14;//任务进展
    public static final int YEAR_BOOK_PRE = 18;// 纪念册封面预览
    public static final int YEAR_BOOK_GROUP_PHOTO_PIC = 15;  //合影照片
    public static final int YEAR_BOOK_WORK_PIC = 16;  //评语图片
    public static final int YEAR_BOOK_WORK_VIDEO = 17;  //评语视频
    public static final int YEAR_BOOK = 19; // 纪念册轮播、视频信息
    public static final int YEAR_BOOK_MODIFY_VIDEO_COVER = 20; //修改视频纪念册封面

    /**
     * ConcurrentHashMap allows reads and writes from several threads without external locking, and
     * it rejects null keys and values.
     */
    public ConcurrentHashMap<String, SocketUploadFileModel> fileList = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, UploadFileModel> uploadFileList = new ConcurrentHashMap<>();
    public String moodId;
    public String content;  //内容
    public String albumId;  //相册ID
    public int isprivate;  //是否隐私
    public String location;  //位置信息
    public String userId;   //用户ID
    public String studentId;  //学生ID ,后期发布过程中不用传


    /**
     * Both counters start at 0. Nothing here keeps them in step with the two maps, so the code
     * that adds or finishes files must update them itself.
     */
    public int fileCount = 0;  //文件上传计数
    public int uploadFileCount;  //待上传文件数量
    public int addType; //发送类型
    public ArrayList<UserInputModel> inputModels;
    public String classId;
    public String semesterId;
}
