/*
 * Drives the PAN card form through each of its checks and a full submission, then exercises the
 * two-column form builder's row kinds. The PAN screen reports its checks as alert dialogs, which
 * the tests read through AppTest.dialog. The empty Form subclass lets svTemplatizedInput2Column be
 * started directly as an activity. pickDate answers whichever date picker was opened last.
 */
package com.lordalix.techsmart.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordalix.techsmart.AppTest;
import com.lordalix.techsmart.R;
import com.lordalix.techsmart.hr.svPanCard;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The PAN card form on svTemplatizedInput, and the two-column form's rows. */
public class FormTest extends AppTest {

    /** A form as a screen builds one on svTemplatizedInput2Column. */
    public static class Form extends svTemplatizedInput2Column {
    }

    /**
     * The latest dialog must be a DatePickerDialog. month is zero-based, as in DatePicker, so 0 is
     * January. Clicking the positive button writes the date into the field, and idle runs any work
     * that posted.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void panCardSendsThePictureAndUnlocksThePanLock() throws Exception {
        svPanCard screen = open(login("1002", "secret"), R.id.btn_pan_card, svPanCard.class);
        type(screen, 101, "Ravi Kumar");
        // Field 103 keeps only 10 characters: the 12-character ABCDE1234FGH becomes ABCDE1234F.
        type(screen, 103, "ABCDE1234FGH");
        assertEquals("ABCDE1234F", text(screen, 103));
        type(screen, 105, "Mohan Kumar");
        click(screen, 107);
        pickDate(1982, 0, 4);
        // The date appears as dd-MMM-yyyy, so (1982, 0, 4) becomes 04-Jan-1982.
        assertEquals("04-Jan-1982", text(screen, 107));
        click(screen, R.id.btn_stock_update);
        // With no picture selected, the submission is refused with a dialog.
        waitFor(AppTest::dialog, "Please select photo of PAN Card");
        click(screen, 109);
        choose(screen, new File(folder.getRoot(), "missing.png"));
        // A chosen file that cannot be read is reported in the status line, not in a dialog.
        assertEquals("Unable to read the selected file.", text(screen, R.id.txtMessageStatus));
        File picture = file("pan.png", 100);
        click(screen, 109);
        choose(screen, picture);
        // A readable picture shows up as the preview drawable on ImageButton 111.
        assertTrue(((ImageButton) screen.findViewById(111)).getDrawable() != null);
        click(screen, R.id.btn_stock_update);
        waitFor(AppTest::dialog, "Document Added");
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.photos.values().iterator().next());
        assertEquals("PANCARD", row(DOCS, 0).get("type"));
        // The message joins the labelled fields with commas, using the PAN and date as the field
        // shows them.
        assertEquals("Name : Ravi Kumar,PanCard : ABCDE1234F,Father's Name : Mohan Kumar,DOB : 04-Jan-1982", row(DOCS, 0).get("message"));
        // Sending the PAN card sets spalert to Normal on row 1 of the login feed. The stored
        // command, LOCKPAN after this user's login, changes to Normal too.
        assertEquals("Normal", row(LOGIN, 1).get("spalert"));
        assertEquals("Normal", RuntimeEnvironment.getApplication().getSharedPreferences("com.lordalix.techsmart.app", 0).getString("command", null));
    }

    @Test public void panCardChecksEachField() throws Exception {
        svPanCard screen = open(login("1003", "1003pw"), R.id.btn_pan_card, svPanCard.class);
        click(screen, R.id.btn_stock_update);
        waitFor(AppTest::dialog, "Enter Name.");
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // performClick is called directly, without click()'s clock advance, so this second click
        // falls inside the guard window and no new dialog appears.
        screen.findViewById(R.id.btn_stock_update).performClick();
        assertSame("a second click within 2 s is ignored", shown, ShadowAlertDialog.getLatestAlertDialog());
        type(screen, 101, "Meena Das");
        // A PAN of nine characters is refused; ten are accepted below.
        type(screen, 103, "ABCDE1234");
        click(screen, R.id.btn_stock_update);
        waitFor(AppTest::dialog, "Enter PAN No.");
        type(screen, 103, "ABCDE1234F");
        type(screen, 105, "Hari Das");
        click(screen, R.id.btn_stock_update);
        waitFor(AppTest::dialog, "Select DOB.");
        // Typed text bypasses the picker, and 31-Abc-1982 does not parse as dd-MMM-yyyy.
        type(screen, 107, "31-Abc-1982");
        click(screen, R.id.btn_stock_update);
        waitFor(AppTest::dialog, "Format for Date is dd-MMM-yyyy");
    }

    @Test public void twoColumnFormGivesEachRowItsWidget() throws Exception {
        Form form = start(Form.class, null);
        String[] names = {"a", "b"};
        // addInputRow returns the id of the row's main widget, which the expected array below
        // lists as 102, 105 and so on.
        int edit = form.addInputRow("EditH", "Name");
        int number = form.addInputRow("EditNH", "Age", "Age in years");
        int limited = form.addInputRow("EditHL", "PAN", 3);
        int combo = form.addInputRow("ComboR", "Rating", R.array.trainingfeedback);
        int names2 = form.addInputRow("Combo", "", names, "Names");
        int list = form.addInputRowList("List", "", names, "Pick");
        int button = form.addInputRow("Button", "Go");
        int wide = form.addInputRow("ButtonW", "Wide");
        // The image-button rows return -1, yet their ImageButtons exist at 125 and 127, as checked
        // below.
        assertEquals(-1, form.addInputRow("ButtonI", "Photo"));
        assertEquals(-1, form.addInputRow("ButtonIW", "Photo", 1));
        int date = form.addInputRow("ViewD", "Select Date");
        int[] ids = {edit, number, limited, combo, names2, list, button, wide, date};
        int[] expected = {102, 105, 108, 111, 114, 117, 120, 122, 130};
        Class<?>[] widgets = {EditText.class, EditText.class, EditText.class, Spinner.class, Spinner.class, ListView.class, Button.class, Button.class, TextView.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ids[i]);
            // An exact class check, so a subclass of the expected widget would fail.
            assertEquals(widgets[i], form.findViewById(ids[i]).getClass());
        }
        assertTrue(form.findViewById(125) instanceof ImageButton);
        assertTrue(form.findViewById(127) instanceof ImageButton);
        // The EditHL row was given a limit of 3, so "ABCDE" is cut to "ABC".
        type(form, limited, "ABCDE");
        assertEquals("ABC", text(form, limited));
        // The ComboR row is filled from R.array.trainingfeedback, which has five entries.
        assertEquals(5, ((Spinner) form.findViewById(combo)).getCount());
        // The test attaches the listener from getOnClickDate itself before clicking; that listener
        // opens the picker and writes the date into view date.
        form.findViewById(date).setOnClickListener(form.getOnClickDate(date));
        click(form, date);
        pickDate(2001, 11, 25);
        // Month 11 is December, so (2001, 11, 25) becomes 25-Dec-2001.
        assertEquals("25-Dec-2001", text(form, date));
    }
}
