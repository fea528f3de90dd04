package patriarch.model;

import java.io.Serializable;

/**
 * Serializable, so lists of it can be kept inside CourseRecordDetailModel's resource list.
 */
public class CoursewareFileModel implements Serializable{

	/**
	 * Keep fixed; a new value stops older serialized instances from being read.
	 */
	private static final long serialVersionUID = -1173835501259998086L;
	/**
	 * 编号
	 */
	private String Id;
	/**
	 * 文件名称
	 */
	private String FileName;
	/**
	 * 缩略图
	 */
	private String Thumbnail;
	/**
	 * 文件路径
	 */
	private String FilePath;
	/**
	 * 1 文档 2.图片 3.Html页面 4.视频 5.音频
	 */
	private int FileType;
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		Id = id;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return FileName;
	}
	/**
	 * @param thumbnail the thumbnail to set
	 */
	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}
	/**
	 * @return the thumbnail
	 */
	public String getThumbnail() {
		return Thumbnail;
	}
	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		FilePath = filePath;
	}
	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return FilePath;
	}
	/**
	 * @param fileType the fileType to set
	 */
	public void setFileType(int fileType) {
		// Documented codes run from 1 to 5; values outside that range are stored as given and not
		// mapped here.
		FileType = fileType;
	}
	/**
	 * @return the fileType
	 */
	public int getFileType() {
		return FileType;
	}
}
