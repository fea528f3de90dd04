/*
 * Holds a response status and a list of DataBean groups, each pairing a Date string with a list of
 * DynamicListBean entries. Each entry holds text fields, int counters and flags, two link objects,
 * and lists of images, videos, food items, praising user names and appraisals. Every class here
 * only stores values: there is no validation, parsing or copying, and the getters return the
 * stored objects themselves. Object and list fields stay null until set, and int fields start at
 * 0.
 */
package patriarch.baby_center.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

public class BabyMyAlbumDetailsEntity extends BaseEntity {

    /**
     * Starts at 0 until set. This class gives no meaning to any status value.
     */
    private int ResponseStatus;
    /**
     * Null until setData is called. Callers must tell a missing list from an empty one.
     */
    private List<DataBean> Data;

    public BabyMyAlbumDetailsEntity() {

    }

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    /**
     * Returns the same list object, so edits made through it alter this entity.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One group, in which Date is kept as raw text and is never parsed or checked for format.
     */
    public static class DataBean {

        private String Date;
        /**
         * The entries of this group. Null until set.
         */
        private List<DynamicListBean> DynamicList;

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public List<DynamicListBean> getDynamicList() {
            return DynamicList;
        }

        public void setDynamicList(List<DynamicListBean> DynamicList) {
            this.DynamicList = DynamicList;
        }

        /**
         * One entry in a group. Only the setters and getters below touch its fields, so every
         * value is exactly what was last set.
         */
        public static class DynamicListBean {

            private String DynamicId;
            /**
             * A plain int. This class neither checks nor interprets its value.
             */
            private int DynamicType;
            private String DynamicTitle;
            private String Content;
            private String SenderId;
            private String SenderName;
            private String Location;
            private String SenderPhoto;
            /**
             * AddDate, Birthday and GroupDate are all plain strings. Comparing or sorting them as
             * dates needs parsing somewhere else.
             */
            private String AddDate;
            private String CoverImg;
            /**
             * Link and FileLink are separate types with identical fields. They cannot be assigned
             * to each other, so moving data between them means copying field by field. Each is
             * null unless set.
             */
            private LinkBean Link;
            private FileLinkBean FileLink;
            /**
             * IsAllowComment, IsManage, IsPraise, ShowStatus and IsPrivate are ints, not booleans,
             * so any int value is accepted. Each starts at 0.
             */
            private int IsAllowComment;
            /**
             * CommentNum, PraiseCount and ViewNum are stored on their own. For example,
             * PraiseCount may differ from the size of PraiseUserNameList, because nothing here
             * ties the two together.
             */
            private int CommentNum;
            private int IsManage;
            private int IsPraise;
            private int PraiseCount;
            private int ShowStatus;
            private int IsPrivate;
            private int ViewNum;
            private String Birthday;
            private String GroupDate;
            /**
             * ImageList, VideoList, FoodList and AppraiseList are all null until set. Code that
             * loops over them needs a null check.
             */
            private List<ImageListBean> ImageList;
            private List<VideoListBean> VideoList;
            private List<FoodListBean> FoodList;
            /**
             * Plain strings, with no link to any user object.
             */
            private List<String> PraiseUserNameList;
            private List<AppraiseListBean> AppraiseList;

            public String getDynamicId() {
                return DynamicId;
            }

            public void setDynamicId(String DynamicId) {
                this.DynamicId = DynamicId;
            }

            public int getDynamicType() {
                return DynamicType;
            }

            public void setDynamicType(int DynamicType) {
                this.DynamicType = DynamicType;
            }

            public String getDynamicTitle() {
                return DynamicTitle;
            }

