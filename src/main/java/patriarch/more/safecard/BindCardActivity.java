/*
 * Scans QR codes with the camera, and what happens to the decoded text depends on the isGrowingMsg
 * extra. In card mode the text is sent to the server as a card status query. A valid card leads to
 * a fetch of the current child's guardian list, a picker dialog, and a JSON bind request whose
 * success posts an EventBus event and closes the page. In growing-message mode the text is either
 * parsed as a pipe- and ampersand-separated command that routes through EventBus or an activity
 * start, or opened as a web page. Image analysis is switched off on each result and switched back
 * on by a delay, a dialog button or a failure path. The cardUrl field carries the scanned text
 * from the status check to the bind request.
 */
package patriarch.more.safecard;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.phone.PhoneCallUtils;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.MyAlertDialog;
import com.eldevio.common.widget.alert.GrowingDefaultAlertDialog;
import com.eldevio.common.widget.txt.CSSTextView;
import com.king.zxing.CameraScan;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.ResolutionCameraConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.home.activity.EquipmentManagerActivity;
import patriarch.home.login.AddRelatedPersonActivity;
import patriarch.model.EventBusModel;
import patriarch.model.UserStudentModel;
import patriarch.more.safecard.adapter.TransferCardBindUserSetAdapter;
import patriarch.more.safecard.mvp.CardEventData;
import patriarch.more.safecard.mvp.method.SafeCardMethod;
import patriarch.more.safecard.mvp.model.BindCardModel;
import patriarch.more.safecard.mvp.model.CardStatusModel;
import patriarch.more.safecard.mvp.model.RelationListModel;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.yearbook.ui.GrowingBookMessageActivity;
import patriarch.yearbook.ui.LoadingYearBookWebViewActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 绑定卡片页面
 * <p>
 * 扫描卡片二维码，查询卡片状态，卡有效时选择监护人并绑定卡；
 * 从成长消息进入时，扫描的是成长消息的二维码。
 */
