/*
 * Holds a home-top response: a ResponseStatus and a list of DataBean items, each holding just an
 * id and an int MessageType.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

public class HomeTopEntity extends BaseEntity {

    /**
     * ResponseStatus : 1
     * Data : [{"Id":"533bd7442c994d909c9be34f1e6a8c94","MessageType":0},{"Id":"6e9bd3008fee494296a52d4fe55528fb","MessageType":1},{"Id":"7411d3909b914692afd05d4230739a70","MessageType":2},{"Data":{"Id":"9243578c9b614a8488eb33f48e0b576c","MessageType":10}}]
     * ResponseMsg : 
     */

    private int ResponseStatus;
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

    /**
     * DataBean carries only Id and MessageType, and no other keys an item may have are represented
     * by this class.
     */
    public static class DataBean {
        /**
         * Id : 533bd7442c994d909c9be34f1e6a8c94
         * MessageType : 0
         */

        private String Id;
        /**
         * MessageType is a bare int code. The sample lists items with 0, 1, 2 and 10, and nothing
         * here limits the range.
         */
        private int MessageType;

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
    }
}
