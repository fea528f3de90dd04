package patriarch.album.entity;

/**
 * One row of the place search: a title and its address (empty for the rows that are no place,
 * such as "不显示").
 */
public class SearchAddressEntity {

    private String title;
    private String address;

    public SearchAddressEntity(String title, String address) {
        this.title = title;
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "SearchAddressEntity{" +
                "title='" + title + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
