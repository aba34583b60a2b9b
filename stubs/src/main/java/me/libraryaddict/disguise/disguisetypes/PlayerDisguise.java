// Stand-in for LibsDisguises (me.libraryaddict.disguise.disguisetypes.PlayerDisguise): look like a player with a shown name and a skin.
package me.libraryaddict.disguise.disguisetypes;

public class PlayerDisguise extends Disguise {
    private final String skin;

    public PlayerDisguise(String name, String skinToUse) {
        // The name argument is dropped here, unlike LibsDisguises, which keeps and shows it.
        this.skin = skinToUse;
    }

    public String getSkin() {
        return skin;
    }
}
