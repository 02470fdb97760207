/*
 * Adds further widget kinds to the svTable form builder. Each method builds one widget, sets its
 * text, hint, input type, adapter or size, and hands it to addCell with span 1, so every call
 * takes exactly one id in the current row and returns it.
 */
package com.lordalix.techsmart.svActivity;

import android.app.Activity;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

/**
 * The form templates' table: svTable with hinted, numeric, list and image widgets.
 */
public class svInputTable extends svTable
{
	public svInputTable(Activity pActivity,int pStartID,int pTableID)
	{
		super(pActivity,pStartID,pTableID);
	}

	public int addEditViewH(String pText,String pHint)
	{
		EditText lEdit = new EditText(mActivity);
		lEdit.setText(pText);
		lEdit.setHint(pHint);
		return addCell(lEdit,1,0);
	}

	public int addEditViewNH(String pText,int pColor,String pHint)
	{
		EditText lEdit = (EditText) getTextView(new EditText(mActivity),pText,pColor);
		lEdit.setHint(pHint);
		// Restricts entry to numbers.
		lEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		return addCell(lEdit,1,0);
	}

	/**
	 * pMode is a ListView choice mode; 1 is single choice.
	 */
	public int addListBox(String[] pItems,int pColor,int pMode)
	{
		ListView lList = new ListView(mActivity);
		// Items are always drawn with the single-choice row layout whatever pMode is, and
		// getAdapter colours each shown item's text with pColor.
		lList.setAdapter(getAdapter(pItems,pColor,android.R.layout.simple_list_item_single_choice));
		lList.setChoiceMode(pMode);
		return addCell(lList,1,0);
	}

	public int addImageButton(String pText,int pColor)
	{
		return addImageButtonW(pText,pColor,0);
	}

	/**
	 * Shows the picture put into it later; the text describes it.
	 */
	public int addImageButtonW(String pText,int pColor,int pWeight)
	{
		ImageButton lButton = new ImageButton(mActivity);
		lButton.setContentDescription(pText);
		lButton.setAdjustViewBounds(true);
		// The picture's height is capped at 400 pixels, and because view bounds adjust, its aspect
		// ratio is kept.
		lButton.setMaxHeight(400);
		return addCell(lButton,1,pWeight);
	}

	public int addGravityButtonW(String pText,int pColor,int pWeight,int pGravity)
	{
		Button lButton = (Button) getTextView(new Button(mActivity),pText,pColor);
		lButton.setGravity(pGravity);
		return addCell(lButton,1,pWeight);
	}
}
