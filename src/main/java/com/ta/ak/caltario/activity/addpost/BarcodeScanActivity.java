/*
 * Declares an AppCompatActivity subclass with no members, so all its behavior is inherited.
 */
package com.ta.ak.caltario.activity.addpost;

import androidx.appcompat.app.AppCompatActivity;

public class BarcodeScanActivity extends AppCompatActivity {
}
