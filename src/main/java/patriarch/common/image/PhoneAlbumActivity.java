/*
 * Lists the device's photo albums and returns the user's choice to the caller as an activity
 * result. The album list comes from PhoneImageDAL and feeds a PhoneAlbumAdapter. Tapping a row
 * returns its album id and name. The cancel button and the back key both return the flag
 * is_return_add_photo instead, which PhoneImageActivity reads to close itself too.
 */
package patriarch.common.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.Vector;

import patriarch.R;
import patriarch.adapter.PhoneAlbumAdapter;
import patriarch.common.Theme.ToolBarLocalResourcaseActivity;

public class PhoneAlbumActivity extends ToolBarLocalResourcaseActivity{

	ListView   albumListView;
	Vector<PhototAlbumModel> albumList;
	PhoneAlbumAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_album_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The local-resources control inherited from the toolbar base class is hidden on this
		// screen.
		mLocalResources.setVisibility(View.GONE);
		if (getTitle() != null) {
			mTxtTitle.setText(getTitle().toString());
		}
		mTxtCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhoneAlbumActivity.this, PhoneImageActivity.class);
				setResult(Activity.RESULT_OK, intent);
				// The extra is put on the same Intent object already handed to setResult, so it is
				// still part of the result when finish runs.
				intent.putExtra("is_return_add_photo", true);
				finish();
			}
		});

		albumListView = (ListView) findViewById(R.id.phone_album_actitvity_list);
		albumList = new PhoneImageDAL().getLocalAlbum(this);
		adapter = new PhoneAlbumAdapter(this, albumList);	
		albumListView.setAdapter(adapter);
		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhototAlbumModel model = (PhototAlbumModel) parent.getItemAtPosition(position);
				Intent intent = new Intent(PhoneAlbumActivity.this, PhoneImageActivity.class);
				intent.putExtra("albumId", model.getAlbumId());
				intent.putExtra("albumName", model.getAlbumName());
				setResult(RESULT_OK,intent);
				finish();				
			}		
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the first back press is handled here; key repeats from a held key go to the base
		 // class.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	  Intent intent = new Intent(PhoneAlbumActivity.this, PhoneImageActivity.class);
			  setResult(Activity.RESULT_OK, intent);
			  intent.putExtra("is_return_add_photo", true);
			  finish();
			  return true;
		  }
		return super.onKeyDown(keyCode, event);
	}
}
