/*
 * Opens and versions one SQLite database file for the app and hands callers a shared helper
 * through getInstance. When the file is new, onCreate issues CREATE TABLE statements for the
 * tables defined inline and then calls DbTaskTableCreate helpers for the rest. When the file is at
 * an older version, onUpgrade asks a MigrationContainer for a chain of Migration steps from the
 * stored version to CurrentVersion and runs them in order. SQLiteOpenHelper runs both paths inside
 * one transaction, so a failure in either leaves the stored version unchanged for the next open.
 */
package com.eldevio.common.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * SQLiteOpenHelper opens the file lazily, on the first getReadableDatabase or getWritableDatabase
 * call. It then compares the file's stored version with CurrentVersion to choose onCreate for a
 * new file or onUpgrade for an older one.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * The file lives in the app's databases directory under this name. Changing the name makes the
	 * helper open a different, empty file, so onCreate runs there and existing local data is left
	 * behind in the old file.
	 */
	private final static String DBName = "GROWINGDB.db";
	/**
	 * Version number written into the file. A new file runs onCreate and is stamped 33 directly. A
	 * file stamped 30, for example, triggers onUpgrade(db, 30, 33). Raising this number needs
	 * matching migration steps in onUpgrade and matching schema in onCreate.
	 */
	private final static int CurrentVersion = 33;
	/**
	 * volatile is required for the double-checked locking in getInstance. It makes a thread that
	 * reads a non-null value also see the fully constructed helper, not one that is still being
	 * built.
	 */
	private volatile static DBHelper uniqueInstance=null;
	/**
	 * The constructor is public, so a direct call creates a separate helper with its own
	 * connection, apart from the shared one that getInstance returns.
	 */
	public DBHelper(Context context) {
		// A null cursor factory makes queries use SQLite's default cursors.
		super(context, DBName, null, CurrentVersion);
	}
	/**
	 * Only the context passed on the very first call is kept in the shared helper; the context
	 * argument of every later call is ignored.
	 */
	public static DBHelper getInstance(Context context){
		// This first check runs without the lock, so calls after the helper exists never
		// synchronize.
		if (uniqueInstance == null){
			synchronized (DBHelper.class) {
				// Checked again under the lock because another thread may have built the helper
				// between the outer check and taking the lock. Without this check, two helpers
				// could be created.
				if (uniqueInstance == null) {
					uniqueInstance = new DBHelper(context);
				}
			}
		}
		return uniqueInstance;
	}
	
	/**
	 * Runs only for a file that has no stored version yet, so it must build the full current
	 * schema by itself. A new file never passes through onUpgrade, so any table or column a
	 * migration adds must also be reached here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {//首次安装执行
		//创建相应的表
		String AddHomeMood = "CREATE TABLE [AddHomeMood] ([moodId] VARCHAR(100),[albumId] VARCHAR(100),[content] VARCHAR(400),[isprivate] INT(2),[studentId] VARCHAR(100),[userId] VARCHAR(100),[addtype] INT(2),[classId] VARCHAR(100),[semesterId] VARCHAR(100))";
		// SQLite does not enforce declared lengths such as VARCHAR(600) or INT(2). The type name
		// only chooses the column's affinity, so a longer string is stored whole.
		String UploadreSources = "CREATE TABLE [UploadreSources] ([fileId] CHAR(36),[fileName] VARCHAR(200),[serverpath] VARCHAR(300),[localpath] VARCHAR(600),  [latitude] VARCHAR(100), [longitude] VARCHAR(100), [shootDate] VARCHAR(50),[moodid] CHAR(36),[uploadtype] INT(2),[uploadFileType] INT(2),[serverName] VARCHAR(50),[fileSeize] VARCHAR(50),[isUpload] int(2),[isWaitWifi] CHAR(1),[ORDER_NUM] INT,[WIDTH] INT,[HEIGHT] INT)";
        // GUID(36) and DATE match none of the INT, CHAR/CLOB/TEXT, BLOB or REAL/FLOA/DOUB patterns
        // SQLite checks, so those columns get NUMERIC affinity. A value that looks numeric is
        // converted and stored as a number.
        String DynamicInfo= "CREATE TABLE [DynamicInfo] ([addDate] DATE,[commentNum] INT(3),[content] VARCHAR(900),[dynamicId] GUID(36),[dynamicTitle] VARCHAR(200),[dynamicType] INT(2),[isAllowComment] INT(2),[isManage] INT(2),[isPraise] INT(2),[isPrivate] INT(2), [praiseCount] INT(3),[senderId] GUID(36),[senderName] VARCHAR(40), [senderPhoto] VARCHAR(100),[showStatus] INT(2),[isAll] INT(2),[studentId] CHAR(36));";
		// No table here has a primary key or unique column except FileCacheTable, so inserting the
		// same id twice keeps both rows unless the caller deletes or updates first. FileCacheTable
		// rejects a duplicate or null ID, and it rejects a row without VIDEO_CACHE_TYPE because
		// that column is NOT NULL with no default.
		String FoodInfo = "CREATE TABLE [FoodInfo] ([id] CHAR(36), [displayName] VARCHAR(100),[moodid] CHAR(36),[foodDate] VARCHAR(30));";
		String FoodDayInfo = "CREATE TABLE [FoodDayInfo] ([dayName] VARCHAR(30),[foodDate] VARCHAR(36));";
		// PhotoInfo and VideoInfo both carry moodid and albumid, so rows from either table can be
		// selected by the same mood or album id.
		String PhotoInfo = "CREATE TABLE [PhotoInfo]([addDate] VARCHAR(30),[adderId] CHAR(36),[des] VARCHAR(200),[id] CHAR(36), [isFavorite] INT(2),[isManage] INT(2),[photoName] VARCHAR(200),[photoPath] VARCHAR(200),[thumbnail] VARCHAR(200),[moodid] CHAR(36),[albumid] CHAR(36));";
		String VideoInfo = "CREATE TABLE [VideoInfo] ([addDate] VARCHAR(30),   [adderId] CHAR(36), [des] VARCHAR(300),   [flvUrl] VARCHAR(200), [id] CHAR(36),[isFavorite] INT(2),[isManage] INT(2),[mp4Url] VARCHAR(200),[thumbnail] VARBINARY(200),[videoName] VARCHAR(50),[moodid] CHAR(36),[albumid] CHAR(36));";
        String claaAlbumInfo = "CREATE TABLE [claaAlbumInfo] ([classIdField] CHAR(36), [classNameField] VARCHAR(100),[studentId] CHAR(36));";
        String AlbumInfo = "CREATE TABLE [AlbumInfo] ([adderId] CHAR(36), [albumId] CHAR(36),[albumName] VARCHAR(100),[coverImg] VARCHAR(200),[des] VARCHAR(300), [isManage] INT(2), [photoNum] VARCHAR(5),[videoNum] VARCHAR(5), [isClass] INT(2),[classId] CHAR(36),[studentId] CHAR(36));";
        // Affinity matching ignores case, so the isMain column declared inT(2) gets INTEGER
        // affinity like the other INT columns.
        String Childinfo = "CREATE TABLE [Childinfo] ([birthday] VARCHAR(30),  [isMain] inT(2),   [relationName] VARCHAR(20), [studentHeader] VARCHAR(200),   [studentId] VARCHAR(36),  [studentName] VARCHAR(40),   [studentSex] VARCHAR(10),  [userHeader] VARCHAR(200),   [userId] CHAR(36));";
        // isActive has TEXT affinity, so an integer written to it is stored as text (1 becomes
        // '1'). isFirst, declared INT, keeps integers as integers.
        String StudentClassInfo = "CREATE TABLE [StudentClassInfo] ( [classIdField] CHAR(36), [classNameField] VARCHAR(40), [endDate] VARCHAR(30),[gradeLevel] INT(2), [isActive] VARCHAR(2), [isFirst] INT(2),[schoolId] VARCHAR(36),[startDate] VARBINARY(36));";
        String CourseInfo = "CREATE TABLE [CourseInfo] ([classNameField] CHAR(36),[courseDate] VARCHAR(30),[courseRecordId] CHAR(36),[coursewareId] CHAR(36),[coursewareName] VARCHAR(100),[gradeName] VARCHAR(20),[subjectName] VARCHAR(100),[themePath] VARCHAR(200));";
        String SemesterInfo = "CREATE TABLE [SemesterInfo] ([classIdField] CHAR(36),[classNameField] VARCHAR(100), [endDate] VARCHAR(30),[semesterId] CHAR(36), [semesterName] VARCHAR(100),[startDate] VARCHAR(30));";
        // These five tables (ConsultantNew through MyCollection) declare identical columns, so a
        // column change meant for all of them has to be repeated in each statement.
        String ConsultantNew = "CREATE TABLE [ConsultantNew] ([id] CHAR(36),[question] VARCHAR(1000), [headerImg] VARCHAR(200),[collectionNum] VARCHAR(3), [answerNum] VARCHAR(3),[isHaveExpert] VARCHAR(1),[isAnonymous] VARCHAR(1),[isMy] VARCHAR(1));";
        String ConsultantSelect = "CREATE TABLE [ConsultantSelect] ([id] CHAR(36),[question] VARCHAR(1000), [headerImg] VARCHAR(200),[collectionNum] VARCHAR(3), [answerNum] VARCHAR(3),[isHaveExpert] VARCHAR(1),[isAnonymous] VARCHAR(1),[isMy] VARCHAR(1));";
        String MyQuestion = "CREATE TABLE [MyQuestion] ([id] CHAR(36),[question] VARCHAR(1000), [headerImg] VARCHAR(200),[collectionNum] VARCHAR(3), [answerNum] VARCHAR(3),[isHaveExpert] VARCHAR(1),[isAnonymous] VARCHAR(1),[isMy] VARCHAR(1));";
        String MyAnswer = "CREATE TABLE [MyAnswer] ([id] CHAR(36),[question] VARCHAR(1000), [headerImg] VARCHAR(200),[collectionNum] VARCHAR(3), [answerNum] VARCHAR(3),[isHaveExpert] VARCHAR(1),[isAnonymous] VARCHAR(1),[isMy] VARCHAR(1));";
        String MyCollection = "CREATE TABLE [MyCollection] ([id] CHAR(36),[question] VARCHAR(1000), [headerImg] VARCHAR(200),[collectionNum] VARCHAR(3), [answerNum] VARCHAR(3),[isHaveExpert] VARCHAR(1),[isAnonymous] VARCHAR(1),[isMy] VARCHAR(1));";
        // EducationNews and EducationHomeNews share every column except ViewNum, which only
        // EducationNews has.
        String EducationNews = "CREATE TABLE [EducationNews] ([TitleId] CHAR(36),[NewsId] CHAR(36),[Title] VARCHAR(200), [Summary] VARCHAR(500),[Banner] VARCHAR(200), [CoverImg] VARCHAR(500),[NewsStyle] INT(2),[CommentNum] INT(200),[NewsUrl] VARCHAR(200),[ActiveDate] VARCHAR(36),[ViewNum] INT(3),[studentId] CHAR(36))";
        String EducationTitle ="CREATE TABLE [EducationTitle] ([Id] CHAR(36),[DicName] VARCHAR(200), [Tag] VARCHAR(500),[studentId] CHAR(36))";
        String EducationHomeNews ="CREATE TABLE [EducationHomeNews] ([TitleId] CHAR(36),[NewsId] CHAR(36),[Title] VARCHAR(200), [Summary] VARCHAR(500),[Banner] VARCHAR(200), [CoverImg] VARCHAR(500),[NewsStyle] INT(2),[CommentNum] INT(200),[NewsUrl] VARCHAR(200),[ActiveDate] VARCHAR(36),[studentId] CHAR(36))";
        String WorkbookFile ="CREATE TABLE [WorkbookFile] ([id] CHAR(36),[bookId] CHAR(36), [studentId] CHAR(36),[fileName] CHAR(100),[filePath] VARCHAR(200),[fileType] INT(1),[adderId] CHAR(36),[moodId] CHAR(36),[resourcesType] INT(2),[intro] VARCHAR(200),[orderNum] INT(1))";
        String PraiseUserNameList = "CREATE TABLE [PraiseUserNameList] ([name] VARCHAR(50),[moodId] CHAR(36))";
        // unReadNum has TEXT affinity, so ORDER BY on it compares strings: '10' sorts before '9'.
        String CommunicationList = "CREATE TABLE [CommunicationList] ([groupId] VARCHAR(36), [hxId] VARCHAR(40),[chatRoomName] VARCHAR(50), [logo] VARCHAR(200),[unReadNum] CHAR(5),[studentId] CHAR(36))";
        //聊天用户表
        String UserInfo = "CREATE TABLE [UserInfo] ([userId] CHAR(36),[userName] VARCHAR(50),[userPhone] CHAR(11),[userPhoto] VARCHAR(200),[userAccount] VARCHAR(20),[userPwd] VARCHAR(20))";
        //通告
        String NoticeModel = "CREATE TABLE [NoticeModel] ([noticeId] CHAR(36),[senderId] CHAR(36),[senderName] VARCHAR(80) ,[senderPhoto] VARCHAR(200),[title] VARCHAR(200),[content] VARCHAR(300),[goodNum] INT(3),[commentNum] INT(3),[addDate] VARCHAR(100),[isAllowComment] INT(1),[isGood] INT(1),[noticeType] INT(1),[studentId] CHAR(36))";
        //链接
        String LinkModel = "CREATE TABLE [LinkModel] ([noticeId] CHAR(36),[linkTitle]  VARCHAR(80) ,[linkLogo] VARCHAR(200),[linkUrl] VARCHAR(200))";
        //作业本列表
        String WorkbookListModel = "CREATE TABLE [WorkbookListModel] ([classId] CHAR(36),[className] VARCHAR(10),[bookId] CHAR(36),[bookName] VARCHAR(80) ,[coverImg] VARCHAR(200),[intro] VARCHAR(200),[attendStudentNum] INT(3),[fileNum] INT(3),[addDate] VARCHAR(30),[isComplete] INT(1),[isPay] INT(1),[adderName] VARCHAR(30),[studentId] CHAR(36))";
        //作业本文件的备注添加
        String addFileIntroModel = "CREATE TABLE [addFileIntroModel] ([bookId] CHAR(36),[studentId] CHAR(36),[intro] VARCHAR(110),[moodId] CHAR(36))";
        //本地视频表
        String videoModel = "CREATE TABLE [videoModel] ([moodId] CHAR(36),[id] CHAR(36),[videoName] CHAR(70),[thumbnail] VARCHAR(150),[mp4Url] VARCHAR(150),[des] VARCHAR(150),[isFavorite] INT(1),[isManage] INT(1),[addDate] VARCHAR(50),[adderId] CHAR(36))";
        //本地空间表(第一章  第一节)
        String AddBlogModel ="CREATE TABLE [AddBlogModel] ([groupId] CHAR(36),[id] CHAR(36),[title] VARCHAR(30),[templateId] CHAR(36),[coverImg] VARCHAR(200),[studentId] CHAR(36),[adderId] CHAR(36),[musicPath] VARCHAR(200),[isEdit] INT(1))";
        // Rows are linked to their blog through blogId and ordered by orderNum; nothing in the
        // schema enforces the link.
        String AddSectionModel ="CREATE TABLE [AddSectionModel] ([groupId] CHAR(36),[id] CHAR(36),[blogId] CHAR(36),[sourceType] INT(1),[content] VARCHAR(250),[filePath] VARCHAR(200),[orderNum] INT(3),[addDate] VARCHAR(200),[thumbnail] VARCHAR(200))";
        // The missing space in "TABLE[AddLetterShoot]" is accepted, because the bracket itself
        // starts a quoted identifier in SQLite.
        String AddLetterShoot = "CREATE TABLE[AddLetterShoot] ([groupId] CHAR(36),[id] CHAR(36),[content] TEXT,[PhotoPath] CHAR(50),[UserId] CHAR(36),[StudentId] CHAR(36),[IsPublic] INT(2),[StyleName] CHAR(30),[isChange] INT(2))";
        //uploadTask
        String uploadTask = "CREATE TABLE[uploadTask] ([groupId] CHAR(36),[uploadType] INT(2))";

        // "CHAR (36)" with a space is read the same as CHAR(36).
        String addTaskShareModel = "CREATE TABLE[addTaskShareModel] ([groupId] CHAR(36),[ShareId] CHAR (36),[Content] TEXT,[SignId] CHAR(36),[TaskId] CHAR(36),[UserId] CHAR(36),[StudentId] CHAR(36))";
        //专辑
        String addDynamicAlbumModel = "CREATE TABLE[addDynamicAlbumModel] ([groupId] CHAR(36),[id] CHAR(36),[title] VARCHAR(40),[templateId] CHAR(36),[userId] CHAR(36),[studentId] CHAR(36),[isPublic] INT(1),[isEdit] INT(1))";
        //图片添加
        String addDAPhotoModel ="CREATE TABLE[addDAPhotoModel] ([groupId] CHAR(36),[id] CHAR(36),[photoPath] VARCHAR(150),[thumbnail] VARCHAR(150),[orderNum] INT(2))";
        //作业信息
        String studentWorkbookInforModel ="CREATE TABLE [studentWorkbookInforModel]([BookId] VARCHAR(36),[BookName] VARCHAR(200),[BookIntro] VARCHAR(200),[BookCoverImg] VARCHAR(100),[TeacherName] VARCHAR(100),[BookDate] VARCHAR(100),[AttendNum] INT(5),[ClassId] VARCHAR(36),[ClassName] VARCHAR(20),[isComplete] INT(2),[isPlay] INT(2))";
        //作业本文件列表信息;
        String workbookFileModel ="CREATE TABLE [workbookFileModel] ([BookId]  VARCHAR(36),[FileId] VARCHAR(36),[FileType] INT(2),[FilePath] VARCHAR(200),[Thumbnail] VARCHAR(200),[SourceType]INT(2),[FileIntro] VARCHAR(200),[StduentId] VARCHAR(36),[StudentName] VARCHAR(100),[StudentHeader] VARCHAR(200),[AddDate] VARCHAR(100))";
        //作业表评论
        String workbookCommentModel ="CREATE TABLE [workbookCommentModel]([FileId] VARCHAR(36),[Id] VARCHAR(36),[Content] VARCHAR(300),[VoicePath] VARCHAR(200),[VoiceSecond] INT(5),[TeacherName]VARCHAR(100))";
        //聊天好友列表
        String chatRoomList= "CREATE TABLE [chatRoomListModel](\n" +
                "  [id] varchar(36), \n" +
                "  [chatRoomName] varchar(200), \n" +
                "  [logo] varchar(200), \n" +
                "  [groupType] int(2), \n" +
                "  [isAdmin] int(1), \n" +
                "  [exchangeName] int(2), \n" +
                "  [routeKey] varchar(200), \n" +
                "  [isDontDisturb] int(1), \n" +
                "  [isAateYou] INT(1));";
        //监听列表数据
        String chatListener = "CREATE TABLE [chat_listener_model](\n" +
                "  [id] VARCHAR(36), \n" +
                "  [exchangeName] INT(2), \n" +
                "  [routeKey] VARCHAR(50), \n" +
                "  [IsDontDisturb] INT(1));";
        //联系人列表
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
        //单聊  群聊  会话列表
        String chat_message_model = "CREATE TABLE [chat_messageModel](\n" +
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
                "  [relationId] VARCHAR(36), \n" +
                "  [isAateMe] INT(1), \n" +
                "  [isDel] INT(1));";
        //最近消息列表
        String recent_message_model = "CREATE TABLE [recent_messageModel](\n" +
                "  [chatId] VARCHAR(36) DEFAULT \"\", \n" +
                "  [chatRoomName] VARCHAR(200) DEFAULT \"\", \n" +
                "  [logo] VARCHAR(200) DEFAULT \"\", \n" +
                "  [exchangeName] INT(2), \n" +
                "  [routeKey] VARCHAR(200) DEFAULT \"\", \n" +
                "  [isDontDisturb] INT(1), \n" +
                "  [isGroup] INT(1), \n" +
                "  [relationId] VARCHAR(36), \n" +
                "  [isAateYou] INT(1));";
        //教育评价：添加保存的记录的记录表
        String AddRecordModel = "CREATE TABLE [AddRecordModel](\n" +
                "  [ID] VARCHAR(36), \n" +
                "  [ACTIVITY_ID] VARCHAR(36), \n" +
                "  [ACTIVITY_DATE] VARCHAR, \n" +
                "  [RECORD_CONTENT] VARCHAR, \n" +
                "  [CLASS_ID] VARCHAR(36), \n" +
                "  [PARENT_ID] VARCHAR(36), \n" +
                "  [STUDENT_ID] VARCHAR(36), \n" +
                "  [GROUP_ID] VARCHAR(36))";
        //教育评价：评定等级的保存记录表
        String LevelModel = "CREATE TABLE [LevelModel](\n" +
                "  [ID] VARCHAR(36), \n" +
                "  [LEVEL] INT(2), \n" +
                "  [LEVEL_NAME] VARCHAR, \n" +
                "  [FIELD_ID] VARCHAR(36), \n" +
                "  [APPRAISE_ITEM_ID] VARCHAR(36), \n" +
                "  [ADD_RECORD_ID] VARCHAR(36))";
        //教育评价：评定等级的缓存查询记录
        String ClassRecordSearch = "CREATE TABLE [ClassRecordSearch](\n" +
                "  [SEARCH_CONTENT] VARCHAR, \n" +
                "  [SEARCH_DATE] VARCHAR);";
        //课件缓存文件表：
        String FileCacheTable = "CREATE TABLE [FileCacheTable](\n" +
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
        // Each execSQL runs one statement and throws SQLException on failure. The exception
        // propagates out of onCreate, the transaction rolls back, and the whole creation is
        // retried on the next open.
        db.execSQL(AddHomeMood);
        db.execSQL(UploadreSources);
        db.execSQL(DynamicInfo);
        db.execSQL(FoodInfo);
        db.execSQL(FoodDayInfo);
        db.execSQL(PhotoInfo);
        db.execSQL(VideoInfo);
        db.execSQL(claaAlbumInfo);
        db.execSQL(AlbumInfo);
        db.execSQL(Childinfo);
        db.execSQL(StudentClassInfo);
        db.execSQL(CourseInfo);
        db.execSQL(SemesterInfo);
        db.execSQL(ConsultantNew);
        db.execSQL(ConsultantSelect);
        db.execSQL(MyQuestion);
        db.execSQL(MyAnswer);
        db.execSQL(MyCollection);
        db.execSQL(EducationNews);
        db.execSQL(EducationTitle);
        db.execSQL(EducationHomeNews);
        db.execSQL(WorkbookFile);
        db.execSQL(PraiseUserNameList);
        db.execSQL(CommunicationList);
        // The SQL table name is the bracketed name inside each statement, not the Java variable
        // name, so queries must use that table name.
        db.execSQL(UserInfo);//聊天人员表
        db.execSQL(NoticeModel);
        db.execSQL(LinkModel);
        db.execSQL(WorkbookListModel);
        db.execSQL(addFileIntroModel);
        db.execSQL(videoModel);
        db.execSQL(AddBlogModel);
        db.execSQL(AddSectionModel);
        db.execSQL(AddLetterShoot);
        db.execSQL(uploadTask);
        db.execSQL(addTaskShareModel);
        db.execSQL(addDynamicAlbumModel);
        db.execSQL(addDAPhotoModel);
        db.execSQL(studentWorkbookInforModel);
        db.execSQL(workbookFileModel);
        db.execSQL(workbookCommentModel);
        //聊天信息管理
        db.execSQL(chatRoomList); //群聊
        // This statement creates a table named chat_listener_model, and the statement above it
        // creates chatRoomListModel, so the SQL names differ from the variables chatListener and
        // chatRoomList.
        db.execSQL(chatListener); //监听列表
        db.execSQL(contactModel); //联系人列表
        // Creates chat_messageModel. An insert that omits isReading stores 0 there. utcTimestamp
        // is declared DOUBLE, which gives it REAL affinity, so timestamps are stored as
        // floating-point values.
        db.execSQL(chat_message_model); //单聊  群聊  会话列表
        // Creates recent_messageModel. chatId, chatRoomName, logo and routeKey have declared
        // defaults, while exchangeName, isDontDisturb, isGroup, relationId and isAateYou become
        // NULL when an insert omits them.
        db.execSQL(recent_message_model); //最近消息列表
        //教育评价
        db.execSQL(AddRecordModel);
        // LevelModel rows point to AddRecordModel rows through ADD_RECORD_ID. This link exists
        // only by convention, with no foreign key, so deleting a record leaves its levels in
        // place.
        db.execSQL(LevelModel);
        // ClassRecordSearch has only two columns and no key, so repeating the same search text
        // adds another row.
        db.execSQL(ClassRecordSearch);  //缓存查询记录
        //课件缓存文件表
        db.execSQL(FileCacheTable);
        // The remaining tables come from DbTaskTableCreate calls that run after every inline table
        // already exists. A new file gets these calls in place of any migration steps.
        DbTaskTableCreate.createAddHomeworkModel(db);//新增作业本
        DbTaskTableCreate.createTaskFileModel(db);//家庭作业还没完成的表
        DbTaskTableCreate.createFinishGoalIdListModel(db); //已上传则数据
        DbTaskTableCreate.createNoticeDynamicModel(db);//新增通告和动态表
        DbTaskTableCreate.createAccessoryDynamicModel(db);//新增链接和动态表
        DbTaskTableCreate.createAddLessonView(db);//新增教案引导主题和动态表
        DbTaskTableCreate.createAddYBFileModel(db);
        DbTaskTableCreate.videoCoverModel_29_30(db);
        // Placed after createAddHomeworkModel, so whatever this helper does to that table, the
        // table already exists.
        DbTaskTableCreate.updateAddHomeworkModelSubmitUrl(db);
        //新增每日编辑表
        DbTaskTableCreate.addMoodModel_30_31(db);
        //新增教育评价表
        DbTaskTableCreate.addEpidemicFileModel_30_31(db);
        // Runs after the AddHomeMood table was created at the start of onCreate, so whatever this
        // helper changes there, the table is already in place.
        DbTaskTableCreate.updateAddHomeMood(db);//新增数据库字段
        // Last step: once onCreate returns normally, SQLiteOpenHelper stamps the file with version
        // 33 and commits the transaction.
        DbTaskTableCreate.createUserInputModel(db);
	}

	/**
	 * Runs when the file's stored version is below CurrentVersion; oldVersion is the stored version
	 * and newVersion is CurrentVersion. SQLiteOpenHelper runs it inside one transaction and writes
	 * newVersion as the new version once it returns normally.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A fresh container is built on each upgrade call. onUpgrade runs at most once per open of
		// an outdated file, so the container is not kept between calls.
		MigrationContainer migrationContainer = new MigrationContainer();
		// Thirty-two steps are registered, Migration_1_2 through Migration_32_33, ending at the
		// current version 33.
		migrationContainer.addMigrations(MigrationHelper.Migration_1_2, MigrationHelper.Migration_2_3, MigrationHelper.Migration_3_4, MigrationHelper.Migration_4_5, MigrationHelper.Migration_5_6, MigrationHelper.Migration_6_7, MigrationHelper.Migration_7_8, MigrationHelper.Migration_8_9, MigrationHelper.Migration_9_10, MigrationHelper.Migration_10_11, MigrationHelper.Migration_11_12, MigrationHelper.Migration_12_13, MigrationHelper.Migration_13_14,MigrationHelper.Migration_14_15,MigrationHelper.Migration_15_16,MigrationHelper.Migration_16_17,MigrationHelper.Migration_17_18,MigrationHelper.Migration_18_19, MigrationHelper.Migration_19_20,MigrationHelper.Migration_20_21,MigrationHelper.Migration_21_22,MigrationHelper.Migration_22_23,MigrationHelper.Migration_23_24,MigrationHelper.Migration_24_25,MigrationHelper.Migration_25_26, MigrationHelper.Migration_26_27,MigrationHelper.Migration_27_28,MigrationHelper.Migration_28_29,MigrationHelper.Migration_29_30, MigrationHelper.Migration_30_31,MigrationHelper.Migration_31_32, MigrationHelper.Migration_32_33);
		// The returned steps run in the list's iteration order, each against the schema the
		// previous step left. The list therefore has to come back ordered upward from oldVersion.
		List<Migration> migrations = migrationContainer.findMigrationPath(oldVersion, newVersion);
		// If no path is found, whether null or empty, nothing changes the schema, yet the stored
		// version still moves to newVersion.
		if (migrations != null && migrations.size() > 0) {
			// All steps share the one upgrade transaction. If a three-step path fails on its third
			// step, the first two steps' changes are undone as well, and the next open starts
			// again from the same oldVersion.
			for (Migration migration : migrations) {
				// A step that throws is logged and rethrown, so the transaction rolls back,
				// the stored version stays as it was, and the upgrade runs again on a later
				// open.
				try {
					// Every step receives the same open db and works directly on it inside the
					// transaction.
					migration.migrate(db);
				} catch (Exception e) {
					// The stack trace goes to standard error before the exception is rethrown, so
					// the cause is also visible in the device log.
					e.printStackTrace();
					// Wrapping lets any exception, checked or not, leave onUpgrade, whose
					// signature declares none; the original exception is kept as the cause.
					throw new RuntimeException(e);
				}
			}
		}
	}
}
