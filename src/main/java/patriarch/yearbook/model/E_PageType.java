/*
 * Maps each book page kind to an integer type code, 0 through 6.
 */
package patriarch.yearbook.model;

public enum E_PageType {

    封面(0),

    扉页(1),

    全家福(2),

    幼儿留言(3),

    作品集(4),

    内页照片视频(5),

    全家福修改视频封面(6);

    private int type;

    E_PageType(int type) {
        this.type = type;
    }

}
