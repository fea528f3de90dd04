/*
 * One row of the conversation list, sortable and indexable by the pinyin index library. getTarget
 * feeds the chat room name to BaseIndexPinyinBean, and isTop decides whether the row takes part in
 * pinyin indexing and section headers. It also repeats ChatModel's id, exchange, route key and
 * do-not-disturb fields without extending it.
 */
package patriarch.interflow.model;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 对话列表数据
 */

public class ChatRoomListModel extends BaseIndexPinyinBean {

    /**
     * 对话名称
     */
    private String ChatRoomName;

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    private boolean isGroup;

    /**
     * 对话logo
     */
    private String Logo;

    // 群组类型
    private int GroupType;

    /**
     * A boolean here, whereas ChatInfoModel keeps its admin flag as an int.
     */
    private boolean IsAdmin;

    /**
     * 是否有@我
     */
    private boolean isAateYou;

    /**
     * 消息数量
     */
    private int messageNum;

    public boolean isAateYou() {
        return isAateYou;
    }

    public void setAateYou(boolean aateYou) {
        isAateYou = aateYou;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * isTop drives the two overrides at the end: a pinned row returns false from both.
     */
    private boolean isTop;

    public String getChatRoomName() {
        return ChatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        ChatRoomName = chatRoomName;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
    }

    public boolean isIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        IsAdmin = isAdmin;
    }

    /**
     * 对话Id
     */
    private String Id;

    /**
     * 交换机
     */
    private int ExchangeName;

    private String RouteKey;

    /**
     * 是否是免打扰
     */
    private boolean IsDontDisturb;

    /**
     * These four fields mirror ChatModel field for field; a change to one class's shape is not
     * carried over to the other.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getExchangeName() {
        return ExchangeName;
    }

    public void setExchangeName(int exchangeName) {
        ExchangeName = exchangeName;
    }

    public String getRouteKey() {
        return RouteKey;
    }

    public void setRouteKey(String routeKey) {
        RouteKey = routeKey;
    }

    public boolean isIsDontDisturb() {
        return IsDontDisturb;
    }

    public void setIsDontDisturb(boolean isDontDisturb) {
        IsDontDisturb = isDontDisturb;
    }

    @Override
    public String getTarget() {
        return ChatRoomName;
    }

    /**
     * Example: isTop false gives true, so ChatRoomName is converted to pinyin for sorting; isTop
     * true gives false, and the row is left out of conversion.
     */
    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    /**
     * Returns the same value as isNeedToPinyin, so pinned rows also show no floating section
     * header.
     */
    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }

}
