/*
 * Reads H.264 video tags: readTagHeader checks the codec and records the frame type, then
 * readSample handles the payload that follows. A configuration packet sets the track format once.
 * Later frame packets have their length-prefixed NAL units rewritten with 4-byte start codes and
 * are written as one sample. readTagHeader must run before readSample for each tag, because
 * readSample relies on the frameType it stores.
 */
package com.talnelin.boost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.video.AvcConfig;

import com.google.android.exoplayer2.Format;

public final class AvcReader extends TagReader {
    /**
     * Set by the first configuration packet. Frame packets that arrive before it are dropped, and
     * later configuration packets are ignored.
     */
    public boolean configParsed;
    /**
     * Stays false until the first key frame is written, so that output begins at a key frame.
     */
    public boolean sampleWritten;
    public final ParsableByteArray nalStartCode = new ParsableByteArray(NalUnitUtil.NAL_START_CODE);
    /**
     * Scratch space for one length field. Lengths shorter than 4 bytes are right-aligned behind
     * zero bytes so they can be read as a 4-byte unsigned int.
     */
    public final ParsableByteArray nalLengthBuffer = new ParsableByteArray(4);
    /**
     * Byte width of each NAL length prefix, taken from the configuration.
     */
    public int nalLengthSize;
    /**
     * Upper nibble of the last tag header byte; 1 marks a key frame.
     */
    public int frameType;

    public AvcReader(TrackOutput output) {
        super(output);
    }

    /**
     * Returns true only when a sample was written to the output.
     */
    public final boolean readSample(long tagTimeUs, ParsableByteArray data) throws ParserException {
        int packetType = data.readUnsignedByte();
        byte[] bytes = data.getData();
        int offset = data.getPosition();
        // Signed 24-bit composition time offset.
        int compositionTimeHigh = (((bytes[offset] & 255) << 24) >> 8) | ((bytes[offset + 1] & 255) << 8);
        data.setPosition(offset + 3);
        // Composition offset in milliseconds, converted to microseconds. For example, bytes FF FF
        // FE give -2, so the sample time is tagTimeUs - 2000.
        long timeUs = ((bytes[offset + 2] & 255) | compositionTimeHigh) * 1000L + tagTimeUs;
        if (packetType == 0 && !this.configParsed) {
            // Copies the rest of the payload into its own array so that AvcConfig.parse starts
            // reading at the configuration's first byte.
            ParsableByteArray config = new ParsableByteArray(new byte[data.limit() - data.getPosition()]);
            data.readBytes(config.getData(), 0, data.limit() - data.getPosition());
            AvcConfig avcConfig = AvcConfig.parse(config);
            this.nalLengthSize = avcConfig.nalUnitLengthFieldLength;
            Format.Builder builder = new Format.Builder();
            builder.setSampleMimeType("video/avc");
            builder.setCodecs(avcConfig.codecs);
            builder.setWidth(avcConfig.width);
            builder.setHeight(avcConfig.height);
            builder.setPixelWidthHeightRatio(avcConfig.pixelWidthHeightRatio);
            builder.setInitializationData(avcConfig.initializationData);
            this.output.format(builder.build());
            this.configParsed = true;
            return false;
        } else if (packetType == 1 && this.configParsed) {
            boolean keyFrame = this.frameType == 1;
            if (!this.sampleWritten && !keyFrame) {
                return false;
            }
            byte[] lengthBytes = this.nalLengthBuffer.getData();
            // Zeroes the top three bytes, and the loop overwrites only the low nalLengthSize
            // bytes. For example, a size of 2 gives lengthOffset 2, so bytes 2–3 are filled and
            // bytes 0–1 stay zero.
            lengthBytes[0] = 0;
            lengthBytes[1] = 0;
            lengthBytes[2] = 0;
            int lengthOffset = 4 - this.nalLengthSize;
            int sampleSize = 0;
            // Each NAL unit loses its length prefix and gains a start code. sampleSize counts the
            // 4 start-code bytes plus the unit bytes.
            while (data.limit() - data.getPosition() > 0) {
                data.readBytes(this.nalLengthBuffer.getData(), lengthOffset, this.nalLengthSize);
                this.nalLengthBuffer.setPosition(0);
                int nalUnitLength = this.nalLengthBuffer.readUnsignedIntToInt();
                // Rewinds the start code, because sampleData consumes it.
                this.nalStartCode.setPosition(0);
                this.output.sampleData(this.nalStartCode, 4);
                sampleSize += 4;
                this.output.sampleData(data, nalUnitLength);
                sampleSize += nalUnitLength;
            }
            this.output.sampleMetadata(timeUs, keyFrame ? C.BUFFER_FLAG_KEY_FRAME : 0, sampleSize, 0, null);
            this.sampleWritten = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits the header byte: the high nibble is the frame type and the low nibble is the codec
     * id. For example, 0x17 gives type 1 (key frame) with codec 7. Type 5 returns false, so that
     * tag is not read.
     */
    public final boolean readTagHeader(ParsableByteArray data) throws TagReader.UnsupportedFormatException {
        int header = data.readUnsignedByte();
        int type = (header >> 4) & 15;
        int codecId = header & 15;
        if (codecId == 7) {
            this.frameType = type;
            return type != 5;
        } else {
            throw new TagReader.UnsupportedFormatException("Video format not supported: " + codecId);
        }
    }
}
