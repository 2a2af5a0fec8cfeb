// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served here: the
// description text a chart may draw in its corner.
package com.github.mikephil.charting.components;

public class Description {
    public boolean enabled = true;
    public String text = "";
}
