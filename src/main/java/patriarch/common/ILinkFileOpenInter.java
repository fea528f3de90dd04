/*
 * Callback that receives the LinkModel of a linked file when it is clicked.
 */
package patriarch.common;

import patriarch.model.LinkModel;

/**
 * @ClassName: ILinkFileOpenInter
 * @Description: 链接文件点击回调
 */
public interface ILinkFileOpenInter
{
	public abstract void onLinkFileClickCallBack(LinkModel model);
}
