/*
 * Builds the full request URLs for the yearbook API from the base address held in GlobalVariable.
 * Each method joins that base, a slash and a fixed api/Yearbook path. Methods that take ids add
 * them through String.format, most of them URL-encoded as query parameters. The base is read on
 * every call, so a changed API address takes effect on the next URL built.
 */
package patriarch.yearbook.mvp;

import android.net.Uri;

import patriarch.common.GlobalVariable;

public final class YearBookMethod {
    /**
     * Private so the class is used only through its static methods.
     */
    private YearBookMethod() {
    }

    /**
     * Adds the slash that separates the base address from each api path.
     */
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl() + "/";
    }

    /**
     * Uri.encode escapes reserved characters, so a studentId of "a b" produces a URL ending in
     * GetYBIndexData?studentId=a%20b.
     */
    public static String getYBIndexData(String studentId) {
        return String.format(getApiUrl() + "api/Yearbook/GetYBIndexData?" +
                "studentId=%s", Uri.encode(studentId));
    }

    public static String getYBInfo(String bookId) {
        return String.format(getApiUrl() + "api/Yearbook/GetYBInfo?" +
                "bookId=%s", Uri.encode(bookId));
    }

    public static String postUpdateChildInfo() {
        return getApiUrl() + "api/Yearbook/UpdateChildInfo";
    }

    public static String postUpdateParentNote() {
        return getApiUrl() + "api/Yearbook/UpdateParentNote";
    }

    /**
     * isBg goes through %s, so a value of 1 is written as isBg=1; only bookId is passed through
     * Uri.encode.
     */
    public static String postSetWorkbookBg(String bookId, int isBg) {
        return String.format(getApiUrl() + "api/Yearbook/SetWorkbookBg?" +
                "bookId=%s&" + "isBg=%s", Uri.encode(bookId), isBg);
    }

    public static String postAddYBFile() {
        return getApiUrl() + "api/Yearbook/AddYBFile";
    }

    public static String postUpdateYBFile() {
        return getApiUrl() + "api/Yearbook/UpdateYBFile";
    }

    public static String postUpdatePageIntro() {
        return getApiUrl() + "api/Yearbook/UpdatePageIntro";
    }

    public static String postAutoCreatePage(String bookId) {
        return String.format(getApiUrl() + "api/Yearbook/AutoCreatePage?" +
                "bookId=%s", Uri.encode(bookId));
    }

    public static String getYearbookWorkbookFile(String bookId) {
        return String.format(getApiUrl() + "api/Yearbook/GetYearbookWorkbookFile?" +
                "bookId=%s", Uri.encode(bookId));
    }

    /**
     * The adderId argument is sent under the bookId query key.
     */
    public static String getCollectFileList(String adderId) {
        return String.format(getApiUrl() + "api/Yearbook/GetCollectFileList?" +
                "bookId=%s", Uri.encode(adderId));
    }

    /**
     * classId is sent under the bookId query key, as it also is in getHomeFileList.
     */
    public static String getClassFileList(String classId) {
        return String.format(getApiUrl() + "api/Yearbook/GetClassFileList?" +
                "bookId=%s", Uri.encode(classId));
    }

    public static String getHomeFileList(String classId) {
        return String.format(getApiUrl() + "api/Yearbook/GetHomeFileList?" +
                "bookId=%s", Uri.encode(classId));
    }


    public static String postSetYearbookComplete(String bookId) {
        return String.format(getApiUrl() + "api/Yearbook/SetYearbookComplete?" +
                "bookId=%s", Uri.encode(bookId));
    }

    public static String postApplyYearbookEdit(String bookId) {
        return String.format(getApiUrl() + "api/Yearbook/ApplyYearbookEdit?" +
                "bookId=%s", Uri.encode(bookId));
    }

    /**
     * fileId becomes the final path segment instead of a query parameter, and it is concatenated
     * without Uri.encode.
     */
    public static String postDelYBFile(String fileId) {
        return getApiUrl() + "api/Yearbook/DelYBFile/" + fileId;
    }

    public static String postExchangeFile() {
        return getApiUrl() + "api/Yearbook/ExchangeFile";
    }

    public static String postAddYBPreFile() {
        return getApiUrl() + "api/Yearbook/AddYBPreFile";
    }

    public static String postChangeYBFileLayout() {
        return getApiUrl() + "api/Yearbook/ChangeYBFileLayout";
    }

    public static String postCheckYBFace(String bookId) {
        return String.format(getApiUrl() + "api/Yearbook/CheckYBFace?" +
                "bookId=%s", Uri.encode(bookId));
    }

    public static String postChangeVideoCover() {
        return getApiUrl() + "api/Yearbook/ChangeVideoCover";
    }
}
