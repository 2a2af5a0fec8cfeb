package encoder;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

/** Gathers the components a registrar offers. */
public interface BitmapEncoder {
    List collectComponents(ComponentRegistrar registrar);
}
