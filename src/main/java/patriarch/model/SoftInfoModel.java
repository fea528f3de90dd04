/*
 * Bundles service addresses, a server time string and nested VersionModel and ChatServerModel
 * objects behind plain accessors. Each reference is null until its setter runs.
 */
package patriarch.model;

import patriarch.interflow.model.ChatServerModel;

/**
 * 软件信息
 * 
 * 
 */
public class SoftInfoModel {

	private String ApiUrl;// Api地址
	private String FileUrl;// 文件地址
	/**
	 * Kept as text, so any time arithmetic needs parsing by the caller.
	 */
	private String ApiTime;// Api返回时间，7位时间戳 
	/**
	 * Stays null until set, so callers must test it before reading the version number or IsMust.
	 */
	private VersionModel NewVersion;// 最新版本信息
	private ChatServerModel ChatServer;// 新的Im地址（参考新版本返回IP与原有IP同时运行）
	

	public String getApiUrl() {
		return ApiUrl;
	}

	public void setApiUrl(String apiUrl) {
		ApiUrl = apiUrl;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

	public String getApiTime() {
		return ApiTime;
	}

	public void setApiTime(String apiTime) {
		ApiTime = apiTime;
	}

	public VersionModel getNewVersion() {
		return NewVersion;
	}

	public void setNewVersion(VersionModel newVersion) {
		NewVersion = newVersion;
	}

	public ChatServerModel getChatServer() {
		return ChatServer;
	}

	public void setChatServer(ChatServerModel chatServer) {
		ChatServer = chatServer;
	}

}
