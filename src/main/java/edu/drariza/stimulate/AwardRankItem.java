/*
 * Represents one ranking entry: an avatar URL, two 32-bit numbers named index and number, a user
 * name, and a repeated list of Honor messages. It converts to and from the protobuf wire format.
 * Values are set through a constructor or a Builder. Decoding fills a Builder whose defaults are
 * empty strings, zero and an empty list, so fields absent from the bytes read as those defaults.
 * The adapter writes tags 1 to 5 in order and then the unrecognised bytes kept from decoding;
 * redaction hands each Honor to Honor's own adapter.
 */
package edu.drariza.stimulate;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.Honor;
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class AwardRankItem extends AndroidMessage<AwardRankItem, AwardRankItem.Builder> {
  /**
   * ADAPTER must be declared before CREATOR, because static fields initialise in textual order and
   * CREATOR is built from ADAPTER.
   */
  public static final ProtoAdapter<AwardRankItem> ADAPTER = new ProtoAdapter_AwardRankItem();

  public static final Parcelable.Creator<AwardRankItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AVATAR_URL = "";
  public static final Integer DEFAULT_INDEX = 0;
  public static final Integer DEFAULT_NUMBER = 0;
  public static final String DEFAULT_USER_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer index;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer number;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  /**
   * This is a repeated field: each Honor is written as its own tag-5 entry, and decode appends one
   * element per entry in the order read.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.Honor#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Honor> honors;

  public AwardRankItem(String avatar_url, Integer index, Integer number, String user_name, List<Honor> honors) {
    this(avatar_url, index, number, user_name, honors, ByteString.EMPTY);
  }

  public AwardRankItem(String avatar_url, Integer index, Integer number, String user_name, List<Honor> honors, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.avatar_url = avatar_url;
    this.index = index;
    this.number = number;
    this.user_name = user_name;
    // Internal.immutableCopyOf rejects a null list or a null element, so honors is never null on a
    // built message.
    this.honors = Internal.immutableCopyOf("honors", honors);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.avatar_url = avatar_url;
    builder.index = index;
    builder.number = number;
    builder.user_name = user_name;
    // The builder gets its own mutable list, so adding to builder.honors leaves this message's
    // list untouched.
    builder.honors = Internal.copyOf(honors);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AwardRankItem)) return false;
    AwardRankItem o = (AwardRankItem) other;
    // List equality depends on order, so the same honors in another order make two items unequal.
    // Since honors cannot be null, it is compared directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(index, o.index)
        && Internal.equals(number, o.number)
        && Internal.equals(user_name, o.user_name)
        && honors.equals(o.honors);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (index != null ? index.hashCode() : 0);
      result = result * 37 + (number != null ? number.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      // honors needs no null check for the same reason. An empty list still adds 1, the hash that
      // java.util.List defines for an empty list.
      result = result * 37 + honors.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An item built from a fresh Builder prints "AwardRankItem{avatar_url=, index=0, number=0,
    // user_name=}", because the defaults are non-null. An empty honors list is left out.
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (index != null) builder.append(", index=").append(index);
    if (number != null) builder.append(", number=").append(number);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (!honors.isEmpty()) builder.append(", honors=").append(honors);
    return builder.replace(0, 2, "AwardRankItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AwardRankItem, Builder> {
    public String avatar_url;
    public Integer index;
    public Integer number;
    public String user_name;
    public List<Honor> honors;

    public Builder() {
      avatar_url = DEFAULT_AVATAR_URL;
      index = DEFAULT_INDEX;
      number = DEFAULT_NUMBER;
      user_name = DEFAULT_USER_NAME;
      honors = Internal.newMutableList();
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    public Builder index(Integer index) {
      this.index = index;
      return this;
    }

    public Builder number(Integer number) {
      this.number = number;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    /**
     * This replaces the whole list after checking that no element is null. The caller's list is
     * held as given until build(), so changes made to it before then appear in the message.
     */
    public Builder honors(List<Honor> honors) {
      Internal.checkElementsNotNull(honors);
      this.honors = honors;
      return this;
    }

    @Override
    public AwardRankItem build() {
      return new AwardRankItem(avatar_url, index, number, user_name, honors, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AwardRankItem extends ProtoAdapter<AwardRankItem> {

    public ProtoAdapter_AwardRankItem() {
      super(FieldEncoding.LENGTH_DELIMITED, AwardRankItem.class);
    }

    @Override
    public int encodedSize(AwardRankItem value) {
      // As INT32 varints, a negative index or number takes ten bytes. The total must match encode
      // exactly, because it becomes the length prefix when the item is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.avatar_url)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.index)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.number)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.user_name)
          + Honor.ADAPTER.asRepeated().encodedSizeWithTag(5, value.honors)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AwardRankItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.avatar_url);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.index);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.number);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.user_name);
      Honor.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.honors);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AwardRankItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.index(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.number(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          // Unlike the scalar tags, each tag-5 entry adds to the list instead of replacing it;
          // this works because the Builder starts with a mutable list.
          case 5: builder.honors.add(Honor.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AwardRankItem redact(AwardRankItem value) {
      Builder builder = value.newBuilder();
      // Each Honor is redacted through its own adapter before the unknown bytes are cleared; the
      // four scalar fields are kept.
      Internal.redactElements(builder.honors, Honor.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
