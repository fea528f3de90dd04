/*
 * Holds the detail record of one activity as a tree of plain value objects. The outer object
 * carries an integer response status and one DataBean. DataBean carries the activity's own scalar
 * fields plus lists of nested bean types for observations, student work, field models, guidance
 * records, teacher and child media posts and homework. No method computes or checks anything: each
 * setter stores its argument and each getter returns the stored value, so a caller fills the tree
 * top-down and reads it back the same way. Unset int fields read as 0, boolean fields as false,
 * and every String, bean and list field as null, so readers must null-check before walking a list.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * Wraps the payload under Data beside an integer ResponseStatus. Both stay at their defaults, 0
 * and null, until set, so a status of 0 cannot be told apart from a status that was never filled
 * in.
 */
public class ActRecordDetailsEntity extends BaseEntity{

    private int ResponseStatus;
    /**
     * Null until setData is called. Every nested value is reached through it, so a chain such as
     * getData().getObsList() throws NullPointerException on an entity whose Data was never set.
     */
    private DataBean Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    /**
     * Returns the stored DataBean itself, so changes made through the result are seen by every
     * holder of this entity.
     */
    public DataBean getData() {
        return Data;
    }

    /**
     * Replaces the whole payload in one step; null is accepted, after which getData returns null.
     */
    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Groups the activity's own fields with its child collections. It is a static nested class, so
     * its instances stand alone and hold no reference to an enclosing entity.
     */
    public static class DataBean {

        private String ActivityId;
        private String ActivityName;
        private String ActivityDate;
        private String CourseId;
        /**
         * MoodId and ActivityId also appear on the nested work and post beans, and nothing here
         * keeps those copies equal to these.
         */
        private String MoodId;
        private String CoverImg;
        private String AuthorName;    //活动编辑人
        private String CourseMakeTime;//制作课件时间
        private String SubjectName;
        private String ThemeName;
        private String SemesterTypeName;
        /**
         * GoalNum, PhotoVideoNum, RecordNum, HomeWorkNum and WorkbookNum are stored counts, kept
         * apart from the lists below. Nothing recomputes them from list sizes, so HomeWorkNum can
         * differ from getHomeworkList().size() when the two are set independently.
         */
        private int GoalNum;
        private int PhotoVideoNum;
        private int RecordNum;
        private int HomeWorkNum;
        private int WorkbookNum;
        /**
         * Despite its name, this field holds one StudentWorksListBean, not a List, so it is read
         * with a single getter call and may be null.
         */
        private StudentWorksListBean StudentWorksList;
        /**
         * TeacherNameList and GuidDetailList hold plain strings, while the other list fields below
         * hold bean types nested in this class.
         */
        private List<String> TeacherNameList;
        private List<FieldModelListBean> FieldModelList;
        /**
         * GuidRecordList holds structured GuidRecordListBean entries, while GuidDetailList holds
         * bare strings; nothing here links an entry in one list to an entry in the other.
         */
        private List<GuidRecordListBean> GuidRecordList;
        private List<String> GuidDetailList;
        /**
         * Each ObsListBean has its own PicAndVideo list, so observation media sits two list levels
         * below DataBean.
         */
        private List<ObsListBean> ObsList;
        /**
         * TeacherPhotoVideoList and ChildPhotoVideoList use two separate element classes with the
         * same post fields. Each class nests its own PhotoAndVideoListBean, so an element of one
         * list cannot be added to the other.
         */
        private List<TeacherPhotoVideoListBean> TeacherPhotoVideoList;
        private List<ChildPhotoVideoListBean> ChildPhotoVideoList;
        /**
         * Its elements are HomeworkListBean, and its length is not tied to HomeWorkNum.
         */
        private List<HomeworkListBean> HomeworkList;
        private int ActivityFlag;
        private String AreaName;
        /**
         * The type id and type name are stored separately, and setting one does not update the
         * other.
         */
        private String ActivityTypeId;
        private String ActivityTypeName;
        private String GradeName;
        /**
         * The only boolean on DataBean. Its accessors are isCanViewCourseware and
         * setCanViewCourseware, so the JavaBeans property name formed from them is
         * canViewCourseware, not the field name.
         */
        private boolean IsCanViewCourseware;
        public int getActivityFlag() {
            return ActivityFlag;
        }

        public void setActivityFlag(int ActivityFlag) {
            this.ActivityFlag = ActivityFlag;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String AreaName) {
            this.AreaName = AreaName;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String ActivityName) {
            this.ActivityName = ActivityName;
        }

