package patriarch.album.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * Reply of the map service's keyword suggestions: one page of places in data.
 */
public class TencentInputEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One suggested place, the same kind of place as the reverse geocoding's nearby places.
     */
    public static class DataBean extends TencentCityEntity.ResultBean.PoisBean {
    }
}
