// Stand-in for HolographicDisplays (me.filoghost.holographicdisplays.api.hologram.HologramLines): the lines a hologram holds.
package me.filoghost.holographicdisplays.api.hologram;

import java.util.ArrayList;
import java.util.List;

import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;

public class HologramLines {
    private final List<TextHologramLine> lines = new ArrayList<>();

    public TextHologramLine appendText(String text) {
        TextHologramLine line = new TextHologramLine(text);
        lines.add(line);
        return line;
    }

    public TextHologramLine get(int index) {
        return lines.get(index);
    }

    public int size() {
        return lines.size();
    }

    public void clear() {
        lines.clear();
    }
}
