/*
 * Drives the feedback, problem-report and help screens under Robolectric against the backend from
 * AppTests.backend(). Each test then checks what the user sees (toasts, dialogs, started intents)
 * and what the backend recorded in its reports list and requests collection. setUp signs in and
 * runs the splash screen until DataManager holds the system config, because the later screens read
 * it from there. Screens are reached the way a user reaches them: a click on one activity, then
 * follow hands back the next screen of the given class. Steps that wait on the backend go through
 * AppTests.idleUntil, because its answers arrive asynchronously.
 */
package com.welbebex.brezze.help;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sl.utakephoto.manager.UTakePhoto;
import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.SplashActivity;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.ChargeRequest;
import com.welbebex.brezze.ui.home.impl.HelpActivity;
import com.welbebex.brezze.ui.home.impl.ProblemActivity;
import com.welbebex.brezze.ui.home.impl.ReportResultActivity;
import com.welbebex.brezze.ui.home.impl.ReportSubmitActivity;
import com.welbebex.brezze.ui.home.impl.RichScanActivity;
import com.welbebex.brezze.ui.mine.impl.FeedbackActivity;
import com.welbebex.brezze.ui.mine.impl.ReportLostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import backend.BackendServer;
import qrscan.QrScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.welbebex.brezze.AppTests.follow;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, reporting a problem with a station or a power bank, and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    /**
     * Each report the app submits is one map in reports, newest last, and each call is a "METHOD
     * path" string in requests that the tests look for.
     */
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
        app = RuntimeEnvironment.getApplication();
        // The splash is built only so it loads the system config, and the wait fails with its
        // message if the config never arrives.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTests.idleUntil("the splash loaded no system config", () -> DataManager.getInstance().getSystemConfig() != null);
    }

    /**
     * The dialog must already hold the id; otherwise findViewById returns null and the click
     * throws.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void feedbackIsSentAndEmptyContentIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_feedback).performClick();
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);

        // Submitting with no text must be refused with the enter-content toast before anything is
        // sent.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals(app.getString(R.string.text_enter_content), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback)).setText("The station at Marina Square is dirty ");
        ((EditText) feedback.findViewById(R.id.feedback_email)).setText("demo@powerrent.example");
        // The typed content ends with a space and the assertion below expects it without one, so
        // the content is sent trimmed.
        feedback.findViewById(R.id.submit).performClick();
        // The screen finishes only once the backend has answered, so isFinishing marks the end of
        // the round trip.
        AppTests.idleUntil("the feedback was not answered", feedback::isFinishing);

        // The last entry is the report that this submit produced.
        Map<String, String> sent = backend.reports.get(backend.reports.size() - 1);
        assertEquals("feedback", sent.get("kind"));
        assertEquals("The station at Marina Square is dirty", sent.get("content"));
        assertEquals(app.getString(R.string.text_feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReturnThatFailedIsReportedWithTheSlotAndAPhoto() throws Exception {
        // Both permissions are granted up front so that neither the scanner nor the photo picker
        // stops on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_report).performClick();
        ProblemActivity problem = follow(main, ProblemActivity.class);

        // Picking the failed-return reason opens a confirm dialog, and its right button leads to
        // the scanner.
        problem.findViewById(R.id.tx_PbRtFailed).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.right_Text);
        RichScanActivity scan = follow(problem, RichScanActivity.class);
        // feed returns true when a scan was waiting to take the code; the sno in it becomes the
        // report's sno, checked at the end.
        assertTrue(QrScanner.feed("https://www.rental.example/device.html?sno=BZ0002"));
        // Idling delivers the scan result, so the scanner has started the submit screen before
        // follow looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        ReportSubmitActivity submit = follow(scan, ReportSubmitActivity.class);
        // The return form shows the description field and hides the rent reason button, which
        // tells it apart from the rent form.
        assertTrue("the return form has no description", submit.findViewById(R.id.report_edit).isShown());
        assertFalse("the return form offers the rent reason", submit.findViewById(R.id.rent_button).isShown());
        ImageView slots = submit.findViewById(R.id.iv_slot);
        // The slot image switches to the charge icon only after the station's slot count arrives,
        // so the icon signals that the form is ready.
        AppTests.idleUntil("the station's slot count did not come", () -> shadowOf(slots.getDrawable()).getCreatedFromResId() == R.mipmap.ic_charge_48);

        // Upload opens a picker dialog, and choosing the album leaves a pending UTakePhoto
        // request, which the code below answers with a small four-byte file.
        submit.findViewById(R.id.upload_button).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnOpenAlbum);
        File photo = new File(app.getCacheDir(), "slot.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        UTakePhoto.getPendingRequest().deliver(Collections.singletonList(Uri.fromFile(photo)));
        // The upload request is recorded before the app has handled its answer, so the short sleep
        // and the idle let the app store the returned image path before the form is sent.
        AppTests.idleUntil("the photo was not uploaded", () -> backend.requests.contains("POST api/personController/uploadImageFile"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) submit.findViewById(R.id.no_return_edit)).setText("5");
        // The secured button sets the reason that the last assertion compares with the
        // power_bank_couldn_t_be_secured string.
        submit.findViewById(R.id.secured_button).performClick();
        ((EditText) submit.findViewById(R.id.report_edit)).setText("It does not lock");
        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife takes one tap per frame
        submit.findViewById(R.id.submit).performClick();
        AppTests.idleUntil("the report was not answered", submit::isFinishing);

        // follow checks that the finished form started the result screen.
        follow(submit, ReportResultActivity.class);
        Map<String, String> sent = backend.reports.get(backend.reports.size() - 1);
        assertEquals("damage", sent.get("kind"));
        assertEquals("BZ0002", sent.get("sno"));
        // The type and the slot number 5 typed above are sent as strings, and image must hold the
        // path that the upload returned, under uploads/.
        assertEquals("1", sent.get("type"));
        assertEquals("5", sent.get("position"));
        assertEquals(app.getString(R.string.power_bank_couldn_t_be_secured), sent.get("reason"));
        assertTrue(sent.get("image"), sent.get("image").contains("uploads/"));
    }

    /**
     * Registers a launcher activity for the com.whatsapp package with Robolectric's package
     * manager, so the app finds it and can start it; without this callUs finds no started intent.
     */
    private void installWhatsApp() {
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), whatsApp);
    }

    /** Copies the support number, and the dialog's "OK" opens WhatsApp. */
    private void callUs(Activity screen, int button) {
        // The button copies the support number to the clipboard and opens a dialog whose left
        // button is its OK.
        screen.findViewById(button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+6560000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(ShadowDialog.getLatestDialog(), R.id.left_Text);
        // getNextStartedActivity removes the intent it returns, so each callUs sees only the start
        // it caused.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertNotNull("WhatsApp was not opened", opened);
        assertEquals("com.whatsapp", opened.getComponent().getPackageName());
    }

    @Test
    public void aCableFaultAsksForTheReturnAndCallUsOpensWhatsApp() throws Exception {
        installWhatsApp();
        ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class).setup().get();

        problem.findViewById(R.id.tx_CableFailed).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.right_Text);
        // Confirming the cable fault both reports a device error and shows an info dialog, so the
        // wait needs the report and the dialog before the assertions run.
        AppTests.idleUntil("the device error was not reported", () -> !backend.reports.isEmpty()
                && ShadowDialog.getLatestDialog().findViewById(R.id.info) != null);
        assertEquals("device error", backend.reports.get(0).get("kind"));
        assertEquals(app.getString(R.string.text_plase_return),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info)).getText().toString());

        callUs(problem, R.id.ll_callUS);
    }

    @Test
    public void helpOpensItsPagesAndCallUsAndOffersLostOnlyWhileRenting() throws Exception {
        installWhatsApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_help).performClick();
        HelpActivity help = follow(main, HelpActivity.class);
        // With no rental the lost button is hidden, and the wait gives the app's rental check time
        // to finish before that is trusted.
        AppTests.idleUntil("help offers the lost button with no rental", () -> help.findViewById(R.id.lostBtn).getVisibility() == View.GONE);

        // The arrays are parallel, so each button's browser intent must carry the path at the same
        // index, for example faqBtn with /faq/.
        int[] pages = {R.id.instructionBtn, R.id.faqBtn, R.id.tcBtn, R.id.privacy_btn};
        String[] paths = {"/instructions", "/faq/", "/term-of-use/", "/privacy-policy/"};
        for (int i = 0; i < pages.length; i++) {
            help.findViewById(pages[i]).performClick();
            // Idling lets any posted work start the browser before the intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent browser = shadowOf(help).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(paths[i], browser.getData().getPath());
        }
        callUs(help, R.id.callBtn);

        // renting: the deposit from the wallet, then a power bank from a scanned station
        backend.setBalance("91234567", 5000);
        ChargeRequest deposit = new ChargeRequest();
        deposit.payType = 1;
        AppTests.<PaymentInfoRes>answer("deposit", cb -> DataDependence.getInstance(app).chargeDeposit(deposit, cb));
        // Reason 0 opens the scanner for renting, and the scanned sno leads to the borrowOne
        // request awaited below.
        RichScanActivity.startForReason(help, 0);
        follow(help, RichScanActivity.class);
        QrScanner.feed("https://www.rental.example/device.html?sno=BZ0001");
        AppTests.idleUntil("the power bank was not rented", () -> backend.requests.contains("GET api/deviceController/borrowOne"));

        // A new help screen is built so that it checks the rental again now that the borrow has
        // been made.
        HelpActivity renting = Robolectric.buildActivity(HelpActivity.class).setup().get();
        AppTests.idleUntil("help did not show the lost button while renting",
                () -> renting.findViewById(R.id.lostBtn).getVisibility() == View.VISIBLE);
        renting.findViewById(R.id.lostBtn).performClick();
        Intent lost = shadowOf(renting).getNextStartedActivity();
        assertEquals(ReportLostActivity.class.getName(), lost.getComponent().getClassName());
        // The lost-report screen gets the current rental's order number in the orderNo extra.
        assertNotNull(lost.getStringExtra("orderNo"));
    }
}
