/*
 * Adds family-name editing, deleting a file at a position, and adding a file path with page
 * numbers to the drag callbacks.
 */
package patriarch.yearbook.callback;

import java.util.ArrayList;

import patriarch.yearbook.mvp.model.YBFileModel;

public interface IYbMakeHolderListener extends IYBMakeNotifyListener {
    //修改家庭名称
    void changeFamilyTv();

    void delYbFileModel(YBFileModel model, int pos);

    void addYbFileModel(String filePath, ArrayList<Integer> pageNumList, int position);
}