            public void setDynamicTitle(String DynamicTitle) {
                this.DynamicTitle = DynamicTitle;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getSenderId() {
                return SenderId;
            }

            public void setSenderId(String SenderId) {
                this.SenderId = SenderId;
            }

            public String getSenderName() {
                return SenderName;
            }

            public void setSenderName(String SenderName) {
                this.SenderName = SenderName;
            }

            public String getLocation() {
                return Location;
            }

            public void setLocation(String Location) {
                this.Location = Location;
            }

            public String getSenderPhoto() {
                return SenderPhoto;
            }

            public void setSenderPhoto(String SenderPhoto) {
                this.SenderPhoto = SenderPhoto;
            }

            public String getAddDate() {
                return AddDate;
            }

            public void setAddDate(String AddDate) {
                this.AddDate = AddDate;
            }

            public String getCoverImg() {
                return CoverImg;
            }

            public void setCoverImg(String CoverImg) {
                this.CoverImg = CoverImg;
            }

            /**
             * Returns the nested object itself, not a copy. Setting a field on it changes this
             * entry.
             */
            public LinkBean getLink() {
                return Link;
            }

            public void setLink(LinkBean Link) {
                this.Link = Link;
            }

            public FileLinkBean getFileLink() {
                return FileLink;
            }

            public void setFileLink(FileLinkBean FileLink) {
                this.FileLink = FileLink;
            }

            public int getIsAllowComment() {
                return IsAllowComment;
            }

            public void setIsAllowComment(int IsAllowComment) {
                this.IsAllowComment = IsAllowComment;
            }

            public int getCommentNum() {
                return CommentNum;
            }

            public void setCommentNum(int CommentNum) {
                this.CommentNum = CommentNum;
            }

            public int getIsManage() {
                return IsManage;
            }

            public void setIsManage(int IsManage) {
                this.IsManage = IsManage;
            }

            public int getIsPraise() {
                return IsPraise;
            }

            public void setIsPraise(int IsPraise) {
                this.IsPraise = IsPraise;
            }

            public int getPraiseCount() {
                return PraiseCount;
            }

            public void setPraiseCount(int PraiseCount) {
                this.PraiseCount = PraiseCount;
            }

            public int getShowStatus() {
                return ShowStatus;
            }

            public void setShowStatus(int ShowStatus) {
                this.ShowStatus = ShowStatus;
            }

            public int getIsPrivate() {
                return IsPrivate;
            }

            public void setIsPrivate(int IsPrivate) {
                this.IsPrivate = IsPrivate;
            }

            public int getViewNum() {
                return ViewNum;
            }

            public void setViewNum(int ViewNum) {
                this.ViewNum = ViewNum;
            }

            public String getBirthday() {
                return Birthday;
            }

            public void setBirthday(String Birthday) {
                this.Birthday = Birthday;
            }

            public String getGroupDate() {
                return GroupDate;
            }

            public void setGroupDate(String GroupDate) {
                this.GroupDate = GroupDate;
            }

            public List<ImageListBean> getImageList() {
                return ImageList;
            }

            public void setImageList(List<ImageListBean> ImageList) {
                this.ImageList = ImageList;
            }

            public List<VideoListBean> getVideoList() {
                return VideoList;
            }

            public void setVideoList(List<VideoListBean> VideoList) {
                this.VideoList = VideoList;
            }

            public List<FoodListBean> getFoodList() {
                return FoodList;
            }

            public void setFoodList(List<FoodListBean> FoodList) {
                this.FoodList = FoodList;
            }

            public List<String> getPraiseUserNameList() {
                return PraiseUserNameList;
            }

            public void setPraiseUserNameList(List<String> PraiseUserNameList) {
                this.PraiseUserNameList = PraiseUserNameList;
            }

            public List<AppraiseListBean> getAppraiseList() {
                return AppraiseList;
            }

            public void setAppraiseList(List<AppraiseListBean> AppraiseList) {
                this.AppraiseList = AppraiseList;
            }

            /**
             * A link attachment with a title, logo, URL and size.
             */
            public static class LinkBean {

                private String LinkTitle;
                private String LinkLogo;
                private String LinkUrl;
                /**
                 * A Java int, so the largest value it can hold is 2,147,483,647. This class states
                 * no unit.
                 */
                private int FileSize;

                public String getLinkTitle() {
                    return LinkTitle;
                }

                public void setLinkTitle(String LinkTitle) {
                    this.LinkTitle = LinkTitle;
                }

                public String getLinkLogo() {
                    return LinkLogo;
                }

                public void setLinkLogo(String LinkLogo) {
                    this.LinkLogo = LinkLogo;
                }

                public String getLinkUrl() {
                    return LinkUrl;
                }

                public void setLinkUrl(String LinkUrl) {
                    this.LinkUrl = LinkUrl;
                }

                public int getFileSize() {
                    return FileSize;
                }

                public void setFileSize(int FileSize) {
                    this.FileSize = FileSize;
                }
            }

            /**
             * Same four fields as LinkBean but a distinct type with no shared base.
             */
            public static class FileLinkBean {

                private String LinkTitle;
                private String LinkLogo;
                private String LinkUrl;
                private int FileSize;

                public String getLinkTitle() {
                    return LinkTitle;
                }

                public void setLinkTitle(String LinkTitle) {
                    this.LinkTitle = LinkTitle;
                }

                public String getLinkLogo() {
                    return LinkLogo;
                }

                public void setLinkLogo(String LinkLogo) {
                    this.LinkLogo = LinkLogo;
                }

                public String getLinkUrl() {
                    return LinkUrl;
                }

                public void setLinkUrl(String LinkUrl) {
                    this.LinkUrl = LinkUrl;
                }

                public int getFileSize() {
                    return FileSize;
                }

                public void setFileSize(int FileSize) {
                    this.FileSize = FileSize;
                }
            }

            /**
             * One image of an entry, with both a Thumbnail and a PhotoPath string. No relation
             * between the two is enforced.
             */
            public static class ImageListBean {

                private String Id;
                private String PhotoName;
                private String Thumbnail;
                private String PhotoPath;
                private String Des;
                /**
                 * IsFavorite and IsManage are int flags that default to 0, the same as the flags
                 * on the entry.
                 */
                private int IsFavorite;
                private int IsManage;
                private String AddDate;
                private String AdderId;
                /**
                 * Width and Height default to 0 when never set. Any ratio computed from them, such
                 * as Width / Height, must guard against a 0 divisor.
                 */
                private int Width;
                private int Height;
                /**
                 * OrderNum is only stored. The list is not sorted by it, so list order is whatever
                 * the setter received.
                 */
                private int OrderNum;

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public String getPhotoName() {
                    return PhotoName;
                }

                public void setPhotoName(String PhotoName) {
                    this.PhotoName = PhotoName;
                }

                public String getThumbnail() {
                    return Thumbnail;
                }

                public void setThumbnail(String Thumbnail) {
                    this.Thumbnail = Thumbnail;
                }

                public String getPhotoPath() {
                    return PhotoPath;
                }

                public void setPhotoPath(String PhotoPath) {
                    this.PhotoPath = PhotoPath;
                }

                public String getDes() {
                    return Des;
                }

                public void setDes(String Des) {
                    this.Des = Des;
                }

                public int getIsFavorite() {
                    return IsFavorite;
                }

                public void setIsFavorite(int IsFavorite) {
                    this.IsFavorite = IsFavorite;
                }

                public int getIsManage() {
                    return IsManage;
                }

                public void setIsManage(int IsManage) {
                    this.IsManage = IsManage;
                }

                public String getAddDate() {
                    return AddDate;
                }

                public void setAddDate(String AddDate) {
                    this.AddDate = AddDate;
                }

                public String getAdderId() {
                    return AdderId;
                }

                public void setAdderId(String AdderId) {
                    this.AdderId = AdderId;
                }

                public int getWidth() {
                    return Width;
                }

                public void setWidth(int Width) {
                    this.Width = Width;
                }

                public int getHeight() {
                    return Height;
                }

                public void setHeight(int Height) {
                    this.Height = Height;
                }

                public int getOrderNum() {
                    return OrderNum;
                }

                public void setOrderNum(int OrderNum) {
                    this.OrderNum = OrderNum;
                }
            }

            /**
             * Mirrors ImageListBean field for field, except that VideoName and Mp4Url stand where
             * PhotoName and PhotoPath are. The two classes share no base type.
             */
            public static class VideoListBean {

                private String Id;
                private String VideoName;
                private String Thumbnail;
                private String Mp4Url;
                private String Des;
                private int IsFavorite;
                private int IsManage;
                private String AddDate;
                private String AdderId;
                /**
                 * The same default of 0 applies here as for images. Guard divisions by Height or
                 * Width.
                 */
                private int Width;
                private int Height;
                private int OrderNum;

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public String getVideoName() {
                    return VideoName;
                }

                public void setVideoName(String VideoName) {
                    this.VideoName = VideoName;
                }

                public String getThumbnail() {
                    return Thumbnail;
                }

                public void setThumbnail(String Thumbnail) {
                    this.Thumbnail = Thumbnail;
                }

                public String getMp4Url() {
                    return Mp4Url;
                }

                public void setMp4Url(String Mp4Url) {
                    this.Mp4Url = Mp4Url;
                }

                public String getDes() {
                    return Des;
                }

                public void setDes(String Des) {
                    this.Des = Des;
                }

                public int getIsFavorite() {
                    return IsFavorite;
                }

                public void setIsFavorite(int IsFavorite) {
                    this.IsFavorite = IsFavorite;
                }

                public int getIsManage() {
                    return IsManage;
                }

                public void setIsManage(int IsManage) {
                    this.IsManage = IsManage;
                }

                public String getAddDate() {
                    return AddDate;
                }

                public void setAddDate(String AddDate) {
                    this.AddDate = AddDate;
                }

                public String getAdderId() {
                    return AdderId;
                }

                public void setAdderId(String AdderId) {
                    this.AdderId = AdderId;
                }

                public int getWidth() {
                    return Width;
                }

                public void setWidth(int Width) {
                    this.Width = Width;
                }

                public int getHeight() {
                    return Height;
                }

                public void setHeight(int Height) {
                    this.Height = Height;
                }

                public int getOrderNum() {
                    return OrderNum;
                }

                public void setOrderNum(int OrderNum) {
                    this.OrderNum = OrderNum;
                }
            }

            /**
             * Three plain strings. Id and DicName repeat the field names of
             * BabyCollectionClassEntity.DataBean, but the two classes are separate types.
             */
            public static class FoodListBean {

                private String Id;
                private String DicName;
                private String Tag;

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public String getDicName() {
                    return DicName;
                }

                public void setDicName(String DicName) {
                    this.DicName = DicName;
                }

                public String getTag() {
                    return Tag;
                }

                public void setTag(String Tag) {
                    this.Tag = Tag;
                }
            }

            /**
             * One appraisal record with its own Id and the ids of its field and item.
             */
            public static class AppraiseListBean {

                private String Id;
                /**
                 * Level is an int and LevelName is a separate string. Nothing keeps them
                 * consistent.
                 */
                private int Level;
                private String LevelName;
                private String FieldId;
                private String AppraiseItemId;

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public int getLevel() {
                    return Level;
                }

                public void setLevel(int Level) {
                    this.Level = Level;
                }

                public String getLevelName() {
                    return LevelName;
                }

                public void setLevelName(String LevelName) {
                    this.LevelName = LevelName;
                }

                public String getFieldId() {
                    return FieldId;
                }

                public void setFieldId(String FieldId) {
                    this.FieldId = FieldId;
                }

                public String getAppraiseItemId() {
                    return AppraiseItemId;
                }

                public void setAppraiseItemId(String AppraiseItemId) {
                    this.AppraiseItemId = AppraiseItemId;
                }
            }
        }
    }
}
