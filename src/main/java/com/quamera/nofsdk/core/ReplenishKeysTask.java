/*
 * Requests a new batch of NOF card token data from the host and stores it on the device.
 * doInBackground builds the replenish request from the stored card and a DEK from the secure
 * service provider; the DEK goes out RSA-encrypted and is kept in wrapped form in protectedDesKey.
 * onPostExecute takes the host reply and uses that same wrapped key to re-encrypt every returned
 * TLV: under DEK2 for per-token TokenData rows, and under DEK1 for the card's TLV lists. It then
 * updates the NOF card record. Every outcome goes to statusCallback, either as success with a
 * ReplenishKeyResponse or as failure with an error string or the host code.
 */
package com.quamera.nofsdk.core;

import android.preference.PreferenceManager;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.NofCard;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.ReplenishKeyResponse;
import com.zalnovex.nets.hcesdk.model.Token;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPNofReplenishKeyRequest;
import com.zalnovex.netspay.host.message.MAPNofReplenishKeyResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;
import com.google.gson.Gson;
import com.quamera.nofsdk.request.NofService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKey;

public class ReplenishKeysTask extends SecureMessageAsyncTask {

    public String issuerId;
    public String nofCardId;
    public String tokenId;
    /**
     * Number of tokens asked for; at zero or below, doInBackground builds the request but never
     * sends it.
     */
    public int numTokenData;
    public StatusCallback statusCallback;

    /**
     * Raw DEK bytes sent to the host in this request, always cut or padded to 16 bytes.
     */
    public byte[] dek = null;
    /**
     * Wrapped form of dek, set in doInBackground and read in onPostExecute, so the host's TLVs can
     * be re-encrypted from the same key this request announced.
     */
    public SecretKey protectedDesKey = null;

    public ReplenishKeysTask(String issuerId, String nofCardId, String tokenId, int numTokenData, StatusCallback statusCallback) {
        this.issuerId = issuerId;
        this.nofCardId = nofCardId;
        this.tokenId = tokenId;
        this.numTokenData = numTokenData;
        this.statusCallback = statusCallback;
    }

    /**
     * Returns the host reply, or null when numTokenData is not positive or any step throws;
     * onPostExecute turns null into an SDK_ERROR failure.
     */
    @Override
    public Object doInBackground(Object[] params) {

        try {

            NetspayService nsp = NetspayService.getInstance();

            Logger.debug(LOGTAG, "IN NOF ReplenishKeysTask for " + nofCardId + " - " + issuerId + " - " + tokenId);

            NofCard cardData = nsp.getCardService().getNofCard(nofCardId);

            MAPNofReplenishKeyRequest replenishKeyRequest = new MAPNofReplenishKeyRequest();

            replenishKeyRequest.setAid(cardData.getAid());
            replenishKeyRequest.setDeviceInfo(Base64Codec.getDeviceModel());
            replenishKeyRequest.setInstanceID(nsp.get("KEY_INSTANCE_ID"));
            replenishKeyRequest.setNumTokenData(numTokenData);
            replenishKeyRequest.setNofCardID(nofCardId);
            replenishKeyRequest.setMid(cardData.getMid());
            replenishKeyRequest.setMuid(cardData.getMuid());
            replenishKeyRequest.setUuid(cardData.getUuid());

            // Arrays.copyOf keeps only the first 16 bytes of a longer key and pads a shorter one
            // with zero bytes, so the request always carries a 16-byte DEK.
            dek = Arrays.copyOf(nsp.getSecureServiceProvider().getDek(), 16);
            try {
                // A wrapping failure is only logged: protectedDesKey stays null and building the
                // request goes on.
                protectedDesKey = nsp.getSecureServiceProvider().getSKBProtectedDESede(dek);
            } catch (Exception e) {
                Logger.logException(LOGTAG, e);
            }
            // The DEK travels hex-encoded and RSA-encrypted for the MAP public key whose id is
            // also set on the request below, so the host can tell which key to decrypt with.
            replenishKeyRequest.setEncryptedDEK(DekEncryptor.rsaEncryptDefault(nsp.getMapPublicKey().getId(), Base64Codec.toHex(dek)));

            // The check value comes from the wrapped key, the same object onPostExecute later
            // places in desKeyHolderDEK2.
            replenishKeyRequest.setKcv(nsp.getSecureServiceProvider().getKcvOfDek(protectedDesKey));

            replenishKeyRequest.setMapPubKeyId(nsp.getMapPublicKey().getId());

            Token token = new Token();
            token.setCardID(nofCardId);
            token.setIssuerID(issuerId);
            token.setTokenID(tokenId);

            // The request is fully built before this test, so a non-positive count still runs
            // every DEK step but sends nothing.
            if (numTokenData > 0)
                return this.sendSecureMessaging(replenishKeyRequest, MAPNofReplenishKeyResponse.class);

        } catch (Exception e) {
            Logger.logException(LOGTAG, e);
        }

        return null;
    }

