package com.sylatix.prettyscientific.freecalculator;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {
    TextView opTextView; 
    TextView resultTextView;
    TextView flagTextViewM;
    TextView flagTextViewDRG;
    HorizontalScrollView myHSView;
    
    private String lastStr = "";
    private float resultShadowRadius = 0; 
    private float opShadowRadius = 0; 
    private float flagShadowRadius = 0; 
    
    private int nb_par = 0;

    private boolean dotUsed = false;
    private boolean ExpUsed = false;
    private boolean firstTouch = true;
    private boolean firstCharZero = false;

    private Double calculationResult;

    @Override
    protected void onStop() { 
        super.onStop();
        saveOpTextView();
        saveResultTextView();
    } 

    /**
     * Clears both displays and resets the entry state: dot, exponent, parenthesis count and
     * first-zero flag.
     */
    private void allClear() {
        setTextSize();
        resultTextView.setText("");
        opTextView.setText("");

        // setTextSize clears both flag views and then reloads them from preferences. The flag
        // texts are read after that call and written back after the scroll view is rebuilt.
        String flagTextM = flagTextViewM.getText().toString();
        String flagTextDRG = flagTextViewDRG.getText().toString();
        
        // HorizontalScrollView takes one direct child, and a view that still has a parent cannot
        // be added again, so all views are removed before opTextView is re-added.
        myHSView.removeAllViews();

        myHSView.addView(opTextView);

        flagTextViewM.setText(flagTextM);
        flagTextViewDRG.setText(flagTextDRG);

        dotUsed = false;
        ExpUsed = false;

        lastStr = "";
        
        this.firstCharZero = false;
        this.nb_par = 0;

        // Calculation() runs only after the result has been reset to 0.
        this.calculationResult = 0d;
        Calculation();
    }

    private void init() {
        String s = opTextView.getText().toString();
        
        // Text sizing happens only on the first call. After that, firstTouch stays false.
        if(firstTouch == true) {
            setTextSize();

            firstTouch = false;
        }

        // Only text other than the welcome message is written back. The welcome message is left as
        // it is.
        if(!(s.equals(getResources().getString(R.string.welcome_message)))) {
            opTextView.setText(s);
        } 
    }

    /**
     * Sizes the op, result and flag text from their view heights, saves the sizes per orientation,
     * and reloads the saved flag texts. The shadow radii set here are used by the colour menus, so
     * this must run before them for a shadow to show.
     */
    private void setTextSize() {
        int i;

        for(i = 0; i < 10; i++) {
            // The view holds "Ay" while its height is read and the size is applied. It is cleared
            // afterwards.
            opTextView.setText("Ay");
        }
        // The op text size is 0.70 of the view height and its shadow radius is 0.05 of that size.
        // For example, a 100px view gives 70px text and a 3.5px radius.
        float viewHeight = 0.70f * opTextView.getHeight();
        opShadowRadius = 0.05f * viewHeight;
        saveOpShadowRadius();
        opTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight);
        opTextView.setText("");

        int orientation = getResources().getConfiguration().orientation;

        // Portrait and landscape sizes are stored in separate preference files, so each
        // orientation keeps its own value. Renaming these files or keys makes earlier saved values
        // unreachable.
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {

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
        // The result and M flag text sizes are 0.75 of their view heights, with a shadow radius of
        // 0.1 of the size. For example, a 100px view gives 75px text and a 7.5px radius.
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

        SharedPreferences sharedPrefFlagTextM = getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextM", MODE_PRIVATE);
        String flagTextM = sharedPrefFlagTextM.getString("flagTextM", "");
        flagTextViewM.setText(flagTextM);

        for(i = 0; i < 10; i++) {
            flagTextViewDRG.setText("Ay");
        }
        // The DRG flag is sized from the M flag's height, so both flags share one text size, 0.75
        // of the M view's height.
        viewHeight = 0.75f * flagTextViewM.getHeight();
        flagTextViewDRG.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight);
        flagTextViewDRG.setText("");

        SharedPreferences sharedPrefFlagTextDRG = getSharedPreferences("com.example.prettyscientific.freecalculator.flagTextDRG", MODE_PRIVATE);
        // The DRG flag shows "DEG" when nothing has been saved. The M flag shows an empty string.
        String flagTextDRG = sharedPrefFlagTextDRG.getString("flagTextDRG", "DEG");
        flagTextViewDRG.setText(flagTextDRG);

        // The result width is saved after the result text size has been set. adjustTextSize later
        // reads this saved value.
        saveResultTextViewWidth();
    }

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
            // Falls back to 200px when no width has been saved yet for this orientation.
            resultTextViewWidth = sharedPrefResultTextViewWidth.getFloat("resultTextViewWidth", 200.0f);
        } else {

            SharedPreferences sharedPrefResultTextViewWidthLand = getSharedPreferences("com.example.prettyscientific.freecalculator.resultTextViewWidthLand", MODE_PRIVATE);
            resultTextViewWidth = sharedPrefResultTextViewWidthLand.getFloat("resultTextViewWidthLand", 200.0f);
        }

        return resultTextViewWidth;
    }

    // Shrinks the result text until it fits the saved result view width
    private void adjustTextSize(String s) {
        // The width comes from the preferences saved for the current orientation, not from the
        // view's current width.
        float viewWidth = loadResultTextViewWidth();
        float textSize = resultTextView.getTextSize();
        float textWidth = resultTextView.getPaint().measureText(s, 0, s.length());

        // Shrinks in 1px steps until the measured width fits. For example, 60px text measuring
        // 260px against a 200px width steps down until the measured width is 200px or less.
        while (textWidth > viewWidth) { 
            textSize -= 1.0f;
            resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textWidth = resultTextView.getPaint().measureText(s, 0, s.length());
        }
    }

    /* Menu options */
    private boolean fontOption = false;
    private boolean screenOption = false;
    private boolean opColorOption = false;
    private boolean resColorOption = false;

    private void setOpColorMenu() {

        // numberOpColor selects 0 white, 1 pink, 2 cyan, 3 yellowpure or 4 black. Any other value
        // leaves the colours unchanged. The op text and both flags share one colour, and each
        // shadow uses that same colour.
        switch(numberOpColor) {
            case 0: opTextView.setTextColor(getResources().getColor(R.color.white));
                    // A shadow radius still at 0, because setTextSize has not run yet, draws no
                    // shadow.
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

    private void setResultColorMenu() {

        // numberResultColor uses a different order from the op menu: 0 black, 1 white, 2 pink, 3
        // cyan, 4 yellowpure. Other values leave the colour unchanged.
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

        SharedPreferences sharedPrefScreenOption = getSharedPreferences("com.example.prettyscientific.freecalculator.screenOption", MODE_PRIVATE);
        SharedPreferences.Editor screenOptionEditor = sharedPrefScreenOption.edit();
        screenOptionEditor.putBoolean("screenOption", screenOption);
        screenOptionEditor.apply();
    }

    // This method loads the state of the screen option.
    private void loadScreenOption() {

        SharedPreferences sharedPrefScreenOption = getSharedPreferences("com.example.prettyscientific.freecalculator.screenOption", MODE_PRIVATE);
        // Each option is kept in its own preference file and defaults to false when never saved.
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
    Integer numberOpColor = 0;
    private void saveNumberOpColor() {

        SharedPreferences sharedPrefNumberOpColor = getSharedPreferences("com.example.prettyscientific.freecalculator.numberOpColor", MODE_PRIVATE);
        SharedPreferences.Editor numberOpColorEditor = sharedPrefNumberOpColor.edit();
        numberOpColorEditor.putInt("numberOpColor", numberOpColor);
        numberOpColorEditor.apply();
    }

    // This method loads the state of the Operation Color menu
    private void loadNumberOpColor() {

        SharedPreferences sharedPrefNumberOpColor = getSharedPreferences("com.example.prettyscientific.freecalculator.numberOpColor", MODE_PRIVATE);
        // Defaults to 0 when never saved, which is white for the op colour.
        numberOpColor = sharedPrefNumberOpColor.getInt("numberOpColor", 0);
    }

    // This method saves the state of the Result Color menu
    Integer numberResultColor = 0;
    private void saveNumberResultColor() {

        SharedPreferences sharedPrefResultColor = getSharedPreferences("com.example.prettyscientific.freecalculator.numberResultColor", MODE_PRIVATE);
        SharedPreferences.Editor numberResultColorEditor = sharedPrefResultColor.edit();
        numberResultColorEditor.putInt("numberResultColor", numberResultColor);
        numberResultColorEditor.apply();
    }

    // This method loads the state of the Result Color menu
    private void loadNumberResultColor() {
        SharedPreferences sharedPrefResultColor = getSharedPreferences("com.example.prettyscientific.freecalculator.numberResultColor", MODE_PRIVATE);
        // Defaults to 0 when never saved, which is black for the result colour.
        numberResultColor = sharedPrefResultColor.getInt("numberResultColor", 0);
    }

}
