/*
 * Puts a set of string and character-sequence helpers behind one class. Each member of the
 * companion passes its arguments unchanged to a function of the same name on p_2, q_2, s_2, h_2,
 * i_2 or o_2, and returns that result. No state is kept and no call order is needed. The trailing
 * mask and marker arguments are forwarded untouched, so their meaning lies wholly with the target.
 */
package Lb

import java.io.IOException
import kotlin.jvm.internal.D_2

// String helpers that forward to the other parts of this package.
// Where a call ends in mask and marker, the mask tells the target which arguments take their defaults.
abstract class g_2 : s_2() {
    companion object {
        /**
         * A keeps all six arguments in their declared order, as every other forwarder here does,
         * so reordering parameters on either side silently swaps meanings.
         */
        @JvmStatic
        fun A(text: String?, first: String?, second: String?, flag: Boolean, mask: Int, marker: Any?): String? =
            p_2.A(text, first, second, flag, mask, marker)

        @JvmStatic
        fun B(text: String?, other: String?, index: Int, flag: Boolean): Boolean =
            p_2.B(text, other, index, flag)

        @JvmStatic
        fun C(text: String?, other: String?, flag: Boolean): Boolean =
            p_2.C(text, other, flag)

        @JvmStatic
        fun D(text: String?, other: String?, index: Int, flag: Boolean, mask: Int, marker: Any?): Boolean =
            p_2.D(text, other, index, flag, mask, marker)

        @JvmStatic
        fun E(text: String?, other: String?, flag: Boolean, mask: Int, marker: Any?): Boolean =
            p_2.E(text, other, flag, mask, marker)

        /**
         * From E0 onward most members go to q_2 rather than p_2; only the target changes, the
         * forwarding pattern stays the same.
         */
        @JvmStatic
        fun E0(text: String?, character: Char, other: String?, mask: Int, marker: Any?): String? =
            q_2.E0(text, character, other, mask, marker)

        @JvmStatic
        fun F0(text: String?, first: String?, second: String?, mask: Int, marker: Any?): String? =
            q_2.F0(text, first, second, mask, marker)

        @JvmStatic
        fun G0(text: String?, character: Char, other: String?): String? =
            q_2.G0(text, character, other)

        @JvmStatic
        fun H(sequence: CharSequence?, other: CharSequence?, flag: Boolean): Boolean =
            q_2.H(sequence, other, flag)

        @JvmStatic
        fun H0(text: String?, character: Char, other: String?, mask: Int, marker: Any?): String? =
            q_2.H0(text, character, other, mask, marker)

        @JvmStatic
        fun I(sequence: CharSequence?, character: Char, flag: Boolean, mask: Int, marker: Any?): Boolean =
            q_2.I(sequence, character, flag, mask, marker)

        @JvmStatic
        fun I0(sequence: CharSequence?): CharSequence? =
            q_2.I0(sequence)

        @JvmStatic
        fun J(sequence: CharSequence?, other: CharSequence?, flag: Boolean, mask: Int, marker: Any?): Boolean =
            q_2.J(sequence, other, flag, mask, marker)

        /**
         * K0 and L0 call s_2, the type g_2 itself extends, by its qualified name.
         */
        @JvmStatic
        fun K0(sequence: CharSequence?): Char =
            s_2.K0(sequence)

        @JvmStatic
        fun L0(text: String?, count: Int): String? =
            s_2.L0(text, count)

        @JvmStatic
        fun T(sequence: CharSequence?, character: Char, index: Int, flag: Boolean, mask: Int, marker: Any?): Int =
            q_2.T(sequence, character, index, flag, mask, marker)

        @JvmStatic
        fun U(sequence: CharSequence?, other: String?, index: Int, flag: Boolean, mask: Int, marker: Any?): Int =
            q_2.U(sequence, other, index, flag, mask, marker)

        @JvmStatic
        fun Y(sequence: CharSequence?, character: Char, index: Int, flag: Boolean, mask: Int, marker: Any?): Int =
            q_2.Y(sequence, character, index, flag, mask, marker)

        @JvmStatic
        fun Z(sequence: CharSequence?, other: String?, index: Int, flag: Boolean, mask: Int, marker: Any?): Int =
            q_2.Z(sequence, other, index, flag, mask, marker)

        /**
         * IOException is declared because Appendable.append may throw it, and h_2.a lets it pass
         * through to the caller.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun a(appendable: Appendable, value: Any?, transform: ((Any?) -> CharSequence)?) {
            // With a transform, only transform(value) is appended. Without one, null or a
            // CharSequence goes in directly, a Char as one character, and anything else via
            // toString; for example value 42 appends "42", and null appends "null" as Appendable
            // does for a null sequence.
            h_2.a(appendable, value, transform)
        }

        @JvmStatic
        fun f(text: String?): String? =
            i_2.f(text)

        @JvmStatic
        fun f0(text: String?, count: Int, character: Char, mask: Int, marker: Any?): String? =
            q_2.f0(text, count, character, mask, marker)

        @JvmStatic
        fun h(text: String?, other: String?, mask: Int, marker: Any?): String? =
            i_2.h(text, other, mask, marker)

        @JvmStatic
        fun h0(text: String?, count: Int, character: Char): String? =
            q_2.h0(text, count, character)

        /**
         * i and k hand back the nullable Int? and Long? from o_2 unchanged, so callers must handle
         * null.
         */
        @JvmStatic
        fun i(text: String?): Int? =
            o_2.i(text)

        @JvmStatic
        fun k(text: String?): Long? =
            o_2.k(text)

        @JvmStatic
        fun m(chars: CharArray?): String? =
            p_2.m(chars)

        @JvmStatic
        fun n(chars: CharArray?, start: Int, end: Int): String? =
            p_2.n(chars, start, end)

        @JvmStatic
        fun n0(text: String?, sequence: CharSequence?): String? =
            q_2.n0(text, sequence)

        @JvmStatic
        fun o(text: String?): ByteArray? =
            p_2.o(text)

        @JvmStatic
        fun o0(text: String?, sequence: CharSequence?): String? =
            q_2.o0(text, sequence)

        @JvmStatic
        fun p0(text: String?, sequence: CharSequence?): String? =
            q_2.p0(text, sequence)

        @JvmStatic
        fun q(text: String?, other: String?, flag: Boolean, mask: Int, marker: Any?): Boolean =
            p_2.q(text, other, flag, mask, marker)

        @JvmStatic
        fun r(text: String?, other: String?, flag: Boolean): Boolean =
            p_2.r(text, other, flag)

        /**
         * s returns a star-projected Comparator<*>?, so callers get no element type from it and
         * must cast to use it.
         */
        @JvmStatic
        fun s(value: D_2?): Comparator<*>? =
            p_2.s(value)

        @JvmStatic
        fun t(sequence: CharSequence?): Boolean =
            p_2.t(sequence)

        /**
         * v is the widest forwarder: two strings, each with its own start index, then count, flag,
         * mask and marker, all passed in order.
         */
        @JvmStatic
        fun v(text: String?, index: Int, other: String?, otherIndex: Int, count: Int, flag: Boolean, mask: Int, marker: Any?): Boolean =
            p_2.v(text, index, other, otherIndex, count, flag, mask, marker)

        /**
         * v0 takes a CharArray where w0 takes an Array<String>; their remaining arguments line up
         * the same and both return q_2's List<*>?.
         */
        @JvmStatic
        fun v0(sequence: CharSequence?, chars: CharArray?, flag: Boolean, count: Int, mask: Int, marker: Any?): List<*>? =
            q_2.v0(sequence, chars, flag, count, mask, marker)

        @JvmStatic
        fun w(sequence: CharSequence?, count: Int): String? =
            p_2.w(sequence, count)

        @JvmStatic
        fun w0(sequence: CharSequence?, strings: Array<String>?, flag: Boolean, count: Int, mask: Int, marker: Any?): List<*>? =
            q_2.w0(sequence, strings, flag, count, mask, marker)

        @JvmStatic
        fun z(text: String?, first: Char, second: Char, flag: Boolean, mask: Int, marker: Any?): String? =
            p_2.z(text, first, second, flag, mask, marker)
    }
}
