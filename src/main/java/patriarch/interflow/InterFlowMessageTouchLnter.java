/*
 * Callback a message item uses to ask for its MsgModel to be sent again or deleted.
 */
package patriarch.interflow;

import patriarch.interflow.model.MsgModel;

public interface InterFlowMessageTouchLnter {
    void againSendMsg(MsgModel msgModel);
    void delItemMessage(MsgModel msgModel);
}
