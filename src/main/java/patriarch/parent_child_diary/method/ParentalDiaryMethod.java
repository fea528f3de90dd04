/*
 * Builds the server URLs for the letter API by adding a path to the base API URL, which is read
 * fresh on each call, and percent-encoding every query value with Uri.encode.
 */
package patriarch.parent_child_diary.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

public class ParentalDiaryMethod {
    /**
     * Read on every call, so a change to the global base URL applies to the next URL that is
     * built.
     */
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    /**
     * 通过userId  studentId获取信件列表
     *
     * @param userId  家长编号
     * @param startNum
     * @param endNum
     */
    public static String getLetterList(String userId, String studentId ,String startNum,String endNum) {
        // startNum and endNum are passed through as strings and are not checked or parsed here.
        return String.format(getApiUrl() + "/api/Letter/GetLetterList?userId=%s&studentId=%s&startNum=%s&endNum=%s",
                Uri.encode(userId),Uri.encode(studentId),Uri.encode(startNum),Uri.encode(endNum));
    }

    /**
     * 新增信件
     */

    public static String postAddLetter() {
        // The add and update URLs take no query string; the letter data has to be sent in the
        // request body.
        return  getApiUrl() + "/api/Letter/AddLetter";
    }

    /**
     * 编辑信件
     */

    public static String postUpdateLetter() {
        return  getApiUrl() + "/api/Letter/UpdateLetter";
    }

    /**
     * 删除信件
     *
     * @param letterId 信件Id
     */

    public static String postDelLetter(String letterId) {
        // Deletion is addressed by the letter id alone, with no user id.
        return String.format(getApiUrl() + "/api/Letter/DelLetter?letterId=%s",
                Uri.encode(letterId));
    }



    /**
     * 获取信件信息
     *
     * @param userId  家长编号
     * @param letterId 信件Id
     */
    public static String getLetterInfo(String userId, String letterId) {
        return String.format(getApiUrl() + "/api/Letter/GetLetterInfo?userId=%s&letterId=%s", Uri.encode(userId), Uri.encode(letterId));
    }

    /**
     * 获取用于编辑的信件信息
     *
     * @param letterId 信件Id
     */

    public static String getLetterInfoForUpdate(String letterId) {

        return  String.format(getApiUrl() + "/api/Letter/GetLetterInfoForUpdate?letterId=%s",
                Uri.encode(letterId));
    }



}
