package melsatra;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;

/**
 * Trapezoidal membership function with corners a<=b<=c<=d. It rises on [a,b], is flat on [b,c] and
 * falls on [c,d].
 */
public class RSFuzzySet
{

	/**Parameters of the fuzzy set.*/
	private double[]                   	mSetParameters;
	/**Description of the FuzzySet */
	private String						mDescription;
	/**Value of last visualisation */
	private double						mVisuLastValue;
	/**Value of last visualisation for negatived fuzzy set*/
	private double						mVisuLastValueNot;
	/**Object used to generate fuzzy view*/
	private RSViewPremise               mPremiseVisualisation;
	/**Linguistic Variable to which this fuzzy set belongs*/
	private RSLinguisticVariable		mOwnerVariable;
	/**
	 * Image of the last performed visualisation, cached in order to avoid
	 * repeated rendering.
	 **/
	private BufferedImage				mLastVisualisation;
	/**
	 * Recently fuzzy image, but negated
	 **/
	private BufferedImage				mLastVisualisationNot;

	/**
	 * Constructs a fuzzy set
	 * @param	description			Description of the fuzzy set
	 * @param	lv					Linguistic variable to which the fuzzy set belongs
	 * @param	a					left-lower limit
	 * @param	b					left-upper limit
	 * @param	c					right-upper limit
	 * @param	d					right-lower limit
	 */
	public RSFuzzySet(String description, RSLinguisticVariable lv, double a, double b, double c, double d)
	{
		this.mDescription=description;
		this.mOwnerVariable=lv;
		this.mSetParameters=new double[4];

		// Out-of-order parameters are ignored without notice. The corners then stay at 0.0, so the
		// set matches only x = 0.
		if (a<=b && b<=c && c<=d)
		{
			this.mSetParameters[0]=a;
			this.mSetParameters[1]=b;
			this.mSetParameters[2]=c;
			this.mSetParameters[3]=d;
		}

		// Register this set at the linguistic variable
		lv.addFuzzySet(this);

		// Registery premise for visualisation
		this.mPremiseVisualisation=new RSViewPremise(lv,this);
	}


	/**
	 * Calculates the value of the membership function of the fuzzy set
	 * for a given value x.
	 *@param	x		value to be fuzzyfied
	 */

	public double fuzzyfy(double x)
	{
		return fuzzyfy(x,1.0);
	}



	/**
	 * Uses the membership function of the fuzzy set to compute a fuzzy value
	 * based on an input value.
	 *@param	x					value to be fuzzyfied
	 *@param	maximumWeight		weight, maximal value returned by this method
	 *@return  fuzzified value as a degree of truth that is smaller than or equal to maximumWeight
	 */

	public double fuzzyfy(double x, double maximumWeight)
	{
		double fuzzyfiedValue=0.0;

		if (x<this.mSetParameters[0] || x>this.mSetParameters[3])
		{
			fuzzyfiedValue=0.0;
		} else
		{
			// The plateau is tested before the slopes. With a vertical edge (a == b or c == d), x
			// at that edge takes this branch, so no division by zero occurs.
			if (x>=this.mSetParameters[1] && x<=this.mSetParameters[2])
			{
				fuzzyfiedValue=maximumWeight;
			} else
			{
				if (x>=this.mSetParameters[0] && x<=this.mSetParameters[1])
				{
					// A rising edge: for (0,40,40,80) and x = 20 this gives 0.5. Math.min clips
					// the slope at maximumWeight rather than scaling it.
					fuzzyfiedValue=Math.min((x-this.mSetParameters[0])/(this.mSetParameters[1]-this.mSetParameters[0]),maximumWeight);
				} else
				{
					if (x>=this.mSetParameters[2] && x<=this.mSetParameters[3])
					{
						fuzzyfiedValue=Math.min((this.mSetParameters[3]-x)/(this.mSetParameters[3]-this.mSetParameters[2]),maximumWeight);
					}
				}
			}
		}
		return fuzzyfiedValue;
	}

	/**
	 * @return	 Fuzzy Set specification
	 */
	public String toString()
	{
		return new String("RSFuzzySet\n Description: "+this.mDescription);
	}

	/**
	 * Returns visualisation of fuzzy set.
	 * @param	x				current value of fuzzy set to be evaluated
	 * @param	not				if true: returns image for negatived fuzzyset
	 * @return          visulasiation of requested fuzzy set
	 */
	public BufferedImage getVisualisation(double x, boolean not)
	{
		if (not)
		{
			// Recompute picture if neccessary only...
			if (new BigDecimal(this.mOwnerVariable.getCurrentValue()).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue()!=mVisuLastValueNot || this.mLastVisualisationNot==null)
			{
				BufferedImage bImg = this.mPremiseVisualisation.getUpdatedVisualisation(x,true);

				// The picture is copied, so the cached image does not depend on the image object
				// the view returned.
				this.mLastVisualisationNot=new BufferedImage(bImg.getWidth(),bImg.getHeight(),BufferedImage.TYPE_INT_RGB);
				// Copy image	
				Graphics2D g2d = mLastVisualisationNot.createGraphics();
				g2d.drawImage(bImg,0,0,null);
				g2d.dispose();

				// Update buffered value
				this.mVisuLastValueNot=new BigDecimal(this.mOwnerVariable.getCurrentValue()).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();
			}
			return this.mLastVisualisationNot;

		} else
		{
			// Recompute picture if neccessary only...
			if (new BigDecimal(this.mOwnerVariable.getCurrentValue()).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue()!=mVisuLastValue || this.mLastVisualisation==null)
			{
				BufferedImage bImg = this.mPremiseVisualisation.getUpdatedVisualisation(x,false);

				this.mLastVisualisation=new BufferedImage(bImg.getWidth(),bImg.getHeight(),BufferedImage.TYPE_INT_RGB);
				// Copy image
				Graphics2D g2d = mLastVisualisation.createGraphics();
				g2d.drawImage(bImg,0,0,null);
				g2d.dispose();

				// Update buffered value
				this.mVisuLastValue=new BigDecimal(this.mOwnerVariable.getCurrentValue()).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();
			}

			return this.mLastVisualisation;
		}
	}


	/**
	 * Returns visualisation of fuzzy set with last value.
	 * @return          visulasiation of requested fuzzy set
	 */
	public BufferedImage getVisualisation()
	{
		// Null until getVisualisation(x, false) has run at least once.
		return this.mLastVisualisation;
	}

	/**
	 * Returns visualisation of negatived fuzzy set with last value.
	 * @return          visulasiation of requested fuzzy set
	 */
	public BufferedImage getVisualisationNot()
	{
		return this.mLastVisualisationNot;
	}

	/**
	 * Change parameters of fuzzy set
	 * @param	a					left-lower limit
	 * @param	b					left-upper limit
	 * @param	c					right-upper limit
	 * @param	d					right-lower limit
	 */
	public void setParameters(double a, double b, double c, double d)
	{
		// As in the constructor, invalid orders are ignored. The owner variable's covered range is
		// not updated here.
		if (a<=b && b<=c && c<=d)
		{
			this.mSetParameters[0]=a;
			this.mSetParameters[1]=b;
			this.mSetParameters[2]=c;
			this.mSetParameters[3]=d;
		}
	}

	/**
	 * @return double[], where 0=left-lower limit, 1=left-upper limit,
	 *         2=right-upper limit, 3=right-lower limit
	 */
	public double[] getParameters()
	{
		// Returns the live array. Writes to it bypass the corner-order check.
		return this.mSetParameters;
	}
	/**
	 * @return description of the set
	 */
	public String getDescription()
	{
		return this.mDescription;
	}
}
