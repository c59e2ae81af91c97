/*
 * Robolectric tests that go from the settings list to the theme screen, tap a cell in either the
 * number-theme grid or the question-theme grid, and apply it from the detail screen. Each test
 * then checks the saved preference and the background of the matching lock screen. tapCell does
 * the navigation and the tap, apply checks the preview and confirms it, and each test finally
 * launches its lock screen with the "Lock" extra.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.adapter.QuestionItemAdapter;
import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static eldelia.com.secretapplock.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    /** Taps a cell of the theme screen's number grid, or of its question grid. */
    private static void tapCell(boolean question, int position) {
        // Row 4 of the settings list has to lead to the theme screen that follow picks up next.
        tapRow((ListView) SettingsActivityTest.open().findViewById(R.id.list_settings), 4);
        ViewPager pager = (ViewPager) follow(ThemeActivity.class).findViewById(R.id.pager);
        // Draining the main looper lets the pager build its pages, so the loop below finds
        // children and grids in them.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.gridView1);
            // Pages are told apart by adapter type: a QuestionItemAdapter marks the question grid
            // and any other adapter the number grid. The first page whose kind matches the
            // question flag is used.
            if (grid.getAdapter() instanceof QuestionItemAdapter == question) {
                assertEquals(5, grid.getCount());
                // Labels count from zero, so tapping position 2 expects the text "Image#2".
                assertEquals("Image#" + position, ((TextView) grid.getChildAt(position).findViewById(R.id.text)).getText().toString());
                grid.performItemClick(grid.getChildAt(position), position, 0);
                return;
            }
        }
        // This is reached only when no page holds a grid of the wanted kind.
        fail("no grid");
    }

    private static void apply(ThemeDetailActivity detail, int image) {
        // The preview must be the same drawable that the lock screen is later checked for.
        assertEquals(image, drawn(((ImageView) detail.findViewById(R.id.theme_image)).getDrawable()));
        click(detail, R.id.apply);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aNumberThemeAppliedBecomesThePinScreensBackground() {
        tapCell(false, 2);
        apply(follow(ThemeDetailActivity.class), R.drawable.theme3wallpaper);
        // The tapped position is stored as text, so cell 2 is saved as "2", and the PIN screen
        // then shows theme3wallpaper.
        assertEquals("2", prefs().getString("ThemeSelection", ""));

        LockScreenActivity pin = launch(LockScreenActivity.class, new Intent().putExtra("Data", "Lock"));
        assertEquals(R.drawable.theme3wallpaper, drawn(pin.findViewById(R.id.lock_background).getBackground()));
    }

    @Test
    public void aQuestionThemeAppliedIsWornByTheRandomQuestionScreen() {
        tapCell(true, 4);
        apply(follow(ThemeDetailQuestionActivity.class), R.drawable.theme1wallpaper);
        assertEquals("4", prefs().getString("QuestionThemePosition", ""));

        // One question is stored before the random question screen is launched, and that screen's
        // button is then expected to read OK.
        new DatabaseHelper(app()).insertQuestionAnswer("Pet", "Rex");
        RandomLockScreenActivity random = launch(RandomLockScreenActivity.class, new Intent().putExtra("Data", "Lock"));
        assertEquals(R.drawable.theme1wallpaper, drawn(random.findViewById(R.id.questiontheme_linearlayout).getBackground()));
        assertEquals("OK", ((Button) random.findViewById(R.id.randombutton)).getText().toString());
    }
}
