package melsatra;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class contains a collection of rules, which can be evaluated
 * togethere to a value
 */
public class RSRuleBase
{
    /** Use the maximum-point of the fuzzy-set, which is included with the
        highest affiliation */
    public static final int DEFUZZIFY_MAX = 0;
    /** Use the center of gravity */
    public static final int DEFUZZIFY_COG = 1;

    private Vector mRules = new Vector();
    private RSLinguisticVariable mConclusionVariable;
    private Vector mUsedLinguisticVariables = new Vector();
    private String mDescription;
    private int mDefuzzify_method;
    private Hashtable mResultFuzzyAffiliation = new Hashtable();
    private double mRuleBaseResult;
    private RSViewResult mVisualisationResult;
    private BufferedImage mVisualisation;
    private BufferedImage mVisuHeader;
    private BufferedImage mVisuFooter;
    private Hashtable mFuzzySetAffiliations = new Hashtable();

    private Color mColorBackground = Color.red;
    private Color mColorText = Color.black;

    /**
     * Create a new and empty RSRuleBase, which has a variable for conclusions
     */
    public RSRuleBase(RSLinguisticVariable conclusionVariable,
                      String description)
    {
        mConclusionVariable = conclusionVariable;
        mDescription = description;
        mDefuzzify_method = DEFUZZIFY_MAX;
        mVisualisationResult = new RSViewResult(conclusionVariable);
    }

    /**
     * Create an empty ruleBase and use the given method to defuzzify the
     * result
     */
    public RSRuleBase(RSLinguisticVariable conclusionVariable,
                      int defuzzify_method, String description)
    {
        // Any int is accepted here; a value other than DEFUZZIFY_MAX or DEFUZZIFY_COG makes
        // defuzzify() return 0.
        mDefuzzify_method = defuzzify_method;
        mDescription = description;
        mConclusionVariable = conclusionVariable;
        mVisualisationResult = new RSViewResult(conclusionVariable);
    }

    /**
     * Add a single rule to the RuleBase, but check before, if the rule is
     * only possible, if the rule-conclusion does correspond to the variable
     * for conclusions.
     */
    public void addRule(RSRule rule)
    {
        // Adding a rule already held (by equals) does nothing, so a rule is never evaluated or
        // drawn twice.
        if (mRules.contains(rule))
            return;

        // Identity comparison, not equals(): a rule is dropped without notice unless it concludes
        // on this exact variable object.
        if (rule.getConclusionVariable() != mConclusionVariable)
            return;

        mRules.add(rule);
        Vector premises = rule.getPremises();
        for (int i = 0; i < premises.size(); i++)
        {
            // Each premise variable is recorded once, in first-seen order; this order sets the
            // column order of the header, the footer and every rule image.
            if (!mUsedLinguisticVariables.contains
                    (((RSPremise)premises.elementAt(i)).getLinguisticVariable()))
                mUsedLinguisticVariables.add
                    (((RSPremise)premises.elementAt(i)).getLinguisticVariable());
        }
    }

    /**
     * Evaluate the rulebase, which means: find out the applicable rules and
     * it's the degree of fullfilment
     */
    public void evaluate()
    {
        Vector resultFuzzySets = mConclusionVariable.getFuzzySets();
        // Every set of the conclusion variable starts at 0, so a set that no rule fires still has
        // an entry; each set then keeps the highest result of the rules concluding on it.
        mResultFuzzyAffiliation.clear();
        for (int i = 0; i < resultFuzzySets.size(); i++)
            mResultFuzzyAffiliation.put
                (resultFuzzySets.elementAt(i), new Double(0));

        for (int i = 0; i < mRules.size(); i++)
        {
            RSRule rule = (RSRule)mRules.elementAt(i);
            rule.evaluate();
            // A rule concluding on a set not listed by the conclusion variable is evaluated but
            // leaves this table unchanged.
            if (mResultFuzzyAffiliation.containsKey
                (rule.getConclusionFuzzySet()))
                //if the fuzzy-set is more significant than found before:
                if (((Double)mResultFuzzyAffiliation.get
                    (rule.getConclusionFuzzySet())).doubleValue() <
                    rule.getConclusionResult())
                    mResultFuzzyAffiliation.put
                        (rule.getConclusionFuzzySet(),
                         new Double(rule.getConclusionResult()));
        }

        // Needs the rule.evaluate() calls above, since defuzzify() reads each rule's conclusion
        // result directly.
        mRuleBaseResult = defuzzify();
    }

