/*
 * Provides a LinearLayout that shows the activity_no_pay layout. When its clickable area is
 * tapped, it opens WXPayEntryActivity if the network is connected, or else shows the app's network
 * error toast.
 */
package patriarch.more.view;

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

/**
 * @file MyNoPayHintView.java
 * @Description 未缴费入园（校）信息
 */

public class MyNoPayHintView  extends LinearLayout{

	View view;

	public MyNoPayHintView(Context context) {
		super(context);
	}
	
	public MyNoPayHintView(final Context context, AttributeSet attrs,
                           int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Only this constructor inflates the layout and sets the click handler. Android's XML
	 * inflation calls this two-argument form, while the other constructors leave the view empty.
	 */
	public MyNoPayHintView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_no_pay, this, true);
		RelativeLayout mLyOpenGPRS = (RelativeLayout) view.findViewById(R.id.activity_no_pay_rl);
		mLyOpenGPRS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetConnectUtils.isConnected(BaseApplication.getContext())) {
					Intent intent = new Intent(getContext(), WXPayEntryActivity.class);
					// FLAG_ACTIVITY_SINGLE_TOP reuses the payment activity if it is already at the
					// top of the task instead of stacking another copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
				} else {
					BaseApplication.showErrorNetworkToast();
				}
			}
		});
	}
}
