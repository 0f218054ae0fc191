/*
 * Mutable DataModel with three ints that extends no base class. Each getter returns its field
 * directly, and each value reads as zero until its setter runs.
 */
package app.models;

import app.data.DataModel;

public class TripleValueModel implements DataModel {

    private int firstValue;
    private int secondValue;
    private int thirdValue;

    public int getSecondValue() {
        return secondValue;
    }

    public int getThirdValue() {
        return thirdValue;
    }

    public int getFirstValue() {
        return firstValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public void setThirdValue(int thirdValue) {
        this.thirdValue = thirdValue;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }
}
