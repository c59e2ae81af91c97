package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;

/**
 * ThemeDetailActivity over question_image_ids: Apply stores "QuestionThemePosition", the theme
 * that RandomLockScreenActivity wears.
 */
public class ThemeDetailQuestionActivity extends ThemeDetailActivity {

    /**
     * The parent's field initializers run before this body, so these values are in place by the
     * time onCreate runs.
     */
    public ThemeDetailQuestionActivity() {
        key = "QuestionThemePosition";
        images = R.array.question_image_ids;
    }
}
