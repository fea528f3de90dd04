/*
 * Records one submitted suggestion and its reply as plain fields behind get/set pairs.
 */
package patriarch.model;

/**
 * 我的建议信息
 * 
 * 
 */
public class SuggestModel {

	private String Id;//ID
	private String Content;//意见内容
	/**
	 * Holds 0 (not handled) on a new instance.
	 */
	private int IsDeal;//是否已处理，0未处理，1已处理
	/**
	 * The date is kept as a string, in whatever format the setter receives.
	 */
	private String AddDate;//提交建议时间
	/**
	 * This field and ReplyDate stay null until their setters run, and nothing here ties them to
	 * IsDeal.
	 */
	private String ReplyContent;//建议处理回复内容
	private String ReplyDate;//回复时间

	public void setId(String id) {
		Id = id;
	}

	public String getId() {
		return Id;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getContent() {
		return Content;
	}

	public void setIsDeal(int isDeal) {
		IsDeal = isDeal;
	}

	public int getIsDeal() {
		return IsDeal;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public void setReplyDate(String replyDate) {
		ReplyDate = replyDate;
	}

	public String getReplyDate() {
		return ReplyDate;
	}

}
