/*
 * Reply wrapper whose data holds the OSS bucket, endpoint and a temporary key pair with its
 * session token, which together are what an upload to OSS needs.
 */
package patriarch.upload.model;

import patriarch.model.DataReplyEntity;

/**
 * 阿里云OSS的上传配置和临时凭证
 */
public class OssConfigEntity extends DataReplyEntity<OssConfigEntity.DataBean> {

    public static class DataBean {

        private String bucketName;
        private String endPoint;
        private String accessKeyId;
        private String accessKeySecret;
        /**
         * Goes with the temporary key id and secret; the three are used together when signing
         * requests.
         */
        private String securityToken;
        /**
         * Kept as the string received; nothing here parses it.
         */
        private String expiration;

        public String getBucketName() {
            return bucketName;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
