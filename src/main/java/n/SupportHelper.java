package n;

import androidx.collection.ArrayMap;

/**
 * A small map (view group to the transitions running on it).
 */
public class SupportHelper extends ArrayMap {
}
