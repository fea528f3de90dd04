/*
 * Main-screen message pairing type with a value, what. The two-argument constructor sets both at
 * once; the empty one leaves them at 0.
 */
package patriarch.model;

/**
 * 主界面消息：type 0 未读消息数，1 是否已支付；what 为对应的值
 */
public class MainMessageModel {

    private int type;
    private int what;

    public MainMessageModel() {
    }

    /**
     * e.g. new MainMessageModel(0, 3) carries type 0 with the value 3.
     */
    public MainMessageModel(int type, int what) {
        this.type = type;
        this.what = what;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
