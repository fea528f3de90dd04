/*
 * A Runnable that receives a MessageModel, an exchange name, a routing key and an int message type
 * in its constructor and keeps all four in fields for run.
 */
package patriarch.interflow;

import patriarch.interflow.model.MessageModel;

/**
 * 发送单聊消息或群聊消息的运行线程
 *
 */
public class SendMessageRunnable implements Runnable {

    private MessageModel mMessageModel;

    private String exChangeName;

    private String routingkey;

    private int messageType;

    public SendMessageRunnable(String exChangeName
            , MessageModel mMessageModel
            , int messageType
            , String routingkey) {
        this.exChangeName = exChangeName;
        this.mMessageModel = mMessageModel;
        this.messageType = messageType;
        this.routingkey = routingkey;
    }

    @Override
    public void run() {
    }
}
