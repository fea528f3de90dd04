/*
 * Applies schema changes to a local SQLite cache one version at a time. Each public method runs
 * the DDL for one numbered step, using the SQLiteDatabase given to the constructor. Steps build on
 * each other: later methods add columns to tables that earlier methods create, or drop them, so
 * callers run them in ascending order, each once per database. No statement uses IF EXISTS or IF
 * NOT EXISTS, and no method opens its own transaction. A repeated step, or one whose tables are
 * absent, therefore makes execSQL throw an SQLException partway through. Three steps delegate work
 * to DbTaskTableCreate with the same database.
 */
package com.eldevio.common.sql;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds no state except the database handle, so one instance serves one database; the caller
 * decides which migration methods run and in what order.
 */
public final class MigrationUtils {

    /**
     * Every migration writes through this one connection. A null value is not caught at
     * construction and only fails at the first execSQL call.
     */
    private SQLiteDatabase db;

    /**
     * Stores the handle without opening or checking it, so the caller must keep the database open
     * and writable while the migrations run.
     */
    public MigrationUtils(SQLiteDatabase db) {
        this.db = db;
    }

    //新增本地缓存，咨询缓存表
    public void MIGRATION_1_2(){
        //咨询列表
        String ConsultantNew = "CREATE TABLE [ConsultantNew] (" +
                "[id] CHAR(36),[question] VARCHAR(1000), [headerImg] VARCHAR(200)," +
                "[collectionNum] VARCHAR(3), [answerNum] VARCHAR(3),[isHaveExpert] VARCHAR(1)," +
                "[isAnonymous] VARCHAR(1),[isMy] VARCHAR(1)" +
                ");";

        // Has the same column set as ConsultantNew. SQLite does not enforce the length in CHAR(n)
        // or VARCHAR(n), so a 1001-character question would still be stored.
        String ConsultantSelect = "CREATE TABLE [ConsultantSelect] (" +
                "[id] CHAR(36),[question] VARCHAR(1000), [headerImg] VARCHAR(200)," +
                "[collectionNum] VARCHAR(3), [answerNum] VARCHAR(3),[isHaveExpert] VARCHAR(1)," +
                "[isAnonymous] VARCHAR(1),[isMy] VARCHAR(1)" +
                ");";
        //我的问题列表
        String MyQuestion = "CREATE TABLE [MyQuestion] (" +
                "[id] CHAR(36),[question] VARCHAR(1000), [headerImg] VARCHAR(200)," +
                "[collectionNum] VARCHAR(3), [answerNum] VARCHAR(3),[isHaveExpert] VARCHAR(1)," +
                "[isAnonymous] VARCHAR(1),[isMy] VARCHAR(1)" +
                ");";
        //我的回答列表
        String MyAnswer = "CREATE TABLE [MyAnswer] (" +
                "[id] CHAR(36),[question] VARCHAR(1000), [headerImg] VARCHAR(200)," +
                "[collectionNum] VARCHAR(3), [answerNum] VARCHAR(3),[isHaveExpert] VARCHAR(1)," +
                "[isAnonymous] VARCHAR(1),[isMy] VARCHAR(1)" +
                ");";
        //我的收藏列表
        String MyCollection = "CREATE TABLE [MyCollection] (" +
                "[id] CHAR(36),[question] VARCHAR(1000), [headerImg] VARCHAR(200)," +
                "[collectionNum] VARCHAR(3), [answerNum] VARCHAR(3),[isHaveExpert] VARCHAR(1)," +
                "[isAnonymous] VARCHAR(1),[isMy] VARCHAR(1)" +
                ");";
        //教育前沿
        String Education = "CREATE TABLE [Education] (" +
                "[id] CHAR(36),[banner] VARCHAR(200), [istopic] VARCHAR(1)," +
                "[title] VARCHAR(200), [summary] VARCHAR(500),[commentcount] VARCHAR(4)," +
                "[htmlUrl] VARCHAR(200),[adderId] VARCHAR(36)" +
                ");";
        // These six CREATE TABLE statements run in sequence with no transaction here. If MyAnswer
        // already existed, ConsultantNew, ConsultantSelect and MyQuestion would stay created when
        // execSQL throws on the fourth statement.
        db.execSQL(ConsultantNew);
        db.execSQL(ConsultantSelect);
        db.execSQL(MyQuestion);
        db.execSQL(MyAnswer);
        db.execSQL(MyCollection);
        // Education is created here and dropped again by MIGRATION_2_3, whose DROP TABLE has no IF
        // EXISTS and needs this step to have run.
        db.execSQL(Education);

    }

