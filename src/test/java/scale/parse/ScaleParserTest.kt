/*
 * Checks ScaleParser.parseScale: a known scale string comes back unchanged, an unrecognised one
 * such as "1.50" gives the default, and null gives "0.0".
 */
package scale.parse

import org.junit.Assert.assertEquals
import org.junit.Test

class ScaleParserTest {
    @Test fun knownScalesPassUnknownGiveTheDefaultAndNullGivesZero() {
        assertEquals("1.5", ScaleParser.parseScale("1.5", "1.0"))
        assertEquals("1.0", ScaleParser.parseScale("1.50", "1.0"))
        assertEquals("0.0", ScaleParser.parseScale(null, "1.0"))
    }
}
