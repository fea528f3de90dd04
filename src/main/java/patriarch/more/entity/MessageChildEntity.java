/*
 * Holds one parsed response: an int status code and a list of Data groups, where each group pairs
 * a date string with the AlbumFileModel files under it.
 */
package patriarch.more.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

import patriarch.model.AlbumFileModel;

public class MessageChildEntity extends BaseEntity {

    public int ResponseStatus;
    public List<Data> Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        ResponseStatus = responseStatus;
    }

    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> data) {
        Data = data;
    }

    /**
     * One dated group in the Data list; Date and FileList stay null until they are set.
     */
    public static class Data {

        public String Date;
        public List<AlbumFileModel> FileList;

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        public List<AlbumFileModel> getFileList() {
            return FileList;
        }

        public void setFileList(List<AlbumFileModel> fileList) {
            FileList = fileList;
        }
    }
}
