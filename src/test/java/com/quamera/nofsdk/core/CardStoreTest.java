/*
 * Runs the card SDK's store-side code under Robolectric. setUp first resets the static singletons
 * and the open database helper with CardSdk.freshProcess, then starts the SDK against a host whose
 * key exchange is refused. The tests then write cards, token keys and transactions straight into
 * the store and check what CardManager, JobScheduler2, NofAlarmReceiver and NofService.clearData
 * make of them. tearDown stops the host and drops any JCA provider added since the instance was
 * built, so the next test class sees the platform's list.
 */
package com.quamera.nofsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quamera.nofsdk.CardSdk;
import com.quamera.nofsdk.receiver.NofAlarmReceiver;
import com.quamera.nofsdk.request.NofService;
import com.zalnovex.nets.hcesdk.exception.NoMoreTokenException;
import com.zalnovex.nets.hcesdk.model.Token;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.nets.hcesdk.orm.database.TransactionData;

import java.security.Provider;
import java.security.Security;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.nets.PaymentHostStandIn;

/** Card queries over the ORMLite store, the housekeeping alarm, wiping the SDK's data. */
@RunWith(RobolectricTestRunner.class)
public class CardStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, and this initializer runs before setUp starts the
     * SDK, so it holds exactly the providers that were present before the start.
     */
    private final Provider[] providers = Security.getProviders();

    @Before
    public void setUp() throws Exception {
        // The reset must come first: without it, a helper or singleton left by an earlier test
        // would carry that test's rows and state into this one.
        CardSdk.freshProcess(context);
        // start() returns a fresh host string. The helper throws unless the answer is F:SDK_ERROR,
        // so a test only runs once the store is usable and no session exists.
        CardSdk.declinedKeyExchange(context, PaymentHostStandIn.start());
    }

    @After
    public void tearDown() {
        PaymentHostStandIn.stop();
        CardSdk.removeProvidersAddedSince(providers);
    }

    /**
     * Writes one active card under issuer 0001 with id cardId and token id T-cardId, plus that
     * many key rows on the same three ids, and returns a Token naming them. With keys = 0 the card
     * has no keys at all.
     */
    private static Token storeCard(String cardId, int keys) throws Exception {
        CardData card = new CardData();
        card.setIssuerID("0001");
        card.setCardID(cardId);
        card.setTokenID("T-" + cardId);
        card.setCardState("active");
        card.setNumberOfTokenPerDownload(5);
        DB.getInstance().createCard(card);
        for (int i = 0; i < keys; i++) {
            TokenData key = new TokenData();
            key.setIssuerID("0001");
            key.setCardID(cardId);
            key.setTokenID("T-" + cardId);
            DB.getInstance().createToken(key);
        }
        Token token = new Token();
        token.setIssuerID("0001");
        token.setCardID(cardId);
        token.setTokenID("T-" + cardId);
        return token;
    }

    @Test
    public void cardManagerAnswersFromTheStore() throws Exception {
        Token withKeys = storeCard("C1", 2);
        Token spent = storeCard("C2", 0);
        TransactionData txn = new TransactionData();
        txn.setIssuerID("0001");
        txn.setCardID("C1");
        txn.setAmount(100);
        DB.getInstance().saveTransactionData(txn);
        CardManager cards = CardManager.getInstance();

        // C1 has two keys, so it can be made active; the later failed switch must not undo this.
        cards.setActiveCard(withKeys);

        // Two cards were stored, and only C1 has a transaction, so C2's list must be empty rather
        // than a match on issuer alone.
        assertEquals(2, cards.getAllCards().size());
        assertEquals("C1", cards.getActiveCard().getCardID());
        assertEquals(2, cards.getTokenKeysCount("0001", "C1", "T-C1"));
        assertEquals(1, cards.getAllTransactions("C1", 0).size());
        assertEquals(0, cards.getAllTransactions("C2", 0).size());
        try {
            // C2 was stored with zero keys, so this throws NoMoreTokenException.
            cards.setActiveCard(spent);
            fail("a card without keys became the active card");
        } catch (NoMoreTokenException expected) {
        }
        // the key replenishment it queued (no callback: CardManager passes none) runs on the main thread
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Even after the queued work has run, the failed switch has left C1 active.
        assertEquals("C1", cards.getActiveCard().getCardID());
    }

    @Test
    public void aHousekeepAskedForWhileOneRunsIsToldWhenItEnds() throws Exception {
        // An array is used because lambdas may only capture effectively final locals; each slot
        // records one caller's callback.
        boolean[] told = new boolean[2];
        JobScheduler2.performHousekeep2(() -> told[0] = true);
        // This second request is made before any idling, so it arrives while the first
        // housekeeping is still under way.
        JobScheduler2.performHousekeep2(() -> told[1] = true);
        com.welbebex.brezze.AppTests.idleUntil("the housekeeping did not end", () -> told[0]);
        // By the time the first caller has been told, the second must have been told as well, not
        // dropped.
        assertTrue("the second caller was not told", told[1]);
    }

    @Test
    public void markingOneTransactionUploadedLeavesTheOthersToUpload() throws Exception {
        TransactionData sent = new TransactionData();
        sent.setIssuerID("0001");
        sent.setCardID("C1");
        sent.setAmount(100);
        TransactionData notSent = new TransactionData();
        notSent.setIssuerID("0001");
        notSent.setCardID("C1");
        notSent.setAmount(200);
        DB.getInstance().saveTransactionData(sent);
        DB.getInstance().saveTransactionData(notSent);

        // Only the 100 record is marked, so the pending query must return just the 200 one.
        DB.getInstance().updateTransactionToUploaded(sent);

        List<TransactionData> toUpload = DB.getInstance().getTransactionToUpload();
        assertEquals(1, toUpload.size());
        assertEquals(200, toUpload.get(0).getAmount());
    }

    @Test
    public void aRegisteredCardWithoutKeyListsPrintsForTheLog() throws Exception {
        // Only the issuer and id are set, so every list field stays unset.
        NOFCardData card = new NOFCardData();
        card.setIssuerID("0001");
        card.setNofCardID("N1");
        DB.getInstance().createNOFCard(card);

        String printed = DB.getInstance().getActiveNOFCard().toDebugString();

        // toDebugString must print the unset encrypted TLV as the text null, not throw.
        assertTrue(printed, printed.contains("wbkEncryptedTlv='null'"));
    }

    @Test
    public void alarmHousekeepingPurgesExpiredKeys() throws Exception {
        storeCard("C1", 2);
        CardData card = DB.getInstance().getCard("0001", "C1", "T-C1");
        card.setTtlMins(60);
        DB.getInstance().getDbHelper().getCardDao().update(card);
        TokenData expired = DB.getInstance().getDbHelper().getTokenDao().queryForAll().get(0);
        // 2 × 3600 × 1000 = 7,200,000 ms, which is 120 minutes: older than the card's 60-minute
        // TTL. The second key keeps its creation time.
        expired.setCreateDT(new java.util.Date(System.currentTimeMillis() - 2 * 3600 * 1000L));
        DB.getInstance().getDbHelper().getTokenDao().update(expired);

        // The receiver is called directly with an explicit intent. The purge finishes later, so
        // the loop idles the main looper and polls for up to 10 s until one key is left.
        new NofAlarmReceiver().onReceive(context, new Intent(context, NofAlarmReceiver.class));
        long end = System.currentTimeMillis() + 10000;
        while (CardManager.getInstance().getTokenKeysCount("0001", "C1", "T-C1") != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // If the deadline passed with both keys still stored, this fails with the count 2.
        assertEquals(1, CardManager.getInstance().getTokenKeysCount("0001", "C1", "T-C1"));
    }

    @Test
    public void clearDataWipesTheStoreAndPreferences() throws Exception {
        storeCard("C1", 1);
        // Storing a card first makes hce.db exist, so the check after the wipe proves the file was
        // deleted, not that it was never made.
        assertTrue(context.getDatabasePath("hce.db").exists());

        NofService.clearData(context);

        assertFalse(context.getDatabasePath("hce.db").exists());
        // Both preference files must be left empty, not merely have their keys changed.
        assertTrue(context.getSharedPreferences("NETSPAY_CONFIG", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(context.getSharedPreferences("PREF_DEVICE_DATA", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
