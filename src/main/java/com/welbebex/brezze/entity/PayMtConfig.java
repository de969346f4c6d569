/*
 * Describes one payment option: a name, two ids, an optional BankInfoResp.BankBean, and enable and
 * select flags that start as true and false.
 */
package com.welbebex.brezze.entity;

public class PayMtConfig {
    private boolean isEnable = true;
    private boolean isSelect = false;
    private String name;

    private int configId;
    private int id;
    private BankInfoResp.BankBean dataBean;

    /**
     * Leaves name and dataBean null and both ids 0, while isEnable is still true from its
     * initializer.
     */
    public PayMtConfig() {

    }

    /**
     * Reuses configId for id as well; e.g. new PayMtConfig("x", 3) gives configId 3 and id 3.
     */
    public PayMtConfig(String name, int configId) {
        this.name = name;
        this.configId = configId;
        this.id = configId;
    }

    public PayMtConfig(String name, int configId, int id) {
        this.name = name;
        this.configId = configId;
        this.id = id;
    }

    /**
     * The only constructor that sets dataBean; the other three leave it null.
     */
    public PayMtConfig(String name, int configId, int id, BankInfoResp.BankBean dataBean) {
        this.configId = configId;
        this.name = name;
        this.id = id;
        this.dataBean = dataBean;
    }

    public int getConfigId() {
        return configId;
    }

    public BankInfoResp.BankBean getDataBean() {
        return dataBean;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setDataBean(BankInfoResp.BankBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Setter names drop the "is" prefix: setEnable writes isEnable, and setSelect writes isSelect.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
