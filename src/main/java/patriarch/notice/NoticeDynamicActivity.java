/*
 * Shows the current user's notices in a list with pull-to-refresh and load-more, and sends taps
 * from the list adapter to detail, photo, link, download, like and voice-playback actions.
 * initView builds the list and adapter first. initApiCallBack then creates two presenters: one
 * whose view callback fills the list, and one whose callback changes an item's like state.
 * initData asks for the first page. Page bounds live in startNum, which is reset to 1 on refresh
 * and derived from the adapter's item count on load-more. EventBus events update like and comment
 * counts, and a shared ItemVoicePlay reports playback state back, with superItemId remembering
 * which list item owns the clip.
 */
package patriarch.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.media.ItemVoicePlay;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.OpenFileUtils;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.common.browse.PhotoView;
import patriarch.model.AddGoodModel;
import patriarch.model.MyPhotoModel;
import patriarch.more.LinkWebActivity;
import patriarch.notice.adapter.AccessoryFileAdapter;
import patriarch.notice.adapter.NoticeDynamicFileAdapter;
import patriarch.notice.adapter.NoticeDynamicListAdapter;
import patriarch.notice.mvp.model.AccessoryFileModel;
import patriarch.notice.mvp.model.NoticeModel;
import patriarch.notice.mvp.presenter.ICommentPresenter;
import patriarch.notice.mvp.presenter.INoticeDynamicPresenter;
import patriarch.notice.mvp.presenter.NoticeDynamicPresenter;
import patriarch.notice.mvp.view.NoticeDynamicView;

/**
 * 通知动态
 */
