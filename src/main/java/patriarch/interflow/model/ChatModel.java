/*
 * Plain holder for a conversation's id, exchange value, route key and do-not-disturb flag, with
 * the fields declared after their accessors.
 */
package patriarch.interflow.model;

/**
 * 对话id ，交换机类型，绑定key ，是否是免打扰
 */

public class ChatModel {

    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * ExchangeName holds an int, not a string, and defaults to 0 when unset.
     */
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

    /**
     * The boolean getter adds an is-prefix to a field that already starts with Is.
     */
    public boolean isIsDontDisturb() {
        return IsDontDisturb;
    }

    public void setIsDontDisturb(boolean isDontDisturb) {
        IsDontDisturb = isDontDisturb;
    }


    private int ExchangeName;

    private String RouteKey;

    /**
     * 是否是免打扰
     */
    private boolean IsDontDisturb;
}
