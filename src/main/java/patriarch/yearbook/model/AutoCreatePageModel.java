/*
 * Carries one automatic page-generation request: the target book, who is adding, and the works
 * added this time, exposed only through plain getters and setters with no checks, so any field may
 * be null.
 */
package patriarch.yearbook.model;

import java.util.ArrayList;

import patriarch.yearbook.mvp.model.YearbookFileModel;

/**
 * 自动生成册子model
 */

public class AutoCreatePageModel {

    private String BookId;  //册子Id

    private String AdderId;  //添加者Id

    private ArrayList<YearbookFileModel> FileList; //本次添加的作品

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public ArrayList<YearbookFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(ArrayList<YearbookFileModel> fileList) {
        FileList = fileList;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }
}
