/*
 * Holds one appraisal item: a string id, name, long word text and add date, and an int appraisal
 * level, each with a plain getter and setter.
 */
package patriarch.model;

public class AppraiseItemModel {

	private String ItemId;
	private String ItemName;
	private String LongWord;
	/**
	 * An int that defaults to 0; no range is enforced here.
	 */
	private int AppraiseLevel;
	private String AddDate;

	public void setItemId(String value) {
		this.ItemId = value;
	}

	public String getItemId() {
		return this.ItemId;
	}

	public void setItemName(String value) {
		this.ItemName = value;
	}

	public String getItemName() {
		return this.ItemName;
	}

	public void setLongWord(String value) {
		this.LongWord = value;
	}

	public String getLongWord() {
		return this.LongWord;
	}

	public void setAppraiseLevel(int value) {
		this.AppraiseLevel = value;
	}

	public int getAppraiseLevel() {
		return this.AppraiseLevel;
	}

	public void setAddDate(String value) {
		this.AddDate = value;
	}

	public String getAddDate() {
		return this.AddDate;
	}

}
