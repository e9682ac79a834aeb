/*
 * A shared TabActivity base class that adds no members or behavior.
 */
package com.syvaza.common;

import android.app.TabActivity;

public class BaseTabActivity extends TabActivity {
}
