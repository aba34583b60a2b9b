// Stand-in for the server's attribute instance (behind org.bukkit.attribute.AttributeInstance): value = base + modifiers, clamped like vanilla.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.attribute.AttributeModifier.Operation;

public class StandInAttributeInstance implements AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public StandInAttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    @Override public double getBaseValue() { return baseValue; }
    @Override public void setBaseValue(double value) { baseValue = value; }
    @Override public Collection<AttributeModifier> getModifiers() { return new ArrayList<>(modifiers.values()); }

    @Override
    public void addModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getUniqueId(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    @Override public void removeModifier(AttributeModifier modifier) { modifiers.remove(modifier.getUniqueId()); }

    private double sum(Operation op) {
        return modifiers.values().stream().filter(m -> m.getOperation() == op).mapToDouble(AttributeModifier::getAmount).sum();
    }

    @Override
    public double getValue() {
        double base = baseValue + sum(Operation.ADD_NUMBER);
        double value = base + base * sum(Operation.ADD_SCALAR);
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == Operation.MULTIPLY_SCALAR_1) value *= 1 + m.getAmount();
        // vanilla ranges: max health 1..1024, armour 0..30, others (here) 0..2048
        return Math.max(attribute == Attribute.GENERIC_MAX_HEALTH ? 1 : 0, Math.min(attribute == Attribute.GENERIC_ARMOR ? 30 : attribute == Attribute.GENERIC_MAX_HEALTH ? 1024 : 2048, value));
    }
}
