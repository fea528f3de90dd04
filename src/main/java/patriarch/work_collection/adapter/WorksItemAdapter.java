/*
 * Shows a flat RecyclerView list that mixes class-name headers (data itemType 0, holding a String)
 * with workbook cards (itemType 1, holding a StudentWorkbookInfoModel). getItemViewType maps these
 * data types onto the view types TYPE_HEAD and TYPE_ITEM. Tapping a card collects all cards, finds
 * the tapped book's index among them and opens StudentWorkActivity at that page. changeItemFileDel
 * marks a book incomplete in place and sends a partial-update payload, which only refreshes that
 * card's cover and video badge.
 */
package patriarch.work_collection.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.RecycleViewItemData;
import patriarch.model.StudentWorkbookInfoModel;
import patriarch.model.WorkbookFileModel;
import patriarch.work_collection.StudentWorkActivity;

/**
 * use for: 作品集内WORK GRIDVIEW适配器
 */
public class WorksItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /*** 班级名称头部View */
    private static final int TYPE_HEAD = 1;
    /**
     * View types 1 and 2 are separate from the data itemType values 0 and 1; getItemViewType
     * translates between them.
     */
    private static final int TYPE_ITEM = 2;
    /**
     * Heads and cards are kept in display order. The list is owned here and filled by copying, so
     * callers' lists are not aliased.
     */
    private ArrayList<RecycleViewItemData> mRecycleViewItemData = new ArrayList<>();
    private Context mContext;
    /**
     * Not read while binding; it is only forwarded to StudentWorkActivity as TYPE_SEL_CLASSID.
     */
    private String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public WorksItemAdapter(Context context) {
        this.mContext = context;
    }

    /** 数据集传递
     *
     * @param mRecycleViewItemData
     */
    public void initItemModels(ArrayList<RecycleViewItemData> mRecycleViewItemData) {
        // Null or empty input leaves the current items unchanged; removeItems is the way to empty
        // the list.
        if(mRecycleViewItemData == null || mRecycleViewItemData.size() == 0){
            return;
        }
        this.mRecycleViewItemData.clear();
        this.mRecycleViewItemData .addAll(mRecycleViewItemData);
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据集传递
     * @param mRecycleViewItemData
     */
    public void addItemModels(ArrayList<RecycleViewItemData> mRecycleViewItemData) {
        if(mRecycleViewItemData == null || mRecycleViewItemData.size() == 0){
            return;
        }
        // New entries are appended after the existing ones without any check for duplicates.
        this.mRecycleViewItemData .addAll(mRecycleViewItemData);
        this.notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each recognised view type gets its own layout and holder class.
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_HEAD){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.works_class_name_head_item,parent,false);
            holder  = new HeadHolder(view);
        }else if(viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.works_student_list_class_item, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it must be a String.
        if(payloads != null && payloads.size()>0){
            String payLoad = (String) payloads.get(0);
            //删除作品
            if(payLoad.equals("删除作品")){
                if(holder instanceof ViewHolder){
                    // A card holder implies the item at this position holds a
                    // StudentWorkbookInfoModel.
                    StudentWorkbookInfoModel studentWorkbookInfoModel = (StudentWorkbookInfoModel) mRecycleViewItemData.get(position).getT();
                    String bookCoverImg = studentWorkbookInfoModel.getBookCoverImg();
                    int isComplete = studentWorkbookInfoModel.getIsComplete();

                    WorkbookFileModel fileInfo = studentWorkbookInfoModel.getFileInfo();

                    if (fileInfo != null) {
                        // A file of type 1 shows the video badge; when there is no file info, the
                        // badge is left as it was.
                        int fileType = fileInfo.getFileType();
                        ((ViewHolder) holder).reStartVideo.setVisibility(fileType == 1 ? View.VISIBLE : View.GONE);
                    }
                    // After changeItemFileDel has set isComplete to 0, this branch replaces the
                    // cover with the work_no_up placeholder. This path loads bookCoverImg, not the
                    // file thumbnail used by the full bind.
                    if(isComplete == 1){
                        //显示封面图片
                        ImageLoaderEngine.getInstance().displayImage(bookCoverImg,((ViewHolder) holder).mImgWorksCover);
                    }else{
                        ((ViewHolder) holder).mImgWorksCover.setImageResource(R.drawable.work_no_up);
                    }
                }
            }
        }else{
            // Without a payload the base implementation runs, which performs the full two-argument
            // bind below.
            super.onBindViewHolder(holder,position,payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeadHolder){
            // Header entries carry the class name string; null is shown as empty.
            String className = (String) mRecycleViewItemData.get(position).getT();
            ((HeadHolder) holder).mTxtClassName.setText(className != null?className:"");
        }else if(holder instanceof ViewHolder){
            StudentWorkbookInfoModel studentWorkbookInfoModel = (StudentWorkbookInfoModel) mRecycleViewItemData.get(position).getT();
            String bookName = studentWorkbookInfoModel.getBookName();
            final String bookId = studentWorkbookInfoModel.getBookId();
            String classId = studentWorkbookInfoModel.getClassId();
            String teacherName = studentWorkbookInfoModel.getTeacherName();
            int isComplete = studentWorkbookInfoModel.getIsComplete();
            // The card's badge is reset first so a recycled holder never keeps a previous video
            // card's badge.
            int isPay = studentWorkbookInfoModel.getIsPay();

            ((ViewHolder) holder).reStartVideo.setVisibility(View.GONE);
            WorkbookFileModel fileInfo = studentWorkbookInfoModel.getFileInfo();
            // The thumbnail is loaded only when isComplete is 1, file info exists and the
            // thumbnail is non-empty, with the badge shown for fileType 1. Every other case shows
            // work_no_up and hides the badge.
            if(isComplete == 1){
                if(fileInfo != null){
                    String thumbnail = fileInfo.getThumbnail();
                    int fileType = fileInfo.getFileType();
                    if(TextUtils.isEmpty(thumbnail) == false){
                        //封面图片
                        ImageLoaderEngine.getInstance().displayImage(thumbnail,((ViewHolder) holder).mImgWorksCover);
                        ((ViewHolder) holder).reStartVideo.setVisibility(fileType == 1 ? View.VISIBLE : View.GONE);
                    }else{
                        ((ViewHolder) holder).mImgWorksCover.setImageResource(R.drawable.work_no_up);
                        ((ViewHolder) holder).reStartVideo.setVisibility(View.GONE);
                    }
                }else{
                    ((ViewHolder) holder).mImgWorksCover.setImageResource(R.drawable.work_no_up);
                    ((ViewHolder) holder).reStartVideo.setVisibility(View.GONE);
                }
            }else{
                ((ViewHolder) holder).mImgWorksCover.setImageResource(R.drawable.work_no_up);
                ((ViewHolder) holder).reStartVideo.setVisibility(View.GONE);
            }
            if(bookName == null){
                bookName = "";
            }
            ((ViewHolder) holder).mTxtWorksName.setText(bookName);

            // An empty teacher name clears the text so recycled cards show no stale author.
            if(TextUtils.isEmpty(teacherName)== false){
                ((ViewHolder) holder).mTxtWorksByWho.setText("by "+teacherName);
            }else{
                ((ViewHolder) holder).mTxtWorksByWho.setText("");
            }
            ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //子item单击回调
                    goStudentWorkInformation(bookId);
                }
            });

        }
    }


    /**
     * Returns the itemType 1 models in display order, skipping headers.
     */
    public ArrayList<StudentWorkbookInfoModel> getWorkInfroModels(){

        ArrayList<StudentWorkbookInfoModel> models = new ArrayList<>();
        int itemCount = mRecycleViewItemData.size();
        for (int i = 0; i<itemCount;i++){
            int itemType = mRecycleViewItemData.get(i).getItemType();
            if (itemType == 1){
                models.add((StudentWorkbookInfoModel) mRecycleViewItemData.get(i).getT());
            }
        }
        return models;
    }

    /**
     * 跳转作品详情界面
     * @param works_id
     */
    private void goStudentWorkInformation(String works_id) {
        // A null or empty id opens nothing.
        if(TextUtils.isEmpty(works_id)) return;

        ArrayList<StudentWorkbookInfoModel> models = new ArrayList<>();
        int itemCount = mRecycleViewItemData.size();
        // cjSel stays 0 when no book matches, so the activity opens at the first work.
        int cjSel = 0 ;
        for (int i = 0; i<itemCount;i++){
            int itemType = mRecycleViewItemData.get(i).getItemType();
            if (itemType == 1){
                models.add((StudentWorkbookInfoModel) mRecycleViewItemData.get(i).getT());
            }
        }

        int size = models.size();
        // The index counts cards only, not adapter positions. For example, in [head, w1, w2, head,
        // w3], tapping w3 gives cjSel 2, while its adapter position is 4.
        for(int i= 0;i<size;i++){
            if(works_id.equals(models.get(i).getBookId()) ){
                cjSel = i ;
                break;
            }
        }
        // The activity starts only when at least one card exists. The full card list and the start
        // index travel in the Bundle.
        if (models.size() > 0) {

            Intent intent = new Intent(mContext,StudentWorkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("TYPE_WORKS",models);
            bundle.putInt("TYPE_PAGE_NUM",cjSel);
            bundle.putInt("TYPE_IS_FROM",1);
            bundle.putString("TYPE_SEL_CLASSID",classId);
            intent.putExtras(bundle);
            // FLAG_ACTIVITY_SINGLE_TOP reuses an instance of the activity already on top instead
            // of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return mRecycleViewItemData != null ? mRecycleViewItemData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose itemType is neither 0 nor 1 falls back to the base view type, which
        // matches neither TYPE_HEAD nor TYPE_ITEM.
        if(mRecycleViewItemData != null && mRecycleViewItemData.size()>0){
            if(mRecycleViewItemData.get(position).getItemType() == 0){
                return TYPE_HEAD;
            }else if(mRecycleViewItemData.get(position).getItemType() == 1){
                return TYPE_ITEM;
            }
        }

        return super.getItemViewType(position);
    }

    /**
     * Holds the class-name text view for header rows.
     */
    static class HeadHolder extends RecyclerView.ViewHolder{
        View view;
        TextView mTxtClassName;

        public HeadHolder(View itemView) {
            super(itemView);
            view =itemView ;

            mTxtClassName = (TextView) itemView.findViewById(R.id.txt_class_name);
        }
    }

    /**
     * Caches the card views; reStartVideo is the badge shown over video files.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        View view;
        ImageView mImgWorksCover;
        TextView mTxtWorksName;
        TextView mTxtWorksByWho;

        RelativeLayout reStartVideo;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView ;
            mImgWorksCover = (ImageView) view.findViewById(R.id.img_works_cover);
            mTxtWorksName = (TextView) view.findViewById(R.id.txt_works_name);
            mTxtWorksByWho = (TextView) view.findViewById(R.id.txt_works_by_who);
            reStartVideo = (RelativeLayout) view.findViewById(R.id.re_start_video);
        }
    }


    /**
     * Empties every entry, headers included, and redraws the list.
     */
    public void removeItems() {
        if(mRecycleViewItemData != null){
            mRecycleViewItemData.clear();
            this.notifyDataSetChanged();
        }
    }

    public void changeItemFileDel(String works_id) {
        //删除作品
        if(TextUtils.isEmpty(works_id) == false && mRecycleViewItemData != null && mRecycleViewItemData.size()>0){

            // -1 means no card matched, so no update is posted.
            int item = -1;
            int itemCount = mRecycleViewItemData.size();
            for (int i = 0; i<itemCount;i++){
                // Only cards are checked, and the first one with a matching bookId is used.
                if (mRecycleViewItemData.get(i).getItemType() == 1){

                    StudentWorkbookInfoModel studentWorkbookInfoModel = (StudentWorkbookInfoModel) mRecycleViewItemData.get(i).getT();

                    String bookId = studentWorkbookInfoModel.getBookId();
                    if(works_id.equals(bookId)){
                        // The model is changed in place, so the payload bind reads isComplete 0
                        // without the list being reloaded.
                        studentWorkbookInfoModel.setIsComplete(0);
                        item = i;
                        break;
                    }
                }
            }
            if(item !=-1){
                // This payload text must match exactly the string checked in the three-argument
                // onBindViewHolder. Otherwise that bind falls into no branch and the card is not
                // refreshed.
                notifyItemChanged(item,"删除作品");
            }
        }
    }
}
