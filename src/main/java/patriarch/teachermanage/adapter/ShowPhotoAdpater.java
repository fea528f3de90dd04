/*
 * Adapter for the grid in ShowMorePhotoActivity, where each cell is a square thumbnail. Tapping
 * one opens PhotoView with the whole list converted to MyPhotoModel objects plus the tapped index.
 * The Activity forwards MyPhotoModel events to removePhoto and changePhotoFavorite. Both look up a
 * photo by id in the list from getDataModels and act only when the event's dynamic id equals the
 * one this adapter was built with. Removing the last photo also deletes the dynamic itself through
 * DynamicSqliteDAL.
 */
package patriarch.teachermanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.browse.PhotoView;
import patriarch.interflow.adapter.BaseAdapter;
import patriarch.model.DynamicPhotoModel;
import patriarch.model.MyPhotoModel;
import patriarch.sqlite.DynamicSqliteDAL;

/**
 * 功能：扩展列表适配器
 **/
public class ShowPhotoAdpater extends BaseAdapter<DynamicPhotoModel, RecyclerView.ViewHolder> {

    /**
     * Side length in pixels of each square cell.
     */
    private int mWidth;

    private String mDynamicId;//内容ID
    private int mType;//动态类型
    private int mCollection;//1:收藏，2没有被收藏


    public ShowPhotoAdpater(Context context, int screenWidth, String dynamicId, int dynamicType, int dynamicCollection) {
        super(context);
        // Takes 30 px off the screen width and splits the rest among three columns. A 1080 px
        // screen, for example, gives (1080 - 30) / 3 = 350 px cells.
        mWidth = (screenWidth - 30) / 3;
        mDynamicId = dynamicId;
        mType = dynamicType;
        mCollection = dynamicCollection;
    }

    /*内容下的删除图片*/
    public void removePhoto(String dynamicId, String photoId) {
        // An adapter built without a dynamic id ignores every removal event.
        if (TextUtils.isEmpty(mDynamicId)){
            return;
        }

        if (dynamicId.equals(mDynamicId)) {
            ArrayList<DynamicPhotoModel> photoList = getDataModels();
            if (photoList != null && photoList.size() > 0) {
                // Stops at the first photo with a matching id, so a duplicated id removes only one
                // entry.
                for (int index = 0; index < photoList.size(); index++) {
                    DynamicPhotoModel photoModel = photoList.get(index);
                    if (photoModel.getId().equals(photoId)) {
                        photoList.remove(index);
                        // Once the list is empty, the dynamic is also deleted from local storage.
                        // For example, removing the only photo leaves 0 and triggers delDynamic.
                        if (photoList.size() == 0) {
                            DynamicSqliteDAL dynamicSqliteDAL = new DynamicSqliteDAL(getContext());//同时删除动态图片一条内容
                            dynamicSqliteDAL.delDynamic(dynamicId);
                        }
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }


    /*改变详情列表的照片的收藏状态*/
    public void changePhotoFavorite(String dynamicId, String photoId, int isFavorite) {
        // Same guard and lookup as removePhoto, except the photo stays and only its isFavorite
        // value is replaced.
        if (TextUtils.isEmpty(mDynamicId)){
            return;
        }

        if (dynamicId.equals(mDynamicId)) {
            ArrayList<DynamicPhotoModel> photoList = getDataModels();
            if (photoList != null && photoList.size() > 0) {
                for (int index = 0; index < photoList.size(); index++) {
                    DynamicPhotoModel photoModel = photoList.get(index);
                    if (photoModel.getId().equals(photoId)) {
                        photoList.get(index).setIsFavorite(isFavorite);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }


    @Override
    protected RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_photo_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onChildBindViewHolder(RecyclerView.ViewHolder holder, final int position, final ArrayList<DynamicPhotoModel> dataModels) {
        try {
            DynamicPhotoModel dynamicPhotoModel = dataModels.get(position);
            if (holder instanceof ViewHolder) {
                // Width and height are set to mWidth on every bind, so each cell is square
                // whatever the layout file says.
                ViewGroup.LayoutParams params = ((ViewHolder) holder).imgPhoto.getLayoutParams();
                params.width = mWidth;
                params.height = mWidth;
                ((ViewHolder) holder).imgPhoto.setLayoutParams(params);
                //加载图片
                ImageLoaderEngine.getInstance().displayImage(dynamicPhotoModel.getThumbnail(), ((ViewHolder) holder).imgPhoto);
                //查看大图
                ((ViewHolder) holder).imgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int collection = 0;
                        // An mCollection of 1 passes 1 to PhotoView; any other value, including 0,
                        // passes 2.
                        if (mCollection != 1) {
                            collection = 2;//2标识没有收藏
                        } else {
                            collection = 1;//1标识被收藏
                        }
                        goToPhotoView(position, collection, dataModels, mDynamicId, mType);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void goToPhotoView(int position, int iamgeCollection, ArrayList<DynamicPhotoModel> photoList, String dynamicId, int type) {

        ArrayList<MyPhotoModel> myPhotoList = new ArrayList<>();
        // Every photo of the dynamic is copied, not only the tapped one, and position marks the
        // tapped photo within that list. Each copy carries the adapter's dynamic id.
        for (DynamicPhotoModel dynamicPhotoModel : photoList) {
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
            myPhotoList.add(myPhotoModel);
        }
        if (null != myPhotoList && myPhotoList.size() > 0) {
            Intent intent = new Intent(getContext(), PhotoView.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("photo_list_model", myPhotoList);//图片对应的信息
            bundle.putInt("ImagePosition", position);//当前点击的图片的位置
            bundle.putInt("ImageCollection", iamgeCollection);//是否收藏
            // Only type 5 adds TYPE_IS_ADD_WORKS_FILE; other types send no such key.
            if (type == 5) {
                bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
            }
            bundle.putInt("IS_FROM", 0);
            intent.putExtras(bundle);
            // FLAG_ACTIVITY_SINGLE_TOP reuses a PhotoView already on top of the task instead of
            // stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getContext().startActivity(intent);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imgPhoto;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imgPhoto = (ImageView) view.findViewById(R.id.img_show_photo);
        }
    }

}
