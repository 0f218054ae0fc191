package filter;

/**
 * Which posts of a status page are listed: all of them, the scheduled ones (non-drafts) or the
 * drafts. The id is what saved state keeps.
 */
public final class PostFilter {

    private PostFilter() {
    }

    public enum Status {
        all(0),
        scheduled(1),
        drafts(2);

        private final int id;

        Status(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * An unknown id gives scheduled, the list's default.
         */
        public static Status fromId(int id) {
            for (Status status : values()) {
                if (status.id == id) {
                    return status;
                }
            }
            return scheduled;
        }
    }
}