        public String getActivityId() {
            return ActivityId;
        }

        public void setActivityId(String ActivityId) {
            this.ActivityId = ActivityId;
        }

        public String getActivityDate() {
            return ActivityDate;
        }

        public void setActivityDate(String ActivityDate) {
            this.ActivityDate = ActivityDate;
        }

        public String getCoverImg() {
            return CoverImg;
        }

        public void setCoverImg(String CoverImg) {
            this.CoverImg = CoverImg;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public String getCourseId() {
            return CourseId;
        }

        public void setCourseId(String CourseId) {
            this.CourseId = CourseId;
        }

        public String getCourseMakeTime() {
            return CourseMakeTime;
        }

        public void setCourseMakeTime(String CourseMakeTime) {
            this.CourseMakeTime = CourseMakeTime;
        }

        public String getAuthorName() {
            return AuthorName;
        }
        public void setAuthorName(String authorName) {
            this.AuthorName = authorName;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public String getThemeName() {
            return ThemeName;
        }

        public void setThemeName(String ThemeName) {
            this.ThemeName = ThemeName;
        }

        public String getSemesterTypeName() {
            return SemesterTypeName;
        }

        public void setSemesterTypeName(String SemesterTypeName) {
            this.SemesterTypeName = SemesterTypeName;
        }

        public int getGoalNum() {
            return GoalNum;
        }

        public void setGoalNum(int GoalNum) {
            this.GoalNum = GoalNum;
        }

        public int getPhotoVideoNum() {
            return PhotoVideoNum;
        }

        public void setPhotoVideoNum(int PhotoVideoNum) {
            this.PhotoVideoNum = PhotoVideoNum;
        }

        public int getRecordNum() {
            return RecordNum;
        }

        public void setRecordNum(int RecordNum) {
            this.RecordNum = RecordNum;
        }

        public int getHomeWorkNum() {
            return HomeWorkNum;
        }

        public void setHomeWorkNum(int HomeWorkNum) {
            this.HomeWorkNum = HomeWorkNum;
        }

        public int getWorkbookNum() {
            return WorkbookNum;
        }

        public void setWorkbookNum(int WorkbookNum) {
            this.WorkbookNum = WorkbookNum;
        }

        /**
         * Returns the single work bean, or null when none was set.
         */
        public StudentWorksListBean getStudentWorksList() {
            return StudentWorksList;
        }

        public void setStudentWorksList(StudentWorksListBean StudentWorksList) {
            this.StudentWorksList = StudentWorksList;
        }

        /**
         * Returns the stored list itself, so adding or removing names through the result changes
         * this DataBean's contents.
         */
        public List<String> getTeacherNameList() {
            return TeacherNameList;
        }

        /**
         * Keeps the caller's list by reference rather than copying it, so later changes the caller
         * makes to that list show up here too.
         */
        public void setTeacherNameList(List<String> TeacherNameList) {
            this.TeacherNameList = TeacherNameList;
        }

        public List<FieldModelListBean> getFieldModelList() {
            return FieldModelList;
        }

        public void setFieldModelList(List<FieldModelListBean> FieldModelList) {
            this.FieldModelList = FieldModelList;
        }

        public String getMoodId() {
            return MoodId;
        }

        public void setMoodId(String MoodId) {
            this.MoodId = MoodId;
        }

        public List<String> getGuidDetailList() {
            return GuidDetailList;
        }

        public void setGuidDetailList(List<String> GuidDetailList) {
            this.GuidDetailList = GuidDetailList;
        }

        public List<GuidRecordListBean> getGuidRecordList() {
            return GuidRecordList;
        }

        public void setGuidRecordList(List<GuidRecordListBean> GuidRecordList) {
            this.GuidRecordList = GuidRecordList;
        }

        public List<ObsListBean> getObsList() {
            return ObsList;
        }

        public void setObsList(List<ObsListBean> ObsList) {
            this.ObsList = ObsList;
        }

        public List<TeacherPhotoVideoListBean> getTeacherPhotoVideoList() {
            return TeacherPhotoVideoList;
        }

        public void setTeacherPhotoVideoList(List<TeacherPhotoVideoListBean> TeacherPhotoVideoList) {
            this.TeacherPhotoVideoList = TeacherPhotoVideoList;
        }

        public List<ChildPhotoVideoListBean> getChildPhotoVideoList() {
            return ChildPhotoVideoList;
        }

        public void setChildPhotoVideoList(List<ChildPhotoVideoListBean> ChildPhotoVideoList) {
            this.ChildPhotoVideoList = ChildPhotoVideoList;
        }

        public List<HomeworkListBean> getHomeworkList() {
            return HomeworkList;
        }

        public void setHomeworkList(List<HomeworkListBean> HomeworkList) {
            this.HomeworkList = HomeworkList;
        }

        /**
         * Returns the IsCanViewCourseware field directly, or false when it was never set.
         */
        public boolean isCanViewCourseware() {
            return IsCanViewCourseware;
        }

        /**
         * Assigns without this. because the parameter name differs in case from the field, so the
         * parameter does not shadow the field.
         */
        public void setCanViewCourseware(boolean canViewCourseware) {
            IsCanViewCourseware = canViewCourseware;
        }

        public String getActivityTypeId() {
            return ActivityTypeId;
        }

        public void setActivityTypeId(String activityTypeId) {
            ActivityTypeId = activityTypeId;
        }

        public String getActivityTypeName() {
            return ActivityTypeName;
        }

        public void setActivityTypeName(String activityTypeName) {
            ActivityTypeName = activityTypeName;
        }
        /**
         * Describes one observation entry: its teacher, class, student avatar, text, name and
         * time, an int count of observed students, and a list of attached media in PicAndVideo.
         */
        public static class ObsListBean {

            private String ObsId;
            private String TeacherName;
            private String TeacherAvatar;
            private String ClassName;
            private String StudentAvatar;
            private String ObservationContent;
            private String ObservationName;
            private String ObservationTime;
            /**
             * Defaults to 0 when unset; it is stored separately and is not derived from any list
             * on this bean.
             */
            private int ObsStudentCount;
            public String getObsId() {
                return ObsId;
            }

            public void setObsId(String obsId) {
                ObsId = obsId;
            }

            public int getObsStudentCount() {
                return ObsStudentCount;
            }

            public void setObsStudentCount(int obsStudentCount) {
                ObsStudentCount = obsStudentCount;
            }

            /**
             * Declared after the first accessors, but it is an instance field like the others and
             * stays null until setPicAndVideo is called.
             */
            private List<PicAndVideoBean> PicAndVideo;

            public String getObservationName() {
                return ObservationName;
            }

            public void setObservationName(String observationName) {
                ObservationName = observationName;
            }

            public String getObservationContent() {
                return ObservationContent;
            }

            public void setObservationContent(String ObservationContent) {
                this.ObservationContent = ObservationContent;
            }

            public String getObservationTime() {
                return ObservationTime;
            }

            public void setObservationTime(String ObservationTime) {
                this.ObservationTime = ObservationTime;
            }

            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String teacherName) {
                TeacherName = teacherName;
            }

            public String getTeacherAvatar() {
                return TeacherAvatar;
            }

            public void setTeacherAvatar(String teacherAvatar) {
                TeacherAvatar = teacherAvatar;
            }

            public String getClassName() {
                return ClassName;
            }

            public void setClassName(String className) {
                ClassName = className;
            }

            public String getStudentAvatar() {
                return StudentAvatar;
            }

            public void setStudentAvatar(String studentAvatar) {
                StudentAvatar = studentAvatar;
            }

            public List<PicAndVideoBean> getPicAndVideo() {
                return PicAndVideo;
            }

            public void setPicAndVideo(List<PicAndVideoBean> PicAndVideo) {
                this.PicAndVideo = PicAndVideo;
            }

            /**
             * Describes one media file of an observation. The post media beans carry the media
             * kind in ResType, while this one carries it in an int FileType.
             */
            public static class PicAndVideoBean {

                private String Id;
                private String FileName;
                private String Thumbnail;
                private String FilePath;
                private int FileType;

                /**
                 * Stored as an int rather than a boolean, and read through getIsFavorite, so its
                 * accessor-derived property name is isFavorite.
                 */
                private int IsFavorite;

                public int getIsFavorite() {
                    return IsFavorite;
                }

                public void setIsFavorite(int isFavorite) {
                    IsFavorite = isFavorite;
                }

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public String getFileName() {
                    return FileName;
                }

                public void setFileName(String FileName) {
                    this.FileName = FileName;
                }

                public String getThumbnail() {
                    return Thumbnail;
                }

                public void setThumbnail(String Thumbnail) {
                    this.Thumbnail = Thumbnail;
                }

                public String getFilePath() {
                    return FilePath;
                }

                public void setFilePath(String FilePath) {
                    this.FilePath = FilePath;
                }

                /**
                 * Returns the raw int, or 0 when unset; this class defines no constants for its
                 * values.
                 */
                public int getFileType() {
                    return FileType;
                }

                public void setFileType(int FileType) {
                    this.FileType = FileType;
                }
            }
        }

        /**
         * Holds one piece of student work: adder id and add date, teacher comment and commenter,
         * teacher avatar and name, the activity it belongs to, and one photo or video with its
         * file id, thumbnail and full path, order number, width and height.
         */
        public static class StudentWorksListBean {

            private String AddDate;
            private String Comment;
            private String CommentTeacher;
            private String MoodId;

            private String TeacherAvatar;
            private String TeacherName;
            private String ActivityId;
            private String ActivityName;
            private String FileId;

            /**
             * The FileId accessors sit ahead of the remaining field declarations; where a field is
             * declared in the class has no effect on behaviour.
             */
            public String getFileId() {
                return FileId;
            }

            public void setFileId(String fileId) {
                FileId = fileId;
            }

            /**
             * Read through isIsManage and written through setIsManage, so the accessor-derived
             * property name is isManage, with the field's Is kept in it.
             */
            private boolean IsManage;
            private int ResType;
            private String ThumbnailPath;
            private String PhotoVideoPath;
            /**
             * OrderNum, Width and Height default to 0 when unset, so an integer ratio such as
             * Width / Height taken from an unset bean throws ArithmeticException.
             */
            private int OrderNum;

            private String AdderId;
            private String PhotoVideoName;

            private int Width;
            private int Height;

            public String getAddDate() {
                return AddDate;
            }

            public void setAddDate(String addDate) {
                AddDate = addDate;
            }

            public String getAdderId() {
                return AdderId;
            }

            public void setAdderId(String adderId) {
                AdderId = adderId;
            }

            public String getPhotoVideoName() {
                return PhotoVideoName;
            }

            public void setPhotoVideoName(String photoVideoName) {
                PhotoVideoName = photoVideoName;
            }

            public String getActivityName() {
                return ActivityName;
            }

            public void setActivityName(String activityName) {
                ActivityName = activityName;
            }

            /**
             * Returns the raw int kind code, or 0 when unset; no values for it are defined in this
             * class.
             */
            public int getResType() {
                return ResType;
            }

            public void setResType(int resType) {
                ResType = resType;
            }

            public String getThumbnailPath() {
                return ThumbnailPath;
            }

            public void setThumbnailPath(String thumbnailPath) {
                ThumbnailPath = thumbnailPath;
            }

            public String getPhotoVideoPath() {
                return PhotoVideoPath;
            }

            public void setPhotoVideoPath(String photoVideoPath) {
                PhotoVideoPath = photoVideoPath;
            }

            public int getOrderNum() {
                return OrderNum;
            }

            public void setOrderNum(int orderNum) {
                OrderNum = orderNum;
            }

            public int getWidth() {
                return Width;
            }

            public void setWidth(int width) {
                Width = width;
            }

            public int getHeight() {
                return Height;
            }

            public void setHeight(int height) {
                Height = height;
            }

            public String getComment() {
                return Comment;
            }

            public void setComment(String comment) {
                Comment = comment;
            }

            public String getCommentTeacher() {
                return CommentTeacher;
            }

            public void setCommentTeacher(String commentTeacher) {
                CommentTeacher = commentTeacher;
            }

            public String getTeacherAvatar() {
                return TeacherAvatar;
            }

            public void setTeacherAvatar(String teacherAvatar) {
                TeacherAvatar = teacherAvatar;
            }

            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String teacherName) {
                TeacherName = teacherName;
            }

            public String getActivityId() {
                return ActivityId;
            }

            public void setActivityId(String activityId) {
                ActivityId = activityId;
            }

            /**
             * The doubled is-prefix comes from the field name IsManage. Renaming this method
             * changes the property name that reflection-based bean tools derive from it.
             */
            public boolean isIsManage() {
                return IsManage;
            }

            public void setIsManage(boolean isManage) {
                IsManage = isManage;
            }

            public String getMoodId() {
                return MoodId;
            }

            public void setMoodId(String moodId) {
                MoodId = moodId;
            }
        }

