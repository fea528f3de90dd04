/*
 * Saves a parent's login profile as a row in the UserInfo table, looks up that parent's photo by
 * account, and updates the photo by userId. Each method gets a database handle from DBHelper and
 * stores it in the db field. addUserInfo and getUserPhoto also close the handle and the helper
 * when they finish normally.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldevio.common.sql.DBHelper;

import patriarch.model.UserLoginModel;

/**
 * 用户登陆账号
 */
public class UserSqliteDal {

    public DBHelper helper;
    public SQLiteDatabase db;

    public UserSqliteDal(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * 保存基本的用户信息
     *
     * @param model
     */
    public void addUserInfo(UserLoginModel model, String account) {
        // Inserts one row per call, storing the passed account as userAccount. Calling it again
        // with the same account adds another row unless a table constraint rejects it, and
        // getUserPhoto then reads whichever matching row comes last.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("userId", model.getUserId());
            values.put("userName", model.getUserName());
            values.put("userPhone", model.getPhone());
            values.put("userPhoto", model.getUserPhoto());
            values.put("userAccount", account);
            db.insert("UserInfo", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            helper.close();
        }
    }

    /**
     * 获取当时这个人的用户头像
     *
     * @param account
     */
    public String getUserPhoto(String account) {
        // Starts as an empty string. The method returns it unchanged when no row matches, when the
        // stored photo is null, or when the query throws.
        String photo = "";
        UserLoginModel model = new UserLoginModel();
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Of the selected columns, only userPhoto reaches the return value. The loop copies
            // four fields into the model, and each row overwrites them, so the last matching row
            // decides the photo.
            String sql = "select a.[userId],a.[userName],a.[userPhone],a.[userPhoto],a.[userAccount],a.[userPwd] from UserInfo a where a.[userAccount]=?";
            Cursor cursor = db.rawQuery(sql, new String[]{account});
            while (cursor.moveToNext()) {
                model.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                model.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                model.setPhone(cursor.getString(cursor.getColumnIndex("userPhone")));
                model.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
            }
            cursor.close();
            db.close();
            helper.close();
        } catch (Exception e) {
            helper.close();
            return photo;
        }
        // A null photo in the row is turned into an empty string, so callers never get null back.
        if (model.getUserPhoto() != null) {
            photo = model.getUserPhoto();
        }
        return photo;
    }

    /**
     * 更新父母的个人的头像的
     *
     * @param userId
     * @param photo
     */
    public void updateUserPhoto(String userId, String photo) {
        // Sets userPhoto on every UserInfo row with this userId inside one transaction. If no row
        // matches, nothing changes and no error is raised.
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("userPhoto", photo);
            // The update only commits if setTransactionSuccessful runs; an exception before that
            // leaves the change uncommitted.
            db.update("UserInfo", values, "userId=?", new String[]{userId});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            if (helper != null) {
                helper.close();
            }
        }
    }

}
