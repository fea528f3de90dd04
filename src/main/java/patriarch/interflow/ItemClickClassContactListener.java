/*
 * Defines a callback for a click on a class contact entry, passing the clicked view and the
 * contact's model.
 */
package patriarch.interflow;

import android.view.View;

import com.eldevio.common.model.ChatUserModel;

public interface ItemClickClassContactListener {
    void classContactItemClick(View view, ChatUserModel chatUserModel);
}