    /**
     * Defuzzify the results, ie gain one result
     */
    public double defuzzify()
    {

        switch( mDefuzzify_method )
        {
            /** find the fuzzy-set, which is included most and take the max */
            case DEFUZZIFY_MAX:
            // The first rule with the highest conclusion result wins; strict > keeps the earlier
            // rule on a tie. The result is the midpoint of parameters 1 and 2, e.g. {0, 2, 4, 6}
            // gives 2 + (4 - 2) / 2 = 3, so the set needs at least three parameters.
            if (mRules.size() > 0)
            {
                RSRule maxSet = (RSRule)mRules.elementAt(0);
                for (int i = 1; i < mRules.size(); i++)
                    if (((RSRule)mRules.elementAt(i)).getConclusionResult() >
                        maxSet.getConclusionResult())
                        maxSet = ((RSRule)mRules.elementAt(i));

                double[] parameters = maxSet.getConclusionFuzzySet()
                    .getParameters();
                return parameters[1] +
                    (parameters[2] - parameters[1]) / 2;
            }
            //without rules, fall through to the center of gravity

            case DEFUZZIFY_COG:

            double realArea = 0;
            double usedArea = 0;

            //find out, which fuzzy-sets are included
            Vector fuzzySets = new Vector();
            // Rebuilt on every call; only sets with a result above 0 get an entry, holding the
            // highest result among their rules.
            mFuzzySetAffiliations.clear();

            for (int i = 0; i < mRules.size(); i++)
            {
                RSRule rule = (RSRule)mRules.elementAt(i);
                RSFuzzySet fuzzySet = rule.getConclusionFuzzySet();
                if (rule.getConclusionResult() > 0)
                {
                    if (!fuzzySets.contains(fuzzySet))
                        fuzzySets.add(fuzzySet);

                    //remap the rule to the fuzzy-sets

                    if (!mFuzzySetAffiliations.containsKey(fuzzySet))
                        mFuzzySetAffiliations.put
                            (fuzzySet, new Double(rule.getConclusionResult()));
                    else
                        //if the set is more significant than found before
                        if (((Double)mFuzzySetAffiliations.get(fuzzySet))
                            .doubleValue() < rule.getConclusionResult())

                            mFuzzySetAffiliations.put
                                (fuzzySet, new Double(rule.getConclusionResult()));
                }
            }

            //approximate the area under the "fuzzified" fuzzy-sets
            for (double i = mConclusionVariable.getMinValueCoveredByFuzzySet();
                 i <= mConclusionVariable.getMaxValueCoveredByFuzzySet();
                 i += 0.05)
            {
                // Overlapping sets are joined by taking the largest weighted membership at each
                // sample point.
                double maxWeight = 0;
                for (int j = 0; j < fuzzySets.size(); j++)
                    {
                        RSFuzzySet fs = ((RSFuzzySet)fuzzySets.elementAt(j));
                        maxWeight = Math.max
                            (maxWeight,
                             fs.fuzzyfy
                                (i, ((Double)mFuzzySetAffiliations.get(fs))
                                 .doubleValue()));
                    }
                // The centroid is sum(w * x) / sum(w). The 0.05 step cancels out, e.g. w = 0.2 at
                // x = 1 and w = 0.6 at x = 2 give (0.2 + 1.2) / 0.8 = 1.75.
                realArea += maxWeight;
                usedArea += maxWeight * i;
            }

            // With no rule above 0, or no rules, nothing has weight; 0 is returned instead of
            // dividing by zero.
            if (realArea == 0) return 0;

            return usedArea / realArea;
        }
        return 0;
    }

    /**
     * Generate a image to donate the rule-base and the computation of the base
     */
    public void updateVisualisation()
    {
        updateVisualisation(true, true);
    }

