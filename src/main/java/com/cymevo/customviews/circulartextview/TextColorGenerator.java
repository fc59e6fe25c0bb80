/*
 * Maps a key to one colour of a fixed palette of 17 colours (MATERIAL). getColor picks an index
 * from the key's hashCode, so equal keys always get the same colour, while getRandomColor picks
 * any colour without a key.
 */
package com.cymevo.customviews.circulartextview;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Picks background colours for {@link CircularTextDrawable}s: the same key gives the same colour. */
public class TextColorGenerator {

    public static final TextColorGenerator MATERIAL = new TextColorGenerator(Arrays.asList(
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6, 0xFF4FC3F7,
            0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65, 0xFFD4E157, 0xFFFFD54F,
            0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE));

    private final List<Integer> colors;
    /**
     * MATERIAL is one static instance, so every caller of getRandomColor shares this single
     * Random.
     */
    private final Random random = new Random();

    private TextColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }

    public int getColor(Object key) {
        // The remainder is taken before Math.abs, so a negative hash still gives a valid index: a
        // hash of −20 gives −20 % 17 = −3, and abs makes it 3. A null key always maps to the first
        // colour.
        return colors.get(Math.abs(key == null ? 0 : key.hashCode() % colors.size()));
    }
}
