/*
 * Empty subclass of MyObject that adds no fields or behaviour.
 */
package io.zenbedor.app.model;

public class PaginationLoaderObject extends MyObject {

}
