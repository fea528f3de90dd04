/*
 * Holds one AR entry: a video and a picture, each with a name, remote URL, local path and int
 * cache state, plus a local JSON path, an id and a book id. The getters and setters read and write
 * fields with no checks, so any value, null included, is stored as given. The nested builder
 * gathers the same eleven values through chained calls. Its build copies them all into a fresh
 * instance, so callers fill only the fields they know.
 */
package patriarch.yearbook.ar_scanning;

public class FilePoint {
    /**
     * Plain String; nothing here checks it for null or uniqueness, so two instances may share an
     * id.
     */
    private String id;
    private String videoName;
    private String videoUrl;
    /**
     * The URL and the local path are separate fields, so setting one never changes the other.
     */
    private String videoLocalPath;

    private String pictureName;
    private String pictureUrl;
    private String pictureLocalPath;
    private String localJsonPath;

    /**
     * Both cache states are plain ints that start at 0 and change only through their setters or
     * the builder; nothing limits their range.
     */
    private int videoCacheType;
    private int pictureCacheType;

    /**
     * Stored as given; a FilePoint built without withBookId keeps null here.
     */
    private String bookId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPictureLocalPath() {
        return pictureLocalPath;
    }

    public void setPictureLocalPath(String pictureLocalPath) {
        this.pictureLocalPath = pictureLocalPath;
    }

    public String getLocalJsonPath() {
        return localJsonPath;
    }

    public void setLocalJsonPath(String localJsonPath) {
        this.localJsonPath = localJsonPath;
    }

    public int getVideoCacheType() {
        return videoCacheType;
    }

    public void setVideoCacheType(int videoCacheType) {
        this.videoCacheType = videoCacheType;
    }

    public int getPictureCacheType() {
        return pictureCacheType;
    }

    public void setPictureCacheType(int pictureCacheType) {
        this.pictureCacheType = pictureCacheType;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    /**
     * Mirrors every field of FilePoint and holds the values until build is called, so changing the
     * builder afterwards does not touch objects it already built.
     */
    public static final class FilePointBuilder {
        private String id;
        private String videoName;
        private String videoUrl;
        private String videoLocalPath;
        private String pictureName;
        private String pictureUrl;
        private String pictureLocalPath;
        private String localJsonPath;
        private int videoCacheType;
        private int pictureCacheType;
        private String bookId;

        /**
         * Static entry point; each call returns a new builder with all Strings null and both ints
         * 0.
         */
        public static FilePointBuilder aFilePoint() {
            return new FilePointBuilder();
        }

        /**
         * Each with-method stores its argument and returns the same builder, so calls chain, and
         * calling one twice keeps only the last value.
         */
        public FilePointBuilder withId(String id) {
            this.id = id;
            return this;
        }

        public FilePointBuilder withVideoName(String videoName) {
            this.videoName = videoName;
            return this;
        }

        public FilePointBuilder withVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public FilePointBuilder withVideoLocalPath(String videoLocalPath) {
            this.videoLocalPath = videoLocalPath;
            return this;
        }

        public FilePointBuilder withPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
            return this;
        }

        public FilePointBuilder withPictureLocalPath(String pictureLocalPath) {
            this.pictureLocalPath = pictureLocalPath;
            return this;
        }

        public FilePointBuilder withLocalJsonPath(String localJsonPath) {
            this.localJsonPath = localJsonPath;
            return this;
        }

        public FilePointBuilder withVideoCacheType(int videoCacheType) {
            this.videoCacheType = videoCacheType;
            return this;
        }

        public FilePointBuilder withPictureCacheType(int pictureCacheType) {
            this.pictureCacheType = pictureCacheType;
            return this;
        }

        public FilePointBuilder withBookId(String bookId) {
            this.bookId = bookId;
            return this;
        }

        public FilePointBuilder withPictureName(String pictureName) {
            this.pictureName = pictureName;
            return this;
        }


        /**
         * Creates a new FilePoint on every call, so one builder can produce several independent
         * instances with the same values.
         */
        public FilePoint build() {
            FilePoint filePoint = new FilePoint();
            filePoint.setId(id);
            filePoint.setVideoName(videoName);
            filePoint.setVideoUrl(videoUrl);
            filePoint.setVideoLocalPath(videoLocalPath);
            filePoint.setPictureUrl(pictureUrl);
            filePoint.setPictureLocalPath(pictureLocalPath);
            filePoint.setLocalJsonPath(localJsonPath);
            filePoint.setVideoCacheType(videoCacheType);
            filePoint.setPictureCacheType(pictureCacheType);
            filePoint.setBookId(bookId);
            // pictureName is set last, but order does not matter, since every setter writes only
            // its own field.
            filePoint.setPictureName(pictureName);
            return filePoint;
        }
    }

}
