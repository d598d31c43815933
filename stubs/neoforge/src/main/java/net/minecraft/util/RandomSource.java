// Stand-in for Minecraft: a source of random numbers, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {

    static RandomSource create() {
        // Seeds from java.util.Random's default, not Minecraft's own seed source.
        return new Backed(new Random());
    }

    static RandomSource create(long seed) {
        return new Backed(new Random(seed));
    }

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    double nextGaussian();

    default int nextInt(int origin, int bound) {
        return origin + nextInt(bound - origin);
    }

    default double triangle(double centre, double spread) {
        return centre + spread * (nextDouble() - nextDouble());
    }

    record Backed(Random random) implements RandomSource {
        @Override
        public int nextInt() {
            return random.nextInt();
        }

        @Override
        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public long nextLong() {
            return random.nextLong();
        }

        @Override
        public float nextFloat() {
            return random.nextFloat();
        }

        @Override
        public double nextDouble() {
            return random.nextDouble();
        }

        @Override
        public boolean nextBoolean() {
            return random.nextBoolean();
        }

        @Override
        public double nextGaussian() {
            return random.nextGaussian();
        }
    }
}