    /**
     * Sorts the reply by response code: null means SDK_ERROR, "00" stores the tokens, "21" raises
     * the max-ATC broadcast, and any other code is passed on as the failure reason.
     */
    @Override
    public void onPostExecute(Object response) {

        Logger.debug(LOGTAG, "onPostExecute IN NOF ReplenishKeysTask for " + nofCardId + " - " + issuerId + " - " + tokenId);

        if (response == null) {

            Logger.debug(LOGTAG, "no replenish response");

            if (statusCallback != null) {
                statusCallback.failure("SDK_ERROR");
            }
        } else {
            try {

                Gson gson = new Gson();
                // The cast expects sendSecureMessaging to return the MAPNofReplenishKeyResponse
                // type asked for in doInBackground.
                MAPNofReplenishKeyResponse replenishKeyResponse = (MAPNofReplenishKeyResponse) response;
                Logger.debug(LOGTAG, "Response for replenish key : " + gson.toJson(replenishKeyResponse));
                NetspayService nsp = NetspayService.getInstance();

                if (replenishKeyResponse.getRespCode() == null) {
                    Logger.error(LOGTAG, "no response code in replenish key response");
                    if (statusCallback != null) {
                        statusCallback.failure("SDK_ERROR");
                    }
                } else if (!replenishKeyResponse.getRespCode().equalsIgnoreCase("00")) {
                    // Code 21 reports "max atc reached" to the callback even when the broadcast
                    // could not be sent; the broadcast uses the card ID from the reply.
                    if (replenishKeyResponse.getRespCode().equalsIgnoreCase("21")) {
                        if (HceSdkManager.getInstance() == null) {
                            Logger.error(LOGTAG, "Null hceapiservice, cannat send boradcast of max atc reached");
                        } else if (HceSdkManager.getInstance().getNotifier() == null) {
                            Logger.error(LOGTAG, "Null IntentService instance, cannat send boradcast of max atc reached");
                        } else {
                            Logger.error(LOGTAG, "Calling max ATC reached intent service..");
                            HceSdkManager.getInstance().getNotifier().sendMaxAtcBroadcast(replenishKeyResponse.getNofCardID());
                        }
                        if (statusCallback != null) {
                            statusCallback.failure("max atc reached");
                        }
                        return;

                    } else {
                        // Any other non-"00" code is first handed to updateRespCode96 and then
                        // returned unchanged as the failure string.
                        Logger.error(LOGTAG, "Error code for replenish key response " + replenishKeyResponse.getRespCode());
                        // This path reports the host response code to statusCallback as a failure.
                        updateRespCode96(replenishKeyResponse.getRespCode());
                        if (statusCallback != null) {
                            statusCallback.failure(replenishKeyResponse.getRespCode());
                        }
                    }
                } else {
                    NotificationRequest notificationRequest = new NotificationRequest("replenishKeyNotifyRequest");
                    notificationRequest.addParameter("issuerID", issuerId);
                    notificationRequest.addParameter("tokenID", replenishKeyResponse.getTokenId());
                    notificationRequest.addParameter("statusCode", "00");
                    notificationRequest.addParameter("error", "");
                    notificationRequest.addParameter("cardID", replenishKeyResponse.getNofCardID());
                    notificationRequest.addParameter("uid", replenishKeyResponse.getNofCardID());
                    notificationRequest.addParameter("tokenID", "0");

                    // Result for the callback; its card ID comes from the host reply, not the
                    // nofCardId field, and later selects which stored TokenData rows belong to
                    // this card.
                    ReplenishKeyResponse keyResponse = new ReplenishKeyResponse();
                    keyResponse.setRespCode(replenishKeyResponse.getRespCode());
                    keyResponse.setIssuerID(issuerId);
                    keyResponse.setCardID(replenishKeyResponse.getNofCardID());
                    keyResponse.setTokenID(replenishKeyResponse.getTokenId());

                    if (KeyHolderCache.getKeyHolder("DEK2") == null) {
                        try {
                            Base64Utils.loadKeyHolder("DEK2", (Object) KeyHolderCache.LOCK_NAME);
                        } catch (SecureServiceProviderNotInitializedException e) {
                            Logger.logException("RKT0001", e);
                        } catch (SQLException e) {
                            Logger.logException("RKT0002", e);
                        } catch (DBNotInitialisedException e) {
                            Logger.logException("RKT0003", e);
                        }
                    }

                    // The card is loaded by the ID the host returned; its stored TLV lists are
                    // merged with the new tokens below.
                    NOFCardData nofCardData = DB.getInstance().getNOFCard(replenishKeyResponse.getNofCardID());
                    Logger.debug(LOGTAG, "NofCardData:" + nofCardData.toDebugString());

                    List<Token> hceTokens = new ArrayList<Token>();

                    // Holds the key sent in this request; reEncrypt uses it as the source key for
                    // each host TLV.
                    DesKeyHolder desKeyHolderDEK2 = new DesKeyHolder();
                    desKeyHolderDEK2.setKey(protectedDesKey, nsp.getSecureServiceProvider());

                    // Checked exceptions from these loads are not caught locally and reach the
                    // outer catches, which report failure("").
                    if (KeyHolderCache.getKeyHolder("DEK1") == null) {
                        Base64Utils.loadKeyHolder("DEK1", (Object) KeyHolderCache.LOCK_NAME);
                    }
                    if (KeyHolderCache.getKeyHolder("DEK2") == null) {
                        Base64Utils.loadKeyHolder("DEK2", (Object) KeyHolderCache.LOCK_NAME);
                    }

                    List<String> wbkEncryptedTlvList = null;
                    List<String> tokenDataEncryptedTlvList = null;

                    wbkEncryptedTlvList = nofCardData.getWbkEncryptedTlv();
                    tokenDataEncryptedTlvList = nofCardData.getTokenDataEncryptedTlv();

                    // With no stored wbk list, both lists start empty, and any stored token-data
                    // list is replaced as well.
                    if (wbkEncryptedTlvList == null) {
                        wbkEncryptedTlvList = new ArrayList<String>();
                        tokenDataEncryptedTlvList = new ArrayList<String>();
                    } else {
                        Logger.debug(LOGTAG, "Size of new token:" + replenishKeyResponse.getTokenData().size() +
                                " current wbkEncryptedTlv:" + wbkEncryptedTlvList.size());

                        // A nonzero RESET_WBK_TLV trims the stored list; zero or missing rebuilds
                        // it from the database.
                        if (PreferenceManager.getDefaultSharedPreferences(NofService.getAppContext()).getInt("RESET_WBK_TLV", 0) != 0) {
                            Logger.debug(LOGTAG, "Replace-Tlv");
                            // drop the oldest entries so that at most 10 remain once the new tokens are added
                            int nRemoveFrontCounter = wbkEncryptedTlvList.size() - (10 - replenishKeyResponse.getTokenData().size());
                            Logger.debug(LOGTAG, "Loop " + nRemoveFrontCounter);
                            if (nRemoveFrontCounter > 0) {
                                // The isEmpty check ends the loop early when the counter is larger
                                // than the list.
                                for (int i = 0; i < nRemoveFrontCounter && !wbkEncryptedTlvList.isEmpty(); i++) {
                                    wbkEncryptedTlvList.remove(0);
                                }
                            }
                        } else {
                            // First pass with the flag unset: the list is rebuilt from this
                            // card's stored TokenData by decrypting under DEK2 and re-encrypting under
                            // DEK1; once every token re-encrypts, the flag is set to 1 so later
                            // replenishes take the trimming branch instead.
                            Logger.debug(LOGTAG, "Reinit wbkEncryptedTlv");
                            List<String> rebuiltWbkEncryptedTlvList = new ArrayList<String>();
                            try {
                                List<TokenData> databaseTokenData = DB.getInstance().getAllTokenData();
                                int entity = 0;
                                for (TokenData iTokenData :
                                        databaseTokenData) {
                                    // Only this card's tokens belong in its list.
                                    if (!keyResponse.getCardID().equals(iTokenData.getCardID()) || !issuerId.equals(iTokenData.getIssuerID())) {
                                        continue;
                                    }
                                    entity++;
                                    // Each stored TLV is decrypted under DEK2 and encrypted again
                                    // under DEK1, the key the card's wbk list uses.
                                    rebuiltWbkEncryptedTlvList.add(Base64Utils.encrypt("DEK1", Base64Utils.decrypt("DEK2", iTokenData.getEncryptedTLVs(), false), false));
                                }
                                // The stored list is swapped only after every row converts; if any
                                // row throws, the old list stays and the flag stays unset, so the
                                // next replenish tries the rebuild again.
                                wbkEncryptedTlvList = rebuiltWbkEncryptedTlvList;
                                Logger.debug(LOGTAG, "Reinit wbkEncryptedTlv added " + entity);
                                PreferenceManager.getDefaultSharedPreferences(NofService.getAppContext()).edit().putInt("RESET_WBK_TLV", 1).apply();
                            } catch (Exception ex) {
                                Logger.logException(LOGTAG, ex);
                            }
                        }
                        Logger.debug(LOGTAG, "after removed WbkEncryptedTlv:" + wbkEncryptedTlvList.size());
                    }

                    //tokenData part
                    if (tokenDataEncryptedTlvList == null)
                        tokenDataEncryptedTlvList = new ArrayList<String>();
                    // Position in the host batch; it becomes the token ID and marks which TLV is
                    // the first.
                    int tLcount = 0;
                    String encryptedTLVs = "";
                    for (com.zalnovex.netspay.host.message.Token dataToken : replenishKeyResponse
                            .getTokenData()) {

                        Token hceToken = new Token();
                        hceToken.setCardID(keyResponse.getCardID());
                        hceToken.setIssuerID(issuerId);

                        // The host TLV is re-encrypted under DEK2 for the TokenData row, while the
                        // same source below is re-encrypted under DEK1 for the card lists.
                        hceToken.setEncryptedTLV(
                                Base64Utils.reEncrypt(desKeyHolderDEK2, "DEK2", dataToken.getEncryptedTLV()));
                        hceToken.setTlvSigm(dataToken.getTLVSign());

                        String sZEncrypted = Base64Utils.reEncrypt(desKeyHolderDEK2, "DEK1", dataToken.getEncryptedTLV());
                        wbkEncryptedTlvList.add(sZEncrypted);
                        tokenDataEncryptedTlvList.add(sZEncrypted);

                        // Only the first token's DEK1 TLV is kept as the candidate current TLV for
                        // the card.
                        if (tLcount == 0)
                            encryptedTLVs = sZEncrypted;

                        // IDs are the batch positions "0", "1", ... and start again at "0" on
                        // every replenish.
                        hceToken.setTokenID("" + tLcount);

                        hceTokens.add(hceToken);

                        // Database errors for one token are only logged; the loop goes on, and
                        // that token still appears in the card lists and in the callback result.
                        try {
                            TokenData newTokenData = new TokenData(hceToken);
                            Base64Utils.prepareTokenData(newTokenData);
                            Logger.debug(LOGTAG, "replenish token data : " + newTokenData.toString());

                            // A row is written only when prepareTokenData leaves encrypted TLVs on
                            // it.
                            if (newTokenData.getEncryptedTLVs() != null) {
                                Logger.debug(LOGTAG, "Create TokenData!");
                                Logger.debug(LOGTAG, "TokenData:" + newTokenData.toString());
                                DB
                                        .getInstance().createToken(newTokenData);
                            }

                        } catch (SQLException e) {
                            Logger.error(LOGTAG, e.toString());
                        } catch (DBNotInitialisedException e) {
                            Logger.error(LOGTAG, e.toString());
                        }
                        tLcount++;
                    }
                    Logger.debug(LOGTAG, "After Loop size WbkEncryptedTlv:" + wbkEncryptedTlvList.size());
                    // Resets the card to token "0" with counter 0 and max 1, so use starts over on
                    // the new batch.
                    nofCardData.setTokenID("0");
                    nofCardData.setSdkTxnCounter(0);
                    nofCardData.setSdkMaxCounter(1);
                    nofCardData.setWbkEncryptedTlv(wbkEncryptedTlvList);
                    nofCardData.setTokenDataEncryptedTlv(tokenDataEncryptedTlvList);
                    // Example: a card set to 5 tokens per download that gets 5 tokens takes the
                    // first one's TLV as current; with 3 it keeps its previous encryptedTLVs.
                    if (replenishKeyResponse.getTokenData().size() == nofCardData.getNumberOfTokenPerDownload()) {
                        Logger.debug(LOGTAG, "setEncryptedTLVs : " + encryptedTLVs);
                        nofCardData.setEncryptedTLVs(encryptedTLVs);
                    }
                    Logger.debug(LOGTAG, "NOF CARD:" + nofCardData.toDebugString());

                    // Saves the merged lists and the reset counters in one card update before the
                    // callback gets success.
                    DB.getInstance().updateNOFCardData(nofCardData);
                    Logger.debug(LOGTAG, "NOF CARD Updated!");
                    keyResponse.setTokenData(hceTokens);

                    if (statusCallback == null)
                        Logger.error(LOGTAG, "status call back is null");
                    if (statusCallback != null)
                        statusCallback.success(keyResponse);
                    return;
                }
            } catch (ServiceNotInitializedException e) {
                // Each of the four caught exception types reports an empty failure string, not
                // SDK_ERROR.
                Logger.error(LOGTAG, "ServiceNotInitializedException");
                if (statusCallback != null) {
                    statusCallback.failure("");
                }
            } catch (SecureServiceProviderNotInitializedException e) {
                Logger.error(LOGTAG, "SecureServiceProviderNotInitializedException");
                if (statusCallback != null) {
                    statusCallback.failure("");
                }
            } catch (SQLException e) {
                Logger.error(LOGTAG, "SQLException");
                if (statusCallback != null) {
                    statusCallback.failure("");
                }
            } catch (DBNotInitialisedException e) {
                Logger.error(LOGTAG, "DBNotInitialisedException");
                if (statusCallback != null) {
                    statusCallback.failure("");
                }
            }
        }
        // The "21" and success paths return earlier, so only the null, other-code and
        // caught-exception paths reach this clearing of the wrapped key.
        if (protectedDesKey != null) {
            protectedDesKey = null;
        }
    }
}
