/*
 * Holds one day's attendance and duty-week data as a serializable bean with a fixed
 * serialVersionUID. Simple values are strings and an int flag, and the list and duty object are
 * stored by reference.
 */
package patriarch.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学生考勤/值周列表
 * 
 * 
 */
public class StudentSignAndDutyModel implements Serializable {

	private static final long serialVersionUID = 385679263926076968L;
	private String SignDate;// 考勤日期
	private String WeekName;// 星期
	private int IsAttend;// 是否考勤 0没考勤 1已考勤
	private String SignIn;// 签到时间
	private String SignOut;// 签离时间
	/**
	 * This field and Duty share their type names; Java reads each name as the type in declarations
	 * and as the field in expressions.
	 */
	private ArrayList<AppraiseList> AppraiseList;// 评价列表
	/**
	 * Serializing this object also writes this Duty and the AppraiseList elements, so they must be
	 * Serializable too, or writing fails with NotSerializableException.
	 */
	private Duty Duty;// 值周信息

	public String getSignIn() {
		return SignIn;
	}

	public void setSignIn(String signIn) {
		SignIn = signIn;
	}

	public String getSignOut() {
		return SignOut;
	}

	public void setSignOut(String signOut) {
		SignOut = signOut;
	}

	public int getIsAttend() {
		return IsAttend;
	}

	public void setIsAttend(int isAttend) {
		IsAttend = isAttend;
	}

	public String getSignDate() {
		return SignDate;
	}

	public void setSignDate(String signDate) {
		SignDate = signDate;
	}

	public String getWeekName() {
		return WeekName;
	}

	public void setWeekName(String weekName) {
		WeekName = weekName;
	}

	public ArrayList<AppraiseList> getAppraiseList() {
		return AppraiseList;
	}

	public void setAppraiseList(ArrayList<AppraiseList> appraiseList) {
		AppraiseList = appraiseList;
	}

	public Duty getDuty() {
		return Duty;
	}

	public void setDuty(Duty duty) {
		Duty = duty;
	}

}
