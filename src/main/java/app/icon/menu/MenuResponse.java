/*
 * Holds the floating-menu configuration parsed from a response, exposed through public fields and
 * getters. b parses only when the inherited a_5 is zero, then reads data, then static. Missing
 * keys leave the defaults. An exception stops parsing midway, keeping whatever fields and items
 * were already set.
 */
package app.icon.menu;

import app.sdk.lib.core.base.log.Logger;
import app.sdk.lib.core.base.util.JsonData;
import app.sdk.lib.core.module.icon.assist.floatview.MenuItem;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.k.g;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuResponse extends g {

  public String menuMsgUrl = "";
  public String yybPicUrl = "";
  public List menuItems = new ArrayList<MenuItem>();
  public int pollInterval = 0;
  //标志是否预加载
  private int preloadFlag = 0;
  //标志是否显示游戏助手入口
  public boolean iconCanBeShowed = false;
  //buff level pic url
  private String buffLevelPicUrl = "";
  //menu background_color
  private String backgroundColor = "";
  //背景图形链接
  private String backgroundPicUrl = "";
  //悬浮窗图片高度
  private int iconHeight = 0;
  //悬浮窗图片宽度
  private int iconWidth = 0;
  //悬浮窗图片来源
  private int iconPicSource = 0;
  //是否深色模式
  private int darkMode = 1;

  private int redPointIcon = 0;

  public boolean loaded = false;

  /**
   * Nothing beyond icon_can_be_showed is read unless that flag is positive and menu_list is
   * present, so a hidden icon leaves every menu field at its default.
   */
  private void parseStaticInfo(JSONObject cfg) {
    try {
      JsonData staticInfo = new JsonData(cfg);
      if (staticInfo.has("icon_can_be_showed")) {
        // If the key is absent, the field keeps its previous value, which is false by default.
        iconCanBeShowed = staticInfo.getInt("icon_can_be_showed") > 0;
      }
      if (iconCanBeShowed) {
        if (staticInfo.has("menu_list")) {
          if (staticInfo.has("menu_tag")) {
            staticInfo.getString("menu_tag");
          }
          if (staticInfo.has("menu_msg_url")) {
            menuMsgUrl = staticInfo.getString("menu_msg_url");
          }
          if (staticInfo.has("yyb_pic_url")) {
            yybPicUrl = staticInfo.getString("yyb_pic_url");
          }
          // optInt and optString give 0 or an empty string for missing keys, except darkMode,
          // which falls back to 1.
          preloadFlag = staticInfo.optInt("menu_is_preload");
          buffLevelPicUrl = staticInfo.optString("menu_buff_level_pic_url");
          backgroundColor = staticInfo.optString("menu_background_color");
          backgroundPicUrl = staticInfo.optString("menu_background_pic_url");
          iconHeight = staticInfo.optInt("icon_size_height");
          iconWidth = staticInfo.optInt("icon_size_width");
          iconPicSource = staticInfo.optInt("icon_pic_source");
          darkMode = staticInfo.optInt("menu_is_dark_mode", 1);

          redPointIcon = staticInfo.optInt("red_point_icon");

          JSONArray json = staticInfo.optJSONArray("menu_list");
          for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.getJSONObject(i);
            if (null != item) {
              MenuItem menuItem = new MenuItem(item);
              // An item is kept only if its title, icon URL, jump type and jump URL are all
              // non-empty and it is enabled for display; any other item is logged and dropped.
              if (TextUtils.isEmpty(menuItem.getTitle())
                  || TextUtils.isEmpty(menuItem.getIconUrl())
                  || TextUtils.isEmpty(menuItem.getJumpType())
                  || TextUtils.isEmpty(menuItem.getJumpUrl())
                  || !menuItem.isShowEnabled()) {
                Logger.debug("item info is null or not set to not show:" + menuItem.toString());
              } else {
                menuItems.add(menuItem);
              }
            }
          }
        }
      } else {
        Logger.debug("iconCanBeShowed is false");
      }
    } catch (Exception e) {
      Logger.error("parseResponseStaticInfo exception");
      e.printStackTrace();
    }
  }

  /**
   * Only the static object under data is read; a response without data is logged whole and leaves
   * every field at its default.
   */
  private void parseResponse(JsonData data) {
    try {
      if (data.has("data")) {
        final JsonData requestData = new JsonData(data.getJSONObject("data"));
        if (requestData.has("static")) {
          parseStaticInfo(requestData.optJSONObject("static"));
        }
      } else {
        Logger.info("YSDK ICON", data.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int getIconPicSource() {
    return iconPicSource;
  }

  public int getRedPointIcon() {
    return redPointIcon;
  }

  @Override
  public void b(JsonData response) {
    // super.a receives the response before a_5 is tested; any nonzero value skips parsing and logs
    // the body instead.
    super.a(response);
    if (a_5 == 0) {
      parseResponse(response);
    } else {
      Logger.info("YSDK ICON", response.toString());
    }
  }

  public int getIconHeight() {
    return iconHeight;
  }

  public int getIconWidth() {
    return iconWidth;
  }

  public String getBackgroundColor() {
    return backgroundColor;
  }

  public String getBackgroundPicUrl() {
    return backgroundPicUrl;
  }

  public String getBuffLevelPicUrl() {
    return buffLevelPicUrl;
  }

  /**
   * Returns an int, not a boolean: 1 unless the parsed config sets menu_is_dark_mode otherwise.
   */
  public int isDarkMode() {
    return darkMode;
  }

  //查看是否需要预加载
  public int getPreloadFlag() {
    return preloadFlag;
  }

}
