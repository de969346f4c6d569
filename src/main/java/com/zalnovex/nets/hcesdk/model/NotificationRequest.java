/*
 * Builds one outgoing notification from a message type and a map of named parameters. The
 * constants supply the message type values and the parameter keys used in that map. The
 * addParameter overloads store a String, a List or a Card under a key, and getParameter reads a
 * value back as an Object.
 */
package com.zalnovex.nets.hcesdk.model;

import java.util.HashMap;
import java.util.List;

public class NotificationRequest {

	public static final String LIFECYCLE_UPDATE_MSG_TYPE = "lifecycleUpdateRequest";
	public static final String	ACCT_PROVISION_NOTIFICATION_REQUEST = "acctProvisionNotifyRequest";
	public static final String REPLENISH_KEY_NOTIFY_REQUEST = "replenishKeyNotifyRequest";
	
	public static final String CARD = "card";
	public static final String CARDS = "cards";
	public static final String CARD_STATE = "cardState";

	public static final String TOKENID = "tokenID";
	public static final String ISSUERID = "issuerID";
	public static final String CARDID = "cardID";
	public static final String LOGINID = "loginID";
	public static final String UID = "uid";
	public static final String STATUS_CODE = "statusCode";
	public static final String ERROR = "error";

	/**
	 * Raw map whose values are whatever addParameter stored, so callers of getParameter must cast.
	 * Adding the same key again replaces the earlier value.
	 */
	public HashMap hmData;
	public String messageType;

	public NotificationRequest(String messageType) {
		this.messageType = messageType;
		hmData = new HashMap();
	}

	public void addParameter(String name, List<?> objectList) {
		hmData.put(name, objectList);
	}

	public String getMessageType() {
		return messageType;
	}

	/**
	 * Returns null for a name that was never added.
	 */
	public Object getParameter(String name) {
		return hmData.get(name);
	}

	public void setMessageType(String type) {
		this.messageType = type;
	}

	public void addParameter(String name, String value) {
		hmData.put(name, value);
	}

	public void addParameter(String card, Card card1) {
		hmData.put(card,card1);
	}
}
