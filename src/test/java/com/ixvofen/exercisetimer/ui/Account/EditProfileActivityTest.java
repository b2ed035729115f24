/*
 * Drives the profile editor end to end against the local backend server. Each test starts the
 * server, signs up through LoginWelcomeActivityTest.signUp, opens the editor as Settings does and
 * stops the server at the end. The first test changes age and avatar, saves, reopens to see the
 * stored age, then tries deletion with a wrong password and then the right one. The other two open
 * the editor after the own profile screen, and log out from the editor's menu. The TestSupport
 * rule clears the database, API key and request queue between tests.
 */
package com.ixvofen.exercisetimer.ui.Account;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.Profile.ProfileActivity;
import com.ixvofen.exercisetimer.ui.Settings.SettingsActivity;
import com.ixvofen.exercisetimer.ui.Settings.SettingsFragment;

import api.UserService;

import app.fitness.User;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** The profile editor as Settings' "profile" opens it for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditProfileActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    Application app = RuntimeEnvironment.getApplication();

    EditProfileActivity openFromSettings() throws InterruptedException {
        // Clicking pref_profile only records the started intent; the editor is then built from
        // that intent with Robolectric.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SettingsFragment) settings.getSupportFragmentManager().getFragments().get(0)).findPreference("pref_profile").performClick();
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // currentUser is filled asynchronously; waiting for it keeps later reads of the fields
        // from seeing empty inputs.
        await(() -> screen.currentUser != null);
        return screen;
    }

    /** Deletes the account with the password typed into the confirmation; gives the answer shown. */
    AlertDialog deleteWith(EditProfileActivity screen, String password) throws InterruptedException {
        // The dialog shown before the click is kept, so the wait below can tell the reply's dialog
        // from an older one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.deleteAccountButton.performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation's custom area holds one layout whose second child is the password
        // field; these indexes depend on that layout.
        ViewGroup fields = (ViewGroup) ((ViewGroup) confirm.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(1)).setText(password);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion asks the server, so the test polls until a new alert dialog replaces the one
        // seen before the click.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void savesAChangedValueAndAvatarThenDeletesTheAccountOnlyWithItsPassword() throws Exception {
        BackendServer server = TestSupport.startBackend();
        LoginWelcomeActivityTest.signUp(app, "eve@example.com", "secret12");

        EditProfileActivity screen = openFromSettings();
        assertEquals("eve@example.com", screen.emailLayout.getEditText().getText().toString());
        screen.ageLayout.getEditText().setText("33");
        // The storage permission is granted first, so the avatar click goes straight to the
        // content picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.avatarView.performClick();
        // The picker is only recorded as started for a result; the test answers it below with a
        // real image file.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300x200 bitmap saved as PNG gives the editor a decodable image for selectedBitmap.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers RESULT_OK and the file's Uri as the answer to the editor's own
        // request.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> screen.selectedBitmap != null);
        screen.saveButton.performClick();
        await(screen::isFinishing);
        // loadUser reads the locally stored account, which must now carry age 33 and a photo URL.
        User saved = UserService.loadUser(app);
        assertEquals(Integer.valueOf(33), saved.age);
        assertNotNull(saved.photoUrl);

        EditProfileActivity again = openFromSettings();
        assertEquals("33", again.ageLayout.getEditText().getText().toString());
        // A wrong password leaves the account in place, and the dialog shows the refusal as its
        // message.
        assertEquals("The password is wrong.", shadowOf(deleteWith(again, "wrong123")).getMessage().toString());
        // With the right password the reply's dialog is dismissed, after which the editor is
        // expected to finish.
        deleteWith(again, "secret12").dismiss();
        await(again::isFinishing);
        // Deleting the account also removes the stored API key, so the app counts as signed out.
        assertFalse(UserService.hasApiKey(app));
        server.stop();
    }

    /** The own profile (More) saves the reply's user as the signed-in account; the editor still has all it reads. */
    @Test
    public void editorOpensAfterTheOwnProfile() throws Exception {
        BackendServer server = TestSupport.startBackend();
        LoginWelcomeActivityTest.signUp(app, "ida@example.com", "secret12");
        ProfileActivity own = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The follow button being GONE on the own profile marks the end of its load, after which
        // the editor is opened.
        await(() -> own.findViewById(R.id.follow_button).getVisibility() == View.GONE);

        EditProfileActivity screen = openFromSettings();
        assertEquals("ida@example.com", screen.emailLayout.getEditText().getText().toString());
        server.stop();
    }

    @Test
    public void logoutFromTheEditorsMenuSignsOutInSettings() throws Exception {
        BackendServer server = TestSupport.startBackend();
        LoginWelcomeActivityTest.signUp(app, "lou@example.com", "secret12");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SettingsFragment) settings.getSupportFragmentManager().getFragments().get(0)).findPreference("pref_profile").performClick();
        // The request is taken for a result here because the logout reaches Settings only through
        // the editor's result.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class, request.intent).setup().get();
        // clickMenuItem returns true only when the logout item exists and was handled.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_logout));
        // The editor's result code and intent are handed back to Settings by hand, as the system
        // would on return; Settings then signs out.
        shadowOf(settings).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFalse(UserService.hasApiKey(app));
        server.stop();
    }
}
