/*
 * Reads and writes the chat cache in a local SQLite database reached through a shared DBHelper. It
 * covers the contactModel, chatRoomListModel, chat_messageModel and recent_messageModel tables,
 * plus a count on chat_listener_model. A typical method calls helper.onOpen with the db field,
 * stores a readable or writable handle in that same field, runs one statement or one transaction,
 * then closes the database and the helper. Because db is one instance field that every call
 * overwrites, calls on one instance should not overlap. Message queries hand their cursor to
 * selecteMessageModel, which maps the rows and closes the cursor itself.
 */
package patriarch.interflow.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.common.DateUtil;
import patriarch.interflow.model.ChatModel;
import patriarch.interflow.model.ChatRoomListModel;
import patriarch.interflow.model.ContactModel;
import patriarch.interflow.model.MessageModel;
import patriarch.interflow.model.RecentMessageModel;

/**
 * 聊天数据訪問層
 */

public class ChatDAL {
    /**
     * Handle for the call in progress. Each method replaces it with a fresh readable or writable
     * database and usually closes it before returning. Many methods first pass it to
     * helper.onOpen, so at that point it still holds the handle from the previous call, or null on
     * the first call of this instance.
     */
    public SQLiteDatabase db;
    /**
     * Set once in the constructor and kept for the life of the DAL. Methods close it at the end of
     * each operation and get a new database from it on the next call, so no open connection is
     * kept between calls.
     */
    public DBHelper helper;

    /**
     * Only the application context goes to DBHelper.getInstance, so the Context passed in here is
     * not handed on to the helper.
     */
    public ChatDAL(Context c) {
        helper = DBHelper.getInstance(c.getApplicationContext());
    }

