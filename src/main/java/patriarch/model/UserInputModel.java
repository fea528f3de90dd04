/*
 * Holds request options whose fields are public yet also wrapped by accessors, so direct writes
 * and setter calls change the same values.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * 获取动态表情模型
 * 
 * 
 */
@SuppressWarnings("serial")
public class UserInputModel implements Serializable {

	/**
	 * A fresh instance holds 0, which is neither 1 nor 2.
	 */
	public int Type;// 1只显示心情2只显示表情不写默认显示所有
	public String UserId;
	public boolean IsVisible;// 发布类型 是否可见false仅自己可见true所有人可见
	public String MoodId;// 心情id

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	/**
	 * Bean tools see this property as "visible", not "IsVisible". It defaults to false.
	 */
	public boolean isVisible() {
		return IsVisible;
	}

	public void setVisible(boolean visible) {
		IsVisible = visible;
	}

	public String getMoodId() {
		return MoodId;
	}

	public void setMoodId(String moodId) {
		MoodId = moodId;
	}

}
