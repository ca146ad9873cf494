package com.sylatix.prettyscientific.calculator;

import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import java.util.Stack;

public class MainActivity extends AppCompatActivity {
    private Double calculationResult;
    TextView opTextView;
    TextView resultTextView;
    private int drg = 1;
    private Stack<String> tmpInputStack = new Stack<String>();
    private Stack<String> tmpOutputStack = new Stack<String>();
    private Stack<String> inputStack = new Stack<String>();
    private Stack<String> outputStack = new Stack<String>();
    private Stack<String> operatorStack = new Stack<String>();

    /**
     * Converts the displayed expression into a postfix form, evaluates it,
     * and shows the result or clears the display on error.
     */
    private void Calculation() {
        try {
            // These stacks are fields reused on every call, and a run that threw partway can leave
            // tokens behind, so all of them are emptied before parsing.
            tmpInputStack.clear();
            inputStack.clear();
            operatorStack.clear();
            outputStack.clear();
            tmpOutputStack.clear();
            resultTextView.setText("");
            String currentOperand = "";
            String currentStr;
            String d;
            String e;
            Double Pi = Math.PI;
            String s = opTextView.getText().toString();
            // A trailing "E" or "E-" gets a "0" so the exponent always has a right operand: "5E"
            // becomes "5E0", which evaluates to 5.
            if (!s.isEmpty() && (s.charAt(s.length() - 1) == 'E')) {
                s = s + "0";
            }
            if ((s.length() > 2) && s.substring(s.length() - 2, s.length()).equals("E-")) {
                s = s + "0";
            }
            String ANS = loadANS();
            // The stored answer is wrapped in parentheses so the operators around it treat it as
            // one group.
            s = s.replace("ANS", "(" + ANS + ")");
            s = s.replace(" = ", "");
            // A spaced minus is binary subtraction and becomes "_"; an unspaced "-" stays as unary
            // negation. This must run before spaces are stripped on the next line.
            s = s.replace(" - ", " _ ");
            s = s.replace(" ", "");
            s = s.replace("log", "l"); //beause "log" has 3 characters
            s = s.replace("ln", "L"); //idem
            // The inverse forms must be renamed before "sin", "cos" and "tan"; otherwise "sin⁻¹"
            // would turn into "s⁻¹" and then into a reciprocal power.
            s = s.replace("sin⁻¹", "S"); //idem
            s = s.replace("cos⁻¹", "C"); //idem
            s = s.replace("tan⁻¹", "T"); //idem
            s = s.replace("sin", "s");
            s = s.replace("cos", "c");
            s = s.replace("tan", "t");
            s = s.replace("exp", "e");
            // Any "⁻¹" left after the inverse functions are renamed is a reciprocal: "4⁻¹" becomes
            // "4^(-1)", which gives 0.25, with the "-" read as unary negation.
            s = s.replace("⁻¹", "^(-1)");
            // π is inserted as its decimal digits, so from here on it is an ordinary operand.
            s = s.replace("\u03C0", String.valueOf(Pi));
            // Tokenizing: digits and other unlisted characters build up the current operand.
            // Operators, functions and "(" are staged, and they reach the token list only once an
            // operand character follows them.
            for (int i = 0; i < s.length(); i++) {
                currentStr = String.valueOf(s.charAt(i));
                // "%" and ")" act on what is already before them, so they go straight into the
                // token list.
                if (currentStr.equals("%") || currentStr.equals(")")) {
                    if (!currentOperand.equals("")) {
                        tmpInputStack.push(currentOperand);
                        currentOperand = "";
                    }
                    tmpInputStack.push(currentStr);
                } else {
                    if (currentStr.equals("+") || currentStr.equals("-") || currentStr.equals("_") || currentStr.equals("\u00D7") ||
                            currentStr.equals("\u00F7") || currentStr.equals("^") || currentStr.equals("(") || currentStr.equals("\u221A") ||
                            currentStr.equals("l") || currentStr.equals("L") || currentStr.equals("s") || currentStr.equals("c") ||
                            currentStr.equals("t") || currentStr.equals("e") || currentStr.equals("S") || currentStr.equals("C") ||
                            currentStr.equals("T") || currentStr.equals("E")) {
                        if (!currentOperand.equals("")) {
                            tmpInputStack.push(currentOperand);
                            currentOperand = "";
                        }
                        inputStack.push(currentStr);
                    } else {
                        currentOperand = currentOperand + currentStr;
                        while (!inputStack.empty()) {
                            // Staged tokens are taken from index 0 so they keep the order they
                            // were typed in.
                            tmpInputStack.push(inputStack.elementAt(0));
                            inputStack.remove(0);
                        }
                    }
                }
            }
            if (!currentOperand.equals("")) {
                tmpInputStack.push(currentOperand);
            }
            // Operators still staged here had no operand after them, so clearing drops them: "5+"
            // is read as "5".
            inputStack.clear();
            // Reversing puts the first token on top, so popping reads the expression left to
            // right.
            while (!tmpInputStack.empty()) {
                inputStack.push(tmpInputStack.pop());
            }
            currentOperand = "";
            while (!inputStack.empty()) {
                String c;
                c = inputStack.pop();
                if (c.equals("(")) {
                    operatorStack.push(c);
                    currentOperand = "";
                } else if (c.equals("E")) {
                    if (!operatorStack.empty()) {
                        // "E" first emits any pending prefix function or "%", so "√4E2" gives √4 ×
                        // 10² = 200, not √400.
                        while (operatorStack.peek().equals("%") || operatorStack.peek().equals("\u221A") ||
                                operatorStack.peek().equals("l") || operatorStack.peek().equals("L") || operatorStack.peek().equals("s") ||
                                operatorStack.peek().equals("c") || operatorStack.peek().equals("t") || operatorStack.peek().equals("e") || operatorStack.peek().equals("S") ||
                                operatorStack.peek().equals("C") || operatorStack.peek().equals("T")) {

                            outputStack.push(operatorStack.pop());
                            // Stops before peek() would be called on an empty stack.
                            if (operatorStack.empty()) break;
                        }
                        operatorStack.push(c);
                    } else {
                        operatorStack.push(c);
                    }
                    currentOperand = "";
                } else if (c.equals("%")) {
                    if (operatorStack.empty()) {
                        // With nothing pending, "%" waits on the operator stack and is emitted
                        // later. Otherwise it goes straight to the output as a postfix operator.
                        operatorStack.push(c);
                    } else {
                        while (operatorStack.peek().equals("-") || operatorStack.peek().equals("E") || operatorStack.peek().equals("^") ||
                                operatorStack.peek().equals("s") || operatorStack.peek().equals("c") || operatorStack.peek().equals("t") || operatorStack.peek().equals("S") ||
                                operatorStack.peek().equals("C") || operatorStack.peek().equals("T") || operatorStack.peek().equals("l") || operatorStack.peek().equals("L") || operatorStack.peek().equals("e") || operatorStack.peek().equals("\u221A")) {
                            outputStack.push(operatorStack.pop());
                            if (operatorStack.empty()) break;
                        }
                        outputStack.push(c);
                    }
                } else if (c.equals("-")) {
                    // Unary minus and the prefix functions pop nothing, so they bind to the
                    // operand that follows them.
                    operatorStack.push(c);
                } else if (c.equals("\u221A") || c.equals("l") || c.equals("L") || c.equals("s") || c.equals("c") || c.equals("t") || c.equals("e") || c.equals("S") ||
                        c.equals("C") || c.equals("T")) {
                    operatorStack.push(c);
                } else if (c.equals("^")) {
                    if (!operatorStack.empty()) {
                        // "^" pops an earlier "^" and a pending unary minus, so "2^3^2" is (2³)² =
                        // 64 and "-2^2" is (-2)² = 4.
                        while (operatorStack.peek().equals("^") || operatorStack.peek().equals("%") || operatorStack.peek().equals("E") ||
                                operatorStack.peek().equals("-") || operatorStack.peek().equals("\u221A") || operatorStack.peek().equals("\u221A") || operatorStack.peek().equals("l") || operatorStack.peek().equals("L") ||
                                operatorStack.peek().equals("s") || operatorStack.peek().equals("c") || operatorStack.peek().equals("t") || operatorStack.peek().equals("e") || operatorStack.peek().equals("S") ||
                                operatorStack.peek().equals("C") || operatorStack.peek().equals("T")) {
                            outputStack.push(operatorStack.pop());
                            if (operatorStack.empty()) break;
                        }
                        operatorStack.push(c);
                    } else {
                        operatorStack.push(c);
                    }
                    currentOperand = "";
                } else if (c.equals("\u00F7") || c.equals("\u00D7")) {
                    if (!operatorStack.empty()) {
                        // "÷" pops an earlier "÷" but not "×". So 8÷4÷2 is 1, and a×b÷c is
                        // computed as a×(b÷c), which has the same value.
                        while (operatorStack.peek().equals("\u00F7") || operatorStack.peek().equals("^") || operatorStack.peek().equals("E") ||
                                operatorStack.peek().equals("%") || operatorStack.peek().equals("-") || operatorStack.peek().equals("\u221A") || operatorStack.peek().equals("l") || operatorStack.peek().equals("L") ||
                                operatorStack.peek().equals("s") || operatorStack.peek().equals("c") || operatorStack.peek().equals("t") || operatorStack.peek().equals("e") || operatorStack.peek().equals("S") ||
                                operatorStack.peek().equals("C") || operatorStack.peek().equals("T")) {
                            outputStack.push(operatorStack.pop());
                            if (operatorStack.empty()) {
                                break;
                            }
                        }
                        operatorStack.push(c);
                    } else {
                        operatorStack.push(c);
                    }
                    currentOperand = "";
                } else if (c.equals("_") || c.equals("+")) {
                    if (!operatorStack.empty()) {
                        // Everything except "+" is popped, which keeps subtraction left to right:
                        // "10 - 4 - 3" gives 3.
                        while (operatorStack.peek().equals("-") || operatorStack.peek().equals("_") || operatorStack.peek().equals("E") ||
                                operatorStack.peek().equals("\u00D7") ||
                                operatorStack.peek().equals("\u00F7") || operatorStack.peek().equals("^") || operatorStack.peek().equals("%") || operatorStack.peek().equals("\u221A") || operatorStack.peek().equals("l") || operatorStack.peek().equals("L") ||
                                operatorStack.peek().equals("s") || operatorStack.peek().equals("c") || operatorStack.peek().equals("t") || operatorStack.peek().equals("e") || operatorStack.peek().equals("S") ||
                                operatorStack.peek().equals("C") || operatorStack.peek().equals("T")) {
                            outputStack.push(operatorStack.pop());
                            if (operatorStack.empty()) {
                                break;
                            }
                        }
                        operatorStack.push(c);
                    } else {
                        operatorStack.push(c);
                    }
                    currentOperand = "";
                } else if (c.equals(")")) {
                    // A ")" with no matching "(" makes peek() hit an empty stack. The exception
                    // ends in the catch, which clears the display.
                    while (!operatorStack.peek().equals("(")) {
                        e = operatorStack.pop();
                        outputStack.push(e);
                    }
                    operatorStack.pop();
                    currentOperand = "";
                } else {
                    // Two operand tokens with no operator or bracket between them are joined into
                    // one number on the output.
                    if (currentOperand.equals("")) {
                        currentOperand = c;
                        outputStack.push(c);
                    } else {
                        currentOperand = outputStack.pop() + c;
                        outputStack.push(currentOperand);
                    }
                }
            }
            // Any "(" still open is discarded, so unclosed brackets close at the end: "(2+3" gives
            // 5.
            while (!operatorStack.empty()) {
                d = operatorStack.pop();
                if (!d.equals("(")) {
                    outputStack.push(d);
                }
            }
            // Reversing puts the first postfix token on top of tmpOutputStack.
            while (!outputStack.empty()) {
                tmpOutputStack.push(outputStack.pop());
            }
            // Evaluation: each operator pops its operands from outputStack and pushes the result.
            // Then everything before it is moved back, so the scan restarts from the start with
            // the result in place, and outputStack is empty again after every operator.
            while (!tmpOutputStack.empty()) {
                String tmp;
                tmp = tmpOutputStack.pop();
                if (tmp.equals("E")) {
                    // The top of the stack is the right operand, so it is popped first.
                    Double operand2 = Double.parseDouble(outputStack.pop());
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    // Scientific notation: 1.5E3 is 1.5 × 10³ = 1500.
                    Double result = operand1 * Math.pow(10, operand2);
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("+")) {
                    Double operand2 = Double.parseDouble(outputStack.pop());
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    Double result = operand1 + operand2;
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("_")) {
                    Double operand2 = Double.parseDouble(outputStack.pop());
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    Double result = operand1 - operand2;
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("\u00D7")) {
                    Double operand2 = Double.parseDouble(outputStack.pop());
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    Double result = operand1 * operand2;
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }


                } else if (tmp.equals("\u00F7")) {
                    Double operand2 = Double.parseDouble(outputStack.pop());
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    // Division by zero gives Infinity or NaN instead of throwing. String.valueOf
                    // writes these as "Infinity" and "NaN", which parseDouble reads back.
                    Double result = operand1 / operand2;
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }


                } else if (tmp.equals("^")) {
                    Double operand2 = Double.parseDouble(outputStack.pop());
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    Double result = Math.pow(operand1, operand2);
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }


                } else if (tmp.equals("%")) {
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    // 50% becomes 0.5.
                    Double result = operand1 / 100;
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("-")) {

                    Double result = (-1) * (Double.parseDouble(outputStack.pop()));
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("\u221A")) {

                    Double operand1 = Double.parseDouble(outputStack.pop());
                    Double result = Math.sqrt(operand1);
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }


                } else if (tmp.equals("l")) {
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    Double result = Math.log10(operand1);
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("L")) {
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    Double result = Math.log(operand1);
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("s")) {
                    Double operand1 = 0.0;
                    Double result = 0.0;
                    operand1 = Double.parseDouble(outputStack.pop());
                    // drg 1 reads the angle as degrees, 2 as radians and 3 as grads (400 per
                    // turn). Any other value leaves the result at 0.0.
                    switch (drg) {
                        case 1:
                            // Multiples of 180° return exactly 0, because Math.sin(π) gives about
                            // 1.2e-16 instead.
                            if (operand1 % 180 == 0) {
                                result = 0.0;
                            } else {
                                result = Math.sin(((operand1 % 360) / 180) * Pi);
                            }
                            break;
                        case 2:
                            // This holds only when the operand is an exact multiple of the double
                            // value of π, such as π itself.
                            if (operand1 % Pi == 0) {
                                result = 0.0;
                            } else {
                                // Radians are converted to degrees so they can be reduced modulo
                                // 360, then converted back.
                                result = Math.sin(((((operand1 / Pi) * 180) % 360) / 180) * Pi);
                            }
                            break;
                        case 3:
                            if (operand1 % 200 == 0) {
                                result = 0.0;
                            } else {
                                result = Math.sin((((operand1) % 400) / 200) * Pi);
                            }
                            break;
                        default:
                            break;
                    }
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("c")) {
                    Double operand1 = 0.0;
                    Double result = 0.0;
                    operand1 = Double.parseDouble(outputStack.pop());
                    switch (drg) {
                        case 1:
                            result = Math.cos(((operand1 % 360) / 180) * Pi);
                            break;
                        case 2:
                            result = Math.cos(((((operand1 / Pi) * 180) % 360) / 180) * Pi);
                            break;
                        case 3:
                            result = Math.cos((((operand1) % 400) / 200) * Pi);
                            break;
                        default:
                            break;
                    }
                    // 10e-11 is 1e-10. Tiny residues such as cos(90°) ≈ 6.1e-17 are shown as 0.
                    if (Math.abs(result) <= 10e-11) {
                        result = 0.0;
                    }
                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }


                } else if (tmp.equals("t")) {
                    Double operand1 = 0.0;
                    Double result = 0.0;
                    operand1 = Double.parseDouble(outputStack.pop());
                    switch (drg) {
                        case 1:
                            result = Math.tan(((operand1 % 360) / 180) * Pi);
                            break;
                        case 2:
                            result = Math.tan(((((operand1 / Pi) * 180) % 360) / 180) * Pi);
                            break;
                        case 3:

                            result = Math.tan((((operand1) % 400) / 200) * Pi);
                            break;
                        default:
                            break;

                    }
                    if (Math.abs(result) <= 10e-11) {
                        result = 0.0;
                    } else {
                        // 10e9 is 1e10. tan(90°) computes to about 1.6e16, and this shows it as
                        // Infinity.
                        if (result >= 10e9) {
                            result = Double.POSITIVE_INFINITY;
                        } else {
                            if (result <= (-10e9)) {
                                result = Double.NEGATIVE_INFINITY;
                            }

                        }
                    }
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }
                } else if (tmp.equals("e")) {
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    Double result = Math.exp(operand1);
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("S")) {
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    Double result = 0.0;
                    switch (drg) {
                        case 1:
                            // Math.asin returns radians, which are converted to the selected unit.
                            // Inputs outside [-1, 1] give NaN rather than throwing.
                            result = (Math.asin(operand1)) * 180 / Pi;
                            break;
                        case 2:
                            result = Math.asin(operand1);
                            break;
                        case 3:
                            result = (Math.asin(operand1)) * 200 / Pi;
                            break;
                        default:
                            break;
                    }
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("C")) {
                    Double operand1 = 0.0;
                    Double result = 0.0;
                    operand1 = Double.parseDouble(outputStack.pop());
                    switch (drg) {
                        case 1:
                            result = (Math.acos(operand1)) * 180 / Pi;
                            break;
                        case 2:
                            result = Math.acos(operand1);
                            break;
                        case 3:
                            result = (Math.acos(operand1)) * 200 / Pi;
                            break;
                        default:
                            break;
                    }
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("T")) {
                    Double operand1 = 0.0;
                    Double result = 0.0;
                    operand1 = Double.parseDouble(outputStack.pop());
                    switch (drg) {
                        case 1:
                            result = (Math.atan(operand1)) * 180 / Pi;
                            break;
                        case 2:
                            result = Math.atan(operand1);
                            break;
                        case 3:
                            result = (Math.atan(operand1)) * 200 / Pi;
                            break;
                        default:
                            break;
                    }
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }


                } else {
                    outputStack.push(tmp);
                }
            }
            // If nothing was evaluated, the result view stays blank from the clear at the start.
            if (!outputStack.empty()) {
                Double result = Double.parseDouble(outputStack.pop());
                String formattedResult = formatResult(result);
                resultTextView.setText(formattedResult);
                calculationResult = result;
                // The base text size depends on orientation and is loaded before adjustTextSize
                // gets the formatted text.
                Configuration config = getResources().getConfiguration();
                int orientation = config.orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT)
                    loadResultTextSize();
                else
                    loadResultTextSizeLand();
                adjustTextSize(formattedResult);
            }

        }
        catch(Exception e)
        {
            // Any failure lands here, such as a malformed number like "1.2.3", a missing operand
            // or an unmatched ")". calculationResult keeps its previous value.
            allClear();
        }
    }

}
