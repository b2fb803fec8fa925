package fenrotra;

import melsatra.RSFuzzySet;
import melsatra.RSLinguisticVariable;
import melsatra.RSPremise;
import melsatra.RSRule;
import melsatra.RSRuleBase;

public class RSFuzzyControlDynamic extends RSFuzzyControl {

    // Attribute für den Fuzzycontroller-Fahren
    // (ohne Initialisierer, da initFuzzySystem() bereits im Konstruktor der Oberklasse läuft)
    private RSLinguisticVariable lv_dirChange;
    
    private RSLinguisticVariable lv_distanceFront;			// Abstand vorne
    private RSLinguisticVariable lv_distanceRight;			// Abstand rechts
    private RSLinguisticVariable lv_distanceLeft;			// Abstand links
    private RSLinguisticVariable lv_deviation;					// Abweichung von der gewünschten Ausrichtung
    
    private RSLinguisticVariable lv_angle;					// Winkel	
    private RSLinguisticVariable lv_constantValues;			// Konstante
    
    public static final int MOVEMENT_MODE_RIGHT = 0;
    public static final int MOVEMENT_MODE_LEFT = 1;
    public static final int MOVEMENT_MODE_UP = 2;
    public static final int MOVEMENT_MODE_DOWN = 3;
    public static final int MOVEMENT_MODE_NO_CHANGE = 4;
    
    private RSRuleBase mRuleBaseDirChange;
    private RSRuleBase mRuleBaseMove;
    private RSRuleBase mLastUsedRuleBase;
    
    // für die Änderung der Fahrrichtung beim Fahren
    private int mDesiredOrientation;
    
    private RSRobot robot;

    public RSFuzzyControlDynamic(RSRobot robot) {
        super();
		
        // Assigned only after super() returns, so initFuzzySystem() must not use robot.
        this.robot = robot;
        // This is the starting direction. The wrap-around cases in
        // updateLinguisticVariableValues() only cover 0, 90 and 270, and evaluateFuzzyControl()
        // keeps the value a multiple of 90.
        mDesiredOrientation = 90;
    }    
    
