/*
 * Gathers static helpers in one companion: index and range checks, interpolation, list utilities,
 * a transport-stream PCR reader, grapheme boundary lookup with a BreakIterator fallback, colour
 * maths, bit packing and searching. Shared state is limited to workerThread, which must be
 * assigned before it is read, the buffer isColorLight keeps in k1.a_2.a, and the vector
 * getSharedPool stores. The composer-based helpers read a slot with f(), compare it to the
 * l_2.a_2.a sentinel and store a new object with D only when the slot is empty, and each of their
 * e(...) calls is closed by an H() call.
 */
package app.util

import A8.a_2
import A8.p_2
import H1.g_2
import O6.i_2
import O8.P_2
import O8.b0_2
import Q.J_2
import Q.L_2
import Q.Q_2
import Q.j1_2
import Q.k1_2
import Q.l_2
import Q.m1_2
import Q.o1_2
import Q.p0_2
import Q.p1_2
import Q.w0_2
import Q.x1_2
import Z1.z_2
import a0.u_2
import a9.k_2
import a9.r_2
import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.emoji2.text.d_2
import androidx.emoji2.text.f_2
import androidx.media3.common.C
import com.google.android.gms.common.internal.o_2
import j0.r0_2
import java.text.BreakIterator
import kotlin.coroutines.EmptyCoroutineContext
import o8.n_2

/**
 * The three overrides have empty bodies, so an instance accepts these callbacks and does nothing
 * with them; every helper lives in the companion and needs no instance.
 */
open class UiHelpers : k_2, o_2 {

    override fun c(url: r_2, list: List<*>?) {
    }

    override fun b(value: com.google.android.gms.common.api.i_2?) {
    }

    override fun a(url: r_2) {
    }

