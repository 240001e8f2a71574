/*
 * Holds one group's data as an immutable protobuf message: a group id, a repeated list of nested
 * user messages, and a repeated list of plain strings. It follows the same flow as TeamRound
 * above. The Builder or the adapter's decode collects values, build hands them to the full
 * constructor, which freezes both lists, and encode writes the three tags followed by any
 * preserved unknown bytes.
 */
package edu.drariza.pk;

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

public final class TeamRoundGroupInfo extends AndroidMessage<TeamRoundGroupInfo, TeamRoundGroupInfo.Builder> {
  public static final ProtoAdapter<TeamRoundGroupInfo> ADAPTER = new ProtoAdapter_TeamRoundGroupInfo();

  public static final Parcelable.Creator<TeamRoundGroupInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GROUP_ID = "";

  /**
   * String under tag 1; a Builder starts it as the empty string, while the constructors accept
   * null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.pk.TeamRoundUserInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TeamRoundUserInfo> user_info_list;

  /**
   * Repeated strings under tag 3; each element is written as its own tagged entry, and decode
   * appends one element per occurrence.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> fastest_user_list;

  public TeamRoundGroupInfo(String group_id, List<TeamRoundUserInfo> user_info_list,
      List<String> fastest_user_list) {
    this(group_id, user_info_list, fastest_user_list, ByteString.EMPTY);
  }

  public TeamRoundGroupInfo(String group_id, List<TeamRoundUserInfo> user_info_list,
      List<String> fastest_user_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    // Both lists are copied into immutable lists, so a Builder's list, which the Builder passes in
    // uncopied, can change later without touching this message.
    this.user_info_list = Internal.immutableCopyOf("user_info_list", user_info_list);
    this.fastest_user_list = Internal.immutableCopyOf("fastest_user_list", fastest_user_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.user_info_list = Internal.copyOf(user_info_list);
    builder.fastest_user_list = Internal.copyOf(fastest_user_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TeamRoundGroupInfo)) return false;
    TeamRoundGroupInfo o = (TeamRoundGroupInfo) other;
    // Preserved unknown bytes count toward equality, and list order matters because List.equals
    // compares position by position.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && user_info_list.equals(o.user_info_list)
        && fastest_user_list.equals(o.fastest_user_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached with 0 meaning not computed, so a true hash of 0 is recomputed on each
    // call. A running result of 5 and a null group_id gives 5*37 + 0 = 185 before the lists are
    // folded in the same way.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + user_info_list.hashCode();
      result = result * 37 + fastest_user_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (!user_info_list.isEmpty()) builder.append(", user_info_list=").append(user_info_list);
    if (!fastest_user_list.isEmpty()) builder.append(", fastest_user_list=").append(fastest_user_list);
    // The first ", " is swapped for the class prefix; when the id is null and both lists are
    // empty, the clamped replace on the empty buffer yields "TeamRoundGroupInfo{}".
    return builder.replace(0, 2, "TeamRoundGroupInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_TeamRoundGroupInfo extends ProtoAdapter<TeamRoundGroupInfo> {
    ProtoAdapter_TeamRoundGroupInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, TeamRoundGroupInfo.class);
    }

    @Override
    public int encodedSize(TeamRoundGroupInfo value) {
      // Must match the tags encode writes; the string list needs its own repeated adapter so each
      // element is counted with its tag and length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + TeamRoundUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.user_info_list)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.fastest_user_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TeamRoundGroupInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      TeamRoundUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.user_info_list);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.fastest_user_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TeamRoundGroupInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_info_list.add(TeamRoundUserInfo.ADAPTER.decode(reader)); break;
          case 3: builder.fastest_user_list.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are skipped here but kept by the reader, and they are attached to
            // the Builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TeamRoundGroupInfo redact(TeamRoundGroupInfo value) {
      Builder builder = value.newBuilder();
      // Only the nested user entries are redacted; group_id and the strings in fastest_user_list
      // pass through unchanged, and unknown fields are removed.
      Internal.redactElements(builder.user_info_list, TeamRoundUserInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TeamRoundGroupInfo, Builder> {
    public String group_id;

    public List<TeamRoundUserInfo> user_info_list;

    public List<String> fastest_user_list;

    /**
     * These defaults are what decode leaves in place for tags missing from the input.
     */
    public Builder() {
      group_id = DEFAULT_GROUP_ID;
      user_info_list = Internal.newMutableList();
      fastest_user_list = Internal.newMutableList();
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder user_info_list(List<TeamRoundUserInfo> user_info_list) {
      Internal.checkElementsNotNull(user_info_list);
      this.user_info_list = user_info_list;
      return this;
    }

    /**
     * Rejects null elements but keeps the caller's list itself; the copy is made only at build.
     */
    public Builder fastest_user_list(List<String> fastest_user_list) {
      Internal.checkElementsNotNull(fastest_user_list);
      this.fastest_user_list = fastest_user_list;
      return this;
    }

    @Override
    public TeamRoundGroupInfo build() {
      // Each call makes independent immutable copies of both lists, so the Builder stays reusable
      // after building.
      return new TeamRoundGroupInfo(group_id, user_info_list, fastest_user_list, super.buildUnknownFields());
    }
  }
}
