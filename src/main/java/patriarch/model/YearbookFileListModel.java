package patriarch.model;

import java.io.Serializable;

/**
 * isSel and isChange are not transient, so they are serialized with the file data. Their accessors
 * follow the boolean bean pattern, which gives properties named sel and change.
 */
public class YearbookFileListModel implements Serializable{
	private boolean isSel;
	
	private boolean isChange;
	/**
	 * @return the isChange
	 */
	public boolean isChange() {
		return isChange;
	}

	/**
	 * @param isChange the isChange to set
	 */
	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	/**
	 * @return the isSel
	 */
	public boolean isSel() {
		return isSel;
	}

	/**
	 * @param isSel the isSel to set
	 */
	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}
	
	/**
	 * This flag is an int, not a boolean, and an unset instance reads 0.
	 */
	private int IsCover;
	/**
	 * This class does not check that order numbers are unique or contiguous.
	 */
	private int OrderNum;//文件排序号
	/**
	 * ResId and FileId are separate fields with separate setters, so setting one leaves the other
	 * unchanged.
	 */
	private String ResId;//文件ID
	
	
	/**
	 * @return the isCover
	 */
	public int getIsCover() {
		return IsCover;
	}
	/**
	 * @param isCover the isCover to set
	 */
	public void setIsCover(int isCover) {
		IsCover = isCover;
	}
	/**
	 * @return the orderNum
	 */
	public int getOrderNum() {
		return OrderNum;
	}
	/**
	 * @param orderNum the orderNum to set
	 */
	public void setOrderNum(int orderNum) {
		OrderNum = orderNum;
	}
	/**
	 * @return the resId
	 */
	public String getResId() {
		return ResId;
	}
	/**
	 * @param resId the resId to set
	 */
	public void setResId(String resId) {
		ResId = resId;
	}
	private String FileId;                              //电子校册图片ID
    private String FileName;                            //电子校册图片名称
    private String Thumbnail;                           //电子校册图片缩略图地址
    private String FilePath;                            //电子校册图片路径
    private int FileType;                               //电子校册图片类型
    /**
     * Only the value 2 is named in its comment. An unset instance reads 0.
     */
    private int SourceType;                             //电子校册图片来源 2、互动


	
	/**
	 * @return the fileId
	 */
	public String getFileId() {
		return FileId;
	}
	/**
	 * @param fileId the fileId to set
	 */
	public void setFileId(String fileId) {
		FileId = fileId;
	}
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return FileName;
	}
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	/**
	 * @return the thumbnail
	 */
	public String getThumbnail() {
		return Thumbnail;
	}
	/**
	 * @param thumbnail the thumbnail to set
	 */
	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}
	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return FilePath;
	}
	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		FilePath = filePath;
	}
	/**
	 * @return the fileType
	 */
	public int getFileType() {
		return FileType;
	}
	/**
	 * @param fileType the fileType to set
	 */
	public void setFileType(int fileType) {
		FileType = fileType;
	}
	/**
	 * @return the sourceType
	 */
	public int getSourceType() {
		return SourceType;
	}
	/**
	 * @param sourceType the sourceType to set
	 */
	public void setSourceType(int sourceType) {
		SourceType = sourceType;
	}
}
