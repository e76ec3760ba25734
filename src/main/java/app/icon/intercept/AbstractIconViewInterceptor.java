/*
 * Moves a floating view so it avoids a display notch, and records the usable area in a shared
 * Rect. intercept gets notch data from the subclass's provider. It returns false if there is no
 * provider or no notch, or if an argument is null. Otherwise it picks a horizontal or vertical
 * placer by orientation. The placers overwrite rect and edit the caller's Point in place, and
 * shouldSkipNotch decides whether a view may sit beside the notch.
 */
package app.icon.intercept;

import app.sdk.lib.core.base.device.DeviceUtil;
import app.sdk.lib.core.base.device.notch.NotchInfo;
import app.sdk.lib.core.base.device.notch.NotchProvider;
import app.sdk.lib.core.base.log.Logger;
import app.sdk.lib.core.base.screen.ScreenUtil;
import app.sdk.lib.core.module.icon.assist.floatview.view.NotchAwareView;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.tencent.ysdk.shell.framework.d;

public abstract class AbstractIconViewInterceptor implements IconInterceptor {

  private d provider;

  /**
   * getRect returns this same object, and each placement overwrites it, so anyone holding it sees
   * the latest bounds.
   */
  private Rect rect = new Rect();

  public AbstractIconViewInterceptor(d provider) {
    this.provider = provider;
  }

  /**
   * With the default false, every placement uses the clamps that reserve the notch size; true lets
   * a view clear of the notch move beside it, unless force is set.
   */
  protected boolean shouldSkipNotch() {
    return false;
  }

  abstract protected NotchProvider getNotchInfo();

  @Override
  public Rect getRect() {
    return rect;
  }

  /**
   * Returns true whenever a notch exists and both arguments are non-null, even if the orientation
   * fits neither branch and nothing moves.
   */
  @Override
  public boolean intercept(View target, Point location, boolean force) {
    NotchProvider iNotch = getNotchInfo();
    if (iNotch == null) {
      Logger.debug("AbstractIconViewInterceptor", "iNotch null");
      return false;
    }
    NotchInfo data = iNotch.readNotchInfo(provider.d());
    if (!data.hasNotch()) {
      return false;
    }
    if (target == null) {
      Logger.debug("AbstractIconViewInterceptor", "target null");
      return false;
    }
    if (location == null) {
      Logger.debug("AbstractIconViewInterceptor", "location null");
      return false;
    }
    applyInterceptor(target, DeviceUtil.getScreenOrientation(provider.d()), data, location, force);
    return true;
  }