    //添加留言classId
    public void MIGRATION_2_3(){
        //添加留言classId
        db.execSQL("ALTER TABLE [AddHomeMood] ADD [classId] CHAR(36)");
        //添加留言semesterId
        db.execSQL("ALTER TABLE [AddHomeMood] ADD [semesterId] CHAR(36)");
        //删除教育前沿
        db.execSQL("DROP TABLE [Education]");
        //创建教育前沿新闻
        String EducationNews = "CREATE TABLE [EducationNews] (" +
                "[TitleId] CHAR(36),[NewsId] CHAR(36)," +
                "[Title] VARCHAR(200), [Summary] VARCHAR(500)," +
                "[Banner] VARCHAR(200), [CoverImg] VARCHAR(500)," +
                "[NewsStyle] INT(2),[CommentNum] INT(200)," +
                "[NewsUrl] VARCHAR(200),[ActiveDate] VARCHAR(36)" +
                ")";
        // Takes the place of the Education table dropped above. MIGRATION_10_11 later adds ViewNum
        // to EducationNews and MIGRATION_12_13 adds studentId, so both depend on this step. INT(2)
        // and INT(200) both give integer affinity; the number in parentheses does not limit the
        // value.
        db.execSQL(EducationNews);
        //创建教育前沿标题
        String EducationTitle = "CREATE TABLE [EducationTitle] (" +
                "[Id] CHAR(36),[DicName] VARCHAR(200), [Tag] VARCHAR(500)" +
                ")";
        // EducationTitle receives a studentId column in MIGRATION_12_13.
        db.execSQL(EducationTitle);
    }

    /**
     * EducationHomeNews copies the EducationNews column list but is a separate table;
     * MIGRATION_12_13 adds studentId to it.
     */
    public void MIGRATION_3_4(){
        //创建首页教育前沿新闻
        String EducationHomeNews = "CREATE TABLE [EducationHomeNews] (" +
                "[TitleId] CHAR(36),[NewsId] CHAR(36)," +
                "[Title] VARCHAR(200), [Summary] VARCHAR(500)," +
                "[Banner] VARCHAR(200), [CoverImg] VARCHAR(500)," +
                "[NewsStyle] INT(2),[CommentNum] INT(200)," +
                "[NewsUrl] VARCHAR(200),[ActiveDate] VARCHAR(36)" +
                ")";
        db.execSQL(EducationHomeNews);
    }

    public void MIGRATION_4_5(){
        //创建作业本资源项
        String WorkbookFile = "CREATE TABLE [WorkbookFile] (" +
                "[id] CHAR(36),[bookId] CHAR(36), [studentId] CHAR(36)," +
                "[fileName] CHAR(100),[filePath] VARCHAR(200),[fileType] INT(1)," +
                "[adderId] CHAR(36),[moodId] CHAR(36),[resourcesType] INT(2)" +
                ")";
        // MIGRATION_9_10 adds intro and orderNum to WorkbookFile, so that step throws if this one
        // has not run.
        db.execSQL(WorkbookFile);
    }

    public void MIGRATION_5_6(){
        //创建点赞用户名字列表
        String PraiseUserNameList = "CREATE TABLE [PraiseUserNameList] (" +
                "[name] VARCHAR(50),[moodId] CHAR(36)" +
                ")";
        // No key or UNIQUE constraint is declared, so the same name can be stored more than once
        // for one moodId.
        db.execSQL(PraiseUserNameList);
    }

    /**
     * 创建我的圈组列表
     */
    public void MIGRATION_6_7(){
        String CommunicationList = "CREATE TABLE [CommunicationList] (" +
                "[groupId] VARCHAR(36), [hxId] VARCHAR(40)," +
                "[chatRoomName] VARCHAR(50), [logo] VARCHAR(200)," +
                "[unReadNum] CHAR(5)" +
                ")";
        // unReadNum is declared CHAR(5), which gives text affinity. A count inserted as the
        // integer 3 is therefore stored as the text '3'.
        db.execSQL(CommunicationList);
    }