        /**
         * A flat triple of Id, DicName and Tag strings with no nested lists; all three are null
         * until set.
         */
        public static class FieldModelListBean {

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
         * Pairs a Name with two flags of different types: IsConfirm is an int read through
         * getIsConfirm, while ObsState is a boolean read through isObsState.
         */
        public static class GuidRecordListBean {

            /**
             * Defaults to 0; the code here attaches no meaning to particular values.
             */
            private int IsConfirm;
            private String Name;

            private boolean ObsState;
            public int getIsConfirm() {
                return IsConfirm;
            }

            public void setIsConfirm(int IsConfirm) {
                this.IsConfirm = IsConfirm;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            /**
             * The boolean is-prefix getter; it returns false when the flag was never set.
             */
            public boolean isObsState() {
                return ObsState;
            }

            public void setObsState(boolean obsState) {
                ObsState = obsState;
            }
        }

        /**
         * Holds one post: a mood id, text content, add date, poster name and head photo, the
         * linked activity, user and student ids, and its media in PhotoAndVideoList.
         */
        public static class TeacherPhotoVideoListBean {
            private String MoodId;

            private String Content;
            private String AddDate;
            private String Name;
            private String HeadPhoto;

            private String ActivityId;
            private String UserId;
            private String StudentId;
            /**
             * Its element type is the PhotoAndVideoListBean nested in this class, not the
             * same-named class under ChildPhotoVideoListBean, so outside code must qualify which
             * one it means.
             */
            private List<PhotoAndVideoListBean> PhotoAndVideoList;

