/*
 * Tree of MP4 boxes. Each atom stores a four-character type packed into an int. Containers keep
 * child containers and leaves in separate lists, in insertion order, and leaves hold their payload
 * as an f0.A_2. Lookups by type return the first match or null. Static helpers split a full-box
 * header int into version and flags, and turn a type back into text.
 */
package media.mp4;

import f0.A_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class Atom {
    public final int type;

    static final class ContainerAtom extends Atom {
        public final List containers;
        public final List leaves;
        /**
         * The size is stored as given by the caller and is never checked against the children.
         */
        public final long size;

        public ContainerAtom(int type, long size) {
            super(type);
            this.size = size;
            this.leaves = new ArrayList();
            this.containers = new ArrayList();
        }

        public void addContainer(ContainerAtom containerAtom) {
            this.containers.add(containerAtom);
        }

        public void addLeaf(LeafAtom leafAtom) {
            this.leaves.add(leafAtom);
        }

        /**
         * Linear scan that returns the first child with this type. A later child with the same
         * type can only be reached through the containers list.
         */
        public ContainerAtom getContainer(int type) {
            int size = this.containers.size();
            for (int i = 0; i < size; i++) {
                ContainerAtom containerAtom = (ContainerAtom) this.containers.get(i);
                if (containerAtom.type == type) {
                    return containerAtom;
                }
            }
            return null;
        }

        public LeafAtom getLeaf(int type) {
            int size = this.leaves.size();
            for (int i = 0; i < size; i++) {
                LeafAtom leafAtom = (LeafAtom) this.leaves.get(i);
                if (leafAtom.type == type) {
                    return leafAtom;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return Atom.fourCcToString(this.type) + " leaves: " + Arrays.toString(this.leaves.toArray()) + " containers: " + Arrays.toString(this.containers.toArray());
        }
    }

    static final class LeafAtom extends Atom {
        public final A_2 leafData;

        public LeafAtom(int type, A_2 leafData) {
            super(type);
            this.leafData = leafData;
        }
    }

    public Atom(int type) {
        this.type = type;
    }

    /**
     * Emits the four bytes from most to least significant, one char each; for example, 0x6D6F6F76
     * gives "moov".
     */
    public static String fourCcToString(int type) {
        return "" + ((char) ((type >> 24) & 255)) + ((char) ((type >> 16) & 255)) + ((char) ((type >> 8) & 255)) + ((char) (type & 255));
    }

    /**
     * Keeps the low 24 bits, since 16777215 is 0xFFFFFF; for header 0x01000005 the flags are 5.
     */
    public static int getFlags(int header) {
        return header & 16777215;
    }

    /**
     * Takes the top byte. Masking after the shift drops the sign extension, so the result is
     * always 0 to 255; for 0x01000005 it is 1.
     */
    public static int getVersion(int header) {
        return (header >> 24) & 255;
    }

    @Override
    public String toString() {
        return fourCcToString(this.type);
    }
}