    /**
     * 创建用户信息表
     */
    public void MIGRATION_7_8(){
        // No key is declared on userId, so the schema does not stop two rows for the same user.
        String UserInfo = "CREATE TABLE [UserInfo] (" +
                "[userId] CHAR(36),[userName] VARCHAR(50),[userPhone] CHAR(11)," +
                "[userPhoto] VARCHAR(200),[userAccount] VARCHAR(20)," +
                "[userPwd] VARCHAR(20)" +
                ")";
        db.execSQL(UserInfo);
    }

    /**
     * 添加班级作业
     */
    public void MIGRATION_8_9(){
        //班级表
        String ClassWorks = "CREATE TABLE [ClassWorks] (" +
                "[classId] CHAR(36),[className] VARCHAR(80)" +
                ")";
        // MIGRATION_9_10 drops ClassWorks, WorkbookList and WorkbookFileModel from this step.
        // NoticeModel and LinkModel, created below, are kept, and NoticeModel gains studentId in
        // MIGRATION_12_13.
        db.execSQL(ClassWorks);
        //作业本表
        String WorkbookList = "CREATE TABLE [WorkbookList] (" +
                "[classId] CHAR(36),[bookId] CHAR(36)," +
                "[bookName] VARCHAR(80) ,[fileNum] INT(3)" +
                ")";
        db.execSQL(WorkbookList);
        //作业本资源库
        String WorkbookFileModel = "CREATE TABLE [WorkbookFileModel] (" +
                "[bookId] CHAR(36),[fileId] CHAR(36)," +
                "[fileName] VARCHAR(80) ,[filePath] VARCHAR(200)," +
                "[thumbnail] VARCHAR(200),[fileType] INT(1)," +
                "[isGood] INT(1)" +
                ")";
        db.execSQL(WorkbookFileModel);
        //通知
        String NoticeModel = "CREATE TABLE [NoticeModel] (" +
                "[noticeId] CHAR(36),[senderId] CHAR(36)," +
                "[senderName] VARCHAR(80) ,[senderPhoto] VARCHAR(200)," +
                "[title] VARCHAR(200),[content] VARCHAR(300)," +
                "[goodNum] INT(3),[commentNum] INT(3),[addDate] VARCHAR(100)," +
                "[isAllowComment] INT(1),[isGood] INT(1),[noticeType] INT(1)" +
                ")";
        // Flags such as isAllowComment, isGood and noticeType get integer affinity from INT(1),
        // but the width does not restrict them to one digit.
        db.execSQL(NoticeModel);
        //通知的动态
        String LinkModel = "CREATE TABLE [LinkModel] (" +
                "[noticeId] CHAR(36),[linkTitle]  VARCHAR(80) " +
                ",[linkLogo] VARCHAR(200),[linkUrl] VARCHAR(200)" +
                ")";
        // LinkModel rows point to a notice only through the noticeId value. No foreign key is
        // declared, so deleting a NoticeModel row leaves its links in place.
        db.execSQL(LinkModel);
    }

    /**
     * 修改作业本模型
     */
    public void MIGRATION_9_10(){
        //删除班级作业原有的模型
        db.execSQL("DROP TABLE ClassWorks");

        // DROP TABLE without IF EXISTS throws if ClassWorks, WorkbookList or WorkbookFileModel is
        // missing, so MIGRATION_8_9 must have run first. Dropping WorkbookFileModel also frees the
        // name that MIGRATION_15_16 creates again as workbookFileModel; SQLite compares table
        // names case-insensitively.
        db.execSQL("DROP TABLE WorkbookList");

        db.execSQL("DROP TABLE WorkbookFileModel");

        //新建作业本列表模型
        String WorkbookListModel = "CREATE TABLE [WorkbookListModel] (" +
                "[classId] CHAR(36),[className] VARCHAR(10)," +
                "[bookId] CHAR(36),[bookName] VARCHAR(80) ," +
                "[coverImg] VARCHAR(200),[intro] VARCHAR(200)," +
                "[attendStudentNum] INT(3),[fileNum] INT(3)," +
                "[addDate] VARCHAR(30),[isComplete] INT(1)," +
                "[isPay] INT(1),[adderName] VARCHAR(30)" +
                ")";
        // Puts class fields (classId, className) and book fields in one table, one row per book.
        // MIGRATION_12_13 later adds studentId to it.
        db.execSQL(WorkbookListModel);
        //作业本资源项
        db.execSQL("ALTER TABLE [WorkbookFile] ADD [intro] VARCHAR(200)");
        //作业本资源项
        db.execSQL("ALTER TABLE [WorkbookFile] ADD [orderNum] INT(1)");
        //创建作业本添加简介表
        String addFileIntroModel = "CREATE TABLE [addFileIntroModel] (" +
                "[bookId] CHAR(36),[studentId] CHAR(36)," +
                "[intro] VARCHAR(110),[moodId] CHAR(36)" +
                ")";
        // Rows already in WorkbookFile before this step read NULL in the intro and orderNum
        // columns added above, because those ALTER statements give no DEFAULT.
        db.execSQL(addFileIntroModel);
    }

