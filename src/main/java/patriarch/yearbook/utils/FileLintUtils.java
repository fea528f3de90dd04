/*
 * Finds the pixel width and height of remote images by downloading each one and decoding only its
 * bounds. It then either marks whether a photo's orientation matches the expected width-to-height
 * scale, or stores the size on the file model. All downloads run one at a time on a single worker
 * thread. The batch methods first queue a task that sets the expected count, then one task per
 * image, and the last task to finish posts the model to the Handler with what 3. It also counts
 * wrapped lines of text and trims an Editable before the cursor until the text fits.
 */
package patriarch.yearbook.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import patriarch.yearbook.model.PageFileModel;
import patriarch.yearbook.model.PageModel;
import patriarch.yearbook.model.YearbookInfoModel;
import patriarch.yearbook.mvp.model.YearbookFileModel;

/**
 * 计算文件尺寸
 */
public class FileLintUtils {

    //通知主线程回调 图片宽高比例的类型handler
    private Handler photoHandler;
    /**
     * One worker thread, so queued tasks run strictly in submission order. The count tasks rely on
     * this to run before the downloads they guard, and the counter fields below are read and
     * written only by tasks on this thread.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
    private Context mContext;
    //需要回调的数目
    private int yearBookCount;
    //当前线程池执行的位置
    private int indexYearBook;
    /**
     * Expected and finished counts for the list overload of lineYearBookFileModelXY, used the same
     * way as yearBookCount and indexYearBook.
     */
    private int lineFileNum;
    private int lineFileProgressNum;

    public FileLintUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Only this constructor sets photoHandler, which both sendLineYearFileModel and
     * sendWidhtHeightHandler post to, so the batch methods need an instance built this way.
     */
    public FileLintUtils(Context context, Handler handler) {
        this.mContext = context;
        this.photoHandler = handler;
    }

