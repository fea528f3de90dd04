/*
 * Enumerates yearbook UI refresh kinds, each paired with an int code. It can also map a display
 * name back to a constant.
 */
package patriarch.mybroadcastreceiver;

/**
 * 成长纪念册UI更新的枚举类型
 */

public enum GrowingUiRefreshType {
    刷新(0),
    成长纪念册新功能提示(1),
    成长纪念册回调刷新(2);

    //成员变量
    private int code;

    //构造方法
    private GrowingUiRefreshType(int code){
        this.code = code;
    }

    //获取code
    public int getCode() {
        return code;
    }

    //通过名称找枚举类
    public static GrowingUiRefreshType fromString(String name){
        // Only two of the three names resolve. "刷新" and any unknown name return null, and a null
        // argument throws NullPointerException.
        if (name.equals("成长纪念册新功能提示")) {
            return 成长纪念册新功能提示;
        }
        if (name.equals("成长纪念册回调刷新")) {
            return 成长纪念册回调刷新;
        }
        return null;
    }
}
