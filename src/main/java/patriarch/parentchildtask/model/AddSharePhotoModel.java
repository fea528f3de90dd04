/*
 * Holds one photo entry for a share: id, name, path, longitude, latitude and shoot date, all as
 * strings with plain getters and setters.
 */
package patriarch.parentchildtask.model;

public class AddSharePhotoModel {

    private String PhotoId;
    private String PhotoName;
    private String PhotoPath;
    /**
     * Longitude and Latitude are strings, not numbers, so no parsing or range check happens here.
     */
    private String Longitude;
    private String Latitude;
    /**
     * ShootDate is also kept as raw text, in whatever format the caller sets.
     */
    private String ShootDate;

    public void setPhotoId(String PhotoId) {
        this.PhotoId = PhotoId;
    }

    public String getPhotoId() {
        return this.PhotoId;
    }

    public void setPhotoName(String PhotoName){
        this.PhotoName=PhotoName;
    }

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }

    public String getPhotoPath(){
        return this.PhotoPath;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getLongitude(){
        return this.Longitude;
    }

    public void setLatitude(String Latitude){
        this.Latitude=Latitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setShootDate(String ShootDate) {
        this.ShootDate = ShootDate;
    }

    public String getShootDate(){
        return this.ShootDate;
    }
}
