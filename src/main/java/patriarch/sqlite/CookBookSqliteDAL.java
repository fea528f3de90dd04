/*
 * Stores day-by-day meal plans in two SQLite tables: FoodDayInfo holds one row per day and
 * foodInfo holds that day's dishes, linked only by the shared foodDate text. Saving appends rows
 * in one transaction. Deleting walks every stored date to clear the dishes before clearing the
 * days. Reading rebuilds FoodDayModel objects with their DicModel lists for one date. Each method
 * opens a fresh handle into the db field and closes it and the helper before returning.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.model.DicModel;
import patriarch.model.FoodDayModel;

public class CookBookSqliteDAL {

	public DBHelper helper;
	public SQLiteDatabase db;

	public CookBookSqliteDAL(Context context) {
		helper = new DBHelper(context);
	}

	// 添加食谱数据（每日信息及当日食物）
	public void addCookBookList(ArrayList<FoodDayModel> foodList) {
		// Rows are appended, not replaced, so saving the same date twice leaves two day rows and
		// both sets of dishes. A day whose food list is null gets a day row and no dishes.
		try {
			helper.onOpen(db);
			db = helper.getWritableDatabase();
			db.beginTransaction();
			
			for (FoodDayModel info : foodList) {
				ContentValues value = new ContentValues();
				
				value.put("dayName", info.getDayName());
				value.put("foodDate", info.getFoodDate());
				
				db.insert("FoodDayInfo", null, value);
				
				if(info.getFoodList() != null) {
					for (DicModel dic : info.getFoodList()) {
						ContentValues value01 = new ContentValues();
						value01.put("id", dic.getId());
						value01.put("displayName", dic.getDicName());
						// Each dish carries its day's foodDate, which is the only link
						// getCookBookList uses to find it again.
						value01.put("foodDate", info.getFoodDate());
						db.insert("foodInfo", null, value01);
					}
				}
				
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

	// 删除全部食谱数据
	public void delCookBookList() {
		try {
			helper.onOpen(db);
			// Dish rows are deleted per stored date first, then every day row. A foodInfo row
			// whose date has no matching FoodDayInfo row is not reached and stays.
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					"select f.[foodDate] from FoodDayInfo f", null);
			while (cursor.moveToNext()) {

				String time = cursor.getString(cursor
						.getColumnIndex("foodDate"));
				db.delete("foodInfo", "foodDate=?", new String[] { time });
			}
			db.delete("FoodDayInfo", null, null);
			db.close();
			helper.close();
		} catch (Exception e) {
			helper.close();
		}
	}

	// 获取指定日期的食谱数据
	public ArrayList<FoodDayModel> getCookBookList(String foodDate) {
		// For each day row matching foodDate, the dishes are fetched by that same date. If the
		// date was saved twice, both returned days carry the dishes of both saves, e.g. two saves
		// of three dishes give two days with six dishes each. Any exception yields an empty list.
		try {
			ArrayList<FoodDayModel> foodList = new ArrayList<FoodDayModel>();
			helper.onOpen(db);
			db = helper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select f.[dayName],f.[foodDate] from  FoodDayInfo f where f.[foodDate]=?;",
							new String[] { foodDate });
			while (cursor.moveToNext()) {
				FoodDayModel fm = new FoodDayModel();
				fm.setDayName(cursor.getString(cursor
						.getColumnIndex("dayName")));
				fm.setFoodDate(cursor
						.getString(cursor.getColumnIndex("foodDate")));
				Cursor cursor01 = db
						.rawQuery(
								"select f.[displayName],f.[foodDate],f.[id] from  foodInfo f where f.[foodDate]=?;",
								new String[] { foodDate });
				ArrayList<DicModel> list = new ArrayList<DicModel>();
				while (cursor01.moveToNext()) {
					DicModel dy = new DicModel();
					dy.setDicName(cursor01.getString(cursor01
							.getColumnIndex("displayName")));
					dy.setId(cursor01.getString(cursor01.getColumnIndex("id")));
					list.add(dy);
				}
				fm.setFoodList(list);
				cursor01.close();
				foodList.add(fm);
			}
			db.close();
			helper.close();
			return foodList;
		} catch (Exception e) {
			helper.close();
			return new ArrayList<FoodDayModel>();
		}

	}

}
