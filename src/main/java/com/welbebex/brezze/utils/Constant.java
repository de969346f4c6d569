/*
 * Holds the app's shared constants: service and page addresses, payment provider settings, and
 * integer codes grouped into nested classes for order states, payment methods and their request
 * codes, payment business types, payment actions and language tags. Every field is static final
 * with a literal or constant initializer, so Java inlines the values into calling classes at
 * compile time, and those classes must be recompiled after a change. The nested classes only group
 * names, and the same name in two groups can carry different values.
 */
package com.welbebex.brezze.utils;

public class Constant {
    public static final String QRCODE_URL = "http://www.rental.example/app/device.html";

    public static final String TERM_URL = "https://term.com";
    public static final String PRIVACY_URL = "https://privacy.com";

    public static final String QRCODE_URL_STR = "app/device.html?sno";

    public static final String BASE_URL = "https://api.rental.example/";
    public static final double DISTANCE = 5000000d;
    public static final String CURRENCY = "sgd";//货币单位
    public static final String merchant_ID = "acct_PLACEHOLDER";
    private static final String liveStripeKey = "pk_live_PLACEHOLDER";//正式StripeKey
    private static final String testStripeKey = "pk_test_PLACEHOLDER";//测试用 public key

    /**
     * The key in use and stripeModel are chosen separately, so switching between live and test
     * means changing both, keeping the key and the env value passed into Link_PAY_PIN in step.
     */
    public static final String stripeKey = liveStripeKey;
    public static final String stripeModel = "1";//1和0 生产和测试
    public static final String nets_appKey = "NETS_APP_KEY_PLACEHOLDER";
    public static final String nets_appSecret = "NETS_APP_SECRET_PLACEHOLDER";
    /**
     * Uses positional specifiers, so String.format must get these four arguments in this order;
     * leaving one out throws MissingFormatArgumentException.
     */
    public static final String Link_PAY_PIN = "payments/stripe/checkout/index.html?cs=%1$s&type=%2$s&ln=%3$s&env=%4$s&";//分别为 cs:加密支付密钥, type:支付类型(PayBisType类), ln:语言类型, env: 测试或生产stripeModel

    public static final String Url_instructions = "https://www.rental.example/instructions";
    public static final String Url_privacy = "https://rental.example/privacy-policy/";
    public static final String Url_terms = "https://rental.example/term-of-use/";
    public static final String Url_faq = "https://rental.example/faq/";

    public static final class Extra {

        public static final String IT_ID = "id";
        public static final String IT_DATA = "data";
        public static final String IT_NAME = "name";
        public static final String IT_URL = "url";
        public static final String IT_PHONE = "phone";
        public static final String IT_ORDER = "order";
        public static final String IT_TYPE = "type";
        public static final String IT_STATE = "state";
        public static final String IT_REASON = "reason";
        public static final String IT_BALANCE = "balance";
        public static final String IT_MONEY = "money";
        public static final String IT_RESTART = "restart";

    }
    /**
     * 订单状态
     */
    public static final class OrderState {

        /**
         * Codes start at 1, so a state of 0 matches none of them.
         */
        public static final int RENTING = 1;//租借中
        public static final int UNPAID = 2;//未支付
        public static final int REPORTED_LOSS = 3;//上报丢失
        public static final int DEDUCT_FAILED = 4;//扣费失败
        public static final int SOLD = 5;//被购买

    }


    /**
     * Method codes don't follow declaration order (APPLE is 5, GOOGLE 6, PAYAnyOne 9, PAYNETS 10).
     * The RC_ request codes below use their own numbering, for example WECHAT is 2 but RC_WECHAT
     * is 4, so one set can't stand in for the other.
     */
    public static  final class PayMethod{
        public static final int WALLET = 1;
        public static final int WECHAT = 2;
        public static final int ALIPAY = 3;
        public static final int FAMILY = 4;
        public static final int GOOGLE = 6;
        public static final int APPLE = 5;
        public static final int GRABPAY = 7;
        public static final int PAYNOW = 8;
        public static final int PAYNETS = 10;
        public static final int PAYAnyOne = 9;//刷卡页可切换付款方式
        public static  final int BIND_CARD = -1;//绑定银行卡

        public static  final int NEW_CARD = 0;//一次性刷卡

        //RequestCode 支付方式 startActivityForResult RequestCode用
        public static final int RC_WALLET = 0x0000;
        public static final int RC_ALIPAY = 0x0001;
        public static final int RC_CARD = 0x0002;
        public static final int RC_FAMILY = 0x0003;
        public static final int RC_WECHAT = 0x0004;
        public static final int RC_GOOGLE = 0x0006;
        public static final int RC_APPLE = 0x0005;
        public static final int RC_DEBIT_CARD = 0x0007;
        public static final int RC_GRABPAY = 0x0008;
        public static final int RC_PAYNOW = 0x0009;
        public static final int RC_AnyOne = 0x000A;
        public static final int RC_Nets = 0x000B;
    }

    /**
     * Shares names with PaymentAction but not all values: PayOrder is 3 here and 4 there, and
     * PayDeposit is 6 here and 3 there. A value from one group must not be read against the other.
     */
    public static  final  class PayBisType{
        public static final int PayTopUp = 0x0001;
        public static final int PayVip = 0x0002;
        public static final int PayOrder = 0x0003;
        public static final int PayTransfer = 0x0004;
        public static final int PayLost = 0x0005;
        public static final int PayDeposit = 0x0006;

        public static final int BuyRentPb = 0x0007;
        public static final int PaySwap = 0x0008;
        public static final int BuyPb = 0x0009;

    }

    public static final class PaymentAction{
        public static final int PayTopUp = 0x0001;
        public static final int PayVip = 0x0002;
        public static final int PayDeposit = 0x0003;
        public static final int PayOrder = 0x0004;
        public static final int PayTransfer = 0x0005;
        public static final int PayLost = 0x0006;
        public static final int BuyRentPb = 0x0007;
        public static final int PaySwap = 0x0008;
        public static final int BuyPb = 0x0009;

        /**
         * Numbering skips 0x000a, so PayAutoLost is 11.
         */
        public static final int PayAutoLost = 0x000b;

    }

    public static class Language {
        public static final String EN = "en";
        public static final String PT = "pt";
        public static final String ZH = "zh";
    }
}