    /**
     * Generate a image to donate the rule-base and the computation of the base
     */
    public void updateVisualisation(boolean header, boolean footer)
    {
        int startX, startY;
        int ruleSpacing = 4;
        int headerSpacing = 0;
        int footerSpacing = 0;
        int visuRuleWidth = 0;
        int visuRuleHeight = 0;

        // Every rule is drawn against the same variable list, so premise columns line up from rule
        // to rule.
        for (int i = 0; i < mRules.size(); i++)
            ((RSRule)mRules.elementAt(i))
                .updateVisualisation(mUsedLinguisticVariables);

        //calculate the height of all blocks
        if (mRules.size() > 0)
        {
            // Size is taken from the first rule only, so all rule images are placed as if they had
            // this size.
            visuRuleWidth =
                ((RSRule)mRules.elementAt(0)).getVisualisation().getWidth();
            visuRuleHeight =
                ((RSRule)mRules.elementAt(0)).getVisualisation().getHeight();
        }

        // Must run before createHeaderAndFooter(), which copies the result image into the footer
        // and sizes the footer from it.
        mVisualisationResult.updateView(mRuleBaseResult, mFuzzySetAffiliations);

        //draw all the visualisations of the rules, beginning with at the
        //position of the used-variables-header
        createHeaderAndFooter();

        if (header)
            headerSpacing = getHeader().getHeight();

        if (footer)
            footerSpacing = getFooter().getHeight();

        // Width adds a 2-pixel margin on each side (startX = 2). Height example: 3 rules of 50
        // pixels, header 30, footer 42 give 3 * 54 + 30 + 42 = 234. An empty base without header
        // and footer still gets one pixel row.
        mVisualisation = new BufferedImage
            (visuRuleWidth + 4,
             Math.max(1, (visuRuleHeight + ruleSpacing) * mRules.size() +
             headerSpacing + footerSpacing),
             BufferedImage.TYPE_INT_RGB);

        System.gc();

        Graphics2D g = mVisualisation.createGraphics();
        // The background shows in the margins and in the 4-pixel gaps between rules.
        g.setColor(mColorBackground);
        g.fillRect(0, 0, mVisualisation.getWidth(), mVisualisation.getHeight());

        if (mRules.size() > 0)
        {
            startY = headerSpacing;
            startX = 2;
            for (int i = 0; i < mRules.size(); i++)
            {
                g.drawImage
                    (((RSRule)mRules.elementAt(i)).getVisualisation(),
                     startX, startY, null);
                startY += visuRuleHeight + ruleSpacing;
            }
        }

        //draw the header and footer
        if (header)
            g.drawImage(getHeader(), 0, 0, null);

        if (footer)
            g.drawImage
                (getFooter(), 0, mVisualisation.getHeight() - getFooter().getHeight(),
                 null);
        g.dispose();
    }