            public String getMoodId() {
                return MoodId;
            }

            public void setMoodId(String moodId) {
                MoodId = moodId;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String content) {
                Content = content;
            }

            public String getAddDate() {
                return AddDate;
            }

            public void setAddDate(String addDate) {
                AddDate = addDate;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getHeadPhoto() {
                return HeadPhoto;
            }

            public void setHeadPhoto(String headPhoto) {
                HeadPhoto = headPhoto;
            }

            public String getActivityId() {
                return ActivityId;
            }

            public void setActivityId(String activityId) {
                ActivityId = activityId;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String userId) {
                UserId = userId;
            }

            public String getStudentId() {
                return StudentId;
            }

            public void setStudentId(String studentId) {
                StudentId = studentId;
            }

            public List<PhotoAndVideoListBean> getPhotoAndVideoList() {
                return PhotoAndVideoList;
            }

            public void setPhotoAndVideoList(List<PhotoAndVideoListBean> PhotoAndVideoList) {
                this.PhotoAndVideoList = PhotoAndVideoList;
            }

            /**
             * A media entry with ResType for the kind, a thumbnail and a full path, an order
             * number, width and height, and an int IsFavorite that the child-side class of the
             * same name lacks.
             */
            public static class PhotoAndVideoListBean {

                /**
                 * ChildPhotoVideoListBean.PhotoAndVideoListBean has no such field, so code that
                 * handles both variants can read the favourite flag only from this one.
                 */
                private int IsFavorite;

                private String Id;
                private int ResType;
                private String ThumbnailPath;
                private String Name;
                private String Path;
                /**
                 * OrderNum is only stored; nothing here sorts PhotoAndVideoList by it, so list
                 * order and OrderNum can disagree.
                 */
                private int OrderNum;
                private int Width;
                private int Height;

                /**
                 * Returns 0 when unset. No boolean view is offered, so callers compare the int
                 * themselves.
                 */
                public int getIsFavorite() {
                    return IsFavorite;
                }

                public void setIsFavorite(int isFavorite) {
                    IsFavorite = isFavorite;
                }

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public int getResType() {
                    return ResType;
                }

                public void setResType(int ResType) {
                    this.ResType = ResType;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String name) {
                    this.Name = name;
                }

                public String getThumbnailPath() {
                    return ThumbnailPath;
                }

                public void setThumbnailPath(String ThumbnailPath) {
                    this.ThumbnailPath = ThumbnailPath;
                }

                public String getPath() {
                    return Path;
                }

                public void setPath(String Path) {
                    this.Path = Path;
                }

                public int getOrderNum() {
                    return OrderNum;
                }

                public void setOrderNum(int OrderNum) {
                    this.OrderNum = OrderNum;
                }

                public int getWidth() {
                    return Width;
                }

                public void setWidth(int width) {
                    Width = width;
                }

                public int getHeight() {
                    return Height;
                }

                public void setHeight(int height) {
                    Height = height;
                }
            }
        }

