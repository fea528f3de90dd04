/*
 * Caches feed entries ("dynamics") and photo albums in the app's SQLite database, and rebuilds the
 * model objects from those rows. Each public method opens a database through the shared DBHelper
 * and stores it in the db field. It then reads or writes, and closes both the database and the
 * helper. The private helpers addDynamicDataModel and getDynamicDataModel use that same field, so
 * they may only run while a public method holds it open. A dynamic is spread over DynamicInfo and
 * child tables keyed by its id (food rows are keyed by its title instead). An attached notice goes
 * to NoticeDynamicModel, and the notice's files go to AccessoryDynamicModel, keyed by the notice
 * id. Albums share albumInfo, where isClass 0 marks a student's home albums and 1 marks class
 * albums.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.sql.DBHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import patriarch.model.AlbumGroupModel;
import patriarch.model.AlbumModel;
import patriarch.model.DicModel;
import patriarch.model.DynamicDataModel;
import patriarch.model.DynamicModel;
import patriarch.model.DynamicPhotoModel;
import patriarch.model.DynamicVideoModel;
import patriarch.model.LinkModel;
import patriarch.notice.mvp.model.AccessoryFileModel;

/**
 * 描述：AddDynamic sqlite操作
 */
public class DynamicSqliteDAL {
    /**
     * Obtained once from DBHelper.getInstance and kept for the life of this object. Every public
     * method closes it at its end and opens a database again through getWritableDatabase or
     * getReadableDatabase on the next call.
     */
    public DBHelper helper;
    /**
     * Reassigned by each public method before use and closed at its end. addDynamicDataModel and
     * getDynamicDataModel read this field instead of taking a parameter. They therefore depend on
     * the calling method having just stored an open database here.
     */
    public SQLiteDatabase db;
    /**
     * Serialises the notice's good list into the GOOD_LIST text column in addDynamicDataModel, and
     * parses it back in getDynamicDataModel.
     */
    private Gson gson;

    /**
     * Only the helper and the Gson instance are prepared here. No database is opened until one of
     * the methods runs.
     */
    public DynamicSqliteDAL(Context context) {
        helper = DBHelper.getInstance(context);
        gson = new Gson();
    }

