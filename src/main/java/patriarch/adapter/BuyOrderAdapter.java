/*
 * Shows a buyer's book orders as a list of order groups, one row per group, and each row holds a
 * nested list of that group's books. getView fills the row header from the group. It then uses the
 * numeric order status to choose which count, price and action buttons are visible, and binds a
 * BuyOrderItemAdapter cached per row position to the nested list. The refund and confirm-receipt
 * buttons post the group's order ids to the server. The callbacks report progress to the handler
 * given at construction and, on success, change the group's status in place and redraw the row.
 */
package patriarch.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.common.myview.MyListView;
import patriarch.model.BuyOrderGroupModel;
import patriarch.model.DrawbookOrderModel;
import patriarch.more.PictureBookInfoActivity;

public class BuyOrderAdapter extends BaseAdapter {

    /**
     * Context used to inflate rows, read colors, build the logistics dialog and start the book
     * detail activity.
     */
    Context mContext;
    /**列表*/
    ArrayList<BuyOrderGroupModel> list;
    /**
     * Item adapter last created or fetched in getView; every call overwrites it, so it only refers
     * to the adapter of the most recently bound row.
     */
    BuyOrderItemAdapter itemAdapter;
    /**
     * Nested item adapters keyed by row position as a string, e.g. "3", so each position reuses
     * one adapter across rebinds instead of creating a new one each time.
     */
    HashMap<String, BuyOrderItemAdapter> map;
    /**
     * Receives what=0 when a refund or receipt request starts, 1 when the server accepts it, and 2
     * on any rejection or network failure.
     */
    Handler mHandler;

    /**
     * 构造函数
     * @param context 上下文
     */
    public BuyOrderAdapter(Context context, Handler handler) {
        this.mContext = context;
        list = new ArrayList<>();
        mHandler = handler;

        map = new HashMap<String, BuyOrderItemAdapter>();
    }

