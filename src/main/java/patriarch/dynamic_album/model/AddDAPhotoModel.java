/*
 * Serializable holder for one photo of an album being added: an id, the photo path, a thumbnail
 * and an order number, each with a plain getter and setter.
 */
package patriarch.dynamic_album.model;

import java.io.Serializable;

public class AddDAPhotoModel implements Serializable {
    private String Id;
    private String PhotoPath;
    private String Thumbnail;
    /**
     * A plain int, so it reads 0 when never set.
     */
    private int OrderNum;

    public void setId(String id) {
        this.Id = id;
    }

    public String getId() {
        return this.Id;
    }

    public void setPhotoPath(String photoPath) {
        this.PhotoPath = photoPath;
    }

    public String getPhotoPath() {
        return this.PhotoPath;
    }

    public void setThumbnail(String thumbnail) {
        this.Thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return this.Thumbnail;
    }

    public void setOrderNum(int orderNum) {
        this.OrderNum = orderNum;
    }

    public int getOrderNum() {
        return this.OrderNum;
    }
}
