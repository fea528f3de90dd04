/*
 * Shows the order lines of one shopping-cart group and lets the user change each line's quantity
 * or selection. The caller fills it through addOrderModels, which sets the rows, the edit mode,
 * the handler to notify and the position that handler receives back. getView binds each row and
 * wires the plus, minus and select controls. A quantity change is applied to the model and shown
 * at once, then sent to the server by updateShoppingNum, whose callback either reports success or
 * undoes the step. Progress goes to shoppingCarHandler (what 0 on start, 1 on success, 2 on
 * failure or rejection), and row results go to mHandler.
 */
package patriarch.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.model.DrawbookOrderModel;

/**
 * 采购车Item Adapter
 */
public class ShoppingCarItemAdapter extends BaseAdapter{

    /**
     * Used to inflate row layouts.
     */
    Context mContext;

    /**
     * Rows shown; an empty list until addOrderModels replaces it, and getCount treats null as zero
     * rows.
     */
    ArrayList<DrawbookOrderModel> list;

    boolean isSelect;
    /**
     * 移动端接口:购物车中数量修改
     */
    String updateShoppingNumUrl;

    /**
     * 购物车界面Handler
     */
    Handler shoppingCarHandler;
    /**
     * Receives row events: what 0 or 1 for deselect or select with the model in obj, and what 2 or
     * 3 for a confirmed add or minus with the price in obj; it is only set by addOrderModels, so
     * that must run before any click.
     */
    Handler mHandler;
    /**
     * When true, rows show the plus and minus editor instead of the read-only count.
     */
    boolean mIsEdit;
    /**
     * Echoed as arg1 in every message sent to mHandler, so the receiver can tell which adapter
     * sent it.
     */
    int mPosition;
    int num = 0;
    public ShoppingCarItemAdapter(Context mContext, Handler shoppingCarHandler) {
        this.mContext = mContext;
        list = new ArrayList<>();
        this.shoppingCarHandler = shoppingCarHandler;
    }

    /**
     * Replaces the rows with the given list without calling notifyDataSetChanged, so the caller
     * must refresh the list view afterwards.
     */
    public void addOrderModels(ArrayList<DrawbookOrderModel> orderModels, boolean isEdit, Handler handler, int position){
        list = orderModels;
        this.mIsEdit = isEdit;
        this.mHandler = handler;
        this.mPosition = position;
    }

