package patriarch.common;

/**
 * 家长端相册常量类
 */
public class AlbumConstant {
    /**
     * 相册列表是刷新
     */
    public static final String ALBUM_LIST_REFRESH = "albumListRefresh";
    /**
     * 相册刷新
     */
    public static final String ALBUM_REFRESH = "albumRefresh";
    /**
     * 相册整个都刷新
     */
    public static final String ALBUM__WHOLE_REFRESH = "albumWholeRefresh";

    /**
     * 刷新
     */
    public static final String REFRESH = "refresh";
}
