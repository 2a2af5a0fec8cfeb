package provider;

/**
 * A chart as its renderers see it: the source of the data they draw.
 */
public interface DataProvider {
}
