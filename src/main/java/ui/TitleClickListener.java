package ui;

/**
 * Clicks on a TitleMenuView's areas: 0 left, 1 center, 2 right.
 */
public interface TitleClickListener {
    /**
     * Called once per click with the index the TitleButtonListener was made for.
     */
    void onTitleClick(int index);
}
