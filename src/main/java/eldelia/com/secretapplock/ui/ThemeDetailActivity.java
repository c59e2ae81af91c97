package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows the theme_image_ids entry at the "ThemeSelection" position; Apply stores that position as
 * the "ThemeSelection" preference that LockScreenActivity wears.
 */
public class ThemeDetailActivity extends AppCompatActivity {
    // The extra and preference name, and the images that the position picks from.
    String key = "ThemeSelection";
    /**
     * Not final, so ThemeDetailQuestionActivity can set both fields in its constructor before
     * onCreate reads them.
     */
    int images = R.array.theme_image_ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);

        // The position arrives as a string extra; a missing or non-numeric value makes parseInt
        // throw. The same string is what Apply stores.
        final String position = getIntent().getStringExtra(key);
        TypedArray imgs = getResources().obtainTypedArray(images);
        ((ImageView) findViewById(R.id.theme_image)).setImageResource(imgs.getResourceId(Integer.parseInt(position), 0));
        imgs.recycle();

        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                // Stored as a string, matching the parseInt that LockScreenActivity applies to
                // "ThemeSelection".
                editor.putString(key, position);
                editor.apply();
                finish();
            }
        });
    }
}
