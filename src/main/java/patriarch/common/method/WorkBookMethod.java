/*
 * Builds the URLs for the growth-book endpoints, plus one student class-list lookup. Each method
 * reads the global API base on every call and appends a path under "/api/Workbook/" or
 * "/api/Student/". Query values are encoded with Uri.encode. The two getWorkbookList overloads
 * reach different endpoints depending on whether the range is passed as strings or ints.
 */
package patriarch.common.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

/**
 * 成长册相关接口
 */
public class WorkBookMethod
{
	private static String getApiUrl()
	{
		return GlobalVariable.getGlobalVariable().getApiUrl();
	}
	/**
	 * 删除档案文件
	 *
	 * @param fileId
	 * @return
	 */
	public static String delWorkBookFile(String fileId)
	{
		// The id becomes a path segment rather than a query parameter, and it is appended as
		// given.
		return getApiUrl() + "/api/Workbook/DelWorkBookFile/" + fileId;
	}

	/**
	 * 成长册添加文件
	 *
	 * @return String
	 */
	public static String addWorkBookFile()
	{
		return getApiUrl() + "/api/Workbook/AddWorkBookFile";
	}

	/**
	 * 更新文件的信息
	 */
	public static String updateWorkbookFile()
	{
		return getApiUrl() + "/api/Workbook/UpdateWorkbookFile";
	}

	/**
	 * 获取学生的成长册列表
	 *
	 * @param studentId
	 * @param classId
	 * @param startNum
	 * @param endNum
	 * @return
	 */
	public static String getWorkbookList(String studentId, String classId, String startNum, String endNum)
	{
		// This String overload passes startNum and endNum through Uri.encode as received, so the
		// caller decides their text form.
		return String.format(getApiUrl() + "/api/Workbook/GetWorkbookList?studentId=%s&classId=%s&startNum=%s&endNum=%s"
				, Uri.encode(studentId), Uri.encode(classId), Uri.encode(startNum), Uri.encode(endNum));
	}
	/**
	 * 获取学生的历史成长册列表 V4
	 *
	 * @param studentId
	 * @param classId
	 * @param startNum
	 * @param pageSize
	 * @return
	 */
	public static String getWorkbookList(String studentId, String classId, int startNum, int pageSize)
	{
		// This overload is chosen when the range is given as ints, and the values go under the
		// names Page and PageSize. For example, getWorkbookList("s", "c", 2, 20) yields
		// "...GetHistoryWorkbookListV4?studentId=s&classId=c&Page=2&PageSize=20".
		return String.format(getApiUrl() + "/api/Workbook/GetHistoryWorkbookListV4?studentId=%s&classId=%s&Page=%s&PageSize=%s"
				, Uri.encode(studentId), Uri.encode(classId), Uri.encode(String.valueOf(startNum)), Uri.encode(String.valueOf(pageSize)));
	}

	/**
	 * 更新文件的介绍信息 小孩在家里录制和拍摄的
	 */
	public static String updateFileIntro()
	{
		return getApiUrl() + "/api/Workbook/UpdateFileIntro";
	}
	/**
	 * 获取学生的单个成长册
	 * */
	public static String getSingleStudentWorkbook(String studentId, String bookId)
	{
		return String.format(getApiUrl()
						+ "/api/Workbook/GetSingleStudentWorkbook?studentId=%s&bookId=%s" , Uri.encode(studentId),
				Uri.encode(bookId));
	}
	/**
	 * 获取学生获取过的班级
	 * @param studentId
	 * @return
	 */
	public static String getStudentClassList(String studentId){
		// Unlike the rest of this class, this path goes to the Student endpoint group.
		return String.format(getApiUrl() + "/api/Student/GetStudentClassList?studentId=%s",Uri.encode(studentId));
	}
	/**
	 * 获取成成长简介的详情
	 * @param bookId
	 * @param studentId
	 * @return
	 */
	public static String getWorkBookInfo(String bookId,String studentId){
		return String.format(getApiUrl()+"/api/Workbook/GetWorkBookInfo?bookId=%s&studentId=%s",
				Uri.encode(bookId),Uri.encode(studentId));
	}
	public static String getUnCompleteBookList(String studentId){
		return String.format(getApiUrl() +"/api/Workbook/GetUnCompleteBookList?studentId=%s",
				Uri.encode(studentId));
	}
}
