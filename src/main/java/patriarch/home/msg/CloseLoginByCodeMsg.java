/*
 * Event object that carries a single closePage flag, set when the event is constructed.
 */
package patriarch.home.msg;

/**
 * @describe 关闭验证码登录界面事件
 */
public class CloseLoginByCodeMsg {

    public boolean closePage;

    public CloseLoginByCodeMsg(boolean closePage) {
        this.closePage = closePage;
    }
}
