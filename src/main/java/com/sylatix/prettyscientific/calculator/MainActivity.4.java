package com.sylatix.prettyscientific.calculator;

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
 * Calculator screen that keeps each display setting and the last on-screen state in
 * SharedPreferences. Every value has its own preferences file and key, so a save method and its
 * load method must use exactly the same file name and key. Renaming either one makes stored values
 * read back as the hard-coded defaults.
 */
public class MainActivity extends AppCompatActivity {

    ImageButton sinBtn;
    ImageButton cosBtn;
    ImageButton tanBtn;
    ImageButton invBtn;
    ImageButton logBtn;
    ImageButton feBtn;
    ImageButton shiftBtn;
    ImageButton piBtn;
    ImageButton expBtn;
    ImageButton sqrtBtn;
    ImageButton powerBtn;
    ImageButton lnBtn;
    ImageButton drgBtn;

    TextView resultTextView;
    TextView opTextView;
    TextView flagTextViewM;
    TextView flagTextViewDRG;

    LinearLayout mainLayout;
    LinearLayout screenLayout;
    LinearLayout sciLayout1;

    /**
     * Starts at 1 and loadDRG also falls back to 1, so the field and a fresh install agree before
     * anything is stored.
     */
    private int drg = 1;
    private float resultShadowRadius = 0;
    private float opShadowRadius = 0;
    private float flagShadowRadius = 0;

    private boolean firstTouch = true;
    private boolean firstTimeUse = true;
    private boolean sciLayout = true;

