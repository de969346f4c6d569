package com.welbebex.brezze.http.request;

public class AutoLoginRequest {
    /**
     * Holds the third-party login profile; type names the provider.
     */
    public String type; //登陆方式 fb google
    public String head; //头像地址
    public String open_id;
    public String name;
    public int sex;
}
