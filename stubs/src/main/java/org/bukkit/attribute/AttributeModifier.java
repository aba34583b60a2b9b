// Stand-in for the Bukkit API (org.bukkit.attribute.AttributeModifier): a named amount with an operation, optionally slot-bound.
package org.bukkit.attribute;

import java.util.Objects;
import java.util.UUID;
import org.bukkit.inventory.EquipmentSlot;

public class AttributeModifier {
    private final UUID uuid;
    private final String name;
    private final double amount;
    private final Operation operation;
    /**
     * Stored and compared in equals, but this stub has no getSlot accessor, unlike Bukkit's
     * AttributeModifier.
     */
    private final EquipmentSlot slot;

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation, null);
    }

    public AttributeModifier(UUID uuid, String name, double amount, Operation operation, EquipmentSlot slot) {
        this.uuid = Objects.requireNonNull(uuid, "UUID cannot be null");
        this.name = Objects.requireNonNull(name, "Name cannot be null");
        this.operation = Objects.requireNonNull(operation, "Operation cannot be null");
        this.amount = amount;
        this.slot = slot;
    }

    public UUID getUniqueId() { return uuid; }
    public String getName() { return name; }
    public double getAmount() { return amount; }
    public Operation getOperation() { return operation; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AttributeModifier)) return false;
        AttributeModifier m = (AttributeModifier) o;
        return uuid.equals(m.uuid) && name.equals(m.name) && amount == m.amount && operation == m.operation && slot == m.slot;
    }

    @Override public int hashCode() { return Objects.hash(uuid, name, amount, operation, slot); }
    public enum Operation { ADD_NUMBER, ADD_SCALAR, MULTIPLY_SCALAR_1 }
}
