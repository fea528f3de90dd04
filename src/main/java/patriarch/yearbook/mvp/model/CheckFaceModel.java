/*
 * Holds a boolean Result, an AlertText string and a PageList of integers, all set and read through
 * plain accessors.
 */
package patriarch.yearbook.mvp.model;

import java.util.List;

public class CheckFaceModel {
    private boolean Result;

    private String AlertText;

    /**
     * Stays null until set; the getter hands back the same list, so changes made to it show in
     * this model.
     */
    private List<Integer> PageList;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getAlertText() {
        return AlertText;
    }

    public void setAlertText(String alertText) {
        AlertText = alertText;
    }

    public List<Integer> getPageList() {
        return PageList;
    }

    public void setPageList(List<Integer> pageList) {
        PageList = pageList;
    }


}
