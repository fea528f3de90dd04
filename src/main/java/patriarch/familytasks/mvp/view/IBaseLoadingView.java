/*
 * Declares the loading-dialog and error callbacks that view interfaces such as IFamilyTaskView
 * extend.
 */
package patriarch.familytasks.mvp.view;

public interface IBaseLoadingView {
    void showLoadingProgressDialog();//显示查询是否加载数据的加载框
    void showLoadingProgressDialog(String msg);//显示在查询提交数据、加载数据时的加载框
    void hideLoadingProgressDialog();//隐藏在查询提交数据、加载数据时的加载框
    void onError(String errorMsg);
}
