/*
 * Holds a label string, a completion flag and an int position. The label and flag are final, and
 * position has no setter, so values are fixed once construction ends.
 */
package patriarch.yearbook.mvp.model;

import android.text.TextUtils;

public class MakeYbProgressModel {
    private final String makeItemStr;
    private int position;
    private final boolean isComplete;

    public MakeYbProgressModel(String makeItemStr, boolean isComplete, int position) {
        super();
        // TextUtils.isEmpty treats null and "" alike, so getMakeItemStr never returns null.
        this.makeItemStr = TextUtils.isEmpty(makeItemStr) ? "" : makeItemStr;
        this.position = position;
        this.isComplete = isComplete;
    }

    public MakeYbProgressModel(String makeItemStr, boolean isComplete) {
        super();
        this.makeItemStr = TextUtils.isEmpty(makeItemStr) ? "" : makeItemStr;
        // This constructor takes no position argument, so the field is assigned its own default
        // and getPosition returns 0.
        this.position = position;
        this.isComplete = isComplete;
    }

    public String getMakeItemStr() {
        return makeItemStr;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public int getPosition() {
        return position;
    }
}
