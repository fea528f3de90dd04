/*
 * Reads and writes app-wide settings and the signed-in user's details through SPUtils, which
 * stores each value under a group name and a key. Most group names and keys come from string
 * resources resolved on the application context, and a few are literal strings. The single
 * instance is created lazily by getGlobalVariable from BaseApplication's context, so that context
 * must exist before the first call. User, child, class and feature values share the user-info
 * group, while version, push, agreement and file-URL values sit in their own groups. Getters fall
 * back to fixed defaults when nothing is stored, and the API and software URLs come from
 * GlobalCommonVariable and SoftMethod instead.
 */
package patriarch.common;

import android.content.Context;
import android.text.TextUtils;

import com.eldevio.common.GlobalCommonVariable;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;

import patriarch.R;

/******* 用于存储公共全局变量
 * @description 通过SharedPreferences存储.
 *  						
 ************/
public class GlobalVariable {
	/**
	 * Shared instance, null until the first getGlobalVariable call.
	 */
	private static GlobalVariable gv;
	private Context iContext;

	private GlobalVariable(Context paramContext) {
		// Keeps the application context rather than the one passed in, so the long-lived instance
		// does not hold on to a shorter-lived context; every accessor resolves its group and key
		// strings through it.
		iContext = paramContext.getApplicationContext();
	}


	public static GlobalVariable getGlobalVariable() {
		// Creates the instance on first use from BaseApplication's context; later calls return the
		// same object.
		if (gv == null) {// 入口校验
			synchronized (GlobalVariable.class) {
				gv = new GlobalVariable(
						BaseApplication.getContext());
			}
		}
		return gv;
	}

	/**
	 * 获得当前版本号
	 * @return
	 */
	public int getVersionNum() {
		// Returns -1 when no version has been saved, so any real version code compares as
		// different; the Integer cast expects the int written by setVersionNum under the same
		// group and key.
		return (Integer) SPUtils
				.get(iContext,GetResourcesUtils
						.getResourcesString(iContext,R.string.key_inter_flow_state),
						iContext.getResources().getString(
								R.string.key_value_app_version_code), -1);
	}

	/**
	 * 设置最新版本号
	 * @param versionCode
	 */
	public void setVersionNum(int versionCode) {
		// Writes to the same key_inter_flow_state group and version key that getVersionNum reads.
		SPUtils.put(iContext,GetResourcesUtils.
						getResourcesString(iContext,R.string.key_inter_flow_state),
						iContext.getResources().getString(
								R.string.key_value_app_version_code),
								versionCode);
	}

	/**
	 * 获取用户id
	 * @return
	 */
	public String getCurrentUserId()
	{
		// Returns an empty string, not null, when no user id is stored; the name, photo, child,
		// school and class getters below follow the same pattern in the user-info group.
		return (String) SPUtils
				.get(iContext,GetResourcesUtils
						.getResourcesString(iContext,R.string.key_user_info),
						GetResourcesUtils
						.getResourcesString(iContext,R.string.key_UserId),
						"");

	}

	/**
	 * 获得用户姓名
	 * @return
	 */
	public String getCurrentUserName()
	{
		return (String) SPUtils
				.get(iContext,GetResourcesUtils
						.getResourcesString(iContext,
								R.string.key_user_info),
						GetResourcesUtils
						.getResourcesString(iContext,R.string.key_UserName),
						"");

	}

	/**
	 * 获得用户照片
	 * @return
	 */
	public String getCurrentUserPhoto()
	{
		return (String) SPUtils.get(iContext,GetResourcesUtils
				.getResourcesString(iContext,R.string.key_user_info),
				GetResourcesUtils
				.getResourcesString(iContext,R.string.key_UserPhoto),
				"");
	}


	/**
	 * 获取当前孩子id
	 * @return
	 */
	public String getCurrentChildId() {
		return (String) SPUtils.get(iContext,GetResourcesUtils
				.getResourcesString(iContext,R.string.key_user_info),
				GetResourcesUtils
				.getResourcesString(iContext,R.string.key_StudentId),
				"");
	}

	/**
	 * 获取当前班级id
	 * @return
	 */
	public String getCurrentClassId() {
		String classId = (String) SPUtils.get(iContext,GetResourcesUtils
				.getResourcesString(iContext,R.string.key_user_info),
				GetResourcesUtils
				.getResourcesString(iContext,
				R.string.key_student_class_id),"");
		// A stored literal text "null" is mapped to an empty string, so callers only need an
		// emptiness test: stored "null" gives "", stored "12" gives "12".
		return classId.equals("null") ? "" : classId;
	}

	/**
	 * 获取学生学校
	 * @return
	 */
	public String getCurrentSchoolId() {

		return (String) SPUtils.get(iContext,GetResourcesUtils
				.getResourcesString(iContext,R.string.key_user_info),
				GetResourcesUtils
				.getResourcesString(iContext,R.string.key_sel_student_school_id),
				"");
	}

