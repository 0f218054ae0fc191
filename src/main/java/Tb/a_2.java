/*
 * Runs a block with a receiver and a completion. b builds the object to run from block, receiver
 * and completion; c takes one ready-made. Both pass it through wb.b_2.b and resume it with v_2.a,
 * and d fills in b's optional handler from a bit mask. If any step throws, a resumes the caller's
 * completion with that failure and then throws the same throwable again.
 */
package Tb;

import Db.l_2;

import Sb.k_2;

import sb.o_2;
import sb.p_2;
import sb.v_2;

import vb.d_2;

public abstract class a_2 {
    // Resumes the completion with the failure, then rethrows it.
    private static final void a(d_2 completion, Throwable exception) {
        try {
            o_2.a_2 companion = o_2.b;
            completion.resumeWith(o_2.b(p_2.a(exception)));
            // Throwing inside the try sends the exception to the catch below, which rethrows it
            // unchecked; if resumeWith itself throws, that throwable is the one that propagates
            // instead.
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void b(Db.p_2 block, Object receiver, d_2 completion, l_2 onCancellation) {
        try {
            d_2 intercepted = wb.b_2.b(wb.b_2.a(block, receiver, completion));
            o_2.a_2 companion = o_2.b;
            k_2.b(intercepted, o_2.b(v_2.a), onCancellation);
        } catch (Throwable exception) {
            a(completion, exception);
        }
    }

    public static final void c(d_2 coroutine, d_2 completion) {
        try {
            d_2 intercepted = wb.b_2.b(coroutine);
            o_2.a_2 companion = o_2.b;
            k_2.c(intercepted, o_2.b(v_2.a), null, 2, null);
        } catch (Throwable exception) {
            a(completion, exception);
        }
    }

    // Default-argument variant: bit 4 of the mask drops the cancellation handler.
    public static void d(Db.p_2 block, Object receiver, d_2 completion, l_2 onCancellation, int mask, Object marker) {
        // Example: mask 5 gives 5 & 4 = 4, so the handler becomes null; mask 0 or 1 passes
        // onCancellation through unchanged.
        b(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, escape without a throws clause;
     * the RuntimeException return type lets callers write throw rethrow(...) so the compiler
     * treats the branch as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
