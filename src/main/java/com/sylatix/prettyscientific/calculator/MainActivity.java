/*
 * Runs a scientific calculator screen in which every key is a touch listener that edits the
 * expression text in opTextView and then calls Calculation(). Each handler first asks lastInput()
 * for the token at the end of the text. The helpers lastStrIsNumber(), lastStrIsMathOperator() and
 * lastStrIsMathFunction() then decide whether to append, replace, insert an implicit ' × ' or
 * ignore the press. Calculation() splits the text into one-character tokens, reorders them with
 * the stack fields into postfix form, evaluates them in the DEG, RAD or GRAD mode held in drg, and
 * shows the value through formatResult(). Fields such as nb_par, firstCharZero, invF, lastStr and
 * calculationResult are shared by the handlers, and each edit has to keep them in step. Text
 * sizes, colors, fonts, layout, memory, ANS and the last screen texts live in SharedPreferences:
 * onCreate loads them, setTextSize() measures and stores sizes, the settings popups save each
 * choice at once, and onStop saves both displays.
 */
package com.sylatix.prettyscientific.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Stack;

import static java.lang.Math.abs;

/**
 * This is the main calculator screen. The expression lives as plain text in opTextView, and most
 * keys edit that text through string checks and then call Calculation(). Binary operators are
 * stored with surrounding spaces (" + ", " - ", " × ", " ÷ "), while '^', a sign '-', 'E', "ANS",
 * 'π', '%' and "⁻¹" are stored without spaces. " = " at the end marks a finished calculation.
 *
 * Calculator screen that keeps each display setting and the last on-screen state in
 * SharedPreferences. Every value has its own preferences file and key, so a save method and its
 * load method must use exactly the same file name and key. Renaming either one makes stored values
 * read back as the hard-coded defaults.
 *
 * Calculator screen that builds the expression as text in opTextView. Each button appends a token,
 * and tokens are read back from the end of the text.
 */
public class MainActivity extends AppCompatActivity {
    /** Calculator string variables and number format */
    // lastStr is the last token as reported by lastInput(); each handler refreshes it before testing it.
    private String lastStr = "";
    // Every appended '(' increments nb_par, including the one bundled in "√(". ')' is accepted only
    // while it is above zero and decrements it, and '=' closes whatever remains.
    private int nb_par = 0; //number of opened parentheses
    // 1 for DEG, 2 for RAD and 3 for GRAD; loadDRG also falls back to 1.
    private int drg = 1;
    /**
     * Shadow blur radii for the expression, result and flag texts. setTextSize() sets them to 5%
     * of the expression text size and to 10% of the result and flag text sizes, so a 70 px
     * expression text gets a 3.5 px radius. setOpColorMenu() and setResultColorMenu() pass them to
     * setShadowLayer(), so they must be loaded before those run.
     */
    private float resultShadowRadius = 0.0f, opShadowRadius = 0.0f, flagShadowRadius = 0.0f;
    // The format key reads formatSwitch to choose between formatResult() and formatResultSwitch().
    // dotUsed and ExpUsed are refreshed by testDotUsed() and testExpUsed() just before a key reads
    // them. invF is the shift state: inverse trig images, "10^" on the log key and exp on the ln key.
    private boolean formatSwitch = false, dotUsed = false, ExpUsed = false, invF = false;
    /**
     * firstTouch makes init() run setTextSize() only on the first key press of this activity
     * instance, after which it stays false.
     */
    private boolean firstTouch = true, firstTimeUse = true;
    // firstCharZero is true while the current number is a single leading zero, so the zero key
    // refuses a second one. expBtnLongClick is set by the long click and cleared on every release of
    // the exponent key. The settings menu toggles sciLayout and setLayout() applies it. Change
    // withAd to true or false to enable/disable Ads.
    private boolean firstCharZero = false, expBtnLongClick = false, sciLayout = true, fontOption = false,
            screenOption = false, opColorOption = false, resColorOption = false, withAd = false;
    /**
     * Work stacks for Calculation(), each cleared at the start of a call. tmpInputStack gathers
     * tokens in reading order. inputStack first holds operator characters that wait for the next
     * operand, and later holds the whole token list reversed so that pop() yields the first token.
     */
    private Stack<String> tmpInputStack = new Stack<String>();
    /**
     * tmpOutputStack receives the postfix list reversed, so pop() returns the first postfix token
     * during evaluation; intermediate results are pushed back onto it.
     */
    private Stack<String> tmpOutputStack = new Stack<String>();
    private Stack<String> inputStack = new Stack<String>();
    /**
     * outputStack holds the postfix sequence built by the shunting step, then serves as the
     * operand stack while the tokens are evaluated.
     */
    private Stack<String> outputStack = new Stack<String>();
    /**
     * operatorStack holds '(', operators and function letters until a token of lower priority or a
     * ')' pops them to outputStack.
     */
    private Stack<String> operatorStack = new Stack<String>();
    /**
     * These counters are boxed Integer values, so comparing two of them with == compares
     * references and only matches reliably between -128 and 127; compare with equals or intValue.
     * The number* values are indexes of the chosen settings: background, operation color and result
     * color use 0–4, font uses 0–5 and screen uses 0–6, matching the radio buttons in the settings
     * popups. displayInterstitial counts calls to displayInterstitialAd() to space the ads out.
     * Switch statements unbox them, so setting one to null would throw when the background or
     * screen is applied.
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
    /**
     * Scroll container of opTextView. The key handlers call fullScroll(FOCUS_RIGHT) on release so
     * the newest input stays in view, and allClear() re-adds opTextView as its only child.
     */
    HorizontalScrollView myHSView;
    /**
     * mainLayout takes the background drawable. screenLayout takes the screen drawable and anchors
     * the settings menu. setLayout() shows or hides sciLayout1 in portrait, and bannerAdLayout is
     * hidden when withAd is false.
     */
    LinearLayout mainLayout, bannerAdLayout, screenLayout, sciLayout1;

    /**
     * Created in onCreate only when withAd is true; displayInterstitialAd(), which loads and shows
     * it, checks the same flag.
     */
    InterstitialAd myInterstitialAd;
    /**
     * Looked up and loaded in onCreate only when withAd is true.
     */
    AdView bannerAdView;
    /** Animation var */
    // The slide starts 100 px to the left and ends at its place, lasts 4 s and restarts forever.
    public Animation a;

    /** Vibration var */
    // Important: demands permission in the manifest file.
    public Vibrator v;

    /** Number format */
    // One formatter per magnitude band used by formatResult(). decimalFormatN serves results below
    // 10^N, decimalFormat serves 0 and results below 10, and decimalFormatExp serves those below
    // 0.001 or from 10^10 up.
    private DecimalFormat decimalFormat;
    /**
     * Exponent pattern with up to nine fraction digits before the exponent; formatResultSwitch()
     * also uses it for the middle range when the format key switches the view.
     */
    private DecimalFormat decimalFormatExp;
    /**
     * Each band trades fraction digits for integer digits so that a band prints at most ten digits
     * in total. The band below 10^N keeps 10 − N fraction digits: decimalFormat4 serves values
     * below 10^4 with six fraction digits.
     */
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
    // calculationResult is read right after Calculation() calls and stays null until assigned.
    private Double calculationResult;
    /**
     * Last toast shown. displayToastMessage() cancels it before showing the next one, so messages
     * replace each other instead of queuing.
     */
    private Toast toast;

