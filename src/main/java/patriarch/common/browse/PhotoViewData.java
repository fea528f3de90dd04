/*
 * Static photo model list created at class load; volatile guards only the reference, not the list
 * contents.
 */
package patriarch.common.browse;

import java.util.ArrayList;

import patriarch.model.MyPhotoModel;

/**
 * 查看的数据
 *
 */
public class PhotoViewData {
	
	public static volatile ArrayList<MyPhotoModel> photoModels;

    static{
    	photoModels = new ArrayList<MyPhotoModel>();
    }
	
}
