/*
 * Generic event message: an int type selects the meaning, and id, index and count carry its data.
 * toString prints all four for logging.
 */
package patriarch.model;

/**
 * EventBus消息：type区分消息，id/index/count携带数据
 */
public class EventBusModel {

    private int type;
    private String id;
    private int index;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // A null id prints as 'null' inside the quotes, e.g. type=1 with nothing else set gives
        // EventBusModel{type=1, id='null', index=0, count=0}.
        return "EventBusModel{type=" + type + ", id='" + id + "', index=" + index + ", count=" + count + "}";
    }
}
