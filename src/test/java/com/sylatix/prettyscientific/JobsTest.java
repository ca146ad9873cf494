/*
 * Checks each user-facing job of both calculator apps by tapping real keys, menu items and dialog
 * buttons through Screen, which AppTest rebuilds before every test. Each test reads the expression
 * and result views, the M and DRG flags, toasts, dialogs, the popup menu and started intents. Taps
 * pile up within a test: op and result read the screen after the new taps, so each assertion rests
 * on the state left by the ones before it. A "restart" tap destroys and rebuilds the activity,
 * which shows what the app keeps. Resource ids come from the calculator app's R class for both
 * apps.
 */
package com.sylatix.prettyscientific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import com.sylatix.prettyscientific.calculator.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** One test for each job of both apps, driven through the real keys, menus and popups. */
public class JobsTest extends AppTest {
    /**
     * The parameterized runner calls this once per row of AppTest.apps(); the name only labels the
     * run.
     */
    public JobsTest(String name, Class<? extends Activity> app) {
        super(name, app);
    }

    @Test
    public void startsFullScreenWithTheWelcomeThatTheFirstTouchClears() {
        // The mask isolates the fullscreen bit among the other window flags.
        assertTrue((screen.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(screen.activity.getString(R.string.welcome_message), screen.op());
        assertEquals("DEG", screen.text("flagTextViewDRG"));
        // The first tap clears the welcome text; 7 rather than 9 shows that × is applied before +.
        assertEquals("1 + 2 × 3 = ", op("1 + 2 × 3 ="));
        assertEquals("7", screen.result());
    }

    @Test
    public void digitsReplaceALoneZeroAndFollowAClosedOperandWithTimes() {
        // Each key replaces the lone zero: 0, then 0 again, then 7.
        assertEquals("7", op("0 0 7"));
        // 7 is a closed operand, so π gets a "×" before it, and the digit after π gets another.
        assertEquals("7 × π × 2", op("π 2"));
        assertEquals("7 × π × 2 ÷ 5% × 1", op("÷ 5 % 1"));
        // (−) right after = starts from a negated ANS, and the digit after ANS is joined by ×.
        assertEquals("-ANS × 3", op("= (−) 3"));
    }

    @Test
    public void dotStartsANumberWithZeroOncePerNumber() {
        // A dot with no digit before it writes "0.", and a second dot in the same number is
        // ignored.
        assertEquals("0.5", op(". 5 ."));
        assertEquals("0.5 + 0.2", op("+ . 2"));
        // "(" after 0.2 gets "× (", and the dot after ")" becomes "× 0.".
        assertEquals("0.5 + 0.2 × (1) × 0.", op("( 1 ) ."));
        // A dot after = starts a new expression instead of continuing from ANS.
        assertEquals("0.", op("= ."));
    }

    @Test
    public void operatorsAppendReplaceAndContinueFromAns() {
        // An operator typed after another operator replaces it.
        assertEquals("2 × ", op("2 + ×"));
        assertEquals("2 ÷ ", op("^ ÷"));
        // The result shows 2^3 = 8 live, before any =.
        assertEquals("8", result("AC 2 ^ 3"));
        // An operator right after = continues from ANS; the − key writes "-".
        assertEquals("ANS - ", op("= −"));
        // After an error result, operators do not continue from ANS, so the finished expression
        // stays as it is.
        assertEquals("1 ÷ 0 = ", op("AC 1 ÷ 0 = + ^"));
    }

    @Test
    public void percentSignInverseRootAndPi() {
        // 50% is 0.5; the following lines start again with AC and check (−), x⁻¹, √ and π, with π
        // shown to ten significant digits.
        assertEquals("0.5", result("5 0 %"));
        assertEquals("-0.5", result("AC 5 0 % (−)"));
        assertEquals("0.25", result("AC 4 x⁻¹"));
        assertEquals("3", result("AC √ 9"));
        assertEquals("3.141592654", result("AC π"));
    }

    @Test
    public void equalsClosesTheMissingParenthesesWithAToast() {
        // ")" is refused while no "(" is open.
        assertEquals("", op(")"));
        // = closes the open "(" after 4 + 1, so the result is 5 × 5 = 25, and a toast tells the
        // user.
        assertEquals("(2 + 3) × (4 + 1) = ", op("( 2 + 3 ) × ( 4 + 1 ="));
        assertEquals("25", screen.result());
        assertEquals(screen.activity.getString(R.string.missing_parenthesis_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultIsShownLiveWithErrorTexts() {
        // 2 ÷ 3 is rounded to ten significant digits; division by zero and √ of −1 show error
        // strings instead of numbers.
        assertEquals("0.666666667", result("2 ÷ 3"));
        assertEquals(screen.activity.getString(R.string.error_Infinity), result("AC 1 ÷ 0"));
        assertEquals(screen.activity.getString(R.string.error_Undefined_result), result("AC √ (−) 1"));
    }

    @Test
    public void equalsFinishesAndKeepsAns() {
        assertEquals("2 × 3 = ", op("2 × 3 ="));
        // "+ 1 =" after 2 × 3 = continues from ANS: 6 + 1 = 7, and then 7 × 2 = 14.
        assertEquals("7", result("+ 1 ="));
        assertEquals("ANS + 1 = ", screen.op());
        assertEquals("14", result("× 2 ="));
    }

    @Test
    public void clearAndDeleteTheLastToken() {
        // DEL removes the whole last token, including the spaces around an operator.
        assertEquals("12", op("1 2 + DEL"));
        // A function token such as "sin(" or "√(" goes in one DEL.
        assertEquals("12 + ", op("+ sin DEL"));
        assertEquals("12 + ", op("√ DEL"));
        assertEquals("", op("AC"));
        assertEquals("", screen.result());
    }

    @Test
    public void memoryAddsSubtractsRecallsClearsAndSurvivesRestart() {
        // M+ adds each finished result to memory, 4 + 6 = 10, and MR writes the memory into the
        // expression.
        screen.tap("4 = M+ AC 6 = M+ AC MR");
        assertEquals("10", screen.op());
        assertEquals("M", screen.text("flagTextViewM").trim());
        // M− takes 3 away, so 10 − 3 = 7, and the memory and its flag stay after restart.
        screen.tap("AC 3 = M− restart AC MR");
        assertEquals("7", screen.op());
        assertEquals("M", screen.text("flagTextViewM").trim());
        screen.tap("MC");
        assertEquals(screen.activity.getString(R.string.m_cleared), ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.text("flagTextViewM").trim());
        // Once MC has cleared the memory, MR adds nothing.
        screen.tap("AC MR");
        assertEquals("", screen.op());
    }

    @Test
    public void functionsAndTheirShiftedInverses() {
        // The default angle mode is degrees, so sin 30 = 0.5 and tan 45 = 1; log is base 10.
        assertEquals("0.5", result("sin 3 0 ="));
        assertEquals("1", result("cos 0 ="));
        assertEquals("1", result("tan 4 5 ="));
        assertEquals("2", result("log 1 0 0 ="));
        assertEquals("0", result("ln 1 ="));
        // SHIFT stays on over several keys until it is tapped again; it swaps the key images to
        // sin⁻¹, 10^x and e^x.
        screen.tap("SHIFT");
        assertEquals(R.drawable.sininv, image("sinBtn"));
        assertEquals(R.drawable.dixx, image("logBtn"));
        assertEquals(R.drawable.expx, image("lnBtn"));
        // The inverse functions: asin 0.5 = 30, acos 0.5 = 60, atan 1 = 45, 10^2 = 100, e^0 = 1.
        assertEquals("30", result("sin 0 . 5 ="));
        assertEquals("60", result("cos 0 . 5 ="));
        assertEquals("45", result("tan 1 ="));
        assertEquals("100", result("log 2 ="));
        assertEquals("1", result("ln 0 ="));
        screen.tap("SHIFT");
        assertEquals(R.drawable.sin, image("sinBtn"));
        assertEquals("sin(", op("sin"));
    }

    @Test
    public void drgCyclesAndIsKept() {
        // DRG cycles DEG → RAD → GRAD → DEG; each mode is checked by a sine that equals 1 (90°,
        // π/2, 100 grad).
        assertEquals("1", result("sin 9 0 ="));
        assertEquals("RAD", screen.tap("DRG").text("flagTextViewDRG"));
        assertEquals("1", result("sin π ÷ 2 ="));
        assertEquals("GRAD", screen.tap("DRG").text("flagTextViewDRG"));
        assertEquals("1", result("sin 1 0 0 ="));
        // The mode after DRG is what comes back after restart: GRAD moves on to DEG, then DEG
        // moves on to RAD.
        assertEquals("DEG", screen.tap("DRG restart").text("flagTextViewDRG"));
        assertEquals("RAD", screen.tap("DRG restart").text("flagTextViewDRG"));
        assertEquals("1", result("sin π ÷ 2 ="));
    }

    @Test
    public void feSwitchesFixedAndExponentDisplay() {
        // F-E switches the live result between fixed and exponent form and back.
        assertEquals("1.2345E4", result("1 2 3 4 5 F-E"));
        assertEquals("12345", result("F-E"));
    }

    @Test
    public void expEntersETipsAndOffersPrefixes() {
        // EXP on an empty expression writes "1E" and shows the SI-prefix tip as a toast.
        assertEquals("1E", op("EXP"));
        assertEquals(Html.fromHtml(screen.activity.getString(R.string.tip_SI_unit_prefix)).toString(), ShadowToast.getTextOfLatestToast());
        // A digit fills the exponent; a second EXP after the closed "1E3" is joined by ×.
        assertEquals("1E3 × 1E", op("3 EXP"));
        // The toast count taken here shows that a long press on EXP gives no tip toast.
        int toasts = ShadowToast.shownToastCount();
        assertEquals("5E", op("AC 5 expBtn:long"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The long press opens the prefix menu; picking µ sets the exponent to -6.
        assertEquals("5E-6", op("unit_prefix_µ"));
        assertEquals("5E-6", screen.result());
    }

    @Test
    public void settingsApplyAtOnceAndAreKept() {
        // SET opens the settings popup menu; each item opens a window whose radio buttons Screen
        // finds ahead of the activity's views.
        screen.tap("SET background backgroundThreeRadioBtn dismissBtn");
        assertEquals(R.drawable.background_3, background("mainLayout"));
        // Several choices, then a restart: every check below reads a rebuilt activity, so these
        // settings must be kept.
        screen.tap("SET font fontTwoRadioBtn dismissBtn SET screen screenFiveRadioBtn dismissBtn SET fontColor opColorOneRadioBtn dismissBtn"
                + " SET resultFontColor resultColorThreeRadioBtn dismissBtn restart");
        TextView op = (TextView) screen.view("opTextView");
        assertEquals("fonts/font_2.ttf", shadowOf(op.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(R.drawable.background_3, background("mainLayout"));
        assertEquals(R.drawable.screen_layout_5, background("screenLayout"));
        assertEquals(screen.activity.getColor(R.color.pink), op.getCurrentTextColor());
        assertEquals(screen.activity.getColor(R.color.cyan), ((TextView) screen.view("resultTextView")).getCurrentTextColor());
        screen.tap("SET");
        // After these choices, the settings popup menu is built with a yellowStyle-themed context.
        Context menu = ((MenuBuilder) ShadowPopupMenu.getLatestPopupMenu().getMenu()).getContext();
        assertEquals(R.style.yellowStyle, ((ContextThemeWrapper) menu).getThemeResId());
    }

    @Test
    public void layoutSwitchesStandardAndScientificKeysAndIsKept() {
        // The scientific keys show by default; the layout item switches to standard keys and stays
        // after restart.
        assertEquals(View.VISIBLE, screen.view("sciLayout1").getVisibility());
        screen.tap("SET layout restart");
        assertEquals(View.GONE, screen.view("sciLayout1").getVisibility());
        assertEquals(View.INVISIBLE, screen.view("sinBtn").getVisibility());
        // The qualifier applies to the activity created by the next restart, so the landscape
        // layout is what gets checked.
        RuntimeEnvironment.setQualifiers("+land");
        screen.tap("restart");
        assertEquals(View.GONE, screen.view("piBtn").getVisibility());
        screen.tap("SET layout");
        assertEquals(View.VISIBLE, screen.view("piBtn").getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndRateOpensTheStore() {
        // The about item shows the version as a toast.
        screen.tap("SET about");
        assertEquals(screen.activity.getString(R.string.display_version), ShadowToast.getTextOfLatestToast());
        screen.tap("SET rate");
        // In the free app, rate opens a dialog and starts nothing yet; its share, donate and rate
        // buttons start a chooser and then VIEW intents, read in start order.
        if (screen.activity instanceof com.sylatix.prettyscientific.freecalculator.MainActivity) {
            assertNull(shadowOf(screen.activity).getNextStartedActivity());
            screen.tap("shareBtn");
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen.activity).getNextStartedActivity().getAction());
            screen.tap("donateBtn rateBtn");
            assertEquals(Intent.ACTION_VIEW, shadowOf(screen.activity).getNextStartedActivity().getAction());
        }
        // In both apps the last intent started views the store details page.
        Intent store = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void leavingKeepsTheExpressionResultAndTextSizes() {
        screen.tap("1 + 2");
        float size = ((TextView) screen.view("opTextView")).getTextSize();
        // The expression, the result and the expression's text size all stay after restart; the
        // size is compared to within 0.01.
        assertEquals("1 + 2", op("restart"));
        assertEquals("3", screen.result());
        assertEquals(size, ((TextView) screen.view("opTextView")).getTextSize(), 0.01);
    }

    @Test
    public void freeAppShowsABannerAndAnInterstitialEveryTenClears() {
        // Only the free app shows the banner.
        boolean ads = screen.activity instanceof com.sylatix.prettyscientific.freecalculator.MainActivity;
        assertEquals(ads, screen.view("bannerAdLayout").getVisibility() == View.VISIBLE);
        // Eight AC taps show no dialog; the next one shows a dialog only in the free app.
        screen.tap("AC AC AC AC AC AC AC AC");
        assertNull(ShadowDialog.getLatestDialog());
        screen.tap("AC");
        assertEquals(ads, ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Gives the resource id the ImageView's drawable was built from, read through its Robolectric
     * shadow.
     */
    private int image(String name) {
        return shadowOf(((ImageView) screen.view(name)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Same, for a view's background.
     */
    private int background(String name) {
        return shadowOf(screen.view(name).getBackground()).getCreatedFromResId();
    }
}
