/*
 * A Runnable that receives a GroupNoticeModel, an exchange name and a routing key in its
 * constructor and keeps them in fields for run.
 */
package patriarch.interflow;

import patriarch.interflow.model.GroupNoticeModel;

/**
 * 发送群组相关消息的运行线程
 */
public class SendGroupNoticeRunnable implements Runnable {

    private GroupNoticeModel mGroupNoticeModel;
    private String exChangeName;
    private String routingkey;

    public SendGroupNoticeRunnable(String exChangeName
            , GroupNoticeModel mGroupNoticeModel
            , String routingkey) {
        this.exChangeName = exChangeName;
        this.mGroupNoticeModel = mGroupNoticeModel;
        this.routingkey = routingkey;

    }

    @Override
    public void run() {

    }
}