    public void initFuzzySystem() {
	// Linguistische Variablen mit Fuzzy-Set-Namen anlegen
		
	// a) Fuzzy-Menge für Abweichung von der gewünschten Ausrichtung        
        lv_deviation = new RSLinguisticVariable("Abweichung");
        // The deviation sets span -180 to 180. The two Booster sets are narrow ramps around ±2.5
        // to 5 degrees that lie inside the "gering" range.
        RSFuzzySet s0_r = new RSFuzzySet("AbweichungNachRechts", lv_deviation, -60, 180, 180, 180);
        RSFuzzySet s0_l = new RSFuzzySet("AbweichungNachLinks", lv_deviation, -180, -180, -180, 60);
        RSFuzzySet s0_k = new RSFuzzySet("gering", lv_deviation, -45, 0, 0, 45);
        RSFuzzySet s0_bl = new RSFuzzySet("BoosterLinks", lv_deviation, -45, -5, -4, -2.5);
        RSFuzzySet s0_br = new RSFuzzySet("BoosterRechts", lv_deviation, 2.5, 4, 5, 45);
        
         // b) Fuzzy-Menge für Abstand nach vorne
        lv_distanceFront = new RSLinguisticVariable("AbstandVorne");
        RSFuzzySet s1_k = new RSFuzzySet("klein", lv_distanceFront, 0, 50, 60, 70);
        new RSFuzzySet("mittel", lv_distanceFront, 30, 40, 60, 90);
        new RSFuzzySet("groß", lv_distanceFront, 80, 101, 101, 101);
        
        // c) Fuzzy-Menge für Abstand nach rechts
        lv_distanceRight = new RSLinguisticVariable("AbstandRechts");
        RSFuzzySet s2_k = new RSFuzzySet("klein", lv_distanceRight, -30, -30, -30, 30);
        new RSFuzzySet("mittel", lv_distanceRight, 0, 30, 30, 60);
        new RSFuzzySet("groß", lv_distanceRight, 30, 101, 101, 101);
        RSFuzzySet s2_u = new RSFuzzySet("sehr groß",lv_distanceRight, 65, 75, 101, 101);
        
        // d) Fuzzy-Menge für Abstand nach links:
        lv_distanceLeft = new RSLinguisticVariable("AbstandLinks");
        new RSFuzzySet("klein", lv_distanceLeft, 0, 0, 0, 30);
        new RSFuzzySet("mittel", lv_distanceLeft, 0, 30, 30, 60);
        new RSFuzzySet("groß", lv_distanceLeft, 30, 60, 101, 101);
        RSFuzzySet s3_u = new RSFuzzySet("sehr groß", lv_distanceLeft, 70, 80, 101, 101);
        
        
        // e) LinguisticVariable für Winkel, diese ist Ausgang für Regelbasis 2        
        lv_angle = new RSLinguisticVariable("Lenkwinkel");
        RSFuzzySet s5_sl = new RSFuzzySet("stark links",lv_angle,-4, -4, -4, -2);
        RSFuzzySet s5_ll = new RSFuzzySet("leicht links",lv_angle,-2, -2, -2, -1);
        new RSFuzzySet("leicht rechts",lv_angle,1, 2, 2, 2);
        RSFuzzySet s5_sr = new RSFuzzySet("stark rechts",lv_angle,2, 4, 4, 4);
        
        
        
        // f) LinguisticVariable für Richtungsänderung, diese ist Ausgang für Regelbasis 1        
        lv_dirChange = new RSLinguisticVariable("Richtungszustand");        
        RSFuzzySet s6_cr = new RSFuzzySet("nachRechts", lv_dirChange, 0, 1, 1, 2);
        RSFuzzySet s6_cl = new RSFuzzySet("nachLinks", lv_dirChange, -2, -1, -1, 0);        
        RSFuzzySet s6_nc = new RSFuzzySet("keine Änderung", lv_dirChange, -0.5, 0, 0, 0.5);
        
        // g) LingusticVariable mit den Konstanten für außerhalb der Regelbasen        
        lv_constantValues = new RSLinguisticVariable("Konstante");
        new RSFuzzySet("0.5", lv_constantValues, -1, 1, 1, 1);
        RSFuzzySet s7_0_8 = new RSFuzzySet("0.8", lv_constantValues, -4, 1, 1, 1);
        // end linguistische Variable
        
        // Currentvalue für Konstanten setzen!
        lv_constantValues.setCurrentValue(0.0);
        
        
        // Prämissen, Konsequenzen anlegen. Regeln anlegen, Prämissen und
        // Konsequenzen dabei aktuellen Regeln zuordnen. Die Regeln anschließend den
        // entsprechenden Regelbasen zuordnen.
                
        RSRule rule = null;        
        
        // RuleBase-Objekt mit der Basis-Ausgangs-Variable erzeugen
        mRuleBaseDirChange = new RSRuleBase(lv_dirChange,RSRuleBase.DEFUZZIFY_MAX,"Richtungsklassifikation");
        
        // Regel Promille 1: Wenn Abweichung klein UND AbstandRechts sehr groß --> Änderung nach rechts
        rule = new RSRule(lv_dirChange, s6_cr, "L1:");
        mRuleBaseDirChange.addRule(rule.addPremise(new RSPremise(lv_deviation,s0_k)).addPremise(new RSPremise(lv_distanceRight,s2_u)));
       
        
        // Regel Promille 2: Wenn Abweichung klein UND AbstandLinks sehr groß UND AbstandVorne klein --> Änderung nach links
        rule = new RSRule(lv_dirChange, s6_cl, "L1:");
        mRuleBaseDirChange.addRule(rule.addPremise(new RSPremise(lv_deviation,s0_k))
            .addPremise(new RSPremise(lv_distanceLeft,s3_u))
            .addPremise(new RSPremise(lv_distanceFront,s1_k)));
        
        // Regel Promille 3: Wenn 0,8 --><br> keine Änderung
        // Logical Null-Regel
        
        rule = new RSRule(lv_dirChange, s6_nc, "L1:");
        // The premise rests on a constant, so this rule always carries weight 0.8. It pulls the
        // result toward no change unless a turn rule fires strongly.
        mRuleBaseDirChange.addRule(rule.addPremise(new RSPremise(lv_constantValues,s7_0_8)));
        
        // RuleBase-Objekt mit dem Lenkwinkel als Basis-Ausgangs-Variable erzeugen
        mRuleBaseMove = new RSRuleBase(lv_angle, RSRuleBase.DEFUZZIFY_COG, "Fahren");
        
        // Regel 2: Wenn (Abstand von rechter Bande klein) --> leicht links
        rule = new RSRule(lv_angle,s5_ll,"L2:");
        mRuleBaseMove.addRule(rule.addPremise(new RSPremise(lv_distanceRight,s2_k)));
        
        // Regel 3: Wenn (DeviationBoost links) --> stark rechts
        rule = new RSRule(lv_angle,s5_sr,"L1:");
        mRuleBaseMove.addRule(rule.addPremise(new RSPremise(lv_deviation,s0_bl)));
        
        // Regel 4: Wenn (DeviationBoost rechts ) --> stark links
        rule = new RSRule(lv_angle,s5_sl, "L1:");
        mRuleBaseMove.addRule(rule.addPremise(new RSPremise(lv_deviation,s0_br)));
    
        // Regel 5: Wenn (Deviation nach links) --> stark rechts
        rule = new RSRule(lv_angle,s5_sr, "L1:");
        mRuleBaseMove.addRule(rule.addPremise(new RSPremise(lv_deviation,s0_l)));
        
        // Regel 6: Wenn (Deviation nach rechts) --> stark links
        rule = new RSRule(lv_angle,s5_sl, "L2:");
        mRuleBaseMove.addRule(rule.addPremise(new RSPremise(lv_deviation,s0_r)));
        
        
        
        // Regelbasen am Fuzzycontroller anmelden
        super.registerRuleBase(mRuleBaseMove);
        // The registration order only affects getRuleBases(). evaluateFuzzyControl() calls each
        // rule base directly, direction first.
        super.registerRuleBase(mRuleBaseDirChange);
        
        
    }

