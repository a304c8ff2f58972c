package com.garsazo.quickreceipt.support;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link Base64InputStream} will read data from another
 * <code>InputStream</code>, given in the constructor, and
 * encode/decode to/from Base64 notation on the fly.
 *
 * @see Base642
 *
 */
public final class Base64InputStream extends FilterInputStream {

    private boolean encoding;
    /**
     * A value of -1 means the buffer is used up and the next read() must fill it again.
     */
    private int bufferPos;
    private int bufferSize;
    private int lineLength;
    private boolean breakLines;
    private byte[] buffer;
    private int decodeOptions = 1;
    private byte[] decodabet;
    private int validBytes;

    /**
     * Constructs a {@link Base64InputStream} in encoding mode.
     *
     * @param in                         the <code>InputStream</code> from which to read data.
     * @param options                    not used
     */
    Base64InputStream(InputStream in, int options) {
        super(in);
        this.breakLines = false;
        this.encoding = true;
        // Encoding turns each 3 input bytes into 4 output characters, so the buffer holds 4.
        this.bufferSize = this.encoding ? 4 : 3;
        this.buffer = new byte[this.bufferSize];
        this.bufferPos = -1;
        this.lineLength = 0;
        this.decodabet = Base642.getDecodabet(1);

    } // end constructor

	/**
	 * Works similar to the read method in {@link InputStream}, except
	 * that it does Base64 conversion with the processed data.
	 *
	 * @return                           the next byte of converted data,
	 *                                   or -1 if the end of the stream is reached.
	 */
	@Override
	public final int read() {
        // Checked IOExceptions raised in here leave through rethrow, so read() needs no throws
        // clause.
        try {
            // Do we need to get data?
            if ( bufferPos < 0 ) {
                if ( this.encoding ) {
                    byte[] b3 = new byte[ 3 ];
                    int numBinaryBytes = 0;
                    for ( int i = 0; i < 3; i++ ) {
                        int b = in.read();

                        // If end of stream, b is -1.
						if ( b < 0 ) break;

						b3[i] = (byte) b;
						numBinaryBytes++;

                    }   // end for: each needed input byte

                    // A final group of only 1 or 2 bytes is still converted, and validBytes stays
                    // 4, so it also yields four characters. With no bytes at all the stream has
                    // ended.
                    if ( numBinaryBytes > 0 ) {
						Base642.encode3to4( b3, 0, numBinaryBytes, buffer, 0, this.decodeOptions );
						bufferPos = 0;
						validBytes = 4;
                    }   // end if: got data
                    else return -1;
                }   // end if: encoding

                // Else decoding
                else {
                    byte[] b4 = new byte[ 4 ];
                    int i = 0;
                    for ( i = 0; i < 4; i++ ) {
                        // Read four "meaningful" bytes:
                        int b = 0;
                        // Characters whose decodabet entry is -5 or lower are skipped and do not
                        // count toward the group of four. The mask maps bytes of 128 and above
                        // into the table's 0-127 range.
                        do {
							b = in.read();
						}
                        while ( b >= 0 && decodabet[ b & 0x7f ] <= -5 );

                        if ( b < 0 ) break; // Reads a -1 if end of stream

                        b4[ i ] = (byte) b;
                    }   // end for: each needed input byte

                    // Only a full group of four characters is decoded. End of input at a group
                    // boundary is a normal end, and 1 to 3 leftover characters raise an error.
                    if ( i == 4 ) {
						validBytes=Base642.decode4to3( b4, 0, buffer, 0, this.decodeOptions );
						bufferPos=0;
                    }   // end if: got four characters
					else if ( i == 0 ) return -1;
					else throw new IOException( "Improperly padded Base64 input." );

                }   // end else: decode
            }   // end if: bufferPos < 0, needed to read new data

            // Got data?
            if ( bufferPos >= 0 ) {
                // Buffer position has been advanced too far.
				if ( bufferPos >= validBytes ) return -1;

                // The newline goes out before the next buffered byte and does not use it up, so no
                // data is lost at the line break.
                if ( encoding && breakLines && lineLength >= 76 ) {
                    lineLength = 0;
					return '\n';
                }   // end if
                else {
					lineLength++;
                    // This isn't important when decoding
                    // but throwing an extra "if" seems just as wasteful.

					int b = buffer[ bufferPos++ ];

                    // This is how you "cast" a byte that's intended to be unsigned.
                    b = b & 0xFF;

                    // The buffer position can be advanced to the end
                    // of the buffer when decoding.  That's ok; it'll be reset
                    // on the next read().
                    if ( bufferPos >= bufferSize ) bufferPos = -1;
					return b;
                }   // end else

            }   // end if: bufferPos >= 0
            else throw new IOException( "Error in Base64 code reading stream." );
        }
        // end try
        catch (Throwable e) {
            // The caught exception, checked or not, goes to the caller as it is, without being
            // wrapped.
            throw rethrow( e );
        }
    }   // end read

    /**
     * Calls {@link #read()} repeatedly until the end of stream
     * is reached or <var>len</var> bytes are read.
     * Returns number of bytes read into array or -1 if
     * end of stream is encountered.
     *
     * @param dest               array to hold values
     * @param off                offset for array
     * @param len                max number of bytes to read into array
     * @return                   bytes read into array or -1 if end of stream is encountered.
     */
    @Override
	public final int read( byte[] dest, int off, int len ) {
        // Returns -1 only when not even the first byte could be read. Otherwise it returns the
        // count of bytes read, which may be less than len.
        int i;
        int b;
        for (i = 0; i < len; i++) {
            if ( ( b = read() ) >= 0 ) dest[ off + i ] = (byte) b;
			else {
				if ( i == 0 ) return -1;
                break;	// Out of 'for' loop
			}
        }   // end for: each byte read

        return i;
    }   // end read

    /**
     * The cast to T is erased, so any Throwable leaves unchecked. The return type lets callers
     * write "throw rethrow(e)" so the compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T)exception;
    }
}
