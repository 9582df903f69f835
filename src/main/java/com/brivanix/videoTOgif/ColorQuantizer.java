/*
 * Builds a 256-colour palette from packed three-byte pixels using a self-organising network of 256
 * neurons, then maps colours to palette slots. buildPalette runs the steps in their required
 * order. learn pulls neurons towards sampled pixels while the learning rate and neighbourhood
 * shrink. unbiasNetwork scales channels to 0..255 and tags each neuron with its position.
 * buildNetIndex sorts and indexes the neurons, and getPalette emits the colours. findNearest
 * depends on the sorted network and netIndex, so it is only meaningful after those steps.
 */
package com.brivanix.videoTOgif;

class ColorQuantizer {
    protected static final int INIT_GAP_FACTOR = 18;
    protected static final int ALPHA_DIVISOR = 262144;
    protected static final int NET_SIZE = 256; // number of colours
    protected static final int PRIME_STEP_1 = 499;
    protected static final int PRIME_STEP_2 = 491;
    protected static final int PRIME_STEP_3 = 487;
    protected static final int PRIME_STEP_4 = 503;
    protected static final int MIN_PIXEL_COUNT = 1509;
    protected static final int MAX_COLOR_VALUE = 255;
    protected static final int CHANNEL_SHIFT = 4;
    protected static final int SAMPLING_PERIOD = 100;
    protected static final int BIAS_SHIFT = 16;
    protected static final int BIAS_ONE = 65536;
    protected static final int RADIUS_DECREASE = 10;
    protected static final int ALPHA_ONE = 1024;
    protected static final int GAMMA_BITS = 10;
    protected static final int ALPHA_INIT_STEP = 64;
    protected static final int BIAS_LIMIT = 65536;
    protected static final int RADIUS_INIT = 32;
    protected static final int RADIUS_DIVISOR = 6;
    protected static final int FREQ_GAIN = 64;
    protected static final int RADIUS_BIAS_SHIFT = 2048;
    protected static final int RADIUS_FACTOR_MAX = 30;
    protected static final int RADIUS_DECAY_BITS = 10;
    protected static final int BETA_ONE = 1024;
    protected static final int BETA_SHIFT = 8;
    protected static final int COLOR_TABLE_SIZE = 256;
    /**
     * Each neuron is an int[4]: three channels held at 16 times their byte value until
     * unbiasNetwork, then the neuron's pre-sort position, which serves as its palette slot.
     */
    protected int[][] network;
    /**
     * For each second-channel value 0..255, the network position where findNearest starts
     * searching; filled by buildNetIndex.
     */
    protected int[] netIndex = new int[COLOR_TABLE_SIZE];
    /**
     * Per-neuron fairness terms that findWinner updates on every call.
     */
    protected int[] bias = new int[NET_SIZE];
    protected int[] frequency = new int[NET_SIZE];
    /**
     * Neighbour update weights indexed by distance from the winner, recomputed whenever alpha or
     * rad shrinks in learn.
     */
    protected int[] radPower = new int[RADIUS_INIT];
    protected byte[] pixels;
    protected int pixelsLength;
    protected int samplingFactor;
    protected int adaptation;

    public ColorQuantizer(byte[] pixels_, int length, int sample) {
        pixels = pixels_;
        pixelsLength = length;
        samplingFactor = sample;

        network = new int[NET_SIZE][];
        for (int i = 0; i < NET_SIZE; i++) {
            network[i] = new int[4];
            int[] p = network[i];
            // (i << 12) / 256 equals i * 16, so neuron 10 starts as grey 160 in every channel,
            // which would be byte 10 after unbiasing; frequency starts at 65536 / 256 = 256.
            p[0] = p[1] = p[2] = (i << (CHANNEL_SHIFT + BETA_SHIFT)) / NET_SIZE;
            frequency[i] = BIAS_ONE / NET_SIZE; // 1 / netsize
            bias[i] = 0;
        }
    }