    /**替换列表数据并刷新*/
    public void addOrderModels(ArrayList<BuyOrderGroupModel> models){
        // The caller's list is kept by reference, not copied; a null list is allowed and makes
        // getCount return 0.
        list = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie within the list; no bounds check is made here.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or recycles a row, then rebinds every view from the group at position. Views are
     * recycled, so the click listeners are attached again on each call and act on the current
     * group, not on one this view showed earlier.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use of a view, the layout is inflated and its child views are cached in a
        // ViewHolder stored as the tag, so recycled views skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.buy_book_order, parent, false);

            holder.btnApplyForRefund = (Button) convertView.findViewById(R.id.btn_apply_for_refund);
            holder.btnViewLogistics = (Button) convertView.findViewById(R.id.btn_view_Logistics);
            holder.btnGoodsReceipt = (Button) convertView.findViewById(R.id.btn_goods_receipt);

            holder.tvCommodityPriceTotal = (TextView) convertView.findViewById(R.id.tv_commodity_price_total);
            holder.tvCommodityNumber = (TextView) convertView.findViewById(R.id.tv_commodity_number);
            holder.tvOutStock = (TextView) convertView.findViewById(R.id.tv_out_of_stock);
            holder.tvCommodityOutStock = (TextView) convertView.findViewById(R.id.tv_commodity_out_of_stock);

            holder.listView = (MyListView) convertView.findViewById(R.id.order_list);

            holder.tvPaymentDate = (TextView) convertView.findViewById(R.id.tv_order_payment_date);
            holder.tvPublisherName = (TextView) convertView.findViewById(R.id.tv_order_publisher_name);
            holder.imgPublisherLogo = (ImageView) convertView.findViewById(R.id.img_order_Publisher_logo);

            holder.bottomLine = convertView.findViewById(R.id.bottom_buy_book_order_line);
            holder.topLine = convertView.findViewById(R.id.view_buy_book_order_top_line);

            holder.rtBtnBottom = (RelativeLayout) convertView.findViewById(R.id.rt_btn_bottom);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //隐藏第一条的头部
        if(position == 0){
            holder.topLine.setVisibility(View.GONE);
        }else {
            holder.topLine.setVisibility(View.VISIBLE);
        }

        final BuyOrderGroupModel order = list.get(position);

        //填充顶部数据
        //出版社Logo
        ImageLoaderEngine.getInstance().displayImage(order.getPublisherLogo(), holder.imgPublisherLogo);
        //出版社名称
        holder.tvPublisherName.setText(order.getPublisherName());
        //订单日期
        String showData = order.getShowDate();
        // Keeps only the text before the first "T", so a value shaped like yyyy-MM-ddTHH:mm:ss
        // shows as yyyy-MM-dd. The string must contain a "T": without one, indexOf returns -1 and
        // substring throws.
        String date = showData.substring(0,showData.indexOf("T"));
        holder.tvPaymentDate.setText("付款日期:" + date);
        //订单状态
        holder.tvOutStock.setText(order.getOrderStatusName());
        // Resets the status color on every bind, because status 8 below changes it and a recycled
        // view would otherwise keep that color.
        holder.tvOutStock.setTextColor(mContext.getResources().getColor(R.color.color_out_of_stock));

        // Status drives the layout. 1 shows the totals and only the refund button. 2 hides the
        // totals, shows the out-of-stock text and the refund button. 3 shows only confirm receipt,
        // and 5 shows confirm receipt and logistics. 4, 6, 7, 8 and 9 show the totals with the
        // button bar hidden, and 8 also recolors the status text.
        if(order.getOrderStatus() == 0){
        }
        else if(order.getOrderStatus() == 1){
            showCommodityNumPrice(holder, order);
            ShowApplyForRefund(holder);
        }
        else if(order.getOrderStatus() == 2){
            closeCommodityNumPrice(holder);
            ShowApplyForRefund(holder);
        }else if(order.getOrderStatus() == 3){
            showCommodityNumPrice(holder, order);
            showGoodsReceipt(holder);
        }else if(order.getOrderStatus() == 4){
            showCommodityNumPrice(holder, order);
            allNoShow(holder);
        }else if(order.getOrderStatus() == 5){
            showCommodityNumPrice(holder, order);
            showReceiptAndViewLogistics(holder);
        }
        else if(order.getOrderStatus() == 6){
            showCommodityNumPrice(holder, order);
            allNoShow(holder);
        }
        else if(order.getOrderStatus() == 7){
            showCommodityNumPrice(holder, order);
            allNoShow(holder);
        }else if(order.getOrderStatus() == 8){
            showCommodityNumPrice(holder, order);
            allNoShow(holder);
            holder.tvOutStock.setTextColor(mContext.getResources().getColor(R.color.color_btn_goods_receipt));
        }
        else if(order.getOrderStatus() == 9){
            showCommodityNumPrice(holder, order);
            allNoShow(holder);
        }

        //填充商品列表数据
        if(!map.containsKey(position + "")) {
            itemAdapter = new BuyOrderItemAdapter(mContext);
            map.put("" + position, itemAdapter);
        }else{
            itemAdapter = map.get(position + "");
        }
        holder.listView.setAdapter(itemAdapter);
        // Hands the group's book list to the nested adapter, which replaces its data and redraws,
        // so the inner list matches this group even in a recycled row.
        itemAdapter.addOrderModels(order.getBookList());


        //申请退款事件
        holder.btnApplyForRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请退款
                String url = GrowingUrlMethod.applyRefundUrl();
                applyRefund(url, order);
            }
        });
        //确认收货事件
        holder.btnGoodsReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认收货
                String url = GrowingUrlMethod.confirmReceivedUrl();
                confirmReceived(url, order);
            }
        });

        //查看物流事件
        holder.btnViewLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看物流
                new AlertDialog.Builder(mContext)
                        .setTitle("物流信息")
                        .setMessage(order.getWaybillName() + " : " + order.getWaybillNo())
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //打开绘本详情
                DrawbookOrderModel bookOrderModel = (DrawbookOrderModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, PictureBookInfoActivity.class);
                intent.putExtra("book_id", bookOrderModel.getDrawbookId());
                mContext.startActivity(intent);

            }
        });

        return convertView;
    }

    /**三个按钮全部不显示*/
    private void allNoShow(ViewHolder holder) {
        // Hides the whole button bar and its separator line; the buttons inside keep whatever
        // visibility they had.
        holder.rtBtnBottom.setVisibility(View.GONE);
        holder.bottomLine.setVisibility(View.GONE);
    }

    /**只显示三个按钮中的确认收货*/
    private void showGoodsReceipt(ViewHolder holder) {
        // The bar and line are made visible again, since an earlier bind of this recycled view may
        // have hidden them.
        holder.rtBtnBottom.setVisibility(View.VISIBLE);
        holder.bottomLine.setVisibility(View.VISIBLE);
        holder.btnApplyForRefund.setVisibility(View.GONE);
        holder.btnGoodsReceipt.setVisibility(View.VISIBLE);
        holder.btnViewLogistics.setVisibility(View.GONE);
    }
    /**只显示三个按钮中的确认收货 和 查看物流*/
    private void showReceiptAndViewLogistics(ViewHolder holder) {
        holder.rtBtnBottom.setVisibility(View.VISIBLE);
        holder.bottomLine.setVisibility(View.VISIBLE);
        holder.btnApplyForRefund.setVisibility(View.GONE);
        holder.btnGoodsReceipt.setVisibility(View.VISIBLE);
        holder.btnViewLogistics.setVisibility(View.VISIBLE);
    }

    /**只显示：申请退款 */
    private void ShowApplyForRefund(ViewHolder holder) {
        holder.rtBtnBottom.setVisibility(View.VISIBLE);
        holder.bottomLine.setVisibility(View.VISIBLE);
        holder.btnApplyForRefund.setVisibility(View.VISIBLE);
        //改变申请退款按钮的位置
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.btnApplyForRefund.getLayoutParams();
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.btnApplyForRefund.setLayoutParams(param);

        holder.btnGoodsReceipt.setVisibility(View.GONE);
        holder.btnViewLogistics.setVisibility(View.GONE);
    }

    /**商品数量 价格 显示 */
    private void showCommodityNumPrice(ViewHolder holder, BuyOrderGroupModel order) {
        // Shows the count and total and hides the out-of-stock text; closeCommodityNumPrice does
        // the reverse. For example, bookNum 3 and totalPrice 45.0 give "共计 3 件商品" and "合计：￥45.0".
        holder.tvCommodityNumber.setVisibility(View.VISIBLE);
        holder.tvCommodityPriceTotal.setVisibility(View.VISIBLE);
        holder.tvCommodityOutStock.setVisibility(View.GONE);

        holder.tvCommodityNumber.setText("共计 " + order.getBookNum() + " 件商品");
        holder.tvCommodityPriceTotal.setText("合计：￥" + order.getTotalPrice());
    }
    /**商品数量 价格 关闭 */
    private void closeCommodityNumPrice(ViewHolder holder) {

        holder.tvCommodityNumber.setVisibility(View.GONE);
        holder.tvCommodityPriceTotal.setVisibility(View.GONE);

        holder.tvCommodityOutStock.setVisibility(View.VISIBLE);
    }

    /**   申请退款（订单级别）*/
    protected void applyRefund(String url, final BuyOrderGroupModel order){

        HttpUtil hUtil = new HttpUtil();
        RequestParams params = new RequestParams();

        JSONArray jsonArray = new JSONArray();
        for(DrawbookOrderModel bookOrderModel : order.getBookList()){
            jsonArray.put(bookOrderModel.getOrderId());
        }


        try {
            // The JSON text is encoded as UTF-8 in the request body.
            params.setBodyEntity(new StringEntity(jsonArray.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {  }

        hUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

                //开始刷新界面
                Message msg=new Message();
                msg.what=0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(stringResponseInfo.result.trim());
                Message msg = new Message();
                // Success needs both a response status of 1 and data equal to the string "true";
                // any other combination counts as failure and sends what=2.
                if (httpResultModel.getResponseStatus() == 1) {
                    //检出成功

                    if (httpResultModel.getData().equals("true")) {
                        msg.what = 1;
                        mHandler.sendMessage(msg);

                        BaseApplication.showStringMsgToast("申请退款成功");

                        // Changes the group in place to status 4 with a new status name. The
                        // redraw that follows runs getView with status 4, which hides the button
                        // bar, so this row no longer offers the refund button.
                        order.setOrderStatus(4);
                        order.setOrderStatusName("申请退款中");
                        notifyDataSetChanged();

                    } else {
                        BaseApplication.showStringMsgToast("申请退款失败");
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    // 验证异常
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);

                BaseApplication.showErrorNetworkToast();
            }
        });

    }
    /**   确认收货（订单级别）*/
    protected void confirmReceived(String url, final BuyOrderGroupModel order){

        HttpUtil hUtil = new HttpUtil();
        RequestParams params = new RequestParams();

        JSONArray jsonArray = new JSONArray();
        for(DrawbookOrderModel bookOrderModel : order.getBookList()){
            jsonArray.put(bookOrderModel.getOrderId());
        }


        try {
            params.setBodyEntity(new StringEntity(jsonArray.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {  }

        hUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

                //开始刷新界面
                Message msg=new Message();
                msg.what=0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(stringResponseInfo.result.trim());
                Message msg = new Message();
                if (httpResultModel.getResponseStatus() == 1) {
                    //检出成功

                    if (httpResultModel.getData().equals("true")) {
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                        msg.obj = list;

                        // Status 8 makes getView hide the button bar and recolor the status text,
                        // so the row shows as completed; unlike the refund path, no success toast
                        // is shown.
                        order.setOrderStatus(8);
                        order.setOrderStatusName("已完成");
                        notifyDataSetChanged();

                    } else {
                        BaseApplication.showStringMsgToast("确认收货失败");
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    // 验证异常
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);

                BaseApplication.showErrorNetworkToast();
            }
        });

    }

    /**
     * Holds the row's child views, looked up once when the layout is inflated and stored as the
     * view's tag.
     */
    class ViewHolder{
        Button btnApplyForRefund;
        Button btnViewLogistics;
        Button btnGoodsReceipt;

        TextView tvCommodityPriceTotal;
        TextView tvCommodityNumber;
        TextView tvOutStock;
        TextView tvCommodityOutStock;

        MyListView listView;

        TextView tvPaymentDate;
        TextView tvPublisherName;
        ImageView imgPublisherLogo;

        View bottomLine;
        View topLine;

        RelativeLayout rtBtnBottom;
    }

}
