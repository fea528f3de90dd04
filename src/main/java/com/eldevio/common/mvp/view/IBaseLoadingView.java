package com.eldevio.common.mvp.view;

/**
 * View side of a request: shows or hides the loading dialog and reports errors.
 */
public interface IBaseLoadingView {
    /**
     * 显示加载对话框
     */
    void showLoadingProgressDialog();

    /**
     * 显示加载对话框
     *
     * @param message 提示的文本信息
     */
    void showLoadingProgressDialog(String message);

    /**
     * 影藏加载对话框
     */
    void hideLoadingProgressDialog();

    /**
     * 用户发生错误
     *
     * @param message 错误信息
     */
    void onError(String message);
}
