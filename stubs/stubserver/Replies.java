// Part of the stand-in for the app's HTTP back end (see TruckServer): the reply envelope the app's
// response classes read, {"code": 0, "msg": "...", "data": ...}.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class Replies {
    static final int OK = 0;
    static final int BAD_REQUEST = 400;
    static final int NOT_LOGGED_IN = 401;

    private Replies() {
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", OK);
        reply.put("msg", "ok");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", message);
        return reply;
    }

    /** A reply of the vega gateway (the /vega/ paths): the envelope plus sub_code 0, their success. */
    static Map<String, Object> vegaOk(Object data) {
        Map<String, Object> reply = ok(data);
        reply.put("sub_code", OK);
        reply.put("sub_msg", "ok");
        return reply;
    }

    /** A business error of the vega gateway: code 0 with sub_code and sub_msg. */
    static Map<String, Object> vegaError(int subCode, String message) {
        return map("code", OK, "msg", "ok", "sub_code", subCode, "sub_msg", message);
    }

    /** A JSON object from key, value pairs. */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
