/*
 * Builds the URLs for the yearbook endpoints: lists, details, videos, album and file lists, and
 * update or completion actions. Every method starts from the global API base read at call time and
 * appends a path under "/api/Yearbook/". Methods with arguments encode each value with Uri.encode
 * and fill the query string through String.format; those without arguments return only the path.
 * Some methods share an endpoint: two build the identical student-video URL, and getYearBookInfor
 * and getYearbookInfo both call GetYearbookInfo with different parameters.
 */
package patriarch.common.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

public class YearbookMethod
{
	private static String getApiUrl()
	{
		return GlobalVariable.getGlobalVariable().getApiUrl();
	}

	/**
	 * 获取年册列表
	 *
	 * @return
	 */
	public static String getYearbookList(String studentId)
	{
		// The format string is built by concatenation, giving "...GetYearbookList?studentId=%s"
		// before the encoded id is filled in.
		return String.format(getApiUrl() +
				"/api/Yearbook/GetYearbookList?studentId=" + "%s", Uri.encode(studentId));
	}
	/**
	 * 获取网页版本的http地址
	 * @return
	 * */
	public static String getYearbookHelpUrl(){
		return  getApiUrl() + "/api/Yearbook/GetYearbookHelpUrl";
	}
	/**
	 * 保存小孩录制的视频
	 * 部分
	 * @return
	 */
	public static String addYearbookChildVideo()
	{
		return getApiUrl() + "/api/Yearbook/AddYearbookChildVideo";
	}
	/**
	 * 获取学生的年册视频
	 *
	 * @return
	 */
	public static String GetYearbookStudentVideoUrl(String studentId, String yearbookId)
	{
		// For the same two ids this produces exactly the same URL as getYearBookStudentVideo
		// below.
		return String.format(getApiUrl()
				+ "/api/Yearbook/GetYearbookStudentVideo?studentId=%s&yearbookId=%s", Uri.encode(studentId), Uri.encode(yearbookId));
	}
	/*
	* 获取学生的年册视频
	* */
	public static String getYearBookStudentVideo(String studentId,String yearbookId){
		return String.format(getApiUrl() + "/api/Yearbook/GetYearbookStudentVideo?studentId=%s&yearbookId=%s",
				Uri.encode(studentId),Uri.encode(yearbookId));
	}

	/**
	 * 获取成长册照片列表
	 * @param studentId
	 * @param bookId
	 * @param startNum
	 * @param endNum
	 * @return
	 */
	public static String getWorkbookPhotoList(String studentId,String bookId,String startNum,String endNum){
		
		// The range bounds arrive as Strings and are encoded as given, unlike the int bounds used
		// in QuestionMethod.
		return String.format(getApiUrl() +"/api/Yearbook/GetWorkbookPhotoList?studentId=%s&bookId=%s&startNum=%s&endNum=%s",
				Uri.encode(studentId),Uri.encode(bookId),Uri.encode(startNum),Uri.encode(endNum));
	}
	/**
	 * 获取新版年册信息
	 * @param studentId
	 * @param yearbookId
	 * @return
	 */
	public static String getYearBookInfor(String studentId,String yearbookId){
		// Sends studentId and yearbookId to GetYearbookInfo; getYearbookInfo below hits the same
		// path with only bookId.
		return String.format(getApiUrl() +"/api/Yearbook/GetYearbookInfo?studentId=%s&yearbookId=%s",
				Uri.encode(studentId),Uri.encode(yearbookId));
	}
	/**
	 * 更新新版年册信息
	 * @return
	 */
	public static String postUpdateYearbookInfo(){
		return getApiUrl() + "/api/Yearbook/UpdateYearbookInfo";
	}
	/**
	 * 获取新版年册下的所有专辑
	 * @param bookId
	 * @param studentId
	 * @return
	 */
	public static String getYearBookAlbumList(String bookId,String studentId){
		return String.format(getApiUrl() + "/api/Yearbook/GetYearbookAlbumList?bookId=%s&studentId=%s",
				Uri.encode(bookId),Uri.encode(studentId));
	}
	/**
	 * 获取年册各种专辑的列表（成长档案 成长回忆）
	 * @param albumType
	 * @param bookId
	 * @param startNum
	 * @param endNum
	 * @return
	 */
	public static String getAlbumFileList(String albumType,String bookId,String startNum,String endNum){
		// albumType is encoded as free text; this class does not check it against any fixed set of
		// album types.
		return String.format(getApiUrl() +"/api/Yearbook/GetAlbumFileList?albumType=%s&bookId=%s&startNum=%s&endNum=%s",
				Uri.encode(albumType),Uri.encode(bookId),Uri.encode(startNum),Uri.encode(endNum));
	}

