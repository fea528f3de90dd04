/*
 * Factory helpers that build RecyclerView layout managers from a context. The basic overloads
 * return a stock vertical list or a grid with the given span count. The isScroll overloads return
 * anonymous subclasses whose scroll checks both return the captured flag, so one boolean locks or
 * unlocks scrolling on both axes at once.
 */
package patriarch.home.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

public class Constant {
    public static class Method {
        public static LinearLayoutManager getLinearLayoutManager(Context context) {
            return new LinearLayoutManager(context);
        }

        public static GridLayoutManager getGridLayoutManager(Context context, int spanCount) {
            return new GridLayoutManager(context, spanCount);
        }

        /**
         * orientation is passed straight to setOrientation, so it must be one of
         * LinearLayoutManager's HORIZONTAL or VERTICAL values.
         */
        public static LinearLayoutManager getLinearLayoutManager(Context context, int orientation) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(orientation);
            return linearLayoutManager;
        }

        /**
         * With isScroll false the list can still be laid out, but it does not scroll itself in
         * either direction; this suits a list nested inside another scrolling parent.
         */
        public static LinearLayoutManager getLinearLayoutManager(Context context, boolean isScroll) {
            return new LinearLayoutManager(context) {
                @Override
                public boolean canScrollHorizontally() {
                    return isScroll;
                }

                @Override
                public boolean canScrollVertically() {
                    return isScroll;
                }
            };
        }

        /**
         * Same scroll lock as the linear overload, applied to a grid with spanCount columns.
         */
        public static GridLayoutManager getGridLayoutManager(Context context, int spanCount, boolean isScroll) {
            return new GridLayoutManager(context, spanCount) {
                @Override
                public boolean canScrollHorizontally() {
                    return isScroll;
                }

                @Override
                public boolean canScrollVertically() {
                    return isScroll;
                }
            };
        }
    }
}