	/**
	 * 获取当前班级名称
	 * @return
	 */
	public String getCurrentClassName() {
		return (String) SPUtils.get(iContext,GetResourcesUtils
				.getResourcesString(iContext,R.string.key_user_info),
				GetResourcesUtils
				.getResourcesString(iContext,
				R.string.key_value_class_name),"");
	}

	/**
	 * 获取当前孩子姓名
	 * @return
	 */
	public String getCurrentChildName() {
		return (String) SPUtils.get(iContext,GetResourcesUtils
				.getResourcesString(iContext,R.string.key_user_info),
				GetResourcesUtils
				.getResourcesString(iContext,
				R.string.key_StudentName),"");
	}

	/**
	 * 获取当前孩子头像
	 * @return
	 */
	public String getCurrentChildHeader() {
		return (String) SPUtils.get(iContext,GetResourcesUtils
				.getResourcesString(iContext,R.string.key_user_info),
				GetResourcesUtils
				.getResourcesString(iContext,
				R.string.key_StudentHeader),"");
	}

	/**
	 * 设置当前孩子头像
	 * @param str
	 */
	public void setCurrentChildHeader(String str) {
		SPUtils.put(iContext,GetResourcesUtils
				.getResourcesString(iContext,R.string.key_user_info),
				GetResourcesUtils
				.getResourcesString(iContext,
				R.string.key_StudentHeader),str);
	}

	/**
	 * 获取与孩子关系
	 * @return
	 */
	public String getCurrentRelationName() {
		// Uses toString instead of a cast, so whatever type is stored under the relation key comes
		// back as text, with "" as the default.
		return SPUtils.get(iContext,BaseApplication.getContext()
				.getResources().getString(R.string.key_user_info),
				BaseApplication.getContext().getResources()
				.getString(R.string.key_RelationName),"").toString();
	}

	/** 获取用户手机号 */
	public String getCurrentPhone()
	{
		return (String) SPUtils.get(iContext,GetResourcesUtils
				.getResourcesString(iContext,R.string.key_user_info),
				GetResourcesUtils
				.getResourcesString(iContext,R.string.key_phone), "");
	}

	/**
	 * 当前内网地址
	 * @return
	 */
	public String getApiUrl() {
		//内网地址
		return GlobalCommonVariable.getInstance().getApiUrl();
	}

	/**
	 * 设置当前内网地址
	 * @param url
	 */
	public void setApiUrl(String url) {
		// The API URL is held by GlobalCommonVariable, not in this class's preference groups.
		GlobalCommonVariable.getInstance().setApiUrl(url);
	}

	/**
	 * 设置软件地址
	 *
	 * @param url
	 */
	public void setSoftUrl(String url) {
		// Uses the literal key soft_url_child in the user-info group.
		SPUtils.put(iContext, GetResourcesUtils.getResourcesString(iContext, R.string.key_user_info),
				"soft_url_child", url);
	}

	/**
	 * 当前软件配置地址
	 *
	 * @return
	 */
	public String getSoftUrl() {
		// Each read first writes SoftMethod's current value into the preference and then returns
		// SoftMethod.getSoftUrl again, so the stored copy follows the latest read.
		setSoftUrl(SoftMethod.getSoftUrl());
		return SoftMethod.getSoftUrl();
	}

	/**
	 * 文件地址
	 * @return
	 */
	public String getFileUrl(){
		// The file URL is only read here: it comes from the key_path_soft_info group under a
		// literal key and defaults to an empty string.
		return (String) SPUtils.get(iContext,
				GetResourcesUtils.getResourcesString(iContext,R.string.key_path_soft_info), "pref_item_file_url", "");
	}

	/**
	 * 是否可以缴费
	 * @return
	 */
	public  boolean getIsPay()
	{
		// The stored value is turned into text and parsed with Boolean.valueOf, so a stored
		// Boolean true and a stored string "true" in any letter case both give true; anything
		// else, or nothing stored, gives false.
		return Boolean.valueOf(SPUtils.get(iContext,
				BaseApplication.getContext().getResources()
						.getString(R.string.key_user_info),
				BaseApplication.getContext().getResources()
						.getString(R.string.key_IsPay), false).toString());
	}

	/**********************************************
	 *
	 * 推送相关
	 *
	 **********************************************/

	/**
	 *  设置推送类型
	 * @param type
	 */
	public void setPushType(int type) {
		SPUtils.put(iContext,iContext.getResources().getString(R.string.key_push), iContext.getResources().getString(R.string.key_value_push_type), type);
	}

	/**
	 * 推送类型，默认 0
	 * @return
	 */
	public int getPushType() {
		// Defaults to 0 when no push type has been saved; the cast expects the int written by
		// setPushType.
		return (Integer) SPUtils.get(iContext,iContext.getResources().getString(R.string.key_push), iContext.getResources().getString(R.string.key_value_push_type), 0);
	}

