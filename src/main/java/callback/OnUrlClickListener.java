package callback;

/** A link inside a text was tapped. */
public interface OnUrlClickListener {
    /**
     * url is the link target of the tapped text.
     */
    void onUrlClick(String url);
}
