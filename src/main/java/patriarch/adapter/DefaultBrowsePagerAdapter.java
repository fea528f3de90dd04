/*
 * Pages through a list of photos full screen, building one zoomable PhotoView page per position
 * and loading its photoPath through the shared image loader. Tapping a photo calls the optional
 * listener's showAnmstionBar. getItemPosition answers POSITION_NONE, so every notifyDataSetChanged
 * makes the pager discard and re-create all pages; delItem, cancelIndexBookCover and the two id
 * getters all trigger it. The helpers read or change the shared list by position and guard only
 * against a null or empty list, not against an index past its end.
 */
package patriarch.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.MyPhotoModel;

public class DefaultBrowsePagerAdapter extends PagerAdapter
{
    /**
     * Replaced by the constructor's list, which is kept by reference, so this initial empty list
     * is never used.
     */
    private ArrayList<MyPhotoModel> photoModels = new ArrayList<>();

    public DefaultBrowsePagerAdapter(ArrayList<MyPhotoModel> photos, Context context)
    {
        this.photoModels = photos;
        mContext = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        Log.d("PageSelect", "destroyItem");
        // Removes the page view that instantiateItem returned as this position's key.
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(View views)
    {

    }

    @Override
    public int getCount()
    {
        Log.d("PageSelect", "getCount");
        return photoModels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        MyPhotoModel photo = photoModels.get(position);
        // Inflated with no parent and attached below by container.addView.
        View view = View.inflate(mContext, R.layout.photo_view_fragment, null);
        final PhotoView imageView = (PhotoView) view.findViewById(R.id.photo_view_fragment_img);
        final ProgressBar loading = (ProgressBar) view.findViewById(R.id.photo_view_fragment_loading);
        imageView.setOnPhotoTapListener(new OnPhotoTapListener()
        {
            @Override
            public void onPhotoTap(ImageView view, float x, float y)
            {
                if (mListencer != null)
                {
                    mListencer.showAnmstionBar();
                }
            }
        });
        ImageLoaderEngine.getInstance().displayImage(photo.photoPath, imageView);
        // Inserts the page at child index 0; the pager finds pages through the returned object,
        // not by child order.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View views, Object object)
    {
        // Pages are keyed by their own root view, so identity comparison is enough.
        return views == object;
    }

    private final Context mContext;

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1)
    {
    }

    @Override
    public Parcelable saveState()
    {
        // No state is saved and restoreState ignores its input, so after a restore the pages are
        // rebuilt from the list.
        return null;
    }

    @Override
    public void startUpdate(View views)
    {
    }

    private DefulatBrowseAdapterListencer mListencer;

    public void setListencer(DefulatBrowseAdapterListencer listencer)
    {
        mListencer = listencer;
    }

    public interface DefulatBrowseAdapterListencer
    {
        void showAnmstionBar();
    }

    public void delItem(int position)
    {
        if (photoModels != null && photoModels.size() > 0)
        {
            // Throws if position is outside the list even when the list is non-empty; the notify
            // that follows rebuilds every page so the removed photo disappears.
            photoModels.remove(position);
            notifyDataSetChanged();
        }
    }

    public String getFileId(int position)
    {
        String id = "";
        if (photoModels != null && photoModels.size() > 0)
        {
            id = photoModels.get(position).id;
        }
        notifyDataSetChanged();
        return id;
    }

    public String getResId(int position)
    {
        String id = "";
        if (photoModels != null && photoModels.size() > 0)
        {
            id = photoModels.get(position).resId;
        }
        notifyDataSetChanged();
        return id;
    }

    public void cancelIndexBookCover(int index)
    {
        if (photoModels != null && photoModels.size() > 0)
        {
            int photoCount = photoModels.size();
            // Each entry is set to whether i equals index, so the photo at index becomes the only
            // cover, and an index outside the list clears the flag on every photo.
            for (int i = 0; i < photoCount; i++)
            {
                boolean isBookCover = false;
                if (i == index)
                {
                    isBookCover = true;
                }
                photoModels.get(i).isBookCover = isBookCover;
            }
            notifyDataSetChanged();
        }
    }

    public boolean IsBookCover(int position)
    {
        // Short-circuits to false for a null or empty list before reading the flag.
        return photoModels != null && photoModels.size() > 0 && photoModels.get(position).isBookCover;
    }

    public MyPhotoModel getItemFile(int currentItem)
    {
        // Stays null for a null or empty list; an out-of-range index still throws.
        MyPhotoModel imageEntity = null;
        if (photoModels != null && photoModels.size() > 0)
        {
            imageEntity = photoModels.get(currentItem);
        }
        return imageEntity;

    }
}
