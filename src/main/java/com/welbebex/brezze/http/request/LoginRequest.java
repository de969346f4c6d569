/*
 * Holds login credentials plus login type, third-party type and agent values, with accessors and a
 * toString. The name accessors and the account accessors are aliases over the one account field.
 */
package com.welbebex.brezze.http.request;

public class LoginRequest {

    /**
     * login_type  1: mobile number; 2: email address; 3: username.
     */
    private int login_type;
    /**
     * 3rd party login type: null for direct login;
     */
    private String open_type;
    /**
     * agent_id
     */
    private int plat;
    /**
     * mobile number, email address or username.
     */
    private String account;
    /**
     * password
     */
    private String password;
    /**
     * agent_id
     */
    private String pcode;

    /**
     * The name argument is stored as account; login_type and plat stay 0 and open_type null until
     * set.
     */
    public LoginRequest(String name, String password, String pcode) {
        this.account = name;
        this.password = password;
        this.pcode = pcode;
    }

    /**
     * Leaves every field at its default, for building through setters.
     */
    public LoginRequest() {
    }

    public String getAccount() {
        return account;
    }

    public int getLogin_type() {
        return login_type;
    }

    /**
     * Same value as getAccount, since both read account.
     */
    public String getName() {
        return account;
    }

    public String getOpen_type() {
        return open_type;
    }

    public String getPassword() {
        return password;
    }

    public String getPcode() {
        return pcode;
    }

    public int getPlat() {
        return plat;
    }

    public void setAccount(String account) {
        this.account = account;
    }
    /**
     * login_type  1: mobile number; 2: email address; 3: username.
     */

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    /**
     * Writes account, so it replaces whatever setAccount stored, and the reverse.
     */
    public void setName(String name) {
        this.account = name;
    }
    /**
     * 3rd party login type: null for direct login;
     */
    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }
    /**
     * password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * agent_id
     */
    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    /**
     * agent_id
     */
    public void setPlat(int plat) {
        this.plat = plat;
    }

    @Override
    public String toString() {
        // Labels login_type as type_in and leaves out pcode, so logs show that label and no pcode.
        return "LoginRequest{" +
                "type_in='" + login_type + '\'' +
                ", plat=" + plat +
                ", open_type='" + open_type + '\'' +
                ", account='" + account + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
