/*
 * Keeps a list of downloaded files in the DownloadFileList SQLite table, each row holding an id,
 * file name, file path and the file type as text. Records are added singly or in batches inside a
 * transaction, and removed either by id or all at once. Each method opens a fresh handle into the
 * db field and closes it and the helper before returning; exceptions are printed and swallowed.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.model.AlbumFileModel;

public class DownloadSqliteDAL {
	public DBHelper helper;
	public SQLiteDatabase db;
	private Context mContext;

	public DownloadSqliteDAL(Context context) {
		mContext = context;
		helper = new DBHelper(mContext);
	}

	// 添加一条下载文件记录
	public void addMoodInfo(AlbumFileModel model) {
		try {
			helper.onOpen(db);
			db = helper.getWritableDatabase();
			db.beginTransaction();
			ContentValues value = new ContentValues();
			value.put("id", model.getId());
			value.put("filename", model.getFileName());
			value.put("filepath", model.getFilePath());
			// The file type is written as text by appending an empty string, e.g. a type of 2 is
			// stored as "2".
			value.put("filetype", model.getFileType() + "");
			db.insert("DownloadFileList", null, value);
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
			helper.close();
		}
	}

	// 批量添加下载文件记录
	public void addMoodInfoList(ArrayList<AlbumFileModel> arraylist) {
		// A null or empty list returns at once without opening the database.
		if(arraylist != null && arraylist.size() > 0) {
			try {
				helper.onOpen(db);
				db = helper.getWritableDatabase();
				db.beginTransaction();
				// One ContentValues is reused for every row; each iteration puts the same four
				// keys, overwriting the previous row's values before the insert.
				ContentValues value = new ContentValues();
				
				for(AlbumFileModel model : arraylist) {
					value.put("id", model.getId());
					value.put("filename", model.getFileName());
					value.put("filepath", model.getFilePath());
					value.put("filetype", model.getFileType() + "");
					db.insert("DownloadFileList", null, value);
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
		
	}

	// 按 id 删除下载文件记录
	public void delAlbumFileId(String id) {
		try {
			helper.onOpen(db);
			db = helper.getWritableDatabase();
			db.delete("DownloadFileList", "id=?",
					new String[] { id });
			db.close();
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
			helper.close();
		}

	}

	/**
	 * Removes every row of DownloadFileList in one delete, unlike delAlbumFileId, which matches a
	 * single id.
	 */
	public void delAlbumFileIdList() {
		try {
			helper.onOpen(db);
			db = helper.getWritableDatabase();
			db.delete("DownloadFileList", null, null);
			db.close();
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
			helper.close();
		}

	}

}
