// Stand-in for NeoForge's ModConfigSpec: named numbers, each with a default and a range, read from a config file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<DoubleValue> values;

    private ModConfigSpec(List<DoubleValue> values) {
        this.values = values;
    }

    /**
     * Puts its default in place of each value that is missing, not a number or outside its range,
     * then takes every value from the config. Tells whether anything was put, so the file is
     * written again.
     */
    public boolean correct(Config config) {
        boolean corrected = false;
        for (DoubleValue value : values) {
            if (!(config.get(value.path) instanceof Number number)
                    || !(number.doubleValue() >= value.min && number.doubleValue() <= value.max)) {
                config.set(value.path, value.defaultValue);
                corrected = true;
            }
            value.value = config.<Number>get(value.path).doubleValue();
        }
        return corrected;
    }

    public static class Builder {
        private final List<DoubleValue> values = new ArrayList<>();

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            DoubleValue value = new DoubleValue(path, defaultValue, min, max);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class DoubleValue implements Supplier<Double> {
        private final String path;
        private final double defaultValue;
        private final double min;
        private final double max;
        private double value;

        private DoubleValue(String path, double defaultValue, double min, double max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        @Override
        public Double get() {
            return value;
        }
    }
}
