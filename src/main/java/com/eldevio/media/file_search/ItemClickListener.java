/*
 * Callback through which a list reports the FileModel that was tapped.
 */
package com.eldevio.media.file_search;

import com.eldevio.common.model.FileModel;

public interface ItemClickListener {
    void itemClickCallBack(FileModel model);
}