    companion object {
        /**
         * Being lateinit, reading it before any assignment throws
         * UninitializedPropertyAccessException, and nothing in this class assigns it.
         */
        lateinit var workerThread: Thread

        /**
         * Rounds the scaled difference half up with Math.round: from 0 to 5 at fraction 0.5 gives
         * 0 + round(2.5) = 3. Fractions outside 0..1 extrapolate rather than clamp.
         */
        @JvmStatic
        fun lerpInt(fraction: Float, start: Int, stop: Int): Int =
            start + Math.round((stop - start).toDouble() * fraction).toInt()

        @JvmStatic
        fun mutableListOf(vararg elements: Any?): u_2<Any?> {
            val list = u_2<Any?>()
            list.addAll(n_2.e0(elements))
            return list
        }

        /**
         * The Q.b_2.b read below is discarded, so the returned w0_2 depends only on t and policy.
         */
        @JvmStatic
        fun stateOf(t: Any?, policy: j1_2<Any?>): w0_2<Any?> {
            val unused = Q.b_2.b
            return w0_2(t, policy)
        }

        /**
         * Reads the Program Clock Reference of one transport-stream packet as ISO 13818-1 lays it
         * out, returning C.TIME_UNSET when fewer than 5 bytes are available, the header flags a
         * transport error, the PID differs from tsPid, the adaptation field is absent or too
         * short, or the PCR flag is clear. The result is the 33-bit PCR base; the 9-bit extension
         * is dropped.
         */
        @JvmStatic
        fun readPcr(
            tsOffset: Int,
            tsPid: Int,
            tsBuffer: z_2
        ): Long {
            tsBuffer.F(tsOffset)

            if (tsBuffer.a() < 5) {
                return C.TIME_UNSET
            }
            val tsPacketHeader: Int = tsBuffer.g()
            // The masks read the 32-bit header per the standard: 0x800000 is the transport error
            // indicator, bits 8 to 20 hold the 13-bit PID and 0x20 marks an adaptation field. A
            // header of 0x47410030 has PID 0x100, no error and an adaptation field.
            val hasPcr: Boolean = (tsPacketHeader and 0x20) != 0
            if ((tsPacketHeader and 0x800000) != 0 // transport error
                || (tsPacketHeader and 0x1fff00) shr 8
                != tsPid
                || !hasPcr
            ) {
                return C.TIME_UNSET
            }
            val adaptationFieldLength: Int = tsBuffer.u()
            // Since && short-circuits, the second u() call, whose result is tested against 0x10,
            // runs only after the field length is at least 7 and tsBuffer.a() is at least 7.
            if (adaptationFieldLength >= 7
                && tsBuffer.a() >= 7
                && tsBuffer.u() and 0x10 == 0x10 // PCR present
            ) {
                // Six bytes hold the 33-bit base, 6 reserved bits and the 9-bit extension. The
                // shifts keep bytes 0 to 3 whole plus the top bit of byte 4, so bytes 00 00 00 01
                // 80 give (1 shl 1) or (0x80 shr 7) = 3; masking each byte with 0xff keeps sign
                // extension out of the higher bits.
                val data = ByteArray(6)
                tsBuffer.e(0, data, 6)

                // ISO 13818-1: PCR 33bits base + 9bit extension

                // Ignore the extension
                return (data[0].toLong() and 0xffL) shl 25 or
                        ((data[1].toLong() and 0xffL) shl 17) or
                        ((data[2].toLong() and 0xffL) shl 9) or
                        ((data[3].toLong() and 0xffL) shl 1) or

                        // 1 bit from byte 4 & 0x80 = 1000 0000
                        ((data[4].toLong() and 0xffL) shr 7)
            }

            return C.TIME_UNSET
        }

        /**
         * Keeps one state object per slot: on the first pass f() returns the sentinel, so a state
         * from stateOf with policy x1_2.a is stored with D, and later passes reuse the stored
         * object. Its value is overwritten with the argument on every call, so it holds the latest
         * one. The two e(...) calls are closed by the two H() calls, and the pairing is kept when
         * editing.
         */
        @JvmStatic
        fun rememberState(value: Any?, composer: l_2): p0_2<Any?> {
            composer.e(-1058319986)
            composer.e(-1519466170)
            var slot: Any? = composer.f()
            if (slot == l_2.a_2.a) {
                slot = stateOf(value, x1_2.a)
                composer.D(slot)
            }
            val state = slot as p0_2<Any?>
            composer.H()
            state.value = value
            composer.H()
            return state
        }

        /**
         * Lists are answered by index without iterating, and an empty list throws
         * NoSuchElementException. Other iterables are walked to the end; for an empty one the
         * first next() decides the outcome, which for standard iterators is also
         * NoSuchElementException.
         */
        @JvmStatic
        fun getLastElement(iterable: Iterable<Any?>): Any? {
            if (iterable is List<*>) {
                if (iterable.isEmpty()) throw kotlin.NoSuchElementException()
                return iterable[iterable.lastIndex]
            }

            val iterator = iterable.iterator()
            var last = iterator.next()
            while (iterator.hasNext()) {
                last = iterator.next()
            }
            return last
        }

        /** Removes the items after [from] that match [predicate], then every item in [start, from). */
        @JvmStatic
        fun removeMatchingFrom(list: MutableList<*>, predicate: i_2<Any?>, start: Int, from: Int) {
            // Walking from the end down keeps every index still to visit valid after removeAt. The
            // item at index from is never tested or removed. For [a, b, c, d, e] with start 1,
            // from 2 and a predicate matching only e, this loop leaves [a, b, c, d] and the next
            // one removes b, giving [a, c, d].
            for (index in list.size - 1 downTo from + 1) {
                if (predicate.apply(list[index])) {
                    list.removeAt(index)
                }
            }
            // Indexes below from are untouched by the first loop, so this range is still exact;
            // when start is not below from this loop removes nothing.
            for (index in from - 1 downTo start) {
                list.removeAt(index)
            }
        }

        /**
         * Accepts 0 until size, the indexes of existing elements, so size 0 rejects every index.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

        /**
         * Unlike checkElementIndex, an index equal to size passes, as for an insertion at the end.
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

        /**
         * Bounds are checked before order, so (-1, 2, 5) throws IndexOutOfBoundsException while
         * (3, 2, 5) throws IllegalArgumentException; a fromIndex above size is caught only by the
         * order check, since toIndex is already at most size. Equal indexes describe an empty
         * range and pass.
         */
        @JvmStatic
        fun checkRange(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        /**
         * Builds a state that follows flow from three slots in order: a collector from o1_2 over
         * context and flow, the state created once from flow.value, and a producer from m1_2 over
         * collector and state, which is then passed with flow and context to Q_2.d. The six e(...)
         * calls are matched by six H() calls.
         */
        @JvmStatic
        fun rememberStateFromFlow(flow: b0_2<Any?>, composer: l_2): p0_2<Any?> {
            composer.e(-1439883919)
            val context = EmptyCoroutineContext
            // flow.value is read on every pass but used only when the state slot is empty; later
            // passes do not write it into the state here.
            val initial: Any? = flow.value
            composer.e(-606625098)
            composer.e(2062127232)
            // Boolean or evaluates both operands, so l(context) and l(flow) each run on every pass
            // even when the first already reports a change, where || would skip the second call.
            val inputsChanged = composer.l(context) or composer.l(flow)
            var collectorSlot: Any? = composer.f()
            val empty = l_2.a_2.a
            // The collector is rebuilt when context or flow changes, and the producer below when the
            // collector changes, while the state itself is kept.
            if (inputsChanged || collectorSlot == empty) {
                collectorSlot = o1_2(context, flow, null)
                composer.D(collectorSlot)
            }
            val collector = collectorSlot as p_2<*, *, *>
            composer.H()
            composer.e(-1703169085)
            composer.e(-1870531045)
            var stateSlot: Any? = composer.f()
            if (stateSlot == empty) {
                stateSlot = stateOf(initial, x1_2.a)
                composer.D(stateSlot)
            }
            val state = stateSlot as p0_2<Any?>
            composer.H()
            composer.e(-1870530972)
            val collectorChanged = composer.l(collector)
            var producerSlot: Any? = composer.f()
            if (collectorChanged || producerSlot == empty) {
                producerSlot = m1_2(collector, state, null)
                composer.D(producerSlot)
            }
            val producer = producerSlot as p_2<*, *, *>
            composer.H()
            Q_2.d(flow, context, producer, composer)
            composer.H()
            composer.H()
            composer.H()

            return state
        }

        /**
         * Only the upper bound is checked: toIndex equal to size passes and a negative toIndex is
         * not rejected here.
         */
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        /**
         * When pool.a() returns null, an empty S.d_2 over a zero-length array is created and
         * handed to pool.b before being returned; otherwise the vector already held is returned.
         */
        @JvmStatic
        fun getSharedPool(): S.d_2<L_2> {
            val pool = k1_2.b
            var vector = pool.a()
            if (vector == null) {
                vector = S.d_2<L_2>(arrayOfNulls<L_2>(0))
                pool.b(vector)
            }
            return vector
        }

        /**
         * The two producer helpers differ only in the policy passed to J_2, null here; the k1_2.a
         * read is discarded in both.
         */
        @JvmStatic
        fun createProducer(block: a_2<Any?>): J_2<Any?> {
            val unused = k1_2.a
            return J_2<Any?>(null, block)
        }

        @JvmStatic
        fun createProducerWith(policy: j1_2<Any?>, block: a_2<Any?>): J_2<Any?> {
            val unused = k1_2.a
            return J_2<Any?>(policy, block)
        }

        @JvmStatic
        fun createFlow(block: a_2<Any?>): P_2<Any?> {
            val producer = p1_2(block, null)
            return P_2<Any?>(producer)
        }

        /**
         * Estimates the cube root from the float's bits, then refines it with two Newton steps.
         * Dividing the raw bits by 3 roughly divides the exponent by 3, and each refining line
         * computes x - (x - r / x²) / 3, which equals x - (x³ - r) / (3x²). For r = 8 the bit
         * estimate is about 1.97 and the first step brings it to about 2.0005.
         */
        @JvmStatic
        fun fastCbrt(r: Float): Float {
            var f: Float
            var n: Float

            n =
                Float.fromBits(r.toRawBits().toLong().and(0x1ffffffffL).div(3L).toInt() + 709983552)

            f = n - (n - (r / (n * n))) * 0.33333334f
            f = f - (f - (r / (f * f))) * 0.33333334f

            return f
        }

        /** Rounds [value] half up to one decimal place and formats it. */
        @JvmStatic
        fun formatRounded(value: Float): String {
            // decimals is always 1, so scale is 10: for 1.26 the scaled value 12.6 truncates to
            // 12, its fraction 0.6 reaches 0.5, and 13 / 10 formats as "1.3".
            val decimals = Math.max(1, 0)
            val scale = Math.pow(10.0, decimals.toDouble()).toFloat()
            val scaled = value * scale
            val truncated = scaled.toInt()
            val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / scale
            return if (decimals > 0) rounded.toString() else rounded.toInt().toString()
        }

        /**
         * Consults the emoji processor only when d_2.c() is true and the instance's b() returns 1;
         * it then takes c from the result of processor.c over a window of 16 characters on each
         * side of index, clipped to the text, so index 5 in a 10-character text searches 0 to 10.
         * If that path is skipped or yields -1, BreakIterator.following(index) decides, which
         * returns BreakIterator.DONE at the last boundary.
         */
        @JvmStatic
        fun nextGraphemeBoundary(index: Int, text: String): Int {
            val configured = d_2.c()
            var result: Int? = null
            var emojiCompat: d_2? = null
            if (configured) {
                val instance = d_2.a()
                if (instance.b() == 1) {
                    emojiCompat = instance
                }
            }
            if (emojiCompat != null) {
                val processor: f_2 = emojiCompat.e.b
                val spanEnd: Int = run boundary@{
                    // An index outside the text yields -1 here, which hands the call to the
                    // BreakIterator fallback.
                    if (index < 0 || index >= text.length) {
                        return@boundary -1
                    }
                    val sequence: CharSequence = text
                    if (sequence is Spanned) {
                        val spans = sequence.getSpans(index, index + 1, g_2::class.java)
                        if (spans.isNotEmpty()) {
                            return@boundary sequence.getSpanEnd(spans[0])
                        }
                    }
                    processor.c(
                        text, Math.max(0, index - 16), Math.min(text.length, index + 16),
                        Int.MAX_VALUE, true, f_2.c_2(index)
                    ).c
                }
                if (spanEnd != -1) {
                    result = spanEnd
                }
            }
            if (result != null) {
                return result
            }
            val charIterator: BreakIterator = BreakIterator.getCharacterInstance()
            charIterator.setText(text)
            return charIterator.following(index)
        }

        /**
         * Mirrors nextGraphemeBoundary but examines the character before index, clamped to 0, and
         * takes b from the processor result; the fallback is BreakIterator.preceding(index), which
         * returns DONE at index 0.
         */
        @JvmStatic
        fun previousGraphemeBoundary(index: Int, text: String): Int {
            val configured = d_2.c()
            var result: Int? = null
            var emojiCompat: d_2? = null
            if (configured) {
                val instance = d_2.a()
                if (instance.b() == 1) {
                    emojiCompat = instance
                }
            }
            if (emojiCompat != null) {
                val newBoundary = index.minus(1).coerceAtLeast(0)
                val processor: f_2 = emojiCompat.e.b
                val spanStart: Int = run boundary@{
                    if (newBoundary < 0 || newBoundary >= text.length) {
                        return@boundary -1
                    }
                    val sequence: CharSequence = text
                    if (sequence is Spanned) {
                        val spans = sequence.getSpans(newBoundary, newBoundary + 1, g_2::class.java)
                        if (spans.isNotEmpty()) {
                            return@boundary sequence.getSpanStart(spans[0])
                        }
                    }
                    processor.c(
                        text, Math.max(0, newBoundary - 16), Math.min(text.length, newBoundary + 16),
                        Int.MAX_VALUE, true, f_2.c_2(newBoundary)
                    ).b
                }
                if (spanStart != -1) {
                    result = spanStart
                }
            }
            if (result != null) {
                return result
            }
            val charIterator: BreakIterator = BreakIterator.getCharacterInstance()
            charIterator.setText(text)
            return charIterator.preceding(index)
        }

        /**
         * When the TypedValue from x6.b_2.c has a nonzero resourceId, the colour is read from that
         * resource through ContextCompat.getColor; otherwise its data field is returned as the
         * colour.
         */
        @JvmStatic
        fun resolveThemeColor(attrColor: Int, view: View): Int {
            val context: Context = view.context
            val typedValue: TypedValue =
                x6.b_2.c(view.context, view.javaClass.canonicalName, attrColor)
            return if (typedValue.resourceId != 0) {
                ContextCompat.getColor(context, typedValue.resourceId)
            } else {
                typedValue.data
            }
        }

        // Last value reached when stepping from start towards end by step.
        @JvmStatic
        fun alignToStep(start: Int, end: Int, step: Int): Int {
            // Works with non-negative remainders, folding negative % results into range: for start
            // 0, end 10, step 3 the remainders are 1 and 0, diff is 1 and the result is 9, the
            // last of 0, 3, 6, 9. For step -3 from 10 to 0 the result is 0 + 1 = 1. A range empty
            // in the step's direction returns end unchanged.
            require(step != 0) { "Step is zero." }
            if (step > 0) {
                if (start < end) {
                    val mod1: Int = (end % step).let { if (it < 0) it + step else it }
                    val mod2: Int = (start % step).let { if (it < 0) it + step else it }
                    val diff: Int = (mod1 - mod2) % step
                    return end - (if (diff < 0) diff + step else diff)
                }
            } else {
                if (start > end) {
                    val mod1: Int = (start % -step).let { if (it < 0) it - step else it }
                    val mod2: Int = (end % -step).let { if (it < 0) it - step else it }
                    val diff: Int = (mod1 - mod2) % -step
                    return end + (if (diff < 0) diff - step else diff)
                }
            }
            return end
        }

        /**
         * Only the fully transparent value 0 is rejected up front; any other colour has its alpha
         * ignored. Channels are linearised with the sRGB curve and converted to CIE XYZ, and the
         * colour counts as light when Y exceeds 0.5. Mid grey 0x808080 gives Y about 0.216, so it
         * is dark; white gives 1.0.
         */
        @JvmStatic
        fun isColorLight(color: Int): Boolean {
            if (color == Color.TRANSPARENT) {
                return false
            }

            // The 3-element buffer comes from k1.a_2.a and is created and stored with set when
            // get() returns null; the size check below rejects a stored array of another length.
            val tempArray = k1.a_2.a
            var xyzColor: DoubleArray? = tempArray.get()
            if (xyzColor == null) {
                xyzColor = DoubleArray(3)
                tempArray.set(xyzColor)
            }
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            if (xyzColor.size != 3) {
                throw IllegalArgumentException("outXyz must have a length of 3.")
            }
            val sr = red / 255.0
            val linearRed = if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
            val sg = green / 255.0
            val linearGreen = if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
            val sb = blue / 255.0
            val linearBlue = if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)
            xyzColor[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0
            xyzColor[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0
            xyzColor[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0

            return xyzColor[1] / 100.0 > 0.5
        }

        @JvmStatic
        fun blendColorAlpha(
            ratio: Float,
            backColor: Int,
            frontColor: Int
        ): Int {
            // The front alpha is scaled first, e.g. alpha 200 at ratio 0.5 becomes 100, then
            // compositeColors lays it over backColor.
            return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(frontColor, Math.round(Color.alpha(frontColor) * ratio)), backColor)
        }

        /**
         * This form returns exactly stop at fraction 1 and start at 0; from 2 to 4 at 0.25 it
         * gives 0.75 * 2 + 0.25 * 4 = 2.5.
         */
        @JvmStatic
        fun lerpFloat(start: Float, stop: Float, fraction: Float): Float {
            return (1 - fraction) * start + fraction * stop
        }

        @JvmStatic
        fun newJob(): L8.u_2<Any?> {
            val job = L8.u_2<Any?>(true)
            job.X(null)
            return job
        }

        /**
         * val1's raw bits fill the high 32 bits and val2's the low 32. val2 is masked because
         * toLong sign-extends: -1.0f has bits 0xBF800000 and would otherwise become
         * 0xFFFFFFFFBF800000, overwriting val1. toRawBits keeps NaN bit patterns as they are; the
         * r0_2.c read is discarded.
         */
        @JvmStatic
        fun packFloats(val1: Float, val2: Float): Long {
            val v1: Int = val1.toRawBits()
            val v2: Int = val2.toRawBits()

            val representation: Long = v1.toLong()
                .shl(32)
                .or(v2.toLong().and(0x00000000_FFFFFFFF))

            val unused = r0_2.c
            return representation
        }

        /**
         * The float fills the high 32 bits and the flag bit 0; shl 32 drops the sign-extended
         * upper half, so only b is masked. floatToIntBits maps every NaN to one canonical pattern.
         * 1.0f with true gives 0x3F80000000000001.
         */
        @JvmStatic
        fun packFloatAndBool(fValue: Float, boolValue: Boolean): Long {
            val f: Long = java.lang.Float.floatToIntBits(fValue).toLong()
            val b: Long = if (boolValue) 1L else 0L
            return f.shl(32) or b.and(0b00000000_00000000_00000000_00000000_11111111_11111111_11111111_11111111L)
        }

        // Returns -1 when no bit is set.
        @JvmStatic
        fun countTrailingZeros(x: Long): Int {
            // Narrows the search in four steps, shifting away zero low parts of 32, 16, 8 and 4
            // bits and adding their widths, then settles the last nibble from bits 1 to 3. For
            // 0x100 only the 8-bit step fires and bit 0 is then set, giving 8. Zero passes every
            // step and ends at -1; the arithmetic shr never matters because only low bits are
            // tested.
            var value = x
            var count: Int
            if ((value and 0xffffffffL) == 0L) {
                count = 32
                value = value shr 32
            } else {
                count = 0
            }
            if ((value and 0xffffL) == 0L) {
                count += 16
                value = value shr 16
            }
            if ((value and 0xffL) == 0L) {
                count += 8
                value = value shr 8
            }
            if ((value and 0xfL) == 0L) {
                count += 4
                value = value shr 4
            }
            if ((value and 1L) == 0L) {
                if ((value and 2L) != 0L) {
                    count++
                } else if ((value and 4L) != 0L) {
                    count += 2
                } else if ((value and 8L) != 0L) {
                    count += 3
                } else {
                    count = -1
                }
            }
            return count
        }

        /**
         * Expects array sorted ascending; a hit returns its index, which with duplicates may be
         * any of the equal ones, and a miss returns -(insertion point + 1). For [1, 3, 5] and 4
         * the loop ends with low 2, giving -3; an empty array gives -1.
         */
        @JvmStatic
        fun binarySearchInts(value: Int, array: IntArray): Int {
            var low = 0
            var high = array.size - 1

            while (low <= high) {
                val mid = (low + high).ushr(1) // safe from overflows
                val midVal = array[mid]

                if (value > midVal)
                    low = mid + 1
                else if (value < midVal)
                    high = mid - 1
                else
                    return mid // value found
            }

            return -(low + 1) // value not found.
        }

        /**
         * Appends the simple class name, or, when it is empty as for anonymous classes, the part
         * of the full name after the last dot, so app.util.Foo$1 becomes Foo$1; then '{' and the
         * identity hash in hex. No closing brace is written.
         */
        @JvmStatic
        fun appendObjectId(builder: StringBuilder, obj: Any?) {
            when {
                obj == null -> {
                    builder.append("null")
                }

                else -> {
                    val simpleName = obj.javaClass.simpleName
                    val result: String
                    if (simpleName.isNotEmpty()) {
                        result = simpleName
                    } else {
                        val fullName = obj.javaClass.name
                        val index: Int = fullName.lastIndexOf('.')
                        result = if (index > 0) {
                            fullName.substring(index + 1)
                        } else {
                            fullName
                        }
                    }

                    builder.append(result).append('{').append(Integer.toHexString(java.lang.System.identityHashCode(obj)))
                }
            }
        }
    }
}
