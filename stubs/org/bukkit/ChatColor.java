/* Stand-in for Bukkit's ChatColor: the server's section-sign colour codes. */
package org.bukkit;

public enum ChatColor {
    GREEN('a');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) { this.code = code; }

    public net.md_5.bungee.api.ChatColor asBungee() { return net.md_5.bungee.api.ChatColor.getByChar(code); }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code letter's case; Bukkit lower-cases it.
        return textToTranslate.replaceAll("(?i)" + java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9A-FK-ORX])", COLOR_CHAR + "$1");
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]", "");
    }
}
