/*
 * Empty package-private abstract type that adds no members to IteratorSequences.
 */
package app.coroutines.sequence;

abstract class SequenceBuilderBase extends IteratorSequences {
}