    /**
     * Generate a header-image (with all variable-descriptions) and a footer-
     * image (with the result)
     */
    public void createHeaderAndFooter()
    {
        // Reads the first rule's image and layout; an empty base has no columns and a rule
        // width of 0.
        int startX, maxSize;
        String headline;
        int visuRuleWidth = mRules.size() == 0 ? 0 :
                ((RSRule)mRules.elementAt(0)).getVisualisation().getWidth();

        //first the header:
        mVisuHeader = new BufferedImage
            (visuRuleWidth + 4, 30, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gh = mVisuHeader.createGraphics();
        // Alpha 0 leaves header and footer transparent, so the background shows through where they
        // are drawn.
        gh.setColor(new Color(0, 0, 0, 0));
        gh.fillRect(0, 0, mVisuHeader.getWidth(), mVisuHeader.getHeight());
        gh.setColor(mColorText);
        gh.setFont(new Font(null, Font.BOLD, 11));

        //then the footer:
        mVisuFooter = new BufferedImage
            (visuRuleWidth + 4, mVisualisationResult.getVisualisation().getHeight() + 2,
             BufferedImage.TYPE_INT_ARGB);
        Graphics2D gf = mVisuFooter.createGraphics();
        gf.setColor(new Color(0, 0, 0, 0));
        gf.fillRect(0, 0, mVisuFooter.getWidth(), mVisuFooter.getHeight());
        gf.setColor(Color.black);
        gf.setFont(new Font(null, Font.BOLD, 11));
        startX = 2;

        for (int i = 0; i < mUsedLinguisticVariables.size(); i++)
        {
            headline = ((RSLinguisticVariable)mUsedLinguisticVariables
                        .elementAt(i)).getDescription();
            // Names are cut to about 7 pixels per character of the premise width, e.g. width 140
            // allows 20 characters.
            maxSize = ((RSRule)mRules.elementAt(0)).getVisuPremiseWidth() / 7;
            if (headline.length() > maxSize)
                headline = headline.substring(0, maxSize);

            gh.drawString(headline, startX, 15);
            // Each value sits under its variable's name, rounded half-up to 4 places, e.g.
            // 0.123456 shows as 0.1235.
            gf.drawString("    " + new BigDecimal
                          (((RSLinguisticVariable)mUsedLinguisticVariables
                            .elementAt(i)).getCurrentValue()).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue(),
                          startX, 15);

            // Same step as the premise columns of the rules, so text stays over its column.
            startX += ((RSRule)mRules.elementAt(0)).getVisuPremiseWidth();
            startX += ((RSRule)mRules.elementAt(0)).getVisuPremiseSpacing();
        }

        headline = mConclusionVariable.getDescription();
        maxSize = mRules.size() == 0 ? 0 : ((RSRule)mRules.elementAt(0)).getVisuPremiseWidth() / 7;
        if (headline.length() > maxSize)
            headline = headline.substring(0, maxSize);

        // Right-aligned so it ends where the result image starts, at rule width minus result
        // width.
        gh.drawString
            (headline,
             visuRuleWidth - mVisualisationResult.getVisualisation().getWidth(),
             15);
        gf.drawImage
            (mVisualisationResult.getVisualisation(),
             visuRuleWidth - mVisualisationResult.getVisualisation().getWidth(), 0,
             null);
        gf.setFont(new Font(null, Font.BOLD, 15));
        gf.drawString(mDescription, 10, 45);
        gh.dispose();
        gf.dispose();
    }

    /**
     * Get a brief overview from this rulebase
     */
    public String toString()
    {
        String out;
        out =
            "RSRuleBase: " + mDescription + "\n";
        out += mRules.size() + " Regeln vorhanden: \n";
        for (int i = 0; i < mRules.size(); i++)
        {
            RSRule rule = (RSRule)mRules.elementAt(i);
            out += "  " + rule.toString() + "\n";
        }
        out += "Derzeitiges Result: " + getRuleBaseResult() + "\n";
        out += "-------------------";
        return out;
    }

    /**
     * Change the defuzzify-method
     */
    public void setDefuzzifyMethod(int method)
    {
        mDefuzzify_method = method;
    }

    /**
     * Get the result of the rule-base-evaluation
     */
    public double getRuleBaseResult()
    {
        return mRuleBaseResult;
    }

    /**
     * Return Vector of used Linguistic-Variables
     */
    public Vector getUsedLinguisticVariables()
    {
        // Returns the internal Vector itself; changes made by a caller alter this rule base.
        return mUsedLinguisticVariables;
    }

    /**
     * Get the Visualisation-Image of this RuleBase
     */
    public BufferedImage getVisualisation()
    {
        // Before the first update a 10x10 placeholder is returned instead of null.
        if (mVisualisation != null)
            return mVisualisation;
        else
            return new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
    }

    /**
     * Generate a new Visualisation (with header-image and footer) and return
     * a reference to it
     */
    public BufferedImage getUpdatedVisualisation(boolean header, boolean footer)
    {
        updateVisualisation(header, footer);
        return getVisualisation();
    }

    /**
     * Generate a new Visualisation (with header-image and footer) and return
     * a reference to it
     */
    public BufferedImage getUpdatedVisualisation()
    {
        return getUpdatedVisualisation(true, true);
    }

    /**
     * Get the Visualisation of the result for the rulebase
     */
    public BufferedImage getVisualisationResult()
    {
        return mVisualisationResult.getVisualisation();
    }

    /**
     * Get a Hashtable, which is mapping fuzzy-sets to it's degrees of
     * fullfilment
     */
    public Hashtable getFuzzySetAffiliations()
    {
        return mFuzzySetAffiliations;
    }

    /**
     * Get the Visualisation-Footer Image of this RuleBase
     */
    public BufferedImage getFooter()
    {
        if (mVisuFooter == null)
            createHeaderAndFooter();

        return mVisuFooter;
    }

    /**
     * Get the Visualisation-Header Image of this RuleBase
     */
    public BufferedImage getHeader()
    {
        if (mVisuHeader == null)
            createHeaderAndFooter();

        return mVisuHeader;
    }

    /**
     * Get the description of this rule-base (given as parameter)
     */
    public String getDescription()
    {
        return mDescription;
    }

}
