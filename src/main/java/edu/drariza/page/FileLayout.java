/*
 * Holds four float edges, left, top, right and bottom, as an immutable Wire protobuf message that
 * File carries under its layout field. Builder starts every edge at 0.0f, and
 * ProtoAdapter_FileLayout.decode fills a Builder from tags 1 to 4, keeping any other tag as
 * unknown bytes that encode writes back after the edges. CREATOR reuses ADAPTER to pass the
 * encoded form through Android parcels.
 */
package edu.drariza.page;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class FileLayout extends AndroidMessage<FileLayout, FileLayout.Builder> {
  /**
   * Declared before CREATOR, which reads it during static initialization.
   */
  public static final ProtoAdapter<FileLayout> ADAPTER = new ProtoAdapter_FileLayout();

  public static final Parcelable.Creator<FileLayout> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Float DEFAULT_LEFT = 0.0f;
  public static final Float DEFAULT_TOP = 0.0f;
  public static final Float DEFAULT_RIGHT = 0.0f;
  public static final Float DEFAULT_BOTTOM = 0.0f;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float left;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float top;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float right;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float bottom;

  public FileLayout(Float left, Float top, Float right, Float bottom) {
    this(left, top, right, bottom, ByteString.EMPTY);
  }

  /**
   * Keeps the values as given, so a directly constructed layout may hold null edges, which
   * encoding then omits.
   */
  public FileLayout(Float left, Float top, Float right, Float bottom, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.left = left;
    builder.top = top;
    builder.right = right;
    builder.bottom = bottom;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FileLayout)) return false;
    FileLayout o = (FileLayout) other;
    // Internal.equals delegates to Float.equals, so NaN equals NaN while 0.0f and -0.0f are not
    // equal; the unknown bytes also have to match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(left, o.left)
        && Internal.equals(top, o.top)
        && Internal.equals(right, o.right)
        && Internal.equals(bottom, o.bottom);
  }

  @Override
  public int hashCode() {
    // Cached in the base class's hashCode field with 0 meaning not yet computed, combining the
    // unknown bytes and each edge by multiplying by 37.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (left != null ? left.hashCode() : 0);
      result = result * 37 + (top != null ? top.hashCode() : 0);
      result = result * 37 + (right != null ? right.hashCode() : 0);
      result = result * 37 + (bottom != null ? bottom.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (left != null) builder.append(", left=").append(left);
    if (top != null) builder.append(", top=").append(top);
    if (right != null) builder.append(", right=").append(right);
    if (bottom != null) builder.append(", bottom=").append(bottom);
    // Drops the leading ", " of the first part, e.g. ", left=1.0, top=2.0" becomes
    // "FileLayout{left=1.0, top=2.0}"; with no edges set the result is "FileLayout{}".
    return builder.replace(0, 2, "FileLayout{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FileLayout, Builder> {
    public Float left;
    public Float top;
    public Float right;
    public Float bottom;

    /**
     * Because every edge starts at 0.0f, a decoded layout missing a tag reports that edge as 0.0f,
     * not null.
     */
    public Builder() {
      left = DEFAULT_LEFT;
      top = DEFAULT_TOP;
      right = DEFAULT_RIGHT;
      bottom = DEFAULT_BOTTOM;
    }

    public Builder left(Float left) {
      this.left = left;
      return this;
    }

    public Builder top(Float top) {
      this.top = top;
      return this;
    }

    public Builder right(Float right) {
      this.right = right;
      return this;
    }

    public Builder bottom(Float bottom) {
      this.bottom = bottom;
      return this;
    }

    @Override
    public FileLayout build() {
      return new FileLayout(left, top, right, bottom, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FileLayout extends ProtoAdapter<FileLayout> {

    public ProtoAdapter_FileLayout() {
      super(FieldEncoding.LENGTH_DELIMITED, FileLayout.class);
    }

    @Override
    public int encodedSize(FileLayout value) {
      // Each non-null edge is a one-byte tag plus a four-byte fixed32 float, so a layout with all
      // four edges takes 20 bytes plus any unknown bytes.
      return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.left)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.top)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.right)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.bottom)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FileLayout value) throws IOException {
      // Field order and tags here must match encodedSize and decode.
      ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.left);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.top);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.right);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.bottom);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FileLayout decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of this message; a repeated tag overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.left(ProtoAdapter.FLOAT.decode(reader)); break;
          case 2: builder.top(ProtoAdapter.FLOAT.decode(reader)); break;
          case 3: builder.right(ProtoAdapter.FLOAT.decode(reader)); break;
          case 4: builder.bottom(ProtoAdapter.FLOAT.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FileLayout redact(FileLayout value) {
      // No edge is treated as sensitive, so redaction only drops the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
