/*
 * Holds one process-wide session: the Android Context, the current Card and Token, a CommandState,
 * a CVM-verified flag, and string values keyed by DATA. initialize must run before getInstance,
 * which otherwise throws ServiceNotInitializedException. Later initialize calls return the first
 * instance and ignore their Context. reset restores card, token, command state and flag to their
 * start values but keeps contextData.
 */
package com.zalnovex.nets.hcesdk.model;

import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;

import java.util.HashMap;

public class SessionContext {

	public enum DATA {
		DEVICE_ID,
		ISSUER_ID,
		CARD_ID,
		CARD_STATUS,
		TOKEN_ID,
		MASKED_REAL_PAN,
		MASKED_TOKEN_PAN,
		TOKEN_PAN,
		CARD_FACE_INDEX,
		CARD_EXPIRY,
		CDCVM_SCREEN_TIMEOUT,
		CDCVM_RETRY_LIMIT,
		REGISTRATION_STATE,
		RETRY_DURATION,
		RETRY_INTERVAL,
		USAGE_MODE,
		COMMAND_STATE,
		SESSION_STATUS,
		SESSION_MESSAGE,
		TLV_DIRECTORY_ENTRY
	}

	public static SessionContext SINGLETON = null;
	public Context context;
	public Card card;
	public Token token;
	public CommandState commandState;
	public boolean cvmVerified;
	public HashMap<DATA, String> contextData;


	public static SessionContext getInstance() throws ServiceNotInitializedException {
		if (SINGLETON == null) {
			throw new ServiceNotInitializedException();
		}
		return SINGLETON;
	}

	private void initSession() {
		card = null;
		token = null;
		commandState = CommandState.STATE_INACTIVE;
		cvmVerified = false;
	}

	public static SessionContext initialize(Context context) {
		if (SINGLETON == null) {
			SINGLETON = new SessionContext(context);
		}
		return SINGLETON;
	}

	public SessionContext(Context context) {
		this.context = context;
		contextData = new HashMap<>();
		initSession();
	}

	public Card getCard() {
		return card;
	}

	public CommandState getCommandState() {
		return commandState;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns null for any key that has never been set.
	 */
	public String getData(DATA dataId) {
		return contextData.get(dataId);
	}

	public Token getToken() {
		return token;
	}

	public boolean isCvmVerified() {
		return cvmVerified;
	}

	public void reset(){
		initSession();
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public void setCommandState(CommandState commandState) {
		this.commandState = commandState;
	}

	public void setCvmVerified(boolean cvmVerified) {
		this.cvmVerified = cvmVerified;
	}

	/**
	 * Stores value.toString(), which is the constant's name unless the enum overrides toString. A
	 * null value throws NullPointerException.
	 */
	public void setEnumData(DATA dataId, Enum value) {
		contextData.put(dataId, value.toString());
	}

	public void setStringData(DATA dataId, String value) {
		contextData.put(dataId, value);
	}

	public void setToken(Token token) {
		this.token = token;
	}
}
