/*
 * Connection settings for the chat server: login name and password plus server IP and port, held
 * as plain fields with accessors.
 */
package patriarch.interflow.model;

/**
 * 通讯config配置信息
 */

public class ChatServerModel {

    /**
     * 登录用户名
     */
    private String LoginName;

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    /**
     * The password is kept as a plain String field.
     */
    public String getLoginPwd() {
        return LoginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        LoginPwd = loginPwd;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String serverIP) {
        ServerIP = serverIP;
    }

    /**
     * ServerPort is an int that stays 0 when never set; no range check is made here.
     */
    public int getServerPort() {
        return ServerPort;
    }

    public void setServerPort(int serverPort) {
        ServerPort = serverPort;
    }

    /**
     * 登录密码
     */
    private String LoginPwd;

    /**
     * 服务器ip
     */
    private String ServerIP;

    /**
     * 服务器端口号
     */
    private int ServerPort;

}
