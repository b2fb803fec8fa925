package melsatra;

import java.util.Vector;

/**
 * Base class for a fuzzy controller. Subclasses define their sets and rule bases in
 * initFuzzySystem and register each rule base there.
 */
public class RSFuzzyControl
{

	/**
	 * Vector RSRuleBase-Objects that are nessecary to calculate the fuzy control
	 */
	private Vector		mRuleBases			= new Vector();

	/**
	 * Is true, if fuzzy system has been evaluated at least one time.
	 */
	private boolean		mEvaluatedOnce;

	public RSFuzzyControl()
	{
		mEvaluatedOnce = false;
		// This call runs before any subclass field initializers, so an override must not rely on
		// subclass fields. mRuleBases is already created at this point.
		initFuzzySystem();
	}

	/**
	 * Override this method to define the fuzzy system.
	 */
	public void initFuzzySystem()
	{
		// insert code for definition of the fuzy system here
		// do not forget to call this.registerRuleBase(RSRuleBase) for every
		// rule base!
	}

	/**
	 * Registers a rule base for use within the current fuzzy control. In order
	 * to be evaluated a rule base must be registered once.
	 * @param ruleBase rule base to be registered
	 */
	public void registerRuleBase(RSRuleBase ruleBase)
	{

		this.mRuleBases.add(ruleBase);
	}

	/**
	 * Override this as appropriate
	 */
	public void updateLinguisticVariableValues()
	{
		// Update the current state of the fuzzy control by changing the values 
		// of the linguistic variables that are used here!
	}

	/**
	 * Override this to evaluate the fuzzy control with the current state.
	 */
	public void evaluateFuzzyControl()
	{
	}

	/**
	 * @return registered rule bases
	 */
	public Vector getRuleBases()
	{
		// Returns the live vector, so changes made by callers change the registered rule bases.
		return mRuleBases;
	}

	/**
	 * @return true, if fuzzy system has been evaluated at least one time.
	 */
	public boolean hasBeenEvaluated()
	{
		return mEvaluatedOnce;
	}
}
