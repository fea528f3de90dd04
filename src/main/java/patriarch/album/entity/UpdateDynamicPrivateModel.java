/*
 * Groups the values for changing a post's privacy: the mood id, an int privacy flag and a list of
 * user inputs. Each is a public field with a getter and setter.
 */
package patriarch.album.entity;

import java.util.ArrayList;

import patriarch.model.UserInputModel;

public class UpdateDynamicPrivateModel {
    //动态id
    public String moodId;
    //私密相册标识1私密  0不私密
    public int isPrivate;
    /**
     * Typed as ArrayList, so a plain List must be copied into one before it is set.
     */
    public ArrayList<UserInputModel> userInput;

    public String getMoodId() {
        return moodId;
    }

    public void setMoodId(String moodId) {
        this.moodId = moodId;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public ArrayList<UserInputModel> getUserInput() {
        return userInput;
    }

    public void setUserInput(ArrayList<UserInputModel> userInput) {
        this.userInput = userInput;
    }
}
