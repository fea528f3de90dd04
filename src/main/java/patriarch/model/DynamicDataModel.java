package patriarch.model;

import java.io.Serializable;
import java.util.List;

import patriarch.notice.mvp.model.AccessoryFileModel;

/**
 * Common display data for a post. Counts, flags and lists are all set independently, so nothing
 * here keeps them consistent with each other.
 */
public class DynamicDataModel implements Serializable {
	/**
	 * 编号
	 */
	private String NoticeId;
	/**
	 * 发送者编号
	 */
	private String SenderId;
	/**发送者名称 */
	private String SenderName;	
	/**发送者头像 */
	private String SenderPhoto;
	/**
	 * 标题
	 */
	private String Title;
	
	/**
	 * 内容
	 */
	private String Content;
		
	/**
	 * 显示时间(发表时间)
	 */
	private String ShowTime;
	
	/**
	 * 备注
	 */
	private String Remark;
	
	/**
	 * 赞数量
	 */
	private int GoodNum;
	/**
	 * 评论数量
	 */
	private int CommentNum;
	
	/**
	 * 发表时间
	 */
	private String AddDate;
	/**
	 * 是否允许评论(1:是 ; 0:否)
	 */
	private int IsAllowComment;
	
	/**
	 * 是否点赞(1:是 ; 0:否)
	 */
	private int IsGood;
	
	/**
	 * 浏览数量
	 */
	private int ViewCount;
	
	/**
	 * 是否可管理(1:是 ; 0:否)
	 */
	private int IsManage;
	/**
	 * 图片视频列表
	 */
	private List<AccessoryFileModel> PhotoVideoList;
	/**
	 * 语音列表
	 */
	private List<AccessoryFileModel> VoiceList;
	/**
	 * 链接列表
	 */
	private List<AccessoryFileModel> LinkList;
	/**
	 * 文件列表
	 */
	private List<AccessoryFileModel> FileList;
	/**
	 * Held as a List rather than the ArrayList used in DynamicModel; no meaning is documented
	 * beyond its type.
	 */
	private List<String> GoodList;
	
	/**
	 * @param noticeId the noticeId to set
	 */
	public void setNoticeId(String noticeId) {
		// NoticeId is this record's id; nothing here checks it for null or empty.
		NoticeId = noticeId;
	}
	/**
	 * @return the noticeId
	 */
	public String getNoticeId() {
		return NoticeId;
	}
	/**
	 * @param senderId the senderId to set
	 */
	public void setSenderId(String senderId) {
		SenderId = senderId;
	}
	/**
	 * @return the senderId
	 */
	public String getSenderId() {
		return SenderId;
	}
	/**
	 * @param senderName the senderName to set
	 */
	public void setSenderName(String senderName) {
		SenderName = senderName;
	}
	/**
	 * @return the senderName
	 */
	public String getSenderName() {
		return SenderName;
	}
	/**
	 * @param senderPhoto the senderPhoto to set
	 */
	public void setSenderPhoto(String senderPhoto) {
		SenderPhoto = senderPhoto;
	}
	/**
	 * @return the senderPhoto
	 */
	public String getSenderPhoto() {
		return SenderPhoto;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		Title = title;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return Title;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		Content = content;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return Content;
	}
	/**
	 * @param showTime the showTime to set
	 */
	public void setShowTime(String showTime) {
		// ShowTime and AddDate are separate strings; neither is parsed or derived from the other.
		ShowTime = showTime;
	}
	/**
	 * @return the showTime
	 */
	public String getShowTime() {
		return ShowTime;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		Remark = remark;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return Remark;
	}
	/**
	 * @param goodNum the goodNum to set
	 */
	public void setGoodNum(int goodNum) {
		// A stored count, not derived from GoodList, so it can differ from that list's size.
		GoodNum = goodNum;
	}
	/**
	 * @return the goodNum
	 */
	public int getGoodNum() {
		return GoodNum;
	}
	/**
	 * @param commentNum the commentNum to set
	 */
	public void setCommentNum(int commentNum) {
		CommentNum = commentNum;
	}
	/**
	 * @return the commentNum
	 */
	public int getCommentNum() {
		return CommentNum;
	}
	/**
	 * @param addDate the addDate to set
	 */
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	/**
	 * @return the addDate
	 */
	public String getAddDate() {
		return AddDate;
	}
	/**
	 * @param isAllowComment the isAllowComment to set
	 */
	public void setIsAllowComment(int isAllowComment) {
		// 1 allows comments and 0 does not; other values are stored unchecked.
		IsAllowComment = isAllowComment;
	}
	/**
	 * @return the isAllowComment
	 */
	public int getIsAllowComment() {
		return IsAllowComment;
	}
	/**
	 * @param isGood the isGood to set
	 */
	public void setIsGood(int isGood) {
		// 1 when liked and 0 when not; this flag is independent of GoodNum.
		IsGood = isGood;
	}
	/**
	 * @return the isGood
	 */
	public int getIsGood() {
		return IsGood;
	}
	/**
	 * @param viewCount the viewCount to set
	 */
	public void setViewCount(int viewCount) {
		ViewCount = viewCount;
	}
	/**
	 * @return the viewCount
	 */
	public int getViewCount() {
		return ViewCount;
	}
	/**
	 * @param isManage the isManage to set
	 */
	public void setIsManage(int isManage) {
		// Here 1 means manageable and 0 not, whereas DynamicModel's IsManage also uses 2 for an
		// administrator.
		IsManage = isManage;
	}
	/**
	 * @return the isManage
	 */
	public int getIsManage() {
		return IsManage;
	}
	/**
	 * @param photoVideoList the photoVideoList to set
	 */
	public void setPhotoVideoList(List<AccessoryFileModel> photoVideoList) {
		// The lists are stored by reference and returned as they are, so later edits by the caller
		// show through; each is null until set.
		PhotoVideoList = photoVideoList;
	}
	/**
	 * @return the photoVideoList
	 */
	public List<AccessoryFileModel> getPhotoVideoList() {
		return PhotoVideoList;
	}
	/**
	 * @param voiceList the voiceList to set
	 */
	public void setVoiceList(List<AccessoryFileModel> voiceList) {
		VoiceList = voiceList;
	}
	/**
	 * @return the voiceList
	 */
	public List<AccessoryFileModel> getVoiceList() {
		return VoiceList;
	}
	/**
	 * @param linkList the linkList to set
	 */
	public void setLinkList(List<AccessoryFileModel> linkList) {
		LinkList = linkList;
	}
	/**
	 * @return the linkList
	 */
	public List<AccessoryFileModel> getLinkList() {
		return LinkList;
	}
	/**
	 * @param fileList the fileList to set
	 */
	public void setFileList(List<AccessoryFileModel> fileList) {
		FileList = fileList;
	}
	/**
	 * @return the fileList
	 */
	public List<AccessoryFileModel> getFileList() {
		return FileList;
	}
	/**
	 * @return the goodList
	 */
	public List<String> getGoodList() {
		return GoodList;
	}
	/**
	 * @param goodList the goodList to set
	 */
	public void setGoodList(List<String> goodList) {
		GoodList = goodList;
	}
	
	
}
