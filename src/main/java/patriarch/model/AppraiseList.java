/*
 * Serializable holder with the same five fields as AppraiseItemModel: item id, name, long word,
 * appraisal level and add date. It is a separate type, so values must be copied field by field to
 * move between the two.
 */
package patriarch.model;

import java.io.Serializable;

public class AppraiseList implements Serializable {
	
	/**
	 * Explicit serialVersionUID; keep it unchanged to read objects serialized earlier.
	 */
	private static final long serialVersionUID = 2492563939662094307L;
	private String ItemId;
	private String ItemName;
	private String LongWord;
	private int AppraiseLevel;
	private String AddDate;
	public String getItemId() {
		return ItemId;
	}
	public void setItemId(String itemId) {
		ItemId = itemId;
	}
	public String getItemName() {
		return ItemName;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public String getLongWord() {
		return LongWord;
	}
	public void setLongWord(String longWord) {
		LongWord = longWord;
	}
	public int getAppraiseLevel() {
		return AppraiseLevel;
	}
	public void setAppraiseLevel(int appraiseLevel) {
		AppraiseLevel = appraiseLevel;
	}
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	
	

}
