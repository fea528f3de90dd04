/*
 * Orders PhoneImageModel objects by shoot date, newest first, by comparing the second argument's
 * date against the first's.
 */
package patriarch.common;

import java.util.Comparator;

import patriarch.common.image.PhoneImageModel;

public class SortClass implements Comparator {

    /**
     * 根据拍摄日期排序
     */
    @Override
    public int compare(Object o1, Object o2) {
        PhoneImageModel p1=(PhoneImageModel) o1;
        PhoneImageModel p2=(PhoneImageModel) o2;
        return p2.getShootDate().compareTo(p1.getShootDate());//从大到小排序
    }
}
