/*
 * Groups three text parts (ToUser, Content, FromUser) held as YBTextModel with three file parts
 * (FamilyPhoto, Background, Foreground) held as YBFileModel, plus Id and AdderId strings.
 */
package patriarch.yearbook.mvp.model;

public class FamilyModel {

    private String Id;
    /**
     * Text parts are YBTextModel objects rather than raw strings, and each stays null until set.
     */
    private YBTextModel ToUser;
    private YBTextModel Content;
    private YBTextModel FromUser;
    /**
     * File parts are YBFileModel references, stored and returned as given without copying.
     */
    private YBFileModel FamilyPhoto;
    private YBFileModel Background;
    private YBFileModel Foreground;
    private String AdderId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public YBTextModel getToUser() {
        return ToUser;
    }

    public void setToUser(YBTextModel toUser) {
        ToUser = toUser;
    }
    public YBTextModel getContent() {
        return Content;
    }

    public void setContent(YBTextModel content) {
        Content = content;
    }
    public YBTextModel getFromUser() {
        return FromUser;
    }

    public void setFromUser(YBTextModel fromUser) {
        FromUser = fromUser;
    }
    public YBFileModel getFamilyPhoto() {
        return FamilyPhoto;
    }

    public void setFamilyPhoto(YBFileModel familyPhoto) {
        FamilyPhoto = familyPhoto;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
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
