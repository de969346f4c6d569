/*
 * Drives card registration in up to two rounds. It builds a first request carrying freshly drawn
 * data-encryption keys, optionally builds a PIN request that reuses those keys, and turns a
 * successful host response into a stored card record plus S126 TLV text. Key state lives on the
 * instance between calls. populateRequestKeys must run first, because later steps read the keys,
 * hex strings and KCVs it sets. Each response handler copies response fields into NOFCardData,
 * re-encrypts every downloaded token TLV, writes the tokens and the card to the DB, and returns
 * the table01 TLV followed by the table02 TLV, or null on failure.
 */
package com.quamera.nofsdk.core;

import android.location.Location;

import androidx.annotation.NonNull;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPNofRegistrationPinRequest;
import com.zalnovex.netspay.host.message.MAPNofRegistrationPinResponse;
import com.zalnovex.netspay.host.message.MAPNofRegistrationRequest;
import com.zalnovex.netspay.host.message.MAPNofRegistrationResponse;
import com.quamera.nofsdk.model.S126Table01;
import com.quamera.nofsdk.model.S126Table02;
import com.quamera.nofsdk.request.NofService;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKey;

public class NofRegistration {
    public static final String TAG = "com.quamera.nofsdk.o.k1";

    /**
     * Provider-protected DESede keys made from the two raw DEKs in populateRequestKeys. dek4Key
     * later decrypts the host's token TLVs.
     */
    public SecretKey dek3Key;
    public SecretKey dek4Key;

    /**
     * Hex forms of the raw DEK bytes. They are kept so the PIN request can send the same keys
     * again, encrypted a second time.
     */
    public String dek3Hex;
    public String dek4Hex;

    /**
     * Key check values of dek3Key and dek4Key. They are sent in both requests and stored on the
     * card.
     */
    public String kcv3;
    public String kcv4;

    /**
     * Serialises the response's encrypted TLV list to JSON, and parses it back in
     * processEncryptedTokens.
     */
    public com.google.gson.Gson gson;

    /**
     * Placed in table02. If StringPadder.isEmpty reports it empty, buildTable02 substitutes a
     * padded blank of width 15.
     */
    public String merchantName;

    /**
     * Snapshots read during response handling. processEncryptedTokens encrypts savedDek3Hex and
     * savedDek4Hex, and handlePinResponse stores savedKcv3 and savedKcv4. populatePinRequestKeys
     * sets all four; handleNoPinResponse sets only the two hex fields.
     */
    public String savedDek3Hex;
    public String savedDek4Hex;
    public String savedKcv3;
    public String savedKcv4;

