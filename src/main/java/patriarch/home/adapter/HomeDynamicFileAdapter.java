/*
 * Renders a dynamic's attachments as rows and handles taps on them. convert picks the icon and
 * text: a link title overrides everything; otherwise file type 2 gives a link row, 4 a document
 * row whose icon follows the file extension, and 3 a voice bubble whose width follows its length
 * in seconds. Taps open the link in LinkWebActivity, download the document through OpenFileUtils,
 * or play the voice clip. A single ItemVoicePlay held in a field is shared by every row, so a new
 * voice tap first stops the clip from the previous tap.
 */
package patriarch.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.media.ItemVoicePlay;

import patriarch.R;
import patriarch.common.OpenFileUtils;
import patriarch.home.entity.HomeDynamicFileEntity;
import patriarch.home.util.DensityUtil;
import patriarch.more.LinkWebActivity;
import patriarch.work_collection.workscamera.DisplayUtil;

public class HomeDynamicFileAdapter extends BaseQuickAdapter<HomeDynamicFileEntity, BaseViewHolder> {

    /**
     * Created on the first voice-row tap and then reused for every later voice tap across all
     * rows.
     */
    private ItemVoicePlay itemVoicePlay;

    public HomeDynamicFileAdapter() {
        super(R.layout.item_fragment_home_file);
    }

