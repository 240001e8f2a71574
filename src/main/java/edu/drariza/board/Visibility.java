/*
 * Pairs a Visible setting with an ordered list of Seq entries, plus unrecognized bytes, in one
 * immutable protobuf message. Builder starts with visible at VisibleUnknown and an empty list.
 * build freezes the list, and newBuilder copies it back for edits. ADAPTER writes visible as tag 1
 * and each Seq as a separate tag 2 field. When reading, an enum number Visible does not know is
 * kept as an unknown field instead of failing the whole decode.
 */
package edu.drariza.board;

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
import java.util.List;
import okio.ByteString;

public final class Visibility extends AndroidMessage<Visibility, Visibility.Builder> {
  public static final ProtoAdapter<Visibility> ADAPTER = new ProtoAdapter_Visibility();

  public static final Parcelable.Creator<Visibility> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder reads this default, so a decoded message lacking tag 1 reports VisibleUnknown,
   * while the public constructors accept null.
   */
  public static final Visible DEFAULT_VISIBLE = Visible.VisibleUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Visible#ADAPTER"
  )
  public final Visible visible;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.board.Seq#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Seq> seq_list;

  public Visibility(Visible visible, List<Seq> seq_list) {
    this(visible, seq_list, ByteString.EMPTY);
  }

  public Visibility(Visible visible, List<Seq> seq_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.visible = visible;
    // The immutableCopyOf copy means seq_list is never null here and cannot be changed through the
    // message.
    this.seq_list = Internal.immutableCopyOf("seq_list", seq_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.visible = visible;
    builder.seq_list = Internal.copyOf(seq_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Visibility)) return false;
    Visibility o = (Visibility) other;
    // visible is compared null-safely, the list with List.equals, and the unknown bytes must match
    // as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(visible, o.visible)
        && seq_list.equals(o.seq_list);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (visible != null ? visible.hashCode() : 0);
      result = result * 37 + seq_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (visible != null) builder.append(", visible=").append(visible);
    if (!seq_list.isEmpty()) builder.append(", seq_list=").append(seq_list);
    // For example, visible Visible_Hide with no entries gives "Visibility{visible=Visible_Hide}".
    // An empty list is left out entirely.
    return builder.replace(0, 2, "Visibility{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Visibility, Builder> {
    public Visible visible;
    public List<Seq> seq_list;

    public Builder() {
      visible = DEFAULT_VISIBLE;
      seq_list = Internal.newMutableList();
    }

    public Builder visible(Visible visible) {
      this.visible = visible;
      return this;
    }

    public Builder seq_list(List<Seq> seq_list) {
      Internal.checkElementsNotNull(seq_list);
      this.seq_list = seq_list;
      return this;
    }

    @Override
    public Visibility build() {
      return new Visibility(visible, seq_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Visibility extends ProtoAdapter<Visibility> {

    public ProtoAdapter_Visibility() {
      super(FieldEncoding.LENGTH_DELIMITED, Visibility.class);
    }

    @Override
    public int encodedSize(Visibility value) {
      // This must match encode term for term, and a null visible adds no bytes.
      return Visible.ADAPTER.encodedSizeWithTag(1, value.visible)
          + Seq.ADAPTER.asRepeated().encodedSizeWithTag(2, value.seq_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Visibility value) throws IOException {
      Visible.ADAPTER.encodeWithTag(writer, 1, value.visible);
      Seq.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.seq_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Visibility decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A number outside 0 and 1 makes the Visible adapter throw. The catch then stores the
          // number as a VARINT unknown field under tag 1, so encode writes it back, and visible
          // keeps its earlier value.
          case 1: {
            try {
              builder.visible(Visible.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag 2 appends one Seq, so duplicates are kept and the order follows the wire.
          case 2: builder.seq_list.add(Seq.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Visibility redact(Visibility value) {
      Builder builder = value.newBuilder();
      // Only the seq_list entries are redacted. visible is kept, and the unknown bytes are
      // cleared, including any enum number saved during decode.
      Internal.redactElements(builder.seq_list, Seq.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
