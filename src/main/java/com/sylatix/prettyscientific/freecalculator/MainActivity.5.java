package com.sylatix.prettyscientific.freecalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

import static java.lang.Math.abs;

public class MainActivity extends AppCompatActivity {

    TextView opTextView;

    private Toast toast;

    private DecimalFormat decimalFormat;
    private DecimalFormat decimalFormat2;
    private DecimalFormat decimalFormat3;
    private DecimalFormat decimalFormat4;
    private DecimalFormat decimalFormat5;
    private DecimalFormat decimalFormat6;
    private DecimalFormat decimalFormat7;
    private DecimalFormat decimalFormat8;
    private DecimalFormat decimalFormat9;
    private DecimalFormat decimalFormat10;
    private DecimalFormat decimalFormatExp;

    private String lastStr = "";

    private int nb_par = 0;

    //false after formatResult, true after formatResultSwitch
    private boolean formatSwitch = false;

    //Exp already in use (in the current number) (prevent a second exponent in the current number)
    private boolean ExpUsed = false;

    //Check if invF touch is pushed
    private boolean invF = false;

    //Check if first char on screen is zero
    private boolean firstCharZero = false;

    //whether interstitial ads are shown
    private boolean withAd = true;

    //Interstitial ad object
    InterstitialAd myInterstitialAd;

    //call counter used to schedule loading and showing the interstitial ad
    Integer displayInterstitial = 0;

    private String loadMemory () {
        SharedPreferences sharedPref = this.getSharedPreferences("com.sylatix.prettyscientific.freecalculator.memory", Context.MODE_PRIVATE);
        // Returns "" when nothing has been stored.
        String memoryStored = sharedPref.getString("memory", "");
        return memoryStored;
    }

    private void displayToastMessage(String toastMessage) {
        // Cancelling the previous toast makes a new message replace it instead of queuing behind
        // it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT);
        // The vertical margin is a fraction of the screen height and lifts the toast above the
        // bottom edge.
        toast.setMargin((float) 0.0, (float) 0.25);
        toast.show();
    }

