/*
 * Lists plain strings, one text view per row, using a popup item layout; callers replace the whole
 * set through addItemList.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import patriarch.R;

public class ChatClickLongItemAdapter extends BaseAdapter {
	private ArrayList<String> aList;
	private Context context;

	public ChatClickLongItemAdapter(Context context) {
		this.context = context;
		aList = new ArrayList<String>();
	}

	public void addItemList(ArrayList<String> list) {
		// Copies the given items into the adapter's own list, so later changes to the caller's
		// list do not show until the next call.
		aList.clear();
		aList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return aList != null ? aList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return aList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_chat_information_style_pop_item, null);
			holder = new ViewHolder();
			holder.txtSelect = (TextView) convertView.findViewById(R.id.txt_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String text = aList.get(position);
		// Null or empty entries skip setText, so such a row keeps whatever text its recycled view
		// last had.
		if(text!=null && !text.isEmpty()){
			holder.txtSelect.setText(text);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView txtSelect;
	}
}
