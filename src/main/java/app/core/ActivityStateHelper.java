/*
 * Static wrappers that share the class lock. The enter and exit hooks do nothing, while hide and
 * visibility changes go to ActivityHelper one caller at a time.
 */
package app.core;

import android.app.Activity;

import app.core.activity.ActivityHelper;

public class ActivityStateHelper {


  public static synchronized void onEnterActivity(Activity activity) {
  }

  public static synchronized void onExitActivity(Activity activity) {

  }

  public static synchronized void hideActivity(Activity activity) {
    ActivityHelper.hide(activity);
  }

  public static synchronized void setActivityVisible(Activity activity, boolean visible) {

      ActivityHelper.setVisible(activity, visible);

  }
}
