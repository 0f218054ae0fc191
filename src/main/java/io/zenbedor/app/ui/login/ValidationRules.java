/*
 * Requires both the country picker and the phone field to be filled, each checked field paired
 * with the input layout that belongs to it.
 */
package io.zenbedor.app.ui.login;

import validation.FieldRule;
import validation.NotEmptyCondition;
import validation.ValidatedField;

import java.util.ArrayList;

// Country and phone number must both be filled in
class ValidationRules extends ArrayList<ValidatedField> {

  /**
   * Rules are added country first, then phone number, and each pairs a field with its input layout
   * under a not-empty check.
   */
  ValidationRules(LoginPhoneActivity activity) {
    add(new ValidatedField(
        activity.getBinding().countryPicker,
        activity.getBinding().countryInputLayout,
        new FieldRule(new NotEmptyCondition()))
    );

    add(new ValidatedField(
        activity.getBinding().phoneEditText,
        activity.getBinding().phoneInputLayout,
        new FieldRule(new NotEmptyCondition()))
    );
  }
}
