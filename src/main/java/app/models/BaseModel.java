package app.models;

/**
 * Base of the app.models value holders.
 */
public abstract class BaseModel {
}