    /**
     * 计算年册
     *
     * @param yearbookModel
     */
    public void setWidthHeightRatio(YearbookInfoModel yearbookModel) {
        // A null model is ignored and no message is sent.
        if (yearbookModel != null) {
            //需要转换的图片的数量
            int sum = 0;
            int count = 0;
            // The first pass counts every thumbnail before any task is queued, and the count is
            // handed to yearBookCount on the worker thread before this call's tasks run.
            if (yearbookModel.getParentPhoto() != null && !TextUtils.isEmpty(yearbookModel.getParentPhoto().getThumbnail()))
                count++;
            if (yearbookModel.getWorkbookFileList() != null && yearbookModel.getWorkbookFileList().size() > 0) {
                for (PageFileModel fileModel : yearbookModel.getWorkbookFileList())
                    if (!TextUtils.isEmpty(fileModel.getThumbnail()))
                        count++;
            }
            if (yearbookModel.getPageList() != null && yearbookModel.getPageList().size() > 0) {
                for (PageModel pageModelModel : yearbookModel.getPageList()) {
                    // A page with a null file list is skipped.
                    if (pageModelModel != null && pageModelModel.getFileList() != null && pageModelModel.getFileList().size() > 0) {
                        for (PageFileModel fileModel : pageModelModel.getFileList())
                            if (!TextUtils.isEmpty(fileModel.getThumbnail()))
                        count++;
                    }
                }
            }
            // With nothing to measure no count task is queued; the sum check below then posts the
            // model at once.
            if (count > 0) {
                final int taskCount = count;
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        yearBookCount = taskCount;
                    }
                });
            }
            // The second pass queues one download per thumbnail counted above, tagging each with a
            // type so the task knows which object and scale to compare. Its conditions must match
            // the first pass, or indexYearBook will not meet yearBookCount on the last task.
            if (yearbookModel.getParentPhoto() != null && !TextUtils.isEmpty(yearbookModel.getParentPhoto().getThumbnail())) {
                sum++;
                judgePhotoSize(yearbookModel.getParentPhoto(), null, null, 1, yearbookModel);
            }
            if (yearbookModel.getWorkbookFileList() != null && yearbookModel.getWorkbookFileList().size() > 0) {
                for (PageFileModel fileModel : yearbookModel.getWorkbookFileList()) {
                    if (!TextUtils.isEmpty(fileModel.getThumbnail())) {
                        sum++;
                        judgePhotoSize(null, fileModel, null, 3, yearbookModel);
                    }
                }
            }
            if (yearbookModel.getPageList() != null && yearbookModel.getPageList().size() > 0) {
                for (PageModel pageModelModel : yearbookModel.getPageList()) {
                    if (pageModelModel != null && pageModelModel.getFileList() != null && pageModelModel.getFileList().size() > 0) {
                        for (PageFileModel fileModel : pageModelModel.getFileList())
                            if (!TextUtils.isEmpty(fileModel.getThumbnail())) {
                                sum++;
                                judgePhotoSize(null, null, fileModel, 4, yearbookModel);
                            }
                    }
                }
            }
            // sum equals count here, so this posts only when no task was queued.
            if (sum == 0)
                sendWidhtHeightHandler(yearbookModel);
        }

    }

    /**
     * Queues one download whose type picks the source: 1 the parent photo, 2 the model's child
     * video, 3 a workbook file, 4 a page file. Only the argument for that type has to be non-null.
     */
    private void judgePhotoSize(final PageFileModel parentPhotoModel, final PageFileModel worksfileModel, final PageFileModel pageFileModel, final int type, final YearbookInfoModel yearbookModel) {
        Runnable networkTask = new Runnable() {
            @Override
            public void run() {
                InputStream localInputStream = null;
                String picPath = "";
                if (type==1){
                    picPath = parentPhotoModel.getThumbnail();
                }else if (type==2){
                    picPath = yearbookModel.getChildVideo().getThumbnail();
                }else if (type==3){
                    picPath = worksfileModel.getThumbnail();
                }else if (type == 4){
                    picPath = pageFileModel.getThumbnail();
                }
                // An empty path skips the download but still counts as finished below, so the
                // batch can complete.
                if (picPath!=null&& !picPath.isEmpty()) {
                    try {
                        URL localURL = new URL(picPath);
                        HttpURLConnection connection = (HttpURLConnection) localURL
                                .openConnection();
                        // 下面对获取到的输入流进行读取
                        localInputStream = connection.getInputStream();
                        // With bounds-only decoding no bitmap is allocated; outHeight and outWidth
                        // carry the size read from the stream header.
                        BitmapFactory.Options oo = new BitmapFactory.Options();
                        //这个属性一定要设置为true,不然没法计算高宽
                        oo.inJustDecodeBounds = true;
                        //下载图片过程,得到图片高宽
                        BitmapFactory.decodeStream(localInputStream, null, oo);
                        double highi = oo.outHeight;
                        double width = oo.outWidth;
                        // The orientation test runs only when both sides are nonzero, so a stream
                        // that decodes to nothing leaves the flag untouched.
                        if (highi != 0 && width != 0) {
                            if (type == 1) {
                                // Image and expected scale agree when both are at least 1
                                // (landscape or square) or both at most 1 (portrait or square).
                                // For example, an 800x600 image gives 1.33, so against a scale of
                                // 0.75 it is marked false, while a square image matches any scale.
                                double ratio = width / highi;
                                double parWidHeiScale = yearbookModel.getParentPhotoWHScale();
                                if (((ratio >= 1) && (parWidHeiScale >= 1)) || ((ratio <= 1) && (parWidHeiScale <= 1))) {
                                    parentPhotoModel.setProportionRight(true);
                                } else {
                                    parentPhotoModel.setProportionRight(false);
                                }

                            } else if(type == 2) {
                                if (yearbookModel.getChildVideo() != null){
                                    double ratio = width / highi;
                                    double parWidHeiScale = yearbookModel.getChildVideo().getWHScale();
                                    if (((ratio >= 1) && (parWidHeiScale >= 1)) || ((ratio <= 1) && (parWidHeiScale <= 1))) {
                                        yearbookModel.getChildVideo().setProportionRight(true);
                                    } else {
                                        yearbookModel.getChildVideo().setProportionRight(false);

                                    }
                                }

                            } else if(type==3) {
                                double ratio = width / highi;
                                double parWidHeiScale = yearbookModel.getWorkbookWHScale();
                                if (((ratio >= 1) && (parWidHeiScale >= 1)) || ((ratio <= 1) && (parWidHeiScale <= 1))) {
                                    worksfileModel.setProportionRight(true);
                                } else {
                                    worksfileModel.setProportionRight(false);
                                }
                            }else {
                                double ratio = width / highi;
                                double parWidHeiScale = pageFileModel.getWHScale();
                                if (((ratio >= 1) && (parWidHeiScale >= 1)) || ((ratio <= 1) && (parWidHeiScale <= 1))) {
                                    pageFileModel.setProportionRight(true);
                                } else {
                                    pageFileModel.setProportionRight(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached whether the download succeeded, failed or was skipped. When the last
                // expected task arrives, the counters are reset for the next batch and the model
                // is posted; for example, three thumbnails set yearBookCount to 3, and the third
                // task to finish sends the message.
                indexYearBook++;
                if (yearBookCount == indexYearBook) {
                  yearBookCount=0;
                  indexYearBook=0;
                    sendWidhtHeightHandler(yearbookModel);
                }
            }
        };
        mExecutorService.execute(networkTask);

    }
    /**
     * Fills in the missing width and height of each file that has a path but a zero side. It posts
     * the whole list to the Handler when the last download ends, or at once if no file needs
     * measuring.
     */
    public void lineYearBookFileModelXY(final ArrayList<YearbookFileModel> yearbookFile){
        if (yearbookFile!=null&&yearbookFile.size()!=0){
            int target = 0;
            for (YearbookFileModel f : yearbookFile)
                if (!TextUtils.isEmpty(f.getFilePath()) && (f.getFileWidth()==0 || f.getFileHeight()==0))
                    target++;
            if (target == 0)
                sendLineYearFileModel(yearbookFile);
            // Queued before the downloads, so the single worker sets lineFileNum before any of
            // them increments lineFileProgressNum.
            final int taskCount = target;
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    lineFileNum = taskCount;
                }
            });
            int size = yearbookFile.size();
            for (int i = 0; i < size; i++) {
                YearbookFileModel ybFile = yearbookFile.get(i);
                if(!TextUtils.isEmpty(ybFile.getFilePath())) {
                    if (ybFile.getFileWidth()==0 || ybFile.getFileHeight()==0) {
                        // Videos are measured through their thumbnail image, other files through
                        // their own path.
                        final String filePath = ybFile.getIsVideo()==1 ? ybFile.getThumbnail() : ybFile.getFilePath();
                        Runnable networkTask = new Runnable() {
                            @Override
                            public void run() {
                                InputStream localInputStream;
                                try {
                                    URL localURL = new URL(filePath);
                                    HttpURLConnection connection = (HttpURLConnection) localURL
                                            .openConnection();
                                    // 下面对获取到的输入流进行读取
                                    localInputStream = connection.getInputStream();
                                    BitmapFactory.Options oo = new BitmapFactory.Options();
                                    //这个属性一定要设置为true,不然没法计算高宽
                                    oo.inJustDecodeBounds = true;
                                    //下载图片过程,得到图片高宽
                                    BitmapFactory.decodeStream(localInputStream, null, oo);
                                    int highi = oo.outHeight;
                                    int width = oo.outWidth;
                                    // A zero side means nothing was decoded, and the model keeps
                                    // its old size.
                                    if (highi != 0 && width != 0) {
                                        ybFile.setFileHeight(highi);
                                        ybFile.setFileWidth(width);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Counted on failure too, so one bad URL does not stop the list
                                // from being posted.
                                lineFileProgressNum++;
                                if (lineFileProgressNum==lineFileNum){
                                    lineFileProgressNum=0;
                                    lineFileNum = 0;
                                    sendLineYearFileModel(yearbookFile);
                                }
                            }
                        };
                        mExecutorService.execute(networkTask);
                    }
                }
            }
        }
    }

    /**
     * Measures one file on the calling thread and blocks until the download ends, so it must not
     * run on Android's main thread, where network access is rejected. The listener is called in
     * finally whatever the outcome.
     */
    public void lineYearBookFileModelXY(final YearbookFileModel ybFile, OnLintFileListener onLintFileListener){
        // Without a file path or with a size already known there is nothing to measure, and the
        // listener is called back at once.
        if (ybFile!=null&&onLintFileListener!=null&&!TextUtils.isEmpty(ybFile.getFilePath())&&(ybFile.getFileWidth()==0||ybFile.getFileHeight()==0)){
            InputStream localInputStream;
            //获取文件路径
            String filePath = "";
            // Videos are measured through their thumbnail, as in the list overload.
            if (ybFile.getIsVideo()==1){
                filePath = ybFile.getThumbnail();
            }else {
                filePath = ybFile.getFilePath();
            }
            try {
                //生成文件路径
                URL localURL = new URL(filePath);
                HttpURLConnection connection = (HttpURLConnection) localURL
                        .openConnection();
                // 下面对获取到的输入流进行读取
                localInputStream = connection.getInputStream();
                BitmapFactory.Options oo = new BitmapFactory.Options();
                //这个属性一定要设置为true,不然没法计算高宽
                oo.inJustDecodeBounds = true;
                //下载图片过程,得到图片高宽
                BitmapFactory.decodeStream(localInputStream, null, oo);
                int highi = oo.outHeight;
                int width = oo.outWidth;
                if (highi != 0 && width != 0) {
                    ybFile.setFileHeight(highi);
                    ybFile.setFileWidth(width);
                }
                localInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Runs after success or any exception, so the caller gets one callback per call.
                onLintFileListener.lineFileComplete();
            }

        } else if (onLintFileListener != null) {
            onLintFileListener.lineFileComplete();
        }
    }
    /**
     * Same as the synchronous overload, but the download runs on the worker thread, so
     * lineFileComplete is called on that thread. Without a file path it is called at once on the
     * calling thread.
     */
    public void lineYearBookFileModelXYTwo(final YearbookFileModel ybFile, OnLintFileListener onLintFileListener){
        if (ybFile!=null&&onLintFileListener!=null&&!TextUtils.isEmpty(ybFile.getFilePath())) {
            // When both sides are already set, nothing is queued and the listener is not called.
            if (ybFile.getFileWidth() == 0 || ybFile.getFileHeight() == 0) {
                //获取文件路径
                String filePath = "";
                if (ybFile.getIsVideo()==1){
                    filePath = ybFile.getThumbnail();
                }else {
                    filePath = ybFile.getFilePath();
                }
                final String finalFilePath = filePath;
                Runnable networkTask = new Runnable() {
                    @Override
                    public void run() {
                        InputStream localInputStream;
                        try {
                            URL localURL = new URL(finalFilePath);
                            HttpURLConnection connection = (HttpURLConnection) localURL
                                    .openConnection();
                            // 下面对获取到的输入流进行读取
                            localInputStream = connection.getInputStream();
                            BitmapFactory.Options oo = new BitmapFactory.Options();
                            //这个属性一定要设置为true,不然没法计算高宽
                            oo.inJustDecodeBounds = true;
                            //下载图片过程,得到图片高宽
                            BitmapFactory.decodeStream(localInputStream, null, oo);
                            int highi = oo.outHeight;
                            int width = oo.outWidth;
                            if (highi != 0 && width != 0) {
                                ybFile.setFileHeight(highi);
                                ybFile.setFileWidth(width);
                            }
                            localInputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            onLintFileListener.lineFileComplete();
                        }
                    }
                };
                // Queued behind any batch tasks already waiting on the worker, so the callback can
                // be delayed until they finish.
                mExecutorService.execute(networkTask);

            }
        } else if (onLintFileListener != null) {
            onLintFileListener.lineFileComplete();
        }

    }
    /**
     * Posts the list with what 3, the same code sendWidhtHeightHandler uses, so the receiver must
     * tell the two apart by the type of obj.
     */
    private void sendLineYearFileModel(ArrayList<YearbookFileModel> yearbookFile) {
        Message message = new Message();
        message.obj = yearbookFile;
        message.what = 3;
        photoHandler.sendMessage(message);
    }

    /**
     * Callback for the single-file methods, called when a measurement attempt finishes, whether it
     * succeeded or not.
     */
    public interface OnLintFileListener{
        void lineFileComplete();
    }

    /**
     * 更新主线成高宽资源
     *
     * @param yearbookFileModel 当前线程计算结束的实体
     */
    private void sendWidhtHeightHandler(YearbookInfoModel yearbookFileModel) {
        Message message = new Message();
        message.obj = yearbookFileModel;
        message.what = 3;
        photoHandler.sendMessage(message);
    }

    /**
     * Estimates how many lines str fills when token breaks lines and each line holds index
     * characters. Separators are counted first, giving one more line than there are tokens; then
     * each segment longer than index adds its extra wrapped lines. index must be positive, since
     * with 0 the modulo throws for any non-empty segment; a text with no token that fits on one
     * line gives 0.
     */
    public int search(String str, String token, int index) {
        int cnt = 0;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int pos = 0;
        String rest = str;
        // The search restarts one character past each match, so with a one-character token every
        // occurrence, adjacent ones included, is counted.
        while (rest.indexOf(token) != -1) {
            pos = rest.indexOf(token);
            rest = rest.substring(pos + 1);
            cnt++;
        }
        if (cnt > 0)
            cnt++;
        // split treats token as a regular expression while indexOf above matches it literally, so
        // the two agree only for tokens with no regex meaning, such as a newline. split also drops
        // trailing empty segments, which add no width.
        String[] newLine = str.split(token);
        if (newLine != null && newLine.length > 0)
            for (String sequence : newLine) {
                if (!TextUtils.isEmpty(sequence)) {
                    int length = sequence.length();
                    if (length > index) {
                        int i = length % index;
                        // Ceiling division: for str "abc\nde", token "\n" and index 2 the
                        // separators give 2, "abc" adds the 1 line past the one they counted
                        // for it and "de" adds nothing, so the result is 3. With no separator
                        // nothing is counted yet, so a lone segment adds all of its lines.
                        i = (i == 0 ? length / index : length / index + 1);
                        cnt += cnt > 0 ? i - 1 : i;
                    }

                }
            }
        return cnt;
    }

    /**
     * Deletes the characters before the cursor, in one pass, until the text fits lineNum lines of
     * lineWordLength (as counted by search) and count characters; returns where the cursor ends.
     */
    public int cutBeforeCursor(Editable s, int selectionStart, int selectionEnd, int lineWordLength, int lineNum, int count) {
        // The body runs before the test, so at least one character is always removed.
        // selectionStart must be at least 1, and on the first pass any selected text is removed
        // along with the character before it.
        do {
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            // Collapsing the selection makes later passes remove one character at a time.
            selectionEnd = selectionStart;
        } while (selectionStart > 0 && !TextUtils.isEmpty(s)
                && (search(s.toString(), "\n", lineWordLength) > lineNum
                || s.length() > count));
        return selectionStart;
    }


}
