/*
 * Single-instance dispatcher: W0 hands each runnable to Ub.c_2.n.dispatchWork with l_2.h and the
 * tail flag set to false. Y0 passes parallelism to Sb.n_2.a, returns this same instance when the
 * value is at least l_2.d, and otherwise defers to the superclass.
 */
package app.scheduler;

import Nb.H_2;

import Ub.l_2;

final class DefaultDispatcher extends H_2 {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    private DefaultDispatcher() {
    }

    @Override
    public void W0(vb.g_2 context, Runnable runnable) {
        Ub.c_2.n.dispatchWork(runnable, l_2.h, false);
    }

    @Override
    public H_2 Y0(int parallelism) {
        Sb.n_2.a(parallelism);
        // At or above the pool limit no further limiting is needed
        if (parallelism >= l_2.d) {
            return this;
        }
        return super.Y0(parallelism);
    }
}
