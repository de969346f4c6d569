/*
 * Stand-in for Stripe Android's com.stripe.android.view.CardInputWidget (stripe-android, a
 * billing SDK not served here): a plain row of fields for the card number, expiry (MM/YY), CVC
 * and, when enabled, postal code. getCardParams gives the card when the fields hold a valid one.
 */
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.CardParams;

import java.util.Calendar;

/**
 * Unlike the SDK's widget, this row shows no card-brand icon and does not format or check the
 * fields while they are typed; the card is judged only when getCardParams is called.
 */
public class CardInputWidget extends LinearLayout {

    private final EditText numberField;
    private final EditText expiryField;
    private final EditText cvcField;
    private final EditText postalCodeField;
    private boolean postalCodeEnabled = true;

    public CardInputWidget(Context context) {
        this(context, null);
    }

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        numberField = addField(context, "Card number", 3f);
        expiryField = addField(context, "MM/YY", 1.5f);
        cvcField = addField(context, "CVC", 1f);
        postalCodeField = addField(context, "Postal code", 1.5f);
        numberField.setInputType(InputType.TYPE_CLASS_NUMBER);
        cvcField.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private EditText addField(Context context, String hint, float weight) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setSingleLine(true);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public void setPostalCodeEnabled(boolean enabled) {
        this.postalCodeEnabled = enabled;
        postalCodeField.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public boolean getPostalCodeEnabled() {
        return postalCodeEnabled;
    }

    public void setCardNumber(String number) {
        numberField.setText(number);
    }

    public void setExpiryDate(int month, int year) {
        expiryField.setText(String.format("%02d/%02d", month, year % 100));
    }

    public void setCvcCode(String cvc) {
        cvcField.setText(cvc);
    }

    /** The typed card, or null when the number, expiry or CVC is not valid. */
    public CardParams getCardParams() {
        String number = numberField.getText().toString().replaceAll("[\\s-]", "");
        // Any 12 to 19 digits that pass the Luhn check are accepted, without the SDK's length
        // check for the detected brand.
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            return null;
        }
        String[] expiry = expiryField.getText().toString().trim().split("/");
        if (expiry.length != 2 || !expiry[0].matches("\\d{1,2}") || !expiry[1].matches("\\d{2}|\\d{4}")) {
            return null;
        }
        int month = Integer.parseInt(expiry[0]);
        int year = Integer.parseInt(expiry[1]);
        if (year < 100) {
            year += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        if (month < 1 || month > 12 || year < thisYear || (year == thisYear && month < thisMonth)) {
            return null;
        }
        String cvc = cvcField.getText().toString().trim();
        if (!cvc.matches("\\d{3,4}")) {
            return null;
        }
        return new CardParams(number, month, year, cvc);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (twice) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
