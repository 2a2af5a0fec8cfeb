// Stand-in for the Firebase component registrar interface (com.google.firebase:firebase-components),
// which no served artifact holds: only the member this app calls.
package com.google.firebase.components;

import java.util.List;

/** Offers a library's components. */
public interface ComponentRegistrar {
    List getComponents();
}
