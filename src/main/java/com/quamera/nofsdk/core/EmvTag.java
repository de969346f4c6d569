/*
 * Maps EMV tag codes to named constants, each with a readable description that is empty for many
 * entries. Codes are uppercase hexadecimal strings of one or two bytes. A static map keyed by code
 * is filled once when the enum class initializes. fromCode reads that map to turn a code parsed
 * from card data back into a constant. toString yields the code rather than the constant name, so
 * a constant concatenated into a string or log prints as, for example, 5F20.
 */
package com.quamera.nofsdk.core;

import java.util.HashMap;

/**
 * Each constant's code string is its lookup key. Two-byte codes such as 9F02 are kept as one
 * four-character string, not split into bytes. Every code is spelled with uppercase hex digits, so
 * lookups must use uppercase too.
 */
public enum EmvTag {
    ISSUER_IDENTIFICATION_NUMBER                    ("42", "Issuer Identification Number"),
    APPLICATION_IDENTIFIER                          ("4F", "Application Identifier"),
    APPLICATION_LABEL                               ("50", "Application Label"),
    TRACK2_EQUIVALENT_DATA                          ("57", "Track 2 Equivalent Data"),
    PRIMARY_ACCOUNT_NUMBER                          ("5A", "Primary Account Number"),
    CARDHOLDER_NAME                                 ("5F20", "Cardholder Name"),
    APPLICATION_EXPIRATION_DATE                     ("5F24", "Application Expiration Date"),
    APPLICATION_EFFECTIVE_DATE                      ("5F25", "Application Effective Date"),
    ISSUER_COUNTRY_CODE                             ("5F28", "Issuer Country Code ISO 3166"),
    TRANSACTION_CURRENCY_CODE                       ("5F2A", "Transaction Currency Code"),
    LANGUAGE_PREFERENCE                             ("5F2D", "Language Preference"),
    /**
     * An empty description is accepted, and getDescription then returns the empty string rather
     * than null, so callers that display it get a blank label.
     */
    PRIMARY_ACCOUN_NUMBER_SEQUENCE                  ("5F34", ""),
    ISSUER_COUNTRY_CODE_TXT                         ("5F56", "Issuer Country Code"),

    DIRECTORY_ENTRY                                 ("61", "Directory Entry"),
    FILE_CONTROL_INFORMATION_TEMPLATE               ("6F", "File Control Information Template"),
    EMV_PROPRIETARY_TEMPLATE                        ("70", "EMV Proprietary Template"),
    RESPONSE_MESSAGE_TEMPLATE_FORMAT_2              ("77", "Response Message Template 1"),
    RESPONSE_MESSAGE_TEMPLATE_FORMAT_1              ("80", "Response Message Template 2"),
    APPLICATION_INTERCHANGE_PROFILE                 ("82", "Application Interchange Profile"),
    COMMAND_TEMPLATE                                ("83", ""),
    DEDICATED_FILE_NAME                             ("84", ""),
    APPLICATION_PRIORITY_INDICATOR                  ("87", ""),
    CDOL1                                           ("8C", "Card Data Object List 1"),
    CDOL2                                           ("8D", ""),
    CARDHOLDER_VERIFICATION_LIST                    ("8E", "Cardholder Verification List"),
    CERTIFICATE_AUTHORITY_PUBLIC_KEY_INDEX          ("8F", ""),
    ISSUER_PUBLIC_KEY_CERTIFICATE                   ("90", ""),
    ISSUER_PUBLIC_KEY_REMAINDER                     ("92", ""),
    SIGNED_STATIC_APPLICATION_DATA                  ("93", ""),
    APPLICATION_FILE_LOCATOR                        ("94", ""),
    TERMINAL_VERIFICATION_RESULTS                   ("95", "Terminal Verification Results"),
    TRANSACTION_DATE                                ("9A", "Transaction Date"),
    TRANSACTION_TYPE                                ("9C", "Transaction Type"),
    AMOUNT_AUTHORISED                               ("9F02", "Amount Authorised"),
    AMOUNT_OTHER                                    ("9F03", "Amount Other"),
    APPLICATION_USAGE_CONTROL                       ("9F07", ""),
    APPLICATION_VERSION                             ("9F08", ""),
    ISSUER_APPLICATION_DATA                         ("9F10", ""),
    ISSUER_CODE_TABLE                               ("9F11", ""),
    APPLICATION_PREFERRED_NAME                      ("9F12", ""),
    TERMINAL_COUNTRY_CODE                           ("9F1A", ""),
    TERMINAL_RISK_MANAGEMENT_DATA                   ("9F1D", ""),
    IAC_DEFAULT                                     ("9F0D", ""),
    IAC_DENIAL                                      ("9F0E", ""),
    IAC_ONLINE                                      ("9F0F", ""),
    TOKEN_REQUESTER_ID                              ("9F19", "Token Requester ID"),
    APPLICATION_CRYPTOGRAM                          ("9F26", ""),
    CRYPTOGRAM_INFORMATION_DATA                     ("9F27", ""),
    ISSUER_PUBLIC_KEY_EXPONENT                      ("9F32", ""),
    CARDHOLDER_VERIFICATION_METHOD_RESULT           ("9F34", ""),
    TERMINAL_TYPE                                   ("9F35", ""),
    APPLICATION_TRANSACTION_COUNTER                 ("9F36", ""),
    UNPREDICTABLE_NUMBER                            ("9F37", ""),
    PDOL                                            ("9F38", ""),
    APPLICATION_CURRENCY                            ("9F42", ""),
    APPLICATION_CURRENCY_EXPONENT                   ("9F44", "Application Currency Exponent"),
    ICC_PUBLIC_KEY_CERTIFICATE                      ("9F46", ""),
    ICC_PUBLIC_KEY_EXPONENT                         ("9F47", ""),
    ICC_PUBLIC_KEY_REMAINDER                        ("9F48", ""),
    SDA_TAG_LIST                                    ("9F4A", "Static Data Authentiation Tag List"),
    SIGNED_DYNAMIC_APPLICATION_DATA                 ("9F4B", ""),
    ICC_DYNAMIC_NUMBER                              ("9F4C", ""),
    LOG_ENTRY                                       ("9F4D", ""),
    APPLICAION_PROGRAM_ID                           ("9F5A", ""),
    TRACK2_BITMAP_FOR_CVC3                          ("9F65", ""),
    TERMINAL_TRANSACTION_QUALIFIERS                 ("9F66", ""),
    TRACK2_NUMBER_OF_ATC_DIGITS                     ("9F67", ""),
    MAG_STRIPE_CVM_LIST                             ("9F68", ""),
    CARD_AUTHENTICATION_DATA                        ("9F69", ""),
    TRACK2_DATA                                     ("9F6B", ""),
    CARD_TRANSACTION_QUALIFIERS                     ("9F6C", ""),
    FORM_FACTOR_INDICATOR                           ("9F6E", ""),
    CUSTOMER_EXCLUSIVE_DATA                         ("9F7C", ""),

