package com.sylatix.prettyscientific.calculator;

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

/**
 * Calculator screen that builds the expression as text in opTextView. Each button appends a token,
 * and tokens are read back from the end of the text.
 */
public class MainActivity extends AppCompatActivity {

    // Display
    TextView opTextView;

    // Save the last input
    private String lastStr = "";

    // Number of open parentheses
    private int nb_par = 0;

    // Inverse trigonometric functions toggle
    private boolean invF = false;

    // Whether the current number starts with a replaceable 0
    private boolean firstCharZero = false;

    // Set formatting variables
    private boolean formatSwitch = false;
    /**
     * One formatter per magnitude band used by formatResult(). decimalFormatN serves results below
     * 10^N, decimalFormat serves 0 and results below 10, and decimalFormatExp serves those below
     * 0.001 or from 10^10 up.
     */
    private DecimalFormat decimalFormat;
    private DecimalFormat decimalFormat10;
    private DecimalFormat decimalFormat9;
    private DecimalFormat decimalFormat8;
    private DecimalFormat decimalFormat7;
    private DecimalFormat decimalFormat6;
    private DecimalFormat decimalFormat5;
    private DecimalFormat decimalFormat4;
    private DecimalFormat decimalFormat3;
    private DecimalFormat decimalFormat2;
    private DecimalFormat decimalFormatExp;

    // Toast
    private Toast toast;

    // Interstitial Ad
    InterstitialAd myInterstitialAd;
    /**
     * Counts calls to displayInterstitialAd() to space the ads out.
     */
    Integer displayInterstitial = 0;
    private boolean withAd = false;

    // Load saved memory value
    private String loadMemory() {
        // Mode 0 is private to the app. If nothing was saved, "" is returned.
        SharedPreferences settings = getSharedPreferences("com.example.prettyscientific.calculator.memory", 0);
        String MemoryValue = settings.getString("memory", "");
        return MemoryValue;
    }

    // Display toast message
    private void displayToastMessage(String toastMessage) {
        // The previous toast is cancelled so that rapid messages replace each other instead of
        // queueing.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT);
        // The vertical margin is a fraction of the container height and lifts the toast above the
        // bottom edge.
        toast.setMargin(0.0f, 0.25f);
        toast.show();
    }

