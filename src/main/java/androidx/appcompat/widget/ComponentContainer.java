package androidx.appcompat.widget;

import java.util.Set;

import y6.QualifiedType;

/**
 * Holds the components a component factory may depend on: a(type) gives the one instance of a
 * type, g(qualified type) every instance registered under it.
 */
public interface ComponentContainer {

    Object a(Class type);

    Set g(QualifiedType type);
}
