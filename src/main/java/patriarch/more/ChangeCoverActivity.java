/*
 * Lets the user pick a photo from an album, and passes its thumbnail back to whoever registered a
 * handler. The AlbumModel read from the extras under "keyguard" chooses the request. Album type 2
 * fetches the current child's favourites, and any other type fetches that album's files, keeping
 * only those of file type 0. Each request is a signed GET that shows a progress dialog until the
 * response arrives. setList splits the result into one row per calendar day, and MListAdapter
 * shows each row as a date title above a grid. Tapping a grid cell sends the thumbnail string to
 * the static mHandler with what = ISCOMPLETE and then finishes the activity.
 */
package patriarch.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.AlbumListPhotoOrVideoAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.CustomProgressDialog;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.ScreenUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.myview.MyGridView;
import patriarch.model.AlbumFileModel;
import patriarch.model.AlbumModel;

@ContentView(R.layout.activity_change_cover_img)
public class ChangeCoverActivity extends ToolBarActivity {
    @ViewInject(R.id.list_album)
    private ListView listAlbum;    // 附时间的列表
    private MListAdapter adapter;
    /**
     * Message code sent to mHandler together with the chosen thumbnail string.
     */
    private static final int ISCOMPLETE = 0;
    private static final int ISIMAGE = 1;//是否是图片
    private static final int ISVIDEO = 2;//是否是视频
    private CustomProgressDialog progressDialog = null;
    /**
     * Empty for the first request; setList overwrites it with the raw date of the first file it
     * groups.
     */
    private String addDate = "";
    private String albumId;
    /**
     * Count read from the extras under ADDNUMBER and sent as a string with either request.
     */
    private int onDddNum;
    public static final String ADDNUMBER = "addNumber";

    /**
     * Static, so every instance shares one receiver. It stays set until setHandler replaces it.
     */
    private static Handler mHandler;

