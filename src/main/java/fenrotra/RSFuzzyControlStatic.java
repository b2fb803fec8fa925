/*
 * Builds a fuzzy steering and speed controller for an RSRobot and runs it once per call.
 * initFuzzySystem creates the linguistic variables with their fuzzy sets and two rule bases, one
 * concluding a turn angle and one a speed, then registers both with the RSFuzzyControl superclass.
 * On each cycle, updateLinguisticVariableValues copies into the variables the robot's distances,
 * the right-minus-left difference, the heading deviation from the nearest multiple of 90, and the
 * current turn and speed. evaluateFuzzyControl then evaluates both rule bases and writes their
 * results back through setTurnPerMoveStep and setVelocity. Every field stays null until
 * initFuzzySystem has run, so it must come before the other two methods.
 */
package fenrotra;

import melsatra.RSFuzzySet;
import melsatra.RSLinguisticVariable;
import melsatra.RSPremise;
import melsatra.RSRule;
import melsatra.RSRuleBase;

/**
 * Lifecycle is constructor, then initFuzzySystem once, then pairs of
 * updateLinguisticVariableValues and evaluateFuzzyControl; calling either of the last two before
 * initFuzzySystem dereferences a null variable or rule base.
 */
public class RSFuzzyControlStatic
    extends RSFuzzyControl
{
    
    /**
     * Passed as the third RSPremise argument to mark a premise as negated, so the rules below read
     * "NOT" instead of a bare true.
     */
    private static final boolean NOT = true; 

    // linguistische Variablen, die verwendet werden (ohne Referenz auf
    // spezifische Regelbasis):
    
    // Differenz aus Abstand rechte Wand - linke Wand
    private RSLinguisticVariable lv_differenceRL;

    // Abstand nach vorne
    private RSLinguisticVariable lv_distanceFront;

    // Abstand nach rechts
    private RSLinguisticVariable lv_distanceRight;

    // Abstand nach links
    private RSLinguisticVariable lv_distanceLeft;
    
    // Abweichung Richtung Senkrechte um Werte von 0, 90, 180, bzw. 270
    private RSLinguisticVariable lv_deviation;

    // Winkel (Lenkwinkel und Korrekturwinkel)
    private RSLinguisticVariable lv_angle;
    
    private RSLinguisticVariable lv_constantValues;

    
    // Geschwindigkeit
    private RSLinguisticVariable lv_speed;

    
    // Regelbasen, die verwendet werden (verweisen auf entsprechende
    // linguistische Variable:

    // Fahrgeschwindigkeit
    private RSRuleBase mRuleBaseSpeed;

    // Lenkwinkel, Fahren
    private RSRuleBase mRuleBaseMove;

    
    // Referenz auf den zu steuernden Roboter
    private RSRobot robot;
    

    /** Creates a new RSFuzzyControlStatic instance. */
    public RSFuzzyControlStatic(RSRobot robot)
    {
        // Only the robot reference is kept here; no variables or rules exist until initFuzzySystem
        // is called, and the robot is not checked for null.
        super();
        // Shared by both per-cycle methods: read from in updateLinguisticVariableValues and
        // written to in evaluateFuzzyControl.
        this.robot = robot;
    }
    
    
    /**
     * Rebuilds every variable, set and rule from scratch into fresh objects; a second call
     * replaces the fields and passes the two new rule bases to registerRuleBase again.
     */
    public void initFuzzySystem()
    {
        // linguistische Variablen initialisieren
        
        RSRule rule = null; // Hilfsvariable

        // Differenz zwischen Abstand rechts und links
        lv_differenceRL = new RSLinguisticVariable("Differenz Rechts/Links");
        
        // Sets on this variable span -101..101 because the value is right distance minus left
        // distance. Negative values, where the right wall is closer, fall on the "rechts" side and
        // positive ones on the "links" side. For example, right 20 and left 80 give -60, inside
        // the -101..0 range of "rechts".
        new RSFuzzySet("sehr klein", lv_differenceRL, -5, 0, 0, 5);
        RSFuzzySet set_differenceSmall = new RSFuzzySet("klein", lv_differenceRL, -15, 0, 0, 15);
        // "rechts" and "links" mirror each other around 0 (-101,-101,-60,0 against 0,60,101,101),
        // so the difference rules behave the same for either wall.
        RSFuzzySet set_differenceRight = new RSFuzzySet("rechts", lv_differenceRL, -101, -101, -60, 0);
        new RSFuzzySet("relativ rechts", lv_differenceRL, -101, -101, -101, 45);
        RSFuzzySet set_differenceLeft = new RSFuzzySet("links", lv_differenceRL, 0, 60, 101, 101);
        new RSFuzzySet("relativ links", lv_differenceRL, -45, 101, 101, 101);
        
        
        // Abstand nach vorne
        lv_distanceFront = new RSLinguisticVariable("AbstandVorne");

    // allg Sets:
        RSFuzzySet set_frontSmall = new RSFuzzySet("klein", lv_distanceFront, 0, 0, 50, 70);
        // The NOT premises below negate 'klein'. 'mittel' is used by no rule; the speed rules use
        // the 'relativ' sets instead.
        new RSFuzzySet("mittel", lv_distanceFront, 30, 40, 60, 90);
        // "groß" starts at 80 while "klein" ends at 70, so between 70 and 80 neither of the two
        // sets the move rules name for the front distance covers the value.
        RSFuzzySet set_frontLarge = new RSFuzzySet("gro\u00df", lv_distanceFront, 80, 101, 101, 101);
    
    // Set für Speed
        RSFuzzySet set_frontRelLarge = new RSFuzzySet("relativ gro\u00df", lv_distanceFront, 60, 101, 101, 101);
        // The speed rules use these three overlapping "relativ" ranges (0..60, 15..90, 60..101) so
        // that a shrinking front distance moves from the "schnell" rule through "mittel" to
        // "stop", with overlap at each step.
        RSFuzzySet set_frontRelMiddle = new RSFuzzySet("relativ mittel", lv_distanceFront, 15, 40, 80, 90);
        RSFuzzySet set_frontRelSmall = new RSFuzzySet("relativ klein", lv_distanceFront, 0, 0, 10, 60);

        
        // Abstand nach rechts
        lv_distanceRight = new RSLinguisticVariable("AbRechts");
        
        // The right and left distance sets differ in some bounds ("groß" 30,101,… here against
        // 30,60,… on the left; "sehr groß" 65,75 against 70,80), so editing one side does not
        // change the other and steering is not mirror-symmetric.
        RSFuzzySet set_rightVerySmall = new RSFuzzySet("sehr klein", lv_distanceRight, 0, 8, 8, 20);
        // "klein" here is the smallest right-distance set the move rules use; it overlaps "mittel"
        // (0..70), so both rule groups keyed on them can fire together.
        RSFuzzySet set_rightSmall = new RSFuzzySet("klein", lv_distanceRight, 0, 0, 0, 30);
        RSFuzzySet set_rightMiddle = new RSFuzzySet("mittel", lv_distanceRight, 0, 10, 40, 70);
        RSFuzzySet set_rightLarge = new RSFuzzySet("gro\u00df", lv_distanceRight, 30, 101, 101, 101);
        RSFuzzySet set_rightVeryLarge = new RSFuzzySet("sehr gro\u00df", lv_distanceRight, 65, 75, 101, 101);
        
        
        // Abstand nach links
        lv_distanceLeft = new RSLinguisticVariable("AbLinks");
        
        RSFuzzySet set_leftVerySmall = new RSFuzzySet("sehr klein", lv_distanceLeft, 0, 8, 8, 20);
        new RSFuzzySet("klein", lv_distanceLeft, 0, 0, 0, 30);
        RSFuzzySet set_leftMiddle = new RSFuzzySet("mittel", lv_distanceLeft, 0, 10, 40, 70); 
        new RSFuzzySet("gro\u00df", lv_distanceLeft, 30, 60, 101, 101);
        RSFuzzySet set_leftVeryLarge = new RSFuzzySet("sehr gro\u00df", lv_distanceLeft, 70, 80, 101, 101);
        
        // Abweichung Richtung Senkrechte um Werte von 0, 90, 180, bzw. 270
        lv_deviation = new RSLinguisticVariable("Abweichung");
        
        // Deviation sets cover -45..45, which is the range that updateLinguisticVariableValues
        // produces for angles from -45 upward. "sehr klein" (±10) sits inside "klein" (±35), and
        // "links"/"rechts" split the range at 0 by sign.
        RSFuzzySet set_deviationSmall = new RSFuzzySet("klein", lv_deviation, -35, 0, 0, 35);
        RSFuzzySet set_deviationVerySmall = new RSFuzzySet("sehr klein", lv_deviation, -10, 0, 0, 10);
        RSFuzzySet set_deviationLeft = new RSFuzzySet("links", lv_deviation, -45, -45, -45, 0);
        RSFuzzySet set_deviationRight = new RSFuzzySet("rechts", lv_deviation, 0, 45, 45, 45);
        
        // Winkel (Lenkwinkel, bzw. Korrekturwinkel)
        lv_angle = new RSLinguisticVariable("Lenkwinkel");
        
        // Lenkwinkel is the output of the move rule base; its sets span -5..5, and the evaluated
        // result is written unchanged to setTurnPerMoveStep. Negative values are the "links" side.
        RSFuzzySet set_angleStrongLeft = new RSFuzzySet("stark links", lv_angle, -5, -5, -4, -3);
        RSFuzzySet set_angleLittleLeft = new RSFuzzySet("leicht links", lv_angle, -3, -2, -2, 0);
        new RSFuzzySet("sehr leicht links", lv_angle, -1, -0.5, -0.5, 0);
        RSFuzzySet set_angleStraight = new RSFuzzySet("geradeaus", lv_angle, -1, 0, 0, 1);
        new RSFuzzySet("sehr leicht rechts", lv_angle, 0, 0.5, 0.5, 2);
        RSFuzzySet set_angleLittleRight = new RSFuzzySet("leicht rechts", lv_angle, 0, 2, 2, 3);
        RSFuzzySet set_angleStrongRight = new RSFuzzySet("stark rechts", lv_angle, 3, 4, 5, 5);

        // Geschwindigkeit
        lv_speed = new RSLinguisticVariable("Geschwindigkeit");

        // Speed output sets span -1..4; the evaluated result is handed straight to setVelocity.
        RSFuzzySet set_speedStop = new RSFuzzySet("stop", lv_speed, -1, 0, 0, 1);
        RSFuzzySet set_speedMiddle = new RSFuzzySet("mittel", lv_speed, 0, 1, 1, 2);
        RSFuzzySet set_speedFast = new RSFuzzySet("schnell", lv_speed, 1, 3, 3, 4);

        // Regelbasen erstellen
        // Speed

        mRuleBaseSpeed = new RSRuleBase(lv_speed, RSRuleBase.DEFUZZIFY_COG, "Geschwindigkeit");

        // schnell, falls kein Hindernis und wenig Abweichung
        rule = new RSRule(lv_speed, set_speedFast, "L1:");
        // addPremise returns the rule, so the premises chain and the finished rule goes straight
        // into addRule. This rule needs a relatively open front, a near-zero right-left difference
        // and a small heading deviation to conclude "schnell".
        mRuleBaseSpeed.addRule(rule
                               .addPremise(new RSPremise(lv_distanceFront, set_frontRelLarge))
                               .addPremise(new RSPremise(lv_differenceRL, set_differenceSmall))
                               .addPremise(new RSPremise(lv_deviation, set_deviationSmall))
                               );

        // leicht abgebremst, falls vorne enger
        rule = new RSRule(lv_speed, set_speedMiddle, "L1:");
        // The only speed rule that depends solely on the front distance through "relativ mittel"
        // (15..90).
        mRuleBaseSpeed.addRule(rule
                               .addPremise(new RSPremise(lv_distanceFront, set_frontRelMiddle))
                               );

        // stop if near walls
        rule = new RSRule(lv_speed, set_speedStop, "L1:");
        // Near the left wall while deviating "links" concludes stop; the rule at 171 mirrors this
        // for the right wall with "rechts".
        mRuleBaseSpeed.addRule(rule
                               .addPremise(new RSPremise(lv_distanceLeft, set_leftVerySmall))
                               .addPremise(new RSPremise(lv_deviation, set_deviationLeft))
                               );
        
        rule = new RSRule(lv_speed, set_speedStop, "L1:");
        mRuleBaseSpeed.addRule(rule
                               .addPremise(new RSPremise(lv_distanceRight, set_rightVerySmall))
                               .addPremise(new RSPremise(lv_deviation, set_deviationRight))
                               );
        
        // mittel, falls nah an der Wand, aber von ihr weg ausgerichtet
        rule = new RSRule(lv_speed, set_speedMiddle, "L1:");
        // Same closeness as the stop rules above, but with the opposite deviation sign the
        // conclusion is "mittel" instead of stop. The sign of the deviation alone decides whether
        // the robot halts or keeps moving next to a wall.
        mRuleBaseSpeed.addRule(rule
                               .addPremise(new RSPremise(lv_distanceRight, set_rightVerySmall))
                               .addPremise(new RSPremise(lv_deviation, set_deviationLeft))
                               );
        
        rule = new RSRule(lv_speed, set_speedMiddle, "L1:");
        mRuleBaseSpeed.addRule(rule
                               .addPremise(new RSPremise(lv_distanceLeft, set_leftVerySmall))
                               .addPremise(new RSPremise(lv_deviation, set_deviationRight))
                               );
        
        // stop, falls vorne zu nah
        rule = new RSRule(lv_speed, set_speedStop, "L1:");
        // Fires as the front distance enters "relativ klein" (0..60), pulling the speed towards
        // stop regardless of the side distances.
        mRuleBaseSpeed.addRule(rule
                               .addPremise(new RSPremise(lv_distanceFront, set_frontRelSmall))
                               );

        // mittel, falls nach allen Seiten viel Platz
        rule = new RSRule(lv_speed, set_speedMiddle, "L1:");
        // Open space on all sides (front "groß", both sides "sehr groß") concludes "mittel", not
        // "schnell".
        mRuleBaseSpeed.addRule(rule
                               .addPremise(new RSPremise(lv_distanceFront, set_frontLarge))
                               .addPremise(new RSPremise(lv_distanceLeft, set_leftVeryLarge))
                               .addPremise(new RSPremise(lv_distanceRight, set_rightVeryLarge))
                               );
 
        // schnell weiterfahren, solange vorne und seitlich ausreichend freier Weg ist
        rule = new RSRule(lv_speed, set_speedFast, "L1:");
        // The NOT front "klein" premise covers every front distance outside 0..70, so this
        // "schnell" rule can fire with a clear front while right is "mittel" and left "sehr groß".
        mRuleBaseSpeed.addRule(rule
                               .addPremise(new RSPremise(lv_distanceFront, set_frontSmall, NOT))
                               .addPremise(new RSPremise(lv_distanceLeft, set_leftVeryLarge))
                               .addPremise(new RSPremise(lv_distanceRight, set_rightMiddle))
                               .addPremise(new RSPremise(lv_deviation, set_deviationVerySmall))
                               );
        
        // mittel, solange keine Wand seitlich sehr nah ist
        rule = new RSRule(lv_speed, set_speedMiddle, "L1:");
        // Both premises are negated, so this "mittel" rule fires whenever neither side is "sehr
        // klein" (0..20), giving a speed contribution in most open situations.
        mRuleBaseSpeed.addRule(rule 
                               .addPremise(new RSPremise(lv_distanceLeft, set_leftVerySmall, NOT))
                               .addPremise(new RSPremise(lv_distanceRight, set_rightVerySmall, NOT))
                               );

        
   
        // Lenkwinkel, Fahren

        mRuleBaseMove = new RSRuleBase(lv_angle, RSRuleBase.DEFUZZIFY_COG, "Fahren");

        // Kurve fahren, falls da (sonst StandKurve
        rule = new RSRule(lv_angle, set_angleStrongRight, "R1:");
        // Open on all three sides concludes "stark rechts", the largest positive turn.
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontLarge))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              );
   
        // Geradeaus, falls vorne Platz
        rule = new RSRule(lv_angle, set_angleStraight, "R1:");
        // With right "mittel" and left "sehr groß", the rules at 235, 246 and 254 pick the steer
        // from the deviation: small gives straight, "rechts" gives "leicht links", and "links"
        // gives "leicht rechts". The steer always opposes the deviation sign.
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightMiddle))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationSmall))
                              );
          
        // Regeln für geradeaus Fahren bei Standard Korridor

        //Korrigier Linksfahrten
        rule = new RSRule(lv_angle, set_angleLittleLeft, "R1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightMiddle))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationRight))
                              );
        
        rule = new RSRule(lv_angle, set_angleLittleRight, "R1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightMiddle))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationLeft))
                              );


        //Korrigier Rechtsfahrten
        rule = new RSRule(lv_angle, set_angleLittleLeft, "R1:");
        // Same pattern with right "klein", shifted one step to the left: small deviation gives
        // "leicht links", "links" gives straight, and "rechts" gives "stark links" (rules at 264,
        // 272, 280).
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightSmall))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationSmall))
                              );

        rule = new RSRule(lv_angle, set_angleStraight, "R1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightSmall))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationLeft))
                              );
        
        rule = new RSRule(lv_angle, set_angleStrongLeft, "R1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightSmall))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationRight))
                              );
        
        rule = new RSRule(lv_angle, set_angleLittleRight, "R1:");
        // With right "groß" the table shifts one step to the right: small gives "leicht rechts",
        // "links" gives "stark rechts", and "rechts" gives straight (rules at 288, 296, 304).
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightLarge))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationSmall))
                              );

        rule = new RSRule(lv_angle, set_angleStrongRight, "R1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightLarge))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationLeft))
                              );

        rule = new RSRule(lv_angle, set_angleStraight, "R1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightLarge))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationRight))
                              );

        rule = new RSRule(lv_angle, set_angleStrongLeft, "R1:");
        // Front "klein" with the right not "sehr groß" and the left "sehr groß" turns left for
        // every deviation. The turn is "stark links" for small or "rechts" deviation and "leicht
        // links" for "links" (rules at 312, 320, 328).
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationSmall))
                              );

        rule = new RSRule(lv_angle, set_angleLittleLeft, "R1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationLeft))
                              );
                
        rule = new RSRule(lv_angle, set_angleStrongLeft, "R1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_deviation, set_deviationRight))
                              );


        // links orientierung ins eck
        rule = new RSRule(lv_angle, set_angleLittleRight, "T1:");
        // Front "klein" with both sides "sehr groß" concludes "leicht rechts"; rule 227 covers the
        // same open sides with a large front.
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              );
        
        // rechts orientierung ein eck
        rule = new RSRule(lv_angle, set_angleLittleRight, "RT1:");        
        // This rule tests the right-left difference rather than single distances. A clear front, a
        // "links" difference (right side more open) and a "links" deviation conclude "leicht
        // rechts".
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceLeft))
                              .addPremise(new RSPremise(lv_deviation,set_deviationLeft))
                              );

        rule = new RSRule(lv_angle, set_angleLittleRight, "RT1:");        
        // Front "groß", right "sehr groß" and left only "mittel" concludes "leicht rechts", toward
        // the more open right side.
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontLarge))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftMiddle))
                              );


        // Stop future collisions for right deviation
        rule = new RSRule(lv_angle, set_angleLittleLeft, "SR1:");
        // Front "klein", left "sehr groß", right "mittel" and a negative difference conclude
        // "leicht links". The rule at 371 is its mirror and concludes "leicht rechts".
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceRight))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightMiddle))
                              );

        // Stop future collisions for left deviation
        rule = new RSRule(lv_angle, set_angleLittleRight, "SL1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftMiddle))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceLeft))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge))
                              );

        rule = new RSRule(lv_angle, set_angleStraight, "SL1:");
        // The nine rules from here to 451 share a clear front and no "sehr groß" side, and form a
        // 3×3 table of difference × deviation. When both point to the same side ("rechts" with
        // "rechts", "links" with "links"), the steer is "stark" away from it. When they disagree,
        // the steer is straight. If either is small, the steer is "leicht", taken from the other
        // input.
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceSmall))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_deviation,set_deviationSmall))      
                              );

        rule = new RSRule(lv_angle, set_angleLittleLeft, "SL1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceRight))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_deviation,set_deviationSmall))      
                              );

        rule = new RSRule(lv_angle, set_angleLittleRight, "SL1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceLeft))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_deviation,set_deviationSmall))      
                              );

        rule = new RSRule(lv_angle, set_angleLittleRight, "SL1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceSmall))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_deviation,set_deviationLeft))      
                              );

        rule = new RSRule(lv_angle, set_angleStraight, "SL1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceRight))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_deviation,set_deviationLeft))      
                              );

        rule = new RSRule(lv_angle, set_angleStrongRight, "SL1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceLeft))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_deviation,set_deviationLeft))      
                              );

        rule = new RSRule(lv_angle, set_angleLittleLeft, "SL1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceSmall))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_deviation,set_deviationRight))      
                              );

        rule = new RSRule(lv_angle, set_angleStrongLeft, "SL1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceRight))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_deviation,set_deviationRight))      
                              );

        rule = new RSRule(lv_angle, set_angleStraight, "SL1:");
        mRuleBaseMove.addRule(rule
                              .addPremise(new RSPremise(lv_distanceFront,set_frontSmall, NOT))
                              .addPremise(new RSPremise(lv_distanceLeft,set_leftVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_differenceRL,set_differenceLeft))
                              .addPremise(new RSPremise(lv_distanceRight,set_rightVeryLarge, NOT))
                              .addPremise(new RSPremise(lv_deviation,set_deviationRight))      
                              );
        // RSFuzzyVisualisation builds one tab per rule base from getRuleBases and titles it with
        // getDescription, so "Fahren" and "Geschwindigkeit" are the labels shown there.
        super.registerRuleBase(mRuleBaseMove);
        super.registerRuleBase(mRuleBaseSpeed);
    }

    /**
     * Must run before each evaluateFuzzyControl, because the rule bases read only the current
     * values stored here. Nothing in this method changes the robot.
     */
    public void updateLinguisticVariableValues()
    {
        // The front variable reads getDistanceJunction, not a plain front distance.
        lv_distanceFront.setCurrentValue(robot.getDistanceJunction());
        lv_distanceRight.setCurrentValue(robot.getDistanceRight());
        lv_distanceLeft.setCurrentValue(robot.getDistanceLeft());
        // The output variables Lenkwinkel and Geschwindigkeit also receive the robot's current
        // turn and velocity. No rule uses them as premises.
        lv_angle.setCurrentValue(robot.getTurnPerMoveStep());
        // Positive values mean more room on the right. For example, right 70 and left 30 give 40.
        lv_differenceRL.setCurrentValue(robot.getDistanceRight() - robot.getDistanceLeft());
        // Abweichung vom naechsten Vielfachen von 90 Grad
        lv_deviation.setCurrentValue(robot.getAngle() - (((int)robot.getAngle()+45)/90)*90);
        lv_speed.setCurrentValue(robot.getVelocity());
    }

    /**
     * Evaluation reads the values stored by updateLinguisticVariableValues and writes both results
     * back to the robot.
     */
    public void evaluateFuzzyControl()
    {
        // Neither rule base has a premise on Lenkwinkel or Geschwindigkeit, so evaluating Move
        // before Speed does not change the speed result within a call. The new turn reaches the
        // variables only on the next update.
        mRuleBaseMove.evaluate();
        robot.setTurnPerMoveStep(mRuleBaseMove.getRuleBaseResult());

        mRuleBaseSpeed.evaluate();
        // The value set here is read back into Geschwindigkeit on the next
        // updateLinguisticVariableValues.
        robot.setVelocity(mRuleBaseSpeed.getRuleBaseResult());

        // Inherited flag from RSFuzzyControl, set only after both rule bases have been evaluated
        // and applied.
        mEvaluatedOnce = true;
    }
}
