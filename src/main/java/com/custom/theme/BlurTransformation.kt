/*
 * Picasso transformation that blurs a bitmap with two box-blur passes in plain Kotlin. transform
 * copies the pixels into a row-major IntArray, and blur averages them along the rows into a second
 * array. A second blur pass averages along the columns back into the first array, which then
 * becomes a new ARGB_8888 bitmap. Each pass keeps one running sum per channel, updated through add
 * as its window slides, so each pixel costs the same work whatever the radius.
 */
package com.custom.theme

import android.content.Context
import android.graphics.Bitmap
import com.squareup.picasso.Transformation
import kotlin.math.max
import kotlin.math.min

/**
 * Blurs the bitmap in plain code: a box blur along the rows, then along the columns.
 */
class BlurTransformation(context: Context) : Transformation {

    // 8 dp on either side of each pixel
    private val radius = max(1, (8 * context.resources.displayMetrics.density).toInt())

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)

        val rows = IntArray(pixels.size)
        blur(pixels, rows, width, height, 1, width)
        // Column pass: step width moves down a column and stride 1 moves to the next column. It
        // writes back over pixels, which the row pass has finished reading.
        blur(rows, pixels, height, width, width, 1)

        val result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        // Picasso requires the source to be recycled when another bitmap is returned.
        source.recycle()
        return result
    }

    override fun key() = "blur($radius)"

    /**
     * Sets each pixel of [lines] lines of [length] pixels to the mean of the pixels within [radius]
     * of it on its line. [step] is the distance between neighbours in the array, [stride] the distance
     * between the starts of two lines.
     */
    private fun blur(from: IntArray, to: IntArray, length: Int, lines: Int, step: Int, stride: Int) {
        val sums = IntArray(4)
        for (line in 0 until lines) {
            val start = line * stride
            sums.fill(0)
            var low = 0
            var high = -1
            for (i in 0 until length) {
                // The window is [max(0, i - radius), min(length - 1, i + radius)], so edge pixels
                // average fewer neighbours instead of padding. With radius 2 and length 10, i = 0
                // averages 3 pixels and i = 5 averages 5.
                while (high < min(length - 1, i + radius)) add(sums, from[start + ++high * step], 1)
                while (low < i - radius) add(sums, from[start + low++ * step], -1)

                val count = high - low + 1
                to[start + i * step] = (sums[0] / count shl 24) or (sums[1] / count shl 16) or
                        (sums[2] / count shl 8) or (sums[3] / count)
            }
        }
    }

    private fun add(sums: IntArray, pixel: Int, sign: Int) {
        sums[0] += sign * (pixel ushr 24)
        sums[1] += sign * (pixel shr 16 and 0xff)
        sums[2] += sign * (pixel shr 8 and 0xff)
        sums[3] += sign * (pixel and 0xff)
    }
}
