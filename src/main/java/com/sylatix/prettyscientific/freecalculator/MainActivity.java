package com.sylatix.prettyscientific.freecalculator;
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

    /**
     * Starts as an empty string rather than null.
     */
    private String lastStr = "";
    private int nb_par = 0;
    private int drg = 1;
    private float resultShadowRadius = 0.0f;
    private float opShadowRadius = 0.0f;
    private float flagShadowRadius = 0.0f;
    private boolean formatSwitch = false;
    private boolean dotUsed = false;
    private boolean ExpUsed = false;
    private boolean invF = false;
    private boolean firstTouch = true;
    private boolean firstTimeUse = true;
    private boolean firstCharZero = false;
    private boolean expBtnLongClick = false;
    private boolean sciLayout = true;
    private boolean fontOption = false;
    private boolean screenOption = false;
    private boolean opColorOption = false;
    private boolean resColorOption = false;
    private boolean withAd = true;
    /**
     * Boxed Double with no initialiser, so it is null until assigned; unboxing it before then
     * throws NullPointerException.
     */
    private Double calculationResult;
    /**
     * Null until a Toast is first created.
     */
    private Toast toast;
    /**
     * All five stacks are created empty along with the activity, so they exist before any input
     * arrives.
     */
    private Stack<String> tmpInputStack = new Stack<>();
    private Stack<String> tmpOutputStack = new Stack<>();
    private Stack<String> inputStack = new Stack<>();
    private Stack<String> outputStack = new Stack<>();
    private Stack<String> operatorStack = new Stack<>();
    /**
     * The DecimalFormat fields stay null until assigned. DecimalFormat is not synchronized, so
     * each instance should be used from one thread only.
     */
    private DecimalFormat decimalFormat;
    private DecimalFormat decimalFormat2;
    private DecimalFormat decimalFormat3;
    private DecimalFormat decimalFormat4;
    private DecimalFormat decimalFormatExp;
    private DecimalFormat decimalFormat5;
    private DecimalFormat decimalFormat6;
    private DecimalFormat decimalFormat7;
    private DecimalFormat decimalFormat8;
    private DecimalFormat decimalFormat9;
    private DecimalFormat decimalFormat10;


    //Views
    LinearLayout screenLayout, mainLayout;
    TextView opTextView,resultTextView;
    HorizontalScrollView myHSView;

    //Animations
    public Animation a;

    //Flag TextViews
    TextView flagTextViewM, flagTextViewDRG;

    //Calculator Buttons
    ImageButton shiftBtn, settingsBtn, drgBtn, invBtn, sinBtn, cosBtn,
            tanBtn, lnBtn, logBtn, piBtn, leftParBtn, rightParBtn,
            sqrtBtn, expBtn, powerBtn, mPlusBtn, mSubBtn, mcBtn,
            mrBtn, equalBtn, divBtn, multBtn, subBtn, addBtn,
            dotBtn, oneBtn, twoBtn, threeBtn, percentBtn, negBtn,
            feBtn, fourBtn, fiveBtn, sixBtn, sevenBtn, eightBtn,
            nineBtn, zeroBtn, delBtn, acBtn;

    LinearLayout sciLayout1;


    //Admob
    InterstitialAd myInterstitialAd;
    AdView bannerAdView;
    LinearLayout bannerAdLayout;

    public Vibrator v;



    /**
     * These boxed Integers start at 0 rather than null, so unboxing them does not throw even
     * before any assignment.
     */
    Integer numberBackground = 0;
    Integer numberFont = 0;
    Integer numberScreen = 0;
    Integer numberOpColor = 0;
    Integer numberResultColor = 0;
    Integer displayInterstitial = 0;

}
