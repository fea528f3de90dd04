/*
 * Holds a reminder-list response: a numeric ResponseStatus plus a list of DataBean items, each
 * carrying an id, a message type, a viewed flag, a display-time string and two integer status
 * flags. The outer class only stores and returns the list it is given. The field names spell the
 * sample's JSON keys exactly, capital first letters included.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 提醒Entity
 */
public class AlertEntity extends BaseEntity {

    /**
     * Data : [{"Id":"2cb2ea27e8d6402db97f30fb3d87ddcd","MessageType":0,"IsView":false,"ShowTime":"2017.05.08"},{"Id":"2cb2ea27e8d6402db97f30fb3d87ddcd","MessageType":0,"IsView":false,"ShowTime":"2017.05.08"},{"Id":"2cb2ea27e8d6402db97f30fb3d87ddcd","MessageType":0,"IsView":false,"ShowTime":"2017.05.08"},{"Id":"2cb2ea27e8d6402db97f30fb3d87ddcd","MessageType":0,"IsView":false,"ShowTime":"2017.05.08"},{"Id":"2cb2ea27e8d6402db97f30fb3d87ddcd","MessageType":0,"IsView":false,"ShowTime":"2017.05.08"}]
     * ResponseStatus : 1
     * ResponseMsg :
     */

    private int ResponseStatus;
    /**
     * Stays null until setData is called. getData hands back the very list that was set, so
     * changes made through it show up here.
     */
    private List<DataBean> Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Id : 2cb2ea27e8d6402db97f30fb3d87ddcd
         * MessageType : 0
         * IsView : false
         * ShowTime : 2017.05.08
         */

        private String Id;
        private int MessageType;
        /**
         * IsView has two accessor pairs, isIsView/setIsView and isView/setView. Both read and
         * write this one field, so a change made through either pair is seen by the other.
         */
        private boolean IsView;
        /**
         * ShowTime is kept as the raw string from the response and nothing here parses it, so its
         * format is whatever the sender used.
         */
        private String ShowTime;
        /**
         * IsComplated and IsFinish are ints, not booleans, and read 0 when never set.
         */
        private int IsComplated;
        private int IsFinish;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public int getMessageType() {
            return MessageType;
        }

        public void setMessageType(int MessageType) {
            this.MessageType = MessageType;
        }

        public boolean isIsView() {
            return IsView;
        }

        public void setIsView(boolean IsView) {
            this.IsView = IsView;
        }

        public int getIsComplated() {
            return IsComplated;
        }

        public void setIsComplated(int isComplated) {
            IsComplated = isComplated;
        }

        public int getIsFinish() {
            return IsFinish;
        }

        public void setIsFinish(int isFinish) {
            IsFinish = isFinish;
        }

        public boolean isView() {
            return IsView;
        }

        public void setView(boolean view) {
            IsView = view;
        }

        public String getShowTime() {
            return ShowTime;
        }

        public void setShowTime(String ShowTime) {
            this.ShowTime = ShowTime;
        }
    }
}
