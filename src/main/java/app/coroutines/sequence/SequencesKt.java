/*
 * Static entry points over Sequence and Iterator, so callers need only one class. Each call is
 * forwarded unchanged to SequenceConversions, IteratorSequences or the inherited ResultCallback
 * helpers, and the class holds no state.
 */
package app.coroutines.sequence;

import Db.l_2;
import Db.p_2;

import java.util.Iterator;
import java.util.List;

public abstract class SequencesKt extends ResultCallback {


    public static Iterator toIterator(p_2 block) {
        return SequenceConversions.toIterator(block);
    }

    public static Sequence toSequence(p_2 block) {
        return SequenceConversions.toSequence(block);
    }

    public static Sequence asSequence(Iterator iterator) {
        return IteratorSequences.asSequence(iterator);
    }


    public static Iterable asIterable(Sequence sequence) {
        return ResultCallback.asIterable(sequence);
    }

    /**
     * Forwards the count as given, so ResultCallback.drop decides how negative or oversized counts
     * are handled.
     */
    public static Sequence drop(Sequence sequence, int number) {
        return ResultCallback.drop(sequence, number);
    }

    /**
     * Each argument, including count, flags and obj, is passed through as given, and
     * ResultCallback.joinSequence decides any defaults or limits.
     */
    public static String joinSequence(Sequence sequence, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int count, CharSequence charSequence4, l_2 function1, int flags, Object obj) {
        String joinSequence;
        joinSequence = ResultCallback.joinSequence(sequence, charSequence, charSequence2, charSequence3, count, charSequence4, function1, flags, obj);
        return joinSequence;
    }

    public static Sequence filterItems(Sequence sequence, l_2 function1) {
        return ResultCallback.filterItems(sequence, function1);
    }

    public static List toList(Sequence sequence) {
        return ResultCallback.toList(sequence);
    }


}
