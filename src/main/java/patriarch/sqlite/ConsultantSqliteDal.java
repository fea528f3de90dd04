/*
 * Caches question lists in five local SQLite tables through a DBHelper: ConsultantNew and
 * ConsultantSelect for the latest and featured lists, and MyQuestion, MyAnswer and MyCollection
 * for the user's own entries. Each save method clears its table and writes the new rows inside one
 * transaction. Each read method maps the same seven columns back into QuestionListModel objects.
 * Both delete methods remove one id from all five tables. Each method takes a fresh handle into
 * the shared db field and, on success, closes both db and helper before returning; on an exception
 * only the helper is closed.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.model.MyConsultData;
import patriarch.model.QuestionListModel;

public class ConsultantSqliteDal {

	/**
	 * Created once in the constructor and reused by every method; each method closes it at the
	 * end, and the next call reopens the database through getWritableDatabase or
	 * getReadableDatabase.
	 */
	public DBHelper helper;
	/**
	 * Reassigned at the start of each method to a new handle from helper, so its value only means
	 * something during a single call.
	 */
	public SQLiteDatabase db;

	public ConsultantSqliteDal(Context context) {
		// Only the helper is created here; no database is opened until one of the methods runs.
		helper = new DBHelper(context);
	}

	// 保存最新咨询列表（先清空原有数据）
	public void addConsultantNewList(ArrayList<QuestionListModel> dicList) {
		// The delete and the inserts share one transaction, so the old rows and the new list are
		// committed together. An empty list still runs the delete and leaves the table empty. Any
		// exception is printed and swallowed, so the caller gets no signal that the save failed.
		try {
			helper.onOpen(db);
			// A new writable handle is needed on every call because the previous call closed both
			// db and helper.
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.delete("ConsultantNew", null, null);
			for (QuestionListModel info : dicList) {
				ContentValues value = new ContentValues();

				value.put("id", info.getId());
				value.put("question", info.getQuestion());
				value.put("headerImg", info.getHeaderPhoto());
				value.put("collectionNum", info.getCollectionNum());
				// answerNum, isHaveExpert and isAnonymous are stored as text by appending an empty
				// string, e.g. an answer count of 5 is written as "5". The read methods turn them
				// back with Integer.parseInt, so these columns must keep holding plain integers.
				value.put("answerNum", info.getAnswerNum() + "");
				value.put("isHaveExpert", info.getIsHaveExpert() + "");
				value.put("isAnonymous", info.getIsAnonymous() + "");

				db.insert("ConsultantNew", null, value);
			}
			// Marking the transaction successful before endTransaction is what commits it;
			// endTransaction without this mark rolls back the delete and all inserts.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
			helper.close();
		}
	}

	// 保存精选咨询列表（先清空原有数据）
	public void addConsultantSelectList(ArrayList<QuestionListModel> dicList) {
		// Same steps and column mapping as addConsultantNewList, applied to the ConsultantSelect
		// table, which is cleared first.
		try {
			helper.onOpen(db);
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.delete("ConsultantSelect", null, null);
			for (QuestionListModel info : dicList) {
				ContentValues value = new ContentValues();
				value.put("id", info.getId());
				value.put("question", info.getQuestion());
				value.put("headerImg", info.getHeaderPhoto());
				value.put("collectionNum", info.getCollectionNum());
				value.put("answerNum", info.getAnswerNum() + "");
				value.put("isHaveExpert", info.getIsHaveExpert() + "");
				value.put("isAnonymous", info.getIsAnonymous() + "");

				db.insert("ConsultantSelect", null, value);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
			helper.close();
		}
	}

	// 添加我的咨询，同时清空我的收藏
	public void addMyQuestion(ArrayList<QuestionListModel> dicList) {
		try {
			helper.onOpen(db);
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.delete("MyQuestion", null, null);
			// MyCollection is emptied in the same transaction as MyQuestion, but nothing is
			// written to it here, so the collection stays empty until addMyCollection runs. If
			// addMyCollection is called first and this method second, the collection rows are
			// lost.
			db.delete("MyCollection", null, null);
			for (QuestionListModel info : dicList) {
				ContentValues value = new ContentValues();

				value.put("id", info.getId());
				value.put("question", info.getQuestion());
				value.put("headerImg", info.getHeaderPhoto());
				value.put("collectionNum", info.getCollectionNum());
				value.put("answerNum", info.getAnswerNum() + "");
				value.put("isHaveExpert", info.getIsHaveExpert() + "");
				value.put("isAnonymous", info.getIsAnonymous() + "");

				db.insert("MyQuestion", null, value);
			}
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
	 * Replaces all rows of MyAnswer with the given list in one transaction, using the same column
	 * mapping as the other save methods; unlike addMyQuestion it touches no other table.
	 */
	public void addMyAnswer(ArrayList<QuestionListModel> dicList) {
		try {
			helper.onOpen(db);
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.delete("MyAnswer", null, null);
			for (QuestionListModel info : dicList) {
				ContentValues value = new ContentValues();

				value.put("id", info.getId());
				value.put("question", info.getQuestion());
				value.put("headerImg", info.getHeaderPhoto());
				value.put("collectionNum", info.getCollectionNum());
				value.put("answerNum", info.getAnswerNum() + "");
				value.put("isHaveExpert", info.getIsHaveExpert() + "");
				value.put("isAnonymous", info.getIsAnonymous() + "");

				db.insert("MyAnswer", null, value);
			}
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
	 * Replaces all rows of MyCollection with the given list; because addMyQuestion clears this
	 * table too, this call has to come after it for the collection to survive.
	 */
	public void addMyCollection(ArrayList<QuestionListModel> dicList) {
		try {
			helper.onOpen(db);
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.delete("MyCollection", null, null);
			for (QuestionListModel info : dicList) {
				ContentValues value = new ContentValues();

				value.put("id", info.getId());
				value.put("question", info.getQuestion());
				value.put("headerImg", info.getHeaderPhoto());
				value.put("collectionNum", info.getCollectionNum());
				value.put("answerNum", info.getAnswerNum() + "");
				value.put("isHaveExpert", info.getIsHaveExpert() + "");
				value.put("isAnonymous", info.getIsAnonymous() + "");

				db.insert("MyCollection", null, value);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
			helper.close();
		}
	}

	// 获取最新咨询列表
	public ArrayList<QuestionListModel> getConsultantNewList() {
		// Any exception discards the rows read so far and yields an empty list, including a
		// NumberFormatException from a non-numeric answerNum, isHaveExpert or isAnonymous value.
		// Callers therefore cannot tell a failed read from an empty table.
		try {
			ArrayList<QuestionListModel> carList = new ArrayList<QuestionListModel>();
			helper.onOpen(db);
			db = helper.getReadableDatabase();
			// No ORDER BY is given, so rows come back in whatever order SQLite returns them.
			Cursor cursor = db
					.rawQuery(
							"select c.[id],c.[question],c.[headerImg],c.[collectionNum],c.[answerNum],c.[isHaveExpert],c.[isAnonymous],c.[isMy] from ConsultantNew c;",
							null);
			while (cursor.moveToNext()) {
				QuestionListModel dic = new QuestionListModel();
				dic.setId(cursor.getString(cursor.getColumnIndex("id")));
				dic.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
				dic.setHeaderPhoto(cursor.getString(cursor.getColumnIndex("headerImg")));
				dic.setCollectionNum(cursor.getString(cursor.getColumnIndex("collectionNum")));
				// Each integer field is parsed from its stored text, e.g. "3" becomes 3; a null or
				// non-numeric value throws and ends the whole read in the catch block.
				dic.setAnswerNum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("answerNum"))));
				dic.setIsHaveExpert(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isHaveExpert"))));
				dic.setIsAnonymous(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isAnonymous"))));
				
				carList.add(dic);
			}
			cursor.close();

			db.close();
			helper.close();
			return carList;
		} catch (Exception e) {
			helper.close();
			return new ArrayList<QuestionListModel>();
		}
	}

	// 获取精选咨询列表
	public ArrayList<QuestionListModel> getConsultantSelectList() {
		// Reads ConsultantSelect with the same column mapping as getConsultantNewList, so the same
		// parsing rules and empty-list fallback apply.
		try {
			ArrayList<QuestionListModel> carList = new ArrayList<QuestionListModel>();
			helper.onOpen(db);
			db = helper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select c.[id],c.[question],c.[headerImg],c.[collectionNum],c.[answerNum],c.[isHaveExpert],c.[isAnonymous],c.[isMy] from ConsultantSelect c;",
							null);
			while (cursor.moveToNext()) {
				QuestionListModel dic = new QuestionListModel();
				dic.setId(cursor.getString(cursor.getColumnIndex("id")));
				dic.setQuestion(cursor
						.getString(cursor.getColumnIndex("question")));
				dic.setHeaderPhoto(cursor.getString(cursor
						.getColumnIndex("headerImg")));
				dic.setCollectionNum(cursor.getString(cursor
						.getColumnIndex("collectionNum")));
				dic.setAnswerNum(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("answerNum"))));
				dic.setIsHaveExpert(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("isHaveExpert"))));
				dic.setIsAnonymous(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("isAnonymous"))));
				carList.add(dic);
			}
			cursor.close();

			db.close();
			helper.close();
			return carList;
		} catch (Exception e) {
			helper.close();
			return new ArrayList<QuestionListModel>();
		}
	}

	// 获取我的咨询、我的回答和我的收藏
	public MyConsultData getMyConsultant() {
		// All three cursors are opened on the same connection before any of them is read. A parse
		// failure in any one table returns a new MyConsultData instead of the partly filled one,
		// so no partial result reaches the caller.
		try {
			MyConsultData myData = new MyConsultData();
			helper.onOpen(db);
			db = helper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select c.[id],c.[question],c.[headerImg],c.[collectionNum],c.[answerNum],c.[isHaveExpert],c.[isAnonymous],c.[isMy] from MyQuestion c;",
							null);
			Cursor cursor_01 = db
					.rawQuery(
							"select c.[id],c.[question],c.[headerImg],c.[collectionNum],c.[answerNum],c.[isHaveExpert],c.[isAnonymous],c.[isMy] from MyAnswer c;",
							null);
			Cursor cursor_02 = db
					.rawQuery(
							"select c.[id],c.[question],c.[headerImg],c.[collectionNum],c.[answerNum],c.[isHaveExpert],c.[isAnonymous],c.[isMy] from MyCollection c;",
							null);
			
			// Each list is filled only from its own cursor: MyQuestion into myQuestionList,
			// MyAnswer into myAnswerList and MyCollection into myCollectionList. An empty table
			// gives an empty list, not null.
			ArrayList<QuestionListModel> myQuestionList = new ArrayList<QuestionListModel>();
			ArrayList<QuestionListModel> myAnswerList = new ArrayList<QuestionListModel>();
			ArrayList<QuestionListModel> myCollectionList = new ArrayList<QuestionListModel>();
			
			while (cursor.moveToNext()) {
				QuestionListModel dic = new QuestionListModel();
				dic.setId(cursor.getString(cursor.getColumnIndex("id")));
				dic.setQuestion(cursor
						.getString(cursor.getColumnIndex("question")));
				dic.setHeaderPhoto(cursor.getString(cursor
						.getColumnIndex("headerImg")));
				dic.setCollectionNum(cursor.getString(cursor
						.getColumnIndex("collectionNum")));
				dic.setAnswerNum(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("answerNum"))));
				dic.setIsHaveExpert(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("isHaveExpert"))));
				dic.setIsAnonymous(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("isAnonymous"))));
				myQuestionList.add(dic);
			}
			while (cursor_01.moveToNext()) {
				QuestionListModel dic = new QuestionListModel();
				dic.setId(cursor_01.getString(cursor_01.getColumnIndex("id")));
				dic.setQuestion(cursor_01
						.getString(cursor_01.getColumnIndex("question")));
				dic.setHeaderPhoto(cursor_01.getString(cursor_01
						.getColumnIndex("headerImg")));
				dic.setCollectionNum(cursor_01.getString(cursor_01
						.getColumnIndex("collectionNum")));
				dic.setAnswerNum(Integer.parseInt(cursor_01.getString(cursor_01
						.getColumnIndex("answerNum"))));
				dic.setIsHaveExpert(Integer.parseInt(cursor_01.getString(cursor_01
						.getColumnIndex("isHaveExpert"))));
				dic.setIsAnonymous(Integer.parseInt(cursor_01.getString(cursor_01
						.getColumnIndex("isAnonymous"))));
				myAnswerList.add(dic);
			}
			while (cursor_02.moveToNext()) {
				QuestionListModel dic = new QuestionListModel();
				dic.setId(cursor_02.getString(cursor_02.getColumnIndex("id")));
				dic.setQuestion(cursor_02
						.getString(cursor_02.getColumnIndex("question")));
				dic.setHeaderPhoto(cursor_02.getString(cursor_02
						.getColumnIndex("headerImg")));
				dic.setCollectionNum(cursor_02.getString(cursor_02
						.getColumnIndex("collectionNum")));
				dic.setAnswerNum(Integer.parseInt(cursor_02.getString(cursor_02
						.getColumnIndex("answerNum"))));
				dic.setIsHaveExpert(Integer.parseInt(cursor_02.getString(cursor_02
						.getColumnIndex("isHaveExpert"))));
				dic.setIsAnonymous(Integer.parseInt(cursor_02.getString(cursor_02
						.getColumnIndex("isAnonymous"))));
				myCollectionList.add(dic);
			}
			
			// The lists are attached only after all three loops finish, so a failure in a later
			// loop never leaves earlier lists set on a returned object.
			myData.setMyQuestion(myQuestionList);
			myData.setMyAnswer(myAnswerList);
			myData.setMyCollection(myCollectionList);
			
			cursor.close();
			cursor_01.close();
			cursor_02.close();

			db.close();
			helper.close();
			return myData;
		} catch (Exception e) {
			helper.close();
			return new MyConsultData();
		}
	}

	// 按 id 从所有咨询表中删除数据
	public void delConsultantNewList(String id) {
		// The id is removed from all five tables without a transaction, so if one delete throws,
		// the earlier deletes stay applied and the later ones are skipped. An id missing from a
		// table simply deletes nothing there.
		try {
			helper.onOpen(db);
			db = helper.getWritableDatabase();
			// id is passed as a bound argument, so the value is compared as-is against the id
			// column with no quoting needed.
			db.delete("ConsultantNew", "id=?", new String[] { id });
			db.delete("ConsultantSelect", "id=?", new String[] { id });
			db.delete("MyQuestion", "id=?", new String[] { id });
			db.delete("MyAnswer", "id=?", new String[] { id });
			db.delete("MyCollection", "id=?", new String[] { id });
			db.close();
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
			helper.close();
		}
	}

	// 按 id 从所有咨询表中删除数据
	public void delConsultantSelectList(String isMy) {
		// The parameter isMy is matched against the id column, exactly as in delConsultantNewList,
		// so both methods remove the same rows for the same argument.
		try {
			helper.onOpen(db);
			db = helper.getWritableDatabase();
			db.delete("ConsultantNew", "id=?", new String[] { isMy });
			db.delete("ConsultantSelect", "id=?", new String[] { isMy });
			db.delete("MyQuestion", "id=?", new String[] { isMy });
			db.delete("MyAnswer", "id=?", new String[] { isMy });
			db.delete("MyCollection", "id=?", new String[] { isMy });
			db.close();
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
			helper.close();
		}
	}

}
