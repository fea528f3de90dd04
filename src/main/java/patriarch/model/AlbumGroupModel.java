/*
 * Groups a list of AlbumModel objects under one class id and class name.
 */
package patriarch.model;

import java.util.ArrayList;

public class AlbumGroupModel {

	private ArrayList<AlbumModel> AlbumList;

	private String ClassId;

	private String ClassName;

	public void setClassId(String value) {
		this.ClassId = value;
	}

	public String getClassId() {
		return this.ClassId;
	}

	public void setClassName(String value) {
		this.ClassName = value;
	}

	public String getClassName() {
		return this.ClassName;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getAlbumList. The field is null until set.
	 */
	public void setAlbumList(ArrayList<AlbumModel> value) {
		this.AlbumList = value;
	}

	public ArrayList<AlbumModel> getAlbumList() {
		return this.AlbumList;
	}

}
