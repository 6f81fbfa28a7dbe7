/*
 * Extracts ADTS audio from a plain stream. sniff skips leading ID3 tags and looks for a run of
 * ADTS frame headers. init creates one track through an AdtsReader. read then feeds the input to
 * that reader in chunks of up to 2048 bytes. The stream is reported as unseekable with unknown
 * duration. init must run before read, which asserts that the output is set.
 */
package com.talnelin.boost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.ts.AdtsReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

public final class MpegAudioExtractor implements Extractor {
    public ExtractorOutput output;
    /**
     * Chunk buffer reused by every read call.
     */
    public final ParsableByteArray buffer = new ParsableByteArray(2048);
    public final AdtsReader reader = new AdtsReader(true, null);
    /**
     * Byte offset just past the ID3 tags, recorded by the first sniff only.
     */
    public long firstFramePosition = C.POSITION_UNSET;
    /**
     * Sized for an ID3 header and also reused for peeked ADTS header bytes; scratchBits reads bits
     * from the same array.
     */
    public final ParsableByteArray headerBuffer = new ParsableByteArray(Id3Decoder.ID3_HEADER_LENGTH);
    public final ParsableBitArray scratchBits = new ParsableBitArray(this.headerBuffer.getData());
    /**
     * Start time for the next packet, set by seek.
     */
    public long timeUs;
    /**
     * packetStarted is called once after init or each seek, so all data after that point is fed as
     * one packet.
     */
    public boolean startedPacket;
    public boolean hasOutputSeekMap;

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Assertions.checkStateNotNull(this.output);
        // May return fewer than 2048 bytes; the limit is set to the count actually read.
        int read = input.read(this.buffer.getData(), 0, 2048);
        boolean endOfInput = read == C.RESULT_END_OF_INPUT;
        // The seek map is sent once, on the first read, even when the input has already ended.
        if (!this.hasOutputSeekMap) {
            this.output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
            this.hasOutputSeekMap = true;
        }
        if (endOfInput) {
            return RESULT_END_OF_INPUT;
        }
        this.buffer.setPosition(0);
        this.buffer.setLimit(read);
        if (!this.startedPacket) {
            this.reader.packetStarted(this.timeUs, TsPayloadReader.FLAG_DATA_ALIGNMENT_INDICATOR);
            this.startedPacket = true;
        }
        this.reader.consume(this.buffer);
        return RESULT_CONTINUE;
    }

    @Override
    public final boolean sniff(ExtractorInput source) throws IOException {
        int size;
        int startPosition = 0;
        while (true) {
            // Each pass finds one ID3 header and skips its body. A tag of size 1000 adds 1010 to
            // startPosition.
            source.peekFully(this.headerBuffer.getData(), 0, Id3Decoder.ID3_HEADER_LENGTH, false);
            this.headerBuffer.setPosition(0);
            if (this.headerBuffer.readUnsignedInt24() != Id3Decoder.ID3_TAG) {
                break;
            }
            // Skips the version and flag bytes that sit before the synchsafe size.
            this.headerBuffer.skipBytes(3);
            int tagSize = this.headerBuffer.readSynchSafeInt();
            startPosition += tagSize + Id3Decoder.ID3_HEADER_LENGTH;
            source.advancePeekPosition(tagSize, false);
        }
        source.resetPeekPosition();
        source.advancePeekPosition(startPosition, false);
        if (this.firstFramePosition == C.POSITION_UNSET) {
            this.firstFramePosition = startPosition;
        }
        int frameCount = 0;
        int framesSize = 0;
        int position = startPosition;
        while (true) {
            source.peekFully(this.headerBuffer.getData(), 0, 2, false);
            this.headerBuffer.setPosition(0);
            // Masking with 0xFFF6 and comparing to 0xFFF0 requires the 12-bit sync word with both
            // layer bits zero, and ignores the version and protection bits.
            if ((this.headerBuffer.readUnsignedShort() & 65526) == 65520) {
                frameCount++;
                // Succeeds on the fourth consecutive header if the frames before it total more
                // than 188 bytes.
                if (frameCount >= 4 && framesSize > 188) {
                    return true;
                }
                // This peek continues after the two sync bytes, so it reads header bytes 2–5. Bit
                // 14 here is bit 30 of the header, where the 13-bit frame length starts.
                source.peekFully(this.headerBuffer.getData(), 0, 4, false);
                this.scratchBits.setPosition(14);
                int frameSize = this.scratchBits.readBits(13);
                // A length of 6 or less cannot hold a header, so the match is treated as false and
                // the scan moves on one byte.
                if (frameSize <= 6) {
                    position++;
                    source.resetPeekPosition();
                    source.advancePeekPosition(position, false);
                    size = 0;
                    frameCount = 0;
                } else {
                    // Six header bytes are already peeked, so only the remainder is skipped to
                    // reach the next frame.
                    source.advancePeekPosition(frameSize - 6, false);
                    size = frameSize + framesSize;
                }
            } else {
                // With no sync word, the candidate start moves one byte on and the frame run
                // starts over.
                position++;
                source.resetPeekPosition();
                source.advancePeekPosition(position, false);
                size = 0;
                frameCount = 0;
            }
            framesSize = size;
            // Gives up after scanning 8192 bytes past the ID3 tags without finding a run.
            if (position - startPosition >= 8192) {
                return false;
            }
        }
    }

    @Override
    public final void init(ExtractorOutput sink) {
        this.output = sink;
        // Track ids start at 0 and step by 1; endTracks follows because this is the only track.
        this.reader.createTracks(sink, new TsPayloadReader.TrackIdGenerator(0, 1));
        sink.endTracks();
    }

    @Override
    public final void release() {
    }

    @Override
    public final void seek(long position, long timeUs) {
        // Clearing startedPacket makes the next read start a fresh packet at the new timeUs.
        this.startedPacket = false;
        this.reader.seek();
        this.timeUs = timeUs;
    }
}
