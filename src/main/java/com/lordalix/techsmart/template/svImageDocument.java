package com.lordalix.techsmart.template;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lordalix.techsmart.utils.svUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A form whose buttons pick the picture of a document. The chosen file is copied to the
 * document's working file (svUtils.getFilePathAppended) and shown in the image button that the
 * form adds after the button.
 */
public class svImageDocument extends svUITemplate {

	private static final int FILE_SELECT_CODE = 0;
	int gButtonID;
	String gDocumentName;

	protected View.OnClickListener getOnClickDoSomething(final int pButtonID,final String pDocumentName) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				gButtonID = pButtonID;
				gDocumentName = pDocumentName;
				showFileChooser();
			}
		};
	}

	protected void showFileChooser() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),FILE_SELECT_CODE);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
			try {
				File lCopy = new File(svUtils.getFilePathAppended(gDocumentName));
				Files.copy(new File(svPhotograph.getPath(this, data.getData())).toPath(), lCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
				// The image button is the first one after the button that was pressed.
				int lID = gButtonID;
				View lView = findViewById(++lID);
				while (lView != null && !(lView instanceof ImageButton)) {
					lView = findViewById(++lID);
				}
				((ImageButton) lView).setImageBitmap(BitmapFactory.decodeFile(lCopy.getPath()));
			} catch (Exception e) {
				sendStatusMessage("Unable to read the selected file.");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