    public void updateLinguisticVariableValues() {
	// Eingabewerte am Anfang von Auswertungsdurchlauf aktualisieren. Aktuelle Eingabewerte
        // werden den linguistischen Variablen zugeordnet.
        
        lv_distanceFront.setCurrentValue(robot.getDistanceJunction());
        lv_distanceRight.setCurrentValue(robot.getDistanceRight());
        lv_distanceLeft.setCurrentValue(robot.getDistanceLeft());
        
        
        // Aktueller Lenkwinkel pro Bewegungsschritt
        lv_angle.setCurrentValue(robot.getTurnPerMoveStep());
        
        // Deviation setzen
        // Hier ist es wichtig, "deviation" so zu berechnen wie in RuleBaseDirChange gebraucht.
        // Beim Überschreiten von 0/360 Grad wird die Abweichung in den Bereich um 0 verschoben.
        double deviation = robot.getAngle() - mDesiredOrientation;
        // The plain difference can exceed ±180 across 0/360. The branches below shift it into the
        // range around 0.
        if((mDesiredOrientation == 270) 
            && (robot.getAngle() >= 0.0) 
            && (robot.getAngle() <= 90.0))
        {
            // Example: desired 270 and angle 45 give 360+45-270 = 135 instead of -225.
            deviation = 360.0 + robot.getAngle() - mDesiredOrientation;
        }
        else if((mDesiredOrientation == 0) 
                && (robot.getAngle() > 180.0)
                && (robot.getAngle() < 360.0))
        {
            // Example: desired 0 and angle 350 give 350-360-0 = -10 instead of 350.
            deviation = robot.getAngle() - 360.0 - mDesiredOrientation;
        }        
        else if((mDesiredOrientation == 90) 
               && (robot.getAngle() >= 270.0) 
               && (robot.getAngle() < 360.0)) 
        {
            // Example: desired 90 and angle 300 give 300-360-90 = -150 instead of 210.
            deviation = robot.getAngle() - 360.0 - mDesiredOrientation;
        }

        lv_deviation.setCurrentValue(deviation);		
    }

    public void evaluateFuzzyControl() {
        // Regelbasen auswerten.  Nach der Auswertung erhält man jeweils den 
        // optimalen Ausgangswert der jeweiligen RuleBase.
        
        // Zuerst wird die Blickrichtung geändert... 
        mRuleBaseDirChange.evaluate();        
        
        // The cast truncates toward zero, so only a result in [4,5) counts as no change here.
        if((int)mRuleBaseDirChange.getRuleBaseResult() != MOVEMENT_MODE_NO_CHANGE) {
            // The result is rounded: 0.4 gives 0 and leaves the orientation unchanged, while 0.6
            // gives +1, a quarter turn.
            int changeDirection = (int)Math.round(mRuleBaseDirChange.getRuleBaseResult());
            
            // The compound assignment narrows the double product back to int.
            mDesiredOrientation += changeDirection*90.0;
            // This normalizes to 0..359. For example, 0 plus -90 gives (360-90)%360 = 270, and 270
            // plus 90 gives 0. Adding 360 keeps the operand non-negative for steps down to -360.
            mDesiredOrientation = Math.abs((360+mDesiredOrientation)%360);
        }
        
        // ..dann wird mRuleBaseMove evaluiert
        mRuleBaseMove.evaluate();
                
        // The move rule base's crisp output becomes the robot's turn per move step.
        robot.setTurnPerMoveStep(mRuleBaseMove.getRuleBaseResult());
        
        // Setze konstante Geschwindigkeit
        robot.setVelocity(1.0);
        
        // Fuzzycontroller hat erstmalig ausgewertet!
        mEvaluatedOnce = true;
        
    }

}
