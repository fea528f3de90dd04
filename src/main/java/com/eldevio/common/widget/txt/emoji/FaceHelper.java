/*
 * Builds a paged emoji panel and shows emoji codes as emoji. InitViewPager splits faceModels into
 * grid pages of 21 faces (7 columns by 3 rows) with one page dot for each page. Tapping a face
 * inserts its [e]…[/e] code at the cursor, wrapped in a FaceSpan, so the field shows the emoji
 * while its text keeps the code. getTextAndFace does the same wrapping for any string. The dots
 * follow page changes only if the caller registers a PageChange on the ViewPager; InitViewPager
 * does not do this.
 */
package com.eldevio.common.widget.txt.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldevio.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 表情面板与表情显示：面板分页显示表情，点选后把表情编码插入输入框；
 * 文字中的表情编码 [e]码点[/e] 显示为表情。
 */
public class FaceHelper {
    /**
     * 每页列数与行数
     */
    private static final int COLUMNS = 7;
    private static final int ROWS = 3;
    private static final int PAGE_SIZE = COLUMNS * ROWS;

    private final Context context;
    private final LinearLayout dotsLayout;
    private final EditText editText;
    private final ArrayList<FaceModel> faceModels;
    private final ViewPager viewPager;

    public FaceHelper(Context context, LinearLayout dotsLayout, EditText editText,
                      ArrayList<FaceModel> faceModels, ViewPager viewPager) {
        this.context = context;
        this.dotsLayout = dotsLayout;
        this.editText = editText;
        this.faceModels = faceModels;
        this.viewPager = viewPager;
    }

    /**
     * 面板中的全部表情
     */
    public static ArrayList<FaceModel> getFaceMap(Context context) {
        ArrayList<FaceModel> list = new ArrayList<>();
        // Covers 0x1F600 to 0x1F64F inclusive, which is 80 faces and makes four pages of 21, 21,
        // 21 and 17.
        for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
            list.add(new FaceModel(cp));
        }
        return list;
    }

    /**
     * 动态内容：把文字中的表情编码显示为表情
     */
    public static SpannableString getDynamicTextAndFace(String text, Context context) {
        return getTextAndFace(text, context);
    }

    /**
     * 把文字中的表情编码显示为表情
     */
    public static SpannableString getTextAndFace(String text, Context context) {
        // null gives an empty result. Each code stays in the text and is only covered by a
        // FaceSpan, so toString() still returns the codes.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = EmojiUtils.CODE_PATTERN.matcher(text);
            while (matcher.find()) {
                // A code above 0x10FFFF makes Character.toChars in FaceSpan throw
                // IllegalArgumentException.
                int cp = Integer.parseInt(matcher.group(1), 16);
                spannable.setSpan(new FaceSpan(cp), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 生成表情分页与页码点
     */
    public void InitViewPager() {
        final List<View> pages = new ArrayList<>();
        // Each page is a view over a subList window of faceModels, and each window's end is
        // clamped to the list size; an empty list yields no pages and no dots.
        for (int start = 0; start < faceModels.size(); start += PAGE_SIZE) {
            pages.add(createPage(faceModels.subList(start, Math.min(start + PAGE_SIZE, faceModels.size()))));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so comparing identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dotsLayout.removeAllViews();
        // Dots are 6 dp squares with half that, 3 dp, of margin on each side.
        int size = DisplayUtils.dp2px(context, 6);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            dotsLayout.addView(dot);
        }
        selectDot(0);
    }

    private View createPage(final List<FaceModel> faces) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        List<String> items = new ArrayList<>();
        for (FaceModel face : faces) {
            items.add(face.getFace());
        }
        gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the cast holds; this override only
                // centers the face string.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts within this page, so it indexes the page's own sublist.
                insertFace(faces.get(position));
            }
        });
        return gridView;
    }

    /**
     * 在光标处插入表情编码（显示为表情）
     */
    private void insertFace(FaceModel face) {
        Editable editable = editText.getText();
        // getSelectionStart is -1 when the field has no selection, so it is clamped to 0. A
        // selected range is not replaced; the code goes in at the start of the selection.
        int index = Math.max(editText.getSelectionStart(), 0);
        editable.insert(index, getTextAndFace(face.getCode(), context));
    }

    private void selectDot(int position) {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            // The dot at position gets the first color and every other dot gets the second.
            dotsLayout.getChildAt(i).setBackgroundColor(i == position ? 0xFF8BC126 : 0xFFCCCCCC);
        }
    }

    /**
     * 翻页时切换页码点
     */
    public class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // PageChange is a non-static inner class, so it is created from a FaceHelper
            // (helper.new PageChange()) and must be added to the ViewPager to keep the dots in
            // step with the pages.
            selectDot(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 用表情字符替换编码文字显示
     */
    private static class FaceSpan extends ReplacementSpan {
        private final String face;

        FaceSpan(int codePoint) {
            face = new String(Character.toChars(codePoint));
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                // Filling fm with the paint's own metrics keeps the line height equal to that of
                // normal text.
                paint.getFontMetricsInt(fm);
            }
            // The span's width is the emoji's measured width rounded up, and it replaces the width
            // of the whole code text.
            return (int) Math.ceil(paint.measureText(face));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Draws the emoji at the baseline with the text's own paint, so its size and color
            // follow the text.
            canvas.drawText(face, x, y, paint);
        }
    }
}
