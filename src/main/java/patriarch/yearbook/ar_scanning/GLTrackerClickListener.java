/*
 * Single-method callback receiving a varargs String array, which may be empty.
 */
package patriarch.yearbook.ar_scanning;

public interface GLTrackerClickListener {

    /**
     * 点击当前AR图片
     *
     * @param values
     */
    void glTrackerClick(String... values);
}
