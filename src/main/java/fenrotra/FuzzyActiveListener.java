package fenrotra;

/**
 * Implemented by parties that must react when the fuzzy control is switched on or off.
 */
public interface FuzzyActiveListener {
    /**
     * Wird aufgerufen, wenn die Fuzzysteuerung (de-)aktiviert wird.
     * @param fuzzyActive ist true, wenn die Fuzzysteuerung aktiviert wurde, false bei Deaktivierung.
     */
    public void activateFuzzy(boolean fuzzyActive);
}
