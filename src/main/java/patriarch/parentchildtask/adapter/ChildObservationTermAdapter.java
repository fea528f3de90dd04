/*
 * Shows a numbered list of appraisal items, each with its name and a set of lettered options whose
 * row views are built in code from the item's LevelModel list. Each option row carries its index
 * and model as a tag. One TermOnClick, shared by all rows of an item, reads that tag to set the
 * model's selection flag, repaint every sibling row in the same container and report each change
 * to onTermClickListener. The selected look (teal text, visible tick, disabled row) is applied
 * both when rows are built and when they are clicked.
 */
package patriarch.parentchildtask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import patriarch.R;
import patriarch.common.DisPlayUtils;
import patriarch.common.recyclerview.BaseAdapter;
import patriarch.model.LevelModel;
import patriarch.parentchildtask.model.AppraiseModel;

/**
 * 亲子作业：儿童观察子项适配器
 */
public class ChildObservationTermAdapter extends BaseAdapter<AppraiseModel, RecyclerView.ViewHolder> {
    /**
     * Letter labels indexed by option position, so options 0 to 25 become A to Z. An index of 26
     * or more throws here, and the exception is caught in onBindDataViewHolder, so that item shows
     * only the options built before it.
     */
    private static final String[] nums = {"A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    //各子项下面的选择项
    private HashMap<String, LevelModel> mSelLevelModels;
    /**
     * Receives one termClick call per option whose state changes; may be null, in which case
     * clicks only update models and views.
     */
    private onTermClickListener mListener;

    public ChildObservationTermAdapter(Context context, ArrayList<AppraiseModel> models, onTermClickListener listener) {
        super(context, models);
        this.mListener = listener;
        mSelLevelModels = new HashMap<>();
    }

    /**
     * Every row uses the same inflated layout; its option views are added later by initTerm.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.recyclerview_famliy_task_child_appraise_trem_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, AppraiseModel model) {
        // Any exception while binding is printed and leaves the row partly filled rather than
        // crashing the list.
        try {
            if (holder instanceof ViewHolder) {
                //++position:为了在界面上从数字1开始排序
                String num = ++position + "、";
                ((ViewHolder) holder).mTxtNum.setText(num);
                ((ViewHolder) holder).mTxtAppraiseName.setText(TextUtils.isEmpty(model.getAppraiseName()) ? "" : model.getAppraiseName());
                // Option views are rebuilt on every bind, because the holder may be reused for a
                // different item.
                initTerm(model.getLevelList(), ((ViewHolder) holder).mLlTerm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the number label, the item name and the container that initTerm fills with option
     * rows.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTxtNum;
        TextView mTxtAppraiseName;
        LinearLayout mLlTerm;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTxtNum = itemView.findViewById(R.id.txt_num);
            mTxtAppraiseName = itemView.findViewById(R.id.txt_appraise_name);
            mLlTerm = itemView.findViewById(R.id.ll_term);
        }
    }

    //初始化各子项的选择
    private void initTerm(List<LevelModel> models, LinearLayout llTerm) {
        // With a null or empty list the method returns before clearing, so the container keeps
        // whatever option views it already held.
        if (models == null || models.size() == 0 || llTerm == null)
            return;

        // Clears options left from the item this recycled container showed before; without it rows
        // would pile up.
        llTerm.removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            LevelModel model = models.get(i);
            LinearLayout reItem = createReItem(i, model);
            if (reItem == null)
                continue;
            // TermOnClick reads this {index, model} pair back and compares the index with the
            // child positions of llTerm.
            reItem.setTag(new Object[]{i, model});
            // Each row gets a listener holding the shared container, so one click can repaint all
            // sibling options.
            reItem.setOnClickListener(new TermOnClick(llTerm));
            llTerm.addView(reItem);
        }
    }

    //生成选项布局
    private LinearLayout createReItem(int position, LevelModel model) {
        // A null model yields no row, and initTerm skips it.
        if (model == null)
            return null;

        // For example position 2 gives "C、", which is then followed by the level name.
        String num = nums[position] + "、";
        String levelName = model.getLevelName();

        LinearLayout reItem = new LinearLayout(getContext());
        LinearLayout.LayoutParams reItemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        reItem.setLayoutParams(reItemParams);
        reItem.removeAllViews();
        reItem.setOrientation(LinearLayout.HORIZONTAL);
        // A selected row is disabled, so Android does not deliver taps on it to its click
        // listener.
        reItem.setEnabled(!model.isSel());

        TextView reTitle = new TextView(getContext());
        // Width 0 with weight 1 lets the title take all space left after the tick icon, keeping
        // the icon at the right edge.
        LinearLayout.LayoutParams reTitleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        reTitleParams.setMargins(0, DisPlayUtils.Dp2Px(getContext(), 16), 0, 0);
        reTitle.setLayoutParams(reTitleParams);
        reTitle.setTextSize(13f);
        // These two colours are the same selected and normal colours that TermOnClick applies.
        reTitle.setTextColor(Color.parseColor(model.isSel() ? "#24cfd6" : "#333333"));
        reTitle.setText(num + levelName);
        reTitle.setMaxLines(2);
        reItem.addView(reTitle);

        ImageView imgSel = new ImageView(getContext());
        LinearLayout.LayoutParams imgSelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgSelParams.setMargins(DisPlayUtils.Dp2Px(getContext(), 10), 0, 0, 0);
        imgSelParams.gravity = Gravity.CENTER_VERTICAL;
        imgSel.setLayoutParams(imgSelParams);
        imgSel.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sel_level_icon));
        // GONE rather than INVISIBLE, so an unselected row reserves no space for the tick.
        imgSel.setVisibility(model.isSel() ? View.VISIBLE : View.GONE);
        reItem.addView(imgSel);

        return reItem;
    }

    //选项点击
    private class TermOnClick implements View.OnClickListener {
        /**
         * Container whose option rows are repainted together on each click.
         */
        private LinearLayout llTerm;

        public TermOnClick(LinearLayout llTerm) {
            this.llTerm = llTerm;
        }

        @Override
        public void onClick(View v) {
            try {
                if (v instanceof LinearLayout) {
                    Object tag = v.getTag();
                    // The tag is the {index, model} array set in initTerm; any other tag throws
                    // and is caught below.
                    Object[] objects = (Object[]) tag;
                    int position = (int) objects[0];
                    LevelModel model = (LevelModel) objects[1];

                    //当选择项已经选中的时候，再次点击则取消选中并回调
                    if (model.isSel()) {
                        // The second block is a separate if, so a model cleared here is seen as
                        // unselected there and selected again. The listener then gets a cancel
                        // call followed by a select call.
                        model.setSel(false);
                        if (mListener != null)
                            mListener.termClick(model, true);

                        // Resets every option in the container to the normal colour with the tick
                        // hidden.
                        if (llTerm.getChildCount() > 0) {
                            for (int i = 0; i < llTerm.getChildCount(); i++) {
                                View itemView = llTerm.getChildAt(i);
                                if (itemView instanceof LinearLayout) {
                                    TextView reTitle = (TextView) ((LinearLayout) itemView).getChildAt(0);
                                    ImageView imgSel = (ImageView) ((LinearLayout) itemView).getChildAt(1);
                                    reTitle.setTextColor(Color.parseColor("#333333"));
                                    imgSel.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // Selecting: the clicked row is highlighted and disabled, and every other row
                    // is reset and re-enabled.
                    if (!model.isSel()) {
                        model.setSel(true);
                        if (mListener != null)
                            mListener.termClick(model, false);

                        if (llTerm.getChildCount() > 0) {
                            for (int i = 0; i < llTerm.getChildCount(); i++) {
                                View itemView = llTerm.getChildAt(i);
                                if (itemView instanceof LinearLayout) {
                                    TextView reTitle = (TextView) ((LinearLayout) itemView).getChildAt(0);
                                    ImageView imgSel = (ImageView) ((LinearLayout) itemView).getChildAt(1);
                                    if (position == i) {
                                        reTitle.setTextColor(Color.parseColor("#24cfd6"));
                                        imgSel.setVisibility(View.VISIBLE);
                                        itemView.setEnabled(false);
                                    } else {
                                        reTitle.setTextColor(Color.parseColor("#333333"));
                                        imgSel.setVisibility(View.GONE);
                                        itemView.setEnabled(true);

                                        //其余未被点击的子项按取消选中回调
                                        Object tagTemp = itemView.getTag();
                                        // Every other option is reported as cancelled, whether or
                                        // not it was selected before.
                                        Object[] temps = (Object[]) tagTemp;
                                        if (mListener != null)
                                            mListener.termClick((LevelModel) temps[1], true);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Catches cast and lookup failures from unexpected tags or child views and only
                // prints them.
                e.printStackTrace();
            }
        }
    }

    /**
     * isCancle is true when the option is being deselected and false when it is being selected.
     */
    public interface onTermClickListener {
        void termClick(LevelModel model, boolean isCancle);
    }
}
