package io.zenbedor.app.model.params;

/**
 * Param for login as guest; it carries only the push token.
 */
public class SkipLoginParam extends UserParam {
}
