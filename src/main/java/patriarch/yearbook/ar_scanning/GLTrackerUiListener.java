/*
 * Callback pair for hiding and showing the current view.
 */
package patriarch.yearbook.ar_scanning;

public interface GLTrackerUiListener {

    /**
     * 隐藏当前视界
     */
    void closeWidget();

    /**
     * 显示当前视界
     */
    void showWidget();
}
