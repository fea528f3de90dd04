/*
 * Lists photo albums, each row showing the album cover and the album name followed by its photo
 * count in parentheses. The Vector passed to the constructor is kept by reference, so changes to
 * it appear once the caller notifies the adapter.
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

import java.util.Vector;

import patriarch.R;
import patriarch.common.image.PhototAlbumModel;

/**
 *  相册列表
 *
 */

public class PhoneAlbumAdapter extends BaseAdapter {
    Vector<PhototAlbumModel> list;
    Context mContext;

    public PhoneAlbumAdapter(Context c, Vector<PhototAlbumModel> data){
        // No copy is made; a null Vector shows as an empty list through getCount.
        list = data;
        mContext = c;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.phone_album_activity_item, parent, false);
            viewHolder.img = (ImageView) view.findViewById(R.id.phone_album_activity_item_img);
            viewHolder.tvName = (TextView) view.findViewById(R.id.phone_album_activity_item_ablum_name_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PhototAlbumModel model = list.get(position);
        // The cover path is handed to the shared ImageLoaderEngine together with the row's reused
        // ImageView.
        ImageLoaderEngine.getInstance().displayImage(model.getalbumCoverl(), viewHolder.img);
        // An album named Camera with 12 photos shows "Camera (12)".
        viewHolder.tvName.setText(model.getAlbumName() + " (" + model.getPhotoCount() + ")");
        return view;
    }

    class ViewHolder{
        ImageView img;
        TextView tvName;
    }
}
