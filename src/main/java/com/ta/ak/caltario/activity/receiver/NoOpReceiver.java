/*
 * Broadcast receiver whose onReceive ignores its context and intent and only calls the empty
 * static noOp.
 */
package com.ta.ak.caltario.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoOpReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    noOp();
  }

  public static void noOp() {}
}
