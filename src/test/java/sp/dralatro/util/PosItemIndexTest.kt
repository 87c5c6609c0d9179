/*
 * Checks that PosItemIndex, filled through its builder, finds committed items by point. Reusing
 * one builder for a second commit after reset must keep the items of the first commit.
 */
package sp.dralatro.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PosItemIndexTest {

    @Test
    fun aSecondCommitOfTheSameBuilderKeepsItsItems() {
        val index = PosItemIndex()
        val builder = index.builder()
        builder.add(PosItem.obtain().apply { hitRect.set(0f, 0f, 10f, 10f); value = "a" })
        builder.commit()
        builder.reset().add(PosItem.obtain().apply { hitRect.set(20f, 0f, 30f, 10f); value = "b" })
        builder.commit()
        // Point (5, 5) lies in the first hit rectangle and (25, 5) in the second.
        assertEquals(listOf("a", "b"), listOf(index.findItemAt(5, 5), index.findItemAt(25, 5)))
    }
}
