/*
 * Time-scales and repitches interleaved 16-bit PCM. Callers place pendingFrames frames in
 * inputBuffer and call processInput. It consumes whole chunks of chunkLength frames: it estimates
 * the pitch period, then cross-fades with overlapAdd to drop or repeat one period, copying
 * skipFrames frames unchanged between edits. When rate times pitch is not 1, the frames produced
 * by that call move to resampleBuffer and are linearly interpolated back into outputBuffer.
 * Buffers grow through ensureCapacity, and leftover input and resample frames shift to the front
 * for the next call.
 */
package com.talnelin.boost;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

/**
 * Changes speed by repeating or skipping pitch periods, then resamples the output for pitch changes.
 */
public final class TimeStretcher {
    /**
     * Period bounds in frames, one sixty-fifth and one four-hundredth of a second; at 44100 Hz
     * they are 678 and 110.
     */
    public final int maxPeriod;
    public final int minPeriod;
    public final float speed;
    public final float pitch;
    /**
     * Input rate over output rate; for example, 48000 in and 44100 out gives about 1.088.
     */
    public final float rate;
    /**
     * Twice the longest period, so a period can be compared against the one that follows it even
     * at maxPeriod.
     */
    public final int chunkLength;
    /**
     * Holds one mono value per downsampled step, at most chunkLength values.
     */
    public final short[] downsampledBuffer;
    public final int sampleRate;
    public final int channels;

    /**
     * The three buffers are interleaved: frame f of channel c sits at f * channels + c.
     */
    public short[] outputBuffer;
    public short[] inputBuffer;
    public short[] resampleBuffer;
    /**
     * The max and min average per-frame differences of the latest period search;
     * previousMinPitchError holds the min from the search before.
     */
    public int maxPitchError;
    /**
     * Frames still to copy unchanged before the next period is dropped or repeated.
     */
    public int skipFrames;
    public int minPitchError;
    public int outputFrames;
    /**
     * The raw period found by the previous search, which is not necessarily the period that was
     * used.
     */
    public int lastPeriod;
    public int pendingFrames;
    public int resampledFrames;
    /**
     * resamplePhase counts input steps and resampleCycle counts output steps within one cycle of
     * oldRate and newRate.
     */
    public int resamplePhase;
    public int resampleCycle;
    public int previousMinPitchError;

