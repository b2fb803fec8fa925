package fenrotra;

import java.util.Vector;

import melsatra.RSRuleBase;

public class RSFuzzyControl {
    public final static boolean NOT = true;
    
    private Vector mRuleBases = new Vector();
    protected boolean mEvaluatedOnce = false;
    
    public RSFuzzyControl() {
        // Runs before any subclass constructor body, so an override sees the subclass's own fields
        // still unset. Subclass field initializers would run afterwards and overwrite what was
        // built here.
        initFuzzySystem();
    }
    
    /**
     * Init Fuzzy system
     */
    public void initFuzzySystem() {
        // Methode in der abgeleiteten Klasse überschreiben
        
        // Arbeit der Methode:
        
        // Alle benötigten Fuzzy-Sets anlegen, erzeugte Sets	
        // dabei den Linguistischen Variablen zuordnen.
    }
    
    /**
     * Eingabewerte mittels updateLinguisticVariableValues() setzen.
     * Aktuelle Sensorwerte der linguistischen Variablen zuweisen.	
     */
    public void updateLinguisticVariableValues() {
        // Methode in der abgeleiteten Klasse überschreiben
        
    }
    
    /**
     * Aktuelle Eingabewerte auf RuleBases anwenden.
     */
    public void evaluateFuzzyControl() {
        // Methode in der abgeleiteten Klasse überschreiben
        
    }
    
    /**
     * Liste aller RuleBasen zurückgeben, lesend.
     */
    public Vector getRuleBases() {
        // Returns the internal Vector itself, so any change a caller makes alters the registered
        // rule bases.
        return mRuleBases;
    }
    
    /**
     * Wurde die Fuzzysteuerung bereits evaluiert?
     */
    public boolean hasBeenEvaluated() {
        return mEvaluatedOnce;
    }
    
    public void registerRuleBase(RSRuleBase ruleBase) {
        // There is no duplicate check, and the order of registration is kept.
        mRuleBases.add(ruleBase);
    }
}