    /**
     * 添加本地单聊对象
     *
     * @param model
     */
    public void addLocalContactModel(ContactModel model) {
        // A null model is thrown as an exception inside the try, so the catch below logs it and
        // closes the helper. The caller gets no exception and no row is written.
        try {
            if (model == null) {
                throw new NullPointerException("单聊对象不能为空值");
            }
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // The single insert runs in its own transaction. Calling setTransactionSuccessful
            // before endTransaction is what commits it; without that call the insert would be
            // rolled back.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("id", model.getId());
            values.put("exchangeName", model.getExchangeName());
            values.put("routeKey", model.getRouteKey());
            // Booleans are stored as 1 or 0. Every reader in this class turns only a stored 1 back
            // into true, so any other integer in these columns reads as false.
            values.put("isDontDisturb", model.isIsDontDisturb() ? 1 : 0);
            values.put("contactName", model.getContactName());
            values.put("headPhoto", model.getHeadPhoto());
            values.put("phoneNumber", model.getPhoneNumber());
            values.put("isTeacher", model.isIsTeacher() ? 1 : 0);
            values.put("departmentName", model.getDepartmentName());
            values.put("className", model.getClassName());
            values.put("classPositionName", model.getClassPositionName());
            values.put("relationId", model.getRelationId());
            values.put("studentId", model.getStudentId());
            // The returned row id is discarded. Android's insert reports a refused row by
            // returning -1 rather than throwing, so such a row does not reach the catch block.
            db.insert("contactModel", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
            // Closing both the database and the helper after each call means no connection
            // outlives the method; the next call opens a new handle through the helper.
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 更改本地單聊好友對象
     *
     * @param listModel
     */
    public void changeLocalContactModel(ArrayList<ContactModel> listModel) {
        // A null or empty list returns before the table is touched, so an empty list passed in
        // leaves the stored contacts as they were instead of wiping them.
        if (listModel == null || listModel.size() <= 0) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // The table is cleared before beginTransaction, so this delete takes effect by itself
            // rather than together with the inserts below. Taken as a whole, the method replaces
            // every contact row with the rows of the list.
            db.delete("contactModel", null, null);
            db.beginTransaction();
            // Each element becomes one row with the same columns as addLocalContactModel. All the
            // inserts share one transaction and are committed together by setTransactionSuccessful
            // after the loop.
            for (ContactModel model : listModel) {
                ContentValues values = new ContentValues();
                values.put("id", model.getId());
                values.put("exchangeName", model.getExchangeName());
                values.put("routeKey", model.getRouteKey());
                values.put("isDontDisturb", model.isIsDontDisturb() ? 1 : 0);
                values.put("contactName", model.getContactName());
                values.put("headPhoto", model.getHeadPhoto());
                values.put("phoneNumber", model.getPhoneNumber());
                values.put("isTeacher", model.isIsTeacher() ? 1 : 0);
                values.put("departmentName", model.getDepartmentName());
                values.put("className", model.getClassName());
                values.put("classPositionName", model.getClassPositionName());
                values.put("relationId", model.getRelationId());
                values.put("studentId", model.getStudentId());
                db.insert("contactModel", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 获取本地名片对象
     *
     * @param routeKey
     * @return
     */
    public ContactModel getLocalContactModel(String routeKey) {
        ContactModel model = null;
        // A null or empty routeKey skips the query entirely, and the method returns null.
        if (!TextUtils.isEmpty(routeKey)) {
            try {
                helper.onOpen(db);
                db = helper.getReadableDatabase();
                String sql = "select * from contactModel where routeKey =?";
                Cursor cursor = db.rawQuery(sql, new String[]{
                        routeKey
                });
                // Each matching row builds a new model that replaces the previous one, so if
                // several contacts share the routeKey the last row the cursor returns wins. With
                // no match, model stays null.
                while (cursor.moveToNext()) {
                    model = new ContactModel();
                    model.setId(cursor.getString(cursor.getColumnIndex("id")));
                    // exchangeName is read back with getInt, to match the model's int setter. The
                    // same applies in the chat room and recent chat readers.
                    model.setExchangeName(cursor.getInt(cursor.getColumnIndex("exchangeName")));
                    model.setRouteKey(cursor.getString(cursor.getColumnIndex("routeKey")));
                    model.setIsDontDisturb(cursor.getInt(cursor.getColumnIndex("isDontDisturb")) == 1 ? true : false);
                    model.setContactName(cursor.getString(cursor.getColumnIndex("contactName")));
                    model.setHeadPhoto(cursor.getString(cursor.getColumnIndex("headPhoto")));
                    model.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
                    model.setIsTeacher(cursor.getInt(cursor.getColumnIndex("isTeacher")) == 1 ? true : false);
                    model.setDepartmentName(cursor.getString(cursor.getColumnIndex("departmentName")));
                    model.setClassName(cursor.getString(cursor.getColumnIndex("className")));
                    model.setClassPositionName(cursor.getString(cursor.getColumnIndex("classPositionName")));
                    model.setRelationId(cursor.getString(cursor.getColumnIndex("relationId")));
                    model.setStudentId(cursor.getString(cursor.getColumnIndex("studentId")));
                }
                cursor.close();
                if (db != null) {
                    db.close();
                }
                if (helper != null) {
                    helper.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (db != null) {
                    db.close();
                }
                if (helper != null) {
                    helper.close();
                }
            }
        }
        return model;
    }

    /**
     * 本地联系人对象集合
     *
     * @return
     */
    public ArrayList<ContactModel> getLocalContactModel() {
        // Returns every contactModel row in cursor order and never returns null: an empty table
        // gives an empty list. After an error, the list holds only the rows mapped before the
        // failure.
        ArrayList<ContactModel> listModel = new ArrayList<>();
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select * from contactModel";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ContactModel model = new ContactModel();
                model.setId(cursor.getString(cursor.getColumnIndex("id")));
                model.setExchangeName(cursor.getInt(cursor.getColumnIndex("exchangeName")));
                model.setRouteKey(cursor.getString(cursor.getColumnIndex("routeKey")));
                model.setIsDontDisturb(cursor.getInt(cursor.getColumnIndex("isDontDisturb")) == 1 ? true : false);
                model.setContactName(cursor.getString(cursor.getColumnIndex("contactName")));
                model.setHeadPhoto(cursor.getString(cursor.getColumnIndex("headPhoto")));
                model.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
                model.setIsTeacher(cursor.getInt(cursor.getColumnIndex("isTeacher")) == 1 ? true : false);
                model.setDepartmentName(cursor.getString(cursor.getColumnIndex("departmentName")));
                model.setClassName(cursor.getString(cursor.getColumnIndex("className")));
                model.setClassPositionName(cursor.getString(cursor.getColumnIndex("classPositionName")));
                model.setRelationId(cursor.getString(cursor.getColumnIndex("relationId")));
                model.setStudentId(cursor.getString(cursor.getColumnIndex("studentId")));
                listModel.add(model);
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return listModel;
    }

    /**
     * 根据RelationId查询此组数据的发送路由关键字
     *
     * @param ids
     * @return
     */
    public String getLocalSendRouteKey(String ids) {
        // Starts as an empty string, so an empty ids value, no matching row or an exception all
        // return "" rather than null.
        String routeKey = "";
        try {
            if (TextUtils.isEmpty(ids)) {
                return "";
            }
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Finds contacts by relationId and keeps routeKey from each row in turn. If two rows
            // match, with routeKey a and then b, the result is b.
            String sql = "select routeKey from contactModel where relationId=?";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    ids
            });
            while (cursor.moveToNext()) {
                routeKey = cursor.getString(cursor.getColumnIndex("routeKey"));
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return routeKey;
    }

    /**
     * 删除本地联系人
     *
     * @param userId
     */
    public void delLocalContactModel(String userId) {
        // Deletes by the id column. A null or empty userId leaves the table untouched and never
        // opens the database.
        if (!TextUtils.isEmpty(userId)) {
            try {
                helper.onOpen(db);
                db = helper.getWritableDatabase();
                db.delete("contactModel", "id=?", new String[]{userId});
                if (db != null) {
                    db.close();
                }
                if (helper != null) {
                    helper.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }

    /**
     * 清空联系人
     */
    public void delLocalContactModel() {
        // A delete with a null where clause removes every row of contactModel; no transaction is
        // used because only one statement runs.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("contactModel", null, null);
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 添加本地聊聊室好友对象
     *
     * @param model
     */
    public void addLocalChatRoomListModel(ChatRoomListModel model) {
        // A null model is thrown here and caught below, where it is logged and the database and
        // helper are closed; nothing is written.
        try {
            if (model == null) {
                throw new NullPointerException("群组聊天对象不能为空");
            }
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("id", model.getId());
            values.put("chatRoomName", model.getChatRoomName());
            values.put("logo", model.getLogo());
            values.put("groupType", model.getGroupType());
            values.put("isAdmin", model.isIsAdmin() ? 1 : 0);
            values.put("exchangeName", model.getExchangeName());
            values.put("routeKey", model.getRouteKey());
            values.put("isDontDisturb", model.isIsDontDisturb() ? 1 : 0);
            // isAateYou is written on this path. updateLocalChatRoomListModel(ChatRoomListModel)
            // and changeLocalChatRoomListModel leave that column out.
            values.put("isAateYou", model.isAateYou() ? 1 : 0);
            db.insert("chatRoomListModel", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 添加本地聊坐室对象集合
     *
     * @param listModel
     */
    public void addLocalChatRoomListModel(ArrayList<ChatRoomListModel> listModel) {
        // Adds rows to what is already stored, without clearing the table first; contrast
        // changeLocalChatRoomListModel. A null or empty list does nothing.
        if (listModel == null || listModel.size() <= 0) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // All the rows go into one transaction, which is committed once after the loop.
            db.beginTransaction();
            for (ChatRoomListModel model : listModel) {
                ContentValues values = new ContentValues();
                values.put("id", model.getId());
                values.put("chatRoomName", model.getChatRoomName());
                values.put("logo", model.getLogo());
                values.put("groupType", model.getGroupType());
                values.put("isAdmin", model.isIsAdmin() ? 1 : 0);
                values.put("exchangeName", model.getExchangeName());
                values.put("routeKey", model.getRouteKey());
                values.put("isDontDisturb", model.isIsDontDisturb() ? 1 : 0);
                values.put("isAateYou", model.isAateYou() ? 1 : 0);
                db.insert("chatRoomListModel", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 修改群组聊天对象
     *
     * @param model
     */
    public void updateLocalChatRoomListModel(ChatRoomListModel model) {
        // Rewrites the row whose id equals model.getId(). If no row has that id, nothing changes
        // and no row is inserted.
        try {
            if (model == null) {
                throw new NullPointerException("群组聊天对象不能为空");
            }
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // isAateYou is not among these values, so a room's stored mention flag survives this
            // update.
            values.put("id", model.getId());
            values.put("chatRoomName", model.getChatRoomName());
            values.put("logo", model.getLogo());
            values.put("groupType", model.getGroupType());
            values.put("isAdmin", model.isIsAdmin() ? 1 : 0);
            values.put("exchangeName", model.getExchangeName());
            values.put("routeKey", model.getRouteKey());
            values.put("isDontDisturb", model.isIsDontDisturb() ? 1 : 0);
            db.update("chatRoomListModel", values, "id=?", new String[]{
                    model.getId()
            });
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 更改聊天群组名称
     *
     * @param id
     * @param name
     */
    public void updateLocalChatRoomListModel(String id, String name) {
        try {
            // Both id and name must be non-empty; if either is missing the method returns before
            // opening the database.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                return;
            }
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // Only chatRoomName changes; every other column of the row keeps its value.
            values.put("chatRoomName", name);
            db.update("chatRoomListModel", values, "id=?", new String[]{
                    id
            });
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 更改本地聊天群组的管理员状态
     *
     * @param id
     * @param isAdmin
     */
    public void updateLocalChatRoomListModel(String id, boolean isAdmin) {
        try {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // Writes only the admin flag of the row with this id, as 1 for true and 0 for false.
            values.put("isAdmin", isAdmin ? 1 : 0);
            db.update("chatRoomListModel", values, "id=?", new String[]{
                    id
            });
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 更改本地聊天室
     *
     * @param listModel
     */
    public void changeLocalChatRoomListModel(ArrayList<ChatRoomListModel> listModel) {
        // Replaces the whole chatRoomListModel table with the given list. A null or empty list
        // returns early and leaves the existing rooms in place.
        if (listModel == null || listModel.size() <= 0) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // The clear runs before the transaction starts, so it takes effect by itself rather
            // than together with the inserts.
            db.delete("chatRoomListModel", null, null);
            db.beginTransaction();
            for (ChatRoomListModel model : listModel) {
                ContentValues values = new ContentValues();
                values.put("id", model.getId());
                values.put("chatRoomName", model.getChatRoomName());
                values.put("logo", model.getLogo());
                values.put("groupType", model.getGroupType());
                values.put("isAdmin", model.isIsAdmin() ? 1 : 0);
                values.put("exchangeName", model.getExchangeName());
                values.put("routeKey", model.getRouteKey());
                // isAateYou is not set on these new rows, so the column takes whatever default the
                // table defines.
                values.put("isDontDisturb", model.isIsDontDisturb() ? 1 : 0);
                db.insert("chatRoomListModel", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 根据id来获取聊天群组对象
     * @param id
     * @return
     */
    public ChatRoomListModel getSelLocalChatRoomListModel(String id){
        // Returns the room whose id matches, or null. If several rows match, the last one wins
        // because each row replaces model. A null id makes the argument binding throw, and the
        // catch turns that into a null result.
        ChatRoomListModel model = null;
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select * from chatRoomListModel where id =?";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    id
            });
            while (cursor.moveToNext()) {
                model = new ChatRoomListModel();
                model.setId(cursor.getString(cursor.getColumnIndex("id")));
                model.setChatRoomName(cursor.getString(cursor.getColumnIndex("chatRoomName")));
                model.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                model.setGroupType(cursor.getInt(cursor.getColumnIndex("groupType")));
                model.setIsAdmin(cursor.getInt(cursor.getColumnIndex("isAdmin")) == 1 ? true : false);
                model.setExchangeName(cursor.getInt(cursor.getColumnIndex("exchangeName")));
                model.setRouteKey(cursor.getString(cursor.getColumnIndex("routeKey")));
                model.setIsDontDisturb(cursor.getInt(cursor.getColumnIndex("isDontDisturb")) == 1 ? true : false);
                model.setAateYou(cursor.getInt(cursor.getColumnIndex("isAateYou")) == 1 ? true : false);
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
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
     * 获取本地聊天对象
     *
     * @return
     */
    public ChatRoomListModel getLocalChatRoomListModel(String routeKey) {
        ChatRoomListModel model = null;
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Same mapping as getSelLocalChatRoomListModel, but the row is found by routeKey
            // instead of id. It returns null when no room matches.
            String sql = "select * from chatRoomListModel where routeKey =?";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    routeKey
            });
            while (cursor.moveToNext()) {
                model = new ChatRoomListModel();
                model.setId(cursor.getString(cursor.getColumnIndex("id")));
                model.setChatRoomName(cursor.getString(cursor.getColumnIndex("chatRoomName")));
                model.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                model.setGroupType(cursor.getInt(cursor.getColumnIndex("groupType")));
                model.setIsAdmin(cursor.getInt(cursor.getColumnIndex("isAdmin")) == 1 ? true : false);
                model.setExchangeName(cursor.getInt(cursor.getColumnIndex("exchangeName")));
                model.setRouteKey(cursor.getString(cursor.getColumnIndex("routeKey")));
                model.setIsDontDisturb(cursor.getInt(cursor.getColumnIndex("isDontDisturb")) == 1 ? true : false);
                model.setAateYou(cursor.getInt(cursor.getColumnIndex("isAateYou")) == 1 ? true : false);
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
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
     * 判断指定的id是否存在聊天群组中
     *
     * @param id 唯一標示
     * @return
     */
    public int getLocalIsChatRoomListModel(String id) {
        // Returns how many rooms have this id: 0 means absent, and a value above 1 means
        // duplicates. Unlike most methods here, it does not call helper.onOpen before taking the
        // readable database.
        int mCount = 0;
        try {
            if(TextUtils.isEmpty(id)){
                return 0;
            }
            db = helper.getReadableDatabase();
            String sql = "select count(*) from chatRoomListModel where id=?";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    id
            });
            while (cursor.moveToNext()) {
                // SQLite names the result column of count(*) exactly "count(*)", so that string
                // finds the column. The query returns one row, so the loop body runs once.
                mCount = cursor.getInt(cursor.getColumnIndex("count(*)"));
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return mCount;
    }

    /**
     * 获取在本地的聊天室
     *
     * @return
     */
    public ArrayList<ChatRoomListModel> getLocalChatRoomListModel() {
        ArrayList<ChatRoomListModel> listModel = new ArrayList<>();
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Only rooms whose groupType equals 1 are listed. Rooms with any other groupType stay
            // in the table but are left out of this list.
            String sql = "select * from chatRoomListModel where groupType =?";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    "1"
            });
            while (cursor.moveToNext()) {
                ChatRoomListModel model = new ChatRoomListModel();
                model.setId(cursor.getString(cursor.getColumnIndex("id")));
                model.setChatRoomName(cursor.getString(cursor.getColumnIndex("chatRoomName")));
                model.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                model.setGroupType(cursor.getInt(cursor.getColumnIndex("groupType")));
                model.setIsAdmin(cursor.getInt(cursor.getColumnIndex("isAdmin")) == 1 ? true : false);
                model.setExchangeName(cursor.getInt(cursor.getColumnIndex("exchangeName")));
                model.setRouteKey(cursor.getString(cursor.getColumnIndex("routeKey")));
                model.setIsDontDisturb(cursor.getInt(cursor.getColumnIndex("isDontDisturb")) == 1 ? true : false);
                model.setAateYou(cursor.getInt(cursor.getColumnIndex("isAateYou")) == 1 ? true : false);
                listModel.add(model);

            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return listModel;
    }

    /**
     * 删除本地聊天列表
     *
     * @param id
     */
    public void delLocalChatRoomListModel(String id) {
        // Deletes one room row by id. Messages of that room in chat_messageModel and its
        // recent_messageModel entry are not touched.
        if (!TextUtils.isEmpty(id)) {
            try {
                helper.onOpen(db);
                db = helper.getWritableDatabase();
                db.delete("chatRoomListModel", "id=?", new String[]{id});
                if (db != null) {
                    db.close();
                }
                if (helper != null) {
                    helper.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }

    /**
     * 删除聊天消息
     *
     * @param id
     */
    public void delLocalChatMessageModel(String id) {
        // Removes one message by its id, whether or not its isDel flag is set.
        if (!TextUtils.isEmpty(id)) {
            try {
                helper.onOpen(db);
                db = helper.getWritableDatabase();
                db.delete("chat_messageModel", "id=?", new String[]{id});
                if (db != null) {
                    db.close();
                }
                if (helper != null) {
                    helper.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }

    /**
     * 更改聊天室名称
     *
     * @param name
     * @param id
     */
    public void changeChatRoomName(String name, String id) {
        // Makes the same update as updateLocalChatRoomListModel(String, String), but takes the
        // arguments as name first, then id.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            try {
                helper.onOpen(db);
                db = helper.getWritableDatabase();
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("chatRoomName", name);
                db.update("chatRoomListModel", values, "id=?", new String[]{id});
                db.setTransactionSuccessful();
                db.endTransaction();
                if (db != null) {
                    db.close();
                }
                if (helper != null) {
                    helper.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (db != null) {
                    db.close();
                }
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }

    /**
     * 清空本地聊天消息
     */
    public void delLocalChatMessageModels() {
        // Empties chat_messageModel of every row, whatever its route key or isDel flag.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("chat_messageModel", null, null);
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }
    }
    /**
     * Runs two separate deletes with no transaction. If the second delete throws, the chat room
     * rows are already gone. Messages and recent chats are kept.
     */
    public void delInterFlowChatTable(){
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("chatRoomListModel", null, null);
            db.delete("contactModel", null, null);
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }
    /**
     * 清除聊天群组与联系人缓存
     */
    public void delInterFlowCache() {
        // Performs the same two deletes, in the same order, as delInterFlowChatTable.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("chatRoomListModel", null, null);
            db.delete("contactModel", null, null);
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 删除本地聊天室所有消息
     *
     * @param routeKey
     */
    public void delLocalChatRoomAllMessageModel(String routeKey) {
        // Deletes every message whose chat_route_key equals routeKey, whether or not it is marked
        // deleted.
        if (!TextUtils.isEmpty(routeKey)) {
            try {
                helper.onOpen(db);
                db = helper.getWritableDatabase();
                db.delete("chat_messageModel", "chat_route_key=?", new String[]{routeKey});
                if (db != null) {
                    db.close();
                }
                if (helper != null) {
                    helper.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }

    /**
     * 清空本地聊天分組对象
     */
    public void delLocalChatRoomListModel() {
        // Clears chatRoomListModel only; the contact, message and recent chat tables are left
        // intact.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("chatRoomListModel", null, null);
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 添加本地聊天消息对象
     *
     * @param model
     */
    public void addLocalChatMessageModel(MessageModel model, String routeKey) {
        // A null model is thrown into the catch below and only logged. An empty routeKey returns
        // quietly, before any database work.
        try {
            if (model == null) {
                throw new NullPointerException("交流信息对象不能为空");
            }
            if (TextUtils.isEmpty(routeKey)) {
                return;
            }
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // These text fields are defaulted from null to "", so the columns written this way
            // never hold NULL when the readers hand them to the model.
            values.put("id", model.getId() != null ? model.getId() : "");
            values.put("chat_route_key", routeKey != null ? routeKey : "");
            values.put("senderId", model.getSenderId() != null ? model.getSenderId() : "");
            values.put("senderHeader", model.getSenderHeader() != null ? model.getSenderHeader() : "");
            values.put("sendName", model.getSenderName() != null ? model.getSenderName() : "");
            values.put("receiveId", model.getReceiveId() != null ? model.getReceiveId() : "");
            values.put("receiveName", model.getReceiveName() != null ? model.getReceiveName() : "");
            values.put("messageType", model.getMessageType());
            values.put("messageContent", model.getMessageContent() != null ? model.getMessageContent() : "");
            values.put("thumbnail", model.getThumbnail() != null ? model.getThumbnail() : "");
            values.put("fileUrl", model.getFileUrl() != null ? model.getFileUrl() : "");
            // voiceLength and utcTimestamp are boxed as Double, so ContentValues carries
            // floating-point values into the row.
            values.put("voiceLength", Double.valueOf(model.getVoiceLength()));
            values.put("contentType", model.getContentType());
            // sendTime is normalised: every T becomes a space, and the text is parsed and
            // formatted again through DateUtil with the pattern yyyy-MM-dd HH:mm:ss. This
            // fixed-width form makes the text ordering by sendTime in the queries below follow
            // time order. A null sendTime is stored as "", which sorts last in descending order.
            values.put("sendTime", model.getSendTime() != null ? DateUtil.dateToString(DateUtil.stringtoDate(model.getSendTime().replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss") : "");
            values.put("utcTimestamp", Double.valueOf(model.getUtcTimestamp()));
            values.put("isRecive", model.isReceiveMessage() ? 1 : 0);
            values.put("isReading", model.isReading() ? 1 : 0);
            values.put("isPlay", model.isPlay() ? 1 : 0);
            // The route key and relationId columns are stored exactly as given, without the
            // null-to-empty defaulting used above.
            values.put("receiveRouteKey", model.getReceiveRouteKey());
            values.put("senderRouteKey", model.getSenderRouteKey());
            values.put("relationId", model.getRelationId());
            // The model's isAateYou flag is stored in the column isAateMe, and selecteMessageModel
            // reads it back from that column.
            values.put("isAateMe", model.isAateYou() ? 1 : 0);
            values.put("isDel", model.isDel() ? 1 : 0);

            db.insert("chat_messageModel", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 更新本地对象
     *
     * @param model
     * @param routeKey
     */
    public void updateLocalMessageModel(MessageModel model, String routeKey) {
        // Needs a model, a non-empty message id and a non-empty routeKey. If any is missing the
        // method returns without opening the database.
        if (model == null) {
            return;
        }
        String id = model.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (TextUtils.isEmpty(routeKey)) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // Rewrites the message row matched by id, including its chat_route_key. isPlay,
            // receiveRouteKey and senderRouteKey are not in these values, so the row keeps its
            // stored values for them.
            values.put("id", model.getId() != null ? model.getId() : "");
            values.put("chat_route_key", routeKey != null ? routeKey : "");
            values.put("senderId", model.getSenderId() != null ? model.getSenderId() : "");
            values.put("senderHeader", model.getSenderHeader() != null ? model.getSenderHeader() : "");
            values.put("sendName", model.getSenderName() != null ? model.getSenderName() : "");
            values.put("receiveId", model.getReceiveId() != null ? model.getReceiveId() : "");
            values.put("receiveName", model.getReceiveName() != null ? model.getReceiveName() : "");
            values.put("messageType", model.getMessageType());
            values.put("messageContent", model.getMessageContent() != null ? model.getMessageContent() : "");
            values.put("thumbnail", model.getThumbnail() != null ? model.getThumbnail() : "");
            values.put("fileUrl", model.getFileUrl() != null ? model.getFileUrl() : "");
            values.put("voiceLength", Double.valueOf(model.getVoiceLength()));
            values.put("contentType", model.getContentType());
            values.put("sendTime", model.getSendTime() != null ? DateUtil.dateToString(DateUtil.stringtoDate(model.getSendTime().replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss") : "");
            values.put("utcTimestamp", Double.valueOf(model.getUtcTimestamp()));
            values.put("isRecive", model.isReceiveMessage() ? 1 : 0);
            values.put("isReading", model.isReading() ? 1 : 0);
            values.put("relationId", model.getRelationId());
            values.put("isAateMe", model.isAateYou() ? 1 : 0);
            values.put("isDel", model.isDel() ? 1 : 0);
            // Matches on the id read before the transaction. If no row has that id, nothing
            // changes and no row is inserted.
            db.update("chat_messageModel", values, "id=?", new String[]{id});
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 分页查询相应聊天的内容
     *
     * @param pageSize 起始位置
     * @param id       聊天路由关键字
     * @return
     */
    public ArrayList<MessageModel> getLocalChatMessageModel(int pageSize, String id) {
        ArrayList<MessageModel> listMessageModel = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(id)) {
                return listMessageModel;
            }
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // pageSize is used as the row offset, and 20 is the fixed page length. With pageSize
            // 40 the query skips the 40 newest undeleted messages of the route and returns the
            // next 20, newest first by sendTime. The first bound argument, 0, matches isDel.
            String sql = "select * from chat_messageModel where isDel=? and chat_route_key =? order by sendTime desc limit " + pageSize + ",20";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    "0",
                    id
            });
            // selecteMessageModel reads the cursor to the end and closes it, so this method closes
            // only the database and the helper.
            listMessageModel.addAll(selecteMessageModel(cursor));
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
            e.printStackTrace();
        }
        return listMessageModel;
    }

    /**
     * 分页查询单聊聊天消息集合
     *
     * @param pageSize
     * @param id
     * @param relationId
     * @return
     */
    public ArrayList<MessageModel> getChatMessageModel(int pageSize, String id, String relationId) {
        ArrayList<MessageModel> listMessageModel = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(relationId)) {
                return listMessageModel;
            }
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Adds relationId to the filter of getLocalChatMessageModel(int, String); paging works
            // the same way. For example, pageSize 0 returns the 20 newest matching rows.
            String sql = "select * from chat_messageModel where isDel=? and chat_route_key =? and relationId=? order by sendTime desc limit " + pageSize + ",20";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    "0",
                    id,
                    relationId
            });
            listMessageModel.addAll(selecteMessageModel(cursor));
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
            e.printStackTrace();
        }
        return listMessageModel;
    }

    /**
     * 获取指定时间戳之前的消息集合
     *
     * @param id
     * @param utcTimestamp
     * @param pageSize
     * @return
     */
    public ArrayList<MessageModel> getLocalChatMessageModel(String id, double utcTimestamp, int pageSize) {
        ArrayList<MessageModel> listMessageModel = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(id)) {
                return listMessageModel;
            }
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Here pageSize is the row count, not an offset: limit 0,pageSize returns up to
            // pageSize messages older than utcTimestamp, newest first by utcTimestamp. A pageSize
            // of 0 returns an empty list.
            String sql = "select * from chat_messageModel where isDel=? and chat_route_key =? and utcTimestamp <? order by utcTimestamp desc limit 0," + pageSize;
            // The double is bound in its Java string form; for example, 1500000000.0 is passed as
            // 1.5E9.
            Cursor cursor = db.rawQuery(sql, new String[]{
                    "0",
                    id,
                    utcTimestamp +""
            });
            listMessageModel.addAll(selecteMessageModel(cursor));
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
            e.printStackTrace();
        }
        return listMessageModel;
    }

    /**
     * 获取本地消息的未读条数
     *
     * @param id 聊天路由关键字
     * @return
     */
    public int getNoReadingMessageModelCount(String id) {
        int mCount = 0;
        try {
            if (TextUtils.isEmpty(id)) {
                return mCount;
            }
            // Counts messages of one route that are unread and not deleted. This method takes the
            // readable database without calling helper.onOpen first.
            db = helper.getReadableDatabase();
            String sql = "select count(*) from  chat_messageModel where chat_route_key=? and isDel=0 and isReading=0";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    id
            });
            while (cursor.moveToNext()) {
                mCount = cursor.getInt(cursor.getColumnIndex("count(*)"));
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return mCount;
    }

    /**
     * 获取本地未读消息条数
     *
     * @param relationId
     * @return
     */
    public int getLocalNoReadingMessageCount(String relationId) {
        int mCount = 0;
        if (TextUtils.isEmpty(relationId)) {
            return mCount;
        }
        try {
            db = helper.getReadableDatabase();
            // Counts unread, undeleted messages across every route that carries this relationId.
            // getNoReadingMessageModelCount, by contrast, counts a single route key.
            String sql = "select count(*) from chat_messageModel where relationId=? and isReading=0 and isDel=0";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    relationId
            });
            while (cursor.moveToNext()) {
                mCount = cursor.getInt(cursor.getColumnIndex("count(*)"));
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return mCount;
    }

    /**
     * 查询本地消息集合
     *
     * @param cursor
     * @return
     */
    private ArrayList<MessageModel> selecteMessageModel(Cursor cursor) {
        // Maps every remaining row of the cursor to a MessageModel and closes the cursor, both
        // after the loop and in the catch. A null cursor gives an empty list. receiveName is
        // written by the insert and update methods but is not read back here.
        ArrayList<MessageModel> listMessageModel = new ArrayList<>();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MessageModel model = new MessageModel();
                    model.setId(cursor.getString(cursor.getColumnIndex("id")));
                    model.setSenderId(cursor.getString(cursor.getColumnIndex("senderId")));
                    model.setSenderName(cursor.getString(cursor.getColumnIndex("sendName")));
                    model.setSenderHeader(cursor.getString(cursor.getColumnIndex("senderHeader")));
                    model.setReceiveId(cursor.getString(cursor.getColumnIndex("receiveId")));
                    model.setMessageType(cursor.getInt(cursor.getColumnIndex("messageType")));
                    model.setMessageContent(cursor.getString(cursor.getColumnIndex("messageContent")));
                    model.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
                    model.setFileUrl(cursor.getString(cursor.getColumnIndex("fileUrl")));
                    model.setVoiceLength(cursor.getInt(cursor.getColumnIndex("voiceLength")));
                    model.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                    model.setSendTime(cursor.getString(cursor.getColumnIndex("sendTime")));
                    model.setSenderRouteKey(cursor.getString(cursor.getColumnIndex("senderRouteKey")));
                    model.setReceiveRouteKey(cursor.getString(cursor.getColumnIndex("receiveRouteKey")));
                    // utcTimestamp is read as a double, matching the Double written by
                    // addLocalChatMessageModel and the numeric comparison in the timestamp query.
                    model.setUtcTimestamp(cursor.getDouble(cursor.getColumnIndex("utcTimestamp")));
                    model.setReceiveMessage(cursor.getInt(cursor.getColumnIndex("isRecive")) == 1 ? true : false);
                    model.setReading(cursor.getInt(cursor.getColumnIndex("isReading")) == 1 ? true : false);
                    model.setPlay(cursor.getInt(cursor.getColumnIndex("isPlay")) == 1 ? true : false);
                    model.setRelationId(cursor.getString(cursor.getColumnIndex("relationId")));
                    model.setAateYou(cursor.getInt(cursor.getColumnIndex("isAateMe")) == 1 ? true : false);
                    model.setDel(cursor.getInt(cursor.getColumnIndex("isDel")) == 1 ? true : false);
                    listMessageModel.add(model);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // After an error part-way through, the list still holds the rows mapped before it, and
            // the cursor is closed.
            e.printStackTrace();
            cursor.close();
        }
        return listMessageModel;
    }

    /**
     * 获取本地的最后一条消息
     *
     * @param id
     * @return
     */
    public MessageModel getLocalChatMessageModel(String id){
        // Returns the newest undeleted message of a route by sendTime. It returns null for an
        // empty id, when no row matches, or on an error.
        MessageModel model = null;
        try {
            if(TextUtils.isEmpty(id)){
                return model;
            }
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // limit 0,1 keeps only the first row of the descending sendTime order, so the loop
            // body runs at most once.
            String sql = "select * from chat_messageModel where isDel=? and chat_route_key =? order by sendTime desc limit 0,1";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    "0",
                    id
            });
            while (cursor.moveToNext()){
                model = new MessageModel();
                model.setId(cursor.getString(cursor.getColumnIndex("id")));
                model.setSenderId(cursor.getString(cursor.getColumnIndex("senderId")));
                model.setSenderName(cursor.getString(cursor.getColumnIndex("sendName")));
                model.setSenderHeader(cursor.getString(cursor.getColumnIndex("senderHeader")));
                model.setReceiveId(cursor.getString(cursor.getColumnIndex("receiveId")));
                model.setMessageType(cursor.getInt(cursor.getColumnIndex("messageType")));
                model.setMessageContent(cursor.getString(cursor.getColumnIndex("messageContent")));
                model.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
                model.setFileUrl(cursor.getString(cursor.getColumnIndex("fileUrl")));
                model.setVoiceLength(cursor.getInt(cursor.getColumnIndex("voiceLength")));
                model.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                model.setSendTime(cursor.getString(cursor.getColumnIndex("sendTime")));
                model.setUtcTimestamp(cursor.getInt(cursor.getColumnIndex("utcTimestamp")));
                model.setReceiveMessage(cursor.getInt(cursor.getColumnIndex("isRecive")) == 1 ? true:false);
                model.setPlay(cursor.getInt(cursor.getColumnIndex("isPlay")) == 1);
                model.setRelationId(cursor.getString(cursor.getColumnIndex("relationId")));
                model.setAateYou(cursor.getInt(cursor.getColumnIndex("isAateMe")) == 1);
                model.setDel(cursor.getInt(cursor.getColumnIndex("isDel")) == 1);


            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
            e.printStackTrace();
        }
        return model;
    }
    /**
     * 获取单聊本地的最后一条消息
     *
     * @param id
     * @param relationId
     * @return
     */
    public MessageModel getLocalSingleChatMessageModel(String id,String relationId){
        MessageModel model = null;
        try {
            if(TextUtils.isEmpty(id) || TextUtils.isEmpty(relationId)){
                return model;
            }
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Same query as getLocalChatMessageModel(String), with relationId also required to
            // match; if either argument is empty the method returns null.
            String sql = "select * from chat_messageModel where isDel=? and chat_route_key =? and relationId=? order by sendTime desc limit 0,1";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    "0",
                    id,
                    relationId
            });
            while (cursor.moveToNext()){
                model = new MessageModel();
                model.setId(cursor.getString(cursor.getColumnIndex("id")));
                model.setSenderId(cursor.getString(cursor.getColumnIndex("senderId")));
                model.setSenderName(cursor.getString(cursor.getColumnIndex("sendName")));
                model.setSenderHeader(cursor.getString(cursor.getColumnIndex("senderHeader")));
                model.setReceiveId(cursor.getString(cursor.getColumnIndex("receiveId")));
                model.setMessageType(cursor.getInt(cursor.getColumnIndex("messageType")));
                model.setMessageContent(cursor.getString(cursor.getColumnIndex("messageContent")));
                model.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
                model.setFileUrl(cursor.getString(cursor.getColumnIndex("fileUrl")));
                model.setVoiceLength(cursor.getInt(cursor.getColumnIndex("voiceLength")));
                model.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                model.setSendTime(cursor.getString(cursor.getColumnIndex("sendTime")));
                model.setUtcTimestamp(cursor.getInt(cursor.getColumnIndex("utcTimestamp")));
                model.setReceiveMessage(cursor.getInt(cursor.getColumnIndex("isRecive")) == 1 ? true:false);
                model.setPlay(cursor.getInt(cursor.getColumnIndex("isPlay")) == 1);
                model.setRelationId(cursor.getString(cursor.getColumnIndex("relationId")));
                model.setAateYou(cursor.getInt(cursor.getColumnIndex("isAateMe")) == 1);
                model.setDel(cursor.getInt(cursor.getColumnIndex("isDel")) == 1);


            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 通过messageId来判断message是否存在
     *
     * @param messageId
     * @return
     */
    public boolean getIsLocalMessage(String messageId) {
        boolean isMessage = false;
        try {
            if (TextUtils.isEmpty(messageId)) {
                return isMessage;
            }
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // An existence check: any row with this message id, deleted or not, makes the result
            // true. limit 0,1 stops the query after one row.
            String sql = "select * from chat_messageModel where id =? order by sendTime desc limit 0,1";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    messageId
            });
            while (cursor.moveToNext()) {
                isMessage = true;
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
            e.printStackTrace();
        }
        return isMessage;
    }


    /**
     * 添加本地最近聊天对象
     *
     * @param model
     */
    public void addLocalRecentMessageModel(RecentMessageModel model) {
        // A null model is thrown into the catch below and only logged; nothing is written.
        try {
            if (model == null) {
                throw new NullPointerException("自定义聊天对象不能为空");
            }
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // The model's id is kept in chatId, its sendName in chatRoomName and its sendHeader in
            // logo. getLocalRecentMessageModel maps these columns back the same way.
            values.put("chatId", model.getId());
            values.put("chatRoomName", model.getSendName());
            values.put("logo", model.getSendHeader());
            values.put("exchangeName", model.getExchangeName());
            values.put("routeKey", model.getRouteKey());
            values.put("isDontDisturb", model.isDontDisturb() ? 1 : 0);
            values.put("isGroup", model.isGroup() ? 1 : 0);
            values.put("relationId", model.getRelationId());
            // Stored as a Boolean, which Android binds as 1 or 0; the readers of this column
            // compare it with 1.
            values.put("isAateYou", model.isAateYou());
            db.insert("recent_messageModel", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 将指定聊天的本地消息更新为已读
     *
     * @param id
     */
    public void updateLocalMessageModelReading(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("isReading", 1);
            // Marks every message of the chat as read, deleted ones included. The id parameter is
            // matched against chat_route_key, not against the message id.
            db.update("chat_messageModel", values, "chat_route_key=?", new String[]{id});
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 更改消息Mode 已语音播放
     *
     * @param id
     */
    public void updateLocalMessageModelIsPlay(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("isPlay", 1);
            // Unlike the read update above, this targets one message by its own id and sets isPlay
            // to 1.
            db.update("chat_messageModel", values, "id=?", new String[]{id});
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 更改本地最近聊天界面
     *
     * @param id
     * @param isDontDisturb
     */
    public void updateRecentMessageModel(String id, boolean isDontDisturb, String logo) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("isDontDisturb", isDontDisturb ? 1 : 0);
            values.put("logo", logo);
            // Updates isDontDisturb and logo of the recent chat whose chatId matches. A null logo
            // is written as NULL, replacing the stored one.
            db.update("recent_messageModel", values, "chatId=?", new String[]{id});
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 更新单聊联系人
     *
     * @param id 用户ID
     * @param isDontDisturb
     */
    public void changeConcactModelIsDisturb(String id, boolean isDontDisturb) {
        try {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("isDontDisturb", isDontDisturb ? 1 : 0);
            // Sets the do-not-disturb flag on the contact row with this id. The chat room and
            // recent chat tables have their own methods for the same flag.
            db.update("contactModel", values, "id=?", new String[]{id});
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 更改最近聊天的免打扰
     *
     * @param id
     * @param isDontDisturb
     */
    public void changeRecentMessageModelIsDisturb(String id, boolean isDontDisturb) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("isDontDisturb", isDontDisturb ? 1 : 0);
            // Here the id parameter is matched against routeKey in recent_messageModel, not
            // against chatId as in updateRecentMessageModel.
            db.update("recent_messageModel", values, "routeKey=?", new String[]{id});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 通过routeKey来更改聊天群组表里的禁止通知
     *
     * @param routeKey
     * @param isDontDisturb
     */
    public void changeChatRoomModelIsDistrub(String routeKey, boolean isDontDisturb) {
        if (TextUtils.isEmpty(routeKey)) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("isDontDisturb", isDontDisturb ? 1 : 0);
            // Rooms are matched by routeKey rather than id, so every room that shares the routeKey
            // gets the new flag.
            db.update("chatRoomListModel", values, "routeKey=?", new String[]{routeKey});
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 通过routeKey来更改at我的状态
     *
     * @param routeKey
     * @param isAateYou
     */
    public void changeChatRoomModelIsAateYou(String routeKey, boolean isAateYou) {
        if (TextUtils.isEmpty(routeKey)) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // A single update with no explicit transaction; SQLite applies one statement
            // atomically on its own.
            ContentValues values = new ContentValues();
            values.put("isAateYou", isAateYou ? 1 : 0);
            db.update("chatRoomListModel", values, "routeKey=?", new String[]{routeKey});
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 通过routekey来更改at我的状态
     *
     * @param routeKey
     * @param isAateYou
     */
    public void changeRecentMessageModelIsAateYou(String routeKey, boolean isAateYou) {
        if (TextUtils.isEmpty(routeKey)) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("isAateYou", isAateYou ? 1 : 0);
            // Writes the same flag to recent_messageModel. changeChatRoomModelIsAateYou writes it
            // to the chat room table; neither method updates the other table.
            db.update("recent_messageModel", values, "routeKey=?", new String[]{routeKey});
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }


    }

    /**
     * 根据routeKey来获取ChatRoom表中的 isAateYou 来判断是否有人 at 你
     *
     * @param routeKey
     * @return
     */
    public boolean getChatRoomModelIsAateYou(String routeKey) {
        boolean isAeyou = false;
        if (TextUtils.isEmpty(routeKey)) {
            return isAeyou;
        }
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select isAateYou from chatRoomListModel where routeKey =?";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    routeKey
            });
            // Only the first matching room is read. No row, an empty key or an error all leave the
            // result false.
            if (cursor.moveToNext()) {
                isAeyou = (cursor.getInt(cursor.getColumnIndex("isAateYou")) == 1) ? true : false;
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }
        return isAeyou;
    }

    /**
     * 根据routekey来获取 是否有人在聊天中 at 你
     *
     * @param routeKey
     * @return
     */
    public boolean geRecentMessageModelIsAateYou(String routeKey) {
        boolean isAeyou = false;
        if (TextUtils.isEmpty(routeKey)) {
            return isAeyou;
        }
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select isAateYou from recent_messageModel where routeKey =?";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    routeKey
            });
            // Reads the first recent chat with this routeKey. With no match, an empty key or an
            // error the result stays false.
            if (cursor.moveToNext()) {
                isAeyou = (cursor.getInt(cursor.getColumnIndex("isAateYou")) == 1) ? true : false;
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }
        return isAeyou;
    }

    /**
     * 更新最近聊天名称
     *
     * @param id
     * @param name
     */
    public void updateRecentMessageModel(String id, String name) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // name is written even when null or empty, since only id is checked; the match is on
            // chatId.
            values.put("chatRoomName", name);
            db.update("recent_messageModel", values, "chatId=?", new String[]{id});
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 更新聊天列表中的聊天群组名称
     *
     * @param id
     * @param name
     */
    public void updateChatRoomModel(String id, String name) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // Same effect as updateLocalChatRoomListModel(String, String), except that an empty or
            // null name is still written here.
            values.put("chatRoomName", name);
            db.update("chatRoomListModel", values, "id=?", new String[]{id});
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 是否为本地聊天对象
     *
     * @param id
     * @return
     */
    public boolean isLocalRecentMessageModel(String id, String relationId) {
        boolean isLocal = false;
        try {
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(relationId)) {
                return isLocal;
            }
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // True when a recent chat exists with this routeKey, passed in as id, and with this
            // relationId; both arguments must be non-empty.
            String sql = "select * from recent_messageModel where routeKey=? and relationId=?";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    id,
                    relationId
            });
            while (cursor.moveToNext()) {
                isLocal = true;
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return isLocal;
    }

    /**
     * 获取本地最新聊天对象消息集合
     *
     * @return
     */
    public ArrayList<RecentMessageModel> getLocalRecentMessageModel(String relationId) {
        ArrayList<RecentMessageModel> listModel = new ArrayList<>();
        if (TextUtils.isEmpty(relationId)) {
            return listModel;
        }
        try {
            db = helper.getReadableDatabase();
            // Returns every recent chat stored for the relationId, in cursor order. This method
            // takes the readable database without calling helper.onOpen first.
            String sql = "select * from recent_messageModel where relationId=?";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    relationId
            });
            while (cursor.moveToNext()) {
                RecentMessageModel model = new RecentMessageModel();
                model.setId(cursor.getString(cursor.getColumnIndex("chatId")));
                model.setSendHeader(cursor.getString(cursor.getColumnIndex("logo")));
                model.setSendName(cursor.getString(cursor.getColumnIndex("chatRoomName")));
                model.setDontDisturb(cursor.getInt(cursor.getColumnIndex("isDontDisturb")) == 1 ? true : false);
                model.setExchangeName(cursor.getInt(cursor.getColumnIndex("exchangeName")));
                model.setRouteKey(cursor.getString(cursor.getColumnIndex("routeKey")));
                model.setGroup(cursor.getInt(cursor.getColumnIndex("isGroup")) == 1 ? true : false);
                model.setRelationId(cursor.getString(cursor.getColumnIndex("relationId")));
                model.setAateYou(cursor.getInt(cursor.getColumnIndex("isAateYou")) == 1);
                listModel.add(model);
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return listModel;
    }

    /**
     * 通过routeKey来获取本地聊天的条数
     *
     * @param routeKey
     * @return
     */
    public int getLocalMessageModelsCount(String routeKey) {
        int mCount = 0;
        try {
            if (TextUtils.isEmpty(routeKey)) {
                return mCount;
            }
            db = helper.getReadableDatabase();
            // Counts every message of the route, including read ones and those with isDel set to
            // 1, so the result can be larger than the unread count for the same key.
            String sql = "select count(*) from chat_messageModel where chat_route_key=?";
            Cursor cursor = db.rawQuery(sql, new String[]{
                    routeKey
            });
            while (cursor.moveToNext()) {
                mCount = cursor.getInt(cursor.getColumnIndex("count(*)"));
            }
            cursor.close();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return mCount;
    }

    /**
     * 删除本地最近聊天对象
     *
     * @param id
     */
    public void delLocalRecentMessageModel(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // Deletes by chatId, the column that holds the recent model's id.
            db.delete("recent_messageModel", "chatId=?", new String[]{id});
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 清空本地聊天对象集合
     */
    public void delLocalRecentMessageModels() {
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // Clears recent_messageModel completely; messages and chat rooms are kept.
            db.delete("recent_messageModel", null, null);
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helper != null) {
                helper.close();
            }
        }
    }

    public void addChatListenerModel(ArrayList<ChatModel> listModel) {
        if (listModel != null) {
            listModel.size();
        }
    }

    /**
     * 查询ChatListener表里的路由
     *
     * @param routeKey
     * @return
     */
    public int getLocalRouteKeyCount(String routeKey) {
        int mCount = 0;
        try {
            if (!TextUtils.isEmpty(routeKey)) {
                helper.onOpen(db);
                db = helper.getReadableDatabase();
                // Counts rows in chat_listener_model for this route key. An empty key returns 0
                // without opening the database.
                String sql = "select count(*) from chat_listener_model where routeKey=?";
                Cursor cursor = db.rawQuery(sql, new String[]{
                        routeKey
                });
                if(cursor.moveToFirst()){
                    // An aggregate count(*) with no GROUP BY always yields one row, so moveToFirst
                    // succeeds and column 0 holds the count.
                    mCount=cursor.getInt(0);
                }
                cursor.close();
                if (db != null) {
                    db.close();
                }
                if (helper != null) {
                    helper.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return mCount;
    }
}
