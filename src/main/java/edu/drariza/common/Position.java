/*
 * Describes a placement as a full-screen flag plus two corner points, encoded at tags 1 to 3, with
 * the point type's own adapter used for the nested messages. A Builder starts the flag at false
 * but leaves both points null. Decode fills only the tags it meets, so an absent corner stays null
 * and is then skipped by encodedSize and encode. newBuilder copies fields into a Builder, build
 * turns it back into an immutable message, and redact walks into both points before dropping
 * unknown bytes.
 */
package edu.drariza.common;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.stage.StagePoint;
import java.io.IOException;
import okio.ByteString;

public final class Position extends AndroidMessage<Position, Position.Builder> {
  public static final ProtoAdapter<Position> ADAPTER = new ProtoAdapter_Position();

  public static final Parcelable.Creator<Position> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the flag has a default; the points have none.
   */
  public static final Boolean DEFAULT_FULL_SCREEN = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean full_screen;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.StagePoint#ADAPTER"
  )
  public final StagePoint top_left;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.StagePoint#ADAPTER"
  )
  public final StagePoint bottom_right;

  public Position(Boolean full_screen, StagePoint top_left, StagePoint bottom_right) {
    this(full_screen, top_left, bottom_right, ByteString.EMPTY);
  }

  /**
   * The points are stored by reference, so point objects are shared between a message, its
   * builders and any copies built from them.
   */
  public Position(Boolean full_screen, StagePoint top_left, StagePoint bottom_right, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.full_screen = full_screen;
    this.top_left = top_left;
    this.bottom_right = bottom_right;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.full_screen = full_screen;
    builder.top_left = top_left;
    builder.bottom_right = bottom_right;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Position)) return false;
    Position o = (Position) other;
    // Points are compared with their own equals. Two positions match only when the flag, both
    // corners and the unknown bytes all match, and a null corner equals only a null corner.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(full_screen, o.full_screen)
        && Internal.equals(top_left, o.top_left)
        && Internal.equals(bottom_right, o.bottom_right);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Null members add 0 at their step. For example, with only full_screen=true the hash is
      // ((u*37 + 1231)*37)*37, where u is the unknown-field hash and 1231 is
      // Boolean.TRUE.hashCode().
      result = result * 37 + (full_screen != null ? full_screen.hashCode() : 0);
      result = result * 37 + (top_left != null ? top_left.hashCode() : 0);
      result = result * 37 + (bottom_right != null ? bottom_right.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (full_screen != null) builder.append(", full_screen=").append(full_screen);
    if (top_left != null) builder.append(", top_left=").append(top_left);
    if (bottom_right != null) builder.append(", bottom_right=").append(bottom_right);
    // Null members are omitted, so a message with only full_screen=false prints
    // "Position{full_screen=false}".
    return builder.replace(0, 2, "Position{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Position, Builder> {
    public Boolean full_screen;
    public StagePoint top_left;
    public StagePoint bottom_right;

    public Builder() {
      full_screen = DEFAULT_FULL_SCREEN;
    }

    public Builder full_screen(Boolean full_screen) {
      this.full_screen = full_screen;
      return this;
    }

    public Builder top_left(StagePoint top_left) {
      this.top_left = top_left;
      return this;
    }

    public Builder bottom_right(StagePoint bottom_right) {
      this.bottom_right = bottom_right;
      return this;
    }

    @Override
    public Position build() {
      return new Position(full_screen, top_left, bottom_right, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Position extends ProtoAdapter<Position> {

    public ProtoAdapter_Position() {
      super(FieldEncoding.LENGTH_DELIMITED, Position.class);
    }

    @Override
    public int encodedSize(Position value) {
      // Each nested point is counted with its tag and length prefix through the point adapter, and
      // a null point adds nothing.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.full_screen)
          + StagePoint.ADAPTER.encodedSizeWithTag(2, value.top_left)
          + StagePoint.ADAPTER.encodedSizeWithTag(3, value.bottom_right)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Position value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.full_screen);
      StagePoint.ADAPTER.encodeWithTag(writer, 2, value.top_left);
      StagePoint.ADAPTER.encodeWithTag(writer, 3, value.bottom_right);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Position decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A later copy of a tag replaces the earlier value, so nested points are not merged
          // field by field.
          case 1: builder.full_screen(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.top_left(StagePoint.ADAPTER.decode(reader)); break;
          case 3: builder.bottom_right(StagePoint.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Position redact(Position value) {
      Builder builder = value.newBuilder();
      // Each non-null point is redacted by its own adapter, so the point type's redaction applies
      // here too. Null points are left as they are instead of being passed to redact.
      if (builder.top_left != null) builder.top_left = StagePoint.ADAPTER.redact(builder.top_left);
      if (builder.bottom_right != null) builder.bottom_right = StagePoint.ADAPTER.redact(builder.bottom_right);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
