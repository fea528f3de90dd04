/*
 * Holds the app-wide OSS client together with the endpoint and credential provider it needs.
 * initProvider must run first: on a new thread it creates a federation credential provider and
 * calls it once. That call fetches the OSS settings from the server and fills in the bucket name
 * and the endpoint. Only after that can init or getOssClient build the client. Before that, both
 * leave ossClient null.
 */
package patriarch.upload.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.melvelor.common.HttpSign;
import com.melvelor.data.mmkv.LocalStorage;
import com.eldevio.common.utils.ZLog;

import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.method.FileUploadMethod;
import patriarch.home.util.JsonUtil;
import patriarch.upload.model.OssConfigEntity;

/**
 * 描述：阿里云OSS配置
 */


public class ALiOssConfig {


    /**
     * Public and null until init succeeds, so every reader must check for null.
     */
    public OSSClient ossClient = null;
    /**
     * Empty until the first successful token fetch. UploadFileService polls this value to know
     * when OSS is ready.
     */
    public String endpoint = "";


    private OSSCredentialProvider credentialProvider;

    private static ALiOssConfig instance = null;

    public static ALiOssConfig getInstance() {
        if (instance == null) {
            synchronized (ALiOssConfig.class) {
                if (instance == null) {
                    instance = new ALiOssConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing unless the endpoint is set, the provider exists and no client has been built
     * yet. Calling it early is harmless, and a later call still builds the client.
     */
    public void init(Context context) {
        if (!TextUtils.isEmpty(endpoint) && ossClient == null) {
            if (credentialProvider != null) {
                ZLog.e("初始化OSS Clint " + "Endpoint : " + endpoint);
                ossClient = new OSSClient(context, endpoint, credentialProvider);
            }
        }
    }


    /**
     * Returns right away, and the provider is assigned on the new thread, so an init call made
     * just after this may still find it null.
     */
    public void initProvider() {
        ZLog.e("初始化 OSSFederationCredentialProvider");
        new Thread(new Runnable() {
            @Override
            public void run() {

                credentialProvider = new OSSFederationCredentialProvider() {

                    OSSFederationToken token = null;

                    @Override
                    public OSSFederationToken getFederationToken() {
                        // Makes a blocking GET with the stored login token, which is why this runs
                        // off the calling thread.
                        String res = HttpSign.sendGetSyncRequest(FileUploadMethod.getOssInfo(), LocalStorage.getToken());
                        ZLog.e("oss配置参数 " + res);
                        OssConfigEntity entity = JsonUtil.fromJson(res, new OssConfigEntity(), FileUploadMethod.getOssInfo());
                        // A reply is accepted only when it parsed, has code 200 and has data.
                        // Anything else returns null and leaves the endpoint and bucket unchanged.
                        if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
                            //设置阿里云配置
                            //阿里云OSS仓库名称
                            GlobalVariable.getGlobalVariable().setBucketName(entity.getData().getBucketName());
                            //解析endpoint
                            endpoint = entity.getData().getEndPoint();
                            token = new OSSFederationToken(entity.getData().getAccessKeyId(),
                                    entity.getData().getAccessKeySecret(), entity.getData().getSecurityToken(),
                                    entity.getData().getExpiration());
                            return token;
                        }
                        return null;
                    }
                };
                try {
                    // This first call is made only for its side effects of setting the bucket and
                    // endpoint. The returned token is discarded.
                    credentialProvider.getFederationToken();
                } catch (ClientException e) {
                    ZLog.e("请求token异常了 " + e.toString());
                }


            }
        }).start();
    }


    /**
     * Builds the client on demand with the application context, but may still return null if the
     * settings have not arrived.
     */
    public OSSClient getOssClient() {
        if (ossClient == null) {
            init(BaseApplication.getContext());
        }
        return ossClient;
    }


}
