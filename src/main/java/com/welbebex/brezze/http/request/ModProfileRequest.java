package com.welbebex.brezze.http.request;

/** Form of changing the profile; only the fields that were set are sent. */
public class ModProfileRequest {
    private String name;
    /**
     * Integer, so an unset sex stays null and is not sent as 0.
     */
    private Integer sex;
    /** Birthday in ms. */
    private String birth;
    private String email;

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
