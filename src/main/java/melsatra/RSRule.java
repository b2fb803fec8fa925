package melsatra;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

/**
 *This class handles all aspects of an if-then rule of a fuzzy system
 */

public class RSRule 
{

	/**
	 * Vector of linguistic variables referenced within this rule
	 */
	private Vector				mLinguisticVariables			= new Vector();
	
	/**
	 * Vector which stores premises of this rule
	 */
	private Vector				mPremises					= new Vector();

	/**
	 * Fuzzy set in the conclusion
	 */
	private RSFuzzySet			mConclusionFuzzySet;

	/**
	 * Linguistic variable in the conclusion
	 */
	private RSLinguisticVariable		mConclusionVariable;

	
	/**
	 * Resulting value of this rule
	 */
	private double						mConclusionResult;

	/**
	 * Last visualization of this rule
	 */
	private BufferedImage							mVisualisation;
	
	/**
	 * Visualization of premises
	 */
	private Hashtable								mVisualisationPremises			= new Hashtable();
	
	/**
	 * Render for conclusion part
	 */
	private RSViewConclusion					mVisualisationConclusion;
	
	/**
	 * Width of first visualized premise, will be used to calculate offset for conclusions
	 */
	private int										mVisuPremiseWidth;
	
	/**
	 * Spacing to be used when rendering linguistic variables
	 */
	private int										mVisuPremiseSpacing;
	
	/**
	 * Spacing to be used when rendering conclusion part
	 */
	private int										mVisuConclusionSpacing;
	
	/**
	 * Color values
	 */
	private Color									mColorBackground					= Color.yellow;
	private Color									mColorText							= Color.black;
	
	/**
	 * Description of rule
	 */
	private String							mDescription;
	
	
	
				

	/**
	 * Constructor RSRule
	 * 
	 * @param conclusionVariable
	 *            linguistic variable of the conclusion
	 * @param conclusionFuzzySet
	 *            fuzzy set of the conclusion
	 * @param description
	 *            description of the rule
	 */
	public RSRule(RSLinguisticVariable conclusionVariable, RSFuzzySet conclusionFuzzySet, String description) 
	{
		this.mConclusionVariable=conclusionVariable;
		this.mConclusionFuzzySet=conclusionFuzzySet;
		this.mDescription=description;
		this.mVisualisation=new BufferedImage(10,10,BufferedImage.TYPE_INT_ARGB);
		
		this.mVisualisationConclusion=new RSViewConclusion(conclusionVariable,conclusionFuzzySet);
		
	}

	

	/**
	 * Adds a premise to a rule
	 * @param pr				Premise (fuzzy value of a linguistic variable)
	 * @return             reference to handled rule (pls. use method chaining...)
	 */
	public RSRule addPremise(RSPremise pr)
	{

		this.mPremises.add(pr);
		// Make preamise visible to visualisations also
		this.mVisualisationPremises.put(pr.getLinguisticVariable(),pr);

		if (!this.mLinguisticVariables.contains(pr.getLinguisticVariable()))
		{
			// Make linguistic variable persist also
			mLinguisticVariables.add(pr.getLinguisticVariable());
		}
		return this;
	}


	/**
	 * Controls (evaluates) the resulting firing weight of a rule
	 */
	public void evaluate()
	{
		// Starts at 1.0, so a rule without premises fires fully. AND is taken as the minimum.
		double minResult=1.0;
		for (int i=0;i<this.mPremises.size();i++)
		{
			RSPremise currentPremise=(RSPremise)this.mPremises.elementAt(i);
			// Aktuellen Wert der LINGUISTISCHEN VARIABLE holen...
			RSLinguisticVariable currentLV=currentPremise.getLinguisticVariable();
			// ...und dessen Fuzzyness ausrechnen anhand der FUZZY-MENGE der PREMISE.
			double result = currentPremise.getFuzzySet().fuzzyfy(currentLV.getCurrentValue());

			if (currentPremise.isNegatived())
			{
				// Complement for NOT. A degree of 0.952 becomes 0.048.
				result=1-result;
			}
			currentPremise.setLastResult(result);

			// With degrees 0.667, 0.744, 0.5 and 0.048, the rule fires at 0.048.
			if (minResult>result)
			{
				minResult=result;
			}

		}
		// The weakest trigger is resultung fuzzy value of rule...
		this.mConclusionResult=minResult;
	}
	
	
	/**
	 * Returns last visualization
	 * @return          fuzzy image of RSRule
	 */
	public BufferedImage getVisualisation()
	{
		return this.mVisualisation;
	}
	

