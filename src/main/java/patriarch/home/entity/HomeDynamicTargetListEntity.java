/*
 * Holds one goal entry: an id, the work id it belongs to, the goal text, an order number, a
 * finished flag and an added-time string. It implements Serializable instead of extending
 * BaseEntity, so its instances can go through Java object serialization with their fields.
 */
package patriarch.home.entity;

import java.io.Serializable;

public class HomeDynamicTargetListEntity implements Serializable{

    /**
     * id : 1枚
     * WorkId : 13ab4dbc191b41e49f6e0babc2cda303
     * GoalName : 拖拉袖口,或者夹菜
     * OrderNb : 1
     * IsFinish : false
     * AddTime : 2017-12-06 14:39:44
     */

    private String id;
    private String WorkId;
    private String GoalName;
    private int OrderNb;
    private boolean IsFinish;
    private String AddTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String WorkId) {
        this.WorkId = WorkId;
    }

    public String getGoalName() {
        return GoalName;
    }

    public void setGoalName(String GoalName) {
        this.GoalName = GoalName;
    }

    public int getOrderNb() {
        return OrderNb;
    }

    public void setOrderNb(int OrderNb) {
        this.OrderNb = OrderNb;
    }

    /**
     * isFinish and setFinish read and write the IsFinish field, and a new object reads false.
     */
    public boolean isFinish() {
        return IsFinish;
    }

    public void setFinish(boolean finish) {
        this.IsFinish = finish;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }
}
