/*
 * Shows each yearbook page as a card scaled to the screen width, and rebuilds the page's
 * background, photo slots, foreground and text views inside a ConstraintLayout through
 * MakeYBHelper. ViewHolder.initYbPageModel does all the building, and both a full bind and the
 * FLAG_CHANGE_ITEM payload lead to it. The adapter passes itself to each holder as the
 * IYBMakeNotifyListener, and from there into the ViewDrag on every photo slot. Drag events
 * therefore return to change and cancelMoveDrag, which swap a file model in a page's list, update
 * the text with the same order number and ask for a payload rebind of that page. Slot and text
 * clicks go to OnYbMakePageListener.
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

/**
 * 制作的年册页面适配器
 */

public class YBMakePageAdapter extends BaseAdapter<YBPageModel, YBMakePageAdapter.ViewHolder>
        implements IYBMakeNotifyListener {

    /**
     * Both change methods pass this payload to notifyItemChanged, and onBindViewHolder answers it
     * by rebuilding the page directly instead of handing the bind to BaseAdapter.
     */
    private final static String FLAG_CHANGE_ITEM = "flag_change_item";
    private final OnYbMakePageListener onYbMakePageListener;
    private final int pageWidth;
    private final int pageHeight;

    /**
     * Height comes before width in this parameter list, so callers must pass them in that order.
     * pageWidth is the divisor of the scale factor in initYbPageModel.
     */
    public YBMakePageAdapter(Context context, ArrayList<YBPageModel> mData, OnYbMakePageListener onYbMakePageListener, int pageHeight, int pageWidth) {
        super(context, mData);
        this.onYbMakePageListener = onYbMakePageListener;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // The holder gets this adapter as its notify listener, so drops onto a page's photo slots
        // call back into change and cancelMoveDrag here.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_y_b_page_set_make_item, parent, false), mContext, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only String payloads equal to FLAG_CHANGE_ITEM trigger a rebuild. Any other payload
        // object is ignored, so the item stays as it was.
        if (payloads.size() > 0) {
            YBPageModel pageModel = mds.get(position);
            for (Object obj : payloads) {
                if (obj instanceof String) {
                    String flag = (String) obj;
                      if (FLAG_CHANGE_ITEM.equals(flag)) {
                          //刷新页面数据
                          holder.initYbPageModel(position, pageModel, onYbMakePageListener, getItemCount(), pageHeight, pageWidth, true);
                      }
                }
            }
        } else {
            // An empty payload list means a full bind, which BaseAdapter handles.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * A full bind passes isRefresh true, so the container's existing children are removed
     * before building.
     */
    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, YBPageModel pageModel) {
        // getItemCount() is passed on so that a slot click can tell whether its page is the last
        // one (position == size - 1).
        holder.initYbPageModel(position, pageModel, onYbMakePageListener, getItemCount(), pageHeight, pageWidth, true);
    }

    @Override
    public void change(int pageIndex, YBFileModel fileModel, YBFileModel newFindModel, int orientation) {
        YBPageModel pageModel = mds.get(pageIndex);
        List<YBFileModel> fileModels = pageModel.getFileList();
        int size = fileModels.size();
        for (int i = 0; i < size; i++) {
            YBFileModel model = fileModels.get(i);
            // Entries with an empty fileId never match, so only a slot that already carries the
            // same id as the new model is replaced.
            if (!TextUtils.isEmpty(model.getFileId())
                    && model.getFileId().equals(newFindModel.getFileId())) {
                // Removing and then inserting at the same index keeps the slot's place in the
                // list, and that place sets the order in which views are built.
                fileModels.remove(i);
                fileModels.add(i, newFindModel);
                if (null != onYbMakePageListener) {
                    onYbMakePageListener.replaceFile(fileModel, newFindModel, orientation);
                }
                // Only the first match is replaced, so replaceFile is called at most once.
                break;
            }
        }
        // This text update runs even when no file matched. The text whose orderNum equals the new
        // model's orderNum gets its content, and null or empty content becomes "". For example, a
        // new model with orderNum 3 and null content sets the text with orderNum 3 to "".
        String newContent = newFindModel.getContent();
        int order = newFindModel.getOrderNum();
        List<YBTextModel> textModels = pageModel.getTextList();
        if (null != textModels && textModels.size() > 0) {
            for (YBTextModel textModel : textModels) {
                int tmpOrder = textModel.getOrderNum();
                if (order == tmpOrder) {
                    textModel.setContent(TextUtils.isEmpty(newContent)
                            ? "" : newContent);
                    break;
                }
            }
        }
        // The payload makes onBindViewHolder rebuild only this page through FLAG_CHANGE_ITEM.
        notifyItemChanged(pageIndex, FLAG_CHANGE_ITEM);
    }

    @Override
    public void change(int pageIndex, YBFileModel newVideoModel) {
        // With no pages there is nothing to search.
        if (null == mds || mds.size() == 0) {
            return;
        }
        for (int index = 0; index < mds.size(); index++) {
            boolean isExist = false;
            YBPageModel pageModel = mds.get(index);
            int size;
            List<YBFileModel> fileModels = pageModel.getFileList();
            size = fileModels.size();
            for (int i = 0; i < size; i++) {
                YBFileModel model = fileModels.get(i);
                if (!TextUtils.isEmpty(model.getFileId())
                        && model.getFileId().equals(newVideoModel.getFileId())) {
                    isExist = true;
                    fileModels.remove(i);
                    fileModels.add(i, newVideoModel);
                    break;
                }
            }
            // Unlike the other overload, text is updated only when a file was actually replaced on
            // this page. If no page matches, nothing is changed or notified.
            if (isExist) {
                String newContent = newVideoModel.getContent();
                int order = newVideoModel.getOrderNum();
                List<YBTextModel> textModels = pageModel.getTextList();
                if (null != textModels && textModels.size() > 0) {
                    for (YBTextModel textModel : textModels) {
                        int tmpOrder = textModel.getOrderNum();
                        if (order == tmpOrder) {
                            textModel.setContent(TextUtils.isEmpty(newContent)
                                    ? "" : newContent);
                            break;
                        }
                    }
                }
                notifyItemChanged(index, FLAG_CHANGE_ITEM);
                break;
            }
        }
    }

    //拖动年册模板，取消拖动提示
    @Override
    public void cancelMoveDrag(DragEvent event, int addFlag) {
        // Drag events tagged with addFlag 4 never call cancelMoveFileNotice. The holders in this
        // adapter register their ViewDrag with flag 5.
        if (addFlag == 4) {
            return;
        }
        // Only the drag-ended action calls cancelMoveFileNotice. moveFileNotice(false) is called
        // when a page drag starts in the long-press handler below.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            onYbMakePageListener.cancelMoveFileNotice();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ConstraintLayout cWidget;
        private final ConstraintLayout cSuperWidget;
        private final TextView tvPNum;
        private final CardView mCardViewWidget;
        private final IYBMakeNotifyListener iybMakeNotifyListener;

        public ViewHolder(@NonNull View itemView, Context context, IYBMakeNotifyListener iybMakeNotifyListener) {
            super(itemView);
            this.context = context;
            cSuperWidget = itemView.findViewById(R.id.c_super_widget);
            cWidget = itemView.findViewById(R.id.c_widget);
            mCardViewWidget = itemView.findViewById(R.id.card_view_widget);
            tvPNum = itemView.findViewById(R.id.tv_p_num);
            this.iybMakeNotifyListener = iybMakeNotifyListener;
        }

        /**
         * The scale factor is the card width divided by the page's design width. For example, a
         * 1080 px screen where 28 dp converts to 84 px gives 996 / pageWidth. A pageWidth of 1992
         * then gives 0.5, so a pageHeight of 2800 gives a 1400 px card. Every slot and text is
         * scaled by the same factor.
         */
        public void initYbPageModel(int position, YBPageModel pageModel, OnYbMakePageListener pageListener, int size, float pageHeight, float pageWidth, boolean isRefresh) {
            ConstraintSet constraintSet = new ConstraintSet();
            //容器宽度
            float wContainerWidth = ScreenUtils.getScreenWidth(context);
            //获取缩放比例
            float fScale = (wContainerWidth - DisplayUtil.dip2px(context, 28)) / pageWidth;

            //居中显示布局，位于RecyclerView中间
            constraintSet.connect(mCardViewWidget.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID
                    , ConstraintSet.START, DisplayUtil.dip2px(context, 14));
            constraintSet.connect(mCardViewWidget.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID
                    , ConstraintSet.END, DisplayUtil.dip2px(context, 14));

            // The first page sits 6 dp below the top, and later pages sit 20 dp below the card
            // above them.
            constraintSet.connect(mCardViewWidget.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID
                    , ConstraintSet.TOP, position == 0 ? DisplayUtil.dip2px(context, 6) : DisplayUtil.dip2px(context, 20));
            constraintSet.connect(mCardViewWidget.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID
                    , ConstraintSet.BOTTOM, DisplayUtil.dip2px(context, 5));
            // Card width equals the numerator of fScale, because it is the screen width minus the
            // two 14 dp margins. The page's design width therefore maps exactly onto the card.
            constraintSet.constrainWidth(mCardViewWidget.getId(), (int) (wContainerWidth - DisplayUtil.dip2px(context, 28)));
            constraintSet.constrainHeight(mCardViewWidget.getId(), (int) (pageHeight * fScale));
            constraintSet.applyTo(cSuperWidget);

            // Holders are reused, so without this the rebuilt views would stack on top of the ones
            // from the previous bind. Both bind paths pass true.
            if (isRefresh) {
                cWidget.removeAllViews();
            }
            //背景
            ConstraintSet mBackConstraintSet = new ConstraintSet();
            MakeYBHelper.makeBgImg(context, R.id.img_b, pageModel.getBackground(), mBackConstraintSet,
                    cWidget, (int) (wContainerWidth), (int) (pageHeight * fScale));

            //文件
            List<YBFileModel> fileModels = pageModel.getFileList();
            if (null != fileModels && fileModels.size() > 0) {
                for (YBFileModel fileModel : fileModels) {
                    ConstraintLayout layoutFile = MakeYBHelper.makeImg(context, fileModel, mBackConstraintSet,
                            cWidget, fScale, 1);
                    // Drops onto this slot report the page position and flag 5 back to the adapter
                    // through ViewDrag.
                    layoutFile.findViewById(R.id.img_p).setOnDragListener(new ViewDrag(iybMakeNotifyListener, position, 5));
                    if (pageListener != null) {
                        // The tag on img_p must be a YBFileModel, or this cast throws. An empty
                        // photoPath means the slot has no photo yet: it only gets an edit click. A
                        // filled slot gets zoom on click and drag on long press.
                        boolean isLocalMaterial = TextUtils.isEmpty(((YBFileModel) layoutFile.findViewById(R.id.img_p)
                                .getTag()).getPhotoPath());
                        if (isLocalMaterial) {
                            layoutFile.findViewById(R.id.img_p).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    YBFileModel fileModel = (YBFileModel) v.getTag();
                                    String fileId = fileModel.getPhotoPath();
                                    //只有还没有照片的位置才可以编辑
                                    if (TextUtils.isEmpty(fileId)) {
                                        // position and size are the values captured when this page
                                        // was bound.
                                        boolean isLastPage = position == size - 1;
                                        pageListener.onEditFile(v, isLastPage);
                                    }
                                }
                            });
                        } else {
                            layoutFile.findViewById(R.id.img_p).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pageListener.zoomFile(v, position, 5);
                                }
                            });
                            layoutFile.findViewById(R.id.img_p).setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // 开始拖动
                                    ClipData dragData = new ClipData(ClipData.newPlainText("FROM_PAGE", ""));
                                    // The label differs from the preliminary adapter's
                                    // "FROM_PRELIMINARY". The dragged view is passed as local
                                    // state, so a drop handler can read its YBFileModel tag. The
                                    // shadow size uses entries 2 and 3 of the layout rect
                                    // multiplied by fScale, so it matches the scaled card.
                                    v.startDrag(dragData, new ImagePageDragShadowBuilder(v, (int) (fileModel.getLayoutRect().get(2) * fScale), (int) (fileModel.getLayoutRect().get(3) * fScale)),
                                            v, 0);
                                    pageListener.moveFileNotice(false);
                                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(50);
                                    return false;
                                }
                            });
                        }
                    }
                }
            }
            //前景
            if (!TextUtils.isEmpty(pageModel.getForeground())) {
                MakeYBHelper.makeForegroundImg(context, R.id.img_f, pageModel.getForeground(), mBackConstraintSet,
                        cWidget, (int) (wContainerWidth), (int) (pageHeight * fScale));
            }
            //文字
            List<YBTextModel> text = pageModel.getTextList();
            if (null != text && text.size() > 0) {
                for (YBTextModel textModel : text) {
                    // Each text view gets a fresh generated id so that several texts on one page
                    // can each hold their own constraints in the shared set.
                    TextView textView = MakeYBHelper.makeTvP(context, View.generateViewId(), textModel, mBackConstraintSet,
                            cWidget, fScale, fScale);
                    if (pageListener != null) {
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The text's own model is read back from the view's tag, together
                                // with flag 5.
                                pageListener.onEditYbText(v, ((YBTextModel) v.getTag()), 5);
                            }
                        });
                    }
                }
            }
            // Applying the set here places every view built above in one pass.
            mBackConstraintSet.applyTo(cWidget);
            // The page label shows "p" followed by the page number, for example "p12".
            tvPNum.setText(String.valueOf("p" + pageModel.getPageNo()));
        }
    }

}
