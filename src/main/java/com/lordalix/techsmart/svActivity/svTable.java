package com.lordalix.techsmart.svActivity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Builds a form in code inside a TableLayout. Every row and every widget takes the next numeric
 * id, counted from the start id, so the screens find their widgets again by those ids. A view
 * that spans n columns takes n ids. The colours given are text colours.
 */
public class svTable
{
	protected Activity mActivity;
	TableLayout mTable;
	TableRow mRow;
	int mGlobalID;

	public svTable(Activity pActivity,int pStartID,int pTableID)
	{
		mActivity = pActivity;
		mGlobalID = pStartID;
		mTable = (TableLayout) pActivity.findViewById(pTableID);
	}

	public int getGlobalID()
	{
		return mGlobalID;
	}

	public void createRow()
	{
		mRow = new TableRow(mActivity);
		mRow.setBaselineAligned(false);
		mRow.setId(mGlobalID++);
	}

	public void createRow(int pColor)
	{
		createRow();
		mRow.setBackgroundColor(pColor);
	}

	public void addRow()
	{
		mTable.addView(mRow);
	}

	/**
	 * Puts the widget into the current row with the next id. A weight above 0 shares the row's
	 * width by weight.
	 */
	protected int addCell(View pView,int pSpan,float pWeight)
	{
		TableRow.LayoutParams lParams = pWeight > 0 ? new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,pWeight) : new TableRow.LayoutParams();
		lParams.span = pSpan;
		int lID = mGlobalID;
		pView.setId(lID);
		mGlobalID += pSpan;
		mRow.addView(pView,lParams);
		return lID;
	}

	protected TextView getTextView(TextView pView,String pText,int pColor)
	{
		pView.setText(pText);
		pView.setTextColor(pColor);
		return pView;
	}

	/**
	 * The colour is that of the shown item's text; the drop-down keeps the theme's.
	 */
	protected ArrayAdapter<String> getAdapter(String[] pItems,final int pColor,int pLayout)
	{
		return new ArrayAdapter<String>(mActivity,pLayout,pItems)
		{
			@Override
			public View getView(int pPosition,View pView,ViewGroup pParent)
			{
				TextView lView = (TextView) super.getView(pPosition,pView,pParent);
				lView.setTextColor(pColor);
				return lView;
			}
		};
	}

	public int addView(String pText,int pColor)
	{
		return addView(pText,pColor,1);
	}

	public int addView(String pText,int pColor,int pSpan)
	{
		return addCell(getTextView(new TextView(mActivity),pText,pColor),pSpan,0);
	}

	public int addViewW(String pText,int pColor,int pWeight)
	{
		return addCell(getTextView(new TextView(mActivity),pText,pColor),1,pWeight);
	}

	public int addGravityView(String pText,int pColor,int pGravity)
	{
		return addGravityViewW(pText,pColor,0,pGravity);
	}

	public int addGravityViewW(String pText,int pColor,int pWeight,int pGravity)
	{
		TextView lView = getTextView(new TextView(mActivity),pText,pColor);
		lView.setGravity(pGravity);
		return addCell(lView,1,pWeight);
	}

	public int addEditView(String pText,int pColor)
	{
		return addEditViewW(pText,pColor,0);
	}

	public int addEditViewW(String pText,int pColor,int pWeight)
	{
		return addCell(getTextView(new EditText(mActivity),pText,pColor),1,pWeight);
	}

	public int addButton(String pText,int pColor)
	{
		return addCell(getTextView(new Button(mActivity),pText,pColor),1,0);
	}

	public int addComboBox(String[] pItems,int pColor)
	{
		return addComboBoxW(pItems,pColor,0);
	}

	public int addComboBoxW(String[] pItems,int pColor,int pWeight)
	{
		Spinner lSpinner = new Spinner(mActivity);
		lSpinner.setAdapter(getAdapter(pItems,pColor,android.R.layout.simple_spinner_item));
		return addCell(lSpinner,1,pWeight);
	}
}
