/*
 * Keeps a local SQLite copy of a mood post that is being uploaded, so it can be read back or
 * removed later. The post's text fields go to the AddMoodPhotoModel table. Each photo or video
 * goes to UploadreSources, keyed by the mood id, with uploadFileType 0 for photos and 1 for
 * videos. Each public method opens a database from the shared helper into the db field and closes
 * it before returning. Lookup rebuilds the model from the parent row and then fills its two lists
 * from the resource table.
 */
package patriarch.home.sql

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.eldevio.common.sql.DBHelper

import patriarch.home.entity.model.AddMoodPhotoModel

class HomeSqlDal(context:Context) {

    /**
     * Every public method asks this helper for a database and closes the helper afterwards, so
     * each call gets a fresh connection.
     */
    private var helper: DBHelper = DBHelper(context)

    /**
     * Holds the handle opened by the most recent public call; the private list helpers take it as
     * a parameter instead of reading this field.
     */
    private var db: SQLiteDatabase? = null

    /**
     * 将正在上传的 任务保存到本地数据库中
     */
    fun cacheAddMoodModelToLocal(addMoodPhotoModel: AddMoodPhotoModel) {

        try {

            db = helper.writableDatabase

            // The parent row and all resource rows are written in one transaction, so they commit
            // together at setTransactionSuccessful.
            db?.beginTransaction()

            val values = ContentValues()

            values.put("MOOD_ID", addMoodPhotoModel.MoodId)
            values.put("CONTENT", addMoodPhotoModel.content)
            values.put("ACTIVITY_ID", addMoodPhotoModel.activityId)
            values.put("USER_ID", addMoodPhotoModel.userId)
            values.put("STUDENT_ID", addMoodPhotoModel.studentId)

            // Resource rows are inserted before the parent row, but all of them land in the same
            // transaction.
            savePhotoList(addMoodPhotoModel.photoList, db, addMoodPhotoModel.moodId)

            saveVideoList(addMoodPhotoModel.videoList, db, addMoodPhotoModel.moodId)

            db?.insert("AddMoodPhotoModel", null, values)

            db?.setTransactionSuccessful()
            db?.endTransaction()
            db?.close()
            helper.close()


        } catch (e: Exception) {
            // The failure is only logged, so the caller gets no signal that the cache write did
            // not happen.
            e.printStackTrace()
            helper.close()
        }


    }

    /**
     * 查询正在发说说的表
     */
    fun getLocalCacheAddMoodModel(moodId: String?): AddMoodPhotoModel? {

        // A null id cannot match a row, so the method returns null without opening the database.
        if (moodId == null) {
            return null
        }

        try {

            db = helper.readableDatabase

            if (db != null) {

                // The id is passed as a bound argument, not spliced into the SQL text.
                val cursor = db?.rawQuery("select * from AddMoodPhotoModel where MOOD_ID=?", arrayOf(moodId))

                if (cursor == null) {
                    return null
                }

                // Stays null when no row matches, and that null is what the caller receives for an
                // unknown id.
                var addMoodPhotoModel: AddMoodPhotoModel? = null

                // If several rows share the id, each pass builds a new model and only the last one
                // is returned.
                while (cursor.moveToNext()) {

                    addMoodPhotoModel = AddMoodPhotoModel()
                    addMoodPhotoModel.moodId = cursor.getString(cursor.getColumnIndex("MOOD_ID"))
                    addMoodPhotoModel.content = cursor.getString(cursor.getColumnIndex("CONTENT"))
                    addMoodPhotoModel.activityId = cursor.getString(cursor.getColumnIndex("ACTIVITY_ID"))
                    addMoodPhotoModel.userId = cursor.getString(cursor.getColumnIndex("USER_ID"))
                    addMoodPhotoModel.StudentId = cursor.getString(cursor.getColumnIndex("STUDENT_ID"))

                    // 查询图片列表
                    addMoodPhotoModel.photoList = getLocalPhotoList(db, addMoodPhotoModel.moodId)

                    // 查询video列表
                    addMoodPhotoModel.videoList = getLocalVideoList(db, addMoodPhotoModel.moodId)

                }

                // The cursor and database are closed only after the nested photo and video queries
                // have run on the same connection.
                cursor.close()

                db?.close()
                helper.close()

                return addMoodPhotoModel

            }


        } catch (e: Exception) {

            // On an error the method falls through to return null, the same result as a missing
            // row.
            helper.close()

        }


        return null

    }

