package com.talnelin.boost;

import java.io.IOException;

public final class MpegAudioExtractor implements ContainerExtractor {
    public ExtractorSink output;
    public final ByteReader buffer = new ByteReader(2048);
    public final AdtsStreamReader reader = new AdtsStreamReader(true, null);
    /**
     * Stays -1 until the first sniff records where the first frame starts after any ID3 tags.
     */
    public long firstFramePosition = -1;
    public final ByteReader headerBuffer = new ByteReader(10);
    public final BitReader scratchBits = new BitReader(this.headerBuffer.data, 1, 0);
    public long timeUs;
    public boolean outputFormatSent;
    public boolean trackEnded;

    @Override
    public final int read(InputSource input, TimestampHolder timestampHolder) throws IOException {
        FormatUtils.checkInitialized(this.output);
        int read = ((DefaultInputSource) input).read(this.buffer.data, 0, 2048);
        boolean z = read == -1;
        if (!this.trackEnded) {
            // Reported once, before the end-of-input check, so even empty input gets a seek map
            // with an unset duration.
            this.output.setSeekMap(new Timeline.UnsetDuration(-9223372036854775807L));
            this.trackEnded = true;
        }
        // -1 signals end of input. 0 asks the caller to read again.
        if (z) {
            return -1;
        }
        this.buffer.setPosition(0);
        this.buffer.setLimit(read);
        if (!this.outputFormatSent) {
            // The first packet after init or a seek is stamped with timeUs.
            this.reader.packetStarted(4, this.timeUs);
            this.outputFormatSent = true;
        }
        this.reader.consume(this.buffer);
        return 0;
    }

    @Override
    public final boolean sniff(InputSource input) throws IOException {
        int size;
        DefaultInputSource source = (DefaultInputSource) input;
        int startPosition = 0;
        while (true) {
            source.peekFully(this.headerBuffer.data, 0, 10, false);
            this.headerBuffer.setPosition(0);
            // 4801587 is the "ID3" tag marker.
            if (this.headerBuffer.readUnsignedInt24() != 4801587) {
                break;
            }
            this.headerBuffer.skipBytes(3);
            // The tag size excludes its 10-byte header, so a size of 1000 moves the start to 1010.
            int tagSize = this.headerBuffer.readSynchsafeInt();
            startPosition += tagSize + 10;
            // The 10 header bytes were already peeked, so only the tag body is skipped.
            source.advancePeekPosition(tagSize, false);
        }
        source.peekPosition = 0;
        source.advancePeekPosition(startPosition, false);
        if (this.firstFramePosition == -1) {
            this.firstFramePosition = startPosition;
        }
        int frameCount = 0;
        int framesSize = 0;
        int position = startPosition;
        while (true) {
            source.peekFully(this.headerBuffer.data, 0, 2, false);
            this.headerBuffer.setPosition(0);
            // Needs the top 12 bits set and bits 1–2 clear. Bits 0 and 3 may take any value.
            if ((this.headerBuffer.readUnsignedShort() & 65526) == 65520) {
                frameCount++;
                // This test runs on a sync word before its size is read, so framesSize covers only
                // the earlier frames.
                if (frameCount >= 4 && framesSize > 188) {
                    return true;
                }
                source.peekFully(this.headerBuffer.data, 0, 4, false);
                this.scratchBits.setPosition(14);
                int frameSize = this.scratchBits.readBits(13);
                // A length of 6 or less cannot hold the header just peeked. It is treated as a
                // false sync: restart one byte later and reset the counts.
                if (frameSize <= 6) {
                    position++;
                    source.peekPosition = 0;
                    source.advancePeekPosition(position, false);
                    size = 0;
                    frameCount = 0;
                } else {
                    // Six header bytes are already peeked (2 + 4), so only the rest of the frame
                    // is skipped.
                    source.advancePeekPosition(frameSize - 6, false);
                    size = frameSize + framesSize;
                }
            } else {
                position++;
                source.peekPosition = 0;
                source.advancePeekPosition(position, false);
                size = 0;
                frameCount = 0;
            }
            framesSize = size;
            // Gives up once the scan has moved 8192 bytes past the tags without a match.
            if (position - startPosition >= 8192) {
                return false;
            }
        }
    }

    @Override
    public final void init(ExtractorSink sink) {
        this.output = sink;
        this.reader.createTracks(sink, new PayloadReader.TrackIdGenerator(0, 1));
        sink.endTracks();
    }

    @Override
    public final void release() {
    }

    @Override
    public final void seek(long j, long j2) {
        // Makes the next read start a new packet at the seek time.
        this.outputFormatSent = false;
        this.reader.seek();
        this.timeUs = j2;
    }
}
