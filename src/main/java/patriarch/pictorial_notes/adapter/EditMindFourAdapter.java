/*
 * Drives a RecyclerView that edits a note as an ordered list of entries. Content rows each hold a
 * PhoneImageModel (image, video or text-only), and edit rows open a panel for inserting more
 * content. getItemViewType maps each RecycleViewItemData's item type to a row type.
 * onBindViewHolder wires each row's buttons either to list operations in this adapter (insert,
 * delete, move by two, cover and text updates) or to the EditMindLinstencer set by the host. The
 * adapter works on the caller's own list, so every insertion, removal and swap is visible to the
 * caller; getFileList or getFileListWithOutFile must run before getIsVideoLong and getIsEditAdd
 * report anything.
 */
package patriarch.pictorial_notes.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.GlobalCommonVariable;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.NDialog;
import patriarch.common.RecycleViewItemData;
import patriarch.common.image.PhoneImageModel;

public class EditMindFourAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes returned by getItemViewType. Stored item type 0 maps to TYPE_EDIT (2), and
     * stored item type 1 stays TYPE_CONTENT, so TYPE_CONTENT is also the item type checked when
     * scanning for content entries.
     */
    private static final int TYPE_HEADERVIEW = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_EDIT = 2;
    /**
     * Returned by getCoverModel and replaced by changeCover; the constructors also take its name
     * as the initial title.
     */
    private PhoneImageModel coverModel;//首张图片
    /**
     * The list reference passed to the constructor is stored as is, so every insert, remove and
     * swap below changes the caller's list. Indices into it are the row positions that all click
     * handlers use.
     */
    ArrayList<RecycleViewItemData> mItemDatas;//总list包含，封面、编辑view、内容 view
    private EditMindLinstencer mLinstencer;
    private Context mContext;

    private String mindTitle;
    InputMethodManager inputMethodManager;//软键盘控制器

    /**
     * Bind position of the edit row whose panel was last opened by a tap. It is read only as a
     * range check when another panel is opened.
     */
    private int oldPosition = 1;
    /**
     * This view and mImageAddView are the panel and add button of the last row opened by a tap.
     * They are kept so a tap on another edit row can hide that panel again; both are null until
     * the first opening.
     */
    private LinearLayout llsel;
    private ImageView mImageAddView;

    /**
     * Written only by getFileList and getFileListWithOutFile, which reset both to false before
     * scanning, and read by getIsVideoLong and getIsEditAdd.
     */
    private boolean isLong = false;
    private boolean isEditAdd = false;


    /**
     * With a cover model the title is the cover's name and the title argument is ignored; without
     * one the given title is used.
     */
    public EditMindFourAdapter(Context context, ArrayList<RecycleViewItemData> items, PhoneImageModel coverModel, String title, boolean isEdit) {
        this.mContext = context;
        this.coverModel = coverModel;
        this.mItemDatas = items;
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mindTitle = this.coverModel != null ? this.coverModel.getName() : title;
    }

    /**
     * Same as the other constructor, except that without a cover model the title starts empty.
     */
    public EditMindFourAdapter(Context context, ArrayList<RecycleViewItemData> items, PhoneImageModel coverModel, boolean isEdit) {
        this.mContext = context;
        this.coverModel = coverModel;
        this.mItemDatas = items;
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mindTitle = this.coverModel != null ? this.coverModel.getName() : "";
    }

    /**
     * Replaces the single entry at position with the given entries. Example: position 2 with three
     * items leaves those three at indices 2 to 4 and shifts later entries by two. A null list or
     * position -1 does nothing, and the final notifyDataSetChanged rebinds every row.
     */
    public void addItems(ArrayList<RecycleViewItemData> items, int position) {
        if (null != items && position != -1) {
            mItemDatas.remove(position);
            mItemDatas.addAll(position, items);
            notifyItemRangeInserted(position, mItemDatas.size());
            notifyItemRangeChanged(0, mItemDatas.size());
            notifyDataSetChanged();
        }
    }

    /**
     * 获取标题
     *
     * @return
     */
    public String getMindTitle() {
        return mindTitle;
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public PhoneImageModel getCoverModel() {
        return coverModel;
    }

    /**
     * Returns the first content entry flagged as cover (isCoverImage 1), or null when no entry has
     * the flag or the list is null.
     */
    public PhoneImageModel getCoverModelWithOutTitle() {
        if (mItemDatas != null) {
            for (RecycleViewItemData itemData : mItemDatas) {
                if (itemData.getItemType() == TYPE_CONTENT) {
                    PhoneImageModel model = (PhoneImageModel) itemData.getT();
                    if (model.getIsCoverImage() == 1) {
                        return model;
                    }
                }
            }
        }
        return null;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONTENT) {
            View view = View.inflate(parent.getContext(), R.layout.recyclerview_mind_item_four, null);
            return new viewHolder(view);
        } else if (viewType == TYPE_EDIT) {
            View view = View.inflate(parent.getContext(), R.layout.recyclerview_edit_mind_item_four, null);
            return new EditViewHolder(view);
        } else {
            return null;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The entry is read by the holder's layout position, not the position argument. Most click
        // handlers read the layout position again when tapped, so they act on the row's current
        // index after inserts, removes and moves.
        if (holder instanceof viewHolder) {//内容view
            int igmPosition = holder.getLayoutPosition();
            final RecycleViewItemData itemData = mItemDatas.get(holder.getLayoutPosition());
            // Only entries carrying a PhoneImageModel are bound; others return before any view is
            // touched.
            if (itemData.getT() == null || !(itemData.getT() instanceof PhoneImageModel)) {
                return;
            }
            final PhoneImageModel model = (PhoneImageModel) itemData.getT();
            final String url = model.getPhotoPath();
            model.getId();//内容id
            String countentStr = model.getContentStr();//内容
            int fileType = model.getFileType();//0是图片，1是视频
            long fileTime = model.getFileTimeSize();//如果是视频的话；长度
            String imgPath = model.getThumbnail();//如果是视频的话；第一帧


            // The cover label is shown only for the model with isCoverImage 1, the flag that
            // replaceCoverOrAddCover and replacePicOrVideo maintain.
            if (model.getIsCoverImage() == 1) {//首图
                ((viewHolder) holder).coverTxt.setVisibility(View.VISIBLE);

            } else {
                ((viewHolder) holder).coverTxt.setVisibility(View.GONE);
            }

            // fileType picks the layout: 1 is video, 0 is image, and 2 is text-only with a fixed
            // placeholder. Any other value leaves the media views as they were.
            if (fileType == 1) {  //视频
                // A video longer than the global maximum shows the warning icon and text, and
                // tapping the icon opens showVideoSoLong. A shorter video hides both and sends a
                // tap on the cover to changeImgOrVideo instead.
                if (fileTime > GlobalCommonVariable.getInstance().getVideoMaxTime()) {//太长，需要裁剪
                    ((viewHolder) holder).mImgVideoSolong.setVisibility(View.VISIBLE);
                    ((viewHolder) holder).mTxtVideoSoLong.setVisibility(View.VISIBLE);
                    ((viewHolder) holder).mImgVideoSolong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int poition = holder.getLayoutPosition();
                            showVideoSoLong(model, poition);
                        }
                    });
                } else {
                    ((viewHolder) holder).mImgVideoSolong.setVisibility(View.INVISIBLE);
                    ((viewHolder) holder).mTxtVideoSoLong.setVisibility(View.INVISIBLE);
                    ((viewHolder) holder).mImgCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLinstencer != null) {
                                int position = holder.getLayoutPosition();
                                mLinstencer.changeImgOrVideo(position);
                            }
                        }
                    });
                }
                ((viewHolder) holder).mImgStartVideo.setVisibility(View.VISIBLE);
                if (url.startsWith("file://")) {
                    Bitmap videoBitmap = ThumbnailUtils.createVideoThumbnail(url.replace("file://", ""), MediaStore.Video.Thumbnails.MINI_KIND);
                    ((viewHolder) holder).mImgCover.setImageBitmap(videoBitmap);
                } else {
                    ImageLoaderEngine.getInstance().displayImage(imgPath == null ? "" : imgPath, ((viewHolder) holder).mImgCover);
                }
            } else if (fileType == 0) {  //图片
                ((viewHolder) holder).mImgVideoSolong.setVisibility(View.GONE);
                ((viewHolder) holder).mTxtVideoSoLong.setVisibility(View.GONE);
                ((viewHolder) holder).mImgStartVideo.setVisibility(View.INVISIBLE);
                // Images load from getThumbnail, not from getPhotoPath, so the thumbnail field
                // must be filled for an image to show.
                ImageLoaderEngine.getInstance().displayImage(imgPath == null ? "" : imgPath, ((viewHolder) holder).mImgCover);
                ((viewHolder) holder).mImgCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLinstencer != null) {
                            int position = holder.getLayoutPosition();
                            mLinstencer.changeImgOrVideo(position);
                        }
                    }
                });
            } else if (fileType == 2) {
                ((viewHolder) holder).mImgVideoSolong.setVisibility(View.GONE);
                ((viewHolder) holder).mTxtVideoSoLong.setVisibility(View.GONE);
                ((viewHolder) holder).mImgStartVideo.setVisibility(View.INVISIBLE);
                // Text-only entries show a fixed drawable, decoded again on each bind; a tap on it
                // still goes to changeImgOrVideo.
                Bitmap resource = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.blog_edit_textimg);
                ((viewHolder) holder).mImgCover.setImageBitmap(resource);
                ((viewHolder) holder).mImgCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLinstencer != null) {
                            int position = holder.getLayoutPosition();
                            mLinstencer.changeImgOrVideo(position);
                        }
                    }
                });
            }
            // Moving up swaps with index position-2. Index 1 holds the first content entry and has
            // nothing above it, so its up arrow is hidden; index 3, for example, moves up by
            // swapping with 1.
            if (igmPosition == 1) {//第一个不能上移
                ((viewHolder) holder).mImgUp.setVisibility(View.GONE);
            } else {
                ((viewHolder) holder).mImgUp.setVisibility(View.VISIBLE);
            }
            // Moving down swaps with position+2, so the arrow is hidden from index size-3 on.
            // Example: with size 7 and content at 1, 3 and 5, index 5 hides it (5 >= 4), while
            // index 3 keeps it (3 < 4).
            if (igmPosition >= mItemDatas.size() - 3) {//最后一个不能下移
                ((viewHolder) holder).mImgDown.setVisibility(View.GONE);
            } else {
                ((viewHolder) holder).mImgDown.setVisibility(View.VISIBLE);
            }

            ((viewHolder) holder).mImgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion waits for confirmation; only the positive button calls removeItem,
                    // with the row's index at that moment.
                    new AlertDialog.Builder(mContext)
                            .setMessage("确定删除此段？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //删除编辑布局
                            int positon = holder.getLayoutPosition();
                            removeItem(positon);
                            dialog.dismiss();
                        }
                    }).show();

                }
            });
            ((viewHolder) holder).mImgUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int positon = holder.getLayoutPosition();
                    // The step of two matches the pairs that addEditItem inserts and removeItem
                    // deletes, so two content entries trade places and the entry between them
                    // stays put.
                    onMove(positon, positon - 2);

                }
            });
            ((viewHolder) holder).mImgDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int positon = holder.getLayoutPosition();
                    onMove(positon, positon + 2);
                }
            });

            ((viewHolder) holder).tvContent.setText(countentStr == null ? "" : countentStr);
            ((viewHolder) holder).tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mLinstencer) {
                        // Unlike the other handlers, this passes the position captured at bind
                        // time rather than the current layout position. Afterwards every entry
                        // whose first flag is false is reset and rebound, which closes any open
                        // insertion panel.
                        mLinstencer.editContent(model, position, false);
                        //收起别的文字编辑布局
                        for (int i = 0; i < mItemDatas.size(); i++) {
                            RecycleViewItemData rvitemData = mItemDatas.get(i);
                            if (!rvitemData.isVisibieOne()) {
                                rvitemData.setVisibieOne(true);
                                rvitemData.setVisibieTwo(false);
                                notifyItemChanged(i);
                                notifyItemRangeChanged(i, mItemDatas.size());
                            }
                        }
                    }


                }
            });


        } else if (holder instanceof EditViewHolder) {
            // Edit rows also look up their entry by the holder's current layout position.
            final RecycleViewItemData itemData = mItemDatas.get(holder.getLayoutPosition());
            Log.d("addImageIdex", "holder.getLayoutPosition()-1=" + holder.getLayoutPosition());
            // Only entries with stored item type 0 are bound as edit rows.
            if (itemData.getItemType() != 0) {
                return;
            }
            // The two flags keep the row's state across rebinding: visibieOne shows the add button
            // and visibieTwo shows the selection panel.
            if (itemData.isVisibieOne()) {
                ((EditViewHolder) holder).mImgAdd.setVisibility(View.VISIBLE);
            } else {
                ((EditViewHolder) holder).mImgAdd.setVisibility(View.GONE);
            }
            if (itemData.isVisibieTwo()) {
                ((EditViewHolder) holder).mLlSel.setVisibility(View.VISIBLE);
            } else {
                ((EditViewHolder) holder).mLlSel.setVisibility(View.GONE);
            }
            ((EditViewHolder) holder).mReSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a row whose panel is open closes it through the views saved in
                    // llsel and mImageAddView when it was opened; if none were saved, only the
                    // flag loop below runs.
                    if (((EditViewHolder) holder).mLlSel.getVisibility() == View.VISIBLE) {//点击当前布局时
                        if (llsel != null) {
                            llsel.setVisibility(View.GONE);
                            mImageAddView.setVisibility(View.VISIBLE);
                            itemData.setVisibieOne(true);//展开
                            itemData.setVisibieTwo(false);//收起
                        }
                    } else {
                        //关闭之前展开的编辑框
                        if (llsel != null) {
                            llsel.setVisibility(View.GONE);
                            mImageAddView.setVisibility(View.VISIBLE);
                            if (oldPosition >= 0 && oldPosition < mItemDatas.size()) {
                                itemData.setVisibieOne(true);//展开
                            }
                            itemData.setVisibieTwo(false);//收起
                        }
                        // findViewById searches the tapped view and its descendants, so the saved
                        // panel and add button belong to this row.
                        LinearLayout sel = (LinearLayout) view.findViewById(R.id.ll_sel);
                        llsel = sel;
                        ImageView addView = (ImageView) view.findViewById(R.id.btn_add);
                        mImageAddView = addView;
                        oldPosition = position;
                        llsel.setVisibility(View.VISIBLE);
                        mImageAddView.setVisibility(View.GONE);
                        itemData.setVisibieOne(false);
                        itemData.setVisibieTwo(true);
                    }
                    //收起其他编辑框
                    for (int i = 0; i < mItemDatas.size(); i++) {
                        RecycleViewItemData item = mItemDatas.get(i);
                        // The flags of every row are rewritten so that, on rebind, only the tapped
                        // row, if its panel is now open, is recorded as having its panel open.
                        if (i == holder.getLayoutPosition() && item.isVisibieTwo()) {
                            item.setVisibieOne(false);
                            item.setVisibieTwo(true);
                        } else {
                            item.setVisibieOne(true);
                            item.setVisibieTwo(false);
                        }
                    }
                }
            });
            ((EditViewHolder) holder).mImgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // addEditItem inserts a new edit entry and a text entry at this index, pushing
                    // this row two places down. The captured itemData still refers to this row, so
                    // its panel is closed and its flags are reset directly.
                    int position = holder.getLayoutPosition();
                    addEditItem(position);
                    ((EditViewHolder) holder).mLlSel.setVisibility(View.GONE);
                    ((EditViewHolder) holder).mImgAdd.setVisibility(View.VISIBLE);
                    itemData.setVisibieOne(true);
                    itemData.setVisibieTwo(false);
                }
            });
            ((EditViewHolder) holder).mImgVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLinstencer != null) {
                        int position = holder.getLayoutPosition();
                        // The host receives this edit row's current index as the insertion point
                        // for the chosen video.
                        mLinstencer.addVideo(position);
                    }
                }
            });
            ((EditViewHolder) holder).mImgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLinstencer != null) {
                        int position = holder.getLayoutPosition();
                        // As with video, the host gets the edit row's current index as the
                        // insertion point for the image.
                        mLinstencer.addImage(position);
                        Log.d("addImageIdex", position + "");
                    }
                }
            });

        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mItemDatas != null ? mItemDatas.size() : 0;
    }

    public ArrayList<PhoneImageModel> getFileList() {
        isLong = false;
        isEditAdd = false;
        ArrayList<PhoneImageModel> list = new ArrayList<>();
        if (mItemDatas != null) {
            for (RecycleViewItemData itemData : mItemDatas) {
                if (itemData.getItemType() == TYPE_CONTENT) {
                    PhoneImageModel model = (PhoneImageModel) itemData.getT();
                    // Text-only entries are kept only when their text is non-empty; every other
                    // content entry is kept.
                    if (model.getFileType() == 2) {
                        if (model.getContentStr() != null && !model.getContentStr().isEmpty())
                            list.add(model);
                    } else {
                        // Any non-text entry whose time size exceeds the global maximum sets
                        // isLong, whatever its fileType.
                        if (model.getFileTimeSize() > GlobalCommonVariable.getInstance().getVideoMaxTime()) {
                            isLong = true;
                        }
                        list.add(model);
                        if (model.getPhotoPath().startsWith("file://")) {//是否编辑添加过
                            isEditAdd = true;
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Collects only images (fileType 0) and sets isEditAdd as getFileList does. It also resets
     * isLong, which then stays false.
     */
    public ArrayList<PhoneImageModel> getFileListWithOutFile() {
        isLong = false;
        isEditAdd = false;
        ArrayList<PhoneImageModel> list = new ArrayList<>();
        if (mItemDatas != null) {
            for (RecycleViewItemData itemData : mItemDatas) {
                if (itemData.getItemType() == TYPE_CONTENT) {
                    PhoneImageModel model = (PhoneImageModel) itemData.getT();
                    if (model.getFileType() == 0) {
                        list.add(model);
                        if (model.getPhotoPath().startsWith("file://")) {//是否编辑添加过
                            isEditAdd = true;
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 视频是否过长
     *
     * @return
     */
    public boolean getIsVideoLong() {
        // Reflects the last getFileList or getFileListWithOutFile call and is false before either
        // has run.
        return isLong;
    }

    /**
     * 是否编辑添加过文件
     *
     * @return
     */
    public boolean getIsEditAdd() {
        return isEditAdd;
    }

    @Override
    public int getItemViewType(int position) {
        // Stored item type 0 becomes TYPE_EDIT (2), item type 1 stays TYPE_CONTENT, and anything
        // else becomes TYPE_HEADERVIEW, for which onCreateViewHolder makes no row.
        if (mItemDatas.get(position).getItemType() == 0) {
            return TYPE_EDIT;
        } else if (mItemDatas.get(position).getItemType() == TYPE_CONTENT) {
            return TYPE_CONTENT;
        }
        return TYPE_HEADERVIEW;
    }

    //修改封面
    public void changeCover(PhoneImageModel phoneImageModel) {
        // A null model is ignored; otherwise only row 0 is rebound.
        if (phoneImageModel != null) {
            this.coverModel = phoneImageModel;
            notifyItemChanged(0);
        }
    }

    /**
     * 替换图片视频文件
     *
     * @param mediaModel
     */
    public void replacePicOrVideo(PhoneImageModel mediaModel, int poition) {
        // The new model takes over the old entry's text, cover flag and uuid, so the paragraph
        // keeps its identity and cover status while its media changes. Example: replacing index 3,
        // whose model has text and isCoverImage 1, leaves index 3 holding mediaModel with that
        // text, flag 1 and the old uuid. mediaModel itself is modified, not copied.
        if (mItemDatas != null) {
            int overFlag = 0;
            final PhoneImageModel model = (PhoneImageModel) mItemDatas.get(poition).getT();
            mediaModel.setContentStr(model.getContentStr());
            overFlag = model.getIsCoverImage();
            String uuid = model.getUuid();
            RecycleViewItemData data = new RecycleViewItemData(mediaModel, TYPE_CONTENT);
            ((PhoneImageModel) data.getT()).setIsCoverImage(overFlag);
            ((PhoneImageModel) data.getT()).setUuid(uuid);
            mItemDatas.remove(poition);
            mItemDatas.add(poition, data);
            // The whole-list range change that follows rebinds every row, including the replaced
            // index.
            notifyItemChanged(poition + 1);
            notifyItemRangeChanged(0, mItemDatas.size());
        }
    }

    /**
     * 替换封面首图
     *
     * @param mediaModel
     */

    public void replaceCoverOrAddCover(PhoneImageModel mediaModel) {
        // Cover status follows uuid: the entry whose uuid equals mediaModel's gets flag 1, and any
        // other flagged entry with a non-null uuid is cleared. If nothing matches, including when
        // mediaModel has no uuid, those flags are cleared and no entry gets the flag.
        if (mItemDatas == null || mItemDatas.isEmpty()) {
            return;
        }
        // 第一步把原来的封面标识为0
        for (int i = 0; i < mItemDatas.size(); i++) {
            if (mItemDatas.get(i).getT() != null && mItemDatas.get(i).getT() instanceof PhoneImageModel) {
                PhoneImageModel m = (PhoneImageModel) mItemDatas.get(i).getT();
                if (m.getIsCoverImage() == 1 && m.getUuid() != null && !m.getUuid().equals(mediaModel.getUuid())) {
                    m.setIsCoverImage(0);
                    notifyItemChanged(i);
                }
                if (m.getUuid() != null && m.getUuid().equals(mediaModel.getUuid())) {
                    m.setIsCoverImage(1);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 文字编辑切换item位置
     *
     * @param fromPosition
     * @param toPosition
     */
    private void onMove(int fromPosition, int toPosition) {
        // Only the two entries trade places, and both must be valid indices or swap throws; for
        // taps, the arrow visibility in onBindViewHolder keeps them in range. The closing range
        // change rebinds every row, so arrows and captured positions are refreshed.
        Collections.swap(mItemDatas, fromPosition, toPosition);
        notifyItemMoved(fromPosition + 1, toPosition + 1);

        notifyItemChanged(fromPosition + 1);
        notifyItemChanged(toPosition + 1);
        notifyItemRangeChanged(0, mItemDatas.size());
    }

    private void addEditItem(int position) {
        // Inserts a new entry created with 0 (the item type mapped to TYPE_EDIT) at position, then
        // a text-only content entry right after it. Example: a tap on the edit row at 3 gives new
        // edit at 3, new text at 4, and the tapped row at 5.
        RecycleViewItemData model = new RecycleViewItemData(0);
        mItemDatas.add(position, model);
        PhoneImageModel mode = new PhoneImageModel();
        mode.setFileType(2);
        // Each new text entry gets a random uuid, which replaceCoverOrAddCover matches on and
        // replacePicOrVideo carries over.
        mode.setUuid(UUID.randomUUID().toString());
        RecycleViewItemData mode2 = new RecycleViewItemData(mode, TYPE_CONTENT);
        mItemDatas.add(position + 1, mode2);
        notifyItemRangeInserted(position, 2);
        notifyItemRangeChanged(0, mItemDatas.size());
    }

    /**
     * Host callbacks: addImage and addVideo come from edit-row buttons with that row's index, and
     * changeImgOrVideo from cover taps. editContent comes from text taps, and clipVideo and
     * replaceVideo from the long-video dialog. Every call site checks for a null listener first.
     */
    public interface EditMindLinstencer {
        //添加图片
        void addImage(int positon);

        //添加视频
        void addVideo(int positon);

        //修改封面
        void changeCover(ArrayList<RecycleViewItemData> coverModels, PhoneImageModel coverModel);

        //修改图片/视频
        void changeImgOrVideo(int poition);

        //编辑文字
        void editContent(PhoneImageModel model, int poition, boolean isEditContent);

        //裁剪视频
        void clipVideo(PhoneImageModel model, int postion);

        //重新替换视频
        void replaceVideo(int positon);
    }

    public void setLinstencer(EditMindLinstencer linstencer) {
        // With no listener set, taps that need the host do nothing, while list operations inside
        // the adapter still work.
        this.mLinstencer = linstencer;
    }

    //删除位置
    private void removeItem(int postion) {
        // Removes the content entry and the entry after it, higher index first so the lower index
        // still points at the content entry. Example: [edit, content, edit, content, edit] with
        // delete at 3 removes index 4 and then 3, leaving three entries.
        if (mItemDatas != null && mItemDatas.size() > 3) {
            mItemDatas.remove(postion + 1);
            mItemDatas.remove(postion);
            notifyItemRemoved(postion + 1);
            notifyItemRemoved(postion);
            notifyItemRangeChanged(0, mItemDatas.size());
            notifyDataSetChanged();
        } else {//至少保留一个段落
            // With three or fewer entries nothing is removed, and a toast says at least one
            // paragraph must remain.
            BaseApplication.showStringMsgToast("至少保留一个段落！");
        }
    }

    //修改内容
    public void changeEditContent(int poition, String content) {
        // The index comes from the caller, such as the position passed to editContent. The model
        // at that index is updated in place, and entries without a PhoneImageModel are skipped.
        if (mItemDatas != null && mItemDatas.size() > 0) {
            RecycleViewItemData data = mItemDatas.get(poition);
            if (data.getT() == null || !(data.getT() instanceof PhoneImageModel)) {
                return;
            }
            PhoneImageModel model = (PhoneImageModel) data.getT();
            model.setContentStr(content);
            notifyItemChanged(poition);
            notifyItemRangeChanged(0, mItemDatas.size());
        }
    }

    //修改标题
    public void changeEditTitle(int postion, String title) {
        // Only mindTitle changes, which getMindTitle returns; rows from postion to the end are
        // rebound.
        mindTitle = title;
        notifyItemChanged(postion);
        notifyItemRangeChanged(postion, mItemDatas.size());
    }


    /**
     * Views of a content row. The bind code toggles the video markers, move arrows and cover label
     * per model and attaches all the handlers.
     */
    class viewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgCover;//非首图
        private final ImageView mImgStartVideo;//开始视频
        private final ImageView mImgVideoSolong;
        private final TextView mTxtVideoSoLong;
        private final ImageView mImgDel;
        private final ImageView mImgUp;
        private final ImageView mImgDown;
        private final TextView tvContent;
        private final TextView coverTxt;

        public viewHolder(View itemView) {
            super(itemView);

            mImgCover = (ImageView) itemView.findViewById(R.id.img_mind_cover);
            mImgStartVideo = (ImageView) itemView.findViewById(R.id.img_start_video);
            mImgVideoSolong = (ImageView) itemView.findViewById(R.id.img_video_so_long);
            mTxtVideoSoLong = (TextView) itemView.findViewById(R.id.txt_video_long);
            mImgDel = (ImageView) itemView.findViewById(R.id.img_del);
            mImgUp = (ImageView) itemView.findViewById(R.id.img_move_up);
            mImgDown = (ImageView) itemView.findViewById(R.id.img_move_down);
            tvContent = itemView.findViewById(com.melvelor.patriarch.R.id.edit_input);
            coverTxt = (TextView) itemView.findViewById(R.id.img_mind_over_txt);


        }
    }

    /**
     * mReSel toggles the panel mLlSel, and mImgAdd is shown while the panel is closed. mImgIcon,
     * mImgEdit and mImgVideo add an image, a text entry and a video at this row's index.
     */
    class EditViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgAdd;
        private final ImageView mImgIcon;
        private final ImageView mImgEdit;
        private final ImageView mImgVideo;
        private final RelativeLayout mReSel;
        private final LinearLayout mLlSel;

        public EditViewHolder(View itemView) {
            super(itemView);
            mReSel = (RelativeLayout) itemView.findViewById(R.id.re_up_edit);
            mImgAdd = (ImageView) itemView.findViewById(R.id.btn_add);
            mImgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            mImgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
            mImgVideo = (ImageView) itemView.findViewById(R.id.img_video);
            mLlSel = (LinearLayout) itemView.findViewById(R.id.ll_sel);
        }
    }

    class HeanderViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgCover;//首图
        private final TextView mEditTitle;//编辑标题
        private final Button mBtnUpadter;//修改标题

        public HeanderViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_mind_cover);
            mEditTitle = (TextView) itemView.findViewById(R.id.edit_mind_tile);
            mBtnUpadter = (Button) itemView.findViewById(R.id.btn_update);
        }
    }

    //视频过长时提示裁剪或者更换视频
    private void showVideoSoLong(final PhoneImageModel model, final int position) {
        // The maximum is divided by 60 and 1000, so it is handled as milliseconds and shown in
        // whole minutes. Example: 300000 gives 5, while 90000 gives 1 because integer division
        // truncates.
        String msg = "视频要求时长不超过" + GlobalCommonVariable.getInstance().getVideoMaxTime() / 60 / 1000 + "分钟，当前选择视频过大，需要进行裁剪";
        new NDialog(mContext).setMessage(msg).setNegativeTextColor(Color.parseColor("#fa3232"))
                .setNegativeButtonText("更换视频").setPositiveTextColor(Color.parseColor("#24cfd6"))
                .setPositiveButtonText("去裁剪").setOnConfirmListener(new NDialog.OnConfirmListener() {
            @Override
            public void onClick(int which) {
                // which 0 asks the host to replace the video and 1 asks it to clip it; both use
                // the position captured when the warning icon was tapped.
                switch (which) {
                    case 0:
                        if (mLinstencer != null) {
                            mLinstencer.replaceVideo(position);
                        }
                        break;
                    case 1://裁剪
                        if (mLinstencer != null) {
                            mLinstencer.clipVideo(model, position);
                        }
                        break;
                    default:
                }
            }
        }).create(100).show();
    }
}
