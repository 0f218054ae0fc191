/*
 * One constant int identifier, idDefault.
 */
package app.res;

public abstract class StringResourceIds {

    public static final int idDefault = 0x7f110003;

}
