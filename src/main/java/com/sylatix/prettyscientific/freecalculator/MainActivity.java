/*
 * Implements a one-screen scientific calculator. Touch listeners grow an expression string in
 * opTextView, and most key presses then call Calculation(), which tokenizes that text, reorders it
 * into postfix with a shunting-yard pass over five shared stacks, evaluates it and writes the
 * formatted value to resultTextView. Before appending, each key handler asks lastInput() for the
 * trailing token and then appends, swaps an operator, inserts an implicit " × " or ignores the
 * press; nb_par, firstCharZero and invF carry state between presses. ANS is kept as expression
 * text and expanded inline on every evaluation. Memory, ANS, angle mode, flag texts, measured text
 * sizes and appearance choices each live in their own SharedPreferences file: onCreate loads them
 * after finding every view, and onStop saves the expression and the result.
 */
package com.sylatix.prettyscientific.freecalculator;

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
 * Single-screen calculator. The expression is built as display text in opTextView, one key at a
 * time, and the live value is shown in resultTextView. Each key handler reads the last token
 * through lastInput() and then appends, replaces, inserts an implicit " × ", or ignores the press.
 * Binary operators are stored with spaces around them (" + ", " - ", " × ", " ÷ "). "^", "%", "E",
 * "(", ")" and the unary "-" have no spaces, and several handlers rely on these widths when they
 * cut text.
 *
 * Methods that save and load the calculator's preferences and apply the stored
 * backgrounds, screens, fonts, layout, text and text sizes to the views.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Every key handler refreshes this from lastInput() on ACTION_DOWN before branching on it.
     * displayExp() reads the field without refreshing it, so the Exp handler must assign it just
     * before calling displayExp().
     */
    private String lastStr = ""; // last input of the operation text
    /**
     * Kept in step with the text by hand rather than recounted. The '(' openers raise it, ')' and
     * deleteLastInput() adjust it, '=' appends one ')' per count until it reaches zero, and
     * allClear() resets it. The ')' key is refused while it is 0, so a ')' cannot be typed without
     * a counted '(' to match.
     */
    private int nb_par = 0;  // counts open-parenthesis :  +1 when ( pressed , -1 when ) pressed
    /**
     * The DRG key cycles it 1 → 2 → 3 → 1 and persists it with saveDRG().
     * The trig code reads 1 as degrees, 2 as radians, 3 as gradians (400 per turn); any other
     * value makes every trig result 0.0.
     */
    private int drg = 1;  // 1:DEG  2:RAD 3:GRAD
    /**
     * These are replaced by the load methods, whose defaults are 5, 5 and 1 rather than 0.
     */
    private float resultShadowRadius = 0.0f;
    /**
     * setTextSize() replaces this with 5% of the operation text size it computes and saves it.
     * setOpColorMenu() passes it as the glow radius of opTextView, so the glow scales with the
     * text: a 70 px text size gives a 3.5 px radius.
     */
    private float opShadowRadius = 0.0f;
    /**
     * setTextSize() sets this to 10% of the M flag's text size. setOpColorMenu() applies it to
     * both flag views, so the DRG flag shares the M flag's glow.
     */
    private float flagShadowRadius = 0.0f;
    /**
     * Records which formatter produced the text now in resultTextView: formatResult() sets it
     * false and formatResultSwitch() sets it true. The F-E key reads it to choose the other
     * formatter, so each press flips between plain and scientific notation.
     */
    private boolean formatSwitch = false;
    /**
     * Only the dot handler recomputes this, immediately before it reads it; allClear() resets it
     * together with ExpUsed.
     */
    private boolean dotUsed = false;  // result of testDotUsed()
    /**
     * Recomputed by the dot and Exp handlers before use. In displayExp(), a true value turns an
     * Exp press after a number into ' × 1E' instead of a second 'E' in the same number.
     */
    private boolean ExpUsed = false;   // result of testExpUsed()
    /**
     * Toggled by the shift key. While true, sin, cos and tan insert their ⁻¹ forms, the log key
     * inserts '10^' and the ln key inserts 'exp('; those handlers also pick the matching button
     * images on press and release.
     */
    private boolean invF = false;
    /**
     * init() runs setTextSize() while this is true and then clears it. The views are therefore
     * measured on the first key press of this activity instance, after layout has given them real
     * heights.
     */
    private boolean firstTouch = true;
    private boolean firstTimeUse = true;
    /**
     * True while the number being typed is a single leading 0. The next digit replaces that 0
     * instead of following it (displayDigit), and a further 0 is ignored (zero key). Typing '.'
     * clears the flag, and so does a digit that replaces the 0.
     */
    private boolean firstCharZero = false;
    /**
     * Set by the long-click listener so that the ACTION_UP ending that long press skips the SI
     * prefix tip; that ACTION_UP then clears it for the next press.
     */
    private boolean expBtnLongClick = false;
    /**
     * True shows the scientific keys. The settings menu flips it, setLayout() applies it for the
     * current orientation and saveSciLayout() persists it; loadSciLayout() defaults to true.
     */
    private boolean sciLayout = true;
    private boolean fontOption = false;
    private boolean screenOption = false;
    private boolean opColorOption = false;
    private boolean resColorOption = false;
    /**
     * Gates the ads library setup in onCreate, the interstitial counter and the behaviour of the
     * rate menu entry. When false, the banner row is hidden and the rate entry opens its page
     * directly instead of showing the share, rate and donate popup.
     */
    private boolean withAd = true;
    /**
     * Numeric value of the current expression as Calculation() leaves it. M+, M- and F-E read it
     * right after calling Calculation().
     *
     * Boxed Double with no initialiser, so it is null until assigned; unboxing it before then
     * throws NullPointerException.
     */
    private Double calculationResult;
    /**
     * Holds the last toast shown so displayToastMessage() can cancel it before showing the next
     * one; otherwise rapid key presses would queue their messages one after another.
     */
    private Toast toast;
    /**
     * All five stacks are created empty along with the activity, so they exist before any input
     * arrives. Expressions are evaluated in three passes: tokenize, shunting-yard to RPN, then
     * evaluate the RPN; the stacks carry tokens between passes.
     */
    private Stack<String> tmpInputStack = new Stack<>();
    /**
     * During evaluation this is the queue of postfix tokens still to process. The top is the next
     * token, because the output is reversed into it and each partial result is pushed back on top.
     */
    private Stack<String> tmpOutputStack = new Stack<>();
    /**
     * The tokenizer parks operator characters here until the next digit or '.' arrives. Afterwards
     * the token list is reversed into it, so popping yields tokens in reading order.
     */
    private Stack<String> inputStack = new Stack<>();
    /**
     * Holds the postfix output of the shunting-yard pass and then, during evaluation, the operands
     * read so far.
     */
    private Stack<String> outputStack = new Stack<>();
    /**
     * Shunting-yard stack of pending operators, function codes and open parentheses.
     */
    private Stack<String> operatorStack = new Stack<>();
    /**
     * The DecimalFormat fields stay null until assigned. DecimalFormat is not synchronized, so
     * each instance should be used from one thread only.
     *
     * The fraction limits shrink from 9 decimals down to none, and '#' digits are optional, so
     * trailing zeros are dropped. decimalFormat prints 2.50 as 2.5, decimalFormat8 prints 12.3456
     * as 12.35, and decimalFormat10 keeps no decimals. All of them are built after the default
     * locale becomes English, so their decimal separator is '.'.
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
    /**
     * opTextView holds the expression being typed and is the text Calculation() parses;
     * resultTextView shows the formatted value or an error string.
     */
    TextView opTextView,resultTextView;
    /**
     * Scroll container for opTextView. Most key releases call fullScroll(FOCUS_RIGHT) so the end
     * of a long expression, where typing happens, stays visible.
     */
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

    /**
     * Row holding the extra portrait scientific keys; setLayout() removes it with GONE when the
     * scientific layout is off.
     */
    LinearLayout sciLayout1;


    //Admob
    InterstitialAd myInterstitialAd;
    /**
     * bannerAdLayout wraps the banner and is set to GONE when withAd is false, so the keypad can
     * take its space.
     */
    AdView bannerAdView;
    LinearLayout bannerAdLayout;

    /**
     * Vibrator for the 40 ms key feedback. Inside listeners whose own parameter is named v, it is
     * reached as MainActivity.this.v.
     */
    public Vibrator v;



    /**
     * These boxed Integers start at 0 rather than null, so unboxing them does not throw even
     * before any assignment.
     *
     * Index of each chosen appearance option, each matched to one radio button in its settings
     * popup: background 0–4, font 0–5, screen 0–6, operation color 0–4, result color 0–4. A value
     * outside its range ticks no radio button. displayInterstitial is the call counter used to
     * schedule loading and showing the interstitial ad.
     */
    Integer numberBackground = 0;
    Integer numberFont = 0;
    Integer numberScreen = 0;
    Integer numberOpColor = 0;
    Integer numberResultColor = 0;
    /**
     * displayInterstitialAd() increments this on each call. It is not persisted, so the count
     * starts again from 0 with every new activity instance.
     */
    Integer displayInterstitial = 0;


    /**
     * Builds the screen in a fixed order: window flags, layout, ad setup, view lookups,
     * formatters, saved sizes and settings, and then one touch listener per key. Every load method
     * touches views, so all findViewById calls come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The full-screen flag is set on the window before super.onCreate() and setContentView(),
        // so the layout is inflated without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Calculation() and the M+ and M- keys read numbers back with Double.parseDouble, which
        // accepts only '.'. Memory and results are written by the DecimalFormats, so fixing the
        // default locale before those formats are built keeps both sides on the same separator.
        Locale.setDefault(new Locale("en"));

        if(withAd){
            // The ads library is initialised once with the app id from resources, before any ad is
            // requested.
            MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

            //banner
            bannerAdView = findViewById(R.id.bannerAdView);
            // The banner is requested once here; after that it is left to the ad view.
            AdRequest adBannerRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adBannerRequest);

            //interstitial
            myInterstitialAd = new InterstitialAd(this);
            // The interstitial is only created here. displayInterstitialAd() loads it on the 7th,
            // 17th, … call and shows it on the 9th, 19th, … call.
            myInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        }

        // Views are looked up before any load method or listener, because those dereference them.
        mainLayout=findViewById(R.id.mainLayout);
        screenLayout=findViewById(R.id.screenLayout);
        sciLayout1=findViewById(R.id.sciLayout1);
        bannerAdLayout=findViewById(R.id.bannerAdLayout);

        if(!withAd)
            bannerAdLayout.setVisibility(View.GONE);

        myHSView = findViewById(R.id.myHSView);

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
        flagTextViewM =  findViewById(R.id.flagTextViewM);
        flagTextViewDRG =  findViewById(R.id.flagTextViewDRG);

        // The system vibrator service, used for the 40 ms haptic pulse on key presses.
        v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // A horizontal slide from 100 px left of the view's position back to that position over 4
        // s, repeating without end once a view starts it.
        a = new TranslateAnimation(-100, 0, 0, 0);
        a.setDuration(4000);
        a.setRepeatMode(Animation.RESTART);
        a.setRepeatCount(Animation.INFINITE);

        decimalFormat = new DecimalFormat("#.#########");
        decimalFormat2=new DecimalFormat("##.########");
        decimalFormat3=new DecimalFormat("###.#######");
        decimalFormat4=new DecimalFormat("###.######");
        decimalFormat5=new DecimalFormat("####.#####");
        decimalFormat6=new DecimalFormat("###.####");
        decimalFormat7=new DecimalFormat("###.###");
        decimalFormat8=new DecimalFormat("###.##");
        decimalFormat9=new DecimalFormat("###.#");
        decimalFormat10=new DecimalFormat("###");
        // Scientific form with up to nine mantissa decimals. formatResult() uses it for magnitudes
        // below 0.001 or from 1e10 up, and formatResultSwitch() uses it for the band in between.
        decimalFormatExp=new DecimalFormat("#.#########E0");

        // load sizes of text views items :
        int orientation = getResources().getConfiguration().orientation;
        // setTextSize() measured and saved sizes separately for each orientation, so the matching
        // set is loaded here. Before the first measurement, the loaders fall back to 50 px for the
        // text views and 0 px for the flags.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // portrait
            loadOptextSize();
            loadResultTextSize();
            loadFlagTextSize();
        }
        else {
            // landscape
            loadOptextSizeLand();
            loadResultTextSizeLand();
            loadFlagTextSizeLand();
        }
        // load flags, calc monitor (op & result) and appearance options :
        loadFlagTextM();
        loadFlagTextDRG();
        loadDRG();
        // Shows the expression saved by onStop(), or the welcome message when none was saved. The
        // first key press clears the display, and init() does not put the welcome message back.
        loadOpTextView();
        loadResultTextView();
        loadBackground();
        loadScreen();
        loadFont();
        loadNumberOpColor();
        loadNumberResultColor();
        loadSciLayout();
        loadOpShadowRadius();
        loadFlagShadowRadius();
        loadResultShadowRadius();
        loadFontOption();
        loadOpColorOption();
        loadResColorOption();
        loadScreenOption();
        // The colour setters run after the three shadow-radius loads because they pass those radii
        // to setShadowLayer(); called earlier, they would apply the 0.0 field defaults.
        setOpColorMenu();
        setResultColorMenu();
        // Needs sciLayout from loadSciLayout() above, and reads the current orientation itself.
        setLayout();

        // adjust font size to available space :
        String my_text = resultTextView.getText().toString();
        adjustTextSize(my_text);



        //**************************         Clear button         ****************************

        acBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // On press, setTextSize() re-measures every view and also blanks both displays.
                // The full reset happens on release, which also advances the interstitial counter.
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();  //first always
                    setTextSize();
                    acBtn.setImageResource(R.drawable.ac_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    acBtn.setImageResource(R.drawable.ac);
                    // allClear() resets nb_par, firstCharZero and the dot and Exp flags, and sets
                    // calculationResult to 0, so later M+, M- and F-E presses have a value to
                    // read.
                    allClear();
                    displayInterstitialAd();
                }
                return true;
            }
        });




        //**************************        Backspace button        ****************************

        delBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Backspace removes the whole trailing token that lastInput() reports, so a
                // function opener such as 'sin⁻¹(' or a spaced ' + ' goes in one press.
                // deleteLastInput() keeps nb_par in step.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    init();  //first always
                    delBtn.setImageResource(R.drawable.del_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    // An empty token, from empty text or an unrecognised last character, makes the
                    // cut remove nothing.
                    lastStr = lastInput();
                    opTextView.setText(deleteLastInput(lastStr));
                    // Re-evaluating after the cut shows the value of what remains: '12 + 3'
                    // becomes '12 + ', which shows 12 because Calculation() drops the dangling
                    // operator.
                    Calculation();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    delBtn.setImageResource(R.drawable.del);
                    // Scrolling to the right end on release keeps the typing end of a long
                    // expression in view; the other keys repeat this.
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }

                return true;
            }
        });



        //**************************            0 btn             ****************************

        zeroBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    init();  //first always
                    zeroBtn.setImageResource(R.drawable.zero_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // The branch depends on the trailing token. A finished expression restarts, a
                    // closed operand gets ' × 0', a fresh position starts a number with a flagged
                    // leading 0, and a flagged leading 0 refuses a second one.
                    lastStr = lastInput();

                    // After '=' the display is cleared first, so the new text is just '0', marked
                    // as a leading zero.
                    if (lastStr.equals(" = ")) {
                        // after = : start a new operation with 0
                        allClear();
                        opTextView.setText(opTextView.getText().toString() + "0");
                        firstCharZero = true;
                        Calculation();
                        return true;
                    }
                    else if(lastStr.equals(")") || lastStr.equals("%") || lastStr.equals("\u03c0") || lastStr.equals("\u207B\u00B9") || lastStr.equals("ANS")){
                        // implicit multiplication : (display 2 x 0)
                        String old_text = opTextView.getText().toString() + " \u00d7 ";
                        opTextView.setText(old_text);
                        Calculation();
                        String new_text = opTextView.getText().toString() + "0";
                        opTextView.setText(new_text);
                        // The 0 after ' × ' is the first digit of a new operand, so it is flagged
                        // and the next digit replaces it: '(2) × 0' followed by 5 gives '(2) × 5'.
                        firstCharZero = true;
                        Calculation();
                        return true;
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStrIsMathOperator(lastStr)||lastStrIsMathFunction(lastStr)||lastStr.equals("-")){
                        // 0 is the first char of a new number
                        String new_text = opTextView.getText().toString() + "0";
                        opTextView.setText(new_text);
                        // Here the 0 starts a new operand after nothing, '(', an operator, a
                        // function or a unary '-', so it is flagged as a leading zero.
                        firstCharZero = true;
                        Calculation();
                        return true;
                    }
                    else if(lastStr.equals("E")){
                        // 0 is the first char of the exponent
                        String old_text = opTextView.getText().toString() + "0";
                        opTextView.setText(old_text);
                        // The first exponent digit counts as a leading zero too, so '2E0' followed
                        // by 5 becomes '2E5', not '2E05'.
                        firstCharZero = true;
                        Calculation();
                        return true;
                    }
                    else if (lastStr.equals("0")){
                        // no leading zeros : (display 0) instead of (display 0 0)
                        if (!firstCharZero) {
                            // A 0 that follows other digits, as in '10', is appended. When the
                            // last 0 is a flagged leading zero nothing here matches, the press is
                            // dropped and the handler reaches its final return true.
                            String old_text = opTextView.getText().toString() + "0";
                            opTextView.setText(old_text);
                            firstCharZero = false;
                            Calculation();
                            return true;
                        }
                    }
                    else{   // most usual case : display numbers
                        // The remaining tokens are the digits 1–9 and '.', where a 0 simply
                        // extends the number: '0.' becomes '0.0' and '7' becomes '70'.
                        String old_text = opTextView.getText().toString() + "0";
                        opTextView.setText(old_text);
                        firstCharZero = false;
                        Calculation();
                        return true;
                    }
                }

                if(event.getAction()==MotionEvent.ACTION_UP){
                    zeroBtn.setImageResource(R.drawable.zero);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                    return true;
                }

                return true;
            }
        });



        //**************************           1 btn              ****************************

        oneBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){

                    init();  //first always
                    oneBtn.setImageResource(R.drawable.one_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    // displayDigit() holds the logic shared by the 1–9 keys: restart after '=', an
                    // implicit ' × ' after a closed operand, replacement of a flagged leading 0,
                    // and otherwise append.
                    displayDigit("1");
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    oneBtn.setImageResource(R.drawable.one);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************           2 btn             ****************************

        twoBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){

                    init();
                    twoBtn.setImageResource(R.drawable.two_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    displayDigit("2");
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    twoBtn.setImageResource(R.drawable.two);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************            3 btn            ****************************

        threeBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){

                    init();
                    threeBtn.setImageResource(R.drawable.three_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    displayDigit("3");
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    threeBtn.setImageResource(R.drawable.three);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************            4 btn            ****************************

        fourBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){

                    init();
                    fourBtn.setImageResource(R.drawable.four_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    displayDigit("4");
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    fourBtn.setImageResource(R.drawable.four);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************           5 btn             ****************************

        fiveBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    init();
                    fiveBtn.setImageResource(R.drawable.five_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    displayDigit("5");
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    fiveBtn.setImageResource(R.drawable.five);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************         6 btn           ****************************

        sixBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    init();
                    sixBtn.setImageResource(R.drawable.six_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    displayDigit("6");
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    sixBtn.setImageResource(R.drawable.six);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************         7 btn           ****************************

        sevenBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    init();
                    sevenBtn.setImageResource(R.drawable.seven_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    displayDigit("7");
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    sevenBtn.setImageResource(R.drawable.seven);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************         8 btn           ****************************

        eightBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){

                    init();
                    eightBtn.setImageResource(R.drawable.eight_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    displayDigit("8");
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    eightBtn.setImageResource(R.drawable.eight);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************          9 btn          ****************************

        nineBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){

                    init();
                    nineBtn.setImageResource(R.drawable.nine_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    displayDigit("9");
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    nineBtn.setImageResource(R.drawable.nine);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************        (-) btn / Negative button      ****************************

        negBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    init();
                    negBtn.setImageResource(R.drawable.neg_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // Toggles the sign of the operand at the end of the text rather than appending
                    // a binary minus. The unspaced '-' written here is what Calculation() treats
                    // as unary negation.
                    lastStr = lastInput();
                    String old_text = opTextView.getText().toString();

                    // After '=' the new expression is the negated previous answer: with ANS '2 +
                    // 3', the text '-ANS' evaluates as -(2 + 3) = -5.
                    if (lastStr.equals(" = ")) {  // after = : -ANS
                        allClear();
                        opTextView.setText("-ANS");
                    }
                    else if (lastStr.equals(")")) {
                        if(old_text.charAt(old_text.length()-1)=='\u00B9') { // ends with ⁻¹
                            int i = old_text.lastIndexOf(" ");
                            if (i == -1) {  // no separator found
                                if(old_text.charAt(0)=='-')
                                    opTextView.setText(old_text.substring(1));
                                else
                                    opTextView.setText('-' + old_text);
                            } else {
                                if (old_text.charAt(i + 1) == '-') {
                                    opTextView.setText(old_text.substring(0, i + 1) + old_text.substring(i + 2));
                                } else {
                                    opTextView.setText(old_text.substring(0, i + 1) + '-' + old_text.substring(i + 1));
                                }
                            }
                        }
                    }
                    else if(lastStr.equals("")){
                        // An empty text starts with a lone '-'. A non-empty text that gives an
                        // empty token ends in a character lastInput() does not classify, and it is
                        // cleared instead.
                        if(old_text.isEmpty())
                            opTextView.setText("-");
                        else
                            opTextView.setText("");
                    }
                    else if(lastStr.equals("(")||lastStrIsMathFunction(lastStr)){    // toggle the trailing "-"
                        // After '(' or a function opener the last character is '(', so this
                        // appends the '-' ('sin(' becomes 'sin(-'). The next press sees the token
                        // '-', and the final branch removes it again.
                        if(old_text.charAt(old_text.length()-1)=='-') {
                            old_text = old_text.substring(0, old_text.length() - 1);
                            opTextView.setText(old_text);
                        }
                        else{
                            old_text+='-';
                            opTextView.setText(old_text);
                        }
                    }
                    else if(lastStr.equals("E")){
                        // After 'E', a '-' makes the exponent negative: '2E' becomes '2E-', which
                        // Calculation() completes to 2E-0 while the exponent digits are still
                        // missing.
                        if(old_text.charAt(old_text.length()-1)=='-') {
                            old_text = old_text.substring(0, old_text.length() - 1);
                            opTextView.setText(old_text);
                        }
                        else{
                            old_text+='-';
                            opTextView.setText(old_text);
                        }
                    }
                    else if(lastStr.equals("^")){
                        // After '^', the '-' negates the exponent: '2^' becomes '2^-', and once 3
                        // is typed, '2^-3' evaluates to 0.125.
                        if(old_text.charAt(old_text.length()-1)=='-') {
                            old_text = old_text.substring(0, old_text.length() - 1);
                            opTextView.setText(old_text);
                        }
                        else{
                            old_text+='-';
                            opTextView.setText(old_text);
                        }
                    }
                    else{
                        // Text ending in a space ends in a binary operator, so the '-' starts the
                        // next operand: '5 × ' becomes '5 × -'.
                        if(old_text.charAt(old_text.length()-1)==' ') {
                            old_text+='-';
                            opTextView.setText(old_text);
                        }
                        else if(old_text.charAt(old_text.length()-1)=='-'){
                            // A trailing '-' is a sign with nothing typed after it yet, so a
                            // second press deletes it.
                            old_text = old_text.substring(0, old_text.length() - 1);
                            opTextView.setText(old_text);
                        }
                        else{
                            // When a number, ANS, π, '%' or '⁻¹' ends the text, the sign goes
                            // right after whichever of the last space, '^', '(' or 'E' is
                            // rightmost, so only the final operand changes.
                            int spaceIndex,powerIndex,parIndex,expIndex,separatorIndex;
                            spaceIndex = old_text.lastIndexOf(' ');
                            powerIndex = old_text.lastIndexOf('^');
                            parIndex = old_text.lastIndexOf('(');
                            expIndex = old_text.lastIndexOf('E');

                            // position of the last separator before the current number
                            if(spaceIndex>powerIndex && spaceIndex>parIndex && spaceIndex>expIndex)
                                separatorIndex = spaceIndex;
                            else if (powerIndex>spaceIndex && powerIndex>parIndex && powerIndex>expIndex)
                                separatorIndex = powerIndex;
                            else if (parIndex>spaceIndex && parIndex>powerIndex && parIndex>expIndex)
                                separatorIndex = parIndex;
                            else
                                separatorIndex = expIndex;

                            // With no separator the operand is the whole text, so the sign is
                            // toggled at position 0: '12' and '-12' swap.
                            if(separatorIndex == -1){ // no separator found
                                if(old_text.charAt(0)=='-')
                                    opTextView.setText(old_text.substring(1));
                                else
                                    opTextView.setText('-' + old_text);
                            }
                            else{
                                // "3 × 12" gives separatorIndex = 3, the space before 12, and
                                // becomes "3 × -12". "2E5" becomes "2E-5" and "2^3" becomes
                                // "2^-3". A '-' already right after the separator is removed
                                // instead.
                                if(old_text.charAt(separatorIndex+1)=='-'){
                                    opTextView.setText(old_text.substring(0,separatorIndex+1) + old_text.substring(separatorIndex+2));
                                }
                                else{
                                    opTextView.setText(old_text.substring(0,separatorIndex+1) + '-' + old_text.substring(separatorIndex+1));
                                }
                            }
                        }
                    }
                    // One evaluation covers every branch above, including those that changed
                    // nothing.
                    Calculation();
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    negBtn.setImageResource(R.drawable.neg);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************         + btn external          ****************************

        addBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){

                    init();
                    addBtn.setImageResource(R.drawable.add_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // The four binary operator keys share this flow. After '=' they continue from
                    // ANS, they are refused where no left operand exists, a repeat is ignored, a
                    // trailing operator is replaced, and otherwise the spaced operator is
                    // appended.
                    lastStr = lastInput();

                    // After '=' the new expression starts with ANS, unless the shown result is one
                    // of the error strings; in that case the press is ignored.
                    if(lastStr.equals(" = ")) {   // Display {ANS+}
                        String resultText =resultTextView.getText().toString();
                        if (resultText.equals(getResources().getString(R.string.error_Infinity)) || resultText.equals(getResources().getString(R.string.error_Undefined_result)))
                            return true;
                        allClear();
                        opTextView.setText("ANS + ");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStr.equals("E")||lastStr.equals("-")||lastStrIsMathFunction(lastStr))
                        return true;
                    else{
                        // Presses after an empty text, '(', 'E', a lone '-' or a function opener
                        // were refused above, so negatives at those places come from the (-) key
                        // instead.
                        String my_text = opTextView.getText().toString();
                        if(lastStr.equals(" + ")){   // no action
                            return true;
                        }
                        else if(lastStr.equals("^")){
                            // '^' is one unspaced character, so one character is cut before the
                            // spaced ' + ' goes in: '2^' becomes '2 + '.
                            my_text = my_text.substring(0,my_text.length()-1) + " + ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else if(lastStr.equals(" \u00d7 ") || lastStr.equals(" \u00f7 ") || lastStr.equals(" - ")){   // change sign
                            // Spaced operators are three characters wide, so cutting three
                            // characters swaps one operator for another: '2 × ' becomes '2 + '.
                            my_text = my_text.substring(0,my_text.length()-3) + " + ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else{
                            // After an operand, '%', ')', '⁻¹' or ANS, the operator is appended
                            // with its spaces, and lastInput() later reads it back as a
                            // three-character token.
                            my_text = my_text + " + ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    addBtn.setImageResource(R.drawable.add);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }

                return true;
            }
        });




        //**************************           - btn external           ****************************

        subBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    init();
                    subBtn.setImageResource(R.drawable.sub_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // Same flow as the + key. Calculation() turns the spaced ' - ' written here
                    // into '_', which keeps binary subtraction apart from the unspaced unary '-'.
                    lastStr = lastInput();

                    if(lastStr.equals(" = ")) { // Display {ANS-}
                        String resultText = resultTextView.getText().toString();
                        if (resultText.equals(getResources().getString(R.string.error_Infinity)) || resultText.equals(getResources().getString(R.string.error_Undefined_result)))
                            return true;
                        allClear();
                        opTextView.setText("ANS - ");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStr.equals("E")||lastStr.equals("-")||lastStrIsMathFunction(lastStr))
                        return true;
                    else{
                        String my_text = opTextView.getText().toString();
                        if(lastStr.equals(" - ")){   // no action
                            return true;
                        }
                        else if(lastStr.equals("^")){
                            my_text = my_text.substring(0,my_text.length()-1) + " - ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else if(lastStr.equals(" \u00d7 ") || lastStr.equals(" \u00f7 ") || lastStr.equals(" + ")){   // change sign
                            my_text = my_text.substring(0,my_text.length()-3) + " - ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else{
                            my_text = my_text + " - ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    subBtn.setImageResource(R.drawable.sub);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }

                return true;
            }
        });




        //**************************          X btn            ****************************

        multBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    init();
                    multBtn.setImageResource(R.drawable.mult_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // Same flow as the + key, writing ' × '; a trailing '^' or other spaced
                    // operator is swapped for it.
                    lastStr = lastInput();

                    if(lastStr.equals(" = ")) { // Display {ANS x}
                        String resultText = resultTextView.getText().toString();
                        if (resultText.equals(getResources().getString(R.string.error_Infinity)) || resultText.equals(getResources().getString(R.string.error_Undefined_result)))
                            return true;
                        allClear();
                        opTextView.setText("ANS \u00d7 ");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStr.equals("E")||lastStr.equals("-")||lastStrIsMathFunction(lastStr))
                        return true;
                    else{
                        String my_text = opTextView.getText().toString();
                        if(lastStr.equals(" \u00d7 ")){   // no action
                            return true;
                        }
                        else if(lastStr.equals("^")){
                            my_text = my_text.substring(0,my_text.length()-1) + " \u00d7 ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else if(lastStr.equals(" + ") || lastStr.equals(" \u00f7 ") || lastStr.equals(" - ")){   // change sign
                            my_text = my_text.substring(0,my_text.length()-3) + " \u00d7 ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else{
                            my_text = my_text + " \u00d7 ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    multBtn.setImageResource(R.drawable.mult);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************          / btn            ****************************

        divBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    init();
                    divBtn.setImageResource(R.drawable.div_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // Same flow as the + key with ' ÷ '. A zero divisor is left to the arithmetic:
                    // '1 ÷ 0' evaluates to Infinity and '0 ÷ 0' to NaN, which formatResult() shows
                    // as the error strings.
                    lastStr = lastInput();

                    if(lastStr.equals(" = ")) { // Display {ANS ÷}
                        String resultText = resultTextView.getText().toString();
                        if (resultText.equals(getResources().getString(R.string.error_Infinity)) || resultText.equals(getResources().getString(R.string.error_Undefined_result)))
                            return true;
                        allClear();
                        opTextView.setText("ANS \u00f7 ");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStr.equals("E")||lastStr.equals("-")||lastStrIsMathFunction(lastStr))
                        return true;
                    else{
                        String my_text = opTextView.getText().toString();
                        if(lastStr.equals(" \u00f7 ")){   // no action
                            return true;
                        }
                        else if(lastStr.equals("^")){
                            my_text = my_text.substring(0,my_text.length()-1) + " \u00f7 ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else if(lastStr.equals(" + ") || lastStr.equals(" \u00d7 ") || lastStr.equals(" - ")){   // change sign
                            my_text = my_text.substring(0,my_text.length()-3) + " \u00f7 ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else{
                            my_text = my_text + " \u00f7 ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    divBtn.setImageResource(R.drawable.div);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************         % btn           ****************************

        percentBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    init();
                    percentBtn.setImageResource(R.drawable.percent_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // "%" is appended directly to an operand. It is ignored on an empty line and
                    // after an operator, a function, "(", "E", a lone sign or another "%".
                    lastStr = lastInput();

                    // After '=' the previous answer becomes a percentage: with ANS '50', the text
                    // 'ANS%' evaluates to 0.5.
                    if (lastStr.equals(" = ")) {    // add % to ANS
                        String resultText =resultTextView.getText().toString();
                        if (resultText.equals(getResources().getString(R.string.error_Undefined_result)) || resultText.equals(getResources().getString(R.string.error_Infinity)))
                            return true;
                        allClear();
                        opTextView.setText("ANS%");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStrIsMathOperator(lastStr)||lastStrIsMathFunction(lastStr)||lastStr.equals("(")||lastStr.equals("%")||lastStr.equals("E")||lastStr.equals("-"))
                        return true;    // no action
                    else{
                        // Calculation() treats '%' as division of the operand before it by 100,
                        // not as a share of an earlier term: '200 + 10%' evaluates to 200 + 0.1 =
                        // 200.1.
                        String my_text = opTextView.getText().toString()+"%";
                        opTextView.setText(my_text);
                        Calculation();
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    percentBtn.setImageResource(R.drawable.percent);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }

                return true;
            }
        });




        //**************************           , btn             ****************************

        dotBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();         //first always
                    dotBtn.setImageResource(R.drawable.dot_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // The dot and Exp checks are taken before branching, so a second '.' in one
                    // number, or any '.' in an exponent, is refused below.
                    lastStr = lastInput();
                    String old_text ;

                    ExpUsed = testExpUsed();
                    dotUsed = testDotUsed();

                    // After '=' a new number '0.' begins; the '0' is written and evaluated before
                    // the '.' is added.
                    if (lastStr.equals(" = ")) { // after = : start a new number "0."
                        allClear();
                        old_text = "0";
                        opTextView.setText(old_text);
                        Calculation();
                        old_text = opTextView.getText().toString() + ".";
                        opTextView.setText(old_text);
                        firstCharZero = false;
                        Calculation();
                    }
                    else if(ExpUsed || dotUsed){  //do nothing
                        return true;
                    }
                    else if(lastStr.equals("")||lastStrIsMathOperator(lastStr)||lastStr.equals("(")||lastStrIsMathFunction(lastStr)||lastStr.equals("-")){
                        // Where a new operand starts, the '.' gets a leading 0, so '2 + ' becomes
                        // '2 + 0.' and Double.parseDouble() is never handed a bare '.'.
                        // firstCharZero stays false, so a following 5 gives '0.5'.
                        old_text = opTextView.getText().toString() + "0";
                        opTextView.setText(old_text);
                        Calculation();
                        old_text = opTextView.getText().toString() + ".";
                        opTextView.setText(old_text);
                        firstCharZero = false;
                        Calculation();
                    }
                    else if(lastStr.equals(")")||lastStr.equals("%")||lastStr.equals("ANS")||lastStr.equals("π")||lastStr.equals("⁻¹")){
                        // After ")", "%", ANS, π or ⁻¹, an implicit multiplication goes in first: "(2)"
                        // becomes "(2) × 0.".
                        old_text = opTextView.getText().toString() + " \u00d7 ";
                        opTextView.setText(old_text);
                        Calculation();

                        old_text = opTextView.getText().toString() + "0";
                        opTextView.setText(old_text);
                        Calculation();

                        old_text = opTextView.getText().toString() + ".";
                        opTextView.setText(old_text);
                        firstCharZero = false;
                        Calculation();
                    }
                    else {                             //most usual =display number
                        // Inside a number the dot is simply appended, since testDotUsed() found no
                        // earlier dot in that number.
                        old_text = opTextView.getText().toString() + ".";
                        opTextView.setText(old_text);
                        firstCharZero = false;
                        Calculation();
                    }
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    dotBtn.setImageResource(R.drawable.dot);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************            ( btn            ****************************

        leftParBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    leftParBtn.setImageResource(R.drawable.left_par_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // '(' is refused right after 'E'; a number, '%', ⁻¹ or ANS before it gets an
                    // implicit ' × ' first.
                    lastStr = lastInput();
                    String old_text;

                    // After '=' the new expression starts as '(' with one open parenthesis
                    // counted.
                    if(lastStr.equals(" = ")) { // after = : start a new operation with "("
                        allClear();
                        opTextView.setText("(");
                        nb_par += 1;
                    }
                    else if(lastStr.equals("E")){
                        return true;
                    }
                    else if(lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹") || lastStr.equals("ANS")){
                        // A number, "%", ⁻¹ or ANS before "(" gets an implicit multiplication: "2"
                        // becomes "2 × (".
                        old_text = opTextView.getText().toString() + " \u00d7 ";
                        opTextView.setText(old_text);
                        Calculation();
                        old_text = opTextView.getText().toString() + "(";
                        opTextView.setText(old_text);
                        nb_par += 1;// add "(" (with display 2 ==> add "x(")
                        Calculation();
                    }
                    else {
                        // After an operator, '(', a function opener, a unary '-' or an empty text,
                        // '(' is appended with no multiplication: '2 + ' becomes '2 + ('.
                        old_text = opTextView.getText().toString() + "(";
                        opTextView.setText(old_text);
                        nb_par += 1;
                        Calculation();
                    }
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    leftParBtn.setImageResource(R.drawable.left_par);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************           ) btn/ Close Parentheses button             ****************************

        rightParBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init(); //first always
                    rightParBtn.setImageResource(R.drawable.right_par_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    lastStr = lastInput();


                    // ')' is accepted only when an unmatched '(' is counted and the text ends in
                    // something that can close an operand, so '()' and '(2 + )' cannot be typed.
                    if(!lastStr.equals("(") && !lastStrIsMathOperator(lastStr) && !lastStrIsMathFunction(lastStr) && !lastStr.equals("E") && !lastStr.equals("-") && nb_par >0) {  // if ( ==> reject )
                        String old_text = opTextView.getText().toString() + ")";
                        opTextView.setText(old_text);
                        nb_par -= 1;
                        Calculation();
                    }
                }

                if(event.getAction()== MotionEvent.ACTION_UP){
                    rightParBtn.setImageResource(R.drawable.right_par);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************         = button             ****************************

        equalBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    equalBtn.setImageResource(R.drawable.equal_pressed);
                    MainActivity.this.v.vibrate(40);

                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    String old_text;


                    // "=" is accepted only after something that can end an expression: a number,
                    // "%", ⁻¹ or ANS.
                    if(lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("\u207B\u00B9") || lastStr.equals("ANS"))
                    {
                        // Calculation() runs before any ")" or " = " is appended; saveANS() after
                        // the ")", so ANS is saved from the closed expression.
                        Calculation();
                        old_text = opTextView.getText().toString();
                        // Missing ')' are added one per count, so '(2 × (3 + 1' becomes '(2 × (3 +
                        // 1))' and nb_par ends at 0.
                        if(nb_par>0){
                            displayToastMessage(getResources().getString(R.string.missing_parenthesis_added));

                            while(nb_par>0){
                                old_text = old_text + ")";
                                nb_par -=1;
                            }
                        }
                        opTextView.setText(old_text);
                        // saveANS() stores the displayed expression with any ANS in it expanded:
                        // 'ANS + 1', with ANS '2 + 3', is stored as '(2 + 3) + 1'.
                        saveANS();
                        old_text += " = ";
                        // The ' = ' suffix marks the finished state that the other keys test
                        // through lastInput(). Calculation() strips it, so a later re-evaluation
                        // still reads the expression.
                        opTextView.setText(old_text);
                    }
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    equalBtn.setImageResource(R.drawable.equal);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************          M R  button             ****************************

        mrBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    mrBtn.setImageResource(R.drawable.mr_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    lastStr = lastInput();
                    String old_text;


                    // Memory holds formatResult() text, which may be negative or in E form. Both
                    // go in unchanged, because Calculation() parses a leading '-' as unary and an
                    // 'E' as an exponent.
                    String my_memory = loadMemory();
                    char last_char ;
                    // Nothing happens when no value is stored.
                    if(my_memory.equals("")) return true; // do nothing
                    if(lastStr.equals(" = ")){ // (ALL Clear) ==> (memory)
                        allClear();
                        opTextView.setText(my_memory);
                        last_char = my_memory.charAt(my_memory.length()-1);
                    }
                    else{
                        old_text = opTextView.getText().toString();
                        // At the start of an operand the memory text is appended directly; after a
                        // number, '%' or ANS a ' × ' is inserted first. Other trailing tokens,
                        // such as 'E', '-' or '⁻¹', get nothing appended.
                        if(lastStr.equals("") || lastStrIsMathOperator(lastStr) || lastStr.equals("(") || lastStrIsMathFunction(lastStr)){
                            old_text += my_memory ;
                            opTextView.setText(old_text);
                            last_char = old_text.charAt(old_text.length()-1);
                        }
                        else if(lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("ANS")){
                            old_text = old_text + " \u00d7 " ;
                            opTextView.setText(old_text);
                            Calculation();
                            old_text += my_memory ;
                            opTextView.setText(old_text);
                            last_char = old_text.charAt(old_text.length()-1);
                        }
                    }
                    Calculation();
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    mrBtn.setImageResource(R.drawable.mr);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************         M C button             ****************************

        mcBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    mcBtn.setImageResource(R.drawable.mc_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // Clearing stores an empty string, which MR, M+ and M- read as no memory. The
                    // M flag is blanked and saved, so it stays off after a restart.
                    String my_memory = loadMemory();
                    if(!my_memory.isEmpty()){
                        // clear m :
                        saveMemory("");

                        // set flag text view :
                        flagTextViewM.setText("");
                        saveFlagTextM();

                        displayToastMessage(getResources().getString(R.string.m_cleared));
                    }
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    mcBtn.setImageResource(R.drawable.mc);
                }
                return true;
            }
        });




        //**************************         M + button             ****************************

        mPlusBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    mPlusBtn.setImageResource(R.drawable.m_plus_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // The shown result text decides whether anything is stored: empty text, an
                    // error string or exactly '0' leaves memory unchanged.
                    String resultText = resultTextView.getText().toString();
                    Double newMemory ;
                    Calculation();
                    // calculationResult was just set by the Calculation() above whenever the
                    // expression yields a value.
                    newMemory = calculationResult;

                    if(!resultText.isEmpty() && !resultText.equals(getResources().getString(R.string.error_Infinity)) && !resultText.equals(getResources().getString(R.string.error_Undefined_result)) && !resultText.equals("0")) {
                    SharedPreferences sharedPrefMemory = getSharedPreferences("com.example.prettyscientific.freecalculator.memory", MODE_PRIVATE);
                    String oldMemory = sharedPrefMemory.getString("memory", "");

                        // On the first store, the 'M' flag appears and memory becomes the result.
                        // Otherwise the stored text is parsed and added: memory '2.5' and result 4
                        // give '6.5'.
                        if (oldMemory.isEmpty()) {
                            flagTextViewM.setText("M   ");  // add M flag
                        } else {  // adding
                            newMemory += Double.parseDouble(oldMemory);    // incrementing
                        }

                        // Memory is stored as formatted text, so it carries formatResult()'s
                        // rounding to the decimals of its magnitude band.
                        saveMemory(formatResult(newMemory));

                        saveFlagTextM();

                        displayToastMessage(getResources().getString(R.string.m_modified));
                    }
                }

                if(event.getAction()== MotionEvent.ACTION_UP){
                    mPlusBtn.setImageResource(R.drawable.m_plus);
                }
                return true;
            }
        });




        //**************************         M - button             ****************************

        mSubBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    mSubBtn.setImageResource(R.drawable.m_sub_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    String resultText = resultTextView.getText().toString();
                    Calculation();
                    Double newMemory = calculationResult;

                    if(!resultText.isEmpty() && !resultText.equals(getResources().getString(R.string.error_Infinity))&& !resultText.equals(getResources().getString(R.string.error_Undefined_result)) && !resultText.equals("0")) {
                    SharedPreferences sharedPrefMemory = getSharedPreferences("com.example.prettyscientific.freecalculator.memory", MODE_PRIVATE);
                    String oldMemory = sharedPrefMemory.getString("memory", "");

                        // Subtracting from an empty memory stores the negated result (result 4
                        // gives '-4'); otherwise it stores old memory minus result ('10' and 4
                        // give '6').
                        if (oldMemory.isEmpty()) {
                            flagTextViewM.setText("M   ");  // add M flag
                            newMemory = 0 - calculationResult;
                        } else {
                            newMemory = Double.parseDouble(oldMemory) - calculationResult;    // decreasing
                        }
                        saveMemory(formatResult(newMemory));

                        saveFlagTextM();

                        displayToastMessage(getResources().getString(R.string.m_modified));
                    }
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    mSubBtn.setImageResource(R.drawable.m_sub);
                }
                return true;
            }
        });




        //**************************             Settings            ****************************

        settingsBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init(); //first always
                    settingsBtn.setImageResource(R.drawable.settings_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    Calculation();

                    // A blue-themed menu is built first, so settingsMenu is set even when
                    // numberBackground is outside 0–4.
                    PopupMenu settingsMenu = new PopupMenu(new ContextThemeWrapper(getBaseContext(), R.style.blueStyle), screenLayout);
                    // The menu theme follows the background: 0 blue, 1 and 2 cyan, 3 yellow, 4
                    // pink; any other index keeps the blue menu built just above.
                    switch(numberBackground){
                        case 0: {
                            Context wrapper = new ContextThemeWrapper(getBaseContext(), R.style.blueStyle);
                            settingsMenu = new PopupMenu(wrapper, screenLayout);
                            break;
                        }
                        case 1:{
                            Context wrapper = new ContextThemeWrapper(getBaseContext(), R.style.cyanStyle);
                            settingsMenu = new PopupMenu(wrapper, screenLayout);
                            break;
                        }
                        case 2:{
                            Context wrapper = new ContextThemeWrapper(getBaseContext(), R.style.cyanStyle);
                            settingsMenu = new PopupMenu(wrapper, screenLayout);
                            break;
                        }
                        case 3:{
                            Context wrapper = new ContextThemeWrapper(getBaseContext(), R.style.yellowStyle);
                            settingsMenu = new PopupMenu(wrapper, screenLayout);
                            break;
                        }
                        case 4:{
                            Context wrapper = new ContextThemeWrapper(getBaseContext(), R.style.pinkStyle);
                            settingsMenu = new PopupMenu(wrapper, screenLayout);
                            break;
                        }

                    }
                    settingsMenu.getMenuInflater().inflate(R.menu.settings, settingsMenu.getMenu());
                    settingsMenu.show();

                    settingsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem){
                            v.vibrate(40);
                            view.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                            // Each appearance item opens a popup with one radio button per choice.
                            // The current choice is ticked before the change listener is attached,
                            // so that initial tick does not re-apply or save anything.
                            if(menuItem.getItemId()== R.id.font){
                                //open popup
                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                View popupView = layoutInflater.inflate(R.layout.set_font_type, null);
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                // Passing true makes the popup focusable, so it receives key
                                // input, including back, while open.
                                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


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
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //check currently selected font :
                                switch(numberFont)
                                {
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

                                // A new choice is applied to the four text views and saved, and
                                // Calculation() re-runs so the result is re-measured in the new
                                // font.
                                fontTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId){
                                        switch(checkedId)
                                        {
                                            case R.id.fontZeroRadioBtn:
                                                numberFont=0;
                                                break;
                                            case R.id.fontOneRadioBtn:
                                                numberFont=1;
                                                break;
                                            case R.id.fontTwoRadioBtn:
                                                numberFont=2;
                                                break;
                                            case R.id.fontThreeRadioBtn:
                                                numberFont=3;
                                                break;
                                            case R.id.fontFourRadioBtn:
                                                numberFont=4;
                                                break;
                                            case R.id.fontFiveRadioBtn:
                                                numberFont=5;
                                                break;
                                        }
                                        setFont(numberFont);
                                        saveFont();
                                        Calculation();
                                    }
                                });

                                // Closing any appearance popup counts toward the interstitial
                                // schedule in displayInterstitialAd().
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
                                    @Override
                                    public void onDismiss(){
                                        displayInterstitialAd();
                                    }
                                });


                            }

                            else if(menuItem.getItemId()== R.id.background){

                                //open popup
                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                View popupView = layoutInflater.inflate(R.layout.set_background, null);
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
                                // Only the background popup is given a fixed height, 600 px.
                                popupWindow.setHeight(600);

                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                RadioGroup backgroundRadioGroup = popupView.findViewById(R.id.backgroundRadioGroup);
                                RadioButton backgroundZeroRadioBtn = popupView.findViewById(R.id.backgroundZeroRadioBtn);
                                RadioButton backgroundOneRadioBtn = popupView.findViewById(R.id.backgroundOneRadioBtn);
                                RadioButton backgroundTwoRadioBtn = popupView.findViewById(R.id.backgroundTwoRadioBtn);
                                RadioButton backgroundThreeRadioBtn = popupView.findViewById(R.id.backgroundThreeRadioBtn);
                                RadioButton backgroundFourRadioBtn = popupView.findViewById(R.id.backgroundFourRadioBtn);
                                ImageButton dismissBtn = popupView.findViewById(R.id.dismissBtn);



                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //check currently selected background :
                                switch(numberBackground)
                                {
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

                                backgroundRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId){
                                        switch(checkedId)
                                        {
                                            case R.id.backgroundZeroRadioBtn:
                                                numberBackground=0;
                                                break;
                                            case R.id.backgroundOneRadioBtn:
                                                numberBackground=1;
                                                break;
                                            case R.id.backgroundTwoRadioBtn:
                                                numberBackground=2;
                                                break;
                                            case R.id.backgroundThreeRadioBtn:
                                                numberBackground=3;
                                                break;
                                            case R.id.backgroundFourRadioBtn:
                                                numberBackground=4;
                                                break;
                                        }
                                        // The background index also decides the settings menu
                                        // theme the next time the menu opens.
                                        setBackground();
                                        saveBackground();
                                        Calculation();
                                    }
                                });

                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
                                    @Override
                                    public void onDismiss(){
                                        displayInterstitialAd();
                                    }
                                });

                            }

                            else if(menuItem.getItemId()== R.id.layout){
                                // Flips between the scientific and basic key sets without opening
                                // a popup.
                                if (sciLayout){
                                    sciLayout = false;
                                    }
                                else{
                                    sciLayout = true;
                                }
                                setLayout();
                                saveSciLayout();
                                Calculation();
                            }

                            else if(menuItem.getItemId()== R.id.screen){

                                //open popup
                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                View popupView = layoutInflater.inflate(R.layout.set_screen, null);
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height =LinearLayout.LayoutParams.WRAP_CONTENT;
                                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);

                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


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
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //check currently selected screen :
                                switch(numberScreen)
                                {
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


                                screenRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId){
                                        switch(checkedId)
                                        {
                                            case R.id.screenZeroRadioBtn:
                                                numberScreen=0;
                                                break;
                                            case R.id.screenOneRadioBtn:
                                                numberScreen=1;
                                                break;
                                            case R.id.screenTwoRadioBtn:
                                                numberScreen=2;
                                                break;
                                            case R.id.screenThreeRadioBtn:
                                                numberScreen=3;
                                                break;
                                            case R.id.screenFourRadioBtn:
                                                numberScreen=4;
                                                break;
                                            case R.id.screenFiveRadioBtn:
                                                numberScreen=5;
                                                break;
                                            case R.id.screenSixRadioBtn:
                                                numberScreen=6;
                                                break;
                                        }
                                        setScreen();
                                        saveScreen();
                                        Calculation();
                                    }
                                });

                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
                                    @Override
                                    public void onDismiss(){
                                        displayInterstitialAd();
                                    }
                                });

                            }

                            else if(menuItem.getItemId()== R.id.fontColor){

                                //open popup
                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                View popupView = layoutInflater.inflate(R.layout.set_op_color, null);
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height =LinearLayout.LayoutParams.WRAP_CONTENT;
                                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);

                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                RadioGroup opColorRadioGroup = popupView.findViewById(R.id.opColorRadioGroup);
                                RadioButton opColorZeroRadioBtn = popupView.findViewById(R.id.opColorZeroRadioBtn);
                                RadioButton opColorOneRadioBtn = popupView.findViewById(R.id.opColorOneRadioBtn);
                                RadioButton opColorTwoRadioBtn = popupView.findViewById(R.id.opColorTwoRadioBtn);
                                RadioButton opColorThreeRadioBtn = popupView.findViewById(R.id.opColorThreeRadioBtn);
                                RadioButton opColorFourRadioBtn = popupView.findViewById(R.id.opColorFourRadioBtn);
                                ImageButton dismissBtn = popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //check currently selected operation color :
                                switch(numberOpColor)
                                {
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


                                opColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId){
                                        switch(checkedId)
                                        {
                                            case R.id.opColorZeroRadioBtn:
                                                numberOpColor=0;
                                                break;
                                            case R.id.opColorOneRadioBtn:
                                                numberOpColor=1;
                                                break;
                                            case R.id.opColorTwoRadioBtn:
                                                numberOpColor=2;
                                                break;
                                            case R.id.opColorThreeRadioBtn:
                                                numberOpColor=3;
                                                break;
                                            case R.id.opColorFourRadioBtn:
                                                numberOpColor=4;
                                                break;
                                        }
                                        // numberOpColor colours opTextView and both flag views
                                        // together.
                                        setOpColorMenu();
                                        saveNumberOpColor();
                                        Calculation();
                                    }
                                });
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
                                    @Override
                                    public void onDismiss(){
                                        displayInterstitialAd();
                                    }
                                });

                            }

                            else if(menuItem.getItemId()== R.id.resultFontColor){

                                //open popup
                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                View popupView = layoutInflater.inflate(R.layout.set_result_color, null);
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height =LinearLayout.LayoutParams.WRAP_CONTENT;
                                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);

                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                RadioGroup resultColorRadioGroup = popupView.findViewById(R.id.resultColorRadioGroup);
                                RadioButton resultColorZeroRadioBtn = popupView.findViewById(R.id.resultColorZeroRadioBtn);
                                RadioButton resultColorOneRadioBtn = popupView.findViewById(R.id.resultColorOneRadioBtn);
                                RadioButton resultColorTwoRadioBtn = popupView.findViewById(R.id.resultColorTwoRadioBtn);
                                RadioButton resultColorThreeRadioBtn = popupView.findViewById(R.id.resultColorThreeRadioBtn);
                                RadioButton resultColorFourRadioBtn = popupView.findViewById(R.id.resultColorFourRadioBtn);
                                ImageButton dismissBtn = popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //check currently selected result color :
                                switch(numberResultColor)
                                {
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


                                resultColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId){
                                        switch(checkedId)
                                        {
                                            case R.id.resultColorZeroRadioBtn:
                                                numberResultColor=0;
                                                break;
                                            case R.id.resultColorOneRadioBtn:
                                                numberResultColor=1;
                                                break;
                                            case R.id.resultColorTwoRadioBtn:
                                                numberResultColor=2;
                                                break;
                                            case R.id.resultColorThreeRadioBtn:
                                                numberResultColor=3;
                                                break;
                                            case R.id.resultColorFourRadioBtn:
                                                numberResultColor=4;
                                                break;
                                        }
                                        // numberResultColor colours only resultTextView. Its index
                                        // 0 is black, while the operation colour's index 0 is
                                        // white.
                                        setResultColorMenu();
                                        saveNumberResultColor();
                                        Calculation();
                                    }
                                });
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
                                    @Override
                                    public void onDismiss(){
                                        displayInterstitialAd();
                                    }
                                });

                            }


                            else if(menuItem.getItemId()== R.id.about){
                                // The about entry shows the version string as a toast.
                                displayToastMessage(getResources().getString(R.string.display_version));
                            }
                            else if(menuItem.getItemId()== R.id.rate){
                                // With ads on, the rate entry opens a popup with share, rate and
                                // donate buttons; otherwise it fires an ACTION_VIEW intent
                                // directly.
                                if(withAd){
                                    //open popup
                                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View popupView = layoutInflater.inflate(R.layout.popup, null);
                                    int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                    int height =LinearLayout.LayoutParams.WRAP_CONTENT;
                                    final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);

                                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                    Button shareBtn = popupView.findViewById(R.id.shareBtn);
                                    Button rateBtn = popupView.findViewById(R.id.rateBtn);
                                    Button donateBtn = popupView.findViewById(R.id.donateBtn);
                                    ImageButton dismissBtn = popupView.findViewById(R.id.dismissBtn);

                                    dismissBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            popupWindow.dismiss();
                                        }
                                    });



                                    shareBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Share sends plain text, with the app name as
                                            // subject, through the system chooser.
                                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                            sharingIntent.setType("text/plain");
                                            String shareBody = "https://play.google.com/store/apps/details?id=com.example.prettyscientific.freecalculator";
                                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));
                                        }
                                    });

                                    rateBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.example.prettyscientific.freecalculator");
                                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                            startActivity(launchBrowser);
                                        }
                                    });

                                    donateBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.example.prettyscientific.calculator");
                                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                            startActivity(launchBrowser);
                                        }
                                    });
                                }
                                else{
                                    Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.example.prettyscientific.calculator");
                                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                    startActivity(launchBrowser);
                                }

                            }
                            // Every menu item is reported as handled.
                            return true;
                        }
                    });
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    settingsBtn.setImageResource(R.drawable.settings);
                }
                return true;
            }
        });




        //**************************          F-E           ****************************

        feBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init(); //first always
                    feBtn.setImageResource(R.drawable.fe_pressed);

                    // keep the current format across Calculation()
                    boolean temp = formatSwitch;
                    Calculation();
                    formatSwitch = temp;

                     /*       work on result only      */

                    String my_text = resultTextView.getText().toString();
                    // Values at or below 1e-10 in magnitude (including 0) and values from 1e10 up
                    // keep the text Calculation() just set, so F-E toggles only within that range:
                    // 1234.5 shows as '1234.5' and then in E form.
                    if (!my_text.isEmpty() && !(Math.abs(calculationResult) <= 0.0000000001) && !(Math.abs(calculationResult) >= 10000000000.0)) {
                        if(formatSwitch)
                            resultTextView.setText(formatResult(calculationResult));
                        else
                           resultTextView.setText(formatResultSwitch(calculationResult));
                    }

                    // reload result text size :
                    my_text = resultTextView.getText().toString();

                    // The new text may be longer than before, so the saved full text size is
                    // reloaded and then shrunk to fit.
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // portrait
                        loadResultTextSize();
                    }
                    else {
                        // landscape
                        loadResultTextSizeLand();
                    }

                    // adjust font size to available space :
                    adjustTextSize(my_text);
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    feBtn.setImageResource(R.drawable.fe);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************            Exp  button            ****************************

        expBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press appends the exponent of an SI prefix after the 'E' that the same
                // press normally typed on ACTION_DOWN: holding the key after '5' and picking 'k'
                // gives '5E3' = 5000.
                expBtnLongClick = true;
                // The units menu is anchored to the Exp key itself.
                PopupMenu UnitsMenu = new PopupMenu(MainActivity.this,expBtn);
                UnitsMenu.getMenuInflater().inflate(R.menu.units,UnitsMenu.getMenu());
                UnitsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem){

                        displayUnitPrefix(menuItem);
                        Calculation();
                        return true;
                    }
                });
                UnitsMenu.show();
                return true;
            }
        });

        expBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){

                    init(); //first always
                    expBtn.setImageResource(R.drawable.exp_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    lastStr = lastInput();
                    ExpUsed = testExpUsed(); // no need to test dotUsed here

                    // displayExp() reads the lastStr and ExpUsed fields just set above.
                    displayExp();
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    expBtn.setImageResource(R.drawable.exp);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                    // A plain tap, with no long press in between, shows the SI prefix tip,
                    // converted from an HTML string resource to plain text.
                    if(!expBtnLongClick) {
                        displayToastMessage(Html.fromHtml(getResources().getString(R.string.tip_SI_unit_prefix)).toString());
                    }
                    expBtnLongClick = false;
                }
                // Returning false lets the button's own touch handling run as well, and that is
                // what detects the long press for the listener above.
                return false;
            }
        });


        //**************************         √btn           ****************************

        sqrtBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init(); //first always
                    sqrtBtn.setImageResource(R.drawable.sqrt_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // The root is inserted as '√(' with one parenthesis counted, so '√(9' already
                    // evaluates to 3 before ')' is typed.
                    lastStr = lastInput();
                    String old_text ;

                    if(lastStr.equals(" = ")) { // √( after = call
                        allClear();
                        opTextView.setText("√");
                        Calculation();
                        old_text = opTextView.getText().toString() + "(";
                        opTextView.setText(old_text);
                        ++nb_par;
                        Calculation();
                    }
                    else if(lastStr.equals("E"))    //do nothing
                        return true;
                    else if(lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹") || lastStr.equals("ANS")){
                        // After a number, "%", ⁻¹ or ANS, an implicit multiplication goes in first:
                        // "2" becomes "2 × √(".
                        old_text = opTextView.getText().toString() + " \u00d7 " ;
                        opTextView.setText(old_text);
                        Calculation();
                        old_text = opTextView.getText().toString() + "√";
                        opTextView.setText(old_text);
                        Calculation();
                        old_text = opTextView.getText().toString() + "(";
                        opTextView.setText(old_text);
                        ++nb_par;
                        Calculation();
                    }
                    else {
                        old_text = opTextView.getText().toString() + "√";
                        opTextView.setText(old_text);
                        Calculation();
                        old_text = opTextView.getText().toString() + "(";
                        opTextView.setText(old_text);
                        ++nb_par;
                        Calculation();
                    }
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    sqrtBtn.setImageResource(R.drawable.sqrt);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************            INV btn           ****************************

        invBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    invBtn.setImageResource(R.drawable.inv_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    lastStr = lastInput();
                    String old_text ;


                    // After '=' the previous answer is inverted, unless the result shows an error
                    // string: 'ANS⁻¹' with ANS '4' evaluates to 0.25.
                    if(lastStr.equals(" = ")) { // Display {ANS⁻¹}
                        String resultText=resultTextView.getText().toString();
                        if (!resultText.equals(getResources().getString(R.string.error_Infinity)) && !resultText.equals(getResources().getString(R.string.error_Undefined_result))) {
                            allClear();
                            old_text = "ANS\u207B\u00B9";
                            opTextView.setText(old_text);
                            Calculation();
                        }
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStrIsMathOperator(lastStr)||lastStr.equals("E")||lastStr.equals("-")||lastStrIsMathFunction(lastStr))
                        return true;
                    else{
                        old_text = opTextView.getText().toString();
                        if(!old_text.isEmpty()) {
                            // A second ⁻¹ in a row is ignored, since the text already ends in '¹'.
                            if (old_text.charAt(old_text.length() - 1) != '\u00B9') {
                                // Calculation() rewrites '⁻¹' as '^(-1)', so '4⁻¹' evaluates as
                                // 4^(-1) = 0.25.
                                old_text = old_text + "\u207B\u00B9";
                                opTextView.setText(old_text);
                                Calculation();
                            }
                        }
                    }
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    invBtn.setImageResource(R.drawable.inv);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************         ^ btn           ****************************

        powerBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    powerBtn.setImageResource(R.drawable.power_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    lastStr = lastInput();


                    // After '=' the previous answer becomes the base: 'ANS^'.
                    if(lastStr.equals(" = ")) { // Display {ANS^}
                        String resultText = resultTextView.getText().toString();
                        if (resultText.equals(getResources().getString(R.string.error_Infinity)) || resultText.equals(getResources().getString(R.string.error_Undefined_result)))
                            return true;
                        allClear();
                        opTextView.setText("ANS^");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStr.equals("E")||lastStr.equals("-")||lastStrIsMathFunction(lastStr))
                        return true;
                    else{
                        String my_text = opTextView.getText().toString();
                        if(lastStr.equals("^")){   // no action
                            return true;
                        }
                        else if(lastStr.equals(" + ") || lastStr.equals(" \u00f7 ") || lastStr.equals(" - ") || lastStr.equals(" \u00d7 ")){   // change sign
                            // A trailing spaced operator is replaced by '^': '2 × ' becomes '2^'.
                            my_text = my_text.substring(0,my_text.length()-3) + "^";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else{
                            // '^' is written without spaces, so lastInput() identifies it by its
                            // single character. Calculation() groups powers left to right: '2^3^2'
                            // gives (2^3)^2 = 64.
                            my_text = my_text + "^";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                    }
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    powerBtn.setImageResource(R.drawable.power);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });


        //**************************        10^X btn  +  Log btn           ****************************

        logBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    if(invF) {
                        logBtn.setImageResource(R.drawable.dixx_pressed);
                    }
                    else {
                        logBtn.setImageResource(R.drawable.log_pressed);
                    }
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    lastStr = lastInput();
                    String old_text ;

                    // With shift on, the key inserts '10^', a power whose exponent is typed next:
                    // '10^2' evaluates to 100. No parenthesis is opened, so nb_par is unchanged.
                    if(invF) {// 10^x
                        if(lastStr.equals(" = ")) { // after = : start a new operation with 10^
                            allClear();
                            opTextView.setText("10^");
                            Calculation();
                        }
                        else if(lastStr.equals("E")) //do nothing
                            return true;
                        else if(lastStrIsNumber(lastStr)|| lastStr.equals("%") || lastStr.equals("⁻¹") || lastStr.equals("ANS")) {    // implicit multiplication
                            old_text = opTextView.getText().toString() + " \u00d7 " ;
                            opTextView.setText(old_text);
                            Calculation();
                            old_text = opTextView.getText().toString() + "10^";
                            opTextView.setText(old_text);
                            Calculation();
                        }
                        else {  // most usual case : when first call or after an operator +-x÷
                            old_text = opTextView.getText().toString() + "10^";
                            opTextView.setText(old_text);
                            Calculation();
                        }
                    }
                    else // Log
                    {
                        // 'log(' opens a parenthesis that displayMathFunction() counts;
                        // Calculation() evaluates it with Math.log10.
                        displayMathFunction("log");
                    }
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(invF) {
                        logBtn.setImageResource(R.drawable.dixx);
                    }
                    else {
                        logBtn.setImageResource(R.drawable.log);
                    }
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************           e^x btn + ln btn             ****************************

        lnBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    if(invF)
                        lnBtn.setImageResource(R.drawable.expx_pressed);
                    else
                        lnBtn.setImageResource(R.drawable.ln_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // Shift selects 'exp(' (Math.exp) instead of 'ln(' (Math.log); both open one
                    // counted parenthesis.
                    if(invF)
                        displayMathFunction("exp");
                    else
                        displayMathFunction("ln");
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(invF)
                        lnBtn.setImageResource(R.drawable.expx);
                    else
                        lnBtn.setImageResource(R.drawable.ln);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************              sin/asin          ****************************

        sinBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    if(invF)
                        sinBtn.setImageResource(R.drawable.sininv_pressed);
                    else
                        sinBtn.setImageResource(R.drawable.sin_pressed);

                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    // displayTrigoFunction() chooses 'sin(' or 'sin⁻¹(' from invF; the value then
                    // depends on the angle mode in drg.
                    displayTrigoFunction("sin");
                }

                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(invF)
                        sinBtn.setImageResource(R.drawable.sininv);
                    else
                        sinBtn.setImageResource(R.drawable.sin);

                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************              cos/acos          ****************************

        cosBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();

                    if(invF)
                        cosBtn.setImageResource(R.drawable.cosinv_pressed);
                    else
                        cosBtn.setImageResource(R.drawable.cos_pressed);

                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    displayTrigoFunction("cos");
                }

                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(invF)
                        cosBtn.setImageResource(R.drawable.cosinv);
                    else
                        cosBtn.setImageResource(R.drawable.cos);

                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });



        //**************************              tan/atan          ****************************

        tanBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();
                    if(invF)
                        tanBtn.setImageResource(R.drawable.taninv_pressed);
                    else
                        tanBtn.setImageResource(R.drawable.tan_pressed);

                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    displayTrigoFunction("tan");
                }

                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(invF)
                        tanBtn.setImageResource(R.drawable.taninv);
                    else
                        tanBtn.setImageResource(R.drawable.tan);

                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });



        //**************************              DRG           ****************************

        drgBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();     //first always
                    drgBtn.setImageResource(R.drawable.drg_pressed);

                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // switch 1,2,3
                    if( drg<3 )
                        ++drg;
                    else
                        drg=1;

                    //  DEG=1 RAD=2 GRAD=3
                    switch(drg){
                        case 1:
                            flagTextViewDRG.setText("DEG");
                            break;
                        case 2:
                            flagTextViewDRG.setText("RAD");
                            break;
                        case 3:
                            flagTextViewDRG.setText("GRAD");
                            break;
                    }
                    // Both the mode number and the flag text are saved, so the mode and its label
                    // survive a restart. The Calculation() after them re-evaluates any trig term
                    // in the new unit: sin(90) goes from 1 in DEG to about 0.894 in RAD.
                    saveDRG(drg);
                    saveFlagTextDRG();
                    Calculation();
                }

                if(event.getAction()== MotionEvent.ACTION_UP){
                    drgBtn.setImageResource(R.drawable.drg);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });



        //**************************              π            ****************************

        piBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init(); //first always
                    piBtn.setImageResource(R.drawable.pi_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    lastStr = lastInput();
                    String old_text ;

                    // π is shown as one symbol and replaced by 3.141592653589793 only inside
                    // Calculation().
                    if(lastStr.equals(" = ")) { // after = : start a new operation with π
                        allClear();
                        old_text = opTextView.getText().toString() + "\u03c0";
                        opTextView.setText(old_text);
                        Calculation();
                    }
                    else if(lastStr.equals("E")) //do nothing
                        return true;
                    else if(lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹") || lastStr.equals("ANS")){
                        // After a number, "%", ⁻¹ or ANS, an implicit multiplication goes in first:
                        // "2" becomes "2 × π".
                        old_text = opTextView.getText().toString() + " \u00d7 " ;
                        opTextView.setText(old_text);
                        Calculation();
                        old_text = opTextView.getText().toString() + "\u03c0";
                        opTextView.setText(old_text);
                        Calculation();
                    }
                    else {
                        old_text = opTextView.getText().toString() + "\u03c0";
                        opTextView.setText(old_text);
                        Calculation();
                    }
                }

                if(event.getAction()== MotionEvent.ACTION_UP){
                    piBtn.setImageResource(R.drawable.pi);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });




        //**************************             Shift             ****************************

        shiftBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init(); //first always
                    shiftBtn.setImageResource(R.drawable.shift_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // Only invF flips on press; the images and rotation change on release.
                    invF = !invF;
                }

                if(event.getAction()== MotionEvent.ACTION_UP){

                    if(invF){
                        shiftBtn.setImageResource(R.drawable.shift_pressed);
                        sinBtn.setImageResource(R.drawable.sininv);
                        // rotation() animates to an absolute angle, so the first shift turns each
                        // key from 0 to 360 degrees, and later toggles swing it between 360 and
                        // -360.
                        sinBtn.animate().rotation(360f);
                        cosBtn.setImageResource(R.drawable.cosinv);
                        cosBtn.animate().rotation(360f);
                        tanBtn.setImageResource(R.drawable.taninv);
                        tanBtn.animate().rotation(360f);
                        lnBtn.setImageResource(R.drawable.expx);
                        lnBtn.animate().rotation(360f);
                        logBtn.setImageResource(R.drawable.dixx);
                        logBtn.animate().rotation(360f);
                    }
                    else{
                        shiftBtn.setImageResource(R.drawable.shift);
                        sinBtn.setImageResource(R.drawable.sin);
                        sinBtn.animate().rotation(-360f);
                        cosBtn.setImageResource(R.drawable.cos);
                        cosBtn.animate().rotation(-360f);
                        tanBtn.setImageResource(R.drawable.tan);
                        tanBtn.animate().rotation(-360f);
                        lnBtn.setImageResource(R.drawable.ln);
                        lnBtn.animate().rotation(-360f);
                        logBtn.setImageResource(R.drawable.log);
                        logBtn.animate().rotation(-360f);
                    }
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                }
                return true;
            }
        });


    }// End of onCreate method

    /**
     * Saving both displays here lets loadOpTextView() and loadResultTextView() restore them in the
     * next onCreate().
     */
    @Override
    protected void onStop() { 
        super.onStop();
        saveOpTextView();
        saveResultTextView();
    } 

    /**
     * Returns the calculator to an empty state. It re-measures, blanks both displays, resets the
     * input trackers and sets calculationResult to 0, then runs Calculation() on the empty text,
     * which leaves the result blank. Calculation() itself calls this method when evaluation
     * throws; the nested call then sees an empty expression, which evaluates without error.
     */
    private void allClear() {
        // setTextSize() saves fresh sizes and re-reads the flag texts from preferences before the
        // displays are blanked.
        setTextSize();
        resultTextView.setText("");
        opTextView.setText("");

        // The flag texts are copied before the scroll view's child is replaced and written back
        // afterwards.
        String flagTextM = flagTextViewM.getText().toString();
        String flagTextDRG = flagTextViewDRG.getText().toString();
        
        // opTextView is detached and re-added as the scroll view's only child.
        myHSView.removeAllViews();

        myHSView.addView(opTextView);

        flagTextViewM.setText(flagTextM);
        flagTextViewDRG.setText(flagTextDRG);

        dotUsed = false;
        ExpUsed = false;

        lastStr = "";
        
        this.firstCharZero = false;
        this.nb_par = 0;

        // A concrete 0 keeps the boxed calculationResult from being unboxed as null by M+, M- or
        // F-E after a clear.
        this.calculationResult = 0d;
        Calculation();
    }

    /**
     * Runs at the start of most key presses. On the first press, setTextSize() blanks opTextView,
     * so the text copied beforehand is written back, unless it is the welcome message, which that
     * press thereby removes.
     */
    private void init() {
        String s = opTextView.getText().toString();
        
        if (firstTouch) {
            setTextSize();

            firstTouch = false;
        }

        if(!(s.equals(getResources().getString(R.string.welcome_message)))) {
            opTextView.setText(s);
        } 
    }

    /**
     * Derives text sizes from the laid-out view heights. The operation text gets 70% of its view's
     * height and the result and flags 75%, with glow radii of 5% or 10% of that size: a 100 px
     * result view gives 75 px text and a 7.5 px glow. Each size is saved for the current
     * orientation, the displays are left empty, the flag texts are reloaded and the result view
     * width is saved for adjustTextSize().
     */
    private void setTextSize() {
        int i;

        for(i = 0; i < 10; i++) {
            opTextView.setText("Ay");
        }
        // getHeight() is 0 before layout, which is why this runs from key presses rather than from
        // onCreate().
        float viewHeight = 0.70f * opTextView.getHeight();
        opShadowRadius = 0.05f * viewHeight;
        saveOpShadowRadius();
        opTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight);
        opTextView.setText("");

        int orientation = getResources().getConfiguration().orientation;

        if(orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Portrait and landscape use different files and keys, read back by the matching load
            // method for the orientation at start-up.
            SharedPreferences sharedPrefOpTextViewSize = getSharedPreferences("com.example.prettyscientific.freecalculator.opTextViewSize", MODE_PRIVATE);
            SharedPreferences.Editor opTextEditor = sharedPrefOpTextViewSize.edit();
            opTextEditor.putFloat("opTextSize", viewHeight);
            opTextEditor.apply();
        } else {

            SharedPreferences sharedPrefOpTextViewSizeLand = getSharedPreferences("com.example.prettyscientific.freecalculator.opTextViewSizeLand", MODE_PRIVATE);
            SharedPreferences.Editor opTextEditorLand = sharedPrefOpTextViewSizeLand.edit();
            opTextEditorLand.putFloat("opTextSizeLand", viewHeight);
            opTextEditorLand.apply();
        }

        for(i = 0; i < 10; i++) {
            resultTextView.setText("Ay");
        }
        viewHeight = 0.75f * resultTextView.getHeight();
        resultShadowRadius = 0.1f * viewHeight;
        saveResultShadowRadius();
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight);
        resultTextView.setText("");

        if(orientation == Configuration.ORIENTATION_PORTRAIT) {

            SharedPreferences sharedPrefResultTextViewSize = getSharedPreferences("com.example.prettyscientific.freecalculator.resultTextViewSize", MODE_PRIVATE);
            SharedPreferences.Editor resultTextEditor = sharedPrefResultTextViewSize.edit();
            resultTextEditor.putFloat("resultTextSize", viewHeight);
            resultTextEditor.apply();
        } else {

            // This file and key are the ones loadResultTextSizeLand() reads.
            SharedPreferences sharedPrefResultTextViewSizeLand = getSharedPreferences("com.example.prettyscientific.freecalculator.resultTextSizeLand", MODE_PRIVATE);
            SharedPreferences.Editor resultTextEditorLand = sharedPrefResultTextViewSizeLand.edit();
            resultTextEditorLand.putFloat("resultTextSizeLand", viewHeight);
            resultTextEditorLand.apply();
        }

        for(i = 0; i < 10; i++) {
            flagTextViewM.setText("Ay");
        }
        viewHeight = 0.75f * flagTextViewM.getHeight();
        flagShadowRadius = 0.1f * viewHeight;
        saveFlagShadowRadius();
        flagTextViewM.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight);
        flagTextViewM.setText("");

        if(orientation == Configuration.ORIENTATION_PORTRAIT) {

            SharedPreferences sharedPrefFlagTextViewSize = getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextViewSize", MODE_PRIVATE);
            SharedPreferences.Editor flagTextEditor = sharedPrefFlagTextViewSize.edit();
            flagTextEditor.putFloat("flagTextSize", viewHeight);
            flagTextEditor.apply();
        } else {

            SharedPreferences sharedPrefFlagTextViewSizeLand = getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextViewSizeLand", MODE_PRIVATE);
            SharedPreferences.Editor flagTextEditorLand = sharedPrefFlagTextViewSizeLand.edit();
            flagTextEditorLand.putFloat("flagTextSizeLand", viewHeight);
            flagTextEditorLand.apply();
        }

        // The M flag was blanked while it was measured, so its text comes back from preferences.
        SharedPreferences sharedPrefFlagTextM = getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextM", MODE_PRIVATE);
        String flagTextM = sharedPrefFlagTextM.getString("flagTextM", "");
        flagTextViewM.setText(flagTextM);

        for(i = 0; i < 10; i++) {
            flagTextViewDRG.setText("Ay");
        }
        // The DRG flag's size is taken from the M flag's height, giving both flags one size; no
        // separate DRG size or glow radius is stored.
        viewHeight = 0.75f * flagTextViewM.getHeight();
        flagTextViewDRG.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight);
        flagTextViewDRG.setText("");

        SharedPreferences sharedPrefFlagTextDRG = getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextDRG", MODE_PRIVATE);
        String flagTextDRG = sharedPrefFlagTextDRG.getString("flagTextDRG", "DEG");
        flagTextViewDRG.setText(flagTextDRG);

        saveResultTextViewWidth();
    }

    /**
     * Stores the result view's current width for the orientation in use; adjustTextSize() compares
     * text widths against it.
     */
    private void saveResultTextViewWidth() {
        float resultTextViewWidth = resultTextView.getWidth();

        int orientation = getResources().getConfiguration().orientation;

        if(orientation == Configuration.ORIENTATION_PORTRAIT) {

            SharedPreferences sharedPrefResultTextViewWidth = getSharedPreferences("com.example.prettyscientific.freecalculator.resultTextViewWidth", MODE_PRIVATE);
            SharedPreferences.Editor resultTextViewWidthEditor = sharedPrefResultTextViewWidth.edit();
            resultTextViewWidthEditor.putFloat("resultTextViewWidth", resultTextViewWidth);
            resultTextViewWidthEditor.apply();
        } else {

            SharedPreferences sharedPrefResultTextViewWidthLand = getSharedPreferences("com.example.prettyscientific.freecalculator.resultTextViewWidthLand", MODE_PRIVATE);
            SharedPreferences.Editor resultTextViewWidthEditorLand = sharedPrefResultTextViewWidthLand.edit();
            resultTextViewWidthEditorLand.putFloat("resultTextViewWidthLand", resultTextViewWidth);
            resultTextViewWidthEditorLand.apply();
        }
    }

    private float loadResultTextViewWidth() {
        float resultTextViewWidth;
        int orientation = getResources().getConfiguration().orientation;

        if(orientation == Configuration.ORIENTATION_PORTRAIT) {

            SharedPreferences sharedPrefResultTextViewWidth = getSharedPreferences("com.example.prettyscientific.freecalculator.resultTextViewWidth", MODE_PRIVATE);
            // 200 px is used until a first measurement has been saved.
            resultTextViewWidth = sharedPrefResultTextViewWidth.getFloat("resultTextViewWidth", 200.0f);
        } else {

            SharedPreferences sharedPrefResultTextViewWidthLand = getSharedPreferences("com.example.prettyscientific.freecalculator.resultTextViewWidthLand", MODE_PRIVATE);
            resultTextViewWidth = sharedPrefResultTextViewWidthLand.getFloat("resultTextViewWidthLand", 200.0f);
        }

        return resultTextViewWidth;
    }

    // Shrinks the result text until it fits the saved result view width
    private void adjustTextSize(String s) {
        // Starts from the size currently set, so callers reload the full saved size first;
        // otherwise the result could only ever shrink across evaluations. An empty string measures
        // 0 and skips the loop.
        float viewWidth = loadResultTextViewWidth();
        float textSize = resultTextView.getTextSize();
        float textWidth = resultTextView.getPaint().measureText(s, 0, s.length());

        // Each pass lowers the size by 1 px and measures again with the updated paint: a 300 px
        // wide result in a 250 px view shrinks until it is no wider than 250 px.
        while (textWidth > viewWidth) { 
            textSize -= 1.0f;
            resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textWidth = resultTextView.getPaint().measureText(s, 0, s.length());
        }
    }

    /**
     * Applies one colour to opTextView and both flags, each with a zero-offset shadow in the same
     * colour (a glow) of the radius from setTextSize(). An index outside 0–4 changes nothing.
     */
    private void setOpColorMenu() {

        switch(numberOpColor) {
            case 0: opTextView.setTextColor(getResources().getColor(R.color.white));
                    opTextView.setShadowLayer(opShadowRadius, 0, 0, getResources().getColor(R.color.white));
                    flagTextViewDRG.setTextColor(getResources().getColor(R.color.white));
                    flagTextViewDRG.setShadowLayer(flagShadowRadius, 0, 0, getResources().getColor(R.color.white));
                    flagTextViewM.setTextColor(getResources().getColor(R.color.white));
                    flagTextViewM.setShadowLayer(flagShadowRadius, 0, 0, getResources().getColor(R.color.white));
                    break;
            case 1: opTextView.setTextColor(getResources().getColor(R.color.pink));
                    opTextView.setShadowLayer(opShadowRadius, 0, 0, getResources().getColor(R.color.pink));
                    flagTextViewDRG.setTextColor(getResources().getColor(R.color.pink));
                    flagTextViewDRG.setShadowLayer(flagShadowRadius, 0, 0, getResources().getColor(R.color.pink));
                    flagTextViewM.setTextColor(getResources().getColor(R.color.pink));
                    flagTextViewM.setShadowLayer(flagShadowRadius, 0, 0, getResources().getColor(R.color.pink));
                    break;
            case 2: opTextView.setTextColor(getResources().getColor(R.color.cyan));
                    opTextView.setShadowLayer(opShadowRadius, 0, 0, getResources().getColor(R.color.cyan));
                    flagTextViewDRG.setTextColor(getResources().getColor(R.color.cyan));
                    flagTextViewDRG.setShadowLayer(flagShadowRadius, 0, 0, getResources().getColor(R.color.cyan));
                    flagTextViewM.setTextColor(getResources().getColor(R.color.cyan));
                    flagTextViewM.setShadowLayer(flagShadowRadius, 0, 0, getResources().getColor(R.color.cyan));
                    break;
            case 3: opTextView.setTextColor(getResources().getColor(R.color.yellowpure));
                    opTextView.setShadowLayer(opShadowRadius, 0, 0, getResources().getColor(R.color.yellowpure));
                    flagTextViewDRG.setTextColor(getResources().getColor(R.color.yellowpure));
                    flagTextViewDRG.setShadowLayer(flagShadowRadius, 0, 0, getResources().getColor(R.color.yellowpure));
                    flagTextViewM.setTextColor(getResources().getColor(R.color.yellowpure));
                    flagTextViewM.setShadowLayer(flagShadowRadius, 0, 0, getResources().getColor(R.color.yellowpure));
                    break;
            case 4: opTextView.setTextColor(getResources().getColor(R.color.black));
                    opTextView.setShadowLayer(opShadowRadius, 0, 0, getResources().getColor(R.color.black));
                    flagTextViewDRG.setTextColor(getResources().getColor(R.color.black));
                    flagTextViewDRG.setShadowLayer(flagShadowRadius, 0, 0, getResources().getColor(R.color.black));
                    flagTextViewM.setTextColor(getResources().getColor(R.color.black));
                    flagTextViewM.setShadowLayer(flagShadowRadius, 0, 0, getResources().getColor(R.color.black));
                    break;
        }
    }

    /**
     * Same pattern as setOpColorMenu(), but for resultTextView alone and with its own colour order
     * starting at black.
     */
    private void setResultColorMenu() {

        switch(numberResultColor) {
            case 0: resultTextView.setTextColor(getResources().getColor(R.color.black));
                    resultTextView.setShadowLayer(resultShadowRadius, 0, 0, getResources().getColor(R.color.black));
                    break;
            case 1: resultTextView.setTextColor(getResources().getColor(R.color.white));
                    resultTextView.setShadowLayer(resultShadowRadius, 0, 0, getResources().getColor(R.color.white));
                    break;
            case 2: resultTextView.setTextColor(getResources().getColor(R.color.pink));
                    resultTextView.setShadowLayer(resultShadowRadius, 0, 0, getResources().getColor(R.color.pink));
                    break;
            case 3: resultTextView.setTextColor(getResources().getColor(R.color.cyan));
                    resultTextView.setShadowLayer(resultShadowRadius, 0, 0, getResources().getColor(R.color.cyan));
                    break;
            case 4: resultTextView.setTextColor(getResources().getColor(R.color.yellowpure));
                    resultTextView.setShadowLayer(resultShadowRadius, 0, 0, getResources().getColor(R.color.yellowpure));
                    break;
        }
    }

    // This method saves the state of the screen option.
    private void saveScreenOption() {

        // Each setting lives in its own preferences file under one key. apply() updates the
        // in-memory copy at once and writes to disk in the background, so saving does not block a
        // key press.
        SharedPreferences sharedPrefScreenOption = getSharedPreferences("com.example.prettyscientific.freecalculator.screenOption", MODE_PRIVATE);
        SharedPreferences.Editor screenOptionEditor = sharedPrefScreenOption.edit();
        screenOptionEditor.putBoolean("screenOption", screenOption);
        screenOptionEditor.apply();
    }

    // This method loads the state of the screen option.
    private void loadScreenOption() {

        SharedPreferences sharedPrefScreenOption = getSharedPreferences("com.example.prettyscientific.freecalculator.screenOption", MODE_PRIVATE);
        screenOption = sharedPrefScreenOption.getBoolean("screenOption", false);
    }

    // This method saves the state of the font option.
    private void saveFontOption() {

        SharedPreferences sharedPrefFontOption = getSharedPreferences("com.example.prettyscientific.freecalculator.fontOption", MODE_PRIVATE);
        SharedPreferences.Editor fontOptionEditor = sharedPrefFontOption.edit();
        fontOptionEditor.putBoolean("fontOption", fontOption);
        fontOptionEditor.apply();
    }

    // This method loads the state of the font option.
    private void loadFontOption() {

        SharedPreferences sharedPrefFontOption = getSharedPreferences("com.example.prettyscientific.freecalculator.fontOption", MODE_PRIVATE);
        fontOption = sharedPrefFontOption.getBoolean("fontOption", false);
    }

    // This method saves the state of the operation color option.
    private void saveOpColorOption() {

        SharedPreferences sharedPrefOpColorOption = getSharedPreferences("com.example.prettyscientific.freecalculator.opColorOption", MODE_PRIVATE);
        SharedPreferences.Editor opColorOptionEditor = sharedPrefOpColorOption.edit();
        opColorOptionEditor.putBoolean("opColorOption", opColorOption);
        opColorOptionEditor.apply();
    }

    // This method loads the state of the operation color option.
    private void loadOpColorOption() {

        SharedPreferences sharedPrefOpColorOption = getSharedPreferences("com.example.prettyscientific.freecalculator.opColorOption", MODE_PRIVATE);
        opColorOption = sharedPrefOpColorOption.getBoolean("opColorOption", false);
    }

    // This method saves the state of the result color option.
    private void saveResColorOption() {

        SharedPreferences sharedPrefResColorOption = getSharedPreferences("com.example.prettyscientific.freecalculator.resColorOption", MODE_PRIVATE);
        SharedPreferences.Editor resColorOptionEditor = sharedPrefResColorOption.edit();
        resColorOptionEditor.putBoolean("resColorOption", resColorOption);
        resColorOptionEditor.apply();
    }

    // This method loads the state of the result color option.
    private void loadResColorOption() {

        SharedPreferences sharedPrefResColorOption = getSharedPreferences("com.example.prettyscientific.freecalculator.resColorOption", MODE_PRIVATE);
        resColorOption = sharedPrefResColorOption.getBoolean("resColorOption", false);
    }

    // This method saves the state of the Operation Color menu
    private void saveNumberOpColor() {

        SharedPreferences sharedPrefNumberOpColor = getSharedPreferences("com.example.prettyscientific.freecalculator.numberOpColor", MODE_PRIVATE);
        SharedPreferences.Editor numberOpColorEditor = sharedPrefNumberOpColor.edit();
        numberOpColorEditor.putInt("numberOpColor", numberOpColor);
        numberOpColorEditor.apply();
    }

    // This method loads the state of the Operation Color menu
    private void loadNumberOpColor() {

        SharedPreferences sharedPrefNumberOpColor = getSharedPreferences("com.example.prettyscientific.freecalculator.numberOpColor", MODE_PRIVATE);
        // Defaults to 0, white operation text, when nothing was saved.
        numberOpColor = sharedPrefNumberOpColor.getInt("numberOpColor", 0);
    }

    // This method saves the state of the Result Color menu
    private void saveNumberResultColor() {

        SharedPreferences sharedPrefResultColor = getSharedPreferences("com.example.prettyscientific.freecalculator.numberResultColor", MODE_PRIVATE);
        SharedPreferences.Editor numberResultColorEditor = sharedPrefResultColor.edit();
        numberResultColorEditor.putInt("numberResultColor", numberResultColor);
        numberResultColorEditor.apply();
    }

    // This method loads the state of the Result Color menu
    private void loadNumberResultColor() {
        SharedPreferences sharedPrefResultColor = getSharedPreferences("com.example.prettyscientific.freecalculator.numberResultColor", MODE_PRIVATE);
        // Defaults to 0, black result text, when nothing was saved.
        numberResultColor = sharedPrefResultColor.getInt("numberResultColor", 0);
    }

    private void saveOpShadowRadius() {
        SharedPreferences sharedPrefOpShadowRadius =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.opShadowRadius",MODE_PRIVATE);
        SharedPreferences.Editor opShadowRadiusEditor = sharedPrefOpShadowRadius.edit();
        opShadowRadiusEditor.putFloat("opShadowRadius",opShadowRadius);
        opShadowRadiusEditor.apply();
    }

    private void loadOpShadowRadius() {
        SharedPreferences sharedPrefOpShadowRadius =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.opShadowRadius",MODE_PRIVATE);
        opShadowRadius = sharedPrefOpShadowRadius.getFloat("opShadowRadius",5f);
    }

    private void saveFlagShadowRadius() {
        SharedPreferences sharedPrefFlagShadowRadius =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.flagShadowRadius",MODE_PRIVATE);
        SharedPreferences.Editor flagShadowRadiusEditor = sharedPrefFlagShadowRadius.edit();
        flagShadowRadiusEditor.putFloat("flagShadowRadius",flagShadowRadius);
        flagShadowRadiusEditor.apply();
    }

    private void loadFlagShadowRadius() {
        SharedPreferences sharedPrefFlagShadowRadius =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.flagShadowRadius",MODE_PRIVATE);
        flagShadowRadius = sharedPrefFlagShadowRadius.getFloat("flagShadowRadius",1f);
    }

    private void saveResultShadowRadius() {
        SharedPreferences sharedPrefResultShadowRadius =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.resultShadowRadius",MODE_PRIVATE);
        SharedPreferences.Editor resultShadowRadiusEditor = sharedPrefResultShadowRadius.edit();
        resultShadowRadiusEditor.putFloat("resultShadowRadius",resultShadowRadius);
        resultShadowRadiusEditor.apply();
    }

    private void loadResultShadowRadius() {
        SharedPreferences sharedPrefResultShadowRadius =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.resultShadowRadius",MODE_PRIVATE);
        resultShadowRadius = sharedPrefResultShadowRadius.getFloat("resultShadowRadius",5f);

    }

    /**
     * Sets the whole-screen background from numberBackground 0–4; other indexes leave the current
     * background in place.
     */
    private void setBackground(){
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
        }
    }

    private void saveBackground(){
        SharedPreferences sharedPrefBackground =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.background",MODE_PRIVATE);
        SharedPreferences.Editor editorBackground = sharedPrefBackground.edit();
        editorBackground.putInt("background",numberBackground);
        editorBackground.apply();
    }

    /**
     * Same for the display panel behind the two text views, with indexes 0–6.
     */
    private void setScreen(){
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
        }
    }

    private void saveScreen(){
        SharedPreferences sharedPrefScreen =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.screen",MODE_PRIVATE);
        SharedPreferences.Editor editorScreen = sharedPrefScreen.edit();
        editorScreen.putInt("screen",numberScreen);
        editorScreen.apply();
    }

    private void saveSciLayout() {
        SharedPreferences sharedPrefSciLayout =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.sciLayout",MODE_PRIVATE);
        SharedPreferences.Editor editorSciLayout = sharedPrefSciLayout.edit();
        editorSciLayout.putBoolean("sciLayout",sciLayout);
        editorSciLayout.apply();
    }

    private void loadSciLayout() {
        SharedPreferences sharedPrefSciLayout =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.sciLayout",MODE_PRIVATE);
        sciLayout = sharedPrefSciLayout.getBoolean("sciLayout",true);
    }

    /**
     * Builds the asset path from the index (3 gives 'fonts/font_3.ttf') and loads it once per
     * view, so all four text views change font together.
     */
    private void setFont(Integer numberFont){

        resultTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        opTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        flagTextViewM.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        flagTextViewDRG.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
    }

    /**
     * Portrait and landscape hide different key sets. INVISIBLE keeps a key's space in the layout
     * while GONE removes it, so in portrait the hidden trig, log and ln keys still hold their
     * positions.
     */
    private void setLayout(){
        if (getResources()
                .getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {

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

    private void saveFont(){
        SharedPreferences sharedPrefFont =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.font",MODE_PRIVATE);
        SharedPreferences.Editor editorFont = sharedPrefFont.edit();
        editorFont.putInt("font",numberFont);
        editorFont.apply();
    }

    /**
     * Stores the mode number that loadDRG() reads back; saveFlagTextDRG() saves the flag label
     * separately.
     */
    private void saveDRG(int drg){
        SharedPreferences sharedPrefDRG =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.DRG",MODE_PRIVATE);
        SharedPreferences.Editor editorDRG = sharedPrefDRG.edit();
        editorDRG.putInt("DRG",drg);
        editorDRG.apply();
    }

    private void loadDRG(){
        SharedPreferences sharedPrefDRG =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.DRG",MODE_PRIVATE);
        // Defaults to 1, degrees.
        this.drg = sharedPrefDRG.getInt("DRG", 1);
    }

    private void saveFirstTouch(){
        SharedPreferences sharedPrefFirstTouch =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.firstTouch",MODE_PRIVATE);
        SharedPreferences.Editor editorFirstTouch = sharedPrefFirstTouch.edit();
        editorFirstTouch.putBoolean("firstTouch",firstTouch);
        editorFirstTouch.apply();
    }

    private void loadFirstTouch(){
        SharedPreferences sharedPrefFirstTouch =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.firstTouch",MODE_PRIVATE);
        this.firstTouch = sharedPrefFirstTouch.getBoolean("firstTouch", true);
    }

    private void saveFirstTimeUse(){
        SharedPreferences sharedPrefFirstTimeUse=
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.firstTimeUse",MODE_PRIVATE);
        SharedPreferences.Editor editorFirstTimeUse = sharedPrefFirstTimeUse.edit();
        editorFirstTimeUse.putBoolean("firstTimeUse",firstTimeUse);
        editorFirstTimeUse.apply();
    }

    private void loadFirstTimeUse(){
        SharedPreferences sharedPrefFirstTimeUse=
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.firstTimeUse",MODE_PRIVATE);
        this.firstTimeUse = sharedPrefFirstTimeUse.getBoolean("firstTimeUse", true);
    }

    /**
     * Saves the expression exactly as shown, including a trailing ' = ' or the welcome message.
     */
    private void saveOpTextView() {
        String s = opTextView.getText().toString();
        SharedPreferences sharedPreOpText =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.opText",MODE_PRIVATE);
        SharedPreferences.Editor editorOpText = sharedPreOpText.edit();
        editorOpText.putString("opText", s);
        editorOpText.apply();
    }

    private void saveResultTextView() {
        String s = resultTextView.getText().toString();
        SharedPreferences sharedPreResultText =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.resultText",MODE_PRIVATE);
        SharedPreferences.Editor editorResultText = sharedPreResultText.edit();
        editorResultText.putString("resultText", s);
        editorResultText.apply();
    }

    private void loadOpTextView() {
        SharedPreferences sharedPreOpText =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.opText",MODE_PRIVATE);
        // The welcome message is the default, so a first launch shows it until the first key
        // press.
        String opText = sharedPreOpText.getString("opText",this.getString(R.string.welcome_message));
        opTextView.setText(opText);
    }

    private void loadResultTextView() {
        SharedPreferences sharedPreResultText =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.resultText",MODE_PRIVATE);
        String resultText = sharedPreResultText.getString("resultText","");
        resultTextView.setText(resultText);
    }


    /**
     * Saves the M flag text, which is 'M   ' while memory is held and empty after MC.
     */
    private void saveFlagTextM() {
        SharedPreferences sharedPrefFlagTextM =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextM",MODE_PRIVATE);
        SharedPreferences.Editor editorFlagTextM = sharedPrefFlagTextM.edit();
        editorFlagTextM.putString("flagTextM",flagTextViewM.getText().toString());
        editorFlagTextM.apply();
    }

    private void saveFlagTextDRG(){
        SharedPreferences sharedPrefFlagTextDRG =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextDRG",MODE_PRIVATE);
        SharedPreferences.Editor editorFlagTextDRG = sharedPrefFlagTextDRG.edit();
        editorFlagTextDRG.putString("flagTextDRG",flagTextViewDRG.getText().toString());
        editorFlagTextDRG.apply();
    }

    /**
     * An empty string here means no memory.
     */
    private void saveMemory(String s){
        SharedPreferences sharedPrefMemory =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.memory",MODE_PRIVATE);
        SharedPreferences.Editor memoryEditor = sharedPrefMemory.edit();
        memoryEditor.putString("memory",s);
        memoryEditor.apply();
    }

    /**
     * Each '=' nests the previous answer one level deeper: after '2 + 3' and then 'ANS × 2', the
     * stored text is '(2 + 3) × 2'. Calculation() re-evaluates it in full, under the current angle
     * mode, whenever ANS is used.
     */
    private void saveANS(){
        String s = opTextView.getText().toString();
        String ANS = loadANS();
        // Inline the previous answer so the stored expression stands on its own
        s = s.replace("ANS","("+ANS+")");
        SharedPreferences sharedPrefANS =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.ANS",MODE_PRIVATE);
        SharedPreferences.Editor ANSEditor = sharedPrefANS.edit();
        ANSEditor.putString("ANS",s);
        ANSEditor.apply();
    }

    /**
     * Empty when '=' has never been pressed.
     */
    private String loadANS(){
        SharedPreferences sharedPrefANS =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.ANS",MODE_PRIVATE);
        String ANS = sharedPrefANS.getString("ANS","");
        return ANS;
    }

    /**
     * 50 px is used until setTextSize() has saved a measured size.
     */
    private void loadOptextSize() {
        SharedPreferences sharedPreOpTextSize =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.opTextViewSize",MODE_PRIVATE);
        Float opTextSize = sharedPreOpTextSize.getFloat("opTextSize",50f);
        opTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, opTextSize);
    }

    private void loadResultTextSize() {
        SharedPreferences sharedPreResultTextSize =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.resultTextViewSize",MODE_PRIVATE);
        Float resultTextSize = sharedPreResultTextSize.getFloat("resultTextSize",50f);
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultTextSize);
    }

    private void loadOptextSizeLand() {
        SharedPreferences sharedPreOpTextSizeLand =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.opTextViewSizeLand",MODE_PRIVATE);
        Float opTextSizeLand = sharedPreOpTextSizeLand.getFloat("opTextSizeLand",50f);
        opTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, opTextSizeLand);
    }

    private void loadResultTextSizeLand() {
        SharedPreferences sharedPreResultTextSizeLand =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.resultTextSizeLand",MODE_PRIVATE);
        Float resultTextSizeLand = sharedPreResultTextSizeLand.getFloat("resultTextSizeLand",50f);
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultTextSizeLand);
    }

    private void loadFlagTextSize(){
        SharedPreferences sharedPrefFlagTextSize=
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextViewSize",MODE_PRIVATE);
        // The default here is 0 px, so the flags use a 0 px text size until the first key press
        // measures them.
        Float flagTextSize = sharedPrefFlagTextSize.getFloat("flagTextSize",0f);
        flagTextViewM.setTextSize(TypedValue.COMPLEX_UNIT_PX, flagTextSize);
        flagTextViewDRG.setTextSize(TypedValue.COMPLEX_UNIT_PX, flagTextSize);
    }

    private void loadFlagTextSizeLand(){
        SharedPreferences sharedPrefFlagTextSizeLand=
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextViewSizeLand",MODE_PRIVATE);
        Float flagTextSizeLand = sharedPrefFlagTextSizeLand.getFloat("flagTextSizeLand",0f);
        flagTextViewM.setTextSize(TypedValue.COMPLEX_UNIT_PX, flagTextSizeLand);
        flagTextViewDRG.setTextSize(TypedValue.COMPLEX_UNIT_PX, flagTextSizeLand);
    }

    private void loadFlagTextM(){
        SharedPreferences sharedPrefFlagTextM =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextM",MODE_PRIVATE);
        String flagTextM = sharedPrefFlagTextM.getString("flagTextM","");
        flagTextViewM.setText(flagTextM);
    }

    private void loadFlagTextDRG(){
        SharedPreferences sharedPrefFlagTextDRG =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextDRG",MODE_PRIVATE);
        // 'DEG' matches drg's default of 1.
        String flagTextDRG = sharedPrefFlagTextDRG.getString("flagTextDRG", "DEG");
        flagTextViewDRG.setText(flagTextDRG);
    }

    private void loadBackground() {
        SharedPreferences sharedPrefBackground =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.background",MODE_PRIVATE);
        numberBackground = sharedPrefBackground.getInt("background",0);
        setBackground();
    }

    private void loadScreen() {
        SharedPreferences sharedPrefScreen =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.screen",MODE_PRIVATE);
        numberScreen = sharedPrefScreen.getInt("screen",0);
        setScreen();
    }

    private void loadFont() {
        SharedPreferences sharedPrefFont =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.font",MODE_PRIVATE);
        numberFont = sharedPrefFont.getInt("font",0);
        setFont(numberFont);
    }

    private String loadMemory () {
        SharedPreferences sharedPref = this.getSharedPreferences("com.example.prettyscientific.freecalculator.memory", Context.MODE_PRIVATE);
        return sharedPref.getString("memory", "");
    }

    /**
     * Replaces any toast still showing with the new one, raised by a vertical margin of 25% of the
     * screen.
     */
    private void displayToastMessage(String toastMessage) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT);
        toast.setMargin(0.0f, 0.25f);
        toast.show();
    }

    /**
     * Counts calls made from the AC release and from closing settings popups. An ad is requested
     * when the count ends in 7 and shown when it ends in 9, giving it two calls to load: calls 7
     * and 9, 17 and 19, and so on.
     */
    private void displayInterstitialAd() {
        if (withAd) {
            //display an interstitial ad every 10 calculations
            displayInterstitial++;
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
     * Classifies the end of the expression text as one token for the key handlers. Single
     * characters map to themselves; a trailing space means a spaced token; 'S' means ANS and '¹'
     * means ⁻¹; and a '(' is read together with what precedes it, so function openers come back
     * whole. Empty text, or anything unrecognised, gives "", which the handlers treat like an
     * empty display.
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
                // Binary operators and ' = ' are written with a space on each side, so the last
                // three characters are the whole token.
                lastStr = opTextView_str.substring(index - 2, index + 1);
            }
            else if (lastChar == 'S') {//ANS
                lastStr = "ANS";
            }
            else if (lastChar == '¹') {//(-1)
                lastStr = "⁻¹";
            }
            else if (lastChar == '(') {
                // For '(' the character before it decides which opener this is, so
                // deleteLastInput() can remove the full name and handlers can tell a function from
                // a bare parenthesis.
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
                    else if (lastChar == '^' || lastChar == '-') {
                        lastStr = "(";
                    }
                    else if (lastChar == ' ') {
                        // A space before '(' means a bare parenthesis after a spaced operator.
                        lastStr = "(";
                    }
                    else if (lastChar == '√') {
                        lastStr = "√(";
                    }
                    //(-1)
                    else if (lastChar == '¹') {
                        // Here '¹' ends an inverse trig name such as 'sin⁻¹', so the five
                        // characters up to it plus '(' form the token.
                        lastStr = subStr.substring(index - 4, index + 1) + "(";
                    }
                    else if (lastChar == 'p') {
                        // Last letters identify the names: 'p' ends exp, 's' ends cos and 'g' ends
                        // log, while 'n' ends sin, tan and ln, so those three are told apart by
                        // the letter before it.
                        lastStr = "exp(";
                    }
                    else if (lastChar == 's') {
                        lastStr = "cos(";
                    }
                    else if (lastChar == 'g') {
                        lastStr = "log(";
                    }
                    else if (lastChar == 'n') {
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
     * Cuts as many characters as the token is long, so lastStr must be the token lastInput() just
     * returned for the current text. Removing an opener gives back its counted parenthesis, and
     * removing ')' reopens one.
     */
    private String deleteLastInput(String lastStr) {
        String opTextView_str = opTextView.getText().toString();
        opTextView_str = opTextView_str.substring(0, opTextView_str.length() - lastStr.length());
        if (lastStrIsMathFunction(lastStr) || lastStr.equals("(")) {
            nb_par--;
        }
        if (lastStr.equals(")")) {
            nb_par++;
        }
        return opTextView_str;
    }

    /**
     * True for tokens that close an operand (digits, '.', π and ')'), after which a new operand
     * gets an implicit ' × '. Callers test '%', '⁻¹' and ANS separately.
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
     * Every function opener as lastInput() reports it; each ends with an open parenthesis that
     * nb_par counts.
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
     * Binary operators as tokens: the four spaced ones and the unspaced '^'. ' = ' is not among
     * them.
     */
    private boolean lastStrIsMathOperator(String lastStr) {
        return lastStr.equals(" + ") ||
                lastStr.equals(" - ") ||
                lastStr.equals(" × ") ||
                lastStr.equals(" ÷ ") ||
                lastStr.equals("^");
    }

    /**
     * True when an 'E' appears after the last space and the last '(', that is, inside the operand
     * being typed: '3 + 2E5' gives true and '2E5 + 3' gives false.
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
     * Same test for '.', with '%' also ending the current operand: '1.5' gives true, while '1.5 +
     * 2' and '1.5%' give false.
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

    /**
     * Appends a digit 1–9 after choosing the case from the trailing token. After '=' the display
     * restarts with the digit. After ')', '%', π, ⁻¹ or ANS a ' × ' goes in first ('(2)' then 3
     * gives '(2) × 3'). A flagged leading 0 is replaced ('2 + 0' then 5 gives '2 + 5'), and
     * otherwise the digit extends the number.
     */
    private void displayDigit(String digitTyped) {
        lastStr = lastInput();
        if (lastStr.equals(" = ")) {
            // allClear() empties the text, so the concatenation below yields just the digit.
            allClear();
            String opTextView_str = opTextView.getText().toString();
            String currentText = opTextView_str + digitTyped;
            opTextView.setText(currentText);
            Calculation();
        }
        else if (lastStr.equals(")") || lastStr.equals("%") || lastStr.equals("π") ||
                lastStr.equals("⁻¹") || lastStr.equals("ANS")) {
            String opTextView_str = opTextView.getText().toString() + " × ";
            opTextView.setText(opTextView_str);
            Calculation();
            opTextView_str = opTextView.getText().toString();
            opTextView.setText(Html.fromHtml(opTextView_str + digitTyped));
            Calculation();
        }
        else if (lastStr.equals("0")) {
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
     * Appends the decimal exponent of an SI prefix, from -12 for p to 12 for T, to whatever the
     * text ends with, relying on the Exp press that opened the menu to have left an 'E' at the
     * end: '2.2E' plus n gives '2.2E-9'.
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

    /**
     * Adds an exponent marker for the Exp key, using the lastStr and ExpUsed fields set by its
     * caller. A fresh operand position gets '1E', so Exp then 3 gives 1E3 = 1000. A number without
     * an exponent gets 'E' ('5' becomes '5E'). ANS, '%', ')' or a number that already has an
     * exponent gets ' × 1E' ('2E5' becomes '2E5 × 1E').
     */
    private void displayExp() {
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
            opTextView.setText(opTextView_str + "1E");
            Calculation();
        }
        else if (lastStr.equals("ANS") || lastStr.equals("%") || lastStr.equals(")") ||
                (lastStrIsNumber(lastStr) && ExpUsed)) {
            String opTextView_str = opTextView.getText().toString() + " × ";
            opTextView.setText(opTextView_str);
            Calculation();
            opTextView_str = opTextView.getText().toString();
            opTextView.setText(opTextView_str + "1E");
            Calculation();
        }
        else if (lastStrIsNumber(lastStr) && !ExpUsed) {
            String opTextView_str = opTextView.getText().toString();
            // No Calculation() is needed after a bare 'E', because Calculation() reads a trailing
            // 'E' as 'E0' and the value shown does not change.
            opTextView.setText(opTextView_str + "E");
        }
    }

    /**
     * Inserts 'name(' or 'name⁻¹(' according to invF. It restarts after '=', does nothing after
     * 'E' and adds ' × ' after a closed operand; each path that inserts counts the opened
     * parenthesis.
     */
    private void displayTrigoFunction(String trigoFunctionTyped) {
        lastStr = lastInput();
        if (lastStr.equals(" = ")) {
            allClear();
            String opTextView_str;
            if (invF) {
                // Calculation() matches the ⁻¹ form before the plain name, which lets the inverse
                // share the plain name's prefix.
                opTextView_str = trigoFunctionTyped + "⁻¹(";
            }
            else {
                opTextView_str = trigoFunctionTyped + "(";
            }
            opTextView.setText(opTextView_str);
            nb_par++;
            Calculation();
        }
        else if (lastStr.equals("E")) {
            //Exp already typed, do nothing
        }
        else if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹") || lastStr.equals("ANS")) {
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

    /**
     * Same insertion rules as displayTrigoFunction() for log, ln and exp, which have no inverse
     * form here.
     */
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
        else if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹") || lastStr.equals("ANS")) {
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
     * Turns a value into display text. NaN and infinities become the error strings, and magnitudes
     * below 0.001 or from 1e10 up use E notation. Each decade between uses one fewer decimal place
     * than the one below, ten digits in all: 3.14159265358979 gives '3.141592654' and
     * 123.456789123 gives '123.4567891'. It also clears formatSwitch, so the next F-E press
     * switches to E notation.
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
     * The F-E counterpart of formatResult(). The range formatResult() writes plainly, 0.001 up to
     * 1e10, comes out in E notation here, and values outside it come out plain with up to nine
     * decimals: 0.0005 gives '0.0005'. It sets formatSwitch, so the next F-E press goes back to
     * formatResult().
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

    // Evaluates the expression on the display with shunting-yard parsing and stack arithmetic,
    // then shows the result.
    private void Calculation() {

        // Any exception in the three passes, such as popping an empty stack on malformed text or a
        // number that will not parse, is caught at the end and resets the calculator through
        // allClear().
        try {

            // The stacks are fields shared by every call, so each run starts by emptying all five.
            tmpInputStack.clear(); inputStack.clear();
            operatorStack.clear(); outputStack.clear(); tmpOutputStack.clear();

            // The result is blanked first and set again only if evaluation leaves a value, so an
            // empty expression shows nothing.
            resultTextView.setText("");

            String str, s, tmp, currentOperand = "";

            // π is held as a Double because it is both substituted into the text and used by the
            // trig conversions below.
            Double a, b, result, Pi = 3.141592653589793;

            s = opTextView.getText().toString();

            // A dangling exponent is completed with 0 so an unfinished number still evaluates:
            // '2E' reads as 2E0 = 2, and '2E-' as 2E-0 = 2.
            if (!s.isEmpty() && s.charAt(s.length() - 1) == 'E') { s += "0"; }

            if (s.length() > 2 && s.substring(s.length() - 2, s.length()).equals("E-")) {

                s += "0";
            }

            // ANS is expanded before anything else is rewritten, because its stored text can
            // contain display forms such as ' - ', function names, ⁻¹ or π that the replacements
            // below must also convert.
            str = loadANS();
            s = s.replace("ANS", "(" + str + ")");
            s = s.replace(" = ", "");
            // Binary minus, the only '-' written with spaces, becomes '_' before the spaces are
            // removed, so from here on '-' means unary negation: '5 - -2' becomes '5_-2', which
            // evaluates to 7.
            s = s.replace(" - ", " _ ");
            // With the spaces gone, the text is scanned one character at a time.
            s = s.replace(" ", "");

            // Function names become one-letter codes: l for log, L for ln, s, c and t for the trig
            // functions, S, C and T for their inverses, and e for exp.
            s = s.replace("log", "l");
            s = s.replace("ln", "L");
            // The inverse names go first. Replacing 'sin' first would turn 'sin⁻¹' into 's⁻¹',
            // which the ⁻¹ rewrite below would then read as a power.
            s = s.replace("sin\u207B\u00B9", "S"); s = s.replace("cos\u207B\u00B9", "C"); s = s.replace("tan\u207B\u00B9", "T");
            s = s.replace("sin", "s"); s = s.replace("cos", "c"); s = s.replace("tan", "t");
            s = s.replace("exp", "e");

            // Any remaining ⁻¹ is a reciprocal: '4⁻¹' becomes '4^(-1)' and evaluates to 0.25.
            s = s.replace("\u207B\u00B9", "^(-1)");
            // π becomes its decimal digits and is then scanned as an ordinary number.
            s = s.replace("\u03C0", String.valueOf(Pi));

            // Tokenizing: digits and '.' accumulate in currentOperand. An operator or function
            // code ends the operand and is parked in inputStack until the next digit or '.', then
            // moved to tmpInputStack in typing order; '%' and ')' go straight to tmpInputStack
            // after their operand.
            for (int i = 0; i < s.length(); i++) {

                str = String.valueOf(s.charAt(i));

                // '%' and ')' always follow their operand, so they are emitted immediately.
                if (str.equals("%") || str.equals(")")) {

                    if (!currentOperand.equals("")) {

                        tmpInputStack.push(currentOperand);
                        currentOperand = "";
                    }

                    tmpInputStack.push(str);

                } else if (str.equals("+") || str.equals("-") || str.equals("_") || str.equals("\u00D7") || str.equals("\u00F7") || str.equals("^")
                        || str.equals("(") || str.equals("\u221A") || str.equals("l") || str.equals("L") || str.equals("s") || str.equals("c") || str.equals("t")
                        || str.equals("e") || str.equals("S") || str.equals("C") || str.equals("T") || str.equals("E")) {

                    // The finished operand is emitted before the operator is parked.
                    if (!currentOperand.equals("")) {

                        tmpInputStack.push(currentOperand);
                        currentOperand = "";
                    }

                    inputStack.push(str);

                } else {

                    currentOperand += str;

                    // The first digit of a new operand releases the parked operators, bottom
                    // first, ahead of it: in '2+(3', the '+' and '(' are released when '3'
                    // arrives.
                    while (!inputStack.empty()) {

                        tmpInputStack.push(inputStack.elementAt(0));
                        inputStack.remove(0);
                    }
                }
            }

            // The last operand has no operator after it to flush it.
            if (!currentOperand.equals("")) {

                tmpInputStack.push(currentOperand); currentOperand = "";
            }

            // Operators still parked here had no digit after them, as in a trailing ' + ' or an
            // unfinished 'sin(', and are discarded, so '2 + ' shows 2 and a lone 'sin(' shows
            // nothing.
            inputStack.clear();

            // Reversing puts the first token on top, so the loop below pops tokens in reading
            // order.
            while (!tmpInputStack.empty()) {

                inputStack.push(tmpInputStack.pop());
            }

            // Shunting-yard: operands go straight to outputStack, and each operator first moves
            // the operators that bind at least as tightly from operatorStack to outputStack. The
            // lists in the while conditions encode that precedence.
            while (!inputStack.empty()) {

                str = inputStack.pop();

                if (str.equals("(")) {
                    //put it directly to the stack
                    operatorStack.push(str); currentOperand = "";

                } else if (str.equals("E")) {

                    // 'E' first moves any pending functions or '%' to the output, then waits on
                    // the stack. Every later binary operator pops it, so the exponent attaches
                    // only to the number before it: '2E3+1' becomes 2 3 E 1 +.
                    if (!operatorStack.empty()) {

                        while (operatorStack.peek().equals("%") || operatorStack.peek().equals("\u221A") || operatorStack.peek().equals("l")
                                || operatorStack.peek().equals("L") || operatorStack.peek().equals("s") || operatorStack.peek().equals("c")
                                || operatorStack.peek().equals("t") || operatorStack.peek().equals("e") || operatorStack.peek().equals("S")
                                || operatorStack.peek().equals("C") || operatorStack.peek().equals("T")) {

                            outputStack.push(operatorStack.pop());

                            // The loop stops once the stack is empty, since the next peek() would
                            // throw.
                            if (operatorStack.empty()) { break; }
                        }

                        operatorStack.push(str);

                    } else {

                        operatorStack.push(str);
                    }

                    currentOperand = "";

                } else if (str.equals("%")) {

                    // '%' is postfix. After moving unary minus, E, ^, functions and roots to the
                    // output, it goes straight to the output behind its operand. It leaves '+',
                    // '_', '×' and '÷' in place, so '200+10%' becomes 200 10 % +. With an empty
                    // stack it waits there and is flushed by the next operator or at the end.
                    if (operatorStack.empty()) {
                        //put it directly to the stack
                        operatorStack.push(str);

                    } else {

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

                    // Unary '-' waits on the stack without popping anything, so it applies to the
                    // whole operand or function that follows: '-sin(30)' is -(sin 30) = -0.5.
                    operatorStack.push(str);

                } else if (str.equals("\u221A") || str.equals("l") || str.equals("L") || str.equals("s") || str.equals("c")
                        || str.equals("t") || str.equals("e") || str.equals("S") || str.equals("C") || str.equals("T")) {

                    // Function codes and √ also wait without popping, because their argument has
                    // not been read yet.
                    operatorStack.push(str);

                } else if (str.equals("^")) {

                    // '^' pops an earlier '^', unary '-', '%', 'E' and any function, so powers
                    // group left to right and a leading minus binds tighter: '2^3^2' gives 64 and
                    // '-2^2' gives (-2)^2 = 4.
                    if (!operatorStack.empty()) {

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

                    // '×' and '÷' pop a pending '÷' and everything tighter, but not a pending '×'.
                    // Leaving '×' in place gives the same value because multiplication groups
                    // either way, while '8÷4×2' still becomes (8 ÷ 4) × 2 = 4.
                    if (!operatorStack.empty()) {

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

                    // '+' and '_' pop everything on the stack except '+' and '(', so subtraction
                    // groups left to right: '10 - 3 - 2' gives (10 - 3) - 2 = 5.
                    if (!operatorStack.empty()) {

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

                    // ')' moves operators to the output until it reaches its '(' and drops the
                    // pair. A function code just below that '(' stays on the stack and is popped
                    // by the next operator or at the end.
                    while (!operatorStack.peek().equals("(")) {

                        tmp = operatorStack.pop();
                        outputStack.push(tmp);
                    }

                    operatorStack.pop(); currentOperand = "";

                } else {

                    // An operand token normally starts a fresh entry; one that directly follows
                    // another operand, with no operator between, is glued onto it as a single
                    // number.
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

            // Leftover operators are flushed at the end and unmatched '(' are dropped, so an
            // expression with open parentheses, such as '(2 + 3', still evaluates to 5.
            while (!operatorStack.empty()) {

                str = operatorStack.pop();

                if (!str.equals("(")){ outputStack.push(str); }
            }

            // Reversing the output puts the first postfix token on top of tmpOutputStack.
            while (!outputStack.empty()) {

                tmpOutputStack.push(outputStack.pop());
            }

            // Evaluation: operands are moved onto outputStack. An operator pops its operands from
            // there, pushes its result onto tmpOutputStack, then pushes the operands still on
            // outputStack above it, so everything is re-read in the original order. For '1 2 3 ×
            // +', × yields 6, the pending stack becomes 1 6 +, and + yields 7.
            while (!tmpOutputStack.empty()) {

                tmp = tmpOutputStack.pop();

                // 'E' scales the mantissa by a power of ten: 2 and 3 give 2 × 10^3 = 2000.
                if (tmp.equals("E")) {

                    b = Double.parseDouble(outputStack.pop());
                    a = Double.parseDouble(outputStack.pop());

                    // Values travel between passes as strings. Double.toString() and
                    // Double.parseDouble() round-trip a double exactly, including 'Infinity' and
                    // 'NaN'.
                    result = a * Math.pow(10, Double.parseDouble(String.valueOf(b)));

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("+")) {

                    // Operands pop in reverse order: the top is the right operand b, and the one
                    // below it is the left operand a.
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

                    // '%' divides its single operand by 100.
                    a = Double.parseDouble(outputStack.pop());
                    result = a / 100;

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("-")) {

                    // Unary minus negates its single operand.
                    result = Double.parseDouble(outputStack.pop()) * -1.0;

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()  ) { tmpOutputStack.push(outputStack.pop());}

                } else if (tmp.equals("\u221A")) {

                    // The square root of a negative number is NaN, shown as the undefined-result
                    // error.
                    result = Double.parseDouble(outputStack.pop()); result = Math.sqrt(result);

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("l")) {

                    // log10 of 0 gives -Infinity and of a negative number gives NaN, which
                    // formatResult() turns into the error strings.
                    result = Double.parseDouble(outputStack.pop()); result = Math.log10(result);

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("L")) {

                    result = Double.parseDouble(outputStack.pop()); result = Math.log(result);

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("s")) {

                    // Sine in degrees: multiples of 180 give exactly 0 instead of a tiny rounding
                    // residue; otherwise the angle is reduced modulo 360 and converted to radians.
                    // sin(30) computes as 0.49999999999999994 and displays as '0.5'.
                    b = 0.0; result = Double.parseDouble(outputStack.pop());

                    switch (drg) {

                        case 1: {

                            if (result % 180.0 == 0) { b = 0.0; } else { result = result % 360.0; b = Math.sin((result / 180.0) * Pi); }
                            break;

                        }

                        case 2: {

                            // In radians an exact multiple of the stored π gives 0; any other
                            // angle is converted to degrees and reduced as in the degree case.
                            if (result % Pi == 0) { b = 0.0; } else { result = result / Pi * 180.0; result = result % 360; b = Math.sin((result / 180.0) * Pi); }
                            break;

                        }

                        case 3: {

                            // In gradians a full turn is 400, so multiples of 200 give exactly 0.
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

                            // Cosine has no exact-zero test before computing; instead, results
                            // within 1e-10 of 0 are snapped to 0 below, so cos(90) in degrees
                            // shows 0.
                            result = result % 360; b = Math.cos((result / 180.0) * Pi); break;
                        }

                        case 2: {

                            result = result / Pi * 180.0; result = result % 360; b = Math.cos((result / 180.0) * Pi); break;

                        }

                        case 3: {

                            result = result % 400; b = Math.cos((result / 200.0) * Pi); break;

                        }

                    }

                    if (Math.abs(b) <= 1e-10) { b = 0.0; }

                    tmpOutputStack.push(String.valueOf(b));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("t")) {

                    // Tangent is snapped the same way, and results beyond ±1e10 become infinite:
                    // tan(90) in degrees computes to about 1.6e16 and is shown as the infinity
                    // error.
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

                    if (Math.abs(b) <= 1e-10) { b = 0.0; }
                    else if (b >= 1e10) { b = Double.POSITIVE_INFINITY; }
                    else if (b <= -1e10) { b = Double.NEGATIVE_INFINITY; }

                    tmpOutputStack.push(String.valueOf(b));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop()); }

                } else if (tmp.equals("e")) {

                    // exp of a large argument overflows to Infinity; exp(710) already does.
                    result = Double.parseDouble(outputStack.pop()); result = Math.exp(result);

                    tmpOutputStack.push(String.valueOf(result));

                    while (!outputStack.empty()) { tmpOutputStack.push(outputStack.pop());
                    }

                } else if (tmp.equals("S")) {

                    // The inverse functions return radians, which are converted to the DRG unit:
                    // asin(1) gives 90 in DEG, π/2 in RAD and 100 in GRAD. Inputs outside [-1, 1]
                    // give NaN.
                    b = 0.0; result = Double.parseDouble(outputStack.pop());

                    switch (drg) {

                        case 1: {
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

                    // acos uses the same conversion: acos(0) is 90 in DEG.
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

                    // atan accepts any input and stays within ±90 in DEG.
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

                    // Anything else is an operand and is kept for the next operator.
                    outputStack.push(tmp);
                }

            }

            // The value left on top is the result. An empty output, as for an empty expression,
            // leaves the result blank and calculationResult unchanged.
            if (!outputStack.empty()) {

                result = Double.parseDouble(outputStack.pop());
                // Formatting also clears formatSwitch, which is why the F-E handler saves and
                // restores that flag around its call to Calculation().
                s = formatResult(result);

                resultTextView.setText(s); calculationResult = result;

                int orientation = this.getResources().getConfiguration().orientation;

                // The saved full-size text is reapplied before shrinking, so a shorter result can
                // grow back after a long one was shrunk.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                    loadResultTextSize();

                } else { loadResultTextSizeLand(); }

                adjustTextSize(s);
            }

        } catch (Exception e) { allClear(); }

    }
}
