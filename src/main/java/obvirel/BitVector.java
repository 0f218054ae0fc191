/*
 * Holds a growable sequence of bits packed into an int array. Bit i lives in word i/32 at position
 * i&31, low bit first, and size counts the bits appended so far. Bits enter through addBit,
 * addBits and addAll, which all grow the array through ensureCapacity first. writeBytes reads bits
 * back out most-significant first within each byte.
 */
package obvirel;

import java.util.Arrays;

public final class BitVector implements Cloneable {
    private int[] bits;
    private int size;

    public BitVector() {
        this.size = 0;
        this.bits = new int[1];
    }

    /**
     * Stores the given array itself. clone passes a copied array, so the two vectors do not share
     * words.
     */
    BitVector(int[] iArr, int i) {
        this.bits = iArr;
        this.size = i;
    }

    private void ensureCapacity(int i) {
        // The capacity in bits is the word count times 32. Growth is to exactly ceil(i/32) words,
        // so appending the 33rd bit to a one-word array grows it to two words.
        if (i > this.bits.length << 5) {
            int[] newBits = makeArray(i);
            System.arraycopy(this.bits, 0, newBits, 0, this.bits.length);
            this.bits = newBits;
        }
    }

    private static int[] makeArray(int i) {
        return new int[((i + 31) / 32)];
    }

    public void addBit(boolean z) {
        ensureCapacity(this.size + 1);
        if (z) {
            int[] iArr = this.bits;
            int i = this.size / 32;
            iArr[i] = iArr[i] | (1 << (this.size & 31));
        }
        this.size++;
    }

    public void addAll(BitVector bitVector) {
        // The size is read before the loop, so adding a vector to itself copies its original bits
        // once.
        int i = bitVector.size;
        ensureCapacity(this.size + i);
        for (int i2 = 0; i2 < i; i2++) {
            addBit(bitVector.getBit(i2));
        }
    }

    public void addBits(int i, int i2) {
        if (i2 < 0 || i2 > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(this.size + i2);
        while (true) {
            // Appends the low i2 bits of i, highest first. For example, addBits(5, 3) appends 1,
            // 0, 1.
            int i3 = i2 - 1;
            if (i2 <= 0) {
                return;
            }
            boolean z = true;
            if (((i >> i3) & 1) != 1) {
                z = false;
            }
            addBit(z);
            i2 = i3;
        }
    }

    @Override
    public BitVector clone() {
        return new BitVector((int[]) this.bits.clone(), this.size);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BitVector)) {
            return false;
        }
        BitVector bitVector = (BitVector) obj;
        // Vectors are equal only when their sizes and their whole backing arrays match, array
        // lengths included.
        return this.size == bitVector.size && Arrays.equals(this.bits, bitVector.bits);
    }

    public boolean getBit(int i) {
        // Checks against the array length only, not against size.
        return (this.bits[i / 32] & (1 << (i & 31))) != 0;
    }

    public int getSize() {
        return this.size;
    }

    @Override
    public int hashCode() {
        return (this.size * 31) + Arrays.hashCode(this.bits);
    }

    public int getSizeInBytes() {
        // Rounds up, so 9 bits take 2 bytes.
        return (this.size + 7) / 8;
    }

    /**
     * Starting at bit i, packs i3 bytes into bArr from index i2, with the first bit going to the
     * top of each byte. For example, the bits 1,0,1,1,0,0,0,0 give 176.
     */
    public void writeBytes(int i, byte[] bArr, int i2, int i3) {
        for (int i4 = 0; i4 < i3; i4++) {
            int i5 = 0;
            for (int i6 = 0; i6 < 8; i6++) {
                if (getBit(i)) {
                    i5 |= 1 << (7 - i6);
                }
                i++;
            }
            bArr[i2 + i4] = (byte) i5;
        }
    }

    public void xor(BitVector bitVector) {
        if (this.size != bitVector.size) {
            throw new IllegalArgumentException("Sizes don't match");
        }
        // XORs whole words, including any words past size.
        for (int i = 0; i < this.bits.length; i++) {
            int[] iArr = this.bits;
            iArr[i] = iArr[i] ^ bitVector.bits[i];
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder((this.size + (this.size / 8)) + 1);
        for (int i = 0; i < this.size; i++) {
            // A space opens every group of 8 bits, the first included, so the bits 1, 0, 1 print
            // as " X.X".
            if ((i & 7) == 0) {
                stringBuilder.append(' ');
            }
            stringBuilder.append(getBit(i) ? 'X' : '.');
        }
        return stringBuilder.toString();
    }
}
