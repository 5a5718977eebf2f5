/*
 * Holds a four-int state with fixed start values, a 64-byte buffer and a long count; the copy
 * constructor overwrites all three from another context.
 */
package com.lornelor.util;

class DigestContext {
	public DigestContext() {
		state = new int[4];
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
		count = 0;
	}

	public DigestContext(DigestContext ctx) {
		this();
		for (int i = 0; i < buffer.length; i++)
			buffer[i] = ctx.buffer[i];
		for (int i = 0; i < state.length; i++)
			state[i] = ctx.state[i];
		count = ctx.count;
	}

	byte[] buffer = new byte[64];
	int[] state;
	long count;
}
