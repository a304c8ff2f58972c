package com.garsazo.quickreceipt.support;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A {@link Base64OutputStream} will write data to another
 * <code>OutputStream</code>, given in the constructor, and
 * encode/decode to/from Base64 notation on the fly.
 *
 * @see Base642
 *
 */
public final class Base64OutputStream extends FilterOutputStream {

    private boolean encoding;
    private int bufferPos;
    private int bufferSize;
	private int lineLength;
	private boolean pending;
    private boolean breakLines = false;
    private byte[] buffer;
	private byte[] encodedBuffer;
	private int encodeOptions;
    private byte[] decodabet;

    /**
     * Constructs a {@link Base64OutputStream} in decoding mode.
     *
     * @param out                        the <code>OutputStream</code> to which data will be written.
     * @param options                    not used
     */
    Base64OutputStream(OutputStream out, int options) {
        // This stream always decodes, and the options argument is ignored. It collects 4
        // characters at a time, and encodedBuffer receives the decoded bytes.
        super( out );
        this.encoding = false;
        this.bufferSize = this.encoding ? 3 : 4;
        this.buffer = new byte[this.bufferSize];
        this.bufferPos = 0;
        this.lineLength = 0;
        this.pending = false;
        this.encodedBuffer = new byte[ 4 ];                                             // Enough room for padding.
        this.encodeOptions = 0;
        this.decodabet = Base642.getDecodabet(0);

    }   // end constructor

    /**
     * Writes the byte to the output stream after
     * converting to/from Base64 notation.
     * When encoding, bytes are buffered three
     * at a time before the output stream actually
     * gets a write() call.
     * When decoding, bytes are buffered four
     * at a time.
     *
     * @param theByte                    the byte to write
     */
    @Override
    public final void write(int theByte) throws java.io.IOException {
        // Encode?
        if ( encoding ) {
            buffer[bufferPos++] = (byte) theByte;
            if ( bufferPos >= bufferSize ) {                                    // Enough to encode.
				// This encoding branch writes four characters for every three bytes received.
				this.out.write( Base642.encode3to4( encodedBuffer, buffer, bufferSize, encodeOptions ) );

				lineLength += 4;
                if ( breakLines && lineLength >= 76 ) {
					this.out.write( '\n' );
					lineLength = 0;
                }   // end if: end of line
				bufferPos = 0;
            }   // end if: enough to output
        }   // end if: encoding

        // Else, Decoding
		else {
            // Meaningful Base64 character?
			if ( decodabet[ theByte & 0x7f ] > -5 ) {
				buffer[ bufferPos++ ] = (byte) theByte;
                if ( bufferPos >= bufferSize ) {                            // Enough to output.
                    // len is the number of decoded bytes that decode4to3 reports, so only that
                    // much of encodedBuffer is written.
                    int len = Base642.decode4to3( buffer, 0, encodedBuffer, 0, encodeOptions );
                    out.write( encodedBuffer, 0, len );
                    bufferPos = 0;
                }   // end if: enough to output
            }   // end if: meaningful base64 character
			else {
				if ( decodabet[ theByte & 0x7f ] != -5 ) throw new java.io.IOException( "Invalid character in Base64 data." );

            }   // end else: not white space either
        }   // end else: decoding
    }   // end write

    /**
     * Calls {@link #write(int)} repeatedly until <var>len</var>
     * bytes are written.
     *
     * @param theBytes                   array from which to read bytes
     * @param off                        offset for array
     * @param len                        max number of bytes to read into array
     */
    @Override
	public final void write(byte[] theBytes, int off, int len) throws java.io.IOException {
        for (int i = 0; i < len; i++) write( theBytes[ off + i ] );

    }   // end write

    /**
     * This pads the buffer without closing the stream.
     * @exception IOException problem with stream
     */
    @Override
	public final void flush() throws IOException {
        // 1. Flush internal buffer
        if ( bufferPos > 0 ) {                                                  // Just in case it didn't happen
            // While decoding, a group of 1 to 3 characters left at flush time is an error.
            // bufferPos is not reset then, so the leftover stays buffered.
            if ( encoding ) out.write( Base642.encode3to4( encodedBuffer, buffer, bufferPos, encodeOptions ) );
            else throw new IOException( "Base64 input not properly padded." );
            bufferPos = 0;
        }   // end if: buffer partially full

        // 2. Ask the superclass to flush
        super.flush();

    }   // end flush

    /**
     * Flushes and closes the stream.
     */
    @Override
    public final void close() {
        // A half-filled group fails in flush; the wrapped stream is closed all the same.
        // After close the buffer and stream are dropped, and the object cannot be used again.
        try {
            try {
                // 1. Ensure that pending characters are written
                flush();
            } finally {
                // 2. Actually close the stream
                // Base class both flushes and closes.
                super.close();
            }
            buffer = null;
            out = null;
        } catch (Throwable e) {
            throw rethrow( e );
        }
    }   // end close

    /**
     * The erased cast lets checked exceptions from close() leave undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T)exception;
    }

}
