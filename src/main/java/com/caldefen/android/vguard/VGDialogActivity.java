/*
 * Shows a modal message screen built in code from intent extras: title, message, button text, a
 * dialog type and a display mode. The button press becomes local broadcasts plus either a plain
 * finish or a full exit. In display modes 2, 3 and 5, onCreate starts a Timer that runs a
 * DialogCloseTask after five seconds, and onClick and onDestroy both cancel that shared timer.
 * Each extra key, action name, timer name and service name is rebuilt at run time by decodeString
 * from stringTable. The static helpers expose the tag, dialog type, exit routine and broadcasting
 * to callers that hold an instance.
 */
package com.caldefen.android.vguard;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldefen.android.AppContext;
import com.caldefen.android.DialogCloseTask;

import java.util.Timer;

public class VGDialogActivity extends Activity implements View.OnClickListener {

  public final static byte[] stringTable = {};

  // Decodes an obfuscated string out of stringTable.
  public static String decodeString(int start, int extraLength, int offset) {
    int length = extraLength + 4;
    int value = 118 - start;
    int index = 211 - offset;
    byte[] table = stringTable;
    byte[] decoded = new byte[length];
    int last = length - 1;
    int pos = 0;
    while(true) {
      index++;
      decoded[pos] = (byte) value;
      int next = pos + 1;
      if(pos == last) {
        return (new String(decoded, 0)).intern();
      }
      value = value + table[index] - 2;
      pos = next;
    }
  }

  public String title = "";
  public String message = "";
  public String buttonText = "";
  public int displayMode;
  public int dialogType;


  public final String tag = VGDialogActivity.class.getSimpleName();

  /**
   * Static accessors read or call instance members on behalf of a caller that holds the activity.
   */
  public static String getTag(VGDialogActivity activity) {
    return activity.tag;
  }

  /**
   * Mutable static that exitApp masks with 0x1d3 to get a decodeString offset (65 while it stays
   * 109), so changing it changes the service name exitApp looks up.
   */
  public static int key = 109;


  /**
   * Only set in display modes 2, 3 and 5, so every other path must treat it as possibly null.
   */
  public Timer timer;

  public static int getDialogType(VGDialogActivity activity) {
    return activity.dialogType;
  }

  public static void requestExit(VGDialogActivity activity) {
    activity.exitApp();
  }

  /**
   * Sends through the LocalBroadcastManager of the given context, so the intent only reaches
   * receivers registered in this process.
   */
  public static void sendLocalBroadcast(VGDialogActivity activity, Context context, Intent intent) {
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a dialog-themed window from closing on an outside touch, so the button stays the
        // only way to dismiss it apart from the timer.
        this.setFinishOnTouchOutside(false);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras the strings stay empty and both ints stay 0, so no timer starts and the
        // layout below is skipped.
        if (bundle != null) {
            this.title = bundle.getString(VGDialogActivity.decodeString(stringTable[6], stringTable[14], -stringTable[100]));
            this.message = bundle.getString(VGDialogActivity.decodeString(stringTable[86], stringTable[37], stringTable[9]));
            this.buttonText = bundle.getString(VGDialogActivity.decodeString(stringTable[86], stringTable[65], 200));
            this.dialogType = bundle.getInt(VGDialogActivity.decodeString(stringTable[86], stringTable[9], stringTable[9] | 168));
            this.displayMode = bundle.getInt(VGDialogActivity.decodeString(stringTable[20], stringTable[53], 177));
        }
        VGDialogActivity.decodeString(stringTable[6], stringTable[37], stringTable[37] | 180);
        VGDialogActivity.decodeString(stringTable[86], stringTable[68], 208);
        VGDialogActivity.decodeString(stringTable[86], stringTable[86], stringTable[113]);
        VGDialogActivity.decodeString(-stringTable[10], stringTable[6], stringTable[6] | 140);
        // Only these three display modes auto-close; the task is handed this activity so it can
        // act on it when the 5000 ms delay passes on the Timer's own thread.
        if (displayMode == 2 || displayMode == 3 || displayMode == 5) {
            Timer timer = new Timer(VGDialogActivity.decodeString(stringTable[138], stringTable[53], stringTable[53] | 97));
            timer.schedule(new DialogCloseTask(this), 5000);
            this.timer = timer;
        }

        // A null or empty message or button text leaves the activity with no content view at all,
        // not even the title.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(buttonText)) {
            LinearLayout linear = new LinearLayout(this);

            ViewGroup.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Vertical layout whose END gravity pushes the button to the trailing edge while the
            // two text views override it with START.
            linear.setGravity(Gravity.END);
            linear.setPadding(30,30,30,20);
            linear.setLayoutParams(linearParams);
            linear.setOrientation(LinearLayout.VERTICAL);

            TextView titleTextView = new TextView(this);
            ViewGroup.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ((LinearLayout.LayoutParams) titleParams).gravity = Gravity.START;
            titleTextView.setLayoutParams(titleParams);
            titleTextView.setText(title);
            titleTextView.setTextSize(14);
            titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);

