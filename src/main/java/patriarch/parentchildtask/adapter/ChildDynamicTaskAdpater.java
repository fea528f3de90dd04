/*
 * A RecyclerView adapter for a feed of task shares. Each row shows the sender, a link to the task,
 * a relative time, text with faces, a manage icon, a nested photo grid (ChildDynamicFileAdapter),
 * and like and comment counts. The adapter owns its list: addModels replaces the contents, while
 * delShareItem, delShareFileItem, removePhoto, changeModel, changeLickeModel and the like
 * request's callback edit it by share id. Partial changes call notifyItemRangeChanged over every
 * row with one of three string payloads. The payload-aware onBindViewHolder then redraws only the
 * matching section through initFile, initLicke or initComment, and the full bind calls all three.
 * Comments open CommentActivity through the fragment with request code 101, and deletion is handed
 * to the DynamicChildTaskLinstencer.
 */
package patriarch.parentchildtask.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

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
import patriarch.model.AddGoodModel;
import patriarch.model.DynamicModel;
import patriarch.model.DynamicPhotoModel;
import patriarch.parentchildtask.fragment.ChildTaskListFragment;
import patriarch.parentchildtask.model.PhotoModel;
import patriarch.parentchildtask.model.TaskShareModel;
import patriarch.parentchildtask.ui.ParentChildTaskDetailsActivity;
import patriarch.parentchildtask.viewholder.ChildDynamicTsakViewHolder;

public class ChildDynamicTaskAdpater extends RecyclerView.Adapter<ChildDynamicTsakViewHolder> {
    private Context mContext;
    /**
     * The adapter's own list, filled only by copying in addModels. Every edit method searches it
     * by share id.
     */
    ArrayList<TaskShareModel> mModels;
    private ChildTaskListFragment mFragment;
    /**
     * Receives delete requests from the manage icon. When unset, tapping the icon does nothing.
     */
    private DynamicChildTaskLinstencer mLinstencer;

    public ChildDynamicTaskAdpater(Context context, ChildTaskListFragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
        mModels = new ArrayList<>();
    }



    /**
     * No fragment is kept here, and goToComment needs one to start CommentActivity.
     */
    public ChildDynamicTaskAdpater(Context context) {
        mModels = new ArrayList<>();
        this.mContext = context;
    }

    /**
     * Replaces the rows rather than appending them. A null argument keeps the current rows.
     */
    public void addModels(ArrayList<TaskShareModel> models) {
        if (models == null) return;
        mModels.clear();
        mModels.addAll(models);
        notifyDataSetChanged();
    }

