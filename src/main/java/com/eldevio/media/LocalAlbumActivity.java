/*
 * Lists local albums and hands the one the user taps back to the caller. The media type to scan
 * comes from the launch extras and is passed to an AlbumAsyncTask, whose result fills the adapter.
 * A tap finishes the screen with RESULT_OK and the chosen FileModel under the key FILE_MODEL.
 */
package com.eldevio.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.media.multimedia.AlbumAsyncTask;
import com.eldevio.media.multimedia.BaseAsyncTask;

import java.util.ArrayList;

/**
 * @ClassName: LocalAlbumActivity
 * @Description: 查看相册
 */

public class LocalAlbumActivity extends BaseActivity implements View.OnClickListener, LocalAlbumAdapter.onItemClickListener {

    /**
     * Extras key for the int media type read in initData; if it is missing, the type is 0.
     */
    public static final String EXTRA_MEDIA_TYPE = "EXTRA_MEDIA_TYPE";

    private RelativeLayout mReReturn;

    private TextView mTxtTitle;

    private RecyclerView mRecyclerView;

    private LocalAlbumAdapter albumAdapter;

    private String mediaType = "";

    /**
     * 扫描的媒体类型
     */
    private int selLoaderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_local);

        // initView runs first, so the adapter exists before the scan starts and can receive its
        // result.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, selLoaderType keeps its default of 0, the same value getInt falls back
        // to.
        if (bundle != null)
            selLoaderType = bundle.getInt(EXTRA_MEDIA_TYPE, 0);

        new AlbumAsyncTask(new BaseAsyncTask.Callback<ArrayList<FileModel>>() {
            @Override
            public void onPostExecute(ArrayList<FileModel> result) {
                if (albumAdapter != null)
                    albumAdapter.initMDatas(result);
            }

            // A cancelled scan leaves the list empty.
            @Override
            public void onTaskCancelled() {
            }
        }, this).execute(selLoaderType);
    }

    /**
     * @Description 开启界面
     */
    public static void openActivity(Context context) {
        // This overload uses startActivity, so no result comes back from itemClick; use a
        // requestCode overload to receive the chosen album.
        if (context != null)
            context.startActivity(new Intent(context, LocalAlbumActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * @Description 开启界面
     */
    public static void openActivity(Activity activity, int requestCode) {
        if (activity != null)
            activity.startActivityForResult(new Intent(activity, LocalAlbumActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), requestCode);
    }

    /**
     * @Description 开启界面
     */
    public static void openActivity(Activity activity, Bundle bundle, int requestCode) {
        // The bundle is where callers put EXTRA_MEDIA_TYPE, which initData reads.
        if (activity != null)
            activity.startActivityForResult(new Intent(activity, LocalAlbumActivity.class).putExtras(bundle).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), requestCode);
    }

    private void initView() {
        mReReturn = findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTxtTitle = findViewById(R.id.txt_title);
        mTxtTitle.setText("相册");

        mRecyclerView = findViewById(R.id.recycler_view);
        // Changes to the adapter's content do not change the RecyclerView's own size, which lets
        // it skip some layout passes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        albumAdapter = new LocalAlbumAdapter(this);
        albumAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(albumAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.re_return)
            finish();
    }

    @Override
    public void itemClick(FileModel fileModel) {
        // A null model is ignored and the screen stays open.
        if (fileModel == null)
            return;

        Bundle bundle = new Bundle();
        // Callers read the chosen album from the result Intent under this key.
        bundle.putParcelable("FILE_MODEL", fileModel);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