    //修改教育前言模型  添加阅读数
    public void MIGRATION_10_11(){
        // Existing EducationNews rows get NULL for ViewNum because no DEFAULT is given.
        // EducationNews is altered again in MIGRATION_12_13.
        db.execSQL("ALTER TABLE [EducationNews] ADD [ViewNum] INT(3)");
    }

    /**
     * 增加
     *   视频模型，纪念册文件列表模型，添加纪念册信息模型
     */
    public void MIGRATION_11_12(){
        //视频模型
        String videoModel = "CREATE TABLE [videoModel] (" +
                "[moodId] CHAR(36),[id] CHAR(36)," +
                "[videoName] CHAR(70),[thumbnail] VARCHAR(150)," +
                "[mp4Url] VARCHAR(150),[des] VARCHAR(150)," +
                "[isFavorite] INT(1),[isManage] INT(1)," +
                "[addDate] VARCHAR(50),[adderId] CHAR(36)" +
                ")";
        // No later method in this class alters videoModel, YearbookFileListModel or
        // AddYearbookInfoModel.
        db.execSQL(videoModel);
        //纪念册文件列表模型
        String YearbookFileListModel = "CREATE TABLE [YearbookFileListModel] (" +
                "[moodId] CHAR(36),[fileId] CHAR(36)," +
                "[fileName] CHAR(70),[thumbnail] VARCHAR(150)," +
                "[filePath] VARCHAR(150),[fileType] INT(1)," +
                "[sourceType] INT(1),[isCover] INT(1)," +
                "[orderNum] INT(3),[ResId] CHAR(36)" +
                ")";
        db.execSQL(YearbookFileListModel);
        //添加纪念册信息模型
        String AddYearbookInfoModel = "CREATE TABLE [AddYearbookInfoModel] (" +
                "[moodId] CHAR(36),[bookId] CHAR(36)," +
                "[parentLetter] VARCHAR(4000),[templateName] VARCHAR(10)," +
                "[adderId] CHAR(36)" +
                ")";
        db.execSQL(AddYearbookInfoModel);
    }


