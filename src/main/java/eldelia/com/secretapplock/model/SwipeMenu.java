package eldelia.com.secretapplock.model;

/**
 * The menu that a SwipeMenuCreater fills.
 */
public class SwipeMenu {

}
