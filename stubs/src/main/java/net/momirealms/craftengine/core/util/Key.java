// Stand-in for CraftEngine (net.momirealms.craftengine.core.util.Key): a namespaced item id.
package net.momirealms.craftengine.core.util;

public record Key(String namespace, String value) {

    public static Key of(String namespace, String value) {
        return new Key(namespace, value);
    }

    @Override
    public String toString() {
        return namespace + ":" + value;
    }
}
