package constants;

/**
 * Descriptions the old API sends with a "valid" answer that carries no data.
 */
public interface ResponseDescriptions {

    String NO_POSTS = "No posts";
}
