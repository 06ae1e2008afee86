package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the appcompat ActionBarActivity, which no registry here serves: a plain
 * FragmentActivity.
 */
public class ActionBarActivity extends FragmentActivity {
}