	/**
	 * 线上年册详情
	 * @param bookId
	 * @return
	 */
	public static String getYearbookInfo(String bookId){
		// Same endpoint as getYearBookInfor, but keyed by bookId alone.
		return String.format(getApiUrl() + "/api/Yearbook/GetYearbookInfo?bookId=%s",
				Uri.encode(bookId));
	}

	/**
	 * 添加家长留言
	 * @return
	 */
	public static String updateParentNote(){
		return getApiUrl() + "/api/Yearbook/UpdateParentNote";
	}

	/**
	 * 添加线上年册文件
	 * @return
	 */
	public static String addYearbookFile(){
		return getApiUrl() + "/api/Yearbook/AddYearbookFile";
	}

	/**
	 * 获取申请退单记录
	 * @param userId
	 * @return
	 */
	public static String getARList(String userId){
		return String.format(getApiUrl() + "/api/Yearbook/GetARList?userId=%s",
				Uri.encode(userId));
	}

	/**
	 * 删除线上年册文件
	 * @param id
	 * @return
	 */
	public static String delYearbookFile(String id){
		// The query key here is plain "id", not "bookId" or "fileId".
		return String.format(getApiUrl() + "/api/Yearbook/DelYearbookFile?id=%s",
				Uri.encode(id));
	}

	/**
	 * 获取年册的成长册文件
	 * @param bookId
	 * @return
	 */
	public static String getYearbookWorkbookFile(String bookId){
		return String.format(getApiUrl()+"/api/Yearbook/GetYearbookWorkbookFile?bookId=%s",
				Uri.encode(bookId));
	}

	/**
	 * 获取精选内容列表（旧）
	 * @param bookId
	 * @return
	 */
	public static String getCollectFileList(String bookId){
		// This and the class-file and home-file lists below share one shape: a single encoded
		// bookId on different endpoints.
		return String.format(getApiUrl() + "/api/Yearbook/GetCollectFileList?bookId=%s",
				Uri.encode(bookId));
	}

	/**
	 * 获取新精选内容列表（班级专辑）
	 * @param bookId
	 * @return
	 */
	public static String getClassFileList(String bookId){
		return String.format(getApiUrl() + "/api/Yearbook/GetClassFileList?bookId=%s",
				Uri.encode(bookId));
	}

	/**
	 * 获取家庭专辑列表
	 * @param bookId
	 * @return
	 */
	public static String getHomeFileList(String bookId){
		return String.format(getApiUrl() + "/api/Yearbook/GetHomeFileList?bookId=%s",
				Uri.encode(bookId));
	}

	/**
	 * 自动生成页面
	 * @return
	 */
	public static String autoCreatePage(){
		return getApiUrl() + "/api/Yearbook/AutoCreatePage";
	}

	/**
	 * 申请编辑年册
	 * @param bookId
	 * @return
	 */
	public static String postApplyYearbookEdit(String bookId){
		// Although named as a post helper, this puts the book id into the query string of the
		// returned URL.
		return String.format(getApiUrl() + "/api/Yearbook/ApplyYearbookEdit?bookId=%s",
				Uri.encode(bookId));
	}

	/**
	 * 保存时更新页面描述
	 * @return
	 */
	public static String updatePageIntro(){
		return getApiUrl() + "/api/Yearbook/UpdatePageIntro";
	}

	/**
	 * 年册已完成
	 * @param bookId
	 * @return
	 */
	public static String setYearbookComplete(String bookId){
		// Same shape as postApplyYearbookEdit; only the endpoint path differs.
		return String.format(getApiUrl() + "/api/Yearbook/SetYearbookComplete?bookId=%s",
				Uri.encode(bookId));
	}

	/**
	 * 保存时更新页面照片
	 * @return
	 */
	public static String updateYearbookPhoto(){
		// No query parameters are added, as with updatePageIntro and autoCreatePage.
		return getApiUrl() + "/api/Yearbook/UpdateYearbookPhoto";
	}
}
