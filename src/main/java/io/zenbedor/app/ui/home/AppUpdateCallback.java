/*
 * Starts a Play in-app update once the server's version check answers, for an update Play already
 * reports as available. A true result starts the immediate flow. A false result or a failed check
 * starts the flexible flow only when SettingStore says the popup is due, and then records the day.
 * The optional outer callback is told afterwards.
 */
package io.zenbedor.app.ui.home;

import app.prefs.SettingStore;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;

import callbacks.ConditionCallback;

class AppUpdateCallback implements ConditionCallback<Boolean> {

  final MainActivity activity;
  final AppUpdateInfo info;
  final ConditionCallback callback;

  AppUpdateCallback(MainActivity activity, AppUpdateInfo info, ConditionCallback callback) {
    this.activity = activity;
    this.info = info;
    this.callback = callback;
  }

  public boolean handleResult(Boolean result) {
    if (result) {
      activity.startUpdateFlow(info, AppUpdateType.IMMEDIATE);
    } else {
      if (SettingStore.isAppUpdatePopupDue()) {
        activity.startUpdateFlow(info, AppUpdateType.FLEXIBLE);
        SettingStore.setAppUpdateFlexiblePopupDay();
      }
    }
    if (callback != null) {
      callback.onSuccess(null);
    }
    return true;
  }

  @Override
  public boolean onFailure() {
    // A failed version check still reports success to the outer callback when the flexible flow
    // was started here, and reports failure otherwise.
    if (SettingStore.isAppUpdatePopupDue()) {
      activity.startUpdateFlow(info, AppUpdateType.FLEXIBLE);
      SettingStore.setAppUpdateFlexiblePopupDay();
      if (callback != null) {
        callback.onSuccess(null);
      }
    } else {
      if (callback != null) {
        callback.onFailure();
      }
    }
    return false;
  }

  @Override
  public boolean onSuccess(Boolean result) {
    return handleResult(result);
  }
}
