// Stands in for the media library class (obfuscated c8.MediaDescriptionBundleHolder) whose class loader
// MediaParcelCreator gives a description's extras so that the media URI inside them can be read.
package c8;

public final class MediaDescriptionBundleHolder {
}