    /**
     * These are boxed Integers, and switch statements unbox them, so setting one to null would
     * throw when the background or screen is applied.
     */
    Integer numberBackground = 0;
    Integer numberFont = 0;
    Integer numberScreen = 0;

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
        // The default of 5 applies until a value is stored. The field's initial 0 is only used if
        // this load never runs.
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
        // Unlike the op and result radii, the flag radius defaults to 1.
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
        resultShadowRadius = sharedPrefResultShadowRadius.getFloat("resultShadowRadius", 5);
    }

    /**
     * Set the background according to its number
     */
    private void setBackground() {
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
        SharedPreferences sharedPrefBackground = getSharedPreferences("com.example.prettyscientific.calculator.background", MODE_PRIVATE);
        SharedPreferences.Editor editorBackground = sharedPrefBackground.edit();
        editorBackground.putInt("background", numberBackground);
        editorBackground.apply();
    }

    /**
     * Set the Screen according to its number
     */
    private void setScreen() {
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
        SharedPreferences sharedPrefScreen = getSharedPreferences("com.example.prettyscientific.calculator.screen", MODE_PRIVATE);
        SharedPreferences.Editor editorScreen = sharedPrefScreen.edit();
        editorScreen.putInt("screen", numberScreen);
        editorScreen.apply();
    }

    /**
     * Save sciLayout parameter to SharedPreferences
     */
    private void saveSciLayout() {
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
        sciLayout = sharedPrefSciLayout.getBoolean("sciLayout", true);
    }

    /**
     * Set the font according to its number
     *
     * @param numberFont the font's number
     */
    private void setFont(Integer numberFont) {
        // Builds the asset path from the number, so 2 reads "fonts/font_2.ttf".
        // Typeface.createFromAsset throws if that file is not in the assets. All four views
        // therefore need a matching file for every number that can be stored. The parameter hides
        // the field of the same name.
        resultTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        opTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        flagTextViewM.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
        flagTextViewDRG.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_" + numberFont + ".ttf"));
    }

    /**
     * Set the layout according to its orientation
     */
    private void setLayout() {
        // Only portrait gets the first branch. Landscape and any other orientation value take the
        // else branch.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Each branch sets only the views listed in it. Views not named there keep whatever
            // visibility they already had.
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
                // The row and shift button are GONE and give up their space. The other buttons and
                // the DRG flag are INVISIBLE, so they keep their slots and the rest of the layout
                // does not shift.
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
                // Here the DRG button stays INVISIBLE to hold its slot, while the other scientific
                // buttons are GONE and free their space.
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
                // The DRG flag is INVISIBLE rather than GONE, so the flag row keeps its height in
                // both orientations.
                flagTextViewDRG.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Save the font parameter to SharedPreferences
     */
    private void saveFont() {
        SharedPreferences sharedPrefFont = getSharedPreferences("com.example.prettyscientific.calculator.font", MODE_PRIVATE);
        SharedPreferences.Editor editorFont = sharedPrefFont.edit();
        editorFont.putInt("font", numberFont);
        editorFont.apply();
    }

    /**
     * Save the DRG flag to SharedPreferences
     */
    private void saveDRG(int drg) {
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
        // When nothing has been stored, the screen shows the welcome string from resources.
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
        SharedPreferences sharedPrefMemory = getSharedPreferences("com.example.prettyscientific.calculator.memory", MODE_PRIVATE);
        SharedPreferences.Editor memoryEditor = sharedPrefMemory.edit();
        memoryEditor.putString("memory", s);
        memoryEditor.apply();
    }

    /**
     * Save ANS to SharedPreferences
     */
    private void saveANS() {
        String s = opTextView.getText().toString();
        // The old answer must be read before it is overwritten below.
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
        return sharedPrefResultText.getString("ANS", "");
    }

    /**
     * Load opTextSize parameter from the SharedPreferences
     */
    private void loadOptextSize() {
        // Portrait and landscape sizes use separate files and keys, so each orientation keeps its
        // own size.
        SharedPreferences sharedPrefOpTextSize = getSharedPreferences("com.example.prettyscientific.calculator.opTextViewSize", MODE_PRIVATE);
        Float opTextSize = sharedPrefOpTextSize.getFloat("opTextSize", 50);
        // Sizes are applied in raw pixels, so stored values are pixels, not sp. The default 50 is
        // 50 px whatever the screen density.
        opTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, opTextSize);
    }

    /**
     * Load resultTextSize parameter from the SharedPreferences
     */
    private void loadResultTextSize() {
        SharedPreferences sharedPrefResultTextSize = getSharedPreferences("com.example.prettyscientific.calculator.resultTextViewSize", MODE_PRIVATE);
        Float resultTextSize = sharedPrefResultTextSize.getFloat("resultTextSize", 50);
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultTextSize);
    }

    /**
     * Load opTextSizeLand parameter from the SharedPreferences
     */
    private void loadOptextSizeLand() {
        SharedPreferences sharedPrefOpTextSize = getSharedPreferences("com.example.prettyscientific.calculator.opTextViewSizeLand", MODE_PRIVATE);
        Float opTextSize = sharedPrefOpTextSize.getFloat("opTextSizeLand", 50);
        opTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, opTextSize);
    }

    /**
     * Load resultTextSizeLand parameter from the SharedPreferences
     */
    private void loadResultTextSizeLand() {
        // This file name lacks the "View" part used by the other size files. Any writer must use
        // this exact name, or this load always returns the default.
        SharedPreferences sharedPrefResultTextSize = getSharedPreferences("com.example.prettyscientific.calculator.resultTextSizeLand", MODE_PRIVATE);
        Float resultTextSize = sharedPrefResultTextSize.getFloat("resultTextSizeLand", 50);
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultTextSize);
    }

    /**
     * Load flagTextSize parameter from the SharedPreferences
     */
    private void loadFlagTextSize() {
        SharedPreferences sharedPrefFlagTextSize = getSharedPreferences("com.example.prettyscientific.calculator.flagTextViewSize", MODE_PRIVATE);
        // With nothing stored, both flag views get a text size of 0 px.
        Float flagTextSize = sharedPrefFlagTextSize.getFloat("flagTextSize", 0);
        // One stored size drives both the M and DRG flags, so they always match.
        flagTextViewM.setTextSize(TypedValue.COMPLEX_UNIT_PX, flagTextSize);
        flagTextViewDRG.setTextSize(TypedValue.COMPLEX_UNIT_PX, flagTextSize);
    }

    /**
     * Load flagTextSizeLand parameter from the SharedPreferences
     */
    private void loadFlagTextSizeLand() {
        SharedPreferences sharedPrefFlagTextSize = getSharedPreferences("com.example.prettyscientific.calculator.flagTextViewSizeLand", MODE_PRIVATE);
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
        // The "DEG" default lines up with drg's default of 1. The label and the integer are stored
        // separately, so both must be saved together to stay in step.
        String flagTextDRG = sharedPrefFlagTextDRG.getString("flagTextDRG", "DEG");
        flagTextViewDRG.setText(flagTextDRG);
    }

    /**
     * Load the background parameter from the SharedPreferences
     */
    private void loadBackground() {
        // The loaders for background, screen and font apply the value straight away. The target
        // views must already be bound before these loaders are called.
        SharedPreferences sharedPrefBackground = getSharedPreferences("com.example.prettyscientific.calculator.background", MODE_PRIVATE);
        numberBackground = sharedPrefBackground.getInt("background", 0);
        setBackground();
    }

    /**
     * Load the screen parameter from the SharedPreferences
     */
    private void loadScreen() {
        SharedPreferences sharedPrefScreen = getSharedPreferences("com.example.prettyscientific.calculator.screen", MODE_PRIVATE);
        numberScreen = sharedPrefScreen.getInt("screen", 0);
        setScreen();
    }

    /**
     * Load the font parameter from the SharedPreferences
     */
    private void loadFont() {
        SharedPreferences sharedPrefFont = getSharedPreferences("com.example.prettyscientific.calculator.font", MODE_PRIVATE);
        numberFont = sharedPrefFont.getInt("font", 0);
        setFont(numberFont);
    }

}
