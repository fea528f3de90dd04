/*
 * Handles drag events for one file slot on a yearbook page, where the slot view's tag is the
 * YBFileModel that receives the drop. Every event is first passed to the listener's
 * cancelMoveDrag; only ACTION_DROP changes data. On a drop, the dragged view comes from the
 * event's local state and its source from the clip label: preliminary, page or workbook. The
 * target either takes the dragged content or swaps with it, each crop rect is refitted to its new
 * slot's layout, and change is called with the page position and a code of 0 to 3 naming the case.
 */
package patriarch.yearbook.mvp;

import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;

import java.util.ArrayList;

import patriarch.yearbook.callback.IYBMakeNotifyListener;
import patriarch.yearbook.mvp.model.YBFileModel;

/**
 * 控件自定义拖动监听
 */
public class ViewDrag implements View.OnDragListener {

    /**
     * Receives every drag event and the result of each accepted drop.
     */
    private final IYBMakeNotifyListener iybMakeNotifyListener;

    /**
     * Passed as the first argument of change, so the listener knows which page the drop landed on.
     */
    private final int position; // 所在页位置
    /**
     * Checked against 4 and 5 to refuse some sources, and passed to cancelMoveDrag with each
     * event.
     */
    private final int type; // 拖动区域

    public ViewDrag(IYBMakeNotifyListener ybMakeNotifyListener, int position, int type) {
        this.iybMakeNotifyListener = ybMakeNotifyListener;
        this.position = position;
        this.type = type;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Runs for every event, including drops that are later refused or ignored.
        iybMakeNotifyListener.cancelMoveDrag(event, type);
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED: // 拖动开始
                break;
            case DragEvent.ACTION_DRAG_ENTERED: // 进入目标区域
                break;
            case DragEvent.ACTION_DRAG_EXITED: // 离开目标区域
                break;
            case DragEvent.ACTION_DROP: {// 拖动后放到目标区域
                // The drag must have been started with the dragged View as local state, and that
                // view's tag must be its YBFileModel.
                View dragView = (View) event.getLocalState();;
                YBFileModel dragModel = (YBFileModel)dragView.getTag();
                // The label names the source; a label other than the three handled below changes
                // nothing and still returns true.
                String label = event.getClipDescription().getLabel().toString();
                // 初选拖入
                if (label.equals("FROM_PRELIMINARY")) {
                    YBFileModel newPreModel = (YBFileModel) v.getTag();
                    // A slot of type 4 accepts no preliminary drops; the event is consumed without
                    // any change.
                    if (type == 4) {
                        return true;
                    }
                    // Empty target: the five content fields are copied in, and the dragged model
                    // is left as it was.
                    if (TextUtils.isEmpty(newPreModel.getPhotoPath())) {
                        newPreModel.setFileName(dragModel.getFileName());
                        newPreModel.setPhotoPath(dragModel.getPhotoPath());
                        newPreModel.setFileType(dragModel.getFileType());
                        newPreModel.setVideoPath(dragModel.getVideoPath());
                        newPreModel.setContent(dragModel.getContent());
                        // Fits the dragged crop to the target slot so that it covers the slot and
                        // is centred. With a photoRect of 800 x 600 and a slot of 400 x 400, sc =
                        // min(2, 1.5) = 1.5, which gives 533 x 400 with offsets -66 and 0. Because
                        // the smaller ratio is used, the scaled size is never below the slot, so
                        // the offsets are zero or negative. The target's layoutRect must hold at
                        // least four entries; only photoRect is checked.
                        if (dragModel.getPhotoRect() != null && dragModel.getPhotoRect().size() >= 4) {
                            float sc = Math.min(
                                    (float) dragModel.getPhotoRect().get(2) / newPreModel.getLayoutRect().get(2),
                                    (float) dragModel.getPhotoRect().get(3) / newPreModel.getLayoutRect().get(3));
                            float w = dragModel.getPhotoRect().get(2) / sc;
                            float h = dragModel.getPhotoRect().get(3) / sc;
                            float offsetX = (w - newPreModel.getLayoutRect().get(2)) / 2;
                            float offsetY = (h - newPreModel.getLayoutRect().get(3)) / 2;
                            offsetX = offsetX > 0 ? -offsetX : offsetX;
                            offsetY = offsetY > 0 ? -offsetY : offsetY;
                            ArrayList<Integer> rect = new ArrayList<>();
                            rect.add((int) offsetX);
                            rect.add((int) offsetY);
                            rect.add((int) w);
                            rect.add((int) h);
                            newPreModel.setPhotoRect(rect);
                        }
                        // Code 0: a preliminary file placed in an empty slot. If the dragged model
                        // had no usable crop, the target keeps its previous photoRect.
                        iybMakeNotifyListener.change(position, dragModel, newPreModel, 0);
                    } else {
                        /** 目标有图，进行交换*/
                        String drag_filename = dragModel.getFileName();
                        String drag_prl_url = dragModel.getPhotoPath();
                        String drag_m3u8_url = dragModel.getVideoPath();
                        int drag_fileType = dragModel.getFileType();
                        String drag_content = dragModel.getContent();
                        String new_filename = newPreModel.getFileName();
                        String new_prl_url = newPreModel.getPhotoPath();
                        String new_m3u8_url = newPreModel.getVideoPath();
                        int new_fileType = newPreModel.getFileType();
                        String new_content = newPreModel.getContent();
                        newPreModel.setFileName(drag_filename);
                        newPreModel.setPhotoPath(drag_prl_url);
                        newPreModel.setFileType(drag_fileType);
                        newPreModel.setVideoPath(drag_m3u8_url);
                        newPreModel.setContent(drag_content);
                        dragModel.setFileName(new_filename);
                        dragModel.setPhotoPath(new_prl_url);
                        dragModel.setFileType(new_fileType);
                        dragModel.setVideoPath(new_m3u8_url);
                        dragModel.setContent(new_content);
                        ArrayList<Integer> dragRect = new ArrayList<>();
                        // The rects are not swapped yet, so this still reads the dragged file's
                        // original crop and fits it to the target slot. The result goes to the
                        // target, while the dragged model takes the target's old crop unchanged.
                        // If there was no crop, the target gets an empty list.
                        if (dragModel.getPhotoRect() != null && dragModel.getPhotoRect().size() >= 4) {
                            // 如果原有裁剪，进行适配
                            float sc = Math.min(
                                    (float) dragModel.getPhotoRect().get(2) / newPreModel.getLayoutRect().get(2),
                                    (float) dragModel.getPhotoRect().get(3) / newPreModel.getLayoutRect().get(3));
                            float w = dragModel.getPhotoRect().get(2) / sc;
                            float h = dragModel.getPhotoRect().get(3) / sc;
                            float offsetX = (w - newPreModel.getLayoutRect().get(2)) / 2;
                            float offsetY = (h - newPreModel.getLayoutRect().get(3)) / 2;
                            offsetX = offsetX > 0 ? -offsetX : offsetX;
                            offsetY = offsetY > 0 ? -offsetY : offsetY;
                            dragRect.add((int) offsetX);
                            dragRect.add((int) offsetY);
                            dragRect.add((int) w);
                            dragRect.add((int) h);
                        }
                        dragModel.setPhotoRect(newPreModel.getPhotoRect());
                        newPreModel.setPhotoRect(dragRect);
                        // Code 1: a preliminary file swapped with an occupied slot.
                        iybMakeNotifyListener.change(position, dragModel, newPreModel, 1);
                    }
                } else if (label.equals("FROM_PAGE") || label.equals("FROM_WORK_BOOK")) {
                    // 页内或者工作簿拖入
                    YBFileModel newPreModel = (YBFileModel) v.getTag();
                    // A slot of type 4 refuses page drops, and a slot of type 5 refuses workbook
                    // drops.
                    if (label.equals("FROM_PAGE") && type == 4) {
                        return true;
                    }
                    if (label.equals("FROM_WORK_BOOK") && type == 5) {
                        return true;
                    }
                    // Dropping a file on its own slot does nothing; the dragged model's fileId
                    // must not be null.
                    if (dragModel.getFileId().equals(newPreModel.getFileId())) {
                        // 原地拖动，不进行操作
                        return true;
                    }
                    // 目标没有图片，直接放入
                    if (TextUtils.isEmpty(newPreModel.getPhotoPath())) {
                        // Empty target: the fields are swapped, so the dragged model ends up with
                        // the target's empty content and the file moves instead of being copied.
                        String drag_filename = dragModel.getFileName();
                        String drag_prl_url = dragModel.getPhotoPath();
                        String drag_m3u8_url = dragModel.getVideoPath();
                        int drag_fileType = dragModel.getFileType();
                        String drag_content = dragModel.getContent();
                        String new_filename = newPreModel.getFileName();
                        String new_prl_url = newPreModel.getPhotoPath();
                        String new_m3u8_url = newPreModel.getVideoPath();
                        int new_fileType = newPreModel.getFileType();
                        String new_content = newPreModel.getContent();
                        newPreModel.setFileName(drag_filename);
                        newPreModel.setPhotoPath(drag_prl_url);
                        newPreModel.setFileType(drag_fileType);
                        newPreModel.setVideoPath(drag_m3u8_url);
                        newPreModel.setContent(drag_content);
                        dragModel.setFileName(new_filename);
                        dragModel.setPhotoPath(new_prl_url);
                        dragModel.setFileType(new_fileType);
                        dragModel.setVideoPath(new_m3u8_url);
                        dragModel.setContent(new_content);
                        ArrayList<Integer> dragRect = new ArrayList<>();
                        ArrayList<Integer> newRect = new ArrayList<>();
                        // Applies the same fit as above to the target only; without a usable crop,
                        // the target keeps its old photoRect.
                        if (dragModel.getPhotoRect() != null && dragModel.getPhotoRect().size() >= 4) {
                            // 如果原有裁剪，进行适配
                            float sc = Math.min(
                                    (float) dragModel.getPhotoRect().get(2) / newPreModel.getLayoutRect().get(2),
                                    (float) dragModel.getPhotoRect().get(3) / newPreModel.getLayoutRect().get(3));
                            float w = dragModel.getPhotoRect().get(2) / sc;
                            float h = dragModel.getPhotoRect().get(3) / sc;
                            float offsetX = (w - newPreModel.getLayoutRect().get(2)) / 2;
                            float offsetY = (h - newPreModel.getLayoutRect().get(3)) / 2;
                            offsetX = offsetX > 0 ? -offsetX : offsetX;
                            offsetY = offsetY > 0 ? -offsetY : offsetY;
                            newRect.add((int) offsetX);
                            newRect.add((int) offsetY);
                            newRect.add((int) w);
                            newRect.add((int) h);
                            newPreModel.setPhotoRect(newRect);
                        }
                        // The source slot, now empty, gets a zero crop of [0, 0, 0, 0].
                        dragRect.add(0);
                        dragRect.add(0);
                        dragRect.add(0);
                        dragRect.add(0);
                        dragModel.setPhotoRect(dragRect);
                        // Code 3 for a workbook source, 2 for a page source.
                        iybMakeNotifyListener.change(position, dragModel, newPreModel,
                                label.equals("FROM_WORK_BOOK") ? 3 : 2);
                    } else {
                        // 有图进行交换
                        String old_filename = newPreModel.getFileName();
                        String old_prl_url = newPreModel.getPhotoPath();
                        String old_m3u8_url = newPreModel.getVideoPath();
                        int old_fileType = newPreModel.getFileType();
                        String old_content = newPreModel.getContent();
                        String drag_filename = dragModel.getFileName();
                        String drag_prl_url = dragModel.getPhotoPath();
                        String drag_m3u8_url = dragModel.getVideoPath();
                        int drag_fileType = dragModel.getFileType();
                        String drag_content = dragModel.getContent();
                        newPreModel.setFileName(drag_filename);
                        newPreModel.setPhotoPath(drag_prl_url);
                        newPreModel.setFileType(drag_fileType);
                        newPreModel.setVideoPath(drag_m3u8_url);
                        newPreModel.setContent(drag_content);
                        dragModel.setFileName(old_filename);
                        dragModel.setPhotoPath(old_prl_url);
                        dragModel.setFileType(old_fileType);
                        dragModel.setVideoPath(old_m3u8_url);
                        dragModel.setContent(old_content);
                        ArrayList<Integer> dragRect = new ArrayList<>();
                        ArrayList<Integer> newRect = new ArrayList<>();
                        // Fits the dragged file's original crop to the target slot, for the
                        // target.
                        if (dragModel.getPhotoRect() != null && dragModel.getPhotoRect().size() >= 4) {
                            // 原有图切图，适配新的容器
                            float sc = Math.min(
                                    (float) dragModel.getPhotoRect().get(2) / newPreModel.getLayoutRect().get(2),
                                    (float) dragModel.getPhotoRect().get(3) / newPreModel.getLayoutRect().get(3));
                            float w = dragModel.getPhotoRect().get(2) / sc;
                            float h = dragModel.getPhotoRect().get(3) / sc;
                            float offsetX = (w - newPreModel.getLayoutRect().get(2)) / 2;
                            float offsetY = (h - newPreModel.getLayoutRect().get(3)) / 2;
                            offsetX = offsetX > 0 ? -offsetX : offsetX;
                            offsetY = offsetY > 0 ? -offsetY : offsetY;
                            newRect.add((int) offsetX);
                            newRect.add((int) offsetY);
                            newRect.add((int) w);
                            newRect.add((int) h);
                        }
                        // Fits the target's original crop to the dragged slot's layout, for the
                        // dragged model; the dragged model's layoutRect must hold at least four
                        // entries.
                        if (newPreModel.getPhotoRect() != null && newPreModel.getPhotoRect().size() >= 4) {
                            float sc = Math.min(
                                    (float) newPreModel.getPhotoRect().get(2) / dragModel.getLayoutRect().get(2),
                                    (float) newPreModel.getPhotoRect().get(3) / dragModel.getLayoutRect().get(3));
                            float w = newPreModel.getPhotoRect().get(2) / sc;
                            float h = newPreModel.getPhotoRect().get(3) / sc;
                            float offsetX = (w - dragModel.getLayoutRect().get(2)) / 2;
                            float offsetY = (h - dragModel.getLayoutRect().get(3)) / 2;
                            offsetX = offsetX > 0 ? -offsetX : offsetX;
                            offsetY = offsetY > 0 ? -offsetY : offsetY;
                            dragRect.add((int) offsetX);
                            dragRect.add((int) offsetY);
                            dragRect.add((int) w);
                            dragRect.add((int) h);
                        }
                        // The rects are assigned only after both fits, so each fit reads an
                        // original crop. Assigning them first would make the second fit read the
                        // rect just computed. A side without a crop ends with an empty list.
                        newPreModel.setPhotoRect(newRect);
                        dragModel.setPhotoRect(dragRect);
                        iybMakeNotifyListener.change(position, dragModel, newPreModel, label.equals("FROM_WORK_BOOK") ? 3 : 2);
                    }
                    // Page and workbook drops that pass the checks above also report the target
                    // view's id with the dragged model through the second change overload;
                    // preliminary drops do not.
                    iybMakeNotifyListener.change(v.getId(), dragModel);
                }
            }
            break;
            case DragEvent.ACTION_DRAG_ENDED: // 结束后
                break;
            default:
                break;
        }
        // Returning true from ACTION_DRAG_STARTED keeps this view receiving the drag's later
        // events, and returning true from ACTION_DROP marks the drop as handled.
        return true;
    }
}
