package timezone.cache;

import org.joda.time.DateTimeZone;

/**
 * Implements a caching zone that wraps another zone for better performance.
 */
public class CachedDateTimeZone extends DateTimeZone {

    private static final long serialVersionUID = 5472298452022250685L;

    /**
     * The mask to extract the index from the key.
     * The cache size is a power of two, so lookup is by bit-mask.
     */
    private static final int cacheMask;

    /** The cache used by the time zone. */
    private final Info[] cache = new Info[cacheMask + 1];

    // Static ----------------------------------------------------------------

    static {
        Integer i = null;
        try {
            // A SecurityException leaves i null, which gives the default size of 512.
            i = Integer.getInteger("org.joda.time.tz.CachedDateTimeZone.size");
        } catch (SecurityException se) {
            // Ignore, and use default.
        }
        int size;
        if (i == null) {
            size = 512;
        } else {
            size = i.intValue();
            // Rounds the size up to a power of two so masking yields a valid index. For example,
            // 1000 gives 1024 with mask 1023, and 0, 1 or a negative value gives 1.
            int shift = 0;
            size--;
            while (size > 0) {
                shift++;
                size >>= 1;
            }
            size = 1 << shift;
        }
        cacheMask = size - 1;
    }

    // Instance --------------------------------------------------------------

    /**
     * Returns the given zone if it is already a CachedDateTimeZone,
     * otherwise wraps it in a new caching zone.
     */
    public static CachedDateTimeZone of(DateTimeZone zone) {
        // Prevents wrapping a cached zone a second time.
        if (zone instanceof CachedDateTimeZone) {
            return (CachedDateTimeZone)zone;
        } else {
            return new CachedDateTimeZone(zone);
        }
    }

    /** The uncached zone. */
    private final DateTimeZone zone;

    private CachedDateTimeZone(DateTimeZone zone) {
        // Passes the wrapped zone's m() to the superclass so the wrapper reports the same value.
        super(zone.m());
        this.zone = zone;
    }

    // Implementation --------------------------------------------------------

    private Info createInfoChain(long millis) {
        // Each chain covers one block of 2^32 ms. For example, millis 0x1_2345_6789 gives start
        // 0x1_0000_0000 and period 0x1_FFFF_FFFF.
        long start = millis & ~0xFFFFFFFFL;
        long period = start | 0xFFFFFFFFL;

        Info first = new Info(zone, start);
        Info info = first;
        do {
            long next = zone.u(start);
            // The chain stops if u does not advance or leaves the block, so it never loops and
            // never spans two blocks.
            if (next == start || next > period) break;
            info = info.next = new Info(zone, start = next);
        } while (true);
        return first;
    }

    private Info getInfo(long millis) {
        // The key is the block number. Distinct keys can share an index, so the slot is checked
        // against validFrom's block.
        int key = (int)(millis >> 32);
        Info[] cache = this.cache;
        int index = cacheMask & key;
        Info info = cache[index];
        if (info == null || (int)(info.validFrom >> 32) != key) {
            info = createInfoChain(millis);
            cache[index] = info;
        }
        return info;
    }

    // Overridden methods ----------------------------------------------------

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only to another wrapper of an equal zone, never to the unwrapped zone. hashCode
        // matches this.
        if (obj instanceof CachedDateTimeZone) {
            return zone.equals(((CachedDateTimeZone) obj).zone);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return zone.hashCode();
    }

    @Override
    public String p(long millis) {
        return getInfo(millis).getNameKey(millis);
    }

    @Override
    public int q(long millis) {
        return getInfo(millis).getOffset(millis);
    }

    /**
     * t, u and x delegate straight to the wrapped zone without caching.
     */
    @Override
    public boolean t() {
        return zone.t();
    }

    @Override
    public long u(long millis) {
        return zone.u(millis);
    }

    @Override
    public long x(long millis) {
        return zone.x(millis);
    }

    /**
     * Cached values for the period starting at validFrom, linked to the
     * node of the following period, if any.
     */
    private static final class Info {

        /**
         * Create a linked list node for the period starting at the given time point.
         */
        Info(DateTimeZone zone, long validFrom) {
            super();
            this.validFrom = validFrom;
            this.zone = zone;
        }

        /** Underlying time zone. */
        public final DateTimeZone zone;
        /** Identifies the instant in the UTC millisecond time-line where this info applies. */
        public final long validFrom;
        /** The name key. */
        private String nameKey;
        /** The offset. */
        private int offset = Integer.MIN_VALUE;
        /** The standard offset. */
        private int standardOffset = Integer.MIN_VALUE;
        /** The next node in the linked list. */
        Info next;

        /**
         * Gets the name key.
         */
        public String getNameKey(long instant) {
            Info info = this;
            Info next = info.next;
            // Moves forward to the node whose period contains the instant.
            if (next != null && instant >= next.validFrom) {
                return next.getNameKey(instant);
            }
            if (info.nameKey == null) {
                info.nameKey = zone.p(info.validFrom);
            }
            return info.nameKey;
        }

        /**
         * Gets the offset.
         */
        public int getOffset(long instant) {
            Info info = this;
            Info next = info.next;
            if (next != null && instant >= next.validFrom) {
                return next.getOffset(instant);
            }
            // MIN_VALUE marks a value not yet computed. The value found at validFrom is reused for
            // every instant up to the next node.
            if (info.offset == Integer.MIN_VALUE) {
                info.offset = zone.q(info.validFrom);
            }
            return info.offset;
        }
    }

}
