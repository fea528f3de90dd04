/*
 * Shows a three-column grid of photos and videos grouped under year-month headers, where each
 * header can be collapsed or expanded and each file can be marked for a preliminary selection. The
 * group list mds is the source of truth: getItemCount rebuilds the flat objects list from it on
 * every call, so the positions used by binding, view types and span lookup all come from that
 * rebuilt list. Selecting or deselecting a file updates its select flag and selectList and posts
 * an EventBus event. Files already placed on a page, which are the keys of the map set through
 * setHashMap, go to the remove or add listener instead. Tapping a file's body opens a full-screen
 * preview of its whole month group.
 */
package patriarch.yearbook.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseExpandAdapter;
import com.eldevio.common.widget.recyclerview.ChildItem;
import com.eldevio.common.widget.recyclerview.ParentItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.DataHolder;
import patriarch.common.DateUtil;
import patriarch.common.ScreenUtils;
import patriarch.common.StartVideoUtils;
import patriarch.common.browse.PreviewPhotoView;
import patriarch.common.myview.MyAlertDialog;
import patriarch.model.MyPhotoModel;
import patriarch.yearbook.model.CustomFileModel;
import patriarch.yearbook.model.PageFileModel;
import patriarch.yearbook.mvp.YbEventModel;
import patriarch.yearbook.mvp.model.YearbookFileModel;

/**
 * Works over CustomFileModel groups and uses the mds (groups), objects (flattened rows) and
 * context fields it inherits, since none of them is declared here.
 */
public class PreselectionAdapter2 extends BaseExpandAdapter<CustomFileModel> {

    /**
     * Payload given to notifyItemChanged so a file row redraws only its check mark and gray
     * overlay, without reloading its thumbnail.
     */
    private static final String CHANGE_FLAG_FILE_SEL = "CHANGE_FLAG_FILE_SEL";
    /**
     * Payload that asks a header row to replay only its arrow rotation.
     */
    private static final String CHANGE_FLAG_DATA_HIDE = "change_flag_data_hide";
    /**
     * View types returned by getItemViewType; any other row type yields 0, and
     * onCreateChildViewHolder returns null for it.
     */
    private final int VIEW_TYPE_DATE = 1;
    private final int VIEW_TYPE_MODEL = 2;
    /**
     * Files the user has selected, in selection order. changeModel appends on select and removes
     * the first entry with the same id on deselect; clearSelectModels empties it, but
     * changeSelectModel leaves it untouched.
     */
    ArrayList<YearbookFileModel> selectList;
    private Handler mHandler;
    /**
     * Side length in pixels of each square thumbnail: a third of the screen width, so three cells
     * fill a row; a 1080 px wide screen gives 360.
     */
    private final int width;
    /**
     * When true the adapter works in single-add mode: the select box is hidden, tapping a
     * thumbnail goes to the add listener, and tapping the cell body does not open the preview.
     */
    private boolean isAddOnePreSelection = false;
    private StartVideoUtils mVideoUtils;
    /**
     * Files already placed on pages, keyed by file id. A key present here makes the select box ask
     * for removal and, in single-add mode, makes a tap ask for confirmation first; null means no
     * file counts as placed.
     */
    private HashMap<String, PageFileModel> mHashMapPager;


    public PreselectionAdapter2(Context context, Handler handler, boolean isAddOnePreSelection) {
        super(context);
        this.mHandler = handler;
        selectList = new ArrayList<>();
        this.isAddOnePreSelection = isAddOnePreSelection;
        mVideoUtils = new StartVideoUtils(context, 0);
        width = ScreenUtils.getScreenWidth(context) / 3;
    }


    public void setHashMap(HashMap<String, PageFileModel> hashMap) {
        this.mHashMapPager = hashMap;

    }

