/*
 * Binds the home feed, a multi-type RecyclerView adapter whose rows are feed entries of several
 * dynamic types, among them notices, articles, growth posts, picture books, class posts, album
 * activities, habit posts and 表征与分享 posts. The constructor maps each dynamic type to a row layout,
 * and convert picks a bind method by the entry's getDynamicType. Each bind method fills the row's
 * views, builds a nested photo or attachment list, and sets click listeners that open detail
 * screens. Like and attachment voice taps are handed to an OnItemClickLister set by the host
 * instead of being handled here. Voice clips of 表征与分享 rows play through one shared MediaPlayer,
 * tracked by currentPlayingPosition, currentIvPlay and each entry's playing flag; notice audio is
 * only marked on file beans through startVoicePlay, stopVoicePlay and clearAllVoicePlay.
 */
package patriarch.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.ZLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.album.util.RecyclerMarginClickHelper;
import patriarch.article.ui.ArticleHtmlActivity;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.OpenFileUtils;
import patriarch.common.browse.CommentActivity;
import patriarch.config.E_Dynamic_Type;
import patriarch.growthrecord.activity.AttributeDetailActivity;
import patriarch.growthrecord.adapter.AttriHomePhotoAdapter;
import patriarch.home.activity.ActRecordDetailsActivity;
import patriarch.home.activity.BehavioralHabitDetailsActivity;
import patriarch.home.activity.VideoAndPhotoDetailsActivity;
import patriarch.home.entity.HomeDynamicEntity;
import patriarch.home.util.Constant;
import patriarch.home.util.DensityUtil;
import patriarch.home.util.TextViewUtil;
import patriarch.model.AddGoodModel;
import patriarch.more.LinkWebActivity;
import patriarch.notice.NoticeDynamicDetailActivity;
import patriarch.notice.adapter.AccessoryFileAdapter;
import patriarch.notice.mvp.model.AccessoryFileModel;
import patriarch.parentswork.widget.child.recommend_draw.ResourcePoolClassAreaAngleInfoActivity;
import patriarch.parentswork.widget.child.recommend_draw.ResourcePoolClassDrawBookInfoActivity;

/**
 * 首页adapter
 */
