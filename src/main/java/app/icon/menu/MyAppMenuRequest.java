/*
 * Requests the floating-menu definition for the current package and passes the outcome to an
 * optional listener as a MenuResponse. Both the success and error callbacks create a fresh
 * response. Each passes that response the return code with either the data or the error text. The
 * listener is called only if one was given.
 */
package app.icon.menu;

import app.sdk.lib.core.base.log.Logger;
import app.sdk.lib.core.base.util.JsonData;
import app.sdk.lib.core.base.util.UrlUtil;
import app.sdk.lib.core.module.icon.AppInfoHolder;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class MyAppMenuRequest extends f {

  private h listener;
  private ePlatform platform;
  private String sessionKey;
  private String accessToken;
  private String menuTag;

  public MyAppMenuRequest(ePlatform platform, String sessionKey, String accessToken,
      String menuTag, h listener) {
    super("/icon/myapp_game_assist_menu");
    this.platform = platform;
    this.sessionKey = sessionKey;
    this.accessToken = accessToken;
    this.menuTag = menuTag;
    this.listener = listener;
  }

  @Override
  protected void a(int ret, JsonData data) {
    g response = new MenuResponse();
    response.a(ret, data);
    if (listener != null) {
      listener.a(response);
    }
  }

  @Override
  protected void a(int ret, String errStr) {
    g response = new MenuResponse();
    response.a(ret, errStr);
    if (listener != null) {
      listener.a(response);
    }
  }

  @Override
  protected String d() {
    // The package name, token and menu tag are URL-encoded; the icon version, openappid and pf are
    // appended as they are.
    StringBuilder primer = new StringBuilder()
        .append("cmd=get_menu")
        .append("&pkg_name=")
        .append(UrlUtil.encode(d.m().g().getPackageName()))
        .append("&access_token=")
        .append(UrlUtil.encode(accessToken))
        .append("&icon_version=").append(AppInfoHolder.getInstance().getIconVersion())
        .append("&menu_tag=").append(UrlUtil.encode(menuTag))
        .append("&openappid=").append(d.m().q())
        .append("&pf=").append(platform.val());
    // the access token is masked in the log
    Logger.debug(primer.toString().replace("&access_token=" + UrlUtil.encode(accessToken),
        "&access_token=***"));
    StringBuilder sigMap;
    try {
      // Unlike the other request inputs, sessionKey goes only into b; if that call throws, d
      // returns an empty string instead of a URL.
      sigMap = primer.append(b(platform, sessionKey));
    } catch (Exception e) {
      e.printStackTrace();
      Logger.warn("YSDK_DOCTOR", "获取URL通用参数异常");
      return "";
    }
    return a() + "?" + sigMap.toString();
  }

}
