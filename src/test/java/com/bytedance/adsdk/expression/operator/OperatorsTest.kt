/*
 * Pins the numeric behaviour of the expression operators. Results take the wider operand type, and
 * integer division and remainder follow Java's rules. Comparisons accept numbers and numeric text
 * with surrounding spaces. Unsupported operand types raise UnsupportedOperationException, and
 * integer division by zero raises ArithmeticException.
 */
package com.bytedance.adsdk.expression.operator

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class OperatorsTest {
    @Test fun arithmeticKeepsTheWiderOperandType() {
        assertEquals(5, Addition.add(2, 3))
        assertEquals(5L, Addition.add(2, 3L))
        assertEquals(2.5, Subtraction.subtract(3, 0.5))
        assertEquals(6.0f, Multiplication.multiply(2.0f, 3))
        // 7 / 2 stays an Int and truncates to 3; -7 % 3 takes the dividend's sign and gives -1.
        assertEquals(3, Division.divide(7, 2))
        assertEquals(-1, Modulo.modulo(-7, 3))
    }

    @Test fun comparisonsTakeNumbersAndNumericText() {
        assertTrue(Equality.equal(1, 1.0))
        // 0.1f widened to a double is 0.10000000149…, so it does not equal the double 0.1, while 1
        // and 1.0 compare equal.
        assertFalse(Equality.equal(0.1f, 0.1))
        assertEquals(true, GreaterThan.greaterThan("2.5", 2))
        assertEquals(false, LessThan.lessThan(" 3 ", 2L))
        assertEquals(true, LessThan.lessThan(1.toByte(), 2.0))
    }

    @Test fun unsupportedOperandsAreRejected() {
        val e = assertThrows(UnsupportedOperationException::class.java) { Addition.add(BigDecimal.ONE, 1) }
        // The message is the operand's class name joined directly to the text, with no space
        // between them.
        assertEquals("java.math.BigDecimalThis type of addition operation is not supported", e.message)
        assertThrows(UnsupportedOperationException::class.java) { Multiplication.multiply(1, BigDecimal.ONE) }
        assertThrows(UnsupportedOperationException::class.java) { GreaterThan.greaterThan("abc", 1) }
        assertThrows(UnsupportedOperationException::class.java) { LessThan.lessThan(Any(), 1) }
        assertThrows(ArithmeticException::class.java) { Division.divide(1, 0) }
    }
}