    public TimeStretcher(int sampleRate, int channels, float speed, float pitch, int outputSampleRate) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.speed = speed;
        this.pitch = pitch;
        this.rate = (float) sampleRate / outputSampleRate;
        this.minPeriod = sampleRate / 400;
        this.maxPeriod = sampleRate / 65;
        int chunkLength = this.maxPeriod * 2;
        this.chunkLength = chunkLength;
        this.downsampledBuffer = new short[chunkLength];
        this.inputBuffer = new short[(chunkLength * channels)];
        this.outputBuffer = new short[(chunkLength * channels)];
        this.resampleBuffer = new short[(chunkLength * channels)];
    }

    /**
     * Fades rampDown out while rampUp fades in over frameCount frames, with positions given in
     * frames. For example, with frameCount 4 at frame 1 the output is (3 * down + 1 * up) / 4.
     */
    public static void overlapAdd(int frameCount, int channels, short[] out, int outPosition, short[] rampDown, int rampDownPosition, short[] rampUp, int rampUpPosition) {
        for (int channel = 0; channel < channels; channel++) {
            int outIndex = (outPosition * channels) + channel;
            int rampUpIndex = (rampUpPosition * channels) + channel;
            int rampDownIndex = (rampDownPosition * channels) + channel;
            for (int frame = 0; frame < frameCount; frame++) {
                out[outIndex] = (short) (((rampDown[rampDownIndex] * (frameCount - frame)) + (rampUp[rampUpIndex] * frame)) / frameCount);
                outIndex += channels;
                rampDownIndex += channels;
                rampUpIndex += channels;
            }
        }
    }

    /**
     * Averages skip * channels consecutive samples into one mono value, writing chunkLength / skip
     * values. At 44100 Hz stereo, skip 11 averages 22 samples per value, and chunkLength frames
     * must be readable from position.
     */
    public final void downsample(short[] samples, int position, int skip) {
        int frameCount = this.chunkLength / skip;
        int channels = this.channels;
        int samplesPerValue = skip * channels;
        int offset = position * channels;
        for (int index = 0; index < frameCount; index++) {
            int sum = 0;
            for (int sample = 0; sample < samplesPerValue; sample++) {
                sum += samples[(index * samplesPerValue) + offset + sample];
            }
            this.downsampledBuffer[index] = (short) (sum / samplesPerValue);
        }
    }

    /**
     * Returns the same array while it has room; otherwise returns a copy sized to requiredFrames
     * plus 1.5 times the old capacity. Callers must store the result.
     */
    public final short[] ensureCapacity(short[] buffer, int position, int requiredFrames) {
        int channels = this.channels;
        int capacityFrames = buffer.length / channels;
        if (position + requiredFrames <= capacityFrames) {
            return buffer;
        }
        // Example: capacity 1356 frames, position 1300, 200 frames needed gives 200 + 2034 = 2234
        // frames.
        return Arrays.copyOf(buffer, (requiredFrames + (capacityFrames * 3) / 2) * channels);
    }

    /**
     * For each candidate period, sums the absolute differences between the stretch at position and
     * the stretch one period later. Indices step by one sample, so the data must be mono; raw
     * input is passed only when channels is 1. It requires period <= endPeriod, otherwise
     * bestPeriod stays 0 and the division below throws ArithmeticException.
     */
    public final int findPitchPeriod(short[] samples, int position, int period, int endPeriod) {
        int offset = this.channels * position;
        int minDiff = 1;
        int worstPeriod = 255;
        int bestPeriod = 0;
        int maxDiff = 0;
        while (period <= endPeriod) {
            int diff = 0;
            for (int index = 0; index < period; index++) {
                diff += Math.abs(samples[offset + index] - samples[offset + period + index]);
            }
            // Compares the differences per frame without dividing, by cross-multiplying. With
            // bestPeriod starting at 0, the first candidate always wins the minimum.
            if (diff * bestPeriod < minDiff * period) {
                minDiff = diff;
                bestPeriod = period;
            }
            if (diff * worstPeriod > maxDiff * period) {
                worstPeriod = period;
                maxDiff = diff;
            }
            period++;
        }
        this.minPitchError = minDiff / bestPeriod;
        this.maxPitchError = maxDiff / worstPeriod;
        return bestPeriod;
    }

    /**
     * speedRatio carries the time-scaling and resampling carries the pitch. For example, speed 1
     * with pitch 2 stretches to twice the length, then resampling by 2 restores the length at a
     * higher pitch.
     */
    public final void processInput() {
        int frames;
        int originalOutputFrames = this.outputFrames;
        float speedRatio = this.speed / this.pitch;
        float resampleRate = this.rate * this.pitch;
        double ratio = speedRatio;
        if (ratio > 1.00001d || ratio < 0.99999d) {
            int pendingFrames = this.pendingFrames;
            // With fewer than chunkLength frames pending, nothing is consumed and the input waits
            // for the next call.
            if (pendingFrames >= this.chunkLength) {
                int position = 0;
                do {
                    int skipFrames = this.skipFrames;
                    if (skipFrames > 0) {
                        int copyFrames = Math.min(this.chunkLength, skipFrames);
                        short[] input = this.inputBuffer;
                        int channels = this.channels;
                        this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputFrames, copyFrames);
                        System.arraycopy(input, position * channels, this.outputBuffer, this.outputFrames * channels, channels * copyFrames);
                        this.outputFrames += copyFrames;
                        this.skipFrames -= copyFrames;
                        position += copyFrames;
                    } else {
                        short[] input = this.inputBuffer;
                        int sampleRate = this.sampleRate;
                        int skip = 1;
                        // Search data is reduced to about 4 kHz, e.g. skip 11 at 44100 Hz; below
                        // 8000 Hz, skip stays 1.
                        if (sampleRate > 4000) {
                            skip = sampleRate / 4000;
                        }
                        int channels = this.channels;
                        int detectedPeriod;
                        if (channels != 1 || skip != 1) {
                            // Coarse search on downsampled data, then refine around the result.
                            downsample(input, position, skip);
                            detectedPeriod = findPitchPeriod(this.downsampledBuffer, 0, this.minPeriod / skip, this.maxPeriod / skip);
                            if (skip != 1) {
                                int scaledPeriod = detectedPeriod * skip;
                                // Refines within four coarse steps of the estimate. For example,
                                // coarse period 20 at skip 11 gives 220, so 176 to 264 is
                                // searched, clamped to the period bounds.
                                int margin = skip * 4;
                                int lowPeriod = scaledPeriod - margin;
                                int highPeriod = scaledPeriod + margin;
                                int minPeriod = this.minPeriod;
                                if (lowPeriod < minPeriod) {
                                    lowPeriod = minPeriod;
                                }
                                int maxPeriod = this.maxPeriod;
                                if (highPeriod > maxPeriod) {
                                    highPeriod = maxPeriod;
                                }
                                if (channels == 1) {
                                    detectedPeriod = findPitchPeriod(input, position, lowPeriod, highPeriod);
                                } else {
                                    // For several channels, a skip of 1 yields a full-rate mono
                                    // mix for the refinement.
                                    downsample(input, position, 1);
                                    detectedPeriod = findPitchPeriod(this.downsampledBuffer, 0, lowPeriod, highPeriod);
                                }
                            }
                        } else {
                            detectedPeriod = findPitchPeriod(input, position, this.minPeriod, this.maxPeriod);
                        }
                        // Reuse the previous period when the new estimate looks unreliable.
                        int minPitchError = this.minPitchError;
                        int period;
                        // Example: min 10, max 25, previous min 5. Here 25 > 30 is false and 20 <=
                        // 15 is false, so lastPeriod is reused.
                        if (minPitchError == 0 || this.lastPeriod == 0 || this.maxPitchError > minPitchError * 3 || minPitchError * 2 <= this.previousMinPitchError * 3) {
                            period = detectedPeriod;
                        } else {
                            period = this.lastPeriod;
                        }
                        this.previousMinPitchError = this.minPitchError;
                        this.lastPeriod = detectedPeriod;
                        if (ratio > 1.0d) {
                            // Speed-up. Example, ratio 3 with period 100: 50 output frames from
                            // 150 input. Example, ratio 1.5: 100 cross-faded frames plus 100
                            // skipped frames from 300 input give 200 output, so 300/200 = 1.5.
                            if (speedRatio >= 2.0f) {
                                frames = (int) (period / (speedRatio - 1.0f));
                            } else {
                                this.skipFrames = (int) ((period * (2.0f - speedRatio)) / (speedRatio - 1.0f));
                                frames = period;
                            }
                            this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputFrames, frames);
                            overlapAdd(frames, this.channels, this.outputBuffer, this.outputFrames, input, position, input, period + position);
                            this.outputFrames += frames;
                            position = position + period + frames;
                        } else {
                            // Slow-down copies a period and then repeats it with a cross-fade.
                            // Example, ratio 0.25 with period 90: 30 input frames give 120 output.
                            // Example, ratio 0.75 with period 100: skip 200, so 300 input give 400
                            // output.
                            if (speedRatio < 0.5f) {
                                frames = (int) (period * speedRatio / (1.0f - speedRatio));
                            } else {
                                this.skipFrames = (int) ((period * ((speedRatio * 2.0f) - 1.0f)) / (1.0f - speedRatio));
                                frames = period;
                            }
                            this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputFrames, period + frames);
                            System.arraycopy(input, position * channels, this.outputBuffer, this.outputFrames * channels, period * channels);
                            overlapAdd(frames, this.channels, this.outputBuffer, this.outputFrames + period, input, position + period, input, position);
                            this.outputFrames += period + frames;
                            position += frames;
                        }
                    }
                } while (this.chunkLength + position <= pendingFrames);
                int remainingFrames = this.pendingFrames - position;
                short[] input = this.inputBuffer;
                int channels = this.channels;
                // Unconsumed frames move to the front of inputBuffer for the next call.
                System.arraycopy(input, position * channels, input, 0, channels * remainingFrames);
                this.pendingFrames = remainingFrames;
            }
        } else {
            // Speed ratio is effectively 1: pass the input through unchanged.
            short[] input = this.inputBuffer;
            int pendingFrames = this.pendingFrames;
            this.outputBuffer = ensureCapacity(this.outputBuffer, originalOutputFrames, pendingFrames);
            int channels = this.channels;
            System.arraycopy(input, 0, this.outputBuffer, this.outputFrames * channels, channels * pendingFrames);
            this.outputFrames += pendingFrames;
            this.pendingFrames = 0;
        }
        // Resamples only the frames produced by this call.
        if (resampleRate != 1.0f && this.outputFrames != originalOutputFrames) {
            int oldRate = this.sampleRate;
            int newRate = (int) (oldRate / resampleRate);
            while (true) {
                // Halving both rates keeps products such as (phase + 1) * newRate small while
                // roughly preserving their ratio; for example, 44100 and 22050 become 11025 and
                // 5512.
                if (newRate <= 16384 && oldRate <= 16384) {
                    break;
                }
                newRate /= 2;
                oldRate /= 2;
            }
            int newFrames = this.outputFrames - originalOutputFrames;
            this.resampleBuffer = ensureCapacity(this.resampleBuffer, this.resampledFrames, newFrames);
            short[] output = this.outputBuffer;
            short[] resample = this.resampleBuffer;
            int channels = this.channels;
            System.arraycopy(output, originalOutputFrames * channels, resample, this.resampledFrames * channels, newFrames * channels);
            // outputFrames is rewound so the interpolated frames replace the frames just moved
            // out.
            this.outputFrames = originalOutputFrames;
            this.resampledFrames += newFrames;
            int frame = 0;
            while (true) {
                int resampledFrames = this.resampledFrames;
                int lastFrame = resampledFrames - 1;
                // Each step interpolates between frame and frame + 1. The final frame is kept at
                // the front as the left neighbour for the next call, leaving resampledFrames at 1.
                if (frame >= lastFrame) {
                    if (lastFrame != 0) {
                        short[] buffer = this.resampleBuffer;
                        System.arraycopy(buffer, this.channels * lastFrame, buffer, 0, channels * (resampledFrames - lastFrame));
                        this.resampledFrames -= lastFrame;
                        return;
                    }
                    return;
                }
                int phase;
                while (true) {
                    phase = this.resamplePhase;
                    // Emits output frames while the output time cycle * oldRate is still before
                    // the time of the next input frame.
                    if ((phase + 1) * newRate <= this.resampleCycle * oldRate) {
                        break;
                    }
                    this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputFrames, 1);
                    int channel = 0;
                    while (true) {
                        int channelCount = this.channels;
                        if (channel >= channelCount) {
                            break;
                        }
                        short[] out = this.outputBuffer;
                        int outIndex = (this.outputFrames * channelCount) + channel;
                        short[] buffer = this.resampleBuffer;
                        int inIndex = (frame * channelCount) + channel;
                        short current = buffer[inIndex];
                        short next = buffer[inIndex + channelCount];
                        // Linear interpolation between two neighbouring frames.
                        int nextPosition = (phase + 1) * newRate;
                        // Example, oldRate 2 and newRate 3 at phase 0: cycle 0 copies current,
                        // cycle 1 gives (2 * next + current) / 3, and cycle 2 moves to the next
                        // input frame.
                        int currentWeight = nextPosition - (this.resampleCycle * oldRate);
                        int width = nextPosition - (phase * newRate);
                        out[outIndex] = (short) ((((width - currentWeight) * next) + (current * currentWeight)) / width);
                        channel++;
                    }
                    this.resampleCycle++;
                    this.outputFrames++;
                }
                this.resamplePhase = phase + 1;
                // After oldRate input steps, exactly newRate outputs must have been produced; both
                // counters reset so they stay small.
                if (this.resamplePhase == oldRate) {
                    this.resamplePhase = 0;
                    Assertions.checkState(this.resampleCycle == newRate);
                    this.resampleCycle = 0;
                }
                frame++;
            }
        }
    }
}
