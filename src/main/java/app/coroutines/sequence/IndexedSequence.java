/*
 * Sequence that can also produce a Sequence limited by take(n).
 */
package app.coroutines.sequence;

public interface IndexedSequence extends Sequence {
    Sequence take(int n);
}
