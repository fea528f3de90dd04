/*
 * Shows course-package reviews, one row per item, with the reviewer's head photo and the review
 * text. The list is generic, but only CourseAppraiseModel items are bound. A row holding any other
 * type keeps the views it was created or last bound with.
 */
package patriarch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.myview.MyCircleImageView;
import patriarch.model.CourseAppraiseModel;

/**
 * 课程包的评价
 */

public class CourseSrcBehaveRecylcerview<T> extends RecyclerView.Adapter<CourseSrcBehaveRecylcerview<T>.ViewHolder> {
    /**
     * The list is kept by reference and may be null, in which case getItemCount reports zero.
     */
    private ArrayList<T> mList;

    public CourseSrcBehaveRecylcerview(ArrayList<T> list) {
        mList = list;
    }


    @Override
    public CourseSrcBehaveRecylcerview<T>.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the RecyclerView parent but not attached, as RecyclerView requires.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_course_details_resources_item_list, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CourseSrcBehaveRecylcerview<T>.ViewHolder viewHolder, int i) {
        T obj = mList.get(i);
        // The instanceof check decides whether a row is filled at all; non-matching items skip
        // every binding.
        if(obj instanceof CourseAppraiseModel){
            CourseAppraiseModel model = (CourseAppraiseModel)obj;
            String headerPhotot = model.getHeaderPhoto();
            String evaluate = model.getAppraiseContent();
            model.getStudentName();

            // The head photo is loaded from the model's URL into the circular image view.
            ImageLoaderEngine.getInstance().displayImage(headerPhotot,viewHolder.mImgCourseChildHeader);
            // A null comment clears the text from the holder's previous bind.
            if(evaluate!=null) {

                viewHolder.mTxtEvaluate.setText(evaluate);
            } else {
                viewHolder.mTxtEvaluate.setText("");
            }

        }

    }

    @Override
    public int getItemCount() {
        // Guards against a null list, so an adapter built with null shows no rows.
        return mList != null ? mList.size() : 0;
    }


    /**
     * Caches the circular head image and the review TextView, looked up once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        MyCircleImageView mImgCourseChildHeader;
        TextView mTxtEvaluate;


        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mImgCourseChildHeader = itemView.findViewById(R.id.img_course_child_header);
            mTxtEvaluate = view.findViewById(R.id.txt_evaluate);
        }
    }
}
