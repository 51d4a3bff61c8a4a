// Stand-in for Forge: net.minecraftforge.common.ForgeConfigSpec. Values keep their default, range or validator;
// once the host binds the spec to a file, load reads it (a bad or missing value falls back to its default) and
// save writes every value back as TOML.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private Path file;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    /** Binds the spec to its file: reads it when it exists, then writes it back whole. */
    public void load(Path file) {
        this.file = file;
        Map<String, String> read = new HashMap<>();
        try {
            if (Files.exists(file)) {
                String section = "";
                for (String line : Files.readAllLines(file)) {
                    line = line.strip();
                    if (line.startsWith("[")) {
                        section = line.substring(1, line.length() - 1) + ".";
                    } else if (line.contains("=")) {
                        read.put(section + line.substring(0, line.indexOf('=')).strip(), line.substring(line.indexOf('=') + 1).strip());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        values.forEach((path, value) -> value.parse(read.get(path)));
        save();
    }

    public void save() {
        if (file == null) {
            return;
        }
        StringBuilder toml = new StringBuilder();
        String section = null;
        for (Map.Entry<String, ConfigValue<?>> entry : values.entrySet()) {
            int dot = entry.getKey().lastIndexOf('.');
            String parent = dot < 0 ? "" : entry.getKey().substring(0, dot);
            if (!parent.equals(section)) {
                section = parent;
                toml.append(parent.isEmpty() ? "" : "\n[" + parent + "]\n");
            }
            toml.append(entry.getKey().substring(dot + 1)).append(" = ").append(format(entry.getValue().get())).append('\n');
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, toml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String format(Object value) {
        if (value instanceof String text) {
            return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        if (value instanceof List<?> list) {
            return list.stream().map(ForgeConfigSpec::format).toList().toString();
        }
        return String.valueOf(value);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            values.put(String.join(".", full), value);
            return value;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(name, new BooleanValue(defaultValue));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            return add(name, new ConfigValue<>(defaultValue, validator));
        }

        public IntValue defineInRange(String name, int defaultValue, int minimum, int maximum) {
            return add(name, new IntValue(defaultValue, minimum, maximum));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double minimum, double maximum) {
            return add(name, new DoubleValue(defaultValue, minimum, maximum));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> name, List<? extends T> defaultValue,
                                                                       Predicate<Object> elementValidator) {
            return add(String.join(".", name), new ConfigValue<>(defaultValue,
                    value -> value instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new LinkedHashMap<>(values));
        }
    }

    public static class ConfigValue<T> {
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            // Works before load in this stub, whereas Forge throws when no config is bound to the
            // value yet.
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** Takes a TOML literal from the file; a missing or invalid one leaves the default. */
        @SuppressWarnings("unchecked")
        void parse(String literal) {
            Object parsed = literal == null ? null : read(literal);
            // An int or double outside its range falls back to the default in this stub, whereas
            // Forge clamps it to the nearest bound; a list with some bad elements is reset whole
            // here, whereas Forge drops just those elements.
            value = parsed != null && validator.test(parsed) ? (T) parsed : defaultValue;
        }

        Object read(String literal) {
            if (literal.startsWith("\"")) {
                return literal.substring(1, literal.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
            }
            if (literal.startsWith("[")) {
                List<Object> list = new ArrayList<>();
                for (String item : literal.substring(1, literal.length() - 1).split(",")) {
                    if (!item.isBlank()) {
                        list.add(read(item.strip()));
                    }
                }
                return list;
            }
            if (literal.equals("true") || literal.equals("false")) {
                return Boolean.parseBoolean(literal);
            }
            try {
                return defaultValue instanceof Double ? (Object) Double.parseDouble(literal) : (Object) Integer.parseInt(literal);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, value -> value instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int minimum, int maximum) {
            super(defaultValue, value -> value instanceof Integer number && number >= minimum && number <= maximum);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, double minimum, double maximum) {
            super(defaultValue, value -> value instanceof Double number && number >= minimum && number <= maximum);
        }
    }
}
