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
import okio.ByteString;

public final class UserVoteRecord extends AndroidMessage<UserVoteRecord, UserVoteRecord.Builder> {
  public static final ProtoAdapter<UserVoteRecord> ADAPTER = new ProtoAdapter_UserVoteRecord();

  public static final Parcelable.Creator<UserVoteRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_VOTE_ID = "";
  public static final String DEFAULT_STATES = "";
  public static final String DEFAULT_SELECTION = "";
  public static final String DEFAULT_SELECT_OPTIONS = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vote_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String states;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String selection;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String select_options;

  public UserVoteRecord(String vote_id, String states, String selection, String select_options) {
    this(vote_id, states, selection, select_options, ByteString.EMPTY);
  }

  public UserVoteRecord(String vote_id, String states, String selection, String select_options, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.vote_id = vote_id;
    this.states = states;
    this.selection = selection;
    this.select_options = select_options;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.vote_id = vote_id;
    builder.states = states;
    builder.selection = selection;
    builder.select_options = select_options;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserVoteRecord)) return false;
    UserVoteRecord o = (UserVoteRecord) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(vote_id, o.vote_id)
        && Internal.equals(states, o.states)
        && Internal.equals(selection, o.selection)
        && Internal.equals(select_options, o.select_options);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
      result = result * 37 + (states != null ? states.hashCode() : 0);
      result = result * 37 + (selection != null ? selection.hashCode() : 0);
      result = result * 37 + (select_options != null ? select_options.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (vote_id != null) builder.append(", vote_id=").append(vote_id);
    if (states != null) builder.append(", states=").append(states);
    if (selection != null) builder.append(", selection=").append(selection);
    if (select_options != null) builder.append(", select_options=").append(select_options);
    return builder.replace(0, 2, "UserVoteRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserVoteRecord, Builder> {
    public String vote_id;
    public String states;
    public String selection;
    public String select_options;

    public Builder() {
      vote_id = DEFAULT_VOTE_ID;
      states = DEFAULT_STATES;
      selection = DEFAULT_SELECTION;
      select_options = DEFAULT_SELECT_OPTIONS;
    }

    public Builder vote_id(String vote_id) {
      this.vote_id = vote_id;
      return this;
    }

    public Builder states(String states) {
      this.states = states;
      return this;
    }

    public Builder selection(String selection) {
      this.selection = selection;
      return this;
    }

    public Builder select_options(String select_options) {
      this.select_options = select_options;
      return this;
    }

    @Override
    public UserVoteRecord build() {
      return new UserVoteRecord(vote_id, states, selection, select_options, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserVoteRecord extends ProtoAdapter<UserVoteRecord> {

    public ProtoAdapter_UserVoteRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserVoteRecord.class);
    }

    @Override
    public int encodedSize(UserVoteRecord value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.vote_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.states)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.selection)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.select_options)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserVoteRecord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vote_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.states);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.selection);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.select_options);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserVoteRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.vote_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.states(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.selection(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.select_options(ProtoAdapter.STRING.decode(reader)); break;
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
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