public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeDynamicEntity.DataBean, BaseViewHolder> {

    /**
     * Host callback for like, unlike and attachment voice taps. Every use checks it for null
     * first, so while none is set those taps do nothing.
     */
    private OnItemClickLister clickLister;

    /**
     * Shared player for the voice clips of 表征与分享 rows. It is created in the constructor, released
     * and set to null by stopAndClearPreviousSong, and replaced by playSong on every play, so any
     * code reading it has to allow null.
     */
    public MediaPlayer player;
    /**
     * Play icon of the row last started by playSong; stopAndClearPreviousSong stops its animation
     * when another row takes over.
     */
    public ImageView currentIvPlay;
    /**
     * Holds a data index, computed in initView11 as layout position minus one, with -1 meaning
     * nothing has been played yet; setPlayPause returns early on -1.
     */
    public int currentPlayingPosition = -1; // 记录当前正在播放的歌曲的位置
    /**
     * Passed as the student id when a 表征与分享 row's activity name opens the activity record details.
     */
    public String studentId;
    public String userId;
    public String classId;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Starts with no data (a null list) and registers one row layout per dynamic type. Several
     * types share item_fragment_home_0 and are told apart only in convert; 没有更多 gets a layout but
     * has no branch in convert, so its row is shown without any binding.
     */
    public HomeAdapter() {
        super(null);

        addItemType(E_Dynamic_Type.在成长通知.dynamicType, R.layout.item_fragment_home_0);
        addItemType(E_Dynamic_Type.幼儿园通知.dynamicType, R.layout.item_fragment_home_0);
        addItemType(E_Dynamic_Type.育儿文章.dynamicType, R.layout.item_fragment_home_2);
        addItemType(E_Dynamic_Type.成长动态.dynamicType, R.layout.item_fragment_home_0);
        addItemType(E_Dynamic_Type.绘本投放.dynamicType, R.layout.item_fragment_home_50);
        addItemType(E_Dynamic_Type.班级环创.dynamicType, R.layout.item_fragment_home_0);
        addItemType(E_Dynamic_Type.班级相册.dynamicType, R.layout.item_fragment_home_56);
        addItemType(E_Dynamic_Type.班级区角.dynamicType, R.layout.item_fragment_home_0);
        addItemType(E_Dynamic_Type.没有更多.dynamicType, R.layout.item_fragment_home_5);// 占位
        addItemType(E_Dynamic_Type.行为习惯.dynamicType, R.layout.item_fragment_home_9);
        addItemType(E_Dynamic_Type.行为习惯图片分享.dynamicType, R.layout.item_fragment_home_10);
        addItemType(E_Dynamic_Type.表征与分享.dynamicType, R.layout.item_fragment_home_11);
        // A player exists before any tap; playSong releases it and makes a new one on the first
        // play.
        player = new MediaPlayer();
    }

    /**
     * Takes the view type straight from the bean's getItemType, so the layout a row gets depends
     * on the value its bean reports, matched against the types registered in the constructor.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    /**
     * Dispatches on getDynamicType, not on the view type, so rows sharing item_fragment_home_0
     * still get their own bind method. Most checks in the bind methods set a value in both
     * branches because a recycled holder still shows the previous row's text, visibility and
     * listeners.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {

        if (dataBean.getDynamicType() == E_Dynamic_Type.在成长通知.dynamicType) {
            initView0(baseViewHolder, dataBean);
        } else if (dataBean.getDynamicType() == E_Dynamic_Type.幼儿园通知.dynamicType) {
            initView1(baseViewHolder, dataBean);
        } else if (dataBean.getDynamicType() == E_Dynamic_Type.育儿文章.dynamicType) {
            initView2(baseViewHolder, dataBean);
        } else if (dataBean.getDynamicType() == E_Dynamic_Type.成长动态.dynamicType) {
            initView4(baseViewHolder, dataBean);
        } else if (dataBean.getDynamicType() == E_Dynamic_Type.绘本投放.dynamicType) {
            initView50(baseViewHolder, dataBean);
        } else if (dataBean.getDynamicType() == E_Dynamic_Type.班级环创.dynamicType) {
            initView52(baseViewHolder, dataBean);
        } else if (dataBean.getDynamicType() == E_Dynamic_Type.班级相册.dynamicType) {
            initView56(baseViewHolder, dataBean);
        } else if (dataBean.getDynamicType() == E_Dynamic_Type.班级区角.dynamicType) {
            initView57(baseViewHolder, dataBean);
        } else if (dataBean.getDynamicType() == E_Dynamic_Type.行为习惯.dynamicType) {
            initView9(baseViewHolder, dataBean);
        } else if (dataBean.getDynamicType() == E_Dynamic_Type.行为习惯图片分享.dynamicType) {
            initView10(baseViewHolder, dataBean);
        } else if (dataBean.getDynamicType() == E_Dynamic_Type.表征与分享.dynamicType) {
            initView11(baseViewHolder, dataBean);
        }

    }

    /**
     * 表征与分享
     * @param baseViewHolder
     * @param dataBean
     */
    private void initView11(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {
        // Binds a 表征与分享 row: activity name and time, sender header and name, an optional voice
        // clip played through the shared player, and a horizontal strip of the remaining files.
        ImageView headerIv = baseViewHolder.getView(R.id.imgHeader);
        RecyclerView recyclerView = baseViewHolder.getView(R.id.rv_view);
        TextView teacherNameTv = baseViewHolder.getView(R.id.tvTeacherName);

        TextView play_tv = baseViewHolder.getView(R.id.tv_play);
        TextView name_tv = baseViewHolder.getView(R.id.tv_name);
        TextView time_tv = baseViewHolder.getView(R.id.tv_time);
        RelativeLayout play_rl = baseViewHolder.getView(R.id.rl_play);
        ImageView iv_play = baseViewHolder.getView(R.id.iv_play);
        LinearLayout ll_container = baseViewHolder.getView(R.id.ll_container);

        // name即为活动名称
        name_tv.setText("#"+dataBean.getActivityName());
        if ( !TextUtils.isEmpty(dataBean.getAddTime())) {
            // Reformats addTime from the yyyy-MM-dd HH:mm:ss pattern to MM-dd HH:mm. When addTime
            // is empty, time_tv is not written at all.
            String time  = DateUtil.dateToString(DateUtil.stringtoDate(dataBean.getAddTime(), "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm");
            time_tv.setText(time);
        }

        // The activity name opens the activity record for the student set through setStudentId.
        // NEW_TASK lets startActivity succeed even when mContext is not an Activity context.
        name_tv.setOnClickListener( v -> {
            Intent intent = new Intent(mContext, ActRecordDetailsActivity.class);
            intent.putExtra(ActRecordDetailsActivity.STUDENT_ID,studentId);
            intent.putExtra(ActRecordDetailsActivity.ACTIVITY_ID,dataBean.getActivityId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });

        // A tap on the container opens the attribute detail screen, keyed only by activityId.
        ll_container.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, AttributeDetailActivity.class);
            intent.putExtra("activityId", dataBean.getActivityId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });

        // The header falls back to the default avatar both while loading and when the load fails.
        Glide.with(baseViewHolder.itemView.getContext())
                .load(dataBean.getSenderPhoto())
                .placeholder(R.drawable.icon_login_default_header)
                .error(R.drawable.icon_login_default_header)
                .into(headerIv);

        // Cleared explicitly when empty so a recycled holder does not keep the previous sender's
        // name.
        if ( !TextUtils.isEmpty(dataBean.getSenderName())) {
            teacherNameTv.setText(dataBean.getSenderName());
        } else {
            teacherNameTv.setText("");
        }

        // Splits the files: an audio file (type 3) becomes the clip to play, with a later audio
        // file replacing an earlier one, and every other file goes to the image strip. getFileList
        // must not return null here, or the loop throws NullPointerException.
        HomeDynamicEntity.DataBean.FileListBean playBean = null;
        List<HomeDynamicEntity.DataBean.FileListBean> imageBeans = new ArrayList<>();
        for (HomeDynamicEntity.DataBean.FileListBean fileListBean: dataBean.getFileList()) {
            if (fileListBean.getFileType() == 3) {
                // 音频
                playBean = fileListBean;
            } else {
                imageBeans.add(fileListBean);
            }
        }

        // Copied into an effectively final local so the click lambda below can capture it.
        HomeDynamicEntity.DataBean.FileListBean finalPlayBean = playBean;
        if ( finalPlayBean != null) {
            // 展示播放器
            play_tv.setVisibility(View.VISIBLE);
            // formatMiss always yields mm:ss, so the emptiness and colon checks pass and split
            // gives minutes and seconds. Example: 45 seconds gives 00:45 and shows 45″; 125
            // seconds gives 02:05 and shows 02′05″.
            String voiceDuration = formatMiss(finalPlayBean.getFileSecond());
            String voicePath = finalPlayBean.getFilePath();
            if (!TextUtils.isEmpty(voiceDuration)) {
                if (voiceDuration.contains(":")) {
                    String[] split = voiceDuration.split(":");
                    if (split[0].equals("00")) {
                        play_tv.setText(String.format("%s″", split[1]));
                    } else {
                        play_tv.setText(String.format("%s′%s″", split[0], split[1]));
                    }

                }
            }

            // Toggles this row's clip. A playing row is paused, marked not playing and its icon
            // reset; otherwise the row is mapped to a data index and started.
            play_rl.setOnClickListener(v -> {
                ZLog.d("表征与分享=="+baseViewHolder.getLayoutPosition());
                if (dataBean.isPlaying()) {
                    // pauseSong acts only while the player is actually playing. While the clip is
                    // still preparing it does nothing, and the false flag set next is what stops
                    // the prepared callback from starting playback.
                    pauseSong(currentPlayingPosition, iv_play);
                    dataBean.setPlaying(false);
                    stopVoiceAnimation(iv_play);
                } else {
                    // Layout position 0 never plays. Other rows map to data index position minus
                    // one, and playSong stores that same index in currentPlayingPosition.
                    if (baseViewHolder.getLayoutPosition() > 0 ) {
                        // Only a different, previously played row is torn down. Tapping the same
                        // row again skips this and goes to playSong, which builds a new player, so
                        // a paused clip restarts from the beginning.
                        if (currentPlayingPosition != -1 && currentPlayingPosition != baseViewHolder.getLayoutPosition()-1) {
                            stopAndClearPreviousSong(currentPlayingPosition);
                        }
                        playSong(baseViewHolder.getLayoutPosition()-1, finalPlayBean, iv_play);
                        dataBean.setPlaying(true);
                        startVoiceAnimation(iv_play);
                    }
                }
            });
        } else {
            // Without a clip the duration label is hidden and the listener removed, so a recycled
            // holder does not keep the previous row's play handler.
            play_tv.setVisibility(View.GONE);
            play_rl.setOnClickListener(null);
        }

        // A new horizontal AttriHomePhotoAdapter is built on every bind and given the non-audio
        // files; with none, the strip is hidden.
        if (imageBeans.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            AttriHomePhotoAdapter adapter = new AttriHomePhotoAdapter(R.layout.item_attri_photo_layout);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            adapter.addData(imageBeans);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * 行为习惯图片分享
     * @param baseViewHolder
     * @param dataBean
     */
    private void initView10(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {
        // Binds a 行为习惯图片分享 row: category label, sender, content, time, a heading made of title and
        // item, comment and view counts, and a three-column grid of every file.
        ImageView headerIv = baseViewHolder.getView(R.id.imgHeader);
        TextView teacherNameTv = baseViewHolder.getView(R.id.tvTeacherName);
        TextView contentTv = baseViewHolder.getView(R.id.tvContent);
        RecyclerView recyclerView = baseViewHolder.getView(com.eldevio.media.R.id.recyclerView);
        TextView showTimeTv = baseViewHolder.getView(R.id.tvShowTime);
        TextView commentTv = baseViewHolder.getView(R.id.tvCommentNum);
        TextView browseTv = baseViewHolder.getView(R.id.tvBrowseNum);
        TextView tvTypeData = baseViewHolder.getView(R.id.tvTypeData);
        TextView tvTypeName = baseViewHolder.getView(R.id.tvBehavioralName);



        // businessType 0 shows the global habit label; any other value shows the motor development
        // label.
        if(dataBean.getBusinessType() == 0){
            tvTypeData.setText(GlobalVariable.getGlobalVariable().getStudentDevelopHabit());
        }else{
            tvTypeData.setText(GlobalVariable.getGlobalVariable().getStudentDevelopMotorDevelopment());
        }
        // Same header loading as the other rows, with the default avatar as placeholder and error
        // image.
        Glide.with(baseViewHolder.itemView.getContext())
                .load(dataBean.getSenderPhoto())
                .placeholder(R.drawable.icon_login_default_header)
                .error(R.drawable.icon_login_default_header)
                .into(headerIv);



        if ( !TextUtils.isEmpty(dataBean.getSenderName())) {
            teacherNameTv.setText(dataBean.getSenderName());
        } else {
            teacherNameTv.setText("");
        }
        if ( !TextUtils.isEmpty(dataBean.getContent())) {
            contentTv.setText(dataBean.getContent());
        } else {
            contentTv.setText("");
        }
        if ( !TextUtils.isEmpty(dataBean.getShowTime())) {
            showTimeTv.setText(dataBean.getShowTime());
        } else {
            showTimeTv.setText("");
        }
        // The heading is built by appending. Title A and item B give "# A-B"; only item B gives "#
        // -B"; neither gives "# ". Resetting to "# " first keeps a recycled holder's old heading
        // from being appended to.
        tvTypeName.setText("# ");
        if (!TextUtils.isEmpty(dataBean.getDynamicTitle())) tvTypeName.setText(tvTypeName.getText().toString() + dataBean.getDynamicTitle());
        if (!TextUtils.isEmpty(dataBean.getDevelopItemContent())) tvTypeName.setText(tvTypeName.getText().toString() + "-" + dataBean.getDevelopItemContent());
        // Comment count and view count here, where notice and growth rows show the like count in
        // tvBrowseNum.
        commentTv.setText(String.valueOf(dataBean.getCommentNum()));
        browseTv.setText(String.valueOf(dataBean.getViewNum()));

        // A fresh photo adapter per bind receives the dynamic type, the row's adapter position and
        // the title, then the full unfiltered file list in a three-column grid.
        HomeDynamicPhotoAdapter photoAdapter = new HomeDynamicPhotoAdapter(dataBean.getDynamicType());
        photoAdapter.setDynamicPosition(baseViewHolder.getAdapterPosition());
        photoAdapter.setActivityName(dataBean.getDynamicTitle());
        recyclerView.setLayoutManager(Constant.Method.getGridLayoutManager(baseViewHolder.itemView.getContext(), 3, false));
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setNewData(dataBean.getFileList());

        // The heading opens habit details for the develop item, and only when that id is
        // non-empty; the cast requires mContext to be an Activity.
        tvTypeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( !TextUtils.isEmpty(dataBean.getDevelopItemId())) {
                    BehavioralHabitDetailsActivity.startAct((Activity) mContext,dataBean.getDevelopItemId());
                }
            }
        });
        // The row opens the video and photo details by dynamic id with the behavioral flag true;
        // an empty dynamic id makes the tap do nothing.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(dataBean.getDynamicId())) {
                    VideoAndPhotoDetailsActivity.startBehavioral((Activity)mContext, dataBean.getDynamicId(), true);
                }
            }
        });
    }

    /**
     * 行为习惯
     * @param baseViewHolder
     * @param dataBean
     */
    private void initView9(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {
        // Binds a 行为习惯 row; businessType decides whether a cover image is shown and which category
        // label appears, and the whole row opens habit details.
        ImageView headerIv = baseViewHolder.getView(R.id.imgHeader);
        TextView teacherNameTv = baseViewHolder.getView(R.id.tvTeacherName);
        ImageView iconMv = baseViewHolder.getView(R.id.imgCover);
        TextView titleTv = baseViewHolder.getView(R.id.tvTypeName);
        TextView contentTv = baseViewHolder.getView(R.id.tvContent);
        TextView tvTypeData = baseViewHolder.getView(R.id.tvTypeData);

        // With businessType 0 the cover is shown and the title gets a 6 dp left gap beside it;
        // otherwise the cover is hidden and the padding reset to 0. Both branches set visibility
        // and padding because the holder may carry the other case's state.
        if(dataBean.getBusinessType() == 0){
            iconMv.setVisibility(View.VISIBLE);
            titleTv.setPadding(DensityUtil.dip2px(mContext,6),0,0,0);

            // The cover falls back to growing_default while loading and on failure.
            Glide.with(baseViewHolder.itemView.getContext())
                    .load(dataBean.getCoverImage())
                    .placeholder(R.drawable.growing_default)
                    .error(R.drawable.growing_default)
                    .into(iconMv);

            tvTypeData.setText(GlobalVariable.getGlobalVariable().getStudentDevelopHabit());
        }else{
            titleTv.setPadding(0,0,0,0);
            iconMv.setVisibility(View.GONE);
            tvTypeData.setText(GlobalVariable.getGlobalVariable().getStudentDevelopMotorDevelopment());
        }
        Glide.with(baseViewHolder.itemView.getContext())
                .load(dataBean.getSenderPhoto())
                .placeholder(R.drawable.icon_login_default_header)
                .error(R.drawable.icon_login_default_header)
                .into(headerIv);

        if ( !TextUtils.isEmpty(dataBean.getSenderName())) {
            teacherNameTv.setText(dataBean.getSenderName());
        } else {
            teacherNameTv.setText("");
        }
        // Title and content are cleared when empty, again so recycled holders show nothing stale.
        if ( ! TextUtils.isEmpty(dataBean.getDynamicTitle())) {
            titleTv.setText(dataBean.getDynamicTitle());
        } else {
            titleTv.setText("");
        }
        if ( !TextUtils.isEmpty(dataBean.getContent())) {
            contentTv.setText(dataBean.getContent());
        } else {
            contentTv.setText("");
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Passes the dynamic id without an emptiness check, unlike the picture-share row's
                // click.
                BehavioralHabitDetailsActivity.startAct((Activity) mContext, dataBean.getDynamicId());
            }
        });
    }

    /**
     * Binds a 在成长通知 row: fixed announcement title and badge, time, comment and like counts, a like
     * toggle, content, and a grid of every attached file.
     */
    private void initView0(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {

        ImageView headIv = baseViewHolder.getView(R.id.imgHead);
        TextView titleTv = baseViewHolder.getView(com.eldevio.media.R.id.tvTitle);
        TextView timeTv = baseViewHolder.getView(R.id.tvShowTime);
        TextView contentTv = baseViewHolder.getView(R.id.tvContent);
        TextView tvTitleType = baseViewHolder.getView(R.id.tvTitleType);
        TextView hitNumTv = baseViewHolder.getView(R.id.tvBrowseNum);
        //在成长通知
        ((GradientDrawable) tvTitleType.getBackground()).setColor(Color.parseColor("#FF9B37"));
        timeTv.setText(dataBean.getShowTime());
        baseViewHolder.setText(R.id.tvTitleType, "在成长公告");
        // tvBrowseNum carries the like count from getGoodNum here, with the like icon drawn beside
        // it.
        baseViewHolder.setText(R.id.tvCommentNum, String.valueOf(dataBean.getCommentNum()))
                .setText(R.id.tvBrowseNum, String.valueOf(dataBean.getGoodNum()));


        Drawable drawable;
        // getGood() == 1 picks the liked icon; any other value picks the unliked one.
        if (dataBean.getGood() == 1) {
            drawable = ContextCompat.getDrawable(baseViewHolder.itemView.getContext(), R.drawable.icon_notice_good_check_yellow_selete_four);
        } else {
            drawable = ContextCompat.getDrawable(baseViewHolder.itemView.getContext(), R.drawable.icon_drawbook_good);
        }

        if (drawable != null){
            // setBounds is needed because setCompoundDrawables draws each drawable within its own
            // bounds, and a freshly loaded drawable has empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hitNumTv.setCompoundDrawables(drawable, null, null, null);
        }

        // Fast repeat taps are ignored, then the host is asked to unlike when getGood() is 1 and
        // to like otherwise, with dynamic type 1, the like count at tap time and the row's adapter
        // position. Neither the flag nor the count changes here, so the icon and number only
        // change once the bean is updated and the row rebound.
        hitNumTv.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick()) {
                if (dataBean.getGood() == 1){
                    if (clickLister != null){
                        AddGoodModel model = new AddGoodModel();
                        model.setObjectId(dataBean.getDynamicId());
                        model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        model.setObjectSenderId(dataBean.getSenderId());
                        model.setDynamicType(1);
                        clickLister.postDelGood(model, dataBean.getGoodNum(), baseViewHolder.getAdapterPosition());
                    }
                } else {
                    if (clickLister != null){
                        AddGoodModel model = new AddGoodModel();
                        model.setObjectId(dataBean.getDynamicId());
                        model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        model.setObjectSenderId(dataBean.getSenderId());
                        model.setDynamicType(1);
                        clickLister.postAddGood(model, dataBean.getGoodNum(), baseViewHolder.getAdapterPosition());
                    }
                }
            }
        });

        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerViewPhoto);
        // Unlike the 幼儿园通知 row, every file goes to the grid without filtering by type.
        HomeDynamicPhotoAdapter photoAdapter = new HomeDynamicPhotoAdapter(dataBean.getDynamicType());
        photoAdapter.setDynamicPosition(baseViewHolder.getAdapterPosition());
        photoAdapter.setActivityName(dataBean.getDynamicTitle());
        recyclerView.setLayoutManager(Constant.Method.getGridLayoutManager(baseViewHolder.itemView.getContext(), 3, false));
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setNewData(dataBean.getFileList());

        // skipMemoryCache(true) bypasses Glide's memory cache, while DiskCacheStrategy.ALL keeps
        // disk copies, so each bind reloads the header from disk or network.
        Glide.with(baseViewHolder.itemView.getContext())
                .load(dataBean.getSenderPhoto())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_login_default_header)
                .error(R.drawable.icon_login_default_header)
                .into(headIv);

        // The title is fixed text here; the sender's name is not shown in this row.
        titleTv.setText("在成长公告");

        // Empty content hides the text view so it takes no space.
        if (!TextUtils.isEmpty(dataBean.getContent())) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(dataBean.getContent());
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // The row opens the notice detail with FROM_TYPE 1; the grid-margin listener below sends
        // the same extras.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,
                        NoticeDynamicDetailActivity.class)
                        .putExtra("NOTICE_ID", dataBean.getDynamicId()).putExtra("FROM_TYPE",1));
            }
        });

        RecyclerMarginClickHelper.setOnMarginClickListener(recyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, NoticeDynamicDetailActivity.class)
                        .putExtra("NOTICE_ID", dataBean.getDynamicId()).putExtra("FROM_TYPE",1));
            }
        });
    }

    /**
     * 通知动态
     *
     * @param baseViewHolder
     * @param dataBean
     */
    private void initView1(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {

        // Binds a 幼儿园通知 row: like toggle, comment and like counts, an attachment list for links,
        // audio and files, a grid for images and videos, sender header and name, and content cut
        // down by TextViewUtil with a "more" link.
        ImageView headIv = baseViewHolder.getView(R.id.imgHead);
        TextView titleTv = baseViewHolder.getView(com.eldevio.media.R.id.tvTitle);
        TextView timeTv = baseViewHolder.getView(R.id.tvShowTime);
        TextView contentTv = baseViewHolder.getView(R.id.tvContent);
        TextView tvTitleType = baseViewHolder.getView(R.id.tvTitleType);
        //通知动态
        ((GradientDrawable) tvTitleType.getBackground()).setColor(Color.parseColor("#FF9B37"));

        TextView hitNumTv = baseViewHolder.getView(R.id.tvBrowseNum);
        Drawable drawable;
        if (dataBean.getGood() == 1) {
            drawable = ContextCompat.getDrawable(baseViewHolder.itemView.getContext(), R.drawable.icon_notice_good_check_yellow_selete_four);
        } else {
            drawable = ContextCompat.getDrawable(baseViewHolder.itemView.getContext(), R.drawable.icon_drawbook_good);
        }

        if (drawable != null){
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hitNumTv.setCompoundDrawables(drawable, null, null, null);
        }

        // Same like toggle as the 在成长通知 row, also with dynamic type 1 and without a student id.
        hitNumTv.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick()) {
                if (dataBean.getGood() == 1){
                    if (clickLister != null){
                        AddGoodModel model = new AddGoodModel();
                        model.setObjectId(dataBean.getDynamicId());
                        model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        model.setObjectSenderId(dataBean.getSenderId());
                        model.setDynamicType(1);
                        clickLister.postDelGood(model, dataBean.getGoodNum(), baseViewHolder.getAdapterPosition());
                    }
                } else {
                    if (clickLister != null){
                        AddGoodModel model = new AddGoodModel();
                        model.setObjectId(dataBean.getDynamicId());
                        model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        model.setObjectSenderId(dataBean.getSenderId());
                        model.setDynamicType(1);
                        clickLister.postAddGood(model, dataBean.getGoodNum(), baseViewHolder.getAdapterPosition());
                    }
                }
            }
        });
        // The badge text is set after the like listener, but all values are written before the row
        // is drawn, so the order has no visible effect.
        baseViewHolder.setText(R.id.tvTitleType, "通知动态");
        baseViewHolder.setText(R.id.tvCommentNum, String.valueOf(dataBean.getCommentNum()))
                .setText(R.id.tvBrowseNum, String.valueOf(dataBean.getGoodNum()));
        timeTv.setText(dataBean.getShowTime());

        RecyclerView photoRecyclerView = baseViewHolder.getView(R.id.recyclerViewPhoto);
        RecyclerView fileRecyclerView = baseViewHolder.getView(R.id.recyclerViewFile);
        // 判断是否有附件 然后展示
        ArrayList<AccessoryFileModel> accessoryFileModels = new ArrayList<>();
        // Files of type 2, 3 and 4 are copied field by field into AccessoryFileModel objects for
        // the attachment list. voicePlay is copied too, so a mark set by startVoicePlay appears
        // once notifyItemChanged rebinds the row.
        if ( dataBean.getFileList() != null && !dataBean.getFileList().isEmpty()) {
            for (HomeDynamicEntity.DataBean.FileListBean fileListBean: dataBean.getFileList()) {
                if (fileListBean.getFileType() == 4 || fileListBean.getFileType() == 2 || fileListBean.getFileType() == 3) {
                    // 表示文件类型(0图片，1视频，2链接，3音频，4文件)
                    // 代表是文件
                    AccessoryFileModel fileModel = new AccessoryFileModel();
                    fileModel.setId(fileListBean.getId());
                    fileModel.setDynamicId(fileListBean.getDynamicId()); // 绑定dynamicId
                    fileModel.setFileName(fileListBean.getFileName());
                    fileModel.setThumbnail(fileListBean.getThumbnail());
                    fileModel.setFilePath(fileListBean.getFilePath());
                    fileModel.setFileType(fileListBean.getFileType());
                    fileModel.setFileSize(fileListBean.getFileSize());
                    fileModel.setFileSecond(fileListBean.getFileSecond());
                    fileModel.setFileWidth(fileListBean.getFileWidth());
                    fileModel.setFileHeight(fileListBean.getFileHeight());
                    fileModel.setOrderNum(fileListBean.getOrderNum());
                    fileModel.setVoicePlay(fileListBean.isVoicePlay());
                    accessoryFileModels.add(fileModel);
                }
            }
        }

        // The attachment list is shown only when at least one link, audio or file entry exists.
        if (accessoryFileModels.size() > 0) {
            fileRecyclerView.setVisibility(View.VISIBLE);
            fileRecyclerView.setHasFixedSize(true);
            fileRecyclerView.setLayoutManager(new LinearLayoutManager(baseViewHolder.itemView.getContext()));
            // A new AccessoryFileAdapter is built per bind and stored in the public field, which
            // therefore holds the adapter of the notice row bound most recently.
            accessoryFileAdapter = new AccessoryFileAdapter(baseViewHolder.itemView.getContext(), accessoryFileModels);
            accessoryFileAdapter.setOnItemClickListener(new AccessoryFileAdapter.OnItemClickListener() {
                @Override
                public void accessoryItemClickCallBack(AccessoryFileModel accessoryFileModel) {
                    // A null model makes the tap do nothing.
                    if (accessoryFileModel == null) return;

                    // Links (type 2) open in LinkWebActivity with the file name as title and
                    // SINGLE_TOP; other attachment types are downloaded and opened through
                    // OpenFileUtils.
                    if (accessoryFileModel.getFileType() == 2) {
                        // 跳转外链
                        String link = accessoryFileModel.getFilePath();
                        String title = accessoryFileModel.getFileName();
                        baseViewHolder.itemView.getContext().startActivity(new Intent(baseViewHolder.itemView.getContext(), LinkWebActivity.class)
                                .putExtra(LinkWebActivity.LINK_HTML_URL, link)
                                .putExtra(LinkWebActivity.LINK_TITLE, title)
                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        // 附件
                        String path = accessoryFileModel.getFilePath();
                        String size = accessoryFileModel.getFileSize() + "";
                        // An empty path returns before any download starts.
                        if (TextUtils.isEmpty(path)) return;
                        String fileName = accessoryFileModel.getFileName();
                        // The output name is derived from the file name by OpenFileUtils and
                        // passed with the size, sent as text.
                        String openFileName = OpenFileUtils.getOutputFileName(fileName);
                        OpenFileUtils.downloadAccessoryFile(baseViewHolder.itemView.getContext(), path, fileName, size, openFileName);
                    }
                }

                // Audio playback is left to the host: the path and model are forwarded, and
                // nothing is played by this adapter.
                @Override
                public void voiceItemPlayCallBack(String path, AccessoryFileModel fileModel) {
                    if ( clickLister != null) {
                        clickLister.onVoicePlay(path, fileModel);
                    }
                }
            });
            // The row's dynamic id is set on the attachment adapter itself, besides being copied
            // into each file model above.
            accessoryFileAdapter.setDynamicId(dataBean.getDynamicId());
            fileRecyclerView.setAdapter(accessoryFileAdapter);
        } else {
            fileRecyclerView.setVisibility(View.GONE);
        }

        HomeDynamicPhotoAdapter photoAdapter = new HomeDynamicPhotoAdapter(dataBean.getDynamicType());
        photoAdapter.setDynamicPosition(baseViewHolder.getAdapterPosition());
        photoAdapter.setActivityName(dataBean.getDynamicTitle());
        photoRecyclerView.setLayoutManager(Constant.Method.getGridLayoutManager(baseViewHolder.itemView.getContext(), 3, false));
        photoRecyclerView.setAdapter(photoAdapter);
        // Only images (type 0) and videos (type 1) go to the grid, so no file appears in both
        // lists; a null file list gives an empty grid.
        ArrayList<HomeDynamicEntity.DataBean.FileListBean> list = new ArrayList<>();
        if (dataBean.getFileList() != null) {
            for (HomeDynamicEntity.DataBean.FileListBean fileListBean: dataBean.getFileList()) {
                if (fileListBean.getFileType() == 0 || fileListBean.getFileType() == 1) {
                    list.add(fileListBean);
                }
            }
        }
        photoAdapter.setNewData(list);

        Glide.with(baseViewHolder.itemView.getContext())
                .load(dataBean.getSenderPhoto())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_login_default_header)
                .error(R.drawable.icon_login_default_header)
                .into(headIv);

        // Unlike the 在成长通知 row, the title here is the sender's name.
        titleTv.setText(dataBean.getSenderName());

        if (!TextUtils.isEmpty(dataBean.getContent())) {
            contentTv.setVisibility(View.VISIBLE);
            // Content goes through TextViewUtil with a limit of 3 and a "more" callback; that
            // callback, the row click and the grid-margin click all open the notice detail without
            // FROM_TYPE.
            TextViewUtil.getLastIndexForLimit(baseViewHolder.itemView.getContext(), contentTv , 3, dataBean.getContent(), new TextViewUtil.OnClickMore() {
                @Override
                public void clickMore() {
                    Context mContext = baseViewHolder.itemView.getContext();
                    mContext.startActivity(new Intent(mContext, NoticeDynamicDetailActivity.class).putExtra("NOTICE_ID", dataBean.getDynamicId()));
                }
            });
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // Reads the context from the item view at tap time rather than using mContext.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Context mContext = baseViewHolder.itemView.getContext();
                mContext.startActivity(new Intent(mContext, NoticeDynamicDetailActivity.class).putExtra("NOTICE_ID", dataBean.getDynamicId()));
            }
        });

        RecyclerMarginClickHelper.setOnMarginClickListener(photoRecyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context mContext = baseViewHolder.itemView.getContext();
                mContext.startActivity(new Intent(mContext, NoticeDynamicDetailActivity.class).putExtra("NOTICE_ID", dataBean.getDynamicId()));
            }
        });


    }

    /**
     * 育儿文章
     *
     * @param baseViewHolder
     * @param dataBean
     */
    private void initView2(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {

        // Binds a 育儿文章 row: title, description, time, comment and view counts, and a cover;
        // tapping opens the article page by dynamic id.
        ImageView iconIv = baseViewHolder.getView(R.id.imgIcon);
        TextView titleTv = baseViewHolder.getView(com.eldevio.media.R.id.tvTitle);
        TextView descTv = baseViewHolder.getView(R.id.tvDesc);
        TextView timeTv = baseViewHolder.getView(R.id.tvShowTime);

        if (! TextUtils.isEmpty(dataBean.getDynamicTitle())) {
            titleTv.setText(dataBean.getDynamicTitle());
        } else {
            titleTv.setText("");
        }
        descTv.setText(dataBean.getContent());
        timeTv.setText(dataBean.getShowTime());
        // Here tvBrowseNum shows the view count from getViewNum, where notice and growth rows show
        // likes.
        baseViewHolder.setText(R.id.tvCommentNum, String.valueOf(dataBean.getCommentNum()))
                .setText(R.id.tvBrowseNum, String.valueOf(dataBean.getViewNum()));

        // The cover uses a square placeholder for both loading and failure.
        Glide.with(baseViewHolder.itemView.getContext())
                .load(dataBean.getCoverImage())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_a_square_placeholder)
                .error(R.drawable.icon_a_square_placeholder)
                .into(iconIv);

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Context mContext = baseViewHolder.itemView.getContext();
                Intent intent = new Intent(mContext, ArticleHtmlActivity.class);
                intent.putExtra("growingNewsId", dataBean.getDynamicId());
                // SINGLE_TOP reuses the article page when it is already on top instead of stacking
                // another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 成长动态
     *
     * @param baseViewHolder
     * @param dataBean
     */
    private void initView4(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {

        // Binds a 成长动态 row: yellow badge, counts, like toggle, photo grid, sender, time and
        // content; row and grid taps open the comment screen.
        ImageView headIv = baseViewHolder.getView(R.id.imgHead);
        TextView titleTv = baseViewHolder.getView(com.eldevio.media.R.id.tvTitle);
        TextView timeTv = baseViewHolder.getView(R.id.tvShowTime);
        baseViewHolder.setText(R.id.tvTitleType, "成长动态");
        TextView hitNumTv = baseViewHolder.getView(R.id.tvBrowseNum);

        // tvBrowseNum shows the like count, next to the like icon set below.
        baseViewHolder.setText(R.id.tvCommentNum, String.valueOf(dataBean.getCommentNum()))
                .setText(R.id.tvBrowseNum, String.valueOf(dataBean.getGoodNum()));
        TextView titleType = baseViewHolder.getView(R.id.tvTitleType);
        ((GradientDrawable) titleType.getBackground()).setColor(Color.parseColor("#F3C200"));
        TextView contentTv = baseViewHolder.getView(R.id.tvContent);
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerViewPhoto);

        Drawable drawable;
        if (dataBean.getGood() == 1) {
            drawable = ContextCompat.getDrawable(baseViewHolder.itemView.getContext(), R.drawable.icon_notice_good_check_yellow_selete_four);
        } else {
            drawable = ContextCompat.getDrawable(baseViewHolder.itemView.getContext(), R.drawable.icon_drawbook_good);
        }

        if (drawable != null){
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hitNumTv.setCompoundDrawables(drawable, null, null, null);
        }

        // Same like flow as the notice rows, but with dynamic type 4 and the current child id from
        // GlobalVariable as student id.
        hitNumTv.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick()) {
                if (dataBean.getGood() == 1){
                    if (clickLister != null){
                        AddGoodModel model = new AddGoodModel();
                        model.setObjectId(dataBean.getDynamicId());
                        model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        model.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                        model.setObjectSenderId(dataBean.getSenderId());
                        model.setDynamicType(4);
                        clickLister.postDelGood(model, dataBean.getGoodNum(), baseViewHolder.getAdapterPosition());
                    }
                } else {
                    if (clickLister != null){
                        AddGoodModel model = new AddGoodModel();
                        model.setObjectId(dataBean.getDynamicId());
                        model.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                        model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        model.setObjectSenderId(dataBean.getSenderId());
                        model.setDynamicType(4);
                        clickLister.postAddGood(model, dataBean.getGoodNum(), baseViewHolder.getAdapterPosition());
                    }
                }
            }
        });

        // Every file goes to the grid unfiltered, as in the 在成长通知 row.
        HomeDynamicPhotoAdapter photoAdapter = new HomeDynamicPhotoAdapter(dataBean.getDynamicType());
        photoAdapter.setDynamicPosition(baseViewHolder.getAdapterPosition());
        photoAdapter.setActivityName(dataBean.getDynamicTitle());
        recyclerView.setLayoutManager(Constant.Method.getGridLayoutManager(baseViewHolder.itemView.getContext(), 3, false));
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setNewData(dataBean.getFileList());

        Glide.with(baseViewHolder.itemView.getContext())
                .load(dataBean.getSenderPhoto())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_login_default_header)
                .error(R.drawable.icon_login_default_header)
                .into(headIv);

        timeTv.setText(dataBean.getShowTime());

        titleTv.setText(dataBean.getSenderName());

        if (!TextUtils.isEmpty(dataBean.getContent())) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(dataBean.getContent());
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // Both the row and the grid margin open CommentActivity with the growing-dynamic flag and
        // the dynamic id; the student_id extra is filled from getCurrentUserId.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Context mContext = baseViewHolder.itemView.getContext();
                Intent intent = new Intent(mContext,
                        CommentActivity.class);
                intent.putExtra("is_growing_dynamic", true);
                intent.putExtra("dynamic_id", dataBean.getDynamicId());
                intent.putExtra("student_id", GlobalVariable.getGlobalVariable().getCurrentUserId());
                mContext.startActivity(intent);
            }
        });

        RecyclerMarginClickHelper.setOnMarginClickListener(recyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context mContext = baseViewHolder.itemView.getContext();
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("is_growing_dynamic", true);
                intent.putExtra("dynamic_id", dataBean.getDynamicId());
                intent.putExtra("student_id", GlobalVariable.getGlobalVariable().getCurrentUserId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 绘本
     *
     * @param baseViewHolder
     * @param dataBean
     */
    private void initView50(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {

        // Binds a 绘本 row: purple badge, a cover from the first file, description and time, with
        // both counters hidden; the row opens the picture book info screen.
        ImageView iconIv = baseViewHolder.getView(R.id.imgIcon);
        TextView descTv = baseViewHolder.getView(R.id.tvDesc);
        TextView tvTitleType = baseViewHolder.getView(R.id.tvTitleType);
        TextView timeTv = baseViewHolder.getView(R.id.tvShowTime);
        tvTitleType.setText("绘本");
        ((GradientDrawable) tvTitleType.getBackground()).setColor(Color.parseColor("#C89FFF"));
        // Counters are hidden for this type, and the layout holds no like toggle.
        baseViewHolder.setVisible(R.id.tvCommentNum, false)
                .setVisible(R.id.tvBrowseNum, false);

        // The cover is the first file's path; with no files the placeholder drawable itself is
        // loaded, which also replaces any cover left on a recycled holder.
        if (dataBean.getFileList() != null && dataBean.getFileList().size() > 0) {
            String coverImageUrl = dataBean.getFileList().get(0).getFilePath();
            Glide.with(baseViewHolder.itemView.getContext())
                    .load(coverImageUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.shape_loading_file)
                    .error(R.drawable.shape_loading_file)
                    .into(iconIv);
        } else {
            Glide.with(baseViewHolder.itemView.getContext())
                    .load(R.drawable.shape_loading_file)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.shape_loading_file)
                    .error(R.drawable.shape_loading_file)
                    .into(iconIv);
        }
        descTv.setText(dataBean.getContent());
        timeTv.setText(dataBean.getShowTime());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Context mContext = baseViewHolder.itemView.getContext();
                Intent intent = new Intent(mContext, ResourcePoolClassDrawBookInfoActivity.class);
                // The dynamic id is passed as resourceId.
                intent.putExtra("resourceId", dataBean.getDynamicId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 班级环创
     *
     * @param baseViewHolder
     * @param dataBean
     */
    private void initView52(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {

        // Binds a 班级环创 row: blue badge, optional content, time, hidden counters, a photo grid and
        // sender; row and grid taps open the area-angle info screen with type 0.
        ImageView headIv = baseViewHolder.getView(R.id.imgHead);
        TextView titleTv = baseViewHolder.getView(com.eldevio.media.R.id.tvTitle);

        TextView tvTitleType = baseViewHolder.getView(R.id.tvTitleType);
        tvTitleType.setText("环创");
        TextView tvContent = baseViewHolder.getView(R.id.tvContent);
        if (!TextUtils.isEmpty(dataBean.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(dataBean.getContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        ((GradientDrawable) tvTitleType.getBackground()).setColor(Color.parseColor("#62B3FF"));
        TextView timeTv = baseViewHolder.getView(R.id.tvShowTime);
        timeTv.setText(dataBean.getShowTime());
        // Counters are hidden for this type, so no like toggle is wired.
        baseViewHolder.setVisible(R.id.tvCommentNum, false)
                .setVisible(R.id.tvBrowseNum, false);
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerViewPhoto);

        // Every file goes to the grid, with the dynamic title passed as activity name.
        HomeDynamicPhotoAdapter photoAdapter = new HomeDynamicPhotoAdapter(dataBean.getDynamicType());
        photoAdapter.setDynamicPosition(baseViewHolder.getAdapterPosition());
        photoAdapter.setActivityName(dataBean.getDynamicTitle());
        recyclerView.setLayoutManager(Constant.Method.getGridLayoutManager(baseViewHolder.itemView.getContext(), 3, false));
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setNewData(dataBean.getFileList());

        Glide.with(baseViewHolder.itemView.getContext())
                .load(dataBean.getSenderPhoto())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_login_default_header)
                .error(R.drawable.icon_login_default_header)
                .into(headIv);

        titleTv.setText(dataBean.getSenderName());

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // type 0 sets this screen apart from the 班级区角 row, which opens the same screen
                // with type 1.
                Context mContext = baseViewHolder.itemView.getContext();
                Intent intent = new Intent(mContext, ResourcePoolClassAreaAngleInfoActivity.class);
                intent.putExtra("resourceId", dataBean.getDynamicId());
                intent.putExtra("type", 0);
                mContext.startActivity(intent);
            }
        });

        RecyclerMarginClickHelper.setOnMarginClickListener(recyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context mContext = baseViewHolder.itemView.getContext();
                Intent intent = new Intent(mContext, ResourcePoolClassAreaAngleInfoActivity.class);
                intent.putExtra("resourceId", dataBean.getDynamicId());
                intent.putExtra("type", 0);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 班级相册
     *
     * @param baseViewHolder
     * @param dataBean
     */
    public void initView56(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {
        // Binds a 班级相册 row: green badge, activity name, sender, time, content, a like toggle with
        // dynamic type 5, counts and a photo grid. It is public, unlike the other bind methods.
        Context context = baseViewHolder.itemView.getContext();

        ImageView headIv = baseViewHolder.getView(R.id.imgHead);
        TextView titleTv = baseViewHolder.getView(com.eldevio.media.R.id.tvTitle);
        TextView tvTitleType = baseViewHolder.getView(R.id.tvTitleType);
        TextView activityName = baseViewHolder.getView(R.id.tvActivityName);
        TextView timeTv = baseViewHolder.getView(R.id.tvShowTime);
        TextView hitNumTv = baseViewHolder.getView(R.id.tvBrowseNum);
        tvTitleType.setText("活动");

        timeTv.setText(dataBean.getShowTime());
        titleTv.setText(dataBean.getSenderName());
        // The activity name is shown after "# " and is tappable, see below.
        activityName.setText("# "+dataBean.getActivityName());

        ((GradientDrawable) tvTitleType.getBackground()).setColor(Color.parseColor("#8BC126"));
        TextView tvContent = baseViewHolder.getView(R.id.tvContent);
        Drawable drawable;
        if (dataBean.getGood() == 1) {
            drawable = ContextCompat.getDrawable(context, R.drawable.icon_notice_good_check_yellow_selete_four);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.icon_drawbook_good);
        }

        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hitNumTv.setCompoundDrawables(drawable, null, null, null);
        }


        // Same like flow as the growth rows, with dynamic type 5 and the current child id as
        // student id.
        hitNumTv.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick()) {
                if (dataBean.getGood() == 1){
                    if (clickLister != null){
                        AddGoodModel model = new AddGoodModel();
                        model.setObjectId(dataBean.getDynamicId());
                        model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        model.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                        model.setObjectSenderId(dataBean.getSenderId());
                        model.setDynamicType(5);
                        clickLister.postDelGood(model, dataBean.getGoodNum(), baseViewHolder.getAdapterPosition());
                    }
                } else {
                    if (clickLister != null){
                        AddGoodModel model = new AddGoodModel();
                        model.setObjectId(dataBean.getDynamicId());
                        model.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                        model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        model.setObjectSenderId(dataBean.getSenderId());
                        model.setDynamicType(5);
                        clickLister.postAddGood(model, dataBean.getGoodNum(), baseViewHolder.getAdapterPosition());
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(dataBean.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(dataBean.getContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // tvBrowseNum shows the like count next to the like icon chosen above.
        baseViewHolder.setText(R.id.tvCommentNum, String.valueOf(dataBean.getCommentNum()))
                .setText(R.id.tvBrowseNum, String.valueOf(dataBean.getGoodNum()));

        RecyclerView photoRecyclerView = baseViewHolder.getView(R.id.recyclerViewPhoto);
        HomeDynamicPhotoAdapter photoAdapter = new HomeDynamicPhotoAdapter(dataBean.getDynamicType());
        photoAdapter.setDynamicPosition(baseViewHolder.getAdapterPosition());
        photoAdapter.setActivityName(dataBean.getDynamicTitle());
        photoRecyclerView.setLayoutManager(Constant.Method.getGridLayoutManager(baseViewHolder.itemView.getContext(), 3, false));
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setNewData(dataBean.getFileList());
        // This header keeps the memory cache and Glide's default disk strategy, unlike the headers
        // of the other rows.
        Glide.with(baseViewHolder.itemView.getContext())
                .load(dataBean.getSenderPhoto())
                .skipMemoryCache(false)
                .placeholder(R.drawable.icon_login_default_header)
                .error(R.drawable.icon_login_default_header)
                .into(headIv);
        // Row and grid taps open the video and photo details with the dynamic id and the row's
        // adapter position, read at tap time; the cast requires mContext to be an Activity.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ZLog.e("po "+baseViewHolder.getAdapterPosition());
                VideoAndPhotoDetailsActivity.startAct((Activity)mContext, dataBean.getDynamicId(),true, baseViewHolder.getAdapterPosition());
            }
        });
        RecyclerMarginClickHelper.setOnMarginClickListener(photoRecyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZLog.e("po "+baseViewHolder.getAdapterPosition());
                VideoAndPhotoDetailsActivity.startAct((Activity)mContext, dataBean.getDynamicId(),true, baseViewHolder.getAdapterPosition());
            }
        });
        // The activity name opens the activity record for the current child from GlobalVariable,
        // not the studentId field used by 表征与分享 rows.
        activityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActRecordDetailsActivity.startAct(mContext, GlobalVariable.getGlobalVariable().getCurrentChildId(), dataBean.getActivityId());

            }
        });
    }

    /**
     * 班级区角
     *
     * @param baseViewHolder
     * @param dataBean
     */
    private void initView57(BaseViewHolder baseViewHolder, HomeDynamicEntity.DataBean dataBean) {

        // Binds a 班级区角 row; it mirrors the 班级环创 row but with its own badge text and color, and
        // taps pass type 1.
        ImageView headIv = baseViewHolder.getView(R.id.imgHead);
        TextView titleTv = baseViewHolder.getView(com.eldevio.media.R.id.tvTitle);
        TextView tvTitleType = baseViewHolder.getView(R.id.tvTitleType);
        ((GradientDrawable) tvTitleType.getBackground()).setColor(Color.parseColor("#FF9191"));
        tvTitleType.setText("区角");
        TextView contentTv = baseViewHolder.getView(R.id.tvContent);
        TextView timeTv = baseViewHolder.getView(R.id.tvShowTime);
        baseViewHolder.setVisible(R.id.tvCommentNum, false)
                .setVisible(R.id.tvBrowseNum, false);

        // Only a placeholder is set for this header, no error drawable.
        Glide.with(baseViewHolder.itemView.getContext())
                .load(dataBean.getSenderPhoto())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_login_default_header)
                .into(headIv);
        if (!TextUtils.isEmpty(dataBean.getContent())) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(dataBean.getContent());
        } else {
            contentTv.setVisibility(View.GONE);
        }
        titleTv.setText(dataBean.getSenderName());
        timeTv.setText(dataBean.getShowTime());
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerViewPhoto);

        HomeDynamicPhotoAdapter photoAdapter = new HomeDynamicPhotoAdapter(dataBean.getDynamicType());
        photoAdapter.setDynamicPosition(baseViewHolder.getAdapterPosition());
        photoAdapter.setActivityName(dataBean.getDynamicTitle());
        recyclerView.setLayoutManager(Constant.Method.getGridLayoutManager(baseViewHolder.itemView.getContext(), 3, false));
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setNewData(dataBean.getFileList());

        // Row and grid taps open the area-angle info screen with the dynamic id as resourceId and
        // type 1.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Context mContext = baseViewHolder.itemView.getContext();
                Intent intent = new Intent(mContext, ResourcePoolClassAreaAngleInfoActivity.class);
                intent.putExtra("resourceId", dataBean.getDynamicId());
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        });

        RecyclerMarginClickHelper.setOnMarginClickListener(recyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context mContext = baseViewHolder.itemView.getContext();
                Intent intent = new Intent(mContext, ResourcePoolClassAreaAngleInfoActivity.class);
                intent.putExtra("resourceId", dataBean.getDynamicId());
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Listeners bound earlier read the field at tap time, so a new callback also applies to rows
     * already on screen.
     */
    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    /**
     * Implemented by the host for taps this adapter does not complete itself. postAddGood and
     * postDelGood receive a filled like model, the like count at tap time and the row's adapter
     * position; onVoicePlay receives an attachment's path, in the parameter named fileId, and its
     * model.
     */
    public interface OnItemClickLister {
        void postAddGood(AddGoodModel model, int goodNum, int position);

        void postDelGood(AddGoodModel model, int goodNum, int position);

        void onVoicePlay(String fileId, AccessoryFileModel fileModel);
    }

    /**
     * Clears the voicePlay mark on every audio file of every 幼儿园通知 row and rebinds those rows.
     * Rows with a null or empty file list are neither changed nor refreshed, and the shared
     * MediaPlayer is not touched.
     */
    public void clearAllVoicePlay() {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getDynamicType() == E_Dynamic_Type.幼儿园通知.dynamicType) {
                if (getData().get(i).getFileList() != null && !getData().get(i).getFileList().isEmpty()) {
                    for (HomeDynamicEntity.DataBean.FileListBean fileListBean :  getData().get(i).getFileList()) {
                        if (fileListBean.getFileType() == 3) {
                            fileListBean.setVoicePlay(false);
                        }
                    }
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 停止播放
     * @param dynamicId
     * @param fileId
     */
    public void stopVoicePlay(String dynamicId, String fileId) {
        // Both ids must be non-empty, but only dynamicId selects rows: in each 幼儿园通知 row with that
        // id, every file's mark is cleared whatever its type or id, and the row is rebound even
        // when it has no files.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(fileId)) return;
        if (getData().size() > 0) {
            int count = getData().size();
            for (int i = 0; i < count; i++) {
                if (getData().get(i).getDynamicType() == E_Dynamic_Type.幼儿园通知.dynamicType && dynamicId.equals(getData().get(i).getDynamicId())) {
                    List<HomeDynamicEntity.DataBean.FileListBean> fileList = getData().get(i).getFileList();
                    if (fileList != null && fileList.size() > 0) {
                        for (HomeDynamicEntity.DataBean.FileListBean fileListBean: fileList) {
                            fileListBean.setVoicePlay(false);
                        }
                    }
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 音频播放
     * @param dynamicId
     * @param fileId
     */
    public void startVoicePlay(String dynamicId, String fileId) {
        // Marks one audio file as playing. In the 幼儿园通知 row with the given dynamicId, the audio
        // file whose id equals fileId is set true and every other audio file false; other file
        // types are left alone. Example: audio files a and b with fileId b leaves a false and b
        // true.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(fileId)) return;
        if (getData().size() > 0) {
            int count = getData().size();
            for (int i = 0; i < count; i++) {
                if (getData().get(i).getDynamicType() == E_Dynamic_Type.幼儿园通知.dynamicType && dynamicId.equals(getData().get(i).getDynamicId())) {
                    List<HomeDynamicEntity.DataBean.FileListBean> fileList = getData().get(i).getFileList();
                    if (fileList != null && fileList.size() > 0) {
                        for (HomeDynamicEntity.DataBean.FileListBean fileListBean: fileList) {
                            if (fileListBean.getFileType() == 3) {
                                // getId() is the receiver of equals, so an audio file with a null
                                // id throws NullPointerException here.
                                if (fileListBean.getId().equals(fileId)) {
                                    // 开始
                                    fileListBean.setVoicePlay(true);
                                } else {
                                    // 停止
                                    fileListBean.setVoicePlay(false);
                                }
                            }
                        }
                    }
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Set by initView1 on each bind of a notice row with attachments; null until the first such
     * bind.
     */
    public AccessoryFileAdapter accessoryFileAdapter = null;

    /**
     * Turns seconds into mm:ss and drops whole hours: 125 gives 02:05, 9 gives 00:09, and 3725
     * also gives 02:05. Minutes and seconds below 10 get a leading zero.
     */
    public String formatMiss(int voiceSize) {
        int secondsInHour = voiceSize % 3600;
        int min = secondsInHour / 60;
        String min_string = min > 9 ? "" + min : "0" + min;
        int ss = voiceSize % 60;
        String ss_string = ss > 9 ? "" + ss : "0" + ss;
        return min_string + ":" + ss_string;
    }

    /**
     * Stops the icon's frame animation and swaps in a freshly loaded anim_play_voice_play
     * drawable. The cast requires the icon to hold an AnimationDrawable, or ClassCastException is
     * thrown.
     */
    private void stopVoiceAnimation(ImageView ivPlay) {
        AnimationDrawable drawable = (AnimationDrawable) ivPlay.getDrawable();
        if (drawable != null) {
            drawable.stop();
            ivPlay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.anim_play_voice_play));
        }
    }

    /**
     * Starts the frame animation on whatever drawable the icon holds, which after
     * stopVoiceAnimation is the newly loaded one.
     */
    private void startVoiceAnimation(ImageView ivPlay) {
        AnimationDrawable drawable = (AnimationDrawable) ivPlay.getDrawable();
        if (drawable != null) drawable.start();
    }


    /**
     * Pauses only when a player exists and is playing; otherwise neither the player nor the
     * entry's flag is touched, and the caller clears the flag itself.
     */
    private void pauseSong(int position, ImageView ivPlay) {
        if (player != null && player.isPlaying()) {
            player.pause();
            getData().get(position).setPlaying(false);
        }
    }

    /**
     * The parameter shadows the field of the same name. When no player exists, nothing happens:
     * the entry's flag and the icon are left as they are.
     */
    private void stopAndClearPreviousSong(int currentPlayingPosition) {
        if (player != null) {
            // The player is fully torn down and set to null here. The next playSong creates a new
            // one, and pauseSong ignores the null. reset() also ends a clip still preparing,
            // where stop() would throw.
            player.reset();
            player.release();
            player = null;
            HomeDynamicEntity.DataBean itemModel = getData().get(currentPlayingPosition);
            if (itemModel != null) itemModel.setPlaying(false);
            if (currentIvPlay != null) stopVoiceAnimation(currentIvPlay);
        }
    }

    /**
     * Records the index and icon before anything else so stopAndClearPreviousSong and later taps
     * can find this row, then releases any previous player and builds a new one for the file path.
     */
    private void playSong(int position, HomeDynamicEntity.DataBean.FileListBean fileListBean, ImageView ivPlay) {
        this.currentPlayingPosition = position;
        this.currentIvPlay = ivPlay;
        // The entry is read from the data list by index, so it matches the tapped bean only while
        // layout position minus one is its real data index.
        HomeDynamicEntity.DataBean itemModel = getData().get(position);

        // 如果当前有其他歌曲正在播放，停止它并清空MediaPlayer对象
        if (player != null) {
            player.release();
            player = null;
        }
        // 开始播放新的歌曲
        player = new MediaPlayer();
        try {
            player.setDataSource(fileListBean.getFilePath());
            // prepareAsync() buffers off the UI thread, and start() runs once the source is ready,
            // unless the row was paused meanwhile. If setDataSource throws IOException, the row is
            // left marked as not playing.
            player.setOnPreparedListener(mp -> {
                if (itemModel.isPlaying()) mp.start();
            });
            player.prepareAsync();
            // MediaPlayer delivers its callbacks through the looper of the thread that created it,
            // so the prepared callback runs after this flag is set and sees it.
            itemModel.setPlaying(true);

            // 当歌曲播放完毕时，重置播放状态并停止动画
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Uses the field's value when the clip ends, not the index this call received,
                    // and stops the icon that was passed in.
                    getData().get(currentPlayingPosition).setPlaying(false);
                    stopVoiceAnimation(ivPlay);
                }
            });
        } catch (IOException e) {
            // A failed setDataSource only logs the stack trace; the row's icon may still be
            // animating because the caller starts the animation after playSong returns.
            e.printStackTrace();
            itemModel.setPlaying(false);
        }
    }

    /**
     * Stops the last played clip, if any, through stopAndClearPreviousSong. currentPlayingPosition
     * keeps its value, so a second call finds the player already null and does nothing.
     */
    public void setPlayPause() {
        if (currentPlayingPosition == -1) return;
        stopAndClearPreviousSong(currentPlayingPosition);
    }
}