    /**
     * 修改家校表
     * 各缓存表增加studentId
     */
    public void MIGRATION_12_13(){
        //家校圈
        db.execSQL("ALTER TABLE [DynamicInfo] ADD [studentId] CHAR(36)");
        //首页教育前言
        db.execSQL("ALTER TABLE [EducationHomeNews] ADD [studentId] CHAR(36)");
        //圈子
        db.execSQL("ALTER TABLE [CommunicationList] ADD [studentId] CHAR(36)");
        //教育前言
        db.execSQL("ALTER TABLE [EducationTitle] ADD [studentId] CHAR(36)");
        // This method alters nine tables in sequence and stops at the first one that does not
        // exist. Earlier additions stay in place unless a caller's transaction rolls them back.
        // DynamicInfo, AlbumInfo and claaAlbumInfo are not created by any method in this class, so
        // they must already exist when this step runs.
        db.execSQL("ALTER TABLE [EducationNews] ADD [studentId] CHAR(36)");
        //个人相薄模型
        db.execSQL("ALTER TABLE [AlbumInfo] ADD [studentId] CHAR(36)");
        //班级相薄模型
        db.execSQL("ALTER TABLE [claaAlbumInfo] ADD [studentId] CHAR(36)");
        //班级作业
        db.execSQL("ALTER TABLE [WorkbookListModel] ADD [studentId] CHAR(36)");
        //通知
        db.execSQL("ALTER TABLE [NoticeModel] ADD [studentId] CHAR(36)");
    }
    /**
     * 增加数据表
     * 增加动态相簿
     *   动态相簿，增加相片
     *   添加分享，任务写心得
     *   上传任务，本地待上传最上层数据
     *
     */
    public void MIGRATION_13_14(){
        //增加动态相簿
        String addDynamicAlbumModel = "CREATE TABLE[addDynamicAlbumModel] (" +
                "[groupId] CHAR(36),[id] CHAR(36)," +
                "[title] VARCHAR(40),[templateId] CHAR(36)," +
                "[userId] CHAR(36),[studentId] CHAR(36)," +
                "[isPublic] INT(1),[isEdit] INT(1)" +
                ")";
        // The missing space in "TABLE[" still parses, because the bracket starts a new token.
        db.execSQL(addDynamicAlbumModel);
        //增加动态相簿 增加相片
        String addDAPhotoModel = "CREATE TABLE[addDAPhotoModel] (" +
                "[groupId] CHAR(36),[id] CHAR(36)," +
                "[photoPath] VARCHAR(150),[thumbnail] VARCHAR(150)," +
                "[orderNum] INT(2)" +
                ")";
        // Photos link to an album only through groupId. orderNum is INT(2), yet a value of 150
        // still fits, since the width is ignored.
        db.execSQL(addDAPhotoModel);
        //添加分享，任务写心得
        String addTaskShareModel = "CREATE TABLE[addTaskShareModel] (" +
                "[groupId] CHAR(36),[ShareId] CHAR(36)," +
                "[Content] TEXT,[SignId] CHAR(36)," +
                "[UserId] CHAR(36),[StudentId] CHAR(36)" +
                ")";
        // MIGRATION_14_15 adds TaskId to addTaskShareModel, so that step needs this table.
        db.execSQL(addTaskShareModel);
        //上传任务，本地待上传最上层数据
        String uploadTask = "CREATE TABLE[uploadTask](" +
                "[groupId] CHAR(36)," +
                "[uploadType] INT(2)" +
                ")";
        // groupId is the one column uploadTask shares with every other table this method creates.
        db.execSQL(uploadTask);
        //添加分享，任务写心得
        String addBlogModel = "CREATE TABLE [AddBlogModel] (" +
                "[groupId] CHAR(36),[id] CHAR(36)," +
                "[title] VARCHAR(30),[templateId] CHAR(36)," +
                "[coverImg] VARCHAR(200),[studentId] CHAR(36)," +
                "[adderId] CHAR(36),[musicPath] VARCHAR(200)," +
                "[isEdit] INT(1)" +
                ")";
        db.execSQL(addBlogModel);
        //添加分享，任务写心得段落
        String addSectionModel = "CREATE TABLE [AddSectionModel] (" +
                "[groupId] CHAR(36),[id] CHAR(36)," +
                "[blogId] CHAR(36),[sourceType] INT(1)," +
                "[content] VARCHAR(250),[filePath] VARCHAR(200)," +
                "[orderNum] INT(3),[addDate] VARCHAR(200)," +
                "[thumbnail] VARCHAR(200)" +
                ")";
        // AddSectionModel has both groupId and a separate blogId column; neither is a declared
        // key.
        db.execSQL(addSectionModel);
        //添加情书
        String AddLetterShoot = "CREATE TABLE[AddLetterShoot] (" +
                "[groupId] CHAR(36),[id] CHAR(36)," +
                "[content] TEXT,[PhotoPath] CHAR(50)," +
                "[UserId] CHAR(36),[StudentId] CHAR(36)," +
                "[IsPublic] INT(2),[StyleName] CHAR(30)," +
                "[isChange] INT(2)" +
                ")";
        // PhotoPath is CHAR(50), but as with every size here, SQLite stores a longer path
        // unchanged.
        db.execSQL(AddLetterShoot);
    }

