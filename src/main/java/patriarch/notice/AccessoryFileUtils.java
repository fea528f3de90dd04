/*
 * Holds one process-wide list of attachment models, handing data from the screen that opens the
 * file list to the file list itself.
 */
package patriarch.notice;

import java.util.ArrayList;

import patriarch.notice.mvp.model.AccessoryFileModel;

public class AccessoryFileUtils {

    private static AccessoryFileUtils instance;

    private ArrayList<AccessoryFileModel> accessoryFileModels;

    public ArrayList<AccessoryFileModel> getAccessoryFileModels() {
        return accessoryFileModels;
    }

    public void setAccessoryFileModels(ArrayList<AccessoryFileModel> accessoryFileModels) {
        if (accessoryFileModels != null && accessoryFileModels.size() > 0) {
            // The setter stores a new list, so later changes to the caller's list are not seen
            // here; the model objects themselves are shared. A null or empty argument leaves any
            // previous list in place.
            this.accessoryFileModels = new ArrayList<>();
            this.accessoryFileModels.addAll(accessoryFileModels);
        }
    }

    public void delDatas(){
        if (accessoryFileModels != null){
            accessoryFileModels.clear();
            // After this call, getAccessoryFileModels returns null until the list is set again.
            accessoryFileModels = null;
        }
    }

    public static AccessoryFileUtils getInstance(){
        if (instance == null){
            synchronized (AccessoryFileUtils.class){
                instance = new AccessoryFileUtils();
            }
        }
        return instance;
    }

}
