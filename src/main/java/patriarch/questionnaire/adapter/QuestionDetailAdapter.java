/*
 * Shows a survey in a RecyclerView: position 0 is a header with the survey title and intro,
 * positions 1 to mds.size() show one question each from mds at index position − 1, and, when
 * isQuestionOff is set, one more row holds the submit button. getItemViewType picks the row kind
 * from the position and the question's questionType, onCreateChildViewHolder inflates the matching
 * layout, and onBindDataViewHolder fills it. Answers flow back into the shared SurveyQuestionModel
 * objects through nested option adapters and a text watcher. Those then call notifyItemChanged
 * with the "CHANGE_ANSWER_TIME" payload, so the payload overload of onBindViewHolder refreshes
 * only the required tip, character counter and submit button state. The flag setters should be
 * called before rows bind, since each bind reads them.
 */
package patriarch.questionnaire.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.KeyBoardUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;
import com.eldevio.common.widget.txt.CSSTextView;
import com.eldevio.common.widget.txt.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.browse.PhotoView;
import patriarch.model.MyPhotoModel;
import patriarch.questionnaire.mvp.IQuestionOptionListener;
import patriarch.questionnaire.mvp.IQuestionOptionUpdateListener;
import patriarch.questionnaire.mvp.model.SurveyQuestionModel;

/**
 * Binds SurveyQuestionModel items from the base class's mds list; the header and footer rows carry
 * no model, so every question's adapter position is one more than its list index.
 */
public class QuestionDetailAdapter extends BaseAdapter<SurveyQuestionModel, RecyclerView.ViewHolder> {

    /**
     * Receives the submit click; it must be set before the footer's button is tapped, because the
     * click handler calls it without a null check.
     */
    private IQuestionOptionListener questionOptionListener;

    /**
     * View type ids returned by getItemViewType; single and multiple choice inflate the same
     * layout and differ only in holder class and binding.
     */
    private static final int HEADER_TYPE = 1; //头部
    private static final int SINGLE_CHOICE_TYPE = 2; //单选
    private static final int MULTIPLE_CHOICE_TYPE = 3; //多选
    private static final int BRIEF_ANSWER_CHOICE_TYPE = 4; //简答
    private static final int FOOT_TYPE = 5; //底部
    /**
     * Passed to both option adapters, and decides whether the short-answer EditText accepts typing
     * and gets a text watcher.
     */
    private boolean isEditOpen;
    /**
     * When set, the submit button starts unselected and becomes selected only after some answer
     * changes; when clear, the button is always selected.
     */
    private boolean isFromUpdate;
    /**
     * Set to true by every answer callback while isFromUpdate is on, and handed to answerSubmit on
     * submit; nothing in this class sets it back to false.
     */
    private boolean isFromUpdateAnswerSel;
    /**
     * Adds the footer row: getItemCount returns mds.size() + 2 instead of mds.size() + 1.
     */
    private boolean isQuestionOff;
    /**
     * Lets must-answer questions that are still unanswered show their warning, and changes which
     * row gets the bottom background.
     */
    private boolean isSubMit;

    public boolean isFromUpdateAnswerSel() {
        return isFromUpdateAnswerSel;
    }

    public void setFromUpdateAnswerSel(boolean fromUpdateAnswerSel) {
        isFromUpdateAnswerSel = fromUpdateAnswerSel;
    }

    public void setFromUpdate(boolean fromUpdate) {
        isFromUpdate = fromUpdate;
    }

    public void setSubMit(boolean subMit) {
        isSubMit = subMit;
    }

    public void setEditOpen(boolean editOpen) {
        isEditOpen = editOpen;
    }

    public void setQuestionOptionListener(IQuestionOptionListener questionOptionListener) {
        this.questionOptionListener = questionOptionListener;
    }

    private String questionTitle;

