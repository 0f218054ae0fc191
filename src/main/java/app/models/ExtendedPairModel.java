/*
 * Adds a third int to the two inherited from ValuePairModel; it reads as zero until setExtraValue
 * runs.
 */
package app.models;

import app.data.DataModel;

public class ExtendedPairModel extends ValuePairModel implements DataModel {

    private int extraValue;

    public int getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }
}
