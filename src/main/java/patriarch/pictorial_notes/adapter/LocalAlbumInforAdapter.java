/*
 * Lists the files of one album grouped under date rows and keeps the user's choice of files across
 * list changes. The chosen files live in hashMap keyed by file id; changeModels rebuilds each
 * file's select flag from that map, and changeData writes changed flags back into it. After each
 * change updateDateRows recomputes every date row's check from its files, so a date row reads
 * checked only while all of its files are. Taps change nothing here: they go to the listener,
 * which flips the flag and hands the row to changeData.
 */
package patriarch.pictorial_notes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.HashMap;

import patriarch.R;
import patriarch.common.RecycleViewItemData;
import patriarch.common.image.PhoneImageModel;

/**
 * 本地图片视频列表, grouped by shoot date: item type 0 is a date row (T = the date text, its check
 * chooses the whole day), type 1 a photo or video (T = PhoneImageModel). The chosen files are kept
 * by id, also across album changes.
 */
public class LocalAlbumInforAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DATE = 0;
    private static final int TYPE_FILE = 1;

    private Activity mActivity;
    /**
     * Rows in display order: each date row is followed by the file rows of that day, up to the
     * next date row.
     */
    private ArrayList<RecycleViewItemData> models = new ArrayList<>();
    /**
     * Final and handed out as is by getHashMap, so the listener and the adapter share one map for
     * the adapter's whole life.
     */
    private final HashMap<String, PhoneImageModel> hashMap = new HashMap<>();
    private AlbumInforCallBackLinstencer linstencer;

    public LocalAlbumInforAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setLinstencer(AlbumInforCallBackLinstencer linstencer) {
        this.linstencer = linstencer;
    }

    /** 已选文件, by id */
    public HashMap<String, PhoneImageModel> getHashMap() {
        // Returns the live map, not a copy; changes made through it are seen by the next
        // changeModels.
        return hashMap;
    }

    public void initModels(ArrayList<RecycleViewItemData> datas) {
        changeModels(datas);
    }

    /** Shows another list; files chosen before stay chosen. */
    public void changeModels(ArrayList<RecycleViewItemData> datas) {
        // Takes the caller's list itself, not a copy; null shows an empty list.
        models = datas == null ? new ArrayList<RecycleViewItemData>() : datas;
        for (RecycleViewItemData data : models) {
            Object t = data.getT();
            if (t instanceof PhoneImageModel) {
                PhoneImageModel model = (PhoneImageModel) t;
                // A file counts as chosen only when its id is in hashMap, so a file with a null id
                // always reads unchosen here.
                model.setIsSelect(model.getId() != null && hashMap.containsKey(model.getId()));
            }
        }
        // Date rows are derived only after every file flag is restored, since they depend on those
        // flags.
        updateDateRows();
        notifyDataSetChanged();
    }

    /**
     * Takes over a changed check: a file (its select flag) or a date row (its sel flag, which
     * all files of that day follow).
     */
    public void changeData(RecycleViewItemData item) {
        Object t = item.getT();
        if (t instanceof PhoneImageModel) {
            keep((PhoneImageModel) t);
        } else if (t instanceof String) {
            // If the row is not in the current list, index is -1 and the loop below runs no step.
            int index = models.indexOf(item);
            // Walks the rows after the date row and stops at the first non-file row; e.g. a date
            // at 0, files at 1 and 2 and a date at 3 changes rows 1 and 2 only.
            for (int i = index + 1; index >= 0 && i < models.size(); i++) {
                Object child = models.get(i).getT();
                if (!(child instanceof PhoneImageModel)) {
                    break;
                }
                PhoneImageModel model = (PhoneImageModel) child;
                model.setIsSelect(item.isSel());
                keep(model);
            }
        }
        // Recomputing here keeps the date rows in step with their files even when a single file
        // changed.
        updateDateRows();
        notifyDataSetChanged();
        if (linstencer != null) {
            // Sends the whole map after every change, not just the changed entry.
            linstencer.getHashMap(hashMap);
        }
    }

    /**
     * Mirrors one file's select flag into the map: put when chosen, remove when not; a later file
     * with the same id replaces the earlier entry.
     */
    private void keep(PhoneImageModel model) {
        // Files without an id are never kept, so their choice is lost on the next changeModels.
        if (model.getId() == null) {
            return;
        }
        if (model.getIsSelect()) {
            hashMap.put(model.getId(), model);
        } else {
            hashMap.remove(model.getId());
        }
    }

    /** A date row is checked while every file of its day is. */
    private void updateDateRows() {
        // One pass: allSel gathers the AND of the files since the last date row and is written to
        // that row when the next non-file row or the end is reached.
        RecycleViewItemData dateRow = null;
        boolean allSel = true;
        for (RecycleViewItemData data : models) {
            Object t = data.getT();
            if (t instanceof PhoneImageModel) {
                allSel &= ((PhoneImageModel) t).getIsSelect();
            } else {
                if (dateRow != null) {
                    dateRow.setSel(allSel);
                }
                dateRow = data;
                // Starting at true makes a date row with no files read checked; e.g. date A,
                // chosen, chosen, date B, chosen, unchosen gives A checked and B unchecked.
                allSel = true;
            }
        }
        if (dateRow != null) {
            dateRow.setSel(allSel);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any item type other than 0 is drawn as a file cell.
        return models.get(position).getItemType() == TYPE_DATE ? TYPE_DATE : TYPE_FILE;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set when the adapter is attached gets the span lookup,
        // so the layout manager must be set first.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 4, a date row takes all 4 columns and each file takes
                    // 1.
                    return getItemViewType(position) == TYPE_DATE ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATE) {
            return new DateViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.recycler_local_album_date_item, parent, false));
        }
        return new FileViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.recycler_local_album_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecycleViewItemData item = models.get(position);
        Object t = item.getT();
        if (holder instanceof DateViewHolder) {
            DateViewHolder dateHolder = (DateViewHolder) holder;
            dateHolder.txtDate.setText(t == null ? "" : t.toString());
            dateHolder.imgCheck.setImageResource(item.isSel() ? R.drawable.icon_choose_pre : R.drawable.icon_choose);
            // Only the check icon, not the whole date row, reports the tap.
            dateHolder.imgCheck.setOnClickListener(v -> { if (linstencer != null) linstencer.recylcerViewDate(item); });
        } else if (holder instanceof FileViewHolder && t instanceof PhoneImageModel) {
            FileViewHolder fileHolder = (FileViewHolder) holder;
            PhoneImageModel model = (PhoneImageModel) t;
            boolean isVideo = model.getFileType() == 1;
            // File type 1 is a video and shows its thumbnail when it has one, else photoPath; any
            // other type shows photoPath.
            ImageLoaderEngine.getInstance().displayImage(isVideo && model.getThumbnail() != null ? model.getThumbnail() : model.getPhotoPath(), fileHolder.imgCover);
            fileHolder.imgVideoFlag.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            fileHolder.imgCheck.setImageResource(model.getIsSelect() ? R.drawable.icon_choose_pre : R.drawable.icon_choose);
            // The tap passes the row object, not its position, so the listener can hand the same
            // object to changeData.
            fileHolder.itemView.setOnClickListener(v -> { if (linstencer != null) linstencer.recylcerViewDate(item); });
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate;
        ImageView imgCheck;

        DateViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txt_shoot_date);
            imgCheck = itemView.findViewById(R.id.img_date_check);
        }
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        ImageView imgVideoFlag;
        ImageView imgCheck;

        FileViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.img_file_cover);
            imgVideoFlag = itemView.findViewById(R.id.img_video_flag);
            imgCheck = itemView.findViewById(R.id.img_file_check);
        }
    }

    public interface AlbumInforCallBackLinstencer {
        /** 文件或日期被点击 */
        void recylcerViewDate(RecycleViewItemData item);

        /** 已选文件有变化 */
        void getHashMap(HashMap<String, PhoneImageModel> hashMap);
    }
}
