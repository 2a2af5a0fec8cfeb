package app.storage;

/**
 * One section of a loaded asset file; AssetFileLoader keeps the sections it read.
 */
public final class AssetSegment {
}