    /**
     * Each position is its own view type, so the voice-row styling set in convert (padding, text
     * colour, bubble width) stays on holders for that position.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeDynamicFileEntity item) {
        Context context = helper.itemView.getContext();
        final ImageView imgStart = helper.getView(R.id.imgStart);
        TextView tvFileName = helper.getView(R.id.tvFileName);
        LinearLayout layoutContent = helper.getView(com.melvelor.patriarch.R.id.layoutContent);
        // A non-empty link title takes priority: the row shows the link icon and the title
        // whatever the file type is.
        if (TextUtils.isEmpty(item.getLinkTitle())) {
            // A null path becomes an empty string so the endsWith checks below cannot throw.
            String filePath = item.getFilePath() == null ? "" : item.getFilePath();
            if (item.getFileType() == 2) {
                tvFileName.setText(item.getFileName());
                imgStart.setImageResource(R.drawable.icon_item_home_task_details_child_file_link);
            } else if (item.getFileType() == 4) {
                tvFileName.setText(item.getFileName());
                // Extension matching is case-sensitive; a path ending in ".PDF" or in an unlisted
                // extension matches no branch and imgStart is left untouched.
                if (filePath.endsWith(".mp3") || filePath.endsWith(".wav") || filePath.endsWith(".aac")) {
                    imgStart.setImageResource(R.drawable.icon_item_home_task_details_child_file_mp3);
                } else if (filePath.endsWith(".doc") || filePath.endsWith(".docx")) {
                    imgStart.setImageResource(R.drawable.icon_item_home_task_details_child_file_docx);
                } else if (filePath.endsWith(".xls") || filePath.endsWith(".xlsx")) {
                    imgStart.setImageResource(R.drawable.icon_item_home_task_details_child_file_exl);
                } else if (filePath.endsWith(".ppt") || filePath.endsWith(".pptx")) {
                    imgStart.setImageResource(R.drawable.icon_item_home_task_details_child_file_ppt);
                } else if (filePath.endsWith(".pdf")) {
                    imgStart.setImageResource(R.drawable.icon_item_home_task_details_child_file_pdf);
                } else if (filePath.endsWith(".txt")) {
                    imgStart.setImageResource(R.drawable.icon_item_home_task_details_child_file_txt);
                } else if (filePath.endsWith(".zip") || filePath.endsWith(".7z") || filePath.endsWith(".rar")) {
                    imgStart.setImageResource(R.drawable.icon_item_home_task_details_child_file_rar);
                }
            } else if (item.getFileType() == 3) {
                // The animation is set as the background, not the image, because the play
                // callbacks below look for an AnimationDrawable on getBackground.
                imgStart.setBackgroundResource(R.drawable.animation_accessory_voice_play);
                helper.itemView.setPadding(DensityUtil.dip2px(helper.itemView.getContext(), 10), 0, 0, 0);
                // The text is the clip length followed by "s"; for example, 12 seconds shows
                // "12s".
                tvFileName.setText(item.getFileSecond() + "s");
                tvFileName.setTextColor(Color.parseColor("#FFFFFF"));
                tvFileName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                layoutContent.setBackgroundResource(R.drawable.bg_radio_theme_16);
                // Posted so the sizing runs on a later pass of the UI thread, after this bind has
                // returned.
                tvFileName.post(() -> {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvFileName.getLayoutParams();
                    int maxWidth = DisplayUtil.dip2px(helper.itemView.getContext(), 160);
                    int minWidth = DisplayUtil.dip2px(helper.itemView.getContext(), 40);

                    // width grows with the voice length, one minute reaching the maximum
                    float ratio = item.getFileSecond() / 60f;
                    float v = ratio * maxWidth;
                    // Clamps to the range from minWidth to maxWidth. With 160dp and 40dp, 30 s
                    // gives 0.5 × 160 = 80dp, 5 s gives about 13dp and is raised to 40dp, and 90 s
                    // gives 240dp and is cut to 160dp.
                    v = v > maxWidth ? maxWidth : v < minWidth ? minWidth : v;
                    layoutParams.width = (int) v;
                    // Height stays at 24dp whatever the clip length.
                    layoutParams.height = DensityUtil.dip2px(helper.itemView.getContext(), 24);
                    tvFileName.requestLayout();
                });

            }
        } else {
            imgStart.setImageResource(R.drawable.m_icon_blue_link);
            tvFileName.setText(item.getLinkTitle());
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tap handling depends only on the file type, including rows shown with a link
                // title.
                if (item.getFileType() == 3) {
                    if (item != null) {
                        if (itemVoicePlay == null) {
                            itemVoicePlay = new ItemVoicePlay();
                        } else {
                            // Stops the previous clip and its row's icon through that row's listener.
                            itemVoicePlay.stop();
                        }
                        // The listener is set on every click so the callbacks animate the tapped row.
                        if (itemVoicePlay != null) {
                            // The callbacks start or stop the AnimationDrawable on the background
                            // of this row's imgStart, so the playing state shows on the row that
                            // was tapped.
                            itemVoicePlay.setItemVoicePlayListener(new ItemVoicePlay.onItemVoicePlayListener() {
                                @Override
                                public void startVoicePlay(String sourceId) {
                                    // The instanceof check skips the call when the background is
                                    // not an animation.
                                    if (imgStart.getBackground() instanceof AnimationDrawable) {
                                        AnimationDrawable animationDrawable = (AnimationDrawable) imgStart.getBackground();
                                        if (animationDrawable != null) {
                                            animationDrawable.start();
                                        }
                                    }
                                }

                                @Override
                                public void stopVoicePlay(String sourceId) {
                                    if (imgStart.getBackground() instanceof AnimationDrawable) {
                                        AnimationDrawable animationDrawable = (AnimationDrawable) imgStart.getBackground();
                                        if (animationDrawable != null) {
                                            animationDrawable.stop();
                                        }
                                    }
                                }

                                @Override
                                public void clearAllVoicePlay() {

                                }

                                @Override
                                public void onPlayError(String sourceId) {
                                    // Shows a short playback-error toast and stops the animation,
                                    // so the icon does not keep cycling after a failed play.
                                    ToastUtils.shortToastMessage(mContext, "播放错误");
                                    if (imgStart.getBackground() instanceof AnimationDrawable) {
                                        AnimationDrawable animationDrawable = (AnimationDrawable) imgStart.getBackground();
                                        if (animationDrawable != null) {
                                            animationDrawable.stop();
                                        }
                                    }
                                }
                            });
                            itemVoicePlay.setSourceId(item.getId());
                            itemVoicePlay.setSourceUrl(item.getFilePath());
                            itemVoicePlay.setVoicePlay(false);
                        } else {
                            itemVoicePlay.setSourceId(item.getId());
                            itemVoicePlay.setSourceUrl(item.getFilePath());
                            itemVoicePlay.setVoicePlay(false);
                        }
                        // Plays whatever id and URL were set just above, either in the
                        // fresh-player branch or after stopping the previous clip.
                        itemVoicePlay.voicePlay();
                    }
                } else if (item.getFileType() == 2) {
                    String filePath = item.getFilePath();
                    String linkTitle = item.getFileName();
                    // Opens the link page with the file path as its URL and the file name as its
                    // title. SINGLE_TOP reuses an instance already at the top of the task instead
                    // of stacking a new one.
                    helper.itemView.getContext().startActivity(new Intent(helper.itemView.getContext(), LinkWebActivity.class)
                            .putExtra(LinkWebActivity.LINK_HTML_URL, filePath)
                            .putExtra(LinkWebActivity.LINK_TITLE, linkTitle)
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    );
                } else if (item.getFileType() == 4) {
                    String filePath = item.getFilePath();
                    // The size is passed as text; for example, 2048 becomes "2048".
                    String accessorySize = item.getFileSize() + "";
                    // With no path there is nothing to download, so the tap does nothing.
                    if (TextUtils.isEmpty(filePath)) {
                        return;
                    }
                    String accessoryName = item.getFileName();
                    // The local target name comes from the display name through OpenFileUtils;
                    // downloading and opening are handled there.
                    String pathName = OpenFileUtils.getOutputFileName(accessoryName);
                    String path = pathName;
                    OpenFileUtils.downloadAccessoryFile(helper.itemView.getContext(), filePath, accessoryName, accessorySize, path);
                } else {
                    // Any other file type only shows a toast with the link URL after its label.
                    ToastUtils.shortToastMessage(context, "超链接:" + item.getLinkUrl());
                }
            }
        });
    }
}
