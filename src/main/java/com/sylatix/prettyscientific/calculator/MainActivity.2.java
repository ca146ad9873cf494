package com.sylatix.prettyscientific.calculator;

import android.content.Context;
import android.content.Intent;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * This is the main calculator screen. The expression lives as plain text in opTextView, and most
 * keys edit that text through string checks and then call Calculation(). Binary operators are
 * stored with surrounding spaces (" + ", " - ", " × ", " ÷ "), while '^', a sign '-', 'E', "ANS",
 * 'π', '%' and "⁻¹" are stored without spaces. " = " at the end marks a finished calculation.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * This is the last token as reported by lastInput(); each handler refreshes it before testing
     * it.
     */
    private String lastStr = "";
    /**
     * This is read right after Calculation() calls. It stays null until a value is assigned.
     */
    private Double calculationResult;

    /**
     * This counts the '(' characters not yet matched. Every appended '(' increments it, including
     * the one bundled in "√(". ')' is accepted only while the count is above zero and decrements
     * it, and '=' closes whatever remains, so the count never goes negative. It has to match the
     * text for ')' and '=' to behave.
     */
    private int nb_par = 0;
    private int drg = 1; // 1 for DEG, 2 for RAD and 3 for GRAD
    /**
     * The format key reads this to choose between formatResult() and formatResultSwitch().
     */
    private boolean formatSwitch=false;
    /**
     * This is refreshed by testDotUsed() just before the dot key reads it.
     */
    private boolean dotUsed = false;
    /**
     * This is refreshed by testExpUsed() just before the dot and exponent keys read it.
     */
    private boolean ExpUsed = false;
    /**
     * This is the shift state. It selects inverse trig images, "10^" on the log key and exp on the
     * ln key.
     */
    private boolean invF = false;
    /**
     * This is true while the current number is a single leading zero, so the zero key refuses a
     * second one.
     */
    private boolean firstCharZero = false;
    /**
     * This is set by the long click and cleared on every release of the exponent key.
     */
    private boolean expBtnLongClick = false;
    /**
     * The settings menu toggles this and setLayout() applies it.
     */
    private boolean sciLayout = true;

    private boolean withAd = false; //Change this variable to true or false to enable/disable Ads.
    LinearLayout bannerAdLayout;
    AdView bannerAdView;
    InterstitialAd myInterstitialAd;

    public Vibrator v; //Important: demands permission in the manifest file
    /**
     * The slide starts 100 px to the left and ends at its place, lasts 4 s and restarts forever.
     */
    public Animation a;

    LinearLayout mainLayout;
    LinearLayout screenLayout;
    LinearLayout sciLayout1;
    HorizontalScrollView myHSView;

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

    TextView resultTextView;
    TextView opTextView;
    TextView flagTextViewM;
    TextView flagTextViewDRG;

    ImageButton zeroBtn;
    ImageButton oneBtn;
    ImageButton twoBtn;
    ImageButton threeBtn;
    ImageButton fourBtn;
    ImageButton fiveBtn;
    ImageButton sixBtn;
    ImageButton sevenBtn;
    ImageButton eightBtn;
    ImageButton nineBtn;
    ImageButton addBtn;
    ImageButton subBtn;
    ImageButton multBtn;
    ImageButton divBtn;
    ImageButton equalBtn;
    ImageButton percentBtn;
    ImageButton dotBtn;
    ImageButton delBtn;
    ImageButton mrBtn;
    ImageButton mPlusBtn;
    ImageButton mSubBtn;
    ImageButton mcBtn;
    ImageButton acBtn;
    ImageButton rightParBtn;
    ImageButton leftParBtn;
    ImageButton powerBtn;
    ImageButton negBtn;
    ImageButton expBtn;
    ImageButton settingsBtn;
    ImageButton shiftBtn;
    ImageButton feBtn;
    ImageButton sinBtn;
    ImageButton cosBtn;
    ImageButton tanBtn;
    ImageButton drgBtn;
    ImageButton piBtn;
    ImageButton sqrtBtn;
    ImageButton invBtn;
    ImageButton logBtn;
    ImageButton lnBtn;

    /**
     * These are indexes of the chosen settings. Background, operation color and result color use
     * 0–4, font uses 0–5 and screen uses 0–6, matching the radio buttons in the settings popups.
     */
    Integer numberBackground=0;
    Integer numberFont=0;
    Integer numberScreen=0;
    Integer numberOpColor=0;
    Integer numberResultColor=0;

    /**
     * The window is made fullscreen before super.onCreate() and setContentView(). Saved state is
     * restored before the listeners are attached, so the first key press works on the restored
     * expression.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Launch App in Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The fullscreen flag is already set, so the first layout pass draws without the status
        // bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Set application default Language
        Locale.setDefault(new Locale("en"));

        // Ad objects exist only when withAd is true. Otherwise bannerAdView and myInterstitialAd
        // stay null, and the banner container is hidden below.
        if (withAd){
            //Initialise Admob Mobile Ads
            MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
            bannerAdView=(AdView) findViewById(R.id.bannerAdView);
            AdRequest bannerAdRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(bannerAdRequest);

            myInterstitialAd = new InterstitialAd(this);
            myInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        }

        //Locate Views + Buttons
        mainLayout=(LinearLayout) findViewById(R.id.mainLayout);
        screenLayout=(LinearLayout) findViewById(R.id.screenLayout);
        sciLayout1=(LinearLayout) findViewById(R.id.sciLayout1);
        bannerAdLayout=(LinearLayout) findViewById(R.id.bannerAdLayout);
        if (!withAd){
            bannerAdLayout.setVisibility(View.GONE);
        }
        myHSView=(HorizontalScrollView) findViewById(R.id.myHSView);
        zeroBtn = (ImageButton) findViewById(R.id.zeroBtn);
        oneBtn = (ImageButton) findViewById(R.id.oneBtn);
        twoBtn = (ImageButton) findViewById(R.id.twoBtn);
        threeBtn = (ImageButton) findViewById(R.id.threeBtn);
        fourBtn = (ImageButton) findViewById(R.id.fourBtn);
        fiveBtn = (ImageButton) findViewById(R.id.fiveBtn);
        sixBtn = (ImageButton) findViewById(R.id.sixBtn);
        sevenBtn = (ImageButton) findViewById(R.id.sevenBtn);
        eightBtn = (ImageButton) findViewById(R.id.eightBtn);
        nineBtn = (ImageButton) findViewById(R.id.nineBtn);
        addBtn = (ImageButton) findViewById(R.id.addBtn);
        subBtn = (ImageButton) findViewById(R.id.subBtn);
        multBtn = (ImageButton) findViewById(R.id.multBtn);
        divBtn = (ImageButton) findViewById(R.id.divBtn);
        equalBtn = (ImageButton) findViewById(R.id.equalBtn);
        percentBtn = (ImageButton) findViewById(R.id.percentBtn);
        dotBtn = (ImageButton) findViewById(R.id.dotBtn);
        delBtn = (ImageButton) findViewById(R.id.delBtn);
        mrBtn = (ImageButton) findViewById(R.id.mrBtn);
        mPlusBtn = (ImageButton) findViewById(R.id.mPlusBtn);
        mSubBtn = (ImageButton) findViewById(R.id.mSubBtn);
        mcBtn = (ImageButton) findViewById(R.id.mcBtn);
        acBtn = (ImageButton) findViewById(R.id.acBtn);
        rightParBtn = (ImageButton) findViewById(R.id.rightParBtn);
        leftParBtn = (ImageButton) findViewById(R.id.leftParBtn);
        powerBtn = (ImageButton) findViewById(R.id.powerBtn);
        negBtn = (ImageButton) findViewById(R.id.negBtn);
        expBtn = (ImageButton) findViewById(R.id.expBtn);
        settingsBtn = (ImageButton) findViewById(R.id.settingsBtn);
        shiftBtn = (ImageButton) findViewById(R.id.shiftBtn);
        feBtn = (ImageButton) findViewById(R.id.feBtn);
        sinBtn = (ImageButton) findViewById(R.id.sinBtn);
        cosBtn = (ImageButton) findViewById(R.id.cosBtn);
        tanBtn = (ImageButton) findViewById(R.id.tanBtn);
        drgBtn = (ImageButton) findViewById(R.id.drgBtn);
        piBtn = (ImageButton) findViewById(R.id.piBtn);
        sqrtBtn = (ImageButton) findViewById(R.id.sqrtBtn);
        invBtn = (ImageButton) findViewById(R.id.invBtn);
        logBtn = (ImageButton) findViewById(R.id.logBtn);
        lnBtn = (ImageButton) findViewById(R.id.lnBtn);
        resultTextView = (TextView) findViewById(R.id.resultTextView);
        opTextView = (TextView) findViewById(R.id.opTextView);
        flagTextViewM = (TextView) findViewById(R.id.flagTextViewM);
        flagTextViewDRG = (TextView) findViewById(R.id.flagTextViewDRG);

        //Get Device Vibrator, Works when permission "VIBRATE" in Manifest
        v=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Endlessly repeated horizontal slide animation
         a = new TranslateAnimation(-100, 0, 0, 0);
        a.setDuration(4000); // 4000 ms duration
        a.setRepeatMode(Animation.RESTART);
        a.setRepeatCount(Animation.INFINITE);

        //Set Decimal Formats
        decimalFormat = new DecimalFormat("#.#########"); //Max Fractional Part: 9 digits
        // All formats here are created after Locale.setDefault() to English, so they use '.' as
        // the decimal separator. That matches the '.' the dot key writes and what parseDouble
        // reads back from memory. Maximum fraction digits fall from 8 here to 0 in
        // decimalFormat10. With the default half-even rounding, this pattern gives 3.14159265 for
        // pi.
        decimalFormat2 = new DecimalFormat("##.########");
        decimalFormat3 = new DecimalFormat("###.#######");
        decimalFormat4 = new DecimalFormat("###.######");
        decimalFormat5 = new DecimalFormat("####.#####");
        decimalFormat6 = new DecimalFormat("###.####");
        decimalFormat7 = new DecimalFormat("###.###");
        // With three fraction digits, 3.14159 becomes "3.142".
        decimalFormat8 = new DecimalFormat("###.##");
        // With half-even rounding, 2.25 becomes "2.2", not "2.3".
        decimalFormat9 = new DecimalFormat("###.#");
        // With no fraction digits, 2.5 rounds half-even to "2".
        decimalFormat10 = new DecimalFormat("###");
        decimalFormatExp = new DecimalFormat("#.#########E0");

        int orientation = this.getResources().getConfiguration().orientation; // portrait: 1 - landscape: 2

        // Portrait and landscape keep separate stored text sizes. The format key repeats this
        // choice when it reloads the result size.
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
        // The unit number is restored beside its flag text. The DRG key saves both, so they stay
        // in step.
        loadDRG();

        //Get saved text of opTextView
        loadOpTextView();

        //Get saved result text of resultTextView
        loadResultTextView();

        //Get saved settings
        loadBackground();
        // All saved settings are loaded before setOpColorMenu(), setResultColorMenu() and
        // setLayout() use them.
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

        //set saved Operation Color in popupMenu
        setOpColorMenu();
        setResultColorMenu();

        //set saved Layout (Standard/Scientific)
        setLayout();

        //Adjust Text Size
        String s = resultTextView.getText().toString();
        // The size is adjusted only after both the restored result text and the stored sizes are
        // in place.
        adjustTextSize(s);

        //Launch Actions on Pressing Numbers, Operations, Levels, Memory, Settings and DRG/Shift Buttons
        acBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On press the text size is reset. The clearing itself waits for release, which
                // then also calls displayInterstitialAd().
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();

                    //Reset TextSize to its initial value
                    setTextSize();

                    acBtn.setImageResource(R.drawable.ac_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    acBtn.setImageResource(R.drawable.ac);

                    //Clear Screen
                    allClear();
                    displayInterstitialAd();
                }
                return true;
            }
        });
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
                    // lastStr is refreshed first because deleteLastInput() receives the token to
                    // drop.
                    opTextView.setText(deleteLastInput(lastStr));
                    Calculation();
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    delBtn.setImageResource(R.drawable.del);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });

        zeroBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    zeroBtn.setImageResource(R.drawable.zero_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);

                    lastStr = lastInput();
                    // After a finished calculation, allClear() runs before the zero is appended.
                    if (lastStr.equals(" = ")){
                        allClear();
                        String s = opTextView.getText().toString() + "0";
                        opTextView.setText(s);
                    }else if(lastStr.equals(")") || lastStr.equals("%") || lastStr.equals("π") || lastStr.equals("⁻¹") || lastStr.equals("ANS")){
                        // A zero after ")", '%', 'π', '⁻¹' or ANS gets an implicit " × ": "π"
                        // becomes "π × 0". firstCharZero then marks a number that so far is a
                        // single leading 0.
                        String s = opTextView.getText().toString() + " × ";
                        opTextView.setText(s);
                        Calculation();
                        s = opTextView.getText().toString() + "0";
                        opTextView.setText(s);
                        firstCharZero =true;
                        Calculation();
                    }else if(lastStr.equals("") || lastStr.equals("(") || lastStrIsMathOperator(lastStr) || lastStrIsMathFunction(lastStr) || lastStr.equals("E")){
                        // A zero that starts a number sets firstCharZero. A second zero is then
                        // refused, so "5 + 0" never becomes "5 + 00".
                        String s = opTextView.getText().toString() + "0";
                        opTextView.setText(s);
                        firstCharZero =true;
                        Calculation();
                    }else if (lastStr.equals("0")){
                        if (!firstCharZero){ //avoid displaying "00000"
                            String s = opTextView.getText().toString() + "0";
                            opTextView.setText(s);
                            // firstCharZero stays false here. Zeros following another digit, as in
                            // "10" becoming "100", or following a dot are always accepted.
                            firstCharZero =false;
                            Calculation();
                        }
                    } else {
                        String s = opTextView.getText().toString() + "0";
                        opTextView.setText(s);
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
        oneBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    oneBtn.setImageResource(R.drawable.one_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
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
        negBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    negBtn.setImageResource(R.drawable.neg_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    // The sign key toggles a '-' that belongs to a number. It never toggles a
                    // binary " - ": a sign has no surrounding spaces, and the branches below rely
                    // on that difference.
                    lastStr = lastInput();
                    String s = opTextView.getText().toString();
                    // After a finished calculation the sign applies to the previous answer, and
                    // the expression becomes "-ANS".
                    if (lastStr.equals(" = ")){
                        allClear();
                        s = "-ANS";
                        opTextView.setText(s);
                    }
                    else if (lastStr.equals(")")){
                        // This runs when lastInput() reports ")". The text changes only if it ends
                        // in '¹'; any other ending leaves the key without effect. The sign goes
                        // right after the last space, or at the very start when there is no space.
                        // For example, "2 + 5⁻¹" becomes "2 + -5⁻¹", and a second press restores
                        // it.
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
                        // With no last token, an empty expression becomes "-". Any other text,
                        // such as that lone "-", is cleared, so two presses return to an empty
                        // line.
                        if (s.isEmpty()){
                            s = "-";
                            opTextView.setText(s);
                        }else{
                            s = "";
                            opTextView.setText(s);
                        }
                    }
                    else if (lastStr.equals("(") || lastStrIsMathFunction(lastStr)){
                        // After "(" or a function name the sign is appended, or removed if it is
                        // already there. For example, "sin(" and "sin(-" toggle into each other.
                        if (s.charAt(s.length()-1)=='-'){
                            s = s.substring(0,s.length()-1);
                            opTextView.setText(s);
                        }else{
                            s = s.concat("-");
                            opTextView.setText(s);
                        }
                    }
                    else if (lastStr.equals("E")){
                        // After 'E' this gives a negative exponent: "2E" and "2E-" toggle into
                        // each other.
                        if (s.charAt(s.length()-1)=='-'){
                            s = s.substring(0,s.length()-1);
                            opTextView.setText(s);
                        }else{
                            s = s + "-";
                            opTextView.setText(s);
                        }
                    }
                    else if (lastStr.equals("^")){
                        // After '^' this gives a negative power: "2^" and "2^-" toggle into each
                        // other.
                        if (s.charAt(s.length()-1)=='-'){
                            s = s.substring(0,s.length()-1);
                            opTextView.setText(s);
                        }else{
                            s = s + "-";
                            opTextView.setText(s);
                        }
                    }
                    else{
                            // Text ending in a space ends in a binary operator, so the sign starts
                            // the next operand: "5 × " becomes "5 × -". A trailing '-' without a
                            // space is a sign standing alone, and the next branch removes it.
                            if (s.charAt(s.length()-1)==' '){
                                s = s + "-";
                                opTextView.setText(s);
                            }
                            else if(s.charAt(s.length()-1)=='-'){
                                s = s.substring(0,s.length()-1);
                                opTextView.setText(s);
                            }
                            else {
                                //find the position just before the last number
                                int lastOp = s.lastIndexOf(' ');
                                // The current operand starts right after whichever of ' ', '^',
                                // '(' or 'E' appears last in the text.
                                int powerOp = s.lastIndexOf('^');
                                int lastPar = s.lastIndexOf('(');
                                int e = s.lastIndexOf('E');

                                // With no '^', '(' or 'E' in the text, the last space alone marks
                                // where the operand starts.
                                if (powerOp == -1 && lastPar == -1 && e == -1){
                                    lastOp = s.lastIndexOf(' ');
                                } else { //if powerOp, lastPar or e is found
                                    // The strict comparisons are enough because only -1 can repeat
                                    // among the four indexes. For example, in "12 + 3^45" the
                                    // space is at index 4 and '^' at index 6. The sign goes after
                                    // index 6, giving "12 + 3^-45".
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

                                // -1 means the text has no separator at all. The operand is then
                                // the whole text, and the sign is added or removed at index 0:
                                // "25" and "-25" toggle into each other.
                                if (lastOp == -1) { //if previous number is the first one (from the beginning of the string)
                                    if (s.charAt(0) == '-') {
                                        s = s.substring(1);
                                    } else {
                                        s = "-" + s;
                                    }
                                    opTextView.setText(s);
                                } else {
                                    // A '-' right after the separator is the operand's own sign
                                    // and is dropped; otherwise one is inserted there. For
                                    // example, "7 + 8" and "7 + -8" toggle into each other, as do
                                    // "(3" and "(-3".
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
        addBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    addBtn.setImageResource(R.drawable.add_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // After " = " the new expression continues from the previous answer as "ANS +
                    // ". When the result shows the infinity or undefined error text, the press
                    // does nothing, so "ANS" never stands for an error.
                    if (lastStr.equals(" = ")) {
                        // pressing "+" after an error result is ignored
                        String result = resultTextView.getText().toString();
                        if (result.equals(getResources().getString(R.string.error_Infinity)) || result.equals(getResources().getString(R.string.error_Undefined_result))){
                        }else {
                            allClear();
                            String s = "ANS + ";
                            opTextView.setText(s);
                            Calculation();
                        }
                    }
                    else if (!lastStr.equals("") && !lastStr.equals("(") && !lastStr.equals("E") && !lastStrIsMathFunction(lastStr)) {
                        // A binary operator may not open the expression or follow "(", 'E' or a
                        // function name; such presses are dropped. This keeps every operator
                        // preceded by an operand.
                        String s = opTextView.getText().toString();
                        if (lastStr.equals(" + ")){
                            // a repeated "+" is ignored
                        }else if (lastStr.equals("^")){
                            // '^' is stored as one character and each binary operator as three
                            // (space, symbol, space). Replacing therefore cuts 1 or 3 characters:
                            // "5^" becomes "5 + ", and "5 × " becomes "5 + ".
                            s = s.substring(0, s.length()-1) + " + "; //remove last character "^" then replace it with "+"
                            opTextView.setText(s);
                            Calculation();
                        }else if (lastStr.equals(" × ") || lastStr.equals(" ÷ ") || lastStr.equals(" - ")){
                            // This relies on every binary operator being exactly three characters
                            // long. An operator stored with a different width would cut into the
                            // operand before it.
                            s = s.substring(0, s.length() - 3) + " + "; //remove last operator then replace it with "+"
                            opTextView.setText(s);
                            Calculation();
                        }else {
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

        subBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    subBtn.setImageResource(R.drawable.sub_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // The same rules apply as for the '+' key. Here " - " with spaces is
                    // subtraction, which the sign key keeps apart from the unspaced '-' of a
                    // negative number.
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
                    else if (!lastStr.equals("") && !lastStr.equals("(") && !lastStr.equals("E") && !lastStrIsMathFunction(lastStr)) {
                        String s = opTextView.getText().toString();
                        if (lastStr.equals(" - ")){
                            // a repeated "-" is ignored
                        }else if (lastStr.equals("^")){
                            s = s.substring(0, s.length()-1) + " - "; //remove last character "^" then replace it with "-"
                            opTextView.setText(s);
                            Calculation();
                        }else if (lastStr.equals(" × ") || lastStr.equals(" ÷ ") ||lastStr.equals(" + ")){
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
        multBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    multBtn.setImageResource(R.drawable.mult_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // The same rules apply as for the '+' key, with " × " as the three-character
                    // operator.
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
                    else if (!lastStr.equals("") && !lastStr.equals("(") && !lastStr.equals("E") && !lastStrIsMathFunction(lastStr)) {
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
        divBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    divBtn.setImageResource(R.drawable.div_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // The same rules apply as for the '+' key, with " ÷ " as the three-character
                    // operator.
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
                    else if (!lastStr.equals("") && !lastStr.equals("(") && !lastStr.equals("E") && !lastStrIsMathFunction(lastStr)) {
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
        percentBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    percentBtn.setImageResource(R.drawable.percent_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // After a finished calculation '%' applies to the previous answer as "ANS%",
                    // unless the result shows an error text.
                    if (lastStr.equals(" = ")){
                        String result=resultTextView.getText().toString();
                        if (result.equals(getResources().getString(R.string.error_Undefined_result)) || result.equals(getResources().getString(R.string.error_Infinity))){
                        }else{
                            allClear();
                            String s = "ANS%";
                            opTextView.setText(s);
                            Calculation();
                        }
                    } else if (!lastStr.equals("") && !lastStrIsMathOperator(lastStr) && !lastStrIsMathFunction(lastStr) && !lastStr.equals("(") && !lastStr.equals("%") && !lastStr.equals("E")){
                        // '%' only follows an operand. It cannot open the expression or follow an
                        // operator, a function name, "(", 'E' or another '%', so "5%%" cannot
                        // form.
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
        dotBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    dotBtn.setImageResource(R.drawable.dot_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);

                    lastStr = lastInput();

                    // Both flags are recomputed from the current text on every press; stale values
                    // from an earlier press are never used.
                    ExpUsed = testExpUsed();
                    dotUsed = testDotUsed();

                    // After a finished calculation a dot starts a new number, "0.".
                    if (lastStr.equals(" = ")){
                        allClear();
                        String s = "0";
                        opTextView.setText(s);
                        Calculation();
                        s = opTextView.getText().toString() + ".";
                        opTextView.setText(s);
                        // Clearing firstCharZero lets the zero key add zeros after the dot, as in
                        // "0.00".
                        firstCharZero = false;
                        Calculation();
                    }else if(!ExpUsed && !dotUsed){
                        //A dot is only added when the last number has neither a dot nor an exponent.
                        //After ")", "%" or "ANS" a multiplication is added before "0."
                        if (lastStr.equals("") || lastStrIsMathOperator(lastStr) || lastStr.equals("(") || lastStrIsMathFunction(lastStr) || lastStr.equals("-")) { //example starting with .: ANS-.
                            // A dot that would start a number gets a leading zero: "5 + " becomes
                            // "5 + 0.", and "(" becomes "(0.".
                            String s = opTextView.getText().toString() + "0";
                            opTextView.setText(s);
                            Calculation();
                            s = opTextView.getText().toString() + ".";
                            opTextView.setText(s);
                            firstCharZero = false;
                            Calculation();
                        }else if (lastStr.equals(")") || lastStr.equals("%") || lastStr.equals("ANS")) { //example: ANS×0.25
                            // After ")", '%' or ANS the new number is multiplied in: "ANS" becomes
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
        leftParBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    leftParBtn.setImageResource(R.drawable.left_par_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // After " = " a "(" starts a new expression and opens one level.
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
                    }else if (lastStrIsNumber(lastStr) || lastStr.equals("%")){
                        String s = opTextView.getText().toString() + " × ";
                        opTextView.setText(s);
                        Calculation();
                        s = opTextView.getText().toString() + "(";
                        opTextView.setText(s);
                        // The '(' added after the implicit " × " is counted like any other.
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
        rightParBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    rightParBtn.setImageResource(R.drawable.right_par_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    if(!lastStr.equals("(") && !lastStrIsMathOperator(lastStr) && !lastStrIsMathFunction(lastStr) && !lastStr.equals("E") && nb_par > 0) { //()=mistake,  +)=mistake
                        // Because this step is guarded by nb_par > 0, a ')' can never outnumber
                        // the '(' before it.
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
        equalBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    equalBtn.setImageResource(R.drawable.equal_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // '=' is accepted only when the text ends with an operand: a number, '%' or
                    // '⁻¹'. A trailing operator, '(', 'E' or function name makes the press do
                    // nothing.
                    if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("⁻¹")){
                        // Calculation() and saveANS() run on the text before the closing
                        // parentheses and " = " are appended below.
                        Calculation();
                        saveANS();
                        String s =opTextView.getText().toString();
                        if (nb_par>0){
                            displayToastMessage(getResources().getString(R.string.missing_parenthesis_added));
                            // Each open level gets one ')'. For example, with nb_par at 2, "(3 ×
                            // (4 + 1" becomes "(3 × (4 + 1)) = ", and nb_par ends at 0.
                            while (nb_par > 0){
                                s = s + ")";
                                nb_par--;
                            }
                        }
                        // The trailing " = " is the token the other keys test for when they decide
                        // to start a new expression.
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
                    // An empty string means no memory value, and the press is ignored.
                    if (!m.equals("")){
                        if (lastStr.equals(" = ")){
                            allClear();
                            // After a finished calculation, the memory value replaces the
                            // expression.
                            opTextView.setText(m);
                            m.charAt(m.length()-1);
                        }else {
                            String s = opTextView.getText().toString();
                            // Where an operand may start, the memory text is appended directly: "5
                            // + " becomes "5 + 2.5".
                            if (lastStr.equals("") || lastStrIsMathOperator(lastStr) || lastStr.equals("(") || lastStrIsMathFunction(lastStr)) {
                                        s = s + m;
                                        opTextView.setText(s);
                                        s.charAt(s.length() - 1);
                            }
                            else if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("ANS")) {
                                // After a number, '%' or ANS, " × " comes first: "4" with memory
                                // 2.5 becomes "4 × 2.5". After other tokens, such as ")", the text
                                // is left as it is and only Calculation() runs.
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
        mcBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    mcBtn.setImageResource(R.drawable.mc_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    String m = loadMemory();
                    // Memory, the M flag and the saved flag are cleared only when something is
                    // stored, so the toast appears only when a value was really removed.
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
        mPlusBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    mPlusBtn.setImageResource(R.drawable.m_plus_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    // The text is read before Calculation() runs. The guard therefore checks the
                    // result shown before this press, while the value added is the
                    // calculationResult just computed.
                    String result = resultTextView.getText().toString();
                    Calculation();
                    Double memory = calculationResult;

                    // A blank result, either error text or "0" leaves memory untouched and shows
                    // no toast.
                    if (!result.isEmpty() && !result.equals(getResources().getString(R.string.error_Infinity)) && !result.equals(getResources().getString(R.string.error_Undefined_result))&& !result.equals("0")) {
                        // The stored value is text under the key "memory". The empty default means
                        // nothing is stored yet.
                        String m = getSharedPreferences("com.exampledev.prettyscientific.calculator.memory", Context.MODE_PRIVATE).getString("memory", "");
                        // With nothing stored, the M flag appears and the new memory is the result
                        // alone.
                        if (m.isEmpty()) {
                            flagTextViewM.setText("M   "); //3 spaces in flag + 1 space in text view
                        } else {
                            // Memory is kept as text written by formatResult() and read back with
                            // Double.parseDouble, so it must stay in '.'-decimal form. For
                            // example, a stored "2.5" plus a result of 4 gives 6.5.
                            memory = memory + Double.parseDouble(m);
                        }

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
                        String m = getSharedPreferences("com.exampledev.prettyscientific.calculator.memory", Context.MODE_PRIVATE).getString("memory", "");
                        if (m.isEmpty()){
                            flagTextViewM.setText("M   "); //3 spaces + standard space in text view
                            // With nothing stored, M- starts from zero: a result of 4 stores -4.
                            memory = 0 - memory;
                        } else {
                            // M- subtracts the result from memory: a stored "10" and a result of 4
                            // give 6.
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
        settingsBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    settingsBtn.setImageResource(R.drawable.settings_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);

                    Calculation();

                    Context wrapper = new ContextThemeWrapper(getBaseContext(), R.style.blueStyle);
                    PopupMenu settingsMenu = new PopupMenu(wrapper, screenLayout);

                    //define settingsMenu style from the background number
                    switch (numberBackground) {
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

                    settingsMenu.getMenuInflater().inflate(R.menu.settings, settingsMenu.getMenu());
                    settingsMenu.show();

                    settingsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Here v is the Vibrator field and view is the settings key from
                            // onTouch. Inside the dismiss click listeners below, the parameter v
                            // shadows the field.
                            v.vibrate(40);
                            view.playSoundEffect(SoundEffectConstants.CLICK);
                            if (item.getItemId() == R.id.font) {

                                //Create Font Popup Window
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                //Inflate the view from a predefined XML layout
                                View popupView = inflater.inflate(R.layout.set_font_type, null);
                                // create the popup window
                                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                // The popup is created focusable, so it takes input focus while
                                // shown.
                                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                //popup Views
                                RadioGroup fontTypeRadioGroup = (RadioGroup) popupView.findViewById(R.id.fontTypeRadioGroup);
                                RadioButton fontZeroRadioBtn = (RadioButton) popupView.findViewById(R.id.fontZeroRadioBtn);
                                RadioButton fontOneRadioBtn = (RadioButton) popupView.findViewById(R.id.fontOneRadioBtn);
                                RadioButton fontTwoRadioBtn = (RadioButton) popupView.findViewById(R.id.fontTwoRadioBtn);
                                RadioButton fontThreeRadioBtn = (RadioButton) popupView.findViewById(R.id.fontThreeRadioBtn);
                                RadioButton fontFourRadioBtn = (RadioButton) popupView.findViewById(R.id.fontFourRadioBtn);
                                RadioButton fontFiveRadioBtn = (RadioButton) popupView.findViewById(R.id.fontFiveRadioBtn);
                                ImageButton dismissBtn = (ImageButton) popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //Set checked button Font
                                switch (numberFont){
                                    // The saved font is pre-checked before the change listener is
                                    // attached below. The pre-check therefore neither re-applies
                                    // nor re-saves the font, and a value outside 0–5 leaves no
                                    // button checked.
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
                                        // A checked button sets numberFont, applies it, saves it
                                        // and recalculates. An id outside these cases keeps the
                                        // previous number.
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
                                        setFont(numberFont);
                                        saveFont();
                                        Calculation();
                                    }
                                });

                                //When popup window is Dismissed
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    // Closing any settings popup, by dismissBtn or otherwise,
                                    // calls displayInterstitialAd().
                                    @Override
                                    public void onDismiss() {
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
                                // The height is fixed at 600 px and replaces the WRAP_CONTENT
                                // height passed to the constructor.
                                popupWindow.setHeight(600);
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                //popup Views
                                RadioGroup backgroundRadioGroup = (RadioGroup) popupView.findViewById(R.id.backgroundRadioGroup);
                                RadioButton backgroundZeroRadioBtn = (RadioButton) popupView.findViewById(R.id.backgroundZeroRadioBtn);
                                RadioButton backgroundOneRadioBtn = (RadioButton) popupView.findViewById(R.id.backgroundOneRadioBtn);
                                RadioButton backgroundTwoRadioBtn = (RadioButton) popupView.findViewById(R.id.backgroundTwoRadioBtn);
                                RadioButton backgroundThreeRadioBtn = (RadioButton) popupView.findViewById(R.id.backgroundThreeRadioBtn);
                                RadioButton backgroundFourRadioBtn = (RadioButton) popupView.findViewById(R.id.backgroundFourRadioBtn);
                                ImageButton dismissBtn = (ImageButton) popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //Set checked button background
                                switch (numberBackground){
                                    // As with the font, pre-checking happens before the listener
                                    // exists. Valid values are 0–4.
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
                                // The layout toggles between scientific and standard, is applied
                                // at once and is saved.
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
                                RadioGroup screenRadioGroup = (RadioGroup) popupView.findViewById(R.id.screenRadioGroup);
                                RadioButton screenZeroRadioBtn = (RadioButton) popupView.findViewById(R.id.screenZeroRadioBtn);
                                RadioButton screenOneRadioBtn = (RadioButton) popupView.findViewById(R.id.screenOneRadioBtn);
                                RadioButton screenTwoRadioBtn = (RadioButton) popupView.findViewById(R.id.screenTwoRadioBtn);
                                RadioButton screenThreeRadioBtn = (RadioButton) popupView.findViewById(R.id.screenThreeRadioBtn);
                                RadioButton screenFourRadioBtn = (RadioButton) popupView.findViewById(R.id.screenFourRadioBtn);
                                RadioButton screenFiveRadioBtn = (RadioButton) popupView.findViewById(R.id.screenFiveRadioBtn);
                                RadioButton screenSixRadioBtn = (RadioButton) popupView.findViewById(R.id.screenSixRadioBtn);
                                ImageButton dismissBtn = (ImageButton) popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //Set checked button Screen
                                switch (numberScreen){
                                    // Screen styles run 0–6, and pre-checking happens before the
                                    // listener exists.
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
                                RadioGroup opColorRadioGroup = (RadioGroup) popupView.findViewById(R.id.opColorRadioGroup);
                                RadioButton opColorZeroRadioBtn = (RadioButton) popupView.findViewById(R.id.opColorZeroRadioBtn);
                                RadioButton opColorOneRadioBtn = (RadioButton) popupView.findViewById(R.id.opColorOneRadioBtn);
                                RadioButton opColorTwoRadioBtn = (RadioButton) popupView.findViewById(R.id.opColorTwoRadioBtn);
                                RadioButton opColorThreeRadioBtn = (RadioButton) popupView.findViewById(R.id.opColorThreeRadioBtn);
                                RadioButton opColorFourRadioBtn = (RadioButton) popupView.findViewById(R.id.opColorFourRadioBtn);
                                ImageButton dismissBtn = (ImageButton) popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //Set checked button operation color
                                switch (numberOpColor){
                                    // Operation colors run 0–4, and pre-checking happens before
                                    // the listener exists.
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
                                RadioGroup resultColorRadioGroup = (RadioGroup) popupView.findViewById(R.id.resultColorRadioGroup);
                                RadioButton resultColorZeroRadioBtn = (RadioButton) popupView.findViewById(R.id.resultColorZeroRadioBtn);
                                RadioButton resultColorOneRadioBtn = (RadioButton) popupView.findViewById(R.id.resultColorOneRadioBtn);
                                RadioButton resultColorTwoRadioBtn = (RadioButton) popupView.findViewById(R.id.resultColorTwoRadioBtn);
                                RadioButton resultColorThreeRadioBtn = (RadioButton) popupView.findViewById(R.id.resultColorThreeRadioBtn);
                                RadioButton resultColorFourRadioBtn = (RadioButton) popupView.findViewById(R.id.resultColorFourRadioBtn);
                                ImageButton dismissBtn = (ImageButton) popupView.findViewById(R.id.dismissBtn);

                                dismissBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                //Set checked button result color
                                switch (numberResultColor){
                                    // Result colors run 0–4, and pre-checking happens before the
                                    // listener exists.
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
                                displayToastMessage(getResources().getString(R.string.display_version));

                            } else if (item.getItemId() == R.id.rate) { //Open the app page on Google Play to rate and share
                                // With ads on, the rate item opens a popup offering rate, share
                                // and donate. With ads off it opens the store page directly
                                // through ACTION_VIEW.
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
                                    Button rateBtn = (Button) popupView.findViewById(R.id.rateBtn);
                                    Button shareBtn = (Button) popupView.findViewById(R.id.shareBtn);
                                    Button donateBtn = (Button) popupView.findViewById(R.id.donateBtn);
                                    ImageButton dismissBtn = (ImageButton) popupView.findViewById(R.id.dismissBtn);

                                    dismissBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popupWindow.dismiss();
                                        }
                                    });

                                    shareBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The store link is shared as plain text through the
                                            // system chooser, with the app name as subject.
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
                                            Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.exampledev.prettyscientific.freecalculator");
                                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                            startActivity(launchBrowser);
                                        }
                                    });

                                    donateBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Donate opens a different store listing from the one
                                            // used for rate and share.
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
        feBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    init();
                    feBtn.setImageResource(R.drawable.fe_pressed);
                    // formatSwitch is copied before Calculation() and put back after it. The
                    // branch below therefore tests the value from before this press, whatever the
                    // recalculation stores in it.
                    boolean f = formatSwitch;

                    Calculation();
                    formatSwitch = f;

                    String r = resultTextView.getText().toString();
                    // The display changes only when |calculationResult| lies strictly between
                    // 1e-10 and 1e10. For example, 0.5 or 12345 is re-formatted, while 2e10 or
                    // 1e-11 keeps the text Calculation() wrote. An empty result is left alone too.
                    if (!r.isEmpty() && !(Math.abs(calculationResult) <= 0.0000000001) && !(Math.abs(calculationResult) >= 10000000000.0)) { //switch between decimal and exponent formats only when the result is neither too small nor too big
                        // true selects formatResult() and false selects formatResultSwitch(). This
                        // handler never flips formatSwitch itself; it only restores it above.
                        if (formatSwitch) {
                            resultTextView.setText(formatResult(calculationResult));
                        } else {
                            resultTextView.setText(formatResultSwitch(calculationResult));
                        }
                    }

                    //Reload the initial text size, then adjust it to the text in the current format
                    r=resultTextView.getText().toString();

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
        expBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // This is set while the finger is still down, because the long click fires before
                // ACTION_UP. The release handler reads it to tell a long press, which opens the
                // prefix menu, from a short tap, which shows the tip.
                expBtnLongClick = true;

                // Create a popup menu
                final PopupMenu UnitsMenu = new PopupMenu(MainActivity.this , expBtn);
                UnitsMenu.getMenuInflater().inflate(R.menu.units, UnitsMenu.getMenu());
                UnitsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        displayUnitPrefix(item);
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
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    expBtn.setImageResource(R.drawable.exp_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    ExpUsed = testExpUsed();
                    displayExp();
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    expBtn.setImageResource(R.drawable.exp);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long

                    //Show Tip "SI unit Prefixes" only when the key is released without a long click (the long click opens the popup menu)
                    if (expBtnLongClick){
                    }else{
                        // This is reached only on a short tap. A long press has already opened the
                        // prefix menu and skips the tip toast.
                        String s = getResources().getString(R.string.tip_SI_unit_prefix);
                        displayToastMessage(Html.fromHtml(s).toString());
                    }
                    // The flag is cleared on every release, so the next short tap shows the tip
                    // again.
                    expBtnLongClick = false;
                }
                // Returning false leaves the touch unconsumed, so the button's own click handling
                // still runs and can fire the long-click listener above. Every other key returns
                // true, consumes its touches, and so never gets a long click.
                return false;
            }
        });
        sqrtBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    sqrtBtn.setImageResource(R.drawable.sqrt_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // The square root is always entered as "√(", and that '(' is counted in
                    // nb_par, so '=' closes it later.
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
                    else if (lastStrIsNumber(lastStr) || lastStr.equals("%")) {
                        // After a number or '%' the root is multiplied in: "9" becomes "9 × √(".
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
        invBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    invBtn.setImageResource(R.drawable.inv_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // After a finished calculation this gives "ANS⁻¹", unless the result shows an
                    // error text.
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
                    // This is not chained with else, so it also runs after the branch above with
                    // the old lastStr.
                    if (!lastStr.equals("") && !lastStr.equals("(") && !lastStrIsMathOperator(lastStr) && !lastStr.equals("E") && !lastStrIsMathFunction(lastStr)) {
                        String s = opTextView.getText().toString();
                        // The trailing '¹' check keeps an expression from getting a second suffix,
                        // such as "5⁻¹⁻¹", including the "ANS⁻¹" just written above.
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
        powerBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    powerBtn.setImageResource(R.drawable.power_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // After a finished calculation the power continues from the previous answer as
                    // "ANS^", unless the result shows an error text.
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
                    else if (!lastStr.equals("") && !lastStr.equals("(") && !lastStrIsMathOperator(lastStr) && !lastStr.equals("E") && !lastStrIsMathFunction(lastStr)) {
                        String s = opTextView.getText().toString();
                        if (lastStr.equals("^")){
                            // a repeated "^" is ignored
                        }else if (lastStr.equals(" + ") || lastStr.equals(" ÷ ") || lastStr.equals(" - ") || lastStr.equals(" × ")) {
                            // A trailing three-character operator is replaced by the one-character
                            // '^': "5 + " becomes "5^".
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
        logBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    if (invF) {
                        logBtn.setImageResource(R.drawable.dixx_pressed);
                    }else {
                        logBtn.setImageResource(R.drawable.log_pressed);
                    }
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    // With shift active the key enters "10^" instead of log. After a number or '%'
                    // it is multiplied in, so "100" becomes "100 × 10^"; after 'E' it is refused.
                    if (invF){
                        if (lastStr.equals(" = ")) {
                            allClear();
                            String s = "10^";
                            opTextView.setText(s);
                            Calculation();
                        }            //100^(5+3) is treated as 100x10^(5+3)
                        else if(lastStr.equals("E")) {
                            // do nothing!
                        }else if (lastStrIsNumber(lastStr) || lastStr.equals("%")) {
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
        lnBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    if (invF) {
                        lnBtn.setImageResource(R.drawable.exp_pressed);
                    }else {
                        lnBtn.setImageResource(R.drawable.ln_pressed);
                    }
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    // With shift active the key enters exp instead of ln.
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
        sinBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    // The pressed and released images both follow invF, which only the shift key
                    // changes.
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
        drgBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    drgBtn.setImageResource(R.drawable.drg_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    // The unit cycles 1, 2, 3, 1, that is DEG, RAD, GRAD, DEG. The flag text and
                    // the number are saved separately, then Calculation() reruns with the new
                    // unit.
                    if (drg<3){
                        drg++;
                    }else{
                        drg=1;
                    }
                    switch (drg){
                        case 1: flagTextViewDRG.setText("DEG");
                            break;
                        case 2: flagTextViewDRG.setText("RAD");
                            break;
                        case 3: flagTextViewDRG.setText("GRAD");
                            break;
                    }
                    saveDRG(drg);
                    saveFlagTextDRG();

                    Calculation();
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    drgBtn.setImageResource(R.drawable.drg);
                    myHSView.fullScroll(ScrollView.FOCUS_RIGHT); //scroll to the end of the String when too long
                }
                return true;
            }
        });
        piBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    piBtn.setImageResource(R.drawable.pi_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    lastStr = lastInput();
                    if (lastStr.equals(" = ")) {
                        allClear();
                        String s = opTextView.getText().toString() + "π";
                        opTextView.setText(s);
                        Calculation();
                    }
                    else if(lastStr.equals("E")) {
                        // do nothing!
                    }
                    else if (lastStrIsNumber(lastStr) || lastStr.equals("%") || lastStr.equals("ANS")) {
                        // After a number, '%' or ANS, π is multiplied in: "2" becomes "2 × π".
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

        shiftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){ //Press
                    init();
                    shiftBtn.setImageResource(R.drawable.shift_pressed);
                    v.vibrate(40);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    // invF toggles on press. The key images below are switched on release from the
                    // new value.
                    invF = !invF ? true : false;
                }
                if(event.getAction()==MotionEvent.ACTION_UP) { //Release
                    if (invF){
                        shiftBtn.setImageResource(R.drawable.shift_pressed);
                        sinBtn.setImageResource(R.drawable.sininv);
                        // rotation() animates to an absolute angle. The first shift turns 0 to
                        // 360, and later presses swing between 360 and -360, two full turns each
                        // time.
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
}