    public NofRegistration(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    /**
     * Builds the first-round request. Any exception, such as the service not being initialised or
     * key creation failing, returns null instead of a partly filled request. Each call draws new
     * keys and overwrites every key field on this instance.
     */
    public MAPNofRegistrationRequest buildRegistrationRequest() {
        MAPNofRegistrationRequest regRequest = new MAPNofRegistrationRequest();

        try {
            NetspayService service = NetspayService.getInstance();
            regRequest.setMapPubKeyId(service.getMapPublicKey().getId());

            // Creates the keys that the PIN request, processEncryptedTokens and both response
            // handlers read, so it must come before any of them.
            populateRequestKeys(service, regRequest);

            regRequest.setMid(NofService.getMid());
            regRequest.setAid(NofService.getPackageName());
            regRequest.setMuid(NofService.getMuid());
            regRequest.setUuid(NofService.getTroubleshootingId());
            regRequest.setDeviceInfo(Base64Codec.getDeviceModel());
        } catch (Exception ex) {
            return null;
        }
        return regRequest;
    }

    /**
     * Builds the PIN-round request. It takes the customer info ID and the key session ID from the
     * first response, and resends the keys stored on this instance instead of drawing new ones.
     * Any exception returns null.
     */
    public MAPNofRegistrationPinRequest buildPinRegistrationRequest(MAPNofRegistrationResponse response,
                                                                    String pin,
                                                                    int actualPinLength,
                                                                    String rand) {
        MAPNofRegistrationPinRequest regRequest = new MAPNofRegistrationPinRequest();

        try {
            NetspayService service = NetspayService.getInstance();
            regRequest.setMapPubKeyId(service.getMapPublicKey().getId());
            regRequest.setCustomerInfoId(response.getCustomerInfoId());

            populatePinRequestKeys(service, regRequest);

            regRequest.setMid(NofService.getMid());
            regRequest.setAid(NofService.getPackageName());
            regRequest.setMuid(NofService.getMuid());
            regRequest.setUuid(NofService.getTroubleshootingId());
            regRequest.setDeviceInfo(Base64Codec.getDeviceModel());

            regRequest.setPinBlockData(pin);
            regRequest.setClientRandom(rand);
            // The PIN length is sent as decimal text; for example, 6 becomes "6".
            regRequest.setActualPinLength(actualPinLength + "");
            regRequest.setKeySessionId(response.getKeySessionId());
        } catch (Exception ex) {
            return null;
        }
        return regRequest;
    }

    /**
     * Draws two separate raw DEKs and wraps each as a provider-protected DESede key. It sends each
     * raw DEK as hex, encrypted under the MAP public key ID, together with the KCV of each wrapped
     * key. Fields are assigned step by step, so an exception midway leaves some fields from this
     * call and others from an earlier one.
     */
    public final void populateRequestKeys(@NonNull NetspayService service,
                                     @NonNull MAPNofRegistrationRequest regRequest)
            throws Exception {
        byte[] dek1 = service.getSecureServiceProvider().getDek();
        byte[] dek2 = service.getSecureServiceProvider().getDek();

        dek3Key = service.getSecureServiceProvider().getSKBProtectedDESede(dek1);
        dek4Key = service.getSecureServiceProvider().getSKBProtectedDESede(dek2);

        // The request carries the raw DEK bytes, encrypted for the host, while the KCVs below are
        // computed from the wrapped keys.
        regRequest.setEncryptedDEK3(DekEncryptor.rsaEncryptDefault(service.getMapPublicKey().getId(), Base64Codec.toHex(dek1)));
        regRequest.setEncryptedDEK4(DekEncryptor.rsaEncryptDefault(service.getMapPublicKey().getId(), Base64Codec.toHex(dek2)));

        kcv3 = service.getSecureServiceProvider().getKcvOfDek(dek3Key);
        kcv4 = service.getSecureServiceProvider().getKcvOfDek(dek4Key);

        regRequest.setKcv3(kcv3);
        regRequest.setKcv4(kcv4);

        // Keep the original DEKs as hex for the pin request and token processing
        dek3Hex = Base64Codec.toHex(dek1);
        dek4Hex = Base64Codec.toHex(dek2);
    }

    /**
     * Re-encrypts the same DEK3 and DEK4 from the stored hex and resends the stored KCVs, so the
     * host sees the keys from the first round. It then copies the KCVs and hex into the saved
     * fields that handlePinResponse and processEncryptedTokens read.
     */
    public final void populatePinRequestKeys(@NonNull NetspayService service,
                                     @NonNull MAPNofRegistrationPinRequest regRequest)
            throws Exception {

        // Use saved versions here
        byte[] dek1 = Base64Codec.fromHex(dek3Hex);
        byte[] dek2 = Base64Codec.fromHex(dek4Hex);

        regRequest.setEncryptedDEK3(DekEncryptor.rsaEncryptDefault(service.getMapPublicKey().getId(), Base64Codec.toHex(dek1)));
        regRequest.setEncryptedDEK4(DekEncryptor.rsaEncryptDefault(service.getMapPublicKey().getId(), Base64Codec.toHex(dek2)));

        regRequest.setKcv3(kcv3);
        regRequest.setKcv4(kcv4);

        // Without these copies, handlePinResponse would store null KCVs on the card.
        savedKcv3 = kcv3;
        savedKcv4 = kcv4;

        savedDek3Hex = dek3Hex;
        savedDek4Hex = dek4Hex;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Handles a host response for which no PIN round was needed. A response code other than "00"
     * returns null before anything is written. Otherwise it fills a NOFCardData, copies the DEK
     * hex into the saved fields, re-encrypts and stores the tokens, and then stores the card. Any
     * failure in those steps returns null.
     */
    public String handleNoPinResponse(@NonNull MAPNofRegistrationResponse regResponse, Location latestLocation) {
        Logger.log(TAG, "Handling registration No Pin Required response");

        // Because the literal comes first, a null response code fails this check instead of
        // throwing.
        if (!"00".equalsIgnoreCase(regResponse.getRespCode())) {
            Logger.log(TAG, "Response code was not OK");
            return null;
        }

        NOFCardData cardData = new NOFCardData();
        // Both tables are built before the DB writes, but they feed only the returned string.
        S126Table01 table01 = buildTable01(regResponse);
        S126Table02 table02 = buildTable02(latestLocation, merchantName);

        cardData.setAid(NofService.getAppId());
        cardData.setMid(NofService.getMid());
        cardData.setMuid(NofService.getMuid());
        cardData.setUuid(NofService.getTroubleshootingId());

        cardData.setTtlMins(regResponse.getTtl());

        cardData.setNofCardID(regResponse.getNofCardID());
        cardData.setAuthCode(regResponse.getAuthCode());
        cardData.setRrn(regResponse.getRrn());
        cardData.setFpanLast4Digits(regResponse.getFpanLast4Digits());
        cardData.setNetsBizDate(regResponse.getNetsBizDate());
        cardData.setNofRegDate(regResponse.getNofRegDate());
        cardData.setNofRegTime(regResponse.getNofRegTime());
        cardData.setNofTid(regResponse.getNofTid());
        cardData.setIssuerID(regResponse.getIssuerId());
        cardData.setFpanLast4Digits(regResponse.getFpanLast4Digits());
        cardData.setProcCode(regResponse.getProcCode());
        cardData.setTokenDataEncryptedTlv(regResponse.getEncryptedTlv());
        cardData.setTokenDataTlvSign(regResponse.getTlvSign());
        // The encrypted TLV list is stored as JSON so processEncryptedTokens can parse it into
        // strings. That method then replaces this field with the DEK1 copy of the first token.
        cardData.setEncryptedTLVs(gson.toJson(regResponse.getEncryptedTlv()));
        cardData.setTokenDataTlvSign(regResponse.getTlvSign());

        // Save KCV3, KCV4
        cardData.setKcv3(kcv3);
        cardData.setKcv4(kcv4);

        // This path never runs populatePinRequestKeys, so the hex copies that
        // processEncryptedTokens encrypts have to be made here.
        savedDek3Hex = dek3Hex;
        savedDek4Hex = dek4Hex;

        cardData.setSdkTxnCounter(0);

        // Returns the same object with its token fields rewritten, or null if decryption,
        // encryption or token storage threw.
        NOFCardData updatedNofCardData = processEncryptedTokens(cardData);
        if (updatedNofCardData == null) {
            return null;
        }
        try {
            // The card is stored with a transaction counter of 0 and a maximum counter of 1.
            updatedNofCardData.setSdkMaxCounter(1);
            DB.getInstance().createNOFCard(updatedNofCardData);
        } catch (SQLException e) {
            Logger.log(TAG, e);
            return null;
        } catch (DBNotInitialisedException e) {
            Logger.log(TAG, e);
            return null;
        }

        Logger.log(TAG, "Saved Card Data:\n" + cardData.toDebugString());
        Logger.log(TAG, "S126 Table 01 data: " + (table01.toDebugString()));
        Logger.log(TAG, "S126 Table 02 data: " + (table02.toDebugString()));

        // This line is reached only after the card is stored, so a non-null result means the card
        // was saved.
        String returnS126Data = table01.toTlvString() + table02.toTlvString();

        Logger.log(TAG, "Return data:\n" + returnS126Data);
        return returnS126Data;
    }

    /**
     * Follows the same flow as handleNoPinResponse, but for the PIN round. It also stores the
     * tokens-per-download count. Its KCVs come from savedKcv3 and savedKcv4, which only
     * populatePinRequestKeys sets, so buildPinRegistrationRequest must have run on this instance
     * first.
     */
    public String handlePinResponse(@NonNull MAPNofRegistrationPinResponse regResponse, Location latestLocation) {
        Logger.log(TAG, "Handling registration pin response");

        if (!"00".equalsIgnoreCase(regResponse.getRespCode())) {
            Logger.log(TAG, "Response code was not OK");
            return null;
        }

        NOFCardData cardData = new NOFCardData();
        S126Table01 table01 = buildTable01(regResponse);
        S126Table02 table02 = buildTable02(latestLocation, merchantName);

        cardData.setAid(NofService.getAppId());
        cardData.setMid(NofService.getMid());
        cardData.setMuid(NofService.getMuid());
        cardData.setUuid(NofService.getTroubleshootingId());

        cardData.setTtlMins(regResponse.getTtl());
        // Only the PIN response supplies the number of tokens per download, so the no-PIN path
        // leaves this field unset.
        cardData.setNumberOfTokenPerDownload(regResponse.getNumTokensPerDownload());

        cardData.setNofCardID(regResponse.getNofCardID());
        cardData.setAuthCode(regResponse.getAuthCode());
        cardData.setRrn(regResponse.getRrn());
        cardData.setFpanLast4Digits(regResponse.getFpanLast4Digits());
        cardData.setNetsBizDate(regResponse.getNetsBizDate());
        cardData.setNofRegDate(regResponse.getNofRegDate());
        cardData.setNofRegTime(regResponse.getNofRegTime());
        cardData.setNofTid(regResponse.getNofTid());
        cardData.setIssuerID(regResponse.getIssuerId());
        cardData.setFpanLast4Digits(regResponse.getFpanLast4Digits());
        cardData.setProcCode(regResponse.getProcCode());
        cardData.setTokenDataEncryptedTlv(regResponse.getEncryptedTlv());
        cardData.setTokenDataTlvSign(regResponse.getTlvSign());
        cardData.setEncryptedTLVs(gson.toJson(regResponse.getEncryptedTlv()));
        cardData.setTokenDataTlvSign(regResponse.getTlvSign());

        // Save KCV3, KCV4
        cardData.setKcv3(savedKcv3);
        cardData.setKcv4(savedKcv4);

        cardData.setSdkTxnCounter(0);

        NOFCardData updatedNofCardData = processEncryptedTokens(cardData);
        if (updatedNofCardData == null) {
            return null;
        }
        try {
            updatedNofCardData.setSdkMaxCounter(1);
            DB.getInstance().createNOFCard(updatedNofCardData);
        } catch (SQLException e) {
            Logger.log(TAG, e);
            return null;
        } catch (DBNotInitialisedException e) {
            Logger.log(TAG, e);
            return null;
        }

        Logger.log(TAG, "Saved Card Data:\n" + cardData.toDebugString());
        Logger.log(TAG, "S126 Table 01 data: " + (table01.toDebugString()));
        Logger.log(TAG, "S126 Table 02 data: " + (table02.toDebugString()));

        String returnS126Data = table01.toTlvString() + table02.toTlvString();

        Logger.log(TAG, "Return data:\n" + returnS126Data);
        return returnS126Data;
    }

    /**
     * Parses the card's JSON list of host-encrypted TLVs and decrypts each one with dek4Key
     * (DESede/CBC/NoPadding, with a new 8-byte IV array). It encrypts each clear TLV twice. The
     * DEK2 copy goes into a TokenData row whose TokenID is the list index, and the DEK1 copy goes
     * into the card's TLV lists. It also stores encrypted copies of savedDek3Hex and savedDek4Hex.
     * An exception inside the try, including a null parsed list, returns null.
     */
    public final NOFCardData processEncryptedTokens( NOFCardData nofCardData){
        ArrayList<String> encryptedTlvArr = new ArrayList<>();

        Logger.log(TAG, String.format("Orig KCV3:%s, KCV4:%s", savedKcv3, savedKcv4));

        Type listType = new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType();
        // Parsing happens outside the try, so a JSON parse exception reaches the caller instead of
        // producing null.
        ArrayList<String>  encryptedTlvList = gson.fromJson(nofCardData.getEncryptedTLVs(), listType);

        try {
            NetspayService service = NetspayService.getInstance();
            CryptoProvider cp = service.getSecureServiceProvider();

            DesKeyHolder des = new DesKeyHolder();
            des.setKey(dek4Key, service.getSecureServiceProvider());

            // Key holders for DEK1 and DEK2 do not exist yet. Create them first
            if (KeyHolderCache.getKeyHolder("DEK1") == null) {
                // A holder is added only when the cache has none for that name, so an existing
                // DEK1 or DEK2 holder is left as it is.
                Base64Utils.put("DEK1", (Object) KeyHolderCache.LOCK_NAME);
            }

            if (KeyHolderCache.getKeyHolder("DEK2") == null) {
                Base64Utils.put("DEK2", (Object) KeyHolderCache.LOCK_NAME);
            }

            byte[] iv = new byte[8];


            int i = 0;
            for (String encryptedTlvDek4: encryptedTlvList) {
                String clearTLV = cp.decrypt(encryptedTlvDek4, "DESede/CBC/NoPadding", dek4Key, iv);
                String plainRaw = Base64Utils.encode(Base64Utils.decode(clearTLV));

                Logger.log(TAG, "Raw TLV (" + i + ") decrypted.");

                // This check only logs. A TLV that does not start with this tag is still
                // re-encrypted and stored.
                if (plainRaw != null && plainRaw.toUpperCase(Locale.US).startsWith("9F36")) {
                    Logger.log(TAG, "TLV OK.");
                }

                String tlvEncryptedByWbk2 = Base64Utils.encryptWithKey("DEK2", clearTLV, false);
                String tlvEncryptedByWbk1 = Base64Utils.encryptWithKey("DEK1", clearTLV, false);

                // Only index 0 becomes the card's own encrypted TLV and TokenID. For example,
                // three TLVs produce tokens "0", "1" and "2", and the card keeps "0". An empty
                // list skips the loop, so the card keeps its JSON text and has no TokenID.
                if (i == 0) {
                    nofCardData.setEncryptedTLVs(tlvEncryptedByWbk1);                  // TLV encrypted with DEK1
                    nofCardData.setTokenID("0");                       // TokenID of the first TLV in the list of Tokens downloaded
                }

                Logger.log(TAG, "tlvEncryptedByWbk:\n" + tlvEncryptedByWbk1);
                // The card's list holds the DEK1 copies in list order, while the token rows hold
                // the DEK2 copies.
                encryptedTlvArr.add(tlvEncryptedByWbk1);

                TokenData tokenData = new TokenData();
                tokenData.setCardID(nofCardData.getNofCardID());                                                // CardID of the token
                tokenData.setCreateDT(new Date());                                           // Created date time of the token (set current date time)
                tokenData.setEncryptedTLVs(tlvEncryptedByWbk2);                              // Encrypted token data TLV

                tokenData.setIssuerID(nofCardData.getIssuerID());                                              // IssuerID of the card
                tokenData.setTokenID(String.valueOf(i));                                                       // TokenID
                DB.getInstance().createToken(tokenData);

                i++;
            }

            // Both card fields receive the same ArrayList instance.
            nofCardData.setWbkEncryptedTlv(encryptedTlvArr);
            nofCardData.setTokenDataEncryptedTlv(encryptedTlvArr);

            // Handle original DEK3 and DEK4
            String tlvEncryptedByWbkDek3 =  Base64Utils.encryptWithKey(savedDek3Hex);
            String tlvEncryptedByWbkDEK4 = Base64Utils.encryptWithKey(savedDek4Hex);
            nofCardData.setWbkEncryptedDek3(tlvEncryptedByWbkDek3);
            nofCardData.setWbkEncryptedDek4(tlvEncryptedByWbkDEK4);


        } catch (Exception ex) {
            Logger.log(TAG, ex);
            return null;
        }

        return nofCardData;
    }

    // Table 01 from the pin response
    public S126Table01 buildTable01(@NonNull MAPNofRegistrationPinResponse resp) {
        // A six-character date keeps only its last four characters; for example, "123456" becomes
        // "3456". Any other length passes through unchanged, including the text "null" produced
        // from a null value.
        String nofRegDate = resp.getNofRegDate() + "";

        if (nofRegDate.length() == 6) {
            nofRegDate = nofRegDate.substring(2, 6);
        }

        S126Table01 table01 = new S126Table01(
                "310000",
                resp.getNofTid(),
                resp.getRrn(),
                nofRegDate,
                resp.getNofRegTime(),
                resp.getAmt(),
                resp.getAuthCode(),
                null
        );

        return table01;
    }

    // Table 01 from the no pin response
    public S126Table01 buildTable01(@NonNull MAPNofRegistrationResponse resp) {

        // Applies the same date trimming and fixed fields as the PIN overload; only the response
        // type differs.
        String nofRegDate = resp.getNofRegDate() + "";

        if (nofRegDate.length() == 6) {
            nofRegDate = nofRegDate.substring(2, 6);
        }

        S126Table01 table01 = new S126Table01(
                "310000",
                resp.getNofTid(),
                resp.getRrn(),
                nofRegDate,
                resp.getNofRegTime(),
                resp.getAmt(),
                resp.getAuthCode(),
                null
        );

        return table01;
    }

    /**
     * Builds table02 from fixed-width fields. With no location, each coordinate is a single space
     * padded with spaces to width 11; otherwise each coordinate's decimal text is fitted to width
     * 11. A merchant name that StringPadder.isEmpty reports empty is replaced by a padded blank of
     * width 15. Device info is the troubleshooting ID followed directly by the device model, with
     * no separator.
     */
    public S126Table02 buildTable02(Location location, String merchantName) {
        String deviceInfo = NofService.getTroubleshootingId() + Base64Codec.getDeviceModel();

        String latitude;
        String longitude;

        if (location == null) {
            latitude = StringPadder.padRightWith(" ", 11, ' ');
            longitude = StringPadder.padRightWith(" ", 11, ' ');
        } else {
            latitude = StringPadder.fitToWidth(location.getLatitude() + "", 11);

            longitude = StringPadder.fitToWidth(location.getLongitude() + "", 11);
        }

        if (StringPadder.isEmpty(merchantName)) {
            merchantName = StringPadder.fitToWidthWith(" ", 15, ' ');
        }

        S126Table02 table02 = new S126Table02(
                "G",
                "S",
                deviceInfo,
                latitude,
                longitude,
                merchantName,
                null
        );

        return table02;
    }
}
