/*
 * Reads and writes the local chat data in SQLite through one process-wide instance built from the
 * application context. Every public instance method is synchronized on that instance, so calls
 * from different threads run one at a time. SQL runs through the private helpers query and update,
 * which catch and print exceptions; reads then give empty lists, null or 0 instead of throwing.
 * Where clauses travel as one array, clause first and its arguments after, built by msgWhere or
 * chatOfStudent and split again by args. Writes of messages, chats and contacts update a matching
 * row first and insert only when no row changed.
 */
package patriarch.interflow.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldevio.common.model.ChatUserModel;

import java.util.ArrayList;

import patriarch.common.GlobalVariable;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;

/**
 * 本地聊天数据库读写: the message table (MsgTable), the chat list (ChatTable) and the contacts
 * (ContactTable) of {@link TableUtils}, kept in chat.db by {@link ChatSqLiteOpenHelper}.
 * <p>
 * A single chat's messages are those without a group id between the own account and the chat's
 * account in either direction; a group chat's messages are those with the group's id (the ones
 * sent from this phone carry the group id but no group flag). Received messages have
 * localMsgType 1, the own ones 0; only received ones count as unread.
 */
public class ChatSqlIoUtils {

    /**
     * Messages read per page of a chat window.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Messages of single chats.
     */
    private static final String SINGLE = "IFNULL(GROUP_ID,'')=''";

    /**
     * The single instance, created on the first getInstance call.
     */
    private static ChatSqlIoUtils mInstance;

    private ChatSqLiteOpenHelper mHelper;

    private ChatSqlIoUtils(Context context) {
        mHelper = ChatSqLiteOpenHelper.getInstance(context);
    }

