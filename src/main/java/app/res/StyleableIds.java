/*
 * Exposes one static int array of attribute ids for other code to index. The class is abstract and
 * declares nothing beyond that array.
 */
package app.res;

public abstract class StyleableIds {
    // Attribute ids of a styleable declaration
    public static final int[] attrIds =
            new int[]{
                    16842948,
                    16842987,
                    16842993,
                    2130903637,
                    2130903638,
                    2130903639,
                    2130903640,
                    2130903641,
                    2130903813,
                    2130904164,
                    2130904245,
                    2130904322
            };
}
