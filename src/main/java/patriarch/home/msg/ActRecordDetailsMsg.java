package patriarch.home.msg;

/**
 * @describe 活动记录详情刷新事件
 * type 1 删除了照片视频，2 上传完成，3 确认了目标或公约，4 收藏状态改变
 */
public class ActRecordDetailsMsg {

    public int type;

    public ActRecordDetailsMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
