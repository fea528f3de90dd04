/*
 * Renders the option rows of a single-choice question and keeps at most one option selected. Each
 * bind picks an editable or read-only selector icon, fills the number, text and optional image,
 * and wires row taps to changeSel. changeSel clears every other option in mds, selects the tapped
 * one, redraws all rows and reports the change to the listener. Image taps open PhotoView, and the
 * payload bind path only refreshes the icon's selected state.
 */
package patriarch.questionnaire.adapter;

import android.content.Context;
import android.content.Intent;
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
 * QuestionSingleChoiceAdapter 问卷 单选题 选项 列表 Adapter
 */

public class QuestionSingleChoiceAdapter extends BaseAdapter<QuestionOptionModel, QuestionSingleChoiceAdapter.ViewHolder> {

    private final IQuestionOptionUpdateListener questionOptionUpdateListener;
    /**
     * Chooses the editable or read-only icon drawable and gates row taps; it is never reassigned
     * after construction.
     */
    private boolean isEditOpen;// 是否可编辑

    public QuestionSingleChoiceAdapter(Context context, ArrayList<QuestionOptionModel> singleChoiceModels
            , boolean isEditOpen
            , IQuestionOptionUpdateListener questionOptionUpdateListener) {
        super(context, singleChoiceModels);
        this.questionOptionUpdateListener = questionOptionUpdateListener;
        this.isEditOpen = isEditOpen;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_question_option_single_choice_item, parent, false));
    }

    /**************************************  Item选项改变 单选 **************************************/
    private static final String FLAG_CHANGE_SEL = "FLAG_CHANGE_SEL";

    /**
     * As in the multi-choice adapter, only a first payload equal to FLAG_CHANGE_SEL is handled,
     * and it only updates the icon's selected state. With no payloads, the base class's full bind
     * runs.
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
    protected void onBindDataViewHolder(ViewHolder holder, int position, final QuestionOptionModel model) {

        // The drawable is chosen per bind from isEditOpen, and setSelected on the next line picks
        // its state.
        holder.mImgOption.setImageResource(isEditOpen ? R.drawable.selector_q_single_choice_status : R.drawable.selector_q_single_choice_un_edit_status);// 只能单选
        holder.mImgOption.setSelected(model.isSel());
        holder.mTvOptionNumber.setText(String.valueOf(model.getOrderNum()));

        // Null or empty URLs hide the image header, since TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            holder.mImgOptionHeader.setVisibility(View.GONE);
        } else {
            holder.mImgOptionHeader.setVisibility(View.VISIBLE);
            ImageLoaderEngine.getInstance().displayFilletImage(model.getImageUrl(), holder.mImgOptionHeader, 3);
        }

        holder.mTvOptionName.setText(model.getOptionContent());

        holder.mCWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read-only questions ignore row taps, but the image listener below still opens
                // the viewer.
                if (!isEditOpen) return;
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
        // Builds a one-element list, so the size check is always true, and opens the viewer at
        // index 0 with the collection and download controls off.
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
            // Reuses PhotoView if it is already at the top of the task.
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

        // Options are processed in list order; each one whose id is empty or different is cleared.
        // For example, with A, B, C and B selected, tapping C clears A and B and selects C.
        // Tapping an already selected B clears A, then stops at B, leaving it selected and C
        // untouched.
        for (QuestionOptionModel optionModel : mds) {
            if (TextUtils.isEmpty(optionModel.getId()) || !optionModel.getId().equals(optionId)) {
                optionModel.setSel(false);
                continue;
            }

            if (optionModel.isSel()) break;
            optionModel.setSel(true);
        }

        // Redraws every row, since a single tap can change two options: the old choice and the new
        // one.
        notifyDataSetChanged();

        // Always reports true, even when no option's id matched optionId and every option was
        // cleared.
        questionOptionUpdateListener.optionUpdate(true);
    }

    /**
     * Caches the row's child views for reuse across binds.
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
