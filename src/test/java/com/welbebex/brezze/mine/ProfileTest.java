/*
 * Signs in, opens the profile from the main screen's user row and edits it through its dialogs.
 * After each save the test waits until the reloaded profile shows the new value. setUp leaves a
 * loaded ProfileActivity in the profile field for every test; click, inDialog, text and edited are
 * the tap, lookup and wait steps all three tests reuse. Dialogs are found as the latest one shown,
 * so each lookup refers to whatever dialog the previous tap opened. Google linking is driven
 * through the static GoogleSignIn account and a result handed back to the profile.
 */
package com.welbebex.brezze.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sl.utakephoto.manager.TakePhotoManager;
import com.sl.utakephoto.manager.UTakePhoto;
import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.mine.impl.ProfileActivity;
import com.welbebex.brezze.utils.DataManager;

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
import java.text.SimpleDateFormat;
import java.util.Collections;

import backend.BackendServer;

/** Profile: the drawer's user row opens it; name, gender, birthday, email, avatar and Google are edited there. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private BackendServer backend;
    private ProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_main_user));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        // Demo User is the signed-in user's name on the test backend; until it appears, the
        // profile request has not come back.
        AppTests.idleUntil("the profile did not load", () -> text(profile, R.id.username).equals("Demo User"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap, and the main looper's turn after it (ButterKnife lets the next click through only then). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View inDialog(int id) {
        // Always the most recently shown dialog, so calls must follow the tap that opened the
        // dialog wanted.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Waits for the edit's request and the profile that is reloaded after it. */
    private void edited(String what, int id, String shown) throws InterruptedException {
        // The label only changes after the save request and the reload that follows, so polling it
        // waits for both.
        AppTests.idleUntil(what + " not shown", () -> text(profile, id).equals(shown));
    }

    @Test
    public void showsAndEditsTheProfile() throws Exception {
        // Spaces are removed so the check holds whatever spacing the label puts around the colon.
        assertEquals("ID:1001", text(profile, R.id.tvUserId).replace(" ", ""));

        click(profile.findViewById(R.id.editUsername));
        ((EditText) inDialog(R.id.username)).setText("Mei Ling");
        click(inDialog(R.id.savechanges));
        edited("name", R.id.username, "Mei Ling");

        click(profile.findViewById(R.id.editGender));
        click(inDialog(R.id.rbMale));
        click(inDialog(R.id.save));
        edited("gender", R.id.gender, profile.getString(R.string.text_male));

        click(profile.findViewById(R.id.editBirth));
        Dialog birthDialog = ShadowDialog.getLatestDialog();
        // choose opens a second dialog holding the date wheels; birthDialog keeps hold of the
        // first one, whose submit is tapped after the picker closes.
        click(inDialog(R.id.choose));
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker[] wheels = new NumberPicker[3];
        // The first three NumberPickers in depth-first order are taken as year, month and day,
        // matching the order the values are set below.
        collectWheels(picker, wheels, new int[1]);
        wheels[0].setValue(1990);
        wheels[1].setValue(5);
        wheels[2].setValue(9);
        // Two levels up from the year wheel, the first child is the row above the wheels; its
        // third child is tapped to accept the picked date.
        ViewGroup top = (ViewGroup) ((ViewGroup) wheels[0].getParent().getParent()).getChildAt(0);
        click(top.getChildAt(2));
        click(birthDialog.findViewById(R.id.submit));
        // The values 1990, 5 and 9 come back on the profile as 09-May-1990.
        edited("birthday", R.id.birth, "09-May-1990");
        // Parsed at midnight in the default time zone, giving the millisecond value the stored
        // birth is compared with.
        long picked = new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-09").getTime();
        AppTests.idleUntil("the server's profile has no birthday", () -> DataManager.getInstance().getProfileInfo().getData().getBirth() == picked);

        click(profile.findViewById(R.id.editEmail));
        ((EditText) inDialog(R.id.newEmail)).setText("mei.ling@mail");
        ((EditText) inDialog(R.id.confirmEmail)).setText("mei.ling@mail");
        click(inDialog(R.id.save));
        // mei.ling@mail is refused with the format message while the fuller address below is
        // accepted; the dialog stays open, so the same fields are filled again.
        assertEquals(profile.getString(R.string.text_email_format), ShadowToast.getTextOfLatestToast());
        ((EditText) inDialog(R.id.newEmail)).setText("mei.ling@mail.example");
        ((EditText) inDialog(R.id.confirmEmail)).setText("mei.ling@mail.example");
        click(inDialog(R.id.save));
        edited("email", R.id.email, "mei.ling@mail.example");
    }

    @Test
    public void aNameEditAfterACancelledGoogleSignInLeavesGoogleUnlinked() throws Exception {
        GoogleSignIn.setSignedInAccount(null);
        click(profile.findViewById(R.id.llWithGoogle));
        Intent signIn = shadowOf(profile).getNextStartedActivityForResult().intent;
        // A cancelled sign-in must link nothing, and the name edit after it must not bring a link
        // in through the reload.
        shadowOf(profile).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());

        click(profile.findViewById(R.id.editUsername));
        ((EditText) inDialog(R.id.username)).setText("Mei Ling");
        click(inDialog(R.id.savechanges));
        edited("name", R.id.username, "Mei Ling");

        assertEquals(profile.getString(R.string.profile_google), text(profile, R.id.googleText));
        // Not only the label: the saved user's Google id must also stay empty.
        assertTrue(TextUtils.isEmpty(DataManager.getInstance().getUserInfo().getData().getGoogle()));
    }

    private static void collectWheels(View view, NumberPicker[] into, int[] n) {
        // n is a counter shared across the recursion; once three pickers are found, later ones are
        // ignored, and a picker that is taken is not searched inside.
        if (view instanceof NumberPicker && n[0] < into.length) {
            into[n[0]++] = (NumberPicker) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), into, n);
            }
        }
    }

    @Test
    public void newAvatarIsUploadedAndGoogleLinkedAndUnlinked() throws Exception {
        // Camera and image-read permissions are granted up front so the album request goes ahead
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        click(profile.findViewById(R.id.editHead));
        click(inDialog(R.id.btnOpenAlbum));
        // UTakePhoto keeps the album request pending; deliver answers it as if the file written
        // below had been picked.
        TakePhotoManager gallery = UTakePhoto.getPendingRequest();
        assertNotNull("no gallery request", gallery);
        File picked = new File(profile.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        gallery.deliver(Collections.singletonList(Uri.fromFile(picked)));
        // The uploaded avatar path carries the user id 1001, which is how the test recognises the
        // new upload.
        AppTests.idleUntil("the avatar was not uploaded", () -> DataManager.getInstance().getUserInfo().getData().getHead().contains("uploads/1001-"));

        GoogleSignIn.setSignedInAccount(new GoogleSignInAccount("g-4711", "Mei", "mei@gmail.example", null));
        click(profile.findViewById(R.id.llWithGoogle));
        Intent signIn = shadowOf(profile).getNextStartedActivityForResult().intent;
        // RESULT_OK makes the profile link the g-4711 account set just above, recorded on the
        // backend as the bindOpenId request.
        shadowOf(profile).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        AppTests.idleUntil("Google not linked", () -> text(profile, R.id.googleText).equals(profile.getString(R.string.profile_google_linked)));
        assertTrue(backend.requests.contains("POST api/userController/bindOpenId"));

        click(profile.findViewById(R.id.llWithGoogle));
        // Tapping the linked row again asks for confirmation; right_Text confirms, and the label
        // goes back to the unlinked text.
        click(inDialog(R.id.right_Text));
        AppTests.idleUntil("Google not unlinked", () -> text(profile, R.id.googleText).equals(profile.getString(R.string.profile_google)));
    }
}
