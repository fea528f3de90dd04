/*
 * Shows related people, each row with an avatar chosen from the nickname, the name, and a mark
 * when selected. addModels loads the list and changeModel toggles the selection. getView draws
 * each row from the model's current flag, so the selection lives in the models themselves.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.RelatedPersonModel;

public class RelatedAdapter extends BaseAdapter {
	ArrayList<RelatedPersonModel> list;
	Context mContext;
	public RelatedAdapter(Context context) {
		this.list = new ArrayList<RelatedPersonModel>();
		this.mContext = context;
	}
	
	/**
	 * Copies the entries into the adapter's own list, so the caller may reuse its list afterwards.
	 */
	public void addModels(ArrayList<RelatedPersonModel> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Toggles every entry whose nickname matches and clears all the others, so with distinct names
	 * at most one stays selected. For example, with A selected, changeModel("B") leaves only B
	 * selected, and calling it again leaves none.
	 */
	public void changeModel(String nickName) {
		for (int i = 0; i < list.size(); i++) {
			RelatedPersonModel model = list.get(i);
			if (nickName.equals(model.getNickName())) {
				if (model.getIsSelect()) {
					model.setSelect(false);
				} else {
					model.setSelect(true);
				}
			} else {
				model.setSelect(false);
			}
		}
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
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			// Inflated with no parent, so layout_ attributes on the item's root element are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.related_item, null);
			vHolder.header = (ImageView) convertView.findViewById(R.id.img_related_header);
			vHolder.imgSelect = (ImageView) convertView.findViewById(R.id.img_related_select);
			vHolder.tvName = (TextView) convertView.findViewById(R.id.tv_related_name);
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		RelatedPersonModel model = list.get(position);
		// Visibility is set both ways on each bind because the view may be recycled from a
		// selected row.
		if (model.getIsSelect()) {
			vHolder.imgSelect.setVisibility(View.VISIBLE);
		} else {
			vHolder.imgSelect.setVisibility(View.GONE);
		}
		vHolder.tvName.setText(model.getNickName());
		// Seven fixed nicknames each map to their own avatar drawable, and any other name falls
		// back to call_default.
		if (model.getNickName().equals("爸爸")) {
			vHolder.header.setImageResource(R.drawable.related_dad);
		} else if (model.getNickName().equals("妈妈")) {
			vHolder.header.setImageResource(R.drawable.related_mom);
		} else if (model.getNickName().equals("爷爷")) {
			vHolder.header.setImageResource(R.drawable.related_grandpa);
		} else if (model.getNickName().equals("奶奶")) {
			vHolder.header.setImageResource(R.drawable.related_grandma);
		} else if (model.getNickName().equals("外公")) {
			vHolder.header.setImageResource(R.drawable.related_grandfather);
		} else if (model.getNickName().equals("外婆")) {
			vHolder.header.setImageResource(R.drawable.related_grandmother);
		} else if (model.getNickName().equals("其他")) {
			vHolder.header.setImageResource(R.drawable.related_add);
		} else {
			vHolder.header.setImageResource(R.drawable.call_default);
		}
		return convertView;
	}
	
	static class ViewHolder {
		ImageView header;
		ImageView imgSelect;
		TextView tvName;
	}

}