    /**
     * Inverts the position tags set by unbiasNetwork, so slot k holds the neuron that was first at
     * position k, the same value findNearest returns; unbiasNetwork must have run first.
     */
    public byte[] getPalette() {
        byte[] colmap = new byte[NET_SIZE * 3];
        int[] index = new int[NET_SIZE];
        for (int i = 0; i < NET_SIZE; i++) {
            index[network[i][3]] = i;
        }
        int k = 0;
        for (int i = 0; i < NET_SIZE; i++) {
            int j = index[i];
            colmap[k++] = (byte) (network[j][0]);
            colmap[k++] = (byte) (network[j][1]);
            colmap[k++] = (byte) (network[j][2]);
        }
        return colmap;
    }

    /**
     * Insertion sort of network and building of netIndex[0..255] (to do after
     * unbias).
     */
    public void buildNetIndex() {
        // Selection sort on the second channel, swapping all four ints so each tag travels with
        // its colour. Each run of equal values gets a netIndex entry at its midpoint, and values
        // with no entry point to the start of the next run. For example, value 5 at positions
        // 10..13 followed by value 7 at 14 gives netIndex[5] = (10 + 14) >> 1 = 12 and netIndex[6]
        // = 14.
        int previousCol = 0;
        int startPos = 0;
        for (int i = 0; i < NET_SIZE; i++) {
            int[] p = network[i];
            int smallPos = i;
            int smallVal = p[1]; // index on g
            // find smallest in i..netsize-1
            for (int j = i + 1; j < NET_SIZE; j++) {
                int[] q = network[j];
                if (q[1] < smallVal) {
                    smallPos = j;
                    smallVal = q[1]; // index on g
                }
            }
            int[] q = network[smallPos];
            // swap p (i) and q (smallpos) entries
            if (i != smallPos) {
                int j = q[0];
                q[0] = p[0];
                p[0] = j;
                j = q[1];
                q[1] = p[1];
                p[1] = j;
                j = q[2];
                q[2] = p[2];
                p[2] = j;
                j = q[3];
                q[3] = p[3];
                p[3] = j;
            }
            // smallval entry is now in position i
            if (smallVal != previousCol) {
                netIndex[previousCol] = (startPos + i) >> 1;
                for (int j = previousCol + 1; j < smallVal; j++)
                    netIndex[j] = i;
                previousCol = smallVal;
                startPos = i;
            }
        }
        // Closes the last run against position 255 and points every larger value at the final
        // entry.
        netIndex[previousCol] = (startPos + MAX_COLOR_VALUE) >> 1;
        for (int j = previousCol + 1; j < COLOR_TABLE_SIZE; j++)
            netIndex[j] = MAX_COLOR_VALUE;
    }

