/*
 * A list adapter for a shopping cart grouped by publisher: each row shows one order group and
 * nests a child adapter holding that group's books. Selected books are gathered in the static
 * orderHashMap, keyed by order id. That map drives the bottom bar's visibility, the item count and
 * price total, the list sent to the pay screen, and the ids in the delete request. The field
 * handler receives selection and quantity messages for a group at msg.arg1, and payHandler
 * receives deletions from the pay screen. delShoppingCart prunes local state on success, then
 * reports to the caller's handler with what 0 (started), 1 (deleted, obj is the list) or 2
 * (failed).
 */
package patriarch.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.common.myview.MyListView;
import patriarch.model.BuyOrderGroupModel;
import patriarch.model.DrawbookOrderModel;
import patriarch.more.BookPayActivity;
import patriarch.more.PictureBookInfoActivity;

public class ShoppingCarAdapter extends BaseAdapter{
	
	/**
	 * Holds the child adapter most recently bound in getView; it is reassigned on every call.
	 */
	ShoppingCarItemAdapter itemAdapter;
	
	/**
	 * Child adapters are cached by row position as a string, so a position keeps one adapter
	 * across view recycling and rebinds whatever group now sits there.
	 */
	HashMap<String, ShoppingCarItemAdapter> map;
	
	/**
	 * Static, so all instances share one list; each constructor and addOrderModels replace it.
	 */
	static ArrayList<BuyOrderGroupModel> list;
	
	/**
	 * Selected book orders keyed by order id; a duplicate id keeps one entry. Static, and emptied
	 * by every constructor.
	 */
	static HashMap<String,DrawbookOrderModel> orderHashMap;

	Context mContext;
	
	RelativeLayout mBottom;
	
	Handler mHandler;
	
	TextView mCommodityNumber;
	
	TextView mCommodityPriceTotal;
	
	/**
	 * Passed to every child adapter and switches the bottom bar between remove and pay wording.
	 */
	boolean mIsEdit = false;
	
	Button mBtnPay;

