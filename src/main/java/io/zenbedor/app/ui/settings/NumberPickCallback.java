/*
 * Dialog callback for one number setting: onSuccess casts the picked value to Integer, stores it
 * under the setting's prefKey and shows it in the setting's valueView, while onCancel changes
 * nothing; every method returns false.
 */
package io.zenbedor.app.ui.settings;

import app.prefs.RingtoneSettings;

import callbacks.ConditionCallback;

class NumberPickCallback implements ConditionCallback {
    final SettingsActivity activity;
    final NumberSetting setting;

    NumberPickCallback(SettingsActivity activity, NumberSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    public boolean saveNumberValue(Integer v) {
        RingtoneSettings.setInt(activity.getContext(), setting.prefKey, v);
        setting.valueView.setText(String.valueOf(v));
        return false;
    }

    @Override
    public boolean onCancel() {
        return false;
    }

    @Override
    public boolean onSuccess(Object value) {
        return saveNumberValue((Integer) value);
    }
}
