/*
 * Collects the settings for the local file picker and hands them to LocalFileActivity as a Bundle.
 * These settings are the maximum and preselected file counts, the loader type, the crop values,
 * the output image size and who is calling. Callers normally go through of(), chain the builder
 * setters, call build(), then call one of the four start methods. build() copies each builder
 * field into a new instance through the plain setters. The start methods differ only in who
 * launches the picker and how the result comes back: directly, through a listener, or for a result
 * to an Activity or to a Fragment.
 */
package com.eldevio.media;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AndroidRuntimeException;

import androidx.fragment.app.Fragment;

import com.eldevio.common.model.FileModel;

import java.util.ArrayList;

public class LocalFileBundle {
    private Context context;
    private Activity activity;
    private Fragment fragment;
    /**
     * Sent as LOADER_TYPE; 0 unless a caller sets it.
     */
    private int loaderType = 0;
    /**
     * Read only by the two for-result starts, which pass it to openActivity next to the Bundle
     * rather than inside it.
     */
    private int requestCode;
    private int selFileNum = 9;       // 最大可选9个文件
    private int setSelFileNum = 0;    // 传入预选中的文件数量
    private String intentAction;
    private int fromType;
    /**
     * The crop values and output size are sent unchanged as IMG_CUT_X, IMG_CUT_Y, OUT_IMG_WIDTH
     * and OUT_IMG_HEIGHT; nothing here checks their range.
     */
    private float imgCutX;
    private float imgCutY;
    private int outImgWidth;
    private int outImgHeight;
    private boolean isSelSingleCut;

    private boolean isShowCut;
    /**
     * Sent as SEL_FILE_MODEL by the two for-result starts only; the list reference from the setter
     * is passed on as it is.
     */
    private ArrayList<FileModel> fileModels;