	/**
	 *  设置 推送标签ids
	 * @param pushids
	 */
	public void setPushIds(String pushids) {
		SPUtils.put(iContext,iContext.getResources().getString(R.string.key_push), iContext.getResources().getString(R.string.key_value_push_ids), pushids);
	}

	/**
	 * 获取推送标签ids
	 * @return
	 */
	public String getPushIds() {
		// Push tag ids come back as one string, which is empty when none are stored.
		return (String) SPUtils.get(iContext,iContext.getResources().getString(R.string.key_push), iContext.getResources().getString(R.string.key_value_push_ids),"");
	}

	/**********************************************
	 *
	 * 协议相关
	 *
	 **********************************************/

	/** 设置及获取是否签署协议 */
	public void setAgreement(boolean agreement) {
		SPUtils.put(iContext,iContext.getResources().getString(R.string.key_agreement), iContext.getResources().getString(R.string.key_value_agreement), agreement);
	}
	public boolean getAgreement() {
		// The agreement flag lives in its own key_agreement group and defaults to false, so a
		// value that was never set reads as not agreed.
		return (Boolean) SPUtils.get(iContext,iContext.getResources().getString(R.string.key_agreement), iContext.getResources().getString(R.string.key_value_agreement),false);
	}

	/**
	 * 活动详情地址
	 * @param url
	 */
	public void setActDetailUrl(String url){
		// Null, empty and the literal text "null" are all stored as "", so getActDetailUrl returns
		// "" for each; any other value is stored unchanged.
		SPUtils.put(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),"key_act_detail_url",TextUtils.isEmpty(url) ? "" : url.equals("null") ? "" : url);
	}

	/**
	 * 活动详情地址
	 */
	public String getActDetailUrl(){
		return (String) SPUtils.get(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),"key_act_detail_url","");
	}

	//是否显示观察记录
	public void setIsShowObsRecord(boolean isShowObsRecord){
		SPUtils.put(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),iContext.getResources().getString(R.string.key_value_is_show_obs_record),isShowObsRecord);
	}

	//是否显示观察记录
	public Boolean getIsShowObsRecord(){
		// Returns a boxed Boolean, false when the flag has never been set.
		return (Boolean) SPUtils.get(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),iContext.getResources().getString(R.string.key_value_is_show_obs_record),false);
	}

	//是否显示宇贝制作视频
	public void setIsShowYbMakeVideo(boolean isShowYbMakeVideo){
		SPUtils.put(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),iContext.getResources().getString(R.string.key_value_y_b_is_show_make_video),isShowYbMakeVideo);
	}

	//是否显示宇贝制作视频
	public Boolean getIsShowYbMakeVideo(){
		return (Boolean) SPUtils.get(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),iContext.getResources().getString(R.string.key_value_y_b_is_show_make_video),false);
	}

	/** 设置及获取是否同意政策 */
	public void setPolicy(boolean agreement) {
		// Shares the key_agreement group with the agreement flag but uses its own literal key, so
		// the two flags are set and read independently.
		SPUtils.put(iContext,iContext.getResources().getString(R.string.key_agreement), "key_policy", agreement);
	}
	public boolean getPolicy() {
		return (Boolean) SPUtils.get(iContext,iContext.getResources().getString(R.string.key_agreement), "key_policy",false);
	}

	/**
	 * 获得OSS存储桶名
	 * @return
	 */
	public String getBucketName(){
		// Bucket name for object storage, kept in the user-info group under a literal key; empty
		// when unset.
		return (String) SPUtils.get(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),"oss_bucket_name","");
	}

	/**
	 * 设置OSS存储桶名
	 * @param str
	 */
	public void setBucketName(String str){
		SPUtils.put(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),"oss_bucket_name",str);
	}

	/**
	 * 孩子行为习惯
	 * @return
	 */
	public String getStudentDevelopHabit(){
		String s = (String) SPUtils.get(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),"studentDevelopHabit","行为习惯");
		// The default label is returned both when nothing is stored and when an empty string was
		// stored: stored "" gives "行为习惯".
		return TextUtils.isEmpty(s) ? "行为习惯" : s;
	}
	public void setStudentDevelopHabit(String habit){
		SPUtils.put(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),"studentDevelopHabit",habit);
	}

	/**
	 * 孩子动作发展
	 * @return
	 */
	public String getStudentDevelopMotorDevelopment(){
		String s = (String) SPUtils.get(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),"studentDevelopMotorDevelopment","动作发展");
		// Same fallback as the habit label: a missing or empty value yields "动作发展".
		return TextUtils.isEmpty(s) ? "动作发展" : s;
	}
	public void setStudentDevelopMotorDevelopment(String motor_development){
		SPUtils.put(iContext,GetResourcesUtils.getResourcesString(iContext,R.string.key_user_info),"studentDevelopMotorDevelopment",motor_development);
	}


}
