/*
 * Fills a three-column grid with square thumbnails of workbook files. In edit mode each cell shows
 * a delete button that posts a delete request for that file. The request's progress is announced
 * through EventBus ShowImageLoadModel events carrying an isShow value. Once the server confirms
 * with status 1 and data "true", the matching file is removed from the shared list and the grid
 * redraws.
 */
package patriarch.work_collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.method.WorkBookMethod;
import patriarch.model.ShowImageLoadModel;
import patriarch.model.WorkbookFileModel;

/**
 * Describe: 作品
 */
public class WorksListAdapter extends BaseAdapter {
    /**
     * The context is used to inflate cells; the model list is the caller's own, and successful
     * deletes remove entries from it.
     */
    Context mContext;
    ArrayList<WorkbookFileModel> mModels;
    /**
     * The available width used to size each square cell.
     */
    int mScreenWidth;
    /**
     * When true, every cell shows its delete button.
     */
    boolean mIsEdit;

    public WorksListAdapter(Context context, int width, ArrayList<WorkbookFileModel> mModels) {
        this.mContext = context;
        this.mModels = mModels;
        this.mScreenWidth = width;
    }

    /**
     * Redraws at once so every visible cell shows or hides its delete button.
     */
    public void setEdit(boolean isEdit) {
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mModels == null ? 0 : mModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and cell sizing happen only for new views; recycled views take their holder
        // from the tag.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.shoot_gridview,parent,false);
            holder.imageView = contentView.findViewById(R.id.img_show_work_item);
            holder.imgDel = contentView.findViewById(R.id.work_item_del);
            ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();

            // Three columns fit after 30 px are taken from the width. For example, 1080 gives
            // (1080 - 30) / 3 = 350 px for both sides.
            lp.width =   (mScreenWidth - 30) / 3;
            lp.height = (mScreenWidth - 30) / 3;
            holder.imageView.setLayoutParams(lp);
            contentView.setTag(holder);          //绑定ViewHolder对象
        }else {
            holder = (ViewHolder)contentView.getTag();      //取出ViewHolder对象
        }

        final WorkbookFileModel model = mModels.get(position);

        ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(),holder.imageView);
        if (mIsEdit) {
            holder.imgDel.setVisibility(View.VISIBLE);
            // The listener is set again on every bind so it captures this position's model, not
            // the one a recycled view held before.
            holder.imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request URL is built from the file id, and the same id is passed along
                    // to find the row once the response arrives.
                    String string = WorkBookMethod.delWorkBookFile(model.getFileId());
                    delWorkBookFile(string, model.getFileId());
                }
            });
        } else {
            holder.imgDel.setVisibility(View.GONE);
        }

        return contentView;
    }

    //删除作品文件
    public void delWorkBookFile(String url, final String workId) {
        // Runs asynchronously; the callbacks below drive the grid update, the events and the
        // toasts.
        new HttpUtil().sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Before sending, subscribers receive an event with isShow set to 0.
                ShowImageLoadModel showImageLoadModel = new ShowImageLoadModel();
                showImageLoadModel.setIsShow(0);
                EventBus.getDefault().post(showImageLoadModel);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);

                // Only status 1 with data exactly "true" removes the item. Status 1 with any other
                // data produces no toast and no event.
                if(httpResultModel.getResponseStatus() == 1){
                    String data = httpResultModel.getData();
                    if(data.equals("true")){
                    if (mModels != null && mModels.size() > 0) {
                        int size = mModels.size();
                        // The first row with a matching file id is removed, and the loop stops
                        // there because removing shifts the later indices.
                        for (int i = 0; i < size; i++) {
                            if (workId.equals(mModels.get(i).getFileId())) {
                                mModels.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    }

                        // A successful delete posts an event with isShow set to 1 and shows a
                        // success toast.
                        ShowImageLoadModel showImageLoadModel = new ShowImageLoadModel();
                        showImageLoadModel.setIsShow(1);
                        EventBus.getDefault().post(showImageLoadModel);
                        BaseApplication.showStringMsgToast("删除成功");
                    }

                }else{
                    // A non-1 status shows a toast and posts an event with isShow set to 0.
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    ShowImageLoadModel showImageLoadModel = new ShowImageLoadModel();
                    showImageLoadModel.setIsShow(0);
                    EventBus.getDefault().post(showImageLoadModel);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows the error toast and posts an event with isShow set to 0.
                BaseApplication.showErrorNetworkToast();
                ShowImageLoadModel showImageLoadModel = new ShowImageLoadModel();
                showImageLoadModel.setIsShow(0);
                EventBus.getDefault().post(showImageLoadModel);
            }
        });
    }

    /**
     * Caches the thumbnail and delete button so recycled cells skip findViewById.
     */
    private class ViewHolder {
        public ImageView imageView;
        public ImageButton imgDel;
    }
}
