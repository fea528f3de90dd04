/*
 * Shows a feed of dynamics, each with text, a photo grid or videos, in a RecyclerView backed by
 * mModels, which callers fill with addModels and edit through id-based update methods. Each update
 * finds its row by dynamic id, changes that model in place and calls notifyItemRangeChanged over
 * all rows with a payload string. The three-argument onBindViewHolder maps that payload to
 * initFile, initLicke or initComment, so only that part of each row is redrawn. A full bind sets
 * every part of the row. Likes are sent from here by addGood and applied once the server confirms;
 * comments open CommentActivity through the fragment.
 */
package patriarch.parentchildtask.adapter;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.txt.emoji.FaceHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.ScreenUtils;
import patriarch.common.browse.CommentActivity;
import patriarch.common.method.HomePageMethod;
import patriarch.common.myview.CollapsibleTextView;
import patriarch.model.AddGoodModel;
import patriarch.model.DynamicModel;
import patriarch.model.DynamicPhotoModel;
import patriarch.model.DynamicVideoModel;
import patriarch.model.LevelModel;
import patriarch.parentchildtask.familytask.FamilyTaskDetailsActivity;
import patriarch.parentchildtask.familytask.FamilyTaskRecordFragment;

/**
 *    孩子动态列表适配器
 */

public class FamilyDynamicTaskAdpater extends RecyclerView.Adapter<FamilyDynamicTaskAdpater.ViewHolder> {
    /**
     * Returns the adapter's own list, not a copy, so changes made through it show only after a
     * notify call.
     */
    public ArrayList<DynamicModel> getModels() {
        return mModels;
    }

    /**
     * Rows of the feed; every lookup in this class matches rows by getDynamicId and takes the
     * first match.
     */
    ArrayList<DynamicModel> mModels;
    private Context mContext ;
    /**
     * Used to start CommentActivity for a result; only the two-argument constructor sets it.
     */
    private FamilyTaskRecordFragment mFragment;
    /**
     * Receives taps on the edit icon; set through setLinstencer, and while it is null those taps
     * do nothing.
     */
    private DynamicChildTaskLinstencer mLinstencer;
    public FamilyDynamicTaskAdpater(Context context, FamilyTaskRecordFragment fragment) {

        mContext= context;
        mFragment = fragment;
        mModels = new ArrayList<>();
    }
    public FamilyDynamicTaskAdpater(Context context) {
        mModels = new ArrayList<>();
        mContext = context;
    }
    /**
     * Appends after the current rows; a null list is ignored, and an empty one still triggers a
     * full refresh.
     */
    public void addModels(ArrayList<DynamicModel> models){
        if (models == null) return;
        mModels.addAll(models);
        notifyDataSetChanged();
    }

