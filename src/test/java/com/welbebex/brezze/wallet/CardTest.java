/*
 * Adds a card from the wallet and deletes it again, on a 360 by 1400 dp screen. The wallet opens
 * with a top-up dialog, which is dismissed first. The card form is filled in and submitted twice.
 * The first submit, with no test token set, shows Stripe's decline and binds nothing. The second,
 * with a token, binds the card and finishes the screen. A fresh wallet screen then lists the card,
 * and the edit button leads through a check and a confirmation dialog to its deletion.
 */
package com.welbebex.brezze.wallet;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.CardBrand;
import com.stripe.android.model.CardFunding;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;
import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.AddCardActivity;
import com.welbebex.brezze.ui.home.impl.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a card from the wallet (Stripe's token, then bindBankNew) and deleting it again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CardTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
    }

    @Test
    public void aCardIsAddedAndDeleted() throws Exception {
        MainActivity main = AppTests.openMain();
        AppTests.click(main.findViewById(R.id.rl_main_wallet));
        WalletActivity wallet = AppTests.open(main, WalletActivity.class);
        AppTests.idleUntil("no top-up dialog", () -> ShadowDialog.getLatestDialog() != null);
        // The top-up dialog would otherwise sit over the wallet's add-card button.
        ShadowDialog.getLatestDialog().dismiss();
        AppTests.click(wallet.findViewById(R.id.wallet_ll_addCard));
        AddCardActivity addCard = AppTests.open(wallet, AddCardActivity.class);
        CardInputWidget form = addCard.findViewById(R.id.card_input_widget);
        form.setCardNumber("4242424242424242");
        form.setExpiryDate(12, 2030);
        form.setCvcCode("123");

        // Stripe declines (its stand-in's answer unless a test sets a token): the decline shows, nothing is bound
        AppTests.click(addCard.findViewById(R.id.card_btn_add));
        AppTests.idleUntil("no decline shown", () -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        // A declined card never reaches the bindBankNew request.
        assertFalse(backend.requests.contains("POST api/walletController/bindBankNew"));

        Stripe.setTestToken(new Token("tok_1", new Card("card_1", "4242", 12, 2030, CardBrand.fromCode("visa"), CardFunding.Credit)));
        AppTests.click(addCard.findViewById(R.id.card_btn_add));
        // The form keeps its entries, so the second click resubmits the same card, this time with
        // the token.
        AppTests.idleUntil("the card was not bound", addCard::isFinishing);

        // A new WalletActivity is built so that the card list loads again after the bind.
        WalletActivity back = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView cards = back.findViewById(R.id.recyclerView);
        AppTests.idleUntil("the card is not listed", () -> cards.getChildCount() == 1);
        AppTests.click(cards.getChildAt(0).findViewById(R.id.edit));
        // The row's edit button first asks the backend whether the card may be unbound, then shows
        // the confirmation dialog.
        AppTests.idleUntil("no delete confirmation", () -> backend.requests.contains("POST api/walletController/isUnbindCardOrRefund")
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yesText) != null);
        AppTests.click(ShadowDialog.getLatestDialog().findViewById(R.id.yesText));
        // The test waits for the delete request, at least four card-list queries and an empty
        // list.
        AppTests.idleUntil("the card is still listed", () -> backend.requests.contains("POST api/walletController/delBankCard")
                && Collections.frequency(backend.requests, "GET api/walletController/queryBankNew") >= 4 && cards.getChildCount() == 0);
    }
}
