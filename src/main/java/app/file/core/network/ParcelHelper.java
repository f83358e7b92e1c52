/*
 * Moves a StreamSerializable through a Parcel as one length-prefixed byte array; read() must
 * consume exactly what write() produced, at the same parcel position.
 */
package app.file.core.network;

import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Parcels a {@link StreamSerializable} as the byte array of its stream form.
 */
public final class ParcelHelper {

  public static void write(Parcel dest, StreamSerializable value) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      value.writeTo(new DataOutputStream(bytes));
    } catch (IOException e) {
      // An IOException from the value's own writer is rethrown as an unchecked exception.
      throw new IllegalStateException(e);
    }
    dest.writeByteArray(bytes.toByteArray());
  }

  public static void read(Parcel source, StreamSerializable value) {
    // The value is reset first, so it keeps no earlier state before being filled from the stream.
    value.reset();
    try {
      value.readFrom(new DataInputStream(new ByteArrayInputStream(source.createByteArray())));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
