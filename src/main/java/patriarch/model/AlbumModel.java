/*
 * Holds one album's data: a string id, name, cover image, description and adder id, an int type,
 * photo count, video count and manage value, and a boolean selection flag. Each getter and setter
 * touches a single field.
 */
package patriarch.model;

import java.io.Serializable;

public class AlbumModel implements Serializable {

	/**
	 * Fixed serialVersionUID. Serialized forms stay readable across field edits only while this
	 * number stays the same; changing it makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = -3868127121576872860L;
	/**
	 * Defaults to false and is kept apart from IsManage, which is an int.
	 */
	private boolean isSelect;

	private String AlbumId;

	private String AlbumName;

	private String CoverImg;

	private String Des;

	private int AlbumType;

	private int PhotoNum;

	private int VideoNum;

	private int IsManage;

	private String AdderId;

	public int getAlbumType() {
		return AlbumType;
	}

	public void setAlbumType(int albumType) {
		AlbumType = albumType;
	}

	public String getAlbumId() {
		return AlbumId;
	}

	public void setAlbumId(String albumId) {
		AlbumId = albumId;
	}

	public String getAlbumName() {
		return AlbumName;
	}

	public void setAlbumName(String albumName) {
		AlbumName = albumName;
	}

	public String getCoverImg() {
		return CoverImg;
	}

	public void setCoverImg(String coverImg) {
		CoverImg = coverImg;
	}

	public String getDes() {
		return Des;
	}

	public void setDes(String des) {
		Des = des;
	}

	public int getPhotoNum() {
		return PhotoNum;
	}

	public void setPhotoNum(int photoNum) {
		PhotoNum = photoNum;
	}

	public int getVideoNum() {
		return VideoNum;
	}

	public void setVideoNum(int videoNum) {
		VideoNum = videoNum;
	}

	public int getIsManage() {
		return IsManage;
	}

	public void setIsManage(int isManage) {
		IsManage = isManage;
	}

	public String getAdderId() {
		return AdderId;
	}

	public void setAdderId(String adderId) {
		AdderId = adderId;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
