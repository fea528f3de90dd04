/*
 * Defines a generic click callback that delivers the clicked view and the item bound to it.
 */
package patriarch.interflow;

import android.view.View;

public interface ItemClickListencer<T> {
    void itemClickCallBack(View view,T t);
}
