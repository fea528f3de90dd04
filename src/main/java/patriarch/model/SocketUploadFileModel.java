/*
 * Tracks one file upload through public fields with no accessors, so any code can read or change
 * them directly.
 */
package patriarch.model;

public class SocketUploadFileModel {

	public String fileId;
	public String fileName;
	public String serverpath;
	public long fileCompleteSize;
	public long fileSeize;
	public int fileUploadStatus;
	public String longitude;
	public String latitude;
	public String moodid;
	public String localpath;// 本地文件路径
	public String shootDate;
	public int uploadtype;//上传所要关联的模块
	public int uploadFileType;//图片（0），视频（1）
	public static final int FILE_PHOTO = 0;
	public static final int FILE_VIDEO = 1;
	/**
	 * The comment on uploadFileType lists only 0 and 1, but this constant adds the code 2.
	 */
	public static final int FILE_VIDEO_PIC_VIDEO=2;
	public int fileWidth;
	public int fileHeight;
	public String serverName;//服务器上的图片或视频文件名称
	public int orderNum;
}
