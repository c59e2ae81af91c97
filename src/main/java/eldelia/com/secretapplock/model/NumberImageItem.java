package eldelia.com.secretapplock.model;

import android.graphics.Bitmap;

/**
 * One theme cell of a grid: its image and its label.
 */
public class NumberImageItem {
    public Bitmap image;
    public String title;

    /**
     * Keeps the references as given; the bitmap is not copied.
     */
    public NumberImageItem(Bitmap image, String title) {
        this.image = image;
        this.title = title;
    }
}
