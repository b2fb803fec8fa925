package melsatra;

/**
 * View to the result of a conclusion
 */
public class RSViewConclusion extends RSViewLV
{
    private RSFuzzySet mFuzzySet;
    
    /**
     * Create a new view-class for this linguistic variable and for this
     * fuzzyset in this linguistic variable
     */
    public RSViewConclusion(RSLinguisticVariable lv, RSFuzzySet fs)
    {
        super(lv);
        mFuzzySet = fs;
    }

    /**
     * Update the view of this image with a new value
     */
    public void updateView(double value)
    {
        // Drawing order matters: base view first, then the full set, the set cut at value, and the
        // result on top.
        super.updateView(value);
        drawFuzzySet(mFuzzySet, false);
        drawDecapitatedFuzzySet(mFuzzySet, value, false, true);
        drawResult(value);
    }
    
}
