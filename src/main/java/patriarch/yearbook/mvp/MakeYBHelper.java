/*
 * Builds the views of a yearbook page editor and measures how complete a yearbook is. The view
 * builders create TextViews and image containers from text and file models and add them to a
 * caller's ConstraintLayout. They record each view's position and size, scaled from design units
 * by perWidth and perHeight, into a caller's ConstraintSet, which the caller must apply
 * afterwards. The progress methods walk the adapter's section models and branch on each section's
 * type code. They count filled photo paths and text contents, then append status entries to a
 * caller's list, build a label, find a page index or return a percentage. Apart from the nested
 * MakeView, the class holds no state and its methods are static.
 */
package patriarch.yearbook.mvp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.TextViewCompat;

import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.work_collection.workscamera.DisplayUtil;
import patriarch.yearbook.adapter.YBMakeAdapter;
import patriarch.yearbook.mvp.model.MakeYbProgressModel;
import patriarch.yearbook.mvp.model.YBAdapterModel;
import patriarch.yearbook.mvp.model.YBFileModel;
import patriarch.yearbook.mvp.model.YBPageModel;
import patriarch.yearbook.mvp.model.YBTextModel;

public final class MakeYBHelper {

    /**
     * Private, so the helpers are reached only through the class name and no instance is ever
     * created.
     */
    private MakeYBHelper() {
    }

