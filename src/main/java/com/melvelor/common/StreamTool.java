/*
 * Reads an input stream to its end in 4 KB chunks and decodes the bytes as UTF-8.
 */
package com.melvelor.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamTool {

    /**
     * 读完输入流，按 UTF-8 转成字符串；读取失败返回 null
     */
    public static String InputStreamToString(InputStream in) {
        // Null input and read errors both return null, so callers cannot tell them apart.
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including success, so the caller must not reuse
            // it.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