    /**
     * 查询Video列表
     */
    private fun getLocalVideoList(db: SQLiteDatabase?, moodId: String): ArrayList<AddMoodPhotoModel.VideoListBean>? {

        // Even without a database the caller gets an empty list rather than null.
        if (db == null) {
            return ArrayList()
        }

        // Type 1 selects the rows written by saveVideoList.
        val cursor = db?.rawQuery("select * from UploadreSources where moodid=? and uploadFileType=?", arrayOf(moodId,"1"))

        if (cursor == null) {
            return ArrayList()
        }

        val list: ArrayList<AddMoodPhotoModel.VideoListBean> = ArrayList()

        while (cursor.moveToNext()) {

            val videoListBean = AddMoodPhotoModel.VideoListBean()

            videoListBean.videoId = cursor.getString(cursor.getColumnIndex("fileId"))
            videoListBean.videoName = cursor.getString(cursor.getColumnIndex("fileName"))
            videoListBean.videoPath = cursor.getString(cursor.getColumnIndex("serverpath"))

            list?.add(videoListBean)

        }

        cursor.close()

        return list
    }

    /**
     * 查询img列表
     */
    private fun getLocalPhotoList(db: SQLiteDatabase?, moodId: String): ArrayList<AddMoodPhotoModel.PhotoListBean>? {

        if (db == null) {
            return ArrayList()
        }

        // This is the same query as the video lookup, but with type 0 to match savePhotoList.
        val cursor = db?.rawQuery("select * from UploadreSources where moodid=? and uploadFileType=?", arrayOf(moodId,"0"))

        if (cursor == null) {
            return ArrayList()
        }

        val list: ArrayList<AddMoodPhotoModel.PhotoListBean> = ArrayList()

        while (cursor.moveToNext()) {

            val photoListBean = AddMoodPhotoModel.PhotoListBean()

            photoListBean.photoId = cursor.getString(cursor.getColumnIndex("fileId"))
            photoListBean.photoName = cursor.getString(cursor.getColumnIndex("fileName"))
            photoListBean.photoPath = cursor.getString(cursor.getColumnIndex("serverpath"))

            list?.add(photoListBean)

        }

        cursor.close()

        return list

    }


    /**
     * Writes one UploadreSources row per video with type 1. It runs inside the caller's
     * transaction and neither commits nor closes anything. A null list inserts nothing.
     */
    private fun saveVideoList(videoList: List<AddMoodPhotoModel.VideoListBean>?,
                              db: SQLiteDatabase?,
                              moodId: String) {

        if (videoList == null) {
            return
        }

        for (videoListBean in videoList) {

            val values = ContentValues()

            values.put("fileId", videoListBean.videoId)
            values.put("fileName", videoListBean.videoName)
            values.put("serverpath", videoListBean.videoPath)
            values.put("moodid", moodId)
            values.put("uploadFileType", 1)

            db?.insert("UploadreSources", null, values)

        }

    }

    /**
     * Photo counterpart of saveVideoList, tagging each row with type 0 so getLocalPhotoList can
     * pick it out.
     */
    private fun savePhotoList(photoList: List<AddMoodPhotoModel.PhotoListBean>?,
                              db: SQLiteDatabase?,
                              moodId: String) {

        if (photoList == null) {
            return
        }

        for (photoListBean in photoList) {

            val values = ContentValues()

            values.put("fileId", photoListBean.photoId)
            values.put("fileName", photoListBean.photoName)
            values.put("serverpath", photoListBean.photoPath)
            values.put("moodid", moodId)
            values.put("uploadFileType", 0)

            db?.insert("UploadreSources", null, values)

        }

    }

    /**
     * 删除需要上传的说说
     */
    fun delAddMoodModelTask(moodId: String?) {

        if (moodId == null) {
            return
        }

        try {

            db = helper.writableDatabase

            // The parent row and its resource rows are removed by two separate deletes with no
            // transaction around them. An unknown id simply deletes zero rows.
            db?.delete("AddMoodPhotoModel", "MOOD_ID=?", arrayOf(moodId))

            db?.delete("UploadreSources", "moodid=?", arrayOf(moodId))

            db?.close()

            helper.close()

        } catch (e: Exception) {

            helper.close()

        }



    }

}