public class BindCardActivity extends VBaseActivity implements
        View.OnClickListener,
        EasyPermissions.PermissionCallbacks,
        CameraScan.OnScanResultCallback {

    /**
     * Spinner shown while the bind request runs; created lazily on first use and reused after
     * that.
     */
    private ProgressDialog mDialog;
    private LinearLayout mLlRetrun;
    /**
     * Request code for the app settings screen, so that onActivityResult can tell its return apart
     * and re-check the camera permission.
     */
    private static final int APP_SETTINGS_RC = 7534;
    /**
     * Created only in postPermission once the camera permission is held; every scan result and the
     * dialogs opened from it come after startCamera, so they can call setAnalyzeImage on it.
     */
    private DefaultCameraScan cameraScan;
    private PreviewView previewView;
    /**
     * Non-null while the guardian picker is open; getServerChildParentInfo uses this to choose
     * between building a new dialog and refreshing the open one, and both picker callbacks reset
     * it to null.
     */
    private TransferCardBindUserAlertDialog transferCardBindUserAlertDialog;
    /**
     * Scanned text of the card that was last reported as valid; the picker's confirm callback
     * reads this field, not a parameter, when it builds the bind request.
     */
    private String cardUrl;

    // 是否是成长消息过来的跳转，如果是的话，就不显示上面这句话了，就扫描的成长消息Html地址
    private boolean isGrowingMsg;


    /**
     * The white title background is set here, before the layout id is returned and inflated.
     */
    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_WHITE);
        return R.layout.activity_bind_card;
    }

    /**
     * 获取关联孩子列表接口
     *
     * @param url 地址
     */
    private void getRelationChildList(String url) {
        // Uses a signed GET and the code-based parser, where success is a status of 200, unlike
        // the card requests below, which use the token GET and treat 1 as success.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo.strToHttpCodeData(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 200) {
                    ArrayList<UserStudentModel> mDataList = new Gson().fromJson(resultModel.getData(),
                            new TypeToken<ArrayList<UserStudentModel>>() {
                            }.getType());
                    if (mDataList != null) {
                        int size = mDataList.size();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Delivered on the main thread after a guardian has been added elsewhere; because the picker
     * field is still set in that case, the refetch updates the open dialog through changeSetData
     * instead of opening a second one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCardEventData(CardEventData data) {
        if (data == null) {
            return;
        }
        if (data.getType().equals("ADD_BIND_PARENT_SUCCESS")) {
            // 添加监护人成功，刷新监护人数据
            getServerChildParentInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        // Registered before any request starts, so a guardian-added event that arrives while the
        // picker is open reaches this page.
        EventBus.getDefault().register(this);

        // 预览控件
        previewView = findViewById(R.id.previewView);

        mLlRetrun = findViewById(R.id.ll_retrun);
        mLlRetrun.setOnClickListener(this);

        TextView tvDesc = findViewById(R.id.tv_desc);
        // Read before postPermission runs, because that method and onScanResultCallback both
        // branch on it; it defaults to card mode.
        isGrowingMsg = getIntent().getBooleanExtra("isGrowingMsg", false);
        // 1、如果是成长消息数据，则不显示上部的文案
        if (isGrowingMsg) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
        }

        // 申请权限
        postPermission();
    }

    @Override
    public void onClick(View view) {
        // Only the back row is handled; any other clicked view falls through with no effect.
        switch (view.getId()) {
            case R.id.ll_retrun:
                finish();
                break;
        }
    }

    // 获取安全卡的状态，0无效，1有效，2已被绑定
    private void getCardStatus(String url, String cardUrl) {
        // The cardUrl parameter is only passed on to showEffectiveDialog; the url parameter
        // already carries the child id and the scanned text.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                // An envelope status other than 1 is treated the same as an invalid card; the
                // dialog it opens resumes scanning when confirmed.
                if (resultModel.getResponseStatus() != 1) {
                    // 卡无效
                    showInvalidDialog();
                    return;
                }
                // 0无效，1有效，2已被绑定
                CardStatusModel mDataInfo = new Gson().fromJson(resultModel.getData(), CardStatusModel.class);

                // If the data does not parse to a model, no dialog opens and analysis stays
                // paused.
                if (mDataInfo != null) {
                    int cardStatus = mDataInfo.getCardStatus();
                    switch (cardStatus) {
                        case 0: // 0无效
                            // 卡无效
                            showInvalidDialog();
                            break;
                        case 1: // 1有效
                            // 卡有效，获取监护人列表并绑定卡
                            showEffectiveDialog(cardUrl);
                            break;
                        case 2: // 2已被绑定
                            // 展示已经被某位监护人绑定
                            showBindDialog(mDataInfo.getBindUserInfo());
                            break;
                        // Status values other than 0, 1 and 2 show nothing.
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Scanning resumes at once on a network failure, so the user can hold the card up
                // again without any dialog.
                cameraScan.setAnalyzeImage(true);
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * 卡无效
     */
    private void showInvalidDialog() {
        // Single-button dialog with the title hidden; confirming it turns image analysis back on
        // before dismissing.
        new GrowingDefaultAlertDialog(this,
                R.style.MyDialogStyle,
                "好的",
                "",
                "未能识别卡片信息,请重新扫描!",
                new GrowingDefaultAlertDialog.OnGrowingDAlertListener() {
                    @Override
                    public void growingDAlert(Dialog dialog) {
                        cameraScan.setAnalyzeImage(true);
                        dialog.dismiss();
                    }
                }).setHideTitle(true).show();
    }

    /**
     * 已经被某位监护人绑定
     */
    private void showBindDialog(String relationName) {
        String relationNameStr = relationName;
        // A null or empty name is replaced with the generic label, so the message never reads
        // "该卡已被绑定" with a gap.
        if (TextUtils.isEmpty(relationName)) {
            relationNameStr = "其他用户";
        }
        // The support phone number is appended to the message and also set as the CSS text, so
        // exactly that substring is coloured and clickable; tapping it passes the span's text to
        // PhoneCallUtils.callPhone.
        new GrowingDefaultAlertDialog(this, R.style.MyDialogStyle, "好的", "",
                "该卡已被" + relationNameStr + "绑定，如有疑问请联系在成长客服\n" + getResources().getString(R.string.about_growing_phone_num),
                new GrowingDefaultAlertDialog.OnGrowingDAlertListener() {
                    @Override
                    public void growingDAlert(Dialog dialog) {
                        // Confirming resumes scanning so another card can be tried.
                        cameraScan.setAnalyzeImage(true);
                        dialog.dismiss();
                    }
                }).setHideTitle(true).setShowImgAlert(true).setCssTxt(getResources().getString(R.string.about_growing_phone_num)).
                setCssTxtColor(Color.parseColor("#FF9933")).
                setOnClickSpan(new CSSTextView.OnClickSpan() {
                    @Override
                    public void onClick(String cssStr) {
                        PhoneCallUtils.callPhone(BindCardActivity.this, cssStr);
                    }
                }).
                setAlertDrawableRes(R.drawable.icon_alert_title).show();
    }

    /**
     * 卡有效，获取监护人列表以绑定卡
     */
    private void showEffectiveDialog(String cardUrl) {
        // Stored before the asynchronous fetch, because the picker callback that sends the bind
        // request runs later and reads the field.
        this.cardUrl = cardUrl;
        getServerChildParentInfo();
    }


    /**
     * 获取监护人数据
     */
    private void getServerChildParentInfo() {
        // The list always belongs to the child currently selected in GlobalVariable, which is the
        // same id the bind request sends as studentId.
        String getRelationListByStudentInfoUrl = SafeCardMethod.getRelationListByStudent(GlobalVariable.getGlobalVariable().getCurrentChildId());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(getRelationListByStudentInfoUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                        if (resultModel.getResponseStatus() == 1) {
                            ArrayList<RelationListModel> mRelationDatas = new Gson().fromJson(resultModel.getData(),
                                    new TypeToken<ArrayList<RelationListModel>>() {
                                    }.getType());

                            // A null or empty list opens no picker.
                            if (mRelationDatas != null && mRelationDatas.size() > 0) {
                                // The first successful fetch builds and shows the picker with two
                                // listeners: one for confirm and cancel, and one for the
                                // add-guardian entry.
                                if (transferCardBindUserAlertDialog == null) {
                                    transferCardBindUserAlertDialog = new TransferCardBindUserAlertDialog(BindCardActivity.this,
                                            R.style.MyDialogStyle, mRelationDatas,
                                            new TransferCardBindUserAlertDialog.OnGrowingDAlertListener() {
                                                @Override
                                                public void growingDAlert(Dialog dialog, String bindUserId) {
                                                    // 立即绑定卡
                                                    dialog.dismiss();
                                                    // Scanning resumes and the field is cleared before
                                                    // the request, so a later scan builds a fresh picker
                                                    // instead of refreshing this dismissed one.
                                                    cameraScan.setAnalyzeImage(true);
                                                    transferCardBindUserAlertDialog = null;

                                                    // The bind body combines the chosen guardian id, the
                                                    // stored card text and the current child id;
                                                    // BindCard serialises it with Gson.
                                                    BindCardModel bindCardModel = new BindCardModel();
                                                    bindCardModel.setUserId(bindUserId);
                                                    bindCardModel.setCardUrl(cardUrl);
                                                    bindCardModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());

                                                    String bindCardUrl = SafeCardMethod.bindCard();
                                                    BindCard(bindCardUrl, bindCardModel);

                                                }

                                                @Override
                                                public void alertCancel() {
                                                    // 点击取消的时候
                                                    cameraScan.setAnalyzeImage(true);
                                                    // Cancelling only resumes scanning and forgets the
                                                    // dialog; no request is sent.
                                                    transferCardBindUserAlertDialog = null;
                                                }
                                            }, new TransferCardBindUserSetAdapter.OnTransferCardBindListener() {
                                        @Override
                                        public void transferCardAdd(ArrayList<RelationListModel> listData) {
                                            // 显示默认的添加页面
                                            cameraScan.setAnalyzeImage(true);
                                            // 复制一份列表并去掉最后一项，不改动原列表
                                            ArrayList realyListData = new ArrayList(listData);
                                            // Requires listData to hold at least one item, since
                                            // removing index size() - 1 from an empty list throws
                                            // IndexOutOfBoundsException.
                                            realyListData.remove(realyListData.size() - 1);
                                            Intent intent = new Intent(BindCardActivity.this, AddRelatedPersonActivity.class);
                                            Bundle bundle = new Bundle();
                                            // The trimmed copy is passed as a Parcelable list;
                                            // when the new guardian is saved, the CardEventData
                                            // subscriber above refetches the list.
                                            bundle.putParcelableArrayList("RELATION_LIST_MODEL", realyListData);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                                    transferCardBindUserAlertDialog.show();

                                } else {
                                    // The dialog is still open, for example after a guardian was
                                    // added, so only its data is replaced.
                                    transferCardBindUserAlertDialog.changeSetData(mRelationDatas);
                                }
                            }

                        } else {
                            // A non-1 status resumes scanning and shows a generic toast; no dialog
                            // is involved.
                            cameraScan.setAnalyzeImage(true);
                            BaseApplication.showStringMsgToast("获取数据失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        cameraScan.setAnalyzeImage(true);
                        BaseApplication.showErrorNetworkToast();
                    }
                });
    }

    /**
     * 卡绑定失败
     */
    private void showBindFailDialog() {
        // Only dismisses, because the picker's confirm callback already resumed scanning before
        // the request was sent.
        new GrowingDefaultAlertDialog(this, R.style.MyDialogStyle, "好的", "",
                "卡片绑定失败，请重试！",
                new GrowingDefaultAlertDialog.OnGrowingDAlertListener() {
                    @Override
                    public void growingDAlert(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setHideTitle(true).show();
    }

    // 绑定当前的卡
    private void BindCard(String url, BindCardModel bindCardModel) {
        // Sends the model as a UTF-8 JSON body with a token POST; UTF-8 is a charset every Java
        // platform must support, so the catch is not expected to run.
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        String json = new Gson().toJson(bindCardModel);
        try {
            StringEntity entity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendToKenPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner is shown when the request starts and closed in both onSuccess and
                // onFailure.
                showLoadingDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean fromCloud) {
                super.onLoading(total, current, fromCloud);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeLoadingDialog();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                // Success needs envelope status 1 and the data string "true"; any other data
                // value, such as "false", shows the failure dialog.
                if (resultModel.getResponseStatus() == 1) {
                    String bindCardResult = resultModel.getData();
                    if (bindCardResult.equals("true")) {
                        // 设置成功
                        ToastUtils.toastImgMsg(BindCardActivity.this, "卡片绑定成功");

                        // 发送绑定卡成功的Event
                        EventBusModel eventModel = new EventBusModel();
                        // The event carries the enum constant's ordinal, so subscribers compare
                        // integers and reordering E_Eventbus_Type changes the value they see.
                        eventModel.setType(E_Eventbus_Type.绑定卡成功.ordinal());
                        EventBus.getDefault().post(eventModel);

                        // 结束这个页面
                        BindCardActivity.this.finish();
                    } else {
                        // 绑定失败
                        showBindFailDialog();
                    }
                } else {
                    // 绑定失败
                    showBindFailDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                closeLoadingDialog();
            }
        });

    }


    @Override
    public void showLoadingDialog() {
        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // spinner is skipped in that case.
        if (isFinishing()) {
            return;
        }

        // Lazy creation means repeated bind attempts reuse one ProgressDialog.
        if (mDialog == null)
            mDialog = new ProgressDialog(this);

        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setCanceledOnTouchOutside(false);
        // Back can dismiss the spinner, but touches outside it cannot.
        mDialog.setCancelable(true);
        mDialog.show();
    }

    @Override
    public void closeLoadingDialog() {
        // The same finishing guard applies on close, and a null dialog means it was never shown.
        if (isFinishing()) {
            return;
        }

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Code 0 is the one postPermission requests with; calling postPermission again now passes
        // the permission check and starts the camera, and then the explanation tip is hidden.
        switch (requestCode) {
            case 0:
                postPermission();
                PermissionTips.getInstance().dismiss();
                break;
        }
    }


    // 申请权限后的代码，抽出来
    private void postPermission() {
        // Called from initView, after a grant, and after returning from settings; each call that
        // holds the permission builds a new DefaultCameraScan.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // The relation child list is fetched only in card mode.
            if (!isGrowingMsg) {
                // 获取关联孩子列表数据
                String getRelationListUrl = HomePageMethod.getRelationChildList();
                getRelationChildList(getRelationListUrl);
            }
            // 开启扫码
            DecodeConfig decodeConfig = new DecodeConfig();
            // The hints limit decoding to QR codes, and full-area scanning decodes across the
            // whole frame rather than a framed box.
            decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS)
                    .setFullAreaScan(true);

            // Bound to previewView, which initView has already looked up before the first call.
            cameraScan = new DefaultCameraScan(this, previewView);
            // This activity receives each decoded result; it vibrates without a beep, and
            // automatic zoom is off.
            cameraScan.setOnScanResultCallback(this)
                    .setAnalyzer(new MultiFormatAnalyzer(decodeConfig))
                    .setVibrate(true)
                    .setPlayBeep(false)
                    .setNeedAutoZoom(false)
                    // ZXingLite 2.1.1, the served version, has only the (Context) constructor: at most 1080p.
                    .setCameraConfig(new ResolutionCameraConfig(this))
                    .startCamera();
        } else {
            // The explanation tip is shown first, then the system request is made with code 0,
            // which onPermissionsGranted and onPermissionsDenied match.
            PermissionTips.getInstance().showTips(this, "相机权限使用说明", "用于拍照、录制视频等场景");
            EasyPermissions.requestPermissions(this, getString(R.string.please_app_setting_camera), 0, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // For the camera, a dialog offers the settings screen or leaves the page, and the break
        // stops the loop after that one dialog; any other denied permission only hides the tip.
        switch (requestCode) {
            case 0:
                // 如果权限没有给，
                for (String denied : list) {
                    if (denied.equals(Manifest.permission.CAMERA)) {
                        MyAlertDialog.showAlertDialog(this, "", getResources().getString(R.string.please_app_setting_camera), "去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's details page in system settings for result
                                // under APP_SETTINGS_RC.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, APP_SETTINGS_RC);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
                        break;
                    } else {
                        // 否则其他权限
                        PermissionTips.getInstance().dismiss();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result with the settings request code re-runs postPermission, which
        // then either starts the camera or asks again.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == APP_SETTINGS_RC) {
                postPermission();
            }
        }
    }

    /**
     * 扫码成功，处理扫码结果
     *
     * @param result 扫码结果
     * @return 是否拦截扫码结果
     */
    @Override
    public boolean onScanResultCallback(Result result) {
        // 这里做逻辑处理,比如根据条码的内容启动其它页面

        String resultString = result.getText().trim();
        // Analysis is paused before any handling, so no second result arrives while this one is
        // processed; every path that keeps the page open turns it back on later through a delay, a
        // dialog button or a request failure.
        cameraScan.setAnalyzeImage(false);
        // Empty text after trimming: a toast, then analysis resumes after 3000 ms.
        if (TextUtils.isEmpty(resultString)) {
            BaseApplication.showStringMsgToast("扫码失败，请重新扫描");
            // 暂停3秒之后重新扫描
            new Handler().postDelayed(() -> {
                cameraScan.setAnalyzeImage(true);
            }, 3000);
            return true;
        }
        if (isGrowingMsg) {

            // 1、成长消息数据
            // 包含 growing|bookJump 时按命令解析，否则直接进入HTML展示页面
            ZLog.d("resultString" + resultString);
            // The marker may appear anywhere in the text; any text without it falls through to the
            // web view below.
            int growingBookStartIndex = resultString.indexOf("growing|bookJump");
            if (growingBookStartIndex != -1) {
                // The pipe is escaped because split takes a regex, in which a bare | means
                // alternation and would split between every character.
                String[] growingArr = resultString.split("\\|");
                // Example: "growing|bookJump" splits into 2 parts and is rejected here with a
                // retry after 3000 ms.
                if (growingArr.length < 3) {
                    BaseApplication.showStringMsgToast("无效的二维码，请重新扫描");
                    // 暂停3秒之后重新扫描
                    new Handler().postDelayed(() -> {
                        cameraScan.setAnalyzeImage(true);
                    }, 3000);
                    return true;
                }
                // 按|分割后，第三段为以&分隔的功能参数
                String orderType = growingArr[0];
                String cBookId = growingArr[1];
                String cBookMenuId = growingArr[2];

                // 具体命令拆包
                if (TextUtils.isEmpty(cBookMenuId)) {
                    BaseApplication.showStringMsgToast("扫码失败，请重新扫描");
                    // 暂停3秒之后重新扫描
                    new Handler().postDelayed(() -> {
                        cameraScan.setAnalyzeImage(true);
                    }, 3000);
                    return true;
                }
                String[] cBookMenuIdArr = cBookMenuId.split("&");
                // Example: "growing|bookJump|5&12&3&x&9" gives cmenuid "5", bookId "12", pageNo
                // "3", boardLabel "x" and newsid "9"; fewer than 5 fields are rejected, and fields
                // beyond the fifth are ignored.
                if (cBookMenuIdArr.length < 5) {
                    BaseApplication.showStringMsgToast("无效的二维码，请重新扫描");
                    // 暂停3秒之后重新扫描
                    new Handler().postDelayed(() -> {
                        cameraScan.setAnalyzeImage(true);
                    }, 3000);
                    return true;
                }
                // cmenuid:
                String cmenuid = cBookMenuIdArr[0];
                String bookId = cBookMenuIdArr[1];
                String pageNo = cBookMenuIdArr[2];
                String boardLabel = cBookMenuIdArr[3];
                String newsid = cBookMenuIdArr[4];
                // 按功能编号跳转到对应页面
                switch (cmenuid) {
                    case "1":
                        // 设备管理
                        EquipmentManagerActivity.startAct(BindCardActivity.this);
                        finish();
                        break;
                    case "2":
                        EventBus.getDefault().post(new EventSwitchHomeTab(2, 8, 0));
                        finish();
                        break;
                    case "3":
                        EventBus.getDefault().post(new EventSwitchHomeTab(1, 5, 0));
                        finish();
                        break;
                    case "4":
                        EventBus.getDefault().post(new EventSwitchHomeTab(1, 1, 0));
                        finish();
                        break;
                    case "5":
                        EventBus.getDefault().post(new EventSwitchHomeTab(1, 1, 6, bookId, pageNo));
                        finish();
                        break;
                    case "6":
                        EventBus.getDefault().post(new EventSwitchHomeTab(1, 1, 2, bookId, pageNo));
                        finish();
                        break;
                    case "7":
                        EventBus.getDefault().post(new EventSwitchHomeTab(1, 1, 1));
                        finish();
                        break;
                    case "8":
                        // 成长消息
                        GrowingBookMessageActivity.startAct(BindCardActivity.this, newsid, boardLabel);
                        finish();
                        break;
                    case "9":
                        EventBus.getDefault().post(new EventSwitchHomeTab(1, 0, 0));
                        finish();
                        break;
                    default:
                        break;
                }
                // Returned after any command, including an unknown id, unlike the rejection paths
                // above, which return true.
                return false;
            } else {
                // 非此命令，直接进入HTML
                Intent intent = new Intent(BindCardActivity.this, LoadingYearBookWebViewActivity.class);
                intent.putExtra("htmlNetPath", resultString);
                intent.putExtra("htmlName", "");
                startActivity(intent);
                // 关闭页面
                finish();
                return false;
            }
        } else {
            // 2、绑定此卡
            // 获取当前卡路径URL
            String getCardStatusUrl = SafeCardMethod.getCardStatusV2(GlobalVariable.getGlobalVariable().getCurrentChildId(), resultString);
            getCardStatus(getCardStatusUrl, resultString);
        }

        return true;
    }
}
