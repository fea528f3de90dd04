package patriarch.yearbook.callback;

import android.view.View;

import patriarch.yearbook.mvp.model.YBFileModel;
import patriarch.yearbook.mvp.model.YBTextModel;

/**
 * Most callbacks pass the touched View along with the model and its position.
 */
public interface OnYbMakePageListener {
    /**
     * @param fileModel 传入对象 不为null修改 & 为null 为新增
     */
    void onEditYbText(View aView, YBTextModel fileModel, int position);

    /**
     * @param ibtn Imagebutton
     */
    void zoomFile(View ibtn, int oldX, int oldY);


    /**
     * 显示操作按钮
     *
     * @param isShow
     */
    void onEditFile(View cardview, boolean isShow);

    /**
     * 选中文件
     */
    void onSelFile(View cardview, YBFileModel ybFileModel);

    /**
     * 删除文件
     *
     * @param aFileModel 文件对象
     * @param position   文件对象位置
     */
    void delYbFile(YBFileModel aFileModel, int position);

    //文件/图片移动操作提示
    void moveFileNotice(boolean isLongClicke);

    /**
     * Both file arguments share a type, so swapping their order still compiles.
     */
    void replaceFile(YBFileModel fileModel, YBFileModel fileModel1, int pos);

    //文件/图片移动操作提示去除
    void cancelMoveFileNotice();
}
