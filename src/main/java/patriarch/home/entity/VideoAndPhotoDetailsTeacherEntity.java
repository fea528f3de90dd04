/*
 * Holds the detail of a single teacher photo or video post as a plain object tree: a response
 * status and one DataBean. The DataBean owns optional link objects and lists of images, videos,
 * food items, praise user names and appraisal entries. Data comes in only through setters and goes
 * out through getters, and no method computes, validates or copies anything, so each getter
 * returns exactly the reference or number last stored. Unlike the comment entity, Data here is a
 * single object rather than a list, so a missing detail shows up as a null DataBean. Reference
 * fields start as null and int fields as 0.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * description：老师 视频和照片详情
 */
public class VideoAndPhotoDetailsTeacherEntity extends BaseEntity {

    /**
     * Defaults to 0 until set, and nothing here decides whether 0 is a valid status.
     */
    private int ResponseStatus;

    /**
     * Null until setData is called. Callers must check it before reading any detail, because every
     * detail accessor lives on DataBean.
     */
    private DataBean Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    /**
     * Returns the DataBean instance itself, not a copy, so changes made through it alter this
     * entity.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * The single post detail. Nothing requires any media, link or list to be set, and nothing ties
     * DynamicType to which of the lists is filled.
     */
    public static class DataBean {
        private String DynamicId;
        private int DynamicType;
        private String DynamicTitle;
        private String Content;
        private String SenderId;
        private String SenderName;
        private String SenderPhoto;
        private String Location;
        /**
         * Birthday and AddDate are raw strings, and no date parsing or formatting happens in this
         * class.
         */
        private String Birthday;
        private String AddDate;
        /**
         * CoverImg is kept apart from ImageList and VideoList. Nothing here fills it from their
         * Thumbnail values, so it can be null while thumbnails exist.
         */
        private String CoverImg;
        /**
         * Link and FileLink have identical field sets but separate types, so a LinkBean cannot be
         * assigned to FileLink or the reverse. Both are null until set.
         */
        private LinkBean Link;
        private FileLinkBean FileLink;
        /**
         * IsAllowComment and the other int flags and counts in this block accept any int through
         * their setters and read back as 0 when never set. CommentNum, PraiseCount and ViewNum are
         * stored values, not derived from the lists below.
         */
        private int IsAllowComment;
        private int CommentNum;
        private int PraiseCount;
        private int IsPraise;
        private int IsManage;
        /**
         * IsPrivate and ShowStatus are only stored and returned, and this class applies no rule
         * based on them.
         */
        private int IsPrivate;
        private int ShowStatus;
        private int ViewNum;
        private List<ImageListBean> ImageList;
        private List<VideoListBean> VideoList;
        /**
         * FoodList and AppraiseList are filled independently of DynamicType. A reader should check
         * each list for null or emptiness instead of inferring which ones are present.
         */
        private List<FoodListBean> FoodList;
        /**
         * Holds plain names only, with no ids. This class does not keep its length in step with
         * PraiseCount, so the two can disagree.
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

        /**
         * Returns the stored list itself, so sorting or editing the result changes this DataBean.
         */
        public List<ImageListBean> getImageList() {
            return ImageList;
        }

        /**
         * Stores the list reference as given, so the caller's list and this DataBean share it
         * afterwards. Passing null clears it.
         */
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
         * Has the same shape as FileLinkBean, but a change to one type does not carry over to the
         * other.
         */
        public static class LinkBean {

            private String LinkTitle;
            private String LinkLogo;
            private String LinkUrl;
            /**
             * FileSize is an int, so it holds at most Integer.MAX_VALUE, and its unit is not
             * defined here.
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
         * A separate type with the same four fields as LinkBean, held in the FileLink field.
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
         * One image in ImageList. Width and Height are stored as given and never checked against
         * the image, so a 0 means either unset or reported as zero.
         */
        public static class ImageListBean {

            private String Id;
            private String PhotoName;
            private String PhotoPath;
            /**
             * Thumbnail and PhotoPath are independent strings, and the class does not derive one
             * from the other.
             */
            private String Thumbnail;
            private String Des;
            private int IsManage;
            private int IsFavorite;
            /**
             * AdderId is a plain id string with no tie to SenderId on the enclosing DataBean.
             */
            private String AdderId;
            private String AddDate;
            private int Width;
            private int Height;
            /**
             * OrderNum is a stored position value, and neither this class nor the list getters
             * sort items by it.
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

            /**
             * The lowercase parameter name does not change behaviour: the value lands in Des like
             * any other setter's value.
             */
            public void setDes(String des) {
                this.Des = des;
            }


            public int getIsFavorite() {
                return IsFavorite;
            }

            public void setIsFavorite(int isFavorite) {
                this.IsFavorite = isFavorite;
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
         * One video in VideoList. It differs from ImageListBean only in VideoName and Mp4Url
         * taking the place of PhotoName and PhotoPath; the remaining fields match. Code handling
         * both has to read them through separate types.
         */
        public static class VideoListBean {

            private String Id;
            private String VideoName;
            private String Thumbnail;
            /**
             * Mp4Url is a plain string, and no format or scheme is checked when it is set.
             */
            private String Mp4Url;
            private String Des;
            private int IsFavorite;
            private int IsManage;
            private String AdderId;
            private String AddDate;
            private int Width;
            private int Height;
            /**
             * Video OrderNum is stored the same way as image OrderNum, but the two lists are held
             * apart. Merging them by this number is left to the caller.
             */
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
         * One entry of FoodList, holding three strings and nothing else. The list does not merge
         * entries with the same Id.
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
         * One entry of AppraiseList. Level is an int and LevelName a separate string, and nothing
         * here keeps them consistent, so both must be set together when building an entry.
         */
        public static class AppraiseListBean {

            private String Id;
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

            /**
             * Stores null as readily as a value. FieldId and AppraiseItemId are independent
             * strings with no link to other objects in this tree.
             */
            public void setAppraiseItemId(String AppraiseItemId) {
                this.AppraiseItemId = AppraiseItemId;
            }
        }
    }
}
