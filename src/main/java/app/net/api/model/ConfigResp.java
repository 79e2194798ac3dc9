/*
 * Config response. connType stays -2 unless a code 0 reply sets it.
 */
package app.net.api.model;

public class ConfigResp extends BaseResp2 {
    public int connType = -2;
}
