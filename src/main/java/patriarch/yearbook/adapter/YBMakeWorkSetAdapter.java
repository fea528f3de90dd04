/*
 * Renders yearbook pages as cards scaled to the screen width, and acts as the drag-and-drop notify
 * listener that edits those pages. Each bind rebuilds a page's content layout through MakeYBHelper
 * in this order: background, photo slots, optional foreground, then texts. Photo slots are wired
 * to zoom, drag, delete or select callbacks on OnYbMakePageListener. Every photo view gets a
 * ViewDrag that reports to this adapter. The adapter's change methods replace file models inside
 * its page list mds and notify that page with FLAG_CHANGE_ITEM, so the refresh runs through the
 * payload branch of onBindViewHolder.
 */
package patriarch.yearbook.adapter;

import android.content.ClipData;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.work_collection.workscamera.DisplayUtil;
import patriarch.yearbook.callback.IYBMakeNotifyListener;
import patriarch.yearbook.callback.OnYbMakePageListener;
import patriarch.yearbook.mvp.MakeYBHelper;
import patriarch.yearbook.mvp.ViewDrag;
import patriarch.yearbook.mvp.model.YBFileModel;
import patriarch.yearbook.mvp.model.YBPageModel;
import patriarch.yearbook.mvp.model.YBTextModel;
import patriarch.yearbook.ui.ImagePageDragShadowBuilder;

public class YBMakeWorkSetAdapter extends BaseAdapter<YBPageModel, YBMakeWorkSetAdapter.ViewHolder> implements IYBMakeNotifyListener {
    /**
     * Payload string that both change methods pass to notifyItemChanged; onBindViewHolder rebuilds
     * a page only when it sees this value.
     */
    private static final String FLAG_CHANGE_ITEM = "flag_change_item";
    /**
     * Optional: the slot and text click handlers, and the replaceFile call, are only set up or
     * made when this is non-null.
     */
    private final OnYbMakePageListener onYbMakePageListener;
    /**
     * Unscaled page size; initYbPageModel divides the card width by pageWidth to get the scale it
     * applies to everything on the page.
     */
    private final int pageWidth;
    private final int pageHeight;

