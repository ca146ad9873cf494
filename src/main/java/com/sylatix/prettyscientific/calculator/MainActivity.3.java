package com.sylatix.prettyscientific.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    TextView resultTextView;
    HorizontalScrollView myHSView;
    TextView opTextView;
    TextView flagTextViewM;
    TextView flagTextViewDRG;

    // Algorithm variables
    private String lastStr = "";
    private int nb_par = 0;
    private Double calculationResult;

    private float resultShadowRadius = 0f;
    private float opShadowRadius = 0f;
    private float flagShadowRadius = 0f;

    private boolean dotUsed = false;
    private boolean ExpUsed = false;
    private boolean firstTouch = true;
    private boolean firstCharZero=false;
    private boolean fontOption=false;
    private boolean screenOption=false;
    private boolean opColorOption=false;
    private boolean resColorOption=false;


    Integer numberOpColor=0;
    Integer numberResultColor=0;

    @Override
    protected void onStop() {
        super.onStop();
        saveOpTextView();
        saveResultTextView();
    }

    /**
     * Resets the display and every entry-state field. setTextSize() runs first, so the flag views
     * already hold their stored values when they are read below.
     */
    private void allClear() {
        setTextSize();
        resultTextView.setText("");
        opTextView.setText("");

        String flagTextM = flagTextViewM.getText().toString();
        String flagTextDRG = flagTextViewDRG.getText().toString();

        // Afterwards the scroll view holds only opTextView, whatever children it had before.
        myHSView.removeAllViews();
        myHSView.addView(opTextView);

        // Puts back the flag texts captured before the scroll view was rebuilt.
        flagTextViewM.setText(flagTextM);
        flagTextViewDRG.setText(flagTextDRG);


        dotUsed = false;
        ExpUsed = false;
        lastStr = "";
        firstCharZero=false;
        nb_par = 0;
        // The result is zeroed before Calculation() runs, so recalculating an empty entry starts
        // from 0 and not from the previous value.
        calculationResult = 0.;
        Calculation();

    }

    /**
     * The views are sized only on the first touch. Later calls only touch the operation text.
     */
    private void init() {
        String string = opTextView.getText().toString();
        if (firstTouch) {
            setTextSize();
            firstTouch = false;
        }



        // The welcome message is left untouched
        if (!string.equals(getResources().getString(R.string.welcome_message))) {
            opTextView.setText(string);
        }
    }

    /**
     * Sizes each text view from its current pixel height and stores the size per orientation.
     * Before layout, getHeight() is 0, so every size and shadow radius here becomes 0.
     */
    private void setTextSize(){
        for(int i = 0; i < 10; i++){
            opTextView.setText("Ay");

        }
        // The operation text is 70% of the view height, and its shadow radius is 5% of that size.
        // For example, a 100 px view gives 70 px text and a 3.5 px shadow.
        float textSize = 0.7F * opTextView.getHeight();
        opShadowRadius = 0.05F * textSize;
        saveOpShadowRadius();
        opTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        opTextView.setText("");


        int orientation = getResources().getConfiguration().orientation;

        // Portrait and landscape sizes go to separate preference files, so rotating does not
        // overwrite the other orientation's size.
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
        // The result text is 75% of the height, and its shadow radius is 10% of that size. For
        // example, an 80 px view gives 60 px text and a 6 px shadow.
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
            SharedPreferences sharedPrefResultTextViewSizeLand = getSharedPreferences("com.example.prettyscientific.calculator.resultTextSizeLand", Context.MODE_PRIVATE);
            SharedPreferences.Editor resultTextEditorLand = sharedPrefResultTextViewSizeLand.edit();
            resultTextEditorLand.putFloat("resultTextSizeLand", textSize);
            resultTextEditorLand.apply();
        }

        for(int i = 0; i < 10; i++) {
            flagTextViewM.setText("Ay");
        }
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
        // If nothing is stored, the M flag is empty.
        String flagTextM = sharedPrefFlagTextM.getString("flagTextM", "");
        flagTextViewM.setText(flagTextM);

        for(int i = 0; i < 10; i++) {
            flagTextViewDRG.setText("Ay");
        }
        // The DRG flag is sized from the M flag's height, not its own.
        textSize = 0.75F * flagTextViewM.getHeight();
        flagTextViewDRG.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        flagTextViewDRG.setText("");

        //load flagtextDRG

        SharedPreferences sharedPrefFlagTextDRG = getSharedPreferences("com.example.prettyscientific.calculator.flagTextDRG", Context.MODE_PRIVATE);
        // If nothing is stored, the angle mode shows "DEG".
        String flagTextDRG = sharedPrefFlagTextDRG.getString("flagTextDRG", "DEG");
        flagTextViewDRG.setText(flagTextDRG);

        // Runs last, after the views have been measured above. adjustTextSize() depends on this
        // stored width.
        saveResultTextViewWidth();

    }

    /**
     * Stores the result view's current pixel width under a key for the current orientation. This
     * is 0 if the view has not been laid out.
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
     * Falls back to 200 px when no width has been stored for the current orientation.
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
     * Shrinks the result text 1 px at a time until resultStr fits the stored width. It never
     * enlarges the text, so the smaller size stays on the view until setTextSize() runs again. An
     * empty string measures 0 and leaves the size unchanged.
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
     * numberOpColor selects the colour for the operation text and both flags: 0 white, 1 pink, 2
     * cyan, 3 yellowpure, 4 black. Any other value leaves the current colours as they are.
     */
    private void setOpColorMenu(){
        switch (numberOpColor){
            case 0:
                opTextView.setTextColor(getResources().getColor(R.color.white));
                // The shadow has the text colour and a zero offset, so it draws as a glow. Its
                // radius comes from setTextSize(), so it is 0 until sizing has run.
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
     * numberResultColor uses its own order: 0 black, 1 white, 2 pink, 3 cyan, 4 yellowpure. Any
     * other value leaves the current colour unchanged.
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


    /**
     * Each option is kept in its own preference file under a single key. The save and load pair
     * must use the same file name and key.
     */
    private void saveFontOption(){
        SharedPreferences sharedPrefFontOption = getSharedPreferences("com.example.prettyscientific.calculator.fontOption", Context.MODE_PRIVATE);
        SharedPreferences.Editor fontOptionEditor=sharedPrefFontOption.edit();
        fontOptionEditor.putBoolean("fontOption", fontOption);
        fontOptionEditor.apply();
    }

    private void loadFontOption(){
        SharedPreferences sharedPrefFontOption = getSharedPreferences("com.example.prettyscientific.calculator.fontOption", Context.MODE_PRIVATE);
        // Defaults to false when nothing has been saved.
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
     * Stores the index used by setOpColorMenu(). Indices outside 0–4 are saved as given, and the
     * menu ignores them.
     */
    private void saveNumberOpColor(){
        SharedPreferences sharedPrefNumberOpColor = getSharedPreferences("com.example.prettyscientific.calculator.numberOpColor",Context.MODE_PRIVATE);
        SharedPreferences.Editor numberOpColorEditor = sharedPrefNumberOpColor.edit();
        numberOpColorEditor.putInt("numberOpColor", numberOpColor);
        numberOpColorEditor.apply();
    }
    private void loadNumberOpColor(){
        SharedPreferences sharedPrefNumberOpColor = getSharedPreferences("com.example.prettyscientific.calculator.numberOpColor",Context.MODE_PRIVATE);
        // Defaults to 0, which is white for the operation text.
        numberOpColor= sharedPrefNumberOpColor.getInt("numberOpColor",0);
    }
    private void saveNumberResultColor(){
        SharedPreferences sharedPrefResultColor = getSharedPreferences("com.example.prettyscientific.calculator.numberResultColor", Context.MODE_PRIVATE);
        SharedPreferences.Editor numberResultColorEditor=sharedPrefResultColor.edit();
        numberResultColorEditor.putInt("numberResultColor",numberResultColor );
        numberResultColorEditor.apply();
    }
    private void loadNumberResultColor(){
        SharedPreferences sharedPrefResultColor = getSharedPreferences("com.example.prettyscientific.calculator.numberResultColor", Context.MODE_PRIVATE);
        // Defaults to 0, which is black for the result text.
        numberResultColor=sharedPrefResultColor.getInt("numberResultColor",0 );

    }


}
