package com.sylatix.prettyscientific.freecalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Single-screen calculator. The expression is built as display text in opTextView, one key at a
 * time, and the live value is shown in resultTextView. Each key handler reads the last token
 * through lastInput() and then appends, replaces, inserts an implicit " × ", or ignores the press.
 * Binary operators are stored with spaces around them (" + ", " - ", " × ", " ÷ "). "^", "%", "E",
 * "(", ")" and the unary "-" have no spaces, and several handlers rely on these widths when they
 * cut text.
 */
public class MainActivity extends AppCompatActivity {

    ImageButton zeroBtn, oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn, sixBtn, sevenBtn, eightBtn, nineBtn;
    ImageButton addBtn, subBtn, multBtn, divBtn, equalBtn, percentBtn, dotBtn, delBtn, acBtn;
    ImageButton leftParBtn, rightParBtn, powerBtn, mrBtn, mPlusBtn, mSubBtn, mcBtn, expBtn, negBtn;
    ImageButton sinBtn, cosBtn, tanBtn, lnBtn, logBtn, sqrtBtn, piBtn, invBtn, drgBtn, shiftBtn, feBtn;
    ImageButton settingsBtn;
    TextView opTextView, resultTextView, flagTextViewM, flagTextViewDRG;
    HorizontalScrollView myHSView;
    public Animation a;
    LinearLayout mainLayout, screenLayout, sciLayout1;
    /**
     * Index of each chosen appearance option, each matched to one radio button in its settings
     * popup: background 0–4, font 0–5, screen 0–6, operation color 0–4, result color 0–4. A value
     * outside its range ticks no radio button.
     */
    Integer numberBackground = 0, numberFont = 0, numberScreen = 0, numberOpColor = 0, numberResultColor = 0;
    /**
     * Handlers whose View parameter is also named v reach this field through MainActivity.this.v.
     */
    public Vibrator v;
    /**
     * Numeric value of the current expression as Calculation() leaves it. M+, M- and F-E read it
     * right after calling Calculation().
     */
    private Double calculationResult;
    private String lastStr = ""; // last input of the operation text
    /**
     * Never goes below zero. ")" is refused while it is 0, and "=" appends one ")" per open count,
     * which brings it back to 0.
     */
    private int nb_par = 0;  // counts open-parenthesis :  +1 when ( pressed , -1 when ) pressed
    /**
     * The DRG key cycles it 1 → 2 → 3 → 1 and persists it with saveDRG().
     */
    private int drg = 1;  // 1:DEG  2:RAD 3:GRAD
    /**
     * Selects which of formatResult() and formatResultSwitch() the F-E key applies. F-E restores
     * it after its own Calculation() call.
     */
    private boolean formatSwitch = false;
    private boolean dotUsed = false;  // result of testDotUsed()
    private boolean ExpUsed = false;   // result of testExpUsed()
    /**
     * Shift state. When true, the sin, cos, tan, ln and log keys show their inverse images and
     * insert the inverse forms (inverse trig, exp, 10^).
     */
    private boolean invF = false;
    /**
     * True while the number being typed is a lone leading 0. The 0 key then ignores further zeros,
     * so "0" typed twice stays "0". The dot key sets it back to false so that zeros after the
     * point are kept.
     */
    private boolean firstCharZero = false;
    /**
     * The long-press listener sets this, and ACTION_UP of the same gesture reads it to skip the
     * prefix tip toast. Every ACTION_UP resets it.
     */
    private boolean expBtnLongClick = false;
    /**
     * Toggled from the settings menu and persisted with saveSciLayout().
     */
    private boolean sciLayout = true;
    /**
     * Set to true at declaration. When false, no ad objects are created, the banner area is
     * removed, and the rate entry opens its page directly.
     */
    private boolean withAd = true;
    /**
     * The fraction limits shrink from 9 decimals down to none, and '#' digits are optional, so
     * trailing zeros are dropped. decimalFormat prints 2.50 as 2.5, decimalFormat8 prints 12.3456
     * as 12.35, and decimalFormat10 keeps no decimals. All of them are built after the default
     * locale becomes English, so their decimal separator is '.'.
     */
    private DecimalFormat decimalFormat, decimalFormat2,decimalFormat3,decimalFormat4,decimalFormat5,decimalFormat6,decimalFormat7,decimalFormat8,decimalFormat9,decimalFormat10, decimalFormatExp;
    InterstitialAd myInterstitialAd;
    AdView bannerAdView;
    LinearLayout bannerAdLayout;


