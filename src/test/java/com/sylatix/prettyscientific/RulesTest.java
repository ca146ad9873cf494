/*
 * Sets down the exact entry and calculation rules of both apps as assertions on the expression and
 * result texts. Taps go through the same Screen as JobsTest, and a leading AC starts the next case
 * afresh. Cases cover leading zeros, implicit ×, signs, refused keys, ANS, precedence, angle modes
 * and number format.
 */
package com.sylatix.prettyscientific;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

/** The rules of key entry and calculation that the jobs rest on, in both apps. */
public class RulesTest extends AppTest {
    public RulesTest(String name, Class<? extends Activity> app) {
        super(name, app);
    }

    @Test
    public void leadingZeroIsReplacedOnlyWhileAlone() {
        // A zero is replaced only when it stands alone; the zeros inside 105 and after "0." are
        // kept.
        assertEquals("0 + 105", op("0 + 1 0 5"));
        assertEquals("0.05", op("AC 0 . 0 5"));
        // After =, a 0 starts a new expression, and a second 0 does not double it.
        assertEquals("0", op("= 0 0"));
        assertEquals("0", screen.result());
        // A zero right after a sign counts as a lone zero, so the result is "-5".
        assertEquals("-5", op("AC (−) 0 0 5"));
        assertEquals("7", op("AC 0 7"));
    }

    @Test
    public void ansIsTheExpressionClosedByEquals() {
        // = closes the open "(", so ANS is 3, and "× 3 =" gives 9.
        assertEquals("3", result("1 + ( 2 ="));
        assertEquals("9", result("× 3 ="));
    }

    @Test
    public void inverseIsIgnoredAfterAnErrorResult() {
        assertEquals("1 ÷ 0 = ", op("1 ÷ 0 = x⁻¹"));
    }

    @Test
    public void closedOperandIsMultipliedByAParenthesisOrANumber() {
        // An x⁻¹ operand is closed, so "(" gets ×: 0.2 × 2 = 0.4.
        assertEquals("5⁻¹ × (2) = ", op("5 x⁻¹ ( 2 ="));
        assertEquals("0.4", screen.result());
        assertEquals("π × 0.5", op("AC π . 5"));
        assertEquals("2⁻¹ × 0.5", op("AC 2 x⁻¹ . 5"));
        assertEquals("0.25", screen.result());
        assertEquals("4⁻¹ × π", op("AC 4 x⁻¹ π"));
        assertEquals("0.785398163", screen.result());
    }

    @Test
    public void signBeforeAParenthesis() {
        // (−) then "(" gives "-(", and DEL takes away only the "(".
        assertEquals("-", op("(−) ( DEL"));
        assertEquals("-(-", op("( (−)"));
        assertEquals("-5", result("AC (−) ( 2 + 3 ="));
    }

    @Test
    public void calculationPrecedenceAndAssociativity() {
        // ^ is worked from left to right: (2^3)^2 = 64, not 2^9.
        assertEquals("64", result("2 ^ 3 ^ 2"));
        assertEquals("3", result("AC 1 0 − 4 − 3"));
        assertEquals("2", result("AC 8 ÷ 2 ÷ 2"));
        // 2 − 3 × 2^2 ÷ 4 = 2 − 3 × 4 ÷ 4 = 2 − 3 = -1.
        assertEquals("-1", result("AC 2 − 3 × 2 ^ 2 ÷ 4"));
        assertEquals("14", result("AC 2 × ( 3 + 4"));
        assertEquals("0.25", result("AC 2 ^ (−) 2"));
        // 10000% is 100, and 100 × 10 = 1000.
        assertEquals("1000", result("AC 1 0 0 0 0 % × 1 0"));
    }

    @Test
    public void angleConversionsFollowDrg() {
        // asin 1 = 90 in degrees; each DRG works the live result out again: π/2 in radians, 100 in
        // grad.
        assertEquals("90", result("SHIFT sin 1"));
        assertEquals("1.570796327", result("DRG"));
        assertEquals("100", result("DRG"));
        // SHIFT is still on from above, so this SHIFT turns it off: cos of 200 grad = -1.
        assertEquals("-1", result("AC SHIFT cos 2 0 0 ="));
    }

    @Test
    public void resultFormatFollowsMagnitude() {
        // Fixed results keep ten significant digits; 1 ÷ 8000 = 0.000125 is shown as 1.25E-4.
        assertEquals("0.666666667", result("2 ÷ 3"));
        assertEquals("66.66666667", result("AC 2 0 0 ÷ 3"));
        assertEquals("66666.66667", result("AC 2 0 0 0 0 0 ÷ 3"));
        assertEquals("666666666.7", result("AC 2 0 0 0 0 0 0 0 0 0 ÷ 3"));
        assertEquals("1.25E-4", result("AC 1 ÷ 8 0 0 0"));
        assertEquals("2E10", result("AC 2 EXP 1 0"));
        assertEquals("0", result("AC 0"));
    }

    @Test
    public void switchedFormatFollowsMagnitude() {
        // F-E shows 0.000125 in fixed form and 2 ÷ 3 in exponent form, while 2E10 stays as it is.
        assertEquals("0.000125", result("1 ÷ 8 0 0 0 = F-E"));
        assertEquals("6.666666667E-1", result("AC 2 ÷ 3 = F-E"));
        assertEquals("2E10", result("AC 2 EXP 1 0 = F-E"));
    }

    @Test
    public void keysThatWouldBreakTheExpressionAreRefused() {
        // An operator right after "(" is refused.
        assertEquals("(", op("( + ×"));
        // ")" is refused once every "(" is closed, and = is refused after an operator.
        assertEquals("(2)", op("2 ) ) )"));
        assertEquals("(2) + ", op("+ ="));
        // A second EXP, and then "(" and "." right after the E, are refused.
        assertEquals("(2) + 1E", op("EXP EXP ( ."));
    }

    @Test
    public void aLoneSignTakesNoOperatorAndNoSecondLeadingZero() {
        // After a lone "-", operators, %, x⁻¹ and ")" are refused; the live result closes the "(":
        // 5 × -2 = -10.
        assertEquals("(5 × -2", op("( 5 × (−) + − × ÷ ^ % x⁻¹ ) 2"));
        assertEquals("-10", screen.result());
        assertEquals("5E-0", op("AC 5 EXP (−) + 0 0"));
    }

    @Test
    public void ansAndInverseAreClosedOperands() {
        // -ANS and 5⁻¹ are closed operands, so √, "(", functions and 10^ get a × before them: -2 ×
        // 3 = -6 and 0.2 × 100 = 20.
        assertEquals("-ANS × √(9", op("2 = (−) √ 9"));
        assertEquals("-6", screen.result());
        assertEquals("-ANS × (", op("AC 2 = (−) ("));
        assertEquals("-ANS × sin(", op("AC 2 = (−) sin"));
        assertEquals("-ANS × ln(", op("AC 2 = (−) ln"));
        assertEquals("-ANS × 10^", op("AC 2 = (−) SHIFT log"));
        assertEquals("5⁻¹ × √(", op("AC 5 x⁻¹ √"));
        assertEquals("5⁻¹ × 10^2", op("AC 5 x⁻¹ log 2"));
        assertEquals("20", screen.result());
        assertEquals("-ANS = ", op("AC 2 = (−) ="));
        assertEquals("-2", screen.result());
    }
}
