/*
 * Renders the option rows of a multiple-choice question and lets the user toggle options up to a
 * limit. Each bind fills a row from its QuestionOptionModel and wires the row click to a limit
 * check followed by changeSel. changeSel flips the matching option's selected flag in the shared
 * mds list, redraws every row, and tells the listener whether at least one option is still
 * selected. Tapping an option's image opens PhotoView with that single picture, and the payload
 * bind path only redraws the selection icon.
 */
package patriarch.questionnaire.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.alert.GrowingDefaultAlertDialog;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.browse.PhotoView;
import patriarch.model.MyPhotoModel;
import patriarch.questionnaire.mvp.IQuestionOptionUpdateListener;
import patriarch.questionnaire.mvp.model.QuestionOptionModel;

/**
 * QuestionMultipleChoiceAdapter 问卷 多选题 选项 Adapter
 */

public class QuestionMultipleChoiceAdapter extends BaseAdapter<QuestionOptionModel, QuestionMultipleChoiceAdapter.ViewHolder> {

    private final IQuestionOptionUpdateListener questionOptionUpdateListener;
    /**
     * Upper bound on selected options, checked only when adding a selection. For example, with
     * maxSelection 3 and three options chosen, tapping a fourth shows the dialog, while tapping a
     * chosen one still deselects it.
     */
    private final int maxSelection;
    /**
     * When false, row taps are ignored and option text is drawn in the lighter gray; image taps
     * still open the viewer.
     */
    private final boolean isEditOpen;// 是否可编辑

    public QuestionMultipleChoiceAdapter(Context context, ArrayList<QuestionOptionModel> mds
            , int maxSelection, boolean isEditOpen
            , IQuestionOptionUpdateListener questionOptionUpdateListener) {
        super(context, mds);
        this.maxSelection = maxSelection;
        this.questionOptionUpdateListener = questionOptionUpdateListener;
        this.isEditOpen = isEditOpen;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_question_multiple_choice_item, parent, false));
    }

    /**************************************  Item选项改变 多选 **************************************/
    private static final String FLAG_CHANGE_SEL = "FLAG_CHANGE_SEL";

    /**
     * Only the first payload is examined, and only FLAG_CHANGE_SEL does anything: it updates the
     * icon's selected state without reloading text or image. Any other payload leaves the row as
     * it was, and an empty payload list falls back to the base class's full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() > 0) {
            Object payload = payloads.get(0);
            QuestionOptionModel model = mds.get(position);
            if (payload instanceof String) {
                String flag = (String) payload;
                if (FLAG_CHANGE_SEL.equals(flag)) {
                    holder.mImgOption.setSelected(model.isSel());
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, final int position, final QuestionOptionModel model) {

        // setSelected below switches the selected state of this drawable, so the icon follows
        // model.isSel().
        holder.mImgOption.setImageResource(R.drawable.selector_q_multiple_choice_status);// 多选

        holder.mImgOption.setSelected(model.isSel());
        holder.mTvOptionNumber.setText(String.valueOf(model.getOrderNum()));

        // TextUtils.isEmpty is true for both null and "", so options without an image URL hide the
        // header view.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            holder.mImgOptionHeader.setVisibility(View.GONE);
        } else {
            holder.mImgOptionHeader.setVisibility(View.VISIBLE);
            ImageLoaderEngine.getInstance().displayFilletImage(model.getImageUrl(), holder.mImgOptionHeader, 3);
        }

        holder.mTvOptionName.setText(model.getOptionContent());
        // The gray shade is the only visual sign of whether the question can be edited in this
        // adapter.
        holder.mTvOptionName.setTextColor(Color.parseColor(isEditOpen ? "#666666" : "#CCCCCC"));

        // The listener captures this bind's model; recycled rows get a fresh listener on every
        // full bind, so a tap always refers to the option currently shown.
        holder.mCWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditOpen) return;
                // Selected options are counted only when the tapped option is not yet selected, so
                // deselecting is never blocked.
                if (!model.isSel()) {
                    int sel = 0;
                    for (QuestionOptionModel updataModel : mds) {
                        if (updataModel.isSel()) {
                            sel++;
                        }
                    }
                    // Uses >=, so with a limit of 2 and two options chosen a third is refused; a
                    // limit of 0 or less refuses every new selection.
                    if (sel >= maxSelection) {
                        new GrowingDefaultAlertDialog(mContext
                                , R.style.MyDialogStyle
                                , "确定", "提示"
                                , "此题最多选择" + maxSelection + "项"
                                , new GrowingDefaultAlertDialog.OnGrowingDAlertListener() {
                            @Override
                            public void growingDAlert(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                        return;
                    }
                }
                // Reached either for a deselect or for a new selection that fits under the limit.
                changeSel(model.getId());
            }
        });

        holder.mImgOptionHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImg(model.getImageUrl());
            }
        });
    }

    /**
     * 打开图片
     */
    private void openImg(String photoPath) {
        // Wraps the single path as both the full photo and its thumbnail, so the size check below
        // is always true; the viewer opens at index 0 with the collection and download controls
        // switched off.
        ArrayList<MyPhotoModel> photoModels = new ArrayList<>();
        MyPhotoModel model = new MyPhotoModel();
        model.photoPath = photoPath;
        model.thumbnail = photoPath;
        photoModels.add(model);
        if (photoModels.size() > 0) {
            Intent intent = new Intent(mContext, PhotoView.class);
            final Bundle bundle = new Bundle();
            bundle.putSerializable("photo_list_model", photoModels);
            bundle.putInt("ImagePosition", 0);
            bundle.putBoolean("is_show_collection_download", false);
            bundle.putInt("IS_FROM", 0);
            intent.putExtras(bundle);
            // If PhotoView is already at the top of the task, it is reused instead of a second
            // copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }

    }

    /**
     * Item选中 改变
     *
     * @param optionId 选中的选项id
     */
    private void changeSel(String optionId) {
        // Toggles the first option whose non-empty id equals optionId; options with an empty id
        // never match, and if nothing matches no option changes but the listener is still called.
        boolean isOptionUpdate = false;
        for (int i = 0; i < mds.size(); i++) {
            QuestionOptionModel optionModel = mds.get(i);
            if (!TextUtils.isEmpty(optionModel.getId()) && optionModel.getId().equals(optionId)) {
                optionModel.setSel(!optionModel.isSel());
                notifyDataSetChanged();
                break;
            }
        }

        // Second pass over the list: the listener gets true while any option is selected. For
        // example, deselecting the last chosen option sends false.
        for (QuestionOptionModel optionModel : mds) {
            if (optionModel.isSel()) {
                isOptionUpdate = true;
                break;
            }
        }

        questionOptionUpdateListener.optionUpdate(isOptionUpdate);
    }

    /**
     * Caches the row's child views so that binds do not repeat findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgOption;
        private TextView mTvOptionNumber;
        private ImageView mImgOptionHeader;
        private TextView mTvOptionName;
        private ConstraintLayout mCWidget;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgOption = (ImageView) itemView.findViewById(R.id.img_option);
            mTvOptionNumber = (TextView) itemView.findViewById(R.id.tv_option_number);
            mImgOptionHeader = (ImageView) itemView.findViewById(R.id.img_option_header);
            mTvOptionName = (TextView) itemView.findViewById(R.id.tv_option_name);
            mCWidget = (ConstraintLayout) itemView.findViewById(R.id.c_widget);
        }
    }

}
