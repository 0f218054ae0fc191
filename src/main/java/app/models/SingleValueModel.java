/*
 * Mutable DataModel with a single int that reads as zero until setValue stores another value.
 */
package app.models;

import app.data.DataModel;

public class SingleValueModel implements DataModel {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
