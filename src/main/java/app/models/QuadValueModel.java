/*
 * Mutable BaseModel subclass that implements DataModel and holds four ints. Every getter and
 * setter is plain field access with no validation, and each value stays zero until its own setter
 * runs.
 */
package app.models;

import app.data.DataModel;

public class QuadValueModel extends BaseModel implements DataModel {

    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private int fourthValue;

    public int getFirstValue() {
        return firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public int getThirdValue() {
        return thirdValue;
    }

    public int getFourthValue() {
        return fourthValue;
    }

    /**
     * The setters are independent of each other, so callers may set any subset of the values in
     * any order.
     */
    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public void setThirdValue(int thirdValue) {
        this.thirdValue = thirdValue;
    }

    public void setFourthValue(int fourthValue) {
        this.fourthValue = fourthValue;
    }

}