    private void displayInterstitialAd() {
        if (withAd) {
            //display an interstitial ad every 10 calculations
            displayInterstitial++;
            // Loads on calls where the count modulo 10 is 7 and shows on 9, for example loading on
            // calls 7 and 17 and showing on 9 and 19. This leaves the ad two calls to load before
            // it is shown.
            if ((displayInterstitial % 10) == 7) {
                //load the interstitial ad
                myInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            if ((displayInterstitial % 10) == 9) {
                //show the interstitial ad
                myInterstitialAd.show();
            }
        }
    }

    /**
     * Returns the last token on screen as one unit so it can be tested or deleted at once. An
     * empty screen or an unlisted last character yields "".
     */
    private String lastInput(){
        String lastStr = "";
        Character lastChar = '\0';
        String opTextView_str = opTextView.getText().toString();

        if (!opTextView_str.isEmpty()) {
            Integer index = opTextView_str.length() - 1;
            lastChar = opTextView_str.charAt(index);
            if (lastChar == '.') {
                lastStr = ".";
            }
            else if (lastChar == '0') {
                lastStr = "0";
            }
            else if (lastChar == '1') {
                lastStr = "1";
            }
            else if (lastChar == '2') {
                lastStr = "2";
            }
            else if (lastChar == '3') {
                lastStr = "3";
            }
            else if (lastChar == '4') {
                lastStr = "4";
            }
            else if (lastChar == '5') {
                lastStr = "5";
            }
            else if (lastChar == '6') {
                lastStr = "6";
            }
            else if (lastChar == '7') {
                lastStr = "7";
            }
            else if (lastChar == '8') {
                lastStr = "8";
            }
            else if (lastChar == '9') {
                lastStr = "9";
            }
            else if (lastChar == '%') {
                lastStr = "%";
            }
            else if (lastChar == '-') {
                lastStr = "-";
            }
            else if (lastChar == ')') {
                lastStr = ")";
            }
            else if (lastChar == '^') {
                lastStr = "^";
            }
            else if (lastChar == 'E') {
                lastStr = "E";
            }
            else if (lastChar == 'π') {
                lastStr = "π";
            }
            else if (lastChar == ' ') {
                // Binary operators are stored padded with spaces, such as " + ", so a trailing
                // space means the last three characters form one token. This needs at least three
                // characters on screen. The " = " token that the display methods test for is
                // returned by this branch.
                lastStr = opTextView_str.substring(index - 2, index + 1);
            }
            else if (lastChar == 'S') {//ANS
                lastStr = "ANS";
            }
            else if (lastChar == '¹') {//(-1)
                lastStr = "⁻¹";
            }
            else if (lastChar == '(') {
                String subStr = opTextView_str.substring(0, index);
                if (subStr.isEmpty()) {
                    lastStr = "(";
                }
                else {
                    index = subStr.length() - 1;
                    lastChar = subStr.charAt(index);
                    if (lastChar == '(') {
                        lastStr = "(";
                    }
                    else if (lastChar == '^') {
                        lastStr = "(";
                    }
                    else if (lastChar == ' ') {
                        lastStr = "(";
                    }
                    else if (lastChar == '√') {
                        lastStr = "√(";
                    }
                    //(-1)
                    else if (lastChar == '¹') {
                        // The five characters before "(" hold an inverse name such as "sin⁻¹", so
                        // the token becomes "sin⁻¹(" and matches lastStrIsMathFunction.
                        lastStr = subStr.substring(index - 4, index + 1) + "(";
                    }
                    else if (lastChar == 'p') {
                        lastStr = "exp(";
                    }
                    else if (lastChar == 's') {
                        lastStr = "cos(";
                    }
                    else if (lastChar == 'g') {
                        lastStr = "log(";
                    }
                    else if (lastChar == 'n') {
                        // Names ending in 'n' are told apart by the letter before it. If none of
                        // sin, tan or ln fits, lastStr stays empty.
                        if (subStr.charAt(index - 1) == 'i') {
                            lastStr = "sin(";
                        }
                        else if (subStr.charAt(index - 1) == 'a') {
                            lastStr = "tan(";
                        }
                        else if (subStr.charAt(index - 1) == 'l') {
                            lastStr = "ln(";
                        }
                    }
                }
            }
        }
        return lastStr;
    }

    /**
     * Removes lastStr from the end of the text and keeps nb_par in step: dropping a function or
     * "(" removes one open parenthesis, and dropping ")" reopens one. lastStr must be the current
     * suffix of the text; an empty lastStr removes nothing.
     */
    private String deleteLastInput(String lastStr) {
        String opTextView_str = opTextView.getText().toString();
        int LastStringLength = lastStr.length();
        Integer newStringLength = opTextView_str.length() - LastStringLength;
        opTextView_str = opTextView_str.substring(0, newStringLength);
        if (lastStrIsMathFunction(lastStr) || lastStr.equals("(")) {
            nb_par--;
        }
        if (lastStr.equals(")")) {
            nb_par++;
        }
        return opTextView_str;
    }

    /**
     * Tokens that end an operand. ")", "." and "π" count too, so a following function or exponent
     * is treated as a new factor.
     */
    private boolean lastStrIsNumber(String lastStr) {
        return lastStr.equals("π") ||
                lastStr.equals(".") ||
                lastStr.equals("0") ||
                lastStr.equals("1") ||
                lastStr.equals("2") ||
                lastStr.equals("3") ||
                lastStr.equals("4") ||
                lastStr.equals("5") ||
                lastStr.equals("6") ||
                lastStr.equals("7") ||
                lastStr.equals("8") ||
                lastStr.equals("9") ||
                lastStr.equals(")");
    }

    /**
     * All of these end with "(", so each one opens a parenthesis tracked by nb_par.
     */
    private boolean lastStrIsMathFunction(String lastStr) {
        return lastStr.equals("sin(") ||
                lastStr.equals("cos(") ||
                lastStr.equals("tan(") ||
                lastStr.equals("sin⁻¹(") ||
                lastStr.equals("cos⁻¹(") ||
                lastStr.equals("tan⁻¹(") ||
                lastStr.equals("log(") ||
                lastStr.equals("ln(") ||
                lastStr.equals("exp(") ||
                lastStr.equals("√(");
    }

    /**
     * "^" is the only operator stored without padding spaces.
     */
    private boolean lastStrIsMathOperator(String lastStr) {
        return lastStr.equals(" + ") ||
                lastStr.equals(" - ") ||
                lastStr.equals(" × ") ||
                lastStr.equals(" ÷ ") ||
                lastStr.equals("^");
    }

    /**
     * True when an 'E' comes after the last space and the last "(", which means it lies inside the
     * number being typed. With no 'E' at all, -1 is never greater, so the result is false.
     */
    private boolean testExpUsed() {
        String opTextView_str = opTextView.getText().toString();
        int ExpIndex = opTextView_str.lastIndexOf('E');
        int opIndex = opTextView_str.lastIndexOf(' ');
        int parIndex = opTextView_str.lastIndexOf('(');
        if ((ExpIndex > opIndex) && (ExpIndex > parIndex)) {
            return true;
        }
        return false;
    }

    /**
     * Same test for the decimal point, with '%' also ending a number. For "1.5 + 2" the result is
     * false because the last space follows the dot.
     */
    private boolean testDotUsed() {
        String opTextView_str = opTextView.getText().toString();
        int dotIndex = opTextView_str.lastIndexOf('.');
        int opIndex = opTextView_str.lastIndexOf(' ');
        int parIndex = opTextView_str.lastIndexOf('(');
        int percentIndex = opTextView_str.lastIndexOf('%');
        if ((dotIndex > opIndex) && (dotIndex > parIndex) && (dotIndex > percentIndex)) {
            return true;
        }
        return false;
    }

    private void displayDigit(String digitTyped) {
        lastStr = lastInput();
        // After a result, a digit starts a new expression.
        if (lastStr.equals(" = ")) {
            allClear();
            String opTextView_str = opTextView.getText().toString();
            String currentText = opTextView_str + digitTyped;
            opTextView.setText(currentText);
            Calculation();
        }
        else if (lastStr.equals(")") || lastStr.equals("%") || lastStr.equals("π") ||
                lastStr.equals("⁻¹") || lastStr.equals("ANS")) {
            // Implicit multiplication: after a token that ends a value, " × " is inserted and
            // evaluated before the digit is added, so "π" then "2" shows "π × 2".
            String opTextView_str = opTextView.getText().toString() + " × ";
            opTextView.setText(opTextView_str);
            Calculation();
            opTextView_str = opTextView.getText().toString();
            opTextView.setText(Html.fromHtml(opTextView_str + digitTyped));
            Calculation();
        }
        else if (lastStr.equals("0")) {
            // A lone leading zero is replaced, so typing "0" then "5" shows "5", not "05".
            if (firstCharZero) {
                String opTextView_str = opTextView.getText().toString();
                opTextView_str = opTextView_str.substring(0, opTextView_str.length() - 1);
                opTextView.setText(Html.fromHtml(opTextView_str + digitTyped));
                firstCharZero = false;
                Calculation();
            }
            else {
                String opTextView_str = opTextView.getText().toString();
                opTextView.setText(Html.fromHtml(opTextView_str + digitTyped));
                Calculation();
            }
        }
        else {
            String opTextView_str = opTextView.getText().toString();
            opTextView.setText(Html.fromHtml(opTextView_str + digitTyped));
            Calculation();
        }
    }

    /**
     * Only the exponent digits are appended, so "4.7E" followed by p becomes "4.7E-12".
     */
    private void displayUnitPrefix(MenuItem item) {
        //1E-12 = p
        if (item.getItemId() == R.id.unit_prefix_p) {
            String opTextView_str = opTextView.getText().toString();
            opTextView.setText(opTextView_str + "-12");
        }

        //1E-9 = n
        else if (item.getItemId() == R.id.unit_prefix_n) {
            String opTextView_str = opTextView.getText().toString();
            opTextView.setText(opTextView_str + "-9");
        }

        //1E-6 = µ
        else if (item.getItemId() == R.id.unit_prefix_µ) {
            String opTextView_str = opTextView.getText().toString();
            opTextView.setText(opTextView_str + "-6");
        }

        //1E-3 = m
        else if (item.getItemId() == R.id.unit_prefix_m) {
            String opTextView_str = opTextView.getText().toString();
            opTextView.setText(opTextView_str + "-3");
        }

        //1E3 = k
        else if (item.getItemId() == R.id.unit_prefix_k) {
            String opTextView_str = opTextView.getText().toString();
            opTextView.setText(opTextView_str + "3");
        }

        //1E6 = M
        else if (item.getItemId() == R.id.unit_prefix_M) {
            String opTextView_str = opTextView.getText().toString();
            opTextView.setText(opTextView_str + "6");
        }

        //1E9 = G
        else if (item.getItemId() == R.id.unit_prefix_G) {
            String opTextView_str = opTextView.getText().toString();
            opTextView.setText(opTextView_str + "9");
        }

        //1E12 = T
        else if (item.getItemId() == R.id.unit_prefix_T) {
            String opTextView_str = opTextView.getText().toString();
            opTextView.setText(opTextView_str + "12");
        }
    }

    private void displayExp() {
        // Reads the lastStr field as set by the last lastInput() call; it is not refreshed here.
        if (lastStr.equals(" = ")) {
            allClear();
            opTextView.setText(Html.fromHtml("1E"));
            Calculation();
        }
        else if (lastStr.equals("E")) {
            //Exp already typed, do nothing
        }
        else if (lastStr.equals("") || lastStr.equals("(") || lastStrIsMathFunction(lastStr) ||
                lastStrIsMathOperator(lastStr)) {
            String opTextView_str = opTextView.getText().toString();
            // With no mantissa before it, the exponent gets a leading "1", so pressing it after "2
            // + " gives "2 + 1E".
            opTextView.setText(opTextView_str + "1E");
            Calculation();
        }
        else if (lastStr.equals("ANS") || lastStr.equals("%") || lastStr.equals(")") ||
                (lastStrIsNumber(lastStr) && ExpUsed)) {
            // The current number already has an exponent, so a new factor is started: "3E2"
            // becomes "3E2 × 1E".
            String opTextView_str = opTextView.getText().toString() + " × ";
            opTextView.setText(opTextView_str);
            Calculation();
            opTextView_str = opTextView.getText().toString();
            opTextView.setText(opTextView_str + "1E");
            Calculation();
        }
        else if (lastStrIsNumber(lastStr) && !ExpUsed) {
            String opTextView_str = opTextView.getText().toString();
            // No Calculation() here, since a number ending in "E" has no value yet.
            opTextView.setText(opTextView_str + "E");
        }
    }

    private void displayTrigoFunction(String trigoFunctionTyped) {
        lastStr = lastInput();
        if (lastStr.equals(" = ")) {
            allClear();
            String opTextView_str;
            // invF selects the inverse name, for example "sin⁻¹(".
            if (invF) {
                opTextView_str = trigoFunctionTyped + "⁻¹(";
            }
            else {
                opTextView_str = trigoFunctionTyped + "(";
            }
            opTextView.setText(opTextView_str);
            // The function name ends with "(", which counts as one open parenthesis.
            nb_par++;
            Calculation();
        }
        else if (lastStr.equals("E")) {
            //Exp already typed, do nothing
        }
        else if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹")) {
            String opTextView_str = opTextView.getText().toString() + " × ";
            opTextView.setText(opTextView_str);
            Calculation();
            if (invF) {
                opTextView_str = opTextView.getText().toString() + trigoFunctionTyped + "⁻¹(";
            }
            else {
                opTextView_str = opTextView.getText().toString() + trigoFunctionTyped + "(";
            }
            opTextView.setText(opTextView_str);
            nb_par++;
            Calculation();
        }
        else {
            String opTextView_str;
            if (invF) {
                opTextView_str = opTextView.getText().toString() + trigoFunctionTyped + "⁻¹(";
            }
            else {
                opTextView_str = opTextView.getText().toString() + trigoFunctionTyped + "(";
            }
            opTextView.setText(opTextView_str);
            nb_par++;
            Calculation();
        }
    }

