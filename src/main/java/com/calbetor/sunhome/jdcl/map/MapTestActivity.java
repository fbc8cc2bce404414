/*
 * Declares an Activity subclass with no members, so it has only Activity's default behaviour.
 */
package com.calbetor.sunhome.jdcl.map;

import android.app.Activity;

public class MapTestActivity extends Activity{
}
