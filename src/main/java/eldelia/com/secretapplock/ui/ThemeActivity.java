/*
 * Inflates the layout and hands its pager a TabAdapter over the activity's support fragment
 * manager; nothing else is set up here.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.adapter.TabAdapter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

/**
 * The theme screen: TabAdapter's four tabs in a pager.
 */
public class ThemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The tab count is fixed here rather than read from TabAdapter.
        pager.setAdapter(new TabAdapter(getSupportFragmentManager(), 4));
    }
}
