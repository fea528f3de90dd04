/*
 * Models the photo and video list response: DataBean carries the total file count across all pages
 * and the files of this response. FileListBean is Parcelable so single files or lists of them can
 * be passed between Android components; writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package patriarch.growthrecord.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevio.common.model.BaseEntity;

import java.util.ArrayList;

/**
 * 精彩瞬间 / 宝宝上传 (javaApi/childGrowingRecord/queryActivityTeacherUploadPhotoVideoList and
 * queryActivityUserUploadPhotoVideoList): code, data{fileNum, fileList[]}.
 */
public class StudentVideoBean extends BaseEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 文件总数（所有页）
         */
        private int fileNum;
        /**
         * Holds only this response's files, so its size can be smaller than fileNum; comparing the
         * two shows whether more pages remain.
         */
        private ArrayList<FileListBean> fileList;

        public int getFileNum() {
            return fileNum;
        }

        public ArrayList<FileListBean> getFileList() {
            return fileList;
        }

        /**
         * 一张照片或一段视频；resType 1 为视频
         */
        public static class FileListBean implements Parcelable {
            private String photoVideoName;
            private String photoVideoPath;
            private String thumbnailPath;
            private int resType;
            private String activityName;

            /**
             * No-argument constructor kept beside the Parcel one, so instances can be created
             * without a Parcel.
             */
            public FileListBean() {
            }

            /**
             * Reads in exactly the order writeToParcel writes: three strings, the int resType,
             * then activityName; reordering either side shifts every later value.
             */
            protected FileListBean(Parcel in) {
                photoVideoName = in.readString();
                photoVideoPath = in.readString();
                thumbnailPath = in.readString();
                resType = in.readInt();
                activityName = in.readString();
            }

            /**
             * Parcelable needs this public static CREATOR; Android uses it to rebuild single
             * objects from a Parcel and to allocate typed arrays.
             */
            public static final Creator<FileListBean> CREATOR = new Creator<FileListBean>() {
                @Override
                public FileListBean createFromParcel(Parcel in) {
                    return new FileListBean(in);
                }

                @Override
                public FileListBean[] newArray(int size) {
                    return new FileListBean[size];
                }
            };

            public String getPhotoVideoName() {
                return photoVideoName;
            }

            public String getPhotoVideoPath() {
                return photoVideoPath;
            }

            public String getThumbnailPath() {
                return thumbnailPath;
            }

            public int getResType() {
                return resType;
            }

            public String getActivityName() {
                return activityName;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no file descriptors are written into the parcel.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(photoVideoName);
                dest.writeString(photoVideoPath);
                dest.writeString(thumbnailPath);
                dest.writeInt(resType);
                dest.writeString(activityName);
            }
        }
    }
}
