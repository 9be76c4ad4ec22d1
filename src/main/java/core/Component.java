package core;

/**
 * Marks a part of the app (declares nothing).
 */
public interface Component {
}
