/*
 * Builds a read table for a track whose samples all have one size and are grouped into chunks at
 * known file offsets. Each chunk is cut into contiguous blocks of whole samples, and each block
 * records its offset, byte size, start time and flag. chunkOffsets and chunkSampleCounts are
 * parallel arrays indexed by chunk.
 */
package media.mp4;

import f0.M_2;

abstract class SampleTableBuilder {

    public static final class SampleTable {
        public final long durationUs;
        public final long[] offsets;
        public final int[] sizes;
        public final long[] timestamps;
        public final int maxSampleSize;
        public final int[] flags;

        private SampleTable(long[] offsets, int[] sizes, int maxSampleSize, long[] timestamps, int[] flags, long durationUs) {
            this.offsets = offsets;
            this.sizes = sizes;
            this.maxSampleSize = maxSampleSize;
            this.timestamps = timestamps;
            this.flags = flags;
            this.durationUs = durationUs;
        }
    }

    // Regroups each chunk's fixed-size samples into blocks of at most 8192 bytes
    public static SampleTable build(int sampleSize, long[] chunkOffsets, int[] chunkSampleCounts, long sampleDuration) {
        if (sampleSize <= 0) {
            throw new IllegalArgumentException("Invalid sample size: " + sampleSize);
        }
        // For example, sampleSize 3000 gives 8192/3000 = 2 samples per block. A sample larger than
        // 8192 bytes would give 0, which is raised to 1 so each block holds one sample.
        int maxSamplesPerBlock = Math.max(1, 8192 / sampleSize);
        int length = 0;
        for (int count : chunkSampleCounts) {
            // The array length is the sum of M_2.j over all chunks. It has to equal the number of
            // blocks the while loop below writes, or sizeIndex runs past the arrays or leaves
            // trailing entries at zero.
            length += M_2.j(count, maxSamplesPerBlock);
        }
        long[] offsets = new long[length];
        int[] sizes = new int[length];
        long[] timestamps = new long[length];
        int[] flags = new int[length];
        int sampleSizeMax = 0;
        int sizeIndex = 0;
        int totalSamples = 0;
        // Reads chunkOffsets at every index of chunkSampleCounts, so it must be at least as long.
        for (int chunkIndex = 0; chunkIndex < chunkSampleCounts.length; chunkIndex++) {
            int sampleCount = chunkSampleCounts[chunkIndex];
            long offset = chunkOffsets[chunkIndex];
            while (sampleCount > 0) {
                // For sampleSize 3000 and one chunk of 5 samples at offset 100, this produces
                // blocks at 100 (6000 bytes), 6100 (6000 bytes) and 12100 (3000 bytes).
                int min = Math.min(maxSamplesPerBlock, sampleCount);
                offsets[sizeIndex] = offset;
                sizes[sizeIndex] = sampleSize * min;
                sampleSizeMax = Math.max(sampleSizeMax, sizes[sizeIndex]);
                // The start time is the number of samples before this block times sampleDuration;
                // in the example above, with a duration of 10, the blocks start at 0, 20 and 40.
                timestamps[sizeIndex] = totalSamples * sampleDuration;
                flags[sizeIndex] = 1;
                // Blocks within a chunk are contiguous, so the next one starts right after this
                // block's bytes.
                offset += sizes[sizeIndex];
                totalSamples += min;
                sampleCount -= min;
                sizeIndex++;
            }
        }
        // The duration covers every sample across all chunks, 50 in the example. maxSampleSize
        // holds the largest block size, not the size of one sample.
        return new SampleTable(offsets, sizes, sampleSizeMax, timestamps, flags, totalSamples * sampleDuration);
    }
}
