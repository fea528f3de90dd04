/*
 * Carries one feed entry as a serializable bean: sender details, counters, int flags, a nested
 * DynamicDataModel and lists of photos, videos, tags, foods and appraisal levels. Every accessor
 * stores or returns the given reference as is, with no copying, range checks or defaults, so unset
 * strings, objects and lists are null and unset ints are 0. Writing an instance also writes each
 * non-null nested object, which then must be Serializable or the write throws
 * NotSerializableException.
 */
package patriarch.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态显示实体
 * 
 */
public class DynamicModel implements Serializable {

	/**发表时间,格式yyyy-MM-dd */
	private String AddDate;
	/**
	 * 动态Id
	 */
	private String DynamicId;
	/**
	 * 用户编号
	 */
	
	private String SenderId;
	
	/**
	 * 用户名称
	 */
	private String SenderName;
	/**
	 * 用户头像
	 */
	private String SenderPhoto;
	/**
	 * 评论总数
	 */
	private int CommentNum;
	/**
	 * 点讚数量
	 */
	private int PraiseCount;
	/**
	 * 是否点贊 0=否，默认值，1=是
	 */
	private int IsPraise;
	/**
	 * 动态类型
	 */
	private int DynamicType;
	/**
	 * 动态类型名 
	 */
	private String DynamicTitle;
	/**
	 * 动态内容
	 */
	private String Content;
	/**
	 * 位置
	 */
	private String Location;
	/**
	 * LinkModel   链接对象
	 */
	private LinkModel Link;
	/**
	 * 附件链接
	 */
	private LinkModel FileLink;
	/**
	 * 浏览量
	 */
	private int ViewNum;
	/**
	 * 是否私密 0=否，默认值，1=是
	 */
	private int IsPrivate;
	/**
	 * 显示状态 0=根据最后回复推荐，默认值，1=根据最后回复推荐顶，2=加精，3=置顶精
	 */
	private int ShowStatus;
	/**
	 * 是否允许评论
	 */
	private int IsAllowComment;
	/**
	 * 是否有权限管理 0=否，1=教师，2=管理员
	 */
	private int IsManage;	
	/**
	 * 取点赞的用户名 无：空列表
	 */
	private ArrayList<String> PraiseUserNameList;
	
	/**
	 * 评价等级列表，无：空列表
	 */
	private ArrayList<LevelModel> AppraiseList;
	
	/**
	 * 标签列表,无：空列表
	 */
	private ArrayList<String> TagList;
	/**
	 * 动态公共显示数据
	 */
	private DynamicDataModel Data;
	/**
	 * 图片列表
	 */
	private ArrayList<DynamicPhotoModel> ImageList;
	
	/**
	 * 视频列表 无：空列表
	 */
	private ArrayList<DynamicVideoModel> VideoList;
	/**
	 * 食材列表
	 */
	private ArrayList<DicModel> FoodList;

	/**
	 * 生日,格式： yyyy-MM-dd
	 */
	private String Birthday;
	
	public String getSenderId() {
		return SenderId;
	}

	public void setSenderId(String senderId) {
		SenderId = senderId;
	}

	public String getSenderName() {
		return SenderName;
	}

	public String getSenderPhoto() {
		return SenderPhoto;
	}

	public void setSenderPhoto(String senderPhoto) {
		SenderPhoto = senderPhoto;
	}

	public int getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(int commentNum) {
		CommentNum = commentNum;
	}

	public int getIsPraise() {
		return IsPraise;
	}

	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}

	/**
	 * A raw code, not an enum, that lines up with DynamicModelType.getType(): for example, 4
	 * matches 成长动态, while 2 has no constant there, so compare codes rather than assume a matching
	 * constant exists.
	 */
	public int getDynamicType() {
		return DynamicType;
	}

	public void setDynamicType(int dynamicType) {
		DynamicType = dynamicType;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	/**
	 * Returned exactly as set; no parsing against the documented format happens here.
	 */
	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

	/**
	 * A counter set independently of PraiseUserNameList and IsPraise; nothing here keeps the count
	 * equal to the list size.
	 */
	public int getPraiseCount() {
		return PraiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}

	public LinkModel getLink() {
		return Link;
	}

	public void setLink(LinkModel link) {
		Link = link;
	}

	public String getDynamicId() {
		return DynamicId;
	}

	public void setDynamicId(String dynamicId) {
		DynamicId = dynamicId;
	}

	public int getViewNum() {
		return ViewNum;
	}

	public void setViewNum(int viewNum) {
		ViewNum = viewNum;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}	
	
	/**
	 * Returns the live list, so callers that add or remove images change this entry.
	 */
	public ArrayList<DynamicPhotoModel> getImageList() {
		return ImageList;
	}

	public void setImageList(ArrayList<DynamicPhotoModel> images) {
		this.ImageList = images;
	}	
	
	public ArrayList<DynamicVideoModel> getVideoList() {
		return VideoList;
	}

	public void setVideoList(ArrayList<DynamicVideoModel> videoList) {
		VideoList = videoList;
	}

	/**
	 * Separate from Link although both are LinkModel; setting one leaves the other unchanged.
	 */
	public LinkModel getFileLink() {
		return FileLink;
	}

	public void setFileLink(LinkModel fileLink) {
		FileLink = fileLink;
	}

	public ArrayList<DicModel> getFoodList() {
		return FoodList;
	}

	public void setFoodList(ArrayList<DicModel> foodList) {
		FoodList = foodList;
	}

	/**
	 * Null until the setter runs; the class itself never creates an empty list.
	 */
	public ArrayList<String> getPraiseUserNameList() {
		return PraiseUserNameList;
	}

	public void setPraiseUserNameList(ArrayList<String> praiseUserNameList) {
		PraiseUserNameList = praiseUserNameList;
	}

	public ArrayList<LevelModel> getAppraiseList() {
		return AppraiseList;
	}

	public void setAppraiseList(ArrayList<LevelModel> appraiseList) {
		AppraiseList = appraiseList;
	}

	/**
	 * Stored as an int with no range check, so values outside the documented codes pass through
	 * unchanged.
	 */
	public int getIsManage() {
		return IsManage;
	}

	public void setIsManage(int isManage) {
		IsManage = isManage;
	}

	public int getIsPrivate() {
		return IsPrivate;
	}

	public void setIsPrivate(int isPrivate) {
		IsPrivate = isPrivate;
	}

	public ArrayList<String> getTagList() {
		return TagList;
	}

	public void setTagList(ArrayList<String> tagList) {
		TagList = tagList;
	}

	/**
	 * A nested data object with its own sender, content and counters; nothing here syncs those
	 * with this entry's fields, so for example CommentNum here and in Data can differ.
	 */
	public DynamicDataModel getData() {
		return Data;
	}

	public void setData(DynamicDataModel data) {
		Data = data;
	}

	/**
	 * Independent of Data's own IsAllowComment flag.
	 */
	public int getIsAllowComment() {
		return IsAllowComment;
	}

	public void setIsAllowComment(int isAllowComment) {
		IsAllowComment = isAllowComment;
	}

	public String getDynamicTitle() {
		return DynamicTitle;
	}

	public void setDynamicTitle(String dynamicTitle) {
		DynamicTitle = dynamicTitle;
	}

	/**
	 * Any int is accepted and returned unchanged; nothing here maps the value to a display
	 * behaviour.
	 */
	public int getShowStatus() {
		return ShowStatus;
	}

	public void setShowStatus(int showStatus) {
		ShowStatus = showStatus;
	}

	
	
	
	
}
