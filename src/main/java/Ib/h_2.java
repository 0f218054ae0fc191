/*
 * Long progression iterator: a() returns d and adds step until d equals last, then clears c so
 * hasNext() turns false.
 */
package Ib;

import java.util.NoSuchElementException;

import tb.D_2;

// Steps from first to last by step; last is returned once more before the end.
public final class h_2 extends D_2 {
    private final long a;
    private final long b;
    private boolean c;
    private long d;

    public h_2(long first, long last, long step) {
        this.a = step;
        this.b = last;
        boolean notEmpty = true;
        // Empty when the bounds oppose the step's sign, e.g. first 0, last 10, step -1.
        if (step <= 0 ? first < last : first > last) {
            notEmpty = false;
        }
        this.c = notEmpty;
        this.d = !notEmpty ? last : first;
    }

    @Override
    public long a() {
        long value = this.d;
        if (value != this.b) {
            this.d = this.a + value;
        } else {
            if (!this.c) {
                // Hit once the last value has been handed out or the progression was empty, since
                // d equals last and c is false.
                throw new NoSuchElementException();
            }
            this.c = false;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.c;
    }
}
