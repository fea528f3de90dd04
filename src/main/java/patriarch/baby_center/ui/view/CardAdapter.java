/*
 * Contract a card source implements: item count, base elevation, and the CardView at each
 * position.
 */
package patriarch.baby_center.ui.view;

import androidx.cardview.widget.CardView;

public interface CardAdapter {
    static final int MAX_ELEVATION_FACTOR = 7;

    int getCount();
    float getBaseElevation();
    CardView getCardViewAt(int position);
}