        /**
         *  删除一条分享
         * @param sharedId
         */
    public void delShareItem(String sharedId) {
        if (sharedId == null) {
            return;
        }
        // Removes only the first row whose id matches, then refreshes every row; with no match the
        // list is unchanged but is still refreshed.
        if (mModels.size() > 0) {
            int size = mModels.size();
            for (int i = 0; i < size; i ++) {
                if (sharedId.equals(mModels.get(i).getDynamicId())) {
                    mModels.remove(i);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * 删除单个照片
     */
    public void delShareFileItem(String dynamicId, String photoId) {
        if (dynamicId == null || photoId == null) {
            return;
        }
        if (mModels != null && mModels.size() > 0) {
            // Rows with a null or empty id are skipped, and the first row with a matching id wins.
            DynamicModel dynamicModel = null;

            int size = mModels.size();
            for (int i = 0; i < size; i ++) {
                String itemDynamicId = mModels.get(i).getDynamicId();
                if (itemDynamicId == null || itemDynamicId.isEmpty()) {
                    continue;
                }
                if (dynamicId.equals(itemDynamicId)) {
                    dynamicModel = mModels.get(i);
                    break;
                }
            }

            // Only the first photo with a matching id is removed, from the list the model itself
            // returns; if none matches, nothing changes but the rows are still redrawn.
            if (dynamicModel != null) {
                ArrayList<DynamicPhotoModel>  imageList = dynamicModel.getImageList();
                int num = imageList.size();
                for (int j = 0 ;  j < num; j ++) {
                    if (photoId.equals(imageList.get(j).getId())) {
                        imageList.remove(j);
                        dynamicModel.setImageList(imageList);
                        break;
                    }
                }
                // This payload makes the partial bind re-run initFile alone, so text, counts and
                // click handlers stay as they are.
                notifyItemRangeChanged(0, mModels.size(), "删除照片");
            }
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // With a null root, the layout_ attributes of the item's root element in the XML are not
        // applied.
        View v = View.inflate(viewGroup.getContext(), R.layout.parent_child_task_dynamic_item, null);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i, List<Object> payloads) {

        try {
            // No payload means a full rebind; super forwards to the two-argument onBindViewHolder
            // below.
            if (payloads == null || payloads.size() <= 0) {
                super.onBindViewHolder(viewHolder, i, payloads);
            } else {
                // Only the first payload is read, and it is compared with the strings this class
                // passes to its notify calls; any other string changes nothing, and a non-String
                // payload throws a ClassCastException that the catch below swallows.
                String payload = (String) payloads.get(0);
                DynamicModel model = mModels.get(i);
                if (payload.equals("删除照片")) {
                    initFile(viewHolder, model);
                } else if (payload.equals("添加赞")) {
                    initLicke(viewHolder, model, i);
                } else if (payload.equals("评论")) {
                    initComment(viewHolder, model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
                     // Full bind: each part of the row is set again because the holder may have
                     // been recycled from another dynamic.
                     DynamicModel model = mModels.get(position);
                     String url = model.getSenderPhoto();
                     ImageLoaderEngine.getInstance().displayImage(url, holder.mImgTaskAvatar);
                     String name =model.getSenderName();
                     holder.mTxtTaskName.setText(name);
                     String title = model.getDynamicTitle();
                    // A title shows wrapped in hash signs, for example # Reading #; a null title
                    // clears the text left by a recycled row.
                    if (title != null) {
                        holder.mTxtTaskLinkName.setText("# "+ title+" #");
                    } else {
                        holder.mTxtTaskLinkName.setText("");
                    }
                     holder.mTxtTaskLinkName.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // Opens the task details screen for this dynamic; a null link makes
                             // getLink().getLinkUrl() throw, and the catch drops the tap.
                             try {
                                   Intent intent = new Intent(mContext, FamilyTaskDetailsActivity.class);
                                   Bundle b = new Bundle();
                                   b.putString("TASK_ID", model.getDynamicId());
                                   b.putString("TASK_TITLE", model.getDynamicTitle());
                                   b.putString("LINK_URL", model.getLink().getLinkUrl());
                                   b.putString("TASK_DATE", model.getAddDate());
                                   b.putInt("TASK_IS_SIGN", 1);
                                   intent.putExtras(b);
                                   // SINGLE_TOP reuses the details screen if it is already on top
                                   // instead of stacking another copy.
                                   intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                   mContext.startActivity(intent);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                         }
                     });
                     // The stored date has a T between date and time; replacing it with a space
                     // lets it match the yyyy-MM-dd HH:mm:ss pattern. A null date or a failed
                     // parse throws, and the catch skips the rest of this bind.
                     String date = model.getAddDate().replace("T"," ");
                Date from = DateUtil.stringtoDate(date,  "yyyy-MM-dd HH:mm:ss");
                long fromlong = from.getTime();
                String timeS = DateUtil.getNewChatTime(fromlong);
                     holder.mTxtTaskDate.setText(timeS);
                     String content = model.getContent();
                     SpannableString spannableString = FaceHelper.getDynamicTextAndFace(content, mContext);
                    holder.mCollapsibleTextView.setDesc(spannableString);

                    // 0 hides the delete icon and 1 shows it; the click passes the dynamic id to
                    // the listener rather than removing the row here.
                    if (model.getIsManage() == 0) {
                        holder.mImgTaskItemEdit.setVisibility(View.GONE);
                    } else if (model.getIsManage() == 1) {
                        holder.mImgTaskItemEdit.setVisibility(View.VISIBLE);
                        holder.mImgTaskItemEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mLinstencer != null) {
                                    mLinstencer.delDynamicItem(model.getDynamicId());
                                }
                            }
                        });
                    }
                    initFile(holder, model);
                    // Level rows are rebuilt only when the list has entries; otherwise the
                    // container is hidden.
                    ArrayList<LevelModel> list = model.getAppraiseList();
                if (list != null && list.size() > 0) {
                    initComment(holder.mllChildLevel, list);
                    holder.mllChildLevel.setVisibility(View.VISIBLE);
                } else {
                    holder.mllChildLevel.setVisibility(View.GONE);
                }
                    initLicke(holder, model, position);

                    initComment(holder, model);

                    //评论按钮
                    holder.mImgTaskCommentBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToComment(model, position);
                        }
                    });

                    //评论正文
                    holder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToComment(model, position);
                        }
                    });
                    holder.mRe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToComment(model, position);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the container first so a recycled row keeps no old entries, then adds one
     * comment_item row per non-null entry, with empty text when the level name is null or empty.
     */
    private void initComment(LinearLayout comment, ArrayList<LevelModel> list ) {
             comment.removeAllViews();
        for (int i = 0; i < list.size(); i ++) {
                 LevelModel levelModel = list.get(i);
            if (levelModel != null) {
                levelModel.getLevel();
                View v = LayoutInflater.from(mContext).inflate(R.layout.comment_item, comment, false);
                TextView text = (TextView) v.findViewById(R.id.tv_comment_content);
                String text1 = TextUtils.isEmpty(levelModel.getLevelName()) ? "" : levelModel.getLevelName();

                text.setText(text1);
                comment.addView(v);
            }
        }
    }

    /**
     * Passes the whole model and its bind-time position to CommentActivity with TYPE_FROM 0, and
     * starts it through the fragment with request code 101, so the result is delivered to that
     * fragment.
     */
    private void goToComment(DynamicModel model, int position) {
        try {
                   Intent intent = new Intent(mContext, CommentActivity.class);
                   Bundle b = new Bundle();
                   b.putSerializable(CommentActivity.OBJECT_MODEL, model);
                   b.putInt(CommentActivity.OBJECT_POSITION, position);
                   b.putInt("TYPE_FROM", 0);
                   intent.putExtras(b);
                   mFragment.startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only an unpraised item gets a click handler that sends a like; a praised one loses any
     * handler its recycled holder still carries.
     */
    private void initLicke(ViewHolder viewHolder, DynamicModel model, int position) {
        if (model.getIsPraise() != 0) {

            viewHolder.mImgTaskLikeBtn.setImageResource(R.drawable.task_like_pre);
            viewHolder.mImgTaskLikeBtn.setOnClickListener(null);
        } else {
            viewHolder.mImgTaskLikeBtn.setImageResource(R.drawable.task_like);
            viewHolder.mImgTaskLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps that ClickUtils judges too close together are dropped, so one press
                    // does not send two likes.
                    if (!ClickUtils.isFastDoubleClick()) {
                        // The like request names the dynamic and its sender, plus the current
                        // child and user taken from GlobalVariable.
                        AddGoodModel addGoodModel = new AddGoodModel();
                        addGoodModel.setObjectId(model.getDynamicId());
                        addGoodModel.setObjectSenderId(model.getSenderId());
                        addGoodModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                        addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        String goodPath = HomePageMethod.addGood();
                        addGood(goodPath, addGoodModel, position);
                    }
                }
            });
        }
        // Counts of 999 or more show as 999+ (1200 shows 999+, 998 shows 998); zero or a negative
        // count shows 0.
        int praiseCount = model.getPraiseCount();
        if (praiseCount > 0) {
            if (praiseCount >= 999) {
                viewHolder.txtAddLike.setText("999+");
            } else {
                viewHolder.txtAddLike.setText(praiseCount + "");
            }
        } else {
            viewHolder.txtAddLike.setText("0");
        }
    }

    private void initComment(ViewHolder viewHolder, DynamicModel model) {
        // Same display rule as the like count: 999 and above show 999+, and zero or below shows 0.
        int commentNum = model.getCommentNum();
        if (commentNum > 0) {
            if (commentNum >= 999) {
                viewHolder.txtComment.setText("999+");
            } else {
                viewHolder.txtComment.setText(commentNum + "");
            }
        } else {
            viewHolder.txtComment.setText("0");
        }
    }

    /**
     *  初始化图片、。短视频
     * @param viewHolder
     * @param model
     *
     */
    private void initFile(ViewHolder viewHolder, DynamicModel model) {
        // Photos take priority: the video list is shown only when there are no photos, and with
        // neither the grid is hidden.
        ArrayList<DynamicPhotoModel> picUrls  = model.getImageList();
        if (picUrls != null && picUrls.size() > 0) {
            viewHolder.mRecyclerTaskCover.setVisibility(View.VISIBLE);
            // num is capped at 9 and only chooses the column count; the full photo list still goes
            // to the photo adapter.
            int num = 9;
            if (model.getImageList().size() <= 9) {
                num = model.getImageList().size();
            }
            int spanCount = 3; // 每行显示多少个
            // Worked cases: 1 photo gives 1 column, 2 give 2, 4 give 2 (4 % 4), 6 give 3 (even and
            // divisible by 3), 8 give 3 (8 % 8), and odd counts such as 5 or 9 give 3.
            if (num == 1) {
                spanCount = 1;
            } else if (num == 2){
                spanCount = 2;
            } else if (num % 8 == 0) {
                //每行3个
                spanCount = 3;
            } else if (num % 4 == 0){
                spanCount = 2;
            } else if (num % 2 == 0){
                if (num % 3 == 0) {
                    spanCount = 3;

                } else {
                    spanCount = 2;
                }
            } else {
                spanCount = 3;
            }
            // Cells are square, each taking one column's share of the screen width, so on a
            // 1080-pixel screen 3 columns give 360 by 360.
            int width = getWindowsWidth() / spanCount;
            int height = width;
            // A new layout manager and adapter are set on every bind, because the span count
            // depends on this row's photos.
            viewHolder.mRecyclerTaskCover.setHasFixedSize(true);
            viewHolder.mRecyclerTaskCover.setLayoutManager(new GridLayoutManager(mContext, spanCount));
            FamilyDynamicPhotoAdapter fileAdapter = new FamilyDynamicPhotoAdapter(mContext,width, height,picUrls, model.getDynamicId());
            viewHolder.mRecyclerTaskCover.setAdapter(fileAdapter);
        } else {
            ArrayList<DynamicVideoModel> videoModels = model.getVideoList();
            if (videoModels != null && videoModels.size() > 0 ) {
                viewHolder.mRecyclerTaskCover.setVisibility(View.VISIBLE);
                viewHolder.mRecyclerTaskCover.setHasFixedSize(true);
                // Videos use a single column.
                viewHolder.mRecyclerTaskCover.setLayoutManager(new GridLayoutManager(mContext, 1));
                FamilyDynamicVideoAdapter videoAdapter = new FamilyDynamicVideoAdapter(mContext, videoModels);
                viewHolder.mRecyclerTaskCover.setAdapter(videoAdapter);
            } else {
                viewHolder.mRecyclerTaskCover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    static class ViewHolder extends  RecyclerView.ViewHolder {
        private ImageView mImgTaskAvatar, mImgTaskLikeBtn, mImgTaskCommentBtn, mImgTaskItemEdit;
        private TextView mTxtTaskName, mTxtTaskDate, mTxtTaskLinkName, txtAddLike, txtComment;
        private CollapsibleTextView mCollapsibleTextView;

        private RecyclerView mRecyclerTaskCover;
        /**
         * The item's root view, also used as a click target that opens the comment screen.
         */
        public View mView;
        private LinearLayout mllLevel;
        private LinearLayout mllChildLevel;
        private RelativeLayout mRe;
        public ViewHolder(View itemView) {
            super(itemView);
            mView  = itemView;
            mImgTaskAvatar = (ImageView) itemView.findViewById(R.id.img_child_task_avatar);
            mImgTaskItemEdit = (ImageView) itemView.findViewById(R.id.dynamic_item_edit);
            mImgTaskLikeBtn = (ImageView) itemView.findViewById(R.id.img_like);
            mImgTaskCommentBtn = (ImageView) itemView.findViewById(R.id.img_comment);
            mTxtTaskName = (TextView) itemView.findViewById(R.id.txt_child_task_name);
            mTxtTaskDate = (TextView) itemView.findViewById(R.id.txt_child_task_date);
            mTxtTaskLinkName = (TextView) itemView.findViewById(R.id.txt_task_name);
            mCollapsibleTextView = (CollapsibleTextView) itemView.findViewById(R.id.dynamic_item_content_tv);
            mRecyclerTaskCover = (RecyclerView) itemView.findViewById(R.id.recycler_task_cover);
            txtAddLike = (TextView) itemView.findViewById(R.id.txt_like_num);
            txtComment = (TextView) itemView.findViewById(R.id.txt_comment_num);

            mRe = (RelativeLayout) itemView.findViewById(R.id.re_comment);
            mllLevel = (LinearLayout) itemView.findViewById(R.id.ll_level);

            mllChildLevel = (LinearLayout) itemView.findViewById(R.id.ll_head_and_comment_num);
        }
    }
    /**
     * Sends the like as a signed asynchronous POST with the model as a UTF-8 JSON body, and
     * updates the row only after the server confirms. If encoding fails, the request still goes
     * out without a body.
     */
    protected void addGood(String goodPath, AddGoodModel model, final int position){

        if (goodPath == null || model == null) return;
        final String dynamicId = model.getObjectId();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(model);
        RequestParams requestParams = new RequestParams();
        try {
            StringEntity stringEntity = new StringEntity(jsonStr, "UTF-8");
            requestParams.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostAsyncRequest(goodPath, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    HttpResultModel  model= HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    // Success needs status 1 and data equal to the string true; any other reply
                    // leaves the row unliked, with no message.
                    if( model.getResponseStatus() == 1 && model.getData().equals("true")){

                        // The item is found again by its id, as rows may move or go while the
                        // request runs; an item gone meanwhile changes nothing.
                        for (int i = 0; i < mModels.size(); i ++) {
                            if (dynamicId == null || !dynamicId.equals(mModels.get(i).getDynamicId())) continue;
                            DynamicModel likedModel = mModels.get(i);
                            // The count goes up by one locally and the row is marked praised; the
                            // like payload then redraws only the like part, which also removes the
                            // click handler.
                            int num = likedModel.getPraiseCount();
                            num = num + 1;
                            likedModel.setPraiseCount(num);
                            likedModel.setIsPraise(1);
                            mModels.set(i, likedModel);

                            notifyItemRangeChanged(0, mModels.size(), "添加赞");
                            break;
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows a toast; the row stays as it was.
                BaseApplication.showStringMsgToast("网络错误");
            }
        });

    }
    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }

    @Override
    public int getItemCount() {
        // The ternary returns the list size in every case, so an empty list gives 0.
        return mModels.size() > 0 ? mModels.size() : 0;
    }

    public void setLinstencer(DynamicChildTaskLinstencer linstencer) {
        mLinstencer = linstencer;
    }
    /**
     * Implemented by the adapter's owner to handle a delete tap for the given dynamic id.
     */
    public interface DynamicChildTaskLinstencer {
        void delDynamicItem(String dynamicId);
    }
    /**
     * Sets the comment count of the first row with this id to num, an absolute value rather than
     * an increment, and redraws only the comment counts.
     */
    public void changeModel(String dynamicId, int num) {
        if (dynamicId == null) {
            return;
        }
        if (mModels != null && mModels.size() > 0) {
            for (int i = 0; i < mModels.size(); i ++) {
                if (dynamicId.equals(mModels.get(i).getDynamicId())) {

                    DynamicModel model = mModels.get(i);
                    model.setCommentNum(num);
                    mModels.set(i, model);
                    notifyItemRangeChanged(0, mModels.size(), "评论");
                    break;
                }
            }
        }

    }
    /**
     * Marks the first row with this id as praised, with count num and the given list of liker
     * names, and redraws only the like part; this adapter stores the name list but does not
     * display it.
     */
    public void changeLickeModel(String dynamicId, int num, ArrayList<String> list) {
        if (dynamicId == null) {
            return;
        }
        if (mModels != null && mModels.size() > 0) {
            for (int i = 0; i < mModels.size(); i ++) {
                if (dynamicId.equals(mModels.get(i).getDynamicId())) {

                    DynamicModel model = mModels.get(i);
                    model.setIsPraise(1);
                    model.setPraiseCount(num);
                    model.setPraiseUserNameList(list);
                    mModels.set(i, model);
                    notifyItemRangeChanged(0, mModels.size(), "添加赞");
                    break;
                }
            }
        }

    }
    /**
     * Removes one photo from a dynamic and returns after the first removal; when no photo matches,
     * nothing changes and no notify is sent.
     */
    public void removePhoto(String dynamicId, String photoId) {
        if (mModels != null && mModels.size() > 0) {
            for (int i = 0; i < mModels.size(); i ++) {
                String itemDynamicId = mModels.get(i).getDynamicId();
                if (dynamicId.equals(itemDynamicId)) {
                        ArrayList<DynamicPhotoModel> imageList = mModels.get(i).getImageList();
                        if( imageList != null && imageList.size() > 0){
                            for ( int j = 0 ; j < imageList.size(); j++) {
                                DynamicPhotoModel photoModel  = imageList.get(j);
                                if (photoModel.getId().equals(photoId)) {
                                    imageList.remove(j);
                                    // When the last photo is removed, the whole row goes as well,
                                    // with notifyItemRemoved sent before the range refresh of the
                                    // rows that remain.
                                    if (imageList.size() == 0) {
                                        mModels.remove(i);
                                        notifyItemRemoved(i);
                                    }
                                    notifyItemRangeChanged(0, mModels.size(), "删除照片");
                                    return;
                                }
                            }
                        }
                }
            }
        }

    }

}
