/*
 * Single-method callback interface that is handed a SwipeMenu through create.
 */
package eldelia.com.secretapplock.model;

public interface SwipeMenuCreater {
	public void create(SwipeMenu menu);
}
