/*
 * Binds each notice row of a feed: sender, time, title, folding content, attachments, a grid of up
 * to six thumbnails, comment count and a like line. Taps are routed to an OnItemClickLister set by
 * the host. Links, files and voice clips go to a nested AccessoryFileJavaAdapter: link taps open
 * LinkWebActivity, other file taps start a download, and voice taps go to the listener. Likes are
 * toggled by signed POST requests, and a confirmed success updates the bound DataBean in place and
 * rebinds the row. The host drives voice playback flags through startVoicePlay, stopVoicePlay and
 * clearAllVoicePlay.
 */
package patriarch.alert.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.album.util.RecyclerMarginClickHelper;
import patriarch.alert.entity.AlertSetEntity;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.OpenFileUtils;
import patriarch.common.method.HomePageMethod;
import patriarch.home.GoodListActivity;
import patriarch.home.HomeFragment;
import patriarch.home.util.Constant;
import patriarch.home.view.ExpandTextView;
import patriarch.model.AddGoodModel;
import patriarch.more.LinkWebActivity;
import patriarch.notice.adapter.AccessoryFileJavaAdapter;

public class AlertSetAdapter extends BaseQuickAdapter<AlertSetEntity.DataBean, BaseViewHolder> {

    /**
     * The click handlers read this field when a tap happens, not at bind time, so a listener set
     * after binding still gets taps; while it is null, taps are ignored.
     */
    private OnItemClickLister clickLister;

    public AlertSetAdapter() {
        super(R.layout.recycler_view_news_item);
    }

    /**
     * A new adapter is assigned on each bind of a row that has attachments, so this field holds
     * only the adapter of the most recently bound such row.
     */
    public AccessoryFileJavaAdapter accessoryFileAdapter = null;

