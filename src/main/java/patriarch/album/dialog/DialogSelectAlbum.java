/*
 * Shows a bottom dialog listing the albums for the current user and child, and marks the album
 * whose name matches a given name as selected. Callers configure it through chained setters before
 * showing it. onCreate builds the views, registers with EventBus and starts the first fetch.
 * Picking a row passes its name and id to the listener and dismisses the dialog. A refresh message
 * of type 1 fetches the list again while the dialog is registered.
 */
package patriarch.album.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.album.CreateAlbumActivity;
import patriarch.album.adapter.DialogSelectAlbumAdapter;
import patriarch.album.msg.BabyMyAlbumMsg;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.home.util.Constant;
import patriarch.model.AlbumModel;

/**
 * Description  选择相册弹框
 */
public class DialogSelectAlbum extends Dialog {

    private Activity activity;
    private TextView tvCancel;
    private TextView tvCreateAlbum;
    private RecyclerView recyclerView;
    private DialogSelectAlbumAdapter albumAdapter;
    /**
     * Compared with each fetched album's name to set its select flag; it must be set before a
     * fetch, since rows already shown are not updated.
     */
    private String albumName;
    /**
     * Receives the chosen album; when it is null, a tap only dismisses.
     */
    private OnClickLister clickLister;

    public DialogSelectAlbum setAlbumName(String albumName) {
        this.albumName = albumName;
        return this;
    }


    public DialogSelectAlbum setClickLister(OnClickLister clickLister) {
        this.clickLister = clickLister;
        return this;
    }

    public DialogSelectAlbum(Activity context) {
        super(context, R.style.dialog_loading);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the soft keyboard through the host activity's window, not the dialog's.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //加载布局
        setContentView(R.layout.dialog_select_album);
        //是否可以按“取消按钮”取消
        setCanceledOnTouchOutside(false);
        //是否可以通过点击Back键取消
        setCancelable(false);
        //消除布局自带边距
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        //设置Dialog在底部显示，并设置显示Dialog的宽高
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full screen width in pixels, combined with bottom gravity so the dialog spans the bottom
        // edge.
        layoutParams.width = getScreenWidth(activity);
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);

        // Paired with the unregister in dismiss; onBabyMyAlbumMsg only receives posts between the
        // two.
        EventBus.getDefault().register(this);

        tvCancel = findViewById(com.melvelor.patriarch.R.id.tvCancel);
        tvCreateAlbum = findViewById(R.id.tvCreateAlbum);
        recyclerView = findViewById(com.eldevio.media.R.id.recyclerView);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvCreateAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens album creation while this dialog stays open; the list only reloads when a
                // type 1 refresh message arrives.
                CreateAlbumActivity.startAct(activity, false);
            }
        });
        albumAdapter = new DialogSelectAlbumAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(activity));
        recyclerView.setAdapter(albumAdapter);

        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (clickLister != null) {
                    // Name and id are read from the adapter's current data at the tapped position.
                    clickLister.onSelect(albumAdapter.getData().get(position).getAlbumName(), albumAdapter.getData().get(position).getAlbumId());
                }

                dismiss();
            }
        });

        // First fetch; the result arrives asynchronously, so the list starts empty.
        getAlbumList();

    }

    public interface OnClickLister {
        void onSelect(String albumName, String albumId);
    }


    private void getAlbumList() {
        HttpUtil httpUtil = new HttpUtil();
        // The URL is built from the global current child id and user id, so both must be set
        // before the dialog opens.
        String url = HomeAlbumMethod.getHomeAlbumListForSelect(GlobalVariable.getGlobalVariable().getCurrentChildId(), GlobalVariable.getGlobalVariable().getCurrentUserId());
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //封装通用结果数据Model
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                // Only status 1 counts as success; any other value shows a retry toast.
                if (model.getResponseStatus() == 1) {

                    ArrayList<AlbumModel> list = new Gson().fromJson(model.getData(),
                            new TypeToken<ArrayList<AlbumModel>>() {
                            }.getType());
                    // A null or empty list leaves the adapter's previous rows in place.
                    if (list != null && list.size() > 0) {
                        //显示
                        for (int i = 0; i < list.size(); i++) {
                            // Exact, case-sensitive match, and every album with that name is
                            // marked. Example: albumName "Summer" with albums "Summer" and
                            // "summer" selects only the first. A null albumName selects none.
                            if (list.get(i).getAlbumName().equals(albumName)) {
                                list.get(i).setSelect(true);
                            } else {
                                list.get(i).setSelect(false);
                            }
                        }
                        // Replaces the whole data set, so earlier selection flags are dropped.
                        albumAdapter.setNewData(list);
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败,请重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure is logged and a generic network toast is shown; the list is
                // left unchanged.
                ZLog.e("error : " + error.getMessage());
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Width in pixels of the default display, read from its metrics.
        return outMetrics.widthPixels;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyMyAlbumMsg(BabyMyAlbumMsg albumMsg) {
        // Only type 1 triggers a reload; other types are ignored.
        if (albumMsg.getType() == 1) {
            //刷新列表
            getAlbumList();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();

        // Unregistering after the dialog is dismissed stops refresh messages reaching a hidden
        // dialog.
        EventBus.getDefault().unregister(this);
    }
}
