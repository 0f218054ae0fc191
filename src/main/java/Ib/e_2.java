/*
 * Int progression iterator: a() returns d and adds step until d equals last. At that point it
 * clears c instead of advancing.
 */
package Ib;

import java.util.NoSuchElementException;

import tb.C_2;

// Steps from first to last by step; last is returned once more before the end.
public final class e_2 extends C_2 {
    private final int a;
    private final int b;
    private boolean c;
    private int d;

    public e_2(int first, int last, int step) {
        this.a = step;
        this.b = last;
        boolean notEmpty = true;
        // Empty when the bounds run against the step's sign, e.g. first 5, last 1, step 2.
        if (step <= 0 ? first < last : first > last) {
            notEmpty = false;
        }
        this.c = notEmpty;
        this.d = !notEmpty ? last : first;
    }

    @Override
    public int a() {
        int value = this.d;
        if (value != this.b) {
            this.d = this.a + value;
        } else {
            if (!this.c) {
                // Reached after the final value or on an empty progression, where d equals last
                // while c is false.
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
