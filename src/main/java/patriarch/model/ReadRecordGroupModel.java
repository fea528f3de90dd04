/*
 * Pairs a read date with a list of DrawbookModel entries for that day. The getter hands back the
 * stored list itself, so edits through it change this object, and the list is null until set.
 */
package patriarch.model;

import java.util.ArrayList;

/**
 * 阅读记录分组列表
 * 
 * 
 */
public class ReadRecordGroupModel {

	private String ReadDay;// 阅读日期，2014-02-01
	private ArrayList<DrawbookModel> BookList;// 精彩绘本

	public String getReadDay() {
		return ReadDay;
	}

	public void setReadDay(String readDay) {
		ReadDay = readDay;
	}

	public ArrayList<DrawbookModel> getBookList() {
		return BookList;
	}

	public void setBookList(ArrayList<DrawbookModel> bookList) {
		BookList = bookList;
	}

}
