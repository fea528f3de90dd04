/*
 * Drives the yearbook editing screen as a sectioned RecyclerView. Each entry in mds is a
 * YBAdapterModel whose type (0 cover, 1 title page, 2 family, 3 child video, 4 workbook, 5 growth
 * record) picks both a content holder and a sticky header holder, and whose object is a single
 * YBPageModel, a YBFileModel or a list of YBPageModel. Holders lay out pages by scaling pageWidth
 * and pageHeight to the screen, and the workbook and growth-record holders hand their page lists
 * to nested adapters. Edits arrive through the public change and delete methods, which mutate the
 * shared models in place and then call notifyItemChanged, often with a string payload that
 * onBindViewHolder routes to a partial rebind. Several methods index mds by a type constant, so
 * they depend on each section sitting at the position equal to its type.
 */
package patriarch.yearbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;
import com.eldevio.common.widget.recyclerview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import patriarch.R;
import patriarch.work_collection.workscamera.DisplayUtil;
import patriarch.yearbook.callback.IYbMakeHolderListener;
import patriarch.yearbook.callback.OnYbMakePageListener;
import patriarch.yearbook.mvp.MakeYBHelper;
import patriarch.yearbook.mvp.model.FileLayoutModel;
import patriarch.yearbook.mvp.model.ParentNoteModel;
import patriarch.yearbook.mvp.model.YBAdapterModel;
import patriarch.yearbook.mvp.model.YBFileModel;
import patriarch.yearbook.mvp.model.YBPageModel;
import patriarch.yearbook.mvp.model.YBTextModel;
import patriarch.yearbook.ui.YbPreviewImgActivity;

/**
 * 制作界面适配器
 */
