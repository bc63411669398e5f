/*
 * A Reader that returns everything from the first reader and then everything from the second, as
 * one stream. The inEOF flag records that the first reader has ended, and once set it is never
 * cleared, so all later reads and ready checks go straight to the second reader.
 */
package com.brarovel.extensions.mathml.parser;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Concatenates two readers.
 */
public class ConcatReader extends FilterReader {

	Reader in2;
	boolean inEOF = false;
	
	public ConcatReader(Reader in,Reader in2) {
		super(in);
		this.in2 = in2;
	}

	/* (non-Javadoc)
	 * @see java.io.Reader#mark(int)
	 */
	@Override
	public void mark(int readAheadLimit) throws IOException {
		throw new IOException("mark unsuported");
	}
	/* (non-Javadoc)
	 * @see java.io.Reader#markSupported()
	 */
	@Override
	public boolean markSupported() {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.io.FilterReader#read()
	 */
	@Override
	public int read() throws IOException {
		if(inEOF) {
			return in2.read();
		}
		
		int c = in.read();
		// The first -1 from in is not passed on. The same call reads from in2 instead, so the
		// caller sees no break between the two sources.
		if(c==-1) {
			inEOF = true;
			return in2.read();
		} else {
			return c;
		}
	}

	/* (non-Javadoc)
	 * @see java.io.FilterReader#read(char[], int, int)
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		if(inEOF) 
			return in2.read(cbuf, off, len);
		// A short but positive read from in is returned as is, so a single bulk read never mixes
		// characters from both readers.
		int n = in.read(cbuf, off, len);
		if(n==-1) {
			inEOF = true;
			return in2.read(cbuf, off, len);
		} else {
			return n;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.io.FilterReader#ready()
	 */
	@Override
	public boolean ready() throws IOException {
		if(inEOF) return in2.ready();
		return super.ready();
	}

	@Override
	public void reset() throws IOException {
		throw new IOException("reset unsupported");
	}

	@Override
	public long skip(long n) throws IOException {
		throw new IOException("skip unsupported");
	}

	/**
	 * closes both readers
	 */
	@Override
	public void close() throws IOException {
		in2.close();
		super.close();
	}

}