        /**
         * Has the same fields and accessors as TeacherPhotoVideoListBean but is a separate type,
         * and nothing ties the two, so a field added to one does not appear in the other.
         */
        public static class ChildPhotoVideoListBean {
            private String MoodId;
            private String Content;
            private String AddDate;
            private String Name;
            private String HeadPhoto;
            private String ActivityId;
            private String UserId;
            private String StudentId;
            /**
             * Holds elements of ChildPhotoVideoListBean.PhotoAndVideoListBean, which has no
             * IsFavorite field.
             */
            private List<PhotoAndVideoListBean> PhotoAndVideoList;

            public String getMoodId() {
                return MoodId;
            }

            public void setMoodId(String moodId) {
                MoodId = moodId;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String content) {
                Content = content;
            }

            public String getAddDate() {
                return AddDate;
            }

            public void setAddDate(String addDate) {
                AddDate = addDate;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getHeadPhoto() {
                return HeadPhoto;
            }

            public void setHeadPhoto(String headPhoto) {
                HeadPhoto = headPhoto;
            }

            public String getActivityId() {
                return ActivityId;
            }

            public void setActivityId(String activityId) {
                ActivityId = activityId;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String userId) {
                UserId = userId;
            }

            public String getStudentId() {
                return StudentId;
            }

            public void setStudentId(String studentId) {
                StudentId = studentId;
            }

            public List<PhotoAndVideoListBean> getPhotoAndVideoList() {
                return PhotoAndVideoList;
            }

            public void setPhotoAndVideoList(List<PhotoAndVideoListBean> PhotoAndVideoList) {
                this.PhotoAndVideoList = PhotoAndVideoList;
            }

            /**
             * The media entry for child posts, with the same fields as the teacher-side class
             * except IsFavorite. ResType's accessors come first here, but accessor order has no
             * effect.
             */
            public static class PhotoAndVideoListBean {

                private String Id;
                private int ResType;
                private String ThumbnailPath;
                private String Name;
                private String Path;
                private int OrderNum;
                private int Width;
                private int Height;

                public int getResType() {
                    return ResType;
                }

                public void setResType(int ResType) {
                    this.ResType = ResType;
                }

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String name) {
                    this.Name = name;
                }

                public String getThumbnailPath() {
                    return ThumbnailPath;
                }

                public void setThumbnailPath(String ThumbnailPath) {
                    this.ThumbnailPath = ThumbnailPath;
                }

                public String getPath() {
                    return Path;
                }

                public void setPath(String Path) {
                    this.Path = Path;
                }

                public int getOrderNum() {
                    return OrderNum;
                }

                public void setOrderNum(int OrderNum) {
                    this.OrderNum = OrderNum;
                }

                public int getWidth() {
                    return Width;
                }

                public void setWidth(int width) {
                    Width = width;
                }

                public int getHeight() {
                    return Height;
                }

                public void setHeight(int height) {
                    Height = height;
                }
            }
        }

