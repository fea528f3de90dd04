/*
 * Stores and restores notices for one student and notice type in SQLite, together with each
 * notice's link, video, photos and the names of users who praised it. Those child records live in
 * separate tables keyed by the notice id. AddNoticeModels replaces the whole set for a type and
 * student: it deletes the child rows of the old notices, then the notices, then inserts the new
 * notices and their children in one transaction. getNoticeModels rebuilds the models by reading
 * the notices and then querying each child table per notice. delNoticeModel removes one notice
 * with its photo, video and link rows. Each method reopens the database, closes the helper when it
 * ends, and swallows exceptions.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.model.DynamicPhotoModel;
import patriarch.model.DynamicVideoModel;
import patriarch.model.LinkModel;
import patriarch.model.NoticeModel;

/// <summary>
/// notice处理
/// </summary>
public class NoticeSqliteDAL {
    /**
     * Constructed with new DBHelper for each instance of this class.
     */
    public DBHelper helper;
    /**
     * Reassigned by every method with the handle it opens, so it only holds the latest call's
     * database.
     */
    public SQLiteDatabase  db;
    public NoticeSqliteDAL(Context context) {
        this.helper =new DBHelper(context);
    }
    public void AddNoticeModels(ArrayList<NoticeModel> models, int type,String studentId) {

        try {
            helper.onOpen(db);
             db =helper.getWritableDatabase();
            // Collects the ids of the notices about to be replaced, so their child rows can be
            // removed first. The type is bound as its decimal text; for example, 3 becomes "3".
            Cursor cursor = db.rawQuery("select d.[noticeId] from NoticeModel d where d.[noticeType]=? and d.[studentId]=?",
                    new String[]{type+"",studentId});

            while(cursor.moveToNext()){
                String noticeId =cursor.getString(cursor.getColumnIndex("noticeId"));
                // SQLite matches column names without regard to case, so moodid and moodId here
                // name the same column in each child table.
                db.delete("PhotoInfo", "moodId=?", new String[]{noticeId});
                db.delete("VideoInfo", "moodid=?", new String[]{noticeId});
                db.delete("PraiseUserNameList", "moodId=?", new String[]{noticeId});
                db.delete("LinkModel", "noticeId=?", new String[]{noticeId});
            }
            cursor.close();

            // Runs only after the loop above, because the child rows are found through these
            // notices' ids and would be unreachable once the notices were gone.
            db.delete("NoticeModel", "noticeType=? and studentId=?", new String[]{type+"",studentId});

            // The transaction covers only the inserts; all the deletes above have already
            // committed one by one.
            db.beginTransaction();
            for (NoticeModel model:models) {


                ContentValues values =new ContentValues();
                values.put("noticeId",model.getNoticeId());
                values.put("senderId", model.getSenderId());
                values.put("senderName",model.getSenderName());
                values.put("senderPhoto", model.getSenderPhoto());
                values.put("title", model.getTitle());
                values.put("content", model.getContent());
                values.put("goodNum", model.getGoodNum());
                values.put("commentNum",model.getCommentNum());
                values.put("addDate", model.getAddDate());
                values.put("isAllowComment",model.getIsAllowComment());
                values.put("isGood",model.getIsGood());
                // noticeType and studentId come from the arguments, so every inserted notice is
                // filed under the set that was just cleared.
                values.put("noticeType",type);
                values.put("studentId",studentId);

                db.insert("NoticeModel",null,values);
                // A link row is written only when both the link and its URL are non-null. A null
                // title or logo is stored as an empty string.
                if (model.getLink() != null) {

                    if (model.getLink().getLinkUrl() != null) {
                        LinkModel link = model.getLink();

                        values = new ContentValues();
                        values.put("noticeId", model.getNoticeId());
                        values.put("linkTitle", link.getLinkTitle() != null ? link.getLinkTitle() : "");
                        values.put("linkLogo", link.getLinkLogo() != null ? link.getLinkLogo() : "");
                        values.put("linkUrl", link.getLinkUrl() != null ? link.getLinkUrl() : "");
                        db.insert("LinkModel", null, values);
                    }
                }
                // A notice holds at most one video, which is stored as one row. As with photos,
                // albumid is stored empty for notice media.
                if (model.getVideo() != null) {
                    DynamicVideoModel video = model.getVideo();

                    values = new ContentValues();
                    values.put("addDate", video.getAddDate());
                    values.put("adderId", video.getAdderId());
                    values.put("des", video.getDes());
                    values.put("id", video.getId());
                    values.put("isFavorite", video.getIsFavorite());
                    values.put("isManage", video.getIsManage());
                    values.put("mp4Url", video.getMp4Url());
                    values.put("thumbnail", video.getThumbnail());
                    values.put("videoName", video.getVideoName());
                    values.put("moodid", model.getNoticeId());
                    values.put("albumid", "");
                    db.insert("VideoInfo", null, values);
                }
                // Each photo becomes its own row tied to the notice id. A null list writes no
                // rows, the same as an empty one.
                if (model.getPhotoList() != null) {
                    for (DynamicPhotoModel photo : model.getPhotoList()) {
                        values = new ContentValues();

                        values.put("addDate", photo.getAddDate());
                        values.put("adderId", photo.getAdderId());
                        values.put("des", photo.getDes());
                        values.put("id", photo.getId());
                        values.put("isFavorite", photo.getIsFavorite());
                        values.put("isManage", photo.getIsManage());
                        values.put("photoName", photo.getPhotoName());
                        values.put("photoPath", photo.getPhotoPath());
                        values.put("thumbnail", photo.getThumbnail());
                        values.put("moodid", model.getNoticeId());
                        values.put("albumid", "");
                        db.insert("PhotoInfo", null, values);
                    }
                }
                if (model.getGoodList() != null) {
                    // Each praise name becomes a row holding just the name and the notice id.
                    for (String str : model.getGoodList()) {
                        values = new ContentValues();

                        values.put("name", str);
                        values.put("moodId", model.getNoticeId());
                        db.insert("PraiseUserNameList", null, values);
                    }
                }
            }
            // Commits every notice and child row inserted in the loop together.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            this.helper.close();
        } catch (Exception ex) {
            // The exception is printed and swallowed; the caller gets no signal that the save
            // failed.
            ex.printStackTrace();
            this.helper.close();
        }
    }
   public void delNoticeModel(String id){

       try {
           helper.onOpen(db);
           db =helper.getWritableDatabase();
           // Each delete commits on its own with no transaction, so a failure partway leaves the
           // earlier deletes in effect.
           db.delete("PhotoInfo","moodId=?",new String[]{id});
           db.delete("VideoInfo","moodid=?",new String[]{id});
           db.delete("NoticeModel","noticeId=?",new String[]{id});
           db.delete("LinkModel","noticeId=?",new String[]{id});
           db.close();
           this.helper.close();
       }catch(Exception ex){

           // The error is neither printed nor returned.
           this.helper.close();
       }
   }
    public ArrayList<NoticeModel> getNoticeModels(int type,String studentId) {
        try {

            ArrayList<NoticeModel> models = new ArrayList<NoticeModel>();
            this.helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Reads the notices of one type for one student. noticeType is selected but not copied
            // onto the model.
            Cursor cursor = db.rawQuery("select d.[noticeId],d.[senderId],d.[senderName],d.[senderPhoto],d.[title],d.[content],d.[goodNum]," +
                            "d.[commentNum],d.[addDate],d.[isAllowComment],d.[isGood],d.[noticeType]" +
                            "from  NoticeModel d where d.[noticeType]=? and d.[studentId]=?" ,
                    new String[]{type+"",studentId});
            while (cursor.moveToNext()) {

                NoticeModel model =new NoticeModel();
                model.setNoticeId(cursor.getString(cursor.getColumnIndex("noticeId")));
                model.setSenderId(cursor.getString(cursor.getColumnIndex("senderId")));

                model.setSenderName(cursor.getString(cursor.getColumnIndex("senderName")));
                model.setSenderPhoto(cursor.getString(cursor.getColumnIndex("senderPhoto")));
                model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                model.setGoodNum(cursor.getInt(cursor.getColumnIndex("goodNum")));
                model.setCommentNum(cursor.getInt(cursor.getColumnIndex("commentNum")));
                model.setAddDate(cursor.getString(cursor.getColumnIndex("addDate")));
                model.setIsAllowComment(cursor.getInt(cursor.getColumnIndex("isAllowComment")));
                model.setIsGood(cursor.getInt(cursor.getColumnIndex("isGood")));
                // Every notice gets fresh child containers even when no rows are found. The
                // returned link, video, photo list and good list are therefore never null: a
                // notice with no link comes back with an empty LinkModel, not null.
                ArrayList<DynamicPhotoModel> photoModels = new ArrayList<DynamicPhotoModel>();
                DynamicVideoModel videoModel = new DynamicVideoModel();
                LinkModel linkModel =new LinkModel();

                ArrayList<String> goodList =new ArrayList<String>();
                // Child queries run only for a non-empty id; a null or empty id keeps the empty
                // containers.
                if (model.getNoticeId()!=null&&model.getNoticeId().length()>0) {
                    // The table names here differ in case from the inserts (photoinfo, videoInfo);
                    // SQLite matches table names without regard to case.
                    Cursor curPhoto = db.rawQuery("select p.[addDate],p.[adderId]," +
                                    "p.[albumid],p.[des],p.[des],p.[id],p.[isFavorite],p.[moodid]" +
                                    " ,p.[isManage],p.[photoName],p.[photoPath],p.[thumbnail]" +
                                    " from photoinfo p where p.[moodid]=?"
                            , new String[]{model.getNoticeId()});

                    while (curPhoto.moveToNext()) {
                        DynamicPhotoModel photoModel = new DynamicPhotoModel();
                        photoModel.setAddDate(curPhoto.getString(curPhoto.getColumnIndex("addDate")));
                        photoModel.setAdderId(curPhoto.getString(curPhoto.getColumnIndex("adderId")));
                        photoModel.setDes(curPhoto.getString(curPhoto.getColumnIndex("des")));
                        photoModel.setId(curPhoto.getString(curPhoto.getColumnIndex("id")));
                        photoModel.setIsFavorite(curPhoto.getInt(curPhoto.getColumnIndex("isFavorite")));
                        photoModel.setIsManage(curPhoto.getInt(curPhoto.getColumnIndex("isManage")));
                        photoModel.setPhotoName(curPhoto.getString(curPhoto.getColumnIndex("photoName")));
                        photoModel.setPhotoPath(curPhoto.getString(curPhoto.getColumnIndex("photoPath")));
                        photoModel.setThumbnail(curPhoto.getString(curPhoto.getColumnIndex("thumbnail")));
                        photoModels.add(photoModel);

                    }
                    curPhoto.close();
                    Cursor curVideo = db.rawQuery("select v.[addDate],v.[adderId]," +
                                    "v.[des],v.[flvUrl]," +
                                    "v.[id],v.[id],v.[isFavorite],v.[isManage]" +
                                    ",v.[mp4Url],v.[thumbnail],v.[videoName] " +
                                    "from videoInfo v where v.[moodid]=?"
                            , new String[]{model.getNoticeId()});

                    // Every video row writes into the same object, so with several rows the last
                    // one read wins. AddNoticeModels writes at most one video per notice.
                    while (curVideo.moveToNext()) {

                        videoModel.setAddDate(curVideo.getString(curVideo.getColumnIndex("addDate")));
                        videoModel.setAdderId(curVideo.getString(curVideo.getColumnIndex("adderId")));
                        videoModel.setDes(curVideo.getString(curVideo.getColumnIndex("des")));
                        videoModel.setId(curVideo.getString(curVideo.getColumnIndex("id")));
                        videoModel.setIsFavorite(curVideo.getInt(curVideo.getColumnIndex("isFavorite")));
                        videoModel.setIsManage(curVideo.getInt(curVideo.getColumnIndex("isManage")));
                        videoModel.setMp4Url(curVideo.getString(curVideo.getColumnIndex("mp4Url")));
                        videoModel.setThumbnail(curVideo.getString(curVideo.getColumnIndex("thumbnail")));
                        videoModel.setVideoName(curVideo.getString(curVideo.getColumnIndex("videoName")));
                    }
                    curVideo.close();
                    Cursor curGood =db.rawQuery("select v.[name] ,v.[moodId] from PraiseUserNameList v where v.[moodId]=?"
                            ,new String[]{model.getNoticeId()});
                    // Names are added in the order the query returns them.
                    while (curGood.moveToNext()){
                        String name;

                        name = new String();

                        name = curGood.getString(curGood.getColumnIndex("name"));
                        goodList.add(name);
                    }
                    curGood.close();
                    Cursor curLink =db.rawQuery("select f.[noticeId] ,f.[linkTitle] ,f.[linkLogo]" +
                                    " ,f.[linkUrl] from LinkModel f where f.[noticeId]=?"
                            ,new String[]{model.getNoticeId()});
                    // As with the video, all link rows fill the single linkModel, so the last row
                    // read decides the result.
                    while (curLink.moveToNext()){

                        linkModel.setLinkTitle(curLink.getString(curLink.getColumnIndex("linkTitle")));
                        linkModel.setLinkLogo(curLink.getString(curLink.getColumnIndex("linkLogo")));
                        linkModel.setLinkUrl(curLink.getString(curLink.getColumnIndex("linkUrl")));

                    }
                    curLink.close();
                }
                model.setLink(linkModel);

                model.setPhotoList(photoModels);
                model.setVideo(videoModel);
                model.setGoodList(goodList);
                models.add(model);
            }
            // On success the list holds every matching notice. Any exception instead gives an
            // empty list with nothing printed, so a partly built list is never returned.
            db.close();
            this.helper.close();
            return models;
        } catch (Exception ex) {

            this.helper.close();
            return new ArrayList<NoticeModel>();
        }
    }
}
