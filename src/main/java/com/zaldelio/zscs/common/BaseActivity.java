package com.zaldelio.zscs.common;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen; the support FragmentActivity gives the tab host its fragment manager.
 */
public class BaseActivity extends FragmentActivity {
}
