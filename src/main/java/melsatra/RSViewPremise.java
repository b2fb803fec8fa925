package melsatra;

import java.awt.image.BufferedImage;

//Visualisation of the premises of a rule.
//Draws a fuzzy set that is truncated at the inference result.
public class RSViewPremise extends RSViewLV {
    
    //The fuzzy set that is visualised
    private RSFuzzySet mFuzzySet;
    
    //Constructor:
    public RSViewPremise(RSLinguisticVariable lv, RSFuzzySet fs) {
        
        super(lv);
        
        //Initialisiere view
        mFuzzySet = fs;
    }
    
    //Draws the premise fuzzy set truncated at value, the value line and the result
    public void updateView(double value, boolean not) {
        
        super.updateView(value);
        drawFuzzySet(mFuzzySet, not);
        // The value is the premise's membership degree and serves as the cut height. The vertical
        // line instead marks the variable's current crisp value.
        drawDecapitatedFuzzySet(mFuzzySet, value, not);
        drawValueLine(mLinguisticVariable.getCurrentValue());
        drawResult(value);
    }
    
    //Updates the view and returns the image
    public BufferedImage getUpdatedVisualisation(double value, boolean not) {
    
            updateView(value, not);
            return mResultImage;
    }
}
