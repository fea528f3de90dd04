/*
 * Binds one dated group of album files per row, and each row holds a two-column grid of its files.
 * On every bind a fresh WorksStudentAdapter is built and given the related-me flag last set
 * through setRelatedMe. Each AlbumFileModel is then copied into a WorkbookFileModel for that grid.
 * setRelatedMe should be called before rows bind, since the flag is read only when a row is
 * converted.
 */
package patriarch.more.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.model.AlbumFileModel;
import patriarch.model.WorkbookFileModel;
import patriarch.more.entity.MessageChildEntity;

public class MessageChildAdapter extends BaseQuickAdapter<MessageChildEntity.Data, BaseViewHolder> {


    private boolean isRelatedMe = false;
    public MessageChildAdapter() {
        super(R.layout.item_active_store_family);
    }

    public void setRelatedMe(boolean relatedMe) {
        isRelatedMe = relatedMe;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageChildEntity.Data item) {
        Context context = helper.itemView.getContext();
        //设置日期值
        if (item.getDate() != null) {
            helper.setText(R.id.tvRecordDate, item.getDate());
        }

        WorksStudentAdapter adapter = new WorksStudentAdapter(context);
        adapter.setRelatedMe(isRelatedMe);
        RecyclerView fmRecyclerView = helper.getView(R.id.recyclerViewActRecord);
        // The inner grid does not scroll by itself, so the outer list handles all scrolling.
        fmRecyclerView.setNestedScrollingEnabled(false);
        fmRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        fmRecyclerView.setAdapter(adapter);
        // Rows with a null or empty file list keep an empty grid.
        if (item.getFileList() != null && item.getFileList().size() > 0) {
            List<WorkbookFileModel> modelList = new ArrayList<>();
            for (AlbumFileModel model : item.getFileList()) {
                WorkbookFileModel workbookFileModel = new WorkbookFileModel();
                workbookFileModel.setStudentId(model.getId());
                workbookFileModel.setStudentName(model.getAlbumName());
                workbookFileModel.setAddDate("123");
                workbookFileModel.setThumbnail(model.getThumbnail());
                workbookFileModel.setFilePath(model.getFilePath());
                // A path containing ".mp4" is marked as type 1 (video) and any other as 0. The
                // path must be non-null here, since contains is called on it.
                workbookFileModel.setFileType(model.getFilePath().contains(".mp4") ? 1 : 0);
                workbookFileModel.setIsManage(model.getIsManage());
                workbookFileModel.setIsFavorite(model.getIsFavorite());
                modelList.add(workbookFileModel);
            }

            adapter.setIsManage(0);
            adapter.addModels(modelList);
        }
    }

}
