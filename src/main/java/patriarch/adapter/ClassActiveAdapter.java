/*
 * Adapts a list of class activity sections for a list view, where each row shows either a photo or
 * a text block depending on the section. getView reuses recycled rows through a holder kept in the
 * view tag. It switches which of the two views is visible, so a recycled row never shows both.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.ClassActivitySectionModel;

public class ClassActiveAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<ClassActivitySectionModel> list;

    /**
     * Keeps the caller's list by reference. Later changes to it appear only after
     * notifyDataSetChanged.
     */
    public ClassActiveAdapter(Context mContext, ArrayList<ClassActivitySectionModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (this.list == null) {
            return 0;
        }

        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated against the parent but not attached to it, so the layout's own parameters
            // apply.
            itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_class_content_item_active, viewGroup, false);
            holder.imgView = (ImageView) itemView.findViewById(R.id.activity_class_content_item_active_img);
            holder.tvTitle = (TextView) itemView.findViewById(R.id.activity_class_content_item_active_content_tv);
            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (ViewHolder) itemView.getTag();
        }

        ClassActivitySectionModel model = this.list.get(i);
        // Only an isPhoto value of 1 shows the image. Any other value hides the image and shows
        // the text content.
        if (model.getIsPhoto() == 1) {
            ImageLoaderEngine.getInstance().displayImage(model.getPhotoUrl(), holder.imgView);
            holder.imgView.setVisibility(View.VISIBLE);
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            holder.imgView.setVisibility(View.GONE);
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(model.getContent());
        }

        return itemView;
    }

    private class ViewHolder {
        ImageView imgView;
        TextView tvTitle;
    }
}
