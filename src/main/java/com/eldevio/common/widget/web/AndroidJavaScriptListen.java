package com.eldevio.common.widget.web;

/**
 * 网页 JS 调用的原生方法（以 addJavascriptInterface 注入，实现类的方法需标注 @JavascriptInterface）
 */
public interface AndroidJavaScriptListen {

    /**
     * 网页传来图片列表
     */
    void getPictureList(String str);

    /**
     * 点击图片预览：path 为逗号分隔的图片地址，position 为点击的序号
     */
    void imgGalleryClick(String path, String position);

    /**
     * 点击播放视频
     */
    void videoPlayClick(String url);

    /**
     * 点击绘本
     */
    void drawBookClick(String str);

    /**
     * 打开菜单
     */
    void openMenu(String str);
}
