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
        assertEquals("0 + 105", op("0 + 1 0 5"));
        assertEquals("0.05", op("AC 0 . 0 5"));
        assertEquals("0", op("= 0 0"));
        assertEquals("7", op("AC 0 7"));
    }

    @Test
    public void ansIsTheExpressionClosedByEquals() {
        assertEquals("3", result("1 + ( 2 ="));
        assertEquals("9", result("× 3 ="));
    }

    @Test
    public void inverseIsIgnoredAfterAnErrorResult() {
        assertEquals("1 ÷ 0 = ", op("1 ÷ 0 = x⁻¹"));
    }

    @Test
    public void closedOperandIsMultipliedByAParenthesisOrANumber() {
        assertEquals("5⁻¹ × (2) = ", op("5 x⁻¹ ( 2 ="));
        assertEquals("0.4", screen.result());
        assertEquals("π × 0.5", op("AC π . 5"));
        assertEquals("2⁻¹ × 0.5", op("AC 2 x⁻¹ . 5"));
        assertEquals("0.25", screen.result());
    }

    @Test
    public void signBeforeAParenthesis() {
        assertEquals("-", op("(−) ( DEL"));
        assertEquals("-(-", op("( (−)"));
        assertEquals("-5", result("AC (−) ( 2 + 3 ="));
    }
}
