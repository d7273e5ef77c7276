/*
 * Supplies the shared text typeface from an asset font, with opaque white as the text color.
 */
package com.brineria.logos.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {
	
	public static Typeface getTypeFace(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "whateverittakes.ttf");
	}
	
	public static int getTextColor() {
		return 0xFFFFFFFF;
	}

}