    /**
     * Builds the whole screen in a fixed order. It first sets up ads when withAd is set, looks up
     * the views and builds the number formats. It then restores stored sizes, flags, display texts
     * and settings, and finally attaches the key listeners. The loads come before
     * setOpColorMenu(), setResultColorMenu(), setLayout() and adjustTextSize() because those read
     * the fields and sizes just restored. No calculation runs here, so the restored result text
     * stays as saved until a key calls Calculation().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Launch App in Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Set application default Language
        Locale.setDefault(new Locale("en"));

        // With withAd false none of the ad objects are created, and every later ad call in this
        // class sits behind the same flag.
        if (withAd){
            //Initialise Admob Mobile Ads
            MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
            // The banner starts loading right after the ads SDK has been initialised with the app
            // id from the string resources.
            bannerAdView=findViewById(R.id.bannerAdView);
            AdRequest bannerAdRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(bannerAdRequest);

            // The interstitial only gets its unit id here; displayInterstitialAd() requests and
            // shows it later.
            myInterstitialAd = new InterstitialAd(this);
            myInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        }

        //Locate Views + Buttons
        mainLayout=findViewById(R.id.mainLayout);
        screenLayout=findViewById(R.id.screenLayout);
        sciLayout1=findViewById(R.id.sciLayout1);
        bannerAdLayout=findViewById(R.id.bannerAdLayout);
        // Without ads the banner container is set to GONE, so it takes no space in the layout.
        if (!withAd){
            bannerAdLayout.setVisibility(View.GONE);
        }
        myHSView=findViewById(R.id.myHSView);
        zeroBtn = findViewById(R.id.zeroBtn);
        oneBtn = findViewById(R.id.oneBtn);
        twoBtn = findViewById(R.id.twoBtn);
        threeBtn = findViewById(R.id.threeBtn);
        fourBtn = findViewById(R.id.fourBtn);
        fiveBtn = findViewById(R.id.fiveBtn);
        sixBtn = findViewById(R.id.sixBtn);
        sevenBtn = findViewById(R.id.sevenBtn);
        eightBtn = findViewById(R.id.eightBtn);
        nineBtn = findViewById(R.id.nineBtn);
        addBtn = findViewById(R.id.addBtn);
        subBtn = findViewById(R.id.subBtn);
        multBtn = findViewById(R.id.multBtn);
        divBtn = findViewById(R.id.divBtn);
        equalBtn = findViewById(R.id.equalBtn);
        percentBtn = findViewById(R.id.percentBtn);
        dotBtn = findViewById(R.id.dotBtn);
        delBtn = findViewById(R.id.delBtn);
        mrBtn = findViewById(R.id.mrBtn);
        mPlusBtn = findViewById(R.id.mPlusBtn);
        mSubBtn = findViewById(R.id.mSubBtn);
        mcBtn = findViewById(R.id.mcBtn);
        acBtn = findViewById(R.id.acBtn);
        rightParBtn = findViewById(R.id.rightParBtn);
        leftParBtn = findViewById(R.id.leftParBtn);
        powerBtn = findViewById(R.id.powerBtn);
        negBtn = findViewById(R.id.negBtn);
        expBtn = findViewById(R.id.expBtn);
        settingsBtn = findViewById(R.id.settingsBtn);
        shiftBtn = findViewById(R.id.shiftBtn);
        feBtn = findViewById(R.id.feBtn);
        sinBtn = findViewById(R.id.sinBtn);
        cosBtn = findViewById(R.id.cosBtn);
        tanBtn = findViewById(R.id.tanBtn);
        drgBtn = findViewById(R.id.drgBtn);
        piBtn = findViewById(R.id.piBtn);
        sqrtBtn = findViewById(R.id.sqrtBtn);
        invBtn = findViewById(R.id.invBtn);
        logBtn = findViewById(R.id.logBtn);
        lnBtn = findViewById(R.id.lnBtn);
        resultTextView = findViewById(R.id.resultTextView);
        opTextView = findViewById(R.id.opTextView);
        flagTextViewM = findViewById(R.id.flagTextViewM);
        flagTextViewDRG = findViewById(R.id.flagTextViewDRG);

        //Get Device Vibrator, Works when permission "VIBRATE" in Manifest
        v=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Endlessly repeated horizontal slide animation
         a = new TranslateAnimation(-100, 0, 0, 0);
        a.setDuration(4000); // 4000 ms duration
        a.setRepeatMode(Animation.RESTART);
        a.setRepeatCount(Animation.INFINITE);

        //Set Decimal Formats
        decimalFormat = new DecimalFormat("#.#########"); //Max Fractional Part: 9 digits
        // These patterns are built after Locale.setDefault(new Locale("en")) earlier in this
        // method, so they use English symbols with '.' as the decimal separator, and none of them
        // has a grouping separator. This lets Double.parseDouble() read the memory text they
        // produce.
        decimalFormat2 = new DecimalFormat("##.########");
        decimalFormat3 = new DecimalFormat("###.#######");
        decimalFormat4 = new DecimalFormat("###.######");
        decimalFormat5 = new DecimalFormat("####.#####");
        decimalFormat6 = new DecimalFormat("###.####");
        decimalFormat7 = new DecimalFormat("###.###");
        decimalFormat8 = new DecimalFormat("###.##");
        decimalFormat9 = new DecimalFormat("###.#");
        decimalFormat10 = new DecimalFormat("###");
        decimalFormatExp = new DecimalFormat("#.#########E0");

        // Text sizes are stored separately for each orientation, so the loads below pick the
        // portrait or the landscape set. Before setTextSize() has stored anything they fall back
        // to 50 px for the two displays and 0 px for the flags.
        int orientation = this.getResources().getConfiguration().orientation; // portrait: 1 - landscape: 2

        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            //Load textSize for resultTextView in Portrait mode
            loadOptextSize();
            loadResultTextSize();
            loadFlagTextSize();
        } else {
            //Load textSize for resultTextView in Landscape mode
            loadOptextSizeLand();
            loadResultTextSizeLand();
            loadFlagTextSizeLand();
        }

        //Get saved text of flag M
        loadFlagTextM();

        //Get saved mode DRG
        loadFlagTextDRG();
        // The DRG label and the numeric mode come from two separate files; the DRG key writes both
        // on every press, so they restore together.
        loadDRG();

        //Get saved text of opTextView
        loadOpTextView();

        //Get saved result text of resultTextView
        loadResultTextView();

        //Get saved settings
        loadBackground();
        // Background, screen and font are applied as soon as they are loaded. The color and layout
        // values only take effect when setOpColorMenu(), setResultColorMenu() and setLayout() run
        // below.
        loadScreen();
        loadFont();
        loadNumberOpColor();
        loadNumberResultColor();
        // loadSciLayout() must run before setLayout() below, which reads sciLayout.
        loadSciLayout();
        // The shadow radii are loaded before setOpColorMenu() and setResultColorMenu(), which pass
        // them to setShadowLayer(). Their defaults are 5, 1 and 5 px until setTextSize() stores
        // measured values.
        loadOpShadowRadius();
        loadFlagShadowRadius();
        loadResultShadowRadius();
        loadFontOption();
        loadOpColorOption();
        loadResColorOption();
        loadScreenOption();

        //set saved Operation Color in popupMenu
        setOpColorMenu();
        setResultColorMenu();

        //set saved Layout (Standard/Scientific)
        setLayout();

        //Adjust Text Size
        String s = resultTextView.getText().toString();
        // The restored result text is shrunk one pixel at a time until it fits the width recorded
        // by the last setTextSize() run in this orientation.
        adjustTextSize(s);

        //Launch Actions on Pressing Numbers, Operations, Levels, Memory, Settings and DRG/Shift Buttons
        acBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();

                    //Reset TextSize to its initial value
                    setTextSize();

                    // Every key follows the same feedback pattern: on ACTION_DOWN it swaps in its
                    // pressed drawable, vibrates for 40 ms and plays the standard click, and on
                    // ACTION_UP the normal drawable returns.
                    acBtn.setImageResource(R.drawable.ac_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    // On release allClear() resets nb_par, firstCharZero, the dot and exponent
                    // flags and calculationResult. The release also counts one step toward the
                    // next interstitial.
                    acBtn.setImageResource(R.drawable.ac);

                    //Clear Screen
                    allClear();
                    displayInterstitialAd();
                }
                // Returning true consumes the gesture, so this listener also receives the
                // ACTION_UP that restores the drawable.
                return true;
            }
        });
        // DEL removes one whole token as reported by lastInput(), so ' × ', 'ANS', '⁻¹' or
        // 'sin⁻¹(' disappears in a single press, and the preview is recalculated.
        delBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    delBtn.setImageResource(R.drawable.del_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);

                    //Set lastStr and delete it
                    lastStr = lastInput();
                    // deleteLastInput() trims by the length of lastStr and adjusts nb_par for '('
                    // and ')'. After ' = ' only the three-character marker goes, which brings the
                    // finished expression back for editing. When lastStr is '' nothing is removed.
                    opTextView.setText(deleteLastInput(lastStr));
                    Calculation();
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    delBtn.setImageResource(R.drawable.del);
                    // On release the scroll view jumps to its right edge, where new tokens are
                    // appended.
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });

        // The zero key has its own handler because it maintains firstCharZero, which marks a
        // number that is so far a lone 0. displayDigit() later replaces that 0, and this handler
        // refuses to add a second one.
        zeroBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    zeroBtn.setImageResource(R.drawable.zero_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);

                    lastStr = lastInput();
                    // After ' = ' a fresh expression starts. allClear() has already emptied
                    // opTextView, so the append yields exactly '0'.
                    if (lastStr.equals(" = ")){
                        allClear();
                        String s = opTextView.getText().toString() + "0";
                        opTextView.setText(s);
                        firstCharZero =true;
                        Calculation();
                    }else if(lastStr.equals(")") || lastStr.equals("%") || lastStr.equals("π") || lastStr.equals("⁻¹") || lastStr.equals("ANS")){
                        String s = opTextView.getText().toString() + " × ";
                        opTextView.setText(s);
                        Calculation();
                        s = opTextView.getText().toString() + "0";
                        opTextView.setText(s);
                        firstCharZero =true;
                        Calculation();
                    }else if(lastStr.equals("") || lastStr.equals("(") || lastStrIsMathOperator(lastStr) || lastStrIsMathFunction(lastStr) || lastStr.equals("E") || lastStr.equals("-")){
                        String s = opTextView.getText().toString() + "0";
                        opTextView.setText(s);
                        firstCharZero =true;
                        Calculation();
                    }else if (lastStr.equals("0")){
                        if (!firstCharZero){ //avoid displaying "00000"
                            String s = opTextView.getText().toString() + "0";
                            opTextView.setText(s);
                            firstCharZero =false;
                            Calculation();
                        }
                    } else {
                        // After any other digit or after '.', the zero is an inner digit, so '0.'
                        // becomes '0.0'. firstCharZero goes false so that later zeros are
                        // accepted.
                        String s = opTextView.getText().toString() + "0";
                        opTextView.setText(s);
                        firstCharZero =false;
                        Calculation();
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    zeroBtn.setImageResource(R.drawable.zero);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // Keys 1 to 9 share one shape: press feedback, then displayDigit() with the key's digit.
        // displayDigit() handles the ' = ', implicit-multiplication and leading-zero cases.
        oneBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    oneBtn.setImageResource(R.drawable.one_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    // displayDigit() refreshes lastStr itself, so no lastInput() call is needed in
                    // the digit handlers.
                    displayDigit("1");
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    oneBtn.setImageResource(R.drawable.one);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        twoBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    twoBtn.setImageResource(R.drawable.two_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    displayDigit("2");
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    twoBtn.setImageResource(R.drawable.two);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        threeBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    threeBtn.setImageResource(R.drawable.three_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    displayDigit("3");
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    threeBtn.setImageResource(R.drawable.three);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        fourBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    fourBtn.setImageResource(R.drawable.four_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    displayDigit("4");
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    fourBtn.setImageResource(R.drawable.four);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        fiveBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    fiveBtn.setImageResource(R.drawable.five_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    displayDigit("5");
                 }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    fiveBtn.setImageResource(R.drawable.five);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        sixBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    sixBtn.setImageResource(R.drawable.six_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    displayDigit("6");
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    sixBtn.setImageResource(R.drawable.six);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        sevenBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    sevenBtn.setImageResource(R.drawable.seven_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    displayDigit("7");
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    sevenBtn.setImageResource(R.drawable.seven);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        eightBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    eightBtn.setImageResource(R.drawable.eight_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    displayDigit("8");
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    eightBtn.setImageResource(R.drawable.eight);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        nineBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    nineBtn.setImageResource(R.drawable.nine_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    displayDigit("9");
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    nineBtn.setImageResource(R.drawable.nine);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The ± key toggles a '-' sign on the number being typed; it never enters a subtraction.
        // It adds or removes a '-' right after the position where the current number starts, so
        // two presses restore the text.
        negBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    negBtn.setImageResource(R.drawable.neg_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    String s = opTextView.getText().toString();
                    // After ' = ' the new expression is the negated previous answer, '-ANS'.
                    if (lastStr.equals(" = ")){
                        allClear();
                        s = "-ANS";
                        opTextView.setText(s);
                    }
                    else if (lastStr.equals(")")){
                        if (s.charAt(s.length()-1) == '¹'){ //toggle the sign of the last term when it ends with ¹ (superscript 1)
                            int lastOp = s.lastIndexOf(" ");
                            if (lastOp==-1){
                                if(s.charAt(0)=='-'){
                                    s = s.substring(1);
                                }else{
                                    s = "-" + s;
                                }
                                opTextView.setText(s);
                            }else{
                                if (s.charAt(lastOp+1)=='-'){
                                    String str = s.substring(lastOp+2);
                                    s = s.substring(0,lastOp+1);
                                    s = s + str;
                                }else{
                                    String str = s.substring(lastOp+1);
                                    s = s.substring(0,lastOp+1);
                                    s = s + "-" + str;
                                }
                                opTextView.setText(s);
                            }
                        }
                    }
                    else if (lastStr.equals("")){
                        // lastStr is '' both for empty text and for text whose last character
                        // lastInput() does not recognise. Empty text gets a lone '-', and
                        // unrecognised text is wiped.
                        if (s.isEmpty()){
                            s = "-";
                            opTextView.setText(s);
                        }else{
                            s = "";
                            opTextView.setText(s);
                        }
                    }
                    else if (lastStr.equals("(") || lastStrIsMathFunction(lastStr)){
                        // Here the text ends with '(' because lastInput() reports a trailing '-'
                        // as '-', so a sign is appended: 'sin(' becomes 'sin(-'. A second press
                        // reaches the last branch, whose trailing '-' check removes the sign
                        // again.
                        if (s.charAt(s.length()-1)=='-'){
                            s = s.substring(0,s.length()-1);
                            opTextView.setText(s);
                        }else{
                            s = s.concat("-");
                            opTextView.setText(s);
                        }
                    }
                    else if (lastStr.equals("E")){
                        // After 'E' the sign makes a negative exponent: '2E' becomes '2E-'.
                        // Calculation() completes 'E-' with a 0 for the preview.
                        if (s.charAt(s.length()-1)=='-'){
                            s = s.substring(0,s.length()-1);
                            opTextView.setText(s);
                        }else{
                            s = s + "-";
                            opTextView.setText(s);
                        }
                    }
                    else if (lastStr.equals("^")){
                        // After '^' the sign applies to the exponent: '2^' becomes '2^-'.
                        if (s.charAt(s.length()-1)=='-'){
                            s = s.substring(0,s.length()-1);
                            opTextView.setText(s);
                        }else{
                            s = s + "-";
                            opTextView.setText(s);
                        }
                    }
                    else{
                            // A trailing space means a spaced operator such as ' + ' ends the
                            // text, so the sign starts the next number: '5 + ' becomes '5 + -'.
                            if (s.charAt(s.length()-1)==' '){
                                s = s + "-";
                                opTextView.setText(s);
                            }
                            else if(s.charAt(s.length()-1)=='-'){
                                // A lone trailing '-' is removed, which undoes the press that
                                // added it after an operator, '(', 'E' or '^'.
                                s = s.substring(0,s.length()-1);
                                opTextView.setText(s);
                            }
                            else {
                                //find the position just before the last number
                                int lastOp = s.lastIndexOf(' ');
                                // The current number starts after the latest of four markers: a
                                // space from a spaced operator, '^', '(' or 'E'. Their indexes are
                                // compared below to find the latest one.
                                int powerOp = s.lastIndexOf('^');
                                int lastPar = s.lastIndexOf('(');
                                int e = s.lastIndexOf('E');

                                // When none of '^', '(' or 'E' occurs, the last space alone marks
                                // the start, or -1 when the text has no space.
                                if (powerOp == -1 && lastPar == -1 && e == -1){
                                    lastOp = s.lastIndexOf(' ');
                                } else { //if powerOp, lastPar or e is found
                                    // The largest index wins. Ties can only occur between absent
                                    // markers at -1, and the final else falls back to the 'E'
                                    // position. In '3 + 2^5' the space is at 3 and '^' at 5, so
                                    // lastOp becomes 5 and the text turns into '3 + 2^-5'.
                                    int max = 0;
                                    if (lastOp>powerOp && lastOp>lastPar && lastOp>e)
                                        max = lastOp;
                                    else if (powerOp>lastOp && powerOp>lastPar && powerOp>e)
                                        max = powerOp;
                                    else if (lastPar>lastOp && lastPar>powerOp && lastPar>e)
                                        max = lastPar;
                                    else max = e;
                                    lastOp = max;
                                }

                                if (lastOp == -1) { //if previous number is the first one (from the beginning of the string)
                                    // The whole text is one number: '45' becomes '-45', and '-45'
                                    // becomes '45'.
                                    if (s.charAt(0) == '-') {
                                        s = s.substring(1);
                                    } else {
                                        s = "-" + s;
                                    }
                                    opTextView.setText(s);
                                } else {
                                    // Toggles the character right after the marker. In '12 + 34'
                                    // the marker is the space at index 4, so the text becomes '12
                                    // + -34', which evaluates to -22. A second press finds the '-'
                                    // at index 5 and removes it.
                                    if (s.charAt(lastOp+1)=='-'){
                                        String str = s.substring(lastOp+2);
                                        s = s.substring(0,lastOp+1);
                                        s = s + str;
                                    }else{
                                        String str = s.substring(lastOp+1);
                                        s = s.substring(0,lastOp+1);
                                        s = s + "-" + str;
                                    }
                                    opTextView.setText(s);
                                }
                            }

                        }

                    //Calculate the final result
                    Calculation();
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    negBtn.setImageResource(R.drawable.neg);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The + key, like the −, ×, ÷ and ^ keys, keeps a single binary operator between operands.
        // After ' = ' it starts from the previous answer. It replaces an operator that already
        // ends the text, and otherwise appends ' + '.
        addBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    addBtn.setImageResource(R.drawable.add_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    if (lastStr.equals(" = ")) {
                        // pressing "+" after an error result is ignored
                        String result = resultTextView.getText().toString();
                        if (result.equals(getResources().getString(R.string.error_Infinity)) || result.equals(getResources().getString(R.string.error_Undefined_result))){
                        }else {
                            // With a valid result the display is cleared, and the new expression
                            // refers to the saved answer through the text 'ANS': after '2 + 3 = '
                            // it becomes 'ANS + '.
                            allClear();
                            String s = "ANS + ";
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                    else if (!lastStr.equals("") && !lastStr.equals("(") && !lastStr.equals("E") && !lastStr.equals("-") && !lastStrIsMathFunction(lastStr)) {
                        // A binary operator may not open the expression or follow "(", 'E', a lone
                        // sign or a function name; such presses are dropped. This keeps every
                        // operator preceded by an operand.
                        String s = opTextView.getText().toString();
                        if (lastStr.equals(" + ")){
                            // a repeated "+" is ignored
                        }else if (lastStr.equals("^")){
                            s = s.substring(0, s.length()-1) + " + "; //remove last character "^" then replace it with "+"
                            opTextView.setText(s);
                            Calculation();
                        }else if (lastStr.equals(" × ") || lastStr.equals(" ÷ ") || lastStr.equals(" - ")){
                            s = s.substring(0, s.length() - 3) + " + "; //remove last operator then replace it with "+"
                            opTextView.setText(s);
                            Calculation();
                        }else {
                            // After an operand the operator is appended, so '12' becomes '12 + '.
                            // Its trailing space makes lastInput() report ' + ' on the next press.
                            s = s + " + ";
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    addBtn.setImageResource(R.drawable.add);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });

        // The − key works like +, but writes the spaced ' - '. Calculation() turns that into '_',
        // so a binary minus is never confused with the unspaced sign '-' written by the ± key.
        subBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    subBtn.setImageResource(R.drawable.sub_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    if (lastStr.equals(" = ")) {
                        // pressing "-" after an error result is ignored
                        String result = resultTextView.getText().toString();
                        if (result.equals(getResources().getString(R.string.error_Infinity)) || result.equals(getResources().getString(R.string.error_Undefined_result))){
                        }else {
                            allClear();
                            String s = "ANS - ";
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                    else if (!lastStr.equals("") && !lastStr.equals("(") && !lastStr.equals("E") && !lastStr.equals("-") && !lastStrIsMathFunction(lastStr)) {
                        String s = opTextView.getText().toString();
                        if (lastStr.equals(" - ")){
                            // a repeated "-" is ignored
                        }else if (lastStr.equals("^")){
                            s = s.substring(0, s.length()-1) + " - "; //remove last character "^" then replace it with "-"
                            opTextView.setText(s);
                            Calculation();
                        }else if (lastStr.equals(" × ") || lastStr.equals(" ÷ ") ||lastStr.equals(" + ")){
                            // Replacing the last three characters swaps one spaced operator for
                            // another, so '7 × ' becomes '7 - ' rather than '7 ×  - '.
                            s = s.substring(0, s.length() - 3) + " - "; //remove last operator then replace it with "-"
                            opTextView.setText(s);
                            Calculation();
                        }else {
                            s = s + " - ";
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    subBtn.setImageResource(R.drawable.sub);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The × key follows the same rules with ' × '. Calculation() ranks × and ÷ above + and
        // subtraction, and below '^', the functions and the sign.
        multBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    multBtn.setImageResource(R.drawable.mult_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    if (lastStr.equals(" = ")) {
                        // pressing "×" after an error result is ignored
                        String result = resultTextView.getText().toString();
                        if (result.equals(getResources().getString(R.string.error_Infinity)) || result.equals(getResources().getString(R.string.error_Undefined_result))){
                        }else {
                            allClear();
                            String s = "ANS × ";
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                    else if (!lastStr.equals("") && !lastStr.equals("(") && !lastStr.equals("E") && !lastStr.equals("-") && !lastStrIsMathFunction(lastStr)) {
                        String s = opTextView.getText().toString();
                        if (lastStr.equals(" × ")){
                            // a repeated "×" is ignored
                        }else if (lastStr.equals("^")){
                            s = s.substring(0, s.length()-1) + " × "; //remove last character "^" then replace it with "x"
                            opTextView.setText(s);
                            Calculation();
                        }else if (lastStr.equals(" + ") || lastStr.equals(" - ") ||lastStr.equals(" ÷ ")){
                            s = s.substring(0, s.length() - 3) + " × "; //remove last operator then replace it with "x"
                            opTextView.setText(s);
                            Calculation();
                        }else {
                            s = s + " × ";
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    multBtn.setImageResource(R.drawable.mult);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The ÷ key follows the same rules with ' ÷ '; after ' = ' with a valid result it divides
        // the previous answer through 'ANS ÷ '.
        divBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    divBtn.setImageResource(R.drawable.div_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    if (lastStr.equals(" = ")) {
                        // pressing "÷" after an error result is ignored
                        String result = resultTextView.getText().toString();
                        if (result.equals(getResources().getString(R.string.error_Infinity)) || result.equals(getResources().getString(R.string.error_Undefined_result))){
                        }else {
                            allClear();
                            String s = "ANS ÷ ";
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                    else if (!lastStr.equals("") && !lastStr.equals("(") && !lastStr.equals("E") && !lastStr.equals("-") && !lastStrIsMathFunction(lastStr)) {
                        String s = opTextView.getText().toString();
                        if (lastStr.equals(" ÷ ")){
                            // a repeated "÷" is ignored
                        }else if (lastStr.equals("^")){
                            s = s.substring(0, s.length()-1) + " ÷ "; //remove last character "^" then replace it with "/"
                            opTextView.setText(s);
                            Calculation();
                        }else if (lastStr.equals(" × ") || lastStr.equals(" + ") ||lastStr.equals(" - ")){
                            s = s.substring(0, s.length() - 3) + " ÷ "; //remove last operator then replace it with "/"
                            opTextView.setText(s);
                            Calculation();
                        }else {
                            s = s + " ÷ ";
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    divBtn.setImageResource(R.drawable.div);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The % key appends an unspaced '%', which Calculation() applies only to the operand just
        // before it: '50 + 10%' evaluates to 50.1, not to 55.
        percentBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    percentBtn.setImageResource(R.drawable.percent_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // After ' = ' with a valid result the new expression is 'ANS%', the previous
                    // answer divided by 100.
                    if (lastStr.equals(" = ")){
                        String result=resultTextView.getText().toString();
                        if (result.equals(getResources().getString(R.string.error_Undefined_result)) || result.equals(getResources().getString(R.string.error_Infinity))){
                        }else{
                            allClear();
                            String s = "ANS%";
                            opTextView.setText(s);
                            Calculation();
                        }
                    } else if (!lastStr.equals("") && !lastStrIsMathOperator(lastStr) && !lastStrIsMathFunction(lastStr) && !lastStr.equals("(") && !lastStr.equals("%") && !lastStr.equals("E") && !lastStr.equals("-")){
                        // '%' only follows an operand. It cannot open the expression or follow an
                        // operator, a function name, "(", 'E', a lone sign or another '%', so "5%%"
                        // cannot form.
                        String s = opTextView.getText().toString() + "%";
                        opTextView.setText(s);
                        Calculation();
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    percentBtn.setImageResource(R.drawable.percent);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The dot key makes sure a digit stands before every '.', so '.5' is entered as '0.5', and
        // it allows only one dot per number.
        dotBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    dotBtn.setImageResource(R.drawable.dot_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);

                    lastStr = lastInput();

                    // Both flags are recomputed from the current text on every press, because DEL
                    // or other keys may have removed the dot or the 'E' since the last check.
                    ExpUsed = testExpUsed();
                    dotUsed = testDotUsed();

                    // After ' = ' the new number '0.' is started; the intermediate Calculation()
                    // shows 0 while the text is still '0'.
                    if (lastStr.equals(" = ")){
                        allClear();
                        String s = "0";
                        opTextView.setText(s);
                        Calculation();
                        s = opTextView.getText().toString() + ".";
                        opTextView.setText(s);
                        firstCharZero = false;
                        Calculation();
                    }else if(!ExpUsed && !dotUsed){
                        //A dot is only added when the last number has neither a dot nor an exponent.
                        //After ")", "%", "ANS", "π" or "⁻¹" a multiplication is added before "0."
                        if (lastStr.equals("") || lastStrIsMathOperator(lastStr) || lastStr.equals("(") || lastStrIsMathFunction(lastStr) || lastStr.equals("-")) { //example starting with .: ANS-.
                            String s = opTextView.getText().toString() + "0";
                            opTextView.setText(s);
                            Calculation();
                            s = opTextView.getText().toString() + ".";
                            opTextView.setText(s);
                            firstCharZero = false;
                            Calculation();
                        }else if (lastStr.equals(")") || lastStr.equals("%") || lastStr.equals("ANS") || lastStr.equals("π") || lastStr.equals("⁻¹")) { //example: ANS×0.25
                            // After ")", '%', ANS, 'π' or '⁻¹' the new number is multiplied in: "ANS" becomes
                            // "ANS × 0.".
                            String s = opTextView.getText().toString() + " × ";
                            opTextView.setText(s);
                            Calculation();
                            s = opTextView.getText().toString() + "0";
                            opTextView.setText(s);
                            Calculation();
                            s = opTextView.getText().toString() + ".";
                            opTextView.setText(s);
                            firstCharZero = false;
                            Calculation();
                        }else { //numbers: 1.2 or 2.0 or 0.25
                            String s = opTextView.getText().toString() + ".";
                            opTextView.setText(s);
                            firstCharZero = false;
                            Calculation();
                        }
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    dotBtn.setImageResource(R.drawable.dot);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The ( key opens a group and counts it in nb_par so that ')' and '=' can close it. An
        // operand before it gets an implicit ' × ', as the comments below show.
        leftParBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    leftParBtn.setImageResource(R.drawable.left_par_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // After ' = ' the text becomes a lone '(' with nb_par at 1. allClear() has
                    // already emptied the result, and no Calculation() follows.
                    if (lastStr.equals(" = ")){
                        allClear();
                        String s = "(";
                        opTextView.setText(s);
                        nb_par++;
                    }
                    //(4+5)(6+8) is treated as (4+5)x(6+8)
                    //4(1+2) is treated as 4x(1+2)
                    //0.25(1+2) is treated as 0.25x(1+2)
                    else if(lastStr.equals("E")) {
                        // do nothing!
                    }else if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹") || lastStr.equals("ANS")){
                        // lastStrIsNumber() also covers ')', 'π' and '.', so '(4 + 5)' followed by
                        // '(' becomes '(4 + 5) × ('.
                        String s = opTextView.getText().toString() + " × ";
                        opTextView.setText(s);
                        Calculation();
                        s = opTextView.getText().toString() + "(";
                        opTextView.setText(s);
                        nb_par++;
                        Calculation();
                    }else {
                        String s = opTextView.getText().toString() + "(";
                        opTextView.setText(s);
                        nb_par++;
                        Calculation();
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    leftParBtn.setImageResource(R.drawable.left_par);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The ) key closes the innermost open group: '(2 + 3' becomes '(2 + 3)' and nb_par drops
        // from 1 to 0, after which a further ')' is ignored. It is also refused right after '(',
        // an operator, a function name, 'E' or a lone sign.
        rightParBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    rightParBtn.setImageResource(R.drawable.right_par_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    if(!lastStr.equals("(") && !lastStrIsMathOperator(lastStr) && !lastStrIsMathFunction(lastStr) && !lastStr.equals("E") && !lastStr.equals("-") && nb_par > 0) { //()=mistake,  +)=mistake
                        String s = opTextView.getText().toString() + ")";
                        opTextView.setText(s);
                        nb_par--;
                        Calculation();
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    rightParBtn.setImageResource(R.drawable.right_par);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The = key finishes the expression. It closes any open parentheses, saves the expanded
        // text as the new ANS and appends ' = ', which later keys detect through lastInput().
        equalBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    equalBtn.setImageResource(R.drawable.equal_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // '=' is accepted only when the text ends with an operand: a number, '%',
                    // '⁻¹' or ANS. A trailing operator, '(', 'E' or function name makes the press
                    // do nothing.
                    if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹") || lastStr.equals("ANS")){
                        // Calculation() runs on the text before the closing parentheses and " = "
                        // are appended below; saveANS() on the closed text, before " = ".
                        Calculation();
                        String s =opTextView.getText().toString();
                        // Open groups are closed at the end, so '(2 + (3' with nb_par 2 becomes
                        // '(2 + (3))', and a toast reports the added parentheses. The result
                        // computed above already matches the closed text, because Calculation()
                        // skips '(' entries that are still open when it empties its operator
                        // stack.
                        if (nb_par>0){
                            displayToastMessage(getResources().getString(R.string.missing_parenthesis_added));
                            while (nb_par > 0){
                                s = s + ")";
                                nb_par--;
                            }
                        }
                        // The closed text goes back into the view first because saveANS() reads
                        // opTextView. ' = ' is appended only after saving, so the stored ANS never
                        // contains ' = '.
                        opTextView.setText(s);
                        saveANS();
                        opTextView.setText(s + " = ");
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    equalBtn.setImageResource(R.drawable.equal);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // MR recalls the stored memory text into the expression, and does nothing when no memory
        // is stored. The memory text comes from formatResult(), so it may carry a sign or an 'E'
        // exponent, which Calculation() parses like typed input.
        mrBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    mrBtn.setImageResource(R.drawable.mr_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    String m = loadMemory();
                    if (!m.equals("")){
                        // After ' = ' the memory value replaces the finished expression.
                        if (lastStr.equals(" = ")){
                            allClear();
                            opTextView.setText(m);
                            m.charAt(m.length()-1);
                        }else {
                            String s = opTextView.getText().toString();
                            // At the start of an operand the value is appended as it is: '5 + '
                            // with memory '-3' becomes '5 + -3', which evaluates to 2.
                            if (lastStr.equals("") || lastStrIsMathOperator(lastStr) || lastStr.equals("(") || lastStrIsMathFunction(lastStr)) {
                                        s = s + m;
                                        opTextView.setText(s);
                                        s.charAt(s.length() - 1);
                            }
                            else if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("ANS")) {
                                // After a number, ')', 'π', '.', '%' or ANS an implicit ' × '
                                // comes first. After any other ending, such as 'E', a lone '-' or
                                // '⁻¹', nothing is appended, though Calculation() still runs
                                // below.
                                s = s + " × ";
                                opTextView.setText(s);
                                Calculation();
                                s = s + m;
                                opTextView.setText(s);
                                s.charAt(s.length() - 1);
                            }
                        }
                        Calculation();
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    mrBtn.setImageResource(R.drawable.mr);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // MC empties the stored memory and its 'M' flag and stores both; the toast only appears
        // when there was something to clear.
        mcBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    mcBtn.setImageResource(R.drawable.mc_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    String m = loadMemory();
                    if (!m.isEmpty()){
                        saveMemory("");
                        flagTextViewM.setText("");
                        saveFlagTextM();
                        displayToastMessage(getResources().getString(R.string.m_cleared));
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    mcBtn.setImageResource(R.drawable.mc);
                }
                return true;
            }
        });
        // M+ adds the current result to memory. The result text is checked first, so an empty
        // result, an error text or exactly '0' leaves memory untouched.
        mPlusBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    mPlusBtn.setImageResource(R.drawable.m_plus_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    String result = resultTextView.getText().toString();
                    // Calculation() recomputes from the expression text, which refreshes
                    // calculationResult before it is read into memory.
                    Calculation();
                    Double memory = calculationResult;

                    if (!result.isEmpty() && !result.equals(getResources().getString(R.string.error_Infinity)) && !result.equals(getResources().getString(R.string.error_Undefined_result))&& !result.equals("0")) {
                        // Reads the same file and key as loadMemory(). An empty string means no
                        // memory is stored yet; the 'M' flag is then switched on and the new
                        // memory is just the current result.
                        String m = getSharedPreferences("com.example.prettyscientific.calculator.memory", Context.MODE_PRIVATE).getString("memory", "");
                        if (m.isEmpty()) {
                            flagTextViewM.setText("M   "); //3 spaces in flag + 1 space in text view
                        } else {
                            // With memory '2.5' and a result of 4, memory becomes 6.5.
                            // Double.parseDouble() can read the stored text because formatResult()
                            // writes '.' decimals without grouping.
                            memory = memory + Double.parseDouble(m);
                        }

                        // Memory is stored as formatted text, so it keeps only the digits
                        // formatResult() prints; this call also sets formatSwitch back to false.
                        result = formatResult(memory);
                        saveMemory(result);
                        saveFlagTextM();
                        displayToastMessage(getResources().getString(R.string.m_modified));
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    mPlusBtn.setImageResource(R.drawable.m_plus);
                }
                return true;
            }
        });
        // M− subtracts the current result from memory under the same checks as M+.
        mSubBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    mSubBtn.setImageResource(R.drawable.m_sub_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    String result = resultTextView.getText().toString();
                    Calculation();
                    Double memory = calculationResult;

                    if (!result.isEmpty() && !result.equals(getResources().getString(R.string.error_Infinity)) && !result.equals(getResources().getString(R.string.error_Undefined_result)) && !result.equals("0")) {
                        String m = getSharedPreferences("com.example.prettyscientific.calculator.memory", Context.MODE_PRIVATE).getString("memory", "");
                        if (m.isEmpty()){
                            flagTextViewM.setText("M   "); //3 spaces + standard space in text view
                            // With no memory stored, the new memory is the negated result: 0 − 4
                            // gives -4.
                            memory = 0 - memory;
                        } else {
                            // Otherwise the new memory is memory minus result, so '10' and 4 give
                            // 6.
                            memory = Double.parseDouble(m) - memory;
                        }
                        result = formatResult(memory);
                        saveMemory(result);
                        saveFlagTextM();
                        displayToastMessage(getResources().getString(R.string.m_modified));
                    }

                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    mSubBtn.setImageResource(R.drawable.m_sub);
                }
                return true;
            }
        });
        // The settings key recalculates, then opens a themed popup menu anchored to screenLayout.
        // Depending on the item, it opens a popup window of radio buttons that applies and saves
        // its choice at once, toggles the layout, shows the version, or offers the store page.
        settingsBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    settingsBtn.setImageResource(R.drawable.settings_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);

                    // Recalculating before the menu opens refreshes the result text and its fitted
                    // size.
                    Calculation();

                    // The blue menu built here is kept only when numberBackground matches no case
                    // of the switch below.
                    Context wrapper = new ContextThemeWrapper(getBaseContext(), R.style.blueStyle);
                    PopupMenu settingsMenu = new PopupMenu(wrapper, screenLayout);

                    //define settingsMenu style from the background number
                    switch (numberBackground) {
                        // The menu theme follows the background: 0 uses the blue style, 1 and 2
                        // the cyan style, 3 the yellow style and 4 the pink style.
                        case 0:
                            Context wrapper0 = new ContextThemeWrapper(getBaseContext(), R.style.blueStyle);
                            settingsMenu = new PopupMenu(wrapper0, screenLayout);
                            break;
                        case 1:
                            Context wrapper1 = new ContextThemeWrapper(getBaseContext(), R.style.cyanStyle);
                            settingsMenu = new PopupMenu(wrapper1, screenLayout);
                            break;
                        case 2:
                            Context wrapper2 = new ContextThemeWrapper(getBaseContext(), R.style.cyanStyle);
                            settingsMenu = new PopupMenu(wrapper2, screenLayout);
                            break;
                        case 3:
                            Context wrapper3 = new ContextThemeWrapper(getBaseContext(), R.style.yellowStyle);
                            settingsMenu = new PopupMenu(wrapper3, screenLayout);
                            break;
                        case 4:
                            Context wrapper4 = new ContextThemeWrapper(getBaseContext(), R.style.pinkStyle);
                            settingsMenu = new PopupMenu(wrapper4, screenLayout);
                            break;
                    }

                    // The listener is attached after show(); PopupMenu only calls it when an item
                    // is tapped.
                    settingsMenu.getMenuInflater().inflate(R.menu.settings, settingsMenu.getMenu());
                    settingsMenu.show();

                    settingsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            v.vibrate(40);
                            view.playSoundEffect(SoundEffectConstants.CLICK);
                            // Font, background, screen and the two color items share one pattern.
                            // Each inflates a popup layout, shows it centred as a focusable window
                            // and preselects the saved radio button. It then applies, saves and
                            // recalculates on every change, and closing the popup advances the ad
                            // counter.
                            if (item.getItemId() == R.id.font) {

                                //Create Font Popup Window
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                //Inflate the view from a predefined XML layout
                                View popupView = inflater.inflate(R.layout.set_font_type, null);
                                // create the popup window
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                // The fourth argument makes the window focusable, so it receives
                                // input while it is shown.
                                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                //popup Views
                                RadioGroup fontTypeRadioGroup = popupView.findViewById(R.id.fontTypeRadioGroup);
                                RadioButton fontZeroRadioBtn = popupView.findViewById(R.id.fontZeroRadioBtn);
                                RadioButton fontOneRadioBtn = popupView.findViewById(R.id.fontOneRadioBtn);
                                RadioButton fontTwoRadioBtn = popupView.findViewById(R.id.fontTwoRadioBtn);
                                RadioButton fontThreeRadioBtn = popupView.findViewById(R.id.fontThreeRadioBtn);
                                RadioButton fontFourRadioBtn = popupView.findViewById(R.id.fontFourRadioBtn);
                                RadioButton fontFiveRadioBtn = popupView.findViewById(R.id.fontFiveRadioBtn);
                                ImageButton dismissBtn = popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //Set checked button Font
                                switch (numberFont){
                                    // setChecked() runs before the change listener is attached
                                    // below, so preselecting the saved font neither reapplies nor
                                    // saves it.
                                    case 0:
                                        fontZeroRadioBtn.setChecked(true);
                                        break;
                                    case 1:
                                        fontOneRadioBtn.setChecked(true);
                                        break;
                                    case 2:
                                        fontTwoRadioBtn.setChecked(true);
                                        break;
                                    case 3:
                                        fontThreeRadioBtn.setChecked(true);
                                        break;
                                    case 4:
                                        fontFourRadioBtn.setChecked(true);
                                        break;
                                    case 5:
                                        fontFiveRadioBtn.setChecked(true);
                                        break;
                                }

                                //When RadioGroup Check Event is Changed
                                fontTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup radioGroup, int idRadioButton) {
                                        // Radio ids map to font numbers 0–5, which setFont() turns
                                        // into the asset path 'fonts/font_N.ttf'.
                                        switch (idRadioButton) {
                                            case R.id.fontZeroRadioBtn:
                                                numberFont =0;
                                                break;
                                            case R.id.fontOneRadioBtn:
                                                numberFont =1;
                                                break;
                                            case R.id.fontTwoRadioBtn:
                                                numberFont =2;
                                                break;
                                            case R.id.fontThreeRadioBtn:
                                                numberFont =3;
                                                break;
                                            case R.id.fontFourRadioBtn:
                                                numberFont =4;
                                                break;
                                            case R.id.fontFiveRadioBtn:
                                                numberFont =5;
                                                break;
                                        }
                                        // setFont() applies the typeface to both displays and both
                                        // flags. Calculation() then rewrites the result and refits
                                        // its width for the new glyphs.
                                        setFont(numberFont);
                                        saveFont();
                                        Calculation();
                                    }
                                });

                                //When popup window is Dismissed
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // Each popup dismissal counts one step toward the
                                        // interstitial ad.
                                        displayInterstitialAd();
                                    }
                                });

                            } else if (item.getItemId() == R.id.background) {

                                //Create Background Popup Window
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                //Inflate the view from a predefined XML layout
                                View popupView = inflater.inflate(R.layout.set_background, null);
                                // create the popup window
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
                                // The background popup is fixed at 600 px high, while the other
                                // popups wrap their content.
                                popupWindow.setHeight(600);
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                //popup Views
                                RadioGroup backgroundRadioGroup = popupView.findViewById(R.id.backgroundRadioGroup);
                                RadioButton backgroundZeroRadioBtn = popupView.findViewById(R.id.backgroundZeroRadioBtn);
                                RadioButton backgroundOneRadioBtn = popupView.findViewById(R.id.backgroundOneRadioBtn);
                                RadioButton backgroundTwoRadioBtn = popupView.findViewById(R.id.backgroundTwoRadioBtn);
                                RadioButton backgroundThreeRadioBtn = popupView.findViewById(R.id.backgroundThreeRadioBtn);
                                RadioButton backgroundFourRadioBtn = popupView.findViewById(R.id.backgroundFourRadioBtn);
                                ImageButton dismissBtn = popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //Set checked button background
                                switch (numberBackground){
                                    case 0:
                                        backgroundZeroRadioBtn.setChecked(true);
                                        break;
                                    case 1:
                                        backgroundOneRadioBtn.setChecked(true);
                                        break;
                                    case 2:
                                        backgroundTwoRadioBtn.setChecked(true);
                                        break;
                                    case 3:
                                        backgroundThreeRadioBtn.setChecked(true);
                                        break;
                                    case 4:
                                        backgroundFourRadioBtn.setChecked(true);
                                        break;
                                }

                                //when RadioGroup Check Event is Changed
                                backgroundRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup radioGroup, int idRadioButton) {
                                        // Ids map to background numbers 0–4, the same numbers
                                        // setBackground() and the menu theme switch use.
                                        switch (idRadioButton) {
                                            case R.id.backgroundZeroRadioBtn:
                                                numberBackground =0;
                                                break;
                                            case R.id.backgroundOneRadioBtn:
                                                numberBackground =1;
                                                break;
                                            case R.id.backgroundTwoRadioBtn:
                                                numberBackground =2;
                                                break;
                                            case R.id.backgroundThreeRadioBtn:
                                                numberBackground =3;
                                                break;
                                            case R.id.backgroundFourRadioBtn:
                                                numberBackground =4;
                                                break;
                                        }
                                        // The new value also changes the settings menu theme the
                                        // next time the menu opens.
                                        setBackground();
                                        saveBackground();
                                        Calculation();
                                    }
                                });

                                //When popup window is Dismissed
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        displayInterstitialAd();
                                    }
                                });

                            } else if (item.getItemId() == R.id.layout) {
                                // The layout item flips between the scientific and the standard
                                // key set. setLayout() shows or hides the keys for the current
                                // orientation, and the choice is saved.
                                if(sciLayout) {
                                    sciLayout=false;
                                }else {
                                    sciLayout=true;
                                }
                                setLayout();
                                saveSciLayout();
                                Calculation();

                            } else if (item.getItemId() == R.id.screen) {

                                //Create Screen Popup Window
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                //Inflate the view from a predefined XML layout
                                View popupView = inflater.inflate(R.layout.set_screen, null);
                                // create the popup window
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                //popup Views
                                RadioGroup screenRadioGroup = popupView.findViewById(R.id.screenRadioGroup);
                                RadioButton screenZeroRadioBtn = popupView.findViewById(R.id.screenZeroRadioBtn);
                                RadioButton screenOneRadioBtn = popupView.findViewById(R.id.screenOneRadioBtn);
                                RadioButton screenTwoRadioBtn = popupView.findViewById(R.id.screenTwoRadioBtn);
                                RadioButton screenThreeRadioBtn = popupView.findViewById(R.id.screenThreeRadioBtn);
                                RadioButton screenFourRadioBtn = popupView.findViewById(R.id.screenFourRadioBtn);
                                RadioButton screenFiveRadioBtn = popupView.findViewById(R.id.screenFiveRadioBtn);
                                RadioButton screenSixRadioBtn = popupView.findViewById(R.id.screenSixRadioBtn);
                                ImageButton dismissBtn = popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //Set checked button Screen
                                switch (numberScreen){
                                    case 0:
                                        screenZeroRadioBtn.setChecked(true);
                                        break;
                                    case 1:
                                        screenOneRadioBtn.setChecked(true);
                                        break;
                                    case 2:
                                        screenTwoRadioBtn.setChecked(true);
                                        break;
                                    case 3:
                                        screenThreeRadioBtn.setChecked(true);
                                        break;
                                    case 4:
                                        screenFourRadioBtn.setChecked(true);
                                        break;
                                    case 5:
                                        screenFiveRadioBtn.setChecked(true);
                                        break;
                                    case 6:
                                        screenSixRadioBtn.setChecked(true);
                                        break;
                                }

                                //when RadioGroup Check Event is Changed
                                screenRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup radioGroup, int idRadioButton) {
                                        // Ids map to screen numbers 0–6 for setScreen().
                                        switch (idRadioButton) {
                                            case R.id.screenZeroRadioBtn:
                                                numberScreen =0;
                                                break;
                                            case R.id.screenOneRadioBtn:
                                                numberScreen =1;
                                                break;
                                            case R.id.screenTwoRadioBtn:
                                                numberScreen =2;
                                                break;
                                            case R.id.screenThreeRadioBtn:
                                                numberScreen =3;
                                                break;
                                            case R.id.screenFourRadioBtn:
                                                numberScreen =4;
                                                break;
                                            case R.id.screenFiveRadioBtn:
                                                numberScreen =5;
                                                break;
                                            case R.id.screenSixRadioBtn:
                                                numberScreen =6;
                                                break;
                                        }
                                        setScreen();
                                        saveScreen();
                                        Calculation();
                                    }
                                });

                                //When popup window is Dismissed
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        displayInterstitialAd();
                                    }
                                });

                            } else if (item.getItemId() == R.id.fontColor) {

                                //Create Operation Color Popup Window
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                //Inflate the view from a predefined XML layout
                                View popupView = inflater.inflate(R.layout.set_op_color, null);
                                // create the popup window
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                //popup Views
                                RadioGroup opColorRadioGroup = popupView.findViewById(R.id.opColorRadioGroup);
                                RadioButton opColorZeroRadioBtn = popupView.findViewById(R.id.opColorZeroRadioBtn);
                                RadioButton opColorOneRadioBtn = popupView.findViewById(R.id.opColorOneRadioBtn);
                                RadioButton opColorTwoRadioBtn = popupView.findViewById(R.id.opColorTwoRadioBtn);
                                RadioButton opColorThreeRadioBtn = popupView.findViewById(R.id.opColorThreeRadioBtn);
                                RadioButton opColorFourRadioBtn = popupView.findViewById(R.id.opColorFourRadioBtn);
                                ImageButton dismissBtn = popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //Set checked button operation color
                                switch (numberOpColor){
                                    case 0:
                                        opColorZeroRadioBtn.setChecked(true);
                                        break;
                                    case 1:
                                        opColorOneRadioBtn.setChecked(true);
                                        break;
                                    case 2:
                                        opColorTwoRadioBtn.setChecked(true);
                                        break;
                                    case 3:
                                        opColorThreeRadioBtn.setChecked(true);
                                        break;
                                    case 4:
                                        opColorFourRadioBtn.setChecked(true);
                                        break;
                                }

                                //when RadioGroup Check Event is Changed
                                opColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup radioGroup, int idRadioButton) {
                                        // Ids map to operation color numbers 0–4; setOpColorMenu()
                                        // colors the expression and both flags.
                                        switch (idRadioButton) {
                                            case R.id.opColorZeroRadioBtn:
                                                numberOpColor =0;
                                                break;
                                            case R.id.opColorOneRadioBtn:
                                                numberOpColor =1;
                                                break;
                                            case R.id.opColorTwoRadioBtn:
                                                numberOpColor =2;
                                                break;
                                            case R.id.opColorThreeRadioBtn:
                                                numberOpColor =3;
                                                break;
                                            case R.id.opColorFourRadioBtn:
                                                numberOpColor =4;
                                                break;
                                        }
                                        setOpColorMenu();
                                        saveNumberOpColor();
                                        Calculation();
                                    }
                                });

                                //When popup window is Dismissed
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        displayInterstitialAd();
                                    }
                                });

                            } else if (item.getItemId() == R.id.resultFontColor) {
                                //Create Result Color Popup Window
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                //Inflate the view from a predefined XML layout
                                View popupView = inflater.inflate(R.layout.set_result_color, null);
                                // create the popup window
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                //popup Views
                                RadioGroup resultColorRadioGroup = popupView.findViewById(R.id.resultColorRadioGroup);
                                RadioButton resultColorZeroRadioBtn = popupView.findViewById(R.id.resultColorZeroRadioBtn);
                                RadioButton resultColorOneRadioBtn = popupView.findViewById(R.id.resultColorOneRadioBtn);
                                RadioButton resultColorTwoRadioBtn = popupView.findViewById(R.id.resultColorTwoRadioBtn);
                                RadioButton resultColorThreeRadioBtn = popupView.findViewById(R.id.resultColorThreeRadioBtn);
                                RadioButton resultColorFourRadioBtn = popupView.findViewById(R.id.resultColorFourRadioBtn);
                                ImageButton dismissBtn = popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //Set checked button result color
                                switch (numberResultColor){
                                    case 0:
                                        resultColorZeroRadioBtn.setChecked(true);
                                        break;
                                    case 1:
                                        resultColorOneRadioBtn.setChecked(true);
                                        break;
                                    case 2:
                                        resultColorTwoRadioBtn.setChecked(true);
                                        break;
                                    case 3:
                                        resultColorThreeRadioBtn.setChecked(true);
                                        break;
                                    case 4:
                                        resultColorFourRadioBtn.setChecked(true);
                                        break;
                                }

                                //when RadioGroup Check Event is Changed
                                resultColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup radioGroup, int idRadioButton) {
                                        // Ids map to result color numbers 0–4. Index 0 is black in
                                        // this list but white in the operation color list.
                                        switch (idRadioButton) {
                                            case R.id.resultColorZeroRadioBtn:
                                                numberResultColor =0;
                                                break;
                                            case R.id.resultColorOneRadioBtn:
                                                numberResultColor =1;
                                                break;
                                            case R.id.resultColorTwoRadioBtn:
                                                numberResultColor =2;
                                                break;
                                            case R.id.resultColorThreeRadioBtn:
                                                numberResultColor =3;
                                                break;
                                            case R.id.resultColorFourRadioBtn:
                                                numberResultColor =4;
                                                break;
                                        }
                                        setResultColorMenu();
                                        saveNumberResultColor();
                                        Calculation();
                                    }
                                });

                                //When popup window is Dismissed
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                       displayInterstitialAd();
                                    }
                                });

                            } else if (item.getItemId() == R.id.about) {
                                // The version text comes from a string resource and is shown as a
                                // toast.
                                displayToastMessage(getResources().getString(R.string.display_version));

                            } else if (item.getItemId() == R.id.rate) { //Open the app page on Google Play to rate and share
                                // With ads on, a popup offers rate, share and donate buttons;
                                // without ads the listing link opens directly.
                                if (withAd){

                                    //Create Rate Share Popup Window
                                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    //Inflate the view from a predefined XML layout
                                    View popupView = inflater.inflate(R.layout.popup, null);
                                    // create the popup window
                                    int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                    int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                    final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
                                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                    //popup Views
                                    Button rateBtn = popupView.findViewById(R.id.rateBtn);
                                    Button shareBtn = popupView.findViewById(R.id.shareBtn);
                                    Button donateBtn = popupView.findViewById(R.id.donateBtn);
                                    ImageButton dismissBtn = popupView.findViewById(R.id.dismissBtn);

                                    dismissBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popupWindow.dismiss();
                                        }
                                    });

                                    shareBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Shares the app link as plain text through the system
                                            // chooser, with the app name as the subject.
                                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                            sharingIntent.setType("text/plain");
                                            String shareBody = "https://play.google.com/store/apps/details?id=com.exampledev.prettyscientific.freecalculator";
                                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));
                                        }
                                    });

                                    rateBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the app's listing link with an ACTION_VIEW
                                            // intent.
                                            Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.exampledev.prettyscientific.freecalculator");
                                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                            startActivity(launchBrowser);
                                        }
                                    });

                                    donateBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The donate button opens a different listing link,
                                            // the same one used when ads are off.
                                            Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.exampledev.prettyscientific.calculator");
                                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                            startActivity(launchBrowser);
                                        }
                                    });

                                }else {
                                    Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.exampledev.prettyscientific.calculator");
                                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                    startActivity(launchBrowser);
                                }
                            }
                            // Returning true marks every item click as handled.
                            return true;
                        }
                    });
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    settingsBtn.setImageResource(R.drawable.settings);
                }
                return true;
            }
        });
        // The F-E key switches the result between the default band format and the alternative
        // format from formatResultSwitch(). It only switches for results whose size lies strictly
        // between 1e-10 and 1e10.
        feBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    init();
                    feBtn.setImageResource(R.drawable.fe_pressed);
                    // Calculation() calls formatResult(), which resets formatSwitch to false, so
                    // the current state is saved here and restored right after.
                    boolean f = formatSwitch;

                    Calculation();
                    formatSwitch = f;

                    String r = resultTextView.getText().toString();
                    // Very small or very large results keep their default format. A result of
                    // 12345 shows as 12345 by default, switches to the exponent pattern, and
                    // returns on the next press.
                    if (!r.isEmpty() && !(Math.abs(calculationResult) <= 0.0000000001) && !(Math.abs(calculationResult) >= 10000000000.0)) { //switch between decimal and exponent formats only when the result is neither too small nor too big
                        // formatSwitch true means the alternative format is showing, so the key
                        // returns to formatResult(); each formatter sets the flag for the next
                        // press.
                        if (formatSwitch) {
                            resultTextView.setText(formatResult(calculationResult));
                        } else {
                            resultTextView.setText(formatResultSwitch(calculationResult));
                        }
                    }

                    //Reload the initial text size, then adjust it to the text in the current format
                    r=resultTextView.getText().toString();

                    // The stored full size is reloaded before adjustTextSize(), which can only
                    // shrink text, so a shorter string grows back to full size.
                    int orientation = getResources().getConfiguration().orientation; // portrait: 1 - landscape: 2
                    if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                        //Load textSize for resultTextView in Portrait mode
                        loadResultTextSize();
                    } else {
                        //Load textSize for resultTextView in Landscape mode
                        loadResultTextSizeLand();
                    }
                    adjustTextSize(r);


                }
                if (event.getAction() == MotionEvent.ACTION_UP) { //Release
                    feBtn.setImageResource(R.drawable.fe);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // Holding the E key opens a menu of SI prefixes. The chosen prefix's power of ten is
        // appended as exponent digits to the 'E' the press already wrote: '5' held with 'k' chosen
        // gives '5E3', which evaluates to 5000.
        expBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Marks this gesture so the release handler skips the tip toast.
                expBtnLongClick = true;

                // Create a popup menu
                final PopupMenu UnitsMenu = new PopupMenu(MainActivity.this , expBtn);
                UnitsMenu.getMenuInflater().inflate(R.menu.units, UnitsMenu.getMenu());
                UnitsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The prefix digits are appended without further checks, and Calculation()
                        // refreshes the preview.
                        displayUnitPrefix(item);
                        Calculation();
                        return true;
                    }
                });
                UnitsMenu.show();
                return true;
            }
        });
        // The touch handler writes the 'E' on press and shows a tip when the key is released
        // without a long click.
        expBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    expBtn.setImageResource(R.drawable.exp_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // ExpUsed is refreshed here because displayExp() reads it together with
                    // lastStr.
                    ExpUsed = testExpUsed();
                    displayExp();
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    expBtn.setImageResource(R.drawable.exp);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long

                    //Show Tip "SI unit Prefixes" only when the key is released without a long click (the long click opens the popup menu)
                    if (expBtnLongClick){
                    }else{
                        // The tip is stored as HTML and converted to plain text for the toast.
                        String s = getResources().getString(R.string.tip_SI_unit_prefix);
                        displayToastMessage(Html.fromHtml(s).toString());
                    }
                    expBtnLongClick = false;
                }
                // Returning false lets the button's own touch handling continue, which is what
                // detects the long press; the other keys return true and have no long-click
                // listener.
                return false;
            }
        });
        // The √ key writes '√(' as two characters and counts the '(' in nb_par; lastInput() later
        // reports them together as one function token.
        sqrtBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    sqrtBtn.setImageResource(R.drawable.sqrt_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // After ' = ' a new expression '√(' starts; the previous answer is not reused.
                    if (lastStr.equals(" = ")) {
                        allClear();
                        String s = "√";
                        opTextView.setText(s);
                        Calculation();
                        s = opTextView.getText().toString() + "(";
                        opTextView.setText(s);
                        nb_par++;
                        Calculation();
                    }
                    else if(lastStr.equals("E")) {
                        // do nothing!
                    }
                    else if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹") || lastStr.equals("ANS")) {
                        // After a number, '%', '⁻¹' or ANS the root is multiplied in: "9" becomes
                        // "9 × √(".
                        String s = opTextView.getText().toString() + " × ";
                        opTextView.setText(s);
                        Calculation();
                        s = opTextView.getText().toString() + "√";
                        opTextView.setText(s);
                        Calculation();
                        s = opTextView.getText().toString() + "(";
                        opTextView.setText(s);
                        nb_par++;
                        Calculation();
                    }
                    else {
                        String s = opTextView.getText().toString() + "√";
                        opTextView.setText(s);
                        Calculation();
                        s = opTextView.getText().toString() + "(";
                        opTextView.setText(s);
                        nb_par++;
                        Calculation();
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    sqrtBtn.setImageResource(R.drawable.sqrt);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The x⁻¹ key appends the two superscript characters '⁻¹'. Calculation() rewrites them as
        // '^(-1)', so '4⁻¹' evaluates to 0.25.
        invBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    invBtn.setImageResource(R.drawable.inv_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // After ' = ' with a valid result the expression becomes 'ANS⁻¹', the
                    // reciprocal of the previous answer.
                    if (lastStr.equals(" = ")){
                        String result=resultTextView.getText().toString();
                        if (result.equals(getResources().getString(R.string.error_Infinity)) || result.equals(getResources().getString(R.string.error_Undefined_result))){
                        }else{
                            allClear();
                            String s = "ANS⁻¹"; // ⁻ superscript -, ¹ superscript 1
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                    else if (!lastStr.equals("") && !lastStr.equals("(") && !lastStrIsMathOperator(lastStr) && !lastStr.equals("E") && !lastStr.equals("-") && !lastStrIsMathFunction(lastStr)) {
                        String s = opTextView.getText().toString();
                        // The trailing '¹' check keeps an expression from getting a second suffix,
                        // such as "5⁻¹⁻¹".
                        if (!s.isEmpty() && s.charAt(s.length() - 1) != '¹') {
                            s = s + "⁻¹"; // ⁻ superscript -, ¹ superscript 1
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    invBtn.setImageResource(R.drawable.inv);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The ^ key appends an unspaced '^'. Calculation() evaluates chains from left to right, so
        // '2^3^2' gives (2^3)^2 = 64.
        powerBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    powerBtn.setImageResource(R.drawable.power_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // After ' = ' with a valid result the expression becomes 'ANS^' and waits for
                    // an exponent.
                    if (lastStr.equals(" = ")){
                        String result=resultTextView.getText().toString();
                        if (result.equals(getResources().getString(R.string.error_Infinity)) || result.equals(getResources().getString(R.string.error_Undefined_result))){
                        }else{
                            allClear();
                            String s = "ANS^";
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                    else if (!lastStr.equals("") && !lastStr.equals("(") && !lastStr.equals("E") && !lastStr.equals("-") && !lastStrIsMathFunction(lastStr)) {
                        String s = opTextView.getText().toString();
                        if (lastStr.equals("^")){
                            // a repeated "^" is ignored
                        }else if (lastStr.equals(" + ") || lastStr.equals(" ÷ ") || lastStr.equals(" - ") || lastStr.equals(" × ")) {
                            // A spaced operator is three characters long, so '4 + ' becomes '4^'.
                            s = s.substring(0, s.length() - 3) + "^"; //remove last operator then replace it with "^"
                            opTextView.setText(s);
                            Calculation();
                        }else{
                            s = s + "^";
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    powerBtn.setImageResource(R.drawable.power);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The log key enters 'log(' or, with shift active, the power prefix '10^'; its drawable
        // follows invF on both press and release.
        logBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    // The pressed drawable depends on invF, matching the face the shift key has
                    // set.
                    if (invF) {
                        logBtn.setImageResource(R.drawable.dixx_pressed);
                    }else {
                        logBtn.setImageResource(R.drawable.log_pressed);
                    }
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // With shift active the key enters "10^" instead of log. After a number, '%',
                    // '⁻¹' or ANS it is multiplied in, so "100" becomes "100 × 10^"; after 'E' it
                    // is refused.
                    if (invF){
                        // After ' = ' a new expression '10^' starts.
                        if (lastStr.equals(" = ")) {
                            allClear();
                            String s = "10^";
                            opTextView.setText(s);
                            Calculation();
                        }            //100^(5+3) is treated as 100x10^(5+3)
                        else if(lastStr.equals("E")) {
                            // do nothing!
                        }else if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹") || lastStr.equals("ANS")) {
                            String s = opTextView.getText().toString() + " × ";
                            opTextView.setText(s);
                            Calculation();
                            s = opTextView.getText().toString() + "10^";
                            opTextView.setText(s);
                            Calculation();
                        }
                        else {
                            String s = opTextView.getText().toString() + "10^";
                            opTextView.setText(s);
                            Calculation();
                        }

                    }else {
                        // displayMathFunction() handles ' = ', 'E' and the implicit multiplication
                        // for 'log(', and counts its '('.
                        displayMathFunction("log");
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    if (invF) {
                        logBtn.setImageResource(R.drawable.dixx);
                    }else {
                        logBtn.setImageResource(R.drawable.log);
                    }
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The ln key enters 'ln(' or, with shift active, 'exp('; Calculation() maps these to the
        // letters 'L' and 'e'.
        lnBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    if (invF) {
                        lnBtn.setImageResource(R.drawable.expx_pressed);
                    }else {
                        lnBtn.setImageResource(R.drawable.ln_pressed);
                    }
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    if (invF) {
                        displayMathFunction("exp");
                    }else {
                        displayMathFunction("ln");
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    if (invF) {
                        lnBtn.setImageResource(R.drawable.expx);
                    }else {
                        lnBtn.setImageResource(R.drawable.ln);
                    }
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The sin key delegates to displayTrigoFunction(), which adds the '⁻¹' suffix while shift
        // is on.
        sinBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    if (invF){
                        sinBtn.setImageResource(R.drawable.sininv_pressed);
                    }else{
                        sinBtn.setImageResource(R.drawable.sin_pressed);
                    }
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    displayTrigoFunction("sin");
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    if (invF){
                        sinBtn.setImageResource(R.drawable.sininv);
                    }else{
                        sinBtn.setImageResource(R.drawable.sin);
                    }
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // Same as the sin key with 'cos'; cosine results within 1e-10 of zero are shown as 0.
        cosBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    if (invF){
                        cosBtn.setImageResource(R.drawable.cosinv_pressed);
                    }else{
                        cosBtn.setImageResource(R.drawable.cos_pressed);
                    }
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    displayTrigoFunction("cos");
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    if (invF){
                        cosBtn.setImageResource(R.drawable.cosinv);
                    }else{
                        cosBtn.setImageResource(R.drawable.cos);
                    }
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // Same as the sin key with 'tan'; very large tangents are turned into infinities and show
        // the infinity error text.
        tanBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    if (invF){
                        tanBtn.setImageResource(R.drawable.taninv_pressed);
                    }else{
                        tanBtn.setImageResource(R.drawable.tan_pressed);
                    }
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    displayTrigoFunction("tan");
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    if (invF){
                        tanBtn.setImageResource(R.drawable.taninv);
                    }else{
                        tanBtn.setImageResource(R.drawable.tan);
                    }
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The DRG key cycles the angle mode DEG → RAD → GRAD → DEG, so from 3 the next press sets
        // 1.
        drgBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    drgBtn.setImageResource(R.drawable.drg_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    if (drg<3){
                        drg++;
                    }else{
                        drg=1;
                    }
                    // The label written here is the text that loadFlagTextDRG() restores at
                    // start-up.
                    switch (drg){
                        case 1: flagTextViewDRG.setText("DEG");
                            break;
                        case 2: flagTextViewDRG.setText("RAD");
                            break;
                        case 3: flagTextViewDRG.setText("GRAD");
                            break;
                    }
                    // The number and the label are saved together so they restore in step.
                    saveDRG(drg);
                    saveFlagTextDRG();

                    // The preview is recomputed in the new mode. ANS is stored as expression text,
                    // so it is also re-evaluated in this mode.
                    Calculation();
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    drgBtn.setImageResource(R.drawable.drg);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        // The π key appends the symbol, which Calculation() replaces with the decimal text of
        // Math.PI.
        piBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    piBtn.setImageResource(R.drawable.pi_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // After ' = ' the new expression is just 'π'.
                    if (lastStr.equals(" = ")) {
                        allClear();
                        String s = opTextView.getText().toString() + "π";
                        opTextView.setText(s);
                        Calculation();
                    }
                    else if(lastStr.equals("E")) {
                        // do nothing!
                    }
                    else if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹") || lastStr.equals("ANS")) {
                        // After a number, '%', ⁻¹ or ANS, π is multiplied in: "2" becomes "2 × π".
                        // After 'E', π is refused.
                        String s = opTextView.getText().toString() + " × ";
                        opTextView.setText(s);
                        Calculation();
                        s = opTextView.getText().toString() + "π";
                        opTextView.setText(s);
                        Calculation();
                    }
                    else {
                        String s = opTextView.getText().toString() + "π";
                        opTextView.setText(s);
                        Calculation();
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    piBtn.setImageResource(R.drawable.pi);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });

        // The shift key flips invF on press. On release it swaps the sin, cos, tan, ln and log
        // drawables to their inverse forms or back, and keeps its own pressed drawable while shift
        // is active.
        shiftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    shiftBtn.setImageResource(R.drawable.shift_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    invF = !invF;
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    if (invF){
                        shiftBtn.setImageResource(R.drawable.shift_pressed);
                        sinBtn.setImageResource(R.drawable.sininv);
                        // rotation() animates to an absolute angle. Switching the target between
                        // 360 and -360 makes the keys spin on every toggle, while a repeated
                        // target of the same angle would not move them.
                        sinBtn.animate().rotation(360);
                        cosBtn.setImageResource(R.drawable.cosinv);
                        cosBtn.animate().rotation(360);
                        tanBtn.setImageResource(R.drawable.taninv);
                        tanBtn.animate().rotation(360);
                        lnBtn.setImageResource(R.drawable.expx);
                        lnBtn.animate().rotation(360);
                        logBtn.setImageResource(R.drawable.dixx);
                        logBtn.animate().rotation(360);
                    }else {
                        shiftBtn.setImageResource(R.drawable.shift);
                        sinBtn.setImageResource(R.drawable.sin);
                        sinBtn.animate().rotation(-360);
                        cosBtn.setImageResource(R.drawable.cos);
                        cosBtn.animate().rotation(-360);
                        tanBtn.setImageResource(R.drawable.tan);
                        tanBtn.animate().rotation(-360);
                        lnBtn.setImageResource(R.drawable.ln);
                        lnBtn.animate().rotation(-360);
                        logBtn.setImageResource(R.drawable.log);
                        logBtn.animate().rotation(-360);
                    }
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
    }

    /**
     * Saves both display texts whenever the activity stops; onCreate loads them back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        saveOpTextView();
        saveResultTextView();
    }

    /**
     * Resets the screen and the typing state. setTextSize() empties the displays as a side effect
     * and reloads the flag labels from SharedPreferences.
     */
    private void allClear() {
        setTextSize();
        resultTextView.setText("");
        opTextView.setText("");

        // The flag texts are read before, and set again after, the scroll view's
        // removeAllViews()/addView() pair, which leaves opTextView as its only child.
        String flagTextM = flagTextViewM.getText().toString();
        String flagTextDRG = flagTextViewDRG.getText().toString();

        myHSView.removeAllViews();
        myHSView.addView(opTextView);

        flagTextViewM.setText(flagTextM);
        flagTextViewDRG.setText(flagTextDRG);


        dotUsed = false;
        ExpUsed = false;
        lastStr = "";
        firstCharZero=false;
        nb_par = 0;
        // calculationResult becomes 0, and the Calculation() below leaves it at 0 because empty
        // text produces no operand.
        calculationResult = 0.;
        Calculation();

    }

