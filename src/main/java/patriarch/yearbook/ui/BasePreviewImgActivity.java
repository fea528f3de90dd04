/*
 * Shows a swipeable pager over a list of preview files passed in through the intent. onCreate
 * inflates the layout from getContentView. It then runs initView, which finds the pager and adds
 * the page listener, and initData, which reads the list and start index and attaches the adapter.
 * That order matters because initData uses the pager that initView looks up. Subclasses draw the
 * position label in showPreviewFileIndex and handle taps in viewTap. Each label is a one-based
 * "current/total" string.
 */
package patriarch.yearbook.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.eldevio.common.base.BaseActivity;
import com.eldevio.media.VideoPlayerActivity;
import com.eldevio.media.preview.HackyViewPager;
import com.eldevio.media.preview.photoview.PhotoViewAttacher;

import java.util.ArrayList;

import patriarch.R;
import patriarch.yearbook.callback.IPreviewFileInfo;

/**
 * 文件预览的基类
 */
public abstract class BasePreviewImgActivity extends BaseActivity {

    /**
     * 文件集合
     */
    private ArrayList<IPreviewFileInfo> iPreviewFileInfoSet;
    /**
     * 当前索引
     */
    private int index;
    /**
     * 带手势的ViewPager
     */
    private HackyViewPager hackyViewPager;
    /**
     * 文件预览Adapter
     */
    private PreviewFilePageAdapter pageAdapter;

    /**
     * 预览图片的集合
     */
    public static final String FLAG_PREVIEW_FILE_SET = "FLAG_PREVIEW_FILE_SET";
    /**
     * 预览图片的当前索引
     */
    public static final String FLAG_PREVIEW_FILE_INDEX = "FLAG_PREVIEW_FILE_INDEX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentView can be overridden by a subclass, but the layout it returns must still
        // hold R.id.hacky_view_pager, because initView casts that view to HackyViewPager.
        setContentView(getContentView());
        // initView must run before initData, since initData calls setAdapter and setCurrentItem on
        // the pager found there.
        initView();
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both extras are read only when a bundle exists; with no extras the list stays null and
        // the adapter block below is skipped.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //接收传进来的图片集合
            iPreviewFileInfoSet = bundle.getParcelableArrayList(FLAG_PREVIEW_FILE_SET);
            //接收传进来的当前索引索引
            index = bundle.getInt(FLAG_PREVIEW_FILE_INDEX, 0);
        }
        // If the list is null or empty, no adapter is set and showPreviewFileIndex is never
        // called, so the pager stays empty.
        if (iPreviewFileInfoSet != null && iPreviewFileInfoSet.size() > 0) {
            //初始化图片预览ViewPager
            pageAdapter = new PreviewFilePageAdapter(iPreviewFileInfoSet, new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    viewTap(view, x, y);
                }
            }, this);

            pageAdapter.setItemClickLister(new PreviewFilePageAdapter.onItemClickLister() {
                @Override
                public void itemClick(String photopath,String name)
                {
                    // An item click from the adapter hands its path and name to
                    // VideoPlayerActivity under the VIDEO_URL and VIDEO_NAME keys.
                    Intent intent = new Intent(BasePreviewImgActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("VIDEO_NAME", name);
                    intent.putExtra("VIDEO_URL", photopath);
                    startActivity(intent);
                }



            });
            hackyViewPager.setAdapter(pageAdapter);
            // An index past the last page falls back to page 0. For example, with 3 files and
            // index 5, 5 <= 2 is false, so page 0 is shown.
            hackyViewPager.setCurrentItem(index <= pageAdapter.getCount() - 1 ? index : 0);
            // The label for the starting page is set here explicitly, one-based. For example, page
            // 0 of 3 gives "1/3".
            showPreviewFileIndex((hackyViewPager.getCurrentItem() + 1) + "/" + iPreviewFileInfoSet.size());

        }
    }

    /**
     * 初始化VIew
     */
    public void initView() {
        hackyViewPager = (HackyViewPager) findViewById(R.id.hacky_view_pager);

        //初始化索引提示文字
        hackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The total comes from iPreviewFileInfoSet.size(), so this relies on initData
                // having stored the list before any page is selected.
                showPreviewFileIndex((i + 1) + "/" + iPreviewFileInfoSet.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });


    }

    /**
     * 获取当前item的文件id，供子类使用
     */
    public String getIndexPreviewView() {
        int currentItem = hackyViewPager.getCurrentItem();
        // Looks up the file id by the pager's current position, which assumes list and pager
        // positions stay aligned.
        return iPreviewFileInfoSet.get(currentItem).fileId();
    }

    /**
     * 删除当前的预览项
     */
    public void delPreviewIndex() {
        int currentItemIndex = hackyViewPager.getCurrentItem();
        // The count is taken before delItem so that removing the only remaining item can be
        // detected. For example, a count of 1 leads to finish().
        int pageAdapterCount = pageAdapter.getCount();
        pageAdapter.delItem(currentItemIndex);
        // The position is re-read after deletion because the pager may have moved to another page,
        // and the label is built from that new position.
        int currentItem = hackyViewPager.getCurrentItem();
        if (pageAdapterCount == 1) {
            finish();
            return;
        }
        showPreviewFileIndex((currentItem + 1) + "/" + iPreviewFileInfoSet.size());
    }

    /**
     * 获取ContextView
     */
    public int getContentView() {
        return R.layout.activity_preview_img;
    }

    /**
     * 显示预览Index视图并加数据
     *
     * @param indexString
     */
    protected abstract void showPreviewFileIndex(String indexString);

    /**
     * 监听图片的点击事件
     *
     * @param view
     * @param v
     * @param v1
     */
    protected abstract void viewTap(View view, float v, float v1);

    @Override
    public int getStatusBarColor() {
        return Color.BLACK;
    }


}
