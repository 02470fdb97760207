/*
 * Base form screen: it sets the form layout, wraps its table container in an svInputTable, and
 * lets subclasses add one widget per row by passing a type code to addInputRow, which returns the
 * new widget's id. getOnClickDate gives a listener that opens a date picker set to today and
 * writes the picked date, as day-month-year text, into the view with the given id.
 */
package com.lordalix.techsmart.template;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.svActivity.svInputTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class svTemplatizedInput extends svImageDocument {

	private static final int FILE_SELECT_CODE = 0;
	DatePickerDialog gDatePickerDialog;
	svTemplatizedInput gTemplatizedInput;
	svInputTable mStockViewTable;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.sv_layout_form);

	   gTemplatizedInput = this;
	   mStockViewTable = new svInputTable(gTemplatizedInput,100,R.id.layout_stock_table);
	    			    				
	}
	
	/**
	 * Passes -1 as the third argument, so it suits only the types that ignore it: EditH, Button,
	 * ButtonI and ViewD.
	 */
	protected int addInputRow(String pType,String pHint){
		return addInputRow(pType,pHint,-1);
	}
	
	/**
	 * Type codes match case-insensitively. The third argument is the maximum length for EditHL and
	 * a string-array resource id for ComboR. Returns the id the table gives the widget, which
	 * callers pass to findViewById; ButtonI and any unknown code return -1, and an unknown code
	 * adds no row.
	 */
	protected int addInputRow(String pType,String pHintName,int pResourceIDLength){
		int lIndex = -1 ;
				
		if (pType.compareToIgnoreCase("EditH")==0){
			mStockViewTable.createRow();
			lIndex = mStockViewTable.addEditViewH("",pHintName);
			mStockViewTable.addRow();
		}else if (pType.compareToIgnoreCase("EditHL")==0){
			mStockViewTable.createRow();
			lIndex = mStockViewTable.addEditViewH("",pHintName);
			mStockViewTable.addRow();
			
			// Caps entry length, so EditHL with 10 accepts at most 10 characters.
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(pResourceIDLength);
			EditText editEntryView= (EditText) findViewById(lIndex);
			editEntryView.setFilters(filterArray);
		}else if (pType.compareToIgnoreCase("ComboR")==0){
			mStockViewTable.createRow();
			String[] lOptions = this.getResources().getStringArray(pResourceIDLength);
			lIndex = mStockViewTable.addComboBox(lOptions,Color.BLACK);
			mStockViewTable.addRow();
		}else if (pType.compareToIgnoreCase("Button")==0){
			mStockViewTable.createRow();
			lIndex = mStockViewTable.addButton(pHintName, Color.BLACK);
			mStockViewTable.addRow();
		}else if (pType.compareToIgnoreCase("ButtonI")==0){
			mStockViewTable.createRow();
			mStockViewTable.addImageButton(pHintName, Color.BLACK);
			mStockViewTable.addRow();
		}else if (pType.compareToIgnoreCase("ViewD")==0){
			mStockViewTable.createRow();
			lIndex =mStockViewTable.addView(pHintName, Color.BLACK);	
			mStockViewTable.addRow();
		}
		return lIndex;
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		  // Save UI state changes to the savedInstanceState.
		  // This bundle will be passed to onCreate if the process is
		  // killed and restarted.		  		  
		  super.onSaveInstanceState(savedInstanceState);
	}
	

	protected View.OnClickListener getOnClickDate(final int pTargetView) {  
	      return new View.OnClickListener() {  
	         public void onClick(View v) {  
	        	showDateChooser(pTargetView);
	         }  
	      };  
	  }  
			  

    // Let the user pick a date and write it into the target view
	private void showDateChooser(final int pTargetView) {
	        // The dialog opens on today's date; Calendar months count from 0, as DatePicker
	        // expects.
	        Calendar c = Calendar.getInstance();
	        int mYear = c.get(Calendar.YEAR);
	        int mMonth = c.get(Calendar.MONTH);
	        int mDay = c.get(Calendar.DAY_OF_MONTH);
	       
	        gDatePickerDialog = new DatePickerDialog(gTemplatizedInput, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					
					// Day 5 in month index 0 becomes "05-", then the short month name in the
					// default locale, then the four-digit year.
					final String DATE_FORMAT_NOW =  "dd-MMM-yyyy"  ;
					java.text.Format formatter = new SimpleDateFormat(DATE_FORMAT_NOW);
					java.util.Calendar calendar= java.util.GregorianCalendar.getInstance();
					// Calendar recomputes only at getTime, so the order of these set calls does
					// not matter, and only the date part is formatted.
					calendar.set(Calendar.DATE,dayOfMonth);
					calendar.set(Calendar.MONTH,monthOfYear);
					calendar.set(Calendar.YEAR,year);
					
					String s = formatter.format(calendar.getTime());
					TextView lTxt = (TextView) findViewById(pTargetView);
					lTxt.setText(s);		
				}
			}, mYear, mMonth, mDay);
	        gDatePickerDialog.show();
	 }
	    
	  @Override
		protected void onDestroy() {
			super.onDestroy();
			mMessenger = null;
	  }
	
}
