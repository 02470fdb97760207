package com.lordalix.techsmart.template;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.servers.svGoogleTokenServer;
import com.lordalix.techsmart.servers.svServerPaths;
import com.lordalix.techsmart.svActivity.svTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A screen that picks an employee from spin_employeelist ("code,name" items) and adds its own
 * rows to mStockViewTable when message 2 arrives.
 */
public class svEmployeeListTemplate extends svUITemplateBlank
{
	protected svTable mStockViewTable;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_employee_list);
		mStockViewTable = new svTable(this,100,R.id.layout_stock_table);
	}

	/**
	 * Loads the employees of the type from the login sheet on a worker thread, then sends
	 * message 2 (add the rows) and message 1 (the prompt). A filter, if any, is one more
	 * column=value condition.
	 */
	protected void startEmployeeListLoading(final String pType,final String pFilter)
	{
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				loadEmployeeList(pType,pFilter);
			}
		});
		t.start();
	}

	private void loadEmployeeList(String pType,String pFilter)
	{
		String lQuery = "type="+pType;
		if(pFilter.length()>0) lQuery += " AND "+pFilter;
		List<HashMap<String,String>> lRows = new svGoogleTokenServer(this,mMessenger).getDataFromServer(svServerPaths.getMobileLoginURL(this),lQuery);
		if(lRows==null)
		{
			sendhandlerMessage(1,"Unable to load data.Poor connectivity.");
			return;
		}
		final List<String> lEmployees = new ArrayList<String>();
		for(HashMap<String,String> lRow : lRows)
		{
			lEmployees.add(lRow.get("code")+","+lRow.get("name"));
		}
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Spinner lSpinner = (Spinner) findViewById(R.id.spin_employeelist);
				lSpinner.setAdapter(new ArrayAdapter<String>(svEmployeeListTemplate.this,android.R.layout.simple_spinner_item,lEmployees));
			}
		});
		sendhandlerMessage(2,"");
		sendhandlerMessage(1,"Please select employee, enter remarks and press Unlock Account.");
	}
}