    /**
     * 任务添加TaskId
     */
    public void MIGRATION_14_15(){
        // addTaskShareModel rows that existed before this step read NULL for TaskId.
        db.execSQL("ALTER TABLE [addTaskShareModel] ADD [TaskId] CHAR(36)");
    }

/**
 * 创建学生作业本 ，模型
 */
    public void MIGRATION_15_16(){
        String studentWorkbookInforModel = "CREATE TABLE [studentWorkbookInforModel](" +
                "[BookId] VARCHAR(36)," +
                "[BookName] VARCHAR(200)," +
                "[BookIntro] VARCHAR(200)," +
                "[BookCoverImg] VARCHAR(100)," +
                "[TeacherName] VARCHAR(100)," +
                "[BookDate] VARCHAR(100)," +
                "[AttendNum] INT(5)," +
                "[ClassId] VARCHAR(36)," +
                "[ClassName] VARCHAR(20)," +
                "[isComplete] INT(2)," +
                "[isPlay] INT(2)" +
                ")";
        db.execSQL(studentWorkbookInforModel);

        // The name differs from the WorkbookFileModel dropped in MIGRATION_9_10 only in letter
        // case. Because SQLite ignores case in table names, this CREATE succeeds only if that drop
        // has run. "[SourceType]INT(2)" parses without a space.
        String workbookFileModel = "CREATE TABLE [workbookFileModel] (" +
                "[BookId]  VARCHAR(36)," +
                "[FileId] VARCHAR(36)," +
                "[FileType] INT(2)," +
                "[FilePath] VARCHAR(200)," +
                "[Thumbnail] VARCHAR(200)," +
                "[SourceType]INT(2)," +
                "[FileIntro] VARCHAR(200)," +
                "[StduentId] VARCHAR(36)," +
                "[StudentName] VARCHAR(100)," +
                "[StudentHeader] VARCHAR(200)," +
        "[AddDate] VARCHAR(100)" +
                ")";
        db.execSQL(workbookFileModel);

        String workbookCommentModel = "CREATE TABLE [workbookCommentModel](" +
                "[FileId] VARCHAR(36)," +
                "[Id] VARCHAR(36)," +
                "[Content] VARCHAR(300)," +
                "[VoicePath] VARCHAR(200)," +
                "[VoiceSecond] INT(5)," +
                "[TeacherName]VARCHAR(100)" +
                ")";
        db.execSQL(workbookCommentModel);
    }

    /**
     * open Im 缓存数据库升级
     */
    public void MIGRATION_16_17(){
        // The only CREATE statement here whose names are not bracket-quoted. chatRoomListModel
        // gains isAateYou in MIGRATION_17_18.
        String chatRoomListModel = "CREATE TABLE chatRoomListModel (" +
                "id varchar(36), " +
                "chatRoomName varchar(200)," +
                "logo varchar(200), " +
                "groupType int(2), " +
                "isAdmin int(1), " +
                "exchangeName int(2), " +
                "routeKey varchar(200), " +
                "isDontDisturb int(1)" +
                ") ";
        db.execSQL(chatRoomListModel);

        // The \n sequences only add line breaks to the SQL text, which SQLite treats as
        // whitespace. The single trailing semicolon is accepted because execSQL runs one
        // statement.
        String chatListenerModel = "CREATE TABLE [chat_listener_model](\n" +
                "  [id] VARCHAR(36), \n" +
                "  [exchangeName] INT(2), \n" +
                "  [routeKey] VARCHAR(50), \n" +
                "  [IsDontDisturb] INT(1));";

        db.execSQL(chatListenerModel);

        String contactModel = "CREATE TABLE [contactModel](\n" +
                "  [id] varchar(36), \n" +
                "  [exchangeName] int(2), \n" +
                "  [routeKey] varchar(200), \n" +
                "  [isDontDisturb] int(1), \n" +
                "  [contactName] varchar(200), \n" +
                "  [headPhoto] varchar(200), \n" +
                "  [phoneNumber] varchar(11), \n" +
                "  [isTeacher] int(1), \n" +
                "  [departmentName] varchar(200), \n" +
                "  [className] varchar(200), \n" +
                "  [classPositionName] varchar(200), \n" +
                "  [relationId] VARCHAR(36), \n" +
                "  [studentId] VARCHAR(36));";
        db.execSQL(contactModel);

        // A row inserted without isReading stores 0 because of its DEFAULT; the other flags stay
        // NULL. utcTimestamp gets real affinity from DOUBLE(100). MIGRATION_17_18 adds isDel and
        // isAateMe to this table.
        String charMessageModel = "CREATE TABLE [chat_messageModel](\n" +
                "  [id] varchar(36), \n" +
                "  [chat_route_key] varchar(50), \n" +
                "  [senderId] varchar(36), \n" +
                "  [sendName] varchar(200), \n" +
                "  [senderHeader] varchar(200), \n" +
                "  [senderRouteKey] VARCHAR(50), \n" +
                "  [receiveId] varchar(36), \n" +
                "  [receiveName] varchar(36), \n" +
                "  [receiveRouteKey] VARCHAR(50), \n" +
                "  [messageType] int(2), \n" +
                "  [messageContent] TEXT, \n" +
                "  [thumbnail] varchar(200), \n" +
                "  [fileUrl] varchar(200), \n" +
                "  [voiceLength] int(20), \n" +
                "  [contentType] int(2), \n" +
                "  [sendTime] varchar(30), \n" +
                "  [utcTimestamp] DOUBLE(100), \n" +
                "  [isRecive] int(1), \n" +
                "  [isReading] INT(1) DEFAULT 0, \n" +
                "  [isPlay] INT(2), \n" +
                "  [relationId] VARCHAR(36));\n";
        db.execSQL(charMessageModel);

        // MIGRATION_17_18 adds isAateMe, isDel and isAateYou to recent_messageModel.
        String recentMessageModel = "CREATE TABLE [recent_messageModel](\n" +
                "  [chatId] VARCHAR(36) DEFAULT \"\", \n" +
                "  [chatRoomName] VARCHAR(200) DEFAULT \"\", \n" +
                "  [logo] VARCHAR(200) DEFAULT \"\", \n" +
                "  [exchangeName] INT(2), \n" +
                "  [routeKey] VARCHAR(200) DEFAULT \"\", \n" +
                "  [isDontDisturb] INT(1), \n" +
                "  [isGroup] INT(1), \n" +
                "  [relationId] VARCHAR(36));";

        db.execSQL(recentMessageModel);
    }

