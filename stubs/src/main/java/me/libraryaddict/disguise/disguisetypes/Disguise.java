// Stand-in for LibsDisguises (me.libraryaddict.disguise.disguisetypes.Disguise): the base of all disguises.
package me.libraryaddict.disguise.disguisetypes;

public abstract class Disguise {
}