    /**
     * Double-checked locking creates the instance once. The application context is kept, so the
     * singleton does not hold an Activity passed in; the context of later calls is ignored.
     */
    public static ChatSqlIoUtils getInstance(Context context) {
        if (null == mInstance) {
            synchronized (ChatSqlIoUtils.class) {
                if (null == mInstance) {
                    mInstance = new ChatSqlIoUtils(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * SQLiteOpenHelper caches the opened database, so each call returns the same connection after
     * the first.
     */
    private SQLiteDatabase db() {
        return mHelper.getWritableDatabase();
    }

    /**
     * Android rejects null selection arguments, so null ids become "" and then match only rows
     * that hold an empty string.
     */
    private static String str(String s) {
        return s == null ? "" : s;
    }

    //*************************************** 消息 ***************************************//

    /**
     * Where clause and arguments of one chat's messages.
     */
    private static String[] msgWhere(String userId, String chatId, String groupId, boolean isGroup) {
        // A group chat is selected by its group id alone, whoever sent the message.
        if (isGroup) {
            return new String[]{"GROUP_ID=?", str(groupId)};
        }
        // A single chat covers both directions. Example: userId "A" and chatId "B" give arguments
        // A, B, B, A, matching A-to-B and B-to-A messages that have no group id.
        return new String[]{SINGLE + " AND ((FROM_USER_ID=? AND TO_USER_ID=?) OR (FROM_USER_ID=? AND TO_USER_ID=?))",
                str(userId), str(chatId), str(chatId), str(userId)};
    }

    /**
     * Drops element 0, the clause. Example: {"GROUP_ID=?", "g"} gives {"g"}; a clause with no
     * arguments gives an empty array.
     */
    private static String[] args(String[] where) {
        String[] args = new String[where.length - 1];
        System.arraycopy(where, 1, args, 0, args.length);
        return args;
    }

    private static ContentValues msgValues(MsgModel model) {
        ContentValues values = new ContentValues();
        values.put("MSG_ID", model.getMsgId());
        values.put("MSG_TYPE", model.getMsgType());
        values.put("FROM_USER_ID", model.getFromUserId());
        values.put("FROM_STUDENT_ID", model.getFromStudentId());
        values.put("TO_USER_ID", model.getToUserId());
        values.put("TO_STUDENT_ID", model.getToStudentId());
        values.put("GROUP_ID", model.getToGroupId());
        values.put("CONTENT_TYPE", model.getContentType());
        values.put("MSG_CONTENT", model.getMsgContent());
        values.put("FILE_URL", model.getFileUrl());
        values.put("THUMBNAIL", model.getThumbnail());
        values.put("FILE_SECOND", model.getFileSecond());
        values.put("FILE_SIZE", model.getFileSize());
        values.put("IS_SEND", model.getIsSend());
        values.put("IS_GROUP", model.getIsGroup());
        values.put("IS_READ", model.getIsRead());
        values.put("MSG_DATE", model.getMsgDate());
        values.put("TIMESTAMP", model.getTimestamp());
        values.put("IS_ADTE_YOU", model.getIsAdteYou());
        // The withdrawal flag follows message type 1, the same pair of values updateMsgWithDraw
        // writes.
        values.put("IS_WITHDRAW", model.getMsgType() == 1 ? 1 : 0);
        values.put("IS_VOICE_PLAY", model.isPlay() ? 1 : 0);
        values.put("LOCAL_MSG_TYPE", model.getLocalMsgType());
        values.put("PACKET_ID", model.getPacketId());
        values.put("SERVER_ARC", model.getServerAckCode());
        return values;
    }

    /**
     * Reverses msgValues except IS_WITHDRAW, which is not read back; a withdrawal shows through
     * message type 1.
     */
    private static MsgModel readMsg(Cursor c) {
        MsgModel model = new MsgModel();
        model.setMsgId(c.getString(c.getColumnIndex("MSG_ID")));
        model.setMsgType(c.getInt(c.getColumnIndex("MSG_TYPE")));
        model.setFromUserId(c.getString(c.getColumnIndex("FROM_USER_ID")));
        model.setFromStudentId(c.getString(c.getColumnIndex("FROM_STUDENT_ID")));
        model.setToUserId(c.getString(c.getColumnIndex("TO_USER_ID")));
        model.setToStudentId(c.getString(c.getColumnIndex("TO_STUDENT_ID")));
        model.setToGroupId(c.getString(c.getColumnIndex("GROUP_ID")));
        model.setContentType(c.getInt(c.getColumnIndex("CONTENT_TYPE")));
        model.setMsgContent(c.getString(c.getColumnIndex("MSG_CONTENT")));
        model.setFileUrl(c.getString(c.getColumnIndex("FILE_URL")));
        model.setThumbnail(c.getString(c.getColumnIndex("THUMBNAIL")));
        model.setFileSecond(c.getInt(c.getColumnIndex("FILE_SECOND")));
        model.setFileSize(c.getInt(c.getColumnIndex("FILE_SIZE")));
        model.setIsSend(c.getInt(c.getColumnIndex("IS_SEND")));
        model.setIsGroup(c.getInt(c.getColumnIndex("IS_GROUP")));
        model.setIsRead(c.getInt(c.getColumnIndex("IS_READ")));
        model.setMsgDate(c.getString(c.getColumnIndex("MSG_DATE")));
        model.setTimestamp(c.getDouble(c.getColumnIndex("TIMESTAMP")));
        model.setIsAdteYou(c.getInt(c.getColumnIndex("IS_ADTE_YOU")));
        model.setPlay(c.getInt(c.getColumnIndex("IS_VOICE_PLAY")) == 1);
        model.setLocalMsgType(c.getInt(c.getColumnIndex("LOCAL_MSG_TYPE")));
        model.setPacketId(c.getString(c.getColumnIndex("PACKET_ID")));
        model.setServerAckCode(c.getInt(c.getColumnIndex("SERVER_ARC")));
        return model;
    }

    /**
     * Stores a message; a message already stored under the same id is replaced (e.g. by its
     * withdrawal).
     */
    public synchronized void insertMessage(MsgModel model) {
        if (model == null) {
            return;
        }
        try {
            SQLiteDatabase db = db();
            ContentValues values = msgValues(model);
            int rows = 0;
            // Only a message with an id is matched against stored ones; one without an id is
            // inserted as a new row every time.
            if (!TextUtils.isEmpty(model.getMsgId())) {
                rows = db.update("MsgTable", values, "MSG_ID=?", new String[]{model.getMsgId()});
            }
            // 0 means no stored message had that id or the update failed, and either way the
            // message is inserted.
            if (rows == 0) {
                db.insert("MsgTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isMsgThereLocal(String msgId) {
        return count("SELECT COUNT(*) FROM MsgTable WHERE MSG_ID=?", new String[]{str(msgId)}) > 0;
    }

    /**
     * 最新一条消息
     */
    public synchronized MsgModel getLocalMsg(String userId, String chatId, String groupId, boolean isGroup) {
        return newestMsg(msgWhere(userId, chatId, groupId, isGroup), false);
    }

    /**
     * 最新一条收到的消息
     */
    public synchronized MsgModel getLocalReceiveMsg(String chatId, String userId, String groupId, boolean isGroup) {
        // The chat id comes first here, unlike getLocalMsg; both are passed to msgWhere in its own
        // order.
        return newestMsg(msgWhere(userId, chatId, groupId, isGroup), true);
    }

    /**
     * Newest by TIMESTAMP; receivedOnly adds the LOCAL_MSG_TYPE=1 filter. With LIMIT 1, first
     * yields null when the chat has no such message.
     */
    private MsgModel newestMsg(String[] where, boolean receivedOnly) {
        String sql = "SELECT * FROM MsgTable WHERE " + where[0]
                + (receivedOnly ? " AND LOCAL_MSG_TYPE=1" : "") + " ORDER BY TIMESTAMP DESC LIMIT 1";
        return first(query(sql, args(where), ChatSqlIoUtils::readMsg));
    }

    /**
     * One page of a chat's messages, newest first, skipping the startNum newest.
     */
    public synchronized ArrayList<MsgModel> getLocalMsgs(String chatId, String userId, String groupId, boolean isGroup, int startNum) {
        String[] where = msgWhere(userId, chatId, groupId, isGroup);
        // Example: startNum 40 returns the 41st to the 60th newest messages; a negative startNum
        // counts as 0.
        String sql = "SELECT * FROM MsgTable WHERE " + where[0] + " ORDER BY TIMESTAMP DESC LIMIT "
                + PAGE_SIZE + " OFFSET " + Math.max(0, startNum);
        return query(sql, args(where), ChatSqlIoUtils::readMsg);
    }

    /**
     * 会话未读消息数
     */
    public synchronized int getNoReadingMsgCount(String id, String chatId, boolean isGroup) {
        // For a group, id is the group id and chatId is not used; only received unread messages
        // count.
        if (isGroup) {
            return count("SELECT COUNT(*) FROM MsgTable WHERE GROUP_ID=? AND IS_READ=0 AND LOCAL_MSG_TYPE=1",
                    new String[]{str(id)});
        }
        // For a single chat, only messages sent by chatId to id count. Example: id "A" and chatId
        // "B" count unread B-to-A messages and never A's own.
        return count("SELECT COUNT(*) FROM MsgTable WHERE " + SINGLE + " AND FROM_USER_ID=? AND TO_USER_ID=? AND IS_READ=0 AND LOCAL_MSG_TYPE=1",
                new String[]{str(chatId), str(id)});
    }

    /**
     * 当前用户全部未读消息数: its single chats and the groups in its chat list.
     */
    public synchronized int getNoReadingMsgCount(String userId) {
        // Single chats count received unread messages addressed to the user. Groups count when the
        // user still has a group row in ChatTable; that row can be hidden by IS_DEL, but once
        // delChatModel removes it, the group's messages stop counting.
        return count("SELECT COUNT(*) FROM MsgTable WHERE IS_READ=0 AND LOCAL_MSG_TYPE=1 AND "
                        + "((" + SINGLE + " AND TO_USER_ID=?) OR (GROUP_ID IN "
                        + "(SELECT CHAT_ID FROM ChatTable WHERE USER_ID=? AND IS_GROUP=1)))",
                new String[]{str(userId), str(userId)});
    }

    /**
     * Marks a chat's messages read.
     */
    public synchronized void updateMsgIsRead(String chatId, String userId, String groupId, boolean isGroup) {
        // Marks every message of the chat in both directions, the own ones included.
        String[] where = msgWhere(userId, chatId, groupId, isGroup);
        update("MsgTable", "IS_READ", 1, where[0], args(where));
    }

    /**
     * Keeps the packet id the chat SDK gave a sent message, with its send state; returns the rows
     * changed.
     */
    public synchronized int updateMsgSendSdkResult(String msgId, String packetId, int serverAckCode) {
        // The returned row count lets the caller see whether msgId matched a stored message.
        ContentValues values = new ContentValues();
        values.put("PACKET_ID", packetId);
        values.put("SERVER_ARC", serverAckCode);
        return update("MsgTable", values, "MSG_ID=?", str(msgId));
    }

    /**
     * The server's answer to a sent packet.
     */
    public synchronized void updateMsgSendStatus(String packetId, int serverAckCode) {
        // Matched by PACKET_ID, the value updateMsgSendSdkResult stores, so it only takes effect
        // after that call.
        update("MsgTable", "SERVER_ARC", serverAckCode, "PACKET_ID=?", str(packetId));
    }

    public synchronized void updateMsgVoiceIsPlay(String msgId) {
        update("MsgTable", "IS_VOICE_PLAY", 1, "MSG_ID=?", str(msgId));
    }

    /**
     * Turns a stored message into a withdrawal notice; false when no such message is stored.
     */
    public synchronized boolean updateMsgWithDraw(String msgId) {
        // Sets both columns so the flag agrees with message type 1, as msgValues derives it; false
        // also when the update fails.
        ContentValues values = new ContentValues();
        values.put("MSG_TYPE", 1);
        values.put("IS_WITHDRAW", 1);
        return update("MsgTable", values, "MSG_ID=?", str(msgId)) > 0;
    }

    /**
     * 清空会话的聊天记录
     */
    public synchronized void delMsgs(String userId, String chatId, boolean isGroup) {
        try {
            // The chat id is passed as the group id too, so for a group chat its chat id must be
            // the group id.
            String[] where = msgWhere(userId, chatId, chatId, isGroup);
            db().delete("MsgTable", where[0], args(where));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //*************************************** 会话 ***************************************//

    private static ContentValues chatValues(ChatInfoModel model) {
        // IS_DEL is not part of these values, so updating a stored chat leaves its hidden state as
        // it was.
        ContentValues values = new ContentValues();
        values.put("CHAT_ID", model.getChatId());
        values.put("CHAT_STUDENT_ID", model.getChatStudentId());
        values.put("USER_ID", model.getSelfUserId());
        values.put("STUDENT_ID", model.getSelfStudentId());
        values.put("CHAT_NAME", model.getChatName());
        values.put("CHAT_LOGO", model.getChatLogo());
        values.put("IS_GROUP", model.getIsGroup());
        values.put("GROUP_TYPE", model.getGroupType());
        values.put("IS_FIXED", model.getIsFixed());
        values.put("IS_QUIET", model.getIsQuiet());
        values.put("IS_ADMIN", model.getIsAdmin());
        return values;
    }

    private static ChatInfoModel readChat(Cursor c) {
        ChatInfoModel model = new ChatInfoModel();
        model.setChatId(c.getString(c.getColumnIndex("CHAT_ID")));
        model.setChatStudentId(c.getString(c.getColumnIndex("CHAT_STUDENT_ID")));
        model.setSelfUserId(c.getString(c.getColumnIndex("USER_ID")));
        model.setSelfStudentId(c.getString(c.getColumnIndex("STUDENT_ID")));
        model.setChatName(c.getString(c.getColumnIndex("CHAT_NAME")));
        model.setChatLogo(c.getString(c.getColumnIndex("CHAT_LOGO")));
        model.setIsGroup(c.getInt(c.getColumnIndex("IS_GROUP")));
        model.setGroupType(c.getInt(c.getColumnIndex("GROUP_TYPE")));
        model.setIsFixed(c.getInt(c.getColumnIndex("IS_FIXED")));
        model.setIsQuiet(c.getInt(c.getColumnIndex("IS_QUIET")));
        model.setIsAdmin(c.getInt(c.getColumnIndex("IS_ADMIN")));
        return model;
    }

    /**
     * Stores a chat of the own account; one already stored is updated and keeps its hidden state.
     */
    public synchronized void insertChat(ChatInfoModel model) {
        if (model == null) {
            return;
        }
        try {
            SQLiteDatabase db = db();
            ContentValues values = chatValues(model);
            // Keyed by chat id and own account, so the same chat can have one row per account.
            int rows = db.update("ChatTable", values, "CHAT_ID=? AND USER_ID=?",
                    new String[]{str(model.getChatId()), str(model.getSelfUserId())});
            if (rows == 0) {
                db.insert("ChatTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in one transaction. insertChat catches its own exceptions, so a chat that fails is
     * skipped and the rest still commit. The nested synchronized call is allowed because Java
     * monitors are reentrant.
     */
    public synchronized void insertChats(ArrayList<ChatInfoModel> models) {
        if (models == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ChatInfoModel model : models) {
                insertChat(model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The shown chats of an account: the fixed ones (isFixed 1) or the recent ones (0).
     */
    public synchronized ArrayList<ChatInfoModel> getLocalChats(int isFixed, String userId) {
        // IS_DEL=0 leaves out chats taken off the recent list.
        return query("SELECT * FROM ChatTable WHERE IS_FIXED=? AND USER_ID=? AND IS_DEL=0",
                new String[]{String.valueOf(isFixed), str(userId)}, ChatSqlIoUtils::readChat);
    }

    /**
     * A chat by its id, the current account's own row first.
     */
    public synchronized ChatInfoModel getLocalChat(String chatId) {
        // The current account's id comes from GlobalVariable. (USER_ID=?) is 1 for that account's
        // row and 0 for others, so sorting it descending puts the own row first; when none exists,
        // another account's row for the chat is returned.
        String userId = str(GlobalVariable.getGlobalVariable().getCurrentUserId());
        return first(query("SELECT * FROM ChatTable WHERE CHAT_ID=? ORDER BY (USER_ID=?) DESC LIMIT 1",
                new String[]{str(chatId), userId}, ChatSqlIoUtils::readChat));
    }

    public synchronized String getLocalChatName(String chatId) {
        ChatInfoModel model = getLocalChat(chatId);
        return model == null ? null : model.getChatName();
    }

    /**
     * 免打扰状态 (1 quiet, 0 not)
     */
    public synchronized int getChatIsDisturb(String chatId) {
        // An unknown chat counts as not quiet (0).
        ChatInfoModel model = getLocalChat(chatId);
        return model == null ? 0 : model.getIsQuiet();
    }

    public synchronized boolean isChatThereLocal(String chatId, String userId) {
        return count("SELECT COUNT(*) FROM ChatTable WHERE CHAT_ID=? AND USER_ID=?",
                new String[]{str(chatId), str(userId)}) > 0;
    }

    /**
     * Whether the chat is stored but taken off the recent list.
     */
    public synchronized boolean isChatThereLocalDel(String chatId, String userId, String studentId) {
        // A student id narrows the match to that student; an empty one matches any student of the
        // account.
        String[] where = chatOfStudent(chatId, userId, studentId);
        return count("SELECT COUNT(*) FROM ChatTable WHERE " + where[0] + " AND IS_DEL=1", args(where)) > 0;
    }

    /**
     * Puts a chat taken off the recent list back on it.
     */
    public synchronized void updateChatIsDel(String chatId, String userId, String studentId) {
        setChatIsDel(chatOfStudent(chatId, userId, studentId), 0);
    }

    /**
     * Takes a chat off the recent list; it and its messages stay stored.
     */
    public synchronized void delLatelyChat(String chatId, String userId) {
        setChatIsDel(new String[]{"CHAT_ID=? AND USER_ID=?", str(chatId), str(userId)}, 1);
    }

    private void setChatIsDel(String[] where, int isDel) {
        update("ChatTable", "IS_DEL", isDel, where[0], args(where));
    }

    /**
     * Empty student id leaves out the STUDENT_ID condition; a non-empty one is used as given.
     */
    private static String[] chatOfStudent(String chatId, String userId, String studentId) {
        if (TextUtils.isEmpty(studentId)) {
            return new String[]{"CHAT_ID=? AND USER_ID=?", str(chatId), str(userId)};
        }
        return new String[]{"CHAT_ID=? AND USER_ID=? AND STUDENT_ID=?", str(chatId), str(userId), studentId};
    }

    /**
     * Removes a chat from the account's chat list (left or removed from it).
     */
    public synchronized void delChatModel(String chatId, String userId) {
        try {
            // Removes the row itself, unlike delLatelyChat; the chat's messages stay in MsgTable.
            db().delete("ChatTable", "CHAT_ID=? AND USER_ID=?", new String[]{str(chatId), str(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void updateQuietChat(String chatId, int isQuiet) {
        // Changes every account's row for this chat id, not just the current account's.
        updateChat(chatId, "IS_QUIET", isQuiet);
    }

    public synchronized void updateChatName(String chatId, String chatName) {
        ContentValues values = new ContentValues();
        values.put("CHAT_NAME", chatName);
        // Applies to every row with this chat id, whatever the account.
        update("ChatTable", values, "CHAT_ID=?", str(chatId));
    }

    /**
     * A single chat's logo and name as its last message gave them; empty ones are kept.
     */
    public synchronized void updateChatLogo(String chatId, String chatLogo, String chatName) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(chatLogo)) {
            values.put("CHAT_LOGO", chatLogo);
        }
        if (!TextUtils.isEmpty(chatName)) {
            values.put("CHAT_NAME", chatName);
        }
        // Only non-empty values are written, and IS_GROUP=0 keeps group chats unchanged; with
        // neither value present, no update runs.
        if (values.size() > 0) {
            update("ChatTable", values, "CHAT_ID=? AND IS_GROUP=0", str(chatId));
        }
    }

    private void updateChat(String chatId, String column, int value) {
        update("ChatTable", column, value, "CHAT_ID=?", str(chatId));
    }

    //*************************************** 联系人 ***************************************//

    private static ChatUserModel readUser(Cursor c) {
        ChatUserModel model = new ChatUserModel();
        model.setChatUserId(c.getString(c.getColumnIndex("USER_ID")));
        model.setUserName(c.getString(c.getColumnIndex("USER_NAME")));
        model.setChatStudentId(c.getString(c.getColumnIndex("STUDENT_ID")));
        model.setUserPhoto(c.getString(c.getColumnIndex("USER_PHOTO")));
        model.setUserType(c.getInt(c.getColumnIndex("USER_TYPE")));
        model.setPhone(c.getString(c.getColumnIndex("PHONE")));
        model.setDescription(c.getString(c.getColumnIndex("DESCRIPTION")));
        model.setIsOwner(c.getInt(c.getColumnIndex("IS_OWNER")));
        return model;
    }

    /**
     * Stores a contact; one already stored under the same account and student is updated.
     */
    public synchronized void addLocalChatUserModel(ChatUserModel model) {
        if (model == null) {
            return;
        }
        try {
            SQLiteDatabase db = db();
            ContentValues values = new ContentValues();
            values.put("USER_ID", model.getChatUserId());
            values.put("USER_NAME", model.getUserName());
            values.put("STUDENT_ID", model.getChatStudentId());
            values.put("USER_PHOTO", model.getUserPhoto());
            values.put("USER_TYPE", model.getUserType());
            values.put("PHONE", model.getPhone());
            values.put("DESCRIPTION", model.getDescription());
            values.put("IS_OWNER", model.getIsOwner());
            // IFNULL makes a stored null student id equal "", so contacts with a null and with an
            // empty student id update the same row.
            int rows = db.update("ContactTable", values, "USER_ID=? AND IFNULL(STUDENT_ID,'')=?",
                    new String[]{str(model.getChatUserId()), str(model.getChatStudentId())});
            if (rows == 0) {
                db.insert("ContactTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized ArrayList<ChatUserModel> getLocalChatUserModel() {
        return users("SELECT * FROM ContactTable", null);
    }

    public synchronized ChatUserModel getLocalChatUserModel(String userId) {
        // LIMIT 1 returns the first row with that user id, whichever student it belongs to; null
        // when none is stored.
        ArrayList<ChatUserModel> list = users("SELECT * FROM ContactTable WHERE USER_ID=? LIMIT 1", new String[]{str(userId)});
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized int isLocalChatUserModelCount() {
        return count("SELECT COUNT(*) FROM ContactTable", null);
    }

    /**
     * The known contacts who sent messages in a group, the latest sender first.
     */
    public synchronized ArrayList<ChatUserModel> getLatelyGroupMsgChilds(String groupId) {
        ArrayList<ChatUserModel> list = new ArrayList<>();
        // Only received messages, one row per sender, ordered by that sender's newest timestamp.
        // Senders not stored in ContactTable are skipped, and each sender costs one more lookup.
        ArrayList<String> userIds = query("SELECT FROM_USER_ID FROM MsgTable WHERE GROUP_ID=? AND LOCAL_MSG_TYPE=1 "
                + "GROUP BY FROM_USER_ID ORDER BY MAX(TIMESTAMP) DESC", new String[]{str(groupId)}, c -> c.getString(0));
        for (String userId : userIds) {
            ChatUserModel model = getLocalChatUserModel(userId);
            if (model != null) {
                list.add(model);
            }
        }
        return list;
    }

    private ArrayList<ChatUserModel> users(String sql, String[] args) {
        return query(sql, args, ChatSqlIoUtils::readUser);
    }

    private int count(String sql, String[] args) {
        // First column of the first row; a failed query yields no row and counts as 0.
        Integer n = first(query(sql, args, c -> c.getInt(0)));
        return n == null ? 0 : n;
    }

    //*************************************** 读写 ***************************************//

    /**
     * Turns the row the cursor is on into a model.
     */
    private interface RowReader<T> {
        T read(Cursor c);
    }

    /**
     * Every row of a query, read by reader; a failing query gives the rows read so far.
     */
    private <T> ArrayList<T> query(String sql, String[] args, RowReader<T> reader) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                list.add(reader.read(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static <T> T first(ArrayList<T> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Shortcut for a single integer column; the varargs take the where arguments directly.
     */
    private int update(String table, String column, int value, String where, String... args) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return update(table, values, where, args);
    }

    /**
     * The rows changed; 0 when the update fails.
     */
    private int update(String table, ContentValues values, String where, String... args) {
        // Failures are printed and reported as 0 changed rows, the same result as no matching row.
        try {
            return db().update(table, values, where, args);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