    @Override
    protected void convert(final BaseViewHolder helper, final AlertSetEntity.DataBean notice) {
        final Context context = helper.itemView.getContext();
        // Read once at bind time; every click handler in this method reports this value, not the
        // position at the moment of the tap.
        final int position = helper.getAdapterPosition();
        ImageView imgHeadView = helper.getView(R.id.imgHeadView);
        TextView tvHeadName = helper.getView(R.id.tvHeadName);
        TextView tvReleaseDate = helper.getView(R.id.tvReleaseDate);
        TextView tvReleaseTitle = helper.getView(R.id.tvReleaseTitle);
        TextView tvReleaseContent = helper.getView(R.id.tvReleaseContent);
        TextView tvGood = helper.getView(R.id.tvGood);
        ImageView imgGood = helper.getView(R.id.imgGood);
        TextView tvComment = helper.getView(R.id.tvComment);
        View viewBottom = helper.getView(R.id.viewBottom);
        // 附件
        ArrayList<AlertSetEntity.DataBean.PhotoVideoListBean> accessoryList = new ArrayList<>();
        // Attachments are merged in a fixed order: links first, then files, then voice clips. A
        // null or empty list adds nothing.
        if (notice.getLinkList() != null && !notice.getLinkList().isEmpty()) {
            accessoryList.addAll(notice.getLinkList());
        }
        if (notice.getFileList() != null && !notice.getFileList().isEmpty()) {
            accessoryList.addAll(notice.getFileList());
        }
        if (notice.getVoiceList() != null && !notice.getVoiceList().isEmpty()) {
            accessoryList.addAll(notice.getVoiceList());
        }
        RecyclerView recyclerViewFile = helper.getView(R.id.recyclerViewFile);
        // When the merge is empty the list is hidden and no adapter is set.
        if (accessoryList.size() > 0) {
            // 附件
            recyclerViewFile.setVisibility(View.VISIBLE);
            recyclerViewFile.setLayoutManager(new LinearLayoutManager(context));
            accessoryFileAdapter = new AccessoryFileJavaAdapter(context, accessoryList);
            accessoryFileAdapter.setOnItemClickListener(new AccessoryFileJavaAdapter.OnItemClickListener() {
                @Override
                public void accessoryItemClickCallBack(AlertSetEntity.DataBean.PhotoVideoListBean dataBean) {
                    if (dataBean == null) return;

                    // fileType 2 marks a link, whose path is the URL opened in LinkWebActivity
                    // with the file name as its title; every other type is handled as a
                    // downloadable file.
                    if (dataBean.getFileType() == 2) {   // 打开链接
                        String linkUrl = dataBean.getFilePath();
                        String title = dataBean.getFileName();
                        context.startActivity(new Intent(context, LinkWebActivity.class)
                                .putExtra(LinkWebActivity.LINK_HTML_URL, linkUrl)
                                .putExtra(LinkWebActivity.LINK_TITLE, title)
                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        );
                    } else {
                        String remoteUrl = dataBean.getFilePath();
                        // The numeric size becomes text by concatenation, e.g. 2048 becomes
                        // "2048"; an empty remote path ends the tap with no download.
                        String fileSize = dataBean.getFileSize() + "";
                        if (TextUtils.isEmpty(remoteUrl)) {
                            return;
                        }
                        String showName = dataBean.getFileName();
                        // The local target name is derived from the display name, and then the
                        // remote URL, display name, size text and that target go to
                        // downloadAccessoryFile.
                        String fileUrl = OpenFileUtils.getOutputFileName(showName);
                        OpenFileUtils.downloadAccessoryFile(context, remoteUrl, showName, fileSize, fileUrl);
                    }
                }

                @Override
                public void voiceItemPlayCallBack(String id, AlertSetEntity.DataBean.PhotoVideoListBean dataBean) {
                    // Voice taps carry the row position captured at bind time plus the id supplied
                    // by the accessory adapter.
                    if (clickLister != null) {
                        clickLister.onVoicePlay(position, id, dataBean);
                    }
                }
            });
            // Gives the accessory adapter this row's notice id, the same id that startVoicePlay
            // and stopVoicePlay use to match rows.
            accessoryFileAdapter.setDynamicId(notice.getNoticeId());
            recyclerViewFile.setAdapter(accessoryFileAdapter);
        } else {
            recyclerViewFile.setVisibility(View.GONE);
        }

        // 图片
        RecyclerView recyclerViewImage = helper.getView(R.id.recyclerViewImage);
        // A fresh thumbnail adapter in a three-column grid is built on every bind; it shows at
        // most six cells.
        final AlertSetPicAdapter alertSetPicAdapter = new AlertSetPicAdapter();
        recyclerViewImage.setLayoutManager(Constant.Method.getGridLayoutManager(context, 3, false));
        recyclerViewImage.setAdapter(alertSetPicAdapter);
        alertSetPicAdapter.setNewData(notice.getPhotoVideoList());
        alertSetPicAdapter.setClickLister(new AlertSetPicAdapter.OnItemClickLister() {
            @Override
            public void onItem(AlertSetEntity.DataBean.PhotoVideoListBean item, int pos) {
                // The listener gets the row's full photo/video list, not only the six shown cells,
                // together with the tapped index, so the index points straight into that list.
                if (clickLister != null) {
                    // 图片点击
                    clickLister.onClickPic(notice.getPhotoVideoList(), pos);
                }
            }
        });

        tvHeadName.setText(notice.getSenderName());
        // A showTime T and a remark R are shown as "T  R", with two spaces between them.
        tvReleaseDate.setText(notice.getShowTime() + "  " + notice.getRemark());
        tvReleaseTitle.setText(notice.getTitle());
        // Non-empty content is passed to ExpandTextView with a two-line limit and fold/expand
        // labels, and a tap on it calls onItem like a row tap; empty content clears the text.
        if (!TextUtils.isEmpty(notice.getContent())) {
            ExpandTextView expandTextView = new ExpandTextView(context);
            expandTextView.setMaxLine(2)
                    .setMargin(20)
                    .setColorStr("#76B2EE")
                    .setFoldStr("收起")
                    .setExpandStr("查看全文")
                    .onClick(view -> {
                        if (clickLister != null) {
                            clickLister.onItem(position, notice);
                        }
                    })
                    .show(tvReleaseContent, notice.getContent());
        } else {
            tvReleaseContent.setText("");
        }
        // A count of zero or less leaves the comment label blank instead of showing 0.
        if (notice.getCommentNum() > 0) {
            tvComment.setText(String.valueOf(notice.getCommentNum()));
        } else {
            tvComment.setText("");
        }
        if (notice.isGood()) {
            imgGood.setImageResource(R.drawable.icon_drawbook_liked);
        } else {
            imgGood.setImageResource(R.drawable.icon_drawbook_good);
        }
        if (notice.getGoodList() == null || notice.getGoodList().size() == 0) {
            tvGood.setText("");
        } else {
            // The like line names at most two people. With three or more names it adds goodNum as
            // the total, e.g. [A, B, C] with goodNum 3 gives "A、B等3人觉得赞". Two names give "A、B觉得赞"
            // and one gives "A觉得赞".
            if (notice.getGoodList().size() > 2) {
                tvGood.setText(notice.getGoodList().get(0) + "、" + notice.getGoodList().get(1) + "等" + notice.getGoodNum() + "人觉得赞");
            } else if (notice.getGoodList().size() == 2) {
                tvGood.setText(notice.getGoodList().get(0) + "、" + notice.getGoodList().get(1) + "觉得赞");
            } else if (notice.getGoodList().size() == 1) {
                tvGood.setText(notice.getGoodList().get(0) + "觉得赞");
            }
        }

        // The divider under the row is hidden only for the row at the last index of getItemCount.
        if (position == getItemCount() - 1) {
            viewBottom.setVisibility(View.GONE);
        } else {
            viewBottom.setVisibility(View.VISIBLE);
        }

        //加载网络图片
        Glide.with(context)
                .load(notice.getSenderPhoto())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.confirm_child_head)
                .error(R.drawable.confirm_child_head)
                .into(imgHeadView);