            linear.addView(titleTextView);

            TextView messageTextView = new TextView(this);
            ViewGroup.LayoutParams messageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ((LinearLayout.LayoutParams) messageParams).gravity = Gravity.START;
            messageTextView.setLayoutParams(messageParams);
            messageTextView.setText(message);
            linear.addView(messageTextView);


            Button okayButton = new Button(this);
            ViewGroup.LayoutParams okayButtonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            ((LinearLayout.LayoutParams) okayButtonParams).setMargins(10, 50, 20, 10);

            okayButton.setLayoutParams(okayButtonParams);
            okayButton.setText(buttonText);
            okayButton.setTextSize(16);
            okayButton.setTypeface(okayButton.getTypeface(), Typeface.BOLD);
            okayButton.setPadding(20, 20, 20, 20);
            // Taps go to onClick below, which drives every dismissal path except the timer.
            okayButton.setOnClickListener(this);

            linear.addView(okayButton);

            setContentView(linear);
        }
    }

  private void exitApp() {
    // Marks the result as cancelled before tearing down, so a caller started for result sees the
    // cancel.
    this.setResult(Activity.RESULT_CANCELED);

    // Broadcasts a local exit action, then cancels every job this app has scheduled through the
    // JobScheduler system service before finishing.
    Intent intent1 = new Intent(VGDialogActivity.decodeString(stringTable[9], stringTable[22], stringTable[22] | 72));
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);

    ((JobScheduler) getApplicationContext().getSystemService(VGDialogActivity.decodeString(stringTable[141], stringTable[8], key & 0x1d3))).cancelAll();

    // finishAffinity closes this activity and the ones below it in the task that share its
    // affinity; any exception is caught so exitApp still returns.
    try {
      finishAffinity();
    } catch (Exception e) {
      e.getMessage();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back presses skip super.onKeyDown, so the default back handling that Activity starts there
    // is not reached and the dialog stays up.
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
      return false;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Cancelling here stops a pending DialogCloseTask from running against a destroyed activity;
    // clearing the field keeps later null checks correct.
    if (this.timer != null) {
      this.timer.cancel();
    }
    this.timer = null;
  }

  @Override
  public void onClick(View v) {
    // Sent on every click, whatever the dialog type, with its boolean extra set to false.
    Intent vGuardScanResult = new Intent(VGDialogActivity.decodeString(stringTable[20], stringTable[20] - 1, 165));
    vGuardScanResult.putExtra(VGDialogActivity.decodeString(stringTable[20], stringTable[35], stringTable[35] | 186), false);
    LocalBroadcastManager.getInstance(this).sendBroadcast(vGuardScanResult);

    // The same decoded string serves as both the action and the extra key, and the extra carries
    // dialogType to receivers.
    Intent exitIntent = new Intent(VGDialogActivity.decodeString(stringTable[9], stringTable[9] | 39, 3 + (stringTable[9] | 39)));
    exitIntent.putExtra(VGDialogActivity.decodeString(stringTable[9], stringTable[9] | 39, 3 + (stringTable[9] | 39)), dialogType);

    // Types 2, 3, 5 and 6 exit the app, type 1 only closes this screen, and any other type sends
    // the first broadcast and leaves the dialog open.
    switch(dialogType) {
      case 2:
      case 3:
      case 5:
      case 6:{
        // The exit broadcast is skipped when the button label equals
        // AppContext.noBroadcastButtonText, ignoring case.
        if(buttonText != null && !buttonText.equalsIgnoreCase(AppContext.noBroadcastButtonText)) {
          LocalBroadcastManager.getInstance(this).sendBroadcast(exitIntent);
        }
        // Stops the auto-close timer first so its task cannot fire during or after exitApp.
        if (timer != null) {
          timer.cancel();
        }
        VGDialogActivity.decodeString(stringTable[65], stringTable[65] | 24, 137);
        exitApp();
      }
      break;
      case 1:{
        if(buttonText != null && !buttonText.equalsIgnoreCase(AppContext.noBroadcastButtonText)) {
          LocalBroadcastManager.getInstance(this).sendBroadcast(exitIntent);
        }
        // Closes only this activity; the rest of the app keeps running.
        finish();
      }
      break;
    }
  }
};
