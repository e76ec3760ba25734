/*
 * Turns the push endpoint's JSON into MsgItem objects. parseBody keeps the raw text and lets the
 * base class read the common fields. Only when ret is 0 does it parse the "data" array into
 * itemsById and the "pay_data" object into payEnabled and payItem. Every field is optional, and
 * parseMsgItem fills absent values with "" or 0, so callers always get a populated MsgItem.
 */
package app.msgbox.ui.push;

import base.log.Logger;
import base.util.JsonData;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushResponse extends BaseResponse {

	/**
	 * Keyed by message id; a repeated id overwrites the earlier item, and items without an id
	 * share the key "".
	 */
	public HashMap itemsById = new HashMap();
    /**
     * Stays true unless pay_data parses; after that it is true only for "1".
     */
    public boolean payEnabled = true;
    public MsgItem payItem = null;
	private String rawJson = "";

    private MsgItem parseMsgItem(JSONObject object) {
        MsgItem msgItem = new MsgItem();
        msgItem.setBgPicUrl(object.optString("bg_pic_url", ""));
        msgItem.setH5Url(object.optString("h5_url", ""));
        msgItem.setMessageId(object.optString("message_id", ""));
        msgItem.setMessageType(object.optInt("message_type", 0));
        msgItem.setPushButtonText(object.optString("push_button_text", ""));
        msgItem.setPushButtonUrl(object.optString("push_button_url", ""));
        msgItem.setShowDelaySec(object.optInt("show_delay_sec", 0));
        msgItem.setShowAfterSec(object.optLong("show_after_sec", 0));
        msgItem.setShowFrequency(object.optInt("show_frequency", 0));
        msgItem.setEndTime(object.optLong("end_time", 0));
        msgItem.setShowType(object.optInt("show_type", 0));
        msgItem.setText(object.optString("text", ""));
        msgItem.setTitle(object.optString("title", ""));
        msgItem.setBussinessId(object.optString("bussiness_id", ""));
        msgItem.setDuration(object.optLong("duration_time", 0));
        // A non-object value for this key is ignored, and type and text are set only when present.
        if (object.has("action_after_close")) {
            JSONObject fromServer = object.optJSONObject("action_after_close");
            if (null != fromServer) {
                MsgItem.MsgAction msgAction = new MsgItem.MsgAction();
                if (fromServer.has("type")) {
                    msgAction.setActionType(fromServer.optInt("type"));
                }

                if (fromServer.has("text")) {
                    msgAction.setText(fromServer.optString("text"));
                }

                msgItem.setMsgAction(msgAction);
            }
        }
        return msgItem;
    }
    private boolean parseMsgList(JsonData jsonData) {
        try {
            if (jsonData.has("data")) {
                // Any parse failure is swallowed and falls through to the warning and a false
                // result.
                JSONArray dataArray = new JSONArray(jsonData.optString("data"));
                int size = dataArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = dataArray.optJSONObject(i);
                    // Entries that are not objects are skipped.
                    if (null != object) {
                        MsgItem msgItem = parseMsgItem(object);
                        this.itemsById.put(msgItem.getMessageId(), msgItem);
                    }
                }

                // Returns true even for an empty array.
                return true;
            }
        } catch (Exception e) {
        }

        // The log holds the whole JSON when "data" is missing, and a fixed note otherwise.
        String info = "parseJsonArray false";
        if (!jsonData.has("data")) {
            info = jsonData.toString();
        }

        Logger.warn("YSDK MSGBOX", info);
        return false;
    }
    
    /**
     * The return values are ignored, and the two parts are independent, so a bad "data" still lets
     * pay_data be read.
     */
    private void parseAll(JsonData jsonData) {
        parseMsgList(jsonData);
        parsePayData(jsonData);
    }
	
    private boolean parsePayData(JsonData jsonData) {
        String info = "";
        // Without pay_data, payEnabled stays true and payItem stays null.
        if (null != jsonData.opt("pay_data") ) {
            try {
                JSONObject payObj = new JSONObject(jsonData.optString("pay_data",""));
                // A missing pay_enable defaults to "0", which means disabled.
                payEnabled = payObj.optString("pay_enable", "0").equals("1");
                // Reuses the message parser, so the pay object's message fields fill payItem.
                payItem = parseMsgItem(payObj);
                return true;
            } catch (Exception e) {
                info = jsonData.toString() + "Error:" + e.getMessage();
            }
        } else {
            info = jsonData.toString();
        }
        Logger.warn("YSDK MSGBOX", info);
        return false;
    }

	
	public String getRawJson(){
		return rawJson;
	}
	
	@Override
	public void parseBody(JsonData jsonData) {
		// The raw text is kept whatever ret turns out to be.
		rawJson = jsonData.toString();
		super.parseCommon(jsonData);
		// For a non-zero ret, itemsById stays empty and the pay fields keep their defaults.
		if (super.ret == 0) {
			parseAll(jsonData);
		} else {
			Logger.warn("YSDK MSGBOX", jsonData.toString());
		}
	}

}
