package com.lordalix.techsmart;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordalix.techsmart.hr.svSmiley;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

    @Test public void loginStoresTheProfile() throws Exception {
        MainActivity main = login("1003", "1003pw");
        assertEquals("Welcome Meena Das.", text(main, R.id.txt_main_status));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.lordalix.techsmart.app", Context.MODE_PRIVATE);
        assertEquals("1003", prefs.getString("code", null));
        assertEquals("MSS", prefs.getString("type", null));
        open(main, R.id.btn_smiley, svSmiley.class);
    }
}
