/*
 * Binds blog summaries to RecyclerView cards showing cover, title, date, author photo and name,
 * and view, like and comment counts. addModels replaces the whole list. changeCommentModel and
 * changeGoodModel add a signed delta to one blog's count, and removeGoodModel drops a blog.
 * Tapping a card opens ClassBlogInfoActivity with the blog id, its position and the edit flag set
 * through setIsEdit. All index-based methods need a position that is valid for the current list.
 */
package patriarch.more.beautifularticle.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.Date;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.model.BlogListModel;
import patriarch.more.beautifularticle.ClassBlogInfoActivity;

public class BlogItemAdapter extends RecyclerView.Adapter<BlogItemAdapter.mViewholder>{

    private LayoutInflater mInflater;
    private ArrayList<BlogListModel> mModels;
    private Context mContext;

     public BlogItemAdapter(Context context) {
         mInflater = LayoutInflater.from(context);
         mModels = new ArrayList<>();
         mContext = context;
     }

    public void addModels(ArrayList<BlogListModel> models) {
         mModels.clear();
         mModels.addAll(models);
         notifyDataSetChanged();
    }

    /**
     * Adds commentNum to the stored count, e.g. index 2 with -1 turns a count of 5 into 4; index
     * must be within the list.
     */
    public void changeCommentModel(int index, int commentNum) {
         BlogListModel model = mModels.get(index);
         model.setCommentNum(model.getCommentNum()+commentNum);
         notifyItemChanged(index);
        notifyItemRangeChanged(index, mModels.size());
    }
    public void changeGoodModel(int index, int goodNum) {
        BlogListModel model = mModels.get(index);
        model.setGoodNum(model.getGoodNum()+goodNum);
        notifyItemChanged(index);
        notifyItemRangeChanged(index, mModels.size());
    }
    /**
     * Read when a card is clicked, not when it is bound, so a change takes effect for the next tap
     * without rebinding.
     */
    private boolean mIsEdit;

    public void setIsEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    /**
     * Items after index shift down by one; the range change rebinds them so the position each
     * click listener captured is refreshed.
     */
    public void removeGoodModel(int index) {
        mModels.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, mModels.size());
    }

    @Override
    public mViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.blog_item_child, parent, false);
        return new mViewholder(v);
    }

    @Override
    public void onBindViewHolder(mViewholder viewholder, final int position) {
        final BlogListModel model = mModels.get(position);
        // The default cover is set explicitly when there is no URL, otherwise a recycled holder
        // would keep the previous blog's image.
        if (model.getCoverImg() != null && model.getCoverImg().length() > 0) {
            Log.d("mCoverImg", "tag=="+viewholder.mCoverImg.getTag());
            ImageLoaderEngine.getInstance().displayImage(model.getCoverImg(), viewholder.mCoverImg);
        } else {
            viewholder.mCoverImg.setImageResource(R.drawable.blog_defaultcover);
        }
        viewholder.mTitle.setText(model.getTitle());

        // Only the date part is kept: the pattern "yyyy-MM-dd" parses the leading date, and the
        // time after it is dropped; when addTime is null the text view is left unchanged.
        if(model.getAddTime()!=null){
            String addTime = model.getAddTime().replace("T", " ");
            Date addTimeDate = DateUtil.stringtoDate(addTime, "yyyy-MM-dd");
            String addTimeStr = DateUtil.dateToString(addTimeDate, "yyyy-MM-dd");
            viewholder.mDate.setText(addTimeStr);
        }

        // The tag holds the URL last loaded into this view, so rebinding the same author skips a
        // reload; getHeaderPhoto must be non-null.
        if (!model.getHeaderPhoto().equals(viewholder.mHeaderPhoto.getTag())) {
            ImageLoaderEngine.getInstance().displayImage(model.getHeaderPhoto(), viewholder.mHeaderPhoto);
            viewholder.mHeaderPhoto.setTag(model.getHeaderPhoto());
        }
        viewholder.mAdderName.setText(model.getAdderName());
        // Concatenating with "" passes a String, so setText does not treat the int as a resource
        // id.
        viewholder.mViewNum.setText(""+model.getViewNum());
        viewholder.mGoodNum.setText(""+model.getGoodNum());
        viewholder.mCommentNum.setText(""+model.getCommentNum());
        viewholder.mViewClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ClassBlogInfoActivity.class);
                intent.putExtra("blog_id", model.getId());
                // Position is captured at bind time and sent as "blog_index", letting the opened
                // screen refer back to this card.
                intent.putExtra("blog_index", position);
                intent.putExtra("is_myself", mIsEdit);
                // SINGLE_TOP reuses the activity if it is already on top of the task instead of
                // stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mModels != null ? mModels.size() : 0;
    }

    private interface onTemplateClickListener {
        void templateClick(View v, BlogListModel model);
    }

    private onTemplateClickListener mListener;

    public void setOnClickListener(onTemplateClickListener listener){
        this.mListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up each card's views once at creation so binding only sets their contents.
     */
    class mViewholder extends RecyclerView.ViewHolder{
        private ImageView mCoverImg;
        private ImageView mHeaderPhoto;
        private TextView mTitle;
        private TextView mDate;
        private TextView mAdderName;
        private TextView mViewNum;
        private TextView mGoodNum;
        private TextView mCommentNum;
        private View mViewClick;

        public mViewholder(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.class_blog_coverImg);
            mHeaderPhoto = (ImageView) itemView.findViewById(R.id.blog_img_header_photo);
            mTitle = (TextView) itemView.findViewById(R.id.blog_title);
            mDate = (TextView) itemView.findViewById(R.id.blog_date);
            mAdderName = (TextView)itemView.findViewById(R.id.tv_adder_name);
            mViewNum = (TextView) itemView.findViewById(R.id.blog_view_num);
            mGoodNum = (TextView) itemView.findViewById(R.id.blog_good_num);
            mCommentNum = (TextView) itemView.findViewById(R.id.blog_comment_num);
            mViewClick = itemView.findViewById(R.id.img_class_blog_layer);
        }
    }
}
