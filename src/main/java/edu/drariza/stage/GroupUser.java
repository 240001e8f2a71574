/*
 * Holds one group's record as an immutable Wire protobuf message: an id, a name, an optional award
 * and a repeated list of applicants. The nested adapter reads bytes into a Builder and calls build
 * to make an instance (decode). It writes the fields in tag order followed by the preserved
 * unknown bytes (encode), and encodedSize must report exactly that byte count. A changed copy is
 * made by calling newBuilder, editing the builder and building again, and redact uses that same
 * round trip.
 */
package edu.drariza.stage;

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

public final class GroupUser extends AndroidMessage<GroupUser, GroupUser.Builder> {
  /**
   * ADAPTER is declared before CREATOR because static initializers run in textual order, so
   * newCreator receives an adapter that is already built.
   */
  public static final ProtoAdapter<GroupUser> ADAPTER = new ProtoAdapter_GroupUser();

  public static final Parcelable.Creator<GroupUser> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  /**
   * There is no default constant for this field and the Builder never sets it, so a decoded
   * message without tag 3 has a null group_award.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.GroupAward#ADAPTER"
  )
  public final GroupAward group_award;

  /**
   * Each tag-4 record on the wire becomes one element, in the order the records appear, because
   * decode appends.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.stage.Applicant#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Applicant> applicant_list;

  public GroupUser(String group_id, String group_name, GroupAward group_award,
      List<Applicant> applicant_list) {
    this(group_id, group_name, group_award, applicant_list, ByteString.EMPTY);
  }

  /**
   * unknownFields carries tags this class does not define, so a decode followed by an encode
   * writes them back; the four-argument form passes ByteString.EMPTY.
   */
  public GroupUser(String group_id, String group_name, GroupAward group_award,
      List<Applicant> applicant_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_name = group_name;
    this.group_award = group_award;
    this.applicant_list = Internal.immutableCopyOf("applicant_list", applicant_list);
  }

  @Override
  public Builder newBuilder() {
    // The builder gets its list from Internal.copyOf rather than this message's list, so edits
    // made through the builder, such as redact's redactElements, act on the builder's list.
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.group_award = group_award;
    builder.applicant_list = Internal.copyOf(applicant_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupUser)) return false;
    GroupUser o = (GroupUser) other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // extra bytes are unequal. The list is compared without Internal.equals because the
    // constructor always assigns it through Internal.immutableCopyOf.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(group_award, o.group_award)
        && applicant_list.equals(o.applicant_list);
  }

  @Override
  public int hashCode() {
    // hashCode is the inherited cache, where 0 means not yet computed, so a message whose real
    // hash is 0 recomputes it on every call. With unknown-field hash h, only group_id set (hash g)
    // and an empty list, the result is (((h*37+g)*37)*37)*37+1, where 1 is java.util.List's hash
    // for an empty list.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (group_award != null ? group_award.hashCode() : 0);
      result = result * 37 + applicant_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (group_award != null) builder.append(", group_award=").append(group_award);
    if (!applicant_list.isEmpty()) builder.append(", applicant_list=").append(applicant_list);
    // Each present field is prefixed with ", ", and replace(0, 2, ...) swaps the first prefix for
    // the class name. For example, only group_id "g1" gives ", group_id=g1" and then
    // "GroupUser{group_id=g1}". When nothing was appended, the replace on the empty buffer still
    // yields "GroupUser{}".
    return builder.replace(0, 2, "GroupUser{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupUser extends ProtoAdapter<GroupUser> {
    public ProtoAdapter_GroupUser() {
      // LENGTH_DELIMITED because an embedded message is written as a length prefix followed by its
      // bytes.
      super(FieldEncoding.LENGTH_DELIMITED, GroupUser.class);
    }

    @Override
    public int encodedSize(GroupUser value) {
      // The sum must cover exactly the fields and unknown bytes that encode writes, because an
      // enclosing message's length prefix is taken from this value.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + GroupAward.ADAPTER.encodedSizeWithTag(3, value.group_award)
          + Applicant.ADAPTER.asRepeated().encodedSizeWithTag(4, value.applicant_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupUser value) throws IOException {
      // Known fields go out in tag order, then the saved unknown bytes verbatim, so a round trip
      // keeps fields this class does not define.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      GroupAward.ADAPTER.encodeWithTag(writer, 3, value.group_award);
      Applicant.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.applicant_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be returned to endMessageAndGetUnknownFields after the
      // loop; nextTag returns -1 when this message's bytes end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.group_award(GroupAward.ADAPTER.decode(reader)); break;
          // Each occurrence of tag 4 appends one Applicant rather than replacing the list, so
          // entries spread over several records are joined together.
          case 4: builder.applicant_list.add(Applicant.ADAPTER.decode(reader)); break;
          default: {
            // An unrecognized tag is consumed here, kept by the reader, and attached to the
            // builder when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupUser redact(GroupUser value) {
      // Works on a builder copy and leaves group_id and group_name as they are. The award and each
      // applicant go through their own adapters' redact, and the unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.group_award != null) builder.group_award = GroupAward.ADAPTER.redact(builder.group_award);
      Internal.redactElements(builder.applicant_list, Applicant.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupUser, Builder> {
    public String group_id;

    public String group_name;

    public GroupAward group_award;

    public List<Applicant> applicant_list;

    public Builder() {
      // The strings start as "", matching DEFAULT_GROUP_ID and DEFAULT_GROUP_NAME, while
      // group_award has no starting value and stays null.
      group_id = "";
      group_name = "";
      applicant_list = Internal.newMutableList();
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    public Builder group_award(GroupAward group_award) {
      this.group_award = group_award;
      return this;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list are what build()
     * passes to the constructor.
     */
    public Builder applicant_list(List<Applicant> applicant_list) {
      Internal.checkElementsNotNull(applicant_list);
      this.applicant_list = applicant_list;
      return this;
    }

    @Override
    public GroupUser build() {
      // buildUnknownFields gathers everything given to addUnknownFields, including the bytes
      // decode collected for unrecognized tags.
      return new GroupUser(group_id, group_name, group_award, applicant_list, super.buildUnknownFields());
    }
  }
}
