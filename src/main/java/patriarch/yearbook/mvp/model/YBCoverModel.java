/*
 * Groups the parts of a cover: three text entries held as YBTextModel and three image entries held
 * as YBFileModel. Only references are stored, so each getter returns the same object that was set,
 * and any entry never set stays null.
 */
package patriarch.yearbook.mvp.model;

/**
 * 封面信息
 */
public class YBCoverModel {
    /**
     * Each text entry carries its own content, font and layout values, so styling for these parts
     * lives in YBTextModel rather than here.
     */
    private YBTextModel Title;      //记录本名称
    private YBTextModel SubTitle;   //记录本副标题
    private YBTextModel PublishName;//制作单位
    private YBFileModel Photo;      //照片信息
    private YBFileModel Background; //背景图
    private YBFileModel Foreground; //前景图

    public YBTextModel getTitle() {
        return Title;
    }

    public void setTitle(YBTextModel title) {
        Title = title;
    }

    public YBTextModel getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(YBTextModel subTitle) {
        SubTitle = subTitle;
    }

    public YBTextModel getPublishName() {
        return PublishName;
    }

    public void setPublishName(YBTextModel publishName) {
        PublishName = publishName;
    }

    public YBFileModel getPhoto() {
        return Photo;
    }

    public void setPhoto(YBFileModel photo) {
        Photo = photo;
    }

    public YBFileModel getBackground() {
        return Background;
    }

    public void setBackground(YBFileModel background) {
        Background = background;
    }

    public YBFileModel getForeground() {
        return Foreground;
    }

    public void setForeground(YBFileModel foreground) {
        Foreground = foreground;
    }
}
