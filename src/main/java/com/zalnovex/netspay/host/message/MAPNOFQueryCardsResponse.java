package com.zalnovex.netspay.host.message;

import com.zalnovex.nets.hcesdk.model.NofQueryCard;

import annotations.JsonFieldName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response Payload
 */
public class MAPNOFQueryCardsResponse {
    /**
     * The JSON key nofCards is held in the field named cards.
     */
    @JsonFieldName("error")
    public String error;
    @JsonFieldName("nofCards")
    public List<QueryCard> cards;
    @JsonFieldName("messageType")
    public String messageType;
    @JsonFieldName("respCode")
    public String respCode;
    @JsonFieldName("version")
    public String version;

    /**
     * Returns null, not an empty list, when no cards came back; callers must check for null.
     */
    public final List<NofQueryCard> getCards() {
        if (cards == null || cards.size() <= 0) return null;
        ArrayList<NofQueryCard> queryCardsList = new ArrayList<>();
        for (int c = 0; c < cards.size(); c++) {
            QueryCard nofCard = cards.get(c);
            // Null entries in the list are skipped, so the result may be shorter than the list
            // received.
            if (nofCard == null)
                continue;
            // Argument order must match the NofQueryCard constructor, since all eight values are
            // strings and a swap would still compile.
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

    /**
     * One card entry; last4DigitPan arrives in the field lastDigits.
     */
    public static final class QueryCard {
        @JsonFieldName("merchantName")
        public String merchantName;
        @JsonFieldName("cardFaceIndex")
        public String cardFaceIndex;
        @JsonFieldName("last4DigitPan")
        public String lastDigits;
        @JsonFieldName("multiCardSupport")
        public String multiCardSupport;

        @JsonFieldName("mid")
        public String mid;

        @JsonFieldName("aid")
        public String aid;

        @JsonFieldName("muid")
        public String muid;

        @JsonFieldName("uuid")
        public String uuid;
    }
}
