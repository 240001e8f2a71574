/*
 * Holds one member's record as an immutable protobuf message built on Wire, with eight tagged
 * fields, and converts it to and from the wire format and Android parcels. Builder collects values
 * starting from defaults, and build() freezes them into a message. The nested adapter's decode
 * fills a Builder tag by tag. Its encode and encodedSize walk the same tags 1 to 8 and then append
 * the kept unknown bytes. newBuilder() turns a message back into a Builder. Unknown tags and
 * unrecognized honor numbers are kept as unknown fields, so a decode then encode round trip
 * preserves them.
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

public final class MemberInfo extends AndroidMessage<MemberInfo, MemberInfo.Builder> {
  public static final ProtoAdapter<MemberInfo> ADAPTER = new ProtoAdapter_MemberInfo();

  /**
   * The parcel creator is built from ADAPTER, so parcelling goes through the same protobuf
   * encoding as encode and decode.
   */
  public static final Parcelable.Creator<MemberInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_AVATAR_URL = "";

  /**
   * The DEFAULT_* constants repeat the values the Builder constructor assigns. The constructors
   * apply none of them, so a message built directly can hold nulls.
   */
  public static final Integer DEFAULT_LIKES = 0;

  public static final Boolean DEFAULT_LIKED = false;

  public static final Boolean DEFAULT_MUTUAL_LIKED = false;

  public static final Integer DEFAULT_COIN_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer likes;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean liked;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean mutual_liked;

  /**
   * Repeated field: decode appends one PkHonorType for each tag 7 it reads, in arrival order.
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.pk.PkHonorType#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PkHonorType> honor_type_list;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer coin_cnt;

  public MemberInfo(String user_id, String user_name, String avatar_url, Integer likes,
      Boolean liked, Boolean mutual_liked, List<PkHonorType> honor_type_list, Integer coin_cnt) {
    // Messages made without a byte string carry no unknown fields.
    this(user_id, user_name, avatar_url, likes, liked, mutual_liked, honor_type_list, coin_cnt, ByteString.EMPTY);
  }

  public MemberInfo(String user_id, String user_name, String avatar_url, Integer likes,
      Boolean liked, Boolean mutual_liked, List<PkHonorType> honor_type_list, Integer coin_cnt,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.avatar_url = avatar_url;
    this.likes = likes;
    this.liked = liked;
    this.mutual_liked = mutual_liked;
    // equals, hashCode and toString below call methods on this list without a null check, unlike
    // every other field.
    this.honor_type_list = Internal.immutableCopyOf("honor_type_list", honor_type_list);
    this.coin_cnt = coin_cnt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.avatar_url = avatar_url;
    builder.likes = likes;
    builder.liked = liked;
    builder.mutual_liked = mutual_liked;
    builder.honor_type_list = Internal.copyOf(honor_type_list);
    builder.coin_cnt = coin_cnt;
    // Unknown fields carry over, so a copy that is edited and rebuilt still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MemberInfo)) return false;
    MemberInfo o = (MemberInfo) other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // unknown bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(likes, o.likes)
        && Internal.equals(liked, o.liked)
        && Internal.equals(mutual_liked, o.mutual_liked)
        && honor_type_list.equals(o.honor_type_list)
        && Internal.equals(coin_cnt, o.coin_cnt);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really is 0 recomputes on every call, which gives the same answer because
    // the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0. For example, if the running value were 0 and user_id were "a" (hash 97),
      // this line would give 97.
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (likes != null ? likes.hashCode() : 0);
      result = result * 37 + (liked != null ? liked.hashCode() : 0);
      result = result * 37 + (mutual_liked != null ? mutual_liked.hashCode() : 0);
      result = result * 37 + honor_type_list.hashCode();
      result = result * 37 + (coin_cnt != null ? coin_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present part starts with ", ", and the final replace swaps the first two characters for
    // the prefix. With only user_id "a" and likes 3, the text ", user_id=a, likes=3" becomes
    // "MemberInfo{user_id=a, likes=3}". Builder defaults are empty strings, not null, so they
    // still print, for example as "user_id=".
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (likes != null) builder.append(", likes=").append(likes);
    if (liked != null) builder.append(", liked=").append(liked);
    if (mutual_liked != null) builder.append(", mutual_liked=").append(mutual_liked);
    if (!honor_type_list.isEmpty()) builder.append(", honor_type_list=").append(honor_type_list);
    if (coin_cnt != null) builder.append(", coin_cnt=").append(coin_cnt);
    // When nothing was appended, replace(0, 2) on the empty builder clamps the end to 0, and the
    // result is "MemberInfo{}".
    return builder.replace(0, 2, "MemberInfo{").append('}').toString();
  }

  /**
   * Length-delimited encoding is how this message appears when it is nested inside another
   * message.
   */
  private static final class ProtoAdapter_MemberInfo extends ProtoAdapter<MemberInfo> {
    public ProtoAdapter_MemberInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, MemberInfo.class);
    }

    @Override
    public int encodedSize(MemberInfo value) {
      // The size sums the same tags that encode writes, plus the raw unknown bytes, so the two
      // methods must change together.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar_url)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.likes)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.liked)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.mutual_liked)
          + PkHonorType.ADAPTER.asRepeated().encodedSizeWithTag(7, value.honor_type_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.coin_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MemberInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar_url);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.likes);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.liked);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.mutual_liked);
      PkHonorType.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.honor_type_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.coin_cnt);
      // Unknown bytes are written last, after all known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MemberInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessageAndGetUnknownFields needs to close this
      // message and hand back the unknown fields the reader skipped.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated scalar tag overwrites the
      // earlier value, while tag 7 appends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.likes(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.liked(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.mutual_liked(ProtoAdapter.BOOL.decode(reader)); break;
          // An honor number that PkHonorType.fromValue does not know makes the enum adapter throw.
          // The number is then stored as a varint unknown field on tag 7, so it is written back
          // out on encode. For example, a value of 9 survives the round trip but never appears in
          // honor_type_list.
          case 7: try {
            builder.honor_type_list.add(PkHonorType.ADAPTER.decode(reader));
          } catch (ProtoAdapter.EnumConstantNotFoundException e) {
            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
          } break;
          case 8: builder.coin_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skipped fields are collected by the reader and come back through
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Merges the reader's unknown fields with those already added for unrecognized honor
      // numbers.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MemberInfo redact(MemberInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and mutable. decode calls add on honor_type_list directly, so that list must
   * stay mutable.
   */
  public static final class Builder extends Message.Builder<MemberInfo, Builder> {
    public String user_id;

    public String user_name;

    public String avatar_url;

    public Integer likes;

    public Boolean liked;

    public Boolean mutual_liked;

    public List<PkHonorType> honor_type_list;

    public Integer coin_cnt;

    /**
     * These defaults mirror the DEFAULT_* constants, and fields absent from decoded input keep
     * them. honor_type_list starts as an empty mutable list so decode can add to it.
     */
    public Builder() {
      this.user_id = "";
      this.user_name = "";
      this.avatar_url = "";
      this.likes = 0;
      this.liked = false;
      this.mutual_liked = false;
      this.coin_cnt = 0;
      this.honor_type_list = Internal.newMutableList();
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    public Builder likes(Integer likes) {
      this.likes = likes;
      return this;
    }

    public Builder liked(Boolean liked) {
      this.liked = liked;
      return this;
    }

    public Builder mutual_liked(Boolean mutual_liked) {
      this.mutual_liked = mutual_liked;
      return this;
    }

    public Builder honor_type_list(List<PkHonorType> honor_type_list) {
      // Null elements are rejected. The list itself is held by reference until build passes it to
      // the constructor.
      Internal.checkElementsNotNull(honor_type_list);
      this.honor_type_list = honor_type_list;
      return this;
    }

    public Builder coin_cnt(Integer coin_cnt) {
      this.coin_cnt = coin_cnt;
      return this;
    }

    @Override
    public MemberInfo build() {
      // buildUnknownFields returns the bytes gathered on this builder through addUnknownField and
      // addUnknownFields.
      return new MemberInfo(user_id, user_name, avatar_url, likes, liked, mutual_liked, honor_type_list, coin_cnt, super.buildUnknownFields());
    }
  }
}