public class NoticeDynamicActivity extends ToolBarDefaultActivity implements NoticeDynamicListAdapter.OnItemClickListener
        , NoticeDynamicFileAdapter.OnItemClickListener, AccessoryFileAdapter.OnItemClickListener,
        ItemVoicePlay.onItemVoicePlayListener {

    private XRecyclerView mXRecyclerView;
    private NoticeDynamicListAdapter noticeDynamicListAdapter;

    private INoticeDynamicPresenter noticeDynamicPresenter;

    private ICommentPresenter iCommentPresenter;

    /**
     * Start of the requested range; each request asks for startNum through startNum + 20, passed
     * as strings.
     */
    private int startNum = 1;//页数，从1开始

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_dynamic);
        // onDestroy unregisters to match, so the bus keeps no reference to this activity after it
        // is destroyed.
        EventBus.getDefault().register(this);
        // initView must run before a list response arrives, because initNoticeList calls
        // mXRecyclerView without a null check; initApiCallBack must run before initData, or
        // initData sends nothing.
        initView();
        initApiCallBack();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData eventData) {
        if (null != eventData) {
            // Like state changed outside this screen: the event's first payload is the notice id.
            if (eventData.getStrNet().equals("TYPE_NOTICE_GOOD_CHANGE")) {
                //点赞状态
                String objectId = (String) eventData.getT();
                if (null != noticeDynamicListAdapter) {
                    noticeDynamicListAdapter.changeCheckItemGood(objectId);
                }
            } else if (eventData.getStrNet().equals("TYPE_NOTICE_COMMENT_CHANGE")) {
                String objectId = (String) eventData.getT();
                String size = (String) eventData.getT1();
                // The comment count arrives as a string in the second payload; a non-numeric value
                // makes parseInt throw NumberFormatException.
                int commentSize = Integer.parseInt(size);
                if (null != noticeDynamicListAdapter) {
                    noticeDynamicListAdapter.changeItemCommentSize(objectId, commentSize);
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (null != noticeDynamicPresenter) {
            // A refresh always restarts at 1, so the first request covers 1 to 21; the final false
            // tells the callback to replace the list rather than append to it.
            startNum = 1;
            noticeDynamicPresenter.getNoticeList(GlobalVariable.getGlobalVariable().getCurrentUserId(), "" + startNum, "" + (startNum + 20), false);
        }
    }

    private void initApiCallBack() {
        // Both presenters are NoticeDynamicPresenter instances with different view callbacks; this
        // one only handles list results.
        noticeDynamicPresenter = new NoticeDynamicPresenter(this, new NoticeDynamicView() {
            @Override
            public void getNoticeList(ArrayList<NoticeModel> noticeModels, boolean isLoadMore) {
                NoticeDynamicActivity.this.initNoticeList(noticeModels, isLoadMore);
            }
        });

        // The second instance is typed as the comment interface and only reacts to like posts; on
        // failure the list is left unchanged.
        iCommentPresenter = new NoticeDynamicPresenter(this, new NoticeDynamicView() {
            @Override
            public void postAddGood(boolean isFailed, String objectId) {
                if (!isFailed) {
                    if (null != noticeDynamicListAdapter) {
                        noticeDynamicListAdapter.changeItemGood(objectId);
                    }
                }
            }
        });
    }

    /**
     * 显示通知列表
     */
    private void initNoticeList(ArrayList<NoticeModel> noticeModels, boolean isLoadMore) {
        // Ends the pull-refresh indicator for both refresh and load-more responses.
        mXRecyclerView.refreshComplete();
        if (null != noticeDynamicListAdapter) {
            if (isLoadMore) {
                noticeDynamicListAdapter.addDataModel(noticeModels);
            } else {
                noticeDynamicListAdapter.initMDatas(noticeModels);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {

        if (null != mTxtTitle) {
            mTxtTitle.setText("通知动态");
        }

        mXRecyclerView = findViewById(R.id.x_recycler_view);
        //创建线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //垂直方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setHasFixedSize(true);

        // Reporting that an updated holder can be reused lets a changed item, such as one with a
        // new like or comment count, be rebound in place instead of cross-faded with a fresh
        // holder.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };

        mXRecyclerView.setItemAnimator(defaultItemAnimator);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(22);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // Inflated without a parent; XRecyclerView shows it while the adapter has no notices.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.no_source_hint, null, false);
        mXRecyclerView.setEmptyView(emptyView);

        mXRecyclerView.setLoadingMoreEnabled(true);

        //是否可以刷新
        mXRecyclerView.setPullRefreshEnabled(true);

        noticeDynamicListAdapter = new NoticeDynamicListAdapter(this);
        noticeDynamicListAdapter.setOnItemClickListener(this);
        noticeDynamicListAdapter.setOnFileItemClickListener(this);
        noticeDynamicListAdapter.setOnAccessoryFileItemClickListener(this);

        noticeDynamicListAdapter.setxRecyclerView(mXRecyclerView);
        //适配器
        mXRecyclerView.setAdapter(noticeDynamicListAdapter);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                NoticeDynamicActivity.this.initData();
            }

            @Override
            public void onLoadMore() {
                mXRecyclerView.refreshComplete();
                //加载更多
                if (null != noticeDynamicListAdapter) {
                    // The next range starts after the items already counted by the adapter. With
                    // 21 items, the request covers 22 to 42 and is flagged as load-more, so the
                    // results are appended.
                    startNum = noticeDynamicListAdapter.getItemCount() + 1;
                    if (null != noticeDynamicPresenter) {
                        noticeDynamicPresenter.getNoticeList(GlobalVariable.getGlobalVariable().getCurrentUserId(),
                                "" + startNum, "" + (startNum + 20), true);
                    }
                }
            }
        });
    }


    @Override
    public void accessoryItemClickCallBack(AccessoryFileModel model) {
        if (null == model) {
            return;
        }

        // File type 2 is treated as an external link and opened in LinkWebActivity, with the file
        // name as the page title.
        if (model.getFileType() == 2) {
            //外链
            String link = model.getFilePath();
            String title = model.getFileName();
            startActivity(new Intent(this, LinkWebActivity.class).putExtra(LinkWebActivity.LINK_HTML_URL, link)
                    .putExtra(LinkWebActivity.LINK_TITLE, title).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            //下载附件
            String url = model.getFilePath();
            // The size is turned into a string before the empty-url check; attachments without a
            // path are ignored.
            String fileSize = "" + model.getFileSize();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            //获取文件名
            String fileName = model.getFileName();
            // The output name is derived from the display name by OpenFileUtils.
            OpenFileUtils.downloadAccessoryFile(this, url, fileName, fileSize, OpenFileUtils.getOutputFileName(fileName));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, not only when it is destroyed.
        if (null != itemVoicePlay) {
            itemVoicePlay.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //停止播放
        if (itemVoicePlay != null) {
            itemVoicePlay.stop();
            // Clearing the reference means a later voice tap fetches the instance again and
            // registers this activity as listener again.
            itemVoicePlay = null;
        }
    }

    /**
     * Shared player obtained lazily; null until the first voice tap and null again after
     * onDestroy.
     */
    private ItemVoicePlay itemVoicePlay;

    /**
     * 录音播放
     */
    @Override
    public void voiceItemPlayCallBack(String superItemId, AccessoryFileModel model) {
        if (null == model) {
            return;
        }

        // Stored so the playback callbacks below can tell the adapter which notice owns the clip,
        // since those callbacks receive only the source id.
        this.superItemId = superItemId;

        //播放或者暂停
        if (itemVoicePlay == null) {
            itemVoicePlay = ItemVoicePlay.getInstance();
            itemVoicePlay.setItemVoicePlayListener(NoticeDynamicActivity.this);
            itemVoicePlay.setSourceId(model.getId());
            itemVoicePlay.setSourceUrl(model.getFilePath());
            itemVoicePlay.setVoicePlay(model.isVoicePlay());
        } else {
            itemVoicePlay.setSourceId(model.getId());
            itemVoicePlay.setSourceUrl(model.getFilePath());
            itemVoicePlay.setVoicePlay(model.isVoicePlay());
        }
        itemVoicePlay.voicePlay();
    }

    @Override
    public void fileItemClickCallBack(ArrayList<AccessoryFileModel> fileModels, int position, AccessoryFileModel fileModel) {
        // An empty list or a missing tapped file opens nothing.
        if (null == fileModels || fileModels.size() == 0 || null == fileModel) {
            return;
        }

        //回调的position就是当前点击的位置
        Intent intent = new Intent(this, PhotoView.class);
        ArrayList<MyPhotoModel> photoList = new ArrayList<>();
        for (AccessoryFileModel model : fileModels) {
            MyPhotoModel photoModel = new MyPhotoModel();
            photoModel.id = model.getId();
            photoModel.photoPath = model.getFilePath();
            // Only file type 1 is marked as a file for the viewer; every other type becomes 0.
            photoModel.isFileType = model.getFileType() == 1 ? 1 : 0;
            photoModel.thumbnail = model.getThumbnail();
            photoList.add(photoModel);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", photoList);
        bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", false);
        // The viewer opens at the tapped position within the full list, which contains every file
        // passed in.
        bundle.putInt("ImagePosition", position);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void itemClick(NoticeModel model) {
        // A null model still opens the detail screen, with a null NOTICE_ID extra.
        String noticeId = null;
        if (null != model) {
            noticeId = model.getNoticeId();
        }
        startActivity(new Intent(this, NoticeDynamicDetailActivity.class).putExtra("NOTICE_ID", noticeId));
    }

    @Override
    public void itemNoticeAddGood(NoticeModel model) {
        if (null == model || null == iCommentPresenter) {
            return;
        }

        // Posted through the second presenter; its postAddGood callback updates the item only when
        // the post succeeds.
        AddGoodModel addGoodModel = new AddGoodModel();
        addGoodModel.setObjectId(model.getNoticeId());     //对象Id
        addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());//点赞人Id
        addGoodModel.setObjectSenderId(model.getSenderId());//对象发布人Id
        addGoodModel.setDynamicType(1);//动态类型
        iCommentPresenter.postAddGood(addGoodModel);
    }

    @Override
    public void clearAllVoicePlay() {
        if (null != noticeDynamicListAdapter) {
            noticeDynamicListAdapter.clearAllVoicePlay();
        }
    }

    @Override
    public void startVoicePlay(String sourceId) {
        if (null != noticeDynamicListAdapter) {
            noticeDynamicListAdapter.startVoicePlay(superItemId, sourceId);
        }
    }

    @Override
    public void stopVoicePlay(String sourceId) {
        if (null != noticeDynamicListAdapter) {
            noticeDynamicListAdapter.stopVoicePlay(superItemId, sourceId);
        }
    }

    @Override
    public void onPlayError(String sourceId) {
        // On error the user sees a toast, and the item is put back into its stopped state.
        ToastUtils.shortToastMessage(this, "播放错误");
        if (null != noticeDynamicListAdapter) {
            noticeDynamicListAdapter.stopVoicePlay(superItemId, sourceId);
        }
    }

    /**
     * Id of the notice item whose clip was tapped last; null until the first tap.
     */
    private String superItemId;
}
