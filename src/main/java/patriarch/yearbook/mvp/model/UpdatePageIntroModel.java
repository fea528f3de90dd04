/*
 * Carries an Id, a Content text and an AdderId as three plain string fields with getters and
 * setters.
 */
package patriarch.yearbook.mvp.model;

public class UpdatePageIntroModel {
    private String Id;
    private String Content;
    private String AdderId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

}
