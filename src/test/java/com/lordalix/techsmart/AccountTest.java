/*
 * Drives whole screens against the server's rows through the AppTest helpers. Each test logs in,
 * opens a screen from the main menu, types into widgets by id, clicks, and waits for the status
 * text. It then checks the rows the server holds.
 */
package com.lordalix.techsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Spinner;

import com.lordalix.techsmart.hr.svUnlockAccount;
import com.lordalix.techsmart.template.svPhotograph;
import com.lordalix.techsmart.trainings.svAddFeedback;

import java.io.File;

import org.junit.Test;

/** Unlocking an account, training feedback and the photograph preview. */
public class AccountTest extends AppTest {

    @Test public void unlockSetsTheChosenEmployeeNormal() throws Exception {
        svUnlockAccount screen = open(login("1003", "1003pw"), R.id.btn_unlock_account, svUnlockAccount.class);
        waitFor(screen, R.id.txtMessageStatus, "Please select employee");
        Spinner employees = (Spinner) screen.findViewById(R.id.spin_employeelist);
        // Items follow loadEmployeeList's code,name format, e.g. 1002,Ravi Kumar.
        assertEquals(3, employees.getCount());
        employees.setSelection(1);
        assertEquals("1002,Ravi Kumar", employees.getSelectedItem());
        // 102 is a widget in the form table whose ids are counted from 100; the short remark ok is
        // refused and the status asks for remarks.
        type(screen, 102, "ok");
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "Enter Remarks.");
        type(screen, 102, "PAN collected");
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "Data Updated.");
        // Only the chosen employee's row changes: row 1 becomes Normal and row 2 keeps Locked.
        assertEquals("Normal", row(LOGIN, 1).get("spalert"));
        assertEquals("Locked", row(LOGIN, 2).get("spalert"));
    }

    @Test public void unlockByTypedCodeSaysWhatWentWrong() throws Exception {
        MainActivity main = login("2001", "hopass");
        svUnlockAccount screen = open(main, R.id.btn_unlock_account, svUnlockAccount.class);
        waitFor(screen, R.id.txtMessageStatus, "Please select employee");
        // Code 9999 has no row, so the update finds nothing. Stopping the server then turns the
        // same click into a connection failure, and reopening the screen makes loadEmployeeList
        // get null rows.
        type(screen, R.id.txt_outlet_code, "9999");
        type(screen, 102, "Left the company");
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "No Data Found.");
        server.stop();
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "Could Not Connect.");
        screen = open(main, R.id.btn_unlock_account, svUnlockAccount.class);
        waitFor(screen, R.id.txtMessageStatus, "Unable to load data.Poor connectivity.");
    }

    @Test public void feedbackIsAddedThenUpdatedTheSameDay() throws Exception {
        svAddFeedback screen = open(login("1003", "1003pw"), R.id.btn_feedback, svAddFeedback.class);
        waitFor(screen, R.id.txtMessageStatus, "Please enter details");
        // AUTO_TIME 0 makes svUtils.isAutoDateTime false, and the screen refuses to send until the
        // setting is 1.
        Settings.Global.putInt(screen.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "Please set Date & Time in Auto Mode.");
        Settings.Global.putInt(screen.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        type(screen, 102, "Sunil");
        ((Spinner) screen.findViewById(135)).setSelection(3);
        type(screen, 140, "More examples");
        click(screen, R.id.btn_stock_update);
        // Sending is still refused until field 143 is filled too.
        waitFor(screen, R.id.txtMessageStatus, "Enter how it can be improved.");
        type(screen, 143, "Longer");
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "Feedback Updated On server.");
        assertEquals(5, server.rows(LOGIN).size());
        // Position 3 of the spinner at 135 is stored as Disagree.
        assertEquals("Disagree", row(LOGIN, 4).get("examples"));
        assertEquals("Strongly Agree", row(LOGIN, 4).get("expectations"));
        type(screen, 102, "Sunil Rao");
        click(screen, R.id.btn_stock_update);
        // Clearing the status first keeps waitFor from matching the previous send's identical
        // message.
        type(screen, R.id.txtMessageStatus, "");
        waitFor(screen, R.id.txtMessageStatus, "Feedback Updated On server.");
        // A second send on the same day changes the existing row instead of adding one, so there
        // are still five rows and the trainer is new.
        assertEquals(5, server.rows(LOGIN).size());
        assertEquals("Sunil Rao", row(LOGIN, 4).get("trainer"));
    }

    @Test public void photographShowsTheChosenPhoto() throws Exception {
        svPhotograph screen = open(login("1003", "1003pw"), R.id.btn_photograph, svPhotograph.class);
        waitFor(screen, R.id.txtMessageStatus, "Please enter details");
        assertEquals("Emp Id", text(screen, R.id.TextView01));
        assertEquals("1003", text(screen, R.id.txt_outlet_code));
        // The label, selector and button texts are the extras set by MainActivity's default
        // branch, and the code box holds the logged-in code.
        assertEquals("Select Photo", text(screen, 103));
        File photo = file("me.jpg", 100);
        click(screen, 103);
        choose(screen, photo);
        WebView preview = (WebView) screen.findViewById(R.id.webView_photo);
        assertTrue(preview.isShown());
        // The preview loads HTML whose img src is the chosen file's absolute path.
        assertTrue(shadowOf(preview).getLastLoadDataWithBaseURL().data.contains("src=\"" + photo.getAbsolutePath() + "\""));
        // A provider that gives no file path leaves the chosen photo as it was.
        click(screen, 103);
        // The chooser's intent is answered with a content URI from the downloads provider, and the
        // main looper then runs the result.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/7")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(photo.getAbsolutePath(), screen.gGlobalFilePath);
    }
}
