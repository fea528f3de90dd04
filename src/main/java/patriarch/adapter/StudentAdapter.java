/*
 * Shows a grid of students with their photo, name and file count, and keeps those counts in step
 * with local file changes. addModel and removeLocalModel find the student by id, change its file
 * list and total together, post the changed student on the EventBus default bus and refresh the
 * grid. getView sizes each photo to a square a quarter of the screen width wide.
 */
package patriarch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.model.WorkbookFileModel;
import patriarch.model.WorkbookStudentModel;

public class StudentAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Shared student models; the adapter changes them in place, so the list holder sees the same
	 * updates.
	 */
	ArrayList<WorkbookStudentModel> mlist;
	int mScreenWidth;

	public StudentAdapter(Context context, ArrayList<WorkbookStudentModel> list, int screenWidth) {
		super();
		this.mContext = context;
		this.mlist = list;
		this.mScreenWidth = screenWidth;
	}

	/**
	 * Only the first student with a matching id is changed; the grid is refreshed even when no
	 * student matches.
	 */
	public void addModel(WorkbookFileModel model, String studentId){
		for(int i = 0; i < mlist.size(); i++){
			if(studentId.equals(mlist.get(i).getStudentId())){
				//添加一条数据
                int num = mlist.get(i).getTotalFileNum();
				mlist.get(i).setTotalFileNum(num + 1);

                //添加集合中数据
				mlist.get(i).getFileList().add(model);
				EventBus.getDefault().post(mlist.get(i));
				break;
			}
		}

		this.notifyDataSetChanged();
	}

	/**
	 * The return right after the removal ends the loop over the file list at once, and nothing is
	 * refreshed or posted when no file matches.
	 */
	public void removeLocalModel(String studentId, String fileId){
		for(int i = 0; i < mlist.size(); i++){
			WorkbookStudentModel model = mlist.get(i);
			if (studentId.equals(model.getStudentId())){
				int num = model.getTotalFileNum();
				for (WorkbookFileModel fileModel : model.getFileList()) {
					if (fileModel.getFileId().equals(fileId)){
						model.getFileList().remove(fileModel);
						num = num - 1;
						model.setTotalFileNum(num);
						EventBus.getDefault().post(model);
						notifyDataSetChanged();
						return;
					}
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return (mlist == null) ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.student_item, parent,false);
			viewHolder.imgCover = (ImageView)view.findViewById(R.id.img_camera_student_item_cover);
			viewHolder.tvNum = (TextView)view.findViewById(R.id.tv_camera_student_item_num);
			viewHolder.tvName = (TextView)view.findViewById(R.id.camera_student_name);
			// Done only on inflation, so recycled views keep their size; for example a width of
			// 1080 gives a 270 by 270 photo.
			ViewGroup.LayoutParams param = viewHolder.imgCover.getLayoutParams();
			param.width = mScreenWidth/4;
			param.height = mScreenWidth/4;
			viewHolder.imgCover.setLayoutParams(param);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		WorkbookStudentModel model = mlist.get(position);
		ImageLoaderEngine.getInstance().displayImage(model.getHeadPhoto(), viewHolder.imgCover);
		viewHolder.tvName.setText(model.getStudentName());
		viewHolder.tvNum.setText(model.getTotalFileNum()+"");
		// Color.alpha(1) evaluates to 0, so this sets a fully transparent background.
		viewHolder.imgCover.setBackgroundColor(Color.alpha(1));
		return view;
	}
	private class ViewHolder{
		public ImageView imgCover;
		public TextView tvNum;
		public TextView tvName;
	}

}
