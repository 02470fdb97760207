/*
 * Each test logs in, opens one upload screen from the main menu, gives it a file through the
 * chooser or the camera, and checks the album post and the row that records it. assertSent ties
 * the two together: the first photo the server kept must hold the file's bytes and the expected
 * tag, and the row's photo column must hold that photo's address. Some tests then stop the server
 * and check the screen's failure message.
 */
package com.lordalix.techsmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Spinner;

import com.lordalix.techsmart.hr.svOtherDocuments;
import com.lordalix.techsmart.hr.svSmiley;
import com.lordalix.techsmart.svActivity.svUploadFile;
import com.lordalix.techsmart.svActivity.svUserDetailsActivity;
import com.lordalix.techsmart.trainings.svTrainingOptions;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The screens that send a file to an album and record it as a row. */
public class UploadTest extends AppTest {

    /** The one photo the server keeps, with its tag and the row that records it. */
    private void assertSent(File file, String tag, String feed, int row, String type) throws Exception {
        // photos keeps insertion order, so this is the first photo posted in this test, because
        // the server is new for each test.
        String photo = server.photos.keySet().iterator().next();
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.photos.get(photo));
        assertEquals(tag, server.tags.get(photo));
        // The row stores the address that the album post answered, which links the row to the
        // upload.
        assertEquals(photo, row(feed, row).get("photo"));
        assertEquals(type, row(feed, row).get("type"));
    }

    @Test public void uploadFileSendsThePlan() throws Exception {
        svUploadFile screen = open(login("1003", "1003pw"), R.id.btn_upload_file, svUploadFile.class);
        waitFor(screen, R.id.txtMessageStatus, "Please enter details");
        // Sending before a file is chosen gives the "Enter Path of File." prompt.
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "Enter Path of File.");
        File plan = file("plan.xls", 300);
        // View 104 opens the chooser; once a file is chosen, view 105 shows its path.
        click(screen, 104);
        choose(screen, plan);
        waitFor(screen, 105, plan.getPath());
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "File Uploaded.");
        // The expected tag PJP1003plan matches row type PJP, user 1003 and file plan.xls.
        assertSent(plan, "PJP1003plan", DOCS, 0, "PJP");
        assertEquals("1003", row(DOCS, 0).get("uin"));
    }

    @Test public void ownPhotoIsSentAndRecorded() throws Exception {
        svUserDetailsActivity screen = open(login("1003", "1003pw"), R.id.btn_user_photo, svUserDetailsActivity.class);
        // The user code is typed into the screen's own field before the capture starts.
        type(screen, R.id.txt_user_code, "1003");
        File photo = takePhoto(screen);
        waitFor(screen, R.id.txtUserStatus, "Photograph Sent & Server updated.");
        // On this screen the tag is the photo file's own name.
        assertSent(photo, photo.getName(), DOCS, 0, "PHOTO");
        assertEquals("1003", row(DOCS, 0).get("uin"));
        // With the server stopped, the second capture's upload fails, and the screen must report
        // it.
        server.stop();
        takePhoto(screen);
        waitFor(screen, R.id.txtUserStatus, "Please Try Again.");
    }

    /** The camera, started from the screen's worker, writes its picture where it is told. */
    private static File takePhoto(svUserDetailsActivity screen) throws Exception {
        // The camera is started from the screen's worker thread, so its intent may not be queued
        // yet when click returns.
        click(screen, R.id.btn_user_update_server);
        IntentForResult camera = null;
        // Polls up to 500 × 20 ms = 10 s, skipping other started intents, until an
        // ACTION_IMAGE_CAPTURE intent appears; if none does, the next line fails.
        for (int i = 0; i < 500 && (camera == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())); i++) {
            Thread.sleep(20);
            camera = shadowOf(screen).getNextStartedActivityForResult();
        }
        // EXTRA_OUTPUT is the file Uri the screen gave the camera. The test writes 500 zero bytes
        // there as the picture.
        File photo = new File(((Uri) camera.intent.getExtras().get(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), new byte[500]);
        // The result data is null, which is what a camera returns after writing to EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        return photo;
    }

    @Test public void otherDocumentSendsItsFileOrSaysWhyNot() throws Exception {
        svOtherDocuments screen = open(login("1003", "1003pw"), R.id.btn_other_documents, svOtherDocuments.class);
        waitFor(screen, R.id.txtMessageStatus, "Please enter details");
        ((Spinner) screen.findViewById(102)).setSelection(2);
        click(screen, 104);
        // 2048 * 1024 + 1 = 2,097,153 bytes is refused, while 2,097,152 bytes is accepted below,
        // so the limit includes exactly 2 MiB.
        choose(screen, file("large.jpg", 2048 * 1024 + 1));
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "Document Selected is very large.Select Smaller Image.");
        File degree = file("degree.jpg", 2048 * 1024);
        click(screen, 104);
        choose(screen, degree);
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "Document Added");
        assertSent(degree, "GRADUATE1003other", DOCS, 0, "GRADUATE");
        // With the server stopped, sending the same document again must fail with the screen's
        // retry message.
        server.stop();
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "Unable to Add Data.Please Try Again.");
    }

    @Test public void smileyAfterPanCardLeavesThePanCardRow() throws Exception {
        // Map.of is immutable, so the row is copied into a LinkedHashMap. The server gets its own
        // copy, which keeps pan unchanged for comparing later.
        Map<String, String> pan = new LinkedHashMap<>(Map.of("uin", "1234", "type", "PANCARD", "tag", "pan1234card", "photo", "p1"));
        server.rows(DOCS).add(new LinkedHashMap<>(pan));
        svSmiley screen = open(login("1003", "1003pw"), R.id.btn_smiley, svSmiley.class);
        waitFor(screen, R.id.txtMessageStatus, "Please enter details");
        click(screen, R.id.btn_stock_update);
        // Sending with the UIN empty gives the "Enter UIN." prompt first.
        waitFor(screen, R.id.txtMessageStatus, "Enter UIN.");
        type(screen, 102, "1234");
        type(screen, 105, "Asha");
        type(screen, 108, "X1");
        File photo = file("smile.jpg", 640 * 1024);
        click(screen, 113);
        choose(screen, photo);
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "Smiley Added");
        // The seeded PAN row for UIN 1234 is unchanged: the smiley for the same UIN is added as a
        // new row.
        assertEquals(pan, row(DOCS, 0));
        // The tag is read back from the server, so only the bytes, the row link and the SMILEY
        // type are checked.
        assertSent(photo, server.tags.values().iterator().next(), DOCS, 1, "SMILEY");
        // The fields are joined with "##". Remarks was left empty, yet its label still appears,
        // padded with spaces.
        assertEquals("UIN : 1234##Name : Asha##Outlet : X1##Remarks :             ", row(DOCS, 1).get("message"));
    }

    @Test public void trainingPhotoIsSent() throws Exception {
        svTrainingOptions screen = open(login("1003", "1003pw"), R.id.btn_training_photos, svTrainingOptions.class);
        waitFor(screen, R.id.txtMessageStatus, "Please enter details");
        ((Spinner) screen.findViewById(102)).setSelection(1);
        // The outlet code ends up in the row's uin column.
        type(screen, R.id.txt_outlet_code, "T7");
        type(screen, 105, "Good lunch");
        File photo = file("lunch.jpg", 1000);
        click(screen, 110);
        choose(screen, photo);
        click(screen, R.id.btn_stock_update);
        waitFor(screen, R.id.txtMessageStatus, "Photo Added");
        // Training photos go to a feed of their own, separate from DOCS.
        String training = "/feeds/list/trainingpictures/data/private/full";
        assertSent(photo, server.tags.values().iterator().next(), training, 0, "lunch");
        assertEquals("T7", row(training, 0).get("uin"));
        assertEquals("Good lunch", row(training, 0).get("message"));
    }
}
