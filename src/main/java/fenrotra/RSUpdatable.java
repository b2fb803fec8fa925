/*
 * Called by RSMovement once per step on each registered object.
 */
package fenrotra;

public interface RSUpdatable {
	public void updateContent();	
}
