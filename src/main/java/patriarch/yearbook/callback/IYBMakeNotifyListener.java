/*
 * Drag callbacks: cancelMoveDrag gets the DragEvent and a position; the change overloads report
 * one file or two files with their positions.
 */
package patriarch.yearbook.callback;

import android.view.DragEvent;

import patriarch.yearbook.mvp.model.YBFileModel;

public interface IYBMakeNotifyListener{
    void cancelMoveDrag(DragEvent dragEvent, int pos);
    void change(int toPos,YBFileModel toNewFile,YBFileModel fromNewFile,int fromPos);
    void change(int oldPos ,YBFileModel newFile);
}
