/*
 * Shows the current child's pickup cards as a pull-to-refresh list, with a button to bind a new
 * card and a reissue button whose visibility depends on a pay status. initData sends two presenter
 * requests, and the replies come back through the ITransferCardInfoView methods, which fill the
 * adapter and show or hide views. An unbind starts in the adapter listener, passes a confirm
 * dialog, goes to the presenter and ends in postUnBindCard. A reissue passes a dialog whose
 * confirm button is locked by a countdown before the order is placed. EventBus events for a bound
 * card or a paid card reload the data, so the activity stays registered from onCreate to
 * onDestroy.
 */
package patriarch.more.safecard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvelor.patriarch.wxapi.WXPayEntryActivity;
import com.eldevio.common.mvp.MVPBaseActivity;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.widget.alert.GrowingDefaultAlertDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.view.DialogCustom;
import patriarch.model.EventBusModel;
import patriarch.more.LinkWebActivity;
import patriarch.more.safecard.adapter.TransferCardInfoSetAdapter;
import patriarch.more.safecard.mvp.CardEventData;
import patriarch.more.safecard.mvp.model.BindRelationListModel;
import patriarch.more.safecard.mvp.model.PayListForApplyCardModel;
import patriarch.more.safecard.mvp.model.PayServiceForApplyCardModel;
import patriarch.more.safecard.mvp.presenter.ITransferCardContract;
import patriarch.more.safecard.mvp.presenter.TransferCardInfoPresenter;
import patriarch.teachermanage.model.E_Eventbus_Type;

/**
 * 接送卡信息
 */
