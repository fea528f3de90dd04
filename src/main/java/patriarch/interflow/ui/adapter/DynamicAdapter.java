/*
 * Binds a RecyclerView feed of DynamicModel posts. Each post arrives either as a flat model or
 * wrapping a nested DynamicDataModel, and every bind and refresh path reads its fields from
 * whichever shape is present. A full bind goes through onBindDataViewHolder, which fills the
 * header, text, a media grid backed by a child adapter, an attachment list and the like/comment
 * bar. The public changeModel, removeModel, removePhoto and voice methods edit the shared mds
 * list, then ask for either a full rebind or a partial one keyed by a FLAG_ payload string. Taps
 * on rows, media tiles and the comment bar are routed by dynamic type to detail screens, and a
 * like tap posts to the server and broadcasts the result on EventBus.
 */
package patriarch.interflow.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvelor.patriarch.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.img.ImageViewFillet;
import com.eldevio.common.widget.recyclerview.BaseAdapter;
import com.eldevio.common.widget.txt.FlowTextView;
import com.eldevio.common.widget.txt.emoji.FaceHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.article.ui.ArticleHtmlActivity;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.DisPlayUtils;
import patriarch.common.FlowLayout;
import patriarch.common.GlobalVariable;
import patriarch.common.NetConnectUtils;
import patriarch.common.ScreenUtils;
import patriarch.common.browse.CommentActivity;
import patriarch.common.browse.PhotoView;
import patriarch.common.method.HomePageMethod;
import patriarch.dynamic_album.DynamicAlbumInfoActivity;
import patriarch.familytasks.FamilyTaskInfoActivity;
import patriarch.home.GoodListActivity;
import patriarch.home.PictureBookWebLoadingActivity;
import patriarch.home.adapter.DynamicFoodAdapter;
import patriarch.home.adapter.DynamicImageAdapter;
import patriarch.home.adapter.DynamicImageVideoAdapter;
import patriarch.home.adapter.DynamicVideoAdapter;
import patriarch.home.adapter.OnDynamicFileListener;
import patriarch.model.AddGoodModel;
import patriarch.model.DynamicChangeModel;
import patriarch.model.DynamicDataModel;
import patriarch.model.DynamicModel;
import patriarch.model.DynamicModelType;
import patriarch.model.DynamicPhotoModel;
import patriarch.model.DynamicVideoModel;
import patriarch.model.LinkModel;
import patriarch.model.MyPhotoModel;
import patriarch.more.ClassActiveInfoActivity;
import patriarch.more.CourseResourcesInformationActivity;
import patriarch.more.LinkWebActivity;
import patriarch.more.beautifularticle.BlogCommentActivity;
import patriarch.more.beautifularticle.ClassBlogInfoActivity;
import patriarch.notice.AccessoryFileListActivity;
import patriarch.notice.AccessoryFileUtils;
import patriarch.notice.NoticeDynamicDetailActivity;
import patriarch.notice.adapter.AccessoryFileAdapter;
import patriarch.notice.mvp.model.AccessoryFileModel;
import patriarch.recipes.ChildRecipesActivity;
import patriarch.sqlite.DynamicSqliteDAL;
import patriarch.teachermanage.ShowMorePhotoActivity;

/**
 * Rows live in BaseAdapter's mds list. Every public mutator below finds its row by dynamic id or
 * position and writes the flat and the nested counters together before notifying, so both shapes
 * stay consistent for the next bind.
 */
public class DynamicAdapter extends BaseAdapter<DynamicModel, DynamicAdapter.ViewHolder> {

    /**
     * Screen width in pixels, read once in the constructor. Media tile sizes are derived from it;
     * e.g. a 1080 px screen with three columns gives (1080 - 30) / 3 = 350 px square tiles.
     */
    private int mScreenWidth;

    /**
     * Payload strings passed to notifyItemChanged or notifyItemRangeChanged. onBindViewHolder
     * matches them exactly to redraw one area of a row instead of rebinding the whole item, so a
     * new flag needs a matching case there.
     */
    private static final String FLAG_CHANGE_DYNAMIC_COMMENT = "FLAG_CHANGE_DYNAMIC_COMMENT";
    private static final String FLAG_CHANGE_DYNAMIC_GOOD = "FLAG_CHANGE_DYNAMIC_GOOD";
    private static final String FLAG_CHANGE_VOICE_PLAY_STATUS = "FLAG_CHANGE_VOICE_PLAY_STATUS";
    private static final String FLAG_DEL_DYNAMIC_CHILD_FILE = "FLAG_DEL_DYNAMIC_CHILD_FILE";
    /**
     * Public so code outside the adapter can request the private-banner partial refresh with the
     * same string.
     */
    public static final String FLAG_CHANGE_DYNAMIC_IS_PRIVATE = "FLAG_CHANGE_DYNAMIC_IS_PRIVATE";

    /**
     * Appends the given rows to the end of mds and redraws the whole list with
     * notifyDataSetChanged, so every row rebinds with its current index.
     */
    @Override
    public void addDataModel(ArrayList<DynamicModel> models) {
        if (mds == null || mds.size() == 0) {
            return;
        }
        int index = getItemCount();
        mds.addAll(models);
        notifyDataSetChanged();

    }

    /**
     * Inserts one post at index 0 and redraws everything. This shifts every existing row down by
     * one, and the full redraw refreshes the positions the click listeners captured. A null model
     * is ignored.
     */
    @Override
    public void addDataModelOne(DynamicModel models) {
        if (models == null) {
            return;
        }
        mds.add(0, models);
        notifyDataSetChanged();
    }

    /**
     * Each AccessoryFileAdapter built during binding receives the listener value held at that
     * moment, so rows bound before this setter is called keep the older listener until they
     * rebind.
     */
    public void setOnAccessoryFileItemClickListener(AccessoryFileAdapter.OnItemClickListener onAccessoryFileItemClickListener) {
        this.onAccessoryFileItemClickListener = onAccessoryFileItemClickListener;
    }

    private AccessoryFileAdapter.OnItemClickListener onAccessoryFileItemClickListener;

    /**
     * Receives an edit-icon tap with the bind-time row index and its model. When it is null, the
     * edit tap does nothing.
     */
    private OnItemManageListener itemManageListener;

    public void setItemManageListener(OnItemManageListener itemManageListener) {
        this.itemManageListener = itemManageListener;
    }

    /**
     * The width is captured here only. A later rotation or resize does not change the tile sizes
     * computed from mScreenWidth.
     */
    public DynamicAdapter(Context context) {
        super(context);
        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
    }

