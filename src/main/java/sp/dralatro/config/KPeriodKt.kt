/*
 * Splits at every ':' and keeps the first two parts; a string with no colon makes it[1] throw
 * IndexOutOfBoundsException.
 */
@file:JvmName("KPeriodKt")

package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
fun String.splitPeriod(): Pair<String, String> {
    return this.split(":").let { Pair(it[0], it[1]) }
}
