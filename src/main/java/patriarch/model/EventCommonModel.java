/*
 * Event message pairing an int type with a list of picked PhoneImageModel images.
 */
package patriarch.model;

import java.util.ArrayList;
import patriarch.common.image.PhoneImageModel;

/**
 * 通用消息：type区分消息，models携带选择的图片
 */
public class EventCommonModel {

    private int type;
    private ArrayList<PhoneImageModel> models;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<PhoneImageModel> getModels() {
        return models;
    }

    /**
     * Stores the caller's list itself, not a copy; models stays null until set.
     */
    public void setModels(ArrayList<PhoneImageModel> models) {
        this.models = models;
    }
}
