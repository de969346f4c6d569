/*
 * Listener that receives either a card-face id to redisplay or a response code with an error after
 * a card-face download.
 */
package com.zalnovex.netspay.api;

public interface CardFaceDownloadedCallback {

    public void refreshDisplay(String cardFaceId);
	
	public void cardfaceError(String respCode, String error);

}
