/*
 * Describes one recorded video entry as a serializable bean. It has the fields of VideoModel in
 * this package but lacks the tag string and the new-resource flag.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java computes one from the class shape, so any change to
 * the fields stops older serialized copies from being read.
 */
@SuppressWarnings("serial")
public class RecordVideoList implements Serializable {

	private String Id;// 视频ID
	private String VideoName;// 视频名称
	private String Thumbnail;// 视频缩略图

	private String Mp4Url;// mp4存放地址（方便直接播放）
	private String Des;// 视频描述
	/**
	 * This flag and IsManage are ints read as 0 or 1, and both hold 0 on a new instance.
	 */
	private int IsFavorite;// 是否收藏，0未收藏，1收藏
	private int IsManage;// 是否管理员可删,0否 1是
	/**
	 * The timestamp stays a string. Sorting entries by it as text matches time order only while
	 * every value keeps this fixed, zero-padded pattern.
	 */
	private String AddDate;// 添加时间，格式：yyyy-MM-dd HH:mm:ss
	private String AdderId;// 添加人

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getVideoName() {
		return VideoName;
	}

	public void setVideoName(String videoName) {
		VideoName = videoName;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	public String getMp4Url() {
		return Mp4Url;
	}

	public void setMp4Url(String mp4Url) {
		Mp4Url = mp4Url;
	}

	public String getDes() {
		return Des;
	}

	public void setDes(String des) {
		Des = des;
	}

	public int getIsFavorite() {
		return IsFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		IsFavorite = isFavorite;
	}

	public int getIsManage() {
		return IsManage;
	}

	public void setIsManage(int isManage) {
		IsManage = isManage;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getAdderId() {
		return AdderId;
	}

	public void setAdderId(String adderId) {
		AdderId = adderId;
	}

}