    private void displayInterstitialAd() {
        // Displays interstitial ad
        if (withAd) {
            // The counter only advances while ads are enabled.
            displayInterstitial++;
            // The ad is requested two calls before it is shown, e.g. loaded on call 7 and shown on
            // call 9, then on calls 17 and 19.
            if (displayInterstitial % 10 == 7) {
                myInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            if (displayInterstitial % 10 == 9) {
                myInterstitialAd.show();
            }
        }
    }

    // Get the last input
    private String lastInput() {
        // Returns the token at the end of the display so callers can decide what may follow and
        // deleteLastInput() can remove it whole. It returns "" for an empty display or an
        // unrecognised ending. The local lastStr shadows the field, so callers must store the
        // result themselves.
        Integer lastIndex;
        Character lastChar;
        String lastStr = "";
        String inputString;

        // Get the user input
        inputString = opTextView.getText().toString();

        // Don't perform any action if inputString is empty
        if (inputString.isEmpty()) return lastStr;
        lastIndex = inputString.length() - 1;
        lastChar = inputString.charAt(lastIndex);
        if (lastChar == '.') {
            lastStr = ".";
        } else {
            if (lastChar == '0') {
                lastStr = "0";
            } else {
                if (lastChar == '1') {
                    lastStr = "1";
                } else {
                    if (lastChar == '2') {
                        lastStr = "2";
                    } else {
                        if (lastChar == '3') {
                            lastStr = "3";
                        } else {
                            if (lastChar == '4') {
                                lastStr = "4";
                            } else {
                                if (lastChar == '5') {
                                    lastStr = "5";
                                } else {
                                    if (lastChar == '6') {
                                        lastStr = "6";
                                    } else {
                                        if (lastChar == '7') {
                                            lastStr = "7";
                                        } else {
                                            if (lastChar == '8') {
                                                lastStr = "8";
                                            } else {
                                                if (lastChar == '9') {
                                                    lastStr = "9";
                                                } else {
                                                    if (lastChar == '%') {
                                                        lastStr = "%";
                                                    } else {
                                                        // A '-' without surrounding spaces is a sign, not
                                                        // the spaced subtraction operator, so it is returned
                                                        // alone.
                                                        if (lastChar == '-') {
                                                            lastStr = "-";
                                                        } else {
                                                            if (lastChar == ')') {
                                                                lastStr = ")";
                                                            } else {
                                                                if (lastChar == '^') {
                                                                    lastStr = "^";
                                                                } else {
                                                                    if (lastChar == 'E') {
                                                                        lastStr = "E";
                                                                    } else {
                                                                        if (lastChar == '\u03C0') {
                                                                            lastStr = "\u03C0";
                                                                        } else {
                                                                            if (lastChar == 32) {
                                                                                // A trailing space ends a three-character spaced
                                                                                // operator such as " + " or " = ". The whole
                                                                                // operator is returned, which is how " = " reaches
                                                                                // the callers. This relies on every trailing space
                                                                                // belonging to such a three-character token.
                                                                                lastStr = inputString.substring(lastIndex - 2, lastIndex + 1);
                                                                            } else {
                                                                                if (lastChar == 'S') {
                                                                                    // 'S' can only end "ANS" here.
                                                                                    lastStr = "ANS";
                                                                                } else {
                                                                                    if (lastChar == '\u00B9') {
                                                                                        // A '¹' not followed by '(' is the two-character
                                                                                        // inverse suffix "⁻¹".
                                                                                        lastStr = "\u207B\u00B9";
                                                                                    } else {
                                                                                        if (lastChar == '(') {
                                                                                            // Drops the '(' and looks at the character before
                                                                                            // it. This tells a bare parenthesis from the opening
                                                                                            // of a function name.
                                                                                            inputString = inputString.substring(0, lastIndex);
                                                                                            if (inputString.isEmpty()) {
                                                                                                lastStr = "(";
                                                                                            } else {
                                                                                                lastIndex = inputString.length() - 1;
                                                                                                lastChar = inputString.charAt(lastIndex);
                                                                                                if (lastChar == '(') {
                                                                                                    lastStr = "(";
                                                                                                } else {
                                                                                                    if (lastChar == '^') {
                                                                                                        lastStr = "(";
                                                                                                    } else {
                                                                                                        if (lastChar == 32) {
                                                                                                            lastStr = "(";
                                                                                                        } else {
                                                                                                            if (lastChar == '\u221A') {
                                                                                                                lastStr = "\u221A(";
                                                                                                            } else {
                                                                                                                if (lastChar == '\u00B9') {
                                                                                                                    // Takes the five characters before '(' plus the '('
                                                                                                                    // itself, e.g. "sin⁻¹" + "(" gives the six-character
                                                                                                                    // token "sin⁻¹(".
                                                                                                                    lastStr = inputString.substring(lastIndex - 4, lastIndex + 1) + "(";
                                                                                                                } else {
                                                                                                                    if (lastChar == 'p') {
                                                                                                                        lastStr = "exp(";
                                                                                                                    } else {
                                                                                                                        if (lastChar == 's') {
                                                                                                                            lastStr = "cos(";
                                                                                                                        } else {
                                                                                                                            if (lastChar == 'g') {
                                                                                                                                lastStr = "log(";
                                                                                                                            } else {
                                                                                                                                if (lastChar == 'n') {
                                                                                                                                    // 'n' ends "sin", "tan" and "ln", so the character
                                                                                                                                    // before it decides which one.
                                                                                                                                    if (inputString.charAt(lastIndex - 1) == 'i') {
                                                                                                                                        lastStr = "sin(";
                                                                                                                                    } else {
                                                                                                                                        if (inputString.charAt(lastIndex - 1) == 'a') {
                                                                                                                                            lastStr = "tan(";
                                                                                                                                        } else {
                                                                                                                                            if (inputString.charAt(lastIndex - 1) == 'l') {
                                                                                                                                                lastStr = "ln(";
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // An unmatched ending leaves lastStr as "".
        return lastStr;
    }

    // Delete the last input
    private String deleteLastInput(String lastStr) {
        String inputString = opTextView.getText().toString();
        // Cuts exactly lastStr.length() characters, so lastStr must be the exact trailing token
        // that lastInput() returned.
        inputString = inputString.substring(0, inputString.length() - lastStr.length());
        // Keep the open parentheses count in step with the deleted input
        if (lastStrIsMathFunction(lastStr) || lastStr.equals("(")) {
            nb_par--;
        }
        if (lastStr.equals(")")) {
            nb_par++;
        }
        return inputString;
    }

    // Check last input
    private boolean lastStrIsNumber(String lastStr) {
        // ")" and π count as complete operands here, alongside digits and the dot.
        if (lastStr.equals("\u03C0") || lastStr.equals(".") || lastStr.equals("0") || lastStr.equals("1") || lastStr.equals("2") || lastStr.equals("3") || lastStr.equals("4") || lastStr.equals("5") || lastStr.equals("6") || lastStr.equals("7") || lastStr.equals("8") || lastStr.equals("9") || lastStr.equals(")")) {
            return true;
        }
        return false;
    }

    private boolean lastStrIsMathFunction(String lastStr) {
        // Inverse trig tokens carry "⁻¹" before the "(", as displayTrigoFunction() writes them.
        if (lastStr.equals("sin(") || lastStr.equals("cos(") || lastStr.equals("tan(") || lastStr.equals("sin\u207B\u00B9(") || lastStr.equals("cos\u207B\u00B9(") || lastStr.equals("tan\u207B\u00B9(") || lastStr.equals("log(") || lastStr.equals("ln(") || lastStr.equals("exp(") || lastStr.equals("\u221A(")) {
            return true;
        }
        return false;
    }

    private boolean lastStrIsMathOperator(String lastStr) {
        // The arithmetic operators are stored with surrounding spaces; "^" is stored without
        // spaces.
        if (lastStr.equals(" + ") || lastStr.equals(" - ") || lastStr.equals(" \u00D7 ") || lastStr.equals(" \u00F7 ") || lastStr.equals("^")) {
            return true;
        }
        return false;
    }

    // Exp tools
    private boolean ExpUsed = false;

    /**
     * True only when an 'E' sits in the operand being typed, i.e. after the last space and the
     * last '('. Example: in "2E3 + 4" the 'E' is at index 1 and the last space at index 5, so the
     * result is false.
     */
    private boolean testExpUsed() {
        String inputString;
        inputString = opTextView.getText().toString();
        // The last space marks the end of the previous operator and the last '(' the start of a
        // group. Either one bounds the current operand.
        int ExpIndex = inputString.lastIndexOf('E');
        int opIndex = inputString.lastIndexOf(' ');
        int parIndex = inputString.lastIndexOf('(');
        return ExpIndex > opIndex && ExpIndex > parIndex;
    }

    /**
     * Same rule for the decimal point, with '%' also ending an operand. Example: "1.5 + 2" has its
     * dot at 1 and its last space at 5, so a new dot is allowed.
     */
    private boolean testDotUsed() {
        String inputString;
        inputString = opTextView.getText().toString();
        int dotIndex = inputString.lastIndexOf('.');
        int opIndex = inputString.lastIndexOf(' ');
        int parIndex = inputString.lastIndexOf('(');
        int percentIndex = inputString.lastIndexOf('%');
        return dotIndex > opIndex && dotIndex > parIndex && dotIndex > percentIndex;
    }

    // Display the inputted digit
    private void displayDigit(String digitTyped) {
        String inputString, operator;
        lastStr = lastInput();
        // The display ends in " = " after a finished calculation, so a new digit starts a fresh
        // expression.
        if (lastStr.equals(" = ")) {
            allClear();
            inputString = opTextView.getText().toString();
            operator = inputString + digitTyped;
            opTextView.setText(operator);
            Calculation();
        } else {
            // After an operand that is already complete, a digit gets an implicit multiplication.
            // Example: "(2 + 3)" then 4 gives "(2 + 3) × 4".
            if (lastStr.equals(")") || lastStr.equals("%") || lastStr.equals("\u03C0") || lastStr.equals("\u207B\u00B9") || lastStr.equals("ANS")) {
                operator = opTextView.getText().toString() + " \u00D7 "; // Add a multiplication operator
                opTextView.setText(operator);
                Calculation();
                inputString = opTextView.getText().toString();
                opTextView.setText(Html.fromHtml(inputString + digitTyped));
                Calculation();
            } else {
                if (lastStr.equals("0")) {
                    // A replaceable leading 0 is overwritten, e.g. "0" then 7 gives "7". The flag
                    // is then cleared so later zeros are kept.
                    if (firstCharZero) {
                        inputString = opTextView.getText().toString();
                        // Removes only the trailing "0" before the new digit is appended.
                        inputString = inputString.substring(0, inputString.length() - 1);
                        opTextView.setText(Html.fromHtml(inputString + digitTyped)); // Replace the 0 by a digit
                        firstCharZero = false;
                        Calculation();
                    } else {
                        inputString = opTextView.getText().toString();
                        opTextView.setText(Html.fromHtml(inputString + digitTyped));
                        Calculation();
                    }
                } else {
                    inputString = opTextView.getText().toString();
                    opTextView.setText(Html.fromHtml(inputString + digitTyped));
                    Calculation();
                }
            }
        }
    }

    // Display the units prefixes
    private void displayUnitPrefix(MenuItem menuItem) {
        // Only the exponent is appended. The value becomes a power of ten when the display already
        // ends in 'E', e.g. "5E" with the n prefix gives "5E-9".
        String inputString;
        // Units prefixes
        if (menuItem.getItemId() == R.id.unit_prefix_p) {
            inputString = opTextView.getText().toString();
            opTextView.setText(inputString + "-12");
        } else {
            if (menuItem.getItemId() == R.id.unit_prefix_n) {
                inputString = opTextView.getText().toString();
                opTextView.setText(inputString + "-9");
            } else {
                if (menuItem.getItemId() == R.id.unit_prefix_µ) {
                    inputString = opTextView.getText().toString();
                    opTextView.setText(inputString + "-6");
                } else {
                    if (menuItem.getItemId() == R.id.unit_prefix_m) {
                        inputString = opTextView.getText().toString();
                        opTextView.setText(inputString + "-3");
                    } else {
                        if (menuItem.getItemId() == R.id.unit_prefix_k) {
                            inputString = opTextView.getText().toString();
                            opTextView.setText(inputString + "3");
                        } else {
                            if (menuItem.getItemId() == R.id.unit_prefix_M) {
                                inputString = opTextView.getText().toString();
                                opTextView.setText(inputString + "6");
                            } else {
                                if (menuItem.getItemId() == R.id.unit_prefix_G) {
                                    inputString = opTextView.getText().toString();
                                    opTextView.setText(inputString + "9");
                                } else {
                                    if (menuItem.getItemId() == R.id.unit_prefix_T) {
                                        inputString = opTextView.getText().toString();
                                        opTextView.setText(inputString + "12");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Display the Exp sign
    private void displayExp() {
        // Reads the field lastStr as last stored by a caller; this method does not call
        // lastInput() itself. A second 'E' in a row is ignored.
        String inputString;
        if (lastStr.equals(" = ")) {
            allClear();
            opTextView.setText(Html.fromHtml("1" + "E"));
            Calculation();
        } else {
            if (!lastStr.equals("E")) {
                // With no mantissa before it, "1E" is inserted, e.g. "2 + " becomes "2 + 1E".
                if (lastStr.equals("") || lastStr.equals("(") || lastStrIsMathFunction(lastStr) || lastStrIsMathOperator(lastStr)) {
                    inputString = opTextView.getText().toString();
                    opTextView.setText(inputString + "1" + "E");
                    Calculation();
                } else {
                    // A number that already has an exponent, or a closed operand, gets " × 1E" so
                    // that each number holds at most one 'E'.
                    if (lastStr.equals("ANS") || lastStr.equals("%") || lastStr.equals(")") || (lastStrIsNumber(lastStr) && ExpUsed)) {
                        inputString = opTextView.getText().toString() + " \u00D7 "; // Add a multiplication operator
                        opTextView.setText(inputString);
                        Calculation();
                        inputString = opTextView.getText().toString();
                        opTextView.setText(inputString + "1" + "E");
                        Calculation();
                    } else {
                        // A plain number without an exponent only gets the 'E' appended.
                        if (lastStrIsNumber(lastStr) && !ExpUsed) {
                            inputString = opTextView.getText().toString();
                            opTextView.setText(inputString + "E");
                        }
                    }
                }
            }
        }
    }

    // Display the trigonometric functions
    private void displayTrigoFunction(String trigoFunctionTyped) {
        // Appends a trig function with its opening parenthesis. When invF is set, the name is
        // followed by "⁻¹", matching the tokens lastStrIsMathFunction() and lastInput() recognise.
        String operator;
        lastStr = lastInput();
        if (lastStr.equals(" = ")) {
            allClear();
            // On a fresh start, the inverse suffix still follows invF.
            if (invF) {
                operator = trigoFunctionTyped + "\u207B\u00B9" + "(";
            } else {
                operator = trigoFunctionTyped + "(";
            }
            opTextView.setText(operator);
            // The "(" at the end of the function token counts as one open parenthesis.
            nb_par++;
            Calculation();
        } else {
            // Nothing is added while the display ends in 'E'.
            if (!lastStr.equals("E")) {
                // After a number, "%" or "⁻¹", an implicit " × " is inserted before the function.
                if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("\u207B\u00B9")) {
                    opTextView.setText(opTextView.getText().toString() + " \u00D7 ");
                    Calculation();
                    if (invF) {
                        operator = opTextView.getText().toString() + trigoFunctionTyped + "\u207B\u00B9" + "(";
                    } else {
                        operator = opTextView.getText().toString() + trigoFunctionTyped + "(";
                    }
                    opTextView.setText(operator);
                    nb_par++;
                    Calculation();
                } else {
                    if (invF) {
                        operator = opTextView.getText().toString() + trigoFunctionTyped + "\u207B\u00B9" + "(";
                    } else {
                        operator = opTextView.getText().toString() + trigoFunctionTyped + "(";
                    }
                    opTextView.setText(operator);
                    nb_par++;
                    Calculation();
                }
            }
        }
    }

    // Display other math functions other than trigonometric ones
    private void displayMathFunction(String mathFunctionTyped) {
        // Appends a non-trigonometric function and its "(". lastInput() reads back only "log(",
        // "ln(", "exp(" and "√(" as whole tokens.
        String operator;
        lastStr = lastInput();
        if (lastStr.equals(" = ")) {
            allClear();
            // A finished calculation is cleared and the function starts a new expression.
            operator = mathFunctionTyped + "(";
            opTextView.setText(operator);
            nb_par++;
            Calculation();
        } else {
            if (!lastStr.equals("E")) {
                // Same implicit multiplication rule as for trig functions.
                if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("\u207B\u00B9")) {
                    operator = opTextView.getText().toString() + " \u00D7 ";
                    opTextView.setText(operator);
                    Calculation();
                    operator = opTextView.getText().toString() + mathFunctionTyped + "(";
                    opTextView.setText(operator);
                    nb_par++;
                    Calculation();
                } else {
                    operator = opTextView.getText().toString() + mathFunctionTyped + "(";
                    opTextView.setText(operator);
                    nb_par++;
                    Calculation();
                }
            }
        }
    }

    // Display result
    private String formatResult(Double result) {
        // Picks a formatter by magnitude. Example: 1234.5 falls below 10000 and uses
        // decimalFormat4, and 0.0005 uses decimalFormatExp. result must not be null, since it is
        // unboxed.
        String formattedResult;

        // Verify if the result is 'Not a Number'
        if (result.isNaN()) {
            formattedResult = this.getResources().getString(R.string.error_Undefined_result);
        } else {
            // Verify if the result is 'Infinity'
            if (result.isInfinite()) {
                formattedResult = this.getResources().getString(R.string.error_Infinity);
            } else {
                // Format usual results
                if (abs(result) == 0) {
                    // Zero gets its own branch so it is not caught by the "below 0.001" test; -0.0
                    // also lands here.
                    formattedResult = decimalFormat.format(result);
                } else {
                    // Values below 0.001 would lose their digits in fixed notation, so they use
                    // the exponent form.
                    if (abs(result) < 0.001) {
                        formattedResult = decimalFormatExp.format(result);
                    } else {
                        if (abs(result) < 10) {
                            formattedResult = decimalFormat.format(result);
                        } else {
                            if (abs(result) < 100) {
                                formattedResult = decimalFormat2.format(result);
                            } else {
                                if (abs(result) < 1000) {
                                    formattedResult = decimalFormat3.format(result);
                                } else {
                                    if (abs(result) < 10000) {
                                        formattedResult = decimalFormat4.format(result);
                                    } else {
                                        if (abs(result) < 100000) {
                                            formattedResult = decimalFormat5.format(result);
                                        } else {
                                            if (abs(result) < 1000000) {
                                                formattedResult = decimalFormat6.format(result);
                                            } else {
                                                if (abs(result) < 10000000) {
                                                    formattedResult = decimalFormat7.format(result);
                                                } else {
                                                    if (abs(result) < 100000000) {
                                                        formattedResult = decimalFormat8.format(result);
                                                    } else {
                                                        if (abs(result) < 1000000000) {
                                                            formattedResult = decimalFormat9.format(result);
                                                        } else {
                                                            // The bound needs the L suffix because 10^10 exceeds
                                                            // the int range (max 2147483647).
                                                            if (abs(result) < 10000000000L) {
                                                                formattedResult = decimalFormat10.format(result);
                                                            } else {
                                                                // At 10^10 and above, the exponent form is used.
                                                                formattedResult = decimalFormatExp.format(result);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Records that the regular layout produced the text. formatResultSwitch() sets this to
        // true.
        formatSwitch = false;
        return formattedResult;
    }

    /**
     * Inverse of formatResult(): results below 0.001 and from 10^10 up use decimalFormat, and
     * everything in between uses decimalFormatExp. Example: 250 gives the exponent form here. NaN
     * and infinity give the same error strings as formatResult().
     */
    private String formatResultSwitch(Double result) {
        String formattedResult;
        // Verify if the result is 'Not a Number'
        if (result.isNaN()) {
            formattedResult = this.getResources().getString(R.string.error_Undefined_result);
        } else {
            // Verify if the result is 'Infinity'
            if (result.isInfinite()) {
                formattedResult = this.getResources().getString(R.string.error_Infinity);
            } else {
                // Format usual results
                if (abs(result) == 0) {
                    formattedResult = decimalFormat.format(result);
                } else {
                    if (abs(result) < 0.001) {
                        // Very small values use the regular formatter in this layout.
                        formattedResult = decimalFormat.format(result);
                    } else {
                        if (abs(result) < 10) {
                            // From 0.001 up to 10^10, the exponent formatter is used.
                            formattedResult = decimalFormatExp.format(result); // Exp format
                        } else {
                            if (abs(result) < 100) {
                                formattedResult = decimalFormatExp.format(result); // Exp format
                            } else {
                                if (abs(result) < 1000) {
                                    formattedResult = decimalFormatExp.format(result); // Exp format
                                } else {
                                    if (abs(result) < 10000) {
                                        formattedResult = decimalFormatExp.format(result); // Exp format
                                    } else {
                                        if (abs(result) < 100000) {
                                            formattedResult = decimalFormatExp.format(result); // Exp format
                                        } else {
                                            if (abs(result) < 1000000) {
                                                formattedResult = decimalFormatExp.format(result); // Exp format
                                            } else {
                                                if (abs(result) < 10000000) {
                                                    formattedResult = decimalFormatExp.format(result); // Exp format
                                                } else {
                                                    if (abs(result) < 100000000) {
                                                        formattedResult = decimalFormatExp.format(result);
                                                    } else {
                                                        if (abs(result) < 1000000000) {
                                                            formattedResult = decimalFormatExp.format(result);
                                                        } else {
                                                            if (abs(result) < 10000000000L) {
                                                                formattedResult = decimalFormatExp.format(result);
                                                            } else {
                                                                // 10^10 and above use the regular formatter in this
                                                                // layout.
                                                                formattedResult = decimalFormat.format(result);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        formatSwitch = true;
        return formattedResult;
    }
}