    /**
     * Every row inflates the same dynamic_item layout, whatever view type getItemViewType reports.
     */
    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dynamic_item, viewGroup, false);
        return new DynamicAdapter.ViewHolder(view);
    }

    // 首先判断payloads是否为空，为空表示更新整个item，不为空时则只更新需要更新的View增加局部刷新效果
    @Override
    public void onBindViewHolder(DynamicAdapter.ViewHolder holder, int position, List<Object> payloads) {
        // Each String payload redraws one area. When several payloads are queued for the same row
        // they are applied in order, and payloads that are not Strings or match no flag are
        // skipped.
        if (payloads.size() > 0) { // 局部刷新
            DynamicModel model = mds.get(position);
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    switch (payload.toString()) {
                        // Comment change: updates the comment count and also redraws the like bar.
                        // Values come from the nested data model when present, otherwise from the
                        // flat fields.
                        case FLAG_CHANGE_DYNAMIC_COMMENT:
                            DynamicDataModel data = model.getData();
                            if (data != null) {
                                holder.mGoodCommentsDelItemCommentsCountTv.setText(String.valueOf(data.getCommentNum()));
                                List<String> userNameList = data.getGoodList();
                                int isGood = data.getIsGood();
                                boolean isCheckGood = false;
                                if (isGood == 1) {
                                    isCheckGood = true;
                                }
                                int goodCount = data.getGoodNum();
                                lintDynamicGood(holder, userNameList, isCheckGood, goodCount);
                            } else {
                                holder.mGoodCommentsDelItemCommentsCountTv.setText(String.valueOf(model.getCommentNum()));
                                // Type 9 rows hide the whole like/comment operation bar, matching
                                // what the full bind does for that type.
                                if (model.getDynamicType() == 9) {
                                    holder.mDynamicItemOperationLl.setVisibility(View.GONE);
                                } else {
                                    holder.mDynamicItemOperationLl.setVisibility(View.VISIBLE);
                                }
                                ArrayList<String> userNameList = model.getPraiseUserNameList();
                                int isGood = model.getIsPraise();
                                boolean isCheckGood = false;
                                if (isGood == 1) {
                                    isCheckGood = true;
                                }
                                int goodCount = model.getPraiseCount();
                                lintDynamicGood(holder, userNameList, isCheckGood, goodCount);
                            }
                            break;
                        // Like change: the same like-bar redraw as the comment case, without
                        // touching the comment count. Both shapes map an isGood or isPraise value
                        // of exactly 1 to the filled icon.
                        case FLAG_CHANGE_DYNAMIC_GOOD:
                            DynamicDataModel data2 = model.getData();
                            if (data2 != null) {
                                List<String> userNameList = data2.getGoodList();
                                int isGood = data2.getIsGood();
                                boolean isCheckGood = false;
                                if (isGood == 1) {
                                    isCheckGood = true;
                                }
                                int goodCount = data2.getGoodNum();
                                lintDynamicGood(holder, userNameList, isCheckGood, goodCount);
                            } else {
                                if (model.getDynamicType() == 9) {
                                    holder.mDynamicItemOperationLl.setVisibility(View.GONE);
                                } else {
                                    holder.mDynamicItemOperationLl.setVisibility(View.VISIBLE);
                                }
                                ArrayList<String> userNameList = model.getPraiseUserNameList();
                                int isGood = model.getIsPraise();
                                boolean isCheckGood = false;
                                if (isGood == 1) {
                                    isCheckGood = true;
                                }
                                int goodCount = model.getPraiseCount();
                                lintDynamicGood(holder, userNameList, isCheckGood, goodCount);
                            }
                            break;
                        // Voice change: rebuilds the attachment list from the nested voice list
                        // alone, so play flags just reset in the models are shown. Rows without
                        // nested data are left unchanged by this payload.
                        case FLAG_CHANGE_VOICE_PLAY_STATUS:
                            DynamicDataModel data3 = model.getData();
                            if (data3 != null) {
                                List<AccessoryFileModel> accessoryFileModelList = data3.getVoiceList();
                                if (accessoryFileModelList != null && accessoryFileModelList.size() > 0) {
                                    holder.mRecyclerViewNoticeAccessory.setVisibility(View.VISIBLE);
                                    holder.mRecyclerViewNoticeAccessory.setLayoutManager(new LinearLayoutManager(mContext));
                                    AccessoryFileAdapter accessoryFileAdapter = new AccessoryFileAdapter(mContext, (ArrayList<AccessoryFileModel>) accessoryFileModelList);
                                    accessoryFileAdapter.setDynamicId(model.getDynamicId());
                                    accessoryFileAdapter.setOnItemClickListener(onAccessoryFileItemClickListener);
                                    holder.mRecyclerViewNoticeAccessory.setAdapter(accessoryFileAdapter);
                                } else {
                                    holder.mRecyclerViewNoticeAccessory.setVisibility(View.GONE);
                                }
                            }
                            break;
                        // After a file is removed, the media grid gets a new adapter built from
                        // the already shortened list. It uses the same column rule as the full
                        // bind rather than notifying the old adapter.
                        case FLAG_DEL_DYNAMIC_CHILD_FILE:
                            // 获取该position下dynamicModel中的视频图片
                            DynamicDataModel mDynamicDataModel = model.getData();
                            if (mDynamicDataModel != null) {
                                List<AccessoryFileModel> photoVideoList = mDynamicDataModel.getPhotoVideoList();
                                if (photoVideoList != null && photoVideoList.size() > 0) {
                                    holder.mDynamicItemImgGv.setVisibility(View.VISIBLE);
                                    holder.mDynamicItemImgGv.setHasFixedSize(true);
                                    int splitCount = 0;
                                    // Column rule: at most nine files count. One file gives one
                                    // column, and two or four give two. Every other count gives
                                    // three, including 8, because 8 % 8 == 0 fails the two-column
                                    // test.
                                    int size = Math.min(photoVideoList.size(), 9);
                                    if (size == 1) {
                                        splitCount = 1;
                                    } else if (size == 2 || (size % 8 != 0 && size % 4 == 0)) {
                                        splitCount = 2;
                                    } else {
                                        splitCount = 3;
                                    }
                                    holder.mDynamicItemImgGv.setLayoutManager(
                                            new GridLayoutManager(mContext, splitCount));
                                    // Square tile size; e.g. four files on a 1080 px screen give
                                    // two columns of (1080 - 30) / 2 = 525 px.
                                    int width = (mScreenWidth - 30) / splitCount;
                                    DynamicImageVideoAdapter imageVideoAdapter =
                                            new DynamicImageVideoAdapter(mContext, (ArrayList<AccessoryFileModel>) photoVideoList,
                                                    width, width, model, new DynamicFileListener(this, model, position));
                                    holder.mDynamicItemImgGv.setAdapter(imageVideoAdapter);
                                } else {
                                    holder.mDynamicItemImgGv.setVisibility(View.GONE);
                                }
                            } else {
                                // 图片
                                ArrayList<DynamicPhotoModel> imageList = model.getImageList();
                                ArrayList<DynamicVideoModel> videoList = model.getVideoList();
                                if (imageList != null && imageList.size() > 0) {
                                    holder.mDynamicItemImgGv.setVisibility(View.VISIBLE);
                                    holder.mDynamicItemImgGv.setHasFixedSize(true);
                                    int splitCount = 0;
                                    int size = Math.min(imageList.size(), 9);
                                    if (size == 1) {
                                        splitCount = 1;
                                    } else if (size == 2 || (size % 8 != 0 && size % 4 == 0)) {
                                        splitCount = 2;
                                    } else {
                                        splitCount = 3;
                                    }
                                    holder.mDynamicItemImgGv.setLayoutManager(
                                            new GridLayoutManager(mContext, splitCount));
                                    // Here the tile width subtracts 70 dp converted to pixels.
                                    // With three columns on a 1080 px screen at density 3, that is
                                    // (1080 - 210) / 3 = 290 px.
                                    int width = (mScreenWidth - DisPlayUtils.Dp2Px(mContext, 70.0F)) / splitCount;
                                    DynamicImageAdapter imageAdapter = new DynamicImageAdapter(mContext, imageList,
                                            width, width, model.getDynamicType(), model.getDynamicTitle(),
                                            model, new DynamicFileListener(this, model, position));
                                    holder.mDynamicItemImgGv.setAdapter(imageAdapter);
                                } else if (videoList != null && videoList.size() > 0) {
                                    holder.mDynamicItemImgGv.setVisibility(View.VISIBLE);
                                    holder.mDynamicItemImgGv.setHasFixedSize(true);
                                    int splitCount = 0;
                                    int size = Math.min(videoList.size(), 9);
                                    if (size == 1) {
                                        splitCount = 1;
                                    } else if (size == 2 || (size % 8 != 0 && size % 4 == 0)) {
                                        splitCount = 2;
                                    } else {
                                        splitCount = 3;
                                    }
                                    holder.mDynamicItemImgGv.setLayoutManager(
                                            new GridLayoutManager(mContext, splitCount));
                                    int width = (mScreenWidth - 30) / splitCount;
                                    DynamicVideoAdapter videoAdapter = new DynamicVideoAdapter(mContext, videoList, width, width,
                                            model.getDynamicId(),
                                            model.getDynamicType(), model, new DynamicFileListener(this, model, position));
                                    holder.mDynamicItemImgGv.setAdapter(videoAdapter);
                                } else {
                                    holder.mDynamicItemImgGv.setVisibility(View.GONE);
                                }
                            }
                            break;
                        // Private change: values 1 and 2 show the visibility banner and any other
                        // value hides it. The banner text itself is written only in the full bind.
                        case FLAG_CHANGE_DYNAMIC_IS_PRIVATE:
                            int isPrivate = model.getIsPrivate();
                            if (isPrivate == 1 || isPrivate==2) {
                                holder.mLlDynamicItemPrivate.setVisibility(View.VISIBLE);
                            } else {
                                holder.mLlDynamicItemPrivate.setVisibility(View.GONE);
                            }

                            break;
                    }
                }
            }

        } else { // 刷新整个item
            // No payload: hand the whole row to BaseAdapter's binding.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * 打开大图浏览；图片超过9张且点击第9张时打开更多图片页面
     */
    private void goToPhotoView(int position,
                               int collection,
                               ArrayList<DynamicPhotoModel> imagePhoto,
                               ArrayList<DynamicVideoModel> imgVideo,
                               String dynamicId,
                               int dynamicType) {
        // collection is forwarded unchanged as ImageCollection. The file listener passes 2 for
        // type 5 and 1 for its default case. A null or empty image list skips straight to the
        // video block.
        if (imagePhoto != null && imagePhoto.size() > 0) {
            // More than nine images plus a tap on position 8, the ninth slot, opens
            // ShowMorePhotoActivity with the whole list. For example, with 12 images a tap on 8
            // opens the list page, while a tap on 3 opens the viewer at index 3.
            if (imagePhoto.size() > 9) {
                if (position == 8) {
                    Intent intent = new Intent(mContext, ShowMorePhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("img_photos", imagePhoto);
                    bundle.putString("dynamic_id", dynamicId);
                    bundle.putInt("dynamic_type", dynamicType);
                    bundle.putInt("dynamic_collection", collection);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    // Converts each DynamicPhotoModel into the viewer's MyPhotoModel field by
                    // field, stamping the owning dynamic id on every entry.
                    ArrayList<MyPhotoModel> photoList = new ArrayList<>();
                    for (DynamicPhotoModel dynamicPhotoModel : imagePhoto) {
                        MyPhotoModel myPhotoModel = new MyPhotoModel();
                        myPhotoModel.addDate = dynamicPhotoModel.getAddDate();
                        myPhotoModel.adderId = dynamicPhotoModel.getAdderId();
                        myPhotoModel.des = dynamicPhotoModel.getDes();
                        myPhotoModel.id = dynamicPhotoModel.getId();
                        myPhotoModel.isFavorite = dynamicPhotoModel.getIsFavorite();
                        myPhotoModel.isManage = dynamicPhotoModel.getIsManage();
                        myPhotoModel.photoName = dynamicPhotoModel.getPhotoName();
                        myPhotoModel.photoPath = dynamicPhotoModel.getPhotoPath();
                        myPhotoModel.thumbnail = dynamicPhotoModel.getThumbnail();
                        myPhotoModel.dynamicId = dynamicId;
                        photoList.add(myPhotoModel);
                    }
                    // Only reached with a non-empty source list, so photoList always has entries
                    // here. SINGLE_TOP keeps a viewer already on top from being stacked again.
                    if (photoList.size() > 0) {
                        Intent intent = new Intent(mContext, PhotoView.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photo_list_model", photoList);
                        bundle.putInt("ImagePosition", position);
                        bundle.putInt("ImageCollection", collection);
                        // Type 5 posts send TYPE_IS_ADD_WORKS_FILE. IS_FROM 0 is sent on every
                        // viewer launch in this method.
                        if (dynamicType == 5) {
                            bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
                        }
                        bundle.putInt("IS_FROM", 0);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    }
                }
            } else {
                // Nine or fewer images: always open the viewer at the tapped index, with no
                // list-page branch.
                ArrayList<MyPhotoModel> photoList = new ArrayList<>();
                for (DynamicPhotoModel dynamicPhotoModel : imagePhoto) {
                    MyPhotoModel myPhotoModel = new MyPhotoModel();
                    myPhotoModel.addDate = dynamicPhotoModel.getAddDate();
                    myPhotoModel.adderId = dynamicPhotoModel.getAdderId();
                    myPhotoModel.des = dynamicPhotoModel.getDes();
                    myPhotoModel.id = dynamicPhotoModel.getId();
                    myPhotoModel.isFavorite = dynamicPhotoModel.getIsFavorite();
                    myPhotoModel.isManage = dynamicPhotoModel.getIsManage();
                    myPhotoModel.photoName = dynamicPhotoModel.getPhotoName();
                    myPhotoModel.photoPath = dynamicPhotoModel.getPhotoPath();
                    myPhotoModel.thumbnail = dynamicPhotoModel.getThumbnail();
                    myPhotoModel.dynamicId = dynamicId;
                    photoList.add(myPhotoModel);
                }
                if (photoList.size() > 0) {
                    Intent intent = new Intent(mContext, PhotoView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photo_list_model", photoList);
                    bundle.putInt("ImagePosition", position);
                    bundle.putInt("ImageCollection", collection);
                    if (dynamicType == 5) {
                        bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
                    }
                    bundle.putInt("IS_FROM", 0);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                }
            }
        }

        // Videos reuse the photo viewer. The video name and mp4 URL are stored in photoName and
        // photoPath, and isFileType 1 marks each entry as a video.
        if (imgVideo != null && imgVideo.size() > 0) {
            ArrayList<MyPhotoModel> photoList = new ArrayList<>();
            for (DynamicVideoModel dynamicVideoModel : imgVideo) {
                MyPhotoModel myPhotoModel = new MyPhotoModel();
                myPhotoModel.addDate = dynamicVideoModel.getAddDate();
                myPhotoModel.adderId = dynamicVideoModel.getAdderId();
                myPhotoModel.des = dynamicVideoModel.getDes();
                myPhotoModel.id = dynamicVideoModel.getId();
                myPhotoModel.isFavorite = dynamicVideoModel.getIsFavorite();
                myPhotoModel.isManage = dynamicVideoModel.getIsManage();
                myPhotoModel.photoName = dynamicVideoModel.getVideoName();
                myPhotoModel.photoPath = dynamicVideoModel.getMp4Url();
                myPhotoModel.thumbnail = dynamicVideoModel.getThumbnail();
                myPhotoModel.isFileType = 1;
                myPhotoModel.dynamicId = dynamicId;
                photoList.add(myPhotoModel);
            }
            if (photoList.size() > 0) {
                Intent intent = new Intent(mContext, PhotoView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("photo_list_model", photoList);
                bundle.putInt("ImagePosition", position);
                bundle.putInt("ImageCollection", collection);
                if (dynamicType == 5) {
                    bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
                }
                bundle.putInt("IS_FROM", 0);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        }

    }

    /**
     * Media tap for nested-data rows (types 0 and 1). It uses the same ninth-slot rule as
     * goToPhotoView, but over mixed AccessoryFileModel entries, and a null or empty list opens
     * nothing.
     */
    private void lintAccessoryFileModel(ArrayList<AccessoryFileModel> mDynamicImages, int position) {
        if (mDynamicImages == null || mDynamicImages.size() == 0) {
            return;
        }
        if (mDynamicImages.size() > 9) {
            if (position == 8) {
                Intent intent = new Intent(mContext, AccessoryFileListActivity.class);
                // The list page gets its data through the AccessoryFileUtils singleton, not intent
                // extras, so the list is stored before the activity starts.
                AccessoryFileUtils.getInstance().setAccessoryFileModels(mDynamicImages);
                mContext.startActivity(intent);
            } else {
                Intent mIntent = new Intent(mContext, PhotoView.class);
                ArrayList<MyPhotoModel> photoList = new ArrayList<>();
                for (AccessoryFileModel accessoryFileModel : mDynamicImages) {
                    MyPhotoModel myPhotoModel = new MyPhotoModel();
                    myPhotoModel.id = accessoryFileModel.getId();
                    myPhotoModel.photoPath = accessoryFileModel.getFilePath();
                    // File type 1 marks a video, and every other type is passed to the viewer as
                    // an image (0).
                    if (accessoryFileModel.getFileType() == 1) { // 视频
                        myPhotoModel.isFileType = 1;
                    } else { // 图片
                        myPhotoModel.isFileType = 0;
                    }
                    myPhotoModel.thumbnail = accessoryFileModel.getThumbnail();
                    photoList.add(myPhotoModel);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("photo_list_model", photoList);
                // This path always sets TYPE_IS_ADD_WORKS_FILE and sends neither ImageCollection
                // nor IS_FROM, unlike goToPhotoView.
                bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
                bundle.putInt("ImagePosition", position);
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);
            }

        } else {
            Intent mIntent = new Intent(mContext, PhotoView.class);
            ArrayList<MyPhotoModel> photoList = new ArrayList<>();
            for (AccessoryFileModel accessoryFileModel : mDynamicImages) {
                MyPhotoModel myPhotoModel = new MyPhotoModel();
                myPhotoModel.id = accessoryFileModel.getId();
                myPhotoModel.photoPath = accessoryFileModel.getFilePath();
                if (accessoryFileModel.getFileType() == 1) { // 视频
                    myPhotoModel.isFileType = 1;
                } else { // 图片
                    myPhotoModel.isFileType = 0;
                }
                myPhotoModel.thumbnail = accessoryFileModel.getThumbnail();
                photoList.add(myPhotoModel);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("photo_list_model", photoList);
            bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
            bundle.putInt("ImagePosition", position);
            mIntent.putExtras(bundle);
            mContext.startActivity(mIntent);
        }
    }


    /**
     * 前往绘本内容
     *
     * @param dynamicModel
     */
    private void goToPictureBook(DynamicModel dynamicModel) {

        // A post without a link opens nothing. The link URL travels under LinkWebActivity's URL
        // key even though the target is PictureBookWebLoadingActivity.
        if (dynamicModel.getLink() != null) {
            Intent intent = new Intent(mContext, PictureBookWebLoadingActivity.class);
            intent.putExtra(LinkWebActivity.LINK_HTML_URL, dynamicModel.getLink().getLinkUrl());
            mContext.startActivity(intent);
        }

    }

    /**
     * Full bind: the shape-specific branch fills the header, text and media, and collects the
     * like, comment, manage and attachment values into locals. The shared tail below then draws
     * the edit icon, attachments, food card, comment bar and like bar from those locals.
     */
    @Override
    protected void onBindDataViewHolder(final DynamicAdapter.ViewHolder holder,
                                        int position,
                                        final DynamicModel dynamicModel) {
        // Final copies captured by the click listeners. The index is frozen at bind time, which is
        // why the removal methods rebind the rows that follow a removed one.
        final int index = position;
        final DynamicModel model = dynamicModel;
        DynamicDataModel dynamicDataModel = dynamicModel.getData();
        // The location line is hidden when the value is null or empty.
        if (TextUtils.isEmpty(dynamicModel.getLocation())) {
            holder.tvLocation.setVisibility(View.GONE);
        } else {
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(dynamicModel.getLocation());
        }


        // Defaults for values a branch does not set; e.g. a nested row never sets isPrivate, and
        // comments stay disallowed unless the model says 1.
        int isManage = 0;
        int isPrivate = 0;
        List<String> goodList = null;
        ArrayList<AccessoryFileModel> fileModelList = new ArrayList<>();
        int commentCount = 0;
        boolean isGood = false;
        boolean isAllowComment = false;

        int goodCount = 0;
        if (dynamicDataModel != null) {
            // Nested shape: sender photo, name and date come from DynamicDataModel. A missing name
            // shows as empty text, and a missing date leaves the date view untouched.
            ImageLoaderEngine.getInstance().displayCircularImage(dynamicDataModel.getSenderPhoto(), holder.mDynamicItemHeaderImg);
            holder.mDynamicItemNameTv.setText(!TextUtils.isEmpty(dynamicDataModel.getSenderName()) ? dynamicDataModel.getSenderName() : "");
            isManage = dynamicDataModel.getIsManage();
            if (!TextUtils.isEmpty(dynamicDataModel.getAddDate())) {
                // Dates arrive with a 'T' between date and time. Replacing it with a space lets
                // the 'yyyy-MM-dd HH:mm:ss' pattern parse the value, and the millis are then
                // formatted as a chat-style time.
                long timeDate = DateUtil.stringtoDate(dynamicDataModel.getAddDate().replace("T", " "), "yyyy-MM-dd HH:mm:ss").getTime();
                holder.mDynamicItemDate.setText(DateUtil.getNewChatTime(timeDate));
            }

            holder.mDynamicItemTitleTv.setVisibility(!TextUtils.isEmpty(dynamicDataModel.getTitle()) ? View.VISIBLE : View.GONE);
            holder.mDynamicItemTitleTv.setText(!TextUtils.isEmpty(dynamicDataModel.getTitle()) ? dynamicDataModel.getTitle() : "");

            if (!TextUtils.isEmpty(dynamicDataModel.getContent())) {
                holder.mDynamicItemContentTv.setVisibility(View.VISIBLE);
                // FaceHelper converts the text into a spannable with emoji faces. Tapping the text
                // acts like tapping the row, because a TextView with its own listener would
                // otherwise consume the tap.
                SpannableString spannableString = FaceHelper.getDynamicTextAndFace(dynamicDataModel.getContent(), mContext);
                holder.mDynamicItemContentTv.setText(spannableString);
                holder.mDynamicItemContentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemWidgetOnClick(model, index);
                    }
                });
            } else {
                holder.mDynamicItemContentTv.setVisibility(View.GONE);
            }

            // Nested rows take their like and comment values from isGood, commentNum, goodList,
            // isAllowComment and goodNum, treating only the value 1 as true.
            isGood = dynamicDataModel.getIsGood() == 1;
            commentCount = dynamicDataModel.getCommentNum();
            goodList = dynamicDataModel.getGoodList();
            isAllowComment = dynamicDataModel.getIsAllowComment() == 1;
            goodCount = dynamicDataModel.getGoodNum();

            // Attachments are merged in the order voice, links, files into one list shown by a
            // single AccessoryFileAdapter. Null lists are skipped.
            if (dynamicDataModel.getVoiceList() != null) {
                fileModelList.addAll(dynamicDataModel.getVoiceList());
            }

            if (dynamicDataModel.getLinkList() != null) {
                fileModelList.addAll(dynamicDataModel.getLinkList());
            }

            if (dynamicDataModel.getFileList() != null) {
                fileModelList.addAll(dynamicDataModel.getFileList());
            }

            // Nested media is one mixed photo/video list shown through DynamicImageVideoAdapter,
            // using the shared column rule and the (width - 30) tile size.
            List<AccessoryFileModel> photoVideoList = dynamicDataModel.getPhotoVideoList();
            if (photoVideoList != null && photoVideoList.size() > 0) {
                holder.mDynamicItemImgGv.setVisibility(View.VISIBLE);
                holder.mDynamicItemImgGv.setHasFixedSize(true);
                int splitCount = 0;
                int size = Math.min(photoVideoList.size(), 9);
                if (size == 1) {
                    splitCount = 1;
                } else if (size == 2 || (size % 8 != 0 && size % 4 == 0)) {
                    splitCount = 2;
                } else {
                    splitCount = 3;
                }
                holder.mDynamicItemImgGv.setLayoutManager(
                        new GridLayoutManager(mContext, splitCount));
                int width = (mScreenWidth - 30) / splitCount;
                DynamicImageVideoAdapter imageVideoAdapter =
                        new DynamicImageVideoAdapter(mContext, (ArrayList<AccessoryFileModel>) photoVideoList,
                                width, width, model, new DynamicFileListener(this, model, index));
                holder.mDynamicItemImgGv.setAdapter(imageVideoAdapter);

            } else {
                holder.mDynamicItemImgGv.setVisibility(View.GONE);
            }
        } else {
            // Flat shape: the same header fields are read from DynamicModel itself. The add date
            // is parsed without an emptiness check here.
            ImageLoaderEngine.getInstance().displayCircularImage(dynamicModel.getSenderPhoto(), holder.mDynamicItemHeaderImg);
            holder.mDynamicItemNameTv.setText(!TextUtils.isEmpty(dynamicModel.getSenderName()) ? dynamicModel.getSenderName() : "");
            long timeDate = DateUtil.stringtoDate(dynamicModel.getAddDate().replace("T", " "), "yyyy-MM-dd HH:mm:ss").getTime();
            holder.mDynamicItemDate.setText(DateUtil.getNewChatTime(timeDate));

            // isPrivate 1 shows the teachers-only label, 2 shows the visible-to-some-friends
            // label, and any other value hides the banner.
            isPrivate = dynamicModel.getIsPrivate();
            if (isPrivate==1 || isPrivate==2){
                holder.tvPrivate.setText(isPrivate==1 ? "教师可见" : "部分好友可见");
                holder.mLlDynamicItemPrivate.setVisibility(View.VISIBLE);
            }else {
                holder.mLlDynamicItemPrivate.setVisibility(View.GONE);
            }

            isManage = dynamicModel.getIsManage();
            holder.mDynamicItemTitleTv.setVisibility(!TextUtils.isEmpty(dynamicModel.getDynamicTitle()) ? View.VISIBLE : View.GONE);
            holder.mDynamicItemTitleTv.setText(!TextUtils.isEmpty(dynamicModel.getDynamicTitle()) ? dynamicModel.getDynamicTitle() : "");

            if (!TextUtils.isEmpty(dynamicModel.getContent())) {
                holder.mDynamicItemContentTv.setVisibility(View.VISIBLE);
                SpannableString spannableString = FaceHelper.getDynamicTextAndFace(dynamicModel.getContent(), mContext);
                holder.mDynamicItemContentTv.setText(spannableString);
                holder.mDynamicItemContentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemWidgetOnClick(model, index);
                    }
                });
            } else {
                holder.mDynamicItemContentTv.setVisibility(View.GONE);
            }
            isGood = dynamicModel.getIsPraise() == 1;
            commentCount = dynamicModel.getCommentNum();
            goodList = dynamicModel.getPraiseUserNameList();
            goodCount = dynamicModel.getPraiseCount();
            isAllowComment = dynamicModel.getIsAllowComment() == 1;

            // For the two announcement constants of DynamicModelType, compared by ordinal, the
            // flat link and file link become attachment entries of type 2 and type 4. They then
            // appear in the same list as nested attachments.
            if (fileModelList.size() == 0) {
                if (dynamicModel.getDynamicType() == DynamicModelType.幼儿园公告.ordinal() ||
                        dynamicModel.getDynamicType() == DynamicModelType.在成长公告.ordinal()) {
                    // 公告添加链接附件
                    if (dynamicModel.getLink() != null) {
                        AccessoryFileModel accessoryFileModel = new AccessoryFileModel();
                        accessoryFileModel.setFileType(2);  // 链接类型
                        accessoryFileModel.setFileName(dynamicModel.getLink().getLinkTitle());
                        accessoryFileModel.setFilePath(dynamicModel.getLink().getLinkUrl());
                        fileModelList.add(accessoryFileModel);
                    }

                    if (dynamicModel.getFileLink() != null) {
                        AccessoryFileModel accessoryFileModel = new AccessoryFileModel();
                        accessoryFileModel.setFileType(4);  // 文件链接类型
                        accessoryFileModel.setFileName(dynamicModel.getFileLink().getLinkTitle());
                        accessoryFileModel.setFilePath(dynamicModel.getFileLink().getLinkUrl());
                        fileModelList.add(accessoryFileModel);
                    }

                }
            }

            // 图片
            ArrayList<DynamicPhotoModel> imageList = dynamicModel.getImageList();
            // 视频
            ArrayList<DynamicVideoModel> videoList = dynamicModel.getVideoList();
            // Flat media priority: images, then videos, then food items, and the grid is hidden
            // when all three are empty. Food items use a one-column vertical list instead of a
            // grid.
            if (imageList != null && imageList.size() > 0) {
                holder.mDynamicItemImgGv.setVisibility(View.VISIBLE);
                holder.mDynamicItemImgGv.setHasFixedSize(true);
                int splitCount = 0;
                int size = Math.min(imageList.size(), 9);
                if (size == 1) {
                    splitCount = 1;
                } else if (size == 2 || (size % 8 != 0 && size % 4 == 0)) {
                    splitCount = 2;
                } else {
                    splitCount = 3;
                }
                holder.mDynamicItemImgGv.setLayoutManager(
                        new GridLayoutManager(mContext, splitCount));
                int width = (mScreenWidth - 30) / splitCount;
                DynamicImageAdapter imageAdapter = new DynamicImageAdapter(mContext, imageList,
                        width, width, model.getDynamicType(), model.getDynamicTitle(),
                        model, new DynamicFileListener(this, model, index));
                holder.mDynamicItemImgGv.setAdapter(imageAdapter);
            } else if (videoList != null && videoList.size() > 0) {
                holder.mDynamicItemImgGv.setVisibility(View.VISIBLE);
                holder.mDynamicItemImgGv.setHasFixedSize(true);
                int splitCount = 0;
                int size = Math.min(videoList.size(), 9);
                if (size == 1) {
                    splitCount = 1;
                } else if (size == 2 || (size % 8 != 0 && size % 4 == 0)) {
                    splitCount = 2;
                } else {
                    splitCount = 3;
                }
                holder.mDynamicItemImgGv.setLayoutManager(
                        new GridLayoutManager(mContext, splitCount));
                int width = (mScreenWidth - 30) / splitCount;
                DynamicVideoAdapter videoAdapter = new DynamicVideoAdapter(mContext, videoList, width, width, model.getDynamicId(),
                        model.getDynamicType(), model, new DynamicFileListener(this, model, index));
                holder.mDynamicItemImgGv.setAdapter(videoAdapter);
            } else if (dynamicModel.getFoodList() != null && dynamicModel.getFoodList().size() > 0) {
                holder.mDynamicItemImgGv.setVisibility(View.VISIBLE);
                holder.mDynamicItemImgGv.setHasFixedSize(true);
                holder.mDynamicItemImgGv.setLayoutManager(new LinearLayoutManager(mContext));
                DynamicFoodAdapter foodAdapter = new DynamicFoodAdapter(mContext, dynamicModel.getFoodList());
                holder.mDynamicItemImgGv.setAdapter(foodAdapter);
            } else {
                holder.mDynamicItemImgGv.setVisibility(View.GONE);
            }
        }

        // Only isManage 1 reveals the edit icon. Its listener is attached regardless and forwards
        // the captured index and model to itemManageListener.
        if (isManage == 1) {
            holder.mDynamicItemEdit.setVisibility(View.VISIBLE);
        } else {
            holder.mDynamicItemEdit.setVisibility(View.GONE);
        }

        holder.mDynamicItemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemManageListener != null) {
                    itemManageListener.itemManage(index, model);
                }
            }
        });

        // Each bind builds a fresh AccessoryFileAdapter with this row's dynamic id and the shared
        // file listener, and an empty list hides the section.
        if (fileModelList.size() > 0) {
            holder.mRecyclerViewNoticeAccessory.setVisibility(View.VISIBLE);
            holder.mRecyclerViewNoticeAccessory.setLayoutManager(new LinearLayoutManager(mContext));
            AccessoryFileAdapter accessoryFileAdapter = new AccessoryFileAdapter(mContext, fileModelList);
            accessoryFileAdapter.setDynamicId(model.getDynamicId());
            accessoryFileAdapter.setOnItemClickListener(onAccessoryFileItemClickListener);
            holder.mRecyclerViewNoticeAccessory.setAdapter(accessoryFileAdapter);
        } else {
            holder.mRecyclerViewNoticeAccessory.setVisibility(View.GONE);
        }

        // The food card shows only for the recipe type, compared by getType() rather than ordinal.
        // Cover and title come from the link, with a placeholder image and empty title when there
        // is no link.
        holder.mConstraintFoodLayout.setVisibility(dynamicModel.getDynamicType() == DynamicModelType.食谱.getType() ? View.VISIBLE : View.GONE);
        LinkModel link = dynamicModel.getLink();
        if (link != null) {
            ImageLoaderEngine.getInstance().displayImage(link.getLinkLogo(), holder.mImgFoodCover, R.drawable.icon_food_item_default_cover);
            holder.mTvFoodInto.setText(TextUtils.isEmpty(link.getLinkTitle()) ? "" : link.getLinkTitle());
        } else {
            holder.mImgFoodCover.setImageResource(R.drawable.icon_img_loader_empty);
            holder.mTvFoodInto.setText("");
        }
        // The comment bar appears only when comments are allowed. Types 3 and 14 open the article
        // page and the blog page; the other types are routed below.
        if (isAllowComment) {
            holder.mGoodCommentsDelItemCommentsLl.setVisibility(View.VISIBLE);
            if (dynamicModel.getDynamicType() == 3 ||
                    dynamicModel.getDynamicType() == 14) {
                holder.mImgCommentBrowse.setImageResource(R.drawable.icon_comment_num);
                holder.mGoodCommentsDelItemCommentsCountTv.setText(String.valueOf(commentCount));
                holder.mGoodCommentsDelItemCommentsLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.getDynamicType() == 3) {
                            goToChildBookInformation(model);
                        } else if (model.getDynamicType() == 14) { // 美文美图
                            goToBeauty(model);
                        }
                    }
                });
            } else {
                holder.mImgCommentBrowse.setImageResource(R.drawable.icon_comment_num);
                holder.mGoodCommentsDelItemCommentsCountTv.setText(String.valueOf(commentCount));
                holder.mGoodCommentsDelItemCommentsLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comment bar routes type 0 to notice detail with FROM_TYPE 1, type 1
                        // to notice detail without it, and every other type to commentClick.
                        switch (model.getDynamicType()) {
                            case 0: // 私人通知
                                mContext.startActivity(new Intent(mContext, NoticeDynamicDetailActivity.class)
                                        .putExtra("NOTICE_ID", model.getDynamicId())
                                        .putExtra("FROM_TYPE", 1));
                                break;
                            case 1: // 公告
                                mContext.startActivity(new Intent(mContext, NoticeDynamicDetailActivity.class)
                                        .putExtra("NOTICE_ID", model.getDynamicId()));
                                break;
                            default:
                                commentClick(index, model);
                                break;
                        }
                    }
                });
            }

        } else {
            holder.mGoodCommentsDelItemCommentsLl.setVisibility(View.GONE);
        }

        // Type 9 rows hide the whole operation bar, matching the partial refresh cases.
        if (dynamicModel.getDynamicType() == 9) {
            holder.mDynamicItemOperationLl.setVisibility(View.GONE);
        } else {
            holder.mDynamicItemOperationLl.setVisibility(View.VISIBLE);
        }


        // The like bar is drawn from the values gathered by whichever branch ran.
        lintDynamicGood(holder, goodList, isGood, goodCount);

        holder.mReGoodUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any state check or request.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                // A tap only sends a like when neither the top-level flag nor the nested data
                // model shows the item as liked, so a second like request is never sent from here.
                if (model.getIsPraise() != 1 && (model.getData() == null || model.getData().getIsGood() != 1)) {
                    // The filled icon is set before the request so feedback is immediate. addGood
                    // re-enables the image on every response and restores the empty icon on
                    // failure or a non-1 status.
                    holder.mGoodCommentsDelItemGoodImg.setImageResource(R.drawable.icon_notice_good_check_yellow_selete);
                    AddGoodModel addGoodModel = new AddGoodModel();
                    addGoodModel.setDynamicType(model.getDynamicType());
                    addGoodModel.setObjectId(model.getDynamicId());
                    // The request carries the post type, post id and post sender, plus the current
                    // child and user ids from GlobalVariable.
                    addGoodModel.setObjectSenderId(model.getSenderId());
                    addGoodModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                    addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                    addGood(HomePageMethod.addGood(), addGoodModel, index, holder.mGoodCommentsDelItemGoodImg);
                    holder.mGoodCommentsDelItemGoodImg.setEnabled(false);
                }
            }
        });

        // The liker-names text opens the full liker list. The count passed is the flat
        // praiseCount, even for nested rows.
        holder.mGoodCommentsDelItemGoodCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("dynamic_id", model.getDynamicId());
                intent.putExtra("goodCount", model.getPraiseCount());
                mContext.startActivity(intent);
            }
        });

        // A tap anywhere else on the row goes through the same gatekeeping and routing as a tap on
        // the text.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemWidgetOnClick(model, index);
            }
        });
    }

    /**
     * 点赞信息
     */
    private void lintDynamicGood(DynamicAdapter.ViewHolder holder, List<String> goodList, boolean isGood, int goodCount) {
        // Draws the like icon and the liker summary. The icon reflects isGood only, and the
        // summary text depends on how many names are in goodList.
        holder.mGoodCommentsDelItemGoodImg.setImageResource(isGood ? R.drawable.icon_notice_good_check_yellow_selete : R.drawable.icon_notice_good_check_yellow);
        if (goodList != null && goodList.size() > 0) {
            holder.mGoodCommentsDelItemGoodCountTv.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // With more than three names, only the first two are joined, and the total follows
            // '等'; e.g. [A,B,C,D] with count 4 gives 'A、B等4人觉得赞'. With up to three names, all are
            // joined and the count is appended directly; e.g. [A,B] with count 2 gives 'A、B2人觉得赞'.
            if (goodList.size() > 3) {
                for (int i = 0; i < 2; i++) {
                    builder.append(goodList.get(i));
                    if (i != 1) {
                        builder.append("、");
                    }
                }
            } else {
                for (int i = 0; i < goodList.size(); i++) {
                    builder.append(goodList.get(i));
                    if (i != goodList.size() - 1) {
                        builder.append("、");
                    }
                }
            }

            if (goodList.size() > 3) {
                holder.mGoodCommentsDelItemGoodCountTv.setText(String.valueOf(builder + "等" + goodCount + "人觉得赞"));
            } else {
                holder.mGoodCommentsDelItemGoodCountTv.setText(String.valueOf(builder.toString() + goodCount + "人觉得赞"));
            }
        } else {
            // No names hides the summary even when goodCount is above zero.
            holder.mGoodCommentsDelItemGoodCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Serializes the like model to a UTF-8 JSON body and sends it with HttpUtil's signed async
     * POST. The callbacks update mds at the bind-time index and restore the icon passed in.
     */
    protected void addGood(String url, AddGoodModel model, final int index, final ImageView imageView) {
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(model);
        try {
            StringEntity stringEntity = new StringEntity(jsonStr, "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtil http = new HttpUtil();
        http.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The image is re-enabled first, so every success response, including a rejected
                // one, unlocks it.
                imageView.setEnabled(true);
                HttpResultModel model =
                        HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                // Only status 1 with data exactly "true" updates the model. A status-1 response
                // with other data leaves the model and the filled icon as they are.
                if (model.getResponseStatus() == 1) {
                    if (model.getData() != null && !model.getData().isEmpty()) {
                        if (model.getData().equals("true")) {
                            String objectId = "";
                            int praiseNum = 0;
                            List<String> userNameList = null;
                            // The row is read from mds at the bind-time index when the response
                            // arrives.
                            DynamicModel dynamicModel = mds.get(index);
                            // Announcement types update the nested model: isGood becomes 1,
                            // goodNum goes up by 1, and the current relation name is appended to
                            // the end of goodList. The event's object id is the notice id.
                            if (dynamicModel.getDynamicType() == DynamicModelType.幼儿园公告.ordinal() ||
                                    dynamicModel.getDynamicType() == DynamicModelType.在成长公告.ordinal()) {
                                DynamicDataModel mDynamicDataModel = dynamicModel.getData();
                                if (mDynamicDataModel != null) {
                                    mDynamicDataModel.setIsGood(1);
                                    mDynamicDataModel.setGoodNum(mDynamicDataModel.getGoodNum()+1);
                                    ArrayList<String> goodNameList = new ArrayList<>();
                                    goodNameList.clear();
                                    goodNameList.add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                                    if (mDynamicDataModel.getGoodList() != null) {
                                        mDynamicDataModel.getGoodList().addAll(goodNameList);

                                        mDynamicDataModel.setGoodList(mDynamicDataModel.getGoodList());
                                    }else {
                                        mDynamicDataModel.setGoodList(goodNameList);
                                    }
                                    objectId = mDynamicDataModel.getNoticeId();
                                    praiseNum = mDynamicDataModel.getGoodNum();
                                    userNameList = mDynamicDataModel.getGoodList();
                                }
                            } else {
                                // Other types update the flat model: praiseCount goes up by 1,
                                // isPraise becomes 1, and a new list puts the current relation
                                // name before the old names; e.g. [A,B] becomes [Me,A,B].
                                dynamicModel.setPraiseCount(dynamicModel.getPraiseCount() + 1);
                                dynamicModel.setIsPraise(1);
                                ArrayList<String> userNameList2 = new ArrayList<>();
                                userNameList2.clear();
                                userNameList2.add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                                if (dynamicModel.getPraiseUserNameList() != null) {
                                    userNameList2.addAll(dynamicModel.getPraiseUserNameList());
                                }
                                dynamicModel.setPraiseUserNameList(userNameList2);
                                objectId = dynamicModel.getDynamicId();
                                praiseNum = dynamicModel.getPraiseCount();
                                userNameList = dynamicModel.getPraiseUserNameList();
                            }
                            // The adapter does not redraw the row here, since the icon already
                            // shows the liked state. The type-2 DynamicChangeModel carries the id,
                            // new count and names to EventBus subscribers.
                            DynamicChangeModel changeModel = new DynamicChangeModel();
                            changeModel.setType(2); // 点赞
                            changeModel.setObjectId(objectId);
                            changeModel.setPraiseCount(praiseNum);
                            changeModel.setUserNameList((ArrayList<String>) userNameList);
                            EventBus.getDefault().post(changeModel);
                        }
                    }
                } else {
                    // Non-1 status: show the network error toast and put back the empty like icon.
                    BaseApplication.showErrorNetworkToast();
                    imageView.setImageResource(R.drawable.icon_notice_good_check_yellow);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failure: toast, unlock the image and restore the empty icon, leaving
                // the model unchanged.
                BaseApplication.showErrorNetworkToast();
                imageView.setEnabled(true);
                imageView.setImageResource(R.drawable.icon_notice_good_check_yellow);
            }
        });
    }

    /**
     * Checks showStatus before routing. Status 0 opens WXPayEntryActivity when a network is
     * available and shows a network toast otherwise. Status 2 shows a toast that the current term
     * is unpaid. Any other status opens the detail screen for the type.
     */
    private void itemWidgetOnClick(DynamicModel dynamicModel, int index) {

        if (dynamicModel.getShowStatus() == 0) {
            if (NetConnectUtils.isConnected(mContext)) {
                Intent intent = new Intent(mContext, WXPayEntryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            } else {
                BaseApplication.showErrorNetworkToast();
            }
        } else if (dynamicModel.getShowStatus() == 2) {
            BaseApplication.showStringMsgToast("当前所在学期未付费，暂时不能查看");
        } else {
            // Known types open their own screens, and any unlisted type falls back to commentClick
            // with the bind-time index.
            switch (dynamicModel.getDynamicType()) {
                case 0: // 私人通知
                    mContext.startActivity(new Intent(mContext, NoticeDynamicDetailActivity.class)
                            .putExtra("NOTICE_ID", dynamicModel.getDynamicId())
                            .putExtra("FROM_TYPE", 1));
                    break;
                case 1: // 公告
                    mContext.startActivity(new Intent(mContext, NoticeDynamicDetailActivity.class)
                            .putExtra("NOTICE_ID", dynamicModel.getDynamicId()));
                    break;
                case 2: // 绘本
                    goToChildBookInformation(dynamicModel);
                    break;
                case 6: // 选课
                    goToCourseDetails(dynamicModel);
                    break;
                case 9: // 食谱
                    // Recipe rows pass the post's raw add date as sel_food_data.
                    mContext.startActivity(new Intent(mContext, ChildRecipesActivity.class).putExtra("sel_food_data", dynamicModel.getAddDate()));
                    break;
                case 11: //班级活动
                    goToClassActivity(dynamicModel);
                    break;
                case 14: //美文美图
                    goToBeauty(dynamicModel);
                    break;
                case 16: //动态相册
                    goToDynamicAlbum(dynamicModel);
                    break;
                case 17://家庭任务
                    gotoFamilyTaskInfo(dynamicModel);
                    break;
                case 30: //班级博文
                    // Class blog posts open ClassBlogInfoActivity without the is_myself flag that
                    // goToBeauty adds.
                    Intent intent = new Intent(mContext, ClassBlogInfoActivity.class);
                    intent.putExtra("blog_id", dynamicModel.getDynamicId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                    break;
                default:
                    commentClick(index, dynamicModel);
                    break;
            }
        }


    }


    /**
     * Casts mContext to Activity, so this path and gotoFamilyTaskInfo need the adapter to be built
     * with an Activity context; any other context throws ClassCastException.
     */
    private void goToCourseDetails(DynamicModel dynamicModel) {
        CourseResourcesInformationActivity.startAct((Activity) mContext, dynamicModel.getDynamicId());

    }

    /**
     * 跳转活动详情
     */
    private void goToClassActivity(DynamicModel dynamicModel) {
        Intent intent = new Intent(mContext, ClassActiveInfoActivity.class);
        intent.putExtra("ACTIVITYID", dynamicModel.getDynamicId());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * 打开当前的动态相册
     *
     * @param dynamicModel
     */
    private void goToDynamicAlbum(DynamicModel dynamicModel) {
        // A null model or a null dynamic id opens nothing.
        if (dynamicModel == null) {
            return;
        }
        if (dynamicModel.getDynamicId() == null) {
            return;
        }

        mContext.startActivity(new Intent(mContext, DynamicAlbumInfoActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("album_id", dynamicModel.getDynamicId()));
    }

    /**
     * 前往家庭任务详情
     *
     * @param dynamicModel
     */
    public void gotoFamilyTaskInfo(DynamicModel dynamicModel) {
        FamilyTaskInfoActivity.startAct((Activity) mContext, dynamicModel.getDynamicId());
    }

    /**
     * 绘本跳转H5页面
     *
     * @param dynamicModel
     */
    private void goToChildBookInformation(DynamicModel dynamicModel) {
        // Both type 2 and type 3 posts open the HTML article page, passing the dynamic id as
        // growingNewsId.
        Intent intent = new Intent(mContext, ArticleHtmlActivity.class);
        intent.putExtra("growingNewsId", dynamicModel.getDynamicId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * 美文美图跳转详情
     *
     * @param dynamicModel
     */

    private void goToBeauty(DynamicModel dynamicModel) {

        // A null model or a null dynamic id opens nothing.
        if (dynamicModel == null) {
            return;
        }
        if (dynamicModel.getDynamicId() == null) {
            return;
        }
        // isMyself is true only when the sender id is non-empty and equals the current user id,
        // and it is passed as is_myself.
        boolean isMyself = false;
        String SenderId = dynamicModel.getSenderId();
        if (!TextUtils.isEmpty(SenderId) && SenderId.equals(GlobalVariable.getGlobalVariable().getCurrentUserId())) {
            isMyself = true;
        }
        mContext.startActivity(new Intent(mContext, ClassBlogInfoActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("blog_id", dynamicModel.getDynamicId())
                .putExtra("is_myself", isMyself));

    }

    /**
     * Callback for the edit icon, receiving the bind-time index and the row's model.
     */
    public interface OnItemManageListener {
        void itemManage(int index, DynamicModel dynamicModel);
    }

    /**
     * Type 16 posts open the blog comment screen with id, sender and index. Every other type opens
     * CommentActivity with the whole model serialized plus its position.
     */
    private void commentClick(int index, DynamicModel dynamicModel) {
        if (dynamicModel.getDynamicType() == 16) {
            Intent intent = new Intent(mContext, BlogCommentActivity.class);
            intent.putExtra("object_id", dynamicModel.getDynamicId());
            intent.putExtra("blog_comment_sender_id", dynamicModel.getSenderId());
            intent.putExtra("blog_index", index);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, CommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(CommentActivity.OBJECT_MODEL, dynamicModel);
            bundle.putInt(CommentActivity.OBJECT_POSITION, index);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * 文件回调
     */
    private static class DynamicFileListener implements OnDynamicFileListener {
        /**
         * A weak reference, so child media adapters holding this listener do not keep the feed
         * adapter alive. dynamicModel and position are stored here, but the callback acts on the
         * model and index passed to it.
         */
        WeakReference<DynamicAdapter> weakReference;
        DynamicModel dynamicModel;
        int position;

        public DynamicFileListener(DynamicAdapter adapter, DynamicModel currentItemData, int currentPosition) {
            this.dynamicModel = currentItemData;
            this.position = currentPosition;
            weakReference = new WeakReference<>(adapter);
        }

        /**
         * Routes a media-tile tap by type. Types 0 and 1 open the mixed attachment viewer, type 5
         * and the default open the photo viewer with collection 2 and 1, and type 9 does nothing.
         * The remaining types open the same detail screens as a row tap.
         */
        @Override
        public void dynamicFile(DynamicModel model, int mIndex) {
            DynamicAdapter adapter = weakReference.get();
            switch (model.getDynamicType()) {
                case 0: // 私人通知
                    DynamicDataModel mDynamicDataModel = model.getData();
                    if (mDynamicDataModel != null) {
                        if (mDynamicDataModel.getPhotoVideoList() != null)
                            adapter.lintAccessoryFileModel((ArrayList<AccessoryFileModel>) mDynamicDataModel.getPhotoVideoList(), mIndex);
                    }
                    break;
                case 1: // 公告
                    DynamicDataModel mDynamicDataModel2 = model.getData();
                    if (mDynamicDataModel2 != null) {
                        if (mDynamicDataModel2.getPhotoVideoList() != null)
                            adapter.lintAccessoryFileModel((ArrayList<AccessoryFileModel>) mDynamicDataModel2.getPhotoVideoList(), mIndex);
                    }
                    break;
                case 2: // 绘本
                    adapter.goToChildBookInformation(model);
                    break;
                case 5:
                    adapter.goToPhotoView(mIndex, 2, model.getImageList(), model.getVideoList(), model.getDynamicId(), model.getDynamicType());
                    break;
                case 6: // 选课

                    adapter.goToCourseDetails(model);
                    break;
                case 7:
                    adapter.goToPictureBook(model);
                    break;
                case 9: // 食谱
                    break;
                case 11: // 班级活动
                    adapter.goToClassActivity(model);
                    break;
                case 14: //美文美图
                    adapter.goToBeauty(model);
                    break;
                case 16: //动态相册详情
                    adapter.goToDynamicAlbum(model);
                    break;
                case 17://家庭任务
                    adapter.gotoFamilyTaskInfo(model);
                    break;
                default:
                    adapter.goToPhotoView(mIndex, 1, model.getImageList(), model.getVideoList(), model.getDynamicId(), model.getDynamicType());
                    break;
            }
        }
    }


    /**
     * Clears the playing flag on every nested voice attachment across all rows. Each row that has
     * voice files triggers a notify over the full item range.
     */
    public void clearAllVoicePlay() {
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            DynamicModel model = mds.get(i);
            DynamicDataModel mDynamicDataModel = model.getData();
            if (mDynamicDataModel != null) {
                List<AccessoryFileModel> accessoryFileModelList = mDynamicDataModel.getVoiceList();
                if (accessoryFileModelList != null && accessoryFileModelList.size() > 0) {
                    for (AccessoryFileModel accessoryFileModel : accessoryFileModelList) {
                        accessoryFileModel.setVoicePlay(false);
                    }
                    notifyItemRangeChanged(0, getItemCount(), "");
                }
            }

        }
    }

    /**
     * Clears the play flags for the row whose dynamic id equals pid; path is only checked for
     * emptiness. The voice payload is sent for every row, which rebuilds the attachment list of
     * each row that has nested voice files.
     */
    public void stopVoicePlay(String pid, String path) {
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(path)) {
            return;
        }
        // Null or empty data means there is nothing to stop.
        if (mds == null || mds.size() <= 0) {
            return;
        }
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            DynamicModel model = mds.get(i);
            if (pid.equals(model.getDynamicId())) {
                DynamicDataModel mDynamicDataModel = model.getData();
                if (mDynamicDataModel != null) {
                    List<AccessoryFileModel> accessoryFileModelList = mDynamicDataModel.getVoiceList();
                    if (accessoryFileModelList != null && accessoryFileModelList.size() > 0) {
                        for (AccessoryFileModel accessoryFileModel : accessoryFileModelList) {
                            accessoryFileModel.setVoicePlay(false);
                        }
                        notifyItemRangeChanged(0, getItemCount(), FLAG_CHANGE_VOICE_PLAY_STATUS);
                    }
                }
            }

        }
    }

    /**
     * Sets the comment count on both the flat and the nested model of the first row with this id,
     * then redraws only its comment and like areas through the payload.
     */
    public void changeModel(String dynamicId, int commentNum) {
        if (mds == null || mds.size() <= 0) {
            return;
        }
        for (int i = 0; i < mds.size(); i++) {
            if (dynamicId.equals(mds.get(i).getDynamicId())) {
                mds.get(i).setCommentNum(commentNum);
                if (mds.get(i).getData() != null) {
                    mds.get(i).getData().setCommentNum(commentNum);
                }
                notifyItemChanged(i, FLAG_CHANGE_DYNAMIC_COMMENT);
                break;
            }
        }
    }

    /**
     * Full rebind of one row by position. Exceptions such as an out-of-range position are caught
     * and printed instead of propagating.
     */
    public void changeModel(int position, int commentNum) {
        try {
            if (mds != null) {
                mds.get(position).setCommentNum(commentNum);
                if (mds.get(position).getData() != null) {
                    mds.get(position).getData().setCommentNum(commentNum);
                }
                notifyItemChanged(position);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the first row with this id as liked on both shapes, replacing the count and name list
     * with the given values, then rebinds it fully.
     */
    public void changeModel(String dynamicId, int praiseNum, ArrayList<String> userNames) {
        if (mds != null) {
            for (int i = 0; i < mds.size(); i++) {
                if (dynamicId.equals(mds.get(i).getDynamicId())) {
                    mds.get(i).setIsPraise(1);
                    mds.get(i).setPraiseCount(praiseNum);
                    mds.get(i).setPraiseUserNameList(userNames);
                    if (mds.get(i).getData() != null) {
                        mds.get(i).getData().setIsGood(1);
                        mds.get(i).getData().setGoodNum(praiseNum);
                        mds.get(i).getData().setGoodList(userNames);
                    }
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Removes the first row with this id. The range refresh from i to the end rebinds the rows
     * that moved up, so their click listeners capture their new indexes.
     */
    public void removeModel(String dynamicId) {
        if (mds != null) {
            for (int i = 0; i < mds.size(); i++) {
                if (dynamicId.equals(mds.get(i).getDynamicId())) {
                    mds.remove(i);
                    notifyItemRemoved(i);
                    notifyItemRangeChanged(i, getItemCount() - i);
                    break;
                }
            }
        }
    }


    /**
     * Finds the post by id and removes the file with the given id from its nested photo/video list
     * or, for flat rows, its image list. The method stops after the first matching file.
     */
    public void removePhoto(String dynamicId, String accessoryFileId) {
        if (mds != null) {
            for (int i = 0; i < mds.size(); i++) {
                if (dynamicId.equals(mds.get(i).getDynamicId())) { // 对应的动态Id
                    DynamicDataModel mDynamicDataModel = mds.get(i).getData();
                    if (mDynamicDataModel != null) {
                        List<AccessoryFileModel> photoVideoList = mDynamicDataModel.getPhotoVideoList();
                        if (photoVideoList != null && photoVideoList.size() > 0) {
                            for (int j = 0; j < photoVideoList.size(); j++) {
                                if (photoVideoList.get(j).getId().equals(accessoryFileId)) {
                                    photoVideoList.remove(j);
                                    // When the last file goes, the whole post is removed from the
                                    // list and from the local database, and every remaining row is
                                    // rebound so captured indexes match.
                                    if (photoVideoList.size() == 0) { // 动态对应的图片删完后 该条动态删除
                                        mds.remove(i);
                                        // 通知数据库删除
                                        DynamicSqliteDAL dal = new DynamicSqliteDAL(mContext);
                                        dal.delDynamic(dynamicId);
                                        notifyItemRemoved(i);
                                        notifyItemRangeChanged(0, getItemCount());
                                    } else {
                                        // Other files remain: only the media grid is rebuilt
                                        // through the child-file payload.
                                        notifyItemChanged(i, FLAG_DEL_DYNAMIC_CHILD_FILE);
                                    }
                                    return;
                                }
                            }
                        }

                    } else {
                        ArrayList<DynamicPhotoModel> imageList = mds.get(i).getImageList();
                        if (imageList != null && imageList.size() > 0) {
                            for (int j = 0; j < imageList.size(); j++) {
                                if (imageList.get(j).getId().equals(accessoryFileId)) {
                                    imageList.remove(j);
                                    if (imageList.size() == 0) { // 动态对应的图片删完后 该条动态删除
                                        mds.remove(i);
                                        // 通知数据库删除
                                        DynamicSqliteDAL dal = new DynamicSqliteDAL(mContext);
                                        dal.delDynamic(dynamicId);
                                        notifyItemRemoved(i);
                                        notifyItemRangeChanged(0, getItemCount());
                                    } else {
                                        notifyItemChanged(i, FLAG_DEL_DYNAMIC_CHILD_FILE);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the new visibility on the first matching row and rebinds it fully, so the banner text
     * is rewritten too.
     */
    public void changeModelPrivate(String dynamicId,int isPrivate){
        if (mds != null) {
            for (int i = 0; i < mds.size(); i++) {
                if (dynamicId.equals(mds.get(i).getDynamicId())) {
                    mds.get(i).setIsPrivate(isPrivate);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Looks up all row views once when the holder is created. The adapter reads the fields
     * directly during full and partial binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewFillet mDynamicItemHeaderImg;
        TextView mDynamicItemNameTv;
        TextView mDynamicItemDate;
        ImageView mDynamicItemEdit;
        RelativeLayout mDynamicItemSendInfoRl;
        TextView mDynamicItemTitleTv;
        FlowTextView mDynamicItemContentTv;
        RecyclerView mDynamicItemImgGv;
        RecyclerView mRecyclerViewNoticeAccessory;
        FlowLayout mTagFollowView;
        ImageView mGoodCommentsDelItemGoodImg;
        RelativeLayout mReGoodUi;
        TextView mGoodCommentsDelItemGoodCountTv;
        LinearLayout mGoodCommentsDelItemGoodLl;
        ImageView mImgCommentBrowse;
        TextView mGoodCommentsDelItemCommentsCountTv;
        LinearLayout mGoodCommentsDelItemCommentsLl;
        LinearLayout mDynamicItemOperationLl;
        LinearLayout mDynamicItemInfoContentLl;
        RelativeLayout mDynamicItemInfoLl;
        LinearLayout mDynamicItemLl;
        private ImageView mImgFoodCover;
        private TextView mTvFoodInto;
        private ConstraintLayout mConstraintFoodLayout;
        TextView tvClassName;
        TextView tvPrivate;
        TextView tvLocation;
        LinearLayout mLlDynamicItemPrivate;

        public ViewHolder(View mItemView) {
            super(mItemView);
            this.view = mItemView;
            mDynamicItemHeaderImg = (ImageViewFillet) view.findViewById(R.id.dynamic_item_header_img);
            mDynamicItemNameTv = (TextView) view.findViewById(R.id.dynamic_item_name_tv);
            mDynamicItemDate = (TextView) view.findViewById(R.id.dynamic_item_date);
            mLlDynamicItemPrivate = (LinearLayout) view.findViewById(R.id.ll_dynamic_item_private);
            mDynamicItemEdit = (ImageView) view.findViewById(R.id.dynamic_item_edit);
            mDynamicItemSendInfoRl = (RelativeLayout) view.findViewById(R.id.dynamic_item_send_info_rl);
            mDynamicItemTitleTv = (TextView) view.findViewById(R.id.dynamic_item_title_tv);
            mDynamicItemContentTv = (FlowTextView) view.findViewById(R.id.dynamic_item_content_tv);
            mDynamicItemImgGv = (RecyclerView) view.findViewById(R.id.dynamic_item_img_gv);
            mRecyclerViewNoticeAccessory = view.findViewById(R.id.recycler_view_notice_accessory);
            mTagFollowView = (FlowLayout) view.findViewById(R.id.tag_follow_view);
            mGoodCommentsDelItemGoodImg = (ImageView) view.findViewById(R.id.good_comments_del_item_good_img);
            mReGoodUi = (RelativeLayout) view.findViewById(R.id.re_good_ui);
            mGoodCommentsDelItemGoodCountTv = (TextView) view.findViewById(R.id.good_comments_del_item_good_count_tv);
            mGoodCommentsDelItemGoodLl = (LinearLayout) view.findViewById(R.id.good_comments_del_item_good_ll);
            mImgCommentBrowse = view.findViewById(R.id.img_comment_browse);
            mGoodCommentsDelItemCommentsCountTv = (TextView) view.findViewById(R.id.good_comments_del_item_comments_count_tv);
            mGoodCommentsDelItemCommentsLl = (LinearLayout) view.findViewById(R.id.good_comments_del_item_comments_ll);
            mDynamicItemOperationLl = (LinearLayout) view.findViewById(R.id.dynamic_item_operation_ll);
            mDynamicItemInfoContentLl = (LinearLayout) view.findViewById(R.id.dynamic_item_info_content_ll);
            mDynamicItemInfoLl = (RelativeLayout) view.findViewById(R.id.dynamic_item_info_ll);
            mDynamicItemLl = (LinearLayout) view.findViewById(R.id.dynamic_item_ll);
            mImgFoodCover = view.findViewById(R.id.img_food_cover);
            mTvFoodInto = view.findViewById(R.id.tv_food_into);
            mConstraintFoodLayout = view.findViewById(R.id.constraint_food_layout);
            tvClassName = view.findViewById(R.id.dynamic_class_name);
            tvPrivate = view.findViewById(R.id.tvPrivate);
            tvLocation = view.findViewById(R.id.tvLocation);
        }
    }

}
