/*
 * Shows one safe card's details: the student's name, class, card-holder relation and avatar.
 * onCreate binds the views first, then initData picks a source. A parcelable CardInfoModel from
 * the intent extras is shown directly if it has a non-empty bind id. Otherwise the card is fetched
 * with a token GET request built from the current user and child ids. On success the response is
 * parsed into a CardInfoModel and passed to setData, which fills the views. A loading dialog
 * covers the request and is closed on both success and failure.
 */
package patriarch.more.safecard;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.more.safecard.mvp.method.SafeCardMethod;
import patriarch.more.safecard.mvp.model.CardInfoModel;

/**
 * 卡片详细
 */
public class CardInfoActivity extends ToolBarActivity {
    private ImageView mImgHead;
    private TextView mTvName;
    private TextView mTvClass;
    private TextView mTvCardHolder;

    /**
     * Extras key under which callers put a parcelable CardInfoModel; read back in initData.
     */
    public static final String CARD_INFO_MODEL="card_info_model";

    private CardInfoModel mCardInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info);
        // initView must run before initData, because setData can run right away and writes into
        // the views found there.
        initView();
        initData();
    }

    /**
     * 组件初始化
     */
    private void initView() {
        mImgHead = (ImageView) findViewById(R.id.img_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvClass = (TextView) findViewById(R.id.tv_class);
        mTvCardHolder = (TextView) findViewById(R.id.tv_card_holder);
        mTxtTitle.setText("卡片详情");
    }

    /**
     * 数据初始化
     */
    private void initData() {
        Bundle  bundle=getIntent().getExtras();
        if(bundle!=null){
            mCardInfoModel=bundle.getParcelable(CARD_INFO_MODEL);
            // A passed model without a bind id counts as incomplete, so the card is fetched from
            // the server instead of shown.
            if(mCardInfoModel==null||TextUtils.isEmpty(mCardInfoModel.getBindId())){
                getData();
            }else {
                setData(mCardInfoModel);
            }
        }else {
            getData();
        }
    }
    /**
     * 获取卡片信息
     */
    private void getData(){
        // The request is built from the current user id and child id held in GlobalVariable, not
        // from anything in the intent.
        String data = SafeCardMethod.getCardInfo(GlobalVariable.getGlobalVariable().getCurrentUserId(),GlobalVariable.getGlobalVariable().getCurrentChildId());
        getCardInfo(data);
    }

    /**
     * 获取卡片详细
     * @param data 参数
     */
    private void getCardInfo(String data) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(data, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in both onSuccess and onFailure.
                showLoadingDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                String responseResult = result.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(
                        responseResult);
                // Only status 1 is parsed; any other status just closes the dialog and leaves the
                // views as they were.
                if (httpResultModel.getResponseStatus() == 1) {
                    CardInfoModel model = new Gson().fromJson(httpResultModel.getData(),
                            new TypeToken<CardInfoModel>(){}.getType()
                    );
                    if (model != null) {
                       setData(model);
                    }
                }
                // Closed after every success callback, whatever the status or parse result.
                closeLoadingDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
                closeLoadingDialog();
            }
        });
    }

    /**
     * 设置数据
     * @param model 卡片实体
     */
    private void setData(CardInfoModel model){
        // Text size follows name length: 3 characters gives 40sp, more than 5 gives 20sp, and any
        // other length (1, 2, 4 or 5) gives 35sp. For example, a 6-character name gets 20sp.
        if(!TextUtils.isEmpty(model.getStudentName())){
            if(model.getStudentName().length()==3){
                mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);
            }else if(model.getStudentName().length()>5){
                mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            }else{
                mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,35);
            }
            mTvName.setText(model.getStudentName());
        }
        // Class and relation are set without an emptiness check, unlike the name and avatar.
        mTvClass.setText(model.getClassName());
        mTvCardHolder.setText(model.getRelationName());
        // With no avatar URL, the image view keeps whatever the layout gives it.
        if(!TextUtils.isEmpty(model.getStudentHeader())){
            ImageLoaderEngine.getInstance().displayImage(model.getStudentHeader(),mImgHead);
        }
    }

}