        // 条目点击
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row, on the comment count, or through the image grid's margin
                // helper leads to the same onItem call with the bound position and notice.
                if (clickLister != null) {
                    clickLister.onItem(position, notice);
                }
            }
        });
        // 图片区域空白处点击
        RecyclerMarginClickHelper.setOnMarginClickListener(recyclerViewImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onItem(position, notice);
                }
            }
        });
        // 评论
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onItem(position, notice);
                }
            }
        });
        // 点赞/取消点赞
        imgGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by ClickUtils.isFastDoubleClick are dropped before any request.
                // The current isGood flag then picks like or unlike, and that flag changes only
                // after the server confirms.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!notice.isGood()) {
                    addGood(position, notice);
                } else {
                    delGood(position, notice);
                }
            }
        });
        // 点赞列表 --> 跳转
        tvGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the like list for this notice, passing its id as dynamic_id and the like
                // total as goodCount.
                Intent intent = new Intent(helper.itemView.getContext(), GoodListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("dynamic_id", notice.getNoticeId());
                intent.putExtra("goodCount", notice.getGoodNum());
                helper.itemView.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Sends a like as a signed POST whose JSON body names the notice, its type, its sender, the
     * current student and the current user. The bean changes only when responseStatus is 1 and
     * data is exactly "true". Status 1 with any other data returns silently, while any other
     * status or a transport failure shows the network error toast.
     */
    private void addGood(final int position, final AlertSetEntity.DataBean addGoodBean) {
        AddGoodModel addGoodModel = new AddGoodModel();
        addGoodModel.setObjectId(addGoodBean.getNoticeId());
        addGoodModel.setDynamicType(addGoodBean.getNoticeType());
        addGoodModel.setObjectSenderId(addGoodBean.getSenderId());
        addGoodModel.setStudentId(HomeFragment.studentId);
        addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        String url = HomePageMethod.addGood();
        RequestParams params = new RequestParams();
        String json = new Gson().toJson(addGoodModel);
        try {
            // The body is sent as UTF-8 JSON text.
            StringEntity entity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The raw body is trimmed before it is parsed into HttpResultModel.
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {
                    if (resultModel.getData() == null || resultModel.getData().isEmpty()
                            || !resultModel.getData().equals("true")) {
                        return;
                    }
                    addGoodBean.setGood(true);
                    addGoodBean.setGoodNum(addGoodBean.getGoodNum() + 1);
                    // A null goodList is left as is. The name appended here is the one delGood
                    // removes.
                    if (addGoodBean.getGoodList() != null) {
                        addGoodBean.getGoodList().add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                    }
                    // Uses the position captured when the row was bound; the rebind redraws the
                    // icon, count and like line from the updated bean.
                    notifyItemChanged(position);
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Undoes a like with the same body and the same success check as addGood, but a confirmed
     * result clears isGood and lowers goodNum by one.
     */
    private void delGood(final int position, final AlertSetEntity.DataBean delGoodBean) {
        AddGoodModel addGoodModel = new AddGoodModel();
        addGoodModel.setObjectId(delGoodBean.getNoticeId());
        addGoodModel.setDynamicType(delGoodBean.getNoticeType());
        addGoodModel.setObjectSenderId(delGoodBean.getSenderId());
        addGoodModel.setStudentId(HomeFragment.studentId);
        addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        // Only the endpoint differs from addGood: it comes from CheckInOutDutyMethod instead of
        // HomePageMethod.
        String url = CheckInOutDutyMethod.delGood();
        RequestParams params = new RequestParams();
        String json = new Gson().toJson(addGoodModel);
        try {
            StringEntity entity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {
                    if (resultModel.getData() == null || resultModel.getData().isEmpty()
                            || !resultModel.getData().equals("true")) {
                        return;
                    }
                    delGoodBean.setGood(false);
                    delGoodBean.setGoodNum(delGoodBean.getGoodNum() - 1);
                    // List.remove(Object) drops only the first matching name. If the name is
                    // absent, or the list is null, the list is unchanged while goodNum still drops
                    // by one.
                    if (delGoodBean.getGoodList() != null) {
                        delGoodBean.getGoodList().remove(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                    }
                    notifyItemChanged(position);
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Stores the listener that row, voice, picture and comment taps report to; passing null makes
     * those taps do nothing.
     */
    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    /**
     * 语音 : 结束当前页语音播放
     */
    public void clearAllVoicePlay() {
        // Walks every row, including rows with no voice list, and requests a rebind of each one
        // with the row item as payload, so n rows produce n change notifications.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getVoiceList() != null && !getData().get(i).getVoiceList().isEmpty()) {
                for (AlertSetEntity.DataBean.PhotoVideoListBean voice : getData().get(i).getVoiceList()) {
                    voice.setVoicePlay(false);
                }
            }
            // 刷新当前 Item
            notifyItemChanged(i, getData().get(i));
        }
    }

    /**
     * 语音 : 停止当前语音播放
     */
    public void stopVoicePlay(String dynamicId, String voiceId) {
        // Both ids must be non-empty, but voiceId is used only for that check: every voice in each
        // row whose noticeId equals dynamicId is marked not playing.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(voiceId)) {
            return;
        }
        if (getData().size() > 0) {
            int size = getData().size();
            for (int i = 0; i < size; i++) {
                // Rows are matched by noticeId, so if several rows share the id, each of them is
                // reset and rebound.
                if (dynamicId.equals(getData().get(i).getNoticeId())) {
                    List<AlertSetEntity.DataBean.PhotoVideoListBean> voiceList = getData().get(i).getVoiceList();
                    if (voiceList != null && voiceList.size() > 0) {
                        for (AlertSetEntity.DataBean.PhotoVideoListBean voice : voiceList) {
                            voice.setVoicePlay(false);
                        }
                    }
                    // 刷新当前 Item
                    notifyItemChanged(i, getData().get(i));
                }
            }
        }
    }

    /**
     * 语音 : 开始当前语音播放
     */
    public void startVoicePlay(String dynamicId, String voiceId) {
        // Only rows whose noticeId equals dynamicId change. In those rows the voice whose id
        // equals voiceId is marked playing and every other voice is cleared; voices in other rows
        // keep their flags.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(voiceId)) {
            return;
        }
        if (getData().size() > 0) {
            int size = getData().size();
            for (int i = 0; i < size; i++) {
                if (dynamicId.equals(getData().get(i).getNoticeId())) {
                    List<AlertSetEntity.DataBean.PhotoVideoListBean> voiceList = getData().get(i).getVoiceList();
                    if (voiceList != null && voiceList.size() > 0) {
                        for (AlertSetEntity.DataBean.PhotoVideoListBean voice : voiceList) {
                            if (voice.getId().equals(voiceId)) {
                                voice.setVoicePlay(true);
                            } else {
                                voice.setVoicePlay(false);
                            }
                        }
                    }
                    // 刷新当前 Item
                    notifyItemChanged(i, getData().get(i));
                }
            }
        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a row's
     * views only for that same position.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

    /**
     * Host callbacks: onItem for row, content, comment and grid-margin taps; onVoicePlay with the
     * bound position and the accessory adapter's id; onClickPic with the row's full media list and
     * the tapped index.
     */
    public interface OnItemClickLister {

        // 通知公告 Item
        void onItem(int position, AlertSetEntity.DataBean item);

        // 语音点击 Item
        void onVoicePlay(int position, String dynamicId, AlertSetEntity.DataBean.PhotoVideoListBean item);

        // 图片点击 Item
        void onClickPic(List<AlertSetEntity.DataBean.PhotoVideoListBean> list, int pos);
    }
}
