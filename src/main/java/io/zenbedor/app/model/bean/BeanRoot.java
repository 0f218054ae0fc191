/*
 * Empty abstract type that declares no fields or methods of its own.
 */
package io.zenbedor.app.model.bean;

public abstract class BeanRoot {

}
