/*
 * Wraps a second, inner PopupWindow that fills its parent with the given view and does all the
 * showing, while the outer object is never shown itself. Every show method toggles: if the inner
 * window is showing it is dismissed, otherwise it is rebuilt when null and then displayed.
 * Touching the content view dismisses the inner window and drops it, so the next show rebuilds it
 * from the saved view. On Android N and later, the height or position is computed from the
 * anchor's coordinates instead of relying on the default drop-down placement. Closing reports to
 * the ChangeIconListener.
 */
package patriarch.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import patriarch.R;

/**
 * 说明： 定义PopupView,内容通过view设置
 */

public class CustomPopupWindow extends PopupWindow {
    /**
     * Null after a touch-close or showAndHidePopuWindow, and also if init threw; the show methods
     * rebuild it from mPopView.
     */
    private PopupWindow popupWindow;
    private Context  mContext;
    private View mPopView;
    public CustomPopupWindow(Context context,View popView) {
        mContext = context;
        mPopView = popView;
        init(popView);
    }

    private void init(View popView) {
           // Any exception during setup is only printed, which can leave popupWindow null or
           // partly configured.
           try {
                   popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                   popupWindow.setAnimationStyle(R.style.AnimationFade);
                   popupWindow.setOutsideTouchable(true);
                   popupWindow.setFocusable(true);
                   // Focus, outside touch and a background drawable together let outside taps and
                   // the back key dismiss the window.
                   popupWindow.setBackgroundDrawable(new BitmapDrawable());
               /**
                * 说明： 触摸内容区域时销毁popupwindow
                */
                   popView.setOnTouchListener(new View.OnTouchListener() {
                           @Override
                           public boolean onTouch(View v, MotionEvent event) {
                                  // dismiss() also fires the dismiss listener below, so one
                                  // touch-close calls closePopwindon twice: once from that
                                  // listener and once here.
                                  if (popupWindow != null && popupWindow.isShowing()) {
                                          popupWindow.dismiss();
                                          popupWindow = null;
                                          //修改popwindow打开状态
                                        if (listener != null) {
                                                listener.closePopwindon();
                                            }
                                    }
                                // Returning false does not consume the event, so the view's own
                                // touch handling still runs.
                                return false;
                            }
                   });

                   // Covers every other way of closing, such as an outside tap, the back key or a
                   // toggle in a show method, all of which keep popupWindow for reuse.
                   popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                           @Override
                           public void onDismiss() {
                                  if (listener != null) {
                                          listener.closePopwindon();
                                      }
                            }
                   });

               } catch (Exception e) {
                     e.printStackTrace();
            }

    }


    /**
     * Toggle: a second call while the window is showing only dismisses it, and the early return
     * keeps it from being shown again in the same call.
     */
    public void showPopuWindow(View view) {
         if (null != popupWindow) {
                 if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return;
                    }
           }
         if (null == popupWindow) {
                 init(mPopView);
           }
            //7.0后弹出PopupWindow坐标异常问题
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // Placed at x 0 just below the anchor, using window coordinates. Example: an
                // anchor at y 200 that is 80 tall puts the popup top at 280.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,  0, location[1] + view.getHeight() );
            } else {
                  popupWindow.showAsDropDown(view, 0, 0);
           }

    }

    /**
     * Overrides the superclass method but shows the inner window, not this one. A call while the
     * window is showing only dismisses it and ignores the offsets.
     */
    @Override
    public void showAsDropDown(View parent, int xoff, int yoff) {
          if (popupWindow != null && popupWindow.isShowing()) {
              popupWindow.dismiss();
          } else {
                if (null == popupWindow) {
                    init(mPopView);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    parent.getGlobalVisibleRect(visibleFrame);
                    // The height is set so the window ends at the bottom of the display. Example:
                    // 2340 px display and visible bottom at 500 gives 1840.
                    int height = parent.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(parent, xoff, yoff);
                } else {
                     popupWindow.showAsDropDown(parent, xoff, yoff);
                  }
          }
    }

    /**
     * 说明： 显示PopwindowWiondow从下网上显示
     */
    public void showAsDropUp(View parent, int xoff, int yoff) {
          if (popupWindow != null && popupWindow.isShowing()) {
              popupWindow.dismiss();
          } else {
                if (null == popupWindow) {
                    init(mPopView);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    parent.getGlobalVisibleRect(visibleFrame);
                    int height = parent.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAtLocation(parent, Gravity.BOTTOM, xoff, yoff);
                } else {
                    popupWindow.showAtLocation(parent, Gravity.BOTTOM, xoff, yoff);
                  }
          }
    }


    /**
     * 说明： 从下网上展示,自适应背景大小,当窗口高度小的时候移动View位置避开按钮
     */
    public void showAsDropDown1(View parent, int xoff, int yoff) {
          if (popupWindow != null && popupWindow.isShowing()) {
              popupWindow.dismiss();
          } else {
                if (null == popupWindow) {
                    init(mPopView);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    parent.getGlobalVisibleRect(visibleFrame);

                    int[] location = new int[2];
                    parent.getLocationOnScreen(location);
                    int heightTxp = location[1];

                    // Height is the display height minus the anchor's screen y. Example:
                    // 1920 - 600 = 1320. xoff and yoff are ignored on N and
                    // later.
                    int height = parent.getResources().getDisplayMetrics().heightPixels - heightTxp;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(parent);
                } else {
                     popupWindow.showAsDropDown(parent, xoff, yoff);
                  }
          }
    }

    /**
     * Only closes: it does nothing when the window is absent or hidden. It drops the window so the
     * next show rebuilds it and calls the listener directly, in addition to the call from the
     * dismiss listener.
     */
    public void showAndHidePopuWindow() {
           if (null != popupWindow) {
                   if (popupWindow.isShowing()) {
                          popupWindow.dismiss();
                          popupWindow = null;
                      if (listener != null) {
                             listener.closePopwindon();
                        }
                     return;
                   }
           }
    }

    //修改popwindow关闭后图标
    public interface  ChangeIconListener{
        /**
         * Called whenever the inner window closes, so the caller can reset its open or closed
         * indicator.
         */
        public void closePopwindon();
    }
    private ChangeIconListener listener;
    /**
     * Only one listener is held, and a later call replaces it.
     */
    public void setListener(ChangeIconListener listener){
         this.listener = listener;
    }
}