    private void displayMathFunction(String mathFunctionTyped) {
        lastStr = lastInput();
        if (lastStr.equals(" = ")) {
            allClear();
            String opTextView_str = mathFunctionTyped + "(";
            opTextView.setText(opTextView_str);
            nb_par++;
            Calculation();
        }
        else if (lastStr.equals("E")) {
            //Exp already typed, do nothing
        }
        else if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹")) {
            String opTextView_str = opTextView.getText().toString() + " × ";
            opTextView.setText(opTextView_str);
            Calculation();
            opTextView_str = opTextView.getText().toString() + mathFunctionTyped + "(";
            opTextView.setText(opTextView_str);
            nb_par++;
            Calculation();
        }
        else {
            String opTextView_str = opTextView.getText().toString() + mathFunctionTyped + "(";
            opTextView.setText(opTextView_str);
            nb_par++;
            Calculation();
        }
    }

    /**
     * Picks a formatter by the decade of |Result|: 56.3 uses decimalFormat2 and 1234.5 uses
     * decimalFormat4. Below 0.001, or from 1E10 up, the exponent form is used. NaN and infinity
     * become error strings. Clears formatSwitch to mark the plain layout.
     */
    private String formatResult(Double Result) {
        String result_str;
        if (Result.isNaN()) {
            result_str = getResources().getString(R.string.error_Undefined_result);
        }
        else if (Result.isInfinite()) {
            result_str = getResources().getString(R.string.error_Infinity);
        }
        else if (abs(Result) == 0) {
            result_str = decimalFormat.format(Result);
        }
        else if (abs(Result) < 0.001) {
            result_str = decimalFormatExp.format(Result);
        }
        else if (abs(Result) < 10) {
            result_str = decimalFormat.format(Result);
        }
        else if (abs(Result) < 100) {
            result_str = decimalFormat2.format(Result);
        }
        else if (abs(Result) < 1000) {
            result_str = decimalFormat3.format(Result);
        }
        else if (abs(Result) < 10000) {
            result_str = decimalFormat4.format(Result);
        }
        else if (abs(Result) < 100000) {
            result_str = decimalFormat5.format(Result);
        }
        else if (abs(Result) < 1000000) {
            result_str = decimalFormat6.format(Result);
        }
        else if (abs(Result) < 10000000) {
            result_str = decimalFormat7.format(Result);
        }
        else if (abs(Result) < 100000000) {
            result_str = decimalFormat8.format(Result);
        }
        else if (abs(Result) < 1000000000) {
            result_str = decimalFormat9.format(Result);
        }
        else if (abs(Result) < 10000000000.0) {
            result_str = decimalFormat10.format(Result);
        }
        else {
            result_str = decimalFormatExp.format(Result);
        }
        formatSwitch = false;
        return result_str;
    }

    /**
     * Reverse of formatResult: exponent form for 0.001 ≤ |Result| < 1E10 and plain decimalFormat
     * outside that range. Toggling between the two therefore shows each result in its other form.
     * Zero stays plain. Sets formatSwitch to mark this layout.
     */
    private String formatResultSwitch(Double Result) {
        String result_str;
        if (Result.isNaN()) {
            result_str = getResources().getString(R.string.error_Undefined_result);
        }
        else if (Result.isInfinite()) {
            result_str = getResources().getString(R.string.error_Infinity);
        }
        else if (abs(Result) == 0) {
            result_str = decimalFormat.format(Result);
        }
        else if (abs(Result) < 0.001) {
            result_str = decimalFormat.format(Result);
        }
        else if (abs(Result) < 10) {
            result_str = decimalFormatExp.format(Result);
        }
        else if (abs(Result) < 100) {
            result_str = decimalFormatExp.format(Result);
        }
        else if (abs(Result) < 1000) {
            result_str = decimalFormatExp.format(Result);
        }
        else if (abs(Result) < 10000) {
            result_str = decimalFormatExp.format(Result);
        }
        else if (abs(Result) < 100000) {
            result_str = decimalFormatExp.format(Result);
        }
        else if (abs(Result) < 1000000) {
            result_str = decimalFormatExp.format(Result);
        }
        else if (abs(Result) < 10000000) {
            result_str = decimalFormatExp.format(Result);
        }
        else if (abs(Result) < 100000000) {
            result_str = decimalFormatExp.format(Result);
        }
        else if (abs(Result) < 1000000000) {
            result_str = decimalFormatExp.format(Result);
        }
        else if (abs(Result) < 10000000000.0) {
            result_str = decimalFormatExp.format(Result);
        }
        else {
            result_str = decimalFormat.format(Result);
        }
        formatSwitch = true;
        return result_str;
    }
}
