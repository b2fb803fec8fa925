package melsatra;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A named input or output quantity, with its fuzzy sets and the range those sets cover.
 */
public class RSLinguisticVariable
{
	/**
	 * Fuzzysets stored in a vector
	 */
	private Vector	mFuzzySets		=new Vector();

	/**
	 * Textual description of the linguistic variable
	 */
	private String	mDescription;

	/**
	 * Current value of the linguistic variable
	 */
	private double	mCurrentValue;

	/**
	 * Defined boundaries of linguistic variable
	 */
	private double								mMinValueCoveredByFuzzySet;
	private double								mMaxValueCoveredByFuzzySet;

	/**
	 * Creates a linguistic variables.
	 *@param  description   Description of a linguistic variable
	 */
	public RSLinguisticVariable(String description) 
	{
		this.mDescription=description;

		// Reset min/max boundaries of linguistic variable
		mMinValueCoveredByFuzzySet=Double.MAX_VALUE;
		// Sentinels for the range. Until a set is added, min is greater than max.
		mMaxValueCoveredByFuzzySet=-Double.MAX_VALUE;
	}
	
	/**
	 * Adds a fuzzy set to the existing list of fuzzy sets of this variable
	 * 
	 * @param   fuzzySet    fuzzy set to add
	 */
	public void addFuzzySet(RSFuzzySet fuzzySet)
	{
		// Duplicates are skipped. This matters because each RSFuzzySet constructor already
		// registers itself, so an extra explicit add must not count twice.
		if (this.mFuzzySets.contains(fuzzySet))
		{
			return;
		}

		this.mFuzzySets.add(fuzzySet);
		// The range only ever widens. Sets (0,40,40,80) and (80,101,101,101) give a range of 0 to
		// 101. Later setParameters calls are not reflected.
		if (fuzzySet.getParameters()[0]<mMinValueCoveredByFuzzySet)
		{
			mMinValueCoveredByFuzzySet=fuzzySet.getParameters()[0];
		}
		if (fuzzySet.getParameters()[3]>mMaxValueCoveredByFuzzySet)
		{
			mMaxValueCoveredByFuzzySet=fuzzySet.getParameters()[3];
		}
	}

	/**
	 * This the fuzzification method which in the current version returns all
	 * matching fuzzy maximum membership values for an exact input value.
	 * @param	inputValue			
	 * @return Hashtable for fuzzy memberships
	 */


	public Hashtable fuzzify(int inputValue)
	{
		// Keys are the set objects, compared by identity since RSFuzzySet does not override
		// equals. The int parameter means fractional inputs cannot be passed here.
		Hashtable fuzzyValues=new Hashtable();

		for (int i=0;i<this.mFuzzySets.size();i++)
		{
			fuzzyValues.put(this.mFuzzySets.elementAt(i),new Double(((RSFuzzySet)this.mFuzzySets.elementAt(i)).fuzzyfy(inputValue)));
		}

		return fuzzyValues;
	}

	/**
	 * @return Linguistic Variable specification
	 */
	public String toString()
	{
		return new String("RSLinguisticVariable\n Description: "+this.mDescription);
	}

	/**
	 * Current value of linguistic variable
	 * @param	newValue	Current value 
	 */
	public void setCurrentValue(double newValue)
	{
		// There is no range check. A value outside the covered range gives 0 in every set.
		this.mCurrentValue=newValue;
	}

	/**
	 * Returns the fuzzy set specifications of the linguistic variable
	 * @return vector of fuzzy sets (specification)
	 */
	public Vector getFuzzySets()
	{
		// Returns the live vector, not a copy.
		return this.mFuzzySets;
	}

	/**
	 * Current value of linguistic variable
	 *@return	 current value of linguistic variable
	 */
	public double getCurrentValue()
	{
		return this.mCurrentValue;
	}

	/**
	 * @return Description of this linguistic variable
	 */
	public String getDescription()
	{
		return this.mDescription;
	}

	/**
	 * Returns min value which is covered by one or more fuzzy sets of
	 * this linguistic variable
	 * @return min value
	 */
	public double getMinValueCoveredByFuzzySet()
	{
		return this.mMinValueCoveredByFuzzySet;
	}

	/**
	 * Returns max value which is covered by one or more fuzzy sets of
	 * this linguistic variable
	 * @return max value
	 */
	public double getMaxValueCoveredByFuzzySet()
	{
		return this.mMaxValueCoveredByFuzzySet;
	}
}
