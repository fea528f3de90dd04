/*
 * Extends the contact click callback with two more events: a contact was selected, or a contact is
 * removed by user id.
 */
package patriarch.interflow;

import android.view.View;

import com.eldevio.common.model.ChatUserModel;

public interface ItemClickSelContactListener extends ItemClickClassContactListener {
    void itemClickSelChatUserModel(View view, ChatUserModel chatUserModel);

    void itemClickRemoveSelContact(View view, String userId);
}
