/*
 * Extracts a file name's extension from its last dot.
 */
package patriarch.common;

/**
 * 获取文件扩展名
 */
public class GetExtensionName {

    /** 文件扩展名（不带点），没有扩展名时返回原字符串 */
    public static String getExtensionName(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            // a.tar.gz gives gz, while file. and readme come back whole.
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }
}
