/*
 * Describes one mic-linking session as an immutable Wire protobuf message: an id, a type enum, a
 * demotion flag, the users on the mic, a maximum on-mic count and an applicant count. decode reads
 * bytes into a Builder and calls build. encode writes fields 1 to 6 in order and then the
 * preserved unknown bytes, and encodedSize must count those same bytes. The Builder starts each
 * scalar at the value of its DEFAULT_ constant, so fields missing from the input read as "",
 * LinkMicTypeUnknown, false or 0 rather than null. Changes are made through newBuilder, edits to
 * the builder, and build.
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

public final class LinkMicData extends AndroidMessage<LinkMicData, LinkMicData.Builder> {
  /**
   * ADAPTER is declared before CREATOR so that newCreator receives an adapter that is already
   * built, since static initializers run in order.
   */
  public static final ProtoAdapter<LinkMicData> ADAPTER = new ProtoAdapter_LinkMicData();

  public static final Parcelable.Creator<LinkMicData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LINK_MIC_ID = "";

  /**
   * This value is also what link_mic_type keeps when the wire carries a type number with no
   * LinkMicType constant, because decode then leaves the builder's value unchanged.
   */
  public static final LinkMicType DEFAULT_LINK_MIC_TYPE = LinkMicType.LinkMicTypeUnknown;

  public static final Boolean DEFAULT_ALLOW_DEMOTE = false;

  public static final Integer DEFAULT_MAX_ON_MIC_USER = 0;

  public static final Integer DEFAULT_APPLICANT_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_mic_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.LinkMicType#ADAPTER"
  )
  public final LinkMicType link_mic_type;

  /**
   * The scalar fields are boxed, so a message built directly through the constructor can hold
   * null; equals, hashCode and toString each handle that case.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean allow_demote;

  /**
   * Repeated field: decode appends one OnMicUser for each tag-4 record, keeping the order in which
   * they arrive.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.stage.OnMicUser#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<OnMicUser> on_mic_user_list;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer max_on_mic_user;

  /**
   * INT32 on the wire: a negative count is written as a ten-byte varint, while small non-negative
   * values take one byte.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer applicant_cnt;

  /**
   * Delegates with ByteString.EMPTY, so a message made this way carries no unknown fields.
   */
  public LinkMicData(String link_mic_id, LinkMicType link_mic_type, Boolean allow_demote,
      List<OnMicUser> on_mic_user_list, Integer max_on_mic_user, Integer applicant_cnt) {
    this(link_mic_id, link_mic_type, allow_demote, on_mic_user_list, max_on_mic_user, applicant_cnt, ByteString.EMPTY);
  }

  public LinkMicData(String link_mic_id, LinkMicType link_mic_type, Boolean allow_demote,
      List<OnMicUser> on_mic_user_list, Integer max_on_mic_user, Integer applicant_cnt,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.link_mic_id = link_mic_id;
    this.link_mic_type = link_mic_type;
    this.allow_demote = allow_demote;
    this.on_mic_user_list = Internal.immutableCopyOf("on_mic_user_list", on_mic_user_list);
    this.max_on_mic_user = max_on_mic_user;
    this.applicant_cnt = applicant_cnt;
  }

  @Override
  public Builder newBuilder() {
    // The list goes through Internal.copyOf, so redactElements and other builder edits change the
    // builder's list, not this message's.
    Builder builder = new Builder();
    builder.link_mic_id = link_mic_id;
    builder.link_mic_type = link_mic_type;
    builder.allow_demote = allow_demote;
    builder.on_mic_user_list = Internal.copyOf(on_mic_user_list);
    builder.max_on_mic_user = max_on_mic_user;
    builder.applicant_cnt = applicant_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LinkMicData)) return false;
    LinkMicData o = (LinkMicData) other;
    // Unknown fields are compared first. Two messages decoded from inputs that differ only in an
    // unrecognized type number both read LinkMicTypeUnknown, yet compare unequal because that
    // number sits in unknownFields.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(link_mic_id, o.link_mic_id)
        && Internal.equals(link_mic_type, o.link_mic_type)
        && Internal.equals(allow_demote, o.allow_demote)
        && on_mic_user_list.equals(o.on_mic_user_list)
        && Internal.equals(max_on_mic_user, o.max_on_mic_user)
        && Internal.equals(applicant_cnt, o.applicant_cnt);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed. Each field is folded in
    // as result*37 + fieldHash, with null counted as 0 and the list using its own hash. A change
    // to unknownFields, such as a preserved type number, changes the starting value and so the
    // whole result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      result = result * 37 + (link_mic_type != null ? link_mic_type.hashCode() : 0);
      result = result * 37 + (allow_demote != null ? allow_demote.hashCode() : 0);
      result = result * 37 + on_mic_user_list.hashCode();
      result = result * 37 + (max_on_mic_user != null ? max_on_mic_user.hashCode() : 0);
      result = result * 37 + (applicant_cnt != null ? applicant_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    if (link_mic_type != null) builder.append(", link_mic_type=").append(link_mic_type);
    if (allow_demote != null) builder.append(", allow_demote=").append(allow_demote);
    if (!on_mic_user_list.isEmpty()) builder.append(", on_mic_user_list=").append(on_mic_user_list);
    if (max_on_mic_user != null) builder.append(", max_on_mic_user=").append(max_on_mic_user);
    if (applicant_cnt != null) builder.append(", applicant_cnt=").append(applicant_cnt);
    // Every non-null scalar is printed, so a message from a fresh Builder prints all five,
    // starting with "LinkMicData{link_mic_id=, ...". The user list is left out while it is empty,
    // and replace(0, 2, ...) turns the first ", " into the class name.
    return builder.replace(0, 2, "LinkMicData{").append('}').toString();
  }

  private static final class ProtoAdapter_LinkMicData extends ProtoAdapter<LinkMicData> {
    public ProtoAdapter_LinkMicData() {
      // LENGTH_DELIMITED because an embedded message is written as a length prefix followed by its
      // bytes.
      super(FieldEncoding.LENGTH_DELIMITED, LinkMicData.class);
    }

    @Override
    public int encodedSize(LinkMicData value) {
      // Must match encode field for field. For example, a max_on_mic_user of 3 adds 2 bytes: one
      // for the key 5<<3|0 = 40 and one for the varint 3.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.link_mic_id)
          + LinkMicType.ADAPTER.encodedSizeWithTag(2, value.link_mic_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.allow_demote)
          + OnMicUser.ADAPTER.asRepeated().encodedSizeWithTag(4, value.on_mic_user_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.max_on_mic_user)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.applicant_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LinkMicData value) throws IOException {
      // Fields are written in tag order, and the unknown bytes last, so values this class cannot
      // interpret survive a decode and encode round trip.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.link_mic_id);
      LinkMicType.ADAPTER.encodeWithTag(writer, 2, value.link_mic_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.allow_demote);
      OnMicUser.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.on_mic_user_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.max_on_mic_user);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.applicant_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LinkMicData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed back to endMessageAndGetUnknownFields once nextTag reports -1,
      // which closes this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            // A number with no LinkMicType constant raises EnumConstantNotFoundException. The raw
            // number is then saved as an unknown VARINT field under tag 2, so encode writes it
            // back, and link_mic_type keeps its builder value.
            try {
              builder.link_mic_type(LinkMicType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.allow_demote(ProtoAdapter.BOOL.decode(reader)); break;
          // Each tag-4 record appends another on-mic user instead of replacing the list.
          case 4: builder.on_mic_user_list.add(OnMicUser.ADAPTER.decode(reader)); break;
          case 5: builder.max_on_mic_user(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.applicant_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognized tags are consumed and held by the reader until
            // endMessageAndGetUnknownFields hands them to the builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LinkMicData redact(LinkMicData value) {
      // Only the on-mic users are redacted, each through OnMicUser.ADAPTER; the scalars are kept.
      // Clearing the unknown fields also discards any preserved unrecognized type number, leaving
      // only the builder's link_mic_type.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.on_mic_user_list, OnMicUser.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<LinkMicData, Builder> {
    public String link_mic_id;

    public LinkMicType link_mic_type;

    public Boolean allow_demote;

    public List<OnMicUser> on_mic_user_list;

    public Integer max_on_mic_user;

    public Integer applicant_cnt;

    public Builder() {
      // These starting values equal the DEFAULT_ constants, so a decoded message lacking a field
      // reports that constant. The list is mutable so that decode can append to it.
      link_mic_id = "";
      link_mic_type = LinkMicType.LinkMicTypeUnknown;
      allow_demote = false;
      max_on_mic_user = 0;
      applicant_cnt = 0;
      on_mic_user_list = Internal.newMutableList();
    }

    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    public Builder link_mic_type(LinkMicType link_mic_type) {
      this.link_mic_type = link_mic_type;
      return this;
    }

    public Builder allow_demote(Boolean allow_demote) {
      this.allow_demote = allow_demote;
      return this;
    }

    public Builder on_mic_user_list(List<OnMicUser> on_mic_user_list) {
      // After the element check, the caller's list object itself is stored, and build() passes it
      // to the constructor's Internal.immutableCopyOf.
      Internal.checkElementsNotNull(on_mic_user_list);
      this.on_mic_user_list = on_mic_user_list;
      return this;
    }

    public Builder max_on_mic_user(Integer max_on_mic_user) {
      this.max_on_mic_user = max_on_mic_user;
      return this;
    }

    public Builder applicant_cnt(Integer applicant_cnt) {
      this.applicant_cnt = applicant_cnt;
      return this;
    }

    @Override
    public LinkMicData build() {
      // Passes buildUnknownFields so that bytes gathered during decode, including an unrecognized
      // type number, end up in the built message.
      return new LinkMicData(link_mic_id, link_mic_type, allow_demote, on_mic_user_list, max_on_mic_user, applicant_cnt, super.buildUnknownFields());
    }
  }
}
