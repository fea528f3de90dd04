/*
 * Binds one list row per book for either of two data sources, chosen by the isSuit flag that
 * getCount, getItem and getView all read. In suit mode a row shows the cover, the name and a
 * try-reading button; the button opens BookPagePhotoView for that book and calls addReadRecord.
 * Otherwise a row shows the original, regular and optional member prices with strikethrough and
 * colour rules, plus the volume count for sets. addReadRecord builds a JSON body from the current
 * user, book and child ids and sends it as a signed asynchronous POST.
 */
package patriarch.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
import patriarch.common.GlobalVariable;
import patriarch.common.browse.BookPagePhotoView;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.model.AddReadRecordModel;
import patriarch.model.DrawbookModel;
import patriarch.model.DrawbookSuitSingleModel;

/**
 * 课本列表适配器
 */
public class BookAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colour resources and start the book viewer activity.
     */
    Context mContext;

    /**
     * Rows for the non-suit mode; addBookModels stores the caller's list itself, not a copy.
     */
    ArrayList<DrawbookModel> list;

    /**
     * Rows for suit mode; addSuitModels replaces this by reference.
     */
    ArrayList<DrawbookSuitSingleModel> suitSingleModels; //套装包含的单本书列表

    /**
     * Picks which list backs the adapter. Both add methods overwrite it, so the most recent call
     * decides the mode.
     */
    boolean isSuit;

    int height;

    int mScreenWidth;

    /**
     * Both lists start empty, so getCount returns 0 until data arrives.
     */
    public BookAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
        suitSingleModels = new ArrayList<DrawbookSuitSingleModel>();
    }

    /**
     * Passing isSuit true here makes the adapter show suitSingleModels, not datas.
     */
    public void addBookModels(ArrayList<DrawbookModel> datas, boolean isSuit) {
        this.list = datas;
        this.isSuit = isSuit;
        this.notifyDataSetChanged();
    }

    public void addSuitModels(ArrayList<DrawbookSuitSingleModel> datas, boolean isSuit) {
        this.suitSingleModels = datas;
        this.isSuit = isSuit;
        this.notifyDataSetChanged();
    }

    /**
     * A null list in the selected mode counts as empty, so no rows are requested from it.
     */
    @Override
    public int getCount() {
        if (isSuit) {
            return suitSingleModels != null ? suitSingleModels.size() : 0;
        } else {
            return list != null ? list.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Has no null check; it relies on getCount returning 0 for a null list.
        return isSuit ? suitSingleModels.get(position) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View convert = convertView;
        // The first bind of a row looks up its child views once and stores them in the view's tag;
        // recycled rows reuse the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convert = LayoutInflater.from(mContext).inflate(R.layout.book_item, null);
            holder.tvBookName = (TextView) convert.findViewById(R.id.tv_book_info_name);
            holder.imgCover = (ImageView) convert.findViewById(R.id.img_book_info_cover);
            holder.tvVipPrice = (TextView) convert.findViewById(R.id.tv_book_info_price);
            holder.tvNoVipPrice = (TextView) convert.findViewById(R.id.tv_no_vip_info_price);
            holder.tvOriginalPrice = (TextView) convert.findViewById(R.id.tv_original_info_price);
            holder.tvBookNum = (TextView) convert.findViewById(R.id.tv_book_info_num);
            holder.llVipSprice = (LinearLayout) convert.findViewById(R.id.ll_vip_info_price);
            holder.btnShidu = (Button) convert.findViewById(R.id.btn_book_shi_du);
            convert.setTag(holder);
        } else {
            holder = (ViewHolder) convert.getTag();
        }

        // Recycled rows may come from either mode, so each branch sets the visibility of every
        // view it depends on.
        if (isSuit) {
            final DrawbookSuitSingleModel model = suitSingleModels.get(position);
            // Hides the price and count views that a row recycled from non-suit mode leaves
            // visible.
            holder.tvOriginalPrice.setVisibility(View.GONE);
            holder.tvNoVipPrice.setVisibility(View.GONE);
            holder.tvBookNum.setVisibility(View.GONE);
            holder.llVipSprice.setVisibility(View.GONE);

            holder.btnShidu.setVisibility(View.VISIBLE);
            ImageLoaderEngine.getInstance().displayImage(model.getCoverImg(), holder.imgCover);
            holder.tvBookName.setText(model.getSingleName());

            // The listener is set on each bind, so a recycled button always opens the book at the
            // current position.
            holder.btnShidu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //进入看书详情界面
                    Intent intent = new Intent(mContext, BookPagePhotoView.class);
                    // Opens the viewer at the first page of this single book.
                    intent.putExtra("ImagePosition", 0);
                    intent.putExtra("bookId", model.getSingleId());
                    mContext.startActivity(intent);
                    // The read record is posted after the viewer starts; its result does not
                    // affect navigation.
                    String url = GrowingUrlMethod.addReadRecordUrl();
                    addReadRecord(url, model.getSingleId());
                }
            });
        } else {
            DrawbookModel model = list.get(position);
            holder.tvOriginalPrice.setVisibility(View.VISIBLE);
            holder.tvNoVipPrice.setVisibility(View.VISIBLE);
            holder.tvBookNum.setVisibility(View.VISIBLE);
            holder.btnShidu.setVisibility(View.GONE);

            holder.tvOriginalPrice.setText("￥" + model.getOriginalPrice());
            holder.tvNoVipPrice.setText("￥" + model.getDiscountPrice());
            holder.tvBookName.setText(model.getBookName());
            // A value of 1 marks a set, which shows its volume count; for example, a book count of
            // 5 gives "共 5 册".
            if (model.getIsSuit() == 1) { //套装
                holder.tvBookNum.setVisibility(View.VISIBLE);
                holder.tvBookNum.setText("共 " + model.getBookNum() + " 册");
            } else {
                holder.tvBookNum.setVisibility(View.GONE);
            }
            // The original price is always shown struck through.
            holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // With a member price (flag 1), the member row is shown and the regular price is
            // struck through and recoloured. Otherwise the member row is hidden.
            if (model.getIsSpecialPrice() == 1) { //有会员价格
                holder.llVipSprice.setVisibility(View.VISIBLE);
                holder.tvVipPrice.setText("￥" + model.getSpecialPrice());
                holder.tvNoVipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvNoVipPrice.setTextColor(mContext.getResources().getColor(R.color.home_tab_text_select));
            } else {
                holder.llVipSprice.setVisibility(View.GONE);
                // Clears only the strikethrough bit and keeps the other paint flags, so a row
                // recycled from a member-priced item loses the line.
                holder.tvNoVipPrice.getPaint().setFlags(holder.tvNoVipPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvNoVipPrice.setTextColor(mContext.getResources().getColor(R.color.color_red));
            }
            ImageLoaderEngine.getInstance().displayImage(model.getCoverImg(), holder.imgCover);
        }

        return convert;
    }

    /**
     * 添加阅读记录
     */
    protected void addReadRecord(String url, String bookId) {
        // Reads the user and child ids from GlobalVariable when it is called, so the record
        // belongs to whoever is signed in at click time.
        HttpUtil httpUtil = new HttpUtil();
        RequestParams requestParams = new RequestParams();

        Gson gson = new Gson();
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        AddReadRecordModel parameterModel = new AddReadRecordModel();
        parameterModel.setUserId(userId);
        parameterModel.setBookId(bookId);
        parameterModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());

        String json = gson.toJson(parameterModel);
        try {
            // Encodes the JSON body as UTF-8 so non-ASCII values are sent intact.
            requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        httpUtil.sendSignPostAsyncRequest(url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response is trimmed before HttpResultInfo parses it into a result model.
                String resultJson = responseInfo.result.trim();
                HttpResultModel resultMode = HttpResultInfo.strToHttpResultModel(resultJson);
                // A status of 1 means the server accepted the request; any other status shows a
                // failure toast.
                if (resultMode.getResponseStatus() == 1) {
                    if (resultMode.getData().equals("true")) {

                    } else {

                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * Caches a row's child views so that binding skips repeated findViewById lookups.
     */
    class ViewHolder {
        TextView tvBookName;
        TextView tvOriginalPrice;
        TextView tvNoVipPrice;
        LinearLayout llVipSprice;
        ImageView imgCover;
        TextView tvVipPrice;
        TextView tvBookNum;
        Button btnShidu;
    }
}
