/*
 * Records one interface reply that failed to parse: the entity name, the request URL and the raw
 * response text, each null until its setter runs.
 */
package patriarch.monitor.model;

/**
 * 接口返回解析失败的记录
 */
public class JsonExceptionEntity {

    private String entityName;
    private String requestUrl;
    private String response;

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
