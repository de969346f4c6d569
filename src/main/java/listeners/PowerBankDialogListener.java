package listeners;

/** Buttons of the "get your power bank" dialog. */
public interface PowerBankDialogListener {
    void onEject();

    void onReport();

    /**
     * Cancel is optional: the empty default lets listeners ignore it, while eject and report must
     * be implemented.
     */
    default void onCancel() {
    }
}
