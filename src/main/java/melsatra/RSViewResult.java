package melsatra;

import java.util.Hashtable;
import java.util.Vector;

//Visualisation of the result of an inference.
//Draws the resultant fuzzy set for "or"-inference-mechanism
public class RSViewResult extends RSViewLV {
    
    //Constructor - fills mLinguisticVariable
    public RSViewResult(RSLinguisticVariable lv) {
    
        super(lv);
    }

    //Draws the result of the current inference
    public void updateView(double result, Hashtable fuzzySetAffiliations) {
        
        super.updateView(result);
        
        Vector fuzzySets = mLinguisticVariable.getFuzzySets();
        
        for(int i = 0; i < fuzzySets.size(); i++) {
            
            // Only sets present as keys are drawn. Each is cut at its Double membership, with no
            // outline so overlapping fills stay visible.
            if (fuzzySetAffiliations.containsKey(fuzzySets.elementAt(i))) {
                drawDecapitatedFuzzySet((RSFuzzySet) fuzzySets.elementAt(i), ((Double) fuzzySetAffiliations.get(fuzzySets.elementAt(i))).doubleValue(), false, false);
            }
        }
        
        // Here the result is an abscissa value, not a degree.
        drawValueLine(result);
        drawResult(result);
    }
}