    /**
     * Main Learning Loop
     */
    public void learn() {
        // Inputs shorter than MIN_PIXEL_COUNT bytes use every pixel.
        if (pixelsLength < MIN_PIXEL_COUNT) {
            samplingFactor = 1;
        }
        // With samplingFactor 10, adaptation is 9 / 3 + 30 = 33, so each decay step removes about
        // 3% of alpha.
        adaptation = (samplingFactor - 1) / 3 + 30;

        int b;
        int n;
        byte[] p = pixels;
        int length = pixelsLength;
        // For example, 3,000,000 bytes at factor 10 gives 100,000 samples and a decay step every
        // 1,000 samples, about 100 steps in all.
        int sampleCount = pixelsLength / (3 * samplingFactor);
        int delta = sampleCount / SAMPLING_PERIOD;
        int alpha = ALPHA_ONE;
        int radius = RADIUS_BIAS_SHIFT;
        // rad starts at 2048 >> 6 = 32, and radPower falls from alpha * 256 at distance 0 towards
        // 0 at the edge; i = 16 gives 1024 * ((1024 - 256) * 256 / 1024) = 196608.
        int rad = radius >> RADIUS_DIVISOR;
        for (int i = 0; i < rad; i++) {
            radPower[i] = alpha * (((rad * rad - i * i) * COLOR_TABLE_SIZE) / (rad * rad));
        }

        // step through the pixels by a multiple of a prime the length is not divisible by
        int pixelStep;
        // A prime times 3 keeps pos on pixel boundaries; 3000 bytes is not divisible by 499, so
        // the stride is 1497 bytes.
        if (pixelsLength < MIN_PIXEL_COUNT)
            pixelStep = 3;
        else if ((pixelsLength % PRIME_STEP_1) != 0)
            pixelStep = 3 * PRIME_STEP_1;
        else if ((pixelsLength % PRIME_STEP_2) != 0)
            pixelStep = 3 * PRIME_STEP_2;
        else if ((pixelsLength % PRIME_STEP_3) != 0)
            pixelStep = 3 * PRIME_STEP_3;
        else
            pixelStep = 3 * PRIME_STEP_4;

        int i = 0;
        int pos = 0;

        while (i < sampleCount) {
            b = p[pos + 0] & MAX_COLOR_VALUE;
            n = p[pos + 1] & MAX_COLOR_VALUE;
            // Shifting left by 4 matches the network's scaled channels, so distances and updates
            // compare like with like.
            int c0 = b << 4;
            b = p[pos + 2] & MAX_COLOR_VALUE;
            int c1 = n << 4;
            n = b << 4;
            int j = findWinner(c0, c1, n);
            alterSingle(alpha, j, c0, c1, n);
            if (rad != 0) alterNeighbours(rad, j, c0, c1, n); // alter neighbours

            pos += pixelStep;
            if (pos >= length)
                pos -= pixelsLength;

            i++;
            // Avoids a modulo by zero when there are fewer than 100 samples.
            if (delta == 0)
                delta = 1;
            if (i % delta != 0)
                continue;
            // Every delta samples, alpha and radius decay; radius 2048 loses 68 to become 1980,
            // giving rad 30. Once rad falls to 1 or below it becomes 0 and neighbours stop
            // updating.
            alpha -= alpha / adaptation;
            radius -= radius / RADIUS_FACTOR_MAX;
            rad = radius >> RADIUS_DIVISOR;
            if (rad <= 1)
                rad = 0;
            for (j = 0; j < rad; j++) {
                radPower[j] = alpha * (((rad * rad - j * j) * COLOR_TABLE_SIZE) / (rad * rad));
            }
        }
    }

