/*
 * Receives a card query reply parsed by Gson and hands callers SDK NofQueryCard objects instead of
 * the raw entries. The nested QueryCard holds one element of the nofCards array, and getCards maps
 * those elements in order to new NofQueryCard instances. There are no setters and no constructor
 * presets, so each field is either what the JSON supplied or null.
 */
package com.zalnovex.netspay.host.message;

import com.zalnovex.nets.hcesdk.model.NofQueryCard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response Payload
 */
public class MAPNOFQueryCardsResponse {
    @SerializedName("error")
    public String error;
    @SerializedName("nofCards")
    public List<QueryCard> cards;
    @SerializedName("messageType")
    public String messageType;
    @SerializedName("respCode")
    public String respCode;
    @SerializedName("version")
    public String version;

    /**
     * Returns null, not an empty list, when cards is null or empty. Null entries are skipped, so a
     * list holding only nulls gives an empty, non-null list; for example, [a, null, b] yields two
     * cards, built from a and b. A new list is built on each call.
     */
    public final List<NofQueryCard> getCards() {
        if (cards == null || cards.size() <= 0) return null;
        ArrayList<NofQueryCard> queryCardsList = new ArrayList<>();
        for (int c = 0; c < cards.size(); c++) {
            QueryCard nofCard = cards.get(c);
            if (nofCard == null)
                continue;
            queryCardsList.add(new NofQueryCard(
                    nofCard.merchantName,
                    nofCard.cardFaceIndex,
                    nofCard.lastDigits,
                    nofCard.multiCardSupport, nofCard.mid, nofCard.aid, nofCard.muid, nofCard.uuid
            ));

        }
        return queryCardsList;
    }

    public String getError() {
        return error;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getVersion() {
        return version;
    }

    public static final class QueryCard {
        @SerializedName("merchantName")
        public String merchantName;
        @SerializedName("cardFaceIndex")
        public String cardFaceIndex;
        /**
         * The JSON key last4DigitPan maps to lastDigits, which getCards passes as the third
         * constructor argument.
         */
        @SerializedName("last4DigitPan")
        public String lastDigits;
        @SerializedName("multiCardSupport")
        public String multiCardSupport;

        @SerializedName("mid")
        public String mid;

        @SerializedName("aid")
        public String aid;

        @SerializedName("muid")
        public String muid;

        @SerializedName("uuid")
        public String uuid;
    }
}
