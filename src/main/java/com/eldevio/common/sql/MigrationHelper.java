/*
 * Holds the chain of schema upgrades for the app's local SQLite database, as one static Migration
 * per version step from 1 up to 33. Each Migration is built with its start and end version and
 * overrides migrate(SQLiteDatabase) to run DDL through execSQL: CREATE TABLE for new tables, ALTER
 * TABLE ... ADD for new columns and DROP TABLE for retired ones. From step 22_23 onward, part of
 * the work is passed to DbTaskTableCreate methods that receive the same database handle. Many
 * steps alter or drop tables that earlier steps created, so the chain only succeeds when the steps
 * run one after another in ascending version order. For example, going from 5 to 8 takes 5_6, then
 * 6_7, then 7_8. No statement written here uses IF EXISTS or IF NOT EXISTS, so running a step on a
 * schema that is not exactly at its start version makes execSQL throw.
 */
package com.eldevio.common.sql;

import android.database.sqlite.SQLiteDatabase;

/**
 * Has only static Migration fields and no instance state. Every field is created once, when the
 * class is first loaded, and each one pairs its version numbers with the SQL that moves the schema
 * across that single step.
 */
public class MigrationHelper {
    //数据库从1升级到版本2的时候执行这个migration
    public static Migration Migration_1_2 = new Migration(1, 2) {
        // Creates six new tables. Five of them share the same eight-column layout, and none of the
        // six has a primary key, so duplicate rows with the same id are accepted. execSQL runs
        // each statement on its own and nothing here opens a transaction, so a failure part way
        // leaves the earlier tables in place unless the caller wraps the call in one.
        @Override
        public void migrate(SQLiteDatabase db) {
            // SQLite does not enforce the lengths in VARCHAR(n) or CHAR(n). A value such as "1000"
            // written to collectionNum keeps all four characters even though the column says
            // VARCHAR(3). Because of their declared types, these columns have TEXT affinity.
            db.execSQL("CREATE TABLE [ConsultantNew] (" +
                    "[id] CHAR(36)," +
                    "[question] VARCHAR(1000), " +
                    "[headerImg] VARCHAR(200)," +
                    "[collectionNum] VARCHAR(3), " +
                    "[answerNum] VARCHAR(3)," +
                    "[isHaveExpert] VARCHAR(1)," +
                    "[isAnonymous] VARCHAR(1)," +
                    "[isMy] VARCHAR(1)" +
                    ");");

            // Has the same columns as ConsultantNew. The five tables are independent, so a later
            // column change to one of them has to be made with its own ALTER on each table.
            db.execSQL("CREATE TABLE [ConsultantSelect] (" +
                    "[id] CHAR(36)," +
                    "[question] VARCHAR(1000), " +
                    "[headerImg] VARCHAR(200)," +
                    "[collectionNum] VARCHAR(3), " +
                    "[answerNum] VARCHAR(3)," +
                    "[isHaveExpert] VARCHAR(1)," +
                    "[isAnonymous] VARCHAR(1)," +
                    "[isMy] VARCHAR(1)" +
                    ");");

            db.execSQL("CREATE TABLE [MyQuestion] (" +
                    "[id] CHAR(36)," +
                    "[question] VARCHAR(1000), " +
                    "[headerImg] VARCHAR(200)," +
                    "[collectionNum] VARCHAR(3), " +
                    "[answerNum] VARCHAR(3)," +
                    "[isHaveExpert] VARCHAR(1)," +
                    "[isAnonymous] VARCHAR(1)," +
                    "[isMy] VARCHAR(1)" +
                    ");");

            db.execSQL("CREATE TABLE [MyAnswer] (" +
                    "[id] CHAR(36)," +
                    "[question] VARCHAR(1000), " +
                    "[headerImg] VARCHAR(200)," +
                    "[collectionNum] VARCHAR(3), " +
                    "[answerNum] VARCHAR(3)," +
                    "[isHaveExpert] VARCHAR(1)," +
                    "[isAnonymous] VARCHAR(1)," +
                    "[isMy] VARCHAR(1)" +
                    ");");

            db.execSQL("CREATE TABLE [MyCollection] (" +
                    "[id] CHAR(36)," +
                    "[question] VARCHAR(1000), " +
                    "[headerImg] VARCHAR(200)," +
                    "[collectionNum] VARCHAR(3), " +
                    "[answerNum] VARCHAR(3)," +
                    "[isHaveExpert] VARCHAR(1)," +
                    "[isAnonymous] VARCHAR(1)," +
                    "[isMy] VARCHAR(1)" +
                    ");");
            // Education exists only between versions 2 and 3. Step 2_3 drops it, and none of its
            // rows are carried into the tables created there.
            db.execSQL("CREATE TABLE [Education] (" +
                    "[id] CHAR(36)," +
                    "[banner] VARCHAR(200), " +
                    "[istopic] VARCHAR(1)," +
                    "[title] VARCHAR(200), " +
                    "[summary] VARCHAR(500)," +
                    "[commentcount] VARCHAR(4)," +
                    "[htmlUrl] VARCHAR(200)," +
                    "[adderId] VARCHAR(36)" +
                    ");");

        }
    };
    //数据库从2升级到版本3的时候执行这个migration
    public static Migration Migration_2_3 = new Migration(2, 3) {
        // Adds two columns to AddHomeMood, replaces Education with EducationNews, and creates
        // EducationTitle. AddHomeMood is not created in any step here, so it must already exist
        // when this runs.
        @Override
        public void migrate(SQLiteDatabase db) {
            // ADD COLUMN has no DEFAULT, so every existing AddHomeMood row reads NULL for classId,
            // and later for semesterId. Running this a second time fails with a duplicate-column
            // error.
            db.execSQL("ALTER TABLE [AddHomeMood] ADD [classId] CHAR(36)");
            db.execSQL("ALTER TABLE [AddHomeMood] ADD [semesterId] CHAR(36)");

            // Dropping happens before any new table is created, and Education's rows are lost
            // rather than copied. The DROP throws if Education is missing, for example on a
            // database that never ran step 1_2.
            db.execSQL("DROP TABLE [Education]");
            // The numbers in INT(2) and INT(200) do not limit width or range. Both columns get
            // INTEGER affinity, so CommentNum can hold a value like 12345 despite the declared
            // 200.
            db.execSQL("CREATE TABLE [EducationNews] (" +
                    "[TitleId] CHAR(36)," +
                    "[NewsId] CHAR(36)," +
                    "[Title] VARCHAR(200), " +
                    "[Summary] VARCHAR(500)," +
                    "[Banner] VARCHAR(200), " +
                    "[CoverImg] VARCHAR(500)," +
                    "[NewsStyle] INT(2)," +
                    "[CommentNum] INT(200)," +
                    "[NewsUrl] VARCHAR(200)," +
                    "[ActiveDate] VARCHAR(36)" +
                    ")");


            // EducationTitle gains a studentId column in step 12_13. That ALTER relies on this
            // table existing by then.
            db.execSQL("CREATE TABLE [EducationTitle] (" +
                    "[Id] CHAR(36)," +
                    "[DicName] VARCHAR(200), " +
                    "[Tag] VARCHAR(500)" +
                    ")");
        }
    };

