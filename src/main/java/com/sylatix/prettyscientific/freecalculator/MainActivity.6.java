package com.sylatix.prettyscientific.freecalculator;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import java.util.Stack;

/**
 * Expressions are evaluated in three passes: tokenize, shunting-yard to RPN, then evaluate the
 * RPN; the stacks below carry tokens between passes.
 */
public class MainActivity extends AppCompatActivity {

    private Double calculationResult;
    /**
     * Angle unit used by the trig code: 1 reads angles as degrees, 2 as radians, 3 as gradians
     * (400 per turn); any other value makes every trig result 0.0.
     */
    private int drg = 1;

    private Stack<String> tmpInputStack = new Stack<String>();
    private Stack<String> tmpOutputStack = new Stack<String>();

    private Stack<String> inputStack = new Stack<String>();
    private Stack<String> outputStack = new Stack<String>();
    private Stack<String> operatorStack = new Stack<String>();

    TextView resultTextView;
    TextView opTextView;

    // Evaluates the expression on the display with shunting-yard parsing and stack arithmetic,
    // then shows the result.
    private void Calculation() {

        try {

            // Every stack is cleared first, so leftovers from a failed earlier run cannot leak
            // into this one.
            tmpInputStack.clear(); inputStack.clear();
            operatorStack.clear(); outputStack.clear(); tmpOutputStack.clear();

            resultTextView.setText("");

            String str, s, tmp, currentOperand = "";

            Double a, b, result, Pi = 3.141592653589793;

            s = opTextView.getText().toString();

            // A trailing exponent marker gets a zero, so "2E" evaluates as 2×10^0 instead of
            // failing to parse.
            if (!s.isEmpty() && s.charAt(s.length() - 1) == 'E') { s += "0"; }

            // Likewise "3E-" becomes "3E-0".
            if (s.length() > 2 && s.substring(s.length() - 2, s.length()).equals("E-")) {

                s += "0";
            }

            str = loadANS();
            // The stored answer is wrapped in parentheses so a negative or compound value stays a
            // single operand.
            s = s.replace("ANS", "(" + str + ")");
            s = s.replace(" = ", "");
            // Binary minus is shown with spaces and becomes "_"; a minus typed without spaces
            // stays "-" and is unary negation. For example, "7 - 2" becomes "7_2".
            s = s.replace(" - ", " _ ");
            s = s.replace(" ", "");

            // Function names collapse to one character so the tokenizer can read one character at
            // a time.
            s = s.replace("log", "l");
            s = s.replace("ln", "L");
            // The inverse forms must be replaced before plain sin/cos/tan, or "sin⁻¹" would turn
            // into "s⁻¹" and then into a reciprocal.
            s = s.replace("sin\u207B\u00B9", "S"); s = s.replace("cos\u207B\u00B9", "C"); s = s.replace("tan\u207B\u00B9", "T");
            s = s.replace("sin", "s"); s = s.replace("cos", "c"); s = s.replace("tan", "t");
            s = s.replace("exp", "e");

            // Any remaining superscript -1 is a reciprocal of the preceding value; the "-" inside
            // is unary.
            s = s.replace("\u207B\u00B9", "^(-1)");
            // π becomes digits, so the tokenizer treats it as an ordinary operand.
            s = s.replace("\u03C0", String.valueOf(Pi));

            for (int i = 0; i < s.length(); i++) {

                str = String.valueOf(s.charAt(i));

                // Postfix "%" and ")" go straight to the token list, right after the operand they
                // follow.
                if (str.equals("%") || str.equals(")")) {

                    if (!currentOperand.equals("")) {

                        tmpInputStack.push(currentOperand);
                        currentOperand = "";
                    }

                    tmpInputStack.push(str);

                } else if (str.equals("+") || str.equals("-") || str.equals("_") || str.equals("\u00D7") || str.equals("\u00F7") || str.equals("^")
                        || str.equals("(") || str.equals("\u221A") || str.equals("l") || str.equals("L") || str.equals("s") || str.equals("c") || str.equals("t")
                        || str.equals("e") || str.equals("S") || str.equals("C") || str.equals("T") || str.equals("E")) {

                    if (!currentOperand.equals("")) {

                        tmpInputStack.push(currentOperand);
                        currentOperand = "";
                    }

                    // Prefix operators and "(" are held here until the next digit arrives. A run
                    // left at the end with no operand after it is dropped at the clear below, so
                    // "5+" evaluates to 5.
                    inputStack.push(str);

                } else {

                    currentOperand += str;

                    while (!inputStack.empty()) {

                        // Held operators are flushed oldest first, so they keep their typed order
                        // ahead of the operand.
                        tmpInputStack.push(inputStack.elementAt(0));
                        inputStack.remove(0);
                    }
                }
            }

            if (!currentOperand.equals("")) {

                tmpInputStack.push(currentOperand); currentOperand = "";
            }

            inputStack.clear();

            // Reversing puts the first token on top, so pops below read left to right.
            while (!tmpInputStack.empty()) {

                inputStack.push(tmpInputStack.pop());
            }

            while (!inputStack.empty()) {

                str = inputStack.pop();

                if (str.equals("(")) {
                    //put it directly to the stack
                    operatorStack.push(str); currentOperand = "";

                } else if (str.equals("E")) {

                    if (!operatorStack.empty()) {

                        // Pending prefix functions and "%" are output before "E", so they bind
                        // tighter than exponent notation.
                        while (operatorStack.peek().equals("%") || operatorStack.peek().equals("\u221A") || operatorStack.peek().equals("l")
                                || operatorStack.peek().equals("L") || operatorStack.peek().equals("s") || operatorStack.peek().equals("c")
                                || operatorStack.peek().equals("t") || operatorStack.peek().equals("e") || operatorStack.peek().equals("S")
                                || operatorStack.peek().equals("C") || operatorStack.peek().equals("T")) {

                            outputStack.push(operatorStack.pop());

                            if (operatorStack.empty()) { break; }
                        }

                        operatorStack.push(str);

                    } else {

                        operatorStack.push(str);
                    }

                    currentOperand = "";

                } else if (str.equals("%")) {

                    if (operatorStack.empty()) {
                        //put it directly to the stack
                        operatorStack.push(str);

                    } else {

                        // "%" goes straight to output after popping unary minus, E, ^, roots and
                        // functions. So "-50%" gives -0.5.
                        while (operatorStack.peek().equals("-") || operatorStack.peek().equals("E") || operatorStack.peek().equals("^")
                                || operatorStack.peek().equals("s") || operatorStack.peek().equals("c") || operatorStack.peek().equals("t")
                                || operatorStack.peek().equals("S") || operatorStack.peek().equals("C") || operatorStack.peek().equals("T") || operatorStack.peek().equals("l")
                                || operatorStack.peek().equals("L") || operatorStack.peek().equals("e") || operatorStack.peek().equals("\u221A")) {

                            outputStack.push(operatorStack.pop());

                            if (operatorStack.empty()) { break;  }
                        }

                        outputStack.push(str);
                    }


                } else if (str.equals("-")) {

                    // Unary minus is pushed without popping anything, so "--3" nests as -(-3).
                    operatorStack.push(str);

                } else if (str.equals("\u221A") || str.equals("l") || str.equals("L") || str.equals("s") || str.equals("c")
                        || str.equals("t") || str.equals("e") || str.equals("S") || str.equals("C") || str.equals("T")) {

                    operatorStack.push(str);

                } else if (str.equals("^")) {

                    if (!operatorStack.empty()) {

                        // "^" pops an earlier "^", making it left-associative: 2^3^2 evaluates to
                        // 64. It also pops unary minus, so -2^2 evaluates to 4.
                        while (operatorStack.peek().equals("^") || operatorStack.peek().equals("%") || operatorStack.peek().equals("E")
                                || operatorStack.peek().equals("-") || operatorStack.peek().equals("\u221A") || operatorStack.peek().equals("\u221A")
                                || operatorStack.peek().equals("l") || operatorStack.peek().equals("L") || operatorStack.peek().equals("s")
                                || operatorStack.peek().equals("c") || operatorStack.peek().equals("t") || operatorStack.peek().equals("e")
                                || operatorStack.peek().equals("S") || operatorStack.peek().equals("C") || operatorStack.peek().equals("T"))
                        {
                            outputStack.push(operatorStack.pop());

                            if (operatorStack.empty()) { break; }
                        }

                        operatorStack.push(str);

                    } else {

                        operatorStack.push(str);
                    }

                    currentOperand = "";

                } else if (str.equals("\u00F7") || str.equals("\u00D7")) {

                    if (!operatorStack.empty()) {

                        // "÷" on the stack is popped but "×" is not, so 6÷2×3 evaluates to 9.
                        while (operatorStack.peek().equals("\u00F7") || operatorStack.peek().equals("^") || operatorStack.peek().equals("E")
                                || operatorStack.peek().equals("%") || operatorStack.peek().equals("-") || operatorStack.peek().equals("\u221A") || operatorStack.peek().equals("l")
                                || operatorStack.peek().equals("L") || operatorStack.peek().equals("s") || operatorStack.peek().equals("c") || operatorStack.peek().equals("t")
                                || operatorStack.peek().equals("e") || operatorStack.peek().equals("S") || operatorStack.peek().equals("C") || operatorStack.peek().equals("T")) {

                            outputStack.push(operatorStack.pop());

                            if (operatorStack.empty()) { break;  }
                        }

                        operatorStack.push(str);

                    } else {

                        operatorStack.push(str);
                    }

                    currentOperand = "";

                } else if (str.equals("_") || str.equals("+")) {

                    if (!operatorStack.empty()) {

                        // "+" and "_" pop everything except "(" and "+".
                        while (operatorStack.peek().equals("-") || operatorStack.peek().equals("_") || operatorStack.peek().equals("E")
                                || operatorStack.peek().equals("\u00D7") || operatorStack.peek().equals("\u00F7") || operatorStack.peek().equals("^") || operatorStack.peek().equals("%")
                                || operatorStack.peek().equals("\u221A") || operatorStack.peek().equals("l") || operatorStack.peek().equals("L") || operatorStack.peek().equals("s")
                                || operatorStack.peek().equals("c") || operatorStack.peek().equals("t") || operatorStack.peek().equals("e") || operatorStack.peek().equals("S")
                                || operatorStack.peek().equals("C") || operatorStack.peek().equals("T")) {

                            outputStack.push(operatorStack.pop());

                            if (operatorStack.empty()) { break;  }
                        }

                        operatorStack.push(str);

                    } else {

                        operatorStack.push(str);
                    }

                    currentOperand = "";

                } else if (str.equals(")")) {

                    // With no matching "(", peek on the emptied stack throws, and the catch below
                    // clears the calculator.
                    while (!operatorStack.peek().equals("(")) {

                        tmp = operatorStack.pop();
                        outputStack.push(tmp);
                    }

                    operatorStack.pop(); currentOperand = "";

                } else {

                    // An operand directly after one that no resetting token separated (for example
                    // after "%" or a function) is appended to the previous output entry instead of
                    // starting a new number.
                    if (currentOperand.equals("")) {

                        currentOperand = str;
                        outputStack.push(str);

                    } else {

                        currentOperand = outputStack.pop();
                        currentOperand += str;
                        outputStack.push(currentOperand);
                    }

                }
            }

            while (!operatorStack.empty()) {

                str = operatorStack.pop();

                // An unclosed "(" is discarded, so "(2+3" evaluates as 2+3.
                if (!str.equals("(")){ outputStack.push(str); }
            }

            // Reversing the RPN output puts its first token on top of tmpOutputStack for
            // evaluation; outputStack is then reused as the value stack.
            while (!outputStack.empty()) {

                tmpOutputStack.push(outputStack.pop());
            }

            while (!tmpOutputStack.empty()) {

                tmp = tmpOutputStack.pop();

                // After each operator, the result and all remaining values are pushed back onto
                // tmpOutputStack in original order, so outputStack holds only numbers between
                // steps.
                if (tmp.equals("E")) {

                    // The right operand is popped first; the order matters for "_", "÷", "^" and
                    // "E".
                    b = Double.parseDouble(outputStack.pop());
                    a = Double.parseDouble(outputStack.pop());

                    result = a * Math.pow(10, Double.parseDouble(String.valueOf(b)));

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("+")) {

                    b = Double.parseDouble(outputStack.pop());
                    a = Double.parseDouble(outputStack.pop());
                    result = a + b;

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("_")) {

                    b = Double.parseDouble(outputStack.pop());
                    a = Double.parseDouble(outputStack.pop());
                    result = a - b;

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("\u00D7")) {

                    b = Double.parseDouble(outputStack.pop());
                    a = Double.parseDouble(outputStack.pop());
                    result = a * b;

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("\u00F7")) {

                    b = Double.parseDouble(outputStack.pop());
                    a = Double.parseDouble(outputStack.pop());
                    result = a / b;

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("^")) {

                    b = Double.parseDouble(outputStack.pop());
                    a = Double.parseDouble(outputStack.pop());
                    result = Math.pow(a, b);

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("%")) {

                    a = Double.parseDouble(outputStack.pop());
                    result = a / 100;

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("-")) {

                    result = Double.parseDouble(outputStack.pop()) * -1.0;

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()  ) { tmpOutputStack.push(outputStack.pop());}

                } else if (tmp.equals("\u221A")) {

                    result = Double.parseDouble(outputStack.pop()); result = Math.sqrt(result);

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("l")) {

                    result = Double.parseDouble(outputStack.pop()); result = Math.log10(result);

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("L")) {

                    result = Double.parseDouble(outputStack.pop()); result = Math.log(result);

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("s")) {

                    b = 0.0; result = Double.parseDouble(outputStack.pop());

                    switch (drg) {

                        case 1: {

                            // Exact multiples of a half turn return 0.0, because sin(180°) in
                            // floating point is about 1.2e-16, not zero. Java's % keeps the sign,
                            // so the reduced angle lies in (-360, 360).
                            if (result % 180.0 == 0) { b = 0.0; } else { result = result % 360.0; b = Math.sin((result / 180.0) * Pi); }
                            break;

                        }

                        case 2: {

                            // Since π was inserted as the same digits as Pi, sin(π) hits this
                            // exact-zero test.
                            if (result % Pi == 0) { b = 0.0; } else { result = result / Pi * 180.0; result = result % 360; b = Math.sin((result / 180.0) * Pi); }
                            break;

                        }

                        case 3: {

                            // In gradians a half turn is 200.
                            if (result % 200 == 0) { b = 0.0; } else { result = result % 400; b = Math.sin((result / 200.0) * Pi); }
                            break;

                        }

                    }

                    tmpOutputStack.push(String.valueOf(b));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("c")) {

                    b = 0.0; result = Double.parseDouble(outputStack.pop());

                    switch (drg) {

                        case 1: {

                            result = result % 360; b = Math.cos((result / 180.0) * Pi); break;
                        }

                        case 2: {

                            result = result / Pi * 180.0; result = result % 360; b = Math.cos((result / 180.0) * Pi); break;

                        }

                        case 3: {

                            result = result % 400; b = Math.cos((result / 200.0) * Pi); break;

                        }

                    }

                    // Values within 1e-10 of zero are snapped to 0.0, so cos(90°) shows 0 instead
                    // of about 6.1e-17.
                    if (Math.abs(b) <= 1e-10) { b = 0.0; }

                    tmpOutputStack.push(String.valueOf(b));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("t")) {

                    b = 0.0; result = Double.parseDouble(outputStack.pop());

                    switch (drg) {

                        case 1: {

                            result = result % 360; b = Math.tan((result / 180.0) * Pi); break;

                        }

                        case 2: {

                            result = result / Pi * 180.0; result = result % 360; b = Math.tan((result / 180.0) * Pi); break;

                        }

                        case 3: {

                            result = result % 400; b = Math.tan((result / 200.0) * Pi); break;

                        }

                    }

                    // tan(90°) comes out near 1.6e16, so magnitudes of at least 1e10 are shown as
                    // infinity and tiny values as 0.
                    if (Math.abs(b) <= 1e-10) { b = 0.0; }
                    else if (b >= 1e10) { b = Double.POSITIVE_INFINITY; }
                    else if (b <= -1e10) { b = Double.NEGATIVE_INFINITY; }

                    tmpOutputStack.push(String.valueOf(b));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("e")) {

                    result = Double.parseDouble(outputStack.pop()); result = Math.exp(result);

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("S")) {

                    b = 0.0; result = Double.parseDouble(outputStack.pop());

                    switch (drg) {

                        case 1: {
                            // Inverse results are converted from radians into the selected unit;
                            // inputs outside [-1, 1] give NaN for asin and acos.
                            b = Math.asin(result) * 180.0 / Pi; break;

                        }

                        case 2: {

                            b = Math.asin(result); break;

                        }

                        case 3: {

                            b = Math.asin(result) * 200.0 / Pi; break;

                        }

                    }

                    tmpOutputStack.push(String.valueOf(b));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop());}

                } else if (tmp.equals("C")) {

                    b = 0.0; result = Double.parseDouble(outputStack.pop());

                    switch (drg) {

                        case 1:

                            b = Math.acos(result) * 180.0 / Pi; break;

                        case 2:

                            b = Math.acos(result); break;

                        case 3:

                            b = Math.acos(result) * 200.0 / Pi; break;

                    }

                    tmpOutputStack.push(String.valueOf(b));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop());}

                } else if (tmp.equals("T")) {

                    b = 0.0; result = Double.parseDouble(outputStack.pop());

                    switch (drg) {
                        case 1:
                            b = Math.atan(result) * 180.0 / Pi; break;
                        case 2:
                            b = Math.atan(result); break;

                        case 3: b = Math.atan(result) * 200.0 / Pi;
                    }

                    tmpOutputStack.push(String.valueOf(b));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else {

                    // Any token that is not an operator is a number and goes onto the value stack.
                    outputStack.push(tmp);
                }

            }

            // If nothing was entered, the result view stays blank as cleared above, and
            // calculationResult keeps its previous value.
            if (!outputStack.empty()) {

                result = Double.parseDouble(outputStack.pop());
                s = formatResult(result);

                resultTextView.setText(s); calculationResult = result;

                // The text-size base is reloaded for the current orientation before adjustTextSize
                // works from it.
                int orientation = this.getResources().getConfiguration().orientation;

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                    loadResultTextSize();

                } else { loadResultTextSizeLand(); }

                adjustTextSize(s);
            }

        } catch (Exception e) { allClear(); }

    }

}
