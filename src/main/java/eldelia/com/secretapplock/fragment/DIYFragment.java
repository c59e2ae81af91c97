/*
 * Empty fragment that adds nothing to the Fragment base class.
 */
package eldelia.com.secretapplock.fragment;

import android.support.v4.app.Fragment;

public class DIYFragment extends Fragment {

}
