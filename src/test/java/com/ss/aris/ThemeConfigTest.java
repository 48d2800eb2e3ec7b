/*
 * Checks ThemeConfig's constructors. The no-argument one fills every field. The mask form keeps
 * the given values except where the mask picks defaults. The seven-argument form refuses a null
 * wallpaper or text.
 */
package com.ss.aris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThemeConfigTest {

    @Test
    public void defaultsFillEveryField() {
        ThemeConfig config = new ThemeConfig();
        assertEquals("drawable://2131231189", config.getWallpaper());
        assertTrue(config.getInitText().startsWith("user www-data;\n"));
        // Primary and secondary share one default value.
        assertEquals(-16711911, config.getColorPrimary());
        assertEquals(-16711911, config.getColorSecondary());
        assertEquals(-14876775, config.getColorTertiary());
        assertEquals(-9306155, config.getColorQuaternary());
        assertEquals(-16743923, config.getColorQuinary());
    }

    @Test
    public void maskReplacesOnlyItsBits() {
        // With mask 2|8, which is 10, the null text and the secondary color 2 are replaced by
        // defaults. The values w, 1, 3 and 5 stay as given; quaternary is not checked.
        ThemeConfig config = new ThemeConfig("w", null, 1, 2, 3, 4, 5, 2 | 8, null);
        assertEquals("w", config.getWallpaper());
        assertTrue(config.getInitText().startsWith("user www-data;"));
        assertEquals(1, config.getColorPrimary());
        assertEquals(-16711911, config.getColorSecondary());
        assertEquals(3, config.getColorTertiary());
        assertEquals(5, config.getColorQuinary());
    }

    @Test
    public void nullWallpaperOrTextIsRefused() {
        // Null for either required String must fail with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new ThemeConfig(null, "t", 0, 0, 0, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new ThemeConfig("w", null, 0, 0, 0, 0, 0));
    }
}
