package com.lordalix.techsmart.svActivity;

import android.app.Activity;

/**
 * Base of the action-bar screens (template.svUITemplateBlank).
 */
public class svActionBarMenuActivity extends Activity
{
}
