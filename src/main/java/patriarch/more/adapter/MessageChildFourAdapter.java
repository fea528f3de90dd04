/*
 * Binds one dated group of workbook entries per row, and each row holds its own two-column grid.
 * Each bind builds a new WorksStudentAdapter and attaches it. When the row has entries, every
 * WorkBookListBean is converted into a WorkbookFileModel and all of them are added at once. No
 * related-me flag is passed to the inner adapter here.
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
import patriarch.model.WorkbookFileModel;
import patriarch.more.entity.MessageChildFourEntity;

public class MessageChildFourAdapter extends BaseQuickAdapter<MessageChildFourEntity.DataBean.WorkBookDateListBean, BaseViewHolder> {

    public MessageChildFourAdapter() {
        super(R.layout.item_active_store_family);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageChildFourEntity.DataBean.WorkBookDateListBean item) {

        Context context = helper.itemView.getContext();

        //设置日期值
        if (item.getDate() != null) {
            helper.setText(R.id.tvRecordDate, item.getDate());
        }

        WorksStudentAdapter adapter = new WorksStudentAdapter(context);
        RecyclerView fmRecyclerView = helper.getView(R.id.recyclerViewActRecord);
        // Nested scrolling is off, so the grid scrolls with the outer list.
        fmRecyclerView.setNestedScrollingEnabled(false);
        fmRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        fmRecyclerView.setAdapter(adapter);
        if (item.getWorkBookList() != null && item.getWorkBookList().size() > 0) {
            List<WorkbookFileModel> list = new ArrayList<>();
            for (MessageChildFourEntity.DataBean.WorkBookDateListBean.WorkBookListBean workBookListBean : item.getWorkBookList()) {
                WorkbookFileModel workbookFileModel = new WorkbookFileModel();
                workbookFileModel.setStudentId(workBookListBean.getStudentId());
                // The activity id is stored in the model's add-date field and the book name in its
                // student-name field.
                workbookFileModel.setAddDate(workBookListBean.getActivityId());
                workbookFileModel.setStudentName(workBookListBean.getBookName());
                workbookFileModel.setThumbnail(workBookListBean.getThumbnail());
                workbookFileModel.setFilePath(workBookListBean.getFilePath());
                // Any path containing ".mp4" becomes type 1 and any other 0; the path must not be
                // null.
                workbookFileModel.setFileType(workBookListBean.getFilePath().contains(".mp4") ? 1 : 0);
                list.add(workbookFileModel);
            }
            adapter.setIsManage(0);
            adapter.addModels(list);
        }
    }
}
