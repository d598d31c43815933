// Stand-in for Minecraft: octaves of gradient noise seeded from a random source.
package net.minecraft.world.level.levelgen.synth;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.util.RandomSource;

public class PerlinNoise {

    private final int[][] permutations;
    private final double[] amplitudes;
    private final double lowestFrequency;

    private PerlinNoise(RandomSource random, List<Integer> octaves) {
        // Minecraft throws on an empty octave list; here it gives one octave of weight 0, so
        // getValue always returns 0.
        int first = octaves.stream().mapToInt(Integer::intValue).min().orElse(0);
        int count = octaves.stream().mapToInt(Integer::intValue).max().orElse(0) - first + 1;
        this.permutations = new int[count][];
        this.amplitudes = new double[count];
        for (int i = 0; i < count; i++) {
            int[] p = IntStream.range(0, 256).toArray();
            for (int j = 255; j > 0; j--) {
                int k = random.nextInt(j + 1);
                int t = p[j]; p[j] = p[k]; p[k] = t;
            }
            permutations[i] = p;
            amplitudes[i] = octaves.contains(first + i) ? 1.0 : 0.0;
        }
        this.lowestFrequency = Math.pow(2.0, first);
    }

    public static PerlinNoise create(RandomSource random, IntStream octaves) {
        return new PerlinNoise(random, octaves.boxed().toList());
    }

    /** The sum over octaves, each at double the frequency and half the weight of the one before. */
    public double getValue(double x, double y, double z) {
        // Minecraft scales the first weight so the weights sum to about 1 and offsets each octave
        // randomly; here the weight starts at 1, unoffset.
        double total = 0.0, frequency = lowestFrequency, weight = 1.0;
        for (int i = 0; i < permutations.length; i++) {
            total += amplitudes[i] * weight * noise(permutations[i], x * frequency, y * frequency, z * frequency);
            frequency *= 2.0;
            weight /= 2.0;
        }
        return total;
    }

    private static double noise(int[] p, double x, double y, double z) {
        int xi = (int) Math.floor(x) & 255, yi = (int) Math.floor(y) & 255, zi = (int) Math.floor(z) & 255;
        double xf = x - Math.floor(x), yf = y - Math.floor(y), zf = z - Math.floor(z);
        double u = fade(xf), v = fade(yf), w = fade(zf);
        int a = p[xi] + yi, aa = p[a & 255] + zi, ab = p[(a + 1) & 255] + zi;
        int b = p[(xi + 1) & 255] + yi, ba = p[b & 255] + zi, bb = p[(b + 1) & 255] + zi;
        return lerp(w,
                lerp(v, lerp(u, grad(p[aa & 255], xf, yf, zf), grad(p[ba & 255], xf - 1, yf, zf)),
                        lerp(u, grad(p[ab & 255], xf, yf - 1, zf), grad(p[bb & 255], xf - 1, yf - 1, zf))),
                lerp(v, lerp(u, grad(p[(aa + 1) & 255], xf, yf, zf - 1), grad(p[(ba + 1) & 255], xf - 1, yf, zf - 1)),
                        lerp(u, grad(p[(ab + 1) & 255], xf, yf - 1, zf - 1), grad(p[(bb + 1) & 255], xf - 1, yf - 1, zf - 1))));
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    private static double grad(int hash, double x, double y, double z) {
        int h = hash & 15;
        double u = h < 8 ? x : y, v = h < 4 ? y : h == 12 || h == 14 ? x : z;
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }
}
