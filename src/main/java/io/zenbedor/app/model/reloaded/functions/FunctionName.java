/*
 * Holds the string keys under which two switchable app functions are named.
 */
package io.zenbedor.app.model.reloaded.functions;

public interface FunctionName {

    String LOCAL_SCHEDULING = "ALARM_ENABLED";
    String PUSHY_REGISTRATION = "PUSHY_ENABLED";

}
