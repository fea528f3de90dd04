package patriarch.album.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * Reply of the map service's reverse geocoding (a latitude,longitude pair to a place): result,
 * which carries the city in ad_info and the places nearby in pois.
 */
public class TencentCityEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private AdInfoBean ad_info;
        private List<PoisBean> pois;

        public AdInfoBean getAd_info() {
            return ad_info;
        }

        public List<PoisBean> getPois() {
            return pois;
        }

        public static class AdInfoBean {

            private String city;

            public String getCity() {
                return city;
            }
        }

        /**
         * One place: its name and address (the keyword suggestions list the same kind of place).
         */
        public static class PoisBean {

            private String title;
            private String address;

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
