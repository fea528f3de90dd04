/*
 * Shows the blog templates as pictures with names and frames the one whose id equals selectedId.
 * addModels sets that id before loading the data, and changeModel later moves the choice; both
 * rely on a rebind, since the frame is computed only in onBindDataViewHolder. A tap does not
 * change the choice itself; it only reports the position and template to the listener.
 */
package patriarch.pictorial_notes.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.pictorial_notes.model.BlogTemplateModel;

/**
 * 模版列表: each template's picture and name; the chosen one is framed.
 */
public class SelcetTemplateAdapter extends BaseAdapter<BlogTemplateModel, SelcetTemplateAdapter.ViewHolder> {
    /**
     * Id of the chosen template; null frames no template.
     */
    private String selectedId;
    private onTemplateClickListener listener;

    public SelcetTemplateAdapter(Activity activity) {
        super(activity);
    }

    public void setOnClickListener(onTemplateClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param templateId the blog's template, shown as chosen
     */
    public void addModels(ArrayList<BlogTemplateModel> datas, String templateId) {
        // Set before initMDatas so the first bind already draws the right frame.
        selectedId = templateId;
        initMDatas(datas);
    }

    /** Shows the template with this id as chosen. */
    public void changeModel(String templateId, int position) {
        // Only the id decides the frame; the full rebind redraws both the old and the new chosen
        // row.
        selectedId = templateId;
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_select_template_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final BlogTemplateModel model) {
        // Shows the thumbnail, or the cover image when the thumbnail is null or empty.
        String img = TextUtils.isEmpty(model.getThumbnail()) ? model.getCoverImg() : model.getThumbnail();
        ImageLoaderEngine.getInstance().displayImage(img, holder.imgCover);
        holder.txtName.setText(model.getTemplateName());
        // Compared by equals, so every template carrying exactly that id is framed and a null
        // selectedId frames none.
        boolean selected = selectedId != null && selectedId.equals(model.getId());
        // The cover's background is the frame: Color_8BC126 when chosen, huise otherwise.
        holder.imgCover.setBackgroundResource(selected ? R.color.Color_8BC126 : R.color.huise);
        // position is taken at bind time; the listener must call changeModel for the frame to
        // move.
        holder.itemView.setOnClickListener(v -> { if (listener != null) listener.templateClick(position, model); });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.img_template_cover);
            txtName = itemView.findViewById(R.id.txt_template_name);
        }
    }

    public interface onTemplateClickListener {
        void templateClick(int position, BlogTemplateModel model);
    }
}