    /**
     * Note the argument order: pageHeight comes before pageWidth, the reverse of the field order.
     */
    public YBMakeWorkSetAdapter(Context context, ArrayList<YBPageModel> models, OnYbMakePageListener onYbMakePageListener, int pageHeight, int pageWidth) {
        super(context, models);
        this.onYbMakePageListener = onYbMakePageListener;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // The adapter passes itself as the holder's IYBMakeNotifyListener, so the ViewDrag
        // instances built in the holder report back to this adapter.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()
                ).inflate(R.layout.recycler_y_b_page_set_make_item, parent, false), mContext, this);
    }

    /**
     * Only the FLAG_CHANGE_ITEM payload triggers a rebind, and that rebind clears the old child
     * views first. Other payloads are ignored. An empty payload list falls back to the full bind,
     * which also clears cWidget first.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads
    ) {
        if (payloads.size() > 0) {
            YBPageModel ybPageModel = mds.get(position);
            // Every matching payload triggers a rebuild, so if RecyclerView merges two
            // FLAG_CHANGE_ITEM notifications, the page is rebuilt twice.
            for (Object payload : payloads) {
                if (payload instanceof String && FLAG_CHANGE_ITEM.equals(payload)) {
                    holder.initYbPageModel(position, ybPageModel, onYbMakePageListener, getItemCount(), pageHeight, pageWidth, true);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }


    }

    @Override
    protected void onBindDataViewHolder(final ViewHolder holder, final int position, final YBPageModel model) {
        // update is always true, so cWidget is emptied before a recycled holder is rebuilt for
        // this page.
        holder.initYbPageModel(position, model, onYbMakePageListener, getItemCount(), pageHeight, pageWidth, true);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * cSuperWidget hosts the card and gets its card constraints on every bind; cWidget, inside
         * the card, is handed to every MakeYBHelper call and is emptied when update is true.
         */
        private final ConstraintLayout cSuperWidget;
        private final ConstraintLayout cWidget;
        private final CardView mCardViewWidget;
        private final TextView tvPNum;
        private final Context context;
        private final IYBMakeNotifyListener iybMakeNotifyListener;

        public ViewHolder(View itemView, Context context, IYBMakeNotifyListener iybMakeNotifyListener) {
            super(itemView);
            this.context = context;
            cSuperWidget = itemView.findViewById(R.id.c_super_widget);
            cWidget = itemView.findViewById(R.id.c_widget);
            mCardViewWidget = itemView.findViewById(R.id.card_view_widget);
            tvPNum = itemView.findViewById(R.id.tv_p_num);
            this.iybMakeNotifyListener = iybMakeNotifyListener;

        }

        /**
         * Sizes the card, then rebuilds the page content into cWidget. Example: on a 1080 px
         * screen where dip2px(28) returns 84, the card is 996 px wide. With pageWidth 498 the
         * scale is 2.0, so pageHeight 700 gives a 1400 px card. Width and height share one scale,
         * which keeps the page's aspect ratio.
         */
        public void initYbPageModel(int position, final YBPageModel model, OnYbMakePageListener onYbMakePageListener, int size, float pageHeight, float pageWidth, boolean update) {
            ConstraintSet constraintSetSuper = new ConstraintSet();
            float screenWidth = ScreenUtils.getScreenWidth(context);
            float widthScale = (screenWidth - DisplayUtil.dip2px(context, 28)) / pageWidth;
            float heightScale = widthScale;
            // The 14 dp start and end margins add up to the 28 dp subtracted from the screen
            // width, so the constrained width fills the row between them.
            constraintSetSuper.connect(mCardViewWidget.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, DisplayUtil.dip2px(context, 14));
            constraintSetSuper.connect(mCardViewWidget.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, DisplayUtil.dip2px(context, 14));
            // The first page gets a 6 dp top gap; later pages get 20 dp, which spaces the cards
            // apart.
            constraintSetSuper.connect(mCardViewWidget.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, position == 0 ? DisplayUtil.dip2px(context, 6) : DisplayUtil.dip2px(context, 20));
            constraintSetSuper.connect(mCardViewWidget.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, DisplayUtil.dip2px(context, 5));
            constraintSetSuper.constrainWidth(mCardViewWidget.getId(), (int) (screenWidth - DisplayUtil.dip2px(context, 28)));
            constraintSetSuper.constrainHeight(mCardViewWidget.getId(), (int) (pageHeight * heightScale));
            constraintSetSuper.applyTo(cSuperWidget);

            // Cleared before the helpers below build into cWidget, so views from the previous bind
            // of this holder don't remain.
            if (update) {
                cWidget.removeAllViews();
            }

            // One ConstraintSet collects the constraints from every helper call and is applied to
            // cWidget once at the end, after all child views have been created.
            ConstraintSet constraintSet = new ConstraintSet();
            MakeYBHelper.makeBgImg(context, R.id.img_b, model.getBackground(), constraintSet, cWidget, (int) screenWidth, (int) (pageHeight * heightScale));
            List<YBFileModel> ybFileModels = model.getFileList();
            // A null or empty file list skips straight to the foreground.
            if (ybFileModels != null && ybFileModels.size() > 0) {
                for (YBFileModel ybFileModel : ybFileModels) {
                    ConstraintLayout cLayout = MakeYBHelper.makeImg(context,
                            ybFileModel, constraintSet, cWidget, widthScale, 2);
                    // Attached to every slot even when no page listener is set; 4 is the same
                    // literal this adapter passes to its listener callbacks.
                    cLayout.findViewById(R.id.img_p).setOnDragListener(new ViewDrag(iybMakeNotifyListener, position, 4));
                    if (onYbMakePageListener != null) {
                        // The slot's tag is read back as its YBFileModel. An empty photoPath means
                        // the slot has no photo yet, so it only gets the select handler in the
                        // else branch.
                        YBFileModel model1 = (YBFileModel) cLayout.findViewById(R.id.img_p).getTag();
                        if (!TextUtils.isEmpty(model1.getPhotoPath())) {
                            cLayout.findViewById(R.id.img_p).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // position is the adapter position captured when this page was
                                    // bound.
                                    onYbMakePageListener.zoomFile(v, position, 4);
                                }
                            });

                            cLayout.findViewById(R.id.img_p).setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // Starts a platform drag with a plain-text ClipData labelled
                                    // FROM_WORK_BOOK and the view itself as local state. The
                                    // shadow size comes from layoutRect entries 2 and 3 multiplied
                                    // by the page scale. Returning false leaves the long click
                                    // unconsumed.
                                    v.startDrag(new ClipData(ClipData.newPlainText("FROM_WORK_BOOK", ""))
                                            , new ImagePageDragShadowBuilder(v, (int) (ybFileModel.getLayoutRect().get(2) * widthScale)
                                            , (int) (ybFileModel.getLayoutRect().get(3) * heightScale)), v, 0);
                                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                    // 碎片震动
                                    vibrator.vibrate(50);
                                    return false;
                                }
                            });

                            // Wired only when the slot layout contains img_close; the close
                            // button's own tag is read as the YBFileModel to delete.
                            if (cLayout.findViewById(R.id.img_close) != null) {
                                cLayout.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onYbMakePageListener.delYbFile((YBFileModel) v.getTag(), 4);
                                    }
                                });
                            }
                        } else {
                            cLayout.findViewById(R.id.img_p).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onYbMakePageListener.onSelFile(v, (YBFileModel) v.getTag());
                                }
                            });
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(model.getForeground())) {
                MakeYBHelper.makeForegroundImg(context, R.id.img_f, model.getForeground(),
                        constraintSet, cWidget, (int) screenWidth, (int) (pageHeight * heightScale));
            }

            List<YBTextModel> ybTextModels = model.getTextList();
            if (ybTextModels != null && ybTextModels.size() > 0) {
                for (YBTextModel ybTextModel : ybTextModels) {
                    // generateViewId gives each text view a fresh id, so its constraints in the
                    // shared ConstraintSet don't collide with other views.
                    TextView tv = MakeYBHelper.makeTvP(context, View.generateViewId(), ybTextModel, constraintSet,
                            cWidget, widthScale, heightScale);
                    if (onYbMakePageListener != null) {
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onYbMakePageListener.onEditYbText(v, (YBTextModel) v.getTag(), 4);
                            }
                        });
                    }
                }
            }

            constraintSet.applyTo(cWidget);
        }
    }

    /**
     * Puts newYbFileModel in place of the file on page position that has the same non-empty
     * fileId, then swaps the text slots of the two files. Slots 2n and 2n+1 belong to the file
     * with orderNum n. Example: old orderNum 1 and new orderNum 3 swap texts 2/3 with texts 6/7; a
     * missing slot contributes an empty string. The text swap and the notify run even when no
     * fileId matched.
     */
    @Override
    public void change(int position, final YBFileModel ybFileModel, YBFileModel newYbFileModel, int pagePosition) {
        // 修改对应 ybFileModel 参数，更换对应 newYbFileModel
        // 替换新的对象
        YBPageModel ybPageModel = mds.get(position);
        // The page must have a non-null file list here; only the text list is checked for null.
        List<YBFileModel> ybFileModels = ybPageModel.getFileList();
        int size = ybFileModels.size();
        for (int i = 0; i < size; i++) {
            YBFileModel ybFileModel1 = ybFileModels.get(i);
            if (!TextUtils.isEmpty(ybFileModel1.getFileId()) &&
                    ybFileModel1.getFileId().equals(newYbFileModel.getFileId())) {
                // Removing and adding at the same index keeps slot order; the break right after
                // ends the loop before the unchanged size matters.
                ybFileModels.remove(i);
                ybFileModels.add(i, newYbFileModel);
                if (onYbMakePageListener != null) {
                    onYbMakePageListener.replaceFile(ybFileModel, newYbFileModel, pagePosition);
                }
                break;
            }
        }

        String oldTextLeft = "";
        String oldTextRight = "";

        // 拿到之前的文本
        int orderNumLeft = ybFileModel.getOrderNum() * 2;
        List<YBTextModel> ybTextModels = ybPageModel.getTextList();
        if (ybTextModels != null && ybTextModels.size() > 0) {
            for (YBTextModel ybTextModel : ybTextModels) {
                int orderNum = ybTextModel.getOrderNum();
                // If several texts share an orderNum, the last one in the list wins.
                if (orderNumLeft == orderNum) {
                    oldTextLeft = ybTextModel.getContent();
                }

                if (orderNumLeft + 1 == orderNum) {
                    oldTextRight = ybTextModel.getContent();
                }
            }
        }

        // Both text pairs are read before any slot is written; writing first would overwrite texts
        // the later loop still has to move.
        int orderNumLeftNew = newYbFileModel.getOrderNum() * 2;
        String content = "";
        String content2 = "";
        if (ybTextModels != null && ybTextModels.size() > 0) {
            for (YBTextModel ybTextModel : ybTextModels) {
                int orderNum = ybTextModel.getOrderNum();
                if (orderNumLeftNew == orderNum) {
                    content = ybTextModel.getContent();
                }

                if (orderNumLeftNew + 1 == orderNum) {
                    content2 = ybTextModel.getContent();
                }
            }
        }

        // 新的文案放之前文案里面
        int pOrderLeft = newYbFileModel.getOrderNum() * 2;
        if (ybTextModels != null && ybTextModels.size() > 0) {
            for (YBTextModel ybTextModel : ybTextModels) {
                int orderNum = ybTextModel.getOrderNum();
                if (pOrderLeft == orderNum) {
                    ybTextModel.setContent(oldTextLeft);
                }

                if (pOrderLeft + 1 == orderNum) {
                    ybTextModel.setContent(oldTextRight);
                }
            }
        }

        // 之前的文案放到新的模版主题文案里
        int pOrderLeftOld = ybFileModel.getOrderNum() * 2;
        if (ybTextModels != null && ybTextModels.size() > 0) {
            for (YBTextModel ybTextModel : ybTextModels) {
                int orderNum = ybTextModel.getOrderNum();
                if (pOrderLeftOld == orderNum) {
                    ybTextModel.setContent(content);
                }

                if (pOrderLeftOld + 1 == orderNum) {
                    ybTextModel.setContent(content2);
                }
            }
        }
        // Notifies the adapter index position; pagePosition is only forwarded to replaceFile.
        notifyItemChanged(position, FLAG_CHANGE_ITEM);
    }

    @Override
    public void change(int position, YBFileModel newYbFileModel) {
        if (mds == null || mds.size() == 0) {
            return;
        }
        int len = mds.size();
        boolean isNotify = false;
        int changeP = 0;
        for (int i = 0; i < len; i++) {
            YBPageModel ybPageModel = mds.get(i);
            List<YBFileModel> ybFileModels = ybPageModel.getFileList();
            int ybFileModelsSize = ybFileModels.size();
            for (int j = 0; j < ybFileModelsSize; j++) {
                YBFileModel ybFileModel1 = ybFileModels.get(j);
                if (!TextUtils.isEmpty(ybFileModel1.getFileId()) &&
                        ybFileModel1.getFileId().equals(newYbFileModel.getFileId())) {
                    ybFileModels.remove(j);
                    ybFileModels.add(j, newYbFileModel);
                    isNotify = true;
                    changeP = i;
                    break;
                }
            }
            // Also stops the outer page loop, so only the first match across all pages is
            // replaced.
            if (isNotify) {
                break;
            }
        }
        if (isNotify) {
            notifyItemChanged(changeP, FLAG_CHANGE_ITEM);
        }
    }

    @Override
    public void cancelMoveDrag(DragEvent event, int pagePosition) {
        // Drags reported with pagePosition 4, the literal this adapter uses for its own slots, are
        // ignored here.
        if (pagePosition == 4) {
            return;
        }

        // 开始拖动 ACTION_DRAG_STARTED
        // 进入目标范围 ACTION_DRAG_ENTERED
        // 在目标范围内移动 ACTION_DRAG_LOCATION
        // 离开目标范围 ACTION_DRAG_EXITED
        // 结束拖动 ACTION_DRAG_ENDED
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            // Only ACTION_DRAG_ENDED reaches this call; the other drag actions do nothing.
            onYbMakePageListener.cancelMoveFileNotice();
        }
    }
}
