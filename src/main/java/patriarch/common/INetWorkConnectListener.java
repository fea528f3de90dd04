package patriarch.common;

/**
 * @ClassName: INetWorkConnectListener
 * @Description: 网络连接回调
 */
public interface INetWorkConnectListener
{
	/**
	 * Takes no arguments; implementers must query the connection state themselves if they need it.
	 */
	public abstract void netWorkConnect();
}
