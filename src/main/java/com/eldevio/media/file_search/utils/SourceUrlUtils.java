/*
 * Folder path suffixes that initData appends to the external storage root to find each source's
 * documents.
 */
package com.eldevio.media.file_search.utils;

final public class SourceUrlUtils {
    private SourceUrlUtils(){
    }

    /**
     * 微信文档路径
     */
    public static final String WeChat = "/Download/WeiXin/";
    /**
     * QQ文档路径
     */
    public static final String QQ = "/tencent/QQfile_recv/";
    /**
     * 在成长文档路径
     */
    public static final String GROWING = "/在成长/";
}
