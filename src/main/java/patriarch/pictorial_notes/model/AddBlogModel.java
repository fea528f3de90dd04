/*
 * A mutable holder for a blog entry, made up of its id, title, template id, cover image, student
 * and adder ids, music path, and a list of AddSectionModel sections. Each field is read and
 * written only through its own getter and setter, with no checks, so every value may be null. The
 * class is Serializable, and because ArrayList and AddSectionModel are both Serializable too, an
 * instance serializes together with its sections. toString prints every field for logging.
 */
package patriarch.pictorial_notes.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AddBlogModel implements Serializable {


    /**
     * Id : string
     * Title : string
     * TemplateId : string
     * CoverImg : string
     * AdderId : string
     * MusicPath : string
     * Sections : Section[]
     */

    private String Id;
    /**
     * The field names start with a capital letter, unlike the Java setter parameters.
     */
    private String Title;
    private String TemplateId;
    private String CoverImg;
    /**
     * Not listed in the block above, and its accessors come last in the class.
     */
    private String StudentId;
    private String AdderId;
    private String MusicPath;
    /**
     * Stored by reference. setSections does not copy the list, so later changes by the caller show
     * up here.
     */
    private ArrayList<AddSectionModel> Sections;

    @Override
    public String toString() {
        // Sections are printed through ArrayList.toString. AddSectionModel does not override
        // toString, so each section appears in Object's default form.
        return "AddBlogModel{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", TemplateId='" + TemplateId + '\'' +
                ", CoverImg='" + CoverImg + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", AdderId='" + AdderId + '\'' +
                ", MusicPath='" + MusicPath + '\'' +
                ", Sections=" + Sections +
                '}';
    }

    public ArrayList<AddSectionModel> getSections() {
        return Sections;
    }

    public void setSections(ArrayList<AddSectionModel> sections) {
        Sections = sections;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String TemplateId) {
        this.TemplateId = TemplateId;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String AdderId) {
        this.AdderId = AdderId;
    }

    public String getMusicPath() {
        return MusicPath;
    }

    public void setMusicPath(String MusicPath) {
        this.MusicPath = MusicPath;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }
}
