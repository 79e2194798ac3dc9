/*
 * Base response model holding a result code.
 */
package app.net.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResp2 {
    public int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * optInt makes a missing or non-numeric code 0. The parsed object then goes to parseBody,
     * which does nothing unless a subclass overrides it.
     */
    public final void parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);

        code = json.optInt("code");

        parseBody(json);
    }

    public void parseBody(JSONObject json) throws JSONException {

    }

    @Override
    public String toString() {
        return "IResp{" +
                "code=" + code +
                '}';
    }
}