    /**
     * Runs at the start of every key press. On the first press it measures and stores the text
     * sizes. setTextSize() empties opTextView while doing so, and the text captured beforehand is
     * written back unless it was the welcome message, which therefore disappears on the first key.
     */
    private void init() {
        String string = opTextView.getText().toString();
        if (firstTouch) {
            setTextSize();
            firstTouch = false;
        }



        // The welcome message is left untouched
        if (!string.equals(getResources().getString(R.string.welcome_message))) {
            // Setting the text again from a String drops any spans left by Html.fromHtml() in
            // displayDigit() or displayExp().
            opTextView.setText(string);
        }
    }

    /**
     * Derives text sizes from the current pixel heights of the views and stores them per
     * orientation, together with the shadow radii and the result view's width. It leaves both
     * displays empty and the flags reloaded, so callers must restore or recompute the display
     * texts.
     */
    private void setTextSize(){
        for(int i = 0; i < 10; i++){
            opTextView.setText("Ay");

        }
        // Expression text is 70% of its view height: a 100 px high view gets 70 px text and a 3.5
        // px shadow radius.
        float textSize = 0.7F * opTextView.getHeight();
        opShadowRadius = 0.05F * textSize;
        saveOpShadowRadius();
        opTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        opTextView.setText("");


        int orientation = getResources().getConfiguration().orientation;

        // The size is stored under the current orientation; onCreate and the F-E key read the
        // matching portrait or landscape value.
        if(orientation==Configuration.ORIENTATION_PORTRAIT){
            SharedPreferences sharedPrefOpTextViewSize = getSharedPreferences("com.example.prettyscientific.calculator.opTextViewSize", Context.MODE_PRIVATE);
            SharedPreferences.Editor opTextEditor = sharedPrefOpTextViewSize.edit();
            opTextEditor.putFloat("opTextSize", textSize);
            opTextEditor.apply();
        }else {
            SharedPreferences sharedPrefOpTextViewSizeLand = getSharedPreferences("com.example.prettyscientific.calculator.opTextViewSizeLand", Context.MODE_PRIVATE);
            SharedPreferences.Editor opTextEditorLand = sharedPrefOpTextViewSizeLand.edit();
            opTextEditorLand.putFloat("opTextSizeLand", textSize);
            opTextEditorLand.apply();
        }

        for(int i = 0; i < 10; i++){
            resultTextView.setText("Ay");
        }
        // Result text is 75% of its view height with a shadow radius of 10% of that, so 120 px
        // gives 90 px text and a 9 px radius.
        textSize = 0.75F * resultTextView.getHeight();
        resultShadowRadius = 0.1F * textSize;
        saveResultShadowRadius();
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        resultTextView.setText("");

        if(orientation==Configuration.ORIENTATION_PORTRAIT){
            SharedPreferences sharedPrefResultTextViewSize = getSharedPreferences("com.example.prettyscientific.calculator.resultTextViewSize", Context.MODE_PRIVATE);
            SharedPreferences.Editor resultTextEditor = sharedPrefResultTextViewSize.edit();
            resultTextEditor.putFloat("resultTextSize", textSize);
            resultTextEditor.apply();
        }else{
            // The landscape result size file is named resultTextSizeLand, which
            // loadResultTextSizeLand() reads as well.
            SharedPreferences sharedPrefResultTextViewSizeLand = getSharedPreferences("com.example.prettyscientific.calculator.resultTextSizeLand", Context.MODE_PRIVATE);
            SharedPreferences.Editor resultTextEditorLand = sharedPrefResultTextViewSizeLand.edit();
            resultTextEditorLand.putFloat("resultTextSizeLand", textSize);
            resultTextEditorLand.apply();
        }

        for(int i = 0; i < 10; i++) {
            flagTextViewM.setText("Ay");
        }
        // The M flag uses the same 75% and 10% ratios as the result.
        textSize = 0.75F * flagTextViewM.getHeight();
        flagShadowRadius = 0.1F * textSize;
        saveFlagShadowRadius();
        flagTextViewM.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        flagTextViewM.setText("");

        if(orientation==Configuration.ORIENTATION_PORTRAIT){
            SharedPreferences sharedPrefFlagTextViewSize = getSharedPreferences("com.example.prettyscientific.calculator.flagTextViewSize", Context.MODE_PRIVATE);
            SharedPreferences.Editor flagTextEditor = sharedPrefFlagTextViewSize.edit();
            flagTextEditor.putFloat("flagTextSize", textSize);
            flagTextEditor.apply();
        }else{
            SharedPreferences sharedPrefFlagTextViewSizeLand = getSharedPreferences("com.example.prettyscientific.calculator.flagTextViewSizeLand", Context.MODE_PRIVATE);
            SharedPreferences.Editor flagTextEditorLand = sharedPrefFlagTextViewSizeLand.edit();
            flagTextEditorLand.putFloat("flagTextSizeLand", textSize);
            flagTextEditorLand.apply();
        }

        //load flagtextM
        SharedPreferences sharedPrefFlagTextM = getSharedPreferences("com.example.prettyscientific.calculator.flagTextM", Context.MODE_PRIVATE);
        // Writing 'Ay' and then '' replaced the flag text, so the stored M label is put back.
        String flagTextM = sharedPrefFlagTextM.getString("flagTextM", "");
        flagTextViewM.setText(flagTextM);

        for(int i = 0; i < 10; i++) {
            flagTextViewDRG.setText("Ay");
        }
        // The DRG flag is sized from flagTextViewM's height, so both flags share one size; no
        // separate DRG size or shadow radius is stored.
        textSize = 0.75F * flagTextViewM.getHeight();
        flagTextViewDRG.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        flagTextViewDRG.setText("");

        //load flagtextDRG

        SharedPreferences sharedPrefFlagTextDRG = getSharedPreferences("com.example.prettyscientific.calculator.flagTextDRG", Context.MODE_PRIVATE);
        // Restores the DRG label, defaulting to 'DEG'.
        String flagTextDRG = sharedPrefFlagTextDRG.getString("flagTextDRG", "DEG");
        flagTextViewDRG.setText(flagTextDRG);

        // The width saved here is the limit adjustTextSize() shrinks the result to.
        saveResultTextViewWidth();

    }

