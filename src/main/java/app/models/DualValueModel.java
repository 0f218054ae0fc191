/*
 * Mutable BaseModel subclass that implements DataModel and holds two ints. Both values read as
 * zero until they are set, and each setter replaces one value with no range check.
 */
package app.models;

import app.data.DataModel;

public class DualValueModel extends BaseModel implements DataModel {

    private int firstValue;
    private int secondValue;

    public int getFirstValue() {
        return firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }
}
