/*
 * Shows payment records, one row per PayListModel, with pay time, amount, pay type, class semester
 * name, the covered date range and a note. addModel replaces the list and refreshes the view.
 * getView binds each model through a ViewHolder that caches the six text views of a new or reused
 * row.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.model.PayListModel;

public class PayInfoAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<PayListModel> list;
    public PayInfoAdapter(Context c) {
        mContext = c;
        list = new ArrayList<>();
    }

    /**
     * Takes a whole list and replaces all rows with it; the argument must be non-null.
     */
    public void addModel(ArrayList<PayListModel> data){
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.already_paid_info, parent, false);
            viewHolder.payDate = view.findViewById(R.id.pay_info_time);
            viewHolder.payAmount = view.findViewById(R.id.pay_info_Payment_amount);
            viewHolder.payType = view.findViewById(R.id.pay_info_type);
            viewHolder.payClassSemesterName = view.findViewById(R.id.pay_info_classSemesterName);
            viewHolder.startAndEndDate = view.findViewById(R.id.pay_info_start_end_date);
            viewHolder.payNote = view.findViewById(R.id.pay_info_note);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        
        PayListModel model = list.get(position);
        // Only the 'T' separator is swapped for a space. The pay time is not reparsed, so it keeps
        // any seconds or fractions the server sent.
        viewHolder.payDate.setText("缴费时间：" + model.getPayDate().replace("T"," "));
        // The amount is shown as returned, with no number formatting, and a currency unit is
        // appended.
        viewHolder.payAmount.setText(model.getPayAmount() + "元");
        viewHolder.payType.setText(model.getPayType());
        viewHolder.payClassSemesterName.setText(model.getClassSemesterName());
        // 起始时间和结束时间
        Date startDate = DateUtil.stringtoDate(model.getStartDate().replace("T"," "), "yyyy-MM-dd HH:mm:ss");
        String startString = DateUtil.dateToString(startDate, "yyyy-MM-dd");
        Date endDate = DateUtil.stringtoDate(model.getEndDate().replace("T"," "), "yyyy-MM-dd HH:mm:ss");
        String endString = DateUtil.dateToString(endDate, "yyyy-MM-dd");
        // The two dates are joined by a single "to" character, for example "start至end".
        viewHolder.startAndEndDate.setText(startString + "至" + endString);
        viewHolder.payNote.setText(model.getNote());

        return view;
    }

    class ViewHolder{
        TextView payDate;
        TextView payAmount;
        TextView payType;
        TextView payClassSemesterName;
        TextView startAndEndDate;
        TextView payNote;
    }
}
