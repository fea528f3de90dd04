/*
 * A LinearLayout whose two-argument constructor inflates a prompt layout and makes its
 * RelativeLayout react to taps. A tap opens the pay entry activity when NetConnectUtils reports a
 * connection, and otherwise shows the application's network-error toast. The other two
 * constructors inflate nothing, so in those cases view stays null and the layout is empty.
 */
package patriarch.common.myview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvelor.patriarch.wxapi.WXPayEntryActivity;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.NetConnectUtils;

public class MyNoPayHintView extends LinearLayout{
    View view;
    public MyNoPayHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyNoPayHintView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        //找到控件
        view = LayoutInflater.from(context).inflate(R.layout.activity_no_pay,this,true);
        RelativeLayout rl = view.findViewById(R.id.activity_no_pay_rl);
        // context is final so the listener can start the activity with it, while the intent itself
        // is built from this view's own context.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击事件 支付 netconnect
                if (NetConnectUtils.isConnected(BaseApplication.getContext())){
                    Intent i = new Intent(MyNoPayHintView.this.getContext(),WXPayEntryActivity.class);
                    // SINGLE_TOP reuses the activity if it is already at the top of the task
                    // instead of stacking a second copy.
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(i);
                }else {
                    BaseApplication.showErrorNetworkToast();
                }
            }
        });
    }

    public MyNoPayHintView(Context context) {
        super(context);
    }
}
