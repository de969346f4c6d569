/*
 * Describes one dialog to show: its context, text, priorities, a main-looper handler, and a
 * DialogPresenter stored as its dismiss task. DialogQueue stores, sorts, deduplicates and copies
 * these objects. DialogPresenter and DialogClickListener reach the fields through the static
 * accessors, and the clear methods null the handler and task once the user acknowledges the
 * dialog.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Handler;
import android.text.Html;

public class DialogRequest implements Cloneable, Comparable {

    public static final byte[] decodeTable = new byte[]{};
    /**
     * Set by the constructor to a DialogPresenter for this request. DialogPresenter reposts it,
     * and it is nulled by clearDismissTask.
     */
    public Runnable dismissTask;

    public Handler handler;

    public Context context;
    public String message;
    public String title;
    public String buttonText;
    public int priority;
    /**
     * Keeps the priority given to the constructor, since DialogQueue may overwrite priority on a
     * copy.
     */
    public int basePriority;
    /**
     * This is only a second value matched against another request's priority in equals, and it
     * defaults to −1.
     */
    public int altPriority = -1;

    public static final String TAG = DialogRequest.class.getSimpleName();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int compareTo(Object another) {
        DialogRequest obj = (DialogRequest) another;
        if (obj != null && priority < obj.priority) {
            return -1;
        } else {
            return 1;
        }
    }

    public boolean equals(Object obj) {
        boolean isEqualChecked = true;
        try {
            if (obj != null && obj instanceof DialogRequest) {
                // Priorities match when the other request's priority or altPriority equals this
                // priority. With the default altPriority of −1, only a direct match counts.
                isEqualChecked = ((DialogRequest) obj).priority == priority || ((DialogRequest) obj).altPriority == priority;
                // Button text is not compared. A null title or message on the other request throws
                // inside the try and yields false.
                isEqualChecked = isEqualChecked && ((DialogRequest) obj).title.equals(title) && ((DialogRequest) obj).message.equals(message);
            } else {
                isEqualChecked = false;
            }
        } catch (Exception e1) {
            String str = decodeString(decodeTable[17] + 1, decodeTable[17] + 1, -decodeTable[3]).intern();
            e1.getMessage();
            isEqualChecked = false;
        }

        return isEqualChecked;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((buttonText == null) ? 0 : buttonText.hashCode());
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + priority;
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    public DialogRequest(Context context, int priority, String title, String message, String buttonText) {
        this.context = context;
        this.priority = priority;
        this.basePriority = priority;
        this.title = title;
        // The HTML in the message is turned into plain text. A null message stays null.
        if (message != null) {
            this.message = Html.fromHtml(message).toString();
        }
        this.buttonText = buttonText;
        // The context must be non-null, because its main looper is read here to build the handler.
        handler = new Handler(this.context.getMainLooper());
        dismissTask = new DialogPresenter(this);
    }

    @Override
    public String toString() {
        return title + decodeString(-decodeTable[17], -decodeTable[9], decodeTable[17]).intern()
                + message +decodeString(-decodeTable[17],-decodeTable[18],decodeTable[22]+1).intern()
                + priority + decodeString(-decodeTable[17],-decodeTable[9],22).intern()
                + buttonText;
    }

    public static String getButtonText(DialogRequest instance) {
        return instance.buttonText;
    }

    public static Handler getHandler(DialogRequest instance) {
        return instance.handler;
    }

    public static Runnable getDismissTask(DialogRequest instance) {
        return instance.dismissTask;
    }

    /**
     * Always returns null, whatever the instance.
     */
    public static Listener getListener(DialogRequest instance) {
        return null;
    }

    public static Context getContext(DialogRequest instance) {
        return instance.context;
    }

    public static String getMessage(DialogRequest instance) {
        return instance.message;
    }

    public static String getTitle(DialogRequest instance) {
        return instance.title;
    }

    /**
     * The handler argument is ignored. The field is nulled and null is returned.
     */
    public static Handler clearHandler(DialogRequest instance, Handler handler) {
        instance.handler = null;
        return null;
    }

    public static Runnable clearDismissTask(DialogRequest instance, Runnable dismissTask) {
        instance.dismissTask = null;
        return null;
    }

    public static String getTag() {
        return TAG;
    }

    // Decodes an obfuscated string from the table.
    public static String decodeString(int diff, int key, int x) {
        // The output length is 15 − key. The first byte is 86 − 54·diff, and each later byte is
        // the previous one plus table entry x + 5 + i, plus 12.
        byte str[] = new byte[15 - key];
        byte b = (byte) (86 - (diff * 54));

        for (int i = 0; ; i++) {
            str[i] = b;
            if (i == 14 - key) {
                return new String(str, 0);
            }
            b = (byte) (b + decodeTable[x + 5 + i] + 12);
        }
    }

    public interface Listener {
    }
}
