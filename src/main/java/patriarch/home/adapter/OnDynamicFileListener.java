/*
 * Callback receiving a DynamicModel and its int position.
 */
package patriarch.home.adapter;

import patriarch.model.DynamicModel;

public interface OnDynamicFileListener {

    void dynamicFile(DynamicModel dynamicModel, int positon);
}
