/*
 * Source-retention marker annotation with no members.
 */
package io.zenbedor.app.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ServiceType {
}
