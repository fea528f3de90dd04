/*
 * Serializable request data for adding a dynamic album: the title, the chosen template id, the
 * student and user ids, a public flag and the photos. The photo entries are AddDAPhotoModel
 * objects, which are also Serializable, so the whole object can go through Java serialization when
 * the list implementation supports it.
 */
package patriarch.dynamic_album.model;

import java.io.Serializable;
import java.util.List;

public class AddDynamicAlbumModel implements Serializable {
    private String Id;
    private String Title;
    private String TemplateId;
    private String StudentId;
    private String UserId;
    /**
     * Kept as an int, not a boolean; it reads 0 until set.
     */
    private int IsPublic;
    private List<AddDAPhotoModel> PhotoList;

    public void setId(String id) {
        this.Id = id;
    }

    public String getId() {
        return this.Id;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTemplateId(String templateId) {
        this.TemplateId = templateId;
    }

    public String getTemplateId() {
        return this.TemplateId;
    }

    public void setStudentId(String studentId) {
        this.StudentId = studentId;
    }

    public String getStudentId() {
        return this.StudentId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getUserId() {
        return this.UserId;
    }

    public void setIsPublic(int isPublic) {
        this.IsPublic = isPublic;
    }

    public int getIsPublic() {
        return this.IsPublic;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through getPhotoList.
     */
    public void setPhotoList(List<AddDAPhotoModel> photoList) {
        this.PhotoList = photoList;
    }

    public List<AddDAPhotoModel> getPhotoList() {
        return this.PhotoList;
    }
}
