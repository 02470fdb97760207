/*
 * Exercises the login screen and main menu against the server's starting rows. It covers a login
 * that stores the profile, the forced change of a default password, refused and unreachable
 * logins, the menu's routing to each screen, and reloading the model list after recreation. The
 * users and passwords used here must match rows in rows.txt.
 */
package com.lordalix.techsmart.svActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lordalix.techsmart.AppTest;
import com.lordalix.techsmart.MainActivity;
import com.lordalix.techsmart.R;
import com.lordalix.techsmart.hr.svOtherDocuments;
import com.lordalix.techsmart.hr.svPanCard;
import com.lordalix.techsmart.hr.svSmiley;
import com.lordalix.techsmart.hr.svUnlockAccount;
import com.lordalix.techsmart.template.svPhotograph;
import com.lordalix.techsmart.trainings.svAddFeedback;
import com.lordalix.techsmart.trainings.svTrainingOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTest {

    @Test public void loginStoresTheProfile() throws Exception {
        MainActivity main = login("1002", "secret");
        assertEquals("Welcome Ravi Kumar.", text(main, R.id.txt_main_status));
        // The profile is kept in the app's private SharedPreferences file
        // "com.lordalix.techsmart.app"; these values come from the server's answer for user 1002.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.lordalix.techsmart.app", Context.MODE_PRIVATE);
        assertEquals("1002", prefs.getString("code", null));
        assertEquals("MSS", prefs.getString("type", null));
        assertEquals("LOCKPAN", prefs.getString("command", null));
    }

    @Test public void defaultPasswordMustBeChangedFirst() throws Exception {
        svUserNameLogin screen = start(svUserNameLogin.class, null);
        waitFor(screen, R.id.txtMessageStatus, "Please enter details");
        type(screen, 102, "1001");
        type(screen, 105, "test1234");
        // The assertion follows the click directly with no waitFor, so the prompt is set on the
        // main thread during the click itself.
        click(screen, R.id.btn_stock_update);
        assertEquals("Change Password", text(screen, R.id.txtMessageStatus));
        type(screen, 108, "abcd");
        type(screen, 111, "abce");
        click(screen, R.id.btn_stock_update);
        assertEquals("New & Confirm Password Not Same", text(screen, R.id.txtMessageStatus));
        type(screen, 108, "abc");
        type(screen, 111, "abc");
        click(screen, R.id.btn_stock_update);
        // Three characters are refused here and four are accepted below, so the minimum length is
        // 4.
        assertEquals("New Password should be atleast 4 in lenght", text(screen, R.id.txtMessageStatus));
        // None of the refusals started another screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        type(screen, 108, "abcd");
        type(screen, 111, "abcd");
        click(screen, R.id.btn_stock_update);
        // The controller is kept so that the menu can be recreated later in the test.
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        waitFor(menu.get(), R.id.txt_main_status, "Welcome Asha Rao.");
        // The new password reached row 0 of the login feed on the server.
        assertEquals("abcd", row(LOGIN, 0).get("password"));
        // recreate rebuilds the activity as a configuration change would. The greeting and the
        // logged-in state must survive, which the smiley button proves by still opening its
        // screen.
        MainActivity main = menu.recreate().get();
        assertEquals("Welcome Asha Rao.", text(main, R.id.txt_main_status));
        click(main, R.id.btn_smiley);
        assertEquals(svSmiley.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void aRefusedLoginOpensNoScreen() throws Exception {
        // Starting MainActivity directly with these extras skips the login screen; Changed is left
        // empty.
        Intent intent = new Intent().putExtra("Login", "1003").putExtra("Password", "wrong").putExtra("Changed", "");
        MainActivity main = start(MainActivity.class, intent);
        waitFor(main, R.id.txt_main_status, "Login Failed.Wrong user name or password.");
        // After a refused login the menu stays locked: a button shows a message and starts
        // nothing.
        click(main, R.id.btn_smiley);
        assertEquals("Not logged in.Please login again.", text(main, R.id.txt_main_status));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        server.stop();
        // The password is now correct but the server is stopped, so the menu must report a
        // connection failure rather than a refusal.
        main = start(MainActivity.class, intent.putExtra("Password", "1003pw"));
        waitFor(main, R.id.txt_main_status, "Could Not Connect.");
    }

    @Test public void eachButtonOpensItsScreen() throws Exception {
        MainActivity main = login("1003", "1003pw");
        int[] buttons = {R.id.btn_upload_file, R.id.btn_user_photo, R.id.btn_other_documents, R.id.btn_pan_card, R.id.btn_smiley,
                R.id.btn_unlock_account, R.id.btn_feedback, R.id.btn_training_photos, R.id.btn_photograph};
        Class<?>[] screens = {svUploadFile.class, svUserDetailsActivity.class, svOtherDocuments.class, svPanCard.class, svSmiley.class,
                svUnlockAccount.class, svAddFeedback.class, svTrainingOptions.class, svPhotograph.class};
        // buttons and screens are parallel arrays. Index 5, the unlock screen, must get the user
        // type MSS, and index 8, the photograph screen, must get its button label.
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 5) assertEquals("MSS", started.getStringExtra("type"));
            if (i == 8) assertEquals("Select Photo", started.getStringExtra("ButtonName"));
        }
    }

    @Test public void recreationReloadsTheStockModels() throws Exception {
        // setup(Bundle) passes a saved state, as after recreation; gModellist must still be filled
        // from the server's stock models.
        svUserNameLogin screen = Robolectric.buildActivity(svUserNameLogin.class).setup(new Bundle()).get();
        waitFor(() -> String.valueOf(screen.gModellist), "[Nexaphone A1, Nexaphone B2]");
    }
}
