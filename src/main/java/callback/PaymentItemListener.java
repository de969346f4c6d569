package callback;

/** A row of the payment method list was picked, or its "new card" row tapped. */
public interface PaymentItemListener {
    /**
     * position is a row index; the new-card row goes to onAddCardClick instead.
     */
    void onItemSelected(int position);

    void onAddCardClick();
}
