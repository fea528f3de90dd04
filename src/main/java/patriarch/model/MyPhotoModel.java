/*
 * Stores a photo's details in public fields with no accessors, so callers read and write them
 * directly, and the Specified booleans are set independently of the values they sit beside.
 */
package patriarch.model;

import java.io.Serializable;

public class MyPhotoModel implements Serializable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 8758647012098541625L;
    /*** 外部字段**/
    public String activityName;
    public boolean isBookCover;
    public int type;
    public String resId;
    public boolean isFormEdit;
    public boolean addDateSpecified;
    /*** 外部字段**/
    public String id;
    public String photoName;
    public String thumbnail;
    public String photoPath;
    public String des;
    public String dynamicId;
    public int isFavorite;
    public boolean isFavoriteSpecified;
    public int isFileType;
    public int isManage;
    public boolean isManageSpecified;
    public String addDate;
    public String adderId;
}
