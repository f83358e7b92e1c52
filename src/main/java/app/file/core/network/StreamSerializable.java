/*
 * Declares a hand-written binary form for objects, plus helpers for nullable strings that the
 * writer and the reader must call in the same order.
 */
package app.file.core.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object that writes its state to a data stream and reads it back into a reset instance.
 */
public interface StreamSerializable {

  void writeTo(DataOutputStream dos) throws IOException;

  void readFrom(DataInputStream dis) throws IOException;

  void reset();

  /** Writes a string that may be null. */
  static void writeString(DataOutputStream dos, String value) throws IOException {
    // A presence flag comes before the text; writeUTF fails for a string longer than 65535 encoded
    // bytes.
    dos.writeBoolean(value != null);
    if (value != null) {
      dos.writeUTF(value);
    }
  }

  static String readString(DataInputStream dis) throws IOException {
    return dis.readBoolean() ? dis.readUTF() : null;
  }
}