    private View vNoContent;
    private LinearLayout leRetrun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection binds the layout and listAlbum, and it must come before initDates, which sets
        // the adapter on listAlbum.
        ViewUtils.inject(this);
        initViews();
        initDates();
    }


    private void initDates() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is requested, and the list stays empty without the placeholder
        // view.
        if (bundle != null) {
            AlbumModel albumModel = (AlbumModel) bundle.getSerializable("keyguard");
            albumId = albumModel.getAlbumId();
            // Each grid cell is a third of the screen width minus 10 px. For example, a 1080 px
            // wide screen gives 350.
            adapter = new MListAdapter(this, ((ScreenUtils.getScreenWidth(this)) / 3) - 10);
            listAlbum.setAdapter(adapter);
            onDddNum = bundle.getInt(ADDNUMBER);
            // Type 2 loads the child's favourite photos and videos. Every other type loads the
            // files of the album identified by albumId.
            if (albumModel.getAlbumType() == 2) {
                getNetStduentAlbum(addDate, 0);
            } else {
                getNetAlbum(albumId, addDate, 0);
            }
        }
    }

    //获取收藏的照片和视频
    private void getNetStduentAlbum(String addDate, final int type) {
        GlobalVariable globalVariable = GlobalVariable.getGlobalVariable();
        String currentChildID = globalVariable.getCurrentChildId();
        // The type, the date and the count all go into the URL as strings. The only caller passes
        // type 0 and an empty date.
        String favoritePhotoAndVideoList = HomeAlbumMethod.getFavoritePhotoAndVideoList(currentChildID, "" + type, addDate, "" + onDddNum);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(favoritePhotoAndVideoList, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                closeDialog();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                if (resultModel != null) {
                    if (resultModel.getResponseStatus() == 1) {
                        Type type1 = new TypeToken<ArrayList<AlbumFileModel>>() {
                        }.getType();
                        ArrayList<AlbumFileModel> list = new Gson().fromJson(resultModel.getData(), type1);
                        // On a null or empty result, the placeholder is added to the list's parent
                        // and set as its empty view. Any status other than 1, or a null model,
                        // leaves the screen unchanged.
                        if (list != null && list.size() > 0) {
                            setList(list);
                        } else {
                            ((ViewGroup) listAlbum.getParent()).addView(vNoContent);  // 在空数据时，加载显示
                            listAlbum.setEmptyView(vNoContent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });
    }

    // 按日期分组，每组作为列表的一项添加
    private void setList(ArrayList<AlbumFileModel> list) {
        // Groups recursively. The first file's day becomes one group, that day's files are
        // appended as one row, and the remaining files are grouped again. For example, days A, A,
        // B, A give row A with three files, then row B. Files from the same day are merged even
        // when they are not next to each other. The recursion depth equals the number of distinct
        // days, and an empty list adds nothing.
        ArrayList<AlbumList> listArr = new ArrayList();
        AlbumList albumList = new AlbumList();
        if (list.size() > 0) {
            // Dates are compared as normalised yyyy-MM-dd strings, so the time of day does not
            // split a group.
            String dateTiem = DateUtil.dateToString(DateUtil.stringtoDate(list.get(0).getAddDate(), "yyyy-MM-dd"), "yyyy-MM-dd");
            ArrayList<AlbumFileModel> newList = new ArrayList<>();
            ArrayList<AlbumFileModel> newList2 = new ArrayList<>();
            // Each recursive call overwrites this, so after a full run it holds the raw date of
            // the first file in the last group.
            addDate = list.get(0).getAddDate();
            for (int i = 0; i < list.size(); i++) {
                AlbumFileModel albumFileModel = list.get(i);
                String dateTime2 = DateUtil.dateToString(DateUtil.stringtoDate(albumFileModel.getAddDate(), "yyyy-MM-dd"), "yyyy-MM-dd");
                if (dateTiem.equals(dateTime2)) {
                    newList.add(albumFileModel);
                } else {
                    newList2.add(albumFileModel);
                }

            }
            // The row title uses slashes instead of dashes.
            String titleName = dateTiem.replaceAll("-", "/");
            albumList.setTitleName(titleName);
            albumList.setAlMList(newList);
            // listArr only ever holds one group, which is appended to the adapter.
            listArr.clear();
            listArr.add(albumList);
            adapter.setAddList(listArr);
            setList(newList2);
        }
    }

    /**
     * 获取对应的相册的图片
     */
    private void getNetAlbum(String albumId, String addDate, final int type) {
        GlobalVariable globalVariable = GlobalVariable.getGlobalVariable();
        String currentChildID = globalVariable.getCurrentChildId();
        String homePhotoAndVideoList = HomeAlbumMethod.getHomePhotoAndVideoList(currentChildID, albumId, "" + type, addDate, "" + onDddNum);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(homePhotoAndVideoList, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                closeDialog();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                if (resultModel != null) {
                    if (resultModel.getResponseStatus() == 1) {
                        Type type1 = new TypeToken<ArrayList<AlbumFileModel>>() {
                        }.getType();
                        ArrayList<AlbumFileModel> list = new Gson().fromJson(resultModel.getData(), type1);
                        if (list != null && list.size() > 0) {
                            ArrayList<AlbumFileModel> newList = new ArrayList();
                            for (int i = 0; i < list.size(); i++) {
                                AlbumFileModel albumFileModel = list.get(i);
                                // Only files of type 0 are kept. If every file is dropped, setList
                                // gets an empty list, adds no rows and shows no placeholder.
                                if (albumFileModel.getFileType() == 0) {
                                    newList.add(albumFileModel);
                                }
                            }
                            setList(newList);
                        } else {
                            ((ViewGroup) listAlbum.getParent()).addView(vNoContent);  // 在空数据时，加载显示
                            listAlbum.setEmptyView(vNoContent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });
    }

    private void showDialog() {
        // A dialog is built and shown only when none exists, so overlapping requests share one
        // dialog. closeDialog sets the field to null, so the next call builds a new one.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            // createDialog returns the dialog instance that is used from here on.
            progressDialog = progressDialog.createDialog();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在加载中...");
            // No dialog is shown once the activity is finishing.
            if (!progressDialog.isShowing() && !isFinishing()) {
                progressDialog.show();
            }
        }
    }

    private void closeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    private void initViews() {
        if (getTitle() != null) {
            mTxtTitle.setText(getTitle().toString());
        }
        // Placeholder view for an empty result. Its text is set to the "no photos" message.
        vNoContent = InitNetResources.getViewContent(ChangeCoverActivity.this);
        TextView textView = InitNetResources.getTxtContent(vNoContent);
        textView.setText("暂无照片");
    }

    /**
     * Callers must register a handler here before the user taps a thumbnail, because the click
     * handler sends to mHandler directly.
     */
    public static void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * 相册列表的adapter
     */
    class MListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<AlbumList> arrayAlbumLists;
        private boolean isSelect;
        /**
         * Cell height handed to every grid adapter the rows create.
         */
        private int height;

        public MListAdapter(Context context, int height) {
            this.context = context;
            this.height = height;
            arrayAlbumLists = new ArrayList<AlbumList>();
        }

        /**
         * Appends the groups to the existing rows; nothing is ever removed.
         */
        public void setAddList(ArrayList<AlbumList> arrayList) {
            arrayAlbumLists.addAll(arrayList);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayAlbumLists.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayAlbumLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses its holder from the tag. A new row inflates the layout and
            // stores a new holder.
            ViewHodler hodler = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.activity_show_photo_video_select, null);
                hodler = new ViewHodler();
                convertView.setTag(hodler);
                hodler.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
                hodler.gridIcon = (MyGridView) convertView.findViewById(R.id.grid_icon);
                hodler.mCheckBox = (CheckBox) convertView.findViewById(R.id.txt_select_no_yes);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            // The selection checkbox in the shared row layout is hidden because only a single tap
            // is used here.
            hodler.mCheckBox.setVisibility(View.GONE);
            String titleName = arrayAlbumLists.get(position).getTitleName();
            hodler.txtTime.setText(titleName);

            ArrayList<AlbumFileModel> arrayLists = arrayAlbumLists.get(position).getAlMList();
            // A new grid adapter is built on each getView call from that row's files, with the
            // shared cell height.
            AlbumListPhotoOrVideoAdapter adapter = new AlbumListPhotoOrVideoAdapter(arrayLists, context, height);
            hodler.gridIcon.setAdapter(adapter);
            hodler.gridIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the grid cell's index, not the row's, so the item comes
                    // from the grid's own adapter.
                    AlbumFileModel albumFileModel = (AlbumFileModel) parent.getItemAtPosition(position);
                    String thumbnail = albumFileModel.getThumbnail();
                    Message message = new Message();
                    message.what = ISCOMPLETE;
                    message.obj = thumbnail;
                    // The thumbnail is sent first, then the activity finishes, so the receiver
                    // gets the choice after this screen closes.
                    mHandler.sendMessage(message);
                    finish();
                }
            });
            return convertView;

        }

        class ViewHodler {
            TextView txtTime;
            MyGridView gridIcon;
            CheckBox mCheckBox;
        }
    }


    /**
     * One day's group: the slash-formatted date title and the files added on that day.
     */
    class AlbumList {
        String titleName;
        ArrayList<AlbumFileModel> alMList;

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public ArrayList<AlbumFileModel> getAlMList() {
            return alMList;
        }

        public void setAlMList(ArrayList<AlbumFileModel> alMList) {
            this.alMList = alMList;
        }
    }
}
