package eldelia.com.secretapplock.model;

import android.graphics.Bitmap;

/**
 * One question theme cell of a grid.
 */
public class QuestionImageItem extends NumberImageItem {

    /**
     * Adds nothing to NumberImageItem; the type only keeps question cells apart.
     */
    public QuestionImageItem(Bitmap image, String title) {
        super(image, title);
    }
}