public class YBMakeAdapter extends BaseAdapter<YBAdapterModel, RecyclerView.ViewHolder>
        implements StickyHeaderAdapter, IYbMakeHolderListener {

    /**
     * Payload sent by delChildVideo; onBindViewHolder matches it to rebind only a ChildVideoHolder
     * from its file model.
     */
    private static final String CHANGE_FLAG_CHILD_VIDEO = "change_flag_child_video";// 制作界面的刷新的标记
    /**
     * Handled in the same case as "CHANGE_YB_FAMILY_INFO", so either payload rebuilds the whole
     * family page from its model.
     */
    private static final String CHANGE_FLAG_FAMILY_COVER = "change_flag_family_cover";// 家长寄语或者全家福更换图片
    /**
     * Sent by changePageYbText for the growth-record section and handled together with
     * "CHANGE_FLAG_PAGE_LIST", so both rebuild that section's nested page adapter.
     */
    private static final String CHANGE_FLAG_PAGE_TEXT = "change_flag_page_text";// （儿时记录,成长纪录，语录的文字内容改变）
    /**
     * Header title for the growth-record section. onBindHeaderViewHolder recomputes it with
     * MakeYBHelper.makeV2PageProgress before calling setText, so this initial value is overwritten
     * before it is ever displayed.
     */
    private String growthRecord = "成长记录";
    /**
     * Label for the growth-record header's auto-typesetting button. changePreNum only stores the
     * new value, and it appears on the header's next bind.
     */
    private String preNum = "预选";

    public YBMakeAdapter(Context context) {
        super(context);
    }

    public void changePreNum(String preNum) {
        this.preNum = preNum;
    }

    /**
     * Recomputes the header title from the adapter's current data but triggers no redraw. The
     * header bind recomputes it again anyway.
     */
    public void changeGrowthRecord() {
        growthRecord = MakeYBHelper.makeV2PageProgress(this);
    }

    /**
     * Page size in the template's own units. Holders divide screen pixels by these values to get
     * the scale factor, so both must be set to non-zero values before the first bind; a zero gives
     * an infinite scale.
     */
    private int pageWidth;
    private int pageHeight;

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    /**
     * Returns the limit last passed to setMaxWorkbookFileNum, or 0 until that setter has been
     * called.
     */
    public int getMaxWorkbookFileNum() {
        return maxWorkbookFileNum;
    }

    public void setMinPageNum(int minPageNum) {
        this.minPageNum = minPageNum;
    }

    public void setMaxPageNum(int maxPageNum) {
        this.maxPageNum = maxPageNum;
    }

    public void setMinWorkbookFileNum(int minWorkbookFileNum) {
        this.minWorkbookFileNum = minWorkbookFileNum;
    }

    public void setMaxWorkbookFileNum(int maxWorkbookFileNum) {
        this.maxWorkbookFileNum = maxWorkbookFileNum;
    }

    /**
     * Count limits pushed in by the screen. minPageNum and maxPageNum are passed to every
     * growth-record holder bind, both the full bind and the partial one.
     */
    private int minPageNum;
    private int maxPageNum;
    private int minWorkbookFileNum;
    private int maxWorkbookFileNum;

    /**
     * Mirrors whether the workbook background is applied, and the workbook header shows it as its
     * selected state. Header clicks only tag the clicked view with the negated value; this field
     * changes only through setSetWorkbookBg.
     */
    private boolean isSetWorkbookBg;

    public void setSetWorkbookBg(boolean setWorkbookBg) {
        isSetWorkbookBg = setWorkbookBg;
    }

    /**
     * Receives page-level actions such as zoom, file replace and drag cancel, and is passed down
     * to every page holder and nested adapter. cancelMoveDrag and several click handlers call it
     * directly, so it must be set before the list is shown.
     */
    private OnYbMakePageListener onYbMakePageListener;

    public void setOnYbMakePageListener(OnYbMakePageListener onYbMakePageListener) {
        this.onYbMakePageListener = onYbMakePageListener;
    }

    /**
     * Maps each section type to its holder and layout. Cover and title share one page layout, and
     * workbook and growth record share the set layout. Any other view type yields null.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // 封面
        if (viewType == YB_ITEM_TYPE_COVER) {
            return new CoverPageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_page_make_item, parent, false), mContext);
        }
        // 扉页
        else if (viewType == YB_ITEM_TYPE_TITLE) {
            return new TitlePageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_page_make_item, parent, false), mContext);
        }
        // 全家福
        else if (viewType == YB_ITEM_TYPE_FAMILY) {
            return new FamilyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_p_w_make_item, parent, false), mContext);
        }
        // 儿时录像
        else if (viewType == YB_ITEM_TYPE_CHILD_VIDEO) {
            return new ChildVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_child_video_item, parent, false), mContext);
        }
        // 儿时作品
        else if (viewType == YB_ITEM_TYPE_WORK) {
            return new WorkBookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_make_set_item, parent, false), mContext);
        }
        // 成长记录（语录）
        else if (viewType == YB_ITEM_TYPE_PROGRESS) {
            return new YBMakePageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_make_set_item, parent, false), mContext);
        }
        return null;
    }

    /**
     * Partial rebind. Each string payload names a section, and only a holder of the matching class
     * is rebuilt from the current model. Non-string payloads and unknown strings are ignored, and
     * several payloads in one batch are applied in order. With no payload, the base class performs
     * the full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.size() > 0) {
            // The model is read fresh at this position, so in-place edits made before
            // notifyItemChanged are picked up.
            YBAdapterModel ybAdapterModel = mds.get(position);
            for (Object obj : payloads) {
                if (obj instanceof String) {
                    switch ((String) obj) {
                        case "CHANGE_WORK_BOOK_PAGE": {
                            if (holder instanceof WorkBookViewHolder) {
                                // This local mds shadows the adapter's list and holds the workbook
                                // section's page list.
                                ArrayList<YBPageModel> mds = (ArrayList<YBPageModel>) ybAdapterModel.getObject();
                                ((WorkBookViewHolder) holder).initYbFileModelSet(mds, pageWidth, pageHeight, onYbMakePageListener);
                            }
                            break;
                        }
                        case "CHANGE_YB_TITLE_PAGE": {
                            if (holder instanceof TitlePageViewHolder) {
                                YBPageModel mObj = (YBPageModel) ybAdapterModel.getObject();
                                ((TitlePageViewHolder) holder).initTitlePage(mObj, pageHeight, pageWidth, onYbMakePageListener, this, position);
                            }
                            break;
                        }
                        case "CHANGE_YB_FAMILY_INFO":
                        case CHANGE_FLAG_FAMILY_COVER: {
                            if (holder instanceof FamilyViewHolder) {
                                YBPageModel mObj = (YBPageModel) ybAdapterModel.getObject();
                                ((FamilyViewHolder) holder).initFamilyModel(mObj, pageHeight, pageWidth, this, position, onYbMakePageListener);
                            }
                            break;
                        }
                        case CHANGE_FLAG_CHILD_VIDEO: {
                            if (holder instanceof ChildVideoHolder) {
                                YBFileModel mObj = (YBFileModel) ybAdapterModel.getObject();
                                ((ChildVideoHolder) holder).initChildVideoModel(mObj, onMakeYbItemChildVideoClickListener);
                            }
                            break;
                        }
                        case CHANGE_FLAG_PAGE_TEXT:
                        case "CHANGE_FLAG_PAGE_LIST": {
                            if (holder instanceof YBMakePageViewHolder) {
                                ArrayList<YBPageModel> mds = (ArrayList<YBPageModel>) ybAdapterModel.getObject();
                                ((YBMakePageViewHolder) holder).initYbPageModelSet(mds, onYbMakePageListener, minPageNum, maxPageNum, pageHeight, pageWidth);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    /**
     * Full bind. It dispatches on the holder's class rather than on the model type, so the holder
     * created for the position decides which cast is applied to getObject(). Each branch passes
     * the same arguments as the matching payload branch in onBindViewHolder.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, YBAdapterModel ybAdapterModel) {
        // 封面
        if (holder instanceof CoverPageViewHolder) {
            YBPageModel mObj = (YBPageModel) ybAdapterModel.getObject();
            ((CoverPageViewHolder) holder).initCoverPage(mObj, pageHeight, pageWidth, position, onYbMakePageListener, this);
        }
        // 扉页
        if (holder instanceof TitlePageViewHolder) {
            YBPageModel mObj = (YBPageModel) ybAdapterModel.getObject();
            ((TitlePageViewHolder) holder).initTitlePage(mObj, pageHeight, pageWidth, onYbMakePageListener, this, position);
        }
        // 全家福
        if (holder instanceof FamilyViewHolder) {
            YBPageModel mObj = (YBPageModel) ybAdapterModel.getObject();
            ((FamilyViewHolder) holder).initFamilyModel(mObj, pageHeight, pageWidth, this, position, onYbMakePageListener);
        }
        // 儿时录像
        if (holder instanceof ChildVideoHolder) {
            YBFileModel mObj = (YBFileModel) ybAdapterModel.getObject();
            ((ChildVideoHolder) holder).initChildVideoModel(mObj, onMakeYbItemChildVideoClickListener);
        }
        // 儿时作品
        if (holder instanceof WorkBookViewHolder) {
            ArrayList<YBPageModel> mds = (ArrayList<YBPageModel>) ybAdapterModel.getObject();
            ((WorkBookViewHolder) holder).initYbFileModelSet(mds, pageWidth, pageHeight, onYbMakePageListener);
        }
        // 成长记录（语录）
        if (holder instanceof YBMakePageViewHolder) {
            ArrayList<YBPageModel> mds = (ArrayList<YBPageModel>) ybAdapterModel.getObject();
            ((YBMakePageViewHolder) holder).initYbPageModelSet(mds, onYbMakePageListener, minPageNum, maxPageNum, pageHeight, pageWidth);
        }

    }

    /**
     * Passes the six section types through unchanged and defers any other value to the base class,
     * so view type and model type stay identical for section rows.
     */
    @Override
    public int getItemViewType(int position) {
        int type = mds.get(position).getType();
        if (type == YB_ITEM_TYPE_COVER)
            return YB_ITEM_TYPE_COVER;
        if (type == YB_ITEM_TYPE_TITLE)
            return YB_ITEM_TYPE_TITLE;
        if (type == YB_ITEM_TYPE_FAMILY)
            return YB_ITEM_TYPE_FAMILY;
        if (type == YB_ITEM_TYPE_CHILD_VIDEO)
            return YB_ITEM_TYPE_CHILD_VIDEO;
        if (type == YB_ITEM_TYPE_WORK)
            return YB_ITEM_TYPE_WORK;
        if (type == YB_ITEM_TYPE_PROGRESS)
            return YB_ITEM_TYPE_PROGRESS;
        return super.getItemViewType(position);
    }

    /**
     * Reads the section type from mds using viewType as an index, so viewType must be a valid item
     * position. Because getHeaderId returns the position, each row gets a header built for its own
     * section. Unknown types give null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        int type = mds.get(viewType).getType();
        if (type == YB_ITEM_TYPE_COVER)
            return new CoverPageHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_c_header_item, parent, false));
        if (type == YB_ITEM_TYPE_TITLE)
            return new TitlePageHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_t_header_item, parent, false));
        if (type == YB_ITEM_TYPE_FAMILY)
            return new FamilyHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_f_header_item, parent, false));
        if (type == YB_ITEM_TYPE_CHILD_VIDEO)
            return new ChildVideoHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_child_v_header_item, parent, false));
        if (type == YB_ITEM_TYPE_WORK)
            return new WorkBookHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_w_header_item, parent, false));
        if (type == YB_ITEM_TYPE_PROGRESS)
            return new YBMakePageHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_y_b_p_header_item, parent, false));
        return null;
    }

    /**
     * Wires header buttons to onMakeYbItemHeaderClickListener with a code equal to the section's
     * type constant: 0 cover, 1 title, 2 family, 4 workbook and 5 growth record. The child-video
     * header has no buttons. Click handlers are recreated on every bind and check the listener for
     * null at click time, so the listener may be set after binding.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 封面
        if (holder instanceof CoverPageHeaderViewHolder) {
            ((CoverPageHeaderViewHolder) holder).mTvChangeStyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMakeYbItemHeaderClickListener != null) {
                        onMakeYbItemHeaderClickListener.onItemClick(v, 0);
                    }
                }
            });
            ((CoverPageHeaderViewHolder) holder).mTvChangeCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMakeYbItemHeaderClickListener != null) {
                        onMakeYbItemHeaderClickListener.onItemClick(v, 0);
                    }
                }
            });
        }
        // 成长记录
        if (holder instanceof YBMakePageHeaderViewHolder) {
            // Recomputed on each header bind so the title reflects the data at that moment. preNum
            // is applied as currently stored.
            growthRecord = MakeYBHelper.makeV2PageProgress(this);
            ((YBMakePageHeaderViewHolder) holder).mTvHeaderName.setText(growthRecord);
            Log.i("YB", "onBindHeaderViewHolder:====================== " + growthRecord);
            ((YBMakePageHeaderViewHolder) holder).mTvAutoTypeSetting.setText(preNum);
            ((YBMakePageHeaderViewHolder) holder).mTvAutoTypeSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMakeYbItemHeaderClickListener != null) {
                        onMakeYbItemHeaderClickListener.onItemClick(v, 5);
                    }
                }
            });
        }
        // 扉页
        if (holder instanceof TitlePageHeaderViewHolder) {
            ((TitlePageHeaderViewHolder) holder).mTvHWeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMakeYbItemHeaderClickListener != null) {
                        onMakeYbItemHeaderClickListener.onItemClick(v, 1);
                    }
                }
            });
            ((TitlePageHeaderViewHolder) holder).mTvChangeCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMakeYbItemHeaderClickListener != null) {
                        onMakeYbItemHeaderClickListener.onItemClick(v, 1);
                    }
                }
            });
        }
        // 全家福
        if (holder instanceof FamilyHeaderViewHolder) {
            ((FamilyHeaderViewHolder) holder).mTvReadMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMakeYbItemHeaderClickListener != null) {
                        onMakeYbItemHeaderClickListener.onItemClick(v, 2);
                    }
                }
            });
        }
        // The selected state shows the stored flag. On click, the toggled value is written as a
        // Boolean tag on the clicked view for the listener to read. The image and its label carry
        // the same action.
        if (holder instanceof WorkBookHeaderViewHolder) {
            ((WorkBookHeaderViewHolder) holder).mImgWBg.setSelected(isSetWorkbookBg);
            ((WorkBookHeaderViewHolder) holder).mImgWBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(!isSetWorkbookBg);
                    if (onMakeYbItemHeaderClickListener != null) {
                        onMakeYbItemHeaderClickListener.onItemClick(v, 4);
                    }
                }
            });
            ((WorkBookHeaderViewHolder) holder).mTvWBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(!isSetWorkbookBg);
                    if (onMakeYbItemHeaderClickListener != null) {
                        onMakeYbItemHeaderClickListener.onItemClick(v, 4);
                    }
                }
            });
        }
    }

    /**
     * 删除文件
     *
     * @param fileId
     */
    public void delPageYbFileModel(String fileId) {
        // Clears every file whose id equals fileId, resetting paths, type and photo rect to an
        // empty slot. Workbook and growth-record sections also blank the paired texts, family and
        // title sections clear only the file, and cover and child-video rows are not searched. The
        // break after a match only leaves that page's file loop, so other pages and sections keep
        // being scanned, and each match sends its own partial refresh.
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            YBAdapterModel mObj = mds.get(i);
            if (mObj.getType() == YB_ITEM_TYPE_WORK) {
                ArrayList<YBPageModel> infoModelList = (ArrayList<YBPageModel>) mObj.getObject();
                if (infoModelList != null && infoModelList.size() > 0) {
                    for (YBPageModel p : infoModelList) {
                        List<YBFileModel> fileList = p.getFileList();
                        if (fileList != null && fileList.size() > 0) {
                            for (YBFileModel f : fileList) {
                                if (!TextUtils.isEmpty(f.getFileId())) {
                                    if (f.getFileId().equals(fileId)) {
                                        f.setPhotoPath("");
                                        f.setVideoPath("");
                                        f.setFileType(0);
                                        f.setContent("");
                                        // The photo rect is stored as [left, top, width, height],
                                        // the same order changePageFile writes. All zeros marks a
                                        // slot with no placement.
                                        f.setPhotoRect(new ArrayList<>(Arrays.asList(0, 0, 0, 0)));
                                        List<YBTextModel> textList = p.getTextList();
                                        // When the page has no text list, continue moves to the
                                        // next file, so no refresh is sent for this match.
                                        if (textList == null)
                                            continue;
                                        // Workbook pages pair each file with two texts. Order n
                                        // maps to text order 2n (file name) and 2n+1 (content),
                                        // which is how changeYbFileModel writes them. For a file
                                        // with order 2, both text 4 and text 5 are cleared.
                                        int order = f.getOrderNum() * 2;
                                        for (YBTextModel ft : textList) {
                                            int oNum = ft.getOrderNum();
                                            if (order == oNum) {
                                                ft.setContent("");
                                            }
                                            if (order + 1 == oNum) {
                                                ft.setContent("");
                                            }
                                        }
                                        notifyItemChanged(i, "CHANGE_WORK_BOOK_PAGE");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (mObj.getType() == YB_ITEM_TYPE_PROGRESS) {
                ArrayList<YBPageModel> infoModelList = (ArrayList<YBPageModel>) mObj.getObject();
                if (infoModelList != null && infoModelList.size() > 0) {
                    for (YBPageModel p : infoModelList) {
                        List<YBFileModel> fileList = p.getFileList();
                        if (fileList != null && fileList.size() > 0) {
                            for (YBFileModel f : fileList) {
                                if (!TextUtils.isEmpty(f.getFileId())) {
                                    if (f.getFileId().equals(fileId)) {
                                        f.setPhotoPath("");
                                        f.setVideoPath("");
                                        f.setFileType(0);
                                        f.setContent("");
                                        f.setPhotoRect(new ArrayList<>(Arrays.asList(0, 0, 0, 0)));
                                        List<YBTextModel> textList = p.getTextList();
                                        if (textList == null)
                                            continue;
                                        // Growth-record pages pair file and text one to one by the
                                        // same order number, so only the text whose order equals
                                        // the file's is blanked.
                                        int order = f.getOrderNum();
                                        for (YBTextModel ft : textList) {
                                            int oNum = ft.getOrderNum();
                                            if (order == oNum) {
                                                ft.setContent("");
                                            }
                                        }
                                        notifyItemChanged(i, "CHANGE_FLAG_PAGE_LIST");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (mObj.getType() == YB_ITEM_TYPE_FAMILY) {
                // Family and title rows hold a single page. Here the file's content and the page
                // texts are left untouched.
                YBPageModel p = (YBPageModel) mObj.getObject();
                List<YBFileModel> fileList = p.getFileList();
                if (fileList != null && fileList.size() > 0) {
                    for (YBFileModel f : fileList) {
                        if (!TextUtils.isEmpty(f.getFileId())) {
                            if (f.getFileId().equals(fileId)) {
                                f.setPhotoPath("");
                                f.setVideoPath("");
                                f.setFileType(0);
                                f.setPhotoRect(new ArrayList<>(Arrays.asList(0, 0, 0, 0)));
                                notifyItemChanged(i, "CHANGE_YB_FAMILY_INFO");
                                break;
                            }
                        }
                    }
                }
            } else if (mObj.getType() == YB_ITEM_TYPE_TITLE) {
                YBPageModel p = (YBPageModel) mObj.getObject();
                List<YBFileModel> fileList = p.getFileList();
                if (fileList != null && fileList.size() > 0) {
                    for (YBFileModel f : fileList) {
                        if (!TextUtils.isEmpty(f.getFileId())) {
                            if (f.getFileId().equals(fileId)) {
                                f.setPhotoPath("");
                                f.setVideoPath("");
                                f.setFileType(0);
                                f.setPhotoRect(new ArrayList<>(Arrays.asList(0, 0, 0, 0)));
                                notifyItemChanged(i, "CHANGE_YB_TITLE_PAGE");
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更改扉页的用户信息
     *
     * @param name
     * @param time
     */
    public void changeChildInfo(String name, String time) {
        // Writes the name and time into the last two text entries of the title page, so the
        // template must keep those two fields last. With fewer than two texts nothing is written,
        // but the title page is still refreshed. Only the first title row is updated. Runtime
        // exceptions, such as a non-page object, are printed and swallowed.
        try {
            int size = mds.size();
            for (int i = 0; i < size; i++) {
                YBAdapterModel mObj = mds.get(i);
                if (mObj.getType() == YB_ITEM_TYPE_TITLE) {
                    YBPageModel p = (YBPageModel) mObj.getObject();
                    List<YBTextModel> textList = p.getTextList();
                    if (textList != null && textList.size() >= 2) {
                        textList.get(textList.size() - 2).setContent(name);
                        textList.get(textList.size() - 1).setContent(time);
                    }
                    notifyItemChanged(i, "CHANGE_YB_TITLE_PAGE");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改全家福信息
     *
     * @param model
     */
    public void changeFamilyModel(ParentNoteModel model) {
        // Fills the family page's first three texts in a fixed order: recipient, body, signature.
        // If the list is null or has fewer than three entries, the exception is caught with any
        // earlier texts already set, and no refresh is sent.
        try {
            int size = mds.size();
            for (int i = 0; i < size; i++) {
                YBAdapterModel mObj = mds.get(i);
                if (mObj.getType() == YB_ITEM_TYPE_FAMILY) {
                    YBPageModel p = (YBPageModel) mObj.getObject();
                    List<YBTextModel> textList = p.getTextList();
                    textList.get(0).setContent(model.getToUser());// 收件人：
                    textList.get(1).setContent(model.getContent());// 内容
                    textList.get(2).setContent(model.getFromUser());// 落款
                    notifyItemChanged(i, "CHANGE_YB_FAMILY_INFO");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by FamilyViewHolder's close button. It forwards to onMakeYbItemFileListener only when
     * the row at position is the family section, so calls for other rows do nothing. The model
     * itself is not changed here; clearing it is done separately by delPageYbFileModel.
     */
    @Override
    public void delYbFileModel(YBFileModel ybFileModel, int position) {
        YBAdapterModel mObj = mds.get(position);
        if (mObj.getType() == YB_ITEM_TYPE_FAMILY) {
            if (onMakeYbItemFileListener != null) {
                onMakeYbItemFileListener.delYbFile(ybFileModel, YBMakeAdapter.YB_ITEM_TYPE_FAMILY);
            }
        }
    }

    @Override
    public void change(int position, YBFileModel ybFileModel) {

    }

    /**
     * Forwards an empty-slot tap from a page holder. type is the section code (0 cover, 1 title, 2
     * family) and array is the slot's layout rect. Returns quietly when no listener is set.
     */
    @Override
    public void addYbFileModel(String fileId, ArrayList<Integer> array, int type) {
        if (onMakeYbItemFileListener == null)
            return;
        onMakeYbItemFileListener.addYbItemFile(fileId, array, type);
    }

    /**
     * Forwards a tap on any family-page text to the file listener, returning quietly when none is
     * set.
     */
    @Override
    public void changeFamilyTv() {
        if (onMakeYbItemFileListener == null)
            return;
        onMakeYbItemFileListener.changeFamilyTv();
    }

    /**
     * 取消儿童录像
     */
    public void delChildVideo() {
        // Assumes the child-video row is at position 3, matching its type constant. Only the photo
        // path and rect are cleared; the video path and file id are kept. The holder then shows
        // its empty add state because initChildVideoModel branches on the photo path. A short list
        // or a different object type is caught and printed.
        try {
            YBFileModel ybFileModel = (YBFileModel) mds.get(3).getObject();
            ybFileModel.setPhotoPath("");
            ybFileModel.setPhotoRect(new ArrayList<>(Arrays.asList(0, 0, 0, 0)));
            notifyItemChanged(3, CHANGE_FLAG_CHILD_VIDEO);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the file whose id equals newModel's id with newModel itself at the same index, and
     * reports the swap through onYbMakePageListener. The row is cast as a single-page section.
     * When newModel has content, that content is also written to the content text of both the old
     * slot and the new slot.
     */
    @Override
    public void change(int position, YBFileModel oldModel, YBFileModel newModel, int type) {
        YBAdapterModel item = mds.get(position);
        YBPageModel page = (YBPageModel) item.getObject();
        List<YBFileModel> fileList = page.getFileList();
        // An empty file list means no replacement and no listener call, but the text updates and
        // the refresh below still run.
        int size = fileList.size();
        for (int i = 0; i < size; i++) {
            YBFileModel old = fileList.get(i);
            // Entries without an id are skipped, so an empty id never matches.
            if (!TextUtils.isEmpty(old.getFileId())) {
                if (old.getFileId().equals(newModel.getFileId())) {
                    fileList.remove(i);
                    fileList.add(i, newModel);
                    if (onYbMakePageListener != null) {
                        onYbMakePageListener.replaceFile(oldModel, newModel, type);
                    }
                    break;
                }
            }
        }
        // 更改文件之后 替换（content）更新文字
        String content = newModel.getContent();
        if (!TextUtils.isEmpty(content)) {
            // The content text for slot n has order 2n+1. With an oldModel order of 1, text 3
            // receives the content.
            int order = oldModel.getOrderNum() * 2;
            List<YBTextModel> textList = page.getTextList();
            if (textList != null && textList.size()>0){
                for (YBTextModel y : textList){
                    int orderNum = y.getOrderNum();
                    if (order + 1 == orderNum)
                        y.setContent(content);
                }
            }
        }
        // 按新文件的序号更新文字
        String content_new = newModel.getContent();
        if (!TextUtils.isEmpty(content_new)) {
            // Same write, keyed by newModel's order. If the orders differ, for example 1 and 2,
            // both text 3 and text 5 end up with the content. If they match, the same text is
            // written twice with the same value.
            int order = newModel.getOrderNum() * 2;
            List<YBTextModel> textList = page.getTextList();
            if (textList != null && textList.size()>0){
                for (YBTextModel y : textList){
                    int orderNum = y.getOrderNum();
                    if (order + 1 == orderNum)
                        y.setContent(content_new);
                }
            }
        }

        // Full refresh without a payload, so the whole page is rebuilt.
        notifyItemChanged(position);
    }

    /**
     * position is compared with the workbook type constant, so a drag event for position 4 is
     * ignored. For any other position, the end of a drag is reported as a cancelled move.
     */
    @Override
    public void cancelMoveDrag(DragEvent event, int position) {
        if (position == YB_ITEM_TYPE_WORK)
            return;
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            // Called without a null check, so onYbMakePageListener must already be set.
            onYbMakePageListener.cancelMoveFileNotice();
        }
    }

    /**
     * 修改图片旋转角度
     *
     * @param model
     */
    public void changePageFile(FileLayoutModel model) {
        // Stores a new placement and rotation for one file. superIndex serves both as the row in
        // mds and as the section type, and index picks the page inside multi-page sections. A
        // match by file id sets photoRect to [leftX, topY, fileWidth, fileHeight]. The row is
        // refreshed in full even when no file matches.
        try {
            if (model == null)
                return;
            String fileId = model.getFileId();
            int superIndex = model.getSuperIndex();
            int index = model.getIndex();
            // Fetched before the section check, so a superIndex outside the list throws and lands
            // in the catch without a refresh.
            YBAdapterModel mObj = mds.get(superIndex);
            // 成长记录 或者语录
            if (superIndex == YB_ITEM_TYPE_PROGRESS || superIndex == YB_ITEM_TYPE_WORK) {
                ArrayList<YBPageModel> pageList = (ArrayList<YBPageModel>) mObj.getObject();
                YBPageModel ybPageModel = pageList.get(index);
                List<YBFileModel> fileList = ybPageModel.getFileList();
                int size = fileList.size();
                for (int i = 0; i < size; i++) {
                    YBFileModel ybFileModel = fileList.get(i);
                    if (!TextUtils.isEmpty(ybFileModel.getFileId())) {
                        if (ybFileModel.getFileId().equals(fileId)) {
                            ybFileModel.setPhotoRect(new ArrayList<>(Arrays.asList(model.getLeftX(), model.getTopY(), model.getFileWidth(), model.getFileHeight())));
                            ybFileModel.setRotate(model.getRotate());
                            break;
                        }
                    }
                }
            }
            // 扉页、全家福或者封面
            else if (superIndex == YB_ITEM_TYPE_TITLE || superIndex == YB_ITEM_TYPE_FAMILY || superIndex == YB_ITEM_TYPE_COVER) {
                YBPageModel page = (YBPageModel) mObj.getObject();
                List<YBFileModel> fileList = page.getFileList();
                int size = fileList.size();
                for (int i = 0; i < size; i++) {
                    YBFileModel ybFileModel = fileList.get(i);
                    if (!TextUtils.isEmpty(ybFileModel.getFileId())) {
                        if (ybFileModel.getFileId().equals(fileId)) {
                            ybFileModel.setPhotoRect(new ArrayList<>(Arrays.asList(model.getLeftX(), model.getTopY(), model.getFileWidth(), model.getFileHeight())));
                            ybFileModel.setRotate(model.getRotate());
                            break;
                        }
                    }
                }
            }
            notifyItemChanged(superIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改成长记录或者语录的文本信息
     *
     * @param textId
     * @param text
     * @param page_superIndex
     */
    public void changePageYbText(String textId, String text, int page_superIndex) {
        // Updates one text by id in the workbook or growth-record section, then refreshes with
        // that section's payload. An empty id or empty text returns without change, so a text
        // cannot be cleared through this method. Any other superIndex is ignored.
        try {
            if (TextUtils.isEmpty(textId))
                return;
            if (TextUtils.isEmpty(text))
                return;
            int type = -1;
            if (page_superIndex == YB_ITEM_TYPE_PROGRESS)
                type = YB_ITEM_TYPE_PROGRESS;
            if (page_superIndex == YB_ITEM_TYPE_WORK)
                type = YB_ITEM_TYPE_WORK;
            if (type == -1)
                return;

            // Uses the type as the row index, which relies on section order matching the type
            // constants.
            YBAdapterModel mObj = mds.get(type);
            ArrayList<YBPageModel> pageList = (ArrayList<YBPageModel>) mObj.getObject();
            int pageListSize = pageList.size();
            B:
            for (int i = 0; i < pageListSize; i++) {
                YBPageModel page = pageList.get(i);
                List<YBTextModel> textList = page.getTextList();
                // A page with a null text list throws here. The catch below then ends the whole
                // update without a refresh.
                int textSize = textList.size();
                // Records the matched text's order so a growth-record file with the same order can
                // take the text as its content. A value of -1 means the id was not found on this
                // page.
                int textOrder = -1;
                boolean finish = false;
                A:
                for (int j = 0; j < textSize; j++) {
                    YBTextModel textModel = textList.get(j);
                    if (!TextUtils.isEmpty(textModel.getId())) {
                        if (textModel.getId().equals(textId)) {
                            textModel.setContent(text);
                            textOrder = textModel.getOrderNum();
                            finish = true;
                            break A;
                        }
                    }
                }
                // Growth-record pages keep file content in step with their text, one to one by
                // order. Workbook pages do not copy text back into a file.
                if (type == YB_ITEM_TYPE_PROGRESS && textOrder >= 0) {
                    List<YBFileModel> fileList = page.getFileList();
                    for (YBFileModel f : fileList) {
                        if (f.getOrderNum() == textOrder) {
                            f.setContent(text);
                            break;
                        }
                    }
                }
                // Stops after the first page that held the id; otherwise every page is scanned. If
                // no page matches, the section is still refreshed.
                if (finish)
                    break B;
            }
            // 刷新
            if (type == YB_ITEM_TYPE_WORK) {
                notifyItemChanged(type, "CHANGE_WORK_BOOK_PAGE");
            }
            if (type == YB_ITEM_TYPE_PROGRESS) {
                notifyItemChanged(type, CHANGE_FLAG_PAGE_TEXT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改页面信息
     *
     * @param ybFileModel
     */
    public void changeYbFileModel(YBFileModel ybFileModel) throws Exception {
        // Copies a new file's paths, type, rect and name onto the existing model with the same
        // file id. Rows are searched in order, and the search stops at the first section that
        // matches; only that row is refreshed. A null argument returns at once. Exceptions are not
        // caught here and reach the caller through the declared throws clause.
        if (ybFileModel == null)
            return;
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            YBAdapterModel mObj = mds.get(i);
            // Single-page sections (cover, title and family) are matched by file id. A page with
            // no match moves on to the next row.
            if (mObj.getType() == YB_ITEM_TYPE_TITLE || mObj.getType() == YB_ITEM_TYPE_COVER || mObj.getType() == YB_ITEM_TYPE_FAMILY) {
                YBPageModel page = (YBPageModel) mObj.getObject();
                List<YBFileModel> fileList = page.getFileList();
                int fileSize = fileList.size();
                boolean finish = false;
                for (int j = 0; j < fileSize; j++) {
                    YBFileModel f = fileList.get(j);
                    if (!TextUtils.isEmpty(f.getFileId())) {
                        if (f.getFileId().equals(ybFileModel.getFileId())) {
                            f.setVideoPath(ybFileModel.getVideoPath());
                            f.setPhotoPath(ybFileModel.getPhotoPath());
                            f.setFileType(ybFileModel.getFileType());
                            f.setPhotoRect(ybFileModel.getPhotoRect());
                            f.setFileName(ybFileModel.getFileName());
                            finish = true;
                            break;
                        }
                    }
                }
                if (finish) {
                    notifyItemChanged(i);
                    break;
                }
                continue;
            }
            // The child-video row holds one file model directly. Its photo rect and content are
            // left as they were.
            if (mObj.getType() == YB_ITEM_TYPE_CHILD_VIDEO) {
                YBFileModel file = (YBFileModel) mObj.getObject();
                if (!TextUtils.isEmpty(file.getFileId())) {
                    if (file.getFileId().equals(ybFileModel.getFileId())) {
                        file.setVideoPath(ybFileModel.getVideoPath());
                        file.setPhotoPath(ybFileModel.getPhotoPath());
                        file.setFileType(ybFileModel.getFileType());
                        file.setFileName(ybFileModel.getFileName());
                        notifyItemChanged(i);
                        break;
                    }
                }
                continue;
            }
            // Workbook pages also copy the content, then mirror the file name and content into the
            // paired texts.
            if (mObj.getType() == YB_ITEM_TYPE_WORK) {
                ArrayList<YBPageModel> pageList = (ArrayList<YBPageModel>) mObj.getObject();
                boolean finish = false;
                C:
                for (YBPageModel page : pageList) {
                    List<YBFileModel> fileList = page.getFileList();
                    int item = 0;
                    // 找到文件后写入其成对文字的文件名和内容
                    String item_3 = "";
                    String item_4 = "";
                    int fileSize = fileList.size();
                    A:
                    for (int j = 0; j < fileSize; j++) {
                        YBFileModel f = fileList.get(j);
                        if (!TextUtils.isEmpty(f.getFileId())) {
                            if (f.getFileId().equals(ybFileModel.getFileId())) {
                                f.setVideoPath(ybFileModel.getVideoPath());
                                f.setPhotoPath(ybFileModel.getPhotoPath());
                                f.setFileType(ybFileModel.getFileType());
                                f.setPhotoRect(ybFileModel.getPhotoRect());
                                f.setFileName(ybFileModel.getFileName());
                                f.setContent(ybFileModel.getContent());
                                item = f.getOrderNum();
                                item_4 = f.getFileName();
                                item_3 = f.getContent();
                                finish = true;
                                break A;
                            }
                        }
                    }

                    // Pages without a match skip the text update, and the search continues on the
                    // next page.
                    if (!finish)
                        continue;
                    List<YBTextModel> textList = page.getTextList();
                    // Text order 2n takes the file name and 2n+1 the content. For a file at order
                    // 3, the name goes to text 6 and the content to text 7.
                    int item_2 = item * 2;
                    for (YBTextModel t : textList) {
                        int orderNum = t.getOrderNum();
                        if (item_2 == orderNum)
                            t.setContent(item_4);
                        if (item_2 + 1 == orderNum)
                            t.setContent(item_3);
                    }
                    if (finish)
                        break C;
                }
                if (finish) {
                    notifyItemChanged(i);
                    if (onMakeYbItemFileListener != null) {
                        // Only a workbook match tells the file listener that workbook data
                        // changed, and only after the row refresh has been requested.
                        onMakeYbItemFileListener.workChangeAllData();
                    }
                    break;
                }

                continue;
            }
            // Growth-record pages copy the same fields plus content but do not touch their texts.
            // The page loop is not broken on a match, so later pages are still scanned before the
            // refresh.
            if (mObj.getType() == YB_ITEM_TYPE_PROGRESS) {
                ArrayList<YBPageModel> pageList = (ArrayList<YBPageModel>) mObj.getObject();
                boolean finish = false;
                for (YBPageModel page : pageList) {
                    List<YBFileModel> fileList = page.getFileList();
                    int fileSize = fileList.size();
                    A:
                    for (int j = 0; j < fileSize; j++) {
                        YBFileModel f = fileList.get(j);
                        if (!TextUtils.isEmpty(f.getFileId())) {
                            if (f.getFileId().equals(ybFileModel.getFileId())) {
                                f.setVideoPath(ybFileModel.getVideoPath());
                                f.setPhotoPath(ybFileModel.getPhotoPath());
                                f.setFileType(ybFileModel.getFileType());
                                f.setPhotoRect(ybFileModel.getPhotoRect());
                                f.setFileName(ybFileModel.getFileName());
                                f.setContent(ybFileModel.getContent());
                                finish = true;
                                break A;
                            }
                        }
                    }
                }
                if (finish) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /*
    Item 的类型
     */
    private static final int YB_ITEM_TYPE_COVER = 0;
    /**
     * Together with the cover code 0, these section codes serve as model types, view types and
     * header click codes. Where mds is indexed by type, they also serve as row positions.
     */
    private static final int YB_ITEM_TYPE_TITLE = 1;
    private static final int YB_ITEM_TYPE_FAMILY = 2;
    private static final int YB_ITEM_TYPE_CHILD_VIDEO = 3;
    private static final int YB_ITEM_TYPE_WORK = 4;
    private static final int YB_ITEM_TYPE_PROGRESS = 5;

    // 适配器监听
    private OnMakeYbItemFileListener onMakeYbItemFileListener;

    /**
     * Callbacks for file-level edits raised by the holders and the change methods. The adapter
     * only forwards to them and uses no result.
     */
    public interface OnMakeYbItemFileListener {
        // 删除文件
        void delYbFile(YBFileModel ybFileModel, int type);

        // 添加新文件
        void addYbItemFile(String fileId, ArrayList<Integer> array, int type);

        // 修改家长寄语
        void changeFamilyTv();

        // 作品数据改变
        void workChangeAllData();
    }

    // 头部点击事件
    private OnMakeYbItemHeaderClickListener onMakeYbItemHeaderClickListener;

    /**
     * Receives header button taps. type is the header's section code (0, 1, 2, 4 or 5) and v is
     * the tapped view; for the workbook header, v carries a Boolean tag.
     */
    public interface OnMakeYbItemHeaderClickListener {
        void onItemClick(View v, int type);
    }

    public void setOnMakeYbItemHeaderClickListener(OnMakeYbItemHeaderClickListener onMakeYbItemHeaderClickListener) {
        this.onMakeYbItemHeaderClickListener = onMakeYbItemHeaderClickListener;
    }

    /**
     * Passed to ChildVideoHolder on each bind and captured by its click handlers, so a listener
     * set later takes effect only after the next rebind.
     */
    private onMakeYbItemChildVideoClickListener onMakeYbItemChildVideoClickListener;

    public interface onMakeYbItemChildVideoClickListener {
        void makeYbItemChildVideo(View v, YBFileModel ybFileModel); //增加儿时录像

        void makeYbItemDelChildVideo(String fileId); //删除儿时录像
    }

    public void setOnMakeYbItemChildVideoClickListener(onMakeYbItemChildVideoClickListener onMakeYbItemChildVideoClickListener) {
        this.onMakeYbItemChildVideoClickListener = onMakeYbItemChildVideoClickListener;
    }


    public void setOnMakeYbItemFileListener(OnMakeYbItemFileListener onMakeYbItemFileListener) {
        this.onMakeYbItemFileListener = onMakeYbItemFileListener;
    }

    /**
     * 成长纪录
     */
    static class YBMakePageViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView mRecyclerYBSetView;
        private final TextView tvSetIntro;
        private final Context context;

        public YBMakePageViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            mRecyclerYBSetView = itemView.findViewById(R.id.recycler_y_b_set_view);
            tvSetIntro = itemView.findViewById(R.id.tv_set_intro);
        }

        /**
         * Builds a fresh YBMakePageAdapter over the page list on every bind, including partial
         * rebinds, so the nested holders are recreated each time. Nested scrolling is off so the
         * outer list scrolls the whole section.
         */
        public void initYbPageModelSet(ArrayList<YBPageModel> mds, OnYbMakePageListener onYbMakePageListener, int minPageNum, int maxPageNum, int pageHeight, int pageWidth) {
            mRecyclerYBSetView.setHasFixedSize(true);
            mRecyclerYBSetView.setNestedScrollingEnabled(false);
            mRecyclerYBSetView.setLayoutManager(new LinearLayoutManager(context));
            YBMakePageAdapter workSetAdapter = new YBMakePageAdapter(context, mds, onYbMakePageListener, pageHeight, pageWidth);
            mRecyclerYBSetView.setAdapter(workSetAdapter);
            tvSetIntro.setText("点击照片或文字进行编辑，长按拖动图片进行替换");
        }
    }

    /**
     * 儿时作品
     */
    static class WorkBookViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView mRecyclerYBSetView;
        private final Context context;
        private final TextView tvSetIntro;

        public WorkBookViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            mRecyclerYBSetView = itemView.findViewById(R.id.recycler_y_b_set_view);
            tvSetIntro = itemView.findViewById(R.id.tv_set_intro);
        }

        /**
         * Same rebuild as the growth-record holder, but with YBMakeWorkSetAdapter. This method
         * takes width before height, while the nested adapter's constructor receives height first.
         */
        public void initYbFileModelSet(ArrayList<YBPageModel> mds, int pageWidth, int pageHeight, OnYbMakePageListener onYbMakePageListener) {
            tvSetIntro.setText("点击添加幼儿绘画或手工作品，长按拖动图片进行替换");
            mRecyclerYBSetView.setHasFixedSize(true);
            mRecyclerYBSetView.setNestedScrollingEnabled(false);
            mRecyclerYBSetView.setLayoutManager(new LinearLayoutManager(context));
            YBMakeWorkSetAdapter workSetAdapter = new YBMakeWorkSetAdapter(context, mds, onYbMakePageListener, pageHeight, pageWidth);
            mRecyclerYBSetView.setAdapter(workSetAdapter);
        }
    }

    /**
     * 儿时录像
     */
    static class ChildVideoHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgVideoCover;
        private final ImageView mImgClose;
        private final Context context;
        private final ImageView mImgVideoPlay;

        public ChildVideoHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            mImgVideoCover = itemView.findViewById(R.id.img_video_cover);
            mImgClose = itemView.findViewById(R.id.img_close);
            mImgVideoPlay = itemView.findViewById(R.id.img_video_play);
        }

        /**
         * Branches on the photo path. With a path, the cover loads with rounded corners, the close
         * button reports the file id for removal, and tapping the cover opens a preview of just
         * this file. Without one, the add drawable is shown and a tap asks the listener to add a
         * video. Both branches set visibility and listeners explicitly, because a recycled holder
         * keeps its state from its last bind.
         */
        public void initChildVideoModel(YBFileModel ybFileModel, onMakeYbItemChildVideoClickListener onMakeYbItemChildVideoClickListener) {
            if (!TextUtils.isEmpty(ybFileModel.getPhotoPath())) {
                mImgVideoCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderEngine.getInstance().displayFilletImage(ybFileModel.getPhotoPath(), mImgVideoCover, 5);
                mImgClose.setVisibility(View.VISIBLE);
                mImgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMakeYbItemChildVideoClickListener != null)
                            onMakeYbItemChildVideoClickListener.makeYbItemDelChildVideo(ybFileModel.getFileId());
                    }
                });
                mImgVideoCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview receives a one-item list starting at index 0, with moving
                        // disabled.
                        context.startActivity(new Intent(context, YbPreviewImgActivity.class)
                                .putExtra("FLAG_PREVIEW_FILE_SET", new ArrayList<YBFileModel>(Collections.singletonList(ybFileModel)))
                                .putExtra("flag_show_move", false)
                                .putExtra("FLAG_PREVIEW_FILE_INDEX", 0));
                    }
                });
                mImgVideoPlay.setVisibility(View.VISIBLE);
            } else {
                mImgVideoPlay.setVisibility(View.GONE);
                mImgClose.setVisibility(View.GONE);
                mImgVideoCover.setImageResource(R.drawable.layer_list_y_b_child_file_add);
                mImgVideoCover.setScaleType(ImageView.ScaleType.FIT_XY);
                mImgVideoCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMakeYbItemChildVideoClickListener != null) {
                            onMakeYbItemChildVideoClickListener.makeYbItemChildVideo(v, ybFileModel);
                        }
                    }
                });
            }
        }
    }

    /**
     * 家长寄语或者全家福
     */
    static class FamilyViewHolder extends RecyclerView.ViewHolder {

        private final CardView mCardViewWidget;
        private final Context context;
        private final TextView tvSetIntro;
        private final ConstraintLayout cWidget;
        private final ConstraintLayout cSuperWidget;

        public FamilyViewHolder(View itemView, Context context) {
            super(itemView);
            cSuperWidget = itemView.findViewById(R.id.c_super_widget);
            cWidget = itemView.findViewById(R.id.c_widget);
            this.context = context;
            mCardViewWidget = itemView.findViewById(R.id.card_view_widget);
            tvSetIntro = itemView.findViewById(R.id.tv_set_intro);
            // The intro text never changes, so it is set once per holder rather than on every
            // bind.
            tvSetIntro.setText("每年一张全家福，同一个地点拍摄效果更佳哦！");
        }

        /**
         * Sizes the card to the screen width minus 28dp of side margins and scales the page by the
         * smaller of the width and height ratios. It then rebuilds the inner layout from scratch
         * in this order: background, each file slot, optional foreground, then texts. All inner
         * constraints are applied once at the end. Since views are added in that order, later ones
         * draw above earlier ones.
         */
        public void initFamilyModel(YBPageModel ybPageModel, float pageHeight, float pageWidth, IYbMakeHolderListener holderListener, int position, OnYbMakePageListener onYbMakePageListener) {
            // 背景
            String bg = ybPageModel.getBackground();
            // 前景
            String fg = ybPageModel.getForeground();
            // 图片
            List<YBFileModel> fileList = ybPageModel.getFileList();
            // 文字
            List<YBTextModel> textList = ybPageModel.getTextList();
            // 开始构建
            ConstraintSet constraintSet1 = new ConstraintSet();
            float windowW = ScreenUtils.getScreenWidth(context);
            float windowH = ScreenUtils.getScreenHeight(context);
            // Example: if the screen is 1080px wide and 28dp converts to 84px, a page 2000 wide
            // and 1400 high on a 2340px-tall screen gives rateWidth 0.498 and rateHeight 1.671.
            // rate is then 0.498, and the card is 697px high.
            float rateWidth = (windowW - DisplayUtil.dip2px(context, 28)) / pageWidth;
            float rateHeight = windowH / pageHeight;
            float rate = Math.min(rateWidth, rateHeight);
            int leftMargin = DisplayUtil.dip2px(context, 14);
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, leftMargin);
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, leftMargin);
            int topMargin = DisplayUtil.dip2px(context, 13);
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.TOP, tvSetIntro.getId(), ConstraintSet.BOTTOM, topMargin);
            int bottomMargin = DisplayUtil.dip2px(context, 5);
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, bottomMargin);
            constraintSet1.constrainWidth(mCardViewWidget.getId(), (int) (windowW - DisplayUtil.dip2px(context, 28)));
            int height_page = (int) (rate * pageHeight);
            constraintSet1.constrainHeight(mCardViewWidget.getId(), height_page);
            // This outer set positions only the card inside cSuperWidget; the inner set built
            // below places the page content.
            constraintSet1.applyTo(cSuperWidget);


            ConstraintSet constraintSet = new ConstraintSet();
            // Clearing first matters because a recycled holder would otherwise keep the previous
            // page's views alongside the new ones.
            cWidget.removeAllViews();
            // The background is sized to the card's pixel size rather than scaled by rate, so it
            // fills the card.
            MakeYBHelper.makeBgImg(context, R.id.img_b, bg, constraintSet, cWidget, (int) (windowW - DisplayUtil.dip2px(context, 28)), height_page);
            // 添加文件
            if (fileList != null && fileList.size() > 0) {
                for (YBFileModel fileModel : fileList) {
                    // The last argument is the section code passed to makeImg: 2 for family.
                    ConstraintLayout mActSuperChild = MakeYBHelper.makeImg(context, fileModel, constraintSet, cWidget, rate, 2);
                    View mImg = mActSuperChild.findViewById(R.id.img_p);
                    // The file model is read back from the view's tag, not from fileModel.
                    YBFileModel ybFileModel = (YBFileModel) mImg.getTag();
                    // Empty slots open the add flow with the slot's layout rect. Filled slots zoom
                    // on tap and expose a close button whose tagged model goes to delYbFileModel.
                    if (TextUtils.isEmpty(ybFileModel.getPhotoPath())) {
                        mActSuperChild.findViewById(R.id.img_p).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holderListener != null)
                                    holderListener.addYbFileModel(ybFileModel.getFileId(), (ArrayList<Integer>) ybFileModel.getLayoutRect(), 2);
                            }
                        });
                    } else {
                        mActSuperChild.findViewById(R.id.img_p).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onYbMakePageListener.zoomFile(v, position, 2);
                            }
                        });
                        YBFileModel ybFileModel_del = (YBFileModel) mActSuperChild.findViewById(R.id.img_close).getTag();
                        mActSuperChild.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holderListener != null) {
                                    holderListener.delYbFileModel(ybFileModel_del, position);
                                }
                            }
                        });
                    }
                }
            }
            // 添加前景图
            if (!TextUtils.isEmpty(ybPageModel.getForeground()))
                MakeYBHelper.makeForegroundImg(context, R.id.img_f, fg, constraintSet, cWidget, (int) (windowW - DisplayUtil.dip2px(context, 28)), height_page);
            // 添加文字
            if (textList != null && textList.size() > 0) {
                for (YBTextModel textModel : textList) {
                    int tvId = View.generateViewId();
                    // Texts get freshly generated ids on each bind, and any tap on them goes to
                    // changeFamilyTv rather than to inline editing.
                    TextView textView = MakeYBHelper.makeTvHint(context, tvId, textModel, constraintSet, cWidget, rate, "点击输入文字");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holderListener != null) {
                                holderListener.changeFamilyTv();
                            }
                        }
                    });
                }
            }
            // Applied once, after every helper has registered its constraints in the same set.
            constraintSet.applyTo(cWidget);
        }

    }

    /**
     * 扉页
     */
    static class TitlePageViewHolder extends RecyclerView.ViewHolder {

        private final CardView mCardViewWidget;
        private final Context context;
        private final ConstraintLayout cWidget;
        private final ConstraintLayout cSuperWidget;

        public TitlePageViewHolder(View itemView, Context context) {
            super(itemView);
            cSuperWidget = itemView.findViewById(R.id.c_super_widget);
            cWidget = itemView.findViewById(R.id.c_widget);
            this.context = context;
            mCardViewWidget = itemView.findViewById(R.id.card_view_widget);
        }

        /**
         * Same layout build as the family page, but the card sits 5dp from the parent top instead
         * of below an intro text, and texts are plain labels without click handling. Empty slots
         * call addYbFileModel with code 1 and filled slots zoom with code 1. No close button is
         * wired here.
         */
        public void initTitlePage(YBPageModel ybPageModel, int pageHeight, int pageWidth, OnYbMakePageListener onYbMakePageListener, IYbMakeHolderListener holderListener, int position) {
            // 背景
            String bg = ybPageModel.getBackground();
            // 前景
            String fg = ybPageModel.getForeground();
            // 图片
            List<YBFileModel> fileList = ybPageModel.getFileList();
            // 文字
            List<YBTextModel> textList = ybPageModel.getTextList();
            // 开始构建
            ConstraintSet constraintSet1 = new ConstraintSet();
            float windowW = ScreenUtils.getScreenWidth(context);
            float windowH = ScreenUtils.getScreenHeight(context);
            float rateWidth = (windowW - DisplayUtil.dip2px(context, 28)) / pageWidth;
            float rateHeight = windowH / pageHeight;
            float rate = Math.min(rateWidth, rateHeight);
            int leftMargin = DisplayUtil.dip2px(context, 14);
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, leftMargin);
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, leftMargin);
            int topMargin = DisplayUtil.dip2px(context, 5);
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin);
            int bottomMargin = DisplayUtil.dip2px(context, 5);
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, bottomMargin);
            constraintSet1.constrainWidth(mCardViewWidget.getId(), (int) (windowW - DisplayUtil.dip2px(context, 28)));
            // Same example as the family page: a rate of 0.498 on a 1400-high page gives a 697px
            // card.
            int height_page = (int) (rate * pageHeight);
            constraintSet1.constrainHeight(mCardViewWidget.getId(), height_page);
            constraintSet1.applyTo(cSuperWidget);

            cWidget.removeAllViews();
            ConstraintSet constraintSet = new ConstraintSet();
            MakeYBHelper.makeBgImg(context, R.id.img_b, bg, constraintSet, cWidget, (int) (windowW - DisplayUtil.dip2px(context, 28)), height_page);
            // 添加文件
            if (fileList != null && fileList.size() > 0) {
                for (YBFileModel fileModel : fileList) {
                    ConstraintLayout mActSuperChild = MakeYBHelper.makeImg(context, fileModel, constraintSet, cWidget, rate, 3);
                    View mImg = mActSuperChild.findViewById(R.id.img_p);
                    YBFileModel ybFileModel = (YBFileModel) mImg.getTag();
                    if (!TextUtils.isEmpty(ybFileModel.getPhotoPath())) {
                        mActSuperChild.findViewById(R.id.img_p).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onYbMakePageListener.zoomFile(v, position, 1);
                            }
                        });
                    } else {
                        mActSuperChild.findViewById(R.id.img_p).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holderListener.addYbFileModel(ybFileModel.getFileId(), (ArrayList<Integer>) ybFileModel.getLayoutRect(), 1);
                            }
                        });
                    }
                }
            }
            // 添加前景图
            if (!TextUtils.isEmpty(ybPageModel.getForeground()))
                MakeYBHelper.makeForegroundImg(context, R.id.img_f, fg, constraintSet, cWidget, (int) (windowW - DisplayUtil.dip2px(context, 28)), height_page);
            // 添加文字
            if (textList != null && textList.size() > 0) {
                for (YBTextModel textModel : textList) {
                    int tvId = View.generateViewId();
                    MakeYBHelper.makeTv(context, tvId, textModel, constraintSet, cWidget, rate, rate);
                }
            }
            // All inner constraints are applied in one pass after every view has been added.
            constraintSet.applyTo(cWidget);
        }
    }

    /**
     * 封面
     */
    static class CoverPageViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ConstraintLayout cWidget;
        private final ConstraintLayout cSuperWidget;
        private final CardView mCardViewWidget;

        public CoverPageViewHolder(View itemView, Context context) {
            super(itemView);
            cSuperWidget = itemView.findViewById(R.id.c_super_widget);
            cWidget = itemView.findViewById(R.id.c_widget);
            this.context = context;
            mCardViewWidget = itemView.findViewById(R.id.card_view_widget);
        }

        /**
         * Lays the cover out at half the screen width with no side margins, but derives its height
         * from the full-width ratio. With a 1080px screen and a 2000 by 1400 page, the card is
         * 540px wide and 756px high. Slots and texts use rate, the smaller of the width and height
         * ratios, which here equals that full-width ratio of 0.54.
         */
        public void initCoverPage(YBPageModel ybPageModel, float pageHeight, float pageWidth, int position, OnYbMakePageListener onYbMakePageListener, IYbMakeHolderListener holderListener) {
            // 背景
            String bg = ybPageModel.getBackground();
            // 前景
            String fg = ybPageModel.getForeground();
            // 图片
            List<YBFileModel> fileList = ybPageModel.getFileList();
            // 文字
            List<YBTextModel> textList = ybPageModel.getTextList();
            // 开始构建
            int windowW = ScreenUtils.getScreenWidth(context);
            int windowH = ScreenUtils.getScreenHeight(context);
            float rateWidth = ((float) windowW) / pageWidth;
            // windowH is an int here but pageHeight is a float, so the division is floating point.
            float rateHeight = windowH / pageHeight;
            float rate = Math.min(rateWidth, rateHeight);
            ConstraintSet constraintSet1 = new ConstraintSet();
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            int topMargin = DisplayUtil.dip2px(context, 5);
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin);
            int bottomMargin = DisplayUtil.dip2px(context, 5);
            constraintSet1.connect(mCardViewWidget.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, bottomMargin);
            constraintSet1.constrainWidth(mCardViewWidget.getId(), windowW / 2);
            constraintSet1.constrainHeight(mCardViewWidget.getId(), (int) (rateWidth * pageHeight));
            constraintSet1.applyTo(cSuperWidget);

            ConstraintSet constraintSet = new ConstraintSet();
            cWidget.removeAllViews();
            MakeYBHelper.makeBgImg(context, R.id.img_b, bg, constraintSet, cWidget, windowW / 2, (int) (rateWidth * pageHeight));
            // 添加文件
            if (fileList != null && fileList.size() > 0) {
                for (YBFileModel fileModel : fileList) {
                    ConstraintLayout mActSuperChild = MakeYBHelper.makeImg(context, fileModel, constraintSet, cWidget, rate, 3);
                    View mImg = mActSuperChild.findViewById(R.id.img_p);
                    YBFileModel ybFileModel = (YBFileModel) mImg.getTag();
                    if (!TextUtils.isEmpty(ybFileModel.getPhotoPath())) {
                        mActSuperChild.findViewById(R.id.img_p).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onYbMakePageListener.zoomFile(v, position, 0);
                            }
                        });
                    } else {
                        mActSuperChild.findViewById(R.id.img_p).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holderListener.addYbFileModel(ybFileModel.getFileId(), (ArrayList<Integer>) ybFileModel.getLayoutRect(), 0);
                            }
                        });
                    }
                }
            }
            // 添加前景图
            if (!TextUtils.isEmpty(fg))
                MakeYBHelper.makeForegroundImg(context, R.id.img_f, fg, constraintSet, cWidget, windowW / 2, (int) (rateWidth * pageHeight));
            // 添加文字
            if (textList != null && textList.size() > 0) {
                for (YBTextModel textModel : textList) {
                    int tvId = View.generateViewId();
                    MakeYBHelper.makeTv(context, tvId, textModel, constraintSet, cWidget, rate, rate);
                }
            }
            constraintSet.applyTo(cWidget);
        }
    }

    /**
     * Header for the workbook section. The background toggle image and its label share one click
     * action in onBindHeaderViewHolder.
     */
    static class WorkBookHeaderViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgWBg;
        private final TextView mTvWBg;

        public WorkBookHeaderViewHolder(View itemView) {
            super(itemView);
            ((TextView) itemView.findViewById(R.id.tv_header_name)).setText("幼儿作品");
            mImgWBg = itemView.findViewById(R.id.img_w_bg);
            mTvWBg = itemView.findViewById(R.id.tv_w_bg);
        }
    }

    /**
     * Header with a fixed title and no actions.
     */
    static class ChildVideoHeaderViewHolder extends RecyclerView.ViewHolder {

        public ChildVideoHeaderViewHolder(View itemView) {
            super(itemView);
            ((TextView) itemView.findViewById(R.id.tv_header_name)).setText("幼儿留言");
        }
    }

    /**
     * Family header whose read-message button reports code 2.
     */
    static class FamilyHeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvReadMessage;

        public FamilyHeaderViewHolder(View itemView) {
            super(itemView);
            ((TextView) itemView.findViewById(R.id.tv_header_name)).setText("家长寄语&全家福");
            mTvReadMessage = itemView.findViewById(R.id.tv_read_message);
        }
    }

    /**
     * Title-page header. Both buttons report code 1, so the listener tells them apart by the view
     * it receives.
     */
    static class TitlePageHeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvHWeight;
        private final TextView mTvChangeCover;

        public TitlePageHeaderViewHolder(View view) {
            super(view);
            ((TextView) view.findViewById(R.id.tv_header_name)).setText("扉页");
            mTvHWeight = view.findViewById(R.id.tv_h_weight);
            mTvChangeCover = view.findViewById(R.id.tv_change_cover);
        }
    }

    /**
     * Growth-record header. Its title and button text change over time, so they are set on bind
     * rather than in the constructor.
     */
    static class YBMakePageHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView mTvHeaderName;
        TextView mTvAutoTypeSetting;

        public YBMakePageHeaderViewHolder(View view) {
            super(view);
            mTvHeaderName = view.findViewById(R.id.tv_header_name);
            mTvAutoTypeSetting = view.findViewById(R.id.type_sel_preselection);
        }
    }

    /**
     * Cover header. Both buttons report code 0, so the listener tells them apart by the view it
     * receives.
     */
    static class CoverPageHeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvChangeStyle;
        private final TextView mTvChangeCover;

        public CoverPageHeaderViewHolder(View view) {
            super(view);
            ((TextView) view.findViewById(R.id.tv_header_name)).setText("封面");
            mTvChangeStyle = view.findViewById(R.id.tv_change_style);
            mTvChangeCover = view.findViewById(R.id.tv_change_cover);
        }
    }

    /**
     * Returning the position gives each row its own header id, so every section gets a separate
     * sticky header.
     */
    @Override
    public int getHeaderId(int position) {
        return position;
    }
}
