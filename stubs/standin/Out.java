// Part of the stand-in for the game server that cannot be had (a plain stand-in, not the real server).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Tiny big-endian body builder: new Out().b(1).utf("x").toBytes(). */
final class Out {
	private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
	private final DataOutputStream d = new DataOutputStream(buf);

	Out b(int v) { try { d.writeByte(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
	Out bool(boolean v) { return b(v ? 1 : 0); }
	Out s(int v) { try { d.writeShort(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
	Out i(int v) { try { d.writeInt(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
	Out utf(String v) { try { d.writeUTF(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
	Out bytes(byte[] v) { buf.write(v, 0, v.length); return this; }
	byte[] toBytes() { return buf.toByteArray(); }
}
