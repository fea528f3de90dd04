/*
 * Builds SQLite table definitions and column additions for the app's local database. Each public
 * static method assembles one DDL statement in a StringBuilder and runs it with execSQL on the
 * SQLiteDatabase the caller passes in. The methods share no state, so the caller decides their
 * order. The CREATE methods need their table to be absent, and the ALTER methods need their table
 * to exist and their new column not to.
 */
package com.eldevio.common.sql;

import android.database.sqlite.SQLiteDatabase;

public class DbTaskTableCreate {


    /**
     * 创建 按时完成作业-添加作业-加签数据表
     */
    public static void createAddHomeworkModel(SQLiteDatabase db){
        // Square brackets quote the identifiers in SQLite. Nothing here adds a newline, so the
        // finished statement is one line.
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE [AddHomeworkSignModel] (");
        // SQLite gives CHAR(n) and VARCHAR(n) columns TEXT affinity and ignores the length. A
        // GroupId longer than 50 characters is stored whole, not cut off or refused.
        sb.append("[GroupId] CHAR(50),");//群主id，用于标识哪个圈子
        // No column is declared PRIMARY KEY or UNIQUE. The table accepts two rows with the same
        // Id, and rows keep only SQLite's implicit rowid.
        sb.append("[Id] CHAR(50), ");// 生成唯一id
        sb.append("[WorkId] VARCHAR(50), ");// 加签所对应的作业id
        sb.append("[Content] VARCHAR(500), ");// 加的文字内容
        sb.append("[StudentId] CHAR(50),");//所属者id,父母开始就是父母id 学生的话就是学生id
        // DOUBLE(3) gets REAL affinity. SQLite ignores the (3), so it sets neither precision nor
        // digit count, and a value like 87.25 is stored as written.
        sb.append("[StatisticsValue] DOUBLE(3), ");// 统计分数
        sb.append("[SignTime] VARCHAR(50),");//签到时间
        sb.append("[AdderId] VARCHAR(50)");// 发布加签的用户id
        sb.append(")");

        // execSQL runs exactly one statement and returns no result. It throws SQLException if the
        // SQL fails, for example when a table of this name already exists.
        db.execSQL(sb.toString());

    }

    /**
     * 更新
     */
    public static void updateAddHomeworkModel(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // Builds the same statement as createAddHomeworkModel, column for column. Because it is a
        // plain CREATE TABLE without IF NOT EXISTS, it only succeeds when db has no
        // AddHomeworkSignModel table at the moment of the call.
        sb.append("CREATE TABLE [AddHomeworkSignModel] (");
        sb.append("[GroupId] CHAR(50),");//群主id，用于标识哪个圈子
        sb.append("[Id] CHAR(50), ");// 生成唯一id
        sb.append("[WorkId] VARCHAR(50), ");// 加签所对应的作业id
        sb.append("[Content] VARCHAR(500), ");// 加的文字内容
        sb.append("[StudentId] CHAR(50),");//所属者id,父母开始就是父母id 学生的话就是学生id
        sb.append("[StatisticsValue] DOUBLE(3), ");// 统计分数
        sb.append("[SignTime] VARCHAR(50),");//签到时间
        sb.append("[AdderId] VARCHAR(50)");// 发布加签的用户id
        sb.append(")");

        db.execSQL(sb.toString());

    }

    /**
     * 更新表，添加 SubmitUrl 字段
     */
    public static void updateAddHomeworkModelSubmitUrl(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // ADD appends SubmitUrl as the last column, and rows already in the table read NULL for it
        // because no DEFAULT is given. The table must already exist, and a second run on the same
        // database throws because the column is then a duplicate.
        sb.append("ALTER TABLE [AddHomeworkSignModel] ADD [SubmitUrl] CHAR(200)");

        db.execSQL(sb.toString());

    }

    /**
     * 创建 按时完成作业-添加作业-加签-文件数据表
     */
    public static void createTaskFileModel(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE [TaskFileModel] (");
        sb.append("[GroupId] CHAR(50),");//群主id，用于标识哪个圈子
        sb.append("[Id] CHAR(50), ");// 生成唯一id
        sb.append("[DynamicId] VARCHAR(50), ");// 所属的作业布置或作业点评id
        sb.append("[FileName] VARCHAR(50), ");// 文件名
        sb.append("[Thumbnail] VARCHAR(200),");// 所属缩略图
        sb.append("[FilePath] VARCHAR(200), ");//  文件路径
        // INT(n) gets INTEGER affinity and the width is ignored. FileSize therefore holds any
        // 8-byte signed value, so a 3,000,000,000-byte file still fits even though it is wider
        // than INT(10) suggests.
        sb.append("[FileType] INT(1),");//文件类型
        sb.append("[FileSize] INT(10),");//文件大小
        sb.append("[FileSecond] INT(10),");//文件播放时长
        sb.append("[FileWidth] INT(5),");//文件宽度
        sb.append("[FileHeight] INT(5),");//文件高度
        sb.append("[OrderNum] INT(2)");// 文件排序
        sb.append(")");

        db.execSQL(sb.toString());

    }

    /**
     * 创建 按时完成作业-完成情况列表id模型对象
     */
    public static void createFinishGoalIdListModel(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // Without a key or unique constraint, the same GroupId and GoalId pair can appear more
        // than once, each row with its own IsFinish value.
        sb.append("CREATE TABLE [FinishGoalIdListModel] (");
        sb.append("[GroupId] CHAR(50),");//圈子Id
        sb.append("[GoalId] CHAR(50), ");// 目标id
        sb.append("[IsFinish] INT(2)");// 是否完成
        sb.append(")");

        db.execSQL(sb.toString());

    }


    /**
     * 更新 按时完成作业-添加作业-加签-文件数据表
     */
    public static void updateTaskFileModel(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // Same columns and types as createTaskFileModel, and the same rule applies: TaskFileModel
        // must not exist yet, or execSQL throws.
        sb.append("CREATE TABLE [TaskFileModel] (");
        sb.append("[GroupId] CHAR(50),");//群主id，用于标识哪个圈子
        sb.append("[Id] CHAR(50), ");// 生成唯一id
        sb.append("[DynamicId] VARCHAR(50), ");// 所属的作业布置或作业点评id
        sb.append("[FileName] VARCHAR(50), ");// 文件名
        sb.append("[Thumbnail] VARCHAR(200),");// 所属缩略图
        sb.append("[FilePath] VARCHAR(200), ");//  文件路径
        sb.append("[FileType] INT(1),");//文件类型
        sb.append("[FileSize] INT(10),");//文件大小
        sb.append("[FileSecond] INT(10),");//文件播放时长
        sb.append("[FileWidth] INT(5),");//文件宽度
        sb.append("[FileHeight] INT(5),");//文件高度
        sb.append("[OrderNum] INT(2)");// 文件排序
        sb.append(")");

        db.execSQL(sb.toString());

    }
    
    /**
     * 创建健康打卡通知与动态模型对象
     */
    public static void createNoticeDynamicModel(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // The embedded newlines and leading spaces are plain whitespace to SQLite, so they only
        // change how the statement reads, not the schema. A VARCHAR with no size also gets TEXT
        // affinity.
        sb.append("CREATE TABLE [NoticeDynamicModel](\n");
        sb.append("  [DYNAMIC_ID] VARCHAR(36), \n");// 动态id
        sb.append("  [STUDENT_ID] VARCHAR(36), \n");// 学生id
        sb.append("  [NOTICE_ID] VARCHAR(36), \n");// all_notice id
        sb.append("  [SENDER_ID] VARCHAR(36), \n");// 发送者id
        sb.append("  [SENDER_NAME] VARCHAR, \n");// 发送者名字
        sb.append("  [SENDER_PHOTO] VARCHAR, \n");// 发送者头像
        sb.append("  [TITLE] VARCHAR, \n");// 动态主题
        sb.append("  [CONTENT] VARCHAR, \n");// 动态内容
        sb.append("  [SHOW_TIME] VARCHAR, \n");// 展示时间
        sb.append("  [REMARK] VARCHAR, \n");// 备注
        sb.append("  [GOOD_NUM] INT(4), \n");// 点赞数量
        sb.append("  [COMMENT_NUM] INT(4), \n");// 评论数量
        sb.append("  [ADD_DATE] VARCHAR, \n");// 添加日期
        sb.append("  [IS_ALLOW_COMMENT] INT(1), \n");// 是否允许留言
        sb.append("  [IS_GOOD] INT(1), \n");// 是否点赞
        sb.append("  [VIEW_COUNT] INT(4), \n");// 浏览次数
        // IS_MANAGE ends without a newline, and the next append carries both the last column and
        // the closing parenthesis, so no separate ")" is appended.
        sb.append("  [IS_MANAGE] INT(1),");// 是否圈子主，圈子主有编辑评论功能
        sb.append("[GOOD_LIST] VARCHAR)");// 点赞列表
        
        db.execSQL(sb.toString());
        
    }

    /**
     * 更新健康打卡通知与动态模型对象
     */
    public static void updateNoticeDynamicModel(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // Produces a statement identical to createNoticeDynamicModel. It fails if
        // NoticeDynamicModel is already present in db.
        sb.append("CREATE TABLE [NoticeDynamicModel](\n");
        sb.append("  [DYNAMIC_ID] VARCHAR(36), \n");// 动态id
        sb.append("  [STUDENT_ID] VARCHAR(36), \n");// 学生id
        sb.append("  [NOTICE_ID] VARCHAR(36), \n");// all_notice id
        sb.append("  [SENDER_ID] VARCHAR(36), \n");// 发送者id
        sb.append("  [SENDER_NAME] VARCHAR, \n");// 发送者名字
        sb.append("  [SENDER_PHOTO] VARCHAR, \n");// 发送者头像
        sb.append("  [TITLE] VARCHAR, \n");// 动态主题
        sb.append("  [CONTENT] VARCHAR, \n");// 动态内容
        sb.append("  [SHOW_TIME] VARCHAR, \n");// 展示时间
        sb.append("  [REMARK] VARCHAR, \n");// 备注
        sb.append("  [GOOD_NUM] INT(4), \n");// 点赞数量
        sb.append("  [COMMENT_NUM] INT(4), \n");// 评论数量
        sb.append("  [ADD_DATE] VARCHAR, \n");// 添加日期
        sb.append("  [IS_ALLOW_COMMENT] INT(1), \n");// 是否允许留言
        sb.append("  [IS_GOOD] INT(1), \n");// 是否点赞
        sb.append("  [VIEW_COUNT] INT(4), \n");// 浏览次数
        sb.append("  [IS_MANAGE] INT(1),");// 是否圈子主，圈子主有编辑评论功能
        sb.append("[GOOD_LIST] VARCHAR)");// 点赞列表

        db.execSQL(sb.toString());

    }

    /**
     * 健康打卡教学资料与动态附属文件模型对象
     */
    public static void createAccessoryDynamicModel(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // SQL keywords are case-insensitive, so lowercase "create table" works the same as the
        // uppercase form used elsewhere in this class.
        sb.append("create table [AccessoryDynamicModel](\n");
        sb.append("       [ID] VARCHAR(36),\n");// 通过菊树算法生成id
        // The schema has no CHECK constraint, so the type codes listed in the comments here and on
        // FILE_TYPE are not enforced. Any integer, or even text, can be inserted.
        sb.append("       [FILE_DYNAMIC_TYPE] INT(2),\n");// 文件所属类型0作业布置附属，1作业布置评论附属，2教学资料附属
        sb.append("        [DYNAMIC_ID] VARCHAR(36),\n");// 所属周记id，用于取出对应所需的动态附属列表
        sb.append("        [FILE_NAME] VARCHAR,\n");// 文件名字
        sb.append("        [THUMBNAIL] VARCHAR,\n");// 文件所属的缩略图，用于展示的视频，网上地址
        sb.append("        [FILE_PATH] VARCHAR,\n");// 文件路径，网上的全路径
        sb.append("        [FILE_TYPE] INT(2),\n");// 新的文件类型1视频，2音频，3图片，4文件，未知0
        sb.append("        [FILE_SIZE] INT,\n");// 文件大小
        sb.append("        [FILE_SECOND] INT,\n");// 文件时间
        sb.append("        [FILE_WIDTH] INT,\n");// 文件宽度
        sb.append("        [FILE_HEIGHT] INT,\n");// 文件高度，视屏和照片，而文件时排列顺序
        sb.append("        [ORDER_NUM] INT(3))");// 按所属的动态id，进行排序

        db.execSQL(sb.toString());

    }

    /**
     * 更新健康打卡教学资料与动态附属文件模型对象
     */
    public static void updateAccessoryDynamicModel(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // The columns and types match createAccessoryDynamicModel exactly; only the trailing
        // comments differ. It runs only where AccessoryDynamicModel does not yet exist.
        sb.append("create table [AccessoryDynamicModel](\n");
        sb.append("       [ID] VARCHAR(36),\n");// 通过菊树算法生成id
        sb.append("       [FILE_DYNAMIC_TYPE] INT(2),\n");// 文件所属类型0作业布置附属，1作业布置评论附属，2教学资料附属，这里主要存一般动态数据
        sb.append("        [DYNAMIC_ID] VARCHAR(36),\n");// 所属周记id，用于取出对应所需的动态附属列表
        sb.append("        [FILE_NAME] VARCHAR,\n");// 文件名字
        sb.append("        [THUMBNAIL] VARCHAR,\n");// 文件所属的缩略图，用于展示的视频，网上地址
        sb.append("        [FILE_PATH] VARCHAR,\n");// 文件路径，网上的全路径
        sb.append("        [FILE_TYPE] INT(2),\n");// 新的文件类型1视频，2音频，3图片，4文件，未知0
        sb.append("        [FILE_SIZE] INT,\n");// 文件大小
        sb.append("        [FILE_SECOND] INT,\n");// 文件时间
        sb.append("        [FILE_WIDTH] INT,\n");// 文件宽度,单位像素
        sb.append("        [FILE_HEIGHT] INT,\n");// 文件高度，视屏和照片，而文件时排列顺序
        sb.append("        [ORDER_NUM] INT(3))");// 按所属的动态id，进行排序

        db.execSQL(sb.toString());

    }

    /**
     * 创建健康打卡添加学习记录模型对象
     */
    public static void createAddStudyRecordModel(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // One row per insert, with nothing tying TRAIN_ID, COURSE_ID, USER_ID and VIDEO_ID
        // together as a key. Repeated study sessions for the same video become separate rows
        // unless callers update in place.
        sb.append("create table [AddStudyRecordModel](");
        sb.append("[TRAIN_ID] varchar(36),");// 学生培训班表的id
        sb.append("[COURSE_ID] VARCHAR(36),");// 课程id
        sb.append("[USER_ID] VARCHAR(36),");// 用户id
        sb.append("[VIDEO_ID] VARCHAR(36),");// 课程视频id
        sb.append("[STUDY_TIME] INT,");// 学习时长
        // With INTEGER affinity, a REAL such as 12.5 stays REAL because it cannot be converted
        // without loss, while 12.0 is stored as the integer 12.
        sb.append("[LAST_STUDY_PROCESS] INT");// 上一次学习进度,用于续播
        sb.append(")");

        db.execSQL(sb.toString());

    }
    /**
     * 创建健康打卡-课程查看模型对象
     */
    public static void createAddLessonView(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // Same shape as AddStudyRecordModel: three VARCHAR(36) ids followed by two integer
        // counters, and no key.
        sb.append("create table [AddLessonViewModel](");
        sb.append("[LESSON_ID] varchar(36),");// 课程id
        sb.append("[VIDEO_ID] VARCHAR(36),");// 视频文件id
        sb.append("[USER_ID] VARCHAR(36),");// 用户id
        sb.append("[PLAY_SECOND] INT,");// 播放时长
        sb.append("[LAST_SECOND] INT");// 上一次学习进度
        sb.append(")");

        db.execSQL(sb.toString());

    }

    /**
     * 创建用户输入对象
     */
    public static void createUserInputModel(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // Type and IsVisible take INTEGER affinity, while UserId and MoodId are text limited to
        // nothing beyond SQLite's own maximums.
        sb.append("create table [UserInputModel](");
        sb.append("[Type] INT(2),");// 对应type
        sb.append("[UserId] VARCHAR(100),");// 用户id
        sb.append("[IsVisible] INT(2),");// 记录当前是否可见，为了判断键盘是否被打开，然后根据当前高度设置部分view的高度，主要是记录emojiView高度与父布局的大小对比进行设置
        sb.append("[MoodId] VARCHAR(100)");//周记ID，编辑器放置到的周记ID，为了判断在当前作用域下，确保在同一个地方触发
        sb.append(")");

        db.execSQL(sb.toString());

    }

    /**
     * 创建添加云板情况对象
     */
    public static void createAddYBFileModel(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // Defines 14 columns, ending with CONTENT. createAddYBFileModel_25_26 defines the same
        // table name with 13 columns, so only one of the two layouts can exist in a database at a
        // time.
        sb.append("create table [AddYBFileModel](");
        sb.append("[FILE_ID] VARCHAR(36),");// 文件id，用于搜索对应的元素控件
        sb.append("[MOOD_ID] VARCHAR(36),");// 周记ID
        sb.append("[SOURCE_ID] VARCHAR(36),");// 文件资源id，资源ID，是上传后的网络id
        sb.append("[BOOK_ID] VARCHAR(36),");// 云板id
        sb.append("[FILE_NAME] VARCHAR,");// 文件名
        sb.append("[FILE_TYPE] INT,");// 用于判断是哪种文件,0是照片,1是文件,2是视频
        sb.append("[FILE_PATH] VARCHAR,");// 文件路径，主要是网络路径
        sb.append("[FILE_WIDTH] INT,");// 文件宽度，注意这是转换成原始分辨率的，现做存变量，到了发布时才转换
        sb.append("[FILE_HEIGHT] INT,");// 文件高度，注意这是转换成原始分辨率的
        sb.append("[ORDER_NUM] INT,");// 云板中的排序顺序
        sb.append("[LEFT_X] INT,");// 相对于viewGroup的X坐标
        sb.append("[TOP_Y] INT,");// 相对于viewGroup的Y坐标
        sb.append("[ADDER_ID] VARCHAR(36),");// 添加人的ID
        sb.append("[CONTENT] VARCHAR");// 文件的内容
        sb.append(")");

        db.execSQL(sb.toString());

    }


    /**
     * 创建添加云板情况对象，移出了文件内容这个字段
     */
    public static void createAddYBFileModel_25_26(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // Identical to createAddYBFileModel except that CONTENT is absent. Running it where
        // AddYBFileModel already exists throws, so the old table has to be gone first.
        sb.append("create table [AddYBFileModel](");
        sb.append("[FILE_ID] VARCHAR(36),");// 文件id，用于搜索对应的元素控件
        sb.append("[MOOD_ID] VARCHAR(36),");// 周记ID
        sb.append("[SOURCE_ID] VARCHAR(36),");// 文件资源id，资源ID，是上传后的网络id
        sb.append("[BOOK_ID] VARCHAR(36),");// 云板id
        sb.append("[FILE_NAME] VARCHAR,");// 文件名
        sb.append("[FILE_TYPE] INT,");// 用于判断是哪种文件,0是照片,1是文件,2是视频
        sb.append("[FILE_PATH] VARCHAR,");// 文件路径，主要是网络路径
        sb.append("[FILE_WIDTH] INT,");// 文件宽度，注意这是转换成原始分辨率的，现做存变量，到了发布时才转换
        sb.append("[FILE_HEIGHT] INT,");// 文件高度，注意这是转换成原始分辨率的
        sb.append("[ORDER_NUM] INT,");// 云板中的排序顺序
        sb.append("[LEFT_X] INT,");// 相对于viewGroup的X坐标
        sb.append("[TOP_Y] INT,");// 相对于viewGroup的Y坐标
        // ADDER_ID now ends the column list, so it carries no trailing comma; a comma before the
        // closing parenthesis would make the statement a syntax error.
        sb.append("[ADDER_ID] VARCHAR(36)");// 添加人的ID
        sb.append(")");

        db.execSQL(sb.toString());

    }

    /**
     * 创建视频缩略图对象
     */
    public static void videoCoverModel_29_30(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // Columns for a video cover image, linked to a file and a MOOD_ID only by matching text
        // values. There is no foreign key, so SQLite does not check that the referenced rows
        // exist.
        sb.append("create table [VideoCoverModel](");
        sb.append("[FILE_ID] VARCHAR(36),");// 文件id，用于搜索对应的元素控件
        sb.append("[MOOD_ID] VARCHAR(36),");// 周记ID
        sb.append("[PHOTO_PATH] VARCHAR,");// 图片路径地址
        sb.append("[WIDTH] INT,");// 照片宽度
        sb.append("[HEIGHT] INT");// 照片高度
        sb.append(")");

        db.execSQL(sb.toString());

    }

    /**
     * 创建添加健康打卡情况对象，30-31
     */
    public static void addMoodModel_30_31(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // The method is named addMoodModel, but the table it creates is AddMoodPhotoModel. Any
        // query must use the table name.
        sb.append("create table [AddMoodPhotoModel](");
        sb.append("[MOOD_ID] VARCHAR(36),");// 周记id号
        sb.append("[CONTENT] TEXT,");// 待发布内容，伪yaml格式
        sb.append("[ACTIVITY_ID] VARCHAR(36),");// 周记对应的周记模板,是dynamicid
        sb.append("[USER_ID] VARCHAR(36),");// 用户id号
        sb.append("[STUDENT_ID] VARCHAR(36)");// 学生id号
        sb.append(")");

        db.execSQL(sb.toString());

    }

    /**
     * 创建添加防疫材料对象，30-31
     */
    public static void addEpidemicFileModel_30_31(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // STUDENT_FILE_LIST and USER_FILE_LIST each hold a whole attachment list as one TEXT
        // value. The schema does not check the format of that text.
        sb.append("create table [AddEpidemicFileModel](");
        sb.append("[ACTIVITY_ID] VARCHAR(36),");// 班级周记模板id
        sb.append("[ADDER_ID] VARCHAR(36),");// 添加者id
        sb.append("[CLASS_ID] VARCHAR(36),");// 班级id
        sb.append("[STUDENT_ID] VARCHAR(36),");// 添加人物对应的id（父母）
        sb.append("[STUDENT_FILE_LIST] TEXT,");// 全量附件信息
        sb.append("[USER_FILE_LIST] TEXT");// 用户新添加的附件信息
        sb.append(")");

        db.execSQL(sb.toString());

    }


    /**
     * 更新健康打卡-添加情况对象，添加 location 字段
     */
    public static void updateAddHomeMood(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();

        // No method in this class creates addhomemood. SQLite matches table names
        // case-insensitively, so this succeeds whatever case the table was created with, as long
        // as it exists and has no location column yet. Existing rows get NULL for location.
        sb.append("ALTER TABLE [addhomemood] ADD [location] VARCHAR(500)");

        db.execSQL(sb.toString());

    }
}