    NETS_CARD_PRODUCTION_INFORMATION                ("9F77", "NETS Card Production Information"),
    FCI_PROPRIETRARY_TEMPLATE                       ("A5", ""),
    FCI_ISSUER_DISCRETIONARY_DATA                   ("BF0C", ""),
    CARD_ISSUER_ACTION_CODE_DEFAULT                 ("CD", ""),
    CARD_ISSUER_ACTION_CODE_ONLINE                  ("CE", ""),
    CARD_ISSUER_ACTION_CODE_DECLINE                 ("CF", ""),

    ICC_PUBLIC_KEY                                  ("C1", "ICC Public Key"),
    ICC_PRIVATE_KEY                                 ("C2", ""),
    ICC_SESSION_KEY                                 ("C3", ""),
    CRYPTOGRAM_VERSION_NO                           ("C4", ""),
    DOMAIN_KEY_INDEX                                ("C5", ""),
    DIGITAL_WALLET_PROVIDER_ID                      ("C6", ""),
    DERIVATION_DATA                                 ("C7", ""),
    ICC_PRIVATE_KEY_MODULUS                         ("C8", ""),
    ICC_PRIVATE_KEY_EXPONENT                        ("C9", ""),

    MOBILE_CVM_SUPPORT                              ("CC", "Mobile CVM Support"),
    /**
     * This constant shares the code CD with CARD_ISSUER_ACTION_CODE_DEFAULT. The static block
     * inserts constants in declaration order, and HashMap.put replaces an existing key. As a
     * result fromCode("CD") returns this constant, and the earlier one is reachable only by name
     * or through values().
     */
    CONTACTLESS_CVM_REQUIRED_LIMIT                  ("CD", "Contactless CVM Required Limit"),

    ICC_PRIVATE_KEY_PRIME_P                         ("CA01", ""),
    ICC_PRIVATE_KEY_PRIME_Q                         ("CA02", ""),
    ICC_PRIVATE_KEY_PRIME_EXPONENT_P                ("CA03", ""),
    ICC_PRIVATE_KEY_PRIME_EXPONENT_Q                ("CA04", ""),
    ICC_PRIVATE_KEY_CRT_COEFFICIENT                 ("CA05", "ICC Private Key Coefficient"),

    TERMINAL_TRANSACTION_PROCESSING_INFORMATION     ("CA06", ""),

    FCI_ISSUER_DISC_DATA_ACCT_NUMBER                ("DC", "Same value as PAN Tag 5A");

    /**
     * Written only by the static block below and read by fromCode. The field is public and not
     * final, so any change made to it elsewhere directly changes what fromCode returns.
     */
    public static HashMap<String, EmvTag> byCode;

    static {
        // The map is built in a static block because an enum constructor may not read or write the
        // enum's own non-constant static fields. Static initialization runs after every constant
        // has been constructed, so values() is complete at this point.
        EmvTag.byCode = new HashMap<>();
        for(EmvTag tag : EmvTag.values()){
            // Keyed by the exact code string. When two constants repeat a code, the one declared
            // later wins.
            EmvTag.byCode.put(tag.getTagCode(), tag);
        }
    }

    public String tagCode;
    public String description;
    EmvTag(String tagCode, String description){
        this.tagCode = tagCode;
        this.description = description;
    }

    public String getTagCode() {
        return tagCode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the code, not the enum name, so string concatenation or String.valueOf on
     * AMOUNT_AUTHORISED gives 9F02. name() still returns AMOUNT_AUTHORISED, and valueOf(String)
     * still expects the name rather than this code.
     */
    @Override
    public String toString() {
        return this.getTagCode();
    }

    /**
     * Performs an exact, case-sensitive lookup in byCode with no trimming or normalization. For
     * example, "5F24" gives APPLICATION_EXPIRATION_DATE, while "5f24", " 5F24" or a code with no
     * entry gives null. A null argument also gives null, because no entry is stored under a null
     * key. Callers must check for null before using the result.
     */
    public static EmvTag fromCode(String code) {
        return byCode.get(code);
    }
}