public class TransferCardInfoActivity extends MVPBaseActivity<ITransferCardContract.ITransferCardInfoView, TransferCardInfoPresenter>
        implements View.OnClickListener, ITransferCardContract.ITransferCardInfoView, TransferCardInfoSetAdapter.OnTransferCardInfoSetListener {
    //返回
    private RelativeLayout mReReturn;
    //标题
    private TextView mTvTitle;
    //帮助
    private RelativeLayout mReEdit;
    //编辑图片
    private ImageView mImgEdit;
    //添加接送卡二维码
    private ConstraintLayout mCQrCode;
    //二维码
    private ImageView mImgQrCode;
    //绑定按钮
    private ConstraintLayout mCQrCodeBtn;
    //recyclerView
    private RecyclerView mRecyclerTransferCardView;
    //刷新控件
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Holds the card rows. Every reload started by pull-to-refresh or by a paid-card event first
     * empties it with deleteMDatas.
     */
    private TransferCardInfoSetAdapter cardInfoSetAdapter;
    /**
     * Countdown of the most recent reissue dialog. Each reissue click replaces it, and onDestroy
     * cancels whichever one it holds.
     */
    private CountDownTimer countDownTimer;
    private boolean isClickable = false;


    private Button btnReissueCard;
    private TextView tvCardReading;

    @Override
    public int getStatusBarColor() {
        // Opaque black, the status bar colour this activity reports to its base class.
        return Color.parseColor("#000000");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only above API 23 (M). It clears translucency and draws a transparent status bar
        // behind the layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //全透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Also runs on API 24+ after the block above. setSystemUiVisibility replaces the flags
        // instead of adding to them, so the final flags are layout-fullscreen plus light status
        // bar, without LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_transfer_card_info);
        EventBus.getDefault().register(this);
        // initView must run before initData, because the reply callbacks use the adapter and the
        // reissue button that it sets up.
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel eventBusModel) {
        // Matches by enum ordinal, so sender and receiver must share the same E_Eventbus_Type
        // constant order.
        if (eventBusModel.getType() == E_Eventbus_Type.绑定卡成功.ordinal()) {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardEventData(CardEventData cardEventData) {
        if (cardEventData.getType().equals("pay_card_success")) {
            cardInfoSetAdapter.deleteMDatas();
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initData() {
        // Both requests read the ids from GlobalVariable at call time, so a reload always targets
        // whichever child is current at that moment.
        mPresenter.getRelationListByStudent(GlobalVariable.getGlobalVariable().getCurrentChildId());
        mPresenter.getPayInfoForApplyCard(GlobalVariable.getGlobalVariable().getCurrentChildId(),
                GlobalVariable.getGlobalVariable().getCurrentUserId());
    }

    @Override
    protected TransferCardInfoPresenter createPresenter() {
        TransferCardInfoPresenter mPresenter = new TransferCardInfoPresenter(this);
        mPresenter.attachView(this);
        return mPresenter;
    }

    private void initView() {
        smartRefreshLayout = findViewById(com.melvelor.patriarch.R.id.smart_refresh_layout);
        mImgQrCode = findViewById(R.id.img_qr_code);
        mCQrCode = findViewById(R.id.c_qr_code);
        mCQrCodeBtn = findViewById(R.id.c_qr_code_btn);
        mCQrCodeBtn.setOnClickListener(this);
        mRecyclerTransferCardView = findViewById(R.id.recycler_transfer_card_view);
        mReReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvTitle.setText("接送卡");
        mImgEdit = findViewById(R.id.img_edit);
        mReEdit = findViewById(com.melvelor.patriarch.R.id.re_edit);
        mReEdit.setOnClickListener(this);
        // setHasFixedSize only tells the RecyclerView that adapter changes do not resize it.
        mRecyclerTransferCardView.setHasFixedSize(true);
        mRecyclerTransferCardView.setLayoutManager(new LinearLayoutManager(this));
        cardInfoSetAdapter = new TransferCardInfoSetAdapter(this);
        cardInfoSetAdapter.setOnTransferCardInfoSetListener(this);
        mRecyclerTransferCardView.setAdapter(cardInfoSetAdapter);
        // Stays hidden until getRelationListByStudent receives a non-empty list.
        mRecyclerTransferCardView.setVisibility(View.GONE);
        btnReissueCard = findViewById(R.id.btn_reissue_card);
        // A reissue first shows a warning that the currently bound card will be cancelled. The
        // order is placed only from the right-hand "是" button.
        findViewById(R.id.btn_reissue_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustom dialogCustom = new DialogCustom(TransferCardInfoActivity.this)
                        .setTitle("温馨提示")
                        .setMsg("补办卡片后会注销当前绑定的卡，请谨慎操作")
                        .setRight("是").setLeft("否")
                        .setActionLister(new DialogCustom.ActionLister() {
                            @Override
                            public void onLeftClick(Dialog dialog) {

                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                // Places the reissue order for the current child and user.
                                // Choosing "否" does nothing here.
                                mPresenter.postApplyOrderForApplyCard(GlobalVariable.getGlobalVariable().getCurrentChildId(),
                                        GlobalVariable.getGlobalVariable().getCurrentUserId());
                            }
                        });
                dialogCustom.show();

                TextView tvEnter = dialogCustom.findViewById(R.id.tvEnter);
                // The confirm button starts disabled, with the left-button background, so it
                // cannot be pressed during the countdown.
                tvEnter.setEnabled(false);
                tvEnter.setBackground(getDrawable(R.drawable.bg_dialog_custom_left));
                // Counts 3000 ms in 1000 ms steps. With 2400 ms left, 2400 / 1000 truncates to 2
                // and the label reads "是(2)". onFinish restores "是", re-enables the button, swaps
                // in the right-button background and shows a toast.
                countDownTimer = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvEnter.setText(String.format("是(%d)", (int) millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        tvEnter.setText("是");
                        tvEnter.setEnabled(true);
                        tvEnter.setBackground(getDrawable(R.drawable.bg_dialog_custom_right));
                        ToastUtils.shortToastMessage(TransferCardInfoActivity.this, "按钮可以点击了");
                    }
                };
                countDownTimer.start();
            }
        });

        tvCardReading = findViewById(R.id.tv_card_recording);
        findViewById(R.id.tv_card_recording).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the card handling record screen; nothing is passed in the intent.
                startActivity(new Intent(TransferCardInfoActivity.this, CardHandingRecordActivity.class));
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is closed at once rather than after the replies arrive. The list is
                // then emptied and both requests are sent again.
                if (smartRefreshLayout.isRefreshing()) {
                    smartRefreshLayout.finishRefresh();
                }
                cardInfoSetAdapter.deleteMDatas();
                initData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches all three clickable views registered in initView. Only the help entry is
        // guarded by ClickUtils.isFastDoubleClick, keyed by its view id, so a quick second tap
        // does not open the web page twice.
        if (v.getId() == com.melvelor.patriarch.R.id.re_return) {
            finish();
        } else if (v.getId() == com.melvelor.patriarch.R.id.re_edit) {
            //帮助
            if (!ClickUtils.isFastDoubleClick(com.melvelor.patriarch.R.id.re_edit)) {
                startActivity(new Intent(this, LinkWebActivity.class)
                        .putExtra(LinkWebActivity.LINK_HTML_URL, " http://h5.example/helpers/childmobile/safecard")
                        .putExtra(LinkWebActivity.LINK_TITLE, "帮助").putExtra(LinkWebActivity.SHOW_CONTACT_CUSTOMER_SERVICE, true));

            }
        } else {
            if (v.getId() == R.id.c_qr_code_btn) {
                // Opens the bind screen. A successful bind reaches this screen again as the
                // EventBus event handled in onEventBusModel.
                startActivity(new Intent(this, BindCardActivity.class));
            }
        }

    }

    @Override
    public void getRelationListByStudent(ArrayList<BindRelationListModel> relationList) {
        // The adapter gets the list before the emptiness check, so a null or empty reply still
        // reaches initMDatas but leaves the RecyclerView hidden.
        cardInfoSetAdapter.initMDatas(relationList);
        if (relationList == null || relationList.size() == 0) {
            mRecyclerTransferCardView.setVisibility(View.GONE);
        } else {
            mRecyclerTransferCardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loading and error callbacks are empty, so progress and request errors show nothing on
     * this screen.
     */
    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void showLoadingProgressDialog(String msg) {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void postUnBindCard(boolean isSuccess, String cardId) {
        // After a successful unbind, the pay info is requested again so the reissue button can
        // update. The row is removed locally instead of reloading the list, and a status-change
        // event is posted for other subscribers.
        if (isSuccess) {
            ToastUtils.toastImgMsg(TransferCardInfoActivity.this, "解绑成功");
            mPresenter.getPayInfoForApplyCard(GlobalVariable.getGlobalVariable().getCurrentChildId(),
                    GlobalVariable.getGlobalVariable().getCurrentUserId());
            //更新数据，上一界面
            cardInfoSetAdapter.delItem(cardId);
            // getItemCount() counts the footer row too, so the list is hidden when no card remains
            // after the deletion.
            mRecyclerTransferCardView.setVisibility(cardInfoSetAdapter.getItemCount() > 1 ? View.VISIBLE : View.GONE);
            EventBusModel busModel = new EventBusModel();
            busModel.setType(E_Eventbus_Type.接送卡状态改变通知.ordinal());
            EventBus.getDefault().post(busModel);
        } else {
            // On failure the list is left untouched and only a toast is shown.
            ToastUtils.shortToastMessage(TransferCardInfoActivity.this, "解绑失败");
        }
    }

    @Override
    public void getPayInfoForApplyCard(PayServiceForApplyCardModel model) {
        // A null model returns early and leaves the reissue button in its current state.
        if (model == null) {
            return;
        }
        // Only pay status 1 or 3 shows the reissue button; any other value, such as 0 or 2, hides
        // it.
        if (model.getPayStatus() == 1 || model.getPayStatus() == 3) {
            btnReissueCard.setVisibility(View.VISIBLE);
        } else {
            btnReissueCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void postApplyOrderForApplyCard() {
        // The no-argument overload shows a one-button alert telling the user that an unpaid order
        // already exists and should be paid from the card records. Its button only dismisses the
        // dialog.
        new GrowingDefaultAlertDialog(this, R.style.alert_dialog, "确定", "提示", "订单创建失败\n你当前有待支付的订单，请前往办卡记录进行支付", new GrowingDefaultAlertDialog.OnGrowingDAlertListener() {
            @Override
            public void growingDAlert(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void postApplyOrderForApplyCard(PayListForApplyCardModel payListForApplyCardModel) {
        Bundle bundle = new Bundle();
        // The order model goes to the payment screen as the parcelable "pay_model", with
        // "pay_type" set to 1.
        bundle.putParcelable("pay_model", payListForApplyCardModel);
        startActivity(new Intent(this, WXPayEntryActivity.class).putExtras(bundle).putExtra("pay_type", 1));
    }

    /**
     * 解绑
     */
    @Override
    public void unBindingCard(String cardId) {
        // Called through the adapter listener with the card's id. "仍要解绑" dismisses the dialog and
        // sends the unbind request, whose result arrives in postUnBindCard. "再想想" only dismisses.
        new GrowingDefaultAlertDialog(TransferCardInfoActivity.this, R.style.MyDialogStyle, "仍要解绑", "再想想", "您确定要解除此绑卡吗？", "解绑后，该接送卡所有的关联信息将\n全部被删除。", new GrowingDefaultAlertDialog.OnGrowingDAlertListener() {
            @Override
            public void growingDAlert(Dialog dialog) {
                //解绑
                dialog.dismiss();
                mPresenter.postUnBindCard(cardId);
            }
        }, new GrowingDefaultAlertDialog.OnGrowingDAlertListener() {
            @Override
            public void growingDAlert(Dialog dialog) {
                //再想想
                dialog.dismiss();
            }
        }).setContentColor(Color.parseColor("#666666")).show();
    }
}
