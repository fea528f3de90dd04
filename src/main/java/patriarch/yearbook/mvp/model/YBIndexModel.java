/*
 * Holds the data for a home screen: a flag for showing a video, that video's cover and address, a
 * help address and the list of books. IsShowVideo is an int rather than a boolean, and BookList is
 * stored as given, so it is null if never set.
 */
package patriarch.yearbook.mvp.model;

import java.util.List;

/**
 * 首页数据
 */
public class YBIndexModel {
    
    private int IsShowVideo;//是否显示视频
    private String VideoCover;//视频封面
    private String HelpUrl;//帮助地址
    private String VideoUrl;//视频地址
    private List<YearbookListModel> BookList; //记录本列表

    public String getVideoCover() {
        return VideoCover;
    }

    public void setVideoCover(String videoCover) {
        VideoCover = videoCover;
    }

    public String getHelpUrl() {
        return HelpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        HelpUrl = helpUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public int getIsShowVideo() {
        return IsShowVideo;
    }

    public void setIsShowVideo(int isShowVideo) {
        IsShowVideo = isShowVideo;
    }

    public List<YearbookListModel> getBookList() {
        return BookList;
    }

    public void setBookList(List<YearbookListModel> bookList) {
        BookList = bookList;
    }
}
