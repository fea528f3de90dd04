/*
 * Holds one row of a question list. It is serializable with a fixed serialVersionUID, and its
 * accessors simply read and write the fields.
 */
package patriarch.model;

import java.io.Serializable;

public class QuestionListModel implements Serializable {

	private static final long serialVersionUID = 1254269484753934117L;
	private String Id;// ID
	private String AdderId;
	private String Question;// 问题
	private String HeaderPhoto;// 图片
	/**
	 * A String, unlike the int AnswerNum, so arithmetic or numeric sorting needs parsing first.
	 * Compared as text, "12" sorts after "100", because '2' is greater than '0' at the second
	 * character.
	 */
	private String CollectionNum;// 收藏数
	private int AnswerNum;// 回答数
	/**
	 * An int flag, 0 on a fresh instance.
	 */
	private int IsHaveExpert;// 是否有领域专家
	private int IsAnonymous;// 是否匿名
	

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getQuestion() {
		return Question;
	}

	public void setQuestion(String question) {
		Question = question;
	}

	public String getHeaderPhoto() {
		return HeaderPhoto;
	}

	public void setHeaderPhoto(String headerPhoto) {
		HeaderPhoto = headerPhoto;
	}

	public String getCollectionNum() {
		return CollectionNum;
	}

	public void setCollectionNum(String collectionNum) {
		CollectionNum = collectionNum;
	}

	public int getAnswerNum() {
		return AnswerNum;
	}

	public void setAnswerNum(int answerNum) {
		AnswerNum = answerNum;
	}

	public int getIsHaveExpert() {
		return IsHaveExpert;
	}

	public void setIsHaveExpert(int isHaveExpert) {
		IsHaveExpert = isHaveExpert;
	}

	public int getIsAnonymous() {
		return IsAnonymous;
	}

	public void setIsAnonymous(int isAnonymous) {
		IsAnonymous = isAnonymous;
	}

	public String getAdderId() {
		return AdderId;
	}

	public void setAdderId(String adderId) {
		this.AdderId = adderId;
	}

	

}
