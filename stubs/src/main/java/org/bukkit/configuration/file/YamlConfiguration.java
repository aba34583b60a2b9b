// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): YAML through SnakeYAML's node API, keeping comments above keys.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.comments.CommentLine;
import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.AnchorNode;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private final Ctor constructor;
    private final Representer representer;
    private final Yaml yaml;

    public YamlConfiguration() {
        DumperOptions dumper = new DumperOptions();
        dumper.setIndent(2);
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setProcessComments(true);
        dumper.setSplitLines(false);
        // SnakeYAML's default loader limits on aliases and on input size stay in force here, while
        // Bukkit raises both to Integer.MAX_VALUE, so a very large or alias-heavy file that Bukkit
        // loads can fail here with an InvalidConfigurationException.
        LoaderOptions loader = new LoaderOptions();
        loader.setProcessComments(true);
        constructor = new Ctor(loader);
        representer = new Representer(dumper);
        yaml = new Yaml(constructor, representer, dumper, loader);
    }

    @Override
    public String saveToString() {
        StringWriter writer = new StringWriter();
        for (String line : options().getHeader()) writer.write(line == null || line.isEmpty() ? "#\n" : "# " + line + "\n");
        if (!options().getHeader().isEmpty()) writer.write("\n");
        MappingNode node = toNode(this);
        if (!node.getValue().isEmpty()) yaml.serialize(node, writer);
        return writer.toString();
    }

    private MappingNode toNode(ConfigurationSection section) {
        List<NodeTuple> tuples = new ArrayList<>();
        for (Map.Entry<String, Object> e : section.getValues(false).entrySet()) {
            Node key = representer.represent(e.getKey());
            Node value = e.getValue() instanceof ConfigurationSection ? toNode((ConfigurationSection) e.getValue()) : representer.represent(e.getValue());
            List<CommentLine> lines = new ArrayList<>();
            for (String c : section.getComments(e.getKey())) {
                lines.add(c == null ? new CommentLine(null, null, "", CommentType.BLANK_LINE) : new CommentLine(null, null, c.isEmpty() ? c : " " + c, CommentType.BLOCK));
            }
            key.setBlockComments(lines.isEmpty() ? null : lines);
            tuples.add(new NodeTuple(key, value));
        }
        return new MappingNode(Tag.MAP, tuples, DumperOptions.FlowStyle.BLOCK);
    }

    private static List<String> texts(List<CommentLine> lines) {
        List<String> out = new ArrayList<>();
        for (CommentLine l : lines == null ? new ArrayList<CommentLine>() : lines) {
            String v = l.getValue();
            out.add(l.getCommentType() == CommentType.BLANK_LINE ? null : v.startsWith(" ") ? v.substring(1) : v);
        }
        return out;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Node raw;
        try {
            raw = yaml.compose(new StringReader(contents.startsWith("\uFEFF") ? contents.substring(1) : contents));
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (raw != null && !(raw instanceof MappingNode)) throw new InvalidConfigurationException("Top level is not a Map.");
        map.clear();
        // a header read back stays as the first key's comments, so saving again writes it unchanged
        if (raw != null) fromNode((MappingNode) raw, this);
    }

    private void fromNode(MappingNode node, ConfigurationSection section) {
        for (NodeTuple t : node.getValue()) {
            Node v = t.getValueNode();
            while (v instanceof AnchorNode) v = ((AnchorNode) v).getRealNode();
            String key = String.valueOf(constructor.construct(t.getKeyNode()));
            // Every mapping becomes a section here, while Bukkit first checks for the "=="
            // serialization type key and turns such a mapping into a ConfigurationSerializable
            // object instead.
            if (v instanceof MappingNode) fromNode((MappingNode) v, section.createSection(key));
            else section.set(key, constructor.construct(v));
            // Only the block comments above a key are read back; Bukkit also keeps inline comments
            // after a value.
            section.setComments(key, texts(t.getKeyNode().getBlockComments()));
        }
    }

    @Override
    public YamlConfigurationOptions options() {
        if (options == null) options = new YamlConfigurationOptions();
        return (YamlConfigurationOptions) options;
    }

    /** Reads the file; a missing file gives an empty configuration, a broken one is logged and gives what was read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (NoSuchFileException ignored) {
            // empty configuration
        } catch (IOException | InvalidConfigurationException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    private static final class Ctor extends SafeConstructor {
        Ctor(LoaderOptions options) { super(options); }

        Object construct(Node node) { return constructObject(node); }
    }
}
