/*
 * Holds the result of a finish operation: a success flag, plus a title, an image and a URL used
 * for sharing.
 */
package patriarch.yearbook.mvp.model;

/**
 * 完成操作返回
 */
public class YBCompleteReturnModel {
    
    /**
     * This is a primitive, so it can never be null. An instance whose setter is never called reads
     * as unsuccessful (false).
     */
    private boolean IsSuccess;
    private String ShareTitle;
    private String ShareImage;
    private String ShareUrl;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public String getShareImage() {
        return ShareImage;
    }

    public void setShareImage(String shareImage) {
        ShareImage = shareImage;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }
}
