/*
 * Holds the server-side error of one upload to OSS as plain fields, each written only through its
 * own setter; the string fields stay null until set.
 */
package patriarch.monitor.model;

/**
 * 上传文件到OSS时的服务端异常
 */
public class OssExceptionEntity {

    /**
     * An int, so it reads 0 until setStatusCode runs.
     */
    private int statusCode;
    private String errorCode;
    private String hostId;
    private String partEtag;
    private String partNumber;
    private String requestId;
    private String rawMessage;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setPartEtag(String partEtag) {
        this.partEtag = partEtag;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }
}