    /**
     * Sets up the window, ads, view references, number formats and stored options, then attaches
     * one touch listener per key. Every key does its work on ACTION_DOWN. On ACTION_UP it only
     * restores the key image and, for most keys, scrolls the expression to its end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requested before super.onCreate() and setContentView(), so the window is already full
        // screen when the layout is first attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the DecimalFormat objects below are built, because they take the default
        // locale and English gives '.' as the decimal separator. M+ and M- read the stored memory
        // back with Double.parseDouble(), which accepts only '.'.
        Locale.setDefault(new Locale("en"));

        // Ads are set up only when withAd is true. Otherwise bannerAdView and myInterstitialAd
        // stay null.
        if(withAd){
            MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

            //banner
            bannerAdView = findViewById(R.id.bannerAdView);
            AdRequest adBannerRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adBannerRequest);

            //interstitial
            myInterstitialAd = new InterstitialAd(this);
            // Only the unit id is set here; this method makes no interstitial request.
            myInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        }

        mainLayout=findViewById(R.id.mainLayout);
        screenLayout=findViewById(R.id.screenLayout);
        sciLayout1=findViewById(R.id.sciLayout1);
        bannerAdLayout=findViewById(R.id.bannerAdLayout);

        // GONE removes the banner container from the layout entirely, so it takes no space on
        // screen.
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

        v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Slides a view from 100 px left of its place back into place over 4000 ms, restarting
        // forever. It is only built here; nothing in this method starts it.
        a = new TranslateAnimation(-100, 0, 0, 0);
        a.setDuration(2000 * 2);
        a.setRepeatMode(android.view.animation.Animation.RESTART);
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
        decimalFormatExp=new DecimalFormat("#.#########E0");

        // load sizes of text views items :
        int orientation = getResources().getConfiguration().orientation;
        // Text sizes differ per orientation. The size loaders must run before adjustTextSize()
        // further down, which starts from these sizes.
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
        setOpColorMenu();
        setResultColorMenu();
        setLayout();

        // adjust font size to available space :
        String my_text = resultTextView.getText().toString();
        adjustTextSize(my_text);



        //**************************         Clear button         ****************************

        acBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // The expression is cleared only on release, by allClear(), together with the
                // interstitial. The press itself only runs init() and resets the text size.
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    init();  //first always
                    setTextSize();
                    acBtn.setImageResource(R.drawable.ac_pressed);
                    // A 40 ms buzz as key feedback, the same on every key.
                    v.vibrate(40);
                    view.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    acBtn.setImageResource(R.drawable.ac);
                    allClear();
                    displayInterstitialAd();
                }
                // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this
                // listener, so ACTION_UP arrives and restores the key image. Every key does this
                // except Exp.
                return true;
            }
        });




        //**************************        Backspace button        ****************************

        delBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    init();  //first always
                    delBtn.setImageResource(R.drawable.del_pressed);
                    // The View parameter is named v here, so the Vibrator field has to be reached
                    // through MainActivity.this.
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    // lastStr is refreshed first. deleteLastInput() removes that token, then
                    // Calculation() re-evaluates the shorter expression.
                    lastStr = lastInput();
                    opTextView.setText(deleteLastInput(lastStr));
                    Calculation();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    delBtn.setImageResource(R.drawable.del);
                    // Keeps the end of the expression in view after the text has changed.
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

                    lastStr = lastInput();

                    if (lastStr.equals(" = ")) {
                        // after = : start a new operation with 0
                        allClear();
                        opTextView.setText(opTextView.getText().toString() + "0");
                        return true;
                    }
                    else if(lastStr.equals(")") || lastStr.equals("%") || lastStr.equals("\u03c0") || lastStr.equals("\u207B\u00B9") || lastStr.equals("ANS")){
                        // implicit multiplication : (display 2 x 0)
                        String old_text = opTextView.getText().toString() + " \u00d7 ";
                        opTextView.setText(old_text);
                        // Calculation() runs once with the operator appended and again with the
                        // digit, like the other two-step insertions. For "(2+3)", pressing 0 gives
                        // "(2+3) × 0".
                        Calculation();
                        String new_text = opTextView.getText().toString() + "0";
                        opTextView.setText(new_text);
                        // This 0 opens a new number, so it counts as a leading zero.
                        firstCharZero = true;
                        Calculation();
                        return true;
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStrIsMathOperator(lastStr)||lastStrIsMathFunction(lastStr)){
                        // 0 is the first char of a new number
                        String new_text = opTextView.getText().toString() + "0";
                        opTextView.setText(new_text);
                        firstCharZero = true;
                        Calculation();
                        return true;
                    }
                    else if(lastStr.equals("E")){
                        // 0 is the first char of the exponent
                        String old_text = opTextView.getText().toString() + "0";
                        opTextView.setText(old_text);
                        firstCharZero = true;
                        Calculation();
                        return true;
                    }
                    else if (lastStr.equals("0")){
                        // no leading zeros : (display 0) instead of (display 0 0)
                        if (!firstCharZero) {
                            String old_text = opTextView.getText().toString() + "0";
                            opTextView.setText(old_text);
                            firstCharZero = false;
                            Calculation();
                            return true;
                        }
                    }
                    else{   // most usual case : display numbers
                        String old_text = opTextView.getText().toString() + "0";
                        opTextView.setText(old_text);
                        Calculation();
                        return true;
                    }
                }

                if(event.getAction()==MotionEvent.ACTION_UP){
                    zeroBtn.setImageResource(R.drawable.zero);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                    return true;
                }

                // Reached when a repeated leading zero was dropped.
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
                    // Digits 1–9 share displayDigit(); only 0 has its own leading-zero rules.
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

                    lastStr = lastInput();
                    String old_text = opTextView.getText().toString();

                    if (lastStr.equals(" = ")) {  // after = : -ANS
                        allClear();
                        opTextView.setText("-ANS");
                    }
                    else if (lastStr.equals(")")) {
                        // After ")", the sign is toggled only when the text ends in ⁻¹. The '-'
                        // goes in or out right after the last space, so "2 + (1+4)⁻¹" becomes "2 +
                        // -(1+4)⁻¹" and back.
                        if(old_text.charAt(old_text.length()-1)=='\u00B9') { // ends with ⁻¹
                            int i = old_text.lastIndexOf(" ");
                            if (i == -1) {  // no separator found
                                // With no space in the text, the sign goes at the very front.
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
                        // On an empty last input, an empty line becomes "-" and any other text is
                        // cleared.
                        if(old_text.isEmpty())
                            opTextView.setText("-");
                        else
                            opTextView.setText("");
                    }
                    else if(lastStr.equals("(")||lastStrIsMathFunction(lastStr)){    // toggle the trailing "-"
                        // "2 × (" becomes "2 × (-", and a second press gives "2 × (" again.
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
                        // Toggles the exponent sign: "2E" becomes "2E-" and back.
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
                        // Toggles the sign of the power: "2^" becomes "2^-" and back.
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
                        // A trailing space means a spaced operator ends the text, so the minus
                        // starts the next number: "3 + " becomes "3 + -".
                        if(old_text.charAt(old_text.length()-1)==' ') {
                            old_text+='-';
                            opTextView.setText(old_text);
                        }
                        else if(old_text.charAt(old_text.length()-1)=='-'){
                            old_text = old_text.substring(0, old_text.length() - 1);
                            opTextView.setText(old_text);
                        }
                        else{
                            int i,j,k,l,ii;
                            // Each lastIndexOf gives -1 when its character is absent.
                            i = old_text.lastIndexOf(' ');
                            j = old_text.lastIndexOf('^');
                            k = old_text.lastIndexOf('(');
                            l = old_text.lastIndexOf('E');

                            // position of the last separator before the current number
                            if(i>j && i>k && i>l)
                                ii = i;
                            else if (j>i && j>k && j>l)
                                ii = j;
                            else if (k>i && k>j && k>l)
                                ii = k;
                            else
                                ii = l;

                            if(ii == -1){ // no separator found
                                if(old_text.charAt(0)=='-')
                                    opTextView.setText(old_text.substring(1));
                                else
                                    opTextView.setText('-' + old_text);
                            }
                            else{
                                // "3 × 12" gives ii = 3, the space before 12, and becomes "3 ×
                                // -12". "2E5" becomes "2E-5" and "2^3" becomes "2^-3". A '-'
                                // already right after the separator is removed instead.
                                if(old_text.charAt(ii+1)=='-'){
                                    opTextView.setText(old_text.substring(0,ii+1) + old_text.substring(ii+2));
                                }
                                else{
                                    opTextView.setText(old_text.substring(0,ii+1) + '-' + old_text.substring(ii+1));
                                }
                            }
                        }
                    }
                    // Every branch that did not return ends in this single re-evaluation.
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

                    // Rules for this operator: after "=", the previous result continues as ANS.
                    // After an empty line, "(", "E" or a function, the press is ignored. A
                    // repeated + is ignored, and any other operator is replaced.
                    lastStr = lastInput();

                    if(lastStr.equals(" = ")) {   // Display {ANS+}
                        String my_tag =resultTextView.getText().toString();
                        // No ANS continuation while the result shows one of the two error texts;
                        // the press is ignored.
                        if (my_tag.equals(getResources().getString(R.string.error_Infinity)) || my_tag.equals(getResources().getString(R.string.error_Undefined_result)))
                            return true;
                        allClear();
                        opTextView.setText("ANS + ");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStr.equals("E")||lastStrIsMathFunction(lastStr))
                        return true;
                    else{
                        String my_text = opTextView.getText().toString();
                        if(lastStr.equals(" + ")){   // no action
                            return true;
                        }
                        else if(lastStr.equals("^")){
                            // "^" is one character wide, so one character is cut: "2^" becomes "2
                            // + ".
                            my_text = my_text.substring(0,my_text.length()-1) + " + ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else if(lastStr.equals(" \u00d7 ") || lastStr.equals(" \u00f7 ") || lastStr.equals(" - ")){   // change sign
                            // Spaced operators are three characters wide, so three are cut to
                            // replace the previous operator: "5 × " becomes "5 + ".
                            my_text = my_text.substring(0,my_text.length()-3) + " + ";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else{
                            // After an operand, the operator is appended with its spaces.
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

                    // Same rules as the + key, with " - " as the operator. This binary minus is
                    // spaced, unlike the unary "-" from the (-) key.
                    lastStr = lastInput();

                    if(lastStr.equals(" = ")) { // Display {ANS-}
                        String my_tag = resultTextView.getText().toString();
                        if (my_tag.equals(getResources().getString(R.string.error_Infinity)) || my_tag.equals(getResources().getString(R.string.error_Undefined_result)))
                            return true;
                        allClear();
                        opTextView.setText("ANS - ");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStr.equals("E")||lastStrIsMathFunction(lastStr))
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

                    // Same rules as the + key, with " × " as the operator.
                    lastStr = lastInput();

                    if(lastStr.equals(" = ")) { // Display {ANS x}
                        String my_tag = resultTextView.getText().toString();
                        if (my_tag.equals(getResources().getString(R.string.error_Infinity)) || my_tag.equals(getResources().getString(R.string.error_Undefined_result)))
                            return true;
                        allClear();
                        opTextView.setText("ANS \u00d7 ");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStr.equals("E")||lastStrIsMathFunction(lastStr))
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

                    // Same rules as the + key, with " ÷ " as the operator.
                    lastStr = lastInput();

                    if(lastStr.equals(" = ")) { // Display {ANS ÷}
                        String my_tag = resultTextView.getText().toString();
                        if (my_tag.equals(getResources().getString(R.string.error_Infinity)) || my_tag.equals(getResources().getString(R.string.error_Undefined_result)))
                            return true;
                        allClear();
                        opTextView.setText("ANS \u00f7 ");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStr.equals("E")||lastStrIsMathFunction(lastStr))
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
                    // after an operator, a function, "(", "E" or another "%".
                    lastStr = lastInput();

                    if (lastStr.equals(" = ")) {    // add % to ANS
                        String my_tag =resultTextView.getText().toString();
                        if (my_tag.equals(getResources().getString(R.string.error_Undefined_result)) || my_tag.equals(getResources().getString(R.string.error_Infinity)))
                            return true;
                        allClear();
                        // After "=", the percent applies to the previous result as "ANS%".
                        opTextView.setText("ANS%");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStrIsMathOperator(lastStr)||lastStrIsMathFunction(lastStr)||lastStr.equals("(")||lastStr.equals("%")||lastStr.equals("E"))
                        return true;    // no action
                    else{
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

                    lastStr = lastInput();
                    String old_text ;

                    // Both flags are recomputed for the number being typed. A second point, or a
                    // point after an exponent, is refused below.
                    ExpUsed = testExpUsed();
                    dotUsed = testDotUsed();

                    if (lastStr.equals(" = ")) { // after = : start a new number "0."
                        allClear();
                        // "0" and "." are written in two steps, each evaluated, giving "0.".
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
                        // A point may not open a number. "3 + " becomes "3 + 0.", and a lone "-"
                        // becomes "-0.".
                        old_text = opTextView.getText().toString() + "0";
                        opTextView.setText(old_text);
                        Calculation();
                        old_text = opTextView.getText().toString() + ".";
                        opTextView.setText(old_text);
                        // This 0 is followed by a point, so zeros typed after it are decimals, not
                        // leading zeros.
                        firstCharZero = false;
                        Calculation();
                    }
                    else if(lastStr.equals(")")||lastStr.equals("%")||lastStr.equals("ANS")){
                        // After ")", "%" or ANS, an implicit multiplication goes in first: "(2)"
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

                    lastStr = lastInput();
                    String old_text;

                    if(lastStr.equals(" = ")) { // after = : start a new operation with "("
                        allClear();
                        opTextView.setText("(");
                        // nb_par is raised on every path that appends "(", so that ")" and "=" can
                        // balance it.
                        nb_par += 1;
                    }
                    else if(lastStr.equals("E")){
                        // No parenthesis is allowed while an exponent is being typed.
                        return true;
                    }
                    else if(lastStrIsNumber(lastStr) || lastStr.equals("%")){
                        // A number or "%" before "(" gets an implicit multiplication: "2" becomes
                        // "2 × (".
                        old_text = opTextView.getText().toString() + " \u00d7 ";
                        opTextView.setText(old_text);
                        Calculation();
                        old_text = opTextView.getText().toString() + "(";
                        opTextView.setText(old_text);
                        nb_par += 1;// add "(" (with display 2 ==> add "x(")
                        Calculation();
                    }
                    else {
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


                    // ")" is added only when an open parenthesis is pending and the text before it
                    // can end a term. This keeps nb_par at 0 or above.
                    if(!lastStr.equals("(") && !lastStrIsMathOperator(lastStr) && !lastStrIsMathFunction(lastStr) && !lastStr.equals("E") && nb_par >0) {  // if ( ==> reject )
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
                    // "%" or ⁻¹.
                    if(lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("\u207B\u00B9"))
                    {
                        // Calculation() and saveANS() run before any ")" or " = " is appended, so
                        // ANS is saved from the expression as typed.
                        Calculation();
                        saveANS();
                        old_text = opTextView.getText().toString();
                        if(nb_par>0){
                            displayToastMessage(getResources().getString(R.string.missing_parenthesis_added));

                            // Closes every open parenthesis. With nb_par = 2, "(2 × (3" becomes
                            // "(2 × (3)) = ", and nb_par ends at 0.
                            while(nb_par>0){
                                old_text = old_text + ")";
                                nb_par -=1;
                            }
                        }
                        // The trailing " = " marks the expression as finished. The next key sees
                        // lastStr " = " and either starts over or continues with ANS.
                        old_text += " = ";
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


                    String my_memory = loadMemory();
                    char last_char ;
                    if(my_memory.equals("")) return true; // do nothing
                    if(lastStr.equals(" = ")){ // (ALL Clear) ==> (memory)
                        allClear();
                        opTextView.setText(my_memory);
                        last_char = my_memory.charAt(my_memory.length()-1);
                    }
                    else{
                        old_text = opTextView.getText().toString();
                        // The memory text is appended wherever an operand may start: on an empty
                        // line, or after an operator, "(" or a function.
                        if(lastStr.equals("") || lastStrIsMathOperator(lastStr) || lastStr.equals("(") || lastStrIsMathFunction(lastStr)){
                            old_text += my_memory ;
                            opTextView.setText(old_text);
                            last_char = old_text.charAt(old_text.length()-1);
                        }
                        else if(lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("ANS")){
                            // After an operand, an implicit " × " goes first: "5" becomes "5 × "
                            // followed by the memory value.
                            old_text = old_text + " \u00d7 " ;
                            opTextView.setText(old_text);
                            Calculation();
                            old_text += my_memory ;
                            opTextView.setText(old_text);
                            last_char = old_text.charAt(old_text.length()-1);
                        }
                    }
                    // When the last token matches none of the branches above, the text is left as
                    // it is and only re-evaluated.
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

                    String my_memory = loadMemory();
                    // Acts only when something is stored, so the toast appears only when memory
                    // was actually cleared.
                    if(!my_memory.isEmpty()){
                        // clear m :
                        saveMemory("");

                        // set flag text view :
                        flagTextViewM.setText("");
                        // The empty M flag is saved too, so that loadFlagTextM() brings back the
                        // cleared state at the next start.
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

                    // The displayed result is captured before Calculation(). It only gates the
                    // update below; the value added is calculationResult.
                    String Result = resultTextView.getText().toString();
                    Double result2 ;
                    Calculation();
                    result2 = calculationResult;

                    // Nothing is stored when the result is blank, shows an error text, or is
                    // exactly "0".
                    if(!Result.isEmpty() && !Result.equals(getResources().getString(R.string.error_Infinity)) && !Result.equals(getResources().getString(R.string.error_Undefined_result)) && !Result.equals("0")) {
                    // The memory is read straight from the "memory" key of this preferences file.
                    // An empty string means no memory yet.
                    SharedPreferences myPrefs = getSharedPreferences("com.example.prettyscientific.freecalculator.memory", MODE_PRIVATE);
                    String oldMemory = myPrefs.getString("memory", "");

                        // The M flag is set only on the first store. Later presses add to the
                        // parsed old value: memory "2.5" plus a result of 1.5 stores
                        // formatResult(4.0).
                        if (oldMemory.isEmpty()) {
                            flagTextViewM.setText("M   ");  // add M flag
                        } else {  // adding
                            result2 += Double.parseDouble(oldMemory);    // incrementing
                        }

                        // The sum is saved in display form, so formatResult() output must stay
                        // readable by Double.parseDouble() for the next M+ or M-.
                        Result = formatResult(result2);
                        saveMemory(Result);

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

                    String Result = resultTextView.getText().toString();
                    Calculation();
                    Double result2 = calculationResult;

                    // Same gate as M+: a blank, error or "0" result changes nothing.
                    if(!Result.isEmpty() && !Result.equals(getResources().getString(R.string.error_Infinity))&& !Result.equals(getResources().getString(R.string.error_Undefined_result)) && !Result.equals("0")) {
                    SharedPreferences myPrefs = getSharedPreferences("com.example.prettyscientific.freecalculator.memory", MODE_PRIVATE);
                    String oldMemory = myPrefs.getString("memory", "");

                        // From an empty memory, the result is stored negated, so a result of 7
                        // stores -7. Otherwise the result is taken from the old value: memory 10
                        // minus a result of 3 stores 7.
                        if (oldMemory.isEmpty()) {
                            flagTextViewM.setText("M   ");  // add M flag
                            result2 = 0 - calculationResult;
                        } else {
                            result2 = Double.parseDouble(oldMemory) - calculationResult;    // decreasing
                        }
                        Result = formatResult(result2);
                        saveMemory(Result);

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
                    // The View parameter is named view here, so v is the Vibrator field.
                    v.vibrate(40);
                    view.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    Calculation();

                    // Default popup theme, kept when numberBackground is outside 0–4.
                    PopupMenu settingsMenu = new PopupMenu(new ContextThemeWrapper(getBaseContext(), R.style.blueStyle), screenLayout);
                    // The menu theme follows the background: 0 blue, 1 and 2 cyan, 3 yellow, 4
                    // pink.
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

                            if(menuItem.getItemId()== R.id.font){
                                //open popup
                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                View popupView = layoutInflater.inflate(R.layout.set_font_type, null);
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                // The last argument makes the popup focusable, so it takes input
                                // focus while it is shown.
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

                                // The listener is attached after the current option is ticked, so
                                // restoring the selection does not call setFont() or saveFont().
                                // Each later change is applied, saved and re-evaluated at once.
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

                                // Closing the popup in any way, by its dismiss key or otherwise,
                                // leads to displayInterstitialAd(). The other settings popups do
                                // the same.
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
                                // Height is fixed at 600 px instead of wrapping the content.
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

                                // Same order as in the font popup: tick the current background
                                // first, then listen for changes.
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
                                // Each press toggles between the two key arrangements and saves
                                // the choice right away; no popup opens.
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


                                // Same order as in the font popup: tick the current screen first,
                                // then listen for changes.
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


                                // Same order as in the font popup: tick the current operation
                                // color first, then listen for changes.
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


                                // Same order as in the font popup: tick the current result color
                                // first, then listen for changes.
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
                                displayToastMessage(getResources().getString(R.string.display_version));
                            }
                            else if(menuItem.getItemId()== R.id.rate){
                                // With ads, this entry opens a popup with share, rate and donate
                                // keys. Without ads, it opens the same page as the donate key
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
                                            // Shares the listing address as plain text, with the
                                            // app name as subject, through the system chooser.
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
                            // Every menu item counts as handled.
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
                    // Only results with a magnitude strictly between 1e-10 and 1e10 are
                    // reformatted; smaller or larger values keep the form Calculation() gave them.
                    // The text check runs first, so calculationResult is not read for an empty
                    // result.
                    if (!my_text.isEmpty() && !(Math.abs(calculationResult) <= 0.0000000001) && !(Math.abs(calculationResult) >= 10000000000.0)) {
                        // formatSwitch only picks which formatter is applied; this handler leaves
                        // its value as it was.
                        if(formatSwitch)
                            resultTextView.setText(formatResult(calculationResult));
                        else
                           resultTextView.setText(formatResultSwitch(calculationResult));
                    }

                    // reload result text size :
                    my_text = resultTextView.getText().toString();

                    // The stored size is reloaded first, so adjustTextSize() fits the new text
                    // starting from that size.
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
                // A long press opens the unit-prefix menu. The flag stops the tip toast on the
                // release of the same press.
                expBtnLongClick = true;
                PopupMenu UnitsMenu = new PopupMenu(MainActivity.this,expBtn);
                UnitsMenu.getMenuInflater().inflate(R.menu.units,UnitsMenu.getMenu());
                UnitsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem){

                        displayUnitPrefix(menuItem);
                        // Re-evaluates after the chosen prefix has been inserted.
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

                    displayExp();
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    expBtn.setImageResource(R.drawable.exp);
                    myHSView.fullScroll(View.FOCUS_RIGHT);
                    // A short press shows the prefix tip. Its resource text is HTML and is
                    // flattened to plain text for the toast.
                    if(!expBtnLongClick) {
                        String mybody = getResources().getString(R.string.tip_SI_unit_prefix);
                        displayToastMessage(Html.fromHtml(mybody).toString());
                    }
                    expBtnLongClick = false;
                }
                // Returns false, unlike the other keys, so the button's own touch handling still
                // runs and can detect the long press that fires the listener above. ACTION_UP
                // still reaches this listener.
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

                    lastStr = lastInput();
                    String old_text ;

                    if(lastStr.equals(" = ")) { // √( after = call
                        allClear();
                        opTextView.setText("√");
                        Calculation();
                        old_text = opTextView.getText().toString() + "(";
                        opTextView.setText(old_text);
                        // "√" is always followed by "(", and that parenthesis is counted in nb_par
                        // so ")" and "=" can close it.
                        ++nb_par;
                        Calculation();
                    }
                    else if(lastStr.equals("E"))    //do nothing
                        return true;
                    else if(lastStrIsNumber(lastStr) || lastStr.equals("%")){
                        // After a number or "%", an implicit multiplication goes in first: "2"
                        // becomes "2 × √(".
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


                    if(lastStr.equals(" = ")) { // Display {ANS⁻¹}
                        String my_tag=resultTextView.getText().toString();
                        if (!my_tag.equals(getResources().getString(R.string.error_Infinity)) && !my_tag.equals(getResources().getString(R.string.error_Undefined_result))) {
                            allClear();
                            old_text = "ANS\u207B\u00B9";
                            opTextView.setText(old_text);
                            Calculation();
                        }
                    }

                    if(lastStr.equals("")||lastStr.equals("(")||lastStrIsMathOperator(lastStr)||lastStr.equals("E")||lastStrIsMathFunction(lastStr))
                        return true;
                    else{
                        old_text = opTextView.getText().toString();
                        if(!old_text.isEmpty()) {
                            // ⁻¹ is not stacked: nothing is added when the text already ends with
                            // ¹.
                            if (old_text.charAt(old_text.length() - 1) != '\u00B9') {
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


                    if(lastStr.equals(" = ")) { // Display {ANS^}
                        String my_tag = resultTextView.getText().toString();
                        if (my_tag.equals(getResources().getString(R.string.error_Infinity)) || my_tag.equals(getResources().getString(R.string.error_Undefined_result)))
                            return true;
                        allClear();
                        opTextView.setText("ANS^");
                        Calculation();
                    }
                    else if(lastStr.equals("")||lastStr.equals("(")||lastStrIsMathOperator(lastStr)||lastStr.equals("E")||lastStrIsMathFunction(lastStr))
                        return true;
                    else{
                        String my_text = opTextView.getText().toString();
                        if(lastStr.equals("^")){   // no action
                            return true;
                        }
                        else if(lastStr.equals(" + ") || lastStr.equals(" \u00f7 ") || lastStr.equals(" - ") || lastStr.equals(" \u00d7 ")){   // change sign
                            // A spaced operator is three characters wide and is replaced by "^":
                            // "2 + " becomes "2^".
                            my_text = my_text.substring(0,my_text.length()-3) + "^";
                            opTextView.setText(my_text);
                            Calculation();
                        }
                        else{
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

                    if(invF) {// 10^x
                        if(lastStr.equals(" = ")) { // after = : start a new operation with 10^
                            allClear();
                            opTextView.setText("10^");
                            Calculation();
                        }
                        else if(lastStr.equals("E")) //do nothing
                            return true;
                        else if(lastStrIsNumber(lastStr)|| lastStr.equals("%")) {    // implicit multiplication
                            // "3" becomes "3 × 10^".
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
                        // Without Shift, the key inserts log through the shared function helper.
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
                        lnBtn.setImageResource(R.drawable.exp_pressed);
                    else
                        lnBtn.setImageResource(R.drawable.ln_pressed);
                    MainActivity.this.v.vibrate(40);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);

                    // Shift selects exp, otherwise ln; both go through displayMathFunction().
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
                    // The mode and its flag text are both saved, then the expression is
                    // re-evaluated under the new angle unit.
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

                    if(lastStr.equals(" = ")) { // after = : start a new operation with π
                        allClear();
                        old_text = opTextView.getText().toString() + "\u03c0";
                        opTextView.setText(old_text);
                        Calculation();
                    }
                    else if(lastStr.equals("E")) //do nothing
                        return true;
                    else if(lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("ANS")){
                        // After a number, "%" or ANS, an implicit multiplication goes in first:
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

                    // The Shift state flips on press; the key images follow on release.
                    invF = !invF;
                }

                if(event.getAction()== MotionEvent.ACTION_UP){

                    if(invF){
                        // The Shift key keeps its pressed image for as long as Shift is on.
                        shiftBtn.setImageResource(R.drawable.shift_pressed);
                        sinBtn.setImageResource(R.drawable.sininv);
                        // rotation() animates to an absolute angle. The first Shift turns these
                        // keys from 0° to 360°, one full turn. Later presses swing between 360°
                        // and -360°, two turns each.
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

}