    /**
     * Clears every selection, including files in collapsed groups, because it walks mds rather
     * than the flattened rows; no EventBus event is posted, and the full refresh redraws every
     * visible check mark.
     */
    public void clearSelectModels() {
        if (selectList != null) {
            selectList.clear();
        }
        if (mds != null && mds.size() > 0) {
            for (CustomFileModel customFileModel : mds) {
                ArrayList<YearbookFileModel> fileModels = customFileModel.getFileModels();
                if (fileModels != null) {
                    for (YearbookFileModel fileModel : fileModels) {
                        fileModel.setSelect(false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Headers inflate the date row layout and files inflate the photo/video cell sized to
        // width.
        if (viewType == VIEW_TYPE_DATE) {
            View view = View.inflate(parent.getContext(), R.layout.preselection_adapter2, null);
            return new ViewDateHolder(view);
        } else if (viewType == VIEW_TYPE_MODEL) {
            View view  = View.inflate(parent.getContext(), R.layout.phone_video_item,null);
            return new ChildViewHolder(view,width);
        }
        return null;
    }

    /**
     * Header row holder: the month label, the arrow that rotates on expand and collapse, and the
     * clickable container.
     */
    static class ViewDateHolder extends RecyclerView.ViewHolder {

        private final TextView mTvDate;
        private final ImageView mImgRight;
        private final ConstraintLayout mCWidget;

        public ViewDateHolder(View itemView) {
            super(itemView);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mImgRight = itemView.findViewById(R.id.img_right);
            mCWidget = itemView.findViewById(R.id.c_widget);
        }
    }

    /**
     * File cell holder; the constructor forces the thumbnail to a width-by-width square so the
     * grid cells stay uniform.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final View imgBgGray;
        private final ImageView imgCover;
        private final ImageView cb;
        private final LinearLayout llSelect;
        private final RelativeLayout rl;
        private final TextView tvTime;

        public ChildViewHolder(View itemView, int width) {
            super(itemView);
            img = itemView.findViewById(R.id.phone_image_item_img);
            imgCover = itemView.findViewById(R.id.phone_image_cover_item_img);
            rl = itemView.findViewById(R.id.phone_image_item_rl);
            cb = itemView.findViewById(R.id.phone_image_item_cb);
            imgBgGray = itemView.findViewById(R.id.view_image_select);
            llSelect = itemView.findViewById(R.id.ll_select);
            tvTime = itemView.findViewById(R.id.tv_time);
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            img.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        // With payloads only the flagged parts are refreshed, and a holder ignores a flag meant
        // for the other row kind; without payloads the call goes to the base implementation.
        if (payloads.size() > 0) {
            for (Object obj : payloads) {
                if (obj instanceof String) {
                    String flag = (String) obj;
                    //刷新展开状态
                    if (flag.equals(CHANGE_FLAG_DATA_HIDE)) {
                        if (holder instanceof ViewDateHolder) {
                            // Expanded headers turn the arrow from 0 to 90 degrees and collapsed
                            // ones back from 90 to 0, over one second.
                            final float[] values;
                            //计算图标旋转动画
                            if (((CustomFileModel) objects.get(position)).isExpand()
                            ) {
                                values = new float[]{0, 90};
                            } else {
                                values = new float[]{90, 0};
                            }
                            ObjectAnimator animator = ObjectAnimator.ofFloat(((ViewDateHolder) holder).mImgRight, "rotation", values);
                            animator.setDuration(1000);
                            animator.start();
                        }
                    }
                    //是否为选中的
                    if (flag.equals(CHANGE_FLAG_FILE_SEL) && holder instanceof ChildViewHolder) {
                        // Only the check mark and overlay change here; the thumbnail and click
                        // listeners keep what the last full bind set.
                        setSelectImg((ChildViewHolder) holder, (YearbookFileModel) objects.get(position));
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //标题
        if (holder instanceof ViewDateHolder) {
            // Headers get their month label, arrow animation and expand toggle; files get their
            // selection state, video badge, thumbnail and three click targets whose behaviour
            // depends on isAddOnePreSelection and on whether the file id is in mHashMapPager.
            final CustomFileModel parentItem = (CustomFileModel) objects.get(position);
            // The label is the group date formatted to year and month, and this same string is
            // what changeListHide matches against.
            final String date = DateUtil.getConversionTime(parentItem.getFileDate(), "yyyy年MM月");

            ViewDateHolder dateHolder = (ViewDateHolder) holder;
            dateHolder.mTvDate.setText(date);
            dateHolder.mImgRight.setImageResource(R.drawable.icon_y_b_item_next);

            final float[] values;
            //计算图标旋转动画
            if (parentItem.isExpand()
            ) {
                values = new float[]{0, 90};
            } else {
                values = new float[]{90, 0};
            }
            // The animation replays on every full bind, so a header scrolled back into view spins
            // its arrow again.
            ObjectAnimator animator = ObjectAnimator.ofFloat(dateHolder.mImgRight, "rotation", values);
            animator.setDuration(1000);
            animator.start();

            dateHolder.mCWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped here and changeListHide writes the same value again
                    // before adjusting rows; position is the one captured when this header was
                    // bound.
                    parentItem.setExpand(!parentItem.isExpand());
                    changeListHide(parentItem.isExpand(), date, position);
                }
            });
        }
        //选择图片
        else if (holder instanceof ChildViewHolder) {
            final YearbookFileModel fileModel = (YearbookFileModel) objects.get(position);
            // A null row leaves the holder as it was last drawn.
            if (fileModel == null) {
                return;
            }
            ChildViewHolder itemHolder = (ChildViewHolder) holder;
            setSelectImg(itemHolder, fileModel);
            // isVideo 1 shows the video cover badge and 0 hides both the badge and the duration
            // text; any other value leaves both views as the recycled holder had them.
            if (fileModel.getIsVideo() == 1) {
                itemHolder.imgCover.setVisibility(View.VISIBLE);
            }else if(fileModel.getIsVideo()==0){
                itemHolder.tvTime.setVisibility(View.GONE);
                itemHolder.imgCover.setVisibility(View.GONE);
            }
            // Without a thumbnail the image view keeps whatever the recycled holder last
            // displayed.
            if (fileModel.getThumbnail() != null) {
                ImageLoaderEngine.getInstance().displayImage(fileModel.getThumbnail(), itemHolder.img);
            }

            if (isAddOnePreSelection) {
                itemHolder.llSelect.setVisibility(View.GONE);
                itemHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A file already on a page needs confirmation before the add listener is
                        // told to swap it with isExist true; otherwise the listener is called at
                        // once with isExist false.
                        if (mHashMapPager != null) {
                            if (mHashMapPager.containsKey(fileModel.getId())) {
                                showDelDialog(fileModel, position, true);
                            } else {
                                if (mAddListener != null) {
                                    mAddListener.addClick(fileModel, position, false);
                                }
                            }
                        } else {
                            if (mAddListener != null) {
                                mAddListener.addClick(fileModel, position, false);
                            }
                        }
                    }
                });
            } else {
                itemHolder.llSelect.setVisibility(View.VISIBLE);
            }

            // This listener is attached in both modes, though the box is only visible outside
            // single-add mode. A placed file asks the remove listener to take it off; a file not
            // yet placed has its selection toggled, and any exception from toggling is printed and
            // swallowed so the click cannot crash the list.
            itemHolder.llSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHashMapPager != null) {
                        if (mHashMapPager.containsKey(fileModel.getId())) {
                            if (mListener != null) {
                                // A key mapped to a null value leads to no call.
                                PageFileModel pageFileModel = mHashMapPager.get(fileModel.getId());
                                if (pageFileModel != null) {
                                    mListener.removeClick(fileModel, position, pageFileModel.getId());
                                }
                            }
                        } else {
                            try {
                                addPhotoIame(position);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            addPhotoIame(position);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }
            });

            // Outside single-add mode a tap on the cell previews the file's month group. The loop
            // has no break, so when two groups format to the same month the later one wins; no
            // match leaves the list null and gotoPreview opens nothing.
            itemHolder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAddOnePreSelection) {
                        ArrayList<YearbookFileModel> arrayList = null;
                        String fileDate = DateUtil.getConversionTime(fileModel.getFileDate(), "yyyy年MM月");
                        for (CustomFileModel customFileModel : mds) {
                            String date = DateUtil.getConversionTime(customFileModel.getFileDate(), "yyyy年MM月");
                            if (date.equals(fileDate)) {
                                arrayList = customFileModel.getFileModels();
                            }
                        }
                        gotoPreview(arrayList, fileModel.getId());
                    }
                }
            });
        }

    }

    /**
     * 展开折叠，现有数据删除，再添加
     *
     * @param isShow
     * @param date
     * @param position
     */
    private void changeListHide(boolean isShow, String date, int position) {
        // Finds the first group whose formatted date equals the header label, skipping groups with
        // an empty date. Collapsing notifies removal of the group's files right after the header:
        // a header at position 4 with 6 files removes positions 5 to 10. Expanding notifies the
        // same range as inserted.
        for (int i = 0; i < mds.size(); i++) {
            CustomFileModel parentItem = mds.get(i);
            if (TextUtils.isEmpty(parentItem.getFileDate())) {
                continue;
            }
            String fileDate = DateUtil.getConversionTime(parentItem.getFileDate(), "yyyy年MM月");
            if (fileDate.equals(date)) {
                parentItem.setExpand(isShow);
                if (!parentItem.isExpand()) {
                    //被折叠
                    int size = parentItem.getFileModels().size();
                    objects.removeAll(parentItem.getFileModels());
                    notifyItemRangeRemoved(position + 1, size);
                } else {
                    //被展开
                    objects.add(position + 1, parentItem.getFileModels());
                    notifyItemRangeInserted(position + 1, parentItem.getFileModels().size());
                }
                // Rebinds from the header onward; the getItemCount call here also rebuilds objects
                // from mds, so the flat list matches the new expand state.
                notifyItemRangeChanged(position, getItemCount());
                break;
            }
        }
    }

    /**
     * 选中删除选中标记
     */
    private void addPhotoIame(int position) {
        changeModel(position);
    }


    /**
     * Clears the select flag of the first row in the flattened list with this id and redraws only
     * its check mark. Only files of expanded groups are in that list, so a file in a collapsed
     * group keeps its flag; selectList is not changed and no event is posted.
     */
    public void changeSelectModel(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) instanceof YearbookFileModel) {
                YearbookFileModel model = (YearbookFileModel) objects.get(i);
                if (model == null || TextUtils.isEmpty(model.getId())) {
                    continue;
                }
                if (id.equals(model.getId())) {
                    model.setSelect(false);
                    notifyItemChanged(i, CHANGE_FLAG_FILE_SEL);
                    break;
                }

            }
        }
    }

    /**
     * 点击选择图片改变状态
     *
     * @param position
     */
    public void changeModel(int position) {
        // The row at position must be a file, because a header there would fail this cast.
        // Deselecting posts REMOVE_PRELIMINARY_SELECTION with the id, and selecting posts
        // ADD_PRELIMINARY_SELECTION with the whole model; either way only the check mark is
        // redrawn.
        YearbookFileModel model = (YearbookFileModel) objects.get(position);
        if (model.isSelect()) {
            if (selectList != null && selectList.size() > 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    // The model's id must be non-null whenever selectList has entries, since
                    // equals is called on it.
                    if (model.getId().equals(selectList.get(i).getId())) {
                        selectList.remove(i);
                        break;
                    }
                }
            }
            model.setSelect(false);
            //移除选中的照片
            EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.REMOVE_PRELIMINARY_SELECTION, model.getId()));

        } else {
            model.setSelect(true);
            selectList.add(model);
            setSelectData(model);
        }
        notifyItemChanged(position, CHANGE_FLAG_FILE_SEL);

    }

    private void setSelectData(YearbookFileModel model) {
        //添加到内页
        EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.ADD_PRELIMINARY_SELECTION, model));
    }

    /**
     * Selected files show the filled check icon and the gray overlay, unselected ones the empty
     * icon without overlay; the icon is visible in both states.
     */
    private void setSelectImg(ChildViewHolder itemHolder, YearbookFileModel fileModel) {
        if (fileModel.isSelect()) {
            itemHolder.cb.setImageResource(R.drawable.icon_choose_pre);
            itemHolder.cb.setVisibility(View.VISIBLE);
            itemHolder.imgBgGray.setVisibility(View.VISIBLE);
        } else {
            itemHolder.cb.setImageResource(R.drawable.icon_choose);
            itemHolder.cb.setVisibility(View.VISIBLE);
            itemHolder.imgBgGray.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Rebuilds the rows on every call: each group, followed by its files if it is expanded. An
        // expanded group of 3 files and a collapsed group of 5 give 2 + 3 = 5 rows: header, three
        // files, header. objects is only as current as the last call here.
        objects.clear();
        int itemCount = mds.size();
        for (int i = 0; i < mds.size(); i++) {
            objects.add(mds.get(i));
            if (mds.get(i).isExpand()
            ) {
                itemCount += mds.get(i).getFileModels().size();
                objects.addAll(mds.get(i).getFileModels());
            }
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's class decides the type: ParentItem rows are headers, ChildItem rows are files.
        if (objects.get(position) instanceof ParentItem) {
            return VIEW_TYPE_DATE;
        } else if (objects.get(position) instanceof ChildItem) {
            return VIEW_TYPE_MODEL;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // In a grid, headers take the full row and file cells one span each; other layout
            // managers are left alone.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == VIEW_TYPE_DATE ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Asked to take a placed file off its page, and receives the id of its page entry from
     * mHashMapPager.
     */
    private onRemoveWorkClickListener mListener;


    public void setRemoveWorkClickListener(onRemoveWorkClickListener listener) {
        this.mListener = listener;
    }

    public interface onRemoveWorkClickListener {
        void removeClick(YearbookFileModel fileModel, int position, String id);
    }

    /**
     * Asked to add a file to a page; isExist is true only after the swap confirmation for a file
     * that is already placed.
     */
    private onAddClickListener mAddListener;

    public void setAddClickListener(onAddClickListener listener) {
        this.mAddListener = listener;

    }

    public interface onAddClickListener {
        void addClick(YearbookFileModel fileModel, int position, boolean isExist);
    }

    public void setAlreadyCount(int count) {

    }

    public void setWorkNum(int length, int workCount) {

    }

    /**
     * Asks the user to confirm swapping a file that is already on a page. Only the positive button
     * calls the add listener, and the dialog title is empty.
     */
    private void showDelDialog(final YearbookFileModel fileModel, final int position, final boolean isExist) {
        MyAlertDialog myAlertDialog = new MyAlertDialog();
        myAlertDialog.showAlertDialog(context, "", "您所选择的照片已在内页中，确定要进行调换？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mAddListener != null) {
                    mAddListener.addClick(fileModel, position, isExist);
                }
            }
        }).show();
    }

    private void gotoPreview(ArrayList<YearbookFileModel> fileModels, String id) {
        // Only files with isVideo 0 or 1 are converted, photos becoming isFileType 0 and videos 1.
        // A null or empty group opens nothing.
        if (fileModels == null || fileModels.size() <= 0) {
            return;
        }
        Intent intent = new Intent(context, PreviewPhotoView.class);
        ArrayList<MyPhotoModel> list = new ArrayList<>();
        //照片视频
        for (YearbookFileModel model : fileModels) {
            if (model.getIsVideo() == 1 || model.getIsVideo() == 0) {
                MyPhotoModel myPhotoModel = new MyPhotoModel();
                myPhotoModel.photoName = model.getFileName();
                myPhotoModel.photoPath = model.getFilePath();
                myPhotoModel.id = model.getId();
                myPhotoModel.thumbnail = model.getThumbnail();
                if (model.getIsVideo()==0) {
                    myPhotoModel.isFileType = 0;
                }else{
                    myPhotoModel.isFileType=1;
                }
                list.add(myPhotoModel);
            }
        }
        // The start index counts converted items only: with ids a, b, c and b tapped it is 1, and
        // an unknown id falls back to 0.
        int showPosition = 0;
        if (!TextUtils.isEmpty(id) && list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(list.get(i).id)) {
                    showPosition = i;
                    break;
                }
            }
        }
        Bundle bundle = new Bundle();
        // The list goes through the static DataHolder rather than the intent, so it is set before
        // the activity starts. The bundle carries only the start index and a flag that hides the
        // delete action.
        DataHolder.setData(list);
        bundle.putInt("ImagePosition", showPosition); //点击图片的位置
        bundle.putBoolean("is_show_del", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    private void playvideo(String filePath, String id) {
        // Creates the video helper on demand if the field is null, then starts playback of the
        // local file.
        if (mVideoUtils == null) {
            mVideoUtils = new StartVideoUtils(context, 0);
        }
        mVideoUtils.startLocalVideo(filePath, id);
    }
}
