/*
 * Converts colours between packed ARGB ints and CSS-style strings. toIntOrTransparent picks the
 * hex or rgb/rgba parser by a leading '#', and each parser falls back to fully transparent. toRGBA
 * and int2RGBA build rgba(...) strings, and getColorWithAlpha replaces a colour's alpha with a
 * 0..1 fraction; the object holds no state.
 */
package sp.dralatro.util

import android.graphics.Color
import java.util.regex.Pattern
import sp.dralatro.annotation.Api

@Api
internal object ColorUtil {

    private const val RGB_SIZE = 3
    private const val ARGB_SIZE = 4
    private const val AARRGGBB_SIZE = 9
    private const val RRGGBB_SIZE = 7

    private const val TRANSPARENT_STRING = "0"

    private const val RED = 0
    private const val GREEN = 1
    private const val BLUE = 2
    private const val ALPHA = 3

    @JvmStatic
    internal fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
        // Clamps alpha*255 to 0..255 before shifting into the top byte, so alpha 0.5 gives 127
        // (0x7F); the low 24 bits of baseColor keep its RGB.
        return (Math.min(255, Math.max(0, (alpha * 255).toInt())) shl 24) + (baseColor and 0x00ffffff)
    }

    /**
     * use for hex color string: #aarrggbb、#rrggbb or #rgb; transparent if adapt failed
     */
    @JvmStatic
    internal fun hex2IntOrTransparent(colorString: String): Int {
        return try { if (!colorString.startsWith("#")) {
            Color.TRANSPARENT
        } else when (colorString.length) {
            AARRGGBB_SIZE, RRGGBB_SIZE -> Color.parseColor(colorString)
            ARGB_SIZE -> {
                val builder = StringBuilder("#")
                // Expands #rgb to #rrggbb: index (2+i)/2 yields 1,1,2,2,3,3, doubling each digit,
                // so #f0a becomes #ff00aa.
                for (i in 0..5) {
                    builder.append(colorString[(2 + i) / 2])
                }
                Color.parseColor(builder.toString())
            }
            else -> Color.TRANSPARENT
        } } catch (e: IllegalArgumentException) {
            // Color.parseColor throws IllegalArgumentException on bad hex digits, and that case
            // also maps to transparent.
            Color.TRANSPARENT
        }
    }

    /**
     * use for rgb or rgba color string; transparent if adapt failed
     */
    @JvmStatic
    private fun rgba2IntOrTransparent(colorString: String): Int {
        // Each run of digits with an optional decimal point becomes one number, so
        // rgba(10,20,30,0.5) yields 10, 20, 30 and 0.5; empty or unparsable matches count as 0.
        val matcher = Pattern.compile("(\\d?)+\\d\\.?(\\d?)+").matcher(colorString)
        val matchList = ArrayList<Double?>()
        while (matcher.find()) {
            val match = (if (matcher.group()?.isEmpty() != false) {
                TRANSPARENT_STRING
            } else matcher.group()) ?: TRANSPARENT_STRING
            matchList.add(match.toDoubleOrNull() ?: 0.0)
        }
        return when {
            matchList.size == RGB_SIZE -> {
                Color.argb(255, matchList[RED]!!.toInt(), matchList[GREEN]!!.toInt(), matchList[BLUE]!!.toInt())
            }
            matchList.size == ARGB_SIZE -> {
                // The fourth value is a 0..1 alpha fraction scaled to 0..255, while the colour
                // values are used as given; any other count of numbers yields transparent.
                Color.argb((matchList[ALPHA]!! * 255).toInt(), matchList[RED]!!.toInt(), matchList[GREEN]!!.toInt(), matchList[BLUE]!!.toInt())
            }
            else -> Color.argb(0, 0, 0, 0)
        }
    }

    /**
     * use for color string: hex or rgb/rgba; all fail to transparent
     */
    @JvmStatic
    fun toIntOrTransparent(colorString: String): Int {
        return if (colorString.startsWith("#")) {
            hex2IntOrTransparent(colorString)
        } else {
            rgba2IntOrTransparent(colorString)
        }
    }

    /**
     * use for build rgba string from rgb and alpha value
     */
    @JvmStatic
    internal fun toRGBA(r: Int, g: Int, b: Int, alpha: Float?): String {
        val rgba = mutableListOf<Number>()
        rgba.add(r)
        rgba.add(g)
        rgba.add(b)
        alpha?.let { rgba.add(alpha) }
        return "rgba" + "(${rgba.joinToString(transform = { value -> value.toString() })})"
    }

    /**
     * use for build rgba string from color int
     */
    fun int2RGBA(colorInt: Int?): String? {
        return if (colorInt != null) {
            // ushr keeps the alpha unsigned, so a top byte of 0xFF gives 1.0 rather than a
            // negative fraction.
            val alpha = (colorInt ushr 24).toFloat() / 255
            "rgba(" +
                    "${(colorInt and 0xff0000) shr 16}" + "," +
                    "${(colorInt and 0x00ff00) shr 8}" + "," +
                    "${(colorInt and 0x0000ff)}" + "," +
                    "$alpha)"
        } else {
            null
        }
    }
}
