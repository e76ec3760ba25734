/*
 * Sends a clean-badges request for one target and logs success or failure with that target. The
 * query carries an app ID, the encoded access token, the target and the string from b.
 */
package app.icon.menu;

import app.sdk.lib.core.base.log.Logger;
import app.sdk.lib.core.base.util.JsonData;
import app.sdk.lib.core.base.util.UrlUtil;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.f;

public class CleanBadgesRequest extends f {

  private final String appId;
  private final String accessToken;
  private final String target;
  private final ePlatform platform;

  public CleanBadgesRequest(String appId, String accessToken, ePlatform platform, String target) {
    super("/msg/clean_badges");
    this.appId = appId;
    this.accessToken = accessToken;
    this.target = target;
    this.platform = platform;
  }

  /**
   * The app ID written to the query depends on platform: WX uses d.m().u(), and every other
   * platform uses d.m().q(); the appId field is only handed to b.
   */
  private String getAppId(){
    if (platform == ePlatform.WX){
      return d.m().u();
    }else {
      return d.m().q();
    }
  }

  @Override
  protected void a(int ret, JsonData data) {
    Logger.debug("清除红点成功 target = " + target);
  }

  @Override
  protected void a(int ret, String errStr) {
    Logger.error("清除红点失败 target = " + target + " err = " + errStr);
  }

  @Override
  protected String d() {
    StringBuilder primer = new StringBuilder();
    // The target is appended without URL encoding, unlike the token, and the log mask works by
    // replacing the exact encoded token substring.
    primer.append("&appid=").append(getAppId())
        .append("&access_token=").append(UrlUtil.encode(accessToken))
        .append("&target=").append(target);
    // the access token is masked in the log
    Logger.debug(primer.toString().replace("&access_token=" + UrlUtil.encode(accessToken),
        "&access_token=***"));
    StringBuilder sigMap;
    try {
      sigMap = primer.append(b(platform, appId));
    } catch (Exception e) {
      e.printStackTrace();
      Logger.warn("YSDK_DOCTOR", "获取URL通用参数异常");
      // On failure the whole result is an empty string rather than a partial URL.
      return "";
    }
    return a() + "?" + sigMap.toString();
  }

}