    /**
     * Stores the result view's current pixel width under the current orientation.
     */
    private void saveResultTextViewWidth(){
        float resultTextViewWidth = resultTextView.getWidth();

        int orientation = getResources().getConfiguration().orientation;

        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            SharedPreferences sharedPrefResultTextViewWidth = getSharedPreferences("com.example.prettyscientific.calculator.resultTextViewWidth", Context.MODE_PRIVATE);
            SharedPreferences.Editor resultTextViewWidthEditor=sharedPrefResultTextViewWidth.edit();
            resultTextViewWidthEditor.putFloat("resultTextViewWidth", resultTextViewWidth);
            resultTextViewWidthEditor.apply();
        }else{
            SharedPreferences sharedPrefResultTextViewWidthLand = getSharedPreferences("com.example.prettyscientific.calculator.resultTextViewWidthLand", Context.MODE_PRIVATE);
            SharedPreferences.Editor resultTextViewWidthEditorLand=sharedPrefResultTextViewWidthLand.edit();
            resultTextViewWidthEditorLand.putFloat("resultTextViewWidthLand", resultTextViewWidth);
            resultTextViewWidthEditorLand.apply();
        }
    }
    /**
     * Returns the stored width for the current orientation, or 200 px when setTextSize() has not
     * yet run in that orientation.
     */
    private float loadResultTextViewWidth(){
        float resultTextViewWidth;
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            SharedPreferences sharedPrefResultTextViewWidth = getSharedPreferences("com.example.prettyscientific.calculator.resultTextViewWidth", Context.MODE_PRIVATE);
            resultTextViewWidth = sharedPrefResultTextViewWidth.getFloat("resultTextViewWidth", 200f);
        }else{
            SharedPreferences sharedPrefResultTextViewWidthLand = getSharedPreferences("com.example.prettyscientific.calculator.resultTextViewWidthLand", Context.MODE_PRIVATE);
            resultTextViewWidth = sharedPrefResultTextViewWidthLand.getFloat("resultTextViewWidthLand", 200f);
        }
        return resultTextViewWidth;
    }


    /**
     * Shrinks the result text size by one pixel per step until resultStr, measured with the view's
     * paint, fits the stored width. It never enlarges, so callers reload the full stored size
     * first. For example, 700 px of text at an 80 px size with a 600 px limit steps down to 68 px.
     */
    private void adjustTextSize(String resultStr){
        float width = loadResultTextViewWidth();
        float textSize = resultTextView.getTextSize();
        float textWidth = resultTextView.getPaint().measureText(resultStr,0,resultStr.length());
        while(textWidth>width){
            textSize--;
            resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textWidth = resultTextView.getPaint().measureText(resultStr,0,resultStr.length());
        }
    }


    /**
     * Colors the expression text and both flags with one palette entry and uses the same color for
     * their glow: 0 white, 1 pink, 2 cyan, 3 yellow, 4 black. Any other value changes nothing.
     */
    private void setOpColorMenu(){
        switch (numberOpColor){
            case 0:
                opTextView.setTextColor(getResources().getColor(R.color.white));
                opTextView.setShadowLayer(opShadowRadius,0,0,getResources().getColor(R.color.white));
                flagTextViewDRG.setTextColor(getResources().getColor(R.color.white));
                flagTextViewDRG.setShadowLayer(flagShadowRadius,0,0,getResources().getColor(R.color.white));
                flagTextViewM.setTextColor(getResources().getColor(R.color.white));
                flagTextViewM.setShadowLayer(flagShadowRadius,0,0,getResources().getColor(R.color.white));
                break;
            case 1:
                opTextView.setTextColor(getResources().getColor(R.color.pink));
                opTextView.setShadowLayer(opShadowRadius,0,0,getResources().getColor(R.color.pink));
                flagTextViewDRG.setTextColor(getResources().getColor(R.color.pink));
                flagTextViewDRG.setShadowLayer(flagShadowRadius,0,0,getResources().getColor(R.color.pink));
                flagTextViewM.setTextColor(getResources().getColor(R.color.pink));
                flagTextViewM.setShadowLayer(flagShadowRadius,0,0,getResources().getColor(R.color.pink));
                break;
            case 2:
                opTextView.setTextColor(getResources().getColor(R.color.cyan));
                opTextView.setShadowLayer(opShadowRadius,0,0,getResources().getColor(R.color.cyan));
                flagTextViewDRG.setTextColor(getResources().getColor(R.color.cyan));
                flagTextViewDRG.setShadowLayer(flagShadowRadius,0,0,getResources().getColor(R.color.cyan));
                flagTextViewM.setTextColor(getResources().getColor(R.color.cyan));
                flagTextViewM.setShadowLayer(flagShadowRadius,0,0,getResources().getColor(R.color.cyan));
                break;
            case 3:
                opTextView.setTextColor(getResources().getColor(R.color.yellowpure));
                opTextView.setShadowLayer(opShadowRadius,0,0,getResources().getColor(R.color.yellowpure));
                flagTextViewDRG.setTextColor(getResources().getColor(R.color.yellowpure));
                flagTextViewDRG.setShadowLayer(flagShadowRadius,0,0,getResources().getColor(R.color.yellowpure));
                flagTextViewM.setTextColor(getResources().getColor(R.color.yellowpure));
                flagTextViewM.setShadowLayer(flagShadowRadius,0,0,getResources().getColor(R.color.yellowpure));
                break;
            case 4:
                opTextView.setTextColor(getResources().getColor(R.color.black));
                opTextView.setShadowLayer(opShadowRadius,0,0,getResources().getColor(R.color.black));
                flagTextViewDRG.setTextColor(getResources().getColor(R.color.black));
                flagTextViewDRG.setShadowLayer(flagShadowRadius,0,0,getResources().getColor(R.color.black));
                flagTextViewM.setTextColor(getResources().getColor(R.color.black));
                flagTextViewM.setShadowLayer(flagShadowRadius,0,0,getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
    }


    /**
     * Colors the result text and its glow: 0 black, 1 white, 2 pink, 3 cyan, 4 yellow; any other
     * value changes nothing. The radius is whatever resultShadowRadius holds at the time of the
     * call.
     */
    private void setResultColorMenu(){
        switch (numberResultColor){
            case 0:

                resultTextView.setTextColor(getResources().getColor(R.color.black));
                resultTextView.setShadowLayer(resultShadowRadius,0,0,getResources().getColor(R.color.black));
                break;
            case 1:

                resultTextView.setTextColor(getResources().getColor(R.color.white));
                resultTextView.setShadowLayer(resultShadowRadius,0,0,getResources().getColor(R.color.white));

                break;
            case 2:

                resultTextView.setTextColor(getResources().getColor(R.color.pink));
                resultTextView.setShadowLayer(resultShadowRadius,0,0,getResources().getColor(R.color.pink));

                break;
            case 3:

                resultTextView.setTextColor(getResources().getColor(R.color.cyan));
                resultTextView.setShadowLayer(resultShadowRadius,0,0,getResources().getColor(R.color.cyan));

                break;
            case 4:

                resultTextView.setTextColor(getResources().getColor(R.color.yellowpure));
                resultTextView.setShadowLayer(resultShadowRadius,0,0,getResources().getColor(R.color.yellowpure));

                break;
            default:
                break;


        }
    }


    private void saveFontOption(){
        SharedPreferences sharedPrefFontOption = getSharedPreferences("com.example.prettyscientific.calculator.fontOption", Context.MODE_PRIVATE);
        SharedPreferences.Editor fontOptionEditor=sharedPrefFontOption.edit();
        fontOptionEditor.putBoolean("fontOption", fontOption);
        fontOptionEditor.apply();
    }

    private void loadFontOption(){
        SharedPreferences sharedPrefFontOption = getSharedPreferences("com.example.prettyscientific.calculator.fontOption", Context.MODE_PRIVATE);
        fontOption = sharedPrefFontOption.getBoolean("fontOption", false);
    }

    private void saveScreenOption(){
        SharedPreferences sharedPrefScreenOption = getSharedPreferences("com.example.prettyscientific.calculator.screenOption", Context.MODE_PRIVATE);
        SharedPreferences.Editor screenOptionEditor=sharedPrefScreenOption.edit();
        screenOptionEditor.putBoolean("screenOption", screenOption);
        screenOptionEditor.apply();

    }
    private void loadScreenOption(){
        SharedPreferences sharedPrefScreenOption = getSharedPreferences("com.example.prettyscientific.calculator.screenOption", Context.MODE_PRIVATE);
        screenOption = sharedPrefScreenOption.getBoolean("screenOption", false);
    }

    private void saveOpColorOption(){
        SharedPreferences sharedPrefOpColorOption = getSharedPreferences("com.example.prettyscientific.calculator.opColorOption", Context.MODE_PRIVATE);
        SharedPreferences.Editor opColorOptionEditor=sharedPrefOpColorOption.edit();
        opColorOptionEditor.putBoolean("opColorOption", opColorOption);
        opColorOptionEditor.apply();

    }
    private void loadOpColorOption(){
        SharedPreferences sharedPrefOpColorOption = getSharedPreferences("com.example.prettyscientific.calculator.opColorOption", Context.MODE_PRIVATE);
        opColorOption = sharedPrefOpColorOption.getBoolean("opColorOption", false);
    }

    private void saveResColorOption(){
        SharedPreferences sharedPrefResColorOption = getSharedPreferences("com.example.prettyscientific.calculator.resColorOption", Context.MODE_PRIVATE);
        SharedPreferences.Editor resColorOptionEditor=sharedPrefResColorOption.edit();
        resColorOptionEditor.putBoolean("resColorOption", resColorOption);
        resColorOptionEditor.apply();
    }
    private void loadResColorOption(){
        SharedPreferences sharedPrefResColorOption = getSharedPreferences("com.example.prettyscientific.calculator.resColorOption", Context.MODE_PRIVATE);
        resColorOption = sharedPrefResColorOption.getBoolean("resColorOption", false);
    }

    /**
     * Stores the operation color index chosen in the settings popup; setOpColorMenu() applies it.
     */
    private void saveNumberOpColor(){
        SharedPreferences sharedPrefNumberOpColor = getSharedPreferences("com.example.prettyscientific.calculator.numberOpColor",Context.MODE_PRIVATE);
        SharedPreferences.Editor numberOpColorEditor = sharedPrefNumberOpColor.edit();
        numberOpColorEditor.putInt("numberOpColor", numberOpColor);
        numberOpColorEditor.apply();
    }
    /**
     * Reads the index into numberOpColor with default 0; the color only shows once
     * setOpColorMenu() runs.
     */
    private void loadNumberOpColor(){
        SharedPreferences sharedPrefNumberOpColor = getSharedPreferences("com.example.prettyscientific.calculator.numberOpColor",Context.MODE_PRIVATE);
        numberOpColor= sharedPrefNumberOpColor.getInt("numberOpColor",0);
    }
    /**
     * Stores the result color index chosen in the settings popup.
     */
    private void saveNumberResultColor(){
        SharedPreferences sharedPrefResultColor = getSharedPreferences("com.example.prettyscientific.calculator.numberResultColor", Context.MODE_PRIVATE);
        SharedPreferences.Editor numberResultColorEditor=sharedPrefResultColor.edit();
        numberResultColorEditor.putInt("numberResultColor",numberResultColor );
        numberResultColorEditor.apply();
    }
    /**
     * Reads the index with default 0; the color only shows once setResultColorMenu() runs.
     */
    private void loadNumberResultColor(){
        SharedPreferences sharedPrefResultColor = getSharedPreferences("com.example.prettyscientific.calculator.numberResultColor", Context.MODE_PRIVATE);
        numberResultColor=sharedPrefResultColor.getInt("numberResultColor",0 );

    }

    /**
     * Save opShadowRadius parameter to SharedPreferences
     */
    private void saveOpShadowRadius() {
        SharedPreferences sharedPrefOpShadowRadius = getSharedPreferences("com.example.prettyscientific.calculator.opShadowRadius", MODE_PRIVATE);
        SharedPreferences.Editor opShadowRadiusEditor = sharedPrefOpShadowRadius.edit();
        opShadowRadiusEditor.putFloat("opShadowRadius", opShadowRadius);
        opShadowRadiusEditor.apply();
    }

    /**
     * Load opShadowRadius parameter from the SharedPreferences
     */
    private void loadOpShadowRadius() {
        SharedPreferences sharedPrefOpShadowRadius = getSharedPreferences("com.example.prettyscientific.calculator.opShadowRadius", MODE_PRIVATE);
        // Default 5 px until setTextSize() stores a measured radius.
        opShadowRadius = sharedPrefOpShadowRadius.getFloat("opShadowRadius", 5);
    }

    /**
     * Save flagShadowRadius parameter to SharedPreferences
     */
    private void saveFlagShadowRadius() {
        SharedPreferences sharedPrefFlagShadowRadius = getSharedPreferences("com.example.prettyscientific.calculator.flagShadowRadius", MODE_PRIVATE);
        SharedPreferences.Editor flagShadowRadiusEditor = sharedPrefFlagShadowRadius.edit();
        flagShadowRadiusEditor.putFloat("flagShadowRadius", flagShadowRadius);
        flagShadowRadiusEditor.apply();
    }

    /**
     * Load flagShadowRadius parameter from the SharedPreferences
     */
    private void loadFlagShadowRadius() {
        SharedPreferences sharedPrefFlagShadowRadius = getSharedPreferences("com.example.prettyscientific.calculator.flagShadowRadius", MODE_PRIVATE);
        // Default 1 px until setTextSize() stores a measured radius.
        flagShadowRadius = sharedPrefFlagShadowRadius.getFloat("flagShadowRadius", 1);
    }

    /**
     * Save resultShadowRadius parameter to SharedPreferences
     */
    private void saveResultShadowRadius() {
        SharedPreferences sharedPrefResultShadowRadius = getSharedPreferences("com.example.prettyscientific.calculator.resultShadowRadius", MODE_PRIVATE);
        SharedPreferences.Editor resultShadowRadiusEditor = sharedPrefResultShadowRadius.edit();
        resultShadowRadiusEditor.putFloat("resultShadowRadius", resultShadowRadius);
        resultShadowRadiusEditor.apply();
    }

    /**
     * Load resultShadowRadius parameter from the SharedPreferences
     */
    private void loadResultShadowRadius() {
        SharedPreferences sharedPrefResultShadowRadius = getSharedPreferences("com.example.prettyscientific.calculator.resultShadowRadius", MODE_PRIVATE);
        // Default 5 px until setTextSize() stores a measured radius.
        resultShadowRadius = sharedPrefResultShadowRadius.getFloat("resultShadowRadius", 5);
    }

    /**
     * Set the background according to its number
     */
    private void setBackground() {
        // Applies the background drawable to mainLayout; indexes outside 0–4 keep the current
        // background.
        switch (numberBackground) {
            case 0:
                mainLayout.setBackgroundResource(R.drawable.background_0);
                break;
            case 1:
                mainLayout.setBackgroundResource(R.drawable.background_1);
                break;
            case 2:
                mainLayout.setBackgroundResource(R.drawable.background_2);
                break;
            case 3:
                mainLayout.setBackgroundResource(R.drawable.background_3);
                break;
            case 4:
                mainLayout.setBackgroundResource(R.drawable.background_4);
                break;
            default:
                break;
        }
    }

    /**
     * Save background parameter to SharedPreferences
     */
    private void saveBackground() {
        // Stored as an int under 'background'; loadBackground() reads it with default 0 and
        // applies it at once.
        SharedPreferences sharedPrefBackground = getSharedPreferences("com.example.prettyscientific.calculator.background", MODE_PRIVATE);
        SharedPreferences.Editor editorBackground = sharedPrefBackground.edit();
        editorBackground.putInt("background", numberBackground);
        editorBackground.apply();
    }

    /**
     * Set the Screen according to its number
     */
    private void setScreen() {
        // Applies the screen drawable to screenLayout; indexes outside 0–6 keep the current one.
        switch (numberScreen) {
            case 0:
                screenLayout.setBackgroundResource(R.drawable.screen_layout_0);
                break;
            case 1:
                screenLayout.setBackgroundResource(R.drawable.screen_layout_1);
                break;
            case 2:
                screenLayout.setBackgroundResource(R.drawable.screen_layout_2);
                break;
            case 3:
                screenLayout.setBackgroundResource(R.drawable.screen_layout_3);
                break;
            case 4:
                screenLayout.setBackgroundResource(R.drawable.screen_layout_4);
                break;
            case 5:
                screenLayout.setBackgroundResource(R.drawable.screen_layout_5);
                break;
            case 6:
                screenLayout.setBackgroundResource(R.drawable.screen_layout_6);
                break;
            default:
                break;
        }
    }

    /**
     * Save the screen parameter to SharedPreferences
     */
    private void saveScreen() {
        // loadScreen() reads this value with default 0.
        SharedPreferences sharedPrefScreen = getSharedPreferences("com.example.prettyscientific.calculator.screen", MODE_PRIVATE);
        SharedPreferences.Editor editorScreen = sharedPrefScreen.edit();
        editorScreen.putInt("screen", numberScreen);
        editorScreen.apply();
    }

    /**
     * Save sciLayout parameter to SharedPreferences
     */
    private void saveSciLayout() {
        // Stores the layout choice made in the settings menu.
        SharedPreferences sharedPrefSciLayout = getSharedPreferences("com.example.prettyscientific.calculator.sciLayout", MODE_PRIVATE);
        SharedPreferences.Editor editorSciLayout = sharedPrefSciLayout.edit();
        editorSciLayout.putBoolean("sciLayout", sciLayout);
        editorSciLayout.apply();
    }

    /**
     * Load sciLayout parameter from the SharedPreferences
     */
    private void loadSciLayout() {
        SharedPreferences sharedPrefSciLayout = getSharedPreferences("com.example.prettyscientific.calculator.sciLayout", MODE_PRIVATE);
        // Defaults to true, the scientific layout, when nothing is stored.
        sciLayout = sharedPrefSciLayout.getBoolean("sciLayout", true);
    }

    /**
     * Set the font according to its number
     *
     * @param numberFont the font's number
     */
    private void setFont(Integer numberFont) {
        // The asset path is built from the number, so 3 loads 'fonts/font_3.ttf'. The same
        // typeface goes to both displays and both flags, each through its own createFromAsset()
        // call.
        resultTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        opTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        flagTextViewM.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        flagTextViewDRG.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
    }

    /**
     * Set the layout according to its orientation
     */
    private void setLayout() {
        // In portrait the standard layout hides sciLayout1 and the shift key with GONE, while sin,
        // cos, tan, log, ln and the DRG flag become INVISIBLE and keep their space.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (sciLayout) {
                sciLayout1.setVisibility(View.VISIBLE);
                shiftBtn.setVisibility(View.VISIBLE);
                sinBtn.setVisibility(View.VISIBLE);
                cosBtn.setVisibility(View.VISIBLE);
                tanBtn.setVisibility(View.VISIBLE);
                logBtn.setVisibility(View.VISIBLE);
                lnBtn.setVisibility(View.VISIBLE);
                flagTextViewDRG.setVisibility(View.VISIBLE);
            } else {
                sciLayout1.setVisibility(View.GONE);
                shiftBtn.setVisibility(View.GONE);
                sinBtn.setVisibility(View.INVISIBLE);
                cosBtn.setVisibility(View.INVISIBLE);
                tanBtn.setVisibility(View.INVISIBLE);
                logBtn.setVisibility(View.INVISIBLE);
                lnBtn.setVisibility(View.INVISIBLE);
                flagTextViewDRG.setVisibility(View.INVISIBLE);
            }
        } else {
            // In landscape the standard layout removes the scientific keys with GONE, except the
            // DRG key, which becomes INVISIBLE and keeps its space.
            if (sciLayout) {
                drgBtn.setVisibility(View.VISIBLE);
                piBtn.setVisibility(View.VISIBLE);
                feBtn.setVisibility(View.VISIBLE);
                expBtn.setVisibility(View.VISIBLE);
                shiftBtn.setVisibility(View.VISIBLE);
                logBtn.setVisibility(View.VISIBLE);
                lnBtn.setVisibility(View.VISIBLE);
                sinBtn.setVisibility(View.VISIBLE);
                cosBtn.setVisibility(View.VISIBLE);
                tanBtn.setVisibility(View.VISIBLE);
                sqrtBtn.setVisibility(View.VISIBLE);
                invBtn.setVisibility(View.VISIBLE);
                powerBtn.setVisibility(View.VISIBLE);
                flagTextViewDRG.setVisibility(View.VISIBLE);
            } else {
                drgBtn.setVisibility(View.INVISIBLE);
                piBtn.setVisibility(View.GONE);
                feBtn.setVisibility(View.GONE);
                expBtn.setVisibility(View.GONE);
                shiftBtn.setVisibility(View.GONE);
                logBtn.setVisibility(View.GONE);
                lnBtn.setVisibility(View.GONE);
                sinBtn.setVisibility(View.GONE);
                cosBtn.setVisibility(View.GONE);
                tanBtn.setVisibility(View.GONE);
                sqrtBtn.setVisibility(View.GONE);
                invBtn.setVisibility(View.GONE);
                powerBtn.setVisibility(View.GONE);
                flagTextViewDRG.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Save the font parameter to SharedPreferences
     */
    private void saveFont() {
        // Stores the font number; loadFont() reads it with default 0 and applies it.
        SharedPreferences sharedPrefFont = getSharedPreferences("com.example.prettyscientific.calculator.font", MODE_PRIVATE);
        SharedPreferences.Editor editorFont = sharedPrefFont.edit();
        editorFont.putInt("font", numberFont);
        editorFont.apply();
    }

    /**
     * Save the DRG flag to SharedPreferences
     */
    private void saveDRG(int drg) {
        // Stores the angle mode 1–3 written by the DRG key.
        SharedPreferences sharedPrefDRG = getSharedPreferences("com.example.prettyscientific.calculator.DRG", MODE_PRIVATE);
        SharedPreferences.Editor editorDRG = sharedPrefDRG.edit();
        editorDRG.putInt("DRG", drg);
        editorDRG.apply();
    }

    /**
     * Load the DRG flag from the SharedPreferences
     */
    private void loadDRG() {
        SharedPreferences sharedPrefDRG = getSharedPreferences("com.example.prettyscientific.calculator.DRG", MODE_PRIVATE);
        drg = sharedPrefDRG.getInt("DRG", 1); //DEG by default
    }

    /**
     * Save the firstTouch flag to SharedPreferences
     */
    private void saveFirstTouch() {
        SharedPreferences sharedPrefFirstTouch = getSharedPreferences("com.example.prettyscientific.calculator.firstTouch", MODE_PRIVATE);
        SharedPreferences.Editor editorFirstTouch = sharedPrefFirstTouch.edit();
        editorFirstTouch.putBoolean("firstTouch", firstTouch);
        editorFirstTouch.apply();
    }

    /**
     * Load the firstTouch flag from the SharedPreferences
     */
    private void loadFirstTouch() {
        SharedPreferences sharedPrefFirstTouch = getSharedPreferences("com.example.prettyscientific.calculator.firstTouch", MODE_PRIVATE);
        firstTouch = sharedPrefFirstTouch.getBoolean("firstTouch", true);
    }

    /**
     * Save the firstTimeUse flag to SharedPreferences
     */
    private void saveFirstTimeUse() {
        SharedPreferences sharedPrefFirstTimeUse = getSharedPreferences("com.example.prettyscientific.calculator.firstTimeUse", MODE_PRIVATE);
        SharedPreferences.Editor editorFirstTimeUse = sharedPrefFirstTimeUse.edit();
        editorFirstTimeUse.putBoolean("firstTimeUse", firstTimeUse);
        editorFirstTimeUse.apply();
    }

    /**
     * Load the firstTimeUse flag from the SharedPreferences
     */
    private void loadFirstTimeUse() {
        SharedPreferences sharedPrefFirstTimeUse = getSharedPreferences("com.example.prettyscientific.calculator.firstTimeUse", MODE_PRIVATE);
        firstTimeUse = sharedPrefFirstTimeUse.getBoolean("firstTimeUse", true);
    }

    /**
     * Save opTextView text parameter to SharedPreferences
     */
    private void saveOpTextView() {
        // Stores the expression text as shown, including a trailing ' = ', so after a restart the
        // first key still sees a finished calculation.
        String s = opTextView.getText().toString();
        SharedPreferences sharedPreOpText = getSharedPreferences("com.example.prettyscientific.calculator.opText", MODE_PRIVATE);
        SharedPreferences.Editor editorOpText = sharedPreOpText.edit();
        editorOpText.putString("opText", s);
        editorOpText.apply();
    }

    /**
     * Save resultTextView text parameter to SharedPreferences
     */
    private void saveResultTextView() {
        // Stores the result text exactly as displayed, error texts included.
        String s = resultTextView.getText().toString();
        SharedPreferences sharedPreResultText = getSharedPreferences("com.example.prettyscientific.calculator.resultText", MODE_PRIVATE);
        SharedPreferences.Editor editorResultText = sharedPreResultText.edit();
        editorResultText.putString("resultText", s);
        editorResultText.apply();

    }

    /**
     * Load opTextView text parameter from the SharedPreferences
     */
    private void loadOpTextView() {
        SharedPreferences sharedPreOpText = getSharedPreferences("com.example.prettyscientific.calculator.opText", MODE_PRIVATE);
        // Without saved text the welcome message is shown; init() drops it on the first key press.
        String opText = sharedPreOpText.getString("opText", getString(R.string.welcome_message));
        opTextView.setText(opText);
    }

    /**
     * Load resultTextView text parameter from the SharedPreferences
     */
    private void loadResultTextView() {
        SharedPreferences sharedPreResultText = getSharedPreferences("com.example.prettyscientific.calculator.resultText", MODE_PRIVATE);
        String resultText = sharedPreResultText.getString("resultText", "");
        resultTextView.setText(resultText);
    }

    /**
     * Save flagTextM text parameter to SharedPreferences
     */
    private void saveFlagTextM() {
        SharedPreferences sharedPrefFlagTextM = getSharedPreferences("com.example.prettyscientific.calculator.flagTextM", MODE_PRIVATE);
        SharedPreferences.Editor editorFlagTextM = sharedPrefFlagTextM.edit();
        // Saves the M flag label as displayed; an empty label goes with empty memory.
        editorFlagTextM.putString("flagTextM", flagTextViewM.getText().toString());
        editorFlagTextM.apply();
    }

    /**
     * Save flagTextDRG text parameter to SharedPreferences
     */
    private void saveFlagTextDRG() {
        SharedPreferences sharedPrefFlagTextDRG = getSharedPreferences("com.example.prettyscientific.calculator.flagTextDRG", MODE_PRIVATE);
        SharedPreferences.Editor editorFlagTextDRG = sharedPrefFlagTextDRG.edit();
        editorFlagTextDRG.putString("flagTextDRG", flagTextViewDRG.getText().toString());
        editorFlagTextDRG.apply();
    }

    /**
     * Save memory to SharedPreferences
     *
     * @param s the variable to save
     */
    private void saveMemory(String s) {
        // Memory is kept as text, and '' stands for empty memory, which MR, MC, M+ and M− all test
        // for.
        SharedPreferences sharedPrefMemory = getSharedPreferences("com.example.prettyscientific.calculator.memory", MODE_PRIVATE);
        SharedPreferences.Editor memoryEditor = sharedPrefMemory.edit();
        memoryEditor.putString("memory", s);
        memoryEditor.apply();
    }

    /**
     * Save ANS to SharedPreferences
     */
    private void saveANS() {
        // Stores the current expression as the new ANS, with any 'ANS' inside replaced by the
        // previous stored expression in parentheses. With stored ANS '2 + 3' and the text 'ANS ×
        // 4', the stored value becomes '(2 + 3) × 4', so the stored text never contains 'ANS'.
        String s = opTextView.getText().toString();
        String ANS = loadANS();
        s = s.replace("ANS", "(" + ANS + ")");

        SharedPreferences sharedPrefANS = getSharedPreferences("com.example.prettyscientific.calculator.ANS", MODE_PRIVATE);
        SharedPreferences.Editor ANSEditor = sharedPrefANS.edit();
        ANSEditor.putString("ANS", s);
        ANSEditor.apply();
    }

    /**
     * Load ANS parameter from the SharedPreferences
     */
    private String loadANS() {
        SharedPreferences sharedPrefResultText = getSharedPreferences("com.example.prettyscientific.calculator.ANS", MODE_PRIVATE);
        // Returns '' when nothing is stored; Calculation() then substitutes '()' for ANS.
        return sharedPrefResultText.getString("ANS", "");
    }

    /**
     * Load opTextSize parameter from the SharedPreferences
     */
    private void loadOptextSize() {
        SharedPreferences sharedPrefOpTextSize = getSharedPreferences("com.example.prettyscientific.calculator.opTextViewSize", MODE_PRIVATE);
        // Default 50 px when no portrait size is stored.
        Float opTextSize = sharedPrefOpTextSize.getFloat("opTextSize", 50);
        opTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, opTextSize);
    }

    /**
     * Load resultTextSize parameter from the SharedPreferences
     */
    private void loadResultTextSize() {
        SharedPreferences sharedPrefResultTextSize = getSharedPreferences("com.example.prettyscientific.calculator.resultTextViewSize", MODE_PRIVATE);
        // Default 50 px when no portrait result size is stored.
        Float resultTextSize = sharedPrefResultTextSize.getFloat("resultTextSize", 50);
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultTextSize);
    }

    /**
     * Load opTextSizeLand parameter from the SharedPreferences
     */
    private void loadOptextSizeLand() {
        SharedPreferences sharedPrefOpTextSize = getSharedPreferences("com.example.prettyscientific.calculator.opTextViewSizeLand", MODE_PRIVATE);
        // Landscape counterpart with the 'Land' file and key names, again 50 px by default.
        Float opTextSize = sharedPrefOpTextSize.getFloat("opTextSizeLand", 50);
        opTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, opTextSize);
    }

    /**
     * Load resultTextSizeLand parameter from the SharedPreferences
     */
    private void loadResultTextSizeLand() {
        SharedPreferences sharedPrefResultTextSize = getSharedPreferences("com.example.prettyscientific.calculator.resultTextSizeLand", MODE_PRIVATE);
        // Landscape result size from the file that setTextSize() writes in landscape, 50 px by
        // default.
        Float resultTextSize = sharedPrefResultTextSize.getFloat("resultTextSizeLand", 50);
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultTextSize);
    }

    /**
     * Load flagTextSize parameter from the SharedPreferences
     */
    private void loadFlagTextSize() {
        SharedPreferences sharedPrefFlagTextSize = getSharedPreferences("com.example.prettyscientific.calculator.flagTextViewSize", MODE_PRIVATE);
        // Applies the same stored size to both flags; the 0 px default stands until setTextSize()
        // has measured them.
        Float flagTextSize = sharedPrefFlagTextSize.getFloat("flagTextSize", 0);
        flagTextViewM.setTextSize(TypedValue.COMPLEX_UNIT_PX, flagTextSize);
        flagTextViewDRG.setTextSize(TypedValue.COMPLEX_UNIT_PX, flagTextSize);
    }

    /**
     * Load flagTextSizeLand parameter from the SharedPreferences
     */
    private void loadFlagTextSizeLand() {
        SharedPreferences sharedPrefFlagTextSize = getSharedPreferences("com.example.prettyscientific.calculator.flagTextViewSizeLand", MODE_PRIVATE);
        // Landscape counterpart for both flags, also 0 px by default.
        Float flagTextSize = sharedPrefFlagTextSize.getFloat("flagTextSizeLand", 0);
        flagTextViewM.setTextSize(TypedValue.COMPLEX_UNIT_PX, flagTextSize);
        flagTextViewDRG.setTextSize(TypedValue.COMPLEX_UNIT_PX, flagTextSize);
    }

    /**
     * Load flagTextM text parameter from the SharedPreferences
     */
    private void loadFlagTextM() {
        SharedPreferences sharedPrefFlagTextM = getSharedPreferences("com.example.prettyscientific.calculator.flagTextM", MODE_PRIVATE);
        String flagTextM = sharedPrefFlagTextM.getString("flagTextM", "");
        flagTextViewM.setText(flagTextM);
    }

    /**
     * Load flagTextDRG text parameter from the SharedPreferences
     */
    private void loadFlagTextDRG() {
        SharedPreferences sharedPrefFlagTextDRG = getSharedPreferences("com.example.prettyscientific.calculator.flagTextDRG", MODE_PRIVATE);
        String flagTextDRG = sharedPrefFlagTextDRG.getString("flagTextDRG", "DEG");
        flagTextViewDRG.setText(flagTextDRG);
    }

    /**
     * Load the background parameter from the SharedPreferences
     */
    private void loadBackground() {
        SharedPreferences sharedPrefBackground = getSharedPreferences("com.example.prettyscientific.calculator.background", MODE_PRIVATE);
        // Loading applies the background immediately.
        numberBackground = sharedPrefBackground.getInt("background", 0);
        setBackground();
    }

    /**
     * Load the screen parameter from the SharedPreferences
     */
    private void loadScreen() {
        SharedPreferences sharedPrefScreen = getSharedPreferences("com.example.prettyscientific.calculator.screen", MODE_PRIVATE);
        // Loading applies the screen drawable immediately.
        numberScreen = sharedPrefScreen.getInt("screen", 0);
        setScreen();
    }

    /**
     * Load the font parameter from the SharedPreferences
     */
    private void loadFont() {
        SharedPreferences sharedPrefFont = getSharedPreferences("com.example.prettyscientific.calculator.font", MODE_PRIVATE);
        // The font is applied to both displays and both flags as soon as it is read.
        numberFont = sharedPrefFont.getInt("font", 0);
        setFont(numberFont);
    }

    // Load saved memory value
    private String loadMemory() {
        // If nothing was saved, "" is returned.
        SharedPreferences settings = getSharedPreferences("com.example.prettyscientific.calculator.memory", MODE_PRIVATE);
        return settings.getString("memory", "");
    }

    // Display toast message
    private void displayToastMessage(String toastMessage) {
        // Cancelling the previous toast makes the new message replace it at once.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT);
        // A vertical margin of 0.25 moves the toast away from its default position by a quarter of
        // the container height.
        toast.setMargin(0.0f, 0.25f);
        toast.show();
    }

    /**
     * Counts AC releases and popup dismissals and drives the interstitial on a cycle of ten: the
     * 7th, 17th, 27th call and so on requests an ad, and the 9th, 19th, 29th call shows the loaded
     * one.
     */
    private void displayInterstitialAd() {
        // Displays interstitial ad
        if (withAd) {
            displayInterstitial++;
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
        // Returns the token at the end of the expression text under the names the handlers test
        // for. Single characters cover digits, '.', '%', '-', ')', '^', 'E' and 'π', three
        // characters cover spaced operators and ' = ', and the rest are 'ANS', '⁻¹' or a whole
        // function name with its '('. Its length is what deleteLastInput() removes. Any other
        // ending returns ''.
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
                                                                            if (lastChar == ' ') {
                                                                                // Spaced operators and the ' = ' marker are three
                                                                                // characters long, so the text '7 × ' yields ' × '.
                                                                                lastStr = inputString.substring(lastIndex - 2, lastIndex + 1);
                                                                            } else {
                                                                                // An uppercase 'S' at the end is taken as the end of
                                                                                // 'ANS'; the lowercase 's' is checked only in front
                                                                                // of '(' for 'cos('.
                                                                                if (lastChar == 'S') {
                                                                                    lastStr = "ANS";
                                                                                } else {
                                                                                    // A trailing superscript one is reported as the
                                                                                    // two-character suffix '⁻¹'.
                                                                                    if (lastChar == '\u00B9') {
                                                                                        lastStr = "\u207B\u00B9";
                                                                                    } else {
                                                                                        // For '(' the character before it decides whether it
                                                                                        // stands alone or belongs to a function name.
                                                                                        if (lastChar == '(') {
                                                                                            inputString = inputString.substring(0, lastIndex);
                                                                                            if (inputString.isEmpty()) {
                                                                                                lastStr = "(";
                                                                                            } else {
                                                                                                lastIndex = inputString.length() - 1;
                                                                                                lastChar = inputString.charAt(lastIndex);
                                                                                                // '(' after nothing, another '(', '^', a sign or a
                                                                                                // space is a plain parenthesis.
                                                                                                if (lastChar == '(') {
                                                                                                    lastStr = "(";
                                                                                                } else {
                                                                                                    if (lastChar == '^' || lastChar == '-') {
                                                                                                        lastStr = "(";
                                                                                                    } else {
                                                                                                        if (lastChar == ' ') {
                                                                                                            lastStr = "(";
                                                                                                        } else {
                                                                                                            // '√(' is returned as one token, so DEL removes both
                                                                                                            // characters and gives back one open group.
                                                                                                            if (lastChar == '\u221A') {
                                                                                                                lastStr = "\u221A(";
                                                                                                            } else {
                                                                                                                // '⁻¹(' only follows an inverse trig name, so the
                                                                                                                // five characters before '(' form 'sin⁻¹', 'cos⁻¹'
                                                                                                                // or 'tan⁻¹'.
                                                                                                                if (lastChar == '\u00B9') {
                                                                                                                    lastStr = inputString.substring(lastIndex - 4, lastIndex + 1) + "(";
                                                                                                                } else {
                                                                                                                    // Function names are told apart by their last
                                                                                                                    // letter: 'p' for exp, 's' for cos, 'g' for log,
                                                                                                                    // while 'n' needs the letter before it to separate
                                                                                                                    // sin, tan and ln.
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
        return lastStr;
    }

    // Delete the last input
    private String deleteLastInput(String lastStr) {
        // Returns the expression with lastStr cut from its end; it does not update the view. An
        // empty lastStr removes nothing.
        String inputString = opTextView.getText().toString();
        inputString = inputString.substring(0, inputString.length() - lastStr.length());
        // Keep the open parentheses count in step with the deleted input
        if (lastStrIsMathFunction(lastStr) || lastStr.equals("(")) {
            nb_par--;
        }
        // Removing ')' reopens its group, so nb_par goes back up by one: deleting from '(2)'
        // leaves '(2' with one open group.
        if (lastStr.equals(")")) {
            nb_par++;
        }
        return inputString;
    }

    // Check last input
    private boolean lastStrIsNumber(String lastStr) {
        // True for endings that close an operand: a digit, '.', 'π' or ')'. The callers test '%',
        // '⁻¹' and ANS separately.
        if (lastStr.equals("\u03C0") || lastStr.equals(".") || lastStr.equals("0") || lastStr.equals("1") || lastStr.equals("2") || lastStr.equals("3") || lastStr.equals("4") || lastStr.equals("5") || lastStr.equals("6") || lastStr.equals("7") || lastStr.equals("8") || lastStr.equals("9") || lastStr.equals(")")) {
            return true;
        }
        return false;
    }

    private boolean lastStrIsMathFunction(String lastStr) {
        // True for the ten function tokens lastInput() can return, each ending in '('; binary
        // operators, '%' and ')' are refused after them.
        if (lastStr.equals("sin(") || lastStr.equals("cos(") || lastStr.equals("tan(") || lastStr.equals("sin\u207B\u00B9(") || lastStr.equals("cos\u207B\u00B9(") || lastStr.equals("tan\u207B\u00B9(") || lastStr.equals("log(") || lastStr.equals("ln(") || lastStr.equals("exp(") || lastStr.equals("\u221A(")) {
            return true;
        }
        return false;
    }

    private boolean lastStrIsMathOperator(String lastStr) {
        // True for the four spaced binary operators and the unspaced '^'; the lone sign '-' is not
        // included.
        if (lastStr.equals(" + ") || lastStr.equals(" - ") || lastStr.equals(" \u00D7 ") || lastStr.equals(" \u00F7 ") || lastStr.equals("^")) {
            return true;
        }
        return false;
    }

    /**
     * True when the number being typed already has an exponent, meaning the last 'E' comes after
     * the last space and the last '('. '2E5' gives true and '2E5 + 3' gives false.
     */
    private boolean testExpUsed() {
        String inputString;
        inputString = opTextView.getText().toString();
        int ExpIndex = inputString.lastIndexOf('E');
        int opIndex = inputString.lastIndexOf(' ');
        int parIndex = inputString.lastIndexOf('(');
        return ExpIndex > opIndex && ExpIndex > parIndex;
    }

    /**
     * True when the last '.' lies after the last space, '(' and '%'. For '3.5 + 2' the dot at
     * index 1 precedes the space at index 5, so a new dot is allowed.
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
        // Appends a digit 1–9 by the same rules as the zero key, except that a lone leading zero
        // is replaced instead of kept.
        String inputString, operator;
        lastStr = lastInput();
        // After ' = ' a new expression starts with the digit.
        if (lastStr.equals(" = ")) {
            allClear();
            inputString = opTextView.getText().toString();
            operator = inputString + digitTyped;
            opTextView.setText(operator);
            Calculation();
        } else {
            // After ')', '%', 'π', '⁻¹' or ANS an implicit ' × ' separates the new factor, so
            // 'ANS' becomes 'ANS × 7'.
            if (lastStr.equals(")") || lastStr.equals("%") || lastStr.equals("\u03C0") || lastStr.equals("\u207B\u00B9") || lastStr.equals("ANS")) {
                operator = opTextView.getText().toString() + " \u00D7 "; // Add a multiplication operator
                opTextView.setText(operator);
                Calculation();
                inputString = opTextView.getText().toString();
                opTextView.setText(Html.fromHtml(inputString + digitTyped));
                Calculation();
            } else {
                if (lastStr.equals("0")) {
                    // A lone leading zero is replaced: '3 + 0' followed by 5 gives '3 + 5', not '3
                    // + 05'.
                    if (firstCharZero) {
                        inputString = opTextView.getText().toString();
                        inputString = inputString.substring(0, inputString.length() - 1);
                        opTextView.setText(Html.fromHtml(inputString + digitTyped)); // Replace the 0 by a digit
                        firstCharZero = false;
                        Calculation();
                    } else {
                        // An inner zero stays: '10' followed by 5 gives '105'.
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
        // Appends the power of ten for the chosen SI prefix as exponent digits after the 'E'
        // already written: p −12, n −9, µ −6, m −3, k 3, M 6, G 9, T 12.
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
        // Writes 'E' for scientific notation, using lastStr and ExpUsed as already refreshed by
        // the caller. Where no mantissa exists yet it writes '1E', so the key alone starts a power
        // of ten.
        String inputString;
        if (lastStr.equals(" = ")) {
            allClear();
            opTextView.setText(Html.fromHtml("1" + "E"));
            Calculation();
        } else {
            // A second 'E' right after another one is ignored.
            if (!lastStr.equals("E")) {
                // At the start of a number the mantissa 1 is supplied: '3 + ' becomes '3 + 1E'.
                if (lastStr.equals("") || lastStr.equals("(") || lastStrIsMathFunction(lastStr) || lastStrIsMathOperator(lastStr)) {
                    inputString = opTextView.getText().toString();
                    opTextView.setText(inputString + "1" + "E");
                    Calculation();
                } else {
                    // After ANS, '%', ')' or a number that already has an exponent, a new factor
                    // '1E' is multiplied in: '2E3' becomes '2E3 × 1E'.
                    if (lastStr.equals("ANS") || lastStr.equals("%") || lastStr.equals(")") || (lastStrIsNumber(lastStr) && ExpUsed)) {
                        inputString = opTextView.getText().toString() + " \u00D7 "; // Add a multiplication operator
                        opTextView.setText(inputString);
                        Calculation();
                        inputString = opTextView.getText().toString();
                        opTextView.setText(inputString + "1" + "E");
                        Calculation();
                    } else {
                        // A number without an exponent gets 'E' directly, so '25' becomes '25E'.
                        // Endings such as a lone '-' or '⁻¹' get nothing.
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
        // Appends 'sin(', 'cos(' or 'tan(', or the inverse form with '⁻¹' when invF is set, and
        // counts the '(' in nb_par.
        String operator;
        lastStr = lastInput();
        // After ' = ' the function starts a new expression, such as 'sin⁻¹(' with shift active.
        if (lastStr.equals(" = ")) {
            allClear();
            if (invF) {
                operator = trigoFunctionTyped + "\u207B\u00B9" + "(";
            } else {
                operator = trigoFunctionTyped + "(";
            }
            opTextView.setText(operator);
            nb_par++;
            Calculation();
        } else {
            // Nothing is written right after 'E', so the exponent stays a plain number.
            if (!lastStr.equals("E")) {
                // After a number, "%", "⁻¹" or ANS, an implicit " × " is inserted before the
                // function.
                if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("\u207B\u00B9") || lastStr.equals("ANS")) {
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
                    // Elsewhere the name is appended directly, so '2 + ' becomes '2 + cos('.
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
        // Follows the same rules as displayTrigoFunction() for 'log(', 'ln(' and 'exp(', without
        // the inverse suffix.
        String operator;
        lastStr = lastInput();
        if (lastStr.equals(" = ")) {
            allClear();
            operator = mathFunctionTyped + "(";
            opTextView.setText(operator);
            nb_par++;
            Calculation();
        } else {
            if (!lastStr.equals("E")) {
                if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("\u207B\u00B9") || lastStr.equals("ANS")) {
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
        // Turns a value into display text. NaN and infinities become the two error texts, and 0
        // uses the plain pattern. Magnitudes below 0.001 or from 10^10 up use the exponent
        // pattern, and every band in between keeps at most ten digits: 1234.5678912 falls below
        // 10^4 and prints as 1234.567891.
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
                                                            // 10^10 is written as a long literal because it
                                                            // exceeds the int range.
                                                            if (abs(result) < 10000000000L) {
                                                                formattedResult = decimalFormat10.format(result);
                                                            } else {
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
        // Every call marks the default format as showing, which the F-E key reads; the M+ and M−
        // keys also call this method to format memory text.
        formatSwitch = false;
        return formattedResult;
    }

    /**
     * The alternative format for the F-E key. Magnitudes below 0.001 get plain decimals with at
     * most nine fraction digits, magnitudes from 0.001 up to 10^10 get the exponent pattern, and
     * plain decimals return above that. It sets formatSwitch so the next press goes back to
     * formatResult().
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
                        formattedResult = decimalFormat.format(result);
                    } else {
                        if (abs(result) < 10) {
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

    /**
     * Converts the displayed expression into a postfix form, evaluates it,
     * and shows the result or clears the display on error.
     */
    private void Calculation() {
        // Every stack is cleared and the result text emptied first, so a call that finds no
        // operand leaves the result blank.
        try {
            tmpInputStack.clear();
            inputStack.clear();
            operatorStack.clear();
            outputStack.clear();
            tmpOutputStack.clear();
            resultTextView.setText("");
            String currentOperand = "";
            String currentStr;
            String d;
            Double Pi = Math.PI;
            String s = opTextView.getText().toString();
            // A trailing 'E' or 'E-' gets a 0 exponent for the preview only: '5E' evaluates as 5E0
            // = 5 and '5E-' as 5E-0. The view text itself is not changed.
            if (!s.isEmpty() && (s.charAt(s.length() - 1) == 'E')) {
                s = s + "0";
            }
            if ((s.length() > 2) && s.substring(s.length() - 2, s.length()).equals("E-")) {
                s = s + "0";
            }
            // ANS is replaced by the stored expression text in parentheses, so after '2 + 3 = '
            // the text 'ANS × 4' is evaluated as '(2 + 3) × 4'. With nothing stored it becomes
            // '()'.
            String ANS = loadANS();
            s = s.replace("ANS", "(" + ANS + ")");
            s = s.replace(" = ", "");
            // Binary minus ' - ' becomes '_' before the spaces go, so afterwards '_' is always
            // subtraction and '-' always the unary sign: '5 - -3' becomes '5_-3'.
            s = s.replace(" - ", " _ ");
            s = s.replace(" ", "");
            // Function names shrink to one letter each. The inverse names must be replaced before
            // 'sin', 'cos' and 'tan', otherwise 'sin⁻¹' would turn into 's' followed by '^(-1)'.
            s = s.replace("log", "l"); //beause "log" has 3 characters
            s = s.replace("ln", "L"); //idem
            s = s.replace("sin⁻¹", "S"); //idem
            s = s.replace("cos⁻¹", "C"); //idem
            s = s.replace("tan⁻¹", "T"); //idem
            s = s.replace("sin", "s");
            s = s.replace("cos", "c");
            s = s.replace("tan", "t");
            // 'exp' maps to a lowercase 'e', which stays distinct from the exponent marker 'E'.
            s = s.replace("exp", "e");
            // A reciprocal suffix becomes a power: '4⁻¹' turns into '4^(-1)', which evaluates to
            // 0.25.
            s = s.replace("⁻¹", "^(-1)");
            // π becomes the decimal text of Math.PI, '3.141592653589793', and from here on is an
            // ordinary operand.
            s = s.replace("\u03C0", String.valueOf(Pi));
            // Splits the text into tokens. Digits, '.' and any other character outside the
            // operator set build up an operand, and '%' and ')' follow it directly. Operators, '('
            // and function letters wait in inputStack until the next operand character arrives,
            // then move to tmpInputStack in their original order.
            for (int i = 0; i < s.length(); i++) {
                currentStr = String.valueOf(s.charAt(i));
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
                        // The operand built so far is finished before the operator is queued, so
                        // '12+3' yields '12', '+', '3'.
                        if (!currentOperand.equals("")) {
                            tmpInputStack.push(currentOperand);
                            currentOperand = "";
                        }
                        inputStack.push(currentStr);
                    } else {
                        currentOperand = currentOperand + currentStr;
                        // Queued operators move across from the bottom of inputStack, keeping
                        // left-to-right order, only once an operand character follows them.
                        while (!inputStack.empty()) {
                            tmpInputStack.push(inputStack.elementAt(0));
                            inputStack.remove(0);
                        }
                    }
                }
            }
            // The final operand is flushed.
            if (!currentOperand.equals("")) {
                tmpInputStack.push(currentOperand);
            }
            // Operators still queued have no operand after them and are dropped, so the preview
            // ignores an unfinished tail: '5 + ' shows 5 and '2 × sin(' shows 2.
            inputStack.clear();
            // Reversing into inputStack makes pop() return the tokens from left to right.
            while (!tmpInputStack.empty()) {
                inputStack.push(tmpInputStack.pop());
            }
            currentOperand = "";
            // Shunting step: operands go straight to outputStack, and operators wait on
            // operatorStack until a token of lower priority pops them. Functions, the sign, 'E'
            // and '%' bind tightest, then '^', then × and ÷, then + and subtraction.
            while (!inputStack.empty()) {
                String c;
                c = inputStack.pop();
                // '(' waits on the operator stack until its ')'.
                if (c.equals("(")) {
                    operatorStack.push(c);
                    currentOperand = "";
                } else if (c.equals("E")) {
                    if (!operatorStack.empty()) {
                        while (operatorStack.peek().equals("%") || operatorStack.peek().equals("\u221A") ||
                                operatorStack.peek().equals("l") || operatorStack.peek().equals("L") || operatorStack.peek().equals("s") ||
                                operatorStack.peek().equals("c") || operatorStack.peek().equals("t") || operatorStack.peek().equals("e") || operatorStack.peek().equals("S") ||
                                operatorStack.peek().equals("C") || operatorStack.peek().equals("T")) {

                            outputStack.push(operatorStack.pop());
                            // The break stops the loop before peek() would run on an empty stack
                            // and throw.
                            if (operatorStack.empty()) break;
                        }
                        operatorStack.push(c);
                    } else {
                        operatorStack.push(c);
                    }
                    currentOperand = "";
                } else if (c.equals("%")) {
                    if (operatorStack.empty()) {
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
                    // The unary sign waits on the stack and is released by the next binary
                    // operator or at the end: '-2^2' yields 2 - 2 ^, which is (-2)^2 = 4.
                    operatorStack.push(c);
                } else if (c.equals("\u221A") || c.equals("l") || c.equals("L") || c.equals("s") || c.equals("c") || c.equals("t") || c.equals("e") || c.equals("S") ||
                        c.equals("C") || c.equals("T")) {
                    // Function letters wait until their argument's ')' and a later operator, or
                    // the end of the input, releases them.
                    operatorStack.push(c);
                } else if (c.equals("^")) {
                    // '^' also releases a pending '^', so chains run left to right: '2^3^2' yields
                    // 2 3 ^ 2 ^ = 64.
                    if (!operatorStack.empty()) {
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
                    // × and ÷ release pending ÷, '^', 'E', '%', signs and functions, but not a
                    // pending ×: '8 × 4 ÷ 2' yields 8 4 2 ÷ × = 16.
                    if (!operatorStack.empty()) {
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
                    // + and subtraction release every pending operator except '+': '9 _ 4 _ 2'
                    // yields 9 4 _ 2 _ = 3.
                    if (!operatorStack.empty()) {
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
                    // Pops back to the matching '('. A ')' without one would empty the stack and
                    // make peek() throw, which the catch below turns into a cleared display.
                    while (!operatorStack.peek().equals("(")) {
                        outputStack.push(operatorStack.pop());
                    }
                    // The '(' itself is dropped. A function letter under it stays until a later
                    // operator or the end, so 's(30)+1' yields 30 s 1 +.
                    operatorStack.pop();
                    currentOperand = "";
                } else {
                    // Operand tokens are pushed as text; when two arrive with no reset between
                    // them, the second is appended to the first's text.
                    if (currentOperand.equals("")) {
                        currentOperand = c;
                        outputStack.push(c);
                    } else {
                        currentOperand = outputStack.pop() + c;
                        outputStack.push(currentOperand);
                    }
                }
            }
            // Remaining operators are emitted in stack order, and '(' entries never closed are
            // skipped, so '(2 + 3' evaluates like '(2 + 3)'.
            while (!operatorStack.empty()) {
                d = operatorStack.pop();
                if (!d.equals("(")) {
                    outputStack.push(d);
                }
            }
            // Reversed so that tmpOutputStack.pop() returns the first postfix token.
            while (!outputStack.empty()) {
                tmpOutputStack.push(outputStack.pop());
            }
            // Evaluation: operands move to outputStack, and each operator pops its operands, right
            // one first. It pushes its result onto tmpOutputStack and then moves every waiting
            // operand back there, so the scan resumes from the left. For 2 3 4 × + the × gives 12,
            // then 2 and 12 come back and + gives 14.
            while (!tmpOutputStack.empty()) {
                String tmp;
                tmp = tmpOutputStack.pop();
                if (tmp.equals("E")) {
                    // Operands are parsed with Double.parseDouble(), which also reads text such as
                    // '3.', '1.0E10', 'NaN' or 'Infinity' produced by earlier steps. A missing
                    // operand or unreadable text throws, and the catch clears the display.
                    Double operand2 = Double.parseDouble(outputStack.pop());
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    // 'E' scales the mantissa by a power of ten: 1.5 3 E gives 1.5 × 10^3 = 1500.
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
                    // Division by zero yields Infinity or NaN, as in 5 ÷ 0 and 0 ÷ 0, which
                    // formatResult() shows as error texts.
                    Double result = operand1 / operand2;
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }


                } else if (tmp.equals("^")) {
                    Double operand2 = Double.parseDouble(outputStack.pop());
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    // Math.pow() returns NaN for a negative base with a fractional exponent, such
                    // as (-8)^0.5, which shows as the undefined-result text.
                    Double result = Math.pow(operand1, operand2);
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }


                } else if (tmp.equals("%")) {
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    // '%' divides only its own operand by 100.
                    Double result = operand1 / 100;
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("-")) {

                    // The unary sign negates the single operand on top.
                    Double result = (-1) * (Double.parseDouble(outputStack.pop()));
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("\u221A")) {

                    Double operand1 = Double.parseDouble(outputStack.pop());
                    // Square roots of negative numbers give NaN.
                    Double result = Math.sqrt(operand1);
                    tmpOutputStack.push(String.valueOf(result));
                    while (!outputStack.empty()) {
                        tmpOutputStack.push(outputStack.pop());
                    }


                } else if (tmp.equals("l")) {
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    // log10(0) is -Infinity and the log of a negative number is NaN; both end up
                    // as error texts.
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
                    // Sine by angle mode. In DEG, exact multiples of 180 return 0, and other
                    // angles are reduced modulo 360 and converted to radians, so sin(30) uses π/6.
                    // In RAD, exact multiples of Math.PI return 0, which makes sin(π) exactly 0.
                    // In GRAD, multiples of 200 give 0 and other angles are reduced modulo 400.
                    // Any other drg leaves 0.
                    switch (drg) {
                        case 1:
                            if (operand1 % 180 == 0) {
                                result = 0.0;
                            } else {
                                result = Math.sin(((operand1 % 360) / 180) * Pi);
                            }
                            break;
                        case 2:
                            if (operand1 % Pi == 0) {
                                result = 0.0;
                            } else {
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
                    // Cosine uses the same reductions without the exact-zero checks; the threshold
                    // below removes rounding noise, so cos(90) in DEG, about 6e-17, becomes 0.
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
                    // 10e-11 equals 1e-10, so any cosine of that size or smaller is shown as
                    // exactly 0.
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
                    // Tangent results are snapped: sizes up to 1e-10 become 0, values of 1e10 and
                    // above become +Infinity and values of -1e10 and below become -Infinity.
                    // tan(90) in DEG, about 1.6e16, therefore shows the infinity error text.
                    if (Math.abs(result) <= 10e-11) {
                        result = 0.0;
                    } else {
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
                    // Inverse sine in the current unit: asin() returns radians, multiplied by
                    // 180/π for DEG or 200/π for GRAD. asin(0.5) in DEG gives about
                    // 30.000000000000004, shown as 30, and inputs outside −1…1 give NaN.
                    Double operand1 = Double.parseDouble(outputStack.pop());
                    Double result = 0.0;
                    switch (drg) {
                        case 1:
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
                    // Inverse cosine with the same unit conversion; acos(0) in DEG is shown as 90.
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
                    // Inverse tangent accepts any input; atan(1) in GRAD is shown as 50.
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
                    // Operands move onto outputStack to wait for their operator.
                    outputStack.push(tmp);
                }
            }
            // The top of outputStack is the value shown. With no operand at all the result stays
            // blank and calculationResult keeps its previous value.
            if (!outputStack.empty()) {
                Double result = Double.parseDouble(outputStack.pop());
                String formattedResult = formatResult(result);
                resultTextView.setText(formattedResult);
                // calculationResult is the unformatted value that the F-E and memory keys read.
                calculationResult = result;
                Configuration config = getResources().getConfiguration();
                int orientation = config.orientation;
                // The full stored size is reloaded before adjustTextSize(), so the result can grow
                // again after a longer one was shrunk.
                if (orientation == Configuration.ORIENTATION_PORTRAIT)
                    loadResultTextSize();
                else
                    loadResultTextSizeLand();
                adjustTextSize(formattedResult);
            }

        }
        catch(Exception e)
        {
            // Any parse or stack failure clears the expression and the typing state through
            // allClear(). Its own Calculation() runs on empty text, which produces no tokens and
            // so does not reach this catch again.
            allClear();
        }
    }
}
