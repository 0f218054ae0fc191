/*
 * Empty package-private abstract type that adds no members to SequenceConversions.
 */
package app.coroutines.sequence;

abstract class IteratorSequenceBase extends SequenceConversions {
}