    /**
     * Creates a text box for one text model and places it at the model's layoutRect. Horizontal
     * measures are scaled by perWidth and vertical ones by perHeight. The constraints are only
     * written into constraintSet, so the box gets its place and size once the caller applies that
     * set to constraintLayout.
     */
    public static TextView makeTv(Context mContext, int resId, YBTextModel model,
                                  ConstraintSet constraintSet, ConstraintLayout constraintLayout, float perWidth, float perHeight) {
        final TextView textView = new TextView(mContext);
        textView.setId(resId);
        // fontSize is a design pixel size: it is scaled by perWidth and then turned into sp,
        // because setTextSize reads its argument as sp. For example, fontSize 20 with perWidth 1.5
        // becomes 30 px before conversion.
        textView.setTextSize(DisplayUtils.px2sp(mContext, model.getFontSize() * perWidth));
        //0:左   1:中   2:右       0:上   1:中   2:下
        if (model.getHorizontalAlign() == 0 && model.getVerticalAlign() == 0) {
            // With no vertical bit set, TextView adds TOP itself, so this means top-start.
            textView.setGravity(Gravity.START);
        }
        if (model.getHorizontalAlign() == 1 && model.getVerticalAlign() == 0) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (model.getHorizontalAlign() == 2 && model.getVerticalAlign() == 0) {
            textView.setGravity(Gravity.END);
        }
        if (model.getHorizontalAlign() == 0 && model.getVerticalAlign() == 1) {
            // With no horizontal bit set, TextView places the text at the start edge, so this
            // means centered vertically at the start.
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        if (model.getHorizontalAlign() == 1 && model.getVerticalAlign() == 1) {
            textView.setGravity(Gravity.CENTER);
        }
        if (model.getHorizontalAlign() == 2 && model.getVerticalAlign() == 1) {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        if (model.getHorizontalAlign() == 0 && model.getVerticalAlign() == 2) {
            textView.setGravity(Gravity.START | Gravity.BOTTOM);
        }
        if (model.getHorizontalAlign() == 1 && model.getVerticalAlign() == 2) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
        if (model.getHorizontalAlign() == 2 && model.getVerticalAlign() == 2) {
            textView.setGravity(Gravity.END | Gravity.BOTTOM);
        }
        // TextUtils.isEmpty is true for both null and "", so either one leads to the hint branch.
        if (!TextUtils.isEmpty(model.getContent())) {
            textView.setText(model.getContent());
            textView.setTextSize(DisplayUtils.px2sp(mContext, model.getFontSize() * perWidth));
        } else {
            textView.setHint("请输入文字");
        }
        // The line height is scaled by perHeight and truncated to whole pixels by the int cast.
        TextViewCompat.setLineHeight(textView, (int) (model.getLineHeight() * perHeight));
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
        // model must carry a valid color.
        textView.setTextColor(Color.parseColor(model.getFontColor()));
        // The view is added before the constraints are recorded. That way it is a child of
        // constraintLayout when the caller applies constraintSet, which only acts on children that
        // are present.
        constraintLayout.addView(textView);
        // layoutRect is read as left, top, width, height. For example, [10, 20, 300, 60] with
        // perWidth 2 and perHeight 1.5 gives a start margin of 20, a top margin of 30, a width of
        // 600 and a height of 90. The list needs at least four entries, or get throws.
        constraintSet.connect(textView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (model.getLayoutRect().get(0) * perWidth));
        constraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (model.getLayoutRect().get(1) * perHeight));
        constraintSet.constrainWidth(textView.getId(), (int) (model.getLayoutRect().get(2) * perWidth));
        constraintSet.constrainHeight(textView.getId(), (int) (model.getLayoutRect().get(3) * perHeight));
        // The model rides on the view as its tag, so code holding only the view can get back to
        // the data it shows.
        textView.setTag(model);
        return textView;
    }

    /**
     * Same steps as makeTv, with two differences: the hint text comes from the caller, and an
     * empty box gets a fixed hint size. Here perWidth scales both the horizontal and the vertical
     * measures.
     */
    public static TextView makeTvHint(Context mContext, int resId, YBTextModel model,
                                      ConstraintSet constraintSet, ConstraintLayout constraintLayout, float perWidth, String str) {
        final TextView textView = new TextView(mContext);
        textView.setId(resId);
        textView.setTextSize(DisplayUtils.px2sp(mContext, model.getFontSize() * perWidth));
        //0:左   1:中   2:右       0:上   1:中   2:下
        if (model.getHorizontalAlign() == 0 && model.getVerticalAlign() == 0) {
            textView.setGravity(Gravity.START);
        }
        if (model.getHorizontalAlign() == 1 && model.getVerticalAlign() == 0) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (model.getHorizontalAlign() == 2 && model.getVerticalAlign() == 0) {
            textView.setGravity(Gravity.END);
        }
        if (model.getHorizontalAlign() == 0 && model.getVerticalAlign() == 1) {
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        if (model.getHorizontalAlign() == 1 && model.getVerticalAlign() == 1) {
            textView.setGravity(Gravity.CENTER);
        }
        if (model.getHorizontalAlign() == 2 && model.getVerticalAlign() == 1) {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        if (model.getHorizontalAlign() == 0 && model.getVerticalAlign() == 2) {
            textView.setGravity(Gravity.START | Gravity.BOTTOM);
        }
        if (model.getHorizontalAlign() == 1 && model.getVerticalAlign() == 2) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
        if (model.getHorizontalAlign() == 2 && model.getVerticalAlign() == 2) {
            textView.setGravity(Gravity.END | Gravity.BOTTOM);
        }
        if (!TextUtils.isEmpty(model.getContent())) {
            textView.setText(model.getContent());
            textView.setTextSize(DisplayUtils.px2sp(mContext, model.getFontSize() * perWidth));
        } else {
            textView.setHint(str);
            // The hint size does not depend on the page scale: 24 px is converted straight to sp,
            // and it replaces the scaled size set above.
            textView.setTextSize(DisplayUtils.px2sp(mContext, 24));
        }
        // The line height is scaled by perWidth here, unlike makeTv, which uses perHeight.
        TextViewCompat.setLineHeight(textView, (int) (model.getLineHeight() * perWidth));
        textView.setTextColor(Color.parseColor(model.getFontColor()));
        constraintLayout.addView(textView);
        constraintSet.connect(textView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (model.getLayoutRect().get(0) * perWidth));
        // The top margin and, below, the height also use perWidth.
        constraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (model.getLayoutRect().get(1) * perWidth));
        constraintSet.constrainWidth(textView.getId(), (int) (model.getLayoutRect().get(2) * perWidth));
        constraintSet.constrainHeight(textView.getId(), (int) (model.getLayoutRect().get(3) * perWidth));
        textView.setTag(model);
        return textView;
    }

    /**
     * Same steps as makeTv with perWidth and perHeight. An empty box gets a fixed hint text and
     * the same unscaled 24 px hint size as makeTvHint.
     */
    public static TextView makeTvP(Context mContext, int resId, YBTextModel model,
                                   ConstraintSet constraintSet, ConstraintLayout constraintLayout, float perWidth, float perHeight) {
        final TextView textView = new TextView(mContext);
        textView.setId(resId);
        textView.setTextSize(DisplayUtils.px2sp(mContext, model.getFontSize() * perWidth));
        //0:左   1:中   2:右       0:上   1:中   2:下
        if (model.getHorizontalAlign() == 0 && model.getVerticalAlign() == 0) {
            textView.setGravity(Gravity.START);
        }
        if (model.getHorizontalAlign() == 1 && model.getVerticalAlign() == 0) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (model.getHorizontalAlign() == 2 && model.getVerticalAlign() == 0) {
            textView.setGravity(Gravity.END);
        }
        if (model.getHorizontalAlign() == 0 && model.getVerticalAlign() == 1) {
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        if (model.getHorizontalAlign() == 1 && model.getVerticalAlign() == 1) {
            textView.setGravity(Gravity.CENTER);
        }
        if (model.getHorizontalAlign() == 2 && model.getVerticalAlign() == 1) {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        if (model.getHorizontalAlign() == 0 && model.getVerticalAlign() == 2) {
            textView.setGravity(Gravity.START | Gravity.BOTTOM);
        }
        if (model.getHorizontalAlign() == 1 && model.getVerticalAlign() == 2) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
        if (model.getHorizontalAlign() == 2 && model.getVerticalAlign() == 2) {
            textView.setGravity(Gravity.END | Gravity.BOTTOM);
        }
        if (!TextUtils.isEmpty(model.getContent())) {
            textView.setText(model.getContent());
            textView.setTextSize(DisplayUtils.px2sp(mContext, model.getFontSize() * perWidth));
        } else {
            textView.setHint("点击输入文字");
            // This overrides the scaled size set at the start, so only filled boxes keep the
            // model's font size.
            textView.setTextSize(DisplayUtils.px2sp(mContext, 24));
        }
        TextViewCompat.setLineHeight(textView, (int) (model.getLineHeight() * perHeight));
        textView.setTextColor(Color.parseColor(model.getFontColor()));
        constraintLayout.addView(textView);
        constraintSet.connect(textView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (model.getLayoutRect().get(0) * perWidth));
        constraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (model.getLayoutRect().get(1) * perHeight));
        constraintSet.constrainWidth(textView.getId(), (int) (model.getLayoutRect().get(2) * perWidth));
        constraintSet.constrainHeight(textView.getId(), (int) (model.getLayoutRect().get(3) * perHeight));
        textView.setTag(model);
        return textView;
    }

    /**
     * Builds one photo slot as its own ConstraintLayout. The slot is placed in constraintLayout
     * through the caller's constraintSet, while its children are laid out through a local set that
     * is applied before return. An empty photo path gives a placeholder with a mode-dependent
     * overlay. A filled path gives the photo, plus a play badge for fileType 1 and a close button
     * when openMake is 2.
     */
    public static ConstraintLayout makeImg(Context mContext, YBFileModel model,
                                           ConstraintSet constraintSet, ConstraintLayout constraintLayout, float perWidth, int openMake) {
        final String photoPath = model.getPhotoPath();
        final ConstraintLayout layout = new ConstraintLayout(mContext);
        // The slot needs an id because ConstraintSet addresses views only by id. A generated id
        // avoids clashes when many slots share one parent.
        layout.setId(View.generateViewId());
        constraintLayout.addView(layout);
        // All four layoutRect values are scaled by perWidth alone, for the vertical ones too.
        constraintSet.connect(layout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START,
                (int) (model.getLayoutRect().get(0) * perWidth));
        constraintSet.connect(layout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                (int) (model.getLayoutRect().get(1) * perWidth));
        constraintSet.constrainWidth(layout.getId(),
                (int) (model.getLayoutRect().get(2) * perWidth));
        constraintSet.constrainHeight(layout.getId(),
                (int) (model.getLayoutRect().get(3) * perWidth));

        // This set holds only the slot's inner children. It is separate from the caller's set,
        // because the children hang off the slot and not off constraintLayout.
        final ConstraintSet set = new ConstraintSet();
        // The children below reuse fixed resource ids in every slot. They stay distinct only
        // inside each slot layout, so lookups by those ids should start from the returned layout.
        if (TextUtils.isEmpty(photoPath)) {
            final ImageView imageView = new ImageView(mContext);
            imageView.setId(R.id.img_p);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderEngine.getInstance().displayImage(model.getPhotoPath(), imageView, R.drawable.shape_y_b_make_file_default_loading);
            imageView.setTag(model);
            layout.addView(imageView);
            set.connect(imageView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(imageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.constrainWidth(imageView.getId(),
                    (int) (model.getLayoutRect().get(2) * perWidth));
            set.constrainHeight(imageView.getId(),
                    (int) (model.getLayoutRect().get(3) * perWidth));
            // openMake chooses the overlay on an empty slot: 1 adds a drag prompt, 2 or 3 adds an
            // add icon, and any other value leaves only the placeholder image.
            if (openMake == 1) {
                TextView textView = new TextView(mContext);
                textView.setId(R.id.tv_drag);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setText("拖动图片到此处添加");
                textView.setPadding(DisplayUtil.dip2px(mContext, 5), 0, DisplayUtils.dp2px(mContext, 5), 0);
                textView.setTextSize(DisplayUtils.px2sp(mContext, 20));
                layout.addView(textView);
                // Connecting all four sides to the parent with wrap-content size centers the
                // prompt inside the slot.
                set.connect(textView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                set.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(textView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                set.connect(textView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                set.constrainWidth(textView.getId(), ConstraintSet.WRAP_CONTENT);
                set.constrainHeight(textView.getId(), ConstraintSet.WRAP_CONTENT);
            } else if (openMake == 2 || openMake == 3) {
                ImageView imageView1 = new ImageView(mContext);
                imageView1.setId(R.id.img_add);
                imageView1.setPadding(DisplayUtils.dp2px(mContext, 5), 0, DisplayUtils.dp2px(mContext, 5), 0);
                imageView1.setImageResource(R.drawable.icon_y_b_file_add);
                layout.addView(imageView1);
                set.connect(imageView1.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                set.connect(imageView1.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(imageView1.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                set.connect(imageView1.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                // The add icon is a fixed 35 dp square. The four connections above center it in
                // the slot.
                set.constrainWidth(imageView1.getId(), DisplayUtils.dp2px(mContext, 35));
                set.constrainHeight(imageView1.getId(), DisplayUtils.dp2px(mContext, 35));
            }
        } else {
            //外层 一定有宽高
            final LinearLayout linearLayout = new LinearLayout(mContext);
            // The LinearLayout fills the slot, so the photo's margins below are measured from the
            // slot's top-left corner.
            linearLayout.setId(View.generateViewId());
            layout.addView(linearLayout);
            set.connect(linearLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(linearLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(linearLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(linearLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.constrainWidth(linearLayout.getId(),
                    (int) (model.getLayoutRect().get(2) * perWidth));
            set.constrainHeight(linearLayout.getId(),
                    (int) (model.getLayoutRect().get(3) * perWidth));
            final ImageView imgP = new ImageView(mContext);
            imgP.setId(R.id.img_p);
            //判断photoRect中是否有宽或高 有就按宽高、边距排布 否则按外层宽高全屏显示
            if (model.getPhotoRect().size() >= 4 && (model.getPhotoRect().get(2) != 0 || model.getPhotoRect().get(3) != 0)) {
                // For example, photoRect [5, 10, 200, 150] with perWidth 1.5 gives a 300 by 225
                // image at margins 7 and 15. The int casts truncate 7.5 to 7.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (model.getPhotoRect().get(2) * perWidth),
                        (int) (model.getPhotoRect().get(3) * perWidth));
                int left = (int) (model.getPhotoRect().get(0) * perWidth);
                int top = (int) (model.getPhotoRect().get(1) * perWidth);

                // FIT_XY stretches the photo to the exact box given by photoRect and may change
                // its aspect ratio.
                imgP.setScaleType(ImageView.ScaleType.FIT_XY);
                layoutParams.setMargins(left, top, 0, 0);
                linearLayout.addView(imgP, layoutParams);
            } else {
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (model.getLayoutRect().get(2) * perWidth),
                        (int) (model.getLayoutRect().get(3) * perWidth));
                // Without a usable photoRect the photo fills the whole slot, and CENTER_CROP keeps
                // its aspect ratio by trimming the edges.
                imgP.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgP.setLayoutParams(layoutParams);
                linearLayout.addView(imgP);
            }
            ImageLoaderEngine.getInstance().displayImage(model.getPhotoPath(), imgP);
            // The tag lets a tap on the photo be traced back to its file model.
            imgP.setTag(model);

            // A fileType of 1 puts a 25 dp play badge over the center of the photo.
            if (model.getFileType() == 1) {
                ImageView imgPlay = new ImageView(mContext);
                imgPlay.setId(R.id.img_video_play);
                imgPlay.setImageResource(R.drawable.icon_y_b_video_play);
                layout.addView(imgPlay);
                set.connect(imgPlay.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                set.connect(imgPlay.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(imgPlay.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                set.connect(imgPlay.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                set.constrainWidth(imgPlay.getId(), DisplayUtils.dp2px(mContext, 25));
                set.constrainHeight(imgPlay.getId(), DisplayUtils.dp2px(mContext, 25));
            }

            // The close button exists only in mode 2. It sits at the slot's top-end corner and
            // carries the model as its tag, so its handler knows which file to remove.
            if (openMake == 2) {
                ImageView imgClose = new ImageView(mContext);
                imgClose.setId(R.id.img_close);
                imgClose.setImageResource(R.drawable.icon_y_b_close);
                imgClose.setTag(model);
                layout.addView(imgClose);
                set.connect(imgClose.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                set.connect(imgClose.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.constrainWidth(imgClose.getId(), DisplayUtils.dp2px(mContext, 18));
                set.constrainHeight(imgClose.getId(), DisplayUtils.dp2px(mContext, 18));
            }
        }

        // The inner constraints take effect here. The slot's own position waits until the caller
        // applies constraintSet.
        set.applyTo(layout);
        return layout;
    }

    /**
     * Adds an image from photoPath at the top of constraintLayout, centered horizontally. weight
     * and height go into the caller's set unchanged as pixel sizes. No bottom constraint is set,
     * so the image hangs from the top edge.
     */
    public static void makeBgImg(Context mContext, int resId, String photoPath, ConstraintSet constraintSet, ConstraintLayout constraintLayout, int weight, int height) {
        final ImageView imageView = new ImageView(mContext);
        imageView.setId(resId);
        ImageLoaderEngine.getInstance().displayImage(photoPath, imageView);
        constraintLayout.addView(imageView);
        // With both start and end connected and a fixed width, ConstraintLayout centers the view
        // between the two edges.
        constraintSet.connect(imageView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(imageView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(imageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.constrainWidth(imageView.getId(),
                weight);
        constraintSet.constrainHeight(imageView.getId(),
                height);
    }


    /**
     * Same steps as makeBgImg. Which image ends up drawn on top depends only on the order in which
     * the views are added to the layout, since later children draw over earlier ones.
     */
    public static void makeForegroundImg(Context mContext, int resId, String photoPath, ConstraintSet constraintSet, ConstraintLayout constraintLayout, int weight, int height) {
        final ImageView imageView = new ImageView(mContext);
        imageView.setId(resId);
        ImageLoaderEngine.getInstance().displayImage(photoPath, imageView);
        constraintLayout.addView(imageView);
        constraintSet.connect(imageView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(imageView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(imageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.constrainWidth(imageView.getId(),
                weight);
        constraintSet.constrainHeight(imageView.getId(),
                height);
    }

    /**
     * A plain View that paints one bitmap at its top-left corner, without any scaling.
     */
    private static class MakeView extends View {
        private Bitmap bitmap;

        /**
         * invalidate schedules a redraw, so a new bitmap shows without any other call.
         */
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            invalidate();
        }

        public MakeView(Context context) {
            super(context);
        }

        /**
         * With no bitmap set, nothing is drawn beyond what the View itself draws.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }
    }


    /**
     * Appends one hint for each section that still has gaps, tagged with the section's type code,
     * and adds nothing for complete sections. listInfo is only appended to, so the caller must
     * clear it between runs to avoid duplicate hints. idx is used only in the type 5 message.
     */
    public static void makeV2Progress(int idx, YBMakeAdapter adapter, ArrayList<MakeYbProgressModel> listInfo) {
        ArrayList<YBAdapterModel> mds = adapter.getMds();
        if (mds != null && mds.size() > 0) {
            for (YBAdapterModel md : mds) {
                // The counters start again for each section, so one section's gaps never affect
                // another's hint.
                int finishNum = 0;
                int allNum = 0;
                int type = md.getType();
                // Type 0 holds one page: only its photos count, and a section with no file list
                // adds no hint at all. Types 0, 1 and 2 cast the object to YBPageModel, so a
                // mismatched object throws ClassCastException.
                if (type == 0) {
                    List<YBFileModel> fileList = ((YBPageModel) md.getObject()).getFileList();
                    if (fileList != null && fileList.size() > 0) {
                        allNum += fileList.size();
                        for (YBFileModel file : fileList) {
                            if (!TextUtils.isEmpty(file.getPhotoPath())) {
                                finishNum += 1;
                            }
                        }
                        if (finishNum < allNum) {
                            listInfo.add(new MakeYbProgressModel("请上传封面", false, 0));
                        }
                    }
                } else if (type == 1) {
                    YBPageModel ybPageModel = (YBPageModel) md.getObject();
                    List<YBFileModel> fileList = ybPageModel.getFileList();
                    if (fileList != null && fileList.size() > 0) {
                        allNum += fileList.size();
                        for (YBFileModel file : fileList) {
                            if (!TextUtils.isEmpty(file.getPhotoPath())) {
                                finishNum += 1;
                            }
                        }
                    }
                    List<YBTextModel> textList = ybPageModel.getTextList();
                    // Only the page's trailing text entries count, and only when there are at
                    // least two. The total always grows by 2 for them.
                    if (textList != null && textList.size() >= 2) {
                        allNum += 2;
                        int i = textList.size() - 1;
                        int checkedNum = 0;
                        // The loop walks back from the last entry, looks at no more than two
                        // entries and stops before index 0. For example, with five entries it
                        // checks index 4 and then index 3.
                        while (i > 0 && checkedNum < 2) {
                            checkedNum++;
                            if (!TextUtils.isEmpty((textList.get(i)).getContent())) {
                                finishNum += 1;
                            }
                            i--;
                        }
                    }

                    if (finishNum < allNum) {
                        listInfo.add(new MakeYbProgressModel("请编辑幼儿当前身高体重", false, 1));
                    }
                } else if (type == 2) {
                    YBPageModel ybPageModel = (YBPageModel) md.getObject();
                    List<YBFileModel> fileList = ybPageModel.getFileList();
                    List<YBTextModel> textList = ybPageModel.getTextList();
                    if (textList != null && textList.size() > 0) {
                        allNum += textList.size();
                        int length = textList.size();
                        for (int i = 0; i < length; i++) {
                            if (!TextUtils.isEmpty((textList.get(i)).getContent())) {
                                finishNum += 1;
                            }
                        }
                    }
                    // Only the text counts are in the totals at this point.
                    if (finishNum < allNum) {
                        listInfo.add(new MakeYbProgressModel("请编辑家长寄语", false, 2));
                    }
                    if (fileList != null && fileList.size() > 0) {
                        allNum += fileList.size();
                        for (YBFileModel file : fileList) {
                            if (!TextUtils.isEmpty(file.getPhotoPath())) {
                                finishNum += 1;
                            }
                        }
                    }
                    if (finishNum < allNum) {
                        listInfo.add(new MakeYbProgressModel("请上传全家福照片或视频", false, 2));
                    }
                } else if (type == 3) {
                    // For type 3 the section's object is the file model itself, and a single empty
                    // path triggers the hint.
                    if (TextUtils.isEmpty(((YBFileModel) md.getObject()).getPhotoPath())) {
                        listInfo.add(new MakeYbProgressModel("请上传幼儿留言", false, 3));
                    }
                } else if (type == 4) {
                    // Types 4 and 5 hold a list of pages, and every photo slot on every page
                    // counts toward one total for the section.
                    ArrayList<YBPageModel> listData = (ArrayList<YBPageModel>) md.getObject();
                    if (listData != null && listData.size() > 0) {
                        for (YBPageModel ybPageModel : listData) {
                            List<YBFileModel> fileList = ybPageModel.getFileList();
                            if (fileList != null && fileList.size() > 0) {
                                allNum += fileList.size();
                                for (YBFileModel file : fileList) {
                                    if (!TextUtils.isEmpty(file.getPhotoPath())) {
                                        finishNum += 1;
                                    }
                                }
                            }
                        }
                    }
                    if (finishNum < allNum) {
                        listInfo.add(new MakeYbProgressModel("请补全幼儿作品", false, 4));
                    }
                } else if (type == 5) {
                    ArrayList<YBPageModel> listData = (ArrayList<YBPageModel>) md.getObject();
                    if (listData != null && listData.size() > 0) {
                        for (YBPageModel ybPageModel : listData) {
                            List<YBFileModel> fileList = ybPageModel.getFileList();
                            if (fileList != null && fileList.size() > 0) {
                                allNum += fileList.size();
                                for (YBFileModel file : fileList) {
                                    if (!TextUtils.isEmpty(file.getPhotoPath())) {
                                        finishNum += 1;
                                    }
                                }
                            }
                        }
                    }
                    if (finishNum < allNum) {
                        // The number in this hint is the caller's idx, not a count made here.
                        listInfo.add(new MakeYbProgressModel("成长记录需要" + idx + "张照片视频", false, 5));
                    }
                }
            }
        }
    }

    /**
     * Builds the label for the growth-record section as filled photos over total photo slots. When
     * no section has type 5, the bare label is returned without numbers.
     */
    public static String makeV2PageProgress(YBMakeAdapter adapter) {
        ArrayList<YBAdapterModel> mds = adapter.getMds();
        String progress = "成长记录";
        if (mds != null && mds.size() > 0) {
            for (YBAdapterModel md : mds) {
                int finishNum = 0;
                int allNum = 0;
                int type = md.getType();
                if (type == 5) {
                    ArrayList<YBPageModel> listData = (ArrayList<YBPageModel>) md.getObject();
                    if (listData != null && listData.size() > 0) {
                        for (YBPageModel ybPageModel : listData) {
                            List<YBFileModel> fileList = ybPageModel.getFileList();
                            if (fileList != null && fileList.size() > 0) {
                                allNum += fileList.size();
                                for (YBFileModel file : fileList) {
                                    if (!TextUtils.isEmpty(file.getPhotoPath())) {
                                        finishNum += 1;
                                    }
                                }
                            }
                        }
                    }
                    // The counters restart for each type 5 section, so when there are several, the
                    // last one decides the label. For example, pages with three and two slots and
                    // four filled give "成长记录 4/5".
                    progress = "成长记录" + " " + finishNum + "/" + allNum;
                }
            }
        }
        Log.i("YB", "makeV2PageProgress: =============" + progress);
        return progress;
    }

    /**
     * Scales the page so it fits the screen and returns the scaled height. The scale is the
     * smaller of two ratios: the screen width, less a 28 dp margin, over pageWidth, and the screen
     * height over pageHeight. For example, on a 1080 by 1920 screen where 28 dp comes to 84 px, a
     * 1000 by 1500 page gives min(0.996, 1.28), which yields a height of 1494.
     */
    public static float getPageHeight(Context context, float pageWidth, float pageHeight) {

        float w = ScreenUtils.getScreenWidth(context);
        float h = ScreenUtils.getScreenHeight(context);

        return pageHeight * Math.min((w - DisplayUtil.dip2px(context, 28)) / pageWidth,
                h / pageHeight);
    }

    /**
     * 获取成长记录中第一个缺少照片的页面的角标
     */
    public static int makeV2PageIndex(YBMakeAdapter adapter) {
        // The index counts pages in all type 5 sections up to and including the first one missing
        // a photo, so it is 1-based. For example, a full page followed by a page with an empty
        // slot gives 2. When nothing is missing, the result is the total number of pages, and an
        // empty adapter gives 0.
        int index = 0;
        ArrayList<YBAdapterModel> mds = adapter.getMds();
        if (mds != null && mds.size() > 0) {
            for (YBAdapterModel md : mds) {
                boolean missingPhoto = false;
                int type = md.getType();
                if (type == 5) {
                    ArrayList<YBPageModel> listData = (ArrayList<YBPageModel>) md.getObject();
                    if (listData != null && listData.size() > 0) {
                        for (YBPageModel ybPageModel : listData) {
                            // The counter grows before the page is checked, so the page that stops
                            // the search is counted too.
                            index++;
                            List<YBFileModel> fileList = ybPageModel.getFileList();
                            // A page whose file list is null or empty can never count as missing a
                            // photo.
                            if (fileList != null && fileList.size() > 0) {
                                for (YBFileModel file : fileList) {
                                    if (TextUtils.isEmpty(file.getPhotoPath())) {
                                        missingPhoto = true;
                                        break;
                                    }
                                }
                            }

                            if (missingPhoto) {
                                break;
                            }
                        }
                    }
                    // Stops the outer walk as well, so later sections cannot push the index
                    // further.
                    if (missingPhoto) {
                        break;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Appends a done or not-done status entry for every recognized section and returns the overall
     * completion as a whole percentage. A null adapter gives 0 and adds no entries. Section counts
     * decide each entry, while the float totals gather all sections for the percentage.
     */
    public static int makeProgress(YBMakeAdapter adapter, ArrayList<MakeYbProgressModel> listInfo) {
        if (adapter == null) {
            return 0;
        }
        // The totals are floats, so the division at the end keeps its fraction instead of becoming
        // an integer division.
        float allNum = 0;
        float finishNum = 0;
        ArrayList<YBAdapterModel> mds = adapter.getMds();
        if (mds != null && mds.size() > 0) {
            for (YBAdapterModel md : mds) {
                int type = md.getType();
                if (type == 0) {
                    List<YBFileModel> fileList = ((YBPageModel) md.getObject()).getFileList();
                    if (fileList != null && fileList.size() > 0) {
                        int sectionFinishNum = 0;
                        int sectionAllNum = fileList.size();
                        allNum += fileList.size();
                        for (YBFileModel file : fileList) {
                            if (!TextUtils.isEmpty(file.getPhotoPath())) {
                                finishNum++;
                                sectionFinishNum++;
                            }
                        }
                        if (sectionFinishNum < sectionAllNum) {
                            listInfo.add(new MakeYbProgressModel("封面未完成", false));
                        } else {
                            listInfo.add(new MakeYbProgressModel("封面已完成", true));
                        }
                    } else {
                        // A cover with no file slots is reported as done and adds nothing to the
                        // totals.
                        listInfo.add(new MakeYbProgressModel("封面已完成", true));
                    }
                } else if (type == 1) {
                    YBPageModel ybPageModel = (YBPageModel) md.getObject();
                    List<YBFileModel> fileList = ybPageModel.getFileList();
                    int sectionFinishNum = 0;
                    int sectionAllNum = 0;
                    if (fileList != null && fileList.size() > 0) {
                        allNum += fileList.size();

                        sectionAllNum += fileList.size();
                        for (YBFileModel file : fileList) {
                            if (!TextUtils.isEmpty(file.getPhotoPath())) {
                                finishNum++;
                                sectionFinishNum++;
                            }
                        }
                    }
                    List<YBTextModel> textList = ybPageModel.getTextList();
                    // The same trailing-text rule applies as in makeV2Progress: the total grows by
                    // 2, and the walk goes back from the last entry, stopping before index 0.
                    if (textList != null && textList.size() >= 2) {
                        allNum += 2;
                        sectionAllNum += 2;
                        int i = textList.size() - 1;
                        int tempText = 0;
                        while (i > 0 && tempText < 2) {
                            tempText++;
                            if (!TextUtils.isEmpty((textList.get(i)).getContent())) {
                                finishNum += 1;
                                sectionFinishNum++;
                            }
                            i--;
                        }
                    }

                    if (sectionFinishNum < sectionAllNum) {
                        listInfo.add(new MakeYbProgressModel("扉页未完成", false));
                    } else {
                        listInfo.add(new MakeYbProgressModel("扉页已完成", true));
                    }
                } else if (type == 2) {
                    YBPageModel ybPageModel = (YBPageModel) md.getObject();
                    List<YBFileModel> fileList = ybPageModel.getFileList();
                    int sectionFinishNum = 0;
                    int sectionAllNum = 0;
                    if (fileList != null && fileList.size() > 0) {
                        allNum += fileList.size();
                        sectionAllNum += fileList.size();
                        for (YBFileModel file : fileList) {
                            if (!TextUtils.isEmpty(file.getPhotoPath())) {
                                finishNum++;
                                sectionFinishNum++;
                            }
                        }
                    }

                    List<YBTextModel> textList = ybPageModel.getTextList();
                    if (textList != null && textList.size() > 0) {
                        allNum += textList.size();
                        sectionAllNum += textList.size();
                        int length = textList.size();
                        for (int i = 0; i < length; i++) {
                            if (!TextUtils.isEmpty((textList.get(i)).getContent())) {
                                finishNum += 1;
                                sectionFinishNum++;
                            }
                        }
                    }
                    if (sectionFinishNum < sectionAllNum) {
                        listInfo.add(new MakeYbProgressModel("家长寄语&全家福未完成", false));
                    } else {
                        listInfo.add(new MakeYbProgressModel("家长寄语&全家福已完成", true));
                    }
                } else if (type == 3) {
                    // A type 3 section always adds one slot, and it counts as filled only when its
                    // photo path is non-empty.
                    allNum += 1;
                    if (TextUtils.isEmpty(((YBFileModel) md.getObject()).getPhotoPath())) {
                        listInfo.add(new MakeYbProgressModel("幼儿留言未完成", false));
                    } else {
                        finishNum += 1;
                        listInfo.add(new MakeYbProgressModel("幼儿留言已完成", true));
                    }
                } else if (type == 4) {
                    ArrayList<YBPageModel> listData = (ArrayList<YBPageModel>) md.getObject();
                    int sectionFinishNum = 0;
                    int sectionAllNum = 0;
                    if (listData != null && listData.size() > 0) {
                        for (YBPageModel ybPageModel : listData) {
                            List<YBFileModel> fileList = ybPageModel.getFileList();
                            if (fileList != null && fileList.size() > 0) {
                                allNum += fileList.size();
                                sectionAllNum += fileList.size();
                                for (YBFileModel file : fileList) {
                                    if (!TextUtils.isEmpty(file.getPhotoPath())) {
                                        finishNum += 1;
                                        sectionFinishNum++;
                                    }
                                }
                            }
                        }
                    }
                    if (sectionFinishNum < sectionAllNum) {
                        // The entry text carries the number of empty slots. For example, six slots
                        // with four filled give 2 in the message.
                        listInfo.add(new MakeYbProgressModel("幼儿作品" + (sectionAllNum - sectionFinishNum) + "张未完成", false));
                    } else {
                        listInfo.add(new MakeYbProgressModel("幼儿作品已完成", true));
                    }
                } else if (type == 5) {
                    ArrayList<YBPageModel> listData = (ArrayList<YBPageModel>) md.getObject();
                    int sectionFinishNum = 0;
                    int sectionAllNum = 0;
                    if (listData != null && listData.size() > 0) {
                        for (YBPageModel ybPageModel : listData) {
                            List<YBFileModel> fileList = ybPageModel.getFileList();
                            if (fileList != null && fileList.size() > 0) {
                                allNum += fileList.size();
                                sectionAllNum += fileList.size();
                                for (YBFileModel file : fileList) {
                                    if (!TextUtils.isEmpty(file.getPhotoPath())) {
                                        finishNum += 1;
                                        sectionFinishNum++;
                                    }
                                }
                            }
                        }
                    }
                    if (sectionFinishNum < sectionAllNum) {
                        listInfo.add(new MakeYbProgressModel("成长记录" + (sectionAllNum - sectionFinishNum) + "张未完成", false));
                    } else {
                        listInfo.add(new MakeYbProgressModel("成长记录已完成", true));
                    }
                }
            }
        }
        // For example, 3 filled out of 4 gives 0.75 and returns 75. The int cast truncates the
        // result rather than rounding it. With no countable slots at all, 0 divided by 0 is NaN,
        // and casting NaN to int yields 0.
        return (int) ((finishNum / allNum) * 100);
    }
}
