/*
 * Holds one class notice: notice id, show time, sender name, content, class name and add date, all
 * strings that start null.
 */
package patriarch.model;

public class ClassNoticeModel {
	
	private String NoticeId;
	/**
	 * ShowTime and AddDate are separate strings. No code here derives one from the other or checks
	 * their format.
	 */
	private String ShowTime;
	private String SenderName;
	private String Content;
	private String ClassName;
	private String AddDate;
	
	
	public String getNoticeId() {
		return NoticeId;
	}
	public void setNoticeId(String noticeId) {
		NoticeId = noticeId;
	}
	public String getShowTime() {
		return ShowTime;
	}
	public void setShowTime(String showTime) {
		ShowTime = showTime;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getSenderName() {
		return SenderName;
	}
	public void setSenderName(String senderName) {
		SenderName = senderName;
	}
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	
	

}
