/*
 * Gathers the options for opening the image preview screen and sends them in one Intent. A
 * PreviewImageBundleBuilder collects values through chained setters, and build copies them into a
 * new PreviewImageBundle. That object's startActivityForResult writes every value into a Bundle
 * under fixed string keys and launches PreviewImageActivity for a result. An activity must be set
 * before that call. Values reach the preview screen only under these keys, so renaming a key here
 * changes what that screen receives.
 */
package com.eldevio.media.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;

import com.eldevio.common.model.FileModel;

import java.util.ArrayList;

public class PreviewImageBundle {

    // 上下文
    private Context context;
    // activity
    private Activity activity;
    // 传递的文件列表
    private ArrayList<FileModel> selFileModels;
    // intent指向
    private String intentAction;
    // 传递的请求码
    private int requestCode;
    // 传递的位置
    private int filePosition;
    // 是否显示删除
    private boolean isShowDel;
    // 是否显示选择框
    private boolean isShowCheck;
    // 是否显示编辑
    private boolean isShowCutEdit;
    // 是否显示下载
    private boolean isShowDownload;
    // 是否显示查看图片页码
    private boolean isShowPagePosition;
    // 是否显示原图单选
    private boolean isShowSourceOk = false;
    // 跳转类型来源，默认为0
    private int fromType;
    // 所属相册id
    private String albumId;
    // 加载类型
    private int mediaType = 0;
    // 可选择的最大数量
    private int selMaxNum = 9;


    // 裁剪Y,X
    private float imgCutY;
    /**
     * Crop X value, sent as IMG_CUT_X beside IMG_CUT_Y; both stay 0f unless set.
     */
    private float imgCutX;

    // 是否单选裁剪
    private boolean isSelSingleCut;

    // 是否直接进入裁剪
    private boolean isCutSingle;

    // 文件ID
    private String fileId;

    // 输出图片宽度
    private int outImgWidth;

    // 输出图片高度
    private int outImgHeight;


    public void setFileId(String fileId) {
        // Sent as FILE_ID; if never set, the Bundle holds a null string under that key.
        this.fileId = fileId;
    }

