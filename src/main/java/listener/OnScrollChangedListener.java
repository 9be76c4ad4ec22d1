package listener;

/**
 * Receives CustomHorizontalScrollView's gestures: a drag and a tap, each with the x where it ended
 * and the x where it started.
 */
public interface OnScrollChangedListener {

    /**
     * x minus startX is the gesture's horizontal travel.
     */
    void onScrolled(float x, float startX);

    void onTouch(float x, float startX);
}