	/**
	 * Stores the bottom-bar views and the caller's handler, resets both static collections, and
	 * wires the pay button, whose label decides its action.
	 */
	public ShoppingCarAdapter(Context mContext, RelativeLayout bottom,Handler handler,Button btnPay,
			TextView CommodityPriceTotal,TextView CommodityNumber) {
		this.mContext = mContext;
		list = new ArrayList<BuyOrderGroupModel>();
		map=new HashMap<String, ShoppingCarItemAdapter>();
		mBottom = bottom;
		orderHashMap = new HashMap<String, DrawbookOrderModel>();
		mHandler = handler;
		mBtnPay = btnPay;
		mCommodityNumber = CommodityNumber;
		mCommodityPriceTotal = CommodityPriceTotal;
		//去支付点击事件
		mBtnPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("hashsize", orderHashMap.size()+"");
				if(mBtnPay.getText().toString().equals("付款")){
					// Registers payHandler so messages from the pay screen can remove paid or
					// deleted orders here.
					BookPayActivity.setHandler(payHandler);
					ArrayList<DrawbookOrderModel> data = new ArrayList<DrawbookOrderModel>();
					 
					 // Copies the selected orders into an ArrayList, which is Serializable and so
					 // fits into the Bundle; the order follows HashMap iteration, not the order of
					 // selection.
					 Iterator iterator = orderHashMap.values().iterator();
					 while(iterator.hasNext()){
					  Object next = iterator.next();
					  data.add((DrawbookOrderModel) next);
					 }
					Intent intent = new Intent(mContext, BookPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("book_list", data);
					bundle.putBoolean("is_merge", true);
					bundle.putBoolean("is_form_book_info", false);
					intent.putExtras(bundle);
					// Reuses the pay activity if it is already on top instead of stacking a second
					// one.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mContext.startActivity(intent);
				}else{
					// A null model with isBatch false makes delShoppingCart send the id of every
					// selected order.
					String delShoppingCartUrl = GrowingUrlMethod.delShoppingCartUrl();
					//批量删除订单
					delShoppingCart(delShoppingCartUrl,null,false);
				}
				
			}
		});
		
	}
	
	/**
	 * 设置编辑状态
	 * @param isEdit
	 */
	public void setEdit(boolean isEdit){
		mIsEdit = isEdit;
		// Rows are rebound first so each child adapter receives the new edit flag.
		notifyDataSetChanged();
		if(mIsEdit){
			mBtnPay.setText("移除");
			mCommodityPriceTotal.setVisibility(View.GONE);
			// In edit mode only the count line is shown; the price total is hidden.
			CommodityNumberTotalPrice();
		}else{
			mBtnPay.setText("付款");
			CommodityNumberTotalPrice();
			mCommodityPriceTotal.setVisibility(View.VISIBLE);
		}
	}
	
	public void addOrderModels(ArrayList<BuyOrderGroupModel> models){
		// The caller's list object itself is kept, and the selection map is left untouched.
		list = models;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	
	@Override
	public BuyOrderGroupModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(view==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.shopping_car_order, null);
			holder.tvState = (TextView) view.findViewById(R.id.tv_shopping_car_out_of_stock);
			holder.listView = (MyListView) view.findViewById(R.id.shopping_car_order_list);
			holder.tvPaymentDate = (TextView) view.findViewById(R.id.tv_shopping_car_payment_date);
			holder.tvPublisherName = (TextView) view.findViewById(R.id.tv_shopping_car_publisher_name);
			holder.imgPublisherLogo = (ImageView) view.findViewById(R.id.img_shopping_car_Publisher_logo);
			holder.imgIsSelect = (ImageView) view.findViewById(R.id.img_order_is_select);
			holder.llImgSelect = (LinearLayout) view.findViewById(R.id.ll_order_is_select);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		//设置item属性
		final ViewHolder holders = holder;
		final BuyOrderGroupModel model = list.get(position);
		ImageLoaderEngine.getInstance().displayImage(model.getPublisherLogo(), holders.imgPublisherLogo);
		holders.tvPublisherName.setText(model.getPublisherName());
		// A timestamp that separates date and time with "T" is shown with a space there instead.
		String strTime = model.getShowDate().replace("T", " ");
		holders.tvPaymentDate.setText(strTime);
		holders.tvState.setText(model.getOrderStatusName());
		if(!map.containsKey(position+"")){
			itemAdapter=new ShoppingCarItemAdapter(mContext,mHandler);
			map.put(position+"", itemAdapter);
		}else{
			itemAdapter=map.get(position+"");
		}
		// handler looks the group up by msg.arg1, so messages about this row must carry this
		// position.
		itemAdapter.addOrderModels(model.getBookList(),mIsEdit,handler,position);
		holders.listView.setAdapter(itemAdapter);
		//item checkbox 选中事件
		holders.llImgSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggling the group box selects or clears all its books. Checking sets selectNum
				// to countNum, so a later single uncheck (handler case 0) can decrement it.
				if(holders.imgIsSelect.isSelected()){
					holders.imgIsSelect.setSelected(false);
					model.setSelectNum(0);
					model.setIsSelect(false);
					//将item的checkbox清空
					map.get(position+"").updateIsSelect(false);
					addHashMap(model, false);
				}else{
					holders.imgIsSelect.setSelected(true);
					model.setIsSelect(true);
					//将item的checkbox选中
					map.get(position+"").updateIsSelect(true);
					model.setSelectNum(model.getCountNum());
					addHashMap(model, true);
				}
			}
		});
		// Applied on every bind because a recycled view still shows the previous group's state.
		holders.imgIsSelect.setSelected(model.isIsSelect());
		holders.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int bookPosition,
					long id) {
				DrawbookOrderModel bookModels = (DrawbookOrderModel) parentView.getItemAtPosition(bookPosition);
				// The detail screen gets the same handler; position and listview_position let its
				// messages name the group (arg1) and the book (arg2, read by case 4).
				PictureBookInfoActivity.setHandler(handler);
				Intent intent = new Intent(mContext,PictureBookInfoActivity.class);
				intent.putExtra("book_id", bookModels.getDrawbookId());
				intent.putExtra("position", position);
				intent.putExtra("listview_position", bookPosition);
				intent.putExtra("is_from_shopping_car", true);
				intent.putExtra("price", bookModels.getPrice());
				mContext.startActivity(intent);
			}
			
		});
		return view;
	}
	
	/**
	 * Adds or removes every book of the group in the selection map by order id, then refreshes the
	 * bottom bar.
	 */
	private  void addHashMap(BuyOrderGroupModel model,boolean isSelect){
		if(isSelect){
			for (int i = 0,free = model.getBookList().size(); i < free; i++) {
				final DrawbookOrderModel bookModel = model.getBookList().get(i);
				if(!orderHashMap.containsKey(bookModel.getOrderId())){
					orderHashMap.put(bookModel.getOrderId(), bookModel);
				}
			}
		}else {
			for (int i = 0,free = model.getBookList().size(); i < free; i++) {
				final DrawbookOrderModel bookModel = model.getBookList().get(i);
				if(orderHashMap.containsKey(bookModel.getOrderId())){
					orderHashMap.remove(bookModel.getOrderId());
				}
			}
		}
		
		Log.d("hashsize", orderHashMap.size()+"");
		
		showOrHideBottom();
	}
	
	/**
	 * 显示或隐藏底栏
	 */
	private void showOrHideBottom(){
		// Totals are recomputed only when something is selected; with an empty map the bar is
		// hidden and its old text is left.
		if(orderHashMap.size()==0){
			if(mBottom.getVisibility()==View.VISIBLE){
				mBottom.setVisibility(View.GONE);
			}
		}else{
			if(mBottom.getVisibility()==View.GONE){
				mBottom.setVisibility(View.VISIBLE);
			}
			CommodityNumberTotalPrice();
		}
	}
	
	/**
	 * 商品总数量及合计价格
	 */
	private void CommodityNumberTotalPrice(){
		// Sums the book counts and count times price over the selection, building BigDecimals from
		// Double.toString to avoid binary fractions. Example: 2 at 19.9 gives 39.8, plus 1 at 5.5
		// gives 3 items and "￥45.3".
		BigDecimal totalPrice = new BigDecimal("0");
		int totalNumber = 0;
		Iterator iterator = orderHashMap.values().iterator();
		while (iterator.hasNext()) {
			DrawbookOrderModel next = (DrawbookOrderModel) iterator.next();
			totalNumber += next.getBookNum();
			double price = new BigDecimal(Double.toString(next.getBookNum())).multiply((new BigDecimal(Double.toString(next.getPrice())))).doubleValue();
			totalPrice = totalPrice.add(new BigDecimal(Double.toString(price)));
		}
		if(mIsEdit){
			// Edit mode only asks for confirmation with the count; no price is written.
			mCommodityNumber.setText("移除 "+totalNumber+" 件商品 ? ");
		}else{
			mCommodityNumber.setText("共计 "+totalNumber+" 件商品    合计：");
			mCommodityPriceTotal.setText("￥"+totalPrice.doubleValue());
		}
	}
	
	/**
	 * After a whole-group delete on the server, drops that group's orders from the selection and
	 * removes the group by equality.
	 */
	private void delBatchModel(BuyOrderGroupModel model){
		int size = model.getBookList().size();
		for(int i=0;i<size;i++){
			String oder = model.getBookList().get(i).getOrderId();
			if(orderHashMap.containsKey(oder)){
				orderHashMap.remove(oder);//清除
			}
		}
		list.remove(model);
		showOrHideBottom();
		notifyDataSetChanged();
	}
	
	/**
	 * Removes every selected book from its group, lowering the group's bookNum and totalPrice, and
	 * drops a group once getCountNum() reaches 0. After each removal, i-- and break rescan the
	 * same index from its first book, because the inner indexes have shifted or the next group has
	 * moved into slot i. Example: total 23 with a selected book at 3×1 leaves bookNum one lower
	 * and total 20.
	 */
	private void delSingleLocalModel(){
		for(int i=0;i<list.size();i++){
			BigDecimal totalPrice = new BigDecimal(Double.toString(list.get(i).getTotalPrice()));
			for(int j = 0;j<list.get(i).getBookList().size();j++){
				DrawbookOrderModel bookModel = list.get(i).getBookList().get(j);
				BigDecimal price = new BigDecimal(Double.toString(bookModel.getPrice()*bookModel.getBookNum()));
				if(orderHashMap.containsKey(bookModel.getOrderId())){
					list.get(i).getBookList().remove(bookModel);
					list.get(i).setBookNum(list.get(i).getBookNum()-bookModel.getBookNum());
					list.get(i).setTotalPrice(totalPrice.subtract(price).doubleValue());
					list.get(i).setSelectNum(0);
					if(list.get(i).getCountNum()==0){
						list.remove(list.get(i));
					}
					//重新检查当前位置
					i--;
					break;
				}
			}
			
		}
		notifyDataSetChanged();
		// Cleared only after the loop, since the loop tests membership in this map.
		orderHashMap.clear();
		showOrHideBottom();
	}
	
	/**
	 * Same as delBatchModel, but removes the group by the index the pay screen sent in arg1.
	 */
	private void delPayBatchModel(BuyOrderGroupModel model,int mPosition){
		int size = model.getBookList().size();
		for(int i=0;i<size;i++){
			String oder = model.getBookList().get(i).getOrderId();
			if(orderHashMap.containsKey(oder)){
				orderHashMap.remove(oder);//清除
			}
		}
		list.remove(mPosition);
		showOrHideBottom();
		notifyDataSetChanged();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what;
			int mPosition = msg.arg1;
			final BuyOrderGroupModel model = getItem(mPosition);
			switch (what) {
			// One book unchecked: the group loses one selected count and its checkbox, and the
			// book leaves the selection.
			case 0://取消选中
				final DrawbookOrderModel bookModels1 = (DrawbookOrderModel) msg.obj;
				if(model.getSelectNum()>0){
					model.setSelectNum(model.getSelectNum()-1);
					model.setIsSelect(false);
					notifyDataSetChanged();
				}
				if(orderHashMap.containsKey(bookModels1.getOrderId())){
					orderHashMap.remove(bookModels1.getOrderId());
				}
				Log.d("hashsize", orderHashMap.size()+"");
				showOrHideBottom();
				break;
			// One book checked: once selectNum equals countNum, the whole group shows as checked.
			case 1://选中
				DrawbookOrderModel bookModels2 = (DrawbookOrderModel) msg.obj;
				model.setSelectNum(model.getSelectNum()+1);
				if(model.getSelectNum()==model.getCountNum()){
					model.setIsSelect(true);
					notifyDataSetChanged();
				}
				if( !orderHashMap.containsKey(bookModels2.getOrderId())){
					orderHashMap.put(bookModels2.getOrderId(), bookModels2);
				}
				Log.d("hashsize", orderHashMap.size()+"");
				showOrHideBottom();
				break;
			// obj is the unit price as a Double, added exactly. Example: total 19.9 plus 19.9
			// gives 39.8.
			case 2://加一
				double price = (Double) msg.obj;
				model.setBookNum(model.getBookNum()+1);
				model.setTotalPrice(new BigDecimal(Double.toString(price)).add((new BigDecimal(Double.toString(model.getTotalPrice())))).doubleValue());
				notifyDataSetChanged();
				showOrHideBottom();
				break;
			// Mirror of case 2: one fewer book, with the unit price subtracted from the group
			// total.
			case 3://减一
				double price2 = (Double) msg.obj;
				model.setBookNum(model.getBookNum()-1);
				model.setTotalPrice(new BigDecimal(Double.toString(model.getTotalPrice())).subtract((new BigDecimal(Double.toString(price2)))).doubleValue());
				notifyDataSetChanged();
				showOrHideBottom();
				break;
			// arg2 is the book's index within the group; both that book's count and the group's
			// count go up by one.
			case 4://更新书的数量
				double price3 = (Double) msg.obj;
				int selectBook = msg.arg2;
				int number = model.getBookList().get(selectBook).getBookNum();
				model.getBookList().get(selectBook).setBookNum(number+1);
				model.setBookNum(model.getBookNum()+1);
				model.setTotalPrice(new BigDecimal(Double.toString(price3)).add((new BigDecimal(Double.toString(model.getTotalPrice())))).doubleValue());	
				notifyDataSetChanged();
				showOrHideBottom();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * arg1 is read for every message, but only case 2 uses it as the group index.
	 */
	Handler payHandler = new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what;
			int postion = msg.arg1;
			switch (what) {
			case 1://删除选中的订单
				delSingleLocalModel();
				break;
			case 2://删除整组订单
				BuyOrderGroupModel groupModel = (BuyOrderGroupModel) msg.obj;
				delPayBatchModel(groupModel,postion);
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * 删除选中的订单
	 */
	protected void delShoppingCart(String url, final BuyOrderGroupModel model,final boolean isBatch) {
		HttpUtil http=new HttpUtil();
		RequestParams params=new RequestParams();
		JSONArray jsonArray = new JSONArray();
		
		if(isBatch){
			Iterator iterator = model.getBookList().iterator();
			while (iterator.hasNext()){
				DrawbookOrderModel	 next = (DrawbookOrderModel) iterator.next();
				jsonArray.put(next.getOrderId());
			}
		}else{
			Iterator iterator = orderHashMap.values().iterator();
			 while(iterator.hasNext()){
				 DrawbookOrderModel next = (DrawbookOrderModel) iterator.next();
				 jsonArray.put(next.getOrderId());
			 }
		}
		
		try        
		{
			StringEntity strEntity;    
			// UTF-8 is a charset every Java platform must support, so this exception is not
			// expected here.
			strEntity = new StringEntity(jsonArray.toString(), "UTF-8");
			params.setBodyEntity(strEntity);  
		}
		catch (UnsupportedEncodingException e)
		{ 
		}  
		
		http.sendSignPostAsyncRequest(url,params, new RequestCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();
				Message message = new Message();
				message.what=0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				HttpResultModel resultModel=HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
				Message message=new Message();
					// Deletion counts only when the status is 1 and the data is the text "true";
					// local pruning runs before what 1 is sent, so obj already reflects it.
					if(resultModel.getResponseStatus()==1){
						if(resultModel.getData().equals("true")){
							//删除本地model
							if(isBatch){
								delBatchModel(model);
							}else{
								delSingleLocalModel();
							}
							//用消息传递列表
							message.what=1;
							// obj is the shared static list itself, not a copy.
							message.obj = list;
							mHandler.sendMessage(message);
							BaseApplication.showStringMsgToast("删除成功");
						}else{
							BaseApplication.showStringMsgToast("删除失败");
							message.what=2;
							mHandler.sendMessage(message);
						}
					}else{
						BaseApplication.showStringMsgToast("获取服务器数据失败");
						message.what=2;
						mHandler.sendMessage(message);
					}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Message message=new Message();
				message.what=2;
				mHandler.sendMessage(message);
				BaseApplication.showErrorNetworkToast();
			}
		});	
		
	}
	
	/**
	 * Caches a row's child views through setTag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView imgIsSelect;
		ImageView imgPublisherLogo;
        TextView tvPublisherName;
        TextView tvPaymentDate;
        TextView tvState;
        LinearLayout llImgSelect;
        MyListView listView;
	}
	
}
