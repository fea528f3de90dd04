/*
 * Holds a response status code and a single boolean result. Until they are set, both keep the Java
 * defaults of 0 and false.
 */
package patriarch.baby_center.entity;

import com.eldevio.common.model.BaseEntity;

public class BabyMyAlbumDeleteEntity extends BaseEntity {

    private int ResponseStatus;
    private boolean Data;

    public BabyMyAlbumDeleteEntity() {

    }

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    public boolean isData() {
        return Data;
    }

    public void setData(boolean Data) {
        this.Data = Data;
    }
}
