/*
 * Holds one sequence record for the board (an operator string, a sequence id, an edit state and an
 * optional nested Action) as an immutable Wire protobuf message that Android parcels can carry
 * through CREATOR. Callers either use a constructor or fill the Builder and call build, and
 * newBuilder copies every field plus the unknown bytes back into a Builder for edits.
 * ProtoAdapter_Seq turns instances into tagged bytes and back. It keeps values it cannot map as
 * unknown fields, so a decode-then-encode round trip does not lose them.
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
import okio.ByteString;

public final class Seq extends AndroidMessage<Seq, Seq.Builder> {
  /**
   * One shared adapter serves both CREATOR and the superclass constructor. Static fields
   * initialise in textual order, so ADAPTER must stay declared before CREATOR or newCreator would
   * receive null.
   */
  public static final ProtoAdapter<Seq> ADAPTER = new ProtoAdapter_Seq();

  public static final Parcelable.Creator<Seq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder constructor applies these defaults. The public constructors store whatever
   * they are given, including null.
   */
  public static final String DEFAULT_OPERATOR = "";
  public static final String DEFAULT_SEQ_ID = "";
  public static final EditState DEFAULT_EDIT_STATE = EditState.EditState_Unknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String seq_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.EditState#ADAPTER"
  )
  public final EditState edit_state;

  /**
   * The scaled shape's action as it is after the scale.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Action#ADAPTER"
  )
  public final Action action;

  /**
   * Leaves action null and unknown fields empty. Use the five-argument form to set action.
   */
  public Seq(String operator, String seq_id, EditState edit_state) {
    this(operator, seq_id, edit_state, null, ByteString.EMPTY);
  }

  public Seq(String operator, String seq_id, EditState edit_state, ByteString unknownFields) {
    this(operator, seq_id, edit_state, null, unknownFields);
  }

  public Seq(String operator, String seq_id, EditState edit_state, Action action,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.operator = operator;
    this.seq_id = seq_id;
    this.edit_state = edit_state;
    this.action = action;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.operator = operator;
    builder.seq_id = seq_id;
    builder.edit_state = edit_state;
    builder.action = action;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown field bytes take part in equality. Two messages with the same four fields but
    // different unrecognised wire data are therefore not equal.
    if (other == this) return true;
    if (!(other instanceof Seq)) return false;
    Seq o = (Seq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(operator, o.operator)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(edit_state, o.edit_state)
        && Internal.equals(action, o.action);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, and 0 means not yet computed. A message whose hash really
    // comes out as 0 is recomputed on each call, which still yields the same value.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (operator != null ? operator.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (edit_state != null ? edit_state.hashCode() : 0);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (operator != null) builder.append(", operator=").append(operator);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (edit_state != null) builder.append(", edit_state=").append(edit_state);
    if (action != null) builder.append(", action=").append(action);
    // Each present field is appended with a leading ", ", and replacing the first two characters
    // swaps that separator for the prefix. Example: with only operator "a" set, the builder holds
    // ", operator=a", which becomes "Seq{operator=a}". With nothing set the builder is empty and
    // the result is "Seq{}".
    return builder.replace(0, 2, "Seq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Seq, Builder> {
    public String operator;
    public String seq_id;
    public EditState edit_state;

    public Action action;

    /**
     * Starts from the declared defaults, while action stays null because no default exists for the
     * nested message.
     */
    public Builder() {
      operator = DEFAULT_OPERATOR;
      seq_id = DEFAULT_SEQ_ID;
      edit_state = DEFAULT_EDIT_STATE;
    }

    public Builder operator(String operator) {
      this.operator = operator;
      return this;
    }

    public Builder seq_id(String seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder edit_state(EditState edit_state) {
      this.edit_state = edit_state;
      return this;
    }

    public Builder action(Action action) {
      this.action = action;
      return this;
    }

    @Override
    public Seq build() {
      return new Seq(operator, seq_id, edit_state, action, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Seq extends ProtoAdapter<Seq> {

    public ProtoAdapter_Seq() {
      super(FieldEncoding.LENGTH_DELIMITED, Seq.class);
    }

    @Override
    public int encodedSize(Seq value) {
      // Must sum exactly the pieces that encode writes; a mismatch would misstate the length
      // written for this message when it is nested. Example: operator "ab" costs one key byte, one
      // length byte and two content bytes, 4 in all.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.operator)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.seq_id)
          + EditState.ADAPTER.encodedSizeWithTag(3, value.edit_state)
          + Action.ADAPTER.encodedSizeWithTag(4, value.action)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Seq value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.operator);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.seq_id);
      EditState.ADAPTER.encodeWithTag(writer, 3, value.edit_state);
      Action.ADAPTER.encodeWithTag(writer, 4, value.action);
      // Unrecognised bytes kept from decode are written after the known fields, so they survive a
      // round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Seq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. Tags may arrive in any order, and a
      // repeated scalar tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.operator(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.seq_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.edit_state(EditState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An edit state number that EditState does not define is kept as a raw varint under
              // tag 3 instead of failing the whole decode. edit_state then keeps its Builder
              // default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.action(Action.ADAPTER.decode(reader)); break;
          default: {
            // Skips any other tag's value; the reader collects those bytes and hands them back at
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Seq redact(Seq value) {
      Builder builder = value.newBuilder();
      // The nested action is the only field passed through a further redaction, here Action's
      // adapter. Unknown bytes are dropped as well.
      if (builder.action != null) builder.action = Action.ADAPTER.redact(builder.action);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
