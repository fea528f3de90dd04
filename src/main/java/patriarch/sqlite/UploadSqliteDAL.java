/*
 * Keeps pending uploads in a local SQLite database so that posts and their files can be queued,
 * read back and cleared. The add methods write a parent row (in addhomemood, uploadTask or a table
 * keyed by a group id) and, where files exist, one uploadresources row per file with isUpload set
 * to 0. The pending-upload readers rebuild model objects from those rows and keep only files still
 * at 0 whose local path exists. UpdateFileStatus sets the flag to 1 for one fileId, and the del
 * methods remove a group's rows. Each method fetches its own handle from helper into the shared db
 * field, and exceptions are printed and swallowed.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melvelor.common.UploadFileModel;
import com.eldevio.common.sql.DBHelper;
import com.eldevio.common.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import patriarch.common.GlobalVariable;
import patriarch.dynamic_album.model.AddDAPhotoModel;
import patriarch.dynamic_album.model.AddDynamicAlbumModel;
import patriarch.model.AddFileIntroModel;
import patriarch.model.AddHomeMoodModel;
import patriarch.model.AddMoodModel;
import patriarch.model.AddPhotoModel;
import patriarch.model.AddVideoModel;
import patriarch.model.AddWorkbookFileModel;
import patriarch.model.LevelModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.model.UserInputModel;
import patriarch.parent_child_diary.model.AddLetterModel;
import patriarch.parentchildtask.model.AddRecordModel;
import patriarch.parentchildtask.model.AddSharePhotoModel;
import patriarch.parentchildtask.model.AddTaskShareModel;
import patriarch.pictorial_notes.model.AddBlogModel;
import patriarch.pictorial_notes.model.AddSectionModel;
import patriarch.upload.httpupload.UploadResourcesType;

public class UploadSqliteDAL {
    /**
     * Used only for the SPUtils lookups that fill in an empty stored userId or studentId from the
     * key_user_info preferences.
     */
    Context mContext;
    /**
     * Source of every handle this class uses. Most methods close it before returning, and the next
     * call asks it again for a readable or writable database.
     */
    public DBHelper helper;
    /**
     * Holds the handle most recently fetched by any method of this instance, and each method
     * overwrites it before use. Because it is an instance field, overlapping calls on one instance
     * from different threads reassign the same field. Only unYearBookUpdateData is synchronized.
     */
    public SQLiteDatabase db;

    /**
     * Only builds the helper and keeps the context. No database is opened here, so db stays null
     * until the first method runs.
     */
    public UploadSqliteDAL(Context context) {
        helper = new DBHelper(context);
        mContext = context;
    }

    /**
     * 添加留言板数据到数据库
     *
     * @param addMoodModel
     */
    public void addMoodInfo(AddMoodModel addMoodModel) {
        // Saves a mood and everything attached to it in one transaction: the addhomemood parent
        // row, one uploadresources row per value of fileList and one UserInputModel row per user
        // input. Files are taken from the map's values, so the insert order follows the map's
        // iteration order rather than the order the caller added them. The order the caller wants
        // is stored explicitly in ORDER_NUM. getUploadInfo and UnUpdateData read these rows back.
        try {
            // The db field passed here still holds the previous call's handle, or null on the
            // first call on this instance. Only after this call is a new writable handle fetched
            // into the field.
            helper.onOpen(db);// 表不存在时创建
            db = helper.getWritableDatabase();
            db.beginTransaction();// 手动设置表示开始事务
            ContentValues values = new ContentValues();
            values.put("moodId", addMoodModel.moodId);
            values.put("albumId", addMoodModel.albumId);
            values.put("content", addMoodModel.content);
            values.put("isprivate", addMoodModel.isprivate);
            values.put("studentId", addMoodModel.studentId);
            values.put("userId", addMoodModel.userId);
            values.put("addType", addMoodModel.addType);
            values.put("classId", addMoodModel.classId);
            values.put("semesterId", addMoodModel.semesterId);
            values.put("location", addMoodModel.location);
            // SQLiteDatabase.insert reports a rejected row by returning -1 instead of throwing.
            // The result is not checked, so a rejected parent row does not stop the file and input
            // rows from being inserted and committed.
            db.insert("addhomemood", null, values);
            if (addMoodModel.fileList != null && addMoodModel.fileList.size() > 0) {
                // A single ContentValues is reused for every file. Each pass puts the same sixteen
                // keys, so every value is overwritten and nothing from the previous file carries
                // into the next row.
                ContentValues values1 = new ContentValues();
                for (SocketUploadFileModel socketUploadFileModel : addMoodModel.fileList.values()) {
                    values1.put("fileId", socketUploadFileModel.fileId);
                    values1.put("fileName", socketUploadFileModel.fileName);
                    values1.put("serverpath", socketUploadFileModel.serverpath);
                    values1.put("localpath", socketUploadFileModel.localpath);
                    // A null coordinate is stored as an empty string, so readers get "" rather
                    // than null for a file without a location.
                    values1.put("latitude", socketUploadFileModel.latitude == null ? "" : socketUploadFileModel.latitude);
                    values1.put("longitude", socketUploadFileModel.longitude == null ? "" : socketUploadFileModel.longitude);
                    values1.put("shootDate", socketUploadFileModel.shootDate);
                    // The link to the parent comes from each file model's own moodid, not from
                    // addMoodModel.moodId. Every reader joins files to their mood only through
                    // this column, so a file whose moodid differs from the mood's id is never
                    // found under that mood.
                    values1.put("moodid", socketUploadFileModel.moodid);
                    values1.put("uploadtype", socketUploadFileModel.uploadtype);
                    values1.put("uploadFileType", socketUploadFileModel.uploadFileType);
                    values1.put("serverName", socketUploadFileModel.serverName);
                    values1.put("fileSeize", socketUploadFileModel.fileSeize);
                    // Every new file row starts as not uploaded. The pending readers select only
                    // isUpload = 0, and UpdateFileStatus later writes 1, which hides the row from
                    // them.
                    values1.put("isUpload", 0);
                    values1.put("ORDER_NUM",socketUploadFileModel.orderNum);
                    values1.put("WIDTH",socketUploadFileModel.fileWidth);
                    values1.put("HEIGHT",socketUploadFileModel.fileHeight);
                    db.insert("uploadresources", null, values1);
                }

            }
            if (addMoodModel.inputModels != null && addMoodModel.inputModels.size() > 0) {
                ContentValues values1 = new ContentValues();
                for (UserInputModel inputModels : addMoodModel.inputModels) {
                    values1.put("Type", inputModels.Type);
                    values1.put("UserId", inputModels.UserId);
                    // The flag is stored as 1 for true and 0 for false. getUploadInfo converts it
                    // back with == 1, so any other stored number reads as false.
                    values1.put("IsVisible", inputModels.IsVisible == true? 1 : 0);
                    values1.put("MoodId", inputModels.MoodId);
                    db.insert("UserInputModel", null, values1);
                }

            }
            // The transaction is marked successful only when every insert above finished without
            // throwing. It is then ended before db is closed, and db is closed before helper.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            // On any exception the trace is printed and db and helper are closed. The method still
            // returns normally, so a caller sees no difference between a failed save and a
            // successful one.
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 添加首页留言板数据到数据库
     *
     * @param addMoodModel
     */
    public void addHomeMoodFileInfo(AddMoodModel addMoodModel, ArrayList<UploadFileModel> serverPath, int uploadtype) {
        // Writes the same parent row as addMoodInfo but takes the files from a list of
        // UploadFileModel. Every file row is tied to addMoodModel.moodId and given the caller's
        // uploadtype instead of per-file values. ORDER_NUM, WIDTH, HEIGHT and UserInputModel rows
        // are not written here, so getUploadInfo finds nothing set by this method in those
        // columns.
        try {
            helper.onOpen(db);// 表不存在时创建
            db = helper.getWritableDatabase();
            db.beginTransaction();// 手动设置表示开始事务
            ContentValues values = new ContentValues();
            values.put("moodId", addMoodModel.moodId);
            values.put("albumId", addMoodModel.albumId);
            values.put("content", addMoodModel.content);
            values.put("isprivate", addMoodModel.isprivate);
            values.put("studentId", addMoodModel.studentId);
            values.put("userId", addMoodModel.userId);
            values.put("addType", addMoodModel.addType);
            values.put("classId", addMoodModel.classId);
            values.put("semesterId", addMoodModel.semesterId);
            values.put("location", addMoodModel.location);
            db.insert("addhomemood", null, values);
            if (serverPath != null && serverPath.size() > 0) {
                ContentValues values1 = new ContentValues();
                for (UploadFileModel serverPathModel : serverPath) {
                    // The mapping from getters to columns: getServerId becomes fileId, getPath
                    // becomes localpath, getServerSavePath becomes serverpath, and getFileType
                    // becomes uploadFileType. The readers treat uploadFileType 1 as video.
                    values1.put("fileId", serverPathModel.getServerId());
                    values1.put("fileName", serverPathModel.getName());
                    values1.put("serverpath", serverPathModel.getServerSavePath());
                    values1.put("localpath", serverPathModel.getPath());
                    values1.put("latitude", serverPathModel.getLatitude() == null ? "" : serverPathModel.getLatitude());
                    values1.put("longitude", serverPathModel.getLongitude() == null ? "" : serverPathModel.getLongitude());
                    values1.put("shootDate", serverPathModel.getShootDate());
                    // Unlike addMoodInfo, all files land under the mood's own id, so they are
                    // found again by any reader that queries this moodId.
                    values1.put("moodid", addMoodModel.moodId);
                    values1.put("uploadtype", uploadtype);
                    values1.put("uploadFileType", serverPathModel.getFileType());
                    values1.put("serverName", serverPathModel.getServerName());
                    // The stored size is whatever the model's length() returns, put into the same
                    // fileSeize column that the readers load with getInt.
                    values1.put("fileSeize", serverPathModel.length());
                    values1.put("isUpload", 0);
                    db.insert("uploadresources", null, values1);
                }

            }

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 获取留言板的上传信息（图片、视频及用户输入）
     *
     * @param moodId
     */
    public AddHomeMoodModel getUploadInfo(String moodId) {
        // Rebuilds one mood for display: the addhomemood fields first, then photos and videos from
        // uploadresources split by uploadFileType, then the UserInputModel rows. Unlike the
        // pending readers, it filters files neither by isUpload nor by whether the local file
        // exists, so already uploaded files are included. The model is created before the try
        // block and always returned, so a missing mood or a failed query yields an empty or partly
        // filled model, never null.
        AddHomeMoodModel model = new AddHomeMoodModel();
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // The square brackets are SQLite identifier quoting. The mood id is bound as a
            // parameter, not concatenated into the SQL text.
            String sql = "select * from addhomemood a where a.[moodId]=?";
            Cursor cursor = db.rawQuery(sql, new String[]{moodId});
            // If several parent rows share the moodId, each one overwrites the same fields, so the
            // last row read wins. When no row matches, the model keeps its default values.
            while (cursor.moveToNext()) {
                model.setAlbumId(cursor.getString(cursor.getColumnIndex("albumId")));
                model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                model.setIsPrivate(cursor.getInt(cursor.getColumnIndex("isprivate")));
                model.setMoodId(cursor.getString(cursor.getColumnIndex("moodId")));
                model.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                // When the stored studentId is the empty string, the value saved under
                // key_StudentId in key_user_info is used instead. For example, a row written with
                // "" gets whatever id the preferences hold. A NULL column makes length() throw,
                // which jumps to the catch and returns the model as filled so far.
                model.setStudentId(cursor.getString(cursor.getColumnIndex("studentId")).length() == 0 ? SPUtils.get(mContext, "key_user_info", "key_StudentId", "").toString() : cursor.getString(cursor.getColumnIndex("studentId")));
                model.setUserId(cursor.getString(cursor.getColumnIndex("userId")).length() == 0 ? SPUtils.get(mContext, "key_user_info", "key_UserId", "").toString() : cursor.getString(cursor.getColumnIndex("userId")));
            }
            // One parameterised query serves both media kinds. The photo and video passes differ
            // only in the second argument, "0" or "1".
            String msg = "select u.[latitude],u.[longitude],u.[fileName],u.[fileId],u.[shootDate],u.[serverpath],u.[serverName],u.[ORDER_NUM],u.[WIDTH],u.[HEIGHT] from uploadresources u where u.[moodid]=? and u.[uploadFileType]=?";
            // uploadFileType 0 为图片
            Cursor photoCursor = db.rawQuery(msg, new String[]{moodId, "0"});
            ArrayList<AddPhotoModel> photoList = new ArrayList<>();
            while (photoCursor.moveToNext()) {
                AddPhotoModel addPhotoModel = new AddPhotoModel();
                addPhotoModel.setLatitude(photoCursor.getString(photoCursor.getColumnIndex("latitude")));
                addPhotoModel.setLongitude(photoCursor.getString(photoCursor.getColumnIndex("longitude")));
                addPhotoModel.setPhotoId(photoCursor.getString(photoCursor.getColumnIndex("fileId")));
                addPhotoModel.setPhotoName(photoCursor.getString(photoCursor.getColumnIndex("fileName")));
                String serverName = photoCursor.getString(photoCursor.getColumnIndex("serverName"));
                if (TextUtils.isEmpty(serverName) || serverName.equals("null")) {
                    serverName = "";
                }
                // The display path is serverpath followed by serverName. For serverpath
                // "/upload/2/" and serverName "a.jpg" the result is "/upload/2/a.jpg". When
                // serverName is null, empty or the literal text "null", nothing is appended. A
                // NULL serverpath would be joined as the text "null".
                addPhotoModel.setPhotoPath(photoCursor.getString(photoCursor.getColumnIndex("serverpath")) + serverName);
                addPhotoModel.setShootDate(photoCursor.getString(photoCursor.getColumnIndex("shootDate")));
                // Within this file, only addMoodInfo writes ORDER_NUM, WIDTH and HEIGHT. Files
                // saved by the other writers come back with whatever the table holds for columns
                // left unset.
                addPhotoModel.setOrderNum(photoCursor.getInt(photoCursor.getColumnIndex("ORDER_NUM")));
                addPhotoModel.setWidth(photoCursor.getInt(photoCursor.getColumnIndex("WIDTH")));
                addPhotoModel.setHeight(photoCursor.getInt(photoCursor.getColumnIndex("HEIGHT")));
                photoList.add(addPhotoModel);
            }
            photoCursor.close();
            // uploadFileType 1 为视频
            Cursor videoCursor = db.rawQuery(msg, new String[]{moodId, "1"});
            ArrayList<AddVideoModel> videoList = new ArrayList<>();
            while (videoCursor.moveToNext()) {
                AddVideoModel addVideoModel = new AddVideoModel();
                addVideoModel.setShootDate(videoCursor.getString(videoCursor.getColumnIndex("shootDate")));
                addVideoModel.setVideoId(videoCursor.getString(videoCursor.getColumnIndex("fileId")));
                addVideoModel.setVideoName(videoCursor.getString(videoCursor.getColumnIndex("fileName")));
                String serverName = videoCursor.getString(videoCursor.getColumnIndex("serverName"));
                if (TextUtils.isEmpty(serverName) || serverName.equals("null")) {
                    serverName = "";
                }
                // Video paths are built the same way as photo paths: the serverName suffix is
                // dropped when it is empty or the literal "null".
                addVideoModel.setVideoPath(videoCursor.getString(videoCursor.getColumnIndex("serverpath")) + serverName);
                addVideoModel.setOrderNum(videoCursor.getInt(videoCursor.getColumnIndex("ORDER_NUM")));
                addVideoModel.setWidth(videoCursor.getInt(videoCursor.getColumnIndex("WIDTH")));
                addVideoModel.setHeight(videoCursor.getInt(videoCursor.getColumnIndex("HEIGHT")));
                videoList.add(addVideoModel);
            }
            videoCursor.close();
            // Input rows match on MoodId only and come back in whatever order SQLite returns them.
            Cursor inputCursor = db.rawQuery("select * from UserInputModel a where a.[MoodId]=?", new String[]{moodId});
            ArrayList<UserInputModel> inputList = new ArrayList<>();
            while (inputCursor.moveToNext()) {
                UserInputModel userInputModel = new UserInputModel();
                userInputModel.setType(inputCursor.getInt(inputCursor.getColumnIndex("Type")));
                userInputModel.setUserId(inputCursor.getString(inputCursor.getColumnIndex("UserId")));
                userInputModel.setMoodId(inputCursor.getString(inputCursor.getColumnIndex("MoodId")));
                userInputModel.setVisible(inputCursor.getInt(inputCursor.getColumnIndex("IsVisible")) == 1);
                inputList.add(userInputModel);
            }
            inputCursor.close();
            // The three lists are attached only after all three queries succeed. A failure part
            // way leaves the model without any of them, even lists already built.
            model.setPhotoList(photoList);
            model.setVideoList(videoList);
            model.setUserInput(inputList);
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return model;
    }

    /**
     * 更新文件状态
     *
     * @param filId
     */
    public void UpdateFileStatus(String filId) {
        // Sets isUpload to 1 on every uploadresources row carrying this fileId, in a transaction.
        // From then on the pending readers, which select isUpload = 0, no longer return the file.
        // SQLite matches table names without regard to letter case, so "Uploadresources" here is
        // the same table the writers fill. A fileId with no row updates nothing and raises no
        // error.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("isUpload", 1);
            String whereCaluse = "fileId=?";
            String[] PK = new String[]{filId};
            db.update("Uploadresources", values, whereCaluse, PK);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 删除新增留言板
     *
     * @param moodId
     */
    public void delAddMood(String moodId) {
        // Removes the mood's parent row, then every file row linked to it. The two deletes run
        // without a transaction, so if the second throws, the first stays applied. UserInputModel
        // rows written by addMoodInfo are not deleted here.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("addhomemood", "moodId=?", new String[]{moodId});
            db.delete("uploadresources", "moodid=?", new String[]{moodId});
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 删除新增作业本
     *
     * @param moodId
     */
    public void delWorkBook(String moodId) {
        // Does the same as delAddMood and also removes the WorkbookFile rows. Those rows hold the
        // same id in their moodId column because addUploadWorkBook stores its groupId there. The
        // note row from addFileIntroModel is removed separately by delFileIntroModel.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("addhomemood", "moodId=?", new String[]{moodId});
            db.delete("uploadresources", "moodid=?", new String[]{moodId});
            db.delete("WorkbookFile", "moodId=?", new String[]{moodId});
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Clears a blog group. The parent and file rows are matched on moodId, and the blog and
     * section rows written by addUploadBlogModel are matched on groupId. The same caller id serves
     * both columns. This catch only prints the trace and does not close db or helper the way the
     * other deletes do.
     */
    public void delBlog(String moodId) {
        try {
            helper.onOpen(db);// 表不存在时创建
            db = helper.getWritableDatabase();
            db.delete("addhomemood", "moodId=?", new String[]{moodId});
            db.delete("uploadresources", "moodid=?", new String[]{moodId});
            db.delete("AddBlogModel", "groupId=?", new String[]{moodId});
            db.delete("AddSectionModel", "groupId=?", new String[]{moodId});
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the note row written by addFileIntroModel, whose groupId was stored in the moodId
     * column.
     */
    public void delFileIntroModel(String moodId) {
        try {
            helper.onOpen(db);// 表不存在时创建
            db = helper.getWritableDatabase();
            db.delete("addFileIntroModel", "moodId=?", new String[]{moodId});
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 取出没有上传成功的信息
     *
     * @return
     */
    public ArrayList<AddMoodModel> UnUpdateData() {
        // Collects pending uploads for parent rows whose addType is 0, 1 or 2. For each mood, the
        // file rows still at isUpload = 0 whose local file exists are loaded into fileList keyed
        // by fileId, and fileCount is set to the map's size. A mood whose files are all uploaded
        // or gone from disk is still returned, with an empty map and fileCount 0.
        ArrayList<AddMoodModel> list = new ArrayList<>();
        try {

            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select a.[addtype],a.[albumId],a.[content],a.[isprivate],a.[moodId],a.[studentId],a.[userId],a.[location] from addhomemood a where a.[addType] in(0,1,2)";

            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                AddMoodModel model = new AddMoodModel();
                // addType and isprivate are selected but not copied, so every returned model keeps
                // the default value for those fields.
                model.albumId = cursor.getString(cursor.getColumnIndex("albumId"));
                model.content = cursor.getString(cursor.getColumnIndex("content"));
                model.moodId = cursor.getString(cursor.getColumnIndex("moodId"));
                model.location = cursor.getString(cursor.getColumnIndex("location"));
                model.studentId = cursor.getString(cursor.getColumnIndex("studentId"));
                model.userId = cursor.getString(cursor.getColumnIndex("userId"));
                // These two lines replace the plain reads just above with the same value, except
                // that an empty stored id falls back to the preference value. A NULL column throws
                // here and ends the whole read in the catch.
                model.studentId = cursor.getString(cursor.getColumnIndex("studentId")).length() == 0 ? SPUtils.get(mContext, "key_user_info", "key_StudentId", "").toString() : cursor.getString(cursor.getColumnIndex("studentId"));
                model.userId = cursor.getString(cursor.getColumnIndex("userId")).length() == 0 ? SPUtils.get(mContext, "key_user_info", "key_UserId", "").toString() : cursor.getString(cursor.getColumnIndex("userId"));
                // Each mood runs its own file query. The moodid column ties files to the parent,
                // and isUpload = 0 keeps only files UpdateFileStatus has not marked yet.
                String msg = "select u.[latitude],u.[longitude],u.[fileName],u.[fileId],u.[shootDate],u.[serverpath],u.[serverName],u.[localpath],u.[moodid],u.[serverName],u.[uploadFileType],u.[uploadtype],u.[fileSeize] from uploadresources u where u.[moodid]=? and u.[isUpload]=0";
                Cursor result = db.rawQuery(msg, new String[]{model.moodId});
                model.fileList = new ConcurrentHashMap<>();
                while (result.moveToNext()) {
                    SocketUploadFileModel socketUploadFileModel = new SocketUploadFileModel();
                    // A file row with no local path is skipped before any other field is read, so
                    // it never reaches fileList.
                    if (result.getString(result.getColumnIndex("localpath")) == null) {
                        continue;
                    }
                    String localpath = result.getString(result.getColumnIndex("localpath"));
                    File file = new File(localpath.replace("file://", ""));
                    if (file.exists() == false) {
                        continue;
                    }
                    socketUploadFileModel.latitude = result.getString(result.getColumnIndex("latitude"));
                    socketUploadFileModel.longitude = result.getString(result.getColumnIndex("longitude"));
                    socketUploadFileModel.fileId = result.getString(result.getColumnIndex("fileId"));
                    socketUploadFileModel.fileName = result.getString(result.getColumnIndex("fileName"));
                    socketUploadFileModel.serverpath = result.getString(result.getColumnIndex("serverpath"));
                    socketUploadFileModel.shootDate = result.getString(result.getColumnIndex("shootDate"));
                    socketUploadFileModel.localpath = result.getString(result.getColumnIndex("localpath"));
                    socketUploadFileModel.moodid = result.getString(result.getColumnIndex("moodid"));
                    socketUploadFileModel.serverName = result.getString(result.getColumnIndex("serverName"));
                    socketUploadFileModel.uploadFileType = result.getInt(result.getColumnIndex("uploadFileType"));
                    socketUploadFileModel.uploadtype = result.getInt(result.getColumnIndex("uploadtype"));
                    socketUploadFileModel.fileSeize = result.getInt(result.getColumnIndex("fileSeize"));
                    // The map is keyed by fileId, so two rows with the same fileId collapse into
                    // one entry and the later row wins. ConcurrentHashMap rejects null keys, so a
                    // row with a NULL fileId throws and ends the read in the catch. The moods
                    // gathered before that point are still returned.
                    model.fileList.put(socketUploadFileModel.fileId, socketUploadFileModel);
                }
                // fileCount counts the files actually loaded, after the null-path, missing-file
                // and duplicate-id filters, not the rows in the table. For example, three pending
                // rows where one file was deleted from disk give fileCount 2.
                model.fileCount = model.fileList.size();
                list.add(model);
            }
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }

    /**
     * Works the same way as UnUpdateData for a single addType chosen by the caller, and also
     * copies that addType into each model. The int is bound as text, so addType 3 becomes the
     * parameter "3". Being synchronized, two calls to this method on one instance run one after
     * another, but it does not hold off the unsynchronized methods, which also reassign db. Both
     * the per-mood cursors and the outer cursor are closed here.
     */
    public synchronized ArrayList<AddMoodModel> unYearBookUpdateData( int addType) {
        ArrayList<AddMoodModel> list = new ArrayList<>();
        try {

            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select addtype,albumId,content,isprivate,moodId,studentId,userId from addhomemood a where addType=?";

            Cursor cursor = db.rawQuery(sql, new String[]{addType + "" });
            while (cursor.moveToNext()) {
                AddMoodModel model = new AddMoodModel();
                model.albumId = cursor.getString(cursor.getColumnIndex("albumId"));
                model.content = cursor.getString(cursor.getColumnIndex("content"));
                model.moodId = cursor.getString(cursor.getColumnIndex("moodId"));
                model.addType = cursor.getInt(cursor.getColumnIndex("addtype"));
                model.studentId = cursor.getString(cursor.getColumnIndex("studentId")).length() == 0 ? SPUtils.get(mContext, "key_user_info", "key_StudentId", "").toString() : cursor.getString(cursor.getColumnIndex("studentId"));
                model.userId = cursor.getString(cursor.getColumnIndex("userId")).length() == 0 ? SPUtils.get(mContext, "key_user_info", "key_UserId", "").toString() : cursor.getString(cursor.getColumnIndex("userId"));
                String msg = "select latitude,longitude,fileName,fileId,shootDate,serverpath,serverName,localpath,moodid,serverName,uploadFileType,uploadtype,fileSeize from uploadresources " +
                        " where moodid=? and isUpload=?";
                // isUpload is bound as the string "0", while the sibling readers write the 0
                // directly into the SQL text.
                Cursor result = db.rawQuery(msg, new String[]{model.moodId, "0"});
                model.fileList = new ConcurrentHashMap<>();
                while (result.moveToNext()) {
                    SocketUploadFileModel socketUploadFileModel = new SocketUploadFileModel();
                    if (result.getString(result.getColumnIndex("localpath")) == null) {
                        continue;
                    }
                    String localpath = result.getString(result.getColumnIndex("localpath"));
                    File file = new File(localpath.replace("file://", ""));
                    if (file.exists() == false) {
                        continue;
                    }
                    socketUploadFileModel.latitude = result.getString(result.getColumnIndex("latitude"));
                    socketUploadFileModel.longitude = result.getString(result.getColumnIndex("longitude"));
                    socketUploadFileModel.fileId = result.getString(result.getColumnIndex("fileId"));
                    socketUploadFileModel.fileName = result.getString(result.getColumnIndex("fileName"));
                    socketUploadFileModel.serverpath = result.getString(result.getColumnIndex("serverpath"));
                    socketUploadFileModel.shootDate = result.getString(result.getColumnIndex("shootDate"));
                    socketUploadFileModel.localpath = result.getString(result.getColumnIndex("localpath"));
                    socketUploadFileModel.moodid = result.getString(result.getColumnIndex("moodid"));
                    socketUploadFileModel.serverName = result.getString(result.getColumnIndex("serverName"));
                    socketUploadFileModel.uploadFileType = result.getInt(result.getColumnIndex("uploadFileType"));
                    socketUploadFileModel.uploadtype = result.getInt(result.getColumnIndex("uploadtype"));
                    socketUploadFileModel.fileSeize = result.getInt(result.getColumnIndex("fileSeize"));
                    model.fileList.put(socketUploadFileModel.fileId, socketUploadFileModel);
                }
                // Each per-mood cursor is closed before the next parent row is read, so at most
                // two cursors are open at once.
                result.close();
                model.fileCount = model.fileList.size();
                list.add(model);
            }
            cursor.close();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }


    /**
     * 添加作业本数据到数据库
     *
     * @param serverPath
     */
    public void addWorkBookInfo(ArrayList<SocketUploadFileModel> serverPath, String moodId, String studentId, int uploadtype) {
        // Queues a workbook upload. The parent row gets the given moodId and studentId, the
        // current user id from GlobalVariable, and uploadtype as its addType, so a pending reader
        // finds it only if its addType filter matches that value. Album, content, privacy, class
        // and semester are stored as empty strings, and location is not written. File rows keep
        // each model's own moodid, so they attach to this parent only when that equals the moodId
        // argument.
        try {
            helper.onOpen(db);// 表不存在时创建
            db = helper.getWritableDatabase();
            db.beginTransaction();// 手动设置表示开始事务
            ContentValues values = new ContentValues();
            values.put("moodId", moodId);
            values.put("albumId", "");
            values.put("content", "");
            values.put("isprivate", "");
            values.put("studentId", studentId);
            // The user id always comes from the global current user, whatever user the file models
            // may refer to.
            values.put("userId", GlobalVariable.getGlobalVariable().getCurrentUserId());
            values.put("addType", uploadtype);
            values.put("classId", "");
            values.put("semesterId", "");
            db.insert("addhomemood", null, values);
            if (serverPath != null && serverPath.size() > 0) {
                ContentValues values1 = new ContentValues();
                for (SocketUploadFileModel serverPathModel : serverPath) {
                    values1.put("fileId", serverPathModel.fileId);
                    values1.put("fileName", serverPathModel.fileName);
                    values1.put("serverpath", serverPathModel.serverpath);
                    values1.put("localpath", serverPathModel.localpath);
                    values1.put("latitude", serverPathModel.latitude == null ? "" : serverPathModel.latitude);
                    values1.put("longitude", serverPathModel.longitude == null ? "" : serverPathModel.longitude);
                    values1.put("shootDate", serverPathModel.shootDate);
                    values1.put("moodid", serverPathModel.moodid);
                    values1.put("uploadtype", serverPathModel.uploadtype);
                    values1.put("uploadFileType", serverPathModel.uploadFileType);
                    values1.put("serverName", serverPathModel.serverName);
                    values1.put("fileSeize", serverPathModel.fileSeize);
                    values1.put("isUpload", 0);
                    db.insert("uploadresources", null, values1);
                }

            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 添加作业本数据到数据库
     */
    public void addUploadWorkBook(ArrayList<AddWorkbookFileModel> serverPath, String groupId, UploadResourcesType type) {

        // Saves the workbook's file list in WorkbookFile in one transaction, with groupId stored
        // in the moodId column and a fresh ContentValues for each item. Unlike most writers, it
        // fetches the handle without calling helper.onOpen first. A null list throws at the loop
        // and only prints the trace. An empty list commits a transaction with no rows.
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();// 手动设置表示开始事务
            for (AddWorkbookFileModel item : serverPath) {
                ContentValues values = new ContentValues();
                values.put("id", item.getId());
                values.put("bookId", item.getBookId());
                values.put("studentId", item.getStudentId());
                values.put("fileName", item.getFileName());
                values.put("filePath", item.getFilePath());
                values.put("fileType", item.getFileType());
                values.put("adderId", item.getAdderId());
                // The enum is stored by ordinal, so saved rows depend on the declaration order of
                // UploadResourcesType. Inserting or reordering constants changes what rows already
                // on disk mean. getAddWorkBook does not copy this column back.
                values.put("resourcesType", type.ordinal());
                values.put("moodId", groupId);
                values.put("intro", item.getIntro());
                // getAddWorkBook restores the flag with != 0, so true is stored as 1 and read as
                // true, and false is stored as 0 and read as false.
                values.put("orderNum", item.isUpload() ? 1 : 0);//利用该字段判断是否上传完成
                db.insert("WorkbookFile", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }

        }

    }

    /**
     * 添加作业本说明数据
     */
    public void addFileIntroModel(AddFileIntroModel addFileIntroModel, String groupId) {
        // Writes the single note row for a workbook, with groupId stored in moodId, inside a
        // transaction. It neither calls helper.onOpen nor closes db or helper after committing, so
        // on success the handle stays open in the db field until the next method call replaces it.
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();// 手动设置表示开始事务

            ContentValues values = new ContentValues();
            values.put("bookId", addFileIntroModel.getBookId());
            values.put("studentId", addFileIntroModel.getStudentId());
            values.put("intro", addFileIntroModel.getIntro());
            values.put("moodId", groupId);
            db.insert("addFileIntroModel", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 查询当前作业本的上传文件
     */
    public ArrayList<AddWorkbookFileModel> getAddWorkBook(String groupId) {
        // Loads every WorkbookFile row of the group, in the order SQLite returns them.
        // String.valueOf turns a null groupId into the text "null", which matches only rows stored
        // with that text. On failure the catch only prints the trace, and the models read before
        // the failure are returned.
        ArrayList<AddWorkbookFileModel> list = new ArrayList<AddWorkbookFileModel>();
        try {
            db = helper.getReadableDatabase();
            String msg = "select u.[id],u.[bookId],u.[studentId],u.[fileName],u.[filePath],u.[fileType],u.[adderId],u.[moodId],u.[resourcesType],u.[intro],u.[orderNum] " +
                    " from WorkbookFile u where u.[moodId]=?";

            Cursor cursor = db.rawQuery(msg + "", new String[]{String.valueOf(groupId)});
            while (cursor.moveToNext()) {
                AddWorkbookFileModel model = new AddWorkbookFileModel();
                model.setId(cursor.getString(cursor.getColumnIndex("id")));
                model.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
                model.setStudentId(cursor.getString(cursor.getColumnIndex("studentId")));
                model.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                model.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                model.setFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
                model.setAdderId(cursor.getString(cursor.getColumnIndex("adderId")));
                model.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
                // The upload state comes back from the orderNum column, where addUploadWorkBook
                // stored it as 1 or 0.
                model.setUpload(cursor.getInt(cursor.getColumnIndex("orderNum")) != 0);
                list.add(model);
            }
            cursor.close();
            db.close();
            helper.close();

        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * 获取添加作业本的说明内容
     */
    public AddFileIntroModel getModifyIntro(String groupId) {
        // Returns the note saved by addFileIntroModel for the group. If several rows exist, the
        // last one read wins. With none, the fresh, empty model is returned.
        AddFileIntroModel model = new AddFileIntroModel();
        try {

            db = helper.getReadableDatabase();
            String msg = "select u.[bookId],u.[studentId],u.[intro] " +
                    " from addFileIntroModel u where u.[moodId]=?";
            Cursor cursor = db.rawQuery(msg + "", new String[]{String.valueOf(groupId)});
            while (cursor.moveToNext()) {
                model.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
                model.setStudentId(cursor.getString(cursor.getColumnIndex("studentId")));
                model.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
            }
            cursor.close();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return model;
    }

    /**
     * 取出没有上传成功的信息
     *
     * @return
     */
    public ArrayList<AddMoodModel> UnWorkBookUpdateData() {
        // Pending-upload reader for parent rows whose addType is 7, with the same file filtering,
        // keying and counting as UnUpdateData. Only moodId, addType, studentId and userId are
        // copied from the parent, so album, content and location keep the model defaults.
        ArrayList<AddMoodModel> list = new ArrayList<>();
        try {

            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select a.[addtype],a.[albumId],a.[content],a.[isprivate],a.[moodId],a.[studentId],a.[userId] from addhomemood a where a.[addType]=7";

            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                AddMoodModel model = new AddMoodModel();
                model.moodId = cursor.getString(cursor.getColumnIndex("moodId"));
                model.addType = cursor.getInt(cursor.getColumnIndex("addtype"));
                // The id fallback works as in UnUpdateData: an empty stored id takes the
                // preference value, and a NULL id throws into the catch.
                model.studentId = cursor.getString(cursor.getColumnIndex("studentId")).length() == 0 ? SPUtils.get(mContext, "key_user_info", "key_StudentId", "").toString() : cursor.getString(cursor.getColumnIndex("studentId"));
                model.userId = cursor.getString(cursor.getColumnIndex("userId")).length() == 0 ? SPUtils.get(mContext, "key_user_info", "key_UserId", "").toString() : cursor.getString(cursor.getColumnIndex("userId"));
                String msg = "select u.[latitude],u.[longitude],u.[fileName],u.[fileId],u.[shootDate],u.[serverpath],u.[serverName],u.[localpath],u.[moodid],u.[serverName],u.[uploadFileType],u.[uploadtype],u.[fileSeize] from uploadresources u where u.[moodid]=? and u.[isUpload]=0";
                Cursor result = db.rawQuery(msg, new String[]{model.moodId});
                model.fileList = new ConcurrentHashMap<>();
                while (result.moveToNext()) {
                    SocketUploadFileModel socketUploadFileModel = new SocketUploadFileModel();
                    if (result.getString(result.getColumnIndex("localpath")) == null) {
                        continue;
                    }
                    String localpath = result.getString(result.getColumnIndex("localpath"));
                    File file = new File(localpath.replace("file://", ""));
                    if (file.exists() == false) {
                        continue;
                    }
                    socketUploadFileModel.latitude = result.getString(result.getColumnIndex("latitude"));
                    socketUploadFileModel.longitude = result.getString(result.getColumnIndex("longitude"));
                    socketUploadFileModel.fileId = result.getString(result.getColumnIndex("fileId"));
                    socketUploadFileModel.fileName = result.getString(result.getColumnIndex("fileName"));
                    socketUploadFileModel.serverpath = result.getString(result.getColumnIndex("serverpath"));
                    socketUploadFileModel.shootDate = result.getString(result.getColumnIndex("shootDate"));
                    socketUploadFileModel.localpath = result.getString(result.getColumnIndex("localpath"));
                    socketUploadFileModel.moodid = result.getString(result.getColumnIndex("moodid"));
                    socketUploadFileModel.serverName = result.getString(result.getColumnIndex("serverName"));
                    socketUploadFileModel.uploadFileType = result.getInt(result.getColumnIndex("uploadFileType"));
                    socketUploadFileModel.uploadtype = result.getInt(result.getColumnIndex("uploadtype"));
                    socketUploadFileModel.fileSeize = result.getInt(result.getColumnIndex("fileSeize"));
                    model.fileList.put(socketUploadFileModel.fileId, socketUploadFileModel);
                }
                model.fileCount = model.fileList.size();
                list.add(model);
            }
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }

    /**
     * Stores a blog and its sections under groupId in one transaction, and keeps isEdit on the
     * blog row for getIsEdit. It does not call helper.onOpen before fetching the handle. Each
     * section gets a fresh ContentValues. A null section list throws at the loop after the blog
     * row was inserted, and the call ends in the catch.
     */
    public void addUploadBlogModel(AddBlogModel addBlogModel, String groupId, int isEdit) {
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();// 手动设置表示开始事务
            ContentValues values = new ContentValues();
            values.put("groupId", groupId);
            values.put("id", addBlogModel.getId());
            values.put("title", addBlogModel.getTitle());
            values.put("studentId", addBlogModel.getStudentId());
            values.put("templateId", addBlogModel.getTemplateId());
            values.put("coverImg", addBlogModel.getCoverImg());
            values.put("adderId", addBlogModel.getAdderId());
            values.put("musicPath", addBlogModel.getMusicPath());
            values.put("isEdit", isEdit);
            db.insert("AddBlogModel", null, values);
            for (AddSectionModel addSectionModel : addBlogModel.getSections()) {
                ContentValues values1 = new ContentValues();
                values1.put("groupId", groupId);
                values1.put("id", addSectionModel.getId());
                values1.put("blogId", addSectionModel.getBlogId());
                // The section type is written to the sourceType column, and getAddBlogmodel reads
                // that column back through setSectionType.
                values1.put("sourceType", addSectionModel.getSectionType());
                values1.put("content", addSectionModel.getContent());
                values1.put("filePath", addSectionModel.getFilePath());
                values1.put("orderNum", addSectionModel.getOrderNum());
                values1.put("thumbnail", addSectionModel.getThumbnail());
                values1.put("addDate", addSectionModel.getAddDate());
                db.insert("AddSectionModel", null, values1);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    //查询图文模块
    public AddBlogModel getAddBlogmodel(String groupId) {
        // Rebuilds a blog from its AddBlogModel row and attaches every AddSectionModel row with
        // the same groupId as its sections. If several blog rows share the group, the last one
        // wins. Sections are listed in the order SQLite returns them; orderNum is copied but not
        // used for sorting. The model is always returned, and its sections stay unset if anything
        // throws before setSections.
        AddBlogModel model = new AddBlogModel();
        try {
            db = helper.getReadableDatabase();
            String msg = "select u.[id],u.[title],u.[templateId],u.[coverImg],u.[studentId],u.[adderId],u.[musicPath] " +
                    " from AddBlogModel u where u.[groupId]=?";

            Cursor cursor = db.rawQuery(msg + "", new String[]{String.valueOf(groupId)});
            while (cursor.moveToNext()) {
                model.setId(cursor.getString(cursor.getColumnIndex("id")));
                model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                model.setStudentId(cursor.getString(cursor.getColumnIndex("studentId")));
                model.setTemplateId(cursor.getString(cursor.getColumnIndex("templateId")));
                model.setCoverImg(cursor.getString(cursor.getColumnIndex("coverImg")));
                model.setAdderId(cursor.getString(cursor.getColumnIndex("adderId")));
                model.setMusicPath(cursor.getString(cursor.getColumnIndex("musicPath")));
            }
            cursor.close();
            String msg2 = "select u.[id],u.[blogId],u.[sourceType],u.[content],u.[filePath],u.[orderNum],u.[addDate],u.[thumbnail] " +
                    " from AddSectionModel u where u.[groupId]=?";

            Cursor cursor2 = db.rawQuery(msg2 + "", new String[]{String.valueOf(groupId)});
            AddSectionModel addSectionModel;
            ArrayList<AddSectionModel> sections = new ArrayList<>();
            while (cursor2.moveToNext()) {
                addSectionModel = new AddSectionModel();
                addSectionModel.setId(cursor2.getString(cursor2.getColumnIndex("id")));
                addSectionModel.setBlogId(cursor2.getString(cursor2.getColumnIndex("blogId")));
                addSectionModel.setSectionType(cursor2.getInt(cursor2.getColumnIndex("sourceType")));
                addSectionModel.setContent(cursor2.getString(cursor2.getColumnIndex("content")));
                addSectionModel.setFilePath(cursor2.getString(cursor2.getColumnIndex("filePath")));
                addSectionModel.setOrderNum(cursor2.getInt(cursor2.getColumnIndex("orderNum")));
                addSectionModel.setAddDate(cursor2.getString(cursor2.getColumnIndex("addDate")));
                addSectionModel.setThumbnail(cursor2.getString(cursor2.getColumnIndex("thumbnail")));
                sections.add(addSectionModel);
            }
            // Sections are set even when the list is empty, so a blog with no sections gets an
            // empty list rather than keeping its previous value.
            model.setSections(sections);
            cursor2.close();
            db.close();
            helper.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return model;
    }

    /**
     * Returns the isEdit value stored by addUploadBlogModel. It is 0 when the group has no blog
     * row or a query throws, and the last row's value when several rows exist.
     */
    public int getIsEdit(String groupId) {
        int isEdit = 0;
        try {
            db = helper.getReadableDatabase();
            String msg = "select u.[isEdit] " +
                    " from AddBlogModel u where u.[groupId]=?";

            Cursor cursor = db.rawQuery(msg + "", new String[]{String.valueOf(groupId)});
            while (cursor.moveToNext()) {
                isEdit = cursor.getInt(cursor.getColumnIndex("isEdit"));
            }
            cursor.close();
            db.close();
            helper.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return isEdit;
    }

    /**
     * Pending-upload reader for parent rows whose addType is 10. Only moodId and addType are
     * copied from the parent, and files are filtered, keyed and counted as in UnUpdateData.
     */
    public ArrayList<AddMoodModel> UnBlogUpdateData() {
        ArrayList<AddMoodModel> list = new ArrayList<>();
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select a.[addtype],a.[moodId] from addhomemood a where a.[addType]=10";

            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                AddMoodModel model = new AddMoodModel();
                model.moodId = cursor.getString(cursor.getColumnIndex("moodId"));
                model.addType = cursor.getInt(cursor.getColumnIndex("addtype"));
                String msg = "select u.[latitude],u.[longitude],u.[fileName],u.[fileId],u.[shootDate],u.[serverpath],u.[serverName],u.[localpath],u.[moodid],u.[serverName],u.[uploadFileType],u.[uploadtype],u.[fileSeize] from uploadresources u where u.[moodid]=? and u.[isUpload]=0";
                Cursor result = db.rawQuery(msg, new String[]{model.moodId});
                model.fileList = new ConcurrentHashMap<>();
                while (result.moveToNext()) {
                    SocketUploadFileModel socketUploadFileModel = new SocketUploadFileModel();
                    if (result.getString(result.getColumnIndex("localpath")) == null) {
                        continue;
                    }
                    String localpath = result.getString(result.getColumnIndex("localpath"));
                    File file = new File(localpath.replace("file://", ""));
                    if (file.exists() == false) {
                        continue;
                    }
                    socketUploadFileModel.latitude = result.getString(result.getColumnIndex("latitude"));
                    socketUploadFileModel.longitude = result.getString(result.getColumnIndex("longitude"));
                    socketUploadFileModel.fileId = result.getString(result.getColumnIndex("fileId"));
                    socketUploadFileModel.fileName = result.getString(result.getColumnIndex("fileName"));
                    socketUploadFileModel.serverpath = result.getString(result.getColumnIndex("serverpath"));
                    socketUploadFileModel.shootDate = result.getString(result.getColumnIndex("shootDate"));
                    socketUploadFileModel.localpath = result.getString(result.getColumnIndex("localpath"));
                    socketUploadFileModel.moodid = result.getString(result.getColumnIndex("moodid"));
                    socketUploadFileModel.serverName = result.getString(result.getColumnIndex("serverName"));
                    socketUploadFileModel.uploadFileType = result.getInt(result.getColumnIndex("uploadFileType"));
                    socketUploadFileModel.uploadtype = result.getInt(result.getColumnIndex("uploadtype"));
                    socketUploadFileModel.fileSeize = result.getInt(result.getColumnIndex("fileSeize"));
                    model.fileList.put(socketUploadFileModel.fileId, socketUploadFileModel);
                }
                model.fileCount = model.fileList.size();
                list.add(model);
            }
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }

    //添加本地上传资源
    public void addLocalUploadSrc(AddMoodModel addMoodModel) {

        // Queues files through the uploadTask table instead of addhomemood. One task row ties the
        // group id (taken from moodId) to an upload type, and each file gets an uploadresources
        // row with isUpload 0. A null model, null map or empty map returns before any database is
        // opened, so a task row is never written without files. getLocalSrcUpload reads these rows
        // back.
        try {
            if (addMoodModel == null || addMoodModel.fileList == null || addMoodModel.fileList.size() == 0)
                return;
            helper.onOpen(db);// 表不存在时创建
            db = helper.getWritableDatabase();
            db.beginTransaction();// 手动设置表示开始事务
            ContentValues values = new ContentValues();
            values.put("groupId", addMoodModel.moodId);
            // The task's type comes from addType. getLocalSrcUpload uses it to select tasks and
            // also to match each file's uploadtype, so a file whose own uploadtype differs from
            // addType is never returned with its task.
            values.put("uploadType", addMoodModel.addType);
            //插入本地上传类型
            db.insert("uploadTask", null, values);
            //插入内容
            ContentValues values1;
            // One ContentValues serves every file. All thirteen keys are put on each pass, so no
            // value from the previous file remains. ORDER_NUM, WIDTH and HEIGHT are not among
            // them.
            values1 = new ContentValues();
            for (SocketUploadFileModel socketUploadFileModel : addMoodModel.fileList.values()) {
                values1.put("fileId", socketUploadFileModel.fileId);
                values1.put("fileName", socketUploadFileModel.fileName);
                values1.put("serverpath", socketUploadFileModel.serverpath);
                values1.put("localpath", socketUploadFileModel.localpath);
                values1.put("latitude", socketUploadFileModel.latitude == null ? "" : socketUploadFileModel.latitude);
                values1.put("longitude", socketUploadFileModel.longitude == null ? "" : socketUploadFileModel.longitude);
                values1.put("shootDate", socketUploadFileModel.shootDate);
                values1.put("moodid", socketUploadFileModel.moodid);
                values1.put("uploadtype", socketUploadFileModel.uploadtype);
                values1.put("uploadFileType", socketUploadFileModel.uploadFileType);
                values1.put("serverName", socketUploadFileModel.serverName);
                values1.put("fileSeize", socketUploadFileModel.fileSeize);
                values1.put("isUpload", 0);
                //插入本地上传资源
                db.insert("UploadreSources", null, values1);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    //获取本地上传资源
    public ArrayList<AddMoodModel> getLocalSrcUpload(String uploadType) {
        // Returns null for a null type. Otherwise it returns a list, possibly empty, with one
        // model per uploadTask row of that type. Files must belong to the task's group, carry the
        // task's type and still be at isUpload 0, and they pass the same null-path and file-exists
        // checks as the other readers.
        ArrayList<AddMoodModel> list = new ArrayList<>();
        if (uploadType == null) {
            // Callers have to handle two empty outcomes: null when no type was given, and an empty
            // list when no task matches.
            return null;
        }
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select * from uploadtask where uploadType=?";
            String[] params = new String[]{uploadType};
            Cursor cursor = db.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                AddMoodModel model = new AddMoodModel();
                model.moodId = cursor.getString(cursor.getColumnIndex("groupId"));
                // The type is read as text and parsed. A stored 5 becomes "5" and then 5, and goes
                // back into the file query as "5". A non-numeric value makes parseInt throw, which
                // ends the read and returns the tasks gathered so far.
                model.addType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("uploadType")));
                String msg = "select * from UploadreSources where moodid=? and uploadtype=? and isUpload=0";
                params = new String[]{model.moodId, model.addType + ""};
                Cursor result = db.rawQuery(msg, params);
                model.fileList = new ConcurrentHashMap<>();
                while (result.moveToNext()) {
                    SocketUploadFileModel socketUploadFileModel = new SocketUploadFileModel();
                    if (result.getString(result.getColumnIndex("localpath")) == null) {
                        continue;
                    }
                    String localpath = result.getString(result.getColumnIndex("localpath"));
                    File file = new File(localpath.replace("file://", ""));
                    if (file.exists() == false) {
                        continue;
                    }
                    socketUploadFileModel.latitude = result.getString(result.getColumnIndex("latitude"));
                    socketUploadFileModel.longitude = result.getString(result.getColumnIndex("longitude"));
                    socketUploadFileModel.fileId = result.getString(result.getColumnIndex("fileId"));
                    socketUploadFileModel.fileName = result.getString(result.getColumnIndex("fileName"));
                    socketUploadFileModel.serverpath = result.getString(result.getColumnIndex("serverpath"));
                    socketUploadFileModel.shootDate = result.getString(result.getColumnIndex("shootDate"));
                    socketUploadFileModel.localpath = result.getString(result.getColumnIndex("localpath"));
                    socketUploadFileModel.moodid = result.getString(result.getColumnIndex("moodid"));
                    socketUploadFileModel.serverName = result.getString(result.getColumnIndex("serverName"));
                    socketUploadFileModel.uploadFileType = result.getInt(result.getColumnIndex("uploadFileType"));
                    socketUploadFileModel.uploadtype = result.getInt(result.getColumnIndex("uploadtype"));
                    socketUploadFileModel.fileSeize = result.getInt(result.getColumnIndex("fileSeize"));
                    model.fileList.put(socketUploadFileModel.fileId, socketUploadFileModel);
                }
                // The inner cursor is closed on each pass, before the next task row is read.
                result.close();
                model.fileCount = model.fileList.size();
                list.add(model);
            }
            cursor.close();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }

    // 获取亲子活动本地资源
    public ArrayList<AddMoodModel> getTaskFamilyLocalSrcUpload(String addType) {
        // Reads the parent rows of the given addType from addhomemood. For each one it builds
        // UploadFileModel entries in uploadFileList, not fileList, keyed by server id. A file must
        // match the mood, have an uploadtype equal to the parent's addType, and still be at
        // isUpload 0. Only a null addType returns null; otherwise a list is returned, possibly
        // empty.
        ArrayList<AddMoodModel> list = new ArrayList<>();
        if (addType == null) {
            return null;
        }
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select * from addhomemood where addType=?";
            String[] params = new String[]{addType};
            Cursor cursor = db.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                AddMoodModel model = new AddMoodModel();
                model.moodId = cursor.getString(cursor.getColumnIndex("moodId"));
                model.addType = cursor.getInt(cursor.getColumnIndex("addtype"));
                String msg = "select * from UploadreSources where moodid=? and uploadtype=? and isUpload=0";
                params = new String[]{model.moodId, model.addType + ""};
                Cursor result = db.rawQuery(msg, params);
                ArrayList<UploadFileModel> fileList = new ArrayList<>();
                model.uploadFileList = new ConcurrentHashMap<>();
                while (result.moveToNext()) {
                    UploadFileModel socketUploadFileModel;
                    // The path is read before the null check but is not used until the check
                    // passes.
                    String localPath = result.getString(result.getColumnIndex("localpath"));
                    if (result.getString(result.getColumnIndex("localpath")) == null) {
                        continue;
                    }
                    socketUploadFileModel = new UploadFileModel(localPath.replace("file://", ""));
                    File file = new File(localPath.replace("file://", ""));
                    if (file.exists() == false) {
                        continue;
                    }
                    socketUploadFileModel.setBatchdId(model.moodId);
                    socketUploadFileModel.setServerId(result.getString(result.getColumnIndex("fileId")));
                    socketUploadFileModel.setServerSavePath(result.getString(result.getColumnIndex("serverpath")));
                    // An uploadFileType of 1 marks the file as video. Any other value, including
                    // 0, makes it a non-video file. The raw type is also kept through setFileType.
                    int result_FileType = result.getInt(result.getColumnIndex("uploadFileType"));
                    socketUploadFileModel.setIsVideo(result_FileType == 1);
                    socketUploadFileModel.setIsWaitWifi("0");//自动获取添加上传暂时设置为0
                    socketUploadFileModel.setFileType(result_FileType);
                    // A NULL fileId gives a null key, which ConcurrentHashMap rejects with an
                    // exception. That exception ends the whole read in the catch.
                    model.uploadFileList.put(socketUploadFileModel.getServerId(), socketUploadFileModel);
                }
                result.close();
                // The count is taken from uploadFileList, because this method never fills
                // fileList.
                model.fileCount = model.uploadFileList.size();
                list.add(model);
            }
            cursor.close();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }

    //删除本地上传资源
    public void delLocalSrcLetter(String groupId) {
        // Removes a letter group from every table that holds it: the AddLetterShoot rows from
        // addLocalLetteModels, plus the uploadTask row and file rows from addLocalUploadSrc. A
        // null id returns before opening anything. The three deletes run one after another without
        // a transaction.
        if (groupId == null)
            return;
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            //删除图片信息
            db.delete("AddLetterShoot", "groupId=?", new String[]{groupId});
            //删除上传类型信息
            db.delete("uploadTask", "groupId=?", new String[]{groupId});
            //删除资源信息
            db.delete("UploadreSources", "moodid=?", new String[]{groupId});
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    //删除本地上传资源
    public void delLocalDynamicAlbum(String groupId) {
        // Removes a dynamic album group: the uploadTask row and file rows from addLocalUploadSrc,
        // and the photo and album rows from addDynamicAlbumModel. A null id returns at once, and
        // the four deletes run without a transaction.
        if (groupId == null)
            return;
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            //删除上传类型信息
            db.delete("uploadTask", "groupId=?", new String[]{groupId});
            //删除资源信息
            db.delete("UploadreSources", "moodid=?", new String[]{groupId});

            //删除动态相册信息
            db.delete("addDAPhotoModel", "groupId=?", new String[]{groupId});
            db.delete("addDynamicAlbumModel", "groupId=?", new String[]{groupId});

            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    //添加亲子寄语图文信息
    public void addLocalLetteModels(ArrayList<AddLetterModel> addLettermodels) {
        // Stores each letter with its own local id as groupId, the key that getUploadLetterModels
        // and delLocalSrcLetter look up. A null or empty list returns before the database is
        // opened. Letters from one call may therefore end up under different groups.
        try {
            if (addLettermodels == null || addLettermodels.size() == 0)
                return;
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();// 手动设置表示开始事务
            // One ContentValues is reused for every letter. All nine keys are put on each pass, so
            // every row is written from the current letter only.
            ContentValues values = new ContentValues();
            for (AddLetterModel addLetterModel : addLettermodels) {
                values.put("groupId", addLetterModel.getLocalId());
                values.put("id", addLetterModel.getId());//ID
                values.put("content", addLetterModel.getContent());//CONTENT
                values.put("PhotoPath", addLetterModel.getPhotoPath());//PHOTO_PATH
                values.put("UserId", addLetterModel.getUserId());//USER_ID
                values.put("StudentId", addLetterModel.getStudentId());//STUDENT_ID
                values.put("IsPublic", addLetterModel.getIsPublic());//IS_PUBLIC
                values.put("StyleName", addLetterModel.getStyleName());//STYLE_NAME
                values.put("isChange", addLetterModel.getIsChange());
                db.insert("AddLetterShoot", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    //获取添加亲子寄语图文信息
    public ArrayList<AddLetterModel> getUploadLetterModels(String localId) {
        // Returns null for a null id; otherwise every letter stored under it, in the order SQLite
        // returns them. The groupId column is not copied back, so the models come back without
        // their local id set.
        ArrayList<AddLetterModel> addLetterModels = new ArrayList<>();
        if (localId == null) {
            return null;
        }
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select * from AddLetterShoot where groupId=?";
            String[] params = new String[]{localId};
            Cursor cursor = db.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                AddLetterModel addLetterModel = new AddLetterModel();
                addLetterModel.setId(cursor.getString(cursor.getColumnIndex("id")));
                addLetterModel.setContent(cursor.getString(cursor.getColumnIndex("content")));
                addLetterModel.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
                addLetterModel.setPhotoPath(cursor.getString(cursor.getColumnIndex("PhotoPath")));
                addLetterModel.setStudentId(cursor.getString(cursor.getColumnIndex("StudentId")));
                addLetterModel.setIsPublic(cursor.getInt(cursor.getColumnIndex("IsPublic")));
                addLetterModel.setStyleName(cursor.getString(cursor.getColumnIndex("StyleName")));
                addLetterModel.setIsChange(cursor.getInt(cursor.getColumnIndex("isChange")));
                addLetterModels.add(addLetterModel);
            }
            cursor.close();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return addLetterModels;
    }

    //亲子活动添加数据库
    public void addLocalChildTaskSahreModels(ArrayList<AddTaskShareModel> addTaskShareModels, int uploadtype, String groupId) {
        // Stores every share in the list under the single groupId passed in, so
        // getUploadChildTaskModels and delLocalSrcChildTask treat them as one group. A null or
        // empty list returns before the database is opened. The ContentValues is reused, and all
        // six keys are rewritten for each share.
        try {
            if (addTaskShareModels == null || addTaskShareModels.size() == 0)
                return;
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();// 手动设置表示开始事务
            ContentValues values = new ContentValues();
            for (AddTaskShareModel addTaskShareModel : addTaskShareModels) {
                values.put("groupId", groupId);
                values.put("ShareId", addTaskShareModel.getShareId());
                values.put("Content", addTaskShareModel.getContent());
                values.put("TaskId", addTaskShareModel.getTaskId());
                values.put("UserId", addTaskShareModel.getUserId());
                values.put("StudentId", addTaskShareModel.getStudentId());
                db.insert("addTaskShareModel", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    //获取亲子活动分享信息
    public ArrayList<AddTaskShareModel> getUploadChildTaskModels(String localId, String uploadType) {
        // Returns null for a null id. Otherwise it returns one model per share stored under
        // localId, each with a photo list read from uploadresources. A null uploadType is
        // concatenated into the text "null", so files then match only rows whose uploadtype is
        // stored as that text.
        ArrayList<AddTaskShareModel> addTaskShareModels = new ArrayList<>();
        if (localId == null) {
            return null;
        }
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select * from addTaskShareModel where groupId=?";
            String[] params = new String[]{localId};
            Cursor cursor = db.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                AddTaskShareModel addTaskShareModel = new AddTaskShareModel();
                addTaskShareModel.setShareId(cursor.getString(cursor.getColumnIndex("ShareId")));
                addTaskShareModel.setContent(cursor.getString(cursor.getColumnIndex("Content")));
                addTaskShareModel.setTaskId(cursor.getString(cursor.getColumnIndex("TaskId")));
                addTaskShareModel.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
                addTaskShareModel.setStudentId(cursor.getString(cursor.getColumnIndex("StudentId")));
                // The file query depends only on localId and uploadType, not on the current share,
                // and has no isUpload filter. So every share in the group receives the same photo
                // list, including files already uploaded.
                String sql1 = "select * from UploadreSources where moodid=? and uploadtype=?";
                String[] params1 = new String[]{localId, uploadType + ""};
                Cursor cursor1 = db.rawQuery(sql1, params1);
                ArrayList<AddSharePhotoModel> addSharePhotoModels = new ArrayList<>();
                while (cursor1.moveToNext()) {
                    AddSharePhotoModel addSharePhotoModel = new AddSharePhotoModel();

                    addSharePhotoModel.setLatitude(cursor1.getString(cursor1.getColumnIndex("latitude")));
                    addSharePhotoModel.setLongitude(cursor1.getString(cursor1.getColumnIndex("longitude")));
                    addSharePhotoModel.setPhotoId(cursor1.getString(cursor1.getColumnIndex("fileId")));
                    addSharePhotoModel.setPhotoName(cursor1.getString(cursor1.getColumnIndex("fileName")));
                    String serverName = cursor1.getString(cursor1.getColumnIndex("serverName"));
                    if (TextUtils.isEmpty(serverName) || serverName.equals("null")) {
                        serverName = "";
                    }
                    // The path is joined as in getUploadInfo: "/upload/2/" with "a.jpg" gives
                    // "/upload/2/a.jpg", and an empty or "null" serverName adds nothing.
                    addSharePhotoModel.setPhotoPath(cursor1.getString(cursor1.getColumnIndex("serverpath")) + serverName);
                    addSharePhotoModel.setShootDate(cursor1.getString(cursor1.getColumnIndex("shootDate")));
                    addSharePhotoModels.add(addSharePhotoModel);
                }
                cursor1.close();
                addTaskShareModel.setPhotoList(addSharePhotoModels);
                addTaskShareModels.add(addTaskShareModel);
            }
            cursor.close();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return addTaskShareModels;
    }

    //删除本地上传资源
    public void delLocalSrcChildTask(String groupId) {
        // Removes a parent-child task group: the share rows, the uploadTask row and the file rows.
        // A null id returns before any database work, and the deletes run without a transaction.
        if (groupId == null)
            return;
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            //删除分享信息
            db.delete("addTaskShareModel", "groupId=?", new String[]{groupId});
            //删除上传类型信息
            db.delete("uploadTask", "groupId=?", new String[]{groupId});
            //删除资源信息
            db.delete("UploadreSources", "moodid=?", new String[]{groupId});
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    //添加动态相册
    public void addDynamicAlbumModel(AddDynamicAlbumModel addDynamicAlbumModel, String groupId, int isEdit) {
        // Stores an album row and its photos under groupId, with isEdit kept for getDynamicIsEdit.
        // A null album still opens, commits and closes a transaction that writes nothing. The
        // photo rows reuse one ContentValues, and all four keys are set on each pass.
        try {
            helper.onOpen(db);// 表不存在时创建
            db = helper.getWritableDatabase();
            db.beginTransaction();// 手动设置表示开始事务
            ContentValues values = new ContentValues();
            if (addDynamicAlbumModel != null) {
                values.put("groupId", groupId);
                values.put("id", addDynamicAlbumModel.getId());
                values.put("title", addDynamicAlbumModel.getTitle());
                values.put("templateId", addDynamicAlbumModel.getTemplateId());
                values.put("userId", addDynamicAlbumModel.getUserId());
                values.put("studentId", addDynamicAlbumModel.getStudentId());
                values.put("isPublic", addDynamicAlbumModel.getIsPublic());
                values.put("isEdit", isEdit);
                db.insert("addDynamicAlbumModel", null, values);
                ContentValues values1 = new ContentValues();

                if (addDynamicAlbumModel.getPhotoList() != null && addDynamicAlbumModel.getPhotoList().size() > 0) {
                    for (AddDAPhotoModel addDAPhotoModel : addDynamicAlbumModel.getPhotoList()) {
                        values1.put("groupId", groupId);
                        values1.put("id", addDAPhotoModel.getId());
                        values1.put("photoPath", addDAPhotoModel.getPhotoPath());
                        values1.put("orderNum", addDAPhotoModel.getOrderNum());
                        db.insert("addDAPhotoModel", null, values1);
                    }

                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    //获取动态相册
    public AddDynamicAlbumModel getDynamicAlbumModel(String groupId) {
        // Returns null for a null groupId. Otherwise it returns an album model, left empty when no
        // row matches. For each album row the photo query runs again with the same groupId, so
        // when several album rows exist, the last row's fields remain with a new copy of the same
        // photos. Photos come back in table order; orderNum is copied, not used for sorting.
        AddDynamicAlbumModel addDynamicAlbumModel = new AddDynamicAlbumModel();
        if (groupId == null) {
            return null;
        }
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select * from addDynamicAlbumModel where groupId=?";
            String[] params = new String[]{groupId};
            Cursor cursor = db.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                addDynamicAlbumModel.setId(cursor.getString(cursor.getColumnIndex("id")));
                addDynamicAlbumModel.setIsPublic(cursor.getInt(cursor.getColumnIndex("isPublic")));
                addDynamicAlbumModel.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                addDynamicAlbumModel.setStudentId(cursor.getString(cursor.getColumnIndex("studentId")));
                addDynamicAlbumModel.setTemplateId(cursor.getString(cursor.getColumnIndex("templateId")));
                addDynamicAlbumModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                String msg1 = "select * from addDAPhotoModel where groupId=?";
                params = new String[]{groupId};
                Cursor result = db.rawQuery(msg1, params);
                ArrayList<AddDAPhotoModel> addDAPhotoModels = new ArrayList<>();
                while (result.moveToNext()) {
                    AddDAPhotoModel addDAPhotoModel = new AddDAPhotoModel();
                    addDAPhotoModel.setId(result.getString(result.getColumnIndex("id")));
                    addDAPhotoModel.setOrderNum(result.getInt(result.getColumnIndex("orderNum")));
                    addDAPhotoModel.setPhotoPath(result.getString(result.getColumnIndex("photoPath")));
                    addDAPhotoModels.add(addDAPhotoModel);
                }
                addDynamicAlbumModel.setPhotoList(addDAPhotoModels);
                result.close();
            }
            cursor.close();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return addDynamicAlbumModel;
    }


    //查询动态相册模块
    public int getDynamicIsEdit(String groupId) {
        // Returns the isEdit value stored by addDynamicAlbumModel. It is 0 when the group has no
        // album row or a query throws, and the last row's value when several rows exist.
        int isEdit = 0;
        try {
            db = helper.getReadableDatabase();
            String msg = "select u.[isEdit] " +
                    " from addDynamicAlbumModel u where u.[groupId]=?";

            Cursor cursor = db.rawQuery(msg + "", new String[]{String.valueOf(groupId)});
            while (cursor.moveToNext()) {
                isEdit = cursor.getInt(cursor.getColumnIndex("isEdit"));
            }
            cursor.close();
            db.close();
            helper.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return isEdit;
    }

    //添加亲子活动记录表
    public void addFamilyTaskRecordModels(ArrayList<AddRecordModel> addRecordModels, String groupId) {
        // Stores activity records and their appraisal levels in one transaction. For each record,
        // its LevelModel rows are inserted first through the same handle, so they belong to the
        // open transaction, and the record row follows. Levels are linked by the record's own id,
        // while groupId goes only on the AddRecordModel row. A null or empty list returns before
        // the database is opened.
        try {
            if (addRecordModels == null || addRecordModels.size() == 0)
                return;
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();// 手动设置表示开始事务
            ContentValues values = new ContentValues();
            for (AddRecordModel addRecordModel : addRecordModels) {
                values.put("GROUP_ID", groupId);
                values.put("ID", addRecordModel.getId());
                values.put("ACTIVITY_ID", addRecordModel.getActivityId());
                values.put("ACTIVITY_DATE", addRecordModel.getActivityDate());
                values.put("RECORD_CONTENT", addRecordModel.getRecordContent());
                values.put("CLASS_ID", addRecordModel.getClassId());
                values.put("STUDENT_ID", addRecordModel.getStudentId());
                values.put("PARENT_ID", addRecordModel.getParentId());
                // The levels are written before the record row, but both belong to the same
                // uncommitted transaction, so neither is committed until setTransactionSuccessful
                // runs after the loop.
                insertLevelModels(addRecordModel.getAppraiseList(), addRecordModel.getId(), db);
                db.insert("AddRecordModel", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }


    /**
     * Inserts one LevelModel row per level, each pointing at its record through ADD_RECORD_ID. It
     * writes nothing when the list is null or empty, the handle is null, or the record id is null
     * or empty, so levels of a record without an id are dropped while the caller still inserts the
     * record row. It uses the handle passed in, not the db field, and leaves opening, closing and
     * transaction control to the caller.
     */
    private void insertLevelModels(List<LevelModel> levelModelList, String addRecordId, SQLiteDatabase db) {
        if (null == levelModelList || 0 == levelModelList.size() || null == db || TextUtils.isEmpty(addRecordId)) {
            return;
        }

        for (LevelModel levelModel : levelModelList) {
            // Each level gets a fresh ContentValues, so rows share no state. An insert that fails
            // returns -1 without throwing, and the loop carries on.
            ContentValues values = new ContentValues();
            values.put("ID", levelModel.getId());
            values.put("APPRAISE_ITEM_ID", levelModel.getAppraiseItemId());
            values.put("FIELD_ID", levelModel.getFieldId());
            values.put("ADD_RECORD_ID", addRecordId);
            values.put("LEVEL", levelModel.getLevel());
            values.put("LEVEL_NAME", levelModel.getLevelName());
            db.insert("LevelModel", null, values);
        }
    }
}
