/*
 * Loading-dialog and error callbacks that every check-in view must implement.
 */
package patriarch.check_in_out_duty.mvp.view;

public interface IBaseLoadingView {
    void showLoadingProgressDialog();
    void showLoadingProgressDialog(String tips);
    void hideLoadingProgressDialog();
    void onError(String error);
}
