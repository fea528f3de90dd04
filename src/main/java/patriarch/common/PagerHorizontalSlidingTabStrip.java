/*
 * Tab strip tied to a ViewPager: setViewPager registers a page listener and builds one equal-width
 * tab per adapter page, with the title TextView first and an optional icon after it. Scroll
 * callbacks store the current page and scroll fraction and trigger a redraw, and onDraw slides the
 * indicator bar between neighbouring tabs from those values. Page selection recolors the titles.
 * Tabs are built only inside setViewPager, so the pager's adapter must be set before that call.
 */
package patriarch.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 与ViewPager联动的标签栏：每页一个标题（适配器实现TitleIconTabProvider时可在标题后带图标），选中页下方画指示线
 */
public class PagerHorizontalSlidingTabStrip extends HorizontalScrollView {

    /** 标签图标；返回-1表示没有图标 */
    public interface TitleIconTabProvider {
        int getPageIconResId(int position);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#8BC33C");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    /**
     * Page the indicator starts from and the fraction (0 to 1) scrolled toward the next page,
     * written by onPageScrolled and read by onDraw.
     */
    private int currentPosition;
    private float currentPositionOffset;

    /** 带图标的标签的图标 */
    public ImageView icon;

    public PagerHorizontalSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerHorizontalSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to the strip's width so the weighted tabs can
        // divide it; setWillNotDraw(false) is needed for onDraw to run on this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
        indicatorPaint.setAntiAlias(true);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // onPageScrolled drives the sliding indicator, while onPageSelected recolors titles only
        // once a page becomes selected.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Clears earlier tabs so a rebuild does not duplicate them; a pager without an adapter
        // leaves the strip empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            tab.addView(title);
            if (adapter instanceof TitleIconTabProvider) {
                int resId = ((TitleIconTabProvider) adapter).getPageIconResId(i);
                if (resId != -1) {
                    ImageView iv = new ImageView(getContext());
                    iv.setImageResource(resId);
                    tab.addView(iv);
                    // Reassigned for each tab that has an icon, so after the loop it holds the
                    // last such icon.
                    icon = iv;
                }
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final copy of the loop index makes each tab jump to its own page.
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the strip.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles(currentPosition);
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Relies on the title being each tab's first child, as built in notifyDataSetChanged.
            View child = ((LinearLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            ((TextView) child).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // currentPosition must be a valid tab index, so the pager's current item has to fall
        // within the tabs that were built.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend toward the next tab: offset 0.25 with lefts 100 and 200 gives 0.25*200
            // + 0.75*100 = 125; on the last tab no blend is done.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        // A 3 dp bar along the bottom edge, converted to pixels with the display density.
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }
}
