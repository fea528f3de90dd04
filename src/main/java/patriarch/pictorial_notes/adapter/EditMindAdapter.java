/*
 * Drives a RecyclerView for editing a note made of a cover header followed by edit bars and
 * content paragraphs (video, image or text). Adapter position 0 is always the header and adapter
 * position n shows mItemDatas entry n-1, so list indexes and adapter positions differ by one
 * everywhere. The move, delete and arrow code expect the list to alternate edit bar, paragraph,
 * edit bar, and end with an edit bar. Row clicks either change the shared list in place (move,
 * delete, add a text paragraph, expand one edit bar) or pass an index to the registered
 * EditMindLinstencer. The host can then answer through changeCover, replacePicOrVideo, addItems,
 * changeEditContent or changeEditTitle. getFileList gathers the paragraphs for saving and must run
 * before getIsVideoLong and getIsEditAdd are read.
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

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.NDialog;
import patriarch.common.RecycleViewItemData;
import patriarch.common.image.PhoneImageModel;

public class EditMindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's list itself, so every insert, swap and removal here also
     * changes the caller's list; with one paragraph it holds [bar, paragraph, bar], size 3.
     */
    ArrayList<RecycleViewItemData> mItemDatas;
    /**
     * Every callback is skipped while no listener is set.
     */
    private EditMindLinstencer mLinstencer;
    /**
     * Read by the header bind and passed to changeCover; replaced only through
     * changeCover(PhoneImageModel).
     */
    private PhoneImageModel coverModel;//编辑封面
    private String mindTitle;//编辑 的标题
    /**
     * These two views belong to the edit bar that is currently expanded, so expanding a different
     * bar can hide them at once, without a rebind.
     */
    private LinearLayout llsel;
    private ImageView mImageAddView;
    /**
     * Bind position of the last edit bar that was expanded.
     */
    private int oldPosition = 1;
    //缓存当前展开的选择栏和添加按钮
    private static final int TYPE_HEADERVIEW = 0;//头视图
    /**
     * Also used as the itemType value of paragraph entries, which getFileList and getItemViewType
     * match against.
     */
    private static final int TYPE_CONTENT = 1;//内容
    /**
     * Returned for list entries whose itemType is 0.
     */
    private static final int TYPE_EDIT = 2;//编辑
    private Context mContext;
    /**
     * This flag and isEditAdd are only recomputed inside getFileList.
     */
    private boolean isLong = false;//视频时间过长处理
    private boolean isEditAdd = false;
    InputMethodManager inputMethodManager;

    /**
     * When isTitle is true, coverModel must be non-null because its name becomes the title;
     * otherwise mindTitle stays null until changeEditTitle sets it.
     */
    public EditMindAdapter(Context context, ArrayList<RecycleViewItemData> itemDatas, PhoneImageModel coverModel, boolean isTitle) {
        this.mContext = context;
        this.coverModel = coverModel;
        this.mItemDatas = itemDatas;
        //获取InputMethodManager
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isTitle) mindTitle = this.coverModel.getName();
    }

    //添加数据
    public void addItems(ArrayList<RecycleViewItemData> datas, int index) {
        // Replaces the single entry at list index with all of datas; a null list or index -1 does
        // nothing. For example, [bar, paragraph, bar] with index 2 and three new entries becomes
        // five entries. Rows are then rebound from the header down, so the positions captured by
        // listeners are refreshed.
        if (datas != null && index != -1) {
            mItemDatas.remove(index);
            mItemDatas.addAll(index, datas);
            notifyItemRemoved(index + 1);
            notifyItemRangeInserted(index + 1, datas.size());
            notifyItemRangeChanged(0, mItemDatas.size());
        }
    }

    public String getMindTitle() {
        return this.mindTitle;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public PhoneImageModel getCoverModel() {
        return coverModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns these three types, so the null return at the end is never
        // reached from it.
        if (viewType == TYPE_HEADERVIEW) {
            View view = View.inflate(parent.getContext(), R.layout.recyclerview_mind_headerview_item, null);
            return new HeanderViewHolder(view);
        } else if (viewType == TYPE_CONTENT) {
            View view = View.inflate(parent.getContext(), R.layout.recyclerview_mind_item, null);
            return new viewHolder(view);
        } else if (viewType == TYPE_EDIT) {
            View view = View.inflate(parent.getContext(), R.layout.recyclerview_edit_mind_item, null);
            return new EditViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header row: cover image, title and the change-cover button.
        if (holder instanceof HeanderViewHolder) {
            //  添加背景图 和标题
            if (coverModel != null && !coverModel.getPhotoPath().isEmpty()) {
                String imgUrl = coverModel.getPhotoPath();
                if (imgUrl != null || imgUrl.length() != 0) {
                    if (imgUrl == null) {
                        imgUrl = "";
                    }
                    ImageLoaderEngine.getInstance().displayImage(imgUrl, (((HeanderViewHolder) holder).mImgCover));
                }
            } else {
                ((HeanderViewHolder) holder).mImgCover.setImageResource(R.drawable.blog_defaultcover);
            }
            HeanderViewHolder heanderViewHolder = (HeanderViewHolder) holder;
            heanderViewHolder.mEditTitle.setText(mindTitle);
            // Title click passes the cover model and the header's bind position (0) to editContent
            // with isCover true, then collapses any expanded edit bar.
            heanderViewHolder.mEditTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLinstencer != null) {
                        mLinstencer.editContent(coverModel, position, true);
                        // 收起所有展开的选择栏
                        for (int i = 0; i < mItemDatas.size(); i++) {
                            RecycleViewItemData itemData = mItemDatas.get(i);
                            if (!itemData.isVisibieOne()) {
                                itemData.setVisibieOne(true);
                                itemData.setVisibieTwo(false);
                                notifyItemChanged(i);
                                notifyItemRangeChanged(i, mItemDatas.size());
                            }
                        }
                    }
                }
            });
            ((HeanderViewHolder) holder).mBtnUpadter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLinstencer != null) {
                        // Passes the live list and the current cover, or null when the cover has
                        // no path.
                        if (coverModel != null && !coverModel.getPhotoPath().isEmpty()) {
                            //更换封面
                            mLinstencer.changeCover(mItemDatas, coverModel);
                        } else {
                            mLinstencer.changeCover(mItemDatas, null);
                        }
                    }
                }
            });

        } else if (holder instanceof viewHolder) {
            // List index of this paragraph (layout position minus the header).
            int pos = holder.getLayoutPosition() - 1;
            RecycleViewItemData viewData = mItemDatas.get(holder.getLayoutPosition() - 1);
            // Only PhoneImageModel payloads are drawn; any other payload leaves the recycled views
            // as they were.
            if (viewData.getT() != null && viewData.getT() instanceof PhoneImageModel) {
                PhoneImageModel itmeModel = (PhoneImageModel) viewData.getT();
                String imgUrl = itmeModel.getPhotoPath();
                itmeModel.getId();
                String contentStr = itmeModel.getContentStr();
                int fileType = itmeModel.getFileType();
                long videoFileTime = itmeModel.getFileTimeSize();
                String videoCover = itmeModel.getThumbnail();
                // A video longer than the configured maximum shows the too-long marker, and its
                // icon opens the trim-or-replace dialog. A shorter video gets a cover click that
                // reports the index to changeImgOrVideo.
                if (fileType == 1) {
                    //视频
                    if (videoFileTime > GlobalCommonVariable.getInstance().getVideoMaxTime()) {
                        ((viewHolder) holder).mImgVideoSolong.setVisibility(View.VISIBLE);
                        ((viewHolder) holder).mTxtVideoSoLong.setVisibility(View.VISIBLE);
                        ((viewHolder) holder).mImgVideoSolong.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The index is read again at click time, because the row may have
                                // moved since it was bound.
                                int pos = holder.getLayoutPosition() - 1;
                                showVideoSoLong(itmeModel, pos);
                            }
                        });
                    } else {
                        ((viewHolder) holder).mImgVideoSolong.setVisibility(View.INVISIBLE);
                        ((viewHolder) holder).mTxtVideoSoLong.setVisibility(View.INVISIBLE);
                        ((viewHolder) holder).mImgCover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转视频点击
                                if (mLinstencer != null) {
                                    int pos = holder.getLayoutPosition() - 1;
                                    mLinstencer.changeImgOrVideo(pos);
                                }
                            }
                        });
                    }
                    ((viewHolder) holder).mImgStartVideo.setVisibility(View.VISIBLE);
                    if (imgUrl.startsWith("file://")) {
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(imgUrl.replace("file://", ""), MediaStore.Images.Thumbnails.MINI_KIND);
                        ((viewHolder) holder).mImgCover.setImageBitmap(bitmap);
                    } else {
                        if (videoCover == null) videoCover = "";
                        ImageLoaderEngine.getInstance().displayImage(videoCover, ((viewHolder) holder).mImgCover);
                    }
                } else if (fileType == 0) {
                    //图片
                    ((viewHolder) holder).mImgVideoSolong.setVisibility(View.GONE);
                    ((viewHolder) holder).mTxtVideoSoLong.setVisibility(View.GONE);
                    ((viewHolder) holder).mImgStartVideo.setVisibility(View.INVISIBLE);//播放按钮
                    // Images also show getThumbnail rather than getPhotoPath.
                    if (videoCover == null) videoCover = "";
                    ImageLoaderEngine.getInstance().displayImage(videoCover, ((viewHolder) holder).mImgCover);

                    ((viewHolder) holder).mImgCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转图片点击
                            if (mLinstencer != null) {
                                int pos = holder.getLayoutPosition() - 1;
                                mLinstencer.changeImgOrVideo(pos);
                            }
                        }
                    });
                } else if (fileType == 2) {
                    //文本
                    ((viewHolder) holder).mImgVideoSolong.setVisibility(View.GONE);
                    ((viewHolder) holder).mTxtVideoSoLong.setVisibility(View.GONE);
                    ((viewHolder) holder).mImgStartVideo.setVisibility(View.INVISIBLE);//播放按钮
                    // Text paragraphs show a fixed placeholder drawable as their cover.
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.blog_edit_textimg);
                    ((viewHolder) holder).mImgCover.setImageBitmap(bitmap);
                    ((viewHolder) holder).mImgCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLinstencer != null) {
                                int pos = holder.getLayoutPosition() - 1;
                                mLinstencer.changeImgOrVideo(pos);
                            }
                        }
                    });
                }
                //上移 下移按钮
                if (pos == 1) {
                    (((viewHolder) holder)).mImgUp.setVisibility(View.GONE);
                } else {
                    (((viewHolder) holder)).mImgUp.setVisibility(View.VISIBLE);
                }
                // Index 1 is the first paragraph, since index 0 is the leading edit bar, so its up
                // arrow is hidden above. Index size-2 is the last paragraph before the trailing
                // bar, so its down arrow is hidden. With [bar, p, bar, p, bar], size 5, index 1
                // has no up arrow and index 3 has no down arrow.
                if (pos >= mItemDatas.size() - 2) {
                    (((viewHolder) holder)).mImgDown.setVisibility(View.GONE);
                } else {
                    (((viewHolder) holder)).mImgDown.setVisibility(View.VISIBLE);
                }
                ((viewHolder) holder).mImgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index to delete is only read once the user confirms, so it matches
                        // the row's position at that moment.
                        new AlertDialog.Builder(mContext).setMessage("确定删除此段？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int posDel = holder.getLayoutPosition() - 1;
                                removeItem(posDel);
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });
                ((viewHolder) holder).mImgUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //这里是-1 直接-2就可以 获取上一个位置了
                        int pos = holder.getLayoutPosition() - 1;
                        // Paragraphs sit two entries apart, so this swaps with the previous
                        // paragraph and the edit bar between them stays in place; for example,
                        // index 3 swaps with index 1.
                        onMove(pos, pos - 2);
                    }
                });
                ((viewHolder) holder).mImgDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //这里是-1 直接+2就可以 获取下一个位置了
                        int pos = holder.getLayoutPosition() - 1;
                        // Likewise index 1 swaps with index 3; the down arrow is hidden on the
                        // last paragraph, so pos+2 stays inside the list.
                        onMove(pos, pos + 2);
                    }
                });
                ((viewHolder) holder).tvContent.setText(contentStr != null ? contentStr : "");
                ((viewHolder) holder).tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转编辑
                        if (mLinstencer != null) {
                            // Unlike the other callbacks, this passes position, the adapter
                            // position captured at bind (list index + 1), which is what
                            // changeEditContent expects back. It is only current because each list
                            // change here rebinds rows.
                            mLinstencer.editContent(itmeModel, position, false);
                            // 收起所有展开的选择栏
                            for (int i = 0; i < mItemDatas.size(); i++) {
                                RecycleViewItemData itemData = mItemDatas.get(i);
                                if (!itemData.isVisibieOne()) {
                                    itemData.setVisibieOne(true);
                                    itemData.setVisibieTwo(false);
                                    notifyItemChanged(i);
                                    notifyItemRangeChanged(i, mItemDatas.size());
                                }
                            }
                        }
                    }
                });
            }
        } else if (holder instanceof EditViewHolder) {
            // Edit bar row: the flags of its entry decide whether the add button or the selection
            // bar is shown.
            RecycleViewItemData viewData = mItemDatas.get(holder.getLayoutPosition() - 1);
            Log.d("addImageIdex", "holder.getLayoutPosition()-1=" + (holder.getLayoutPosition() - 1));
            if (viewData.getItemType() == 0) {
                if (viewData.isVisibieOne()) {
                    ((EditViewHolder) holder).mImgAdd.setVisibility(View.VISIBLE);
                } else {
                    ((EditViewHolder) holder).mImgAdd.setVisibility(View.GONE);
                }
                if (viewData.isVisibieTwo()) {
                    ((EditViewHolder) holder).mLlSel.setVisibility(View.VISIBLE);
                } else {
                    ((EditViewHolder) holder).mLlSel.setVisibility(View.GONE);
                }
                ((EditViewHolder) holder).mReSel.setOnClickListener(new View.OnClickListener() {
                    // Tapping the bar either collapses it if it is open, or collapses the cached
                    // bar and expands this one, then caches this bar's views.
                    @Override
                    public void onClick(View v) {
                        if (((EditViewHolder) holder).mLlSel.getVisibility() == View.VISIBLE) {
                            if (llsel != null) {
                                llsel.setVisibility(View.GONE);
                                mImageAddView.setVisibility(View.VISIBLE);
                                viewData.setVisibieOne(true);
                                viewData.setVisibieTwo(false);
                            }
                        } else {
                            if (llsel != null) {
                                llsel.setVisibility(View.GONE);
                                mImageAddView.setVisibility(View.VISIBLE);
                                if (oldPosition >= 0 && oldPosition < mItemDatas.size() + 1) {
                                    viewData.setVisibieOne(true);
                                }
                                viewData.setVisibieTwo(false);
                            }
                            // The lookups search inside the clicked view v; the results become the
                            // cached bar for the next tap on any row.
                            llsel = v.findViewById(R.id.ll_sel);
                            mImageAddView = v.findViewById(R.id.btn_add);
                            oldPosition = position;
                            llsel.setVisibility(View.VISIBLE);
                            mImageAddView.setVisibility(View.GONE);
                            viewData.setVisibieOne(false);
                            viewData.setVisibieTwo(true);
                        }
                        //点击一个，其他显示添加按钮
                        for (int i = 0; i < mItemDatas.size(); i++) {
                            RecycleViewItemData itemData = mItemDatas.get(i);
                            if (i == holder.getLayoutPosition() - 1 && viewData.isVisibieTwo()) {
                                itemData.setVisibieOne(false);
                                itemData.setVisibieTwo(true);
                            } else {
                                itemData.setVisibieOne(true);
                                itemData.setVisibieTwo(false);
                            }
                        }
                    }
                });

                ((EditViewHolder) holder).mImgEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // List index of this edit bar, read at click time.
                        int addPos = holder.getLayoutPosition() - 1;
                        // Inserts a new bar and an empty text paragraph at this index, so the
                        // tapped bar moves down two places and its selection bar is closed.
                        addEditItem(addPos);
                        ((EditViewHolder) holder).mLlSel.setVisibility(View.GONE);
                        ((EditViewHolder) holder).mImgAdd.setVisibility(View.VISIBLE);
                        viewData.setVisibieOne(true);
                        viewData.setVisibieTwo(false);
                    }
                });
                ((EditViewHolder) holder).mImgVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLinstencer != null) {
                            int addPos = holder.getLayoutPosition() - 1;
                            // The host receives the index of the edit bar where the new video
                            // should go.
                            mLinstencer.addVideo(addPos);
                        }
                    }
                });

                ((EditViewHolder) holder).mImgIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加图片
                        if (mLinstencer != null) {
                            int addPos = holder.getLayoutPosition() - 1;
                            // Same as addVideo, but for an image.
                            mLinstencer.addImage(addPos);
                            Log.d("addImageIdex", "" + addPos);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // The header counts as one row even when the list is null.
        return mItemDatas != null ? mItemDatas.size() + 1 : 1;
    }

    public ArrayList<PhoneImageModel> getFileList() {
        // Both flags are recomputed from scratch on each call.
        isLong = false;//重置判断长视频
        isEditAdd = false;
        ArrayList<PhoneImageModel> dataList = new ArrayList<>();
        //过滤
        if (mItemDatas != null) {
            for (RecycleViewItemData viewItemDataList : mItemDatas) {
                // Edit bars (itemType 0) are skipped; only paragraph entries are collected.
                if (viewItemDataList.getItemType() == TYPE_CONTENT) {
                    PhoneImageModel itemData = (PhoneImageModel) viewItemDataList.getT();

                    // A text paragraph with null or empty text is dropped; every video and image
                    // is kept.
                    if (itemData.getFileType() == 2) {
                        if (itemData.getContentStr() != null && !itemData.getContentStr().isEmpty())
                            dataList.add(itemData);//过滤文字空数据，缓存的
                    } else {
                        long videoFliseTime = itemData.getFileTimeSize();
                        // Uses the same maximum as the too-long marker in onBindViewHolder.
                        if (videoFliseTime > GlobalCommonVariable.getInstance().getVideoMaxTime()) {
                            isLong = true;//有超过时长的视频
                        }
                        dataList.add(itemData);
                        if (itemData.getPhotoPath().startsWith("file://")) {
                            isEditAdd = true;//有新添加的本地文件
                        }
                    }
                }
            }
        }
        return dataList;
    }

    //判断是否有长视频
    public boolean getIsVideoLong() {
        return isLong;
    }

    //是否有新添加的本地文件
    public boolean getIsEditAdd() {
        return isEditAdd;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; any other position uses the itemType of list entry position-1,
        // and an unknown itemType falls back to the header type.
        if (position == 0) {
            return TYPE_HEADERVIEW;
        } else if (mItemDatas.get(position - 1).getItemType() == 0) {
            return TYPE_EDIT;
        } else if (mItemDatas.get(position - 1).getItemType() == TYPE_CONTENT) {
            return TYPE_CONTENT;
        }
        return TYPE_HEADERVIEW;
    }

    //封面修改成功回调
    public void changeCover(PhoneImageModel photoModel) {
        // A null model is ignored; otherwise only the header row is rebound.
        if (photoModel != null) {
            coverModel = photoModel;
            notifyItemChanged(0);
        }
    }

    //视频图片 更换
    public void replacePicOrVideo(PhoneImageModel phoneModel, int pos) {
        if (mItemDatas != null) {
            // pos is a list index, and that entry must hold a PhoneImageModel. Its text is carried
            // over to the new media, so replacing a picture or video keeps the paragraph text.
            phoneModel.setContentStr(((PhoneImageModel) mItemDatas.get(pos).getT()).getContentStr());
            RecycleViewItemData addItemData = new RecycleViewItemData<PhoneImageModel>(phoneModel, TYPE_CONTENT);
            mItemDatas.remove(pos);
            mItemDatas.add(pos, addItemData);
            notifyItemChanged(pos + 1);//越过第一个空header 加一
            notifyItemRangeChanged(0, mItemDatas.size());
        }
    }

    //RecyclerView item移动
    private void onMove(int fromPosition, int toPosition) {
        // Swaps list entries, then reports the move at adapter positions shifted by one for the
        // header. The rebind from the header refreshes arrow visibility and captured positions.
        Collections.swap(mItemDatas, fromPosition, toPosition);
        notifyItemMoved(fromPosition + 1, toPosition + 1);
        notifyItemChanged(fromPosition + 1);
        notifyItemChanged(toPosition + 1);
        notifyItemRangeChanged(0, mItemDatas.size());//从头刷新
    }

    //添加一个编辑栏和一个文本段
    private void addEditItem(int position) {
        // Keeps the alternating order: [bar, p, bar] with position 2 becomes [bar, p, newBar,
        // newText, bar], and the new text paragraph is created as fileType 2 with no content.
        mItemDatas.add(position, new RecycleViewItemData(0));
        PhoneImageModel newEditIem = new PhoneImageModel();
        newEditIem.setFileType(2);
        mItemDatas.add(position + 1, new RecycleViewItemData(newEditIem, TYPE_CONTENT));
        notifyItemRangeInserted(position, 2);
        notifyItemRangeChanged(0, mItemDatas.size());//从头刷新
    }

    /**
     * Callbacks from row clicks. addVideo, addImage, changeImgOrVideo, replaceVideo and clipVideo
     * receive list indexes, while editContent receives an adapter position and isCover is true
     * only for the header title. changeCover receives the live shared list.
     */
    public interface EditMindLinstencer {
        //更换封面
        void changeCover(ArrayList<RecycleViewItemData> dataList, PhoneImageModel coverPhotoModel);

        //增加视频图片
        void addVideo(int pos);

        void addImage(int pos);

        void editContent(PhoneImageModel itme, int pos, boolean isCover);


        //更换视频 图片 点击跳转
        void changeImgOrVideo(int pos);

        //重新选择
        void replaceVideo(int pos);

        //视频裁剪
        void clipVideo(PhoneImageModel itme, int pos);

    }

    //设置监听
    public void setLinstencer(EditMindLinstencer itmeListencer) {
        this.mLinstencer = itmeListencer;
    }

    private void removeItem(int position) {
        // A size above 3 means at least two paragraphs exist, so one always remains. The entry
        // after the paragraph is removed first so that position still points at the paragraph; for
        // example, [bar, p, bar, p, bar] with position 3 becomes [bar, p, bar].
        if (mItemDatas != null && mItemDatas.size() > 3) {
            // 删除数据
            mItemDatas.remove(position + 1);
            mItemDatas.remove(position);
            // 刷新被删除的地方
            notifyItemRemoved(position + 1);
            notifyItemRemoved(position);
            // 从头刷新
            notifyItemRangeChanged(0, mItemDatas.size());
        } else {
            BaseApplication.showStringMsgToast("至少保留一个段落！");
        }
    }

    //修改缓存内容
    public void changeEditContent(int pos, String textStr) {
        // pos is an adapter position, so the entry read is pos-1; pos 2 edits list index 1. The
        // text is stored on the model, and the row is rebound to show it.
        if (mItemDatas != null && mItemDatas.size() > 0) {
            RecycleViewItemData viewData = mItemDatas.get(pos - 1);
            if (viewData.getT() != null && viewData.getT() instanceof PhoneImageModel) {
                PhoneImageModel eidtModel = (PhoneImageModel) viewData.getT();
                eidtModel.setContentStr(textStr);
                //替换更新
                notifyItemChanged(pos);
                notifyItemRangeChanged(0, mItemDatas.size());//从头刷新
            }
        }
    }

    //修改标题
    public void changeEditTitle(int p, String titleText) {
        // p is the header's adapter position as passed to editContent; the new title shows on the
        // next header bind.
        mindTitle = titleText;
        notifyItemChanged(p);
        notifyItemRangeChanged(p, mItemDatas.size());
    }

    /**
     * Views of an edit bar row: the add button, the selection bar with its text, image and video
     * options, and the tappable area that toggles them.
     */
    class EditViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgAdd;
        private final ImageView mImgIcon;
        private final ImageView mImgEdit;
        private final ImageView mImgVideo;
        private final LinearLayout mLlSel;
        private final RelativeLayout mReSel;

        public EditViewHolder(View view) {
            super(view);
            // ReSel
            mReSel = view.findViewById(R.id.re_up_edit);
            // 添加
            mImgAdd = view.findViewById(R.id.btn_add);
            // 图标
            mImgIcon = view.findViewById(R.id.img_icon);
            // 编辑
            mImgEdit = view.findViewById(R.id.img_edit);
            // 视频
            mImgVideo = view.findViewById(R.id.img_video);
            // 选择的内容
            mLlSel = view.findViewById(R.id.ll_sel);


        }
    }

    /**
     * Views of a paragraph row: cover with play and too-long markers, delete, up and down arrows,
     * and the text.
     */
    class viewHolder extends RecyclerView.ViewHolder {
        //封面
        private final ImageView mImgCover;
        private final ImageView mImgStartVideo;
        private final ImageView mImgVideoSolong;
        private final TextView mTxtVideoSoLong;
        //content
        private final ImageView mImgDel;
        private final ImageView mImgUp;//上
        private final ImageView mImgDown;//下
        private final TextView tvContent;

        public viewHolder(View view) {
            super(view);
            //封面
            mImgCover = view.findViewById(R.id.img_mind_cover);
            mImgStartVideo = view.findViewById(R.id.img_start_video);
            mImgVideoSolong = view.findViewById(R.id.img_video_so_long);
            mTxtVideoSoLong = view.findViewById(R.id.txt_video_long);
            mImgDel = view.findViewById(R.id.img_del);
            mImgUp = view.findViewById(R.id.img_move_up);
            mImgDown = view.findViewById(R.id.img_move_down);
            tvContent = view.findViewById(com.melvelor.patriarch.R.id.edit_input);

        }
    }

    /**
     * Views of the header row: cover image, title and the change-cover button.
     */
    class HeanderViewHolder extends RecyclerView.ViewHolder {
        //封面
        private final ImageView mImgCover;
        private final TextView mEditTitle;
        private final Button mBtnUpadter;


        public HeanderViewHolder(View view) {
            super(view);
            //封面
            mImgCover = view.findViewById(R.id.img_mind_cover);
            mEditTitle = view.findViewById(R.id.edit_mind_tile);
            mBtnUpadter = view.findViewById(R.id.btn_update);

        }
    }


    /**
     * Asks whether to replace or trim an over-long video; both choices pass the paragraph's list
     * index to the listener.
     */
    private void showVideoSoLong(PhoneImageModel itmeModel, int pos) {
        NDialog nDialog = new NDialog(mContext);
        // The configured maximum is divided by 60 and then by 1000 before it is shown next to the
        // minutes label; for example, 300000 is shown as 5.
        nDialog.setMessage("视频要求时长不超过" + GlobalCommonVariable.getInstance().getVideoMaxTime() / 60 / 1000 + "分钟，当前选择视频过大，需要进行裁剪").setNegativeTextColor(Color.parseColor("#fa3232")).setNegativeButtonText("更换视频").setPositiveTextColor(Color.parseColor("#24cfd6")).setPositiveButtonText("去裁剪").setOnConfirmListener(new NDialog.OnConfirmListener() {
            @Override
            public void onClick(int which) {
                // Button index 0 (the negative button) replaces the video and 1 (the positive
                // button) trims it; any other value does nothing.
                switch (which) {
                    case 0:
                        //更换视频
                        if (mLinstencer != null) {
                            mLinstencer.replaceVideo(pos);
                        }
                        break;
                    case 1:
                        //去裁剪
                        if (mLinstencer != null) {
                            mLinstencer.clipVideo(itmeModel, pos);
                        }
                        break;
                }
            }
        }).create(100).show();
    }
}
