/*
 * Plain data holder for an id and a book id with an image reference and a video name and path.
 * Every field is set and read through getter/setter pairs with no validation.
 */
package patriarch.model;

public class ARFileListModel {
    private String Id;

    private String BookId;

    private String ARImg;

    private String VideoName;

    private String VideoPath;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getARImg() {
        return ARImg;
    }

    /**
     * The parameter has exactly the field's name, so this. is needed here. The other setters use a
     * lower-case parameter and assign the capitalized field directly.
     */
    public void setARImg(String ARImg) {
        this.ARImg = ARImg;
    }

    public String getVideoName() {
        return VideoName;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String videoPath) {
        VideoPath = videoPath;
    }
}
