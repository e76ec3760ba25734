package base.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply body of the SDK server, read through the JSONObject methods.
 */
public class JsonData extends JSONObject {
    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public JsonData(String json) throws JSONException {
        super(json);
    }
}
