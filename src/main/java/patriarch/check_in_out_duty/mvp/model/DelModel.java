/*
 * Holds two String ids, ObjectId and DelById, with a getter and setter each and no other logic;
 * both read null until set.
 */
package patriarch.check_in_out_duty.mvp.model;

//删除点赞
public class DelModel {

    /**
     * ObjectId : 22f123c0-763e-e711-8189-246e96dc6904
     * DelById : 747f71b6-14f7-e611-80da-246e96dc6904
     */

    private String ObjectId;
    private String DelById;

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String ObjectId) {
        this.ObjectId = ObjectId;
    }

    public String getDelById() {
        return DelById;
    }

    public void setDelById(String DelById) {
        this.DelById = DelById;
    }
}
