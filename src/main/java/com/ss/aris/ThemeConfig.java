/*
 * Holds an immutable theme made of a wallpaper reference, an initial text and five integer colors.
 * The mask constructor swaps in a default for each set bit and then delegates to the full
 * constructor, and the no-argument constructor asks for every default.
 */
package com.ss.aris;

import com.ss.aris.hacker.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeConfig {
    private final String wallpaper, initText;
    private final int colorPrimary, colorSecondary, colorTertiary, colorQuaternary, colorQuinary;

    public ThemeConfig() {
        // Mask 127 sets all seven bits, so each null or zero here is replaced by a default before
        // the null checks run.
        this(null, null, 0, 0, 0, 0, 0, 127, null);
    }

    public ThemeConfig(String wallpaper, String initText, int colorPrimary, int colorSecondary, int colorTertiary, int colorQuaternary, int colorQuinary) {
        // A caller who passes null straight to this constructor fails here.
        Intrinsics.checkParameterIsNotNull(wallpaper, "wallpaper");
        Intrinsics.checkParameterIsNotNull(initText, "initText");
        this.wallpaper = wallpaper;
        this.initText = initText;
        this.colorPrimary = colorPrimary;
        this.colorSecondary = colorSecondary;
        this.colorTertiary = colorTertiary;
        this.colorQuaternary = colorQuaternary;
        this.colorQuinary = colorQuinary;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching parameter with its default.
    public ThemeConfig(String wallpaper, String initText, int colorPrimary, int colorSecondary, int colorTertiary, int colorQuaternary, int colorQuinary, int mask, DefaultConstructorMarker marker) {
        // Bits follow parameter order: 1 wallpaper, 2 initText, then 4 through 64 the five colors.
        // The secondary test is written inverted but still takes the default when bit 8 is set.
        // For example, mask 5 replaces the wallpaper and colorPrimary and keeps the rest as
        // passed.
        this((mask & 1) != 0 ? "drawable://" + R.drawable.wallpaper : wallpaper, (mask & 2) != 0 ? "user www-data;\npid /run/nginx.pid;\nworker_processes auto;\nworker_rlimit_nofile 65535;\n\nevents {\n\tmulti_accept on;\n\tworker_connections 65535;\n}\n\nhttp {\n\tcharset utf-8;\n\tsendfile on;\n\ttcp_nopush on;\n\ttcp_nodelay on;\n\tserver_tokens off;\n\tlog_not_found off;\n\ttypes_hash_max_size 2048;\n\tclient_max_body_size 16M;\n\n\tinclude mime.types;\n\tdefault_type application/octet-stream;\n}" : initText, (mask & 4) != 0 ? -16711911 : colorPrimary, (mask & 8) == 0 ? colorSecondary : -16711911, (mask & 16) != 0 ? -14876775 : colorTertiary, (mask & 32) != 0 ? -9306155 : colorQuaternary, (mask & 64) != 0 ? -16743923 : colorQuinary);
    }

    public final String getWallpaper() {
        return this.wallpaper;
    }

    public final String getInitText() {
        return this.initText;
    }

    public final int getColorPrimary() {
        return this.colorPrimary;
    }

    public final int getColorSecondary() {
        return this.colorSecondary;
    }

    public final int getColorTertiary() {
        return this.colorTertiary;
    }

    public final int getColorQuaternary() {
        return this.colorQuaternary;
    }

    public final int getColorQuinary() {
        return this.colorQuinary;
    }
}
