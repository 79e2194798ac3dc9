/*
 * Builds one RequestTask per server endpoint by appending a path to baseUrl. Read calls send GET
 * query parameters and supply an anonymous parser that turns the JSON body into a response model.
 * The two write calls send a JSON string by POST or PUT and use RequestTask.ModelParser. Each
 * parser reads code with optInt, so a reply with no code is treated like code 0, and lists are
 * read only when code is 0. The URL is fixed when the task is built, so setBaseUrl affects only
 * tasks created afterwards.
 */
package app.net.api.service;

import app.net.api.model.BaseResp2;
import app.net.api.model.ClientResp;
import app.net.api.model.ConfigResp;
import app.net.api.model.FindSmsResp;
import app.net.api.model.GrpResp;
import app.net.api.model.UpdateSmsReq;
import app.net.api.model.UploadMsFlowInfo;
import app.net.api.model.UserResp;
import app.net.request.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {
    protected String baseUrl;

    public ApiService(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Requests the user record for uid, with the caller's auth string sent as a query parameter.
     */
    public RequestTask<UserResp> getUser(String uid, String auth) {
        String url = buildUrl("user");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auth", auth);
        // desc is read only for code 0. optString turns a missing desc into an empty string, while
        // any other code leaves desc null.
        return RequestTask.getRequest(url, params, new RequestTask.Parser<UserResp>() {
            @Override
            public UserResp parse(String body) throws Exception {
                UserResp resp = new UserResp();
                JSONObject json = new JSONObject(body);
                resp.setCode(json.optInt("code"));
                if (resp.getCode() == 0) {
                    resp.desc = json.optString("desc");
                }
                return resp;
            }
        });
    }

    /**
     * Fetches groups for client cid. Fields absent from an element become empty strings or 0
     * through optString and optInt.
     */
    public RequestTask<GrpResp> getGroups(String auth, String cid) {
        String url = buildUrl("data/grps");
        HashMap<String, String> params = new HashMap<>();
        params.put("auth", auth);
        params.put("cid", cid);
        return RequestTask.getRequest(url, params, new RequestTask.Parser<GrpResp>() {
            @Override
            public GrpResp parse(String body) throws Exception {
                GrpResp grpResp = new GrpResp();
                // Created before parsing so a non-zero code still yields an empty list instead of
                // null.
                grpResp.list = new ArrayList<>();

                JSONObject json = new JSONObject(body);
                grpResp.setCode(json.optInt("code"));

                if (grpResp.getCode() == 0) {
                    // getJSONArray throws when a code 0 reply has no list array. The exception
                    // leaves parse, since Parser.parse is declared to throw.
                    JSONArray arr = json.getJSONArray("list");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject e = arr.getJSONObject(i);

                        GrpResp.Grp grp = new GrpResp.Grp();
                        grp.name = e.optString("name");
                        grp.gid = e.optString("gid");
                        grp.type = e.optInt("type");
                        grp.fid = e.optString("fid");
                        grp.color = e.optString("color");
                        grp.seqNum = e.optInt("seqNum");

                        grpResp.list.add(grp);
                    }
                }
                return grpResp;
            }
        });
    }

    public RequestTask<ClientResp> getClients(String auth, String cid, String gid) {
        String url = buildUrl("data/clients");
        HashMap<String, String> params = new HashMap<>();
        params.put("auth", auth);
        params.put("cid", cid);
        params.put("gid", gid);
        return RequestTask.getRequest(url, params, new RequestTask.Parser<ClientResp>() {
            @Override
            public ClientResp parse(String body) throws Exception {
                ClientResp clientResp = new ClientResp();
                clientResp.list = new ArrayList<>();
                JSONObject json = new JSONObject(body);
                clientResp.setCode(json.optInt("code"));

                if (clientResp.getCode() == 0) {
                    // As in getGroups, a missing list throws here, and each element's absent
                    // fields become empty strings or 0.
                    JSONArray arr = json.getJSONArray("list");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject e = arr.getJSONObject(i);
                        ClientResp.Client entity = new ClientResp.Client();
                        entity.cid = e.optString("cid");
                        entity.name = e.optString("name");
                        entity.type = e.optInt("type");
                        entity.online = e.optInt("online");
                        entity.grp = e.optString("grp");
                        entity.callset = e.optInt("callset");
                        entity.icon = e.optString("icon");

                        clientResp.list.add(entity);
                    }
                }

                return clientResp;
            }
        });
    }

    /**
     * Fetches stored messages for msId, with type as a third query parameter.
     */
    public RequestTask<FindSmsResp> findSms(String auth, String msId, int type) {
        String url = buildUrl("sms/findSms");
        HashMap<String, String> params = new HashMap<>();
        params.put("auth", auth);
        params.put("msId", msId);
        // The int becomes its decimal string; for example 2 becomes "2".
        params.put("type", type + "");
        return RequestTask.getRequest(url, params, new RequestTask.Parser<FindSmsResp>() {
            @Override
            public FindSmsResp parse(String body) throws Exception {
                FindSmsResp resp = new FindSmsResp();
                resp.list = new ArrayList<>();
                JSONObject json = new JSONObject(body);
                resp.setCode(json.optInt("code"));

                if (resp.getCode() == 0) {
                    JSONArray arr = json.getJSONArray("list");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject e = arr.getJSONObject(i);
                        FindSmsResp.OfflineSms offlineSms = new FindSmsResp.OfflineSms();
                        offlineSms.id = e.optLong("id");
                        offlineSms.sender = e.optString("sender");
                        offlineSms.name = e.optString("name");
                        offlineSms.time = e.optString("time");
                        offlineSms.utctime = e.optString("utctime");
                        offlineSms.status = e.optInt("status");
                        offlineSms.content = e.optString("content");

                        resp.list.add(offlineSms);
                    }
                }

                return resp;
            }
        });
    }

    /**
     * Serialises dt into a JSON body and posts it. A null data list leaves the data key out. A
     * JSONException is only printed, so the request still goes out with whatever keys were already
     * set.
     */
    public RequestTask<BaseResp2> uploadMsFlowInfo(UploadMsFlowInfo dt) {

        String url = buildUrl("nms/uploadMsFlowInfo");

        JSONObject json = new JSONObject();

        try {
            json.put("auth", dt.auth);
            json.put("cid", dt.cid);
            if (dt.data != null) {
                JSONArray ja = new JSONArray();
                // Each FlowData becomes one object with date, iccid, todayFlow and main. A null
                // auth or cid omits that key, because org.json's put removes the mapping for a
                // null value.
                for (UploadMsFlowInfo.FlowData e : dt.data) {
                    JSONObject j = new JSONObject();
                    j.put("date", e.date);
                    j.put("iccid", e.iccid);
                    j.put("todayFlow", e.todayFlow);
                    j.put("main", e.main);
                    ja.put(j);
                }
                json.put("data", ja);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestTask.postRequest(url, json.toString(), new RequestTask.ModelParser());
    }

    /**
     * Sends auth and id as a JSON body by PUT. As in uploadMsFlowInfo, a JSONException is printed
     * and the partial body is still sent.
     */
    public RequestTask<BaseResp2> updateSms(UpdateSmsReq req) {
        String url = buildUrl("sms/updateSms");

        JSONObject json = new JSONObject();
        try {
            json.put("auth", req.auth);
            json.put("id", req.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestTask.putRequest(url, json.toString(), new RequestTask.ModelParser());
    }

    /**
     * Reads the connection configuration for cid.
     */
    public RequestTask<ConfigResp> getConfig(String auth, String cid) {
        String url = buildUrl("config/getConfig");
        HashMap<String, String> params = new HashMap<>();
        params.put("auth", auth);
        params.put("cid", cid);
        return RequestTask.getRequest(url, params, new RequestTask.Parser<ConfigResp>() {
            @Override
            public ConfigResp parse(String body) throws Exception {
                ConfigResp resp = new ConfigResp();
                JSONObject json = new JSONObject(body);
                resp.setCode(json.optInt("code"));

                // Only connType is kept on the response. When code is non-zero it keeps its
                // default of -2.
                if (resp.getCode() == 0) {
                    resp.connType = json.optInt("connType");
                    int tcpHbSize = json.optInt("tcpHbSize");
                    int udpHbSize = json.optInt("udpHbSize");
                    int udpHbInterval = json.optInt("udpHbInterval");
                }

                return resp;
            }
        });
    }

    /**
     * Plain concatenation, so baseUrl must end with a slash. For example, base "host/" and path
     * "user" give "host/user".
     */
    protected String buildUrl(String path) {
        return baseUrl + path;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
