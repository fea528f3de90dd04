package patriarch.interflow;

import com.eldevio.common.model.ChatUserModel;

/**
 * IM操作接口
 */
public interface ChatBinderInterface {

    /**
     * 初始化
     */
    void init(String tag);

    /**
     * 获取chatUserModel简单实体
     */
    ChatUserModel getLoginChatUserModel(String account) throws Exception;

    /**
     * 单聊方法，参数一定要是byte[]格式
     */
    String sendMsg(String tag, String messageType, byte[] message);

    /**
     * 单聊方法，参数一定要是byte[]格式
     */
    String sendMsg(String tag, String messageType, byte[] message, boolean msgSplitString);

    /**
     * 群聊方法，参数一定要是byte[]格式
     */
    String sendGroupMsg(String tag, long messageType, byte[] message);

    /**
     * 群聊方法，参数一定要是byte[]格式
     */
    String sendGroupMsg(String tag, long messageType, byte[] message, boolean msgSplitString);

    /**
     * 群聊方法，参数一定要是byte[]格式
     */
    String sendGroupMsg(String tag, long messageType, byte[] message, String msgSplitString,
                        boolean msgOwn);

    /**
     * 登陆
     *
     * @param tag
     */
    void login(String tag, String str);

    /**
     * 账号退出
     *
     * @param tag
     */
    void logOut(String tag);

    /**
     * 清除缓存
     *
     * @param tag
     */
    void destroy(String tag);

    /**
     * 所有登录过的账号全部退出登陆
     */
    void logOutAll();

    /**
     * 全部销毁
     */
    void destroyAll();

    /**
     * MI的appid
     */
    long getMiAppId();

    /**
     * 设置token
     *
     * @param miToken
     */
    void setMiToken(String miToken);

    /**
     * 是否已登录
     */
    boolean isLogin();

    /**
     * 从服务器获取token，成功后初始化并登陆
     */
    void getServerMiToken() throws Exception;

}
