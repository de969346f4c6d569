/*
 * Names the response codes that arrive in respCode fields, as string constants that
 * MAPSecureResponse compares against while ignoring case. The codes are compared as text, not
 * parsed as numbers, so "5" would not match SESSION_EXPIRED's "05". Every code is a two-digit
 * string except SDK_ERROR, whose value is a word, so code that assumes two characters must handle
 * it separately.
 */
package com.zalnovex.netspay.host.message;

public class ResponseCodeConstants {
    /**
     * OK is the only code that MAPSecureResponse.isSuccessful treats as success. Each constant is
     * a distinct string, so at most one of that class's four checks can match a given respCode.
     */
    public final static String OK = "00";
    public final static String APPLICATION_NOT_FOUND = "01";
    public final static String APPLICATION_INACTIVE = "02";
    public final static String MAC_ERROR = "03";
    public final static String INVALID_SESSION = "04";
    public final static String SESSION_EXPIRED = "05";
    public final static String DUPLICATE_REQUEST = "06";
    public final static String MEMBER_NOT_FOUND = "10";
    public final static String MEMBER_INACTIVE = "11";
    public final static String CARD_NOT_FOUND = "12";
    public final static String CARD_NOT_ACTIVE = "13";
    public final static String LOGIN_DECLINED = "14";
    public final static String EXCEED_MAX_FAIL_LOGIN = "15";
    public final static String PIN_ERROR = "16";
    public final static String PHONE_NUMBER_ALREADY_EXIST = "17";
    public final static String ISSUER_ERROR = "18";
    public final static String HPP_ERROR = "19";

    // SDK
    public final static String SDK_ERROR = "SDK_ERROR";

    public final static String TOKEN_FORMAT_DEPLETED = "20";
    public final static String MAX_ATC_REACHED = "21";
    public final static String INVALID_ACTIVATION_CODE = "22";
    public final static String ACTIVATION_CODE_EXPIRED = "23";
    public final static String MAX_FAIL_ACTIVATION_CODE = "24";
    public final static String WBK_EXIST = "25";
    public final static String DEVICE_INSTANCE_NOT_FOUND = "26";
    public final static String DEVICE_INSTANCE_MISMATCH = "27";

    public final static String BUS_NO_RESPONSE = "28";
    public final static String BUS_RESPONSE_ERR = "29";

    public final static String HPP_PUB_KEY_ID_MISMATCH = "30";
    public final static String TABLE_DATA_NOT_FOUND = "31";

    public final static String APPLICATION_INVALID = "32";
    public final static String CARD_ALREADY_PROVISIONED = "33";

    // Error, Force Update
    public final static String ERROR = "99";
    /**
     * The 9x codes are not in numeric order: ERROR, declared just above, is 99, while
     * FORCE_UPDATE, HSM_ERROR and REQUEST_ERROR take 96 to 98.
     */
    public final static String FORCE_UPDATE = "96";
    public final static String HSM_ERROR = "97";
    public final static String REQUEST_ERROR = "98";
}
