/*
 * Abstract base that collects a Sequence by handing its iterator to collectIterator.
 */
package app.coroutines.sequence;

import java.util.Iterator;

public abstract class SequenceCollector {

    public abstract Object collectIterator(Iterator iterator, vb.d_2 continuation);

    public abstract Object emitValue(Object data, vb.d_2 continuation);

    public final Object collectFrom(Sequence sequence, vb.d_2 continuation) {
        Object coResult = collectIterator(sequence.iterator(), continuation);
        // Identity check: a result equal to wb.b_2.c() is returned as is, and any other result
        // becomes sb.v_2.a.
        return coResult == wb.b_2.c() ? coResult : sb.v_2.a;
    }

}
