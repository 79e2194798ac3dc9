/*
 * Result of ApiService.getUser. desc is set only for code 0.
 */
package app.net.api.model;

public class UserResp extends BaseResp2 {
    public String desc;

    @Override
    public String toString() {
        return "TokenResp{" +
                "desc='" + desc + '\'' +
                ", code=" + code +
                '}';
    }
}
