/*
 * Shows the parents linked to a child, one row per parent with relation name, phone and rounded
 * header photo. The list is given once in the constructor and kept by reference, so changes the
 * caller makes to it appear after the list view redraws. The update button in each row is always
 * hidden.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.MelvelorImageLoader;
import patriarch.model.ParentModel;

public class ChildParentAdapter extends BaseAdapter {

    int index;
    ArrayList<ParentModel> list;
    Context mContext;
    String studentId;
    String updateNamed;
    /**
     * The list and student id are stored as given; nothing in this adapter changes them.
     */
    public ChildParentAdapter(ArrayList<ParentModel> list, String studentId, Context context){
        this.list=list;
        mContext=context;
        this.studentId=studentId;
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout_* attributes on the item's root view are
            // not applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_list_activity_item_parent_phone_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.child_list_activity_item_parent_phone_item_name_tv);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.child_list_activity_item_parent_phone_item_phone_tv);
            holder.imgHeader = (ImageView) convertView.findViewById(R.id.child_list_activity_item_parent_phone_item_header_img);
            holder.btnUpdate = (Button) convertView.findViewById(R.id.child_list_activity_item_parent_phone_item_update_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ParentModel parentModel=list.get(position);
        holder.tvName.setText(parentModel.getRelationName());
        // A null or empty phone falls back to the string_no_phone resource, so a recycled row
        // never keeps a previous parent's number.
        if(parentModel.getPhone()!=null&&parentModel.getPhone().length()>0){
            holder.tvPhone.setText(parentModel.getPhone());
        }else {
            holder.tvPhone.setText(R.string.string_no_phone);
        }

        // Creates a new loader on every bind with the photo and the target view, and passes 5 to
        // its rounded display call.
        new MelvelorImageLoader(parentModel.getUserHeaderPhoto(),holder.imgHeader).SetDisplayRoundImage(5);
        // Hidden on every bind, so no row offers the update action.
        holder.btnUpdate.setVisibility(View.GONE);

        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        ImageView imgHeader;
        Button btnUpdate;


    }
}
