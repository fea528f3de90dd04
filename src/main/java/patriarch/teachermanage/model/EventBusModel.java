/*
 * Mutable data holder with no logic. Every field is private and reached through a plain getter and
 * setter pair, so one instance can carry any mix of an id, counters, a DynamicModel and page file
 * data. Fields that are never set stay null or 0.
 */
package patriarch.teachermanage.model;

import java.util.ArrayList;

import patriarch.model.DynamicModel;
import patriarch.yearbook.model.PageFileModel;
import patriarch.yearbook.model.PageModel;

public class EventBusModel {
    private String id;
    /**
     * An int rather than E_Eventbus_Type; nothing in this class checks it against that enum's
     * codes.
     */
    private int type;
    private DynamicModel dynamicModel;
    private int position;
    private int count;
    private int alreadyCurrentCount;
    private int commentNum;
    /**
     * An int rather than a boolean; it reads 0 until it is set.
     */
    private int isGood;



    private PageFileModel fileModel;
    /**
     * The setters store the caller's lists and the getters hand back the same references, so
     * changes made on either side are seen by both.
     */
    private ArrayList<PageModel> pageModels;
    private ArrayList<PageFileModel> pageExistFileModels;
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DynamicModel getDynamicModel() {
        return dynamicModel;
    }

    public void setDynamicModel(DynamicModel dynamicModel) {
        this.dynamicModel = dynamicModel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PageFileModel getFileModel() {
        return fileModel;
    }

    public void setFileModel(PageFileModel fileModel) {
        this.fileModel = fileModel;
    }

    public int getAlreadyCurrentCount() {
        return alreadyCurrentCount;
    }

    public void setAlreadyCurrentCount(int alreadyCurrentCount) {
        this.alreadyCurrentCount = alreadyCurrentCount;
    }

    public ArrayList<PageModel> getPageModels() {
        return pageModels;
    }

    public void setPageModels(ArrayList<PageModel> pageModels) {
        this.pageModels = pageModels;
    }

    public ArrayList<PageFileModel> getPageExistFileModels() {
        return pageExistFileModels;
    }

    public void setPageExistFileModels(ArrayList<PageFileModel> pageExistFileModels) {
        this.pageExistFileModels = pageExistFileModels;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public int getIsGood() {
        return isGood;
    }
}
