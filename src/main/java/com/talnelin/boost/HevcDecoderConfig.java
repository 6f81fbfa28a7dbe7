/*
 * Parses an HEVC decoder configuration record. It skips the fixed header, reads the NAL length
 * size and makes two passes over the NAL unit arrays. The first pass sums sizes; the second copies
 * each unit behind a 4-byte start code into one buffer and builds the codec string from the first
 * unit of type 33. Index errors from short data become a ParserException.
 */
package com.talnelin.boost;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.ParsableNalUnitBitArray;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public final class HevcDecoderConfig {
    /**
     * Width in bytes of the NAL length prefixes in samples, from 1 to 4.
     */
    public final int nalLengthSize;
    @Nullable
    public final List<byte[]> nalUnits;
    @Nullable
    public final String codecs;

    public HevcDecoderConfig(@Nullable List<byte[]> nalUnits, int nalLengthSize, @Nullable String codecs) {
        this.nalUnits = nalUnits;
        this.nalLengthSize = nalLengthSize;
        this.codecs = codecs;
    }

    public static HevcDecoderConfig parse(ParsableByteArray data) throws ParserException {
        try {
            // Skips the 21 bytes of fixed fields before the length-size byte.
            data.skipBytes(21);
            // The low two bits plus one give the width; for example, 0xFF gives 3 + 1 = 4 bytes.
            int lengthSizeMinusOne = data.readUnsignedByte() & 3;
            int numberOfArrays = data.readUnsignedByte();
            // Saved so the second pass can read the arrays again.
            int start = data.getPosition();
            int bufferSize = 0;
            for (int i = 0; i < numberOfArrays; i++) {
                data.skipBytes(1);
                int numberOfNalUnits = data.readUnsignedShort();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    // Each unit takes 4 extra bytes for its start code; two units of 24 and 30
                    // bytes need 62.
                    bufferSize += nalUnitLength + 4;
                    data.skipBytes(nalUnitLength);
                }
            }
            data.setPosition(start);
            byte[] buffer = new byte[bufferSize];
            int bufferPosition = 0;
            String codecs = null;
            for (int i = 0; i < numberOfArrays; i++) {
                // The low seven bits of the array header byte give the NAL type; the top bit is
                // dropped.
                int nalUnitType = data.readUnsignedByte() & 0x7F;
                int numberOfNalUnits = data.readUnsignedShort();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    System.arraycopy(NalUnitUtil.NAL_START_CODE, 0, buffer, bufferPosition, 4);
                    bufferPosition += 4;
                    System.arraycopy(data.getData(), data.getPosition(), buffer, bufferPosition, nalUnitLength);
                    // The codec string comes from the first NAL unit of type 33.
                    if (nalUnitType == 33 && j == 0) {
                        // The bit array covers only this unit's bytes in buffer, after its start
                        // code.
                        codecs = AppUtils.buildHevcCodecString(new ParsableNalUnitBitArray(buffer, bufferPosition, bufferPosition + nalUnitLength));
                    }
                    bufferPosition += nalUnitLength;
                    data.skipBytes(nalUnitLength);
                }
            }
            List<byte[]> nalUnits = bufferSize == 0 ? null : Collections.singletonList(buffer);
            return new HevcDecoderConfig(nalUnits, lengthSizeMinusOne + 1, codecs);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw ParserException.createForMalformedContainer("Error parsing HEVC config", e);
        }
    }
}
