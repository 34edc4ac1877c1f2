/*
 * Checks that StreamUtils.copy writes all 10,000 bytes of a patterned array to a file unchanged,
 * and that PathSeparators gives the platform's file separator.
 */
package app.io

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class IoPiecesTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test fun copyMovesEveryByteAcrossBufferBoundaries() {
        // it % 251 repeats 0 to 250, so a dropped or shifted chunk shows up as a byte mismatch.
        val data = ByteArray(10_000) { (it % 251).toByte() }
        val out = tmp.newFile()
        FileOutputStream(out).use { StreamUtils.copy(ByteArrayInputStream(data), it) }
        assertArrayEquals(data, out.readBytes())
        assertEquals(File.separatorChar, PathSeparators.separatorChar)
    }
}
