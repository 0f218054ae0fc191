/*
 * Empty class with no fields or methods, extended by PaginationLoaderObject.
 */
package io.zenbedor.app.model;

public class MyObject {

}
