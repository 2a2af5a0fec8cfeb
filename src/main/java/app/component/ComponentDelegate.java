package app.component;

/**
 * A registered component: its name and the factory that creates it.
 */
public final class ComponentDelegate {
    public final String name;
    public final ComponentFactory factory;

    public ComponentDelegate(String name, ComponentFactory factory) {
        this.name = name;
        this.factory = factory;
    }
}
