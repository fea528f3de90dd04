/*
 * Describes an available app version through get/set pairs. The number is an int and the name a
 * string, so numeric ordering works only on VersionNum.
 */
package patriarch.model;

public class VersionModel {

	private int VersionNum;// 版本号
	private String VersionName;// 版本名称
	private String UploadLog;// 版本更新信息
	/**
	 * Kept as text, and this class never checks or opens it.
	 */
	private String DownloadPath;// 下载地址
	/**
	 * Reads 0, not forced, until set.
	 */
	private int IsMust;// 是否强制更新，0否 ，1是

	public int getIsMust() {
		return IsMust;
	}

	public void setIsMust(int isMust) {
		IsMust = isMust;
	}

	public void setVersionNum(int versionNum) {
		VersionNum = versionNum;
	}

	public int getVersionNum() {
		return VersionNum;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setDownloadPath(String downloadPath) {
		DownloadPath = downloadPath;
	}

	public String getDownloadPath() {
		return DownloadPath;
	}

	public void setUploadLog(String uploadLog) {
		UploadLog = uploadLog;
	}

	public String getUploadLog() {
		return UploadLog;
	}

}
