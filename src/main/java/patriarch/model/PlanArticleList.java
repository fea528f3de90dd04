/*
 * Holds one article entry behind plain get/set pairs, with no checks and no defaults beyond null.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and older serialized copies then fail to deserialize.
 */
@SuppressWarnings("serial")
public class PlanArticleList implements Serializable {

	private String ArticleId;// 文章ID
	private String Logo;// 文章缩略图
	private String Title;// 标题
	private String Intro;// 简介
	private String LinkUrl;// 链接地址
	

	public String getArticleId() {
		return ArticleId;
	}

	public void setArticleId(String articleId) {
		ArticleId = articleId;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

}
