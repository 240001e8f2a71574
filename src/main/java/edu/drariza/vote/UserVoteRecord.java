/*
 * Records one user's answer to a vote as an immutable protobuf message: a vote id, a
 * VoteAnswerState and the option numbers the user selected, plus preserved unknown bytes. Builder
 * gathers values with defaults of "", VoteAnswerStateUnknown and an empty list, and build() passes
 * them to the constructor, which freezes the list. ADAPTER encodes tags 1 to 3 in order and
 * decodes through a fresh Builder; SubmitVoteResponse embeds this message under its own tag 3
 * through this ADAPTER.
 */
package edu.drariza.vote;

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

public final class UserVoteRecord extends AndroidMessage<UserVoteRecord, UserVoteRecord.Builder> {
  public static final ProtoAdapter<UserVoteRecord> ADAPTER = new ProtoAdapter_UserVoteRecord();

  public static final Parcelable.Creator<UserVoteRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_VOTE_ID = "";
  /**
   * Also what answer_state stays at when the wire carries a number VoteAnswerState.fromValue does
   * not know.
   */
  public static final VoteAnswerState DEFAULT_ANSWER_STATE = VoteAnswerState.VoteAnswerStateUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vote_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.vote.VoteAnswerState#ADAPTER"
  )
  public final VoteAnswerState answer_state;

  /**
   * Order is kept and duplicates are allowed; equals compares the lists element by element, so [1,
   * 1] differs from [1].
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> select_options;

  public UserVoteRecord(String vote_id, VoteAnswerState answer_state, List<Integer> select_options) {
    this(vote_id, answer_state, select_options, ByteString.EMPTY);
  }

  public UserVoteRecord(String vote_id, VoteAnswerState answer_state, List<Integer> select_options, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.vote_id = vote_id;
    this.answer_state = answer_state;
    // Stores an immutable copy, so this record does not change after construction even if the
    // caller keeps editing its list.
    this.select_options = Internal.immutableCopyOf("select_options", select_options);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.vote_id = vote_id;
    builder.answer_state = answer_state;
    builder.select_options = Internal.copyOf(select_options);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserVoteRecord)) return false;
    UserVoteRecord o = (UserVoteRecord) other;
    // Compares unknown bytes first, then each field; answer_state compares by identity since it is
    // an enum.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(vote_id, o.vote_id)
        && Internal.equals(answer_state, o.answer_state)
        && select_options.equals(o.select_options);
  }

  @Override
  public int hashCode() {
    // 0 in the superclass field means not yet computed; a record whose hash is truly 0 is
    // recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
      result = result * 37 + (answer_state != null ? answer_state.hashCode() : 0);
      result = result * 37 + select_options.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (vote_id != null) builder.append(", vote_id=").append(vote_id);
    if (answer_state != null) builder.append(", answer_state=").append(answer_state);
    // An empty selection is omitted from the text just like a null field.
    if (!select_options.isEmpty()) builder.append(", select_options=").append(select_options);
    return builder.replace(0, 2, "UserVoteRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserVoteRecord, Builder> {
    public String vote_id;
    public VoteAnswerState answer_state;
    public List<Integer> select_options;

    public Builder() {
      vote_id = DEFAULT_VOTE_ID;
      answer_state = DEFAULT_ANSWER_STATE;
      // Decode appends to this list directly, so it must start mutable and non-null.
      select_options = Internal.newMutableList();
    }

    public Builder vote_id(String vote_id) {
      this.vote_id = vote_id;
      return this;
    }

    public Builder answer_state(VoteAnswerState answer_state) {
      this.answer_state = answer_state;
      return this;
    }

    public Builder select_options(List<Integer> select_options) {
      // Throws on a null element here, before build(); the list is stored as given and only copied
      // when the record is built.
      Internal.checkElementsNotNull(select_options);
      this.select_options = select_options;
      return this;
    }

    @Override
    public UserVoteRecord build() {
      return new UserVoteRecord(vote_id, answer_state, select_options, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserVoteRecord extends ProtoAdapter<UserVoteRecord> {

    public ProtoAdapter_UserVoteRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserVoteRecord.class);
    }

    @Override
    public int encodedSize(UserVoteRecord value) {
      // Null fields contribute 0; the repeated field's size is the sum over its elements, each
      // with its own tag.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.vote_id)
          + VoteAnswerState.ADAPTER.encodedSizeWithTag(2, value.answer_state)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.select_options)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserVoteRecord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vote_id);
      VoteAnswerState.ADAPTER.encodeWithTag(writer, 2, value.answer_state);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.select_options);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserVoteRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.vote_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // Example: a wire value of 7 has no constant, so the adapter throws; 7 is kept as an
              // unknown varint under tag 2 and answer_state stays VoteAnswerStateUnknown.
              builder.answer_state(VoteAnswerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // One number per tag 3 entry, appended in arrival order.
          case 3: builder.select_options.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserVoteRecord redact(UserVoteRecord value) {
      Builder builder = value.newBuilder();
      // Only unknown bytes are dropped; vote_id, answer_state and the selections survive
      // redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
