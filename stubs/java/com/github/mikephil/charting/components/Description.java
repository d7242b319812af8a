/** Stand-in for MPAndroidChart's Description (not served by any registry); the stand-in chart draws none. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
