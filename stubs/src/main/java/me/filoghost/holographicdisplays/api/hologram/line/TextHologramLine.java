// Stand-in for HolographicDisplays (me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine): one text line of a hologram.
package me.filoghost.holographicdisplays.api.hologram.line;

public class TextHologramLine {
    private final String text;

    public TextHologramLine(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
