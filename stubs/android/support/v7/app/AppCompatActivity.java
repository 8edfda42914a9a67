/*
 * Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7,
 * which no registry here serves). A plain Activity: the app uses nothing of AppCompat's own.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Adds nothing to Activity; none of AppCompat's own methods exist here.
 */
public class AppCompatActivity extends Activity {
}
