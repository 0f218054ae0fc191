/*
 * Mutable DataModel with two ints that read as zero until set. ExtendedPairModel extends this
 * class and adds a third value.
 */
package app.models;

import app.data.DataModel;

public class ValuePairModel implements DataModel {

    private int firstValue;
    private int secondValue;

    public int getSecondValue() {
        return secondValue;
    }

    public int getFirstValue() {
        return firstValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }
}
