package com.lidroid.xutils.http.client.entity;

/**
 * Stands in for the modified xUtils 2's com.lidroid.xutils.http.client.entity.LogInfoModel: the
 * request log entry HttpUtils posts on the EventBus for each request it sends; MainActivity
 * fills in the client info and routing and writes it to the log.
 */
public class LogInfoModel {

    private final String requestFullPath;
    private String clientInfo;
    private String routing;

    public LogInfoModel(String requestFullPath) {
        this.requestFullPath = requestFullPath;
    }

    public String getRequestFullPath() {
        return requestFullPath;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setRouting(String routing) {
        this.routing = routing;
    }

    @Override
    public String toString() {
        return "LogInfoModel{requestFullPath='" + requestFullPath + "', clientInfo='" + clientInfo
                + "', routing='" + routing + "'}";
    }
}
