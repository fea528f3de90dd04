/*
 * Reworks the uCrop screen so a cropped photo is checked by the server before it is returned.
 * After the parent builds its layout, onCreate hides the toolbar and adds a head bar and a bottom
 * bar whose buttons reselect a file, rotate the image, or crop. Cropping reads the parent's
 * private fields by reflection, saves the crop, then posts the image as Base64 JSON. The server's
 * isUpdateHeadPhoto value decides the outcome: 0 returns the cropped Uri and finishes, and 1 shows
 * a dialog of reasons whose update button sends the caller back to pick another file.
 */
package patriarch.teachermanage.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.XRequestCallBack;
import com.eldevio.common.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.common.ChangeStudentAgainDialog;
import patriarch.common.method.StudentMethod;
import patriarch.model.CheckStudentPhotoModel;
import patriarch.model.IsUpdateHeadPhotoModel;
import patriarch.yearbook.zoom.util.BitmapLoadUtils;

/**
 * 自定义裁剪框
 */
public class MyUCropActivity extends UCropActivity {
    /**
     * Non-null only while a reasons dialog exists. It is cleared on dismiss, so the next rejected
     * photo builds a fresh dialog with new reasons.
     */
    private ChangeStudentAgainDialog changeStudentAgainDialog;
    public UCropView mUCropView;
    public OverlayView overlayView;
    public Toolbar toolbar;
    /**
     * Set in the crop callback and read when the server accepts the photo. The callback assigns it
     * before starting the upload, so it is in place when the reply arrives.
     */
    private Uri resultUri;
    private ProgressDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent builds its layout first; the view lookups below depend on its ids existing.
        super.onCreate(savedInstanceState);
        mUCropView=findViewById(R.id.ucrop);
        overlayView=mUCropView.findViewById(R.id.view_overlay);
        overlayView.setBackgroundResource(R.drawable.bg_my_ucrop);
        toolbar=findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        // Both bars are inflated without a parent and added to ucrop_photobox with explicit
        // RelativeLayout rules. The bottom bar is pinned to the bottom and the head bar to the
        // top.
        View bottomView = LayoutInflater.from(this).inflate(R.layout.ucrop_activity_bottom,null,false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout)findViewById(R.id.ucrop_photobox)).addView(bottomView,lp);
        View headView = LayoutInflater.from(this).inflate(R.layout.ucrop_activity_head,null,false);
        RelativeLayout.LayoutParams headLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        headLp.addRule(RelativeLayout.BELOW,R.id.toolbar);
        headLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((RelativeLayout)findViewById(R.id.ucrop_photobox)).addView(headView,headLp);
        bottomView.findViewById(R.id.bottom1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK with AGAIN_SEL_FILE set to true tells the caller to let the user pick
                // another file instead of using a crop.
                setResult(Activity.RESULT_OK,new Intent().putExtra("AGAIN_SEL_FILE",true));
                finish();
            }
        });
        bottomView.findViewById(R.id.bottom2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotateByAngle();
            }
        });
        bottomView.findViewById(R.id.bottom3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropAndSaveImage();
            }
        });
        headView.findViewById(R.id.bottom4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK,new Intent().putExtra("AGAIN_SEL_FILE",true));
                finish();
            }
        });


    }

    /**
     * Replaces the parent's crop so the saved image goes through a server check before any result
     * is set. Reflection reads fields declared on the direct superclass, which is UCropActivity
     * only while this class itself is instantiated. A missing field or a null widget makes the
     * method return quietly without cropping.
     */
    @Override
    protected void cropAndSaveImage() {
        try {
            View viewById = null;
            Class<?> aClass = getClass().getSuperclass();
            if (aClass != null) {
                viewById= (View) getFieldWidget(aClass,"mBlockingView");
                if (viewById==null){
                    return;
                }
                // The blocking view is made clickable and the menu is refreshed before the crop
                // runs asynchronously.
                viewById.setClickable(true);
                supportInvalidateOptionsMenu();
                GestureCropImageView mGestureCropImageView= (GestureCropImageView) getFieldWidget(aClass,"mGestureCropImageView");
                final Bitmap.CompressFormat mCompressFormat = (Bitmap.CompressFormat) getFieldWidget(aClass,"mCompressFormat");
                // If the quality field cannot be read, this is 0, and it is passed to the crop
                // unchecked.
                int mCompressQuality = getField(aClass);
                if (mGestureCropImageView==null||mCompressFormat==null){
                    return;
                }
                mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality,
                        new BitmapCropCallback() {
                            @Override
                            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                                MyUCropActivity.this.resultUri=resultUri;
                                // The cropped file's path is decoded and uploaded, and no result
                                // is set until the server replies.
                                postUpdateStudentPhoto(resultUri.getPath());

                            }

                            @Override
                            public void onCropFailure(@NonNull Throwable t) {
                                ToastUtils.shortToastMessage(MyUCropActivity.this,"未识别到人脸");
                                //失败，回调
                                setResultError(t);
                            }
                        });
            }
        } catch (Exception e) {
            // Any reflection or cast failure is only logged, and the screen stays open.
            e.printStackTrace();
        }


    }

    /**
     * Decodes the cropped file and sends it as Base64 inside a JSON body, then lets the server's
     * isUpdateHeadPhoto value decide between returning the crop and asking for another file.
     */
    private void postUpdateStudentPhoto(String imagePath) {
        //此处的路径就是resultUri的路径
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // The conversion must come before the recycle below, because a recycled bitmap can no
        // longer be read.
        String base64 = BitmapLoadUtils.bitmapToBase64(bitmap);
        RequestParams params= null;
        try {
            if (bitmap != null) {
                bitmap.recycle();
            }
            params = new RequestParams();
            CheckStudentPhotoModel studentPhotoModel = new CheckStudentPhotoModel(base64);
            params.setBodyEntity(new StringEntity(new Gson().toJson(studentPhotoModel), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If building the body threw, the error was only logged and the request is still sent with
        // params as it then stands.
        new HttpUtil().sendToKenPostAsyncRequest(StudentMethod.postCheckStudentPhoto(), params, new XRequestCallBack(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner appears when the request starts, and each reply path below closes
                // it.
                showLoadingDialog();
            }

            @Override
            public void onXSuccess(String result) {
                closeLoadingDialog();
                IsUpdateHeadPhotoModel model = new Gson().fromJson(result, IsUpdateHeadPhotoModel.class);
                // A value of 1 keeps the screen open and lists the server's reasons. Any value
                // other than 0 or 1, or a null parse, only closes the spinner.
                if (model != null && model.getIsUpdateHeadPhoto()==1) {
                    showAgainStudentHeaderDialog(model.getReasonList());
                }
                if (model != null && model.getIsUpdateHeadPhoto()==0) {
                    // Aspect ratio and size are passed as 0 and are not taken from the crop callback.
                    setResultUri(resultUri,0,0,0);
                    finish();
                }
            }

            @Override
            public void onXNetErrorInformation(int errorNo) {
                closeLoadingDialog();
                super.onXNetErrorInformation(errorNo);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeLoadingDialog();
                super.onFailure(e, s);
            }
        });
    }
    /**
     * Shows at most one dialog. If one is already held, the call does nothing and the new reasons
     * are not shown.
     */
    private void showAgainStudentHeaderDialog(List<String> reasonList) {
        if (changeStudentAgainDialog == null) {
            changeStudentAgainDialog = new ChangeStudentAgainDialog(this, R.style.MyDialogStyle, new ChangeStudentAgainDialog.onUpdateBtnClickListener() {
                @Override
                public void updateBtnClick() {
                    //再次上传
                    setResult(Activity.RESULT_OK,new Intent().putExtra("AGAIN_SEL_FILE",true));
                    finish();
                }

                @Override
                public void updateBtnCancel() {
                }
            },reasonList);
            // Dismissing the dialog in any way clears the field, which lets a later rejection
            // create a new dialog.
            changeStudentAgainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    closeAgainStudentHeaderDialog();
                }
            });
            changeStudentAgainDialog.show();

        }
    }
    private void closeAgainStudentHeaderDialog() {
        // Also called from the dismiss listener. By then isShowing is false, so only the reference
        // is dropped and dismiss is not called again.
        if (changeStudentAgainDialog != null && changeStudentAgainDialog.isShowing()) {
            changeStudentAgainDialog.dismiss();
            changeStudentAgainDialog = null;
        } else if (changeStudentAgainDialog != null) {
            changeStudentAgainDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeAgainStudentHeaderDialog();
        closeLoadingDialog();
    }

    /**
     * Reads one field declared directly on aClass from this instance; getDeclaredField does not
     * search parent classes. It returns null for a null class, a missing field or an access error,
     * and callers treat null as nothing to do.
     */
    private Object getFieldWidget(Class<?> aClass, String paramName){
        if (aClass==null){
            return null;
        }
        try {
            Field field = aClass.getDeclaredField(paramName);
            field.setAccessible(true);
            return field.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The same lookup fixed to the int mCompressQuality. It returns 0 for every failure, so a
     * failure cannot be told apart from a stored 0.
     */
    private int getField(Class<?> aClass){
        if (aClass==null){
            return 0;
        }
        try {
            Field mCompressQuality = aClass.getDeclaredField("mCompressQuality");
            mCompressQuality.setAccessible(true);
            return mCompressQuality.getInt(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }
    private void rotateByAngle(){

        try {
            GestureCropImageView mGestureCropImageView = null;
            Class<?> aClass = getClass().getSuperclass();
            if (aClass != null) {
                Field mBlockingView = aClass.getDeclaredField("mGestureCropImageView");
                mBlockingView.setAccessible(true);
                // Unlike cropAndSaveImage, this reads the field directly, so a missing field or a
                // null view throws and is caught below.
                mGestureCropImageView= (GestureCropImageView) mBlockingView.get(this);
                // Each tap adds 90 degrees, so four taps bring the image back to its starting
                // angle. Wrapping afterwards refits the image to the crop bounds.
                mGestureCropImageView.postRotate(90);
                mGestureCropImageView.setImageToWrapCropBounds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog() {
        // A finishing activity should not show a new window, so the call is skipped.
        if (this.isFinishing()) {
            return;
        }

        // One ProgressDialog is reused across requests. The back key can cancel it, but touches
        // outside it cannot.
        if (mDialog == null)
            mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("正在加载请稍后...");
        mDialog.setCancelable(true);
        mDialog.show();
    }

    public void closeLoadingDialog() {
        // Skipped while the activity is finishing, the same as showLoadingDialog.
        if (this.isFinishing()) {
            return;
        }
        if (mDialog != null)
            mDialog.dismiss();
    }
}
