/*
 * Describes one file inside an album: a string id, name, path, thumbnail, description, add date,
 * album name and adder id, plus an int file type, favorite and manage values and a boolean
 * selection flag. Favorite and manage are ints rather than booleans, so callers compare numbers.
 * Accessors copy values in and out with no checks.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime computes one from the class, so field changes
 * alter it.
 */
public class AlbumFileModel implements Serializable {

	private String AlbumName;

	private String FileName;

	private int IsFavorite;

	private int IsManage;

	private String AddDate;

	private String FilePath;

	private String Thumbnail;

	private String Des;

	private int FileType;

	private String Id;

	private String AdderId;

	private boolean isSel;

	/**
	 * Starts at -1 rather than Java's default 0, so a new object reports -1 from getSourcesType
	 * until the setter runs. This lets a caller tell an unset value from an explicit 0.
	 */
	private int SourcesType = -1;

	public int getSourcesType() {
		return SourcesType;
	}

	public void setSourcesType(int sourcesType) {
		this.SourcesType = sourcesType;
	}

	public boolean isSel() {
		return isSel;
	}

	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}

	public String getAlbumName() {
		return AlbumName;
	}

	public void setAlbumName(String albumName) {
		AlbumName = albumName;
	}

	public void setId(String value) {
		this.Id = value;
	}

	public String getId() {
		return this.Id;
	}

	public void setFileName(String value) {
		this.FileName = value;
	}

	public String getFileName() {
		return this.FileName;
	}

	public void setThumbnail(String value) {
		this.Thumbnail = value;
	}

	public String getThumbnail() {
		return this.Thumbnail;
	}

	public void setFilePath(String value) {
		this.FilePath = value;
	}

	public String getFilePath() {
		return this.FilePath;
	}

	public void setDes(String value) {
		this.Des = value;
	}

	public String getDes() {
		return this.Des;
	}

	public void setFileType(int value) {
		this.FileType = value;
	}

	public int getFileType() {
		return this.FileType;
	}

	public void setIsFavorite(int value) {
		this.IsFavorite = value;
	}

	public int getIsFavorite() {
		return this.IsFavorite;
	}

	public void setIsManage(int value) {
		this.IsManage = value;
	}

	public int getIsManage() {
		return this.IsManage;
	}

	public void setAddDate(String value) {
		this.AddDate = value;
	}

	public String getAddDate() {
		return this.AddDate;
	}

	public void setAdderId(String value) {
		this.AdderId = value;
	}

	public String getAdderId() {
		return this.AdderId;
	}

}