    /**
     * Sets the flag on every model and redraws, because getView reads the selected state back from
     * each model.
     */
    public void updateIsSelect(boolean isSelect){
        for (int i = 0; i < getCount(); i++){
            getItem(i).setIsSelect(isSelect);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public DrawbookOrderModel getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        final View viewRet;
        // Views are recycled, so child lookups run only when a new row is inflated and are cached
        // in the holder tag.
        if (view == null){
            holder = new ViewHolder();
            viewRet = LayoutInflater.from(mContext).inflate(R.layout.shopping_car_item,null);
            holder.imgIsSelect = (ImageView) viewRet.findViewById(R.id.img_shopping_item_select);
            holder.tvDrawBookName = (TextView)viewRet.findViewById(R.id.tv_shopping_item_drawbook_name);
            holder.tvIntro = (TextView)viewRet.findViewById(R.id.tv_shopping_item_drawbook_Intro);
            holder.tvBookNum = (TextView)viewRet.findViewById(R.id.tv_shopping_item_order_num);
            holder.tvPrice = (TextView)viewRet.findViewById(R.id.tv_shopping_item_order_price);
            holder.coverImg = (ImageView)viewRet.findViewById(R.id.img_shopping_item_cover);

            holder.llOrderInfo = (LinearLayout) viewRet.findViewById(R.id.ll_order_info);
            holder.llOrderEdit = (LinearLayout) viewRet.findViewById(R.id.ll_order_edit);
            holder.llAdd = (LinearLayout) viewRet.findViewById(R.id.ll_tv_add);
            holder.llMinus = (LinearLayout) viewRet.findViewById(R.id.ll_tv_minus);
            holder.tvNum = (TextView) viewRet.findViewById(R.id.tv_number);
            holder.llImgSelect = (LinearLayout) viewRet.findViewById(R.id.ll_shopping_item_select);
            viewRet.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
            viewRet = view;
        }
        final DrawbookOrderModel model = list.get(i);
        ImageLoaderEngine.getInstance().displayImage(model.getCoverImg(), holder.coverImg);
        holder.tvDrawBookName.setText("《"+model.getDrawbookName()+"》");
        holder.tvIntro.setText(model.getIntro());
        holder.tvPrice.setText("￥ "+model.getPrice());
        // Both layouts are set on every bind because a recycled view may still show the other
        // mode.
        if (mIsEdit){
            holder.llOrderInfo.setVisibility(View.GONE);
            holder.llOrderEdit.setVisibility(View.VISIBLE);
            holder.tvNum.setText(""+model.getBookNum());
        }else{
            holder.llOrderInfo.setVisibility(View.VISIBLE);
            holder.llOrderEdit.setVisibility(View.GONE);
            holder.tvBookNum.setText("X"+model.getBookNum());
        }

        // Listeners are set again on every bind so that they capture the model now shown in this
        // recycled row.
        holder.llMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus does nothing at a count of 1, so this control never lowers a quantity
                // below 1.
                if(model.getBookNum()>1){
                    model.setBookNum(model.getBookNum()-1);
                    holder.tvNum.setText(""+model.getBookNum());
                    updateShoppingNumUrl = GrowingUrlMethod.updateShoppingNum(model.getOrderId(),model.getBookNum());
                    updateShoppingNum(updateShoppingNumUrl,model,false);
                }
            }
        });
        holder.llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new count is shown before the server answers; for example 3 becomes 4 here,
                // and if the request fails the callback sets it back to 3.
                model.setBookNum(model.getBookNum()+1);
                holder.tvNum.setText(""+model.getBookNum());
                updateShoppingNumUrl = GrowingUrlMethod.updateShoppingNum(model.getOrderId(),model.getBookNum());
                updateShoppingNum(updateShoppingNumUrl,model,true);

            }
        });
        holder.llImgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon's current selected state decides the toggle, and the model and icon are
                // flipped together so later binds stay consistent.
                Message msg = new Message();
                if (holder.imgIsSelect.isSelected()){
                    model.setIsSelect(false);
                    holder.imgIsSelect.setSelected(false);
                    msg.what = 0;
                    msg.obj = model;
                }else{
                    model.setIsSelect(true);
                    msg.what = 1;
                    msg.obj = model;

                    holder.imgIsSelect.setSelected(true);
                }
                msg.arg1 = mPosition;
                mHandler.sendMessage(msg);
            }
        });
        // Selection is taken from the model each bind, so a recycled row does not keep the last
        // row's icon state.
        holder.imgIsSelect.setSelected(model.getIsSelect());
        return viewRet;
    }
    /**
     * Posts the already updated count to the url and reconciles the model with the reply; isAdd
     * records which way the count moved so a rejection can step it back by one.
     */
    protected void updateShoppingNum(String url, final DrawbookOrderModel orderModel, final boolean isAdd){
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        try {
            // The body is the new count as plain text, for example "4"; if encoding fails, the
            // request is still sent without that body.
            StringEntity entity = new StringEntity(orderModel.getBookNum()+"", "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
        }
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                Message msg = new Message();
                msg.what = 0;
                shoppingCarHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                Message msg = new Message();
                // Only status 1 with data equal to "true" counts as accepted; any other reply
                // undoes the local change.
                if(httpResultModel.getResponseStatus()== 1 ){
                    if (httpResultModel.getData().equals("true")){
                        msg.what = 1;
                        msg.obj = list;
                        shoppingCarHandler.sendMessage(msg);

                        // Every confirmed change is one unit, so arg2 is always 1 and the price
                        // lets the receiver add or subtract one item's cost.
                        if (isAdd){
                            Message resultMsg = new Message();
                            resultMsg.what = 2;
                            resultMsg.arg1 = mPosition;
                            resultMsg.arg2 = 1;
                            resultMsg.obj = orderModel.getPrice();
                            mHandler.sendMessage(resultMsg);
                        }else{
                            Message resultMsg = new Message();
                            resultMsg.what = 3;
                            resultMsg.arg1 = mPosition;
                            resultMsg.arg2 = 1;
                            resultMsg.obj = orderModel.getPrice();
                            mHandler.sendMessage(resultMsg);
                        }
                    }else{
                        if (isAdd){
                            // Undoes the optimistic step: an add is reversed by minus one and a
                            // minus by plus one, and notifyDataSetChanged then redraws the old
                            // count.
                            orderModel.setBookNum(orderModel.getBookNum()-1);
                        }else{
                            orderModel.setBookNum(orderModel.getBookNum()+1);
                        }
                        msg.what = 2;
                        shoppingCarHandler.sendMessage(msg);
                        notifyDataSetChanged();
                    }
                }else{
                    if (isAdd){
                        orderModel.setBookNum(orderModel.getBookNum()-1);
                    }else{
                        orderModel.setBookNum(orderModel.getBookNum()+1);
                    }
                    notifyDataSetChanged();
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    msg.what = 2;
                    shoppingCarHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is handled like a rejection: the spinner state ends with what
                // 2 and the count is restored.
                Message msg = new Message();
                msg.what = 2;
                shoppingCarHandler.sendMessage(msg);
                BaseApplication.showErrorNetworkToast();
                if (isAdd){
                    orderModel.setBookNum(orderModel.getBookNum() - 1);
                }else{
                    orderModel.setBookNum(orderModel.getBookNum() + 1);
                }

                notifyDataSetChanged();
            }
        });

    }
    /**
     * Caches one row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView tvDrawBookName;
        TextView tvIntro;
        TextView tvBookNum;

        /**
         * 非编辑状态订单信息显示
         */
        LinearLayout llOrderInfo;

        TextView tvPrice;
        ImageView coverImg;
        ImageView imgIsSelect;
        /**
         * 编辑状态
         */
        LinearLayout llOrderEdit;

        LinearLayout llAdd;
        LinearLayout llMinus;
        LinearLayout llImgSelect;
        TextView tvNum;
    }
}
