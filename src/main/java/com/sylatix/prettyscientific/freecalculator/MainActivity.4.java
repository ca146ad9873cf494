package com.sylatix.prettyscientific.freecalculator;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Methods that save and load the calculator's preferences and apply the stored
 * backgrounds, screens, fonts, layout, text and text sizes to the views.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These views must be bound before any set or load method runs, because those methods call
     * into them directly.
     */
    TextView resultTextView,opTextView,flagTextViewM,flagTextViewDRG;

    LinearLayout sciLayout1,screenLayout,mainLayout;
    ImageButton shiftBtn,sinBtn,cosBtn,tanBtn,logBtn,lnBtn,feBtn,expBtn,piBtn,powerBtn,sqrtBtn,invBtn,drgBtn;

    private int drg=1 ;

    /**
     * These are replaced by the load methods, whose defaults are 5, 1 and 5 rather than 0.
     */
    private float resultShadowRadius = 0f;
    private float opShadowRadius = 0f;
    private float flagShadowRadius= 0f;

    private boolean firstTouch = true;
    private boolean firstTimeUse = true;
    private boolean sciLayout = true;

    Integer numberBackground = 0;
    Integer numberFont = 0;
    Integer numberScreen = 0;

    /**
     * Each setting lives in its own preferences file with its own key. Each load must use exactly
     * the same file and key strings as its save, or it silently gets the default.
     */
    private void saveOpShadowRadius() {
        SharedPreferences sharedPrefOpShadowRadius =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.opShadowRadius",MODE_PRIVATE);
        SharedPreferences.Editor opShadowRadiusEditor = sharedPrefOpShadowRadius.edit();
        opShadowRadiusEditor.putFloat("opShadowRadius",opShadowRadius);
        // apply() updates the in-memory value at once and writes to disk in the background. A
        // later load in the same process sees the new value even before the write finishes.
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
     * Only 0 to 4 map to a drawable. Any other value leaves the current background unchanged.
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
     * Only 0 to 6 map to a drawable. Any other value leaves the current screen unchanged.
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
     * The parameter shadows the numberFont field, so callers decide which number is used. For
     * example, 2 loads "fonts/font_2.ttf". Typeface.createFromAsset throws if that asset is
     * missing, so the number must match a bundled font.
     */
    private void setFont(Integer numberFont){

        // Each view gets its own Typeface instance, because the asset is loaded once per call.
        resultTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        opTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        flagTextViewM.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        flagTextViewDRG.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
    }

    /**
     * Any orientation other than portrait, including undefined or square, takes the landscape
     * branch. Buttons set GONE give up their space in the layout. Buttons set INVISIBLE keep their
     * slot, so the remaining buttons stay where they are.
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
                // The sci row and shift button collapse, while these keep their space, so the grid
                // around them does not move.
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
                // This one is INVISIBLE rather than GONE like the rest of this branch, so its slot
                // is kept when the scientific keys are hidden.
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
     * Only the given value is stored. The drg field itself is not changed here.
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
        // Defaults to 1 when nothing is stored.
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
        // Defaults to true, so a fresh install counts as the first touch until false is saved.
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
        // Defaults to true until false is saved.
        this.firstTimeUse = sharedPrefFirstTimeUse.getBoolean("firstTimeUse", true);
    }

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
        // When nothing is stored, the welcome message is shown in place of an expression.
        String opText = sharedPreOpText.getString("opText",this.getString(R.string.welcome_message));
        opTextView.setText(opText);
    }

    private void loadResultTextView() {
        SharedPreferences sharedPreResultText =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.resultText",MODE_PRIVATE);
        // When nothing is stored, the result view is cleared.
        String resultText = sharedPreResultText.getString("resultText","");
        resultTextView.setText(resultText);
    }


    private void saveFlagTextM() {
        SharedPreferences sharedPrefFlagTextM =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextM",MODE_PRIVATE);
        SharedPreferences.Editor editorFlagTextM = sharedPrefFlagTextM.edit();
        // The text is stored as displayed, and loadFlagTextM puts it back unchanged, with an empty
        // default.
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

    private void saveMemory(String s){
        SharedPreferences sharedPrefMemory =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.memory",MODE_PRIVATE);
        SharedPreferences.Editor memoryEditor = sharedPrefMemory.edit();
        memoryEditor.putString("memory",s);
        memoryEditor.apply();
    }

    private void saveANS(){
        String s = opTextView.getText().toString();
        // The previous answer must be read before the new one is written below, because both use
        // the same key and this write replaces it.
        String ANS = loadANS();
        // Inline the previous answer so the stored expression stands on its own
        s = s.replace("ANS","("+ANS+")");
        SharedPreferences sharedPrefANS =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.ANS",MODE_PRIVATE);
        SharedPreferences.Editor ANSEditor = sharedPrefANS.edit();
        ANSEditor.putString("ANS",s);
        ANSEditor.apply();
    }

    private String loadANS(){
        SharedPreferences sharedPrefANS =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.ANS",MODE_PRIVATE);
        String ANS = sharedPrefANS.getString("ANS","");
        return ANS;
    }

    private void loadOptextSize() {
        SharedPreferences sharedPreOpTextSize =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.opTextViewSize",MODE_PRIVATE);
        // Sizes are stored and applied in raw pixels, not sp. They therefore do not scale with the
        // user's font-size setting. The default is 50 px.
        Float opTextSize = sharedPreOpTextSize.getFloat("opTextSize",50f);
        opTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, opTextSize);
    }

    private void loadResultTextSize() {
        SharedPreferences sharedPreResultTextSize =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.resultTextViewSize",MODE_PRIVATE);
        Float resultTextSize = sharedPreResultTextSize.getFloat("resultTextSize",50f);
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultTextSize);
    }

    /**
     * Landscape has its own file and key, so portrait and landscape sizes are kept apart.
     */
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
        // With no stored value the flag text size is 0 px, so nothing is drawn until a size has
        // been saved.
        Float flagTextSize = sharedPrefFlagTextSize.getFloat("flagTextSize",0f);
        // Both flag views share one size.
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
        // Falls back to "DEG" when nothing has been stored.
        String flagTextDRG = sharedPrefFlagTextDRG.getString("flagTextDRG", "DEG");
        flagTextViewDRG.setText(flagTextDRG);
    }

    /**
     * Applies the stored value right away, so mainLayout must be bound before this is called.
     */
    private void loadBackground() {
        SharedPreferences sharedPrefBackground =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.background",MODE_PRIVATE);
        numberBackground = sharedPrefBackground.getInt("background",0);
        setBackground();
    }

    /**
     * Applies the stored value right away, so screenLayout must be bound before this is called.
     */
    private void loadScreen() {
        SharedPreferences sharedPrefScreen =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.screen",MODE_PRIVATE);
        numberScreen = sharedPrefScreen.getInt("screen",0);
        setScreen();
    }

    /**
     * Applies the stored font right away, so all four text views must be bound before this is
     * called.
     */
    private void loadFont() {
        SharedPreferences sharedPrefFont =
                this.getSharedPreferences("com.example.prettyscientific.freecalculator.font",MODE_PRIVATE);
        numberFont = sharedPrefFont.getInt("font",0);
        setFont(numberFont);
    }
}
