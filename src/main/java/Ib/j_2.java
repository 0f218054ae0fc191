/*
 * Static facade over l_2: each method passes its arguments unchanged to the l_2 method of the same
 * name and returns that result as is, so j_2 adds no logic of its own.
 */
package Ib;

public abstract class j_2 extends l_2 {
    public static int b(int x, int y) {
        return l_2.b(x, y);
    }

    public static long c(long x, long y) {
        return l_2.c(x, y);
    }

    public static int d(int x, int y) {
        return l_2.d(x, y);
    }

    public static long e(long x, long y) {
        return l_2.e(x, y);
    }

    public static int f(int x, int y, int z) {
        return l_2.f(x, y, z);
    }

    public static long g(long x, long y, long z) {
        return l_2.g(x, y, z);
    }

    public static d_2 h(int x, int y) {
        return l_2.h(x, y);
    }

    public static int i(f_2 range, Gb.c_2 source) {
        return l_2.i(range, source);
    }

    public static d_2 j(d_2 progression, int x) {
        return l_2.j(progression, x);
    }

    public static f_2 k(int x, int y) {
        return l_2.k(x, y);
    }
}
