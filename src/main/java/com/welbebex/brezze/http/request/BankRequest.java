/*
 * Holds card details as public string fields, all null until assigned.
 */
package com.welbebex.brezze.http.request;

public class BankRequest {

    public String bank_cvv;
    public String bank_expire;
    public String bank_name;
    public String bank_no;
    public String bank_token;
    public String card_id;
    public String name;
}