    public void setQuestionTitle(String questionTitle) {
        // Null or empty input becomes "", so the header always binds a non-null string once this
        // has been called.
        this.questionTitle = TextUtils.isEmpty(questionTitle) ? "" : questionTitle;
    }

    private String questionIntro;

    public void setQuestionIntro(String questionIntro) {
        // Normalised the same way as the title.
        this.questionIntro = TextUtils.isEmpty(questionIntro) ? "" : questionIntro;
    }

    public void setQuestionOff(boolean questionOff) {
        isQuestionOff = questionOff;
    }

    public QuestionDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == HEADER_TYPE) {
            holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_question_d_one_item, parent, false));
        } else if (viewType == SINGLE_CHOICE_TYPE) {
            // Same layout as multiple choice; the holder class is what tells the two apart during
            // binding.
            holder = new SingleChoiceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_question_d_four_item, parent, false));
        } else if (viewType == MULTIPLE_CHOICE_TYPE) {
            holder = new MultipleChoiceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_question_d_four_item, parent, false));
        } else if (viewType == BRIEF_ANSWER_CHOICE_TYPE) {
            holder = new BriefAnswerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_question_d_two_item, parent, false));
        } else if (viewType == FOOT_TYPE) {
            holder = new FootViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_question_d_three_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header and mds.size() + 1 the footer, both bound with a null model;
        // any other position maps to list index position − 1, e.g. position 3 binds mds.get(2).
        if (position <= 0) {
            onBindDataViewHolder(holder, position, null);
        } else {
            if (position == mds.size() + 1) {
                onBindDataViewHolder(holder, position, null);
            } else {
                SurveyQuestionModel surveyQuestionModel = mds.get(position - 1);
                onBindDataViewHolder(holder, position, surveyQuestionModel);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind through the base class.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read. The one payload this adapter posts, after an answer
            // changes, refreshes status views without rebuilding the row. A user who is typing
            // therefore keeps the EditText text, cursor and watcher, and the nested option list is
            // not recreated.
            Object obj = payloads.get(0);
            if (obj instanceof String) {
                if ("CHANGE_ANSWER_TIME".equals((String) obj)) {
                    if (position > 0) {
                        if (position == mds.size() + 1) {
                            if (holder instanceof FootViewHolder) {
                                // Same rule as the full bind: selected unless isFromUpdate is on
                                // and no answer has changed yet.
                                if (isFromUpdate && isFromUpdateAnswerSel) {
                                    ((FootViewHolder) holder).mBtnSubmitQuestion.setSelected(true);
                                }
                                if (isFromUpdate && !isFromUpdateAnswerSel) {
                                    ((FootViewHolder) holder).mBtnSubmitQuestion.setSelected(false);
                                }
                                if (!isFromUpdate) {
                                    ((FootViewHolder) holder).mBtnSubmitQuestion.setSelected(true);
                                }
                            }
                        } else {
                            SurveyQuestionModel surveyQuestionModel = mds.get(position - 1);
                            if (holder instanceof SingleChoiceViewHolder) {
                                // The warning shows only once isSubMit is set and isAnswerSel() is
                                // false; optional questions keep the hidden state from their full
                                // bind.
                                if (surveyQuestionModel.getIsMustAnswer() == 1) {
                                    ((SingleChoiceViewHolder) holder).mTvRequired.setVisibility(surveyQuestionModel.isAnswerSel() || !isSubMit ? View.GONE : View.VISIBLE);
                                }
                            }

                            if (holder instanceof MultipleChoiceViewHolder) {
                                if (surveyQuestionModel.getIsMustAnswer() == 1) {
                                    ((MultipleChoiceViewHolder) holder).mTvRequired.setVisibility(surveyQuestionModel.isAnswerSel() || !isSubMit ? View.GONE : View.VISIBLE);
                                }
                            }

                            if (holder instanceof BriefAnswerViewHolder) {
                                BriefAnswerViewHolder briefAnswerViewHolder = (BriefAnswerViewHolder) holder;
                                // Recomputes the counter from the current EditText length, e.g. 12
                                // typed characters give "12/400".
                                String inputNum = briefAnswerViewHolder.mEditInput.getText().length() + "/400";
                                briefAnswerViewHolder.mTvInputNum.setText(inputNum);
                                if (surveyQuestionModel.getIsMustAnswer() == 1) {
                                    briefAnswerViewHolder.mTvRequired.setVisibility(surveyQuestionModel.isAnswerSel() || !isSubMit ? View.GONE : View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void onBindDataViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                        int position, SurveyQuestionModel surveyQuestionModel) {

        // Header rows get no model; they only show the normalised title and intro.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.mTvQuestionName.setText(questionTitle);
            headerViewHolder.mTvQuestionIntro.setText(questionIntro);
        }
        if (holder instanceof SingleChoiceViewHolder) {
            StringBuffer optionInfo = new StringBuffer();
            // Must-answer questions (getIsMustAnswer() == 1) always show tvImportant and show
            // mTvRequired only when isSubMit is set and the question is unanswered. Optional
            // questions hide mTvRequired and make tvImportant INVISIBLE, so it still takes up its
            // space.
            if (surveyQuestionModel.getIsMustAnswer() == 1) {
                ((SingleChoiceViewHolder) holder).mTvRequired.setVisibility(surveyQuestionModel.isAnswerSel() || !isSubMit ? View.GONE : View.VISIBLE);
                ((SingleChoiceViewHolder) holder).tvImportant.setVisibility(View.VISIBLE);
            } else {
                ((SingleChoiceViewHolder) holder).tvImportant.setVisibility(View.INVISIBLE);
                ((SingleChoiceViewHolder) holder).mTvRequired.setVisibility(View.GONE);
            }
            // Numbering reuses the adapter position, which is 1 for the first question because the
            // header sits at 0, e.g. position 2 with name "Age" gives "2.Age".
            optionInfo = optionInfo.append(String.valueOf(position)).append(".").append(surveyQuestionModel.getQuestionName());

            // The two-character tag text is fully covered by a CenteredImageSpan over indices 0 to
            // 2, so the bitmap is drawn in place of that text after the title.
            Bitmap singleImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_single_choice_tag_four);
            CenteredImageSpan singleImgSpan = new CenteredImageSpan(mContext, singleImg);
            CharSequence singleOptionTipText = "单选";
            SpannableString singleOptionTipSpan = new SpannableString(singleOptionTipText);
            singleOptionTipSpan.setSpan(singleImgSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((SingleChoiceViewHolder) holder).mTvOptionName.setText(optionInfo);
            ((SingleChoiceViewHolder) holder).mTvOptionName.append(singleOptionTipSpan);

            // With no image URL the cover is hidden; otherwise ImageLoaderEngine loads the URL
            // into the ImageView and the cover is shown.
            if (TextUtils.isEmpty(surveyQuestionModel.getImageUrl())) {
                ((SingleChoiceViewHolder) holder).mImgQuestionCover.setVisibility(View.GONE);
            } else {
                ImageLoaderEngine.getInstance().displayFilletImage(surveyQuestionModel.getImageUrl(), ((SingleChoiceViewHolder) holder).mImgQuestionCover, 4);
                ((SingleChoiceViewHolder) holder).mImgQuestionCover.setVisibility(View.VISIBLE);
            }

            ((SingleChoiceViewHolder) holder).mRecyclerOptionView.setLayoutManager(new LinearLayoutManager(mContext));
            // A new layout manager and option adapter are made on every full bind, working on this
            // question's own option list. The callback stamps the answer time and stores the
            // selection state, then refreshes this row with the payload. In update mode it also
            // records that something changed and refreshes the footer.
            QuestionSingleChoiceAdapter questionSingleChoiceAdapter = new QuestionSingleChoiceAdapter(mContext, (ArrayList) surveyQuestionModel.getOptionList(), isEditOpen, new IQuestionOptionUpdateListener() {
                @Override
                public void optionUpdate(boolean isAnswerSel) {
                    surveyQuestionModel.setAnswerTime(System.currentTimeMillis());
                    surveyQuestionModel.setAnswerSel(isAnswerSel);
                    surveyQuestionModel.setAnswerSelChange(isAnswerSel);
                    notifyItemChanged(position, "CHANGE_ANSWER_TIME");
                    if (isFromUpdate) {
                        isFromUpdateAnswerSel = true;
                        // mds.size() + 1 is the footer's position; that row exists only when
                        // isQuestionOff adds it to the item count.
                        notifyItemChanged(mds.size() + 1, "CHANGE_ANSWER_TIME");
                    }

                }
            });
            ((SingleChoiceViewHolder) holder).mRecyclerOptionView.setAdapter(questionSingleChoiceAdapter);

            ((SingleChoiceViewHolder) holder).mImgQuestionCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-screen viewer on this question's image URL.
                    openImg(surveyQuestionModel.getImageUrl());
                }
            });

        }
        // Same binding as single choice, plus the selection limit, which is both shown as text and
        // passed to the option adapter.
        if (holder instanceof MultipleChoiceViewHolder) {
            StringBuffer optionInfo = new StringBuffer();
            if (surveyQuestionModel.getIsMustAnswer() == 1) {
                ((MultipleChoiceViewHolder) holder).mTvRequired.setVisibility(surveyQuestionModel.isAnswerSel() || !isSubMit ? View.GONE : View.VISIBLE);
                ((MultipleChoiceViewHolder) holder).tvImportant.setVisibility(View.VISIBLE);
            } else {
                ((MultipleChoiceViewHolder) holder).tvImportant.setVisibility(View.INVISIBLE);
                ((MultipleChoiceViewHolder) holder).mTvRequired.setVisibility(View.GONE);
            }
            optionInfo = optionInfo.append(String.valueOf(position)).append(".").append(surveyQuestionModel.getQuestionName());

            Bitmap multipleImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_q_multiple_choice_tag_four);
            CenteredImageSpan multipleImgSpan = new CenteredImageSpan(mContext, multipleImg);
            CharSequence multipleOptionTipText = "多选";
            SpannableString multipleOptionTipSpan = new SpannableString(multipleOptionTipText);
            multipleOptionTipSpan.setSpan(multipleImgSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((MultipleChoiceViewHolder) holder).mTvOptionName.setText(optionInfo);
            ((MultipleChoiceViewHolder) holder).mTvOptionName.append(multipleOptionTipSpan);

            if (TextUtils.isEmpty(surveyQuestionModel.getImageUrl())) {
                ((MultipleChoiceViewHolder) holder).mImgQuestionCover.setVisibility(View.GONE);
            } else {
                ImageLoaderEngine.getInstance().displayFilletImage(surveyQuestionModel.getImageUrl(), ((MultipleChoiceViewHolder) holder).mImgQuestionCover, 4);
                ((MultipleChoiceViewHolder) holder).mImgQuestionCover.setVisibility(View.VISIBLE);
            }


            // E.g. getMaxSelection() of 3 gives "最多选择3项". The single-choice holder hides this view
            // in its constructor, so it is set visible here.
            String maxSelectedNum = "最多选择" + surveyQuestionModel.getMaxSelection() + "项";
            ((MultipleChoiceViewHolder) holder).mTvMaxSelectedOption.setVisibility(View.VISIBLE);
            ((MultipleChoiceViewHolder) holder).mTvMaxSelectedOption.setText(maxSelectedNum);

            ((MultipleChoiceViewHolder) holder).mRecyclerOptionView.setLayoutManager(new LinearLayoutManager(mContext));
            // Same callback as single choice; the adapter also receives getMaxSelection() as its
            // limit.
            QuestionMultipleChoiceAdapter questionMultipleChoiceAdapter = new QuestionMultipleChoiceAdapter(mContext, (ArrayList) surveyQuestionModel.getOptionList(), surveyQuestionModel.getMaxSelection(), isEditOpen, new IQuestionOptionUpdateListener() {
                @Override
                public void optionUpdate(boolean isAnswerSel) {
                    surveyQuestionModel.setAnswerTime(System.currentTimeMillis());
                    surveyQuestionModel.setAnswerSel(isAnswerSel);
                    surveyQuestionModel.setAnswerSelChange(isAnswerSel);
                    notifyItemChanged(position, "CHANGE_ANSWER_TIME");
                    if (isFromUpdate) {
                        isFromUpdateAnswerSel = true;
                        notifyItemChanged(mds.size() + 1, "CHANGE_ANSWER_TIME");
                    }
                }
            });
            ((MultipleChoiceViewHolder) holder).mRecyclerOptionView.setAdapter(questionMultipleChoiceAdapter);

            ((MultipleChoiceViewHolder) holder).mImgQuestionCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImg(surveyQuestionModel.getImageUrl());

                }
            });


        }
        if (holder instanceof BriefAnswerViewHolder) {
            // Required tips and the cover image are set up the same way as for the choice rows.
            if (surveyQuestionModel.getIsMustAnswer() == 1) {
                ((BriefAnswerViewHolder) holder).mTvRequired.setVisibility(surveyQuestionModel.isAnswerSel() || !isSubMit ? View.GONE : View.VISIBLE);
                ((BriefAnswerViewHolder) holder).tvImportant.setVisibility(View.VISIBLE);
            } else {
                ((BriefAnswerViewHolder) holder).tvImportant.setVisibility(View.INVISIBLE);
                ((BriefAnswerViewHolder) holder).mTvRequired.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(surveyQuestionModel.getImageUrl())) {
                ((BriefAnswerViewHolder) holder).mImgQuestionCover.setVisibility(View.GONE);
            } else {
                ImageLoaderEngine.getInstance().displayFilletImage(surveyQuestionModel.getImageUrl(), ((BriefAnswerViewHolder) holder).mImgQuestionCover, 4);
                ((BriefAnswerViewHolder) holder).mImgQuestionCover.setVisibility(View.VISIBLE);
            }
            StringBuffer optionInfo = new StringBuffer();
            optionInfo = optionInfo.append(String.valueOf(position)).append(".").append(surveyQuestionModel.getQuestionName());
            ((BriefAnswerViewHolder) holder).mTvOptionName.setText(optionInfo);

            // Read-only mode: TYPE_NULL stops keyboard input, and the field shows the edited
            // answer when isAnswerContentChange() is true, else the stored answer. No new watcher
            // is added in this branch.
            if (!isEditOpen) {
                ((BriefAnswerViewHolder) holder).mEditInput.setInputType(InputType.TYPE_NULL);
                ((BriefAnswerViewHolder) holder).mEditInput.setHint(surveyQuestionModel.getTipContent());
                ((BriefAnswerViewHolder) holder).mEditInput.setText(surveyQuestionModel.isAnswerContentChange() ? surveyQuestionModel.getChangeAnswerContent() : surveyQuestionModel.getAnswerContent());
            } else {
                // A recycled holder may have been bound to another question, and its previous
                // watcher sits in the view tag. That watcher must be removed before setText;
                // otherwise loading this question's text would fire the old watcher, write the
                // text into the other question's model and post its notifications.
                if (((BriefAnswerViewHolder) holder).mEditInput.getTag() instanceof TextWatcher) {
                    ((BriefAnswerViewHolder) holder).mEditInput.removeTextChangedListener((TextWatcher) ((BriefAnswerViewHolder) holder).mEditInput.getTag());
                }
                ((BriefAnswerViewHolder) holder).mEditInput.setHint(surveyQuestionModel.getTipContent());
                ((BriefAnswerViewHolder) holder).mEditInput.setText(surveyQuestionModel.isAnswerContentChange() ? surveyQuestionModel.getChangeAnswerContent() : surveyQuestionModel.getAnswerContent());
                ((BriefAnswerViewHolder) holder).mEditInput.setSelection(((BriefAnswerViewHolder) holder).mEditInput.getText().length());// 设置光标

                // Counter for the loaded text, e.g. an empty answer shows "0/400"; later edits
                // update it through the payload path.
                String inputNum = ((BriefAnswerViewHolder) holder).mEditInput.getText().length() + "/400";
                ((BriefAnswerViewHolder) holder).mTvInputNum.setText(inputNum);

                // The watcher is added only after setText, so loading the saved answer does not
                // count as an edit. Each edit stores the text as the changed answer and marks the
                // question answered only when the text is non-empty. It then stamps the time and
                // refreshes this row and, in update mode, the footer.
                QuestionTextWatcher watcher = new QuestionTextWatcher(new OnTextWatcherChangeListener() {
                    @Override
                    public void textWatcherChange(String content) {
                        surveyQuestionModel.setChangeAnswerContent(content);
                        surveyQuestionModel.setAnswerContentChange(true);
                        surveyQuestionModel.setAnswerSel(!TextUtils.isEmpty(content));
                        surveyQuestionModel.setAnswerSelChange(true);
                        surveyQuestionModel.setAnswerTime(System.currentTimeMillis());
                        notifyItemChanged(position, "CHANGE_ANSWER_TIME");
                        if (isFromUpdate) {
                            isFromUpdateAnswerSel = true;
                            notifyItemChanged(mds.size() + 1, "CHANGE_ANSWER_TIME");
                        }
                    }
                });
                ((BriefAnswerViewHolder) holder).mEditInput.addTextChangedListener(watcher);
                ((BriefAnswerViewHolder) holder).mEditInput.setTag(watcher);


            }

            ((BriefAnswerViewHolder) holder).mImgQuestionCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImg(surveyQuestionModel.getImageUrl());
                }
            });
        }

        // The three checks below work out to selected = !isFromUpdate || isFromUpdateAnswerSel.
        if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).mBtnSubmitQuestion.setText("提交");
            if (isFromUpdate && isFromUpdateAnswerSel) {
                ((FootViewHolder) holder).mBtnSubmitQuestion.setSelected(true);
            }
            if (isFromUpdate && !isFromUpdateAnswerSel) {
                ((FootViewHolder) holder).mBtnSubmitQuestion.setSelected(false);
            }
            if (!isFromUpdate) {
                ((FootViewHolder) holder).mBtnSubmitQuestion.setSelected(true);
            }
            ((FootViewHolder) holder).mBtnSubmitQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard before reporting, then passes whether any answer changed
                    // while in update mode.
                    KeyBoardUtils.closeKeybord(v, mContext);
                    questionOptionListener.answerSubmit(isFromUpdateAnswerSel);
                }
            });
        } else {
            // Position 0 gets bg_radio_white_10_no_bottom, the row treated as last gets
            // bg_radio_white_10_no_top, and the rows between get plain white. With isSubMit set
            // the last row is getItemCount() − 2: e.g. 3 questions plus the footer give a count of
            // 5, so position 3, the last question, gets it. Without isSubMit it is getItemCount()
            // − 1.
            if (isSubMit) {
                if (position == 0) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_radio_white_10_no_bottom);
                } else {
                    if (position == getItemCount() - 2) {
                        holder.itemView.setBackgroundResource(R.drawable.bg_radio_white_10_no_top);
                    } else {
                        holder.itemView.setBackgroundResource(R.color.Color_FFFFFF);
                    }
                }

            } else {
                if (position == 0) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_radio_white_10_no_bottom);
                } else {
                    if (position == getItemCount() - 1) {
                        holder.itemView.setBackgroundResource(R.drawable.bg_radio_white_10_no_top);
                    } else {
                        holder.itemView.setBackgroundResource(R.color.Color_FFFFFF);
                    }
                }
            }

        }
    }

    /**
     * 打开图片
     *
     * @param filePath 文件路径
     */
    private void openImg(String filePath) {

        // The single URL becomes both photo path and thumbnail of a one-item list, the form
        // PhotoView receives through the "photo_list_model" extra.
        ArrayList<MyPhotoModel> chatRecordImgLists = new ArrayList<>();

        MyPhotoModel myPhotoModel = new MyPhotoModel();
        myPhotoModel.photoPath = filePath;
        myPhotoModel.thumbnail = filePath;

        chatRecordImgLists.add(myPhotoModel);

        if (chatRecordImgLists.size() > 0) {
            // Starts PhotoView at index 0 with the collection/download option off;
            // FLAG_ACTIVITY_SINGLE_TOP makes Android reuse a PhotoView already at the top of the
            // task instead of stacking another.
            Intent intent = new Intent(mContext, PhotoView.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("photo_list_model", chatRecordImgLists);
            bundle.putInt("ImagePosition", 0);
            bundle.putBoolean("is_show_collection_download", false);
            bundle.putInt("IS_FROM", 0);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header at 0 and footer at any position past mds.size(); questions map questionType 0, 1
        // and 2 to single choice, multiple choice and short answer. Any other questionType falls
        // through to the base class's view type.
        if (position == 0) {
            return HEADER_TYPE;
        } else {
            if (position > 0) {
                if (position > mds.size()) {
                    return FOOT_TYPE;
                } else {
                    SurveyQuestionModel surveyQuestionModel = mds.get(position - 1);
                    if (surveyQuestionModel.getQuestionType() == 0) {
                        return SINGLE_CHOICE_TYPE;
                    } else if (surveyQuestionModel.getQuestionType() == 1) {
                        return MULTIPLE_CHOICE_TYPE;
                    } else if (surveyQuestionModel.getQuestionType() == 2) {
                        return BRIEF_ANSWER_CHOICE_TYPE;
                    }
                }
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Zero rows when mds is null. Otherwise there is the header plus one row per question,
        // plus the footer only when isQuestionOff is set, e.g. 4 questions give 6 rows with the
        // footer and 5 without.
        return mds != null ? isQuestionOff ? mds.size() + 2 : mds.size() + 1 : 0;
    }


    /**
     * Holds the title and intro views, inside a ScrollView that isTouchNsv hit-tests.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ScrollView scrollV;
        private TextView mTvQuestionName;
        private TextView mTvQuestionIntro;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            scrollV = itemView.findViewById(R.id.scroll_v);
            mTvQuestionName = itemView.findViewById(R.id.tv_question_name);
            mTvQuestionIntro = itemView.findViewById(R.id.tv_question_intro);
        }

        /**
         * Tests whether a point lies inside the scroll view's on-screen rectangle, edges included,
         * using its measured size. E.g. a view at (0, 200) measuring 1080 × 300 accepts y from 200
         * to 500. Callers must pass screen coordinates such as MotionEvent raw values, since the
         * origin comes from getLocationOnScreen.
         */
        public boolean isTouchNsv(float x, float y) {
            int[] point = new int[2];
            scrollV.getLocationOnScreen(point);
            int nsvWidth = scrollV.getMeasuredWidth();
            int nsvHeight = scrollV.getMeasuredHeight();
            return x >= point[0] && x <= point[0] + nsvWidth
                    && y >= point[1] && y <= point[1] + nsvHeight;
        }
    }

    /**
     * View references for a single-choice row; its options are listed in the nested
     * mRecyclerOptionView.
     */
    static class SingleChoiceViewHolder extends RecyclerView.ViewHolder {

        private TextView tvImportant;
        private CSSTextView mTvOptionName;
        private Barrier mBarrier;
        private ImageView mImgQuestionCover;
        private RecyclerView mRecyclerOptionView;
        private TextView mTvRequired;
        private TextView mTvMaxSelectedOption;

        public SingleChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            tvImportant = itemView.findViewById(R.id.tv_important);
            mTvOptionName = itemView.findViewById(R.id.tv_option_name);
            mBarrier = itemView.findViewById(R.id.barrier);
            mImgQuestionCover = itemView.findViewById(R.id.img_question_cover);
            mRecyclerOptionView = itemView.findViewById(R.id.recycler_option_view);
            mTvRequired = itemView.findViewById(R.id.tv_required);
            mTvMaxSelectedOption = itemView.findViewById(R.id.tv_max_selected_option);
            // Both choice holders inflate the same layout, and single choice never shows the
            // selection limit.
            mTvMaxSelectedOption.setVisibility(View.GONE);
        }
    }

    /**
     * View references for a multiple-choice row; binding makes the max-selection label visible.
     */
    static class MultipleChoiceViewHolder extends RecyclerView.ViewHolder {

        private TextView tvImportant;
        private CSSTextView mTvOptionName;
        private Barrier mBarrier;
        private ImageView mImgQuestionCover;
        private RecyclerView mRecyclerOptionView;
        private TextView mTvRequired;
        private TextView mTvMaxSelectedOption;

        public MultipleChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            tvImportant = itemView.findViewById(R.id.tv_important);
            mTvOptionName = itemView.findViewById(R.id.tv_option_name);
            mBarrier = itemView.findViewById(R.id.barrier);
            mImgQuestionCover = itemView.findViewById(R.id.img_question_cover);
            mRecyclerOptionView = itemView.findViewById(R.id.recycler_option_view);
            mTvRequired = itemView.findViewById(R.id.tv_required);
            mTvMaxSelectedOption = itemView.findViewById(R.id.tv_max_selected_option);
        }
    }

    /**
     * View references for a short-answer row; between binds, mEditInput's tag holds its current
     * QuestionTextWatcher.
     */
    static class BriefAnswerViewHolder extends RecyclerView.ViewHolder {

        private TextView tvImportant;
        private CSSTextView mTvOptionName;
        private Barrier mBarrier;
        private ImageView mImgQuestionCover;
        private EditText mEditInput;
        private TextView mTvInputNum;
        private TextView mTvRequired;

        public BriefAnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvImportant = itemView.findViewById(R.id.tv_important);
            mTvOptionName = itemView.findViewById(R.id.tv_option_name);
            mBarrier = itemView.findViewById(R.id.barrier);
            mImgQuestionCover = itemView.findViewById(R.id.img_question_cover);
            mEditInput = itemView.findViewById(com.melvelor.patriarch.R.id.edit_input);
            mTvInputNum = itemView.findViewById(R.id.tv_input_num);
            mTvRequired = itemView.findViewById(R.id.tv_required);
        }
    }

    /**
     * Footer row holding the submit button.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {

        private Button mBtnSubmitQuestion;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            mBtnSubmitQuestion = itemView.findViewById(R.id.btn_submit_question);
        }
    }

    /**
     * Receives the whole current text after each edit.
     */
    private interface OnTextWatcherChangeListener {
        void textWatcherChange(String content);
    }

    /**
     * Forwards only afterTextChanged, as the full text, to the listener; the other two callbacks
     * do nothing.
     */
    private static class QuestionTextWatcher implements TextWatcher {

        private final OnTextWatcherChangeListener onTextWatcherChangeListener;

        public QuestionTextWatcher(OnTextWatcherChangeListener onTextWatcherChangeListener) {

            this.onTextWatcherChangeListener = onTextWatcherChangeListener;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            this.onTextWatcherChangeListener.textWatcherChange(s.toString());
        }
    }
}
