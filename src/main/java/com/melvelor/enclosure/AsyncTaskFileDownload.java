/*
 * Downloads one file over HTTP GET on a background thread into the 在成长/附件 folder on external
 * storage, reporting to an AsyncFileDownloadInterface. execute takes the URL and an optional file
 * name. onPreExecute fires onStartDownload on the UI thread. doInBackground then streams the body
 * to disk, sending percentage strings from the worker thread, and onPostExecute passes the
 * resulting File, or null on failure, to onSuccess. A file already on disk whose length matches
 * the server's content length is returned without downloading.
 */
package com.melvelor.enclosure;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AsyncTaskFileDownload extends AsyncTask<String, Integer, File> {

    public static final String TYPE_MP3 = "TYPE_MP3";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String TYPE_IMAGE = "TYPE_IMAGE";
    public static final String TYPE_PPT = "TYPE_PPT";
    public static final String TYPE_WORD = "TYPE_WORD";
    public static final String TYPE_EXEL = "TYPE_EXEL";
    public static final String TYPE_ONTHER = "TYPE_ONTHER";

    /**
     * Typed as File because doInBackground produces the File that onSuccess receives. The
     * constructor accepts a raw interface and assigns it unchecked.
     */
    private AsyncFileDownloadInterface<File> mInterface;
    private EnumFileType typeFile;

    public AsyncTaskFileDownload(AsyncFileDownloadInterface mInterface, EnumFileType typeFile) {
        this.mInterface = mInterface;
        this.typeFile = typeFile;
    }

    /**
     * UI线程中
     */
    @Override
    protected void onPreExecute() {
        //进行预处理，比如说显示一个进度条对话框等
        if(mInterface != null){
            mInterface.onStartDownload();
        }
    }

    /**
     * 得到doInBackground的返回值作为这个方法的参数，重写此方法对下载得到的文件来进行一定的操作
     *
     * @param file
     */
    @Override
    protected void onPostExecute(File file) {
        // onSuccess is called even when file is null, so listeners must check for null themselves.
        // This class never calls onNetFileError or onLocalDiskSmall.
        if (mInterface != null) {
            mInterface.onSuccess(file, typeFile);
        }
    }

    /**
     * 该方法内部是异步执行的，该方法主要是后台进行下载，下载逻辑可以在这里写
     *
     * @param strings
     * @return
     */
    @Override
    protected File doInBackground(String... strings) {
        //通过url下载得到文件
        File file = null;
        if (strings != null && strings.length > 0) {
            String urlTmp = strings[0];
            String fileName;
            // A second argument, when given, overrides the file name taken from the URL.
            if (strings.length > 1) {
                fileName = strings[1];
            } else {
                fileName = "";
            }
            URL url = null;
            try {
                urlTmp = urlTmp.trim();
                url = new URL(urlTmp);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Only the connect phase is limited, to four seconds; no read timeout is set.
                conn.setConnectTimeout(4000);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.connect();
                // Any status other than 200 makes the task return null.
                if (conn.getResponseCode() == 200) {
                    long totalLength = conn.getContentLength();
                    String netFileName = conn.getURL().getFile();
                    String filePath;
                    if (TextUtils.isEmpty(fileName)) {
                        // Without a supplied name, the last path segment of the URL is used; for
                        // /files/a/report.pdf that is report.pdf.
                        filePath = getOutputFileName(netFileName.substring(netFileName.lastIndexOf(File.separatorChar) + 1));
                    } else {
                        filePath = getOutputFileName(fileName);
                    }
                    // Null means the name resolved outside the attachment folder, or its canonical
                    // path could not be computed.
                    if (filePath == null) {
                        return null;
                    }
                    file = new File(filePath);
                    // A local file of equal length is treated as complete and reused. A file of
                    // any other length is deleted and downloaded again.
                    if (file.exists()) {
                        long localLength = file.length();
                        if (localLength == totalLength) {
                            //将文件返回
                            return file;
                        } else {
                            file.delete();
                        }
                    }
                    InputStream is = conn.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);
                    OutputStream os = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long current = 0;
                    int len;
                    // Copies the body in 1024-byte chunks and counts the bytes read so far for the
                    // progress figure.
                    while ((len = bis.read(data)) != -1) {
                        current += len;
                        os.write(data, 0, len);
                        if (mInterface != null) {
                            //下载百分比
                            mInterface.onDownloadPercentage((current * 100 / totalLength) + "");
                        }
                    }
                    bis.close();
                    os.close();

                    //将文件返回
                    return file;
                }
                return null;
            }catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
                // Removes a partly written file after an IO failure, so no truncated file remains
                // in the folder.
                if (file != null) {
                    file.delete();
                    file = null;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        //将文件返回
        return file;
    }

    /**
     * 获取文件的输出路径
     *
     * @return
     */
    private String getOutputFileName(String name) {
        File mediaFile = new File(Environment.getExternalStorageDirectory().getPath(), "在成长/附件/");
        if (!mediaFile.exists()) {
            mediaFile.mkdirs();
        }
        try {
            String basePath = mediaFile.getCanonicalPath();
            // Canonical paths resolve ".." and links, so a name like ../x falls outside the folder
            // and fails the prefix test. Adding the separator to the prefix also rejects a sibling
            // folder such as 附件2.
            String targetPath = new File(mediaFile, name).getCanonicalPath();
            if (!targetPath.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return mediaFile.getAbsolutePath() +File.separator + name;
    }

    /**
     * 传递进度给UI主线程
     *
     * @param values
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * 若task被取消，在该方法中删除旧文件
     *
     * @param file
     */
    @Override
    protected void onCancelled(File file) {
        //若Task被取消删除旧文件
        super.onCancelled(file);
        // Deletes whatever file doInBackground returned once the task is cancelled, including one
        // reused from an earlier download.
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
