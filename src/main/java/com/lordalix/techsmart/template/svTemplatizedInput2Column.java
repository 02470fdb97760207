/*
 * Form screen like svTemplatizedInput but in two columns: most rows put a title label first and
 * then the widget, and the overloads default the title to the hint text. Beyond the single-column
 * codes it knows EditNH, ButtonW and ButtonIW. Separate methods build a labelled combo box or list
 * box from a string array. A listener from getOnClickDate fills a view with the picked date, and
 * any failure while opening the picker is swallowed.
 */
package com.lordalix.techsmart.template;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.svActivity.svInputTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class svTemplatizedInput2Column extends svImageDocument {

	
	private static final int FILE_SELECT_CODE = 0;
	DatePickerDialog gDatePickerDialog;
	svTemplatizedInput2Column gTemplatizedInput;
	svInputTable mStockViewTable;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.sv_layout_form);

	   gTemplatizedInput = this;
	   mStockViewTable = new svInputTable(gTemplatizedInput,100,R.id.layout_stock_table);
	    			    				
	}
	
	/**
	 * The title defaults to the hint and the third argument to -1, so EditHL and ComboR need an
	 * overload that sets that argument.
	 */
	protected int addInputRow(String pType,String pHint){
		return addInputRow(pType,pHint,-1,pHint);
	}
	
	protected int addInputRow(String pType,String pHintName,int pResourceIDLength){
		return addInputRow(pType,pHintName,pResourceIDLength,pHintName);
	}
	
	/**
	 * Same as the two-argument form but with a separate label text.
	 */
	protected int addInputRow(String pType,String pHint,String pTittle){
		return addInputRow(pType,pHint,-1,pTittle);
	}
	
	/**
	 * Always builds a labelled combo box from pNameList and returns the combo box's id, not the
	 * label's.
	 */
	protected int addInputRow(String pType,String pHintName,String[] pNameList,String pTittle){
			
				mStockViewTable.createRow();
				mStockViewTable.addView(pTittle,Color.BLACK);
				int lIndex = mStockViewTable.addComboBox(pNameList,Color.BLACK);
			
				mStockViewTable.addRow();
			
		return lIndex;
	}
	
	/**
	 * Like the combo-box form but with a list box; returns the list box's id.
	 */
	protected int addInputRowList(String pType,String pHintName,String[] pNameList,String pTittle){
		
		mStockViewTable.createRow();
		mStockViewTable.addView(pTittle,Color.BLACK);
		int lIndex = mStockViewTable.addListBox(pNameList,Color.BLACK,1);
	
		mStockViewTable.addRow();
	
	return lIndex;
   }
	
	/**
	 * Codes match case-insensitively. pResourceIDLength is the length cap for EditHL and the
	 * string-array resource for ComboR, and it is handed to the table for ButtonW and ButtonIW.
	 * Returns the widget's id, not the label's; ButtonI, ButtonIW and unknown codes return -1, and
	 * an unknown code adds no row.
	 */
	protected int addInputRow(String pType,String pHintName,int pResourceIDLength,String pTittle){
		int lIndex = -1 ;
				
		if (pType.compareToIgnoreCase("EditH")==0){
			mStockViewTable.createRow();
			mStockViewTable.addView(pTittle,Color.BLACK);
			lIndex = mStockViewTable.addEditViewH("",pHintName);
			mStockViewTable.addRow();
		}else if (pType.compareToIgnoreCase("EditNH")==0){
			mStockViewTable.createRow();
			mStockViewTable.addView(pTittle,Color.BLACK);
			lIndex = mStockViewTable.addEditViewNH("",Color.BLACK,pHintName);
			mStockViewTable.addRow();
		}else if (pType.compareToIgnoreCase("EditHL")==0){
			mStockViewTable.createRow();
			mStockViewTable.addView(pTittle,Color.BLACK);
			lIndex = mStockViewTable.addEditViewH("",pHintName);
			mStockViewTable.addRow();
			
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(pResourceIDLength);
			EditText editEntryView= (EditText) findViewById(lIndex);
			editEntryView.setFilters(filterArray);
		}else if (pType.compareToIgnoreCase("ComboR")==0){
			mStockViewTable.createRow();
			mStockViewTable.addView(pTittle,Color.BLACK);
			String[] lOptions = this.getResources().getStringArray(pResourceIDLength);
			lIndex = mStockViewTable.addComboBox(lOptions,Color.BLACK);
			
			mStockViewTable.addRow();
		}else if (pType.compareToIgnoreCase("Button")==0){
			mStockViewTable.createRow();
			mStockViewTable.addView(pTittle,Color.BLACK);
			lIndex = mStockViewTable.addButton(pHintName, Color.BLACK);
					
			mStockViewTable.addRow();
		}else if (pType.compareToIgnoreCase("ButtonW")==0){
			mStockViewTable.createRow();
			
			// No title label in this row; the button is centred.
			lIndex = mStockViewTable.addGravityButtonW(pHintName, Color.BLACK,pResourceIDLength,Gravity.CENTER);
					
			mStockViewTable.addRow();
		}else if (pType.compareToIgnoreCase("ButtonI")==0){
			mStockViewTable.createRow();
			// The label here shows the hint, not the title.
			mStockViewTable.addView(pHintName,Color.BLACK);
			mStockViewTable.addImageButton(pHintName, Color.BLACK);
			mStockViewTable.addRow();
		}else if (pType.compareToIgnoreCase("ButtonIW")==0){
			mStockViewTable.createRow();
			mStockViewTable.addImageButtonW(pHintName, Color.BLACK,pResourceIDLength);
			mStockViewTable.addRow();
		}else if (pType.compareToIgnoreCase("ViewD")==0){
			mStockViewTable.createRow();
			mStockViewTable.addView(pTittle,Color.BLACK);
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
	        Calendar c = Calendar.getInstance();
	        int mYear = c.get(Calendar.YEAR);
	        int mMonth = c.get(Calendar.MONTH);
	        int mDay = c.get(Calendar.DAY_OF_MONTH);
	       
	        
	        
	        // Any exception while building or showing the picker is caught and dropped, so the
	        // screen just shows no dialog.
	        try{
	        gDatePickerDialog = new DatePickerDialog(gTemplatizedInput, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					
					// Same format as svTemplatizedInput: day, short month name in the default
					// locale and four-digit year, joined by hyphens.
					final String DATE_FORMAT_NOW =  "dd-MMM-yyyy"  ;
					java.text.Format formatter = new SimpleDateFormat(DATE_FORMAT_NOW);
					java.util.Calendar calendar= java.util.GregorianCalendar.getInstance();
					calendar.set(Calendar.DATE,dayOfMonth);
					calendar.set(Calendar.MONTH,monthOfYear);
					calendar.set(Calendar.YEAR,year);
					
					String s = formatter.format(calendar.getTime());
					TextView lTxt = (TextView) findViewById(pTargetView);
					lTxt.setText(s);		
				}
			}, mYear, mMonth, mDay);
	        gDatePickerDialog.show();
	        }catch (Exception e) {
	        }
	 }
	    
	  @Override
		protected void onDestroy() {
			super.onDestroy();
			mMessenger = null;
	  }
	
}
