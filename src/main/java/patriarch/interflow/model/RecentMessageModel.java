/*
 * Holds one entry of the recent-chat list as a plain bean of private fields with getters and
 * setters, with no serialization support. Counts and flags start at 0 or false, and the class
 * itself updates none of the values, including messageNum; callers set each one.
 */
package patriarch.interflow.model;

/**
 * 最近消息
 */

public class RecentMessageModel {

    private String Id; // String主键 最近聊天ID
    private int ExchangeName; // Int 站内信类型
    /**
     * The meaning of this key depends on ExchangeName, but nothing here checks that the two agree.
     */
    private String RouteKey;// String 根据ExchangeName对应的交换机键
    /**
     * Exposed as isDontDisturb/setDontDisturb, and isGroup likewise as isGroup/setGroup, so the
     * boolean getters drop the Is prefix.
     */
    private boolean IsDontDisturb;//boolean 是否是免扰模式
    private boolean isGroup;
    /**
     * An int that changes only through setMessageNum; nothing here increments, resets or caps it.
     */
    private int messageNum;//消息数量
    private String sendName;//消息发送者
    private String sendHeader;//消息发送者头像
    /**
     * A double timestamp, with no time string alongside it in this class.
     */
    private double UtcTimestamp;//消息时间戳 double
    /**
     * A separate string from Id that defaults to null.
     */
    private String RelationId;//阅后即焚Id
    private boolean isAateYou;//阅后即焚

    public boolean isAateYou() {
        return isAateYou;
    }

    public void setAateYou(boolean aateYou) {
        isAateYou = aateYou;
    }

    public String getRelationId() {
        return RelationId;
    }

    public void setRelationId(String relationId) {
        RelationId = relationId;
    }

    public double getUtcTimestamp() {
        return UtcTimestamp;
    }

    public void setUtcTimestamp(double utcTimestamp) {
        UtcTimestamp = utcTimestamp;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendHeader() {
        return sendHeader;
    }

    public void setSendHeader(String sendHeader) {
        this.sendHeader = sendHeader;
    }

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

    public boolean isDontDisturb() {
        return IsDontDisturb;
    }

    public void setDontDisturb(boolean dontDisturb) {
        IsDontDisturb = dontDisturb;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }
}
