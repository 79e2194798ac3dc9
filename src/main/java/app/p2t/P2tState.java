package app.p2t;

import app.message.sender.ServerConfig;

/**
 * 通用组对讲的配置类。
 */
public class P2tState extends ServerConfig {

    /**
     * 非空时作为 getHost 的返回值
     */
    String accountName = null;

    @Override
    public String getHost() {
        // A non-null name, including an empty string, takes the place of the fixed value.
        if (accountName != null) {
            return accountName;
        }
        return "P2T_1.5.2";
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