    /**
     * Search for color
     *
     * @param r red component
     * @param g green component
     * @param b blue component
     * @return color index
     */
    public int findNearest(int r, int g, int b) {
        // bestd starts above the largest possible distance of 3 * 255, so the first entry examined
        // always becomes the best.
        int bestd = 1000; // biggest possible dist is 256*3
        int best = -1;
        int i = netIndex[g]; // index on g
        int j = i - 1; // start at netindex[g] and work outwards

        // Searches outwards from netIndex[g] in both directions. Because entries are sorted on the
        // second channel, once that difference alone reaches bestd no later entry on that side can
        // be closer, so that side stops. Distance is the sum of absolute channel differences,
        // checked after each term to stop early, and the returned tag is a getPalette slot.
        while ((i < NET_SIZE) || (j >= 0)) {
            if (i < NET_SIZE) {
                int[] p = network[i];
                int dist = p[1] - g; // inx key
                if (dist >= bestd)
                    i = NET_SIZE; // stop iter
                else {
                    i++;
                    if (dist < 0) dist = -dist;
                    int a = p[0] - r;
                    if (a < 0) a = -a;
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - b;
                        if (a < 0) a = -a;
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                int[] p = network[j];
                int dist = g - p[1]; // inx key - reverse dif
                if (dist >= bestd)
                    j = -1; // stop iter
                else {
                    j--;
                    if (dist < 0) dist = -dist;
                    int a = p[0] - r;
                    if (a < 0) a = -a;
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - b;
                        if (a < 0) a = -a;
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
        }
        return (best);
    }

    /**
     * Returns 256 colours as 768 bytes, three per colour.
     */
    public byte[] buildPalette() {
        learn();
        unbiasNetwork();
        buildNetIndex();
        return getPalette();
    }

    /**
     * Unbias network to give byte values 0..255 and record position i to prepare
     * for sort
     */
    public void unbiasNetwork() {
        // Shifting right by 4 removes the learning scale, and the tag in slot 3 keeps each
        // neuron's palette slot through the sort.
        for (int i = 0; i < NET_SIZE; i++) {
            network[i][0] >>= CHANNEL_SHIFT;
            network[i][1] >>= CHANNEL_SHIFT;
            network[i][2] >>= CHANNEL_SHIFT;
            network[i][3] = i; // record color no
        }
    }

    /**
     * Move neighbouring neurons towards sample
     *
     * @param radius neighbourhood radius
     * @param i      index of sample neuron
     * @param b      blue component
     * @param g      green component
     * @param r      red component
     */
    protected void alterNeighbours(int radius, int i, int b, int g, int r) {
        // lo and hi are exclusive bounds, clamped so indices stay within 0..255.
        int lo = i - radius;
        if (lo < -1) lo = -1;
        int hi = i + radius;
        if (hi > NET_SIZE) hi = NET_SIZE;

        int j = i + 1;
        int k = i - 1;
        int m = 1;

        // m is the distance from i, shared by both sides. Dividing radPower[m] by 262144 gives a
        // step of alpha / 1024 times the falloff, which matches alterSingle at distance 0.
        while ((j < hi) || (k > lo)) {
            int a = radPower[m++];
            int[] p;

            if (j < hi) {
                p = network[j++];

                try {
                    p[0] -= (a * (p[0] - b)) / ALPHA_DIVISOR;
                    p[1] -= (a * (p[1] - g)) / ALPHA_DIVISOR;
                    p[2] -= (a * (p[2] - r)) / ALPHA_DIVISOR;
                } catch (Exception ignored) {
                }
            }

            if (k > lo) {
                p = network[k--];
                try {
                    p[0] -= (a * (p[0] - b)) / ALPHA_DIVISOR;
                    p[1] -= (a * (p[1] - g)) / ALPHA_DIVISOR;
                    p[2] -= (a * (p[2] - r)) / ALPHA_DIVISOR;
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Move the neuron at index i towards the sample by factor alpha.
     *
     * @param alpha the amount to move
     * @param i     the index of the trained neuron
     * @param b     blue value
     * @param g     green value
     * @param r     red value
     */
    protected void alterSingle(int alpha, int i, int b, int g, int r) {
        // Moves each channel alpha / 1024 of the way to the sample; channel 160, sample 320 and
        // alpha 512 give 160 - 512 * (-160) / 1024 = 240.
        int[] n = network[i]; // alter hit neuron
        n[0] -= (alpha * (n[0] - b)) / ALPHA_ONE;
        n[1] -= (alpha * (n[1] - g)) / ALPHA_ONE;
        n[2] -= (alpha * (n[2] - r)) / ALPHA_ONE;
    }

    /**
     * Search for biased BGR values
     *
     * @param b blue value
     * @param g green value
     * @param r red value
     * @return index of found neuron
     */
    protected int findWinner(int b, int g, int r) {
        // Returns the neuron that wins after each neuron's bias, shifted right by 12, is
        // subtracted from its distance. The plain nearest neuron then has its frequency raised by
        // 64 and its bias cut by 65536, which makes it less favoured next time.
        int bestPos = -1, bestBiasPos = -1, bestD = Integer.MAX_VALUE, bestBiasD = bestD;

        for (int i = 0; i < NET_SIZE; i++) {
            int a;
            int[] n = network[i];
            int dist = n[0] - b;
            if (dist < 0) dist = -dist;
            a = n[1] - g;
            if (a < 0) a = -a;
            dist += a;
            a = n[2] - r;
            if (a < 0) a = -a;
            dist += a;
            if (dist < bestD) {
                bestD = dist;
                bestPos = i;
            }
            int biasDist = dist - ((bias[i]) >> (BIAS_SHIFT - CHANNEL_SHIFT));
            if (biasDist < bestBiasD) {
                bestBiasD = biasDist;
                bestBiasPos = i;
            }
            // Each call decays every frequency by 1/1024 and adds that amount, times 1024, to
            // bias, so neurons that rarely win gain ground in the biased comparison.
            int betaFreq = (frequency[i] >> GAMMA_BITS);
            frequency[i] -= betaFreq;
            bias[i] += (betaFreq << GAMMA_BITS);
        }
        frequency[bestPos] += FREQ_GAIN;
        bias[bestPos] -= 65536;
        return (bestBiasPos);
    }
}
