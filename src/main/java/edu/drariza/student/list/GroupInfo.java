/*
 * Describes a group as an immutable Wire protobuf message: a string id and name under tags 1 and
 * 2, and an optional GroupAward under tag 3. Builder gives the two strings empty defaults, but
 * group_award has no default and stays null unless tag 3 is read or set. The nested adapter hands
 * the award to GroupAward.ADAPTER for sizing, writing, reading and redaction, so changes to
 * GroupAward's layout flow through here. CREATOR reuses the same adapter for Android Parcels.
 */
package edu.drariza.student.list;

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

public final class GroupInfo extends AndroidMessage<GroupInfo, GroupInfo.Builder> {
  public static final ProtoAdapter<GroupInfo> ADAPTER = new ProtoAdapter_GroupInfo();

  public static final Parcelable.Creator<GroupInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults apply only through Builder. The public constructors store whatever strings they
   * are given, including null.
   */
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.GroupAward#ADAPTER"
  )
  public final GroupAward group_award;

  public GroupInfo(String group_id, String group_name, GroupAward group_award) {
    this(group_id, group_name, group_award, ByteString.EMPTY);
  }

  public GroupInfo(String group_id, String group_name, GroupAward group_award, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_name = group_name;
    this.group_award = group_award;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_name = group_name;
    // The award is passed on without a copy, which works because GroupAward's only field is final.
    builder.group_award = group_award;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInfo)) return false;
    GroupInfo o = (GroupInfo) other;
    // Nested awards compare through GroupAward.equals, so their unknown bytes also count.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(group_award, o.group_award);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      // A null award adds 0 to the hash, while a present one contributes its own cached hash.
      result = result * 37 + (group_award != null ? group_award.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    // The nested award prints through its own toString, for example "GroupInfo{group_id=a,
    // group_name=b, group_award=GroupAward{like_cnt=2}}".
    if (group_award != null) builder.append(", group_award=").append(group_award);
    return builder.replace(0, 2, "GroupInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupInfo extends ProtoAdapter<GroupInfo> {
    public ProtoAdapter_GroupInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInfo.class);
    }

    @Override
    public int encodedSize(GroupInfo value) {
      // The award's size from GroupAward.ADAPTER includes its tag and length prefix. It is 0 when
      // group_award is null, so an absent award writes nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + GroupAward.ADAPTER.encodedSizeWithTag(3, value.group_award)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      GroupAward.ADAPTER.encodeWithTag(writer, 3, value.group_award);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          // The nested message is decoded within its length-delimited bounds. If tag 3 appears
          // twice, the second award replaces the first rather than merging with it.
          case 3: builder.group_award(GroupAward.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupInfo redact(GroupInfo value) {
      Builder builder = value.newBuilder();
      // The null check is needed because there is no default award. A present award is rebuilt
      // through its adapter, which drops that award's own unknown bytes as well.
      if (builder.group_award != null) builder.group_award = GroupAward.ADAPTER.redact(builder.group_award);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupInfo, Builder> {
    public String group_id;

    public String group_name;

    public GroupAward group_award;

    /**
     * group_award is left null here, so an award exists only if it is set explicitly or decoded
     * from tag 3.
     */
    public Builder() {
      group_id = DEFAULT_GROUP_ID;
      group_name = DEFAULT_GROUP_NAME;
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

    @Override
    public GroupInfo build() {
      return new GroupInfo(group_id, group_name, group_award, super.buildUnknownFields());
    }
  }
}
