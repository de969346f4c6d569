/*
 * Holds a damage report: description, image paths, order number, position, reason, serial number
 * and type, each behind a getter/setter pair. Position, reason, sno and type are declared after
 * the accessors that use them, which Java allows for fields.
 */
package com.welbebex.brezze.http.request;

public class ReportDamageRequest {
    /**
     * desc : JAJAJ
     * image : 1,2,3
     /storageFolder/error/pic1.jpg

     storageFolder/error/pic1.jpg;storageFolder/error/pic2.jpg;storageFolder/error/pic3.jpg
     * orderNo : 20180801IBDWRR
     * position : 机器
     * reason : 小票上传
     * sno : SN4A01
     * type : 1
     */

    private String desc;
    /**
     * The samples above show several paths packed into this one string; no splitting or checking
     * happens here.
     */
    private String image;
    private String orderNo;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String position;
    private String reason;
    private String sno;

    /**
     * Reads as 0 until setType is called.
     */
    private int type;
}