    //数据库从3升级到版本4的时候执行这个migration
    public static Migration Migration_3_4 = new Migration(3, 4) {
        // EducationHomeNews starts with exactly the columns of EducationNews. Step 10_11 later
        // adds ViewNum only to EducationNews, so the two layouts differ from version 11 on.
        @Override
        public void migrate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE [EducationHomeNews] (" +
                    "[TitleId] CHAR(36)," +
                    "[NewsId] CHAR(36)," +
                    "[Title] VARCHAR(200), " +
                    "[Summary] VARCHAR(500)," +
                    "[Banner] VARCHAR(200), " +
                    "[CoverImg] VARCHAR(500)," +
                    "[NewsStyle] INT(2)," +
                    "[CommentNum] INT(200)," +
                    "[NewsUrl] VARCHAR(200)," +
                    "[ActiveDate] VARCHAR(36)" +
                    ")");

        }
    };

    //数据库从4升级到版本5的时候执行这个migration
    public static Migration Migration_4_5 = new Migration(4, 5) {
        // WorkbookFile created here is altered again in step 9_10, which adds intro and orderNum.
        // Those ALTERs fail unless this step has run first.
        @Override
        public void migrate(SQLiteDatabase db) {
            // fileType INT(1) does not restrict values to one digit. The declared length limits
            // are not enforced, so a fileName longer than 100 characters is also stored whole.
            db.execSQL("CREATE TABLE [WorkbookFile] (" +
                    "[id] CHAR(36)," +
                    "[bookId] CHAR(36), " +
                    "[studentId] CHAR(36)," +
                    "[fileName] CHAR(100)," +
                    "[filePath] VARCHAR(200)," +
                    "[fileType] INT(1)," +
                    "[adderId] CHAR(36)," +
                    "[moodId] CHAR(36)," +
                    "[resourcesType] INT(2)" +//1、 来源手机。 2、拍照。 3、微课。  4、空白页 5、练习册
                    ")");

        }
    };
    //数据从5升级到版本6执行的Migration
    public static Migration Migration_5_6 = new Migration(5, 6) {
        // Creates a plain two-column table with no key. The same name can appear many times for
        // one moodId, and the same moodId can appear for many names.
        @Override
        public void migrate(SQLiteDatabase db) {
            // Rows are tied to a mood only through the moodId value. There is no foreign key, so
            // removing a mood row elsewhere leaves these rows in place.
            db.execSQL("CREATE TABLE [PraiseUserNameList] (" +
                    "[name] VARCHAR(50)," +
                    "[moodId] CHAR(36)" +
                    ")");
        }
    };
    //数据从6升级到版本7执行的Migration
    public static Migration Migration_6_7 = new Migration(6, 7) {
        // CommunicationList gains a studentId column in step 12_13.
        @Override
        public void migrate(SQLiteDatabase db) {
            // unReadNum is declared CHAR(5), which gives it TEXT affinity. A number written to it
            // is stored as text, so sorting compares it as text: "10" sorts before "9".
            db.execSQL("CREATE TABLE [CommunicationList] (" +
                    "[groupId] VARCHAR(36), " +
                    "[hxId] VARCHAR(40)," +
                    "[chatRoomName] VARCHAR(50), " +
                    "[logo] VARCHAR(200)," +
                    "[unReadNum] CHAR(5)" +
                    ")");
        }
    };
    //数据从7升级到版本8执行的Migration
    public static Migration Migration_7_8 = new Migration(7, 8) {
        // Creates UserInfo with no key. Writing the same userId twice leaves two rows unless the
        // writing code removes the old one first.
        @Override
        public void migrate(SQLiteDatabase db) {
            // userPhone has TEXT affinity, so a number stored there keeps any leading zero. Its
            // declared length of 11 is not enforced.
            db.execSQL("CREATE TABLE [UserInfo] (" +
                    "[userId] CHAR(36)," +
                    "[userName] VARCHAR(50)," +
                    "[userPhone] CHAR(11)," +
                    "[userPhoto] VARCHAR(200)," +
                    "[userAccount] VARCHAR(20)," +
                    "[userPwd] VARCHAR(20)" +
                    ")");
        }
    };

    //数据从8升级到版本9执行的Migration
    public static Migration Migration_8_9 = new Migration(8, 9) {
        // Creates five tables. ClassWorks, WorkbookList and WorkbookFileModel exist only until
        // step 9_10 drops them, while NoticeModel and LinkModel stay and NoticeModel gains
        // studentId in step 12_13.
        @Override
        public void migrate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE [ClassWorks] (" +
                    "[classId] CHAR(36)," +
                    "[className] VARCHAR(80)" +
                    ")");

            // WorkbookList points to ClassWorks only through the classId value. No foreign key
            // ties them together.
            db.execSQL("CREATE TABLE [WorkbookList] (" +
                    "[classId] CHAR(36)," +
                    "[bookId] CHAR(36)," +
                    "[bookName] VARCHAR(80) ," +
                    "[fileNum] INT(3)" +
                    ")");

            // isGood INT(1) has INTEGER affinity. Any integer fits there, not only a single digit.
            db.execSQL("CREATE TABLE [WorkbookFileModel] (" +
                    "[bookId] CHAR(36)," +
                    "[fileId] CHAR(36)," +
                    "[fileName] VARCHAR(80) ," +
                    "[filePath] VARCHAR(200)," +
                    "[thumbnail] VARCHAR(200)," +
                    "[fileType] INT(1)," +
                    "[isGood] INT(1)" +
                    ")");

            // addDate is stored as text, so date ordering depends on the string format the writers
            // use.
            db.execSQL("CREATE TABLE [NoticeModel] (" +
                    "[noticeId] CHAR(36)," +
                    "[senderId] CHAR(36)," +
                    "[senderName] VARCHAR(80) ," +
                    "[senderPhoto] VARCHAR(200)," +
                    "[title] VARCHAR(200)," +
                    "[content] VARCHAR(300)," +
                    "[goodNum] INT(3)," +
                    "[commentNum] INT(3)," +
                    "[addDate] VARCHAR(100)," +
                    "[isAllowComment] INT(1)," +
                    "[isGood] INT(1)," +
                    "[noticeType] INT(1)" +
                    ")");

            // LinkModel rows refer to a notice only by the noticeId value. Deleting a NoticeModel
            // row leaves its links behind.
            db.execSQL("CREATE TABLE [LinkModel] (" +
                    "[noticeId] CHAR(36)," +
                    "[linkTitle]  VARCHAR(80) ," +
                    "[linkLogo] VARCHAR(200)," +
                    "[linkUrl] VARCHAR(200)" +
                    ")");

        }
    };

    //数据从9升级到版本10执行的Migration
    public static Migration Migration_9_10 = new Migration(9, 10) {
        // Drops three tables from step 8_9 before creating their replacements. Because SQLite
        // table names are case-insensitive, dropping WorkbookFileModel here is what later lets
        // step 15_16 create workbookFileModel without a name clash.
        @Override
        public void migrate(SQLiteDatabase db) {
            // These DROPs have no IF EXISTS. They fail if step 8_9 did not run, and the data in
            // all three tables is discarded without being copied.
            db.execSQL("DROP TABLE ClassWorks");
            db.execSQL("DROP TABLE WorkbookList");
            db.execSQL("DROP TABLE WorkbookFileModel");

            // One row here holds class and book fields together, where ClassWorks and WorkbookList
            // held them separately. No old rows are moved across, so the table starts empty.
            db.execSQL("CREATE TABLE [WorkbookListModel] (" +
                    "[classId] CHAR(36)," +
                    "[className] VARCHAR(10)," +
                    "[bookId] CHAR(36)," +
                    "[bookName] VARCHAR(80) ," +
                    "[coverImg] VARCHAR(200)," +
                    "[intro] VARCHAR(200)," +
                    "[attendStudentNum] INT(3)," +
                    "[fileNum] INT(3)," +
                    "[addDate] VARCHAR(30)," +
                    "[isComplete] INT(1)," +//是否完成 1 已完成 0 未完成
                    "[isPay] INT(1)," +//1 免费
                    "[adderName] VARCHAR(30)" +
                    ")");

            // WorkbookFile comes from step 4_5. Its existing rows get NULL for intro and for
            // orderNum.
            db.execSQL("ALTER TABLE [WorkbookFile] ADD [intro] VARCHAR(200)");
            db.execSQL("ALTER TABLE [WorkbookFile] ADD [orderNum] INT(1)");

            // addFileIntroModel links to a book, student and mood only by id values, with no key.
            // Several intro rows can exist for the same combination.
            db.execSQL("CREATE TABLE [addFileIntroModel] (" +
                    "[bookId] CHAR(36)," +
                    "[studentId] CHAR(36)," +
                    "[intro] VARCHAR(110)," +
                    "[moodId] CHAR(36)" +
                    ")");

        }
    };
    //数据从10升级到版本11执行的Migration
    public static Migration Migration_10_11 = new Migration(10, 11) {
        // Adds a single column to EducationNews, which was created in step 2_3. EducationHomeNews
        // does not get this column.
        @Override
        public void migrate(SQLiteDatabase db) {
            // There is no DEFAULT, so all news rows written before the upgrade read NULL for
            // ViewNum, not 0.
            db.execSQL("ALTER TABLE [EducationNews] ADD [ViewNum] INT(3)");
        }
    };

    //数据从11升级到版本12执行的Migration
    public static Migration Migration_11_12 = new Migration(11, 12) {
        // Creates three tables. YearbookFileListModel and AddYearbookInfoModel are dropped again
        // in step 27_28, along with everything stored in them.
        @Override
        public void migrate(SQLiteDatabase db) {
            // videoName is CHAR(70) but holds text of any length. The numeric flags isFavorite and
            // isManage accept any integer.
            db.execSQL("CREATE TABLE [videoModel] (" +
                    "[moodId] CHAR(36)," +
                    "[id] CHAR(36)," +
                    "[videoName] CHAR(70)," +
                    "[thumbnail] VARCHAR(150)," +
                    "[mp4Url] VARCHAR(150)," +
                    "[des] VARCHAR(150)," +
                    "[isFavorite] INT(1)," +
                    "[isManage] INT(1)," +
                    "[addDate] VARCHAR(50)," +
                    "[adderId] CHAR(36)" +
                    ")");
            // moodId and fileId are plain columns with no uniqueness. The same file can appear
            // twice for one mood.
            db.execSQL("CREATE TABLE [YearbookFileListModel] (" +
                    "[moodId] CHAR(36)," +   //addHomeMood 上的Id
                    "[fileId] CHAR(36)," +
                    "[fileName] CHAR(70)," +
                    "[thumbnail] VARCHAR(150)," +
                    "[filePath] VARCHAR(150)," +
                    "[fileType] INT(1)," + //0图片，1视频
                    "[sourceType] INT(1)," +//来源类型 1 手动添加 2 视频添加 3 选品
                    "[isCover] INT(1)," +
                    "[orderNum] INT(3)," +
                    "[ResId] CHAR(36)" + //视频或者文件夹Id
                    ")");

            // parentLetter's declared 4000 is not a cap, because SQLite stores the full text
            // whatever its length.
            db.execSQL("CREATE TABLE [AddYearbookInfoModel] (" +
                    "[moodId] CHAR(36)," +   //addHomeMood 上的Id
                    "[bookId] CHAR(36)," +
                    "[parentLetter] VARCHAR(4000)," +
                    "[templateName] VARCHAR(10)," +
                    "[adderId] CHAR(36)" +
                    ")");

        }
    };

    //数据从12升级到版本13执行的Migration
    public static Migration Migration_12_13 = new Migration(12, 13) {
        // Adds studentId to nine tables in a fixed order. Each table must already exist, and if
        // any ALTER throws, the ones after it in this list do not run. Rows that already exist
        // read NULL for the new column.
        @Override
        public void migrate(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE [DynamicInfo] ADD [studentId] CHAR(36)");
            db.execSQL("ALTER TABLE [EducationHomeNews] ADD [studentId] CHAR(36)");
            db.execSQL("ALTER TABLE [CommunicationList] ADD [studentId] CHAR(36)");
            db.execSQL("ALTER TABLE [EducationTitle] ADD [studentId] CHAR(36)");
            db.execSQL("ALTER TABLE [EducationNews] ADD [studentId] CHAR(36)");
            db.execSQL("ALTER TABLE [AlbumInfo] ADD [studentId] CHAR(36)");
            db.execSQL("ALTER TABLE [claaAlbumInfo] ADD [studentId] CHAR(36)");
            db.execSQL("ALTER TABLE [WorkbookListModel] ADD [studentId] CHAR(36)");
            db.execSQL("ALTER TABLE [NoticeModel] ADD [studentId] CHAR(36)");
        }
    };

    //14
    public static Migration Migration_13_14 = new Migration(13, 14) {
        // Creates seven tables. Several of them carry a groupId column, and the tables are linked
        // only through matching values in it, with no declared keys or foreign keys.
        @Override
        public void migrate(SQLiteDatabase db) {
            // SQLite's tokenizer accepts a bracketed name placed directly after TABLE with no
            // space, so this statement parses the same as the spaced form.
            db.execSQL("CREATE TABLE[addDynamicAlbumModel] (" +
                    "[groupId] CHAR(36)," +
                    "[id] CHAR(36)," +
                    "[title] VARCHAR(40)," +
                    "[templateId] CHAR(36)," +
                    "[userId] CHAR(36)," +
                    "[studentId] CHAR(36)," +
                    "[isPublic] INT(1)," +
                    "[isEdit] INT(1)" +
                    ")");

            db.execSQL("CREATE TABLE[addDAPhotoModel] (" +
                    "[groupId] CHAR(36)," +
                    "[id] CHAR(36)," +
                    "[photoPath] VARCHAR(150)," +
                    "[thumbnail] VARCHAR(150)," +
                    "[orderNum] INT(2)" +
                    ")");

             // Content uses TEXT with no length. TaskId is added to this table in step 14_15.
             db.execSQL("CREATE TABLE[addTaskShareModel] (" +
                     "[groupId] CHAR(36)," +
                     "[ShareId] CHAR(36)," +
                     "[Content] TEXT," +
                     "[SignId] CHAR(36)," +
                     "[UserId] CHAR(36)," +
                     "[StudentId] CHAR(36)" +
                     ")");

             // uploadType is the only field beside groupId, so this table records a kind of upload
             // per group and nothing more.
             db.execSQL("CREATE TABLE[uploadTask]("+
                     "[groupId] CHAR(36)," +
                     "[uploadType] INT(2)"+//1 动态上传，2 戏精相册，3 写字作业打卡，4语音评语打卡）
                     ")");

            db.execSQL("CREATE TABLE [AddBlogModel] (" +
                    "[groupId] CHAR(36)," +   //addHomeMood 上的Id
                    "[id] CHAR(36)," +
                    "[title] VARCHAR(30)," +
                    "[templateId] CHAR(36)," +
                    "[coverImg] VARCHAR(200)," +
                    "[studentId] CHAR(36)," +
                    "[adderId] CHAR(36)," +
                    "[musicPath] VARCHAR(200)," +
                    "[isEdit] INT(1)"+
                    ")");

            db.execSQL("CREATE TABLE [AddSectionModel] (" +
                    "[groupId] CHAR(36)," +   //addHomeMood 上的Id
                    "[id] CHAR(36)," +
                    "[blogId] CHAR(36)," +
                    "[sourceType] INT(1)," +
                    "[content] VARCHAR(250)," +
                    "[filePath] VARCHAR(200)," +
                    "[orderNum] INT(3)," +
                    "[addDate] VARCHAR(200)," +
                    "[thumbnail] VARCHAR(200)" +
                    ")");
            // PhotoPath is CHAR(50), yet a longer path is still stored in full, because SQLite
            // ignores the length.
            db.execSQL("CREATE TABLE[AddLetterShoot] (" +
                    "[groupId] CHAR(36)," +
                    "[id] CHAR(36)," +
                    "[content] TEXT," +   //content   String 文字
                    "[PhotoPath] CHAR(50)," +
                    "[UserId] CHAR(36)," +
                    "[StudentId] CHAR(36)," +
                    "[IsPublic] INT(2)," +
                    "[StyleName] CHAR(30)," +
                    "[isChange] INT(2)" +
                    ")");
        }
    };

    //15
    public static Migration Migration_14_15 = new Migration(14, 15) {
        // Adds one column to a table created in step 13_14.
        @Override
        public void migrate(SQLiteDatabase db) {
            // Rows created before version 15 read NULL for TaskId.
            db.execSQL("ALTER TABLE [addTaskShareModel] ADD [TaskId] CHAR(36)");
        }
    };

    //16
    public static Migration Migration_15_16 = new Migration(15, 16) {
        // Creates three workbook tables, and each refers to the others only by BookId or FileId
        // values.
        @Override
        public void migrate(SQLiteDatabase db) {

            // isComplete and isPlay are INT(2), but any integer fits. The column notes list the
            // values the code uses.
            db.execSQL("CREATE TABLE [studentWorkbookInforModel]("+
                    "[BookId] VARCHAR(36)," +
                    "[BookName] VARCHAR(200)," +
                    "[BookIntro] VARCHAR(200)," +
                    "[BookCoverImg] VARCHAR(100)," +
                    "[TeacherName] VARCHAR(100)," +
                    "[BookDate] VARCHAR(100)," +
                    "[AttendNum] INT(5)," +
                    "[ClassId] VARCHAR(36)," +
                    "[ClassName] VARCHAR(20)," +
                    "[isComplete] INT(2)," +    //0未完成、1完成、2未完成并未读（创建book时默认值）
                    "[isPlay] INT(2)" + //0不是打卡作业、1是打卡作业
                    ")");

            // This name differs from the WorkbookFileModel of step 8_9 only in letter case, which
            // SQLite treats as the same name. The statement therefore works only because step 9_10
            // dropped that table.
            db.execSQL("CREATE TABLE [workbookFileModel] ("+
                    "[BookId]  VARCHAR(36)," +
                    "[FileId] VARCHAR(36)," +
                    "[FileType] INT(2)," +  //1、 图片。 2、微视频。
                    "[FilePath] VARCHAR(200)," +
                    "[Thumbnail] VARCHAR(200)," +
                    "[SourceType]INT(2)," +         //1、 来源手机。 2、拍照。 3、微课。 4、练习册。 5、空白页
                    "[FileIntro] VARCHAR(200)," +
                    "[StduentId] VARCHAR(36)," +
                    "[StudentName] VARCHAR(100)," +
                    "[StudentHeader] VARCHAR(200)," +
                    "[AddDate] VARCHAR(100)" +
                    ")");

            // Rows attach to a file through the FileId value alone. Several comments per file are
            // allowed.
            db.execSQL("CREATE TABLE [workbookCommentModel]("+
                    "[FileId] VARCHAR(36)," +
                    "[Id] VARCHAR(36)," +
                    "[Content] VARCHAR(300)," +
                    "[VoicePath] VARCHAR(200)," +
                    "[VoiceSecond] INT(5)," +
                    "[TeacherName]VARCHAR(100)" +
                    ")");
        }
    };

    //17、增加聊天相关表
    public static Migration Migration_16_17 = new Migration(16, 17) {
        // Creates five chat tables. chat_listener_model spells its column IsDontDisturb, while the
        // other tables use isDontDisturb, and since SQLite column names are case-insensitive,
        // queries can use either spelling. The newlines and trailing semicolons inside the SQL
        // strings are accepted by execSQL as part of one statement. In chat_messageModel,
        // isReading defaults to 0 when an insert leaves it out, while every other column falls
        // back to NULL. utcTimestamp DOUBLE(100) gets REAL affinity, and the 100 does not limit
        // its precision.
        @Override
        public void migrate(SQLiteDatabase db) {
            //聊天室列表表
            db.execSQL("CREATE TABLE chatRoomListModel (id varchar(36), chatRoomName varchar(200),logo varchar(200), groupType int(2), isAdmin int(1), exchangeName int(2), routeKey varchar(200), isDontDisturb int(1)) ");
            //聊天室监听表
            db.execSQL("CREATE TABLE [chat_listener_model](\n" +
                    "  [id] VARCHAR(36), \n" +
                    "  [exchangeName] INT(2), \n" +
                    "  [routeKey] VARCHAR(50), \n" +
                    "  [IsDontDisturb] INT(1));");
            //联系人表
            db.execSQL("CREATE TABLE [contactModel](\n" +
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
                    "  [studentId] VARCHAR(36));");
            //单聊消息表
            db.execSQL("CREATE TABLE [chat_messageModel](\n" +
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
                    "  [relationId] VARCHAR(36));\n");

            //最近会话聊天
            db.execSQL("CREATE TABLE [recent_messageModel](\n" +
                    "  [chatId] VARCHAR(36) DEFAULT \"\", \n" +
                    "  [chatRoomName] VARCHAR(200) DEFAULT \"\", \n" +
                    "  [logo] VARCHAR(200) DEFAULT \"\", \n" +
                    "  [exchangeName] INT(2), \n" +
                    "  [routeKey] VARCHAR(200) DEFAULT \"\", \n" +
                    "  [isDontDisturb] INT(1), \n" +
                    "  [isGroup] INT(1), \n" +
                    "  [relationId] VARCHAR(36));");


        }
    };

    //18、增加删除 被@字段
    public static Migration Migration_17_18 = new Migration(17, 18) {
        // Adds new columns to three chat tables from step 16_17. These ALTERs fail if that step
        // has not run, or if this one has already run.
        @Override
        public void migrate(SQLiteDatabase db) {
            //聊天室
            db.execSQL("ALTER TABLE [chatRoomListModel] ADD [isAateYou] INT(1)");
            //最近会话
            db.execSQL("ALTER TABLE [recent_messageModel] ADD [isAateMe] INT(1)");
            // With no DEFAULT, conversations stored before this upgrade read NULL for isDel, not
            // 0. A filter such as isDel = 0 therefore skips those older rows.
            db.execSQL("ALTER TABLE [recent_messageModel] ADD [isDel] INT(1)");
            // The same column name is added here as on chatRoomListModel above. Each table needs
            // its own ALTER to receive it.
            db.execSQL("ALTER TABLE [recent_messageModel] ADD [isAateYou] INT(1)");
            //聊天消息
            db.execSQL("ALTER TABLE [chat_messageModel] ADD [isDel] INT(1)");
            // As with isDel, existing messages get NULL for isAateMe.
            db.execSQL("ALTER TABLE [chat_messageModel] ADD [isAateMe] INT(1)");

        }
    };

    //19、增加课程记录表和评语等级表
    public static Migration Migration_18_19 = new Migration(18, 19) {
        // Creates two tables. LevelModel rows point to AddRecordModel through ADD_RECORD_ID by
        // value only.
        @Override
        public void migrate(SQLiteDatabase db) {
             // ACTIVITY_DATE and RECORD_CONTENT are VARCHAR with no length, which still gives them
             // TEXT affinity.
             db.execSQL("CREATE TABLE [AddRecordModel](\n" +
                "  [ID] VARCHAR(36), \n" +
                "  [ACTIVITY_ID] VARCHAR(36), \n" +
                "  [ACTIVITY_DATE] VARCHAR, \n" +
                "  [RECORD_CONTENT] VARCHAR, \n" +
                "  [CLASS_ID] VARCHAR(36), \n" +
                "  [PARENT_ID] VARCHAR(36), \n" +
                "  [STUDENT_ID] VARCHAR(36), \n" +
                "  [GROUP_ID] VARCHAR(36));");

            // LEVEL INT(2) accepts any integer, not only two digits.
            db.execSQL("CREATE TABLE [LevelModel](\n" +
                    "  [ID] VARCHAR(36), \n" +
                    "  [LEVEL] INT(2), \n" +
                    "  [LEVEL_NAME] VARCHAR, \n" +
                    "  [FIELD_ID] VARCHAR(36), \n" +
                    "  [APPRAISE_ITEM_ID] VARCHAR(36), \n" +
                    "  [ADD_RECORD_ID] VARCHAR(36));");

        }
    };

     //20、增加幼儿园授课记录搜索记录表

    public static Migration Migration_19_20 = new Migration(19, 20) {
        // Creates a two-column table with no key, so the same search text can be saved more than
        // once.
        @Override
        public void migrate(SQLiteDatabase db) {
            // SEARCH_DATE is text, so ordering by it sorts by characters, not by time.
            db.execSQL("CREATE TABLE [ClassRecordSearch](\n" +
                    "  [SEARCH_CONTENT] VARCHAR, \n" +
                    "  [SEARCH_DATE] VARCHAR);");

        }
    };

    //21、增加视频缓存到本地表

    public static Migration Migration_20_21 = new Migration(20, 21) {
        // Creates the file cache table and two page file tables. The two page tables are dropped
        // again in step 27_28.
        @Override
        public void migrate(SQLiteDatabase db) {
            // ID is the only primary key declared in this class. Inserting a second row with an
            // existing ID fails with a constraint error unless the insert asks for a conflict
            // strategy such as replace. An insert that leaves out VIDEO_CACHE_TYPE also fails,
            // because of NOT NULL.
            db.execSQL("CREATE TABLE [FileCacheTable](\n" +
                    "  [ID] VARCHAR(36) PRIMARY KEY NOT NULL, \n" +
                    "  [BOOK_ID] VARCHAR(36), \n" +
                    "  [VIDEO_NAME] VARCHAR(30), \n" +
                    "  [VIDEO_PATH] TEXT, \n" +
                    "  [VIDEO_LOCAL_PATH] TEXT, \n" +
                    "  [LOCAL_JSON_PATH] TEXT, \n" +
                    "  [DISTINGUISH_NAME] VARCHAR(30), \n" +
                    "  [DISTINGUISH_PATH] VARCHAR(100), \n" +
                    "  [DISTINGUISH_LOCAL_PATH] TEXT, \n" +
                    "  [VIDEO_CACHE_TYPE] INTEGER NOT NULL, \n" + //1:目录。2.视频文件，3.甄别文件，4.文件都加载完成。5.json文件
                    "  [DISTINGUISH_CACHE_TYPE] INTEGER)");


            // WHScale DOUBLE(3) has REAL affinity, and a value like 1.777 is kept in full.
            // PageFileModel gains IsCut in step 21_22.
            db.execSQL("CREATE TABLE [PageFileModel](" +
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
                    ")");

            // Has the columns of PageFileModel except GroupId, plus IsSelect.
            db.execSQL("CREATE TABLE [PreSelectionPageFileModel](" +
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
                    ")");

        }
    };


    //22、 PageFileModel增加IsCut字段
    public static Migration Migration_21_22 = new Migration(21, 22) {
        // Adds a column to a table created in step 20_21.
        @Override
        public void migrate(SQLiteDatabase db) {

            // Existing page rows get NULL for IsCut, and step 27_28 later drops this table.
            db.execSQL("ALTER TABLE [PageFileModel] ADD [IsCut] INT(1)");

        }
    };

    // 23 更新作业及动态相关表
    public static Migration Migration_22_23 = new Migration(22, 23) {
        // Runs four DbTaskTableCreate methods and one ALTER, all on the same db, in the order
        // written. If one of them throws, the statements after it in this step are skipped.
        @Override
        public void migrate(SQLiteDatabase db) {

            DbTaskTableCreate.updateAddHomeworkModel(db);
            DbTaskTableCreate.updateTaskFileModel(db);
            // UploadreSources is not created in any step of this class, so it must already exist.
            // Existing rows get NULL for isWaitWifi.
            db.execSQL("ALTER TABLE [UploadreSources] ADD [isWaitWifi] CHAR(1)");
            DbTaskTableCreate.updateNoticeDynamicModel(db);
            DbTaskTableCreate.updateAccessoryDynamicModel(db);

        }
    };

    // 24
    public static Migration Migration_23_24 = new Migration(23, 24) {
        // The table is created through DbTaskTableCreate, on the same db handle passed to this
        // step.
        @Override
        public void migrate(SQLiteDatabase db) {

            // 创建AddStudyRecordModel表
            DbTaskTableCreate.createAddStudyRecordModel(db);

        }
    };

    // 25、 创建AddLessonView表，删除AddStudyRecordModel表
    public static Migration Migration_24_25 = new Migration(24, 25) {
        // Creates AddLessonView before dropping AddStudyRecordModel. The DROP has no IF EXISTS, so
        // it throws if AddStudyRecordModel is absent, after AddLessonView has already been
        // created.
        @Override
        public void migrate(SQLiteDatabase db) {
            // 创建AddLessonView表
            DbTaskTableCreate.createAddLessonView(db);
            // 删除AddStudyRecordModel表
            db.execSQL("DROP TABLE AddStudyRecordModel");

        }
    };

    // 26、 创建AddYBFileModel表
    public static Migration Migration_25_26 = new Migration(25, 26) {
        // All work in this step goes through DbTaskTableCreate.createAddYBFileModel_25_26. No SQL
        // is written directly here.
        @Override
        public void migrate(SQLiteDatabase db) {


            // 创建AddYBFileModel表
            DbTaskTableCreate.createAddYBFileModel_25_26(db);
        }
    };



    // 27、 AddYBFileModel 增加插入内容
    public static Migration Migration_26_27 = new Migration(26, 27) {
        // The ALTER below needs AddYBFileModel to exist. If it does not, execSQL throws. CONTENT
        // is VARCHAR with no length, so it has TEXT affinity, and existing rows read NULL.
        @Override
        public void migrate(SQLiteDatabase db) {


            // AddYBFileModel表增加CONTENT字段
            db.execSQL("ALTER TABLE [AddYBFileModel] ADD [CONTENT] VARCHAR");
        }
    };


    // 28、 删除年鉴相关旧表
    public static Migration Migration_27_28 = new Migration(27, 28) {
        // Drops four yearbook tables: two from step 11_12 and two from step 20_21. None has IF
        // EXISTS, so a missing table throws and stops the drops that follow it, and all rows in
        // the dropped tables are lost.
        @Override
        public void migrate(SQLiteDatabase db) {

            // 删除AddYearbookInfoModel
            db.execSQL("DROP TABLE AddYearbookInfoModel");
            // 删除PreSelectionPageFileModel
            db.execSQL("DROP TABLE PreSelectionPageFileModel");
            // 删除PageFileModel
            db.execSQL("DROP TABLE PageFileModel");
            // 删除YearbookFileListModel
            db.execSQL("DROP TABLE YearbookFileListModel");
        }
    };

    // 29、 UploadreSources 增加orderNum，width，height
    public static Migration Migration_28_29 = new Migration(28, 29) {
        // Adds three columns to UploadreSources, one statement each.
        @Override
        public void migrate(SQLiteDatabase db) {
            // INT gives INTEGER affinity. Rows stored before version 29 read NULL for ORDER_NUM,
            // WIDTH and HEIGHT.
            db.execSQL("ALTER TABLE [UploadreSources] ADD [ORDER_NUM] INT");
            db.execSQL("ALTER TABLE [UploadreSources] ADD [WIDTH] INT");
            db.execSQL("ALTER TABLE [UploadreSources] ADD [HEIGHT] INT");
        }
    };

    // 30、 创建videoCover表
    public static Migration Migration_29_30 = new Migration(29, 30) {
        // All work in this step goes through DbTaskTableCreate.videoCoverModel_29_30 on the same
        // db.
        @Override
        public void migrate(SQLiteDatabase db) {
            // 创建videoCover
            DbTaskTableCreate.videoCoverModel_29_30(db);
        }
    };

    // 31、新建FinishGoalIdListModel，AddHomeworkModel新增字段submitUrl
    // AddMoodModel新增字段
    // 新建EpidemicFileModel
    public static Migration Migration_30_31 = new Migration(30, 31) {
        // Makes four DbTaskTableCreate calls in sequence on one db. If one throws, the calls after
        // it do not run for this step.
        @Override
        public void migrate(SQLiteDatabase db) {
            // 创建FinishGoalIdListModel
            DbTaskTableCreate.createFinishGoalIdListModel(db);


            // 增加字段submitUrl
            DbTaskTableCreate.updateAddHomeworkModelSubmitUrl(db);

            // 增加对应字段
            DbTaskTableCreate.addMoodModel_30_31(db);

            // 增加疫情详情新增内容
            DbTaskTableCreate.addEpidemicFileModel_30_31(db);
        }
    };
    // 32、AddHomeMood新增字段
    public static Migration Migration_31_32 = new Migration(31, 32) {
        // Contains a single call that passes the same db on to DbTaskTableCreate.
        @Override
        public void migrate(SQLiteDatabase db) {
            // Runs DbTaskTableCreate.updateAddHomeMood, which receives this step's database
            // handle.
            DbTaskTableCreate.updateAddHomeMood(db);
        }
    };
    // 33、新建模型UserInputModel
    public static Migration Migration_32_33 = new Migration(32, 33) {
        // This is the last step in the chain, so it moves the schema to version 33.
        @Override
        public void migrate(SQLiteDatabase db) {
            // Runs DbTaskTableCreate.createUserInputModel on this step's database handle.
            DbTaskTableCreate.createUserInputModel(db);
        }
    };
}
