// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart 3.0.x; not served): the text
// drawn at the chart's lower right.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public Description() {
        mTextSize = 8f;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
