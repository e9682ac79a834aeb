/*
 * A shared Activity base class with no members of its own.
 */
package com.syvaza.common;

import android.app.Activity;

public class BaseActivity extends Activity {
}
