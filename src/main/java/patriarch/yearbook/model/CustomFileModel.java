/*
 * Groups a list of works under one date string as a ParentItem subclass for a recycler list; it
 * only stores the two values, and both stay null until their setters run.
 */
package patriarch.yearbook.model;

import com.eldevio.common.widget.recyclerview.ParentItem;

import java.util.ArrayList;

import patriarch.yearbook.mvp.model.YearbookFileModel;

public class CustomFileModel extends ParentItem {

    private String fileDate;

    private ArrayList<YearbookFileModel> fileModels;

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public ArrayList<YearbookFileModel> getFileModels() {
        return fileModels;
    }

    public void setFileModels(ArrayList<YearbookFileModel> fileModels) {
        this.fileModels = fileModels;
    }
}