    public void setCutSingle(boolean cutSingle) {
        // Sent as IS_CUT_SINGLE.
        isCutSingle = cutSingle;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setIntentAction(String intentAction) {
        this.intentAction = intentAction;
    }

    public void setRequestCode(int requestCode) {
        // Passed to Activity.startActivityForResult to tag the result; the Intent extras carry no
        // copy of it.
        this.requestCode = requestCode;
    }

    public void setShowDel( boolean isShowDel) {
        this.isShowDel = isShowDel;
    }

    public void setShowCheck(boolean isShowCheck) {
        this.isShowCheck = isShowCheck;
    }

    public void setShowCutEdit( boolean isShowCutEdit) {
        this.isShowCutEdit = isShowCutEdit;
    }

    public void setFilePosition(int filePosition) {
        // Sent as IMAGE_POSITION; nothing here checks it against the size of the file list.
        this.filePosition = filePosition;
    }

    public void setShowDownload( boolean isShowDownload) {
        this.isShowDownload = isShowDownload;
    }

    public void setShowPagePosition( boolean isShowPagePosition) {
        this.isShowPagePosition = isShowPagePosition;
    }

    public void setSelFileModels(ArrayList<FileModel> selFileModels) {
        // Only the reference is stored. The list is written into the Bundle when
        // startActivityForResult runs, so changes made to it before that call are sent too.
        this.selFileModels = selFileModels;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setShowSourceOk(boolean showSourceOk) {
        isShowSourceOk = showSourceOk;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setMediaType(int mediaType) {
        // Sent as MEDIA_LOADER_TYPE; defaults to 0.
        this.mediaType = mediaType;
    }

    public void setSelMaxNum(int selMaxNum) {
        // Sent as SEL_FILE_NUM; defaults to 9 when never set.
        this.selMaxNum = selMaxNum;
    }

    public void setImgCutY(float imgCutY) {
        this.imgCutY = imgCutY;
    }


    public void setImgCutX(float imgCutX) {
        this.imgCutX = imgCutX;
    }

    public void setSelSingleCut(boolean selSingleCut) {
        // Sent as IS_SEL_SINGLE_CUT, separate from IS_CUT_SINGLE set by setCutSingle.
        isSelSingleCut = selSingleCut;
    }

    public void setOutImgWidth(int outImgWidth) {
        // Sent as OUT_IMG_WIDTH, and the height as OUT_IMG_HEIGHT; both are 0 unless set.
        this.outImgWidth = outImgWidth;
    }

    public void setOutImgHeight(int outImgHeight) {
        this.outImgHeight = outImgHeight;
    }

    public void startActivityForResult() {
        // The activity both builds the Intent and receives the result, so without one this call
        // fails with an AndroidRuntimeException before anything is sent.
        if(activity == null) {
            throw new AndroidRuntimeException();
        }
        Intent intent = new Intent(activity,PreviewImageActivity.class);
        // setFlags replaces any flags rather than adding to them; SINGLE_TOP reuses the preview
        // screen when it is already at the top of the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_SHOW_DOWNLOAD",isShowDownload);
        bundle.putBoolean("IS_SHOW_DEL",isShowDel);
        // The check flag travels under IS_SHOW_CHECK_SEL_BOX and the cut flag under IS_SHOW_CUT,
        // names that differ from the fields.
        bundle.putBoolean("IS_SHOW_CHECK_SEL_BOX",isShowCheck);
        bundle.putBoolean("IS_SHOW_CUT",isShowCutEdit);
        // putParcelableArrayList requires FileModel to be Parcelable; the list goes under
        // ADD_EDU_IMAGE_MODELS and may be null.
        bundle.putParcelableArrayList("ADD_EDU_IMAGE_MODELS", selFileModels);
        bundle.putInt("IMAGE_POSITION", filePosition);
        bundle.putBoolean("IS_SHOW_PAGE_POSITION",isShowPagePosition);
        bundle.putBoolean("IS_SHOW_SOURCE_OK", isShowSourceOk);
        // fromType defaults to 0 and albumId to null when the builder never set them.
        bundle.putInt("FROM_TYPE", fromType);
        bundle.putString("ALBUM_ID", albumId);
        bundle.putInt("MEDIA_LOADER_TYPE", mediaType);
        bundle.putInt("SEL_FILE_NUM", selMaxNum);
        bundle.putFloat("IMG_CUT_Y", imgCutY);
        bundle.putFloat("IMG_CUT_X", imgCutX);
        bundle.putInt("OUT_IMG_WIDTH", outImgWidth);
        bundle.putInt("OUT_IMG_HEIGHT", outImgHeight);
        bundle.putBoolean("IS_SEL_SINGLE_CUT", isSelSingleCut);
        bundle.putBoolean("IS_CUT_SINGLE", isCutSingle);
        bundle.putString("FILE_ID", fileId);

        intent.putExtras(bundle);

        // requestCode comes back in the caller's onActivityResult to tell this launch apart from
        // others.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Mirrors the bundle's fields with the same defaults: selMaxNum 9, mediaType 0, flags false,
     * numbers 0, and strings and list null until set.
     */
    public static final class PreviewImageBundleBuilder {
        // 上下文
        private Context context;
        // activity
        private Activity activity;
        // 传递的文件列表
        private ArrayList<FileModel> selFileModels;
        private String intentAction;
        // 传递的请求码
        private int requestCode;
        // 传递的位置
        private int filePosition;
        // 是否显示删除
        private boolean isShowDel;
        // 是否显示选择框
        private boolean isShowCheck;
        // 是否显示编辑
        private boolean isShowCutEdit;
        // 是否显示下载
        private boolean isShowDownload;
        // 是否显示查看图片页码
        private boolean isShowPagePosition;
        // 是否显示原图单选
        private boolean isShowSourceOk = false;
        // 跳转类型来源，默认为0
        private int fromType;
        // 所属相册id
        private String albumId;
        // 加载类型
        private int mediaType = 0;
        // 可选择的最大数量
        private int selMaxNum = 9;

        // 裁剪Y,X
        private float imgCutY;
        private float imgCutX;

        // 是否单选裁剪
        private boolean isSelSingleCut;

        // 是否直接进入裁剪
        private boolean isCutSingle;

        // 文件ID
        private String fileId;

        // 输出图片宽度
        private int outImgWidth;

        // 输出图片高度
        private int outImgHeight;

        /**
         * Every setter returns this, so calls can be chained before build.
         */
        public PreviewImageBundleBuilder() {
        }


        public PreviewImageBundleBuilder setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public PreviewImageBundleBuilder setCutSingle(boolean cutSingle) {
            isCutSingle = cutSingle;
            return this;
        }

        public PreviewImageBundleBuilder setImgCutY(float imgCutY) {
            this.imgCutY = imgCutY;
            return this;
        }

        public PreviewImageBundleBuilder setImgCutX(float imgCutX) {
            this.imgCutX = imgCutX;
            return this;
        }

        public PreviewImageBundleBuilder setSelSingleCut(boolean selSingleCut) {
            isSelSingleCut = selSingleCut;
            return this;
        }

        public PreviewImageBundleBuilder setOutImgWidth(int outImgWidth) {
            this.outImgWidth = outImgWidth;
            return this;
        }

        public PreviewImageBundleBuilder setOutImgHeight(int outImgHeight) {
            this.outImgHeight = outImgHeight;
            return this;
        }

        public PreviewImageBundleBuilder setSelMaxNum(int selMaxNum) {
            this.selMaxNum = selMaxNum;
            return this;
        }

        public PreviewImageBundleBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public PreviewImageBundleBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }


        public PreviewImageBundleBuilder setIntentAction(String intentAction) {
            this.intentAction = intentAction;
            return this;
        }

        public PreviewImageBundleBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * The builder's flag setters carry Is in their names, unlike the matching bundle setters
         * such as setShowDel.
         */
        public PreviewImageBundleBuilder setIsShowDel(boolean isShowDel) {
            this.isShowDel = isShowDel;
            return this;
        }

        public PreviewImageBundleBuilder setIsShowCheck(boolean isShowCheck) {
            this.isShowCheck = isShowCheck;
            return this;
        }

        public PreviewImageBundleBuilder setIsShowCutEdit(boolean isShowCutEdit) {
            this.isShowCutEdit = isShowCutEdit;
            return this;
        }

        public PreviewImageBundleBuilder setFilePosition(int filePosition) {
            this.filePosition = filePosition;
            return this;
        }

        public PreviewImageBundleBuilder setIsShowDownload(boolean isShowDownload) {
            this.isShowDownload = isShowDownload;
            return this;
        }

        public PreviewImageBundleBuilder setIsShowPagePosition(boolean isShowPagePosition) {
            this.isShowPagePosition = isShowPagePosition;
            return this;
        }

        /**
         * Stores the caller's list reference; build hands that same list to the bundle.
         */
        public PreviewImageBundleBuilder setSelFileModels(ArrayList<FileModel> selFileModels) {
            this.selFileModels = selFileModels;
            return this;
        }

        public PreviewImageBundleBuilder setFromType(int fromType) {
            this.fromType = fromType;
            return this;
        }

        public PreviewImageBundleBuilder setIsShowSourceOk(boolean isShowSourceOk) {
            this.isShowSourceOk = isShowSourceOk;
            return this;
        }

        public PreviewImageBundleBuilder setAlbumId(String albumId) {
            this.albumId = albumId;
            return this;
        }

        public PreviewImageBundleBuilder setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PreviewImageBundle build() {
            // Each call makes a new bundle, so one builder can produce several bundles with the
            // same values.
            PreviewImageBundle previewImageBundle = new PreviewImageBundle();
            previewImageBundle.setContext(context);
            previewImageBundle.setActivity(activity);
            previewImageBundle.setIntentAction(intentAction);
            previewImageBundle.setRequestCode(requestCode);
            previewImageBundle.setFilePosition(filePosition);
            previewImageBundle.setSelFileModels(selFileModels);
            previewImageBundle.setFromType(fromType);
            previewImageBundle.setAlbumId(albumId);
            previewImageBundle.setMediaType(mediaType);
            // 是否显示查看图片页码
            previewImageBundle.isShowPagePosition = this.isShowPagePosition;
            // 是否显示删除
            previewImageBundle.isShowDel = this.isShowDel;
            // 是否显示原图单选
            previewImageBundle.isShowSourceOk = this.isShowSourceOk;
            // 是否显示选择框
            previewImageBundle.isShowCheck = this.isShowCheck;
            // 是否显示下载
            previewImageBundle.isShowDownload = this.isShowDownload;
            // 是否显示编辑
            previewImageBundle.isShowCutEdit = this.isShowCutEdit;

            // Copied directly like the flags above; a builder left unchanged passes on 9.
            previewImageBundle.selMaxNum = this.selMaxNum;

            previewImageBundle.setCutSingle(this.isCutSingle);

            // The crop and output values are copied unchanged; nothing checks their ranges before
            // they are sent.
            previewImageBundle.setImgCutX(this.imgCutX);
            previewImageBundle.setImgCutY(this.imgCutY);
            previewImageBundle.setSelSingleCut(this.isSelSingleCut);
            previewImageBundle.setOutImgWidth(this.outImgWidth);
            previewImageBundle.setOutImgHeight(this.outImgHeight);
            previewImageBundle.setFileId(this.fileId);
            return previewImageBundle;
        }
    }

}
