/*
 * Declares a one-method callback interface whose method receives a boolean flag.
 */
package fenrotra;

public interface RSFuzzyActiveListener {
    public void activateFuzzy(boolean fuzzyActive);
}
