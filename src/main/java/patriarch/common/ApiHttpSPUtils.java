/*
 * Reads a value from the named preferences file by passing every argument to SPUtils.get and
 * returning its result.
 */
package patriarch.common;

import android.content.Context;

import com.eldevio.common.utils.SPUtils;

/**
 * 接口签名信息的本地存储（同SPUtils）
 */
public class ApiHttpSPUtils {

    /** 按默认值的类型读取 */
    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        return SPUtils.get(context, fileName, key, defaultObject);
    }
}