	/**
	 * (Re-)Render visualisation of RSRule
	 * @param	lingVariables		current registered variables
	 */
	public void updateVisualisation(Vector lingVariables)
	{
		// Offsets for layout purposes
		mVisuPremiseSpacing						=12;
		// Spacings are set only here, so their getters return 0 before the first render.
		mVisuConclusionSpacing					=30;
		mVisuPremiseWidth							=0;
		int									visuDescriptionHeight	=0;
		int									visuConclusionWidth					=0;
		int									visuPremiseHeight							=0;
		int									visuConclusionHeight							=0;
		
		
		
		// Up dating rendered portions of the rule
		for (int i=0;i<this.mPremises.size();i++)
		{
			((RSPremise)mPremises.elementAt(i)).getVisualisation(((RSPremise)mPremises.elementAt(i)).getLastResult());
		}
		// Premise images are refreshed above for their side effect, before the sizes below are
		// read from them.
		mVisualisationConclusion.updateView(this.mConclusionResult);
		
		// Without premises every premise and conclusion size stays 0. The image is then only the
		// frame and label area.
		if (this.mPremises.size()>0)
			{
				// Calculate offsets herefrom
				mVisuPremiseWidth=((RSPremise)this.mPremises.elementAt(0)).getVisualisation().getWidth();
					visuPremiseHeight=((RSPremise)this.mPremises.elementAt(0)).getVisualisation().getHeight();
				visuConclusionWidth=mVisualisationConclusion.getVisualisation().getWidth();
					visuConclusionHeight=mVisualisationConclusion.getVisualisation().getHeight();
			}
		
		// mDescription must not be null. A non-empty description adds a 10 pixel label row.
		if (!this.mDescription.equals(""))
			{
				visuDescriptionHeight=10;
			} 
		
		
		// Every column uses the first premise's width. With 4 variables, premise width 100 and
		// conclusion width 80, the width is 4*(100+12)+30+2+80+2 = 562.
		this.mVisualisation =new BufferedImage(lingVariables.size()*(mVisuPremiseWidth+mVisuPremiseSpacing)+mVisuConclusionSpacing+2+visuConclusionWidth+2,Math.max(visuPremiseHeight,visuConclusionHeight)+2+visuDescriptionHeight+2,BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2d=this.mVisualisation.createGraphics();
		g2d.setColor(this.mColorBackground);
		g2d.fillRect(0,0,this.mVisualisation.getWidth(),this.mVisualisation.getHeight());
		int actX=2;
						 
		// Render all linguistic variables 
		for (int i=0;i<lingVariables.size();i++)
		{
			// A column is reserved even when this rule has no premise on the variable. This keeps
			// columns aligned across the rules of a base.
			RSPremise currentPremise=(RSPremise)this.mVisualisationPremises.get(lingVariables.elementAt(i));
			if (currentPremise!=null)
			{
				g2d.drawImage(currentPremise.getVisualisation(),actX,2,null);
			} 

			actX+=mVisuPremiseWidth+mVisuPremiseSpacing;
		}
		actX+=mVisuConclusionSpacing;

		// Render conclusion part
		g2d.drawImage(this.mVisualisationConclusion.getVisualisation(),actX,2,null);

		

		String labelString=mDescription+" ";
		int namedPremises=0;
		for (int i=0;i<lingVariables.size();i++)
		{
			RSPremise currentPremise=(RSPremise)this.mVisualisationPremises.get(lingVariables.elementAt(i));

			
			if (currentPremise!=null)
			{
				// "AND" joins each named premise to the one before it
				if (namedPremises++>0)
				{
					labelString += "AND ";
				}

				labelString+=currentPremise.getLinguisticVariable().getDescription()+"(";
				// Justify if it is a NOT
				if (currentPremise.isNegatived())
				{
					labelString+="NOT ";
				}

				labelString+=currentPremise.getFuzzySet().getDescription()+") ";
			}
		}
        
		labelString+=new StringBuffer(" DANN ").append(this.mConclusionVariable.getDescription()).append("(").
			append(this.mConclusionFuzzySet.getDescription()).append(")");
        
		
		g2d.setColor(this.mColorText);
		g2d.setFont(new Font(null,Font.PLAIN,9));
		// The label baseline sits 10 pixels below the tallest image plus its 2 pixel margin.
		g2d.drawString(labelString, 2, Math.max(visuPremiseHeight,visuConclusionHeight)+2+10);
		g2d.dispose();
	}
	
	
	/**
	 * Updates and returns visualisation 
	 * @param   currentVariables     registered linguistic variables 
	 * @return          updated visualisation of rule
	 */
	public BufferedImage getUpdatedVisualisation(Vector currentVariables)
	{
		// Re-renders on every call, even if nothing has changed.
		updateVisualisation(currentVariables);
		return this.getVisualisation();
	}
	
	
	
	/**
	 * Sets current result of rule/conclusion
	 * @param	result			Resulting fuzzy value to store here
	 */
	public void setConclusionResult(double result)
	{
		// Overwritten by the next evaluate().
		this.mConclusionResult=result;
	}
	
	/**
	 * @return          premises
	 */
	public Vector getPremises()
	{
		return this.mPremises;
	}
	
	/**
	 * @return  Conclusion FuzzySet used in this rule
	 */
	public RSFuzzySet getConclusionFuzzySet()
	{
		return this.mConclusionFuzzySet;
	}
	/**
	 * @return  conclusion variable
	 */
	public RSLinguisticVariable getConclusionVariable()
	{
		return this.mConclusionVariable;
	}
	/**
	 * Returns conclusion result
	 * @return  result of conclusion
	 */
	public double getConclusionResult()
	{
		return this.mConclusionResult;
	}
	
	/**
	 *  Returns spacing which applies to premise visualisation
	 * @return          premise spacing
	 */
	public int getVisuPremiseSpacing()
	{
		return this.mVisuPremiseSpacing;
	}
	
	/**
	 *  Returns spacing which applies to conclusion
	 * @return          conclusion spacing
	 */
	public int getVisuConclusionSpacing()
	{
		return this.mVisuConclusionSpacing;
	}
	
	/**
	 * Returns Width of premise compositions
	 * @return          width
	 */
	public int getVisuPremiseWidth()
	{
		return this.mVisuPremiseWidth;
	}
	
	
	
}
