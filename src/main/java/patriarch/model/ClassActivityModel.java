/*
 * Describes one class activity: title, sender name and id, add date, show time, an int manage
 * value, and a list of ClassActivitySectionModel sections. Each accessor touches one field.
 */
package patriarch.model;

import java.util.ArrayList;

public class ClassActivityModel {

	private String Title;
	private String SenderName;
	private String AddDate;
	private String SenderId;
	private String ShowTime;
	/**
	 * An int that defaults to 0, not a boolean.
	 */
	private int IsManage;

	/**
	 * The setter stores the given list itself, so changes to that list show through
	 * getSectionList. The field is null until set.
	 */
	private ArrayList<ClassActivitySectionModel> SectionList;

	public void setTitle(String value) {
		this.Title = value;
	}

	public String getTitle() {
		return this.Title;
	}

	public void setSenderName(String value) {
		this.SenderName = value;
	}

	public String getSenderName() {
		return this.SenderName;
	}

	public void setAddDate(String value) {
		this.AddDate = value;
	}

	public String getAddDate() {
		return this.AddDate;
	}

	public void setSenderId(String value) {
		this.SenderId = value;
	}

	public String getSenderId() {
		return this.SenderId;
	}

	public void setShowTime(String value) {
		this.ShowTime = value;
	}

	public String getShowTime() {
		return this.ShowTime;
	}

	public void setSectionList(ArrayList<ClassActivitySectionModel> value) {
		this.SectionList = value;
	}

	public ArrayList<ClassActivitySectionModel> getSectionList() {
		return this.SectionList;
	}

	public void setIsManage(int value) {
		this.IsManage = value;
	}

	public int getIsManage() {
		return this.IsManage;
	}

}
