/*
 * Immutable event that carries one int type code. The code is set in the constructor and only read
 * afterwards.
 */
package patriarch.home.msg;

/**
 * @describe 活动记录网页详情刷新事件
 * type 1 活动延伸打卡已提交，2 照片视频已上传
 */
public class ActRecordDetailsWebMsg {

    private int type;

    public ActRecordDetailsWebMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