    /**
     * 添加ueser字段
     */
    public void MIGRATION_17_18(){
        // These six ALTER statements touch three tables created in MIGRATION_16_17. The new flag
        // columns have no DEFAULT, so rows already present read NULL rather than 0.
        db.execSQL("ALTER TABLE [chatRoomListModel] ADD [isAateYou] INT(1)");
        db.execSQL("ALTER TABLE [recent_messageModel] ADD [isAateMe] INT(1)");
        db.execSQL("ALTER TABLE [recent_messageModel] ADD [isDel] INT(1)");
        db.execSQL("ALTER TABLE [recent_messageModel] ADD [isAateYou] INT(1)");
        db.execSQL("ALTER TABLE [chat_messageModel] ADD [isDel] INT(1)");
        db.execSQL("ALTER TABLE [chat_messageModel] ADD [isAateMe] INT(1)");

    }

    /**
     * 增加课堂表现记录
     */
    public void MIGRATION_18_19() {
        //创建一个评价记录
        String addRecordModel = "CREATE TABLE [AddRecordModel](\n" +
                "  [ID] VARCHAR(36), \n" +
                "  [ACTIVITY_ID] VARCHAR(36), \n" +
                "  [ACTIVITY_DATE] VARCHAR, \n" +
                "  [RECORD_CONTENT] VARCHAR, \n" +
                "  [CLASS_ID] VARCHAR(36), \n" +
                "  [PARENT_ID] VARCHAR(36), \n" +
                "  [STUDENT_ID] VARCHAR(36), \n" +
                "  [GROUP_ID] VARCHAR(36))";
        // Columns declared as bare VARCHAR, with no length, still get text affinity.
        db.execSQL(addRecordModel);
        //创建一个等级信息模型
        String lvelModel = "CREATE TABLE [LevelModel](\n" +
                "  [ID] VARCHAR(36), \n" +
                "  [LEVEL] INT(2), \n" +
                "  [LEVEL_NAME] VARCHAR, \n" +
                "  [FIELD_ID] VARCHAR(36), \n" +
                "  [APPRAISE_ITEM_ID] VARCHAR(36), \n" +
                "  [ADD_RECORD_ID] VARCHAR(36))";
        // ADD_RECORD_ID is a plain column with no foreign key to AddRecordModel.ID, so a level row
        // can outlive its record.
        db.execSQL(lvelModel);
    }

    public void MIGRATION_19_20() {
        // No key is declared, so the same search text can be stored twice.
        String classRecordSearch = "CREATE TABLE [ClassRecordSearch](\n" +
                "  [SEARCH_CONTENT] VARCHAR, \n" +
                "  [SEARCH_DATE] VARCHAR);";
        db.execSQL(classRecordSearch);
    }

