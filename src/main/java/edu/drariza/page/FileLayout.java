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
  public static final ProtoAdapter<FileLayout> ADAPTER = new ProtoAdapter_FileLayout();

  public static final Parcelable.Creator<FileLayout> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LEFT = "";
  public static final String DEFAULT_TOP = "";
  public static final String DEFAULT_RIGHT = "";
  public static final String DEFAULT_BOTTOM = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String left;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String top;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String right;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String bottom;

  public FileLayout(String left, String top, String right, String bottom) {
    this(left, top, right, bottom, ByteString.EMPTY);
  }

  public FileLayout(String left, String top, String right, String bottom, ByteString unknownFields) {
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
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(left, o.left)
        && Internal.equals(top, o.top)
        && Internal.equals(right, o.right)
        && Internal.equals(bottom, o.bottom);
  }

  @Override
  public int hashCode() {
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
    return builder.replace(0, 2, "FileLayout{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FileLayout, Builder> {
    public String left;
    public String top;
    public String right;
    public String bottom;

    public Builder() {
      left = DEFAULT_LEFT;
      top = DEFAULT_TOP;
      right = DEFAULT_RIGHT;
      bottom = DEFAULT_BOTTOM;
    }

    public Builder left(String left) {
      this.left = left;
      return this;
    }

    public Builder top(String top) {
      this.top = top;
      return this;
    }

    public Builder right(String right) {
      this.right = right;
      return this;
    }

    public Builder bottom(String bottom) {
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
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.left)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.top)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.right)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.bottom)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FileLayout value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.left);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.top);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.right);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.bottom);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FileLayout decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.left(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.top(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.right(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.bottom(ProtoAdapter.STRING.decode(reader)); break;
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
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
