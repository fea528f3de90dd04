/*
 * Pairs one photo with its position among the home page's dynamic entries, so a receiver can tell
 * which photo changed without searching the list.
 */
package patriarch.home.msg;

import patriarch.model.MyPhotoModel;

public class HomeDynamicPhotoModel {
    /**
     * Index of the photo entry this model refers to, counted within the dynamic list.
     */
    private int dynamicIndex;                                       //第几条照片
    private MyPhotoModel myPhotoModel;                              //该条照片

    public int getDynamicIndex() {
        return dynamicIndex;
    }

    public void setDynamicIndex(int dynamicIndex) {
        this.dynamicIndex = dynamicIndex;
    }

    public MyPhotoModel getMyPhotoModel() {
        return myPhotoModel;
    }

    public void setMyPhotoModel(MyPhotoModel myPhotoModel) {
        this.myPhotoModel = myPhotoModel;
    }
}
