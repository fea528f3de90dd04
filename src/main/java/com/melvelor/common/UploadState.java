/*
 * Lists the states an upload item can be in, each with a fixed int code, and maps a state's exact
 * name text back to its constant.
 */
package com.melvelor.common;

/**
 * 文件上传状态
 *
 */

public enum UploadState {
    准备上传(0),
    文件不存在(1),
    文件处理中(2),
    开始上传(3),
    正在上传(4),
    上传完成(5),
    上传失败(6),
    等待网络连接(7),
    连接超时(8),
    等待WIFI连接(9),
    取消上传(10),
    正在转换(11),
    转换成功(12),
    转换失败(13),
    文件处理失败(14);

    /**
     * Codes run 0 to 14 in declaration order, so each one equals ordinal(); a new constant needs
     * its code chosen explicitly.
     */
    private int code;

    UploadState(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
    /**
     * Compares text case-sensitively against each name in turn; for example "上传完成" returns 上传完成
     * with code 5. Null text throws NullPointerException at the first equals.
     */
    public static UploadState fromString(String text){
        if(text.equals("准备上传")){
            return UploadState.准备上传;
        }
        if(text.equals("文件不存在")){
            return UploadState.文件不存在;
        }
        if(text.equals("文件处理中")){
            return UploadState.文件处理中;
        }
        if(text.equals("开始上传")){
            return UploadState.开始上传;
        }
        if(text.equals("正在上传")){
            return UploadState.正在上传;
        }
        if(text.equals("上传完成")){
            return UploadState.上传完成;
        }
        if(text.equals("上传失败")){
            return UploadState.上传失败;
        }
        if(text.equals("等待网络连接")){
            return UploadState.等待网络连接;
        }
        if(text.equals("连接超时")){
            return UploadState.连接超时;
        }
        if(text.equals("等待WIFI连接")){
            return UploadState.等待WIFI连接;
        }
        if(text.equals("取消上传")){
            return UploadState.取消上传;
        }
        if(text.equals("正在转换")){
            return UploadState.正在转换;
        }
        if(text.equals("转换成功")){
            return UploadState.转换成功;
        }
        if(text.equals("转换失败")){
            return UploadState.转换失败;
        }
        if(text.equals("文件处理失败")){
            return UploadState.文件处理失败;
        }
        // Unknown text returns null where valueOf would throw IllegalArgumentException, so callers
        // must check the result.
        return null;
    }
}
