/*
 * Lists reading records grouped by day, each row showing the day label above a grid of the books
 * read on it. Tapping a book opens its detail screen. The list stays null until addModels is
 * called, so getCount reports zero before then.
 */
package patriarch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.myview.MyGridView;
import patriarch.model.DrawbookModel;
import patriarch.model.ReadRecordGroupModel;
import patriarch.more.PictureBookInfoActivity;

public class ReadRecordAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<ReadRecordGroupModel> list;

	PictureBookAdapter adapter;

	public ReadRecordAdapter(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list by reference instead of copying it, so later changes to that list
	 * show up on the next redraw.
	 */
	public void addModels(ArrayList<ReadRecordGroupModel> list) {
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.read_record_item, parent, false);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_read_time);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.read_record_gv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ReadRecordGroupModel groupModel = list.get(position);
		holder.tvTime.setText(groupModel.getReadDay());
		// A fresh PictureBookAdapter is built for every bind, and the adapter field holds only the
		// one made last. The grid gets its adapter before the day's books are handed to it.
		adapter = new PictureBookAdapter(mContext);
		holder.gridView.setAdapter(adapter);
		adapter.addBookModels(groupModel.getBookList());
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This position is the tapped cell inside the grid, not the outer row. The item
				// comes from the grid's adapter, and its book id is passed as the book_id extra.
				DrawbookModel model = (DrawbookModel) parent.getItemAtPosition(position);
				Intent intent = new Intent(mContext, PictureBookInfoActivity.class);
				intent.putExtra("book_id", model.getBookId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvTime;
		MyGridView gridView;
	}
}