    public void MIGRATION_20_21() {
        // Creates FileCacheTable, the only table in this class with a primary key. An insert fails
        // a constraint if its ID repeats a stored one or its VIDEO_CACHE_TYPE is null.
        String classRecordSearch = "CREATE TABLE [FileCacheTable](\n" +
                "  [ID] VARCHAR(36) PRIMARY KEY NOT NULL, \n" +
                "  [BOOK_ID] VARCHAR(36), \n" +
                "  [VIDEO_NAME] VARCHAR(30), \n" +
                "  [VIDEO_PATH] TEXT, \n" +
                "  [VIDEO_LOCAL_PATH] TEXT, \n" +
                "  [LOCAL_JSON_PATH] TEXT, \n" +
                "  [DISTINGUISH_NAME] VARCHAR(30), \n" +
                "  [DISTINGUISH_PATH] VARCHAR(100), \n" +
                "  [DISTINGUISH_LOCAL_PATH] TEXT, \n" +
                "  [VIDEO_CACHE_TYPE] INTEGER NOT NULL, \n" +
                "  [DISTINGUISH_CACHE_TYPE] INTEGER)";
        db.execSQL(classRecordSearch);

        // PageFileModel and PreSelectionPageFileModel share every column except GroupId, which
        // only this table has, and IsSelect, which only the second has. MIGRATION_21_22 adds IsCut
        // to this table.
        String pageFileModel = "CREATE TABLE [PageFileModel](" +
                "[GroupId] VARCHAR(50)," +
                "[Id] VARCHAR(50)," +
                "[BookId] VARCHAR(50)," +
                "[PageType] INT(1)," +
                "[FileName] VARCHAR(100)," +
                "[FileType] INT(1)," +
                "[Content] VARCHAR(300)," +
                "[FilePath] VARCHAR(200)," +
                "[Thumbnail] VARCHAR(200)," +
                "[SourceId] VARCHAR(50)," +
                "[WHScale] DOUBLE(3)," +
                "[PageNum] INT(1)," +
                "[OrderNum] INT(1)," +
                "[AdderId] VARCHAR(50)," +
                "[LocalPath] VARCHAR(200)" +

                ")";
        db.execSQL(pageFileModel);

        String preSelectionPageFileModel = "CREATE TABLE [PreSelectionPageFileModel](" +
                "[Id] VARCHAR(50)," +
                "[BookId] VARCHAR(50)," +
                "[PageType] INT(1)," +
                "[FileName] VARCHAR(100)," +
                "[FileType] INT(1)," +
                "[Content] VARCHAR(300)," +
                "[FilePath] VARCHAR(200)," +
                "[Thumbnail] VARCHAR(200)," +
                "[SourceId] VARCHAR(50)," +
                "[WHScale] DOUBLE(3)," +
                "[PageNum] INT(1)," +
                "[OrderNum] INT(1)," +
                "[AdderId] VARCHAR(50)," +
                "[LocalPath] VARCHAR(200)," +
                "[IsSelect] INT(1)" +
                ")";
        db.execSQL(preSelectionPageFileModel);
    }

    public void MIGRATION_21_22() {
        // Rows that existed before this step read NULL for IsCut, because no DEFAULT is given.
        db.execSQL("ALTER TABLE [PageFileModel] ADD [IsCut] INT(1)");
    }

    public void MIGRATION_22_23() {
        // The helper calls and the ALTER below run in this order on the same connection. An
        // exception from any of them stops the rest of the step.
        DbTaskTableCreate.updateAddHomeworkModel(db);


        DbTaskTableCreate.updateTaskFileModel(db);


        // UploadreSources must already exist. isWaitWifi gets text affinity from CHAR(1), and
        // existing rows read NULL for it.
        db.execSQL("ALTER TABLE [UploadreSources] ADD [isWaitWifi] CHAR(1)");


        DbTaskTableCreate.updateNoticeDynamicModel(db);


        DbTaskTableCreate.updateAccessoryDynamicModel(db);


    }

    public void MIGRATION_23_24() {
        DbTaskTableCreate.createAddStudyRecordModel(db);
    }

    public void MIGRATION_24_25() {
        DbTaskTableCreate.createAddLessonView(db);
        // DROP TABLE without IF EXISTS throws if AddStudyRecordModel is absent, so the table must
        // be present when this step runs.
        db.execSQL("DROP TABLE AddStudyRecordModel");
    }

}
