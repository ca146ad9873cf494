package com.sylatix.prettyscientific.calculator;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.Stack;

public class MainActivity extends AppCompatActivity {
    /** Calculator string variables and number format */
    private String lastStr = "";
    private int nb_par = 0; //number of opened parentheses
    private int drg = 1;
    private float resultShadowRadius = 0.0f, opShadowRadius = 0.0f, flagShadowRadius = 0.0f;
    private boolean formatSwitch = false, dotUsed = false, ExpUsed = false, invF = false;
    private boolean firstTouch = true, firstTimeUse = true;
    private boolean firstCharZero = false, expBtnLongClick = false, sciLayout = true, fontOption = false,
            screenOption = false, opColorOption = false, resColorOption = false, withAd = false;
    /**
     * Each stack holds String tokens; java.util.Stack extends Vector, so every push, pop and peek
     * is synchronized.
     */
    private Stack<String> tmpInputStack = new Stack<String>();
    private Stack<String> tmpOutputStack = new Stack<String>();
    private Stack<String> inputStack = new Stack<String>();
    private Stack<String> outputStack = new Stack<String>();
    private Stack<String> operatorStack = new Stack<String>();
    /**
     * These counters are boxed Integer values, so comparing two of them with == compares
     * references and only matches reliably between -128 and 127; compare with equals or intValue.
     */
    Integer numberBackground = 0, numberFont = 0, numberScreen = 0, numberOpColor = 0,
    numberResultColor = 0, displayInterstitial = 0;
    /** Calculator buttons. */
    ImageButton
            oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn, sixBtn,
            sevenBtn, eightBtn, nineBtn, zeroBtn, dotBtn, delBtn,
            acBtn, expBtn, equalBtn, divBtn, sqrtBtn, powerBtn,
            multBtn, sinBtn, invBtn, addBtn, cosBtn, logBtn,
            subBtn, tanBtn, lnBtn, piBtn, leftParBtn, rightParBtn, percentBtn,
            negBtn, mrBtn, mcBtn, mPlusBtn, mSubBtn, settingsBtn, shiftBtn, drgBtn, feBtn;

    /** Calculator displays */
    TextView resultTextView, opTextView, flagTextViewDRG, flagTextViewM;
    HorizontalScrollView myHSView;
    LinearLayout mainLayout, bannerAdLayout, screenLayout, sciLayout1;

    InterstitialAd myInterstitialAd;
    AdView bannerAdView;
    /** Animation var */
    public Animation a;

    /** Vibration var */
    public Vibrator v;

    /** Number format */
    private DecimalFormat decimalFormat;
    /**
     * DecimalFormat is not thread-safe, so these instances must not be shared across threads
     * without synchronization.
     */
    private DecimalFormat decimalFormatExp;
    private DecimalFormat decimalFormat2;
    private DecimalFormat decimalFormat3;
    private DecimalFormat decimalFormat4;
    private DecimalFormat decimalFormat5;
    private DecimalFormat decimalFormat6;
    private DecimalFormat decimalFormat7;
    private DecimalFormat decimalFormat8;
    private DecimalFormat decimalFormat9;
    private DecimalFormat decimalFormat10;

    /** Calculation result and toast */
    private Double calculationResult;
    /**
     * Kept in a field so a single Toast reference outlives one method call.
     */
    private Toast toast;
    }