    public void setSelSingleCut(boolean selSingleCut) {
        isSelSingleCut = selSingleCut;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setLoaderType(int loaderType) {
        this.loaderType = loaderType;
    }

    public void setSelFileNum(int selFileNum) {
        this.selFileNum = selFileNum;
    }

    public void setSetSelFileNum(int setSelFileNum) {
        this.setSelFileNum = setSelFileNum;
    }

    public void setIntentAction(String intentAction) {
        this.intentAction = intentAction;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setFileModels(ArrayList<FileModel> fileModels) {
        this.fileModels = fileModels;
    }

    public void setShowCut(boolean showCut) {
        isShowCut = showCut;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setImgCutY(float imgCutY) {
        this.imgCutY = imgCutY;
    }

    public void setImgCutX(float imgCutX) {
        this.imgCutX = imgCutX;
    }

    public void setOutImgWidth(int outImgWidth) {
        this.outImgWidth = outImgWidth;
    }

    public void setOutImgHeight(int outImgHeight) {
        this.outImgHeight = outImgHeight;
    }

    /**
     * Needs a context or an activity, otherwise it throws an AndroidRuntimeException with no
     * message. Each call builds a fresh Bundle from the current fields, so setters called after
     * build() still count. For example, of().setActivity(a).setSelFileNum(3).build().start() sends
     * SEL_FILE_NUM 3, SET_SEL_FILE_NUM 0 and LOADER_TYPE 0.
     */
    public void start() throws android.util.AndroidRuntimeException {
        if (context == null && activity == null) throw new android.util.AndroidRuntimeException();
        Bundle bundle = new Bundle();
        bundle.putInt("SEL_FILE_NUM", selFileNum);
        bundle.putInt("SET_SEL_FILE_NUM", setSelFileNum);
        bundle.putInt("LOADER_TYPE", loaderType);
        bundle.putString("INTENT_ACTION", intentAction);
        bundle.putInt("FROM_TYPE", fromType);
        bundle.putFloat("IMG_CUT_X", imgCutX);
        bundle.putFloat("IMG_CUT_Y", imgCutY);
        bundle.putInt("OUT_IMG_WIDTH", outImgWidth);
        bundle.putInt("OUT_IMG_HEIGHT", outImgHeight);
        bundle.putBoolean("IS_SEL_SINGLE_CUT", isSelSingleCut);
        // The context wins when both are set; the activity works as the fallback because an
        // Activity is itself a Context.
        LocalFileActivity.openActivity(context == null ? activity : context, bundle);
    }

    /**
     * Same checks and keys as start(), with the listener handed to openActivity as well.
     */
    public void start(LocalFileActivity.OnSeleteLister onSeleteLister) throws android.util.AndroidRuntimeException {
        if (context == null && activity == null) throw new android.util.AndroidRuntimeException();
        Bundle bundle = new Bundle();
        bundle.putInt("SEL_FILE_NUM", selFileNum);
        bundle.putInt("SET_SEL_FILE_NUM", setSelFileNum);
        bundle.putInt("LOADER_TYPE", loaderType);
        bundle.putString("INTENT_ACTION", intentAction);
        bundle.putInt("FROM_TYPE", fromType);
        bundle.putFloat("IMG_CUT_X", imgCutX);
        bundle.putFloat("IMG_CUT_Y", imgCutY);
        bundle.putInt("OUT_IMG_WIDTH", outImgWidth);
        bundle.putInt("OUT_IMG_HEIGHT", outImgHeight);
        bundle.putBoolean("IS_SEL_SINGLE_CUT", isSelSingleCut);
        LocalFileActivity.openActivity(context == null ? activity : context, bundle, onSeleteLister);
    }

    /**
     * Only an activity is accepted here, since the result is routed back by requestCode; a context
     * alone makes this throw. This variant puts SEL_FILE_MODEL in place of INTENT_ACTION.
     */
    public void startActivityForResult() throws android.util.AndroidRuntimeException {
        if (activity == null) throw new android.util.AndroidRuntimeException();
        Bundle bundle = new Bundle();
        bundle.putInt("SEL_FILE_NUM", selFileNum);
        bundle.putInt("SET_SEL_FILE_NUM", setSelFileNum);
        bundle.putInt("LOADER_TYPE", loaderType);
        bundle.putParcelableArrayList("SEL_FILE_MODEL", fileModels);
        bundle.putInt("FROM_TYPE", fromType);
        bundle.putFloat("IMG_CUT_X", imgCutX);
        bundle.putFloat("IMG_CUT_Y", imgCutY);
        bundle.putInt("OUT_IMG_WIDTH", outImgWidth);
        bundle.putInt("OUT_IMG_HEIGHT", outImgHeight);
        bundle.putBoolean("IS_SEL_SINGLE_CUT", isSelSingleCut);
        LocalFileActivity.openActivity(activity, bundle, requestCode);
    }

    /**
     * Both the host activity and the fragment must be set, or it throws; the Bundle carries the
     * same keys as startActivityForResult().
     */
    public void startFragmentForResult() throws android.util.AndroidRuntimeException {
        if (activity == null || fragment == null) throw new android.util.AndroidRuntimeException();
        Bundle bundle = new Bundle();
        bundle.putInt("SEL_FILE_NUM", selFileNum);
        bundle.putInt("SET_SEL_FILE_NUM", setSelFileNum);
        bundle.putInt("LOADER_TYPE", loaderType);
        bundle.putParcelableArrayList("SEL_FILE_MODEL", fileModels);
        bundle.putInt("FROM_TYPE", fromType);
        bundle.putFloat("IMG_CUT_X", imgCutX);
        bundle.putFloat("IMG_CUT_Y", imgCutY);
        bundle.putInt("OUT_IMG_WIDTH", outImgWidth);
        bundle.putInt("OUT_IMG_HEIGHT", outImgHeight);
        bundle.putBoolean("IS_SEL_SINGLE_CUT", isSelSingleCut);
        LocalFileActivity.openActivity(activity, fragment, bundle, requestCode);
    }


    /**
     * Each call returns a new builder whose defaults match this class: 9 selectable files, 0
     * preselected and loader type 0.
     */
    public static LocalFileBundleBuilder of() {
        return new LocalFileBundleBuilder();
    }

    public final static class LocalFileBundleBuilder {
        private Context context;
        private Activity activity;
        private Fragment fragment;
        private int loaderType = 0;
        private int selFileNum = 9;
        private int setSelFileNum = 0;    // 传入预选中的文件数量
        private String intentAction;
        private int requestCode;
        private ArrayList<FileModel> fileModels;
        private boolean isShowCut;
        private int fromType;
        private float imgCutX;
        private float imgCutY;
        private int outImgWidth;
        private int outImgHeight;
        private boolean isSelSingleCut;

        public LocalFileBundleBuilder setImgCutY(float imgCutY) {
            this.imgCutY = imgCutY;
            return this;
        }

        public LocalFileBundleBuilder setImgCutX(float imgCutX) {
            this.imgCutX = imgCutX;
            return this;
        }

        public LocalFileBundleBuilder setSelSingleCut(boolean selSingleCut) {
            isSelSingleCut = selSingleCut;
            return this;
        }

        public LocalFileBundleBuilder setOutImgWidth(int outImgWidth) {
            this.outImgWidth = outImgWidth;
            return this;
        }

        public LocalFileBundleBuilder setOutImgHeight(int outImgHeight) {
            this.outImgHeight = outImgHeight;
            return this;
        }

        public LocalFileBundleBuilder setFromType(int fromType) {
            this.fromType = fromType;
            return this;
        }

        public LocalFileBundleBuilder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public LocalFileBundleBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public LocalFileBundleBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public LocalFileBundleBuilder setLoaderType(int loaderType) {
            this.loaderType = loaderType;
            return this;
        }

        public LocalFileBundleBuilder setSelFileNum(int selFileNum) {
            this.selFileNum = selFileNum;
            return this;
        }

        public LocalFileBundleBuilder setIntentAction(String intentAction) {
            this.intentAction = intentAction;
            return this;
        }

        public LocalFileBundleBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public LocalFileBundleBuilder setFileModels(ArrayList<FileModel> fileModels) {
            this.fileModels = fileModels;
            return this;
        }

        public LocalFileBundleBuilder setIsShowCut(boolean isShowCut) {
            this.isShowCut = isShowCut;
            return this;
        }

        public LocalFileBundleBuilder setSetSelFileNum(int setSelFileNum) {
            this.setSelFileNum = setSelFileNum;
            return this;
        }

        /**
         * Copies all sixteen builder fields, including isShowCut and requestCode. Each call
         * creates a new instance, so one builder can produce several independent bundles.
         */
        public LocalFileBundle build() {
            LocalFileBundle localFileBundle = new LocalFileBundle();
            localFileBundle.setContext(context);
            localFileBundle.setActivity(activity);
            localFileBundle.setLoaderType(loaderType);
            localFileBundle.setSelFileNum(selFileNum);
            localFileBundle.setIntentAction(intentAction);
            localFileBundle.setRequestCode(requestCode);
            localFileBundle.setFileModels(fileModels);
            localFileBundle.setShowCut(isShowCut);
            localFileBundle.setFragment(fragment);
            localFileBundle.setFromType(fromType);
            localFileBundle.setImgCutX(imgCutX);
            localFileBundle.setImgCutY(imgCutY);
            localFileBundle.setOutImgWidth(outImgWidth);
            localFileBundle.setOutImgHeight(outImgHeight);
            localFileBundle.setSelSingleCut(isSelSingleCut);
            localFileBundle.setSetSelFileNum(setSelFileNum);
            return localFileBundle;
        }
        
    }
}
