/*
 * Pairs an integer head-photo update flag with a list of reason strings; the list is kept by
 * reference and stays null until setReasonList is called, so readers must check it before
 * iterating.
 */
package patriarch.model;

import java.util.List;

public class IsUpdateHeadPhotoModel {
    private int IsUpdateHeadPhoto;
    private List<String> ReasonList;

    public int getIsUpdateHeadPhoto() {
        return IsUpdateHeadPhoto;
    }

    public void setIsUpdateHeadPhoto(int isUpdateHeadPhoto) {
        IsUpdateHeadPhoto = isUpdateHeadPhoto;
    }

    public List<String> getReasonList() {
        return ReasonList;
    }

    public void setReasonList(List<String> reasonList) {
        ReasonList = reasonList;
    }
}