    /** 删除指定的动态
     * @param shareId
     */
    public void delShareItem(String shareId){
        if (shareId == null) return;
        if(mModels.size() > 0){
            int size = mModels.size();
            for (int i = 0;i <size;i++){
                if(shareId.equals(mModels.get(i).getShareId())){
                    mModels.remove(i);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /** 删除照片，并刷新item
     * @param shareId
     * @param photoId
     */
    public void delShareFileItem(String shareId,String photoId){
        if (shareId == null || photoId == null) return;
        if(mModels != null && mModels.size() > 0){
            TaskShareModel model = null;
            int size = mModels.size();
            for (int i = 0; i < size; i++){
                String shareID = mModels.get(i).getShareId();
                if(shareID != null && !shareID.isEmpty()){
                    if(shareId.equals(shareID)){
                        model = mModels.get(i);
                        break;
                    }
                }

            }
            if(model != null)
            {
                List<PhotoModel> imageList = model.getImageList();
                int innerSize = imageList.size();
                for(int j = 0;j<innerSize;j++){
                    if(photoId.equals(imageList.get(j).getId())){
                        imageList.remove(j);
                        // Sets back the same list object that was just edited.
                        model.setImageList(imageList);
                        break;
                    }
                }
                notifyItemRangeChanged(0, mModels.size(),"删除照片");
            }
        }
    }

    @Override
    public ChildDynamicTsakViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, as in the file adapter.
        View view = View.inflate(parent.getContext(),R.layout.parent_child_task_dynamic_item,null);
        return new ChildDynamicTsakViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChildDynamicTsakViewHolder holder, final int i, List<Object> payloads) {
        try{

            if(payloads != null && payloads.size() > 0){
                String payload = (String)payloads.get(0);
                TaskShareModel model = mModels.get(i);
                if(payload.equals("删除照片")){
                    initFile(holder,model);
                }else if(payload.equals("添加赞")){
                    initLicke(holder,model,i);
                }else if(payload.equals("评论")){
                    initComment(holder,model);
                }
            }else{
                // With no payload, the base class calls the two-argument full bind below.
                super.onBindViewHolder(holder, i, payloads);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(final ChildDynamicTsakViewHolder holder, final int i) {
        try{
            // Full bind. Listeners are set again each time, so a recycled holder never acts on an
            // older row's model.
            final TaskShareModel model = mModels.get(i);
            String senderPhoto = model.getSenderPhoto();
            ImageLoaderEngine.getInstance().displayCircularImage(senderPhoto, holder.mImgTaskAvatar,false);
            String senderName = model.getSenderName();
            holder.mTxtTaskName.setText(senderName);
            String taskName = model.getTaskName();
            // A null task name clears the link text instead of showing "# null #".
            if(taskName != null){
                holder.mTxtTaskLinkName.setText("# " + taskName+" #");
            }else{
                holder.mTxtTaskLinkName.setText("");
            }
            holder.mTxtTaskLinkName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Opens the task details with IS_FROM 1. task_is_day is put as false only
                        // when the share's day differs from today's. On the same day the key is
                        // absent.
                        Intent intent = new Intent(mContext, ParentChildTaskDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("task_id",model.getTaskId());
                        bundle.putInt("IS_FROM",1);
                        String addDate = model.getAddDate();
                        String dateTime = addDate;
                        // Timestamps carry a "T" between the date and the time. It is swapped for
                        // a space to match the parse pattern.
                        dateTime = dateTime.replace("T"," ");
                        Date date = DateUtil.stringtoDate(dateTime,"yyyy-MM-dd HH:mm:ss");
                        String date2 = DateUtil.dateToString(date,"yyyy-MM-dd");
                        String date1 = DateUtil.getCurrDate("yyyy-MM-dd");
                        if(!date1.equals(date2)) bundle.putBoolean("task_is_day",false);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            });
            String addDate = model.getAddDate();
            String dateTime = addDate;
            dateTime = dateTime.replace("T"," ");
            Date date = DateUtil.stringtoDate(dateTime,"yyyy-MM-dd HH:mm:ss");
            // Milliseconds are passed to getNewChatTime to build the displayed time text.
            long l = date.getTime();

            holder.mTxtTaskDate.setText(DateUtil.getNewChatTime(l));
            String content = model.getContent();
            SpannableString dynamicTextAndFace = FaceHelper.getDynamicTextAndFace(content, mContext);
            holder.mCollapsibleTextView.setDesc(dynamicTextAndFace);
            // Only 0 hides the manage icon and only 1 shows it and wires deletion. Any other value
            // leaves the icon as the recycled holder had it.
            if(model.getIsManage() == 0){
                holder.mImgTaskItemEdit.setVisibility(View.GONE);
            }else if(model.getIsManage() == 1){
                holder.mImgTaskItemEdit.setVisibility(View.VISIBLE);
                holder.mImgTaskItemEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if(mLinstencer != null){
                           mLinstencer.delDynamicItem(model.getShareId());
                       }
                    }
                });
            }
            // The same three section builders serve the payload bind, so a partial refresh draws
            // exactly what a full bind would.
            initFile(holder, model);
            initLicke(holder,model,i);
            initComment(holder,model);
            // The comment button, the row and mRe all open the comment page with the position
            // captured at this bind.
            holder.mImgTaskCommentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                goToComment(model,i);
                }
            });
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToComment(model,i);
                }
            });
            holder.mRe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToComment(model,i);
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**跳转至评论页面
     * @param taskModel
     * @param i
     */
    private void goToComment(TaskShareModel taskModel, int i) {
        // Copies the share into a DynamicModel with dynamic type 17, and its photos into
        // DynamicPhotoModel objects. The comment page receives the model, the row position and
        // TYPE_FROM 0.
        try{
            DynamicModel model = new DynamicModel();
            model.setDynamicId(taskModel.getShareId());
            model.setCommentNum(taskModel.getCommentNum());
            model.setIsPraise(taskModel.getIsPraise());
            model.setIsManage(taskModel.getIsManage());
            model.setPraiseCount(taskModel.getPraiseNum());
            model.setAddDate(taskModel.getAddDate());
            model.setDynamicTitle(taskModel.getTaskName());
            model.setContent(taskModel.getContent());
            model.setSenderId(taskModel.getSenderId());
            model.setSenderName(taskModel.getSenderName());
            model.setSenderPhoto(taskModel.getSenderPhoto());
            model.setDynamicType(17);
            // The cast needs the name list to be an ArrayList. Any other list type throws, and the
            // exception is caught and printed below, so nothing opens.
            model.setPraiseUserNameList((ArrayList<String>)taskModel.getPraiseUserNameList());

            // 图片模型集合
            ArrayList<DynamicPhotoModel> sendImageList = new ArrayList<DynamicPhotoModel>();
            // A share without photos sends the model with no image list set.
            if(taskModel.getImageList() != null && taskModel.getImageList().size() > 0){
                int imageSize = taskModel.getImageList().size();
                for(int num = 0;num < imageSize;num++){
                    PhotoModel phmodel =  taskModel.getImageList().get(num);
                    DynamicPhotoModel sendModel = new DynamicPhotoModel();//对象模型类
                    sendModel.setId(phmodel.getId());
                    sendModel.setAddDate(phmodel.getAddDate());
                    sendModel.setAdderId(phmodel.getAdderId());
                    sendModel.setDes(phmodel.getDes());
                    sendModel.setIsFavorite(phmodel.getIsFavorite());
                    sendModel.setIsManage(phmodel.getIsManage());
                    sendModel.setPhotoName(phmodel.getPhotoName());
                    sendModel.setPhotoPath(phmodel.getPhotoPath());
                    sendModel.setThumbnail(phmodel.getThumbnail());
                    sendImageList.add(sendModel);
                }
                model.setImageList(sendImageList);
            }
            Intent intent = new Intent(mContext, CommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(CommentActivity.OBJECT_MODEL,model);
            bundle.putInt(CommentActivity.OBJECT_POSITION,i);
            bundle.putInt("TYPE_FROM",0);
            intent.putExtras(bundle);
            // Started through the fragment with request code 101, so the fragment, not the
            // activity, gets the result.
            mFragment.startActivityForResult(intent,101);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /** 根据数据 初始化赞
     * @param holder
     * @param model
     *
     */
    private void initLicke(ChildDynamicTsakViewHolder holder, final TaskShareModel model,final int index) {

        // Only an unpraised share gets a click handler here. A praised one shows the pressed icon
        // and loses any handler its recycled holder still carries.
        if(model.getIsPraise() == 0){
            // 初始化点赞按钮
            holder.mImgTaskLikeBtn.setImageResource(R.drawable.task_like);
            holder.mImgTaskLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickUtils.isFastDoubleClick()) {
                        AddGoodModel addGoodModel = new AddGoodModel();
                        addGoodModel.setObjectId(model.getShareId());
                        addGoodModel.setObjectSenderId(model.getSenderId());
                        addGoodModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                        addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        // The row index captured at bind time is passed, but the response finds the
                        // share again by its id, as rows may move or go while the request runs.
                        addGood(HomePageMethod.addGood(), addGoodModel,index);
                    }
                }
            });
        }else{
            holder.mImgTaskLikeBtn.setImageResource(R.drawable.task_like_pre);
            holder.mImgTaskLikeBtn.setOnClickListener(null);
        }

        // Display rule: 0 shows blank, 999 or more shows "999+", anything else shows the number.
        // For example, 1000 gives "999+" and 42 gives "42".
        int praiseNum = model.getPraiseNum();
        if(praiseNum != 0)
        {
            if(praiseNum >= 999 ){
                holder.txtAddLike.setText("999+");
            }else{
                holder.txtAddLike.setText(""+praiseNum+"");
            }

        }else{
            holder.txtAddLike.setText("");
        }

    }

    /** 根据model判断添加评论数量
     * @param holder
     * @param model
     *
     */
    private void initComment(ChildDynamicTsakViewHolder holder,TaskShareModel model) {
        // Same display rule as the praise count: blank for 0 and "999+" from 999 upward.
        int commentNum = model.getCommentNum();
        if(commentNum != 0){
            if(commentNum >= 999 ){
                holder.txtComment.setText("999+");
            }else{
                holder.txtComment.setText(""+commentNum+"");
            }
        }else{
            holder.txtComment.setText("");

        }
    }

    /** 根据TaskShareModel 初始化item 文件RecyclerView
     * @param holder
     * @param taskModel
     *
     */
    private void initFile(ChildDynamicTsakViewHolder holder, TaskShareModel taskModel) {
        // The photo grid is built from scratch on every bind and every "删除照片" payload.
        List<PhotoModel> fileModels = taskModel.getImageList();
        if(fileModels != null && fileModels.size() > 0){
            holder.mRecyclerTaskCover.setVisibility(View.VISIBLE);
            int fizeSize = taskModel.getImageList().size();
            // The cap of nine only affects the column choice. The grid adapter still receives
            // every photo.
            if(fizeSize > 9){
                fizeSize = 9;
            }else {
                fizeSize = taskModel.getImageList().size();
            }
            int SpanCount = 3;
            // Resulting columns after the cap: 1→1, 2→2, 4→2, and every other count from 3 to 9
            // gives 3. For example, 8 matches % 8 and gets 3, 6 matches % 2 and % 3 and gets 3,
            // and 5 falls through with the default 3.
            if(fizeSize == 1){
                SpanCount = 1;
            }else if(fizeSize == 2){
                SpanCount = 2;
            }else{
                if(fizeSize % 8 == 0){
                    SpanCount = 3;
                }else if(fizeSize % 4 == 0){
                    SpanCount = 2;
                }else{
                    if(fizeSize % 2 ==0 && fizeSize % 3 ==0){
                        SpanCount = 3;
                    }else {
                        if(fizeSize % 4 == 0){
                            SpanCount = 2;
                        }
                    }
                }
            }
            // Each cell is square, one column's share of the screen width. For example, 1080 / 3 =
            // 360.
            int screenWidth = getWindowsWidth()/SpanCount;
            holder.mRecyclerTaskCover.setHasFixedSize(true);
            holder.mRecyclerTaskCover.setLayoutManager(new GridLayoutManager(mContext, SpanCount));
            // The share's own photo list is handed over, so the grid and this adapter see the same
            // list. The cast needs it to be an ArrayList.
            ChildDynamicFileAdapter childDynamicFileAdapter = new ChildDynamicFileAdapter(mContext, screenWidth, screenWidth, (ArrayList<PhotoModel>) fileModels,taskModel.getShareId());
            holder.mRecyclerTaskCover.setAdapter(childDynamicFileAdapter);
        }else{
            holder.mRecyclerTaskCover.setVisibility(View.GONE);
        }
    }
    /**
     * 获取设备屏幕宽度
     * @return
     */
    private int getWindowsWidth(){
        return ScreenUtils.getScreenWidth(mContext);
    }

    @Override
    public int getItemCount() {
        return mModels.size()>0?mModels.size():0;
    }

    public void setLinstencer(DynamicChildTaskLinstencer linstencer) {
        this.mLinstencer = linstencer;
    }

    /**
     * Asks the owner to delete a share. The adapter does not remove the row itself; delShareItem
     * does that when called.
     */
    public interface DynamicChildTaskLinstencer{
          void delDynamicItem(String shareID);
    }


    /** 更改指定shareId的动态 评论数量
     * @param shareId
     * @param commentNum 最新评论数量
     *
     */
    public void changeModel(String shareId,int commentNum){
        // Sets the comment count on the first share with this id and redraws only the comment
        // counts of every row. When nothing matches, nothing is notified.
        if(shareId == null) return;
        if(mModels != null && mModels.size() > 0){
            int size = mModels.size();
            for(int index = 0;index < size;index++){
                if(shareId.equals(mModels.get(index).getShareId())){
                    TaskShareModel shareModel = mModels.get(index);
                    shareModel.setCommentNum(commentNum);
                    mModels.set(index,shareModel);
                    notifyItemRangeChanged(0, mModels.size(),"评论");
                    break;
                }
            }
        }

    }
    /**
     * Marks the first share with this id as praised and stores the given count and praiser names,
     * then redraws the like section of every row.
     */
    public void changeLickeModel(String shareId,int likeNum,ArrayList<String> pariaseNames){
        if(shareId == null) return;
        if(mModels != null && mModels.size() > 0){
            int size = mModels.size();
            for(int index = 0;index < size;index++){
                if(shareId.equals(mModels.get(index).getShareId())){
                    TaskShareModel shareModel = mModels.get(index);
                    shareModel.setIsPraise(1);
                    shareModel.setPraiseNum(likeNum);
                    shareModel.setPraiseUserNameList(pariaseNames);
                    mModels.set(index,shareModel);
                    notifyItemRangeChanged(0, mModels.size(),"添加赞");
                    break;
                }
            }
        }
    }

    /**
     * 删除照片
     */
    public void removePhoto(String shareId, String fileId){
        // Removes the first photo with fileId from the first share with shareId that has photos. A
        // share left with no photos is removed with its row, and the remaining rows then get a
        // photo-grid redraw.
        if (mModels == null || mModels.size() <= 0) return;

        for (int index = 0; index < mModels.size(); index++){
            if (shareId.equals(mModels.get(index).getShareId())){
                ArrayList<PhotoModel> fileModels = (ArrayList<PhotoModel>) mModels.get(index).getImageList();
                // A matching share without photos is skipped, and the search goes on through later
                // shares.
                if (fileModels == null || fileModels.size() <= 0) continue;

                for (int index_j = 0; index_j < fileModels.size(); index_j++){
                    if ((fileModels.get(index_j).getId()).equals(fileId)){
                        fileModels.remove(index_j);

                        if(fileModels.size() == 0) {
                            mModels.remove(index);
                            notifyItemRemoved(index);
                        }

                        notifyItemRangeChanged(0, mModels.size(),"删除照片");
                        // Stops after one removal, so duplicate photo ids in other shares stay.
                        return;
                    }

                }
            }
        }

    }


    /**
     * 添加赞
     * @param url
     * @param model
     */
    protected void addGood(String url,AddGoodModel model,final int position){
        // Posts the AddGoodModel as a UTF-8 JSON body through a signed asynchronous request. The
        // row index is not used after this point.
        if(url != null && model != null){
            // The id is captured before the request, so the callback can find the share wherever
            // it sits by then.
            final String shareId = model.getObjectId();
            Gson gson = new Gson();
            String bodyJson = gson.toJson(model);
            RequestParams params = new RequestParams();
            try {
                StringEntity stringEntity = new StringEntity(bodyJson, "UTF-8");
                params.setBodyEntity(stringEntity);
            }catch (UnsupportedEncodingException ex){
                ex.printStackTrace();
            }
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try{
                        // 获取json解析 为model
                        HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                        // The local count changes only when the status is 1 and the data is
                        // exactly "true". The share with the liked id, wherever it is now, then
                        // gets praise count + 1 and is marked praised; a share gone meanwhile
                        // changes nothing.
                        if(resultModel.getResponseStatus() == 1){
                            if(resultModel.getData().equals("true")){
                                for (int index = 0; index < mModels.size(); index++) {
                                    if (shareId == null || !shareId.equals(mModels.get(index).getShareId())) continue;
                                    TaskShareModel model = mModels.get(index);
                                    int praiseNum = model.getPraiseNum();
                                    praiseNum = praiseNum + 1;
                                    model.setPraiseNum(praiseNum);
                                    model.setIsPraise(1);
                                    mModels.set(index,model);
                                    notifyItemRangeChanged(0, mModels.size(),"添加赞");
                                    break;
                                }
                            }
                        }

                    }catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                    }catch (NullPointerException ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On network failure a toast is shown, and the praise count and state stay
                    // unchanged.
                    BaseApplication.showStringMsgToast("网络错误");
                }
            });


        }
    }
}