  private void applyInterceptor(View target, int screenOrientation, NotchInfo data,
      Point location, boolean force) {
    Rect notchRect = data.getNotchRect();
    int screenWidth = ScreenUtil.getScreenWidth(provider.d());
    int screenHeight = ScreenUtil.getScreenHeight(provider.d());
    Logger.debug("AbstractIconViewInterceptor", "ori = " + screenOrientation);
    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
      placeHorizontal(screenWidth, screenHeight, notchRect, target, location, force);
    } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
      placeVertical(screenWidth, screenHeight, notchRect, target, location, force);
    }
  }

  private void placeHorizontal(int screenWidth, int screenHeight, Rect notchRect, View target,
      Point location, boolean force) {
    int notchWidth = notchRect.right - notchRect.left;
    rect.left = 0;
    rect.top = 0;
    rect.right = screenWidth - notchWidth;
    rect.bottom = screenHeight;
    // A notch whose left edge is 0 is treated as on the left side; any other position is treated
    // as on the right.
    if (shouldSkipNotch() && !force) {
      //处理刘海
      if (notchRect.left == 0) {
        //左侧刘海的横屏
        clampHorizontalInNotch(screenWidth, notchRect, target, location, notchWidth);
      } else {
        //右侧刘海的横屏
        adjustLeftOfNotch(notchRect, target, location);

      }
    } else {
      clampHorizontal(screenWidth, target, location, notchWidth);
    }
  }

  /**
   * Keeps x within [notchWidth, screenWidth - notchWidth - viewWidth], reserving the notch width
   * at both sides; e.g. width 2340, notch 80, view 100: x 40 becomes 80 and x 2200 becomes 2160.
   */
  private void clampHorizontal(int screenWidth, View target, Point location, int notchWidth) {
    Logger.debug("AbstractIconViewInterceptor", "modifyLocationX width = " + notchWidth);
    if (location.x <= notchWidth) {
      location.x = notchWidth;
    } else if (location.x > screenWidth - notchWidth - target.getWidth()) {
      location.x = screenWidth - notchWidth - target.getWidth();
    }
  }

  /**
   * The left limit at notchWidth applies only while the view shares rows with the notch; otherwise
   * only the right edge is limited, to screenWidth - viewWidth.
   */
  private void clampHorizontalInNotch(int screenWidth, Rect notchRect, View target, Point location,
      int notchWidth) {
    //单独处理水平重叠的区域
    if (isVerticalOverlap(location, notchRect, target)) {
      if (location.x < notchWidth) {
        location.x = notchWidth;
      } else if (location.x > screenWidth - target.getWidth()) {
        location.x = screenWidth - target.getWidth();
      }
    } else {
      if (location.x > screenWidth - target.getWidth()) {
        location.x = screenWidth - target.getWidth();
      }
    }
  }

  /**
   * While the view shares rows with the notch, it is pulled left until its right edge meets
   * notchRect.left, e.g. notch left 2260, view 100: x 2200 becomes 2160; in every other case a
   * non-positive x becomes 0.
   */
  private void adjustLeftOfNotch(Rect notchRect, View target, Point location) {
    //单独处理水平重叠的区域
    if (isVerticalOverlap(location, notchRect, target)) {
      //如果x坐标是向右溢出，则右侧用刘海的左边来截断显示
      if (location.x > notchRect.left - target.getWidth()) {
        location.x = notchRect.left - target.getWidth();
      } else {
        //如果左侧坐标是向左溢出，则左侧左边截断到0
        if (location.x > 0) {
          return;
        }
        location.x = 0;
      }
    } else {
      //如果左侧坐标是向左溢出，则左侧左边截断到0
      if (location.x > 0) {
        return;
      }
      location.x = 0;
    }
  }

  private void placeVertical(int screenWidth, int screenHeight, Rect notchRect, View target,
      Point location, boolean force) {
    rect.left = 0;
    rect.top = 0;
    rect.right = screenWidth;
    int notchHeight = notchRect.bottom - notchRect.top;
    rect.bottom = screenHeight - notchHeight;
    // With skipping on, a view whose columns miss the notch is only kept above the bottom edge, so
    // it may enter the top band beside the notch.
    if (shouldSkipNotch() && !force) {
      if (isHorizontalOverlap(location, notchRect, target)) {
        clampVertical(screenHeight, target, location, notchHeight);
      } else {
        if (location.y > screenHeight - target.getHeight()) {
          location.y = screenHeight - target.getHeight();
        }
      }
    } else {
      clampVertical(screenHeight, target, location, notchHeight);
    }
  }

  /**
   * Vertical form of clampHorizontal, with the reserved band only at the top, e.g. height 2340,
   * notch 80, view 100: y 10 becomes 80 and y 2300 becomes 2240.
   */
  private void clampVertical(int screenHeight, View target, Point location, int notchHeight) {
    if (location.y <= notchHeight) {
      location.y = notchHeight;
    } else if (location.y > screenHeight - target.getHeight()) {
      location.y = screenHeight - target.getHeight();
    }
  }

  /**
   * True for y strictly between notchRect.top minus the view height and notchRect.bottom, e.g.
   * notch 0..80, height 120: y from -119 to 79 counts; a NotchAwareView supplies its content
   * height instead of the measured one.
   */
  private boolean isVerticalOverlap(Point location, Rect notchRect, View target) {
    int targetHeight = target.getMeasuredHeight();
    if (target instanceof NotchAwareView) {
      NotchAwareView notchAwareView = (NotchAwareView) target;
      targetHeight = notchAwareView.getContentHeight();
    }
    return location.y > notchRect.top - targetHeight && location.y < notchRect.bottom;
  }

  /**
   * Same test along x, using the width and the notch's left and right edges.
   */
  private boolean isHorizontalOverlap(Point location, Rect notchRect, View target) {
    int targetWidth = target.getMeasuredWidth();
    if (target instanceof NotchAwareView) {
      targetWidth = ((NotchAwareView)target).getContentWidth();
    }
    return location.x > notchRect.left - targetWidth && location.x < notchRect.right;
  }

}
