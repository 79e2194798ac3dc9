package app.net.api.model;

/**
 * Body of the "sms/updateSms" request: the signed auth string and the id of the message to mark.
 */
public class UpdateSmsReq {

    public String auth;
    public String id;

    public UpdateSmsReq(String auth, String id) {
        this.auth = auth;
        this.id = id;
    }
}
