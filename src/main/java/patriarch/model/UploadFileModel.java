/*
 * Tracks one file upload through public fields with no accessors. It defines only the photo and
 * video codes, while SocketUploadFileModel adds a third.
 */
package patriarch.model;

/**
 * 上传文件模型
 * 
 * 
 */
public class UploadFileModel {

	public String fileId;
	public String fileName;//文件名称
	public String serverpath;// 服务器路径
	public String serverName;//服务器上的图片或视频文件名称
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

}
