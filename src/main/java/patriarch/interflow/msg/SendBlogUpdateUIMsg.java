/*
 * Message object holding a location, an int privacy value and a list of user input models, with
 * optional start and end topic names; all fields are public and set only through the constructors.
 */
package patriarch.interflow.msg;

import java.util.ArrayList;

import patriarch.model.UserInputModel;

public class SendBlogUpdateUIMsg {
    /**
     * This constructor leaves startName and endName null.
     */
    public SendBlogUpdateUIMsg(String location, int isPrivate, ArrayList<UserInputModel> inputModelArrayList) {
        this.location = location;
        this.isPrivate = isPrivate;
        this.inputModels = inputModelArrayList;
    }

    public SendBlogUpdateUIMsg(String location, int isPrivate, ArrayList<UserInputModel> inputModelArrayList, String startName, String endName) {
        this.location = location;
        this.isPrivate = isPrivate;
        this.inputModels = inputModelArrayList;
        this.startName = startName;
        this.endName = endName;
    }

    public String location;
    public ArrayList<UserInputModel> inputModels;
    public int isPrivate;
    public String startName; //开始话题
    public String endName;//结束话题
}