        /**
         * Holds one homework item: id, name, start and end dates kept as strings, an intro text,
         * an int Status, and a list of strings in HeaderList.
         */
        public static class HomeworkListBean {

            private String Id;
            private String WorkName;
            /**
             * The dates are plain strings with no parsing or format check here, so comparing
             * StartDate with EndDate needs the caller to parse them first.
             */
            private String StartDate;
            private String EndDate;
            private String Intro;
            /**
             * Defaults to 0 when unset; no status values are defined in this class.
             */
            private int Status;
            /**
             * Null until set, and getHeaderList returns it by reference.
             */
            private List<String> HeaderList;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getWorkName() {
                return WorkName;
            }

            public void setWorkName(String WorkName) {
                this.WorkName = WorkName;
            }

            public String getStartDate() {
                return StartDate;
            }

            public void setStartDate(String StartDate) {
                this.StartDate = StartDate;
            }

            public String getEndDate() {
                return EndDate;
            }

            public void setEndDate(String EndDate) {
                this.EndDate = EndDate;
            }

            public String getIntro() {
                return Intro;
            }

            public void setIntro(String Intro) {
                this.Intro = Intro;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public List<String> getHeaderList() {
                return HeaderList;
            }

            public void setHeaderList(List<String> HeaderList) {
                this.HeaderList = HeaderList;
            }
        }
    }
}
