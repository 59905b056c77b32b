/*
 * Maps an integer index to one of 19 Material color resource ids, so that callers get a stable
 * color for each index.
 */
package br.com.galvodor.util;

import br.com.galvodor.R;

public class ColorManager {

    public static int[] coresArray = {
        R.color.MATERIAL_GREEN,
        R.color.MATERIAL_RED,
        R.color.MATERIAL_ORANGE,
        R.color.MATERIAL_BLUE,
        R.color.MATERIAL_YELLOW,
        R.color.MATERIAL_GREY,
        R.color.MATERIAL_BLUE_GREY,
        R.color.MATERIAL_TEAL,
        R.color.MATERIAL_LIGHT_BLUE,
        R.color.MATERIAL_BROWN,
        R.color.MATERIAL_PURPLE,
        R.color.MATERIAL_DEEP_ORANGE,
        R.color.MATERIAL_INDIGO,
        R.color.MATERIAL_AMBER,
        R.color.MATERIAL_PINK,
        R.color.MATERIAL_DEEP_PURPLE,
        R.color.MATERIAL_LIME,
        R.color.MATERIAL_CYAN,
        R.color.MATERIAL_LIGHT_GREEN
    };


    public static int getColor(int id){
        try {
            // Returns a resource id, not a color value. An index below 0 or above 18, such as 19,
            // throws here and falls back to MATERIAL_GREEN.
            return coresArray[id];
        }catch (Exception e){
            return coresArray[0];
        }
    }
}
