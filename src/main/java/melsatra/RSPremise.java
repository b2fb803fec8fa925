package melsatra;

import java.awt.image.BufferedImage;

/**
 * One condition "variable is (NOT) set" of a rule, together with the degree from the last
 * evaluation.
 */
public class RSPremise
{

	/**
	 * Operation code for AND in order to combine premises.
	 */
	public static final int				OPERATION_AND					= 0;

	/**
	 * Operation code for OR in order to combine premises.
	 */
	public static final int				OPERATION_OR						= 1;

	/**
	 * Referenced linguistic variable
	 */
	private RSLinguisticVariable		mLinguisticVariable;

	/**
	 * Fuzzy set of premise
	 */
	private RSFuzzySet					mFuzzySet;

	/**
	 * Premise will be negatived if true (and therefore handled different)
	 */
	private boolean						mNot;

	/**
	 * Result of last fuzzy evaluation
	 */
	private double								mLastResult;

/**
	 * @param	lv				Linguistic variable
	 * @param	type			Fuzzy set
	 * @param	no				set these premise to negative (not)
	 */
	public RSPremise(RSLinguisticVariable lv, RSFuzzySet type, boolean no)
	{
		this.mLinguisticVariable=lv;
		this.mFuzzySet=type;
		this.mNot=no;
	}

	/**
	 * @param	lv				Linguistic variable
	 * @param	type			Fuzzy set
	 */
	public RSPremise(RSLinguisticVariable lv, RSFuzzySet type)
	{
		// Not negated by default.
		this(lv,type,false);
	}





	/**
	 * Is this a NOT condition
	 * @return	 true if it is one
	 */
	public boolean isNegatived()
	{
		return this.mNot;
	}

	/**
	 *  Set the current result of the fuzzy evaluation
	 * @param	result			result of last evaluation
	 */
	public void setLastResult(double result)
	{
		// Set by RSRule.evaluate. The value already includes the negation, i.e. 1 minus the
		// membership.
		this.mLastResult=result;
	}

	/**
	 * Returns linguistic variable
	 * @return   language variable of the premise
	 */
	public RSLinguisticVariable getLinguisticVariable()
	{
		return this.mLinguisticVariable;
	}

	/**
	 * Returns fuzzy set used in premise
	 * @return	 Fuzzy set of the premise
	 */
	public RSFuzzySet getFuzzySet()
	{
		return this.mFuzzySet;
	}

	/**
	 * Returns last-fuzzy evaluation result
	 * @return	 result of last evaluation
	 */
	public double getLastResult()
	{
		return this.mLastResult;
	}

	/**
	 * Returns image which graphically shows the (last) fuzzy evaluation of the premise
	 * @param	inputValue		current value of corresponding linguistic variable
	 * @return	Visualization fuzzy premise
	 */
	public BufferedImage getVisualisation(double inputValue)
	{
		// The image is cached inside the fuzzy set, per negation flag. Premises that share a set
		// and a flag therefore share one image.
		return this.mFuzzySet.getVisualisation(inputValue,this.mNot);
	}

	/**
	 * Returns image which graphically shows the (last) fuzzy evaluation of the premise
	 * @return	Visualization fuzzy premise
	 */
	public BufferedImage getVisualisation()
	{
		// Returns null until the one-argument variant has run with the same negation.
		if (this.mNot)
		{
			return this.mFuzzySet.getVisualisationNot();
		} else
		{
			return this.mFuzzySet.getVisualisation();
		}
	}
}