    /**
     * 添加动态信息
     */
    public void AddDynamic(ArrayList<DynamicModel> models, int isAll, String parentId) {
        // Replaces the cached feed for one (isAll, parentId) pair in three steps. First it removes
        // the child rows of every dynamic currently stored for that pair, then the DynamicInfo
        // rows themselves. Then it inserts the given models and their children inside one
        // transaction. An empty models list just clears the pair. For example, a call with isAll 1
        // and parent "A" leaves rows stored under isAll 0, or under other students, untouched.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // Ids are read from the existing rows first. The child tables hold only the dynamic
            // id, so they could no longer be reached once DynamicInfo has been cleared.
            Cursor cursor = db.rawQuery("select d.[dynamicId] from  dynamicinfo d where d.[isAll]=? and d.[studentId]=?", new String[]{isAll + "", parentId});
            // Each existing dynamic's photo, video, praise-name, link and notice rows are removed
            // by its id. FoodInfo is not touched here; it is replaced per title while inserting.
            while (cursor.moveToNext()) {
                String dynamicId = cursor.getString(cursor.getColumnIndex("dynamicId"));
                db.delete("PhotoInfo", "moodId=?", new String[]{dynamicId});
                db.delete("VideoInfo", "moodid=?", new String[]{dynamicId});
                db.delete("PraiseUserNameList", "moodId=?", new String[]{dynamicId});
                db.delete("LinkModel", "noticeId=?", new String[]{dynamicId});
                // This must run before the NoticeDynamicModel delete below. The subquery maps the
                // dynamic id to notice ids through NoticeDynamicModel, and attachments are stored
                // under the notice id. Once those notice rows are gone, the attachments could no
                // longer be matched.
                db.execSQL("delete from AccessoryDynamicModel where DYNAMIC_ID In (select NOTICE_ID from NoticeDynamicModel where STUDENT_ID=? and DYNAMIC_ID=?)", new Object[]{parentId, dynamicId});
                db.delete("NoticeDynamicModel", "DYNAMIC_ID=? and STUDENT_ID=?", new String[]{dynamicId, parentId});
            }
            cursor.close();
            // The parent rows are removed only after the loop has used every id. isAll is bound as
            // text, the same form used in the select above.
            db.delete("DynamicInfo", "isAll=? and studentId=?", new String[]{isAll + "", parentId});
            // Only the inserts run inside the transaction. If one of them throws, the catch ends
            // the transaction without marking it successful, so none of the new rows are kept.
            db.beginTransaction();
            for (DynamicModel model : models) {
                ContentValues values = new ContentValues();
                values.put("addDate", model.getAddDate());
                values.put("commentNum", model.getCommentNum());
                values.put("content", model.getContent());
                values.put("dynamicId", model.getDynamicId());
                values.put("dynamicTitle", model.getDynamicTitle());
                values.put("isPraise", model.getIsPraise());
                values.put("isPrivate", model.getIsPrivate());
                values.put("praiseCount", model.getPraiseCount());
                values.put("senderId", model.getSenderId());
                values.put("senderName", model.getSenderName());
                values.put("senderPhoto", model.getSenderPhoto());
                values.put("showStatus", model.getShowStatus());
                // isAll and studentId come from the arguments, not from the model. Every inserted
                // row therefore falls under the pair that was just cleared, and getDynamic returns
                // it for the same pair.
                values.put("isAll", isAll);
                values.put("dynamicType",model.getDynamicType());
                values.put("isAllowComment", model.getIsAllowComment());
                values.put("isManage", model.getIsManage());
                values.put("studentId", parentId);
                db.insert("DynamicInfo", null, values);
                if (model.getFoodList() != null) {
                    // Food rows are keyed by the dynamic's title, used as a date. Clearing that
                    // date first means the last model with a given title decides the stored menu,
                    // even when an earlier model in this same call wrote rows for that title.
                    db.delete("FoodInfo", "foodDate=?", new String[]{model.getDynamicTitle()});
                    for (DicModel dModel : model.getFoodList()) {
                        ContentValues cv = new ContentValues();
                        cv.put("id", dModel.getId());
                        cv.put("displayName", dModel.getDicName());
                        cv.put("moodid", model.getDynamicId());
                        cv.put("foodDate", model.getDynamicTitle());
                        db.insert("FoodInfo", null, cv);
                    }
                }
                if (model.getVideoList() != null) {
                    for (DynamicVideoModel vModel : model.getVideoList()) {
                        ContentValues cv = new ContentValues();
                        cv.put("addDate", vModel.getAddDate());
                        cv.put("adderId", vModel.getAdderId());
                        cv.put("des", vModel.getDes());
                        cv.put("id", vModel.getId());
                        cv.put("isFavorite", vModel.getIsFavorite());
                        cv.put("isManage", vModel.getIsManage());
                        cv.put("mp4Url", vModel.getMp4Url());
                        cv.put("thumbnail", vModel.getThumbnail());
                        cv.put("videoName", vModel.getVideoName());
                        cv.put("moodid", model.getDynamicId());
                        // albumid is set to the empty string. These rows are tied to the dynamic
                        // only through moodid, which is the column getDynamic and delDynamic
                        // filter on.
                        cv.put("albumid", "");
                        db.insert("VideoInfo", null, cv);
                    }
                }
                if (model.getImageList() != null) {
                    for (DynamicPhotoModel pModel : model.getImageList()) {
                        ContentValues cv = new ContentValues();
                        cv.put("addDate", pModel.getAddDate());
                        cv.put("adderId", pModel.getAdderId());
                        cv.put("des", pModel.getDes());
                        cv.put("id", pModel.getId());
                        cv.put("isFavorite", pModel.getIsFavorite());
                        cv.put("isManage", pModel.getIsManage());
                        cv.put("photoName", pModel.getPhotoName());
                        cv.put("photoPath", pModel.getPhotoPath());
                        cv.put("thumbnail", pModel.getThumbnail());
                        cv.put("moodid", model.getDynamicId());
                        // As with videos, the photo reaches its dynamic only through moodid.
                        cv.put("albumid", "");
                        db.insert("PhotoInfo", null, cv);
                    }
                }
                // One row is written per praising name. Duplicate names in the list produce
                // duplicate rows, and getDynamic returns them all.
                if (model.getPraiseUserNameList() != null) {
                    for (String name : model.getPraiseUserNameList()) {
                        ContentValues cv = new ContentValues();
                        cv.put("name", name);
                        cv.put("moodId", model.getDynamicId());
                        db.insert("PraiseUserNameList", null, cv);
                    }
                }
                // A link is stored only when it has a URL. A link whose URL is null is dropped,
                // and getDynamic then leaves the model's link unset. A null title or logo is
                // stored as the empty string.
                if (model.getLink() != null && model.getLink().getLinkUrl() != null) {
                    LinkModel link = model.getLink();
                    ContentValues cv = new ContentValues();
                    cv.put("noticeId", model.getDynamicId());
                    cv.put("linkTitle", link.getLinkTitle()!=null?link.getLinkTitle():"");
                    cv.put("linkLogo", link.getLinkLogo()!=null?link.getLinkLogo():"");
                    cv.put("linkUrl", link.getLinkUrl()!=null?link.getLinkUrl():"");
                    db.insert("LinkModel", null, cv);
                }
                // Runs inside the same transaction and on the same db field. A failure while
                // writing the notice therefore rolls back this dynamic's rows together with those
                // of every other model in the call.
                addDynamicDataModel(model);
            }
            // Commits all inserts. The database and helper are then closed, so the next call
            // starts from a newly opened database.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            // The stack trace is printed, an open transaction is rolled back and the helper is
            // closed. Rows deleted before beginTransaction stay deleted.
            ex.printStackTrace();
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            helper.close();
        }
    }

    /**
     * Writes the notice attached to a dynamic into NoticeDynamicModel, and its attachments into
     * AccessoryDynamicModel. Only dynamic types 0 and 1 with non-null data are written. For any
     * other case the method returns without touching the database, so getDynamicDataModel later
     * finds no row for that dynamic. It must only be called from AddDynamic, after db is open and
     * the transaction has begun.
     */
    private void addDynamicDataModel(DynamicModel model) {
        // For example, a type 9 dynamic returns here even when getData() is non-null.
        if (!(model.getDynamicType() == 0 || model.getDynamicType() == 1)) {
            return;
        }
        DynamicDataModel dataModel = model.getData();
        if (dataModel==null){
            return;
        }
        ContentValues values = new ContentValues();
        values.put("DYNAMIC_ID", model.getDynamicId());

        values.put("NOTICE_ID", dataModel.getNoticeId());
        values.put("SENDER_ID", dataModel.getSenderId());
        values.put("SENDER_NAME", dataModel.getSenderName());
        values.put("SENDER_PHOTO", dataModel.getSenderPhoto());
        values.put("TITLE", dataModel.getTitle());
        values.put("CONTENT", dataModel.getContent());
        values.put("SHOW_TIME", dataModel.getShowTime());
        values.put("REMARK", dataModel.getRemark());
        values.put("GOOD_NUM", dataModel.getGoodNum());
        values.put("COMMENT_NUM", dataModel.getCommentNum());
        values.put("ADD_DATE", dataModel.getAddDate());
        values.put("IS_ALLOW_COMMENT", dataModel.getIsAllowComment());
        values.put("IS_GOOD", dataModel.getIsGood());
        values.put("VIEW_COUNT", dataModel.getViewCount());
        values.put("IS_MANAGE", dataModel.getIsManage());

        // The list is stored as JSON only when it has at least one entry. For a null or empty list
        // GOOD_LIST is left unset, and the reader then leaves goodList unset as well.
        if (dataModel.getGoodList() != null && dataModel.getGoodList().size() > 0) {
            values.put("GOOD_LIST", gson.toJson(dataModel.getGoodList()));
        }

        // A single ContentValues is reused for the whole list. Every key is put again on each
        // pass, so no value from the previous file carries into the next insert. FILE_DYNAMIC_TYPE
        // 0 tags this list; the link, voice and photo/video lists below use 1, 2 and 3.
        // getDynamicDataModel splits the rows back into lists by these same numbers.
        if (dataModel.getFileList() != null && dataModel.getFileList().size() > 0) {
            ContentValues fileContentValues = new ContentValues();
            for (AccessoryFileModel file : dataModel.getFileList()) {
                // DYNAMIC_ID is taken from the file itself, but the readers and deletes match this
                // column against the notice's NOTICE_ID. A file is therefore found again only when
                // its dynamicId equals that notice id.
                fileContentValues.put("DYNAMIC_ID", file.getDynamicId());
                fileContentValues.put("ID", file.getId());
                fileContentValues.put("FILE_DYNAMIC_TYPE", 0);
                fileContentValues.put("FILE_HEIGHT", file.getFileHeight());
                fileContentValues.put("FILE_WIDTH", file.getFileWidth());
                fileContentValues.put("FILE_NAME", file.getFileName());
                fileContentValues.put("FILE_PATH", file.getFilePath());
                fileContentValues.put("THUMBNAIL", file.getThumbnail());
                fileContentValues.put("FILE_TYPE", file.getFileType());
                fileContentValues.put("FILE_SIZE", file.getFileSize());
                fileContentValues.put("ORDER_NUM", file.getOrderNum());
                fileContentValues.put("FILE_SECOND", file.getFileSecond());
                db.insert("AccessoryDynamicModel", null, fileContentValues);
            }
        }

        // Same column layout as the file list above, tagged 1 so the reader puts these rows back
        // into the link list.
        if (dataModel.getLinkList() != null && dataModel.getLinkList().size() > 0) {
            ContentValues fileContentValues = new ContentValues();
            for (AccessoryFileModel file : dataModel.getLinkList()) {
                fileContentValues.put("DYNAMIC_ID", file.getDynamicId());
                fileContentValues.put("FILE_DYNAMIC_TYPE", 1);
                fileContentValues.put("ID", file.getId());
                fileContentValues.put("FILE_HEIGHT", file.getFileHeight());
                fileContentValues.put("FILE_WIDTH", file.getFileWidth());
                fileContentValues.put("FILE_NAME", file.getFileName());
                fileContentValues.put("FILE_PATH", file.getFilePath());
                fileContentValues.put("THUMBNAIL", file.getThumbnail());
                fileContentValues.put("FILE_TYPE", file.getFileType());
                fileContentValues.put("FILE_SIZE", file.getFileSize());
                fileContentValues.put("ORDER_NUM", file.getOrderNum());
                fileContentValues.put("FILE_SECOND", file.getFileSecond());
                db.insert("AccessoryDynamicModel", null, fileContentValues);
            }
        }

        // Same layout again, tagged 2 for the voice list.
        if (dataModel.getVoiceList() != null && dataModel.getVoiceList().size() > 0) {
            ContentValues fileContentValues = new ContentValues();
            for (AccessoryFileModel file : dataModel.getVoiceList()) {
                fileContentValues.put("DYNAMIC_ID", file.getDynamicId());
                fileContentValues.put("FILE_DYNAMIC_TYPE", 2);
                fileContentValues.put("ID", file.getId());
                fileContentValues.put("FILE_HEIGHT", file.getFileHeight());
                fileContentValues.put("FILE_WIDTH", file.getFileWidth());
                fileContentValues.put("FILE_NAME", file.getFileName());
                fileContentValues.put("FILE_PATH", file.getFilePath());
                fileContentValues.put("THUMBNAIL", file.getThumbnail());
                fileContentValues.put("FILE_TYPE", file.getFileType());
                fileContentValues.put("FILE_SIZE", file.getFileSize());
                fileContentValues.put("ORDER_NUM", file.getOrderNum());
                fileContentValues.put("FILE_SECOND", file.getFileSecond());
                db.insert("AccessoryDynamicModel", null, fileContentValues);
            }
        }


        // Same layout, tagged 3 for the photo/video list.
        if (dataModel.getPhotoVideoList() != null && dataModel.getPhotoVideoList().size() > 0) {
            ContentValues fileContentValues = new ContentValues();
            for (AccessoryFileModel file : dataModel.getPhotoVideoList()) {
                fileContentValues.put("DYNAMIC_ID", file.getDynamicId());
                fileContentValues.put("FILE_DYNAMIC_TYPE", 3);
                fileContentValues.put("ID", file.getId());
                fileContentValues.put("FILE_HEIGHT", file.getFileHeight());
                fileContentValues.put("FILE_WIDTH", file.getFileWidth());
                fileContentValues.put("FILE_NAME", file.getFileName());
                fileContentValues.put("FILE_PATH", file.getFilePath());
                fileContentValues.put("THUMBNAIL", file.getThumbnail());
                fileContentValues.put("FILE_TYPE", file.getFileType());
                fileContentValues.put("FILE_SIZE", file.getFileSize());
                fileContentValues.put("ORDER_NUM", file.getOrderNum());
                fileContentValues.put("FILE_SECOND", file.getFileSecond());
                db.insert("AccessoryDynamicModel", null, fileContentValues);
            }
        }

        // The notice row carries the dynamic id in DYNAMIC_ID and its own id in NOTICE_ID. The
        // deletes in AddDynamic and delDynamic rely on this pair to reach the attachments.
        db.insert("NoticeDynamicModel", null, values);
    }

    /**
     * Removes one dynamic and its children by id, whatever its isAll or student. FoodInfo rows are
     * matched here by moodid. PraiseUserNameList and LinkModel rows are not touched. No
     * transaction is used, so deletes done before a failure stay in place, and the exception is
     * swallowed without logging.
     */
    public void delDynamic(String dynamicId) {
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("PhotoInfo", "moodId=?", new String[]{dynamicId});
            db.delete("VideoInfo", "moodid=?", new String[]{dynamicId});
            db.delete("FoodInfo", "moodid=?", new String[]{dynamicId});
            db.delete("DynamicInfo", "dynamicId=?", new String[]{dynamicId});
            // Ordered before the NoticeDynamicModel delete for the same reason as in AddDynamic:
            // the subquery needs the notice rows to map this dynamic id to notice ids.
            db.execSQL("delete from AccessoryDynamicModel where DYNAMIC_ID in (select NOTICE_ID from NoticeDynamicModel where DYNAMIC_ID=?)", new Object[]{dynamicId});
            db.delete("NoticeDynamicModel", "DYNAMIC_ID=?", new String[]{dynamicId});
            db.close();
            helper.close();
        } catch (Exception ex) {
            helper.close();
        }
    }

    /**
     * Removes the rows for one id from addhomemood, uploadresources and WorkbookFile, each matched
     * on its moodId column. No transaction is used, so tables cleared before a failure stay
     * cleared.
     */
    public void delWorkBook(String dynamicId) {
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("addhomemood", "moodId=?", new String[]{dynamicId});
            db.delete("uploadresources", "moodid=?", new String[]{dynamicId});
            db.delete("WorkbookFile", "moodId=?", new String[]{dynamicId});
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            helper.close();
        }
    }


    /**
     * 获取动态信息
     */
    public ArrayList<DynamicModel> getDynamic(String isAll, String parentId) {
        // Rebuilds every cached dynamic for the (isAll, parentId) pair. For each one it attaches
        // photos, videos, praise names, the link, the food list and the notice data from the child
        // tables. isAll arrives as text, matching how AddDynamic binds it. Any exception discards
        // what was built so far and returns a new empty list, so an error looks the same as an
        // empty cache.
        try {
            ArrayList<DynamicModel> models = new ArrayList<>();
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Column values are read by name through getColumnIndex, so the order of columns in
            // this select does not matter to the loop below.
            Cursor cursor = db.rawQuery("select d.[dynamicId],d.[commentNum],d.[addDate],d.[content],d.[dynamicTitle],d.[dynamicType],d.[isAllowComment],d.[isManage],d.[isPraise],d.[isPrivate],d.[praiseCount],d.[senderId],d.[senderName],d.[senderPhoto],d.[showStatus] from  dynamicinfo d where d.[isAll]=? and d.[studentId]=?", new String[]{isAll, parentId});
            while (cursor.moveToNext()) {
                DynamicModel model = new DynamicModel();
                model.setDynamicId(cursor.getString(cursor.getColumnIndex("dynamicId")));
                model.setAddDate(cursor.getString(cursor.getColumnIndex("addDate")));
                model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                model.setDynamicTitle(cursor.getString(cursor.getColumnIndex("dynamicTitle")));
                model.setDynamicType(cursor.getInt(cursor.getColumnIndex("dynamicType")));
                model.setIsAllowComment(cursor.getInt(cursor.getColumnIndex("isAllowComment")));
                model.setIsManage(cursor.getInt(cursor.getColumnIndex("isManage")));
                model.setIsPraise(cursor.getInt(cursor.getColumnIndex("isPraise")));
                model.setIsPrivate(cursor.getInt(cursor.getColumnIndex("isPrivate")));
                model.setPraiseCount(cursor.getInt(cursor.getColumnIndex("praiseCount")));
                model.setSenderId(cursor.getString(cursor.getColumnIndex("senderId")));
                model.setSenderName(cursor.getString(cursor.getColumnIndex("senderName")));
                model.setSenderPhoto(cursor.getString(cursor.getColumnIndex("senderPhoto")));
                model.setShowStatus(cursor.getInt(cursor.getColumnIndex("showStatus")));
                model.setCommentNum(cursor.getInt(cursor.getColumnIndex("commentNum")));


                // These four lists are always set on the model, empty when nothing matches, so
                // callers get empty lists rather than null. The link and the data may still be
                // null.
                ArrayList<DynamicPhotoModel> pModels = new ArrayList<>();
                ArrayList<DynamicVideoModel> vModels = new ArrayList<>();
                ArrayList<DicModel> fModels = new ArrayList<>();
                ArrayList<String> nameList = new ArrayList<>();


                //动态类型为9时，自动填充食谱
                if (model.getDynamicType() == 9 && model.getDynamicTitle() != null && model.getDynamicTitle().length() > 0) {
                    // Food is looked up by title, matching the foodDate that AddDynamic writes
                    // from getDynamicTitle. Two type 9 dynamics with the same title therefore get
                    // the same menu.
                    Cursor fCursor = db.rawQuery("select f.[displayName],f.[id] from foodInfo f where f.[foodDate]=?", new String[]{model.getDynamicTitle()});
                    while (fCursor.moveToNext()) {
                        DicModel modelF = new DicModel();
                        modelF.setDicName(fCursor.getString(fCursor.getColumnIndex("displayName")));
                        modelF.setId(fCursor.getString(fCursor.getColumnIndex("id")));
                        fModels.add(modelF);
                    }
                    fCursor.close();
                }
                LinkModel linkModelOne = null;
                // Without an id none of the child tables can be matched, so such a model keeps
                // empty lists and gets no link.
                if (model.getDynamicId() != null && model.getDynamicId().length() > 0) {
                    // Photos are matched on moodid, the column AddDynamic fills with the dynamic
                    // id.
                    Cursor pCursor = db.rawQuery("select p.[addDate],p.[adderId],p.[albumid],p.[des],p.[des],p.[id],p.[isFavorite],p.[moodid] ,p.[isManage],p.[photoName],p.[photoPath],p.[thumbnail] from photoinfo p where p.[moodid]=?", new String[]{model.getDynamicId()});
                    while (pCursor.moveToNext()) {
                        DynamicPhotoModel photoModel = new DynamicPhotoModel();
                        photoModel.setAddDate(pCursor.getString(pCursor.getColumnIndex("addDate")));
                        photoModel.setAdderId(pCursor.getString(pCursor.getColumnIndex("adderId")));
                        photoModel.setDes(pCursor.getString(pCursor.getColumnIndex("des")));
                        photoModel.setId(pCursor.getString(pCursor.getColumnIndex("id")));
                        photoModel.setIsFavorite(pCursor.getInt(pCursor.getColumnIndex("isFavorite")));
                        photoModel.setIsManage(pCursor.getInt(pCursor.getColumnIndex("isManage")));
                        photoModel.setPhotoName(pCursor.getString(pCursor.getColumnIndex("photoName")));
                        photoModel.setPhotoPath(pCursor.getString(pCursor.getColumnIndex("photoPath")));
                        photoModel.setThumbnail(pCursor.getString(pCursor.getColumnIndex("thumbnail")));
                        pModels.add(photoModel);
                    }
                    pCursor.close();
                    // Videos are matched the same way. Only the fields AddDynamic writes are
                    // copied back into the model.
                    Cursor vCursor = db.rawQuery("select v.[addDate],v.[adderId],v.[des],v.[flvUrl],v.[id],v.[id],v.[isFavorite],v.[isManage],v.[mp4Url],v.[thumbnail],v.[videoName] from videoInfo v where v.[moodid]=?", new String[]{model.getDynamicId()});
                    while (vCursor.moveToNext()) {
                        DynamicVideoModel videoModel = new DynamicVideoModel();
                        videoModel.setAddDate(vCursor.getString(vCursor.getColumnIndex("addDate")));
                        videoModel.setAdderId(vCursor.getString(vCursor.getColumnIndex("adderId")));
                        videoModel.setDes(vCursor.getString(vCursor.getColumnIndex("des")));
                        videoModel.setId(vCursor.getString(vCursor.getColumnIndex("id")));
                        videoModel.setIsFavorite(vCursor.getInt(vCursor.getColumnIndex("isFavorite")));
                        videoModel.setIsManage(vCursor.getInt(vCursor.getColumnIndex("isManage")));
                        videoModel.setMp4Url(vCursor.getString(vCursor.getColumnIndex("mp4Url")));
                        videoModel.setThumbnail(vCursor.getString(vCursor.getColumnIndex("thumbnail")));
                        videoModel.setVideoName(vCursor.getString(vCursor.getColumnIndex("videoName")));
                        vModels.add(videoModel);
                    }
                    vCursor.close();
                    //点赞列表
                    Cursor nCursor = db.rawQuery("select v.[name] ,v.[moodId] from PraiseUserNameList v where v.[moodId]=?", new String[]{model.getDynamicId()});
                    while (nCursor.moveToNext()) {
                        nameList.add(nCursor.getString(nCursor.getColumnIndex("name")));
                    }
                    nCursor.close();

                    //链接列表
                    Cursor lCursor = db.rawQuery("select f.[noticeId] ,f.[linkTitle] ,f.[linkLogo] ,f.[linkUrl] from LinkModel f where f.[noticeId]=?", new String[]{model.getDynamicId()});
                    // If several link rows share the id, each one overwrites linkModelOne, and the
                    // last row read is kept.
                    while (lCursor.moveToNext()) {
                        LinkModel linkModel=new LinkModel();
                        linkModel.setLinkTitle(lCursor.getString(lCursor.getColumnIndex("linkTitle")));
                        linkModel.setLinkLogo(lCursor.getString(lCursor.getColumnIndex("linkLogo")));
                        linkModel.setLinkUrl(lCursor.getString(lCursor.getColumnIndex("linkUrl")));
                        linkModelOne=linkModel;
                    }
                    lCursor.close();
                }
                // When no link row exists, setLink is skipped and the new model keeps whatever
                // link it holds by default.
                if (linkModelOne!=null){
                    model.setLink(linkModelOne);
                }
                // Called for every dynamic, not only types 0 and 1. Other types never had a notice
                // row written, so for them this returns null unless an older row with the same id
                // remains.
                DynamicDataModel dataModel = getDynamicDataModel(model);
                model.setData(dataModel);
                model.setFoodList(fModels);
                model.setImageList(pModels);
                model.setVideoList(vModels);
                model.setPraiseUserNameList(nameList);
                models.add(model);
            }
            db.close();
            helper.close();
            return models;
        } catch (Exception ex) {
            helper.close();
            return new ArrayList<>();
        }
    }

    /**
     * Reads the notice row for a dynamic, and its four attachment lists, through the db field that
     * getDynamic already opened. With no matching row it returns null and runs none of the
     * attachment queries. With several matching rows each replaces the previous one, and only the
     * last is kept.
     */
    private DynamicDataModel getDynamicDataModel(DynamicModel model) {
        Cursor dataCursor = db.rawQuery("select * from NoticeDynamicModel where DYNAMIC_ID=?",
                new String[]{model.getDynamicId()});
        DynamicDataModel dataModel = null;
        while (dataCursor.moveToNext()) {
            dataModel = new DynamicDataModel();
            dataModel.setNoticeId(dataCursor.getString(dataCursor.getColumnIndex("NOTICE_ID")));
            dataModel.setSenderId(dataCursor.getString(dataCursor.getColumnIndex("SENDER_ID")));
            dataModel.setSenderName(dataCursor.getString(dataCursor.getColumnIndex("SENDER_NAME")));
            dataModel.setSenderPhoto(dataCursor.getString(dataCursor.getColumnIndex("SENDER_PHOTO")));
            dataModel.setTitle(dataCursor.getString(dataCursor.getColumnIndex("TITLE")));
            dataModel.setContent(dataCursor.getString(dataCursor.getColumnIndex("CONTENT")));
            dataModel.setRemark(dataCursor.getString(dataCursor.getColumnIndex("REMARK")));
            dataModel.setAddDate(dataCursor.getString(dataCursor.getColumnIndex("ADD_DATE")));
            dataModel.setShowTime(dataCursor.getString(dataCursor.getColumnIndex("SHOW_TIME")));
            dataModel.setGoodNum(dataCursor.getInt(dataCursor.getColumnIndex("GOOD_NUM")));
            dataModel.setCommentNum(dataCursor.getInt(dataCursor.getColumnIndex("COMMENT_NUM")));
            dataModel.setIsAllowComment(dataCursor.getInt(dataCursor.getColumnIndex("IS_ALLOW_COMMENT")));
            dataModel.setIsGood(dataCursor.getInt(dataCursor.getColumnIndex("IS_GOOD")));
            dataModel.setViewCount(dataCursor.getInt(dataCursor.getColumnIndex("VIEW_COUNT")));
            dataModel.setIsManage(dataCursor.getInt(dataCursor.getColumnIndex("IS_MANAGE")));
            try {
                // A null or empty column skips parsing and leaves goodList unset. Malformed JSON
                // is logged and also leaves it unset, while the rest of the row is still returned.
                String goodListJson = dataCursor.getString(dataCursor.getColumnIndex("GOOD_LIST"));
                if (!TextUtils.isEmpty(goodListJson)) {
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    dataModel.setGoodList((ArrayList) gson.fromJson(goodListJson, type));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        dataCursor.close();
        if (dataModel != null) {
            // Attachments are looked up by the notice id, not the dynamic id, and split by
            // FILE_DYNAMIC_TYPE: 0 files, 1 links, 2 voice, 3 photos/videos. These match the tags
            // written in addDynamicDataModel, and each list is set even when empty.
            Cursor fileCursor = db.rawQuery("select * from AccessoryDynamicModel where DYNAMIC_ID=? and FILE_DYNAMIC_TYPE=?",
                    new String[]{dataModel.getNoticeId(),0+""});
            List<AccessoryFileModel> fileList=new ArrayList<>();
            while (fileCursor.moveToNext()){
                AccessoryFileModel fileModel=new AccessoryFileModel();
                fileModel.setDynamicId(fileCursor.getString(fileCursor.getColumnIndex("DYNAMIC_ID")));
                fileModel.setId(fileCursor.getString(fileCursor.getColumnIndex("ID")));
                fileModel.setFileName(fileCursor.getString(fileCursor.getColumnIndex("FILE_NAME")));
                fileModel.setThumbnail(fileCursor.getString(fileCursor.getColumnIndex("THUMBNAIL")));
                fileModel.setFilePath(fileCursor.getString(fileCursor.getColumnIndex("FILE_PATH")));
                fileModel.setFileType(fileCursor.getInt(fileCursor.getColumnIndex("FILE_TYPE")));
                fileModel.setFileSize(fileCursor.getInt(fileCursor.getColumnIndex("FILE_SIZE")));
                fileModel.setFileSecond(fileCursor.getInt(fileCursor.getColumnIndex("FILE_SECOND")));
                fileModel.setFileWidth(fileCursor.getInt(fileCursor.getColumnIndex("FILE_WIDTH")));
                fileModel.setFileHeight(fileCursor.getInt(fileCursor.getColumnIndex("FILE_HEIGHT")));
                fileModel.setOrderNum(fileCursor.getInt(fileCursor.getColumnIndex("ORDER_NUM")));
                fileList.add(fileModel);
            }
            dataModel.setFileList(fileList);
            fileCursor.close();

            // Second pass over the same table, taking the rows tagged 1 for the link list.
            Cursor linkCursor = db.rawQuery("select * from AccessoryDynamicModel where DYNAMIC_ID=? and FILE_DYNAMIC_TYPE=?",
                    new String[]{dataModel.getNoticeId(),1+""});
            List<AccessoryFileModel> linkList=new ArrayList<>();
            while (linkCursor.moveToNext()){
                AccessoryFileModel linkModel=new AccessoryFileModel();
                linkModel.setDynamicId(linkCursor.getString(linkCursor.getColumnIndex("DYNAMIC_ID")));
                linkModel.setId(linkCursor.getString(linkCursor.getColumnIndex("ID")));
                linkModel.setFileName(linkCursor.getString(linkCursor.getColumnIndex("FILE_NAME")));
                linkModel.setThumbnail(linkCursor.getString(linkCursor.getColumnIndex("THUMBNAIL")));
                linkModel.setFilePath(linkCursor.getString(linkCursor.getColumnIndex("FILE_PATH")));
                linkModel.setFileType(linkCursor.getInt(linkCursor.getColumnIndex("FILE_TYPE")));
                linkModel.setFileSize(linkCursor.getInt(linkCursor.getColumnIndex("FILE_SIZE")));
                linkModel.setFileSecond(linkCursor.getInt(linkCursor.getColumnIndex("FILE_SECOND")));
                linkModel.setFileWidth(linkCursor.getInt(linkCursor.getColumnIndex("FILE_WIDTH")));
                linkModel.setFileHeight(linkCursor.getInt(linkCursor.getColumnIndex("FILE_HEIGHT")));
                linkModel.setOrderNum(linkCursor.getInt(linkCursor.getColumnIndex("ORDER_NUM")));
                linkList.add(linkModel);
            }
            dataModel.setLinkList(linkList);
            linkCursor.close();

            // Third pass, taking the rows tagged 2 for the voice list.
            Cursor voiceCursor = db.rawQuery("select * from AccessoryDynamicModel where DYNAMIC_ID=? and FILE_DYNAMIC_TYPE=?",
                    new String[]{dataModel.getNoticeId(),2+""});
            List<AccessoryFileModel> voiceList=new ArrayList<>();
            while (voiceCursor.moveToNext()){
                AccessoryFileModel voiceModel=new AccessoryFileModel();
                voiceModel.setDynamicId(voiceCursor.getString(voiceCursor.getColumnIndex("DYNAMIC_ID")));
                voiceModel.setId(voiceCursor.getString(voiceCursor.getColumnIndex("ID")));
                voiceModel.setFileName(voiceCursor.getString(voiceCursor.getColumnIndex("FILE_NAME")));
                voiceModel.setThumbnail(voiceCursor.getString(voiceCursor.getColumnIndex("THUMBNAIL")));
                voiceModel.setFilePath(voiceCursor.getString(voiceCursor.getColumnIndex("FILE_PATH")));
                voiceModel.setFileType(voiceCursor.getInt(voiceCursor.getColumnIndex("FILE_TYPE")));
                voiceModel.setFileSize(voiceCursor.getInt(voiceCursor.getColumnIndex("FILE_SIZE")));
                voiceModel.setFileSecond(voiceCursor.getInt(voiceCursor.getColumnIndex("FILE_SECOND")));
                voiceModel.setFileWidth(voiceCursor.getInt(voiceCursor.getColumnIndex("FILE_WIDTH")));
                voiceModel.setFileHeight(voiceCursor.getInt(voiceCursor.getColumnIndex("FILE_HEIGHT")));
                voiceModel.setOrderNum(voiceCursor.getInt(voiceCursor.getColumnIndex("ORDER_NUM")));
                voiceList.add(voiceModel);
            }
            dataModel.setVoiceList(voiceList);
            voiceCursor.close();


            // Last pass, taking the rows tagged 3 for the photo/video list.
            Cursor photoVideoCursor = db.rawQuery("select * from AccessoryDynamicModel where DYNAMIC_ID=? and FILE_DYNAMIC_TYPE=?",
                    new String[]{dataModel.getNoticeId(),3+""});
            List<AccessoryFileModel> photoVideoList=new ArrayList<>();
            while (photoVideoCursor.moveToNext()){
                AccessoryFileModel photoVideoModel=new AccessoryFileModel();
                photoVideoModel.setDynamicId(photoVideoCursor.getString(photoVideoCursor.getColumnIndex("DYNAMIC_ID")));
                photoVideoModel.setId(photoVideoCursor.getString(photoVideoCursor.getColumnIndex("ID")));
                photoVideoModel.setFileName(photoVideoCursor.getString(photoVideoCursor.getColumnIndex("FILE_NAME")));
                photoVideoModel.setThumbnail(photoVideoCursor.getString(photoVideoCursor.getColumnIndex("THUMBNAIL")));
                photoVideoModel.setFilePath(photoVideoCursor.getString(photoVideoCursor.getColumnIndex("FILE_PATH")));
                photoVideoModel.setFileType(photoVideoCursor.getInt(photoVideoCursor.getColumnIndex("FILE_TYPE")));
                photoVideoModel.setFileSize(photoVideoCursor.getInt(photoVideoCursor.getColumnIndex("FILE_SIZE")));
                photoVideoModel.setFileSecond(photoVideoCursor.getInt(photoVideoCursor.getColumnIndex("FILE_SECOND")));
                photoVideoModel.setFileWidth(photoVideoCursor.getInt(photoVideoCursor.getColumnIndex("FILE_WIDTH")));
                photoVideoModel.setFileHeight(photoVideoCursor.getInt(photoVideoCursor.getColumnIndex("FILE_HEIGHT")));
                photoVideoModel.setOrderNum(photoVideoCursor.getInt(photoVideoCursor.getColumnIndex("ORDER_NUM")));
                photoVideoList.add(photoVideoModel);
            }
            dataModel.setPhotoVideoList(photoVideoList);
            photoVideoCursor.close();
        }
        return dataModel;
    }

    /**
     * 添加HomeAlbumList
     */
    public void addHomeAlbumList(ArrayList<AlbumModel> albumListHome, String studentId) {
        // Appends the student's home albums with isClass 0 and the given studentId. Nothing is
        // removed first, so calling it twice without delHomeAlbumList stores each album twice. All
        // inserts share one transaction, so a failure keeps none of them.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            for (AlbumModel albumModel : albumListHome) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("adderId", albumModel.getAdderId());
                contentValues.put("albumId", albumModel.getAlbumId());
                contentValues.put("albumName", albumModel.getAlbumName());
                contentValues.put("coverImg", albumModel.getCoverImg());
                contentValues.put("des", albumModel.getDes());
                contentValues.put("isManage", albumModel.getIsManage());
                contentValues.put("photoNum", albumModel.getPhotoNum());
                contentValues.put("videoNum", albumModel.getVideoNum());
                contentValues.put("isClass", 0);
                contentValues.put("studentId", studentId);
                db.insert("albumInfo", null, contentValues);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            helper.close();
        }
    }

    /**
     * 添加ClassRecordAlbums
     */
    public void addClassRecordAlbums(ArrayList<AlbumModel> albumListClass, String classId) {
        // Appends the albums of one class with isClass 1, the class id and an empty studentId.
        // Because studentId is empty, delClassAlbumList, which matches on studentId, does not
        // remove these rows; delClassRecordAlbums does. All inserts are committed together or not
        // at all.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            for (AlbumModel albumModel : albumListClass) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("adderId", albumModel.getAdderId());
                contentValues.put("albumId", albumModel.getAlbumId());
                contentValues.put("albumName", albumModel.getAlbumName());
                contentValues.put("coverImg", albumModel.getCoverImg());
                contentValues.put("des", albumModel.getDes());
                contentValues.put("isManage", albumModel.getIsManage());
                contentValues.put("photoNum", albumModel.getPhotoNum());
                contentValues.put("videoNum", albumModel.getVideoNum());
                contentValues.put("isClass", 1);
                contentValues.put("studentId", "");
                contentValues.put("classId", classId);
                db.insert("albumInfo", null, contentValues);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            helper.close();
        }
    }

    /**
     * 删除ClassRecordAlbums
     */
    public void delClassRecordAlbums(String classId) {
        // Matches on classId alone. It therefore also removes class albums that addClassAlbumList
        // stored under a student for the same class, but it leaves their claaAlbumInfo group rows.
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            db.delete("albumInfo", "isClass=? and classId=?", new String[]{1 + "", classId});
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            helper.close();
        }
    }

    /**
     * 删除HomeAlbumList
     */
    public void delHomeAlbumList(String studentId) {
        // Removes only the student's isClass 0 rows. Class albums stored under the same studentId
        // stay in place.
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            db.delete("albumInfo", "isClass=? and studentId=?", new String[]{0 + "", studentId});
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            helper.close();
        }
    }

    /**
     * 添加ClassAlbumList
     */
    public void addClassAlbumList(ArrayList<AlbumGroupModel> classListAlbum, String studentId) {
        // For each class group, writes one row to claaAlbumInfo and then the group's albums to
        // albumInfo, with isClass 1 and both classId and studentId set. One transaction covers
        // groups and albums together. getAlbumList must be non-null for every group; otherwise the
        // loop throws and the whole batch is rolled back.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            for (AlbumGroupModel classModel : classListAlbum) {
                ContentValues cv = new ContentValues();
                cv.put("classIdField", classModel.getClassId());
                cv.put("classNameField", classModel.getClassName());
                cv.put("studentId", studentId);
                db.insert("claaAlbumInfo", null, cv);
                for (AlbumModel albumModel : classModel.getAlbumList()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("adderId", albumModel.getAdderId());
                    contentValues.put("albumId", albumModel.getAlbumId());
                    contentValues.put("albumName", albumModel.getAlbumName());
                    contentValues.put("coverImg", albumModel.getCoverImg());
                    contentValues.put("des", albumModel.getDes());
                    contentValues.put("isManage", albumModel.getIsManage());
                    contentValues.put("photoNum", albumModel.getPhotoNum());
                    contentValues.put("videoNum", albumModel.getVideoNum());
                    contentValues.put("isClass", 1);
                    contentValues.put("classId", classModel.getClassId());
                    contentValues.put("studentId", studentId);
                    db.insert("albumInfo", null, contentValues);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            helper.close();
        }
    }

    /**
     * 删除ClassAlbumList
     */
    public void delClassAlbumList(String studentId) {
        // Clears the student's class albums and class group rows. Albums written by
        // addClassRecordAlbums carry an empty studentId and are not matched. Any error is
        // swallowed without logging.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("albumInfo", "isClass=? and studentId=?", new String[]{1 + "", studentId});
            db.delete("claaAlbumInfo", "studentId=?", new String[]{studentId});
            db.close();
            helper.close();
        } catch (Exception ex) {
            helper.close();
        }
    }

    /**
     * 获取HomeAlbumList
     */
    public ArrayList<AlbumModel> getHomeAlbumList(String studentId) {
        // Returns the student's isClass 0 albums in the order the query yields them. An unknown
        // student gives an empty list, and so does any error.
        try {
            ArrayList<AlbumModel> modelList = new ArrayList<>();
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select a.[adderId],a.[albumId],a.[albumName],a.[coverImg],a.[des],a.[isClass],a.[isManage],a.[photoNum],a.[videoNum] from albumInfo a where a.[isClass]=? and a.[studentId]=?;", new String[]{0 + "", studentId});
            while (cursor.moveToNext()) {
                AlbumModel model = new AlbumModel();
                model.setAdderId(cursor.getString(cursor.getColumnIndex("adderId")));
                model.setAlbumId(cursor.getString(cursor.getColumnIndex("albumId")));
                model.setAlbumName(cursor.getString(cursor.getColumnIndex("albumName")));
                model.setCoverImg(cursor.getString(cursor.getColumnIndex("coverImg")));
                model.setDes(cursor.getString(cursor.getColumnIndex("des")));
                model.setIsManage(cursor.getInt(cursor.getColumnIndex("isManage")));
                model.setPhotoNum(cursor.getInt(cursor.getColumnIndex("photoNum")));
                model.setVideoNum(cursor.getInt(cursor.getColumnIndex("videoNum")));
                modelList.add(model);
            }
            db.close();
            helper.close();
            return modelList;
        } catch (Exception ex) {
            helper.close();
            return new ArrayList<>();
        }
    }

    /**
     * 获取ClassRecordAlbums
     */
    public ArrayList<AlbumModel> getClassRecordAlbums(String classId) {
        // Matches on classId alone. Albums stored for that class by addClassRecordAlbums and by
        // addClassAlbumList, under any student, are returned together.
        try {
            ArrayList<AlbumModel> modelList = new ArrayList<>();
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from albumInfo  where isClass=? and classId=?", new String[]{"1", classId});
            while (cursor.moveToNext()) {
                AlbumModel model = new AlbumModel();
                model.setAdderId(cursor.getString(cursor.getColumnIndex("adderId")));
                model.setAlbumId(cursor.getString(cursor.getColumnIndex("albumId")));
                model.setAlbumName(cursor.getString(cursor.getColumnIndex("albumName")));
                model.setCoverImg(cursor.getString(cursor.getColumnIndex("coverImg")));
                model.setDes(cursor.getString(cursor.getColumnIndex("des")));
                model.setIsManage(cursor.getInt(cursor.getColumnIndex("isManage")));
                model.setPhotoNum(cursor.getInt(cursor.getColumnIndex("photoNum")));
                model.setVideoNum(cursor.getInt(cursor.getColumnIndex("videoNum")));
                modelList.add(model);
            }
            db.close();
            helper.close();
            return modelList;
        } catch (Exception ex) {
            helper.close();
            return new ArrayList<>();
        }
    }

    /**
     * 获取ClassAlbumList
     */
    public ArrayList<AlbumGroupModel> getClassAlbumList(String studentId) {
        // Builds one group per claaAlbumInfo row of the student, then fills each group with that
        // class's albums through a second query. The inner query filters by classId only. A group
        // therefore also receives class albums stored by addClassRecordAlbums, or under other
        // students, for the same class.
        try {
            ArrayList<AlbumGroupModel> models = new ArrayList<>();
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select c.[classIdField],c.[classNameField] from claaAlbumInfo c where c.[studentId]=?;", new String[]{studentId});
            ArrayList<AlbumModel> modelList;
            while (cursor.moveToNext()) {
                AlbumGroupModel classRecordModel = new AlbumGroupModel();
                classRecordModel.setClassId(cursor.getString(cursor.getColumnIndex("classIdField")));
                classRecordModel.setClassName(cursor.getString(cursor.getColumnIndex("classNameField")));
                Cursor c = db.rawQuery("select a.[adderId],a.[albumId],a.[albumName],a.[coverImg],a.[des],a.[isClass],a.[isManage],a.[photoNum],a.[videoNum] from albumInfo a where a.[isClass]=? and a.[classId]=?;", new String[]{"1", classRecordModel.getClassId()});
                // A fresh list for each group keeps the groups from sharing one list object.
                modelList = new ArrayList<>();
                while (c.moveToNext()) {
                    AlbumModel model = new AlbumModel();
                    model.setAdderId(c.getString(c.getColumnIndex("adderId")));
                    model.setAlbumId(c.getString(c.getColumnIndex("albumId")));
                    model.setAlbumName(c.getString(c.getColumnIndex("albumName")));
                    model.setCoverImg(c.getString(c.getColumnIndex("coverImg")));
                    model.setDes(c.getString(c.getColumnIndex("des")));
                    model.setIsManage(c.getInt(c.getColumnIndex("isManage")));
                    model.setPhotoNum(c.getInt(c.getColumnIndex("photoNum")));
                    model.setVideoNum(c.getInt(c.getColumnIndex("videoNum")));
                    modelList.add(model);
                }
                classRecordModel.setAlbumList(modelList);
                models.add(classRecordModel);
            }
            db.close();
            helper.close();
            return models;
        } catch (Exception ex) {
            helper.close();
            return new ArrayList<>();
        }
    }
}
