// Stand-in for HolographicDisplays (me.filoghost.holographicdisplays.api.hologram.Hologram): a hologram at a position holding text lines.
package me.filoghost.holographicdisplays.api.hologram;

import java.util.Collection;

import me.filoghost.holographicdisplays.api.Position;

public class Hologram {
    private final Position position;
    private final HologramLines lines = new HologramLines();
    private final Collection<Hologram> owner;
    private boolean deleted;

    /** Made by HolographicDisplaysAPI#createHologram; owner is the list of its plug-in's holograms. */
    public Hologram(Position position, Collection<Hologram> owner) {
        this.position = position;
        this.owner = owner;
    }

    public Position getPosition() {
        return position;
    }

    public HologramLines getLines() {
        return lines;
    }

    public void delete() {
        deleted = true;
        owner.remove(this);
    }

    public boolean isDeleted() {
        return deleted;
    }
}
