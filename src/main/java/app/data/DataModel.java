package app.data;

/**
 * Marks the plain value models of app.models.
 */
public interface DataModel {
}
